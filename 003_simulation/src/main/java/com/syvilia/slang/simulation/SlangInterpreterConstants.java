/*
 * Holds the operation names "init" and "onStart" as shared string constants.
 */
package com.syvilia.slang.simulation;

public interface SlangInterpreterConstants {

	public final static String INIT = "init";
	public final static String ON_START = "onStart";
	
}
