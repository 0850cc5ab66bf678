/*
 * Resolves cross-references into other resources, reusing the expressions global scope while
 * adding two things: the type system gets the resource's package as its context, and resources
 * named by URI are loaded and described on demand. getScope must run before the lazy scope
 * methods, because it stores the context resource that getResourceDescription looks in. A resource
 * not yet in that resource set is loaded into the shared editing domain's resource set instead.
 */
package com.syvilia.slang.scoping;

import com.google.common.base.Predicate;
import com.google.inject.Inject;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.slang.expressions.scoping.ExpressionsGlobalScopeProvider;
import com.syvilia.slang.types.typesystem.delegate.DelegatingTypeSystem;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.xtext.resource.IDefaultResourceDescriptionStrategy;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.resource.IResourceServiceProvider;
import org.eclipse.xtext.resource.impl.DefaultResourceDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.impl.SelectableBasedScope;

@SuppressWarnings("restriction")
public class SlangGlobalScopeProvider extends ExpressionsGlobalScopeProvider {

	/**
	 * Identifier under which the shared transactional editing domain is registered; getResourceSet
	 * looks it up on each call.
	 */
	private static final String DOMAIN_ID = "com.syvilia.sct.domain";

	@Inject
	private IResourceServiceProvider.Registry serviceProviderRegistry;

	@Inject
	private IDefaultResourceDescriptionStrategy delegateStrategy;

	/**
	 * Set by each getScope call and read by getResourceDescription; holds only the most recent
	 * context.
	 */
	private Resource resource;

	@Override
	public IScope getScope(Resource context, EReference reference, Predicate<IEObjectDescription> filter) {
		resource = context;
		IScope superScope = super.getScope(context, reference, filter);
		// First top-level content object whose class is the types Package; when the resource holds
		// none, or the type system is not a DelegatingTypeSystem, its context is left as it was.
		EObject packageObject = (EObject) EcoreUtil.getObjectByType(context.getContents(), TypesPackage.Literals.PACKAGE);
		if (packageObject != null && typeSystem instanceof DelegatingTypeSystem) {
			((DelegatingTypeSystem) typeSystem).setContext(packageObject);
		}
		return superScope;
	}

	@Override
	protected IScope createLazyResourceScope(IScope parent, URI uri, IResourceDescriptions descriptions, EClass type,
			Predicate<IEObjectDescription> filter, boolean ignoreCase) {
		IResourceDescription description = getResourceDescription(uri);
		// A URI with no obtainable description gets the empty scope, which is not built on the
		// given parent scope.
		if (description == null) {
			return IScope.NULLSCOPE;
		}
		return SelectableBasedScope.createScope(parent, description, filter, type, ignoreCase);
	}

	protected IResourceDescription getResourceDescription(URI uri) {
		// Searches the context's own resource set first without loading; only on a miss does it
		// load the resource into the editing domain's set.
		Resource resource = this.resource.getResourceSet().getResource(uri, false);
		if (resource == null) {
			ResourceSet set = this.getResourceSet();
			resource = set.getResource(uri, true);
		}

		if (resource != null) {
			// A URI with no registered service provider is described with the injected default
			// strategy; one whose provider has no description manager yields null.
			IResourceServiceProvider serviceProvider = serviceProviderRegistry.getResourceServiceProvider(uri);
			if (serviceProvider == null) {
				return new DefaultResourceDescription(resource, delegateStrategy);
			} else {
				IResourceDescription.Manager resourceDescriptionManager = serviceProvider.getResourceDescriptionManager();
				if (resourceDescriptionManager == null) {
					return null;
				}
				return resourceDescriptionManager.getResourceDescription(resource);
			}
		}
		return null;
	}

	protected ResourceSet getResourceSet() {
		return TransactionalEditingDomain.Registry.INSTANCE.getEditingDomain(DOMAIN_ID).getResourceSet();
	}

}
