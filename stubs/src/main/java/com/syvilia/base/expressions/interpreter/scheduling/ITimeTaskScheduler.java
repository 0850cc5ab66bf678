/* Stand-in for the host tool: schedules the time events of a simulation. Bound only; nothing calls it. */
package com.syvilia.base.expressions.interpreter.scheduling;

public interface ITimeTaskScheduler {
}
