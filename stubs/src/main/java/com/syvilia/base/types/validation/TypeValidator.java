/* Stand-in for the host tool: checks that a value of one inferred type may be assigned to another. */
package com.syvilia.base.types.validation;

import com.google.inject.Inject;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer.InferenceResult;
import com.syvilia.base.types.typesystem.ITypeSystem;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ValidationIssue;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ValidationIssue.Severity;

public class TypeValidator {

	public static final String INCOMPATIBLE_TYPES = "Incompatible types %s and %s.";
	public static final String INCOMPATIBLE_TYPES_CODE = "IncompatibleTypes";

	@Inject
	protected ITypeSystem typeSystem;

	/**
	 * Reports an error when actual is known and is not a sub type of expected. A null message gives
	 * the default one, naming the actual type first.
	 */
	public void assertAssignable(InferenceResult expected, InferenceResult actual, String msg,
			IValidationIssueAcceptor acceptor) {
		if (expected == null || actual == null || expected.getType() == null || actual.getType() == null) {
			return;
		}
		if (!typeSystem.isSuperType(actual.getType(), expected.getType())) {
			String message = msg != null ? msg : String.format(INCOMPATIBLE_TYPES, actual, expected);
			acceptor.accept(new ValidationIssue(Severity.ERROR, message, INCOMPATIBLE_TYPES_CODE));
		}
	}
}
