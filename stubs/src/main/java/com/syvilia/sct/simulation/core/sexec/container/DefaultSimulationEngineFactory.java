/* Stand-in for the host tool: a simulation engine factory. Bound only; nothing calls it. */
package com.syvilia.sct.simulation.core.sexec.container;

public class DefaultSimulationEngineFactory implements ISimulationEngineFactory {
}
