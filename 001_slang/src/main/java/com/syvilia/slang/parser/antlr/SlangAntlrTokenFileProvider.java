/*
 * Supplies the ANTLR token file for the Slang parser as a class-path resource read through this
 * class's loader; null comes back if absent.
 */
package com.syvilia.slang.parser.antlr;

import java.io.InputStream;

import org.eclipse.xtext.parser.antlr.IAntlrTokenFileProvider;

public class SlangAntlrTokenFileProvider implements IAntlrTokenFileProvider {
	
	@Override
	public InputStream getAntlrTokenFile() {
		ClassLoader classLoader = getClass().getClassLoader();
		return classLoader.getResourceAsStream("com/syvilia/slang/parser/antlr/internal/InternalSlang.tokens");
	}
}
