/* Stand-in for the host tool: the interpreter of a simulation, its instances and its execution context. */
package com.syvilia.base.expressions.interpreter.base;

import com.syvilia.sct.model.sruntime.CompositeSlot;

import java.util.List;

public interface IInterpreter {

	/** Creates a runtime instance of a declaration and gives its slot. */
	Object newInstance(Object type);

	/** The instance that owns a slot. */
	Instance instance(Object slot);

	CompositeSlot getHeap();

	/**
	 * The runtime behaviour of one instance slot.
	 */
	interface Instance {

		Object resolve(Object slot, String symbol);

		void invoke(Object slot, Object operation);

		void raise(Object slot, Object value);

		void set(Object slot, Object value);

		void provideExecution(Object program);
	}

	/**
	 * What the running program sees: steps that run in order, a value stack, operation frames and
	 * name resolution.
	 */
	interface Context {

		/** Schedules a step; outside of a run, the step and all it schedules run at once. */
		void _execute(String description, Runnable step);

		/** Schedules the evaluation of an expression. */
		void _exec(Object program);

		/** Schedules a step that turns the slot on top of the value stack into its value. */
		void _value();

		void pushValue(Object value);

		Object popValue();

		/** Aborts the run; the exception surfaces to the caller that started it. */
		void _throw(Exception exception);

		Object resolve(Object slot, String symbol);

		/** Resolves a name in the running operation: its parameters and locals, then its instance. */
		Object resolveSymbol(String symbol);

		/** The instance slot of the running operation. */
		Object currentInstanceSlot();

		/**
		 * Schedules an operation: binds the parameters to values popped from the stack, runs the
		 * body, and ends with the return value on the stack.
		 */
		void _executeOperation(String description, Object slot, List<String> parameters, Runnable body);

		void declareLocal(Object slot);

		/** Ends the running operation with a return value. */
		void _return(Object value);
	}

	/**
	 * Calls from outside of a run; each runs to completion.
	 */
	interface Control {

		Object invokeOperation(Object slot, String operation, Object... args);

		void raise(Object slot, Object value);

		void set(Object slot, Object value);
	}
}
