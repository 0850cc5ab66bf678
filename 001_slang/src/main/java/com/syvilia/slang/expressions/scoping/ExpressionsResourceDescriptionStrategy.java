/*
 * Decides which elements are exported to the index and which are descended into: members of a
 * complex type are exported only if they are types, and true, which tells Xtext to process the
 * element's children, is returned only for packages, complex types and package-level properties
 * and operations.
 */
package com.syvilia.slang.expressions.scoping;

import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Type;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.resource.impl.DefaultResourceDescriptionStrategy;
import org.eclipse.xtext.util.IAcceptor;

public class ExpressionsResourceDescriptionStrategy extends DefaultResourceDescriptionStrategy {

	@Override
	public boolean createEObjectDescriptions(EObject eObject, IAcceptor<IEObjectDescription> acceptor) {
		if (isVisible(eObject))
			super.createEObjectDescriptions(eObject, acceptor);

		if (
			   eObject instanceof com.syvilia.base.types.Package
			|| eObject instanceof ComplexType
			|| (	eObject.eContainer() instanceof com.syvilia.base.types.Package 
					&& (eObject instanceof Property
					|| eObject instanceof Operation))
			)
			return true;

		return false;
	}
	
	protected boolean isVisible(EObject eObject) {
		if (eObject.eContainer() instanceof ComplexType) {
			return eObject instanceof Type;
		} else
			return true;
	}
}
