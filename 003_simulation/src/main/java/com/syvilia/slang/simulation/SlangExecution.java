/*
 * Extends the sexec interpreter so it can also run Slang expression bodies: blocks run their
 * expressions in order, if-expressions branch on a condition, and assert-expressions report
 * failures through the execution context. The if and assert handlers run their condition with
 * _exec, push its value with _value, and then register a named closure with context._execute that
 * pops that value, so the three steps depend on this push-then-pop order. execution(Object)
 * selects an overload through a chain of instanceof tests, and this chain routes blocks, ifs,
 * asserts, switches and loops to the handlers here. The switch, while and for handlers have empty
 * bodies, so those expressions do nothing when run.
 */
package com.syvilia.slang.simulation;

import com.google.common.base.Objects;
import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.BinaryExpression;
import com.syvilia.base.expressions.expressions.BitwiseAndExpression;
import com.syvilia.base.expressions.expressions.BitwiseOrExpression;
import com.syvilia.base.expressions.expressions.BitwiseXorExpression;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.ConditionalExpression;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.EventValueReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.expressions.expressions.IfExpression;
import com.syvilia.base.expressions.expressions.LogicalAndExpression;
import com.syvilia.base.expressions.expressions.LogicalNotExpression;
import com.syvilia.base.expressions.expressions.LogicalOrExpression;
import com.syvilia.base.expressions.expressions.MetaCall;
import com.syvilia.base.expressions.expressions.NumericalUnaryExpression;
import com.syvilia.base.expressions.expressions.ParenthesizedExpression;
import com.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import com.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import com.syvilia.base.expressions.expressions.SwitchExpression;
import com.syvilia.base.expressions.expressions.TypeCastExpression;
import com.syvilia.base.expressions.expressions.WhileExpression;
import com.syvilia.base.types.Expression;
import com.syvilia.sct.model.sexec.Call;
import com.syvilia.sct.model.sexec.Check;
import com.syvilia.sct.model.sexec.DoWhile;
import com.syvilia.sct.model.sexec.EnterState;
import com.syvilia.sct.model.sexec.Execution;
import com.syvilia.sct.model.sexec.ExitState;
import com.syvilia.sct.model.sexec.HistoryEntry;
import com.syvilia.sct.model.sexec.If;
import com.syvilia.sct.model.sexec.LocalVariableDefinition;
import com.syvilia.sct.model.sexec.Return;
import com.syvilia.sct.model.sexec.SaveHistory;
import com.syvilia.sct.model.sexec.ScheduleTimeEvent;
import com.syvilia.sct.model.sexec.Sequence;
import com.syvilia.sct.model.sexec.StateSwitch;
import com.syvilia.sct.model.sexec.Statement;
import com.syvilia.sct.model.sexec.Trace;
import com.syvilia.sct.model.sexec.UnscheduleTimeEvent;
import com.syvilia.sct.model.stext.stext.ActiveStateReferenceExpression;
import com.syvilia.sct.simulation.core.sexec.interpreter.SexecExecution;
import com.syvilia.slang.expressions.AssertExpression;

import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.nodemodel.ICompositeNode;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;

@SuppressWarnings("restriction")
public class SlangExecution extends SexecExecution {

	/**
	 * Passes each contained expression to _exec in list order; an empty block adds no work.
	 */
	protected void _execution(BlockExpression block) {
		final Consumer<Expression> _function = new Consumer<Expression>() {
			public void accept(final Expression it) {
				SlangExecution.this._exec(it);
			}
		};
		block.getExpressions().forEach(_function);
	}
	
	/**
	 * The condition is run and its value pushed before the closure is registered, so the closure's
	 * popValue finds it; reordering these steps would pop a different value.
	 */
	protected void _execution(final IfExpression it) {
		this._exec(it.getCondition());
		this._value();
		final Runnable _function = new Runnable() {
			public void run() {
				Object _popValue = SlangExecution.this.context.popValue();
				// Only Boolean.TRUE takes the then branch; false, null or any non-Boolean value
				// takes the else branch, and when there is no else nothing runs.
				boolean _equals = Objects.equal(_popValue, Boolean.valueOf(true));
				if (_equals) {
					SlangExecution.this._exec(it.getThen());
				} else {
					Expression _else = it.getElse();
					boolean _tripleNotEquals = (_else != null);
					if (_tripleNotEquals) {
						SlangExecution.this._exec(it.getElse());
					}
				}
			}
		};
		this.context._execute("if", _function);
	}
	
	/**
	 * Empty body: a switch expression dispatched here has no effect, and the same holds for while
	 * and for below.
	 */
	protected void _execution(final SwitchExpression it) {
		
	}
	
	protected void _execution(final WhileExpression it) {
		
	}
	
	protected void _execution(final ForExpression it) {
		
	}
	
	/**
	 * Follows the same order as the if handler: the condition is executed and valued before the
	 * named closure consumes it.
	 */
	protected void _execution(final AssertExpression it) {
		this._exec(it.getCondition());
		this._value();
		final Runnable _function = new Runnable() {
			public void run() {
				Object _popValue = SlangExecution.this.context.popValue();
				// Fails only on Boolean.FALSE; a null or non-Boolean condition value lets the
				// assert pass.
				boolean _equals = Objects.equal(_popValue, Boolean.valueOf(false));
				if (_equals) {
					ICompositeNode _node = NodeModelUtils.getNode(it.getCondition());
					StringConcatenation _builder = new StringConcatenation();
					_builder.append("\"");
					String _text = NodeModelUtils.getTokenText(_node);
					_builder.append(_text);
					_builder.append("\" at line ");
					int _startLine = _node.getStartLine();
					_builder.append(_startLine);
					_builder.append(" failed ");
					AssertionFailedException _assertionFailedException = new AssertionFailedException(_builder.toString());
					// The failure is handed to the context through _throw instead of being thrown
					// from this closure.
					SlangExecution.this.context._throw(_assertionFailedException);
				}
			}
		};
		this.context._execute("assert", _function);
	}
	
	/**
	 * Branches are tested top to bottom and the first matching class wins, so a type tested
	 * earlier takes precedence over any supertype tested later. Any other non-null object goes to
	 * the Object overload, and null throws IllegalArgumentException.
	 */
	public void execution(final Object it) {
		if (it instanceof MetaCall) {
			_execution((MetaCall)it);
			return;
		} else if (it instanceof BitwiseAndExpression) {
			_execution((BitwiseAndExpression)it);
			return;
		} else if (it instanceof BitwiseOrExpression) {
			_execution((BitwiseOrExpression)it);
			return;
		} else if (it instanceof BitwiseXorExpression) {
			_execution((BitwiseXorExpression)it);
			return;
		} else if (it instanceof ElementReferenceExpression) {
			_execution((ElementReferenceExpression)it);
			return;
		} else if (it instanceof FeatureCall) {
			_execution((FeatureCall)it);
			return;
		} else if (it instanceof ForExpression) {
			_execution((ForExpression)it);
			return;
		} else if (it instanceof LogicalAndExpression) {
			_execution((LogicalAndExpression)it);
			return;
		} else if (it instanceof LogicalNotExpression) {
			_execution((LogicalNotExpression)it);
			return;
		} else if (it instanceof LogicalOrExpression) {
			_execution((LogicalOrExpression)it);
			return;
		} else if (it instanceof NumericalUnaryExpression) {
			_execution((NumericalUnaryExpression)it);
			return;
		} else if (it instanceof PostFixUnaryExpression) {
			_execution((PostFixUnaryExpression)it);
			return;
		} else if (it instanceof WhileExpression) {
			_execution((WhileExpression)it);
			return;
		} else if (it instanceof Call) {
			_execution((Call)it);
			return;
		} else if (it instanceof Check) {
			_execution((Check)it);
			return;
		} else if (it instanceof DoWhile) {
			_execution((DoWhile)it);
			return;
		} else if (it instanceof EnterState) {
			_execution((EnterState)it);
			return;
		} else if (it instanceof Execution) {
			_execution((Execution)it);
			return;
		} else if (it instanceof ExitState) {
			_execution((ExitState)it);
			return;
		} else if (it instanceof HistoryEntry) {
			_execution((HistoryEntry)it);
			return;
		} else if (it instanceof If) {
			_execution((If)it);
			return;
		} else if (it instanceof LocalVariableDefinition) {
			_execution((LocalVariableDefinition)it);
			return;
		} else if (it instanceof Return) {
			_execution((Return)it);
			return;
		} else if (it instanceof SaveHistory) {
			_execution((SaveHistory)it);
			return;
		} else if (it instanceof ScheduleTimeEvent) {
			_execution((ScheduleTimeEvent)it);
			return;
		} else if (it instanceof Sequence) {
			_execution((Sequence)it);
			return;
		} else if (it instanceof StateSwitch) {
			_execution((StateSwitch)it);
			return;
		} else if (it instanceof Statement) {
			_execution((Statement)it);
			return;
		} else if (it instanceof Trace) {
			_execution((Trace)it);
			return;
		} else if (it instanceof UnscheduleTimeEvent) {
			_execution((UnscheduleTimeEvent)it);
			return;
		} else if (it instanceof AssignmentExpression) {
			_execution((AssignmentExpression)it);
			return;
		} else if (it instanceof BinaryExpression) {
			_execution((BinaryExpression)it);
			return;
		} else if (it instanceof BlockExpression) {
			// Blocks, if-expressions and, further down, assert-expressions reach the handlers
			// defined in this class through these branches.
			_execution((BlockExpression)it);
			return;
		} else if (it instanceof ConditionalExpression) {
			_execution((ConditionalExpression)it);
			return;
		} else if (it instanceof EventRaisingExpression) {
			_execution((EventRaisingExpression)it);
			return;
		} else if (it instanceof EventValueReferenceExpression) {
			_execution((EventValueReferenceExpression)it);
			return;
		} else if (it instanceof IfExpression) {
			_execution((IfExpression)it);
			return;
		} else if (it instanceof ParenthesizedExpression) {
			_execution((ParenthesizedExpression)it);
			return;
		} else if (it instanceof PrimitiveValueExpression) {
			_execution((PrimitiveValueExpression)it);
			return;
		} else if (it instanceof SwitchExpression) {
			_execution((SwitchExpression)it);
			return;
		} else if (it instanceof TypeCastExpression) {
			_execution((TypeCastExpression)it);
			return;
		} else if (it instanceof ActiveStateReferenceExpression) {
			_execution((ActiveStateReferenceExpression)it);
			return;
		} else if (it instanceof AssertExpression) {
			// Assert expressions are tested near the end, so they reach their handler only when
			// none of the earlier classes matches them.
			_execution((AssertExpression)it);
			return;
		} else if (it != null) {
			_execution(it);
			return;
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(it).toString());
		}
	}
}
