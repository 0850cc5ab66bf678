package com.syvilia.slang.simulation;

import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Package;
import com.syvilia.sct.model.sruntime.CompositeSlot;

import org.eclipse.xtext.EcoreUtil2;

/**
 * The runtime instance of a complex type: its members are the type's features and those of its
 * super types; names it does not hold resolve in the package that declares the type.
 */
public class ComplexTypeInstance extends SlangInstance {

	protected ComplexType type;

	public void setUp(CompositeSlot instance, ComplexType type, IInterpreter.Context context, IInterpreterFactory factory) {
		super.setUp(instance, context, factory);
		this.type = type;
	}

	@Override
	public Package declarationPackage() {
		return EcoreUtil2.getContainerOfType(type, Package.class);
	}

	@Override
	public Iterable<Declaration> declarations() {
		return type.getAllFeatures();
	}
}
