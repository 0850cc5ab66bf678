/* Stand-in for the host tool: helpers on expressions. */
package com.syvilia.base.expressions.util;

import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.types.ComplexType;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class ExpressionExtensions {

	/**
	 * What an expression refers to: the feature of a feature call, the reference of an element
	 * reference, the enclosing type for 'this' (null outside a type), else null.
	 */
	public EObject featureOrReference(EObject expression) {
		if (expression instanceof FeatureCall) {
			return ((FeatureCall) expression).getFeature();
		}
		if (expression instanceof ElementReferenceExpression) {
			return ((ElementReferenceExpression) expression).getReference();
		}
		if (expression instanceof ThisExpression) {
			return EcoreUtil2.getContainerOfType(expression, ComplexType.class);
		}
		return null;
	}
}
