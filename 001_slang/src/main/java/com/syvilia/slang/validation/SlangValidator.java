/*
 * Combines the individual Slang validators through ComposedChecks so that their @Check methods run
 * together. It also turns validation issues handed to accept into Xtext errors or warnings.
 */
package com.syvilia.slang.validation;

import com.syvilia.base.types.validation.IValidationIssueAcceptor;

import org.eclipse.xtext.validation.ComposedChecks;

@ComposedChecks(validators = { ReturnValidator.class, ImportValidator.class, ReactionValidator.class,
		ComplexTypeValidator.class, StaticDeclarationValidator.class, EventValidator.class })
public class SlangValidator extends AbstractSlangValidator {
	public void accept(IValidationIssueAcceptor.ValidationIssue issue) {
		IValidationIssueAcceptor.ValidationIssue.Severity severity = issue.getSeverity();
		// Issues without a severity, and any severity other than error or warning, are dropped.
		// The null feature attaches the marker to the object currently being validated.
		if (severity == null) {
			return;
		}
		switch (severity) {
		case ERROR:
			error(issue.getMessage(), null, issue.getIssueCode());
			break;
		case WARNING:
			warning(issue.getMessage(), null, issue.getIssueCode());
			break;
		default:
			break;
		}
	}
}
