/*
 * Flags operations declared without a body inside a complex type that is not abstract. The error
 * is placed on the operation's name.
 */
package com.syvilia.slang.validation;

import com.syvilia.base.base.BasePackage;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Operation;

import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.validation.Check;

public class ComplexTypeValidator extends AbstractSlangValidator {

	private final static String TYPE_IS_NOT_ABSTRACT_MSG = "The abstract method '%s' can only be defined by an abstract type.";
	public final static String TYPE_IS_NOT_ABSTRACT_CODE = "TypeIsNotAbstract";


	@Check
	public void checkComplexTypeIsAbstract(Operation operation) {
		// A null implementation marks a bare declaration; operations with a body are not checked
		// any further.
		if (operation.getImplementation() == null) {
			ComplexType container = EcoreUtil2.getContainerOfType(operation, ComplexType.class);
			// An operation outside any complex type yields a null container and is not reported.
			if(container != null && !container.isAbstract())
				error(String.format(TYPE_IS_NOT_ABSTRACT_MSG, operation.getName()), operation,
						BasePackage.Literals.NAMED_ELEMENT__NAME, TYPE_IS_NOT_ABSTRACT_CODE);
		}
	}
}
