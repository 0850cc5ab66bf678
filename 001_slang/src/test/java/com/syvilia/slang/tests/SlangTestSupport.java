package com.syvilia.slang.tests;

import com.google.inject.Injector;
import com.syvilia.slang.SlangStandaloneSetup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Loads Slang text the way the program does: through the injector of SlangStandaloneSetup, all
 * files of a test in one resource set.
 */
public abstract class SlangTestSupport {

	protected static final Injector INJECTOR = new SlangStandaloneSetup().createInjectorAndDoEMFRegistration();

	protected final XtextResourceSet resourceSet = INJECTOR.getInstance(XtextResourceSet.class);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the file into a fresh folder and loads it from there.
	 */
	protected Resource load(String fileName, String text) {
		try {
			File file = new File(folder.getRoot(), fileName);
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every issue of the resource as "SEVERITY line: message".
	 */
	protected List<String> issues(Resource resource) {
		return INJECTOR.getInstance(IResourceValidator.class).validate(resource, CheckMode.ALL, CancelIndicator.NullImpl)
				.stream().map(issue -> issue.getSeverity() + " " + issue.getLineNumber() + ": " + issue.getMessage())
				.collect(Collectors.toList());
	}
}
