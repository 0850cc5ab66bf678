/*
 * Stand-in for the host tool: a runtime instance that resolves names in its slot and runs its
 * programs through the interpreter's context.
 */
package com.syvilia.sct.simulation.core.sexec.interpreter;

import com.google.inject.Inject;
import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.InstanceSemantics;
import com.syvilia.base.expressions.interpreter.base.InterpreterException;
import com.syvilia.base.types.Expression;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ReferenceSlot;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public abstract class ResolvingRuntimeInstance implements IInterpreter.Instance {

	protected CompositeSlot instanceSlot;

	protected IInterpreter.Context context;

	@Inject
	protected InstanceSemantics instanceSemantics;

	/**
	 * @param type the declaration the slot is an instance of; a subclass keeps it where it needs it
	 */
	public void setUp(CompositeSlot instanceSlot, EObject type, IInterpreter.Context context) {
		this.instanceSlot = instanceSlot;
		this.context = context;
	}

	@Override
	public Object resolve(Object slot, String symbol) {
		return resolveSlot(slot, symbol);
	}

	public Object resolveSlot(Object slot, Object symbol) {
		if (slot instanceof ReferenceSlot && symbol instanceof String) {
			return _resolveSlot((ReferenceSlot) slot, (String) symbol);
		} else if (slot instanceof CompositeSlot && symbol instanceof String) {
			return _resolveSlot((CompositeSlot) slot, (String) symbol);
		}
		return _resolveSlot(slot, symbol);
	}

	/**
	 * A name in a reference resolves in the slot it refers to, by that slot's instance.
	 */
	protected Object _resolveSlot(ReferenceSlot slot, String symbol) {
		if (slot.getReference() == null) {
			throw new InterpreterException("<" + slot.getName() + "> refers to nothing, so <" + symbol + "> cannot be resolved");
		}
		return context.resolve(slot.getReference(), symbol);
	}

	protected ExecutionSlot _resolveSlot(CompositeSlot slot, String symbol) {
		return slotByName(slot, symbol);
	}

	protected Object _resolveSlot(Object slot, Object symbol) {
		throw new InterpreterException("Can not resolve <" + symbol + "> for <" + slot + ">");
	}

	protected ExecutionSlot slotByName(CompositeSlot slot, String name) {
		for (ExecutionSlot child : slot.getSlots()) {
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	public IInterpreter.Instance instance(Object slot) {
		return instanceSemantics.instance(slot);
	}

	/** Schedules the evaluation of an expression. */
	protected void _delegate(Object program) {
		context._exec(program);
	}

	protected void _value() {
		context._value();
	}

	protected void _execute(Runnable step) {
		context._execute("", step);
	}

	/** Schedules a program of this instance, such as the name of an operation. */
	protected void _exec(Object program) {
		context._execute("exec " + program, () -> provideExecution(program));
	}

	protected void _executeOperation(String description, Object slot, String name, List<String> parameters, Runnable body) {
		context._executeOperation(description, slot, parameters, body);
	}

	/**
	 * An operation of the instance itself, such as init, which has no parameters to bind the
	 * argument expressions to.
	 */
	protected void _executeOperation(Object slot, String description, List<Expression> args, Runnable body) {
		context._executeOperation(description, slot, Collections.emptyList(), body);
	}
}
