/*
 * Starts a simulation from a Slang package: init creates an instance of the root package, exposes
 * the interpreter heap as the context, then calls ON_START with an empty list argument.
 */
package com.syvilia.slang.simulation;

import com.google.inject.Inject;
import com.syvilia.base.types.Package;
import com.syvilia.sct.simulation.core.sexec.container.InterpreterSessionDebugger;

import java.util.Collections;

public class SlangSessionDebugger extends InterpreterSessionDebugger {
	@Inject
	protected SlangInterpreter interpreter;

	protected Package executionRoot;

	public SlangSessionDebugger(Package root) {
		super();
		this.executionRoot = root;
	}

	protected void doInit() {
		Object pkgInstance = interpreter.newInstance(executionRoot);
		context = interpreter.getHeap();
		interpreter.invokeOperation(pkgInstance, SlangInterpreterConstants.ON_START, new Object[] { Collections.emptyList() });
	}

}
