/* Stand-in for the host tool: binds type parameters to inferred types and applies the bindings. */
package com.syvilia.base.types.inferrer;

import com.syvilia.base.types.GenericElement;
import com.syvilia.base.types.TypeParameter;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer.InferenceResult;
import com.syvilia.base.types.validation.IValidationIssueAcceptor;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ValidationIssue;
import com.syvilia.base.types.validation.IValidationIssueAcceptor.ValidationIssue.Severity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeParameterInferrer {

	public static final String INFER_TYPE_PARAMETER = "Could not infer type for type parameter %s.";
	public static final String INFER_TYPE_PARAMETER_CODE = "TypeParameterNotInferred";

	/**
	 * Replaces each type parameter in result, and in its bindings, by the type bound to it. An
	 * unbound type parameter is reported and stays as it is.
	 */
	public InferenceResult buildInferenceResult(InferenceResult result, Map<TypeParameter, InferenceResult> mapping,
			IValidationIssueAcceptor acceptor) {
		if (result == null) {
			return null;
		}
		if (result.getType() instanceof TypeParameter) {
			InferenceResult bound = mapping.get(result.getType());
			if (bound == null && acceptor != null) {
				acceptor.accept(new ValidationIssue(Severity.ERROR,
						String.format(INFER_TYPE_PARAMETER, result.getType().getName()), INFER_TYPE_PARAMETER_CODE));
			}
			return bound != null ? bound : result;
		}
		List<InferenceResult> bindings = new ArrayList<>();
		for (InferenceResult binding : result.getBindings()) {
			bindings.add(buildInferenceResult(binding, mapping, acceptor));
		}
		return InferenceResult.from(result.getType(), bindings);
	}

	/**
	 * Binds the type parameters of the owner's type to the owner's bindings, in order: for an owner
	 * of type array&lt;integer&gt;, T is bound to integer.
	 */
	public void inferTypeParametersFromOwner(InferenceResult ownerResult,
			Map<TypeParameter, InferenceResult> typeParameters) {
		if (ownerResult == null || !(ownerResult.getType() instanceof GenericElement)) {
			return;
		}
		List<TypeParameter> parameters = ((GenericElement) ownerResult.getType()).getTypeParameters();
		for (int i = 0; i < parameters.size() && i < ownerResult.getBindings().size(); i++) {
			typeParameters.put(parameters.get(i), ownerResult.getBindings().get(i));
		}
	}
}
