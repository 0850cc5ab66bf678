/*
 * Guice module for simulating Slang. On top of the runtime module's bindings it wires in the Slang
 * interpreter, the session used also as scheduler, and the execution context with its initializer.
 * It also adds a simulation engine factory, a resource-set based index, Java operation mockups and
 * the Slang structure mapping.
 */
package com.syvilia.slang.simulation;

import com.google.inject.Binder;
import com.google.inject.multibindings.Multibinder;
import com.syvilia.base.expressions.interpreter.IOperationExecutor;
import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.InterpreterSession;
import com.syvilia.base.expressions.interpreter.scheduling.ITimeTaskScheduler;
import com.syvilia.sct.model.sexec.transformation.StructureMapping;
import com.syvilia.sct.model.sruntime.ExecutionContext;
import com.syvilia.sct.model.sruntime.impl.ExecutionContextImpl;
import com.syvilia.sct.simulation.core.sexec.container.ComplexTypeAwareContextInitializer;
import com.syvilia.sct.simulation.core.sexec.container.DefaultSimulationEngineFactory;
import com.syvilia.sct.simulation.core.sexec.container.IExecutionContextInitializer;
import com.syvilia.sct.simulation.core.sexec.container.ISimulationEngineFactory;
import com.syvilia.sct.simulation.core.sexec.interpreter.JavaOperationMockup;
import com.syvilia.slang.SlangRuntimeModule;
import com.syvilia.slang.simulation.transformation.SlangStructureMapping;

import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.resource.impl.ResourceSetBasedResourceDescriptions;

public class SlangSimulationModule extends SlangRuntimeModule {

	@Override
	public void configure(Binder binder) {
		// The runtime module's bindings are kept; this only adds the mockup set and binds
		// StructureMapping to the Slang version.
		super.configure(binder);
		bindOperationMockups(binder);
		binder.bind(StructureMapping.class).to(SlangStructureMapping.class);
	}

	protected void bindOperationMockups(Binder binder) {
		// A set binder lets other modules contribute IOperationExecutors too; this one adds
		// JavaOperationMockup to the set.
		Multibinder<IOperationExecutor> mockupBinder = Multibinder.newSetBinder(binder, IOperationExecutor.class);
		mockupBinder.addBinding().to(JavaOperationMockup.class);
	}

	public Class<? extends IExecutionContextInitializer> bindIExecutionContextInitializer() {
		return ComplexTypeAwareContextInitializer.class;
	}

	public Class<? extends ISimulationEngineFactory> bindISimulationEngineFactory() {
		return DefaultSimulationEngineFactory.class;
	}

	public Class<? extends ExecutionContext> bindExecutionContext() {
		return ExecutionContextImpl.class;
	}

	/**
	 * SlangInterpreter serves both as IInterpreter and as its Control, and below,
	 * InterpreterSession serves both as itself and as ITimeTaskScheduler.
	 */
	public Class<? extends IInterpreter> bindIInterpreter() {
		return SlangInterpreter.class;
	}

	public Class<? extends IInterpreter.Control> bindIInterpreterControl() {
		return SlangInterpreter.class;
	}

	public Class<? extends InterpreterSession> bindInterpreterSession() {
		return InterpreterSession.class;
	}

	public Class<? extends ITimeTaskScheduler> bindITimeTaskScheduler() {
		return InterpreterSession.class;
	}

	/**
	 * The index is built from the resources in the current resource set rather than from a
	 * workspace-wide index.
	 */
	public Class<? extends IResourceDescriptions> bindIResourceDescriptions() {
		return ResourceSetBasedResourceDescriptions.class;
	}
}
