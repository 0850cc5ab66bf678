/*
 * Stand-in for the host tool: evaluates the base expressions for the interpreter. References and
 * feature accesses leave their slot on the value stack, everything else its value.
 */
package com.syvilia.sct.simulation.core.sexec.interpreter;

import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.AssignmentOperator;
import com.syvilia.base.expressions.expressions.BinaryExpression;
import com.syvilia.base.expressions.expressions.BinaryLiteral;
import com.syvilia.base.expressions.expressions.BitwiseAndExpression;
import com.syvilia.base.expressions.expressions.BitwiseOrExpression;
import com.syvilia.base.expressions.expressions.BitwiseXorExpression;
import com.syvilia.base.expressions.expressions.BoolLiteral;
import com.syvilia.base.expressions.expressions.ConditionalExpression;
import com.syvilia.base.expressions.expressions.DeclarationExpression;
import com.syvilia.base.expressions.expressions.DoubleLiteral;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.EventValueReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.FloatLiteral;
import com.syvilia.base.expressions.expressions.HexLiteral;
import com.syvilia.base.expressions.expressions.IntLiteral;
import com.syvilia.base.expressions.expressions.Literal;
import com.syvilia.base.expressions.expressions.LogicalAndExpression;
import com.syvilia.base.expressions.expressions.LogicalNotExpression;
import com.syvilia.base.expressions.expressions.LogicalOrExpression;
import com.syvilia.base.expressions.expressions.LogicalRelationExpression;
import com.syvilia.base.expressions.expressions.NumericalAddSubtractExpression;
import com.syvilia.base.expressions.expressions.NumericalMultiplyDivideExpression;
import com.syvilia.base.expressions.expressions.NumericalUnaryExpression;
import com.syvilia.base.expressions.expressions.ParenthesizedExpression;
import com.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import com.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import com.syvilia.base.expressions.expressions.ReturnExpression;
import com.syvilia.base.expressions.expressions.ShiftExpression;
import com.syvilia.base.expressions.expressions.StringLiteral;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.expressions.expressions.TypeCastExpression;
import com.syvilia.base.expressions.expressions.UnaryExpression;
import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.expressions.interpreter.base.InterpreterException;
import com.syvilia.base.expressions.interpreter.base.ValueSemantics;
import com.syvilia.base.types.Enumerator;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer.InferenceResult;
import com.syvilia.base.types.typesystem.ITypeValueProvider;
import com.syvilia.sct.model.sexec.Statement;
import com.syvilia.sct.model.sruntime.ExecutionVariable;
import com.syvilia.sct.model.sruntime.SRuntimeFactory;
import com.syvilia.sct.model.stext.stext.ActiveStateReferenceExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.util.SimpleAttributeResolver;

public class SexecExecution {

	protected IInterpreter.Context context;

	@Inject
	protected ValueSemantics valueSemantics;

	@Inject
	protected ITypeSystemInferrer typeInferrer;

	@Inject
	protected ITypeValueProvider typeValueProvider;

	public void setExecutionContext(IInterpreter.Context context) {
		this.context = context;
	}

	public void _exec(Object program) {
		context._exec(program);
	}

	public void _value() {
		context._value();
	}

	/** Evaluates the expression and leaves its value, not its slot, on the stack. */
	protected void _execValue(Object expression) {
		_exec(expression);
		_value();
	}

	public void execution(Object it) {
		if (it instanceof LogicalAndExpression) {
			_execution((LogicalAndExpression) it);
		} else if (it instanceof LogicalOrExpression) {
			_execution((LogicalOrExpression) it);
		} else if (it instanceof FeatureCall) {
			_execution((FeatureCall) it);
		} else if (it instanceof ElementReferenceExpression) {
			_execution((ElementReferenceExpression) it);
		} else if (it instanceof BinaryExpression) {
			_execution((BinaryExpression) it);
		} else if (it instanceof UnaryExpression) {
			_execution((UnaryExpression) it);
		} else if (it instanceof AssignmentExpression) {
			_execution((AssignmentExpression) it);
		} else if (it instanceof ConditionalExpression) {
			_execution((ConditionalExpression) it);
		} else if (it instanceof EventRaisingExpression) {
			_execution((EventRaisingExpression) it);
		} else if (it instanceof EventValueReferenceExpression) {
			_execution((EventValueReferenceExpression) it);
		} else if (it instanceof ParenthesizedExpression) {
			_execution((ParenthesizedExpression) it);
		} else if (it instanceof PrimitiveValueExpression) {
			_execution((PrimitiveValueExpression) it);
		} else if (it instanceof TypeCastExpression) {
			_execution((TypeCastExpression) it);
		} else if (it instanceof ActiveStateReferenceExpression) {
			_execution((ActiveStateReferenceExpression) it);
		} else if (it instanceof Statement) {
			_execution((Statement) it);
		} else {
			_execution(it);
		}
	}

	/**
	 * A local variable, a return and 'this'; nothing else is known here.
	 */
	protected void _execution(Object it) {
		if (it instanceof DeclarationExpression && ((DeclarationExpression) it).getDeclaration() instanceof Property) {
			Property property = (Property) ((DeclarationExpression) it).getDeclaration();
			ExecutionVariable variable = SRuntimeFactory.eINSTANCE.createExecutionVariable();
			variable.setName(property.getName());
			variable.setFqName(property.getName());
			InferenceResult type = typeInferrer.infer(property);
			variable.setType(type != null ? type.getType() : null);
			Object defaultValue = type != null ? typeValueProvider.defaultValue(type.getType()) : null;
			variable.setValue(valueSemantics.asValue(defaultValue));
			context._execute("var " + property.getName(), () -> context.declareLocal(variable));
			if (property.getInitialValue() != null) {
				_execValue(property.getInitialValue());
				context._execute("initialize " + property.getName(), () -> valueSemantics.setValue(variable, context.popValue()));
			}
		} else if (it instanceof ReturnExpression) {
			ReturnExpression returnExpression = (ReturnExpression) it;
			if (returnExpression.getExpression() != null) {
				_execValue(returnExpression.getExpression());
			} else {
				context.pushValue(null);
			}
			context._execute("return", () -> context._return(context.popValue()));
		} else if (it instanceof ThisExpression) {
			context._execute("this", () -> context.pushValue(context.currentInstanceSlot()));
		} else {
			throw new InterpreterException("Cannot execute " + it);
		}
	}

	/**
	 * A state machine without states has no statements to act on.
	 */
	protected void _execution(Statement it) {
	}

	protected void _execution(ActiveStateReferenceExpression it) {
		context._execute("active", () -> context.pushValue(false));
	}

	protected void _execution(PrimitiveValueExpression it) {
		Literal literal = it.getValue();
		EStructuralFeature values = literal.eClass().getEStructuralFeature("values");
		if (values != null) {
			List<?> elements = (List<?>) literal.eGet(values);
			elements.forEach(this::_execValue);
			context._execute("list", () -> {
				List<Object> list = new ArrayList<>();
				for (int i = 0; i < elements.size(); i++) {
					list.add(0, context.popValue());
				}
				context.pushValue(list);
			});
		} else {
			context._execute("literal", () -> context.pushValue(valueOf(literal)));
		}
	}

	protected Object valueOf(Literal literal) {
		if (literal instanceof BoolLiteral) {
			return ((BoolLiteral) literal).isValue();
		} else if (literal instanceof IntLiteral) {
			return (long) ((IntLiteral) literal).getValue();
		} else if (literal instanceof HexLiteral) {
			return (long) ((HexLiteral) literal).getValue();
		} else if (literal instanceof BinaryLiteral) {
			return (long) ((BinaryLiteral) literal).getValue();
		} else if (literal instanceof DoubleLiteral) {
			return ((DoubleLiteral) literal).getValue();
		} else if (literal instanceof FloatLiteral) {
			return (double) ((FloatLiteral) literal).getValue();
		} else if (literal instanceof StringLiteral) {
			return ((StringLiteral) literal).getValue();
		}
		return null;
	}

	protected void _execution(ParenthesizedExpression it) {
		_exec(it.getExpression());
	}

	/**
	 * A call of an operation runs it on the current instance; any other reference leaves the slot
	 * it names, or the named type or enumerator itself.
	 */
	protected void _execution(ElementReferenceExpression it) {
		EObject reference = it.getReference();
		if (reference instanceof Operation) {
			it.getArguments().forEach(argument -> _execValue(argument.getValue()));
			context._execute("invoke " + name(reference), () -> {
				Object slot = context.currentInstanceSlot();
				instanceOf(slot).invoke(slot, it);
			});
		} else if (reference instanceof Type || reference instanceof Enumerator) {
			context._execute("type", () -> context.pushValue(reference));
		} else {
			context._execute("resolve " + name(reference), () -> context.pushValue(context.resolveSymbol(name(reference))));
		}
	}

	/**
	 * The owner leaves its slot; a call then runs on the owner's instance, any other access leaves
	 * the feature's slot in the owner.
	 */
	protected void _execution(FeatureCall it) {
		EObject feature = it.getFeature();
		if (feature instanceof Enumerator) {
			context._execute("enumerator", () -> context.pushValue(feature));
			return;
		}
		_exec(it.getOwner());
		if (feature instanceof Operation) {
			it.getArguments().forEach(argument -> _execValue(argument.getValue()));
			context._execute("invoke " + name(feature), () -> {
				Object[] args = new Object[it.getArguments().size()];
				for (int i = args.length - 1; i >= 0; i--) {
					args[i] = context.popValue();
				}
				Object owner = context.popValue();
				if (owner instanceof Type) {
					owner = context.currentInstanceSlot();
				}
				for (Object arg : args) {
					context.pushValue(arg);
				}
				instanceOf(owner).invoke(owner, it);
			});
		} else {
			context._execute("feature " + name(feature), () -> {
				Object owner = context.popValue();
				context.pushValue(context.resolve(owner, name(feature)));
			});
		}
	}

	protected void _execution(AssignmentExpression it) {
		_exec(it.getVarRef());
		_execValue(it.getExpression());
		context._execute("assign", () -> {
			Object value = context.popValue();
			Object slot = context.popValue();
			if (it.getOperator() != AssignmentOperator.ASSIGN) {
				String operator = it.getOperator().getLiteral();
				value = compute(operator.substring(0, operator.length() - 1), valueSemantics.getValue(slot), value);
			}
			valueSemantics.setValue(slot, value);
		});
	}

	protected void _execution(ConditionalExpression it) {
		_execValue(it.getCondition());
		context._execute("?", () -> _exec(Boolean.TRUE.equals(context.popValue()) ? it.getTrueCase() : it.getFalseCase()));
	}

	protected void _execution(LogicalAndExpression it) {
		_execValue(it.getLeftOperand());
		context._execute("&&", () -> {
			if (Boolean.TRUE.equals(context.popValue())) {
				_execValue(it.getRightOperand());
			} else {
				context.pushValue(false);
			}
		});
	}

	protected void _execution(LogicalOrExpression it) {
		_execValue(it.getLeftOperand());
		context._execute("||", () -> {
			if (Boolean.TRUE.equals(context.popValue())) {
				context.pushValue(true);
			} else {
				_execValue(it.getRightOperand());
			}
		});
	}

	protected void _execution(BinaryExpression it) {
		_execValue(it.getLeftOperand());
		_execValue(it.getRightOperand());
		String operator = operator(it);
		context._execute(operator, () -> {
			Object right = context.popValue();
			Object left = context.popValue();
			context.pushValue(compute(operator, left, right));
		});
	}

	protected void _execution(UnaryExpression it) {
		if (it instanceof PostFixUnaryExpression) {
			_exec(it.getOperand());
			String operator = ((PostFixUnaryExpression) it).getOperator().getLiteral();
			context._execute(operator, () -> {
				Object slot = context.popValue();
				Object old = valueSemantics.getValue(slot);
				valueSemantics.setValue(slot, compute(operator.substring(1), old, 1L));
				context.pushValue(old);
			});
			return;
		}
		_execValue(it.getOperand());
		String operator = it instanceof NumericalUnaryExpression ? ((NumericalUnaryExpression) it).getOperator().getLiteral() : "!";
		context._execute(operator, () -> {
			Object operand = context.popValue();
			switch (operator) {
			case "!":
				context.pushValue(!Boolean.TRUE.equals(operand));
				break;
			case "~":
				context.pushValue(~((Number) operand).longValue());
				break;
			case "-":
				context.pushValue(compute("-", 0L, operand));
				break;
			default:
				context.pushValue(operand);
			}
		});
	}

	protected void _execution(TypeCastExpression it) {
		_execValue(it.getOperand());
		String type = it.getTypeSpecifier().getType() != null ? it.getTypeSpecifier().getType().getName() : "";
		context._execute("as " + type, () -> {
			Object value = context.popValue();
			if ("integer".equals(type) && value instanceof Number) {
				value = ((Number) value).longValue();
			} else if ("real".equals(type) && value instanceof Number) {
				value = ((Number) value).doubleValue();
			} else if ("string".equals(type)) {
				value = String.valueOf(value);
			}
			context.pushValue(value);
		});
	}

	protected void _execution(EventRaisingExpression it) {
		_exec(it.getEvent());
		if (it.getValue() != null) {
			_execValue(it.getValue());
		}
		context._execute("raise", () -> {
			Object value = it.getValue() != null ? context.popValue() : null;
			Object event = context.popValue();
			instanceOf(event).raise(event, value);
		});
	}

	protected void _execution(EventValueReferenceExpression it) {
		_exec(it.getValue());
	}

	protected IInterpreter.Instance instanceOf(Object slot) {
		IInterpreter.Instance instance = ((IInterpreter) context).instance(slot);
		if (instance == null) {
			throw new InterpreterException("No instance owns " + slot);
		}
		return instance;
	}

	protected String name(EObject element) {
		return SimpleAttributeResolver.NAME_RESOLVER.apply(element);
	}

	protected String operator(BinaryExpression it) {
		if (it instanceof BitwiseAndExpression) {
			return "&";
		} else if (it instanceof BitwiseOrExpression) {
			return "|";
		} else if (it instanceof BitwiseXorExpression) {
			return "^";
		} else if (it instanceof LogicalRelationExpression) {
			return ((LogicalRelationExpression) it).getOperator().getLiteral();
		} else if (it instanceof ShiftExpression) {
			return ((ShiftExpression) it).getOperator().getLiteral();
		} else if (it instanceof NumericalAddSubtractExpression) {
			return ((NumericalAddSubtractExpression) it).getOperator().getLiteral();
		} else if (it instanceof NumericalMultiplyDivideExpression) {
			return ((NumericalMultiplyDivideExpression) it).getOperator().getLiteral();
		}
		throw new InterpreterException("Unknown operator in " + it);
	}

	/**
	 * Numbers compute as long, or as double when one of them is a double; '+' with a string
	 * concatenates.
	 */
	protected Object compute(String operator, Object left, Object right) {
		if (operator.equals("==")) {
			return equal(left, right);
		} else if (operator.equals("!=")) {
			return !equal(left, right);
		} else if (operator.equals("+") && (left instanceof String || right instanceof String)) {
			return String.valueOf(left) + right;
		}
		if (!(left instanceof Number) || !(right instanceof Number)) {
			throw new InterpreterException("Operator '" + operator + "' needs numbers, not " + left + " and " + right);
		}
		if (left instanceof Double || right instanceof Double) {
			double l = ((Number) left).doubleValue();
			double r = ((Number) right).doubleValue();
			switch (operator) {
			case "+": return l + r;
			case "-": return l - r;
			case "*": return l * r;
			case "/": return l / r;
			case "%": return l % r;
			case "<": return l < r;
			case "<=": return l <= r;
			case ">": return l > r;
			case ">=": return l >= r;
			default: throw new InterpreterException("Operator '" + operator + "' needs integers");
			}
		}
		long l = ((Number) left).longValue();
		long r = ((Number) right).longValue();
		switch (operator) {
		case "+": return l + r;
		case "-": return l - r;
		case "*": return l * r;
		case "/": return l / r;
		case "%": return l % r;
		case "<": return l < r;
		case "<=": return l <= r;
		case ">": return l > r;
		case ">=": return l >= r;
		case "&": return l & r;
		case "|": return l | r;
		case "^": return l ^ r;
		case "<<": return l << r;
		case ">>": return l >> r;
		default: throw new InterpreterException("Unknown operator '" + operator + "'");
		}
	}

	protected boolean equal(Object left, Object right) {
		if (left instanceof Number && right instanceof Number) {
			return ((Number) left).doubleValue() == ((Number) right).doubleValue();
		}
		return Objects.equals(left, right);
	}
}
