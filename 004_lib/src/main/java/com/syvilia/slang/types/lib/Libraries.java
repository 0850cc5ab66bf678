/*
 * Looks up a named declaration in four library model files, which are loaded into one shared EMF
 * resource set on the first lookup and then kept for later lookups.
 */
package com.syvilia.slang.types.lib;

import com.google.common.base.Objects;
import com.google.common.collect.Iterators;
import com.google.inject.Singleton;
import com.syvilia.base.types.Declaration;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;

@Singleton
public class Libraries {

	public static final URI CORE_LIB = URI.createURI("platform:/plugin/com.syvilia.sct.types.lib/lib/core.slang");

	public static final URI SCTUNIT_LIB = URI.createURI("platform:/plugin/com.syvilia.sct.types.lib/lib/sctunit.slang");

	public static final URI RINGBUFFER_LIB = URI
			.createURI("platform:/plugin/com.syvilia.sct.types.lib/lib/ringbuffer.slang");

	public static final URI SCT_LIB = URI.createURI("platform:/plugin/com.syvilia.sct.types.lib/lib/sct.slang");

	/**
	 * Stays empty until the first call to getDeclaration, which treats that emptiness as the
	 * signal to load.
	 */
	private ResourceSet set;

	public Libraries() {
		set = new ResourceSetImpl();
	}

	/**
	 * Passing true makes getResource load each file, and resolveAll then resolves proxies across
	 * all four, so later scans see linked elements.
	 */
	protected void load() {
		set.getResource(CORE_LIB, true);
		set.getResource(SCTUNIT_LIB, true);
		set.getResource(RINGBUFFER_LIB, true);
		set.getResource(SCT_LIB, true);
		EcoreUtil.resolveAll(set);
	}

	public <T extends Declaration> T getDeclaration(Class<T> type, final String name) {
		// the libraries are loaded lazily on the first lookup
		boolean _isEmpty = IteratorExtensions.isEmpty(this.set.getAllContents());
		if (_isEmpty) {
			this.load();
		}
		final Functions.Function1<T, Boolean> _function = new Functions.Function1<T, Boolean>() {
			@Override
			public Boolean apply(final T it) {
				String _name = it.getName();
				return Objects.equal(_name, name);
			}
		};
		// Elements are visited resource by resource in load order and depth-first within each, so
		// with duplicate names the first match wins; findFirst returns null if nothing matches.
		return IteratorExtensions.<T>findFirst(Iterators.<T>filter(this.set.getAllContents(), type), _function);
	}
}
