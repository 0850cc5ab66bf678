/* Stand-in for the host tool: infers the type of a model element. */
package com.syvilia.base.types.inferrer;

import com.google.inject.ImplementedBy;
import com.syvilia.base.expressions.inferrer.ExpressionsTypeInferrer;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.validation.IValidationIssueAcceptor;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;

@ImplementedBy(ExpressionsTypeInferrer.class)
public interface ITypeSystemInferrer {

	InferenceResult infer(EObject element);

	InferenceResult infer(EObject element, IValidationIssueAcceptor acceptor);

	/**
	 * A type together with the bindings of its type parameters, e.g. array&lt;integer&gt;.
	 */
	public static class InferenceResult {

		private final Type type;
		private final List<InferenceResult> bindings;

		protected InferenceResult(Type type, List<InferenceResult> bindings) {
			this.type = type;
			this.bindings = bindings;
		}

		public static InferenceResult from(Type type) {
			return new InferenceResult(type, Collections.emptyList());
		}

		public static InferenceResult from(Type type, List<InferenceResult> bindings) {
			return new InferenceResult(type, bindings);
		}

		public Type getType() {
			return type;
		}

		public List<InferenceResult> getBindings() {
			return bindings;
		}

		@Override
		public String toString() {
			String name = type == null ? "null" : type.getName();
			if (bindings.isEmpty()) {
				return name;
			}
			return name + bindings.stream().map(String::valueOf).collect(Collectors.joining(", ", "<", ">"));
		}
	}
}
