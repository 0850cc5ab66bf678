/* Stand-in for the host tool: the session a simulation runs in. Bound only; nothing calls it. */
package com.syvilia.base.expressions.interpreter.base;

import com.syvilia.base.expressions.interpreter.scheduling.ITimeTaskScheduler;

public class InterpreterSession implements ITimeTaskScheduler {
}
