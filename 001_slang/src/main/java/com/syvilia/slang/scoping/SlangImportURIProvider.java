/*
 * Supplies the URI converter for import URIs from the shared editing domain's resource set, found
 * by its identifier, rather than from the context resource, which is ignored.
 */
package com.syvilia.slang.scoping;

import com.syvilia.slang.expressions.scoping.ExpressionsImportUriProvider;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class SlangImportURIProvider extends ExpressionsImportUriProvider {
	
	private static final String DOMAIN_ID = "com.syvilia.sct.domain";

	@Override
	protected URIConverter getConverter(Resource context) {
		return TransactionalEditingDomain.Registry.INSTANCE.getEditingDomain(DOMAIN_ID).getResourceSet().getURIConverter();
	}

}
