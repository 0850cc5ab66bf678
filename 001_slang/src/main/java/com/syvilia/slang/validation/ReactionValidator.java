/*
 * Requires the value of a time event specification to infer to the type system's integer type and
 * reports an error otherwise.
 */
package com.syvilia.slang.validation;

import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.TimeEventSpec;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.typesystem.ITypeSystem;

import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.xbase.lib.Extension;

public class ReactionValidator extends AbstractSlangValidator {


	@Inject @Extension 
	private ITypeSystemInferrer typeSystemInferrer;
	@Inject @Extension 
	private ITypeSystem typeSystem;
	
	private static final String TIME_INTEGER_MSG = "The evaluation result of a time expression must be of type integer.";
	public static final String TIME_INTEGER_CODE = "TimeNotInt";

	@Check
	public void checkTimeIsInteger(TimeEventSpec timeEventSpec) {
		ITypeSystemInferrer.InferenceResult type = typeSystemInferrer.infer(timeEventSpec.getValue(), this);
		// A null inference result skips the check. The comparison is against the type the type
		// system registers under the name integer.
		if (type != null && !typeSystem.isSame(type.getType(), typeSystem.getType("integer"))) {
			error(TIME_INTEGER_MSG, timeEventSpec, null, TIME_INTEGER_CODE);
		}
	}
}
