/*
 * Maps an import name to a package import record holding a URI, drawing on three bundled libraries
 * and every package exported by an indexed resource with the slang extension. The whole set is
 * rebuilt from the resource index on every lookup and nothing is cached, so newly indexed files
 * appear on the next call.
 */
package com.syvilia.slang.scoping;

import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.slang.types.lib.Libraries;

import java.util.Optional;
import java.util.Set;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.resource.IResourceDescription;
import org.eclipse.xtext.resource.impl.ResourceDescriptionsProvider;

/**
 * <p>
 * The mapper maps package imports to the URIs of the Slang libraries and of
 * the packages exported by .slang resources.
 * </p>
 * 
 */
@Singleton
public class SlangImport2URIMapper implements IPackageImport2URIMapper {

	@Inject
	private ResourceDescriptionsProvider provider;

	@Override
	public Optional<PackageImport> findPackageImport(Resource context, String packageImport) {
		Set<PackageImport> allImports = getAllImports(context);
		for (PackageImport currentImport : allImports) {
			// Exact, case-sensitive match; if several entries share the name, which one is
			// returned depends on the hash set's iteration order.
			if (currentImport.getName().equals(packageImport)) {
				return Optional.of(currentImport);
			}
		}
		return Optional.empty();
	}

	public Set<PackageImport> getAllImports(Resource context) {
		Set<PackageImport> result = Sets.newHashSet();
		// The three bundled libraries are always present, each with its name given twice and its
		// library URI.
		result.add(new PackageImport("sctunit", Libraries.SCTUNIT_LIB, "sctunit"));
		result.add(new PackageImport("slang.core", Libraries.CORE_LIB, "slang.core"));
		result.add(new PackageImport("slang.sct", Libraries.SCT_LIB, "slang.sct"));
		Iterable<IResourceDescription> descriptions = provider.getResourceDescriptions(context)
				.getAllResourceDescriptions();
		for (IResourceDescription currentDescription : descriptions) {
			// Only resources with the slang extension contribute; a URI without an extension gives
			// null and fails this check. Each exported package maps to its whole resource URI.
			if ("slang".equals(currentDescription.getURI().fileExtension())) {
				Iterable<IEObjectDescription> exportedObjectsByType = currentDescription
						.getExportedObjectsByType(TypesPackage.Literals.PACKAGE);
				for (IEObjectDescription currentType : exportedObjectsByType) {
					result.add(new PackageImport(currentType.getQualifiedName().toString(),
							currentDescription.getURI(), currentType.getQualifiedName().toString()));
				}
			}
		}
		return result;
	}

}
