/* Stand-in for the host tool: fills the execution context of a simulation. Bound only; nothing calls it. */
package com.syvilia.sct.simulation.core.sexec.container;

public interface IExecutionContextInitializer {
}
