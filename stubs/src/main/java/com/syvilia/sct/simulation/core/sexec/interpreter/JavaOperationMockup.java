/* Stand-in for the host tool: runs operations mocked by Java code. Bound only; nothing calls it. */
package com.syvilia.sct.simulation.core.sexec.interpreter;

import com.syvilia.base.expressions.interpreter.IOperationExecutor;

public class JavaOperationMockup implements IOperationExecutor {
}
