/*
 * Stand-in for the host tool: the validator of the base expression language. It type-checks each
 * outermost expression by running the type inferrer with itself as the acceptor of the issues.
 */
package com.syvilia.base.expressions.validation;

import com.google.inject.Inject;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.validation.IValidationIssueAcceptor;

import java.util.Arrays;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.validation.ComposedChecks;
import org.eclipse.xtext.validation.CompositeEValidator;
import org.eclipse.xtext.validation.EValidatorRegistrar;

public class ExpressionsValidator extends AbstractExpressionsValidator implements IValidationIssueAcceptor {

	@Inject
	private ITypeSystemInferrer typeInferrer;

	/**
	 * Nested expressions are left out: the inference of the outermost one visits them.
	 */
	@Check
	public void checkExpression(Expression expression) {
		if (EcoreUtil2.getContainerOfType(expression.eContainer(), Expression.class) == null) {
			typeInferrer.infer(expression, this);
		}
	}

	/**
	 * Reports errors and warnings on the object being checked.
	 */
	@Override
	public void accept(ValidationIssue issue) {
		if (issue.getSeverity() == ValidationIssue.Severity.ERROR) {
			error(issue.getMessage(), getCurrentObject(), null, issue.getIssueCode());
		} else if (issue.getSeverity() == ValidationIssue.Severity.WARNING) {
			warning(issue.getMessage(), getCurrentObject(), null, issue.getIssueCode());
		}
	}

	/**
	 * A validator that a registered validator composes with @ComposedChecks runs as part of that
	 * one, so it does not register itself as well: its checks would run twice.
	 */
	@Inject
	@Override
	public void register(EValidatorRegistrar registrar) {
		for (EPackage ePackage : getEPackages()) {
			EValidator registered = registrar.getRegistry().getEValidator(ePackage);
			if (registered instanceof CompositeEValidator) {
				for (CompositeEValidator.EValidatorEqualitySupport validator : ((CompositeEValidator) registered).getContents()) {
					ComposedChecks composed = validator.getDelegate().getClass().getAnnotation(ComposedChecks.class);
					if (composed != null && Arrays.asList(composed.validators()).contains(getClass())) {
						return;
					}
				}
			}
		}
		super.register(registrar);
	}
}
