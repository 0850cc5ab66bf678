package com.syvilia.slang;

import com.google.inject.Injector;
import com.syvilia.base.base.BasePackage;
import com.syvilia.base.expressions.expressions.ExpressionsPackage;
import com.syvilia.base.types.TypesPackage;
import com.syvilia.slang.expressions.SlangExpressionsPackage;
import com.syvilia.slang.types.lib.Libraries;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.URIConverter;

/**
 * Initialization support for running Xtext languages without Equinox extension registry.
 */
public class SlangStandaloneSetup extends SlangStandaloneSetupGenerated {

	private static final String LIBRARY = "lib/core.slang";

	public static void doSetup() {
		new SlangStandaloneSetup().createInjectorAndDoEMFRegistration();
	}

	/**
	 * The generated setup registers only the metamodels that Xtext generates itself, so the
	 * imported ones are registered here; the bundled libraries are found on the classpath.
	 */
	@Override
	public Injector createInjectorAndDoEMFRegistration() {
		for (EPackage ePackage : new EPackage[] { BasePackage.eINSTANCE, TypesPackage.eINSTANCE,
				ExpressionsPackage.eINSTANCE, SlangExpressionsPackage.eINSTANCE }) {
			EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
		}
		String library = Libraries.class.getResource("/" + LIBRARY).toString();
		URIConverter.URI_MAP.put(Libraries.CORE_LIB.trimSegments(2).appendSegment(""),
				URI.createURI(library.substring(0, library.length() - LIBRARY.length())));
		return super.createInjectorAndDoEMFRegistration();
	}
}
