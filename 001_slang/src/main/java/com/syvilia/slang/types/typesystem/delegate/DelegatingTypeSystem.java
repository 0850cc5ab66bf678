package com.syvilia.slang.types.typesystem.delegate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.typesystem.GenericTypeSystem;
import com.syvilia.base.types.typesystem.ITypeSystem;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Forwards to the type system of the model element set as context. The generic type system is the
 * only one there is, so every context is served by it.
 */
@Singleton
public class DelegatingTypeSystem implements ITypeSystem {

	@Inject
	private GenericTypeSystem genericTypeSystem;

	private EObject context;

	public void setContext(EObject context) {
		this.context = context;
	}

	public EObject getContext() {
		return context;
	}

	protected ITypeSystem getDelegate() {
		return genericTypeSystem;
	}

	@Override
	public Type getType(String name) {
		return getDelegate().getType(name);
	}

	@Override
	public List<Type> getTypes() {
		return getDelegate().getTypes();
	}

	@Override
	public boolean isSame(Type type1, Type type2) {
		return getDelegate().isSame(type1, type2);
	}

	@Override
	public boolean isSuperType(Type subtype, Type supertype) {
		return getDelegate().isSuperType(subtype, supertype);
	}

	@Override
	public boolean isVoid(Type type) {
		return getDelegate().isVoid(type);
	}
}
