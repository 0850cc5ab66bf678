/*
 * Enforces static-context rules. A static declaration may not reach non-static declarations by
 * name or through a type. Static declarations must be reached through their type and not an
 * instance. 'this' is refused in a static context. Staticness comes from isStaticDeclaration,
 * which dispatches on runtime class, so operations and properties placed directly in a package
 * count as static without the flag.
 */
package com.syvilia.slang.validation;

import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.expressions.util.ExpressionExtensions;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Property;

import java.util.Arrays;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.xbase.lib.Extension;

public class StaticDeclarationValidator extends AbstractSlangValidator {

	@Inject
	@Extension
	private ExpressionExtensions expressionExtensions;
	private static final String REF_NON_STATIC_FROM_STATIC_MSG = "Cannot make a static reference to the non-static declaration '%s'.";
	public static final String REF_NON_STATIC_FROM_STATIC_CODE = "NonStaticRef";
	private static final String ACCESS_STATIC_MSG = "The declaration '%s' must be accessed in a static way.";
	public static final String ACCESS_STATIC_CODE = "NonStaticAccess";
	private static final String THIS_STATIC_CONTEXT_MSG = "Can not use 'this' in static context";
	public static final String THIS_STATIC_CONTEXT_CODE = "ThisStaticContext";

	/**
	 * Fallback for other declarations: only the static flag counts.
	 */
	protected boolean _isStaticDeclaration(final Declaration declaration) {
		return declaration.isStatic();
	}

	/**
	 * False only when the static flag is absent and the container is not a package, so a
	 * package-level operation is static regardless of the flag.
	 */
	protected boolean _isStaticDeclaration(final Operation operation) {
		if (!operation.isStatic() && !(operation.eContainer() instanceof com.syvilia.base.types.Package)) {
			return false;
		}
		return true;
	}

	/**
	 * Same rule as for operations: a property directly in a package counts as static.
	 */
	protected boolean _isStaticDeclaration(final Property property) {
		if (!property.isStatic() && !(property.eContainer() instanceof com.syvilia.base.types.Package)) {
			return false;
		}
		return true;
	}

	@Check
	public void checkNonStaticReference(FeatureCall call) {
		// A reference into the enclosing declaration itself is never reported. Otherwise a static
		// context may only reach static declarations through their type; a member reached through
		// an instance is not a static reference.
		Declaration context = EcoreUtil2.getContainerOfType(call, Declaration.class);
		// The member is resolved only when the owner resolves to a complex type, as in
		// Type.member. For an instance owner the reference stays null, isAncestor is false, and no
		// error follows.
		EObject reference = expressionExtensions.featureOrReference(call.getOwner()) instanceof ComplexType
				? expressionExtensions.featureOrReference(call) : null;
		boolean isAncestor = EcoreUtil.isAncestor(context, reference);
		if (isAncestor) {
			return;
		}
		boolean contextIsStatic = isStaticDeclaration(context);
		if (contextIsStatic) {
			if (reference instanceof Declaration) {
				if (!isStaticDeclaration((Declaration) reference)) {
					error(String.format(REF_NON_STATIC_FROM_STATIC_MSG, ((Declaration) reference).getName()), call,
							null, REF_NON_STATIC_FROM_STATIC_CODE);
				}
			}
		}
	}

	@Check
	public void checkNonStaticReference(ElementReferenceExpression call) {
		Declaration context = EcoreUtil2.getContainerOfType(call, Declaration.class);
		// Unlike the feature-call case, a plain name reference is always resolved, so a bare name
		// is checked too.
		EObject reference = expressionExtensions.featureOrReference(call);
		// Same exemption as for feature calls: a name resolving to the context itself or to
		// something inside it, such as a recursive call to the enclosing operation, is not
		// checked.
		boolean isAncestor = EcoreUtil.isAncestor(context, reference);
		if (isAncestor) {
			return;
		}
		// For example, in a static operation a bare reference to a non-static property of the same
		// type is reported. A reference to a package-level property is not, since it counts as
		// static.
		boolean _isStaticDeclaration = isStaticDeclaration(context);
		if (_isStaticDeclaration) {
			if (reference instanceof Declaration) {
				if (!isStaticDeclaration((Declaration) reference)) {
					error(String.format(REF_NON_STATIC_FROM_STATIC_MSG, ((Declaration) reference).getName()), call,
							null, REF_NON_STATIC_FROM_STATIC_CODE);
				}
			}
		}
	}

	@Check
	public void checkStaticAccess(FeatureCall call) {
		EObject reference = expressionExtensions.featureOrReference(call);
		if (reference != null && reference instanceof Declaration) {
			// Reports a static declaration reached through an owner that does not resolve to a
			// complex type. Reaching it through the type name passes. Package-level declarations
			// count as static here as well.
			if (!(expressionExtensions.featureOrReference(call.getOwner()) instanceof ComplexType)) {
				if (isStaticDeclaration((Declaration) reference)) {
					error(String.format(ACCESS_STATIC_MSG, ((Declaration) reference).getName()), call, null,
							ACCESS_STATIC_CODE);
				}
			}
		}
	}

	@Check
	public void checkThisContext(ThisExpression thisExpr) {
		Declaration context = EcoreUtil2.getContainerOfType(thisExpr, Declaration.class);
		// Package-level operations and properties count as static, so 'this' is rejected inside
		// them too.
		boolean isStatic = isStaticDeclaration(context);
		if (isStatic) {
			error(THIS_STATIC_CONTEXT_MSG, thisExpr, null, THIS_STATIC_CONTEXT_CODE);
		}
	}

	/**
	 * Dispatches to the most specific _isStaticDeclaration overload, testing Operation and
	 * Property before the generic Declaration case. A null declaration throws
	 * IllegalArgumentException.
	 */
	public boolean isStaticDeclaration(final Declaration declaration) {
		if (declaration instanceof Operation) {
			return _isStaticDeclaration((Operation) declaration);
		} else if (declaration instanceof Property) {
			return _isStaticDeclaration((Property) declaration);
		} else if (declaration != null) {
			return _isStaticDeclaration(declaration);
		} else {
			throw new IllegalArgumentException(
					"Unhandled parameter types: " + Arrays.<Object>asList(declaration).toString());
		}
	}

}
