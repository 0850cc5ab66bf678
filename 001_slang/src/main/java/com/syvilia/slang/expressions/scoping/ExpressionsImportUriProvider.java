package com.syvilia.slang.expressions.scoping;

import com.google.inject.Inject;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper.PackageImport;

import java.util.LinkedHashSet;
import java.util.Optional;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The URIs of the files that hold the packages a resource's package imports.
 */
public class ExpressionsImportUriProvider {

	@Inject
	protected IPackageImport2URIMapper mapper;

	/**
	 * Each import of the resource's package that the mapper knows, in import order; a file that does
	 * not exist is left out.
	 */
	public LinkedHashSet<URI> getImportedUris(Resource context) {
		LinkedHashSet<URI> uris = new LinkedHashSet<>();
		Package pkg = (Package) EcoreUtil.getObjectByType(context.getContents(), TypesPackage.Literals.PACKAGE);
		if (pkg != null) {
			for (String name : pkg.getImports()) {
				Optional<PackageImport> packageImport = mapper.findPackageImport(context, name);
				if (packageImport.isPresent() && getConverter(context).exists(packageImport.get().getFileURI(), null)) {
					uris.add(packageImport.get().getFileURI());
				}
			}
		}
		return uris;
	}

	protected URIConverter getConverter(Resource context) {
		return context.getResourceSet().getURIConverter();
	}
}
