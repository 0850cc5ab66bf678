/*
 * Stand-in for the host tool: the interpreter of the simulator. A run executes steps in order; the
 * steps a running step schedules run right after it. Operations run in frames that bind their
 * parameters and leave their return value on the value stack.
 */
package com.syvilia.sct.simulation.core.sexec.interpreter;

import com.google.inject.Inject;
import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.InstanceSemantics;
import com.syvilia.base.expressions.interpreter.base.InterpreterException;
import com.syvilia.base.expressions.interpreter.base.ValueSemantics;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ExecutionVariable;
import com.syvilia.sct.model.sruntime.ReferenceSlot;
import com.syvilia.sct.model.sruntime.SRuntimeFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SexecInterpreter implements IInterpreter, IInterpreter.Context, IInterpreter.Control {

	protected static class Frame {
		protected final Object instanceSlot;
		protected final Map<String, ExecutionSlot> locals = new LinkedHashMap<>();
		protected final int stackDepth;
		protected Object returnValue;
		protected boolean returned;

		protected Frame(Object instanceSlot, int stackDepth) {
			this.instanceSlot = instanceSlot;
			this.stackDepth = stackDepth;
		}
	}

	protected static class Step {
		protected final Runnable action;
		protected final Frame frame;
		protected final boolean endsFrame;

		protected Step(Runnable action, Frame frame, boolean endsFrame) {
			this.action = action;
			this.frame = frame;
			this.endsFrame = endsFrame;
		}
	}

	protected SRuntimeFactory runtimeFactory = SRuntimeFactory.eINSTANCE;

	protected SexecExecution execution;

	protected CompositeSlot heap;

	@Inject
	protected ValueSemantics valueSemantics;

	@Inject
	protected InstanceSemantics instanceSemantics;

	private Deque<Object> stack = new ArrayDeque<>();
	private Deque<Step> queue = new ArrayDeque<>();
	private List<Step> scheduled = new ArrayList<>();
	private boolean running;
	private Frame currentFrame;
	private RuntimeException thrown;
	private int framesEnded;

	public SexecInterpreter(SexecExecution execution) {
		this.execution = execution;
	}

	public void cleanupMemory() {
		heap = runtimeFactory.createCompositeSlot();
		heap.setName("heap");
		stack.clear();
		queue.clear();
		scheduled.clear();
		currentFrame = null;
	}

	@Override
	public CompositeSlot getHeap() {
		return heap;
	}

	@Override
	public Object newInstance(Object type) {
		return _createNewInstance(type);
	}

	protected Object _createNewInstance(Object type) {
		throw new InterpreterException("Cannot create an instance of " + type);
	}

	@Override
	public IInterpreter.Instance instance(Object slot) {
		return instanceSemantics.instance(slot);
	}

	// ------------------------------------------------------------------ Control

	/**
	 * Runs the named operation of the slot's instance with the given arguments and gives its
	 * return value; null when the instance has no such operation to run.
	 */
	@Override
	public Object invokeOperation(Object slot, String operation, Object... args) {
		int depth = stack.size();
		int ended = framesEnded;
		runToCompletion(() -> {
			for (Object arg : args) {
				pushValue(valueSemantics.asValue(arg));
			}
			instance(slot).provideExecution(operation);
		});
		Object result = framesEnded != ended && stack.size() > depth ? popValue() : null;
		while (stack.size() > depth) {
			stack.pop();
		}
		return result;
	}

	@Override
	public void raise(Object slot, Object value) {
		runToCompletion(() -> instance(slot).raise(slot, valueSemantics.asValue(value)));
	}

	@Override
	public void set(Object slot, Object value) {
		runToCompletion(() -> instance(slot).set(slot, valueSemantics.asValue(value)));
	}

	// ------------------------------------------------------------------ Context

	@Override
	public void _execute(String description, Runnable step) {
		if (!running) {
			runToCompletion(() -> _execute(description, step));
			return;
		}
		scheduled.add(new Step(step, currentFrame, false));
	}

	@Override
	public void _exec(Object program) {
		_execute("exec", () -> execution.execution(program));
	}

	@Override
	public void _value() {
		_execute("value", () -> pushValue(valueSemantics.getValue(popValue())));
	}

	@Override
	public void pushValue(Object value) {
		stack.push(value == null ? NULL : value);
	}

	@Override
	public Object popValue() {
		if (stack.isEmpty()) {
			throw new InterpreterException("No value on the stack");
		}
		Object value = stack.pop();
		return value == NULL ? null : value;
	}

	@Override
	public void _throw(Exception exception) {
		thrown = exception instanceof RuntimeException ? (RuntimeException) exception
				: new InterpreterException(exception.getMessage());
	}

	@Override
	public Object resolve(Object slot, String symbol) {
		IInterpreter.Instance instance = instance(slot);
		if (instance == null) {
			throw new InterpreterException("Cannot resolve <" + symbol + "> for " + slot);
		}
		return instance.resolve(slot, symbol);
	}

	@Override
	public Object resolveSymbol(String symbol) {
		if (currentFrame != null && currentFrame.locals.containsKey(symbol)) {
			return currentFrame.locals.get(symbol);
		}
		return resolve(currentInstanceSlot(), symbol);
	}

	@Override
	public Object currentInstanceSlot() {
		return currentFrame != null ? currentFrame.instanceSlot : null;
	}

	@Override
	public void _executeOperation(String description, Object slot, List<String> parameters, Runnable body) {
		_execute(description, () -> {
			Object[] args = new Object[parameters.size()];
			for (int i = args.length - 1; i >= 0; i--) {
				args[i] = popValue();
			}
			Frame frame = new Frame(slot, stack.size());
			for (int i = 0; i < args.length; i++) {
				frame.locals.put(parameters.get(i), newVariable(parameters.get(i), args[i]));
			}
			currentFrame = frame;
			body.run();
			scheduled.add(new Step(() -> {
				while (stack.size() > frame.stackDepth) {
					stack.pop();
				}
				pushValue(frame.returnValue);
				framesEnded++;
			}, frame, true));
		});
	}

	@Override
	public void declareLocal(Object slot) {
		currentFrame.locals.put(((ExecutionSlot) slot).getName(), (ExecutionSlot) slot);
	}

	@Override
	public void _return(Object value) {
		currentFrame.returnValue = value;
		currentFrame.returned = true;
	}

	/**
	 * A value that refers to an instance is held by a reference slot, any other by a variable.
	 */
	protected ExecutionSlot newVariable(String name, Object value) {
		ExecutionSlot slot;
		if (value instanceof CompositeSlot) {
			ReferenceSlot reference = runtimeFactory.createReferenceSlot();
			reference.setReference((CompositeSlot) value);
			slot = reference;
		} else {
			ExecutionVariable variable = runtimeFactory.createExecutionVariable();
			variable.setValue(value);
			slot = variable;
		}
		slot.setName(name);
		slot.setFqName(name);
		return slot;
	}

	/**
	 * Runs the steps that schedule schedules, and all that they schedule, to the end. A run started
	 * inside another one runs in full before the step that started it goes on.
	 */
	protected void runToCompletion(Runnable schedule) {
		Deque<Step> outerQueue = queue;
		List<Step> outerScheduled = scheduled;
		boolean outerRunning = running;
		Frame outerFrame = currentFrame;
		queue = new ArrayDeque<>();
		scheduled = new ArrayList<>();
		running = true;
		currentFrame = null;
		try {
			schedule.run();
			flushScheduled();
			while (!queue.isEmpty()) {
				Step step = queue.poll();
				if (step.frame != null && step.frame.returned && !step.endsFrame) {
					continue;
				}
				currentFrame = step.frame;
				step.action.run();
				flushScheduled();
				if (thrown != null) {
					RuntimeException exception = thrown;
					thrown = null;
					throw exception;
				}
			}
		} finally {
			queue = outerQueue;
			scheduled = outerScheduled;
			running = outerRunning;
			currentFrame = outerFrame;
		}
	}

	private void flushScheduled() {
		for (int i = scheduled.size() - 1; i >= 0; i--) {
			queue.addFirst(scheduled.get(i));
		}
		scheduled.clear();
	}

	/** Stands for null on the value stack, which holds no nulls. */
	private static final Object NULL = new Object();
}
