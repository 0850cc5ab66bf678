/* Stand-in for the Eclipse host: a project of the workspace. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProject extends IResource {

	/** Visits the project and, while the visitor returns true, the members of each folder. */
	void accept(IResourceVisitor visitor) throws CoreException;
}
