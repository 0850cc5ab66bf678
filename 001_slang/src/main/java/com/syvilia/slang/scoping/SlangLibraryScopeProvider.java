/*
 * Declares the core, sctunit and sct libraries as the library URIs for any context, which is
 * ignored; a fresh set is returned on each call.
 */
package com.syvilia.slang.scoping;

import com.google.common.collect.Sets;
import com.syvilia.base.expressions.scoping.AbstractLibraryGlobalScopeProvider;
import com.syvilia.slang.types.lib.Libraries;

import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class SlangLibraryScopeProvider extends AbstractLibraryGlobalScopeProvider {

	@Override
	public Set<URI> getLibraries(Resource context) {
		return Sets.newHashSet(Libraries.CORE_LIB, Libraries.SCTUNIT_LIB, Libraries.SCT_LIB);
	}

}
