/* Stand-in for the host tool: an execution context initializer. Bound only; nothing calls it. */
package com.syvilia.sct.simulation.core.sexec.container;

public class ComplexTypeAwareContextInitializer implements IExecutionContextInitializer {
}
