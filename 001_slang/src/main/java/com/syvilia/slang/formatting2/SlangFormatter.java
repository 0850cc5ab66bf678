/*
 * Lays out the text of the language's declarations (packages, types, enums, annotations,
 * properties, events, operations, parameters, aliases) through the Xtext formatting2 API, on top
 * of an inherited expression formatter. The public format method is the single entry: it picks the
 * matching _format overload by runtime type. Each overload records spacing, newline and
 * indentation requests on the IFormattableDocument for its own keywords, then calls
 * document.format on child objects, which re-enters format for them. The package overload is the
 * root of that descent, reaching members, then their features, parameters and bodies.
 */
package com.syvilia.slang.formatting2;

import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.BitwiseAndExpression;
import com.syvilia.base.expressions.expressions.BitwiseOrExpression;
import com.syvilia.base.expressions.expressions.BitwiseXorExpression;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.ConditionalExpression;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.EventRaisingExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.expressions.expressions.IfExpression;
import com.syvilia.base.expressions.expressions.LogicalAndExpression;
import com.syvilia.base.expressions.expressions.LogicalNotExpression;
import com.syvilia.base.expressions.expressions.LogicalOrExpression;
import com.syvilia.base.expressions.expressions.LogicalRelationExpression;
import com.syvilia.base.expressions.expressions.MetaCall;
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
import com.syvilia.base.types.Annotation;
import com.syvilia.base.types.AnnotationType;
import com.syvilia.base.types.Argument;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.EnumerationType;
import com.syvilia.base.types.Enumerator;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.TypeAlias;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.slang.expressions.formatting2.SlangExpressionsFormatter;

import java.util.Arrays;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.formatting2.IFormattableDocument;
import org.eclipse.xtext.formatting2.IHiddenRegionFormatter;
import org.eclipse.xtext.formatting2.regionaccess.ISemanticRegion;
import org.eclipse.xtext.resource.XtextResource;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Pair;

/**
 * Adds overloads for declaration types and replaces format so that they are reached alongside the
 * inherited expression overloads.
 */
public class SlangFormatter extends SlangExpressionsFormatter {

	/**
	 * Root overload for a whole package. The bracket and parenthesis rules use allRegionsFor,
	 * which spans the package and every descendant, so they reach pairs anywhere below it; for
	 * example `f( a )` becomes `f(a)`.
	 */
	protected void _format(final com.syvilia.base.types.Package pkg,
			@Extension IFormattableDocument document)
	{
		// Removes whitespace just inside each [ ] pair, after the opening token and before the
		// closing one; keywordPairs matches nested pairs so each level is handled.
		Consumer<Pair<ISemanticRegion, ISemanticRegion>> bracketPairFormatter = 
				(pair) -> {
			document.append(pair.getKey(), (IHiddenRegionFormatter it) -> it.noSpace());
			document.prepend(pair.getValue(), (IHiddenRegionFormatter it) -> it.noSpace());
		};
		
		textRegionExtensions.allRegionsFor(pkg).keywordPairs("[", "]").forEach(
				bracketPairFormatter);
		
		// Same no-space rule as the brackets, applied to every ( ) pair in the package.
		Consumer<Pair<ISemanticRegion, ISemanticRegion>> parenthesisPairFormatter = 
				(pair) -> {
			document.append(pair.getKey(), (IHiddenRegionFormatter it) -> it.noSpace());
			document.prepend(pair.getValue(), (IHiddenRegionFormatter it) -> it.noSpace());
		};
		
		textRegionExtensions.allRegionsFor(pkg).keywordPairs("(", ")").forEach(
				parenthesisPairFormatter);

		// Runs once per import entry, each time asking for newLines in the gap before the package
		// node itself; with an empty import list nothing is requested here.
		Consumer<String> importFormatter = (importName) -> {
			document.prepend(pkg, (IHiddenRegionFormatter it) -> {
				newLines(it);
			});
		};
		pkg.getImports().forEach(importFormatter);
		
		// Each member starts on a new line and is then formatted recursively through format, which
		// dispatches on its concrete type.
		Consumer<Declaration> memberFormatter = (member) -> {
			document.prepend(member, (IHiddenRegionFormatter it) -> {
				it.newLine();
			});
			document.format(member);
		};
		pkg.getMember().forEach(memberFormatter);
		
		// Leaves no whitespace after the last region of the package, so the text ends directly on
		// its final token.
		document.append(pkg, (IHiddenRegionFormatter it) -> {
			it.noSpace();
		});
	}

	/**
	 * Puts an annotation type on its own lines, then formats its annotations, its parameters and
	 * its annotation info in that order, each through format.
	 */
	protected void _format(final AnnotationType annotationType,
			@Extension IFormattableDocument document)
	{
		document.prepend(annotationType, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
		EList<Annotation> _annotations = annotationType.getAnnotations();
		for (final Annotation annotation : _annotations) {
			document.format(annotation);
		}
		EList<Parameter> _parameters = annotationType.getParameters();
		for (final Parameter parameter : _parameters) {
			document.format(parameter);
		}
		document.format(annotationType.getAnnotationInfo());
	}

	/**
	 * Formats a class-like type: its header keywords, its braces, the indentation of its body, and
	 * angle-bracket pairs, then hands each feature to its own overload.
	 */
	protected void _format(final ComplexType complexType,
			@Extension IFormattableDocument document)
	{
		document.prepend(complexType, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
		// interior indents everything between the first and last region of the type, so the body
		// sits one level deeper than the header.
		document.interior(complexType, (IHiddenRegionFormatter it) -> {
			it.indent();
		});

		// Sets `{` to one space before and a newline after, and puts newLines around `}`. Priority
		// -1 is below the library's normal priority, so a conflicting request for the same gap
		// from another overload wins over these. For example, `class A{x}` becomes `class A {`,
		// then `x` on its own line, then `}`.
		Consumer<Pair<ISemanticRegion, ISemanticRegion>> bracePairFormatter = 
				(pair) -> {
			// append returns the same region it was given, so _append is the `{` token and the
			// prepend below sets the space before that brace.
			ISemanticRegion _append = document.append(pair.getKey(), 
					(IHiddenRegionFormatter it) -> {
				it.newLine();
				it.setPriority(-1);
			});
			document.prepend(_append, (IHiddenRegionFormatter it) -> {
				it.oneSpace();
				it.setPriority(-1);
			});
			document.surround(pair.getValue(), (IHiddenRegionFormatter it) -> {
				newLines(it);
				it.setPriority(-1);
			});
		};
		
		// regionFor covers only regions owned directly by this type, so braces inside feature
		// bodies are not affected by this rule.
		textRegionExtensions.regionFor(complexType).keywordPairs("{", "}").forEach(
				bracePairFormatter);
		document.surround(
				textRegionExtensions.regionFor(complexType).keyword("extends"), 
				(IHiddenRegionFormatter it) -> {
			it.oneSpace();
		});
		document.surround(
				textRegionExtensions.regionFor(complexType).keyword("implements"), 
				(IHiddenRegionFormatter it) -> {
			it.oneSpace();
		});
		
		// Angle brackets use allRegionsFor, so type arguments anywhere inside the type, including
		// in its features, lose inner spaces: `List< T >` becomes `List<T>`.
		Consumer<Pair<ISemanticRegion, ISemanticRegion>> anglePairFormatter = 
				(pair) -> {
			document.append(pair.getKey(), (IHiddenRegionFormatter it) -> it.noSpace());
			document.prepend(pair.getValue(), (IHiddenRegionFormatter it) -> it.noSpace());
		};
		textRegionExtensions.allRegionsFor(complexType).keywordPairs("<", ">").forEach(
				anglePairFormatter);
		
		
		// Features get no line break here; each feature overload prepends its own newLines.
		Consumer<Declaration> featureFormatter = (feature) -> {
			document.format(feature);
		};
		complexType.getFeatures().forEach(featureFormatter);
	}

	/**
	 * Formats an enumeration: the body is indented, the opening brace follows the header after one
	 * space, and each enumerator starts on a new line.
	 */
	protected void _format(final EnumerationType enumerationType,
			@Extension IFormattableDocument document)
	{
		document.prepend(enumerationType, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
		document.interior(enumerationType, (IHiddenRegionFormatter it) -> {
			it.indent();
		});

		document.append(textRegionExtensions.regionFor(enumerationType).keyword("enum"), 
				(IHiddenRegionFormatter it) -> {
			it.oneSpace();
		});
		// Unlike the class braces, the newLines after `{` keep normal priority here; only the
		// request around `}` is lowered to -1.
		Consumer<Pair<ISemanticRegion, ISemanticRegion>> bracePairFormatter = 
				(pair) -> {
			ISemanticRegion _append = document.append(pair.getKey(), 
					(IHiddenRegionFormatter it) -> {
				newLines(it);
			});
			document.prepend(_append, (IHiddenRegionFormatter it) -> {
				it.oneSpace();
			});
			document.surround(pair.getValue(), (IHiddenRegionFormatter it) -> {
				newLines(it);
				it.setPriority(-1);
			});
		};
		textRegionExtensions.regionFor(enumerationType).keywordPairs("{", "}").forEach(
				bracePairFormatter);
		
		// Enumerators only receive line breaks before them and are not formatted recursively.
		Consumer<Enumerator> enumeratorFormatter = (enumerator) -> {
			document.prepend(enumerator, (IHiddenRegionFormatter it) -> {
				newLines(it);
			});
		};
		
		enumerationType.getEnumerator().forEach(enumeratorFormatter);
	}

	/**
	 * Each annotation starts on a new line; nothing inside it is formatted by this overload.
	 */
	protected void _format(final Annotation annotation, @Extension IFormattableDocument document)
	{
		document.prepend(annotation, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
	}

	/**
	 * Overrides the inherited property rule: the property starts on a new line and both `:` and
	 * `=` get one space on each side, so `x:int=1` becomes `x : int = 1`.
	 */
	@Override
	protected void _format(final Property property, @Extension IFormattableDocument document){
		
		document.prepend(property, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
		
		// The inner append returns the `:` region itself, so the outer prepend targets the same
		// token and the colon ends up surrounded by single spaces.
		document.prepend(
				document.append(
						textRegionExtensions.regionFor(property).keyword(":"), 
						(IHiddenRegionFormatter it) -> {
					it.oneSpace();
				}), (IHiddenRegionFormatter it) -> {
					it.oneSpace();
				});
		
		document.prepend(
				document.append(
						textRegionExtensions.regionFor(property).keyword("="), 
						(IHiddenRegionFormatter it) -> {
					it.oneSpace();
				}), (IHiddenRegionFormatter it) -> {
					it.oneSpace();
				});
		
		// The initial value is an expression and is handed to the inherited expression overloads
		// through format.
		document.format(property.getInitialValue());
	}

	/**
	 * An event gets one space on each side of its `:` and starts on a new line.
	 */
	protected void _format(final Event event, @Extension IFormattableDocument document){
		document.prepend(
				document.append(
						textRegionExtensions.regionFor(event).keyword(":"), 
						(IHiddenRegionFormatter it) -> {
							it.oneSpace();
						}), (IHiddenRegionFormatter it) -> {
							it.oneSpace();
						});

		document.prepend(event, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
	}

	/**
	 * Puts an operation on its own lines and spaces its own colons and commas. keywords(":")
	 * returns every colon owned directly by the operation, while colons inside parameters are
	 * handled by the Parameter overload reached below.
	 */
	protected void _format(Operation operation, @Extension IFormattableDocument document){
		document.prepend(operation, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});
		
		Consumer<ISemanticRegion> colonFormatter = 
				(colon) -> {
			document.prepend(
					document.append(colon, (IHiddenRegionFormatter it) -> {
						it.oneSpace();
					}), (IHiddenRegionFormatter it) -> {
						it.oneSpace();
					});
		};
		
		textRegionExtensions.regionFor(operation).keywords(":").forEach(colonFormatter);
				
		// Commas get no space before and one after, so `a : int ,b : int` becomes `a : int, b :
		// int`.
		Consumer<ISemanticRegion> NoSpaceCommaFormatter = 
				(colon) -> {
			document.prepend(
					document.append(colon, (IHiddenRegionFormatter it) -> {
						it.oneSpace();
					}), (IHiddenRegionFormatter it) -> {
						it.noSpace();
					});
		};
		
		textRegionExtensions.regionFor(operation).keywords(",").forEach(NoSpaceCommaFormatter);

		Consumer<Parameter> parameterFormatter = (parameter) -> {
			document.format(parameter);
		};
		// Parameters are formatted before the implementation; each goes through format to the
		// Parameter overload.
		operation.getParameters().forEach(parameterFormatter);
		
		// The implementation body is formatted recursively, which lets the inherited expression
		// overloads lay out its statements.
		document.format(operation.getImplementation());
	}

	/**
	 * Gives every colon directly owned by the parameter one space on each side: `p:int` becomes `p
	 * : int`.
	 */
	protected void _format(Parameter parameter, @Extension IFormattableDocument document){
		
		Consumer<ISemanticRegion> colonFormatter = 
				(colon) -> {
			document.prepend(
					document.append(colon, (IHiddenRegionFormatter it) -> {
						it.oneSpace();
					}), (IHiddenRegionFormatter it) -> {
						it.oneSpace();
					});
		};
		
		textRegionExtensions.regionFor(parameter).keywords(":").forEach(colonFormatter);
	}

	/**
	 * A type alias only gets line breaks before it; its contents keep their spacing.
	 */
	protected void _format(TypeAlias typeAlias, @Extension IFormattableDocument document){

		document.prepend(typeAlias, (IHiddenRegionFormatter it) -> {
			newLines(it);
		});

	}
	
	/**
	 * Type-based dispatch. The checks run in order and the first match wins, so a class that
	 * implements two of the listed types goes to the earlier branch. Expression types,
	 * XtextResource, EObject, null and plain Object go to inherited overloads. For example, an
	 * EObject matched by no earlier check reaches the generic EObject overload. A null argument
	 * goes to the Void overload, and any other non-null object goes to the Object overload.
	 */
	@Override
	public void format(Object _object, IFormattableDocument document) {
		if(_object instanceof AnnotationType) {
			_format(
					(com.syvilia.base.types.AnnotationType) _object,
					document);
			return;
		}
		if(_object instanceof EnumerationType) {
			_format(
					(com.syvilia.base.types.EnumerationType) _object,
					document);
			return;
		}
		if(_object instanceof MetaCall) {
			_format(
					(com.syvilia.base.expressions.expressions.MetaCall) _object,
					document);
			return;
		}
		if(_object instanceof ComplexType) {
			_format(
					(com.syvilia.base.types.ComplexType) _object,
					document);
			return;
		}
		if(_object instanceof Event) {
			_format(
					(com.syvilia.base.types.Event) _object,
					document);
			return;
		}
		if(_object instanceof Operation) {
			_format(
					(com.syvilia.base.types.Operation) _object,
					document);
			return;
		}
		if(_object instanceof Property) {
			_format(
					(com.syvilia.base.types.Property) _object,
					document);
			return;
		}
		if(_object instanceof TypeAlias) {
			_format(
					(com.syvilia.base.types.TypeAlias) _object,
					document);
			return;
		}
		if(_object instanceof BitwiseAndExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.BitwiseAndExpression) _object,
					document);
			return;
		}
		if(_object instanceof BitwiseOrExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.BitwiseOrExpression) _object,
					document);
			return;
		}
		if(_object instanceof BitwiseXorExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.BitwiseXorExpression) _object,
					document);
			return;
		}
		if(_object instanceof ElementReferenceExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.ElementReferenceExpression) _object,
					document);
			return;
		}
		if(_object instanceof FeatureCall) {
			_format(
					(com.syvilia.base.expressions.expressions.FeatureCall) _object,
					document);
			return;
		}
		if(_object instanceof ForExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.ForExpression) _object,
					document);
			return;
		}
		if(_object instanceof LogicalAndExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.LogicalAndExpression) _object,
					document);
			return;
		}
		if(_object instanceof LogicalNotExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.LogicalNotExpression) _object,
					document);
			return;
		}
		if(_object instanceof LogicalOrExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.LogicalOrExpression) _object,
					document);
			return;
		}
		if(_object instanceof LogicalRelationExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.LogicalRelationExpression) _object,
					document);
			return;
		}
		if(_object instanceof NumericalAddSubtractExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.NumericalAddSubtractExpression) _object,
					document);
			return;
		}
		if(_object instanceof NumericalMultiplyDivideExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.NumericalMultiplyDivideExpression) _object,
					document);
			return;
		}
		if(_object instanceof NumericalUnaryExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.NumericalUnaryExpression) _object,
					document);
			return;
		}
		if(_object instanceof PostFixUnaryExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.PostFixUnaryExpression) _object,
					document);
			return;
		}
		if(_object instanceof ShiftExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.ShiftExpression) _object,
					document);
			return;
		}
		if(_object instanceof WhileExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.WhileExpression) _object,
					document);
			return;
		}
		// The package check comes after the type and expression checks; it is the entry for a
		// whole parsed file's root.
		if(_object instanceof com.syvilia.base.types.Package) {
			_format(
					(com.syvilia.base.types.Package) _object,
					document);
			return;
		}
		// A resource is not an EObject, so it needs its own branch before the EObject fallback;
		// the inherited overload for it is expected to start formatting from its contents.
		if(_object instanceof XtextResource) {
			_format(
					(org.eclipse.xtext.resource.XtextResource) _object,
					document);
			return;
		}
		if(_object instanceof AssignmentExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.AssignmentExpression) _object,
					document);
			return;
		}
		if(_object instanceof BlockExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.BlockExpression) _object,
					document);
			return;
		}
		if(_object instanceof ConditionalExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.ConditionalExpression) _object,
					document);
			return;
		}
		if(_object instanceof EventRaisingExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.EventRaisingExpression) _object,
					document);
			return;
		}
		if(_object instanceof IfExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.IfExpression) _object,
					document);
			return;
		}
		if(_object instanceof ParenthesizedExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.ParenthesizedExpression) _object,
					document);
			return;
		}
		if(_object instanceof PrimitiveValueExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.PrimitiveValueExpression) _object,
					document);
			return;
		}
		if(_object instanceof ReturnExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.ReturnExpression) _object,
					document);
			return;
		}
		if(_object instanceof SwitchExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.SwitchExpression) _object,
					document);
			return;
		}
		if(_object instanceof TypeCastExpression) {
			_format(
					(com.syvilia.base.expressions.expressions.TypeCastExpression) _object,
					document);
			return;
		}
		if(_object instanceof Parameter) {
			_format(
					(com.syvilia.base.types.Parameter) _object,
					document);
			return;
		}
		if(_object instanceof SwitchCase) {
			_format(
					(com.syvilia.base.expressions.expressions.SwitchCase) _object,
					document);
			return;
		}
		if(_object instanceof Annotation) {
			_format(
					(com.syvilia.base.types.Annotation) _object,
					document);
			return;
		}
		if(_object instanceof Argument) {
			_format(
					(com.syvilia.base.types.Argument) _object,
					document);
			return;
		}
		if(_object instanceof TypeSpecifier) {
			_format(
					(com.syvilia.base.types.TypeSpecifier) _object,
					document);
			return;
		}
		// Catch-all for model objects not matched above, so it must stay after every more specific
		// EObject check or it would take their cases.
		if(_object instanceof EObject) {
			_format(
					(org.eclipse.emf.ecore.EObject) _object,
					document);
			return;
		}
		// Null goes to the Void overload because a null argument cannot be dispatched by type.
		if(_object == null) {
			_format(
					(Void) null,
					document);
			return;
		}
		if(_object != null) {
			_format(
					_object,
					document);
			return;
		}
		throw new IllegalArgumentException("Unhandled parameter types: " +
				Arrays.<Object>asList(_object, document).toString());
	}
}
