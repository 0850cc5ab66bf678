/*
 * Base for simulation tests, with one injector for all tests and a resource set and interpreter
 * per test object. write stores a file in a "sim" folder mapped to the platform project "sim" and
 * loads it by platform URI. start resets the interpreter, runs a SlangSessionDebugger on the
 * resource's first root, which must be a Package, and returns the heap. slot finds a child slot by
 * name.
 */
package com.syvilia.slang.simulation;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.syvilia.base.types.Package;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.slang.SlangStandaloneSetup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs packages as the simulator does: files loaded as platform:/resource/sim/FILE from a folder
 * registered as project "sim", under SlangSimulationModule.
 */
public abstract class SimulationTestSupport {

	/**
	 * Overriding createInjector puts SlangSimulationModule in place of the default module, while
	 * createInjectorAndDoEMFRegistration still does the EMF registration.
	 */
	protected static final Injector INJECTOR = new SlangStandaloneSetup() {
		@Override
		public Injector createInjector() {
			return Guice.createInjector(new SlangSimulationModule());
		}
	}.createInjectorAndDoEMFRegistration();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected final XtextResourceSet resourceSet = INJECTOR.getInstance(XtextResourceSet.class);

	protected final SlangInterpreter interpreter = INJECTOR.getInstance(SlangInterpreter.class);

	protected Resource write(String fileName, String text) throws IOException {
		File project = new File(folder.getRoot(), "sim");
		project.mkdirs();
		// The project mapping has to exist before the platform URI is resolved, so every write
		// sets it again, always to the same folder.
		EcorePlugin.getPlatformResourceMap().put("sim", URI.createFileURI(project.getAbsolutePath() + "/"));
		Files.writeString(new File(project, fileName).toPath(), text);
		return resourceSet.getResource(URI.createPlatformResourceURI("sim/" + fileName, true), true);
	}

	/** Starts a session on the package of the file, as the simulator does. */
	protected CompositeSlot start(Resource resource) {
		interpreter.reset();
		SlangSessionDebugger debugger = new SlangSessionDebugger((Package) resource.getContents().get(0));
		// The debugger is created with new, so its injected members are filled in from the
		// injector before start.
		INJECTOR.injectMembers(debugger);
		debugger.start();
		return interpreter.getHeap();
	}

	protected static ExecutionSlot slot(CompositeSlot parent, String name) {
		// A missing name fails the test with an AssertionError that names the parent slot.
		return parent.getSlots().stream().filter(slot -> name.equals(slot.getName())).findFirst()
				.orElseThrow(() -> new AssertionError("no slot " + name + " in " + parent.getName()));
	}
}
