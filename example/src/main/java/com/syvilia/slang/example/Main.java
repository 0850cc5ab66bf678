/*
 * Command-line host with four commands that take file paths. check prints errors and warnings and
 * exits with 1 if there is an error. format prints the first file's first root, serialized with
 * formatting. imports lists, sorted, every import that the MULTI_MAPPINGS mappers offer for the
 * first file. run starts a session on the first file's package and then answers call, raise, set,
 * show and quit read from standard input. Each command builds its own injector and loads its files
 * through load.
 */
package com.syvilia.slang.example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;
import com.syvilia.base.types.Enumerator;
import com.syvilia.base.types.Package;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper.PackageImport;
import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionEvent;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ReferenceSlot;
import com.syvilia.slang.SlangRuntimeModule;
import com.syvilia.slang.SlangStandaloneSetup;
import com.syvilia.slang.sct.SlangDeclarationsForStatechartsModuleProvider;
import com.syvilia.slang.simulation.SlangInterpreter;
import com.syvilia.slang.simulation.SlangSessionDebugger;
import com.syvilia.slang.simulation.SlangSimulationModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.diagnostics.Severity;
import org.eclipse.xtext.resource.SaveOptions;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.eclipse.xtext.serializer.ISerializer;
import org.eclipse.xtext.util.CancelIndicator;
import org.eclipse.xtext.validation.CheckMode;
import org.eclipse.xtext.validation.IResourceValidator;
import org.eclipse.xtext.validation.Issue;

/**
 * The host's part: loads Slang files the way the IDE does, as platform:/resource/FOLDER/FILE with
 * each file's folder registered as a project, and runs the jobs of the plug-ins on them.
 */
public class Main {

	public static void main(String[] args) throws Exception {
		// A command and at least one file are required; usage errors exit with 2.
		if (args.length < 2) {
			System.err.println("usage: check FILE... | format FILE | imports FILE... | run FILE...");
			System.exit(2);
		}
		List<String> files = Arrays.asList(args).subList(1, args.length);
		switch (args[0]) {
		case "check":
			// check gives the exit code itself, so the break is never reached.
			System.exit(check(files));
			break;
		case "format":
			// Only the first file is loaded and formatted; any others are ignored.
			format(files.get(0));
			break;
		case "imports":
			imports(files);
			break;
		case "run":
			run(files);
			break;
		default:
			System.err.println("unknown command " + args[0]);
			System.exit(2);
		}
	}

	/**
	 * Maps each file's parent folder to a platform project of the same name and loads the file by
	 * platform URI into one resource set; two folders with the same name but different paths share
	 * one key, so the later mapping replaces the earlier.
	 */
	private static List<Resource> load(Injector injector, List<String> files) {
		XtextResourceSet resourceSet = injector.getInstance(XtextResourceSet.class);
		List<Resource> resources = new ArrayList<>();
		for (String file : files) {
			File folder = new File(file).getAbsoluteFile().getParentFile();
			EcorePlugin.getPlatformResourceMap().put(folder.getName(), URI.createFileURI(folder.getPath() + File.separator));
			resources.add(resourceSet.getResource(URI.createPlatformResourceURI(folder.getName() + "/" + new File(file).getName(), true), true));
		}
		return resources;
	}

	/** Prints each issue as "SEVERITY file:line: message"; 1 when there is an error. */
	private static int check(List<String> files) {
		Injector injector = new SlangStandaloneSetup().createInjectorAndDoEMFRegistration();
		List<Resource> resources = load(injector, files);
		int result = 0;
		// The index pairs each resource with the path as given, which is printed with its issues.
		for (int i = 0; i < files.size(); i++) {
			for (Issue issue : injector.getInstance(IResourceValidator.class).validate(resources.get(i), CheckMode.ALL, CancelIndicator.NullImpl)) {
				// Issues of other severities are neither printed nor counted; a warning is printed
				// but leaves the result at 0.
				if (issue.getSeverity() == Severity.ERROR || issue.getSeverity() == Severity.WARNING) {
					System.out.println(issue.getSeverity() + " " + files.get(i) + ":" + issue.getLineNumber() + ": " + issue.getMessage());
				}
				if (issue.getSeverity() == Severity.ERROR) {
					result = 1;
				}
			}
		}
		return result;
	}

	private static void format(String file) {
		Injector injector = new SlangStandaloneSetup().createInjectorAndDoEMFRegistration();
		Resource resource = load(injector, List.of(file)).get(0);
		System.out.println(injector.getInstance(ISerializer.class).serialize(resource.getContents().get(0),
				SaveOptions.newBuilder().format().getOptions()));
	}

	/** Every import that the mappers of the set named MULTI_MAPPINGS offer, with its file. */
	private static void imports(List<String> files) {
		// Combines the runtime module with the statechart module, as its test does, so that the
		// MULTI_MAPPINGS set is bound.
		Injector injector = new SlangStandaloneSetup() {
			@Override
			public Injector createInjector() {
				return Guice.createInjector(Modules.combine(new SlangRuntimeModule(),
						new SlangDeclarationsForStatechartsModuleProvider().getModule()));
			}
		}.createInjectorAndDoEMFRegistration();
		Resource context = load(injector, files).get(0);
		// The TreeSet sorts the lines and drops repeats, so an import offered twice with the same
		// file is printed once.
		Set<String> lines = new TreeSet<>();
		for (IPackageImport2URIMapper mapper : injector.getInstance(
				Key.get(new TypeLiteral<Set<IPackageImport2URIMapper>>() { }, Names.named("MULTI_MAPPINGS")))) {
			for (PackageImport packageImport : mapper.getAllImports(context)) {
				lines.add(packageImport.getName() + " " + packageImport.getFileURI());
			}
		}
		lines.forEach(System.out::println);
	}

	/**
	 * Starts a session on the first file's package, prints the heap, then answers the commands read
	 * from standard input.
	 */
	private static void run(List<String> files) throws Exception {
		Injector injector = new SlangStandaloneSetup() {
			@Override
			public Injector createInjector() {
				return Guice.createInjector(new SlangSimulationModule());
			}
		}.createInjectorAndDoEMFRegistration();
		// The first file's first root is taken as the package to run; other files are only loaded
		// into the same set.
		Package pkg = (Package) load(injector, files).get(0).getContents().get(0);
		SlangSessionDebugger debugger = new SlangSessionDebugger(pkg);
		injector.injectMembers(debugger);
		SlangInterpreter interpreter = injector.getInstance(SlangInterpreter.class);
		debugger.start();
		print(interpreter.getHeap(), "");
		CompositeSlot pkgSlot = interpreter.getHeap();
		// The package slot is nested one level per segment of the dotted name, so package a.b is
		// found at heap, a, b.
		for (String segment : pkg.getName().split("\\.")) {
			pkgSlot = (CompositeSlot) slot(pkgSlot, segment);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			// A blank line splits into a single empty word and lands in the "" case.
			String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
				case "call":
					// The command word and the operation name are skipped; every further word
					// becomes an argument through value.
					Object[] arguments = Arrays.stream(words).skip(2).map(Main::value).toArray();
					System.out.println(interpreter.invokeOperation(pkgSlot, words[1], arguments));
					break;
				case "raise":
					// The event's value is optional; without a third word null is passed.
					interpreter.raise(slot(pkgSlot, words[1]), words.length > 2 ? value(words[2]) : null);
					break;
				case "set":
					interpreter.set(slot(pkgSlot, words[1]), value(words[2]));
					break;
				case "show":
					print(interpreter.getHeap(), "");
					break;
				case "quit":
					return;
				case "":
					break;
				default:
					System.out.println("unknown command " + words[0]);
				}
			} catch (RuntimeException e) {
				// A failing command, such as an unknown name or a set without a value, prints its
				// message and the loop reads the next line.
				System.out.println("error: " + e.getMessage());
			}
		}
	}

	/**
	 * Throws IllegalArgumentException, a RuntimeException, so an unknown name reaches the command
	 * loop's handler.
	 */
	private static ExecutionSlot slot(CompositeSlot parent, String name) {
		return parent.getSlots().stream().filter(slot -> name.equals(slot.getName())).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("unknown name " + name));
	}

	/**
	 * Tries boolean, then Long, then Double, else keeps the word: "3" gives 3L, "2.5" gives 2.5,
	 * "1e3" gives 1000.0 and "on" stays the string "on".
	 */
	private static Object value(String word) {
		if (word.equals("true") || word.equals("false")) {
			return Boolean.valueOf(word);
		}
		try {
			return Long.valueOf(word);
		} catch (NumberFormatException notLong) {
			try {
				return Double.valueOf(word);
			} catch (NumberFormatException notDouble) {
				return word;
			}
		}
	}

	private static void print(ExecutionSlot slot, String indent) {
		// A reference slot without a value of its own is printed as an arrow to the referenced
		// slot's name, not with that slot's contents.
		if (slot instanceof ReferenceSlot && slot.getValue() == null) {
			ExecutionSlot reference = ((ReferenceSlot) slot).getReference();
			System.out.println(indent + slot.getName() + " -> " + (reference != null ? reference.getName() : "null"));
		} else if (slot instanceof CompositeSlot) {
			System.out.println(indent + slot.getName());
			((CompositeSlot) slot).getSlots().forEach(child -> print(child, indent + "  "));
		} else {
			boolean raised = slot instanceof ExecutionEvent && ((ExecutionEvent) slot).isRaised();
			// Enumerators are printed by name, and raised events get a " (raised)" suffix.
			Object value = slot.getValue() instanceof Enumerator ? ((Enumerator) slot.getValue()).getName() : slot.getValue();
			System.out.println(indent + slot.getName() + " = " + value + (raised ? " (raised)" : ""));
		}
	}
}
