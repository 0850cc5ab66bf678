/*
 * Runtime instance of a package: setUp passes slot, context and factory on to SlangInstance and
 * keeps the package, which serves as the declaration package and whose direct members are the
 * instance's declarations.
 */
package com.syvilia.slang.simulation;

import com.syvilia.base.expressions.interpreter.base.IInterpreter;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Package;
import com.syvilia.sct.model.sruntime.CompositeSlot;

/**
 * The runtime instance of a package: its members are the package's declarations.
 */
public class PackageInstance extends SlangInstance {

	protected Package pkg;

	public void setUp(CompositeSlot instance, Package pkg, IInterpreter.Context context, IInterpreterFactory factory) {
		super.setUp(instance, context, factory);
		this.pkg = pkg;
	}

	@Override
	public Package declarationPackage() {
		return pkg;
	}

	@Override
	public Iterable<Declaration> declarations() {
		return pkg.getMember();
	}
}
