/* Stand-in for the Eclipse host: the shared editing domains, one per id, each with a plain resource set. */
package org.eclipse.emf.transaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public interface TransactionalEditingDomain {

	ResourceSet getResourceSet();

	public interface Registry {

		Registry INSTANCE = new Registry() {

			private final Map<String, TransactionalEditingDomain> domains = new ConcurrentHashMap<>();

			@Override
			public TransactionalEditingDomain getEditingDomain(String id) {
				return domains.computeIfAbsent(id, key -> {
					ResourceSet resourceSet = new ResourceSetImpl();
					return () -> resourceSet;
				});
			}
		};

		TransactionalEditingDomain getEditingDomain(String id);
	}
}
