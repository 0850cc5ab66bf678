/* Stand-in for the Eclipse host: a file or folder of the workspace (the members the project calls). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {

	String getName();

	/** The path in the workspace: the project's name, then the path inside the project. */
	IPath getFullPath();

	IProject getProject();
}
