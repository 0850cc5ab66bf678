/*
 * Supplies a Guice module that adds SlangImport2URIMapper to the set of IPackageImport2URIMapper
 * bindings named "MULTI_MAPPINGS", so any injector built with it can receive that mapper alongside
 * others in the set.
 */
package com.syvilia.slang.sct;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.sct.domain.extension.IModuleProvider;
import com.syvilia.slang.scoping.SlangImport2URIMapper;

public class SlangDeclarationsForStatechartsModuleProvider implements IModuleProvider {

	@Override
	public Module getModule(String... options) throws IllegalArgumentException {
		return new Module() {
			@Override
			public void configure(Binder binder) {
				// The named set binder lets several modules add to one set.
				Multibinder<IPackageImport2URIMapper> setBinder = Multibinder.newSetBinder(binder, IPackageImport2URIMapper.class, Names.named("MULTI_MAPPINGS"));
				setBinder.addBinding().to(SlangImport2URIMapper.class);
			}

		};
	}

}
