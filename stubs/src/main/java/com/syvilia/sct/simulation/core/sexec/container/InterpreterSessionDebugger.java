/* Stand-in for the host tool: a simulation session; starting it initializes the simulated program. */
package com.syvilia.sct.simulation.core.sexec.container;

import com.syvilia.sct.model.sruntime.CompositeSlot;

public abstract class InterpreterSessionDebugger {

	/** The memory the session shows; set by doInit. */
	protected CompositeSlot context;

	protected abstract void doInit();

	public void start() {
		doInit();
	}
}
