/* Stand-in for the host tool: receives the issues that type inference and type checks find. */
package com.syvilia.base.types.validation;

import java.util.ArrayList;
import java.util.List;

public interface IValidationIssueAcceptor {

	void accept(ValidationIssue issue);

	public static class ValidationIssue {

		public enum Severity {
			ERROR, WARNING, INFO
		}

		private final Severity severity;
		private final String message;
		private final String issueCode;

		public ValidationIssue(Severity severity, String message, String issueCode) {
			this.severity = severity;
			this.message = message;
			this.issueCode = issueCode;
		}

		public Severity getSeverity() {
			return severity;
		}

		public String getMessage() {
			return message;
		}

		public String getIssueCode() {
			return issueCode;
		}

		@Override
		public String toString() {
			return severity + ": " + message;
		}
	}

	public static class ListBasedValidationIssueAcceptor implements IValidationIssueAcceptor {

		private final List<ValidationIssue> traces = new ArrayList<>();

		@Override
		public void accept(ValidationIssue issue) {
			traces.add(issue);
		}

		public List<ValidationIssue> getTraces() {
			return traces;
		}
	}
}
