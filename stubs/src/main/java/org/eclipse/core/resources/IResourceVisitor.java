/* Stand-in for the Eclipse host: visits workspace resources. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceVisitor {

	boolean visit(IResource resource) throws CoreException;
}
