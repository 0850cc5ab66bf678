package com.syvilia.slang.simulation;

/**
 * Creates the runtime instance of a declaration, such as a complex type, a package or a state
 * machine, and gives its slot.
 */
public interface IInterpreterFactory {

	Object newInstance(Object type);
}
