/* Stand-in for the host tool: executes operations that have no Slang body. Bound only; nothing calls it. */
package com.syvilia.base.expressions.interpreter;

public interface IOperationExecutor {
}
