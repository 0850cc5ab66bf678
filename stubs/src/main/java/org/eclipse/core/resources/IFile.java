/* Stand-in for the Eclipse host: a file of the workspace. */
package org.eclipse.core.resources;

public interface IFile extends IResource {
}
