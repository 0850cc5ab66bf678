/*
 * Stand-in for the host tool: the runtime instance of a state machine's execution flow. Without
 * states, init sets the initial values of the flow's variables and enter, exit and runCycle have
 * nothing to act on.
 */
package com.syvilia.sct.simulation.core.sexec.interpreter;

import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.InterpreterException;
import com.syvilia.base.expressions.interpreter.base.ValueSemantics;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Property;
import com.syvilia.sct.model.sexec.ExecutionFlow;
import com.syvilia.sct.model.sgraph.Scope;
import com.syvilia.sct.model.sruntime.ExecutionContext;
import com.syvilia.sct.model.sruntime.ExecutionEvent;
import com.syvilia.sct.model.sruntime.ExecutionSlot;

import java.util.Collections;

import com.google.inject.Inject;

public class ExecutionFlowInstance extends ResolvingRuntimeInstance {

	protected ExecutionFlow type;

	@Inject
	protected ValueSemantics valueSemantics;

	public void setUp(ExecutionContext instanceSlot, ExecutionFlow type, IInterpreter.Context context) {
		super.setUp(instanceSlot, type, context);
		this.type = type;
	}

	@Override
	public void provideExecution(Object program) {
		if ("init".equals(program)) {
			init();
		} else if (!"enter".equals(program) && !"exit".equals(program) && !"runCycle".equals(program)) {
			throw new IllegalArgumentException("Cannot execute '" + program + "'");
		}
	}

	protected void init() {
		context._executeOperation(type.getName() + ".init", instanceSlot, Collections.emptyList(), () -> {
			for (Scope scope : type.getScopes()) {
				for (Declaration declaration : scope.getDeclarations()) {
					if (declaration instanceof Property && ((Property) declaration).getInitialValue() != null) {
						ExecutionSlot slot = slotByName(instanceSlot, declaration.getName());
						_delegate(((Property) declaration).getInitialValue());
						_value();
						context._execute("initialize " + slot.getFqName(), () -> valueSemantics.setValue(slot, context.popValue()));
					}
				}
			}
		});
	}

	@Override
	public void invoke(Object slot, Object operation) {
		throw new InterpreterException("A state machine has no operation " + operation);
	}

	@Override
	public void raise(Object slot, Object value) {
		context._execute("raise " + ((ExecutionSlot) slot).getName(), () -> {
			valueSemantics.setValue(slot, value);
			((ExecutionEvent) slot).setRaised(true);
		});
	}

	@Override
	public void set(Object slot, Object value) {
		valueSemantics.setValue(slot, value);
	}
}
