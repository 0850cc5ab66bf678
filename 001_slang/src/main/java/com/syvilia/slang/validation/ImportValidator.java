/*
 * Validates a package's import list. Repeated import names get warnings, and names the import
 * mapper cannot resolve against the package's resource get errors. Both checks mark the offending
 * entry by its index in the imports feature.
 */
package com.syvilia.slang.validation;

import com.google.inject.Inject;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;

import java.util.Optional;
import java.util.Set;

import org.eclipse.xtext.validation.Check;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Extension;

public class ImportValidator extends AbstractSlangValidator {

	@Inject @Extension 
	private IPackageImport2URIMapper packageImport2URIMapper;
	
	private final static String DUPLICATE_IMPORT_MSG = "Duplicate import '%s'.";
	public final static String DUPLICATE_IMPORT_CODE = "DuplicateImport";
	@Check
	public void checkDuplicateImport(com.syvilia.base.types.Package pkg) {
		Set<String> imports = CollectionLiterals.newHashSet();
		pkg.getImports().forEach(importName -> {
			// Set.add returns false on each repeat, so an import listed three times raises two
			// warnings.
			if (!imports.add(importName)) {
				// lastIndexOf places every warning on the last copy; for imports [a, b, a, a] both
				// warnings land on index 3.
				warning(String.format(DUPLICATE_IMPORT_MSG, importName), pkg, TypesPackage.Literals.PACKAGE__IMPORTS,
						pkg.getImports().lastIndexOf(importName), DUPLICATE_IMPORT_CODE);
			}
		});
	}
	
	private final static String IMPORT_NOT_RESOLVED_MSG = "Import '%s' cannot be resolved.";
	public final static String IMPORT_NOT_RESOLVED_CODE = "ImportNotResolved";
	@Check
	public void checkImportExists(com.syvilia.base.types.Package pkg) {
		// Each occurrence is looked up separately, so a name that is listed twice is resolved
		// twice.
		pkg.getImports().forEach(importName -> {
			Optional<IPackageImport2URIMapper.PackageImport> pkgImport = packageImport2URIMapper
					.findPackageImport(pkg.eResource(), importName);
			if (!pkgImport.isPresent()) {
				// indexOf points at the first copy, so an unresolved name listed twice gets two
				// errors on the same first entry.
				error(String.format(IMPORT_NOT_RESOLVED_MSG, importName), pkg, TypesPackage.Literals.PACKAGE__IMPORTS,
						pkg.getImports().indexOf(importName), IMPORT_NOT_RESOLVED_CODE);
			}
		});
	}
	
}
