/*
 * Connects the Slang grammar to the Xtext ANTLR parsing framework: each parse creates a fresh
 * InternalSlangParser over the token stream, built with the injected grammar access, and Package
 * is the default entry rule.
 */
package com.syvilia.slang.parser.antlr;

import com.google.inject.Inject;
import com.syvilia.slang.parser.antlr.internal.InternalSlangParser;
import com.syvilia.slang.services.SlangGrammarAccess;

import org.eclipse.xtext.parser.antlr.AbstractAntlrParser;
import org.eclipse.xtext.parser.antlr.XtextTokenStream;

public class SlangParser extends AbstractAntlrParser {

	@Inject
	private SlangGrammarAccess grammarAccess;

	@Override
	protected void setInitialHiddenTokens(XtextTokenStream tokenStream) {
		// Whitespace and both comment kinds are hidden from the start, so grammar rules match
		// across them without naming them.
		tokenStream.setInitialHiddenTokens("RULE_WS", "RULE_ML_COMMENT", "RULE_SL_COMMENT");
	}
	

	@Override
	protected InternalSlangParser createParser(XtextTokenStream stream) {
		return new InternalSlangParser(stream, getGrammarAccess());
	}

	@Override 
	protected String getDefaultRuleName() {
		return "Package";
	}

	public SlangGrammarAccess getGrammarAccess() {
		return this.grammarAccess;
	}

	public void setGrammarAccess(SlangGrammarAccess grammarAccess) {
		this.grammarAccess = grammarAccess;
	}
	
}
