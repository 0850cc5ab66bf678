/* Stand-in for the host tool: maps the name of an imported package to the file that holds it. */
package com.syvilia.base.types.scoping;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public interface IPackageImport2URIMapper {

	Optional<PackageImport> findPackageImport(Resource context, String packageImport);

	Set<PackageImport> getAllImports(Resource context);

	public static class PackageImport {

		private final String name;
		private final URI fileURI;
		private final String namespace;

		public PackageImport(String name, URI fileURI, String namespace) {
			this.name = name;
			this.fileURI = fileURI;
			this.namespace = namespace;
		}

		public String getName() {
			return name;
		}

		public URI getFileURI() {
			return fileURI;
		}

		public String getNamespace() {
			return namespace;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof PackageImport)) {
				return false;
			}
			PackageImport other = (PackageImport) obj;
			return Objects.equals(name, other.name) && Objects.equals(fileURI, other.fileURI)
					&& Objects.equals(namespace, other.namespace);
		}

		@Override
		public int hashCode() {
			return Objects.hash(name, fileURI, namespace);
		}

		@Override
		public String toString() {
			return name + " -> " + fileURI;
		}
	}
}
