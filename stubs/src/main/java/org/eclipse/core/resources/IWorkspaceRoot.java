/* Stand-in for the Eclipse host: the root folder of the workspace. */
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IResource {
}
