/* Stand-in for the host tool: creates simulation engines. Bound only; nothing calls it. */
package com.syvilia.sct.simulation.core.sexec.container;

public interface ISimulationEngineFactory {
}
