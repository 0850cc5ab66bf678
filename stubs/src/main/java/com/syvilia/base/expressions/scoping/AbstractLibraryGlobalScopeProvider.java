/*
 * Stand-in for the host tool: a global scope over the objects that library resources export. The
 * libraries are loaded into the resource set of the resource being linked.
 */
package com.syvilia.base.expressions.scoping;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.impl.AbstractGlobalScopeProvider;
import org.eclipse.xtext.scoping.impl.SimpleScope;

public abstract class AbstractLibraryGlobalScopeProvider extends AbstractGlobalScopeProvider {

	@Inject
	private IResourceDescription.Manager descriptionManager;

	public abstract Set<URI> getLibraries(Resource context);

	@Override
	protected IScope getScope(Resource context, boolean ignoreCase, EClass type, Predicate<IEObjectDescription> filter) {
		List<IEObjectDescription> elements = new ArrayList<>();
		for (URI library : getLibraries(context)) {
			Resource resource = context.getResourceSet().getResource(library, true);
			Iterable<IEObjectDescription> exported = descriptionManager.getResourceDescription(resource)
					.getExportedObjectsByType(type);
			Iterables.addAll(elements, filter != null ? Iterables.filter(exported, filter) : exported);
		}
		return new SimpleScope(elements, ignoreCase);
	}
}
