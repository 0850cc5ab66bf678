/*
 * Stand-in for the host tool: infers the types of expressions and declarations and reports what
 * does not fit to the acceptor given to infer.
 */
package com.syvilia.base.expressions.inferrer;

import static com.syvilia.base.expressions.inferrer.ExpressionsTypeInferrerMessages.*;

import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.ArgumentExpression;
import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.BinaryExpression;
import com.syvilia.base.expressions.expressions.BinaryLiteral;
import com.syvilia.base.expressions.expressions.BitwiseAndExpression;
import com.syvilia.base.expressions.expressions.BitwiseOrExpression;
import com.syvilia.base.expressions.expressions.BitwiseXorExpression;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.BoolLiteral;
import com.syvilia.base.expressions.expressions.ConditionalExpression;
import com.syvilia.base.expressions.expressions.DeclarationExpression;
import com.syvilia.base.expressions.expressions.DoubleLiteral;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.EventValueReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.FloatLiteral;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.expressions.expressions.HexLiteral;
import com.syvilia.base.expressions.expressions.IfExpression;
import com.syvilia.base.expressions.expressions.IntLiteral;
import com.syvilia.base.expressions.expressions.Literal;
import com.syvilia.base.expressions.expressions.LogicalAndExpression;
import com.syvilia.base.expressions.expressions.LogicalNotExpression;
import com.syvilia.base.expressions.expressions.LogicalOrExpression;
import com.syvilia.base.expressions.expressions.LogicalRelationExpression;
import com.syvilia.base.expressions.expressions.NullLiteral;
import com.syvilia.base.expressions.expressions.NumericalAddSubtractExpression;
import com.syvilia.base.expressions.expressions.NumericalMultiplyDivideExpression;
import com.syvilia.base.expressions.expressions.NumericalUnaryExpression;
import com.syvilia.base.expressions.expressions.ParenthesizedExpression;
import com.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import com.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import com.syvilia.base.expressions.expressions.RelationalOperator;
import com.syvilia.base.expressions.expressions.ReturnExpression;
import com.syvilia.base.expressions.expressions.ShiftExpression;
import com.syvilia.base.expressions.expressions.StringLiteral;
import com.syvilia.base.expressions.expressions.SwitchCase;
import com.syvilia.base.expressions.expressions.SwitchExpression;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.expressions.expressions.TypeCastExpression;
import com.syvilia.base.expressions.expressions.UnaryOperator;
import com.syvilia.base.expressions.expressions.WhileExpression;
import com.syvilia.base.expressions.util.ExpressionExtensions;
import com.syvilia.base.types.Argument;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Constructor;
import com.syvilia.base.types.EnumerationType;
import com.syvilia.base.types.Enumerator;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeAlias;
import com.syvilia.base.types.TypeParameter;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.inferrer.TypeParameterInferrer;
import com.syvilia.base.types.typesystem.ITypeSystem;
import com.syvilia.base.types.validation.IValidationIssueAcceptor;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ValidationIssue;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ValidationIssue.Severity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.util.PolymorphicDispatcher;

public class ExpressionsTypeInferrer implements ITypeSystemInferrer {

	public static final String TYPE_ISSUE_CODE = "TypeInferrer";

	@Inject
	protected ITypeSystem registry;

	@Inject
	protected TypeParameterInferrer typeParameterInferrer;

	@Inject
	protected ExpressionExtensions utils;

	/** Receives the issues of the inference that runs now; null drops them. */
	protected IValidationIssueAcceptor acceptor;

	private final PolymorphicDispatcher<InferenceResult> dispatcher = PolymorphicDispatcher
			.createForSingleTarget("doInfer", 1, 1, this);

	@Override
	public InferenceResult infer(EObject element) {
		return infer(element, null);
	}

	@Override
	public InferenceResult infer(EObject element, IValidationIssueAcceptor acceptor) {
		IValidationIssueAcceptor outer = this.acceptor;
		this.acceptor = acceptor;
		try {
			return inferTypeDispatch(element);
		} finally {
			this.acceptor = outer;
		}
	}

	public InferenceResult inferTypeDispatch(EObject element) {
		if (element == null || element.eIsProxy()) {
			return null;
		}
		return dispatcher.invoke(element);
	}

	public InferenceResult getResultFor(String name) {
		return InferenceResult.from(registry.getType(name));
	}

	// ---------------------------------------------------------------- literals

	public InferenceResult doInfer(PrimitiveValueExpression e) {
		return inferTypeDispatch(e.getValue());
	}

	public InferenceResult doInfer(BoolLiteral e) {
		return getResultFor(ITypeSystem.BOOLEAN);
	}

	public InferenceResult doInfer(IntLiteral e) {
		return getResultFor(ITypeSystem.INTEGER);
	}

	public InferenceResult doInfer(HexLiteral e) {
		return getResultFor(ITypeSystem.INTEGER);
	}

	public InferenceResult doInfer(BinaryLiteral e) {
		return getResultFor(ITypeSystem.INTEGER);
	}

	public InferenceResult doInfer(DoubleLiteral e) {
		return getResultFor(ITypeSystem.REAL);
	}

	public InferenceResult doInfer(FloatLiteral e) {
		return getResultFor(ITypeSystem.REAL);
	}

	public InferenceResult doInfer(StringLiteral e) {
		return getResultFor(ITypeSystem.STRING);
	}

	public InferenceResult doInfer(NullLiteral e) {
		return getResultFor(ITypeSystem.NULL);
	}

	/**
	 * A literal of a language built on this one that holds a list of values: array&lt;T&gt; with T
	 * the type of its first value, every other value assignable to T.
	 */
	public InferenceResult doInfer(Literal e) {
		EStructuralFeature valuesFeature = e.eClass().getEStructuralFeature("values");
		if (valuesFeature == null || !valuesFeature.isMany()) {
			return null;
		}
		InferenceResult elementType = null;
		for (Object value : (List<?>) e.eGet(valuesFeature)) {
			InferenceResult valueType = inferTypeDispatch((EObject) value);
			if (elementType == null) {
				elementType = valueType;
			} else {
				assertAssignable(elementType, valueType, String.format(COMMON_TYPE, elementType, valueType));
			}
		}
		List<InferenceResult> bindings = new ArrayList<>();
		bindings.add(elementType != null ? elementType : getResultFor(ITypeSystem.ANY));
		return InferenceResult.from(registry.getType(ITypeSystem.ARRAY), bindings);
	}

	// ---------------------------------------------------------------- operators

	public InferenceResult doInfer(ParenthesizedExpression e) {
		return inferTypeDispatch(e.getExpression());
	}

	public InferenceResult doInfer(LogicalOrExpression e) {
		return inferLogical(e, "||");
	}

	public InferenceResult doInfer(LogicalAndExpression e) {
		return inferLogical(e, "&&");
	}

	public InferenceResult doInfer(LogicalNotExpression e) {
		InferenceResult operand = inferTypeDispatch(e.getOperand());
		assertIsSubType(operand, getResultFor(ITypeSystem.BOOLEAN), String.format(LOGICAL_OPERATOR, "!", operand));
		return getResultFor(ITypeSystem.BOOLEAN);
	}

	public InferenceResult doInfer(BitwiseXorExpression e) {
		return inferBitwise(e, "^");
	}

	public InferenceResult doInfer(BitwiseOrExpression e) {
		return inferBitwise(e, "|");
	}

	public InferenceResult doInfer(BitwiseAndExpression e) {
		return inferBitwise(e, "&");
	}

	public InferenceResult doInfer(ShiftExpression e) {
		return inferBitwise(e, e.getOperator().getLiteral());
	}

	/**
	 * Ordering operators compare numbers; == and != compare any two types of which one is
	 * assignable to the other.
	 */
	public InferenceResult doInfer(LogicalRelationExpression e) {
		InferenceResult left = inferTypeDispatch(e.getLeftOperand());
		InferenceResult right = inferTypeDispatch(e.getRightOperand());
		if (known(left) && known(right)) {
			boolean equality = e.getOperator() == RelationalOperator.EQUALS
					|| e.getOperator() == RelationalOperator.NOT_EQUALS;
			boolean fits = equality ? isAssignable(left, right) || isAssignable(right, left)
					: isNumeric(left) && isNumeric(right);
			if (!fits) {
				error(String.format(COMPARSION_OPERATOR, e.getOperator().getLiteral(), left, right));
			}
		}
		return getResultFor(ITypeSystem.BOOLEAN);
	}

	/**
	 * Numbers give integer, or real when one operand is real; '+' with a string operand gives
	 * string.
	 */
	public InferenceResult doInfer(NumericalAddSubtractExpression e) {
		InferenceResult left = inferTypeDispatch(e.getLeftOperand());
		InferenceResult right = inferTypeDispatch(e.getRightOperand());
		if ("+".equals(e.getOperator().getLiteral()) && (isType(left, ITypeSystem.STRING) || isType(right, ITypeSystem.STRING))) {
			return getResultFor(ITypeSystem.STRING);
		}
		return inferArithmetic(left, right, e.getOperator().getLiteral());
	}

	public InferenceResult doInfer(NumericalMultiplyDivideExpression e) {
		InferenceResult left = inferTypeDispatch(e.getLeftOperand());
		InferenceResult right = inferTypeDispatch(e.getRightOperand());
		return inferArithmetic(left, right, e.getOperator().getLiteral());
	}

	public InferenceResult doInfer(NumericalUnaryExpression e) {
		InferenceResult operand = inferTypeDispatch(e.getOperand());
		if (e.getOperator() == UnaryOperator.COMPLEMENT) {
			assertIsSubType(operand, getResultFor(ITypeSystem.INTEGER), String.format(BITWISE_OPERATOR, "~", operand));
		} else if (known(operand) && !isNumeric(operand)) {
			error(String.format(ARITHMETIC_OPERATOR, e.getOperator().getLiteral(), operand));
		}
		return operand;
	}

	public InferenceResult doInfer(PostFixUnaryExpression e) {
		InferenceResult operand = inferTypeDispatch(e.getOperand());
		if (known(operand) && !isNumeric(operand)) {
			error(String.format(ARITHMETIC_OPERATOR, e.getOperator().getLiteral(), operand));
		}
		return operand;
	}

	/**
	 * The condition must be boolean; the result is the more general type of the two cases.
	 */
	public InferenceResult doInfer(ConditionalExpression e) {
		assertIsSubType(inferTypeDispatch(e.getCondition()), getResultFor(ITypeSystem.BOOLEAN), CONDITIONAL_BOOLEAN);
		InferenceResult trueCase = inferTypeDispatch(e.getTrueCase());
		InferenceResult falseCase = inferTypeDispatch(e.getFalseCase());
		if (!known(trueCase) || !known(falseCase)) {
			return known(trueCase) ? trueCase : falseCase;
		}
		if (isAssignable(trueCase, falseCase)) {
			return trueCase;
		}
		if (isAssignable(falseCase, trueCase)) {
			return falseCase;
		}
		error(String.format(COMMON_TYPE, trueCase, falseCase));
		return null;
	}

	public InferenceResult doInfer(AssignmentExpression e) {
		InferenceResult variable = inferTypeDispatch(e.getVarRef());
		InferenceResult value = inferTypeDispatch(e.getExpression());
		assertAssignable(variable, value,
				String.format(ASSIGNMENT_OPERATOR, e.getOperator().getLiteral(), variable, value));
		return variable;
	}

	/**
	 * Numbers cast to numbers; other types only along their type hierarchy.
	 */
	public InferenceResult doInfer(TypeCastExpression e) {
		InferenceResult operand = inferTypeDispatch(e.getOperand());
		InferenceResult target = inferTypeDispatch(e.getTypeSpecifier());
		if (known(operand) && known(target) && !(isNumeric(operand) && isNumeric(target))
				&& !isAssignable(operand, target) && !isAssignable(target, operand)) {
			error(String.format(CAST_OPERATORS, operand, target));
		}
		return target;
	}

	// ---------------------------------------------------------------- references and calls

	/**
	 * The type of the referenced declaration; a call also checks its arguments and gives the
	 * operation's return type.
	 */
	public InferenceResult doInfer(ElementReferenceExpression e) {
		return inferReference(e, e.getReference(), new HashMap<>());
	}

	/**
	 * The owner's type binds its type parameters, which apply to the feature's type.
	 */
	public InferenceResult doInfer(FeatureCall e) {
		InferenceResult owner = inferTypeDispatch(e.getOwner());
		Map<TypeParameter, InferenceResult> mapping = new HashMap<>();
		typeParameterInferrer.inferTypeParametersFromOwner(owner, mapping);
		return inferReference(e, e.getFeature(), mapping);
	}

	protected InferenceResult inferReference(ArgumentExpression e, EObject target,
			Map<TypeParameter, InferenceResult> mapping) {
		if (target == null || target.eIsProxy()) {
			return null;
		}
		InferenceResult result;
		if (target instanceof Operation) {
			Operation operation = (Operation) target;
			List<Expression> args = new ArrayList<>();
			for (Argument argument : e.getArguments()) {
				args.add(argument.getValue());
			}
			bindOperationTypeParameters(operation, args, mapping);
			validateParameters(mapping, operation, args, acceptor);
			result = inferTypeDispatch(operation);
		} else {
			result = inferTypeDispatch(target);
		}
		return mapping.isEmpty() ? result : typeParameterInferrer.buildInferenceResult(result, mapping, acceptor);
	}

	/**
	 * Binds each type parameter of the operation that types a parameter to the type of its
	 * argument.
	 */
	protected void bindOperationTypeParameters(Operation operation, List<Expression> args,
			Map<TypeParameter, InferenceResult> mapping) {
		for (int i = 0; i < operation.getParameters().size() && i < args.size(); i++) {
			Type type = operation.getParameters().get(i).getType();
			if (type instanceof TypeParameter && operation.getTypeParameters().contains(type) && !mapping.containsKey(type)) {
				InferenceResult argumentType = inferTypeDispatch(args.get(i));
				if (argumentType != null) {
					mapping.put((TypeParameter) type, argumentType);
				}
			}
		}
	}

	/**
	 * Each argument must be assignable to its parameter.
	 */
	public Map<TypeParameter, InferenceResult> validateParameters(Map<TypeParameter, InferenceResult> typeParameterMapping,
			Operation operation, List<Expression> args, IValidationIssueAcceptor acceptor) {
		for (int i = 0; i < operation.getParameters().size() && i < args.size(); i++) {
			InferenceResult parameterType = typeParameterInferrer
					.buildInferenceResult(inferTypeDispatch(operation.getParameters().get(i)), typeParameterMapping, acceptor);
			InferenceResult argumentType = inferTypeDispatch(args.get(i));
			assertAssignable(parameterType, argumentType, String.format(INCOMPATIBLE_TYPES, argumentType, parameterType));
		}
		return typeParameterMapping;
	}

	public InferenceResult doInfer(ThisExpression e) {
		return InferenceResult.from(EcoreUtil2.getContainerOfType(e, ComplexType.class));
	}

	public InferenceResult doInfer(EventRaisingExpression e) {
		EObject event = utils.featureOrReference(e.getEvent());
		InferenceResult eventType = event instanceof Event && ((Event) event).getTypeSpecifier() != null
				? inferTypeDispatch(((Event) event).getTypeSpecifier()) : null;
		InferenceResult value = inferTypeDispatch(e.getValue());
		if (e.getValue() != null) {
			assertAssignable(eventType, value, String.format(EVENT_DEFINITION, value, eventType));
		} else if (eventType != null) {
			error(String.format(MISSING_VALUE, eventType));
		}
		return getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(EventValueReferenceExpression e) {
		EObject event = utils.featureOrReference(e.getValue());
		if (event instanceof Event && ((Event) event).getTypeSpecifier() != null) {
			return inferTypeDispatch(((Event) event).getTypeSpecifier());
		}
		return null;
	}

	// ---------------------------------------------------------------- statements

	/**
	 * Every expression of the block is checked; the block has the type of its last one.
	 */
	public InferenceResult doInfer(BlockExpression e) {
		InferenceResult last = getResultFor(ITypeSystem.VOID);
		for (Expression expression : e.getExpressions()) {
			last = inferTypeDispatch(expression);
		}
		return last;
	}

	public InferenceResult doInfer(IfExpression e) {
		assertIsSubType(inferTypeDispatch(e.getCondition()), getResultFor(ITypeSystem.BOOLEAN), CONDITIONAL_BOOLEAN);
		inferTypeDispatch(e.getThen());
		inferTypeDispatch(e.getElse());
		return getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(SwitchExpression e) {
		InferenceResult switchType = inferTypeDispatch(e.getSwitch());
		for (SwitchCase switchCase : e.getCases()) {
			InferenceResult caseType = inferTypeDispatch(switchCase.getCase());
			if (known(switchType) && known(caseType) && !isAssignable(switchType, caseType) && !isAssignable(caseType, switchType)) {
				error(String.format(COMPARSION_OPERATOR, "case", switchType, caseType));
			}
			inferTypeDispatch(switchCase.getThen());
		}
		inferTypeDispatch(e.getDefault());
		return getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(WhileExpression e) {
		assertIsSubType(inferTypeDispatch(e.getCondition()), getResultFor(ITypeSystem.BOOLEAN), CONDITIONAL_BOOLEAN);
		inferTypeDispatch(e.getBody());
		return getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(ForExpression e) {
		e.getVarInits().forEach(this::inferTypeDispatch);
		assertIsSubType(inferTypeDispatch(e.getCondition()), getResultFor(ITypeSystem.BOOLEAN), CONDITIONAL_BOOLEAN);
		e.getVarUpdates().forEach(this::inferTypeDispatch);
		inferTypeDispatch(e.getBody());
		return getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(ReturnExpression e) {
		if (e.getExpression() == null) {
			return getResultFor(ITypeSystem.VOID);
		}
		return inferTypeDispatch(e.getExpression());
	}

	/**
	 * A local variable: its declared type, with the initial value checked against it.
	 */
	public InferenceResult doInfer(DeclarationExpression e) {
		InferenceResult declared = inferTypeDispatch(e.getDeclaration());
		if (e.getDeclaration() instanceof Property && ((Property) e.getDeclaration()).getInitialValue() != null) {
			InferenceResult value = inferTypeDispatch(((Property) e.getDeclaration()).getInitialValue());
			assertAssignable(declared, value, String.format(PROPERTY_INITIAL_VALUE, value, declared));
		}
		return declared;
	}

	/**
	 * Any other element: its nested expressions are checked, and it has no type.
	 */
	public InferenceResult doInfer(EObject e) {
		for (EObject child : e.eContents()) {
			if (child instanceof Expression) {
				inferTypeDispatch(child);
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- declarations

	/**
	 * The named type with the types of its type arguments as bindings; an alias stands for the
	 * type it names.
	 */
	public InferenceResult doInfer(TypeSpecifier e) {
		Type type = e.getType();
		if (type == null || type.eIsProxy()) {
			return null;
		}
		if (type instanceof TypeAlias) {
			return inferTypeDispatch(((TypeAlias) type).getTypeSpecifier());
		}
		List<InferenceResult> bindings = new ArrayList<>();
		for (TypeSpecifier argument : e.getTypeArguments()) {
			bindings.add(inferTypeDispatch(argument));
		}
		return InferenceResult.from(type, bindings);
	}

	public InferenceResult doInfer(Property e) {
		if (e.getTypeSpecifier() != null) {
			return inferTypeDispatch(e.getTypeSpecifier());
		}
		return inferTypeDispatch(e.getInitialValue());
	}

	public InferenceResult doInfer(Event e) {
		return e.getTypeSpecifier() != null ? inferTypeDispatch(e.getTypeSpecifier()) : getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(Operation e) {
		return e.getTypeSpecifier() != null ? inferTypeDispatch(e.getTypeSpecifier()) : getResultFor(ITypeSystem.VOID);
	}

	public InferenceResult doInfer(Constructor e) {
		return InferenceResult.from(EcoreUtil2.getContainerOfType(e, ComplexType.class));
	}

	public InferenceResult doInfer(Parameter e) {
		return inferTypeDispatch(e.getTypeSpecifier());
	}

	public InferenceResult doInfer(Argument e) {
		return e.getParameter() != null ? inferTypeDispatch(e.getParameter()) : inferTypeDispatch(e.getValue());
	}

	public InferenceResult doInfer(Enumerator e) {
		return InferenceResult.from(EcoreUtil2.getContainerOfType(e, EnumerationType.class));
	}

	public InferenceResult doInfer(Type e) {
		return InferenceResult.from(e);
	}

	// ---------------------------------------------------------------- checks

	public void assertIsSubType(InferenceResult subResult, InferenceResult superResult, String msg) {
		if (known(subResult) && known(superResult) && !registry.isSuperType(subResult.getType(), superResult.getType())) {
			error(msg != null ? msg : String.format(INCOMPATIBLE_TYPES, subResult, superResult));
		}
	}

	public void assertAssignable(InferenceResult varResult, InferenceResult valueResult, String msg) {
		assertIsSubType(valueResult, varResult, msg);
	}

	public void assertNotType(InferenceResult currentResult, String msg, InferenceResult... candidates) {
		for (InferenceResult candidate : candidates) {
			if (known(currentResult) && known(candidate) && registry.isSame(currentResult.getType(), candidate.getType())) {
				error(msg);
			}
		}
	}

	protected void error(String msg) {
		if (acceptor != null) {
			acceptor.accept(new ValidationIssue(Severity.ERROR, msg, TYPE_ISSUE_CODE));
		}
	}

	protected InferenceResult inferLogical(BinaryExpression e, String operator) {
		InferenceResult left = inferTypeDispatch(e.getLeftOperand());
		InferenceResult right = inferTypeDispatch(e.getRightOperand());
		if (known(left) && known(right) && !(isType(left, ITypeSystem.BOOLEAN) && isType(right, ITypeSystem.BOOLEAN))) {
			error(String.format(LOGICAL_OPERATORS, operator, left, right));
		}
		return getResultFor(ITypeSystem.BOOLEAN);
	}

	protected InferenceResult inferBitwise(BinaryExpression e, String operator) {
		InferenceResult left = inferTypeDispatch(e.getLeftOperand());
		InferenceResult right = inferTypeDispatch(e.getRightOperand());
		if (known(left) && known(right) && !(isType(left, ITypeSystem.INTEGER) && isType(right, ITypeSystem.INTEGER))) {
			error(String.format(BITWISE_OPERATORS, operator, left, right));
		}
		return getResultFor(ITypeSystem.INTEGER);
	}

	protected InferenceResult inferArithmetic(InferenceResult left, InferenceResult right, String operator) {
		if (!known(left) || !known(right)) {
			return null;
		}
		if (!isNumeric(left) || !isNumeric(right)) {
			error(String.format(ARITHMETIC_OPERATORS, operator, left, right));
			return null;
		}
		return isType(left, ITypeSystem.REAL) || isType(right, ITypeSystem.REAL) ? getResultFor(ITypeSystem.REAL)
				: getResultFor(ITypeSystem.INTEGER);
	}

	protected boolean known(InferenceResult result) {
		return result != null && result.getType() != null;
	}

	protected boolean isType(InferenceResult result, String name) {
		return known(result) && registry.isSame(result.getType(), registry.getType(name));
	}

	protected boolean isNumeric(InferenceResult result) {
		return known(result) && registry.isSuperType(result.getType(), registry.getType(ITypeSystem.REAL));
	}

	protected boolean isAssignable(InferenceResult varResult, InferenceResult valueResult) {
		return registry.isSuperType(valueResult.getType(), varResult.getType());
	}
}
