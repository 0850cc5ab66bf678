/*
 * Checks that the module of SlangDeclarationsForStatechartsModuleProvider, combined with
 * SlangRuntimeModule, binds the set named MULTI_MAPPINGS to exactly one SlangImport2URIMapper.
 * With a loaded .slang file as context, the mapper must resolve slang.core, sctunit and slang.sct
 * to the library URIs in Libraries. The file's own package must resolve to the file's URI, and an
 * unknown name to an empty Optional.
 */
package com.syvilia.slang.sct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;
import com.syvilia.base.types.scoping.IPackageImport2URIMapper;
import com.syvilia.slang.SlangRuntimeModule;
import com.syvilia.slang.SlangStandaloneSetup;
import com.syvilia.slang.scoping.SlangImport2URIMapper;
import com.syvilia.slang.types.lib.Libraries;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.xtext.resource.XtextResourceSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SlangDeclarationsForStatechartsModuleProviderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void offersSlangPackagesAsImports() throws Exception {
		// doSetup performs the EMF registration for Slang, which Guice.createInjector alone does
		// not do, so that the .slang file below can be loaded.
		SlangStandaloneSetup.doSetup();
		Injector injector = Guice.createInjector(
				Modules.combine(new SlangRuntimeModule(), new SlangDeclarationsForStatechartsModuleProvider().getModule()));
		Set<IPackageImport2URIMapper> mappers = injector.getInstance(
				Key.get(new TypeLiteral<Set<IPackageImport2URIMapper>>() { }, Names.named("MULTI_MAPPINGS")));
		assertEquals(1, mappers.size());
		IPackageImport2URIMapper mapper = mappers.iterator().next();
		assertTrue(mapper instanceof SlangImport2URIMapper);

		File lamps = folder.newFile("lamps.slang");
		Files.writeString(lamps.toPath(), "package lamps  var brightness : integer = 4");
		XtextResourceSet resourceSet = injector.getInstance(XtextResourceSet.class);
		Resource context = resourceSet.getResource(URI.createFileURI(lamps.getAbsolutePath()), true);

		assertEquals(Libraries.CORE_LIB, mapper.findPackageImport(context, "slang.core").get().getFileURI());
		assertEquals(Libraries.SCTUNIT_LIB, mapper.findPackageImport(context, "sctunit").get().getFileURI());
		assertEquals(Libraries.SCT_LIB, mapper.findPackageImport(context, "slang.sct").get().getFileURI());
		// The package declared by the context file itself resolves to that file's URI.
		assertEquals(context.getURI(), mapper.findPackageImport(context, "lamps").get().getFileURI());
		assertEquals(Optional.empty(), mapper.findPackageImport(context, "nothing.here"));
	}
}
