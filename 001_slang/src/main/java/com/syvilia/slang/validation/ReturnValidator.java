/*
 * Runs three checks on returns in operations. An expression that follows a return in the same
 * block is unreachable. Every return's inferred type must be assignable to the operation's type. A
 * non-void operation with a body must return on all paths. The last check walks the body through
 * the returns dispatcher, which picks an _returns overload by runtime class and recurses into
 * blocks, ifs and switches.
 */
package com.syvilia.slang.validation;

import com.google.common.collect.Iterators;
import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.IfExpression;
import com.syvilia.base.expressions.expressions.ReturnExpression;
import com.syvilia.base.expressions.expressions.SwitchCase;
import com.syvilia.base.expressions.expressions.SwitchExpression;
import com.syvilia.base.types.Constructor;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.typesystem.ITypeSystem;
import com.syvilia.base.types.validation.TypeValidator;

import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

public class ReturnValidator extends AbstractSlangValidator {

	@Inject
	private ITypeSystemInferrer inferrer;

	@Inject
	private TypeValidator typeValidator;

	@Inject
	private ITypeSystem typeSystem;

	public static final String UNREACHABLE_CODE_MSG = "Unreachable expression.";
	public static final String UNREACHABLE_CODE_CODE = "UnreachableExpression";

	@Check
	public void checkUnreachableCode(ReturnExpression returnExpression) {
		EObject container = returnExpression.eContainer();
		// Only a return whose direct container is a block is checked, because only there can a
		// following sibling exist.
		if (container instanceof BlockExpression) {
			BlockExpression block = (BlockExpression) container;
			int index = block.getExpressions().indexOf(returnExpression);
			// return is not the last statement
			if (index < block.getExpressions().size() - 1) {
				// Only the first expression after the return is flagged. In a block [x, return, y,
				// z], index 1 < 3, so y is marked and z is not.
				error(UNREACHABLE_CODE_MSG, block.getExpressions().get(index + 1), null, UNREACHABLE_CODE_CODE);
			}
		}
	}

	@Check
	public void checkReturnTypesCompatible(Operation operation) {
		ITypeSystemInferrer.InferenceResult operationType = inferrer.infer(operation);
		// eAllContents reaches returns at any depth, including those inside nested blocks, ifs and
		// switches.
		Iterator<ReturnExpression> returnExpressions = Iterators.filter(operation.eAllContents(),
				ReturnExpression.class);
		// IteratorExtensions.map is lazy, so each return is inferred only as the following forEach
		// consumes the iterator.
		Iterator<ITypeSystemInferrer.InferenceResult> returnTypes = IteratorExtensions.<ReturnExpression, ITypeSystemInferrer.InferenceResult>map(
				returnExpressions, (ReturnExpression returnExpression) -> inferrer.infer(returnExpression));
		IteratorExtensions.<ITypeSystemInferrer.InferenceResult>forEach(returnTypes,
				(ITypeSystemInferrer.InferenceResult returnType) -> typeValidator.assertAssignable(operationType, returnType, null, this));
	}

	public static final String RETURN_MISSING_MSG = "The operation must return a result of type %s";
	public static final String RETURN_MISSING_CODE = "ReturnMissing";

	@Check
	public void checkMissingReturn(Operation operation) {
		// no constructors and no declarations
		if (operation instanceof Constructor || operation.getImplementation() == null) {
			return;
		}
		ITypeSystemInferrer.InferenceResult operationType = inferrer.infer(operation);
		// Void operations need no return.
		if (!typeSystem.isVoid(operationType.getType())) {
			if (!returns(operation.getImplementation())) {
				error(String.format(RETURN_MISSING_MSG, operation.getType().getName()), operation, null, RETURN_MISSING_CODE);
			}
		}
	}

	protected boolean _returns(final BlockExpression block) {
		boolean _switchResult = false;
		// An empty block does not return. Otherwise only the last expression decides, so {return
		// 1; x} ends in x and counts as not returning.
		boolean _isEmpty = block.getExpressions().isEmpty();
		if (_isEmpty) {
			_switchResult = false;
		} else {
			_switchResult = this.returns(IterableExtensions.<Expression>last(block.getExpressions()));
		}
		return _switchResult;
	}

	protected boolean _returns(final IfExpression ifExpression) {
		// Both branches must return, so an if without an else never counts as returning.
		if (this.returns(ifExpression.getThen()) && ifExpression.getElse() != null
				&& this.returns(ifExpression.getElse())) {
			return true;
		}
		return false;
	}

	/**
	 * A switch returns only when every case and the default return. A missing default counts as not
	 * returning. With no cases, forall is true and the default alone decides.
	 */
	protected boolean _returns(final SwitchExpression switchExpression) {
		if (IterableExtensions.<SwitchCase>forall(switchExpression.getCases(), (SwitchCase c) -> {
			return this.returns(c.getThen());
		}) && switchExpression.getDefault() != null && this.returns(switchExpression.getDefault())) {
			return true;
		}
		return false;
	}

	protected boolean _returns(final ReturnExpression returnExpression) {
		return true;
	}

	/**
	 * Any other expression kind counts as not returning.
	 */
	protected boolean _returns(final Expression expression) {
		return false;
	}

	/**
	 * Tests the specific kinds first; the generic Expression overload must stay last or it would
	 * catch everything as not returning. A null expression throws IllegalArgumentException.
	 */
	protected boolean returns(final Expression expression) {
		if (expression instanceof BlockExpression) {
			return _returns((BlockExpression) expression);
		} else if (expression instanceof IfExpression) {
			return _returns((IfExpression) expression);
		} else if (expression instanceof ReturnExpression) {
			return _returns((ReturnExpression) expression);
		} else if (expression instanceof SwitchExpression) {
			return _returns((SwitchExpression) expression);
		} else if (expression != null) {
			return _returns(expression);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: " + Arrays.<Object>asList(expression).toString());
		}
	}
}
