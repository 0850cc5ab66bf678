/* Stand-in for the host tool: a fault of the program the interpreter runs. */
package com.syvilia.base.expressions.interpreter.base;

public class InterpreterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InterpreterException(String message) {
		super(message);
	}
}
