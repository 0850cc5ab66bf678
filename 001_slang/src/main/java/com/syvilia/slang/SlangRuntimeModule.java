/*
 * Tells the Slang runtime's Guice injector which implementations to use. Each bindX method returns
 * the class that is injected wherever the type in its return bound is asked for, and it overrides
 * or adds to the bindings of the generated parent module. Together the bindings wire up
 * import-based scoping, library scoping, the delegating type system and its inferrer, the
 * expressions value converter and the resource description strategy.
 */
package com.syvilia.slang;

import com.syvilia.base.expressions.conversion.ExpressionsValueConverterService;
import com.syvilia.base.expressions.scoping.AbstractLibraryGlobalScopeProvider;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.base.types.typesystem.ITypeSystem;
import com.syvilia.slang.expressions.inferrer.SlangExpressionsTypeInferrer;
import com.syvilia.slang.expressions.scoping.ExpressionsImportUriProvider;
import com.syvilia.slang.expressions.scoping.ExpressionsResourceDescriptionStrategy;
import com.syvilia.slang.scoping.SlangGlobalScopeProvider;
import com.syvilia.slang.scoping.SlangImport2URIMapper;
import com.syvilia.slang.scoping.SlangImportURIProvider;
import com.syvilia.slang.scoping.SlangLibraryScopeProvider;
import com.syvilia.slang.types.typesystem.delegate.DelegatingTypeSystem;

import org.eclipse.xtext.conversion.IValueConverterService;
import org.eclipse.xtext.resource.IDefaultResourceDescriptionStrategy;
import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.resource.impl.ResourceSetBasedResourceDescriptions;
import org.eclipse.xtext.scoping.IGlobalScopeProvider;

import com.google.inject.Binder;

/**
 * Use this class to register components to be used at runtime / without the Equinox extension registry.
 */
public class SlangRuntimeModule extends AbstractSlangRuntimeModule {

	/**
	 * Replaces the parent module's global scope provider, which is the component that resolves
	 * references reaching outside the current element's local scope.
	 */
	@Override
	public Class<? extends IGlobalScopeProvider> bindIGlobalScopeProvider() {
		return SlangGlobalScopeProvider.class;
	}

	/**
	 * ExpressionsGlobalScopeProvider injects this key to get the URIs a resource imports, so the
	 * class chosen here decides which files that scope reads.
	 */
	public Class<? extends ExpressionsImportUriProvider> bindExpressionsImportUriProvider() {
		return SlangImportURIProvider.class;
	}

	/**
	 * Injected into ExpressionsGlobalScopeProvider as the source of the bundled libraries'
	 * elements, which sit below the imported files and above the type system's types.
	 */
	public Class<? extends AbstractLibraryGlobalScopeProvider> bindAbstractLibraryGlobalScopeProvider() {
		return SlangLibraryScopeProvider.class;
	}

	/**
	 * ExpressionsImportUriProvider asks this mapper to turn each import name of a package into a
	 * file URI.
	 */
	public Class<? extends IPackageImport2URIMapper> bindIPackageImport2URIMapper() {
		return SlangImport2URIMapper.class;
	}

	public Class<? extends ITypeSystemInferrer> bindITypeSystemInferrer() {
		return SlangExpressionsTypeInferrer.class;
	}

	/**
	 * DelegatingTypeSystem is annotated as a singleton, so every component that injects
	 * ITypeSystem shares one instance and the context set on it.
	 */
	public Class<? extends ITypeSystem> bindITypeSystem() {
		return DelegatingTypeSystem.class;
	}

	public Class<? extends IDefaultResourceDescriptionStrategy> bindIDefaultResourceDescriptionStrategy() {
		return ExpressionsResourceDescriptionStrategy.class;
	}

	@Override
	public Class<? extends IValueConverterService> bindIValueConverterService() {
		return ExpressionsValueConverterService.class;
	}

	/**
	 * Bound by a bind method instead, so that a module extending this one can bind another
	 * implementation under the same key.
	 */
	@Override
	public void configureIResourceDescriptions(Binder binder) {
	}

	/**
	 * Takes the place of the binding that the empty configure method above no longer makes;
	 * descriptions then come from the resources of the current resource set.
	 */
	public Class<? extends IResourceDescriptions> bindIResourceDescriptions() {
		return ResourceSetBasedResourceDescriptions.class;
	}
}
