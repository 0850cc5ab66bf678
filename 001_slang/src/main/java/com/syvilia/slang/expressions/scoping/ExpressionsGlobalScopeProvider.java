/*
 * Builds a file's global scope from the inside out. The type system's types of the requested kind
 * form the outermost parent, the library scope's elements are layered on top of them, and then one
 * lazy scope is added for each imported file. Last, an ImportScope lets imported package members
 * be found by simple name. Lookups try the innermost layer first, so a name in an imported file
 * hides a library or type-system element with the same name.
 */
package com.syvilia.slang.expressions.scoping;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.syvilia.base.expressions.scoping.AbstractLibraryGlobalScopeProvider;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.base.types.typesystem.ITypeSystem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.naming.IQualifiedNameConverter;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.resource.IResourceDescriptions;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.ImportNormalizer;
import org.eclipse.xtext.scoping.impl.ImportScope;
import org.eclipse.xtext.scoping.impl.ImportUriGlobalScopeProvider;
import org.eclipse.xtext.scoping.impl.SimpleScope;

/**
 * The global scope of a Slang file: the packages it imports, over the bundled libraries, over the
 * types of the type system. An imported package's members are also visible by their simple names.
 */
public class ExpressionsGlobalScopeProvider extends ImportUriGlobalScopeProvider {

	@Inject
	protected ITypeSystem typeSystem;

	@Inject
	private ExpressionsImportUriProvider importUriProvider;

	@Inject
	private AbstractLibraryGlobalScopeProvider libraryScopeProvider;

	@Inject
	private IQualifiedNameConverter qualifiedNameConverter;

	/**
	 * Takes the import list from the package's import names through the injected provider, rather
	 * than from the parent class's default importURI lookup.
	 */
	@Override
	protected LinkedHashSet<URI> getImportedUris(Resource resource) {
		return importUriProvider.getImportedUris(resource);
	}

	@Override
	public IScope getScope(Resource context, EReference reference, Predicate<IEObjectDescription> filter) {
		EClass type = reference.getEReferenceType();
		boolean ignoreCase = isIgnoreCase(reference);
		// Keeps only the type-system types that are instances of the reference's target class. The
		// filter is applied to them here, while the library provider applies it to the libraries
		// itself.
		Iterable<IEObjectDescription> types = Scopes.scopedElementsFor(Iterables.filter(typeSystem.getTypes(), type::isInstance));
		IScope scope = new SimpleScope(filter != null ? Iterables.filter(types, filter) : types, ignoreCase);
		// The library elements are copied into a SimpleScope whose parent is the type scope.
		scope = new SimpleScope(scope, libraryScopeProvider.getScope(context, reference, filter).getAllElements(), ignoreCase);
		LinkedHashSet<URI> importedUris = getImportedUris(context);
		IResourceDescriptions descriptions = getResourceDescriptions(context, importedUris);
		List<URI> uris = new ArrayList<>(importedUris);
		// Wraps from the last import to the first, so the first import ends up innermost and wins.
		// If 'a' and 'b' both declare Point and a file imports a then b, Point resolves to a's
		// declaration.
		for (int i = uris.size() - 1; i >= 0; i--) {
			scope = createLazyResourceScope(scope, uris.get(i), descriptions, type, filter, ignoreCase);
		}
		List<ImportNormalizer> imports = new ArrayList<>();
		// Takes the first Package among the resource's root contents, as the import URI provider
		// does; a resource without one gets no simple-name imports.
		Package pkg = (Package) EcoreUtil.getObjectByType(context.getContents(), TypesPackage.Literals.PACKAGE);
		if (pkg != null) {
			for (String name : pkg.getImports()) {
				imports.add(new ImportNormalizer(qualifiedNameConverter.toQualifiedName(name), true, ignoreCase));
			}
		}
		// With no import names the plain scope is returned. Otherwise each name becomes a wildcard
		// normalizer, so with 'import a' the simple name 'Point' is also tried as 'a.Point'.
		return imports.isEmpty() ? scope : new ImportScope(imports, scope, null, type, ignoreCase);
	}
}
