/*
 * Sets the whitespace of Slang expressions, declarations and type specifiers when a model is
 * serialized with formatting. format hands each object to the _format overload for its runtime
 * type through a polymorphic dispatcher. Each overload puts spacing rules on the keyword or
 * operator regions of its own element and then calls document.format on its children, so
 * formatting walks down the tree. Shared helpers keep the rules uniform: formatBinary for
 * operators, formatArguments and commaFormatter for lists, surroundWithOneSpace for padding, and
 * newLines for each statement break in blocks and switches.
 */
package com.syvilia.slang.expressions.formatting2;

import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.BinaryExpression;
import com.syvilia.base.expressions.expressions.BitwiseAndExpression;
import com.syvilia.base.expressions.expressions.BitwiseOrExpression;
import com.syvilia.base.expressions.expressions.BitwiseXorExpression;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.ConditionalExpression;
import com.syvilia.base.expressions.expressions.DeclarationExpression;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.ExpressionsPackage;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.expressions.expressions.IfExpression;
import com.syvilia.base.expressions.expressions.LogicalAndExpression;
import com.syvilia.base.expressions.expressions.LogicalNotExpression;
import com.syvilia.base.expressions.expressions.LogicalOrExpression;
import com.syvilia.base.expressions.expressions.LogicalRelationExpression;
import com.syvilia.base.expressions.expressions.NumericalAddSubtractExpression;
import com.syvilia.base.expressions.expressions.NumericalMultiplyDivideExpression;
import com.syvilia.base.expressions.expressions.NumericalUnaryExpression;
import com.syvilia.base.expressions.expressions.ParenthesizedExpression;
import com.syvilia.base.expressions.expressions.PostFixUnaryExpression;
import com.syvilia.base.expressions.expressions.PrimitiveValueExpression;
import com.syvilia.base.expressions.expressions.ReturnExpression;
import com.syvilia.base.expressions.expressions.ShiftExpression;
import com.syvilia.base.expressions.expressions.SwitchCase;
import com.syvilia.base.expressions.expressions.SwitchExpression;
import com.syvilia.base.expressions.expressions.TypeCastExpression;
import com.syvilia.base.expressions.expressions.WhileExpression;
import com.syvilia.base.types.Argument;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.TypeSpecifier;

import java.util.function.Consumer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.xtext.formatting2.AbstractFormatter2;
import org.eclipse.xtext.formatting2.IFormattableDocument;
import org.eclipse.xtext.formatting2.IHiddenRegionFormatter;
import org.eclipse.xtext.formatting2.regionaccess.ISemanticRegion;
import org.eclipse.xtext.util.PolymorphicDispatcher;

/**
 * Formats Slang expressions: one space around binary operators, none inside brackets and calls,
 * and block bodies with one statement a line, indented.
 */
public class SlangExpressionsFormatter extends AbstractFormatter2 {

	/**
	 * Picks by reflection the two-parameter _format method that best fits the runtime types of the
	 * arguments. It searches this instance, so overloads added in a subclass are found as well.
	 */
	private final PolymorphicDispatcher<Void> formatDispatcher = PolymorphicDispatcher.createForSingleTarget("_format", 2, 2, this);

	/**
	 * Each document.format(child) call below comes back here with the child as first argument and
	 * the document as second, which is how the tree walk reaches the matching overload.
	 */
	@Override
	public void format(Object object, IFormattableDocument document) {
		formatDispatcher.invoke(object, document);
	}

	/**
	 * The line break before a statement or declaration.
	 */
	protected void newLines(IHiddenRegionFormatter it) {
		it.newLine();
	}

	/**
	 * One space on each side of ':' and '=' turns 'x:integer=1' into 'x : integer = 1', as the
	 * formatter test expects; the type and the initial value are then formatted in turn.
	 */
	protected void _format(Property property, IFormattableDocument document) {
		surroundWithOneSpace(document, textRegionExtensions.regionFor(property).keyword(":"));
		surroundWithOneSpace(document, textRegionExtensions.regionFor(property).keyword("="));
		document.format(property.getTypeSpecifier());
		document.format(property.getInitialValue());
	}

	/**
	 * Keeps type arguments tight, as in 'array<integer>': no space on either side of '<' and none
	 * before '>'. Commas between arguments get the separator rule, and each argument is formatted
	 * in turn, so nested specifiers get the same layout.
	 */
	protected void _format(TypeSpecifier typeSpecifier, IFormattableDocument document) {
		document.append(textRegionExtensions.regionFor(typeSpecifier).keyword("<"), (IHiddenRegionFormatter it) -> it.noSpace());
		document.prepend(textRegionExtensions.regionFor(typeSpecifier).keyword("<"), (IHiddenRegionFormatter it) -> it.noSpace());
		document.prepend(textRegionExtensions.regionFor(typeSpecifier).keyword(">"), (IHiddenRegionFormatter it) -> it.noSpace());
		textRegionExtensions.regionFor(typeSpecifier).keywords(",").forEach(commaFormatter(document));
		typeSpecifier.getTypeArguments().forEach(document::format);
	}

	/**
	 * The braces hold one statement a line, indented; a local variable is formatted as a property.
	 */
	protected void _format(BlockExpression block, IFormattableDocument document) {
		// regionFor sees only the tokens the block itself owns, so the braces of nested blocks are
		// not picked up here; each nested block spaces its own when it is reached through
		// document.format.
		ISemanticRegion open = textRegionExtensions.regionFor(block).keyword("{");
		ISemanticRegion close = textRegionExtensions.regionFor(block).keyword("}");
		// One space before '{' keeps it on the line of its header, as in 'if (x > 3) {'.
		document.prepend(open, (IHiddenRegionFormatter it) -> it.oneSpace());
		document.append(open, (IHiddenRegionFormatter it) -> newLines(it));
		// Indents every line between the braces by one level; a nested block adds its own level,
		// which gives the two tabs before 'x = 3' in the formatter test.
		document.interior(open, close, (IHiddenRegionFormatter it) -> it.indent());
		document.prepend(close, (IHiddenRegionFormatter it) -> newLines(it));
		for (Expression expression : block.getExpressions()) {
			// Each statement starts on a new line. For the first statement this is the same gap as
			// the one after '{', and both rules ask for the same break.
			document.prepend(expression, (IHiddenRegionFormatter it) -> newLines(it));
			// The declared element is passed on instead of the wrapper, so dispatch picks the
			// overload for its own type, such as the one for Property, and that overload spaces
			// the ':' and '=' the element owns.
			if (expression instanceof DeclarationExpression) {
				document.format(((DeclarationExpression) expression).getDeclaration());
			} else {
				document.format(expression);
			}
		}
	}

	/**
	 * A bare 'return' gets no space after it because nothing follows; 'return a+b' becomes 'return
	 * a + b'.
	 */
	protected void _format(ReturnExpression expression, IFormattableDocument document) {
		if (expression.getExpression() != null) {
			document.append(textRegionExtensions.regionFor(expression).keyword("return"), (IHiddenRegionFormatter it) -> it.oneSpace());
		}
		document.format(expression.getExpression());
	}

	protected void _format(IfExpression expression, IFormattableDocument document) {
		// One space after 'if', and single spaces around 'else', so '}else{' becomes '} else {'.
		// The brace after 'else' gets one space from the block overload as well.
		document.append(textRegionExtensions.regionFor(expression).keyword("if"), (IHiddenRegionFormatter it) -> it.oneSpace());
		document.surround(textRegionExtensions.regionFor(expression).keyword("else"), (IHiddenRegionFormatter it) -> it.oneSpace());
		document.format(expression.getCondition());
		document.format(expression.getThen());
		document.format(expression.getElse());
	}

	protected void _format(WhileExpression expression, IFormattableDocument document) {
		// Like 'if', the keyword is followed by a single space before its condition.
		document.append(textRegionExtensions.regionFor(expression).keyword("while"), (IHiddenRegionFormatter it) -> it.oneSpace());
		document.format(expression.getCondition());
		document.format(expression.getBody());
	}

	protected void _format(ForExpression expression, IFormattableDocument document) {
		document.append(textRegionExtensions.regionFor(expression).keyword("for"), (IHiddenRegionFormatter it) -> it.oneSpace());
		// ';' and ',' in the header are both treated as separators, so 'count = 0;count < 3'
		// becomes 'count = 0; count < 3'.
		textRegionExtensions.regionFor(expression).keywords(";", ",").forEach(commaFormatter(document));
		document.format(expression.getCondition());
		expression.getVarUpdates().forEach(document::format);
		document.format(expression.getBody());
	}

	protected void _format(SwitchExpression expression, IFormattableDocument document) {
		document.append(textRegionExtensions.regionFor(expression).keyword("switch"), (IHiddenRegionFormatter it) -> it.oneSpace());
		// The braces are spaced and indented like a block, but no break is appended after '{'. The
		// break before the first line inside comes from the prepend on the first case, which
		// shares that gap.
		ISemanticRegion open = textRegionExtensions.regionFor(expression).keyword("{");
		ISemanticRegion close = textRegionExtensions.regionFor(expression).keyword("}");
		document.prepend(open, (IHiddenRegionFormatter it) -> it.oneSpace());
		document.interior(open, close, (IHiddenRegionFormatter it) -> it.indent());
		document.prepend(close, (IHiddenRegionFormatter it) -> newLines(it));
		// 'default' starts its own line, like each case.
		document.prepend(textRegionExtensions.regionFor(expression).keyword("default"), (IHiddenRegionFormatter it) -> newLines(it));
		// The only ':' this element owns is the one after 'default'; each case's ':' belongs to
		// the SwitchCase and is spaced by that overload.
		document.surround(textRegionExtensions.regionFor(expression).keyword(":"), (IHiddenRegionFormatter it) -> it.oneSpace());
		document.format(expression.getSwitch());
		for (SwitchCase switchCase : expression.getCases()) {
			document.prepend(switchCase, (IHiddenRegionFormatter it) -> newLines(it));
			document.format(switchCase);
		}
		document.format(expression.getDefault());
	}

	protected void _format(SwitchCase switchCase, IFormattableDocument document) {
		// 'case 1:count = 2' becomes 'case 1 : count = 2'.
		document.append(textRegionExtensions.regionFor(switchCase).keyword("case"), (IHiddenRegionFormatter it) -> it.oneSpace());
		surroundWithOneSpace(document, textRegionExtensions.regionFor(switchCase).keyword(":"));
		document.format(switchCase.getCase());
		document.format(switchCase.getThen());
	}

	protected void _format(AssignmentExpression expression, IFormattableDocument document) {
		// The operator is looked up as a feature and not as a keyword, so whichever assignment
		// operator was written, such as '=' or '+=', gets one space on each side.
		surroundWithOneSpace(document, textRegionExtensions.regionFor(expression).feature(ExpressionsPackage.Literals.ASSIGNMENT_EXPRESSION__OPERATOR));
		document.format(expression.getVarRef());
		document.format(expression.getExpression());
	}

	protected void _format(ConditionalExpression expression, IFormattableDocument document) {
		// 'c?"yes":null' becomes 'c ? "yes" : null'.
		surroundWithOneSpace(document, textRegionExtensions.regionFor(expression).keyword("?"));
		surroundWithOneSpace(document, textRegionExtensions.regionFor(expression).keyword(":"));
		document.format(expression.getCondition());
		document.format(expression.getTrueCase());
		document.format(expression.getFalseCase());
	}

	/**
	 * Operators that are a single fixed symbol are found by keyword. The relation, shift,
	 * add/subtract and multiply/divide overloads below look the operator up by feature because one
	 * expression class covers several symbols.
	 */
	protected void _format(LogicalOrExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, textRegionExtensions.regionFor(expression).keyword("||"));
	}

	protected void _format(LogicalAndExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, textRegionExtensions.regionFor(expression).keyword("&&"));
	}

	protected void _format(BitwiseXorExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, textRegionExtensions.regionFor(expression).keyword("^"));
	}

	protected void _format(BitwiseOrExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, textRegionExtensions.regionFor(expression).keyword("|"));
	}

	protected void _format(BitwiseAndExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, textRegionExtensions.regionFor(expression).keyword("&"));
	}

	protected void _format(LogicalRelationExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, ExpressionsPackage.Literals.LOGICAL_RELATION_EXPRESSION__OPERATOR);
	}

	protected void _format(ShiftExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, ExpressionsPackage.Literals.SHIFT_EXPRESSION__OPERATOR);
	}

	protected void _format(NumericalAddSubtractExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, ExpressionsPackage.Literals.NUMERICAL_ADD_SUBTRACT_EXPRESSION__OPERATOR);
	}

	protected void _format(NumericalMultiplyDivideExpression expression, IFormattableDocument document) {
		formatBinary(expression, document, ExpressionsPackage.Literals.NUMERICAL_MULTIPLY_DIVIDE_EXPRESSION__OPERATOR);
	}

	protected void _format(LogicalNotExpression expression, IFormattableDocument document) {
		// The operator is joined to its operand, so '! c' becomes '!c'.
		document.append(textRegionExtensions.regionFor(expression).keyword("!"), (IHiddenRegionFormatter it) -> it.noSpace());
		document.format(expression.getOperand());
	}

	protected void _format(NumericalUnaryExpression expression, IFormattableDocument document) {
		// A prefix operator such as '-' or '~' is joined to its operand, so '- a' becomes '-a'.
		document.append(textRegionExtensions.regionFor(expression).feature(ExpressionsPackage.Literals.NUMERICAL_UNARY_EXPRESSION__OPERATOR),
				(IHiddenRegionFormatter it) -> it.noSpace());
		document.format(expression.getOperand());
	}

	protected void _format(PostFixUnaryExpression expression, IFormattableDocument document) {
		// No space before a postfix operator, so 'count ++' becomes 'count++'.
		document.prepend(textRegionExtensions.regionFor(expression).feature(ExpressionsPackage.Literals.POST_FIX_UNARY_EXPRESSION__OPERATOR),
				(IHiddenRegionFormatter it) -> it.noSpace());
		document.format(expression.getOperand());
	}

	protected void _format(TypeCastExpression expression, IFormattableDocument document) {
		// 'y as real' keeps one space on each side of 'as'.
		surroundWithOneSpace(document, textRegionExtensions.regionFor(expression).keyword("as"));
		document.format(expression.getOperand());
		document.format(expression.getTypeSpecifier());
	}

	/**
	 * SlangFormatter removes the spaces inside all parentheses of a package.
	 */
	protected void _format(ParenthesizedExpression expression, IFormattableDocument document) {
		document.format(expression.getExpression());
	}

	protected void _format(PrimitiveValueExpression expression, IFormattableDocument document) {
		document.format(expression.getValue());
	}

	/**
	 * No space before the argument list, and the arguments as in any call.
	 */
	protected void _format(ElementReferenceExpression expression, IFormattableDocument document) {
		// 'f (c = true,a = 2)' becomes 'f(c = true, a = 2)'; each named argument is then spaced by
		// the Argument overload.
		formatArguments(expression.getArguments(), document, textRegionExtensions.regionFor(expression).keyword("("),
				textRegionExtensions.regionFor(expression).keywords(","));
	}

	/**
	 * Also formats a meta call, whose owner is followed by '.@' instead of '.'.
	 */
	protected void _format(FeatureCall expression, IFormattableDocument document) {
		// regionFor sees only this call's own tokens, so in 't.m(1)' each '.' is spaced by the
		// FeatureCall that owns it. A meta access such as 't.@x' is joined in the same way.
		document.surround(textRegionExtensions.regionFor(expression).keyword("."), (IHiddenRegionFormatter it) -> it.noSpace());
		document.surround(textRegionExtensions.regionFor(expression).keyword(".@"), (IHiddenRegionFormatter it) -> it.noSpace());
		document.format(expression.getOwner());
		formatArguments(expression.getArguments(), document, textRegionExtensions.regionFor(expression).keyword("("),
				textRegionExtensions.regionFor(expression).keywords(","));
	}

	protected void _format(Argument argument, IFormattableDocument document) {
		// A named argument keeps one space around '=', as in 'a = 2'.
		surroundWithOneSpace(document, textRegionExtensions.regionFor(argument).keyword("="));
		document.format(argument.getValue());
	}

	protected void _format(EventRaisingExpression expression, IFormattableDocument document) {
		// 'raise moved:x' becomes 'raise moved : x', as the formatter test expects.
		document.append(textRegionExtensions.regionFor(expression).keyword("raise"), (IHiddenRegionFormatter it) -> it.oneSpace());
		surroundWithOneSpace(document, textRegionExtensions.regionFor(expression).keyword(":"));
		document.format(expression.getEvent());
		document.format(expression.getValue());
	}

	/**
	 * Finds the operator's region by its feature and passes it to the overload below; used where
	 * one expression class covers several operator symbols.
	 */
	protected void formatBinary(BinaryExpression expression, IFormattableDocument document, EStructuralFeature operator) {
		formatBinary(expression, document, textRegionExtensions.regionFor(expression).feature(operator));
	}

	/**
	 * Spaces this operator and then formats both operands, so in 'a*2%3' each nested binary
	 * expression spaces its own operator, giving 'a * 2 % 3'.
	 */
	protected void formatBinary(BinaryExpression expression, IFormattableDocument document, ISemanticRegion operator) {
		surroundWithOneSpace(document, operator);
		document.format(expression.getLeftOperand());
		document.format(expression.getRightOperand());
	}

	protected void formatArguments(Iterable<? extends EObject> arguments, IFormattableDocument document,
			ISemanticRegion open, Iterable<ISemanticRegion> commas) {
		// Used by both element references and feature calls: no space before '(' joins the name to
		// its list, each comma gets the separator rule, and each argument is formatted.
		document.prepend(open, (IHiddenRegionFormatter it) -> it.noSpace());
		commas.forEach(commaFormatter(document));
		arguments.forEach(document::format);
	}

	/**
	 * Every 'one space on each side' rule in this class goes through here.
	 */
	protected void surroundWithOneSpace(IFormattableDocument document, ISemanticRegion region) {
		document.surround(region, (IHiddenRegionFormatter it) -> it.oneSpace());
	}

	/**
	 * No space before a separator and one after it.
	 */
	protected Consumer<ISemanticRegion> commaFormatter(IFormattableDocument document) {
		// Returned as a consumer so it can be passed straight to forEach over separator regions;
		// each consumer captures the document it was created for.
		return (comma) -> {
			document.prepend(comma, (IHiddenRegionFormatter it) -> it.noSpace());
			document.append(comma, (IHiddenRegionFormatter it) -> it.oneSpace());
		};
	}
}
