/* Stand-in for the Eclipse host: the workspace. */
package org.eclipse.core.resources;

public interface IWorkspace {

	IWorkspaceRoot getRoot();
}
