/*
 * Stand-in for the Eclipse host: finds the workspace file of an EMF resource. The projects are the
 * folders registered in EcorePlugin's platform resource map, under the names they are registered by.
 */
package org.eclipse.emf.workspace.util;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;

public class WorkspaceSynchronizer {

	/**
	 * The file of a resource loaded by a platform:/resource URI of a registered project, else null.
	 */
	public static IFile getFile(Resource resource) {
		URI uri = resource.getURI();
		// Any URI that is not platform:/resource gives null in this stub, while Eclipse's version
		// also maps file URIs that lie inside the workspace.
		if (!uri.isPlatformResource()) {
			return null;
		}
		String projectName = uri.segment(1);
		URI projectLocation = EcorePlugin.getPlatformResourceMap().get(projectName);
		// An unregistered project gives null here, while Eclipse returns a file handle for any
		// platform resource path, whether it exists or not.
		if (projectLocation == null) {
			return null;
		}
		File projectFolder = new File(projectLocation.toFileString());
		Project project = new Project(projectFolder, projectName);
		return new FileResource(new File(projectFolder, String.join(File.separator, uri.segmentsList().subList(2, uri.segmentCount()))), project);
	}

	private static class FileResource implements IFile {

		protected final File file;
		protected final Project project;

		FileResource(File file, Project project) {
			this.file = file;
			this.project = project;
		}

		@Override
		public String getName() {
			return file.getName();
		}

		@Override
		public IPath getFullPath() {
			Project owner = (Project) getProject();
			return new Path("/" + owner.getName()).append(owner.file.toURI().relativize(file.toURI()).getPath());
		}

		@Override
		public IProject getProject() {
			return project;
		}
	}

	private static class Project extends FileResource implements IProject {

		private final String name;

		Project(File folder, String name) {
			super(folder, null);
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public IProject getProject() {
			return this;
		}

		@Override
		public void accept(IResourceVisitor visitor) throws CoreException {
			accept(file, visitor);
		}

		private void accept(File current, IResourceVisitor visitor) throws CoreException {
			IResource resource = current.equals(file) ? this : new FileResource(current, this);
			File[] members = current.listFiles();
			if (visitor.visit(resource) && members != null) {
				for (File member : members) {
					accept(member, visitor);
				}
			}
		}
	}
}
