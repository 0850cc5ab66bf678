/* Stand-in for the host tool: the one type system there is, with its built-in types in one resource. */
package com.syvilia.base.types.typesystem;

import com.google.inject.Singleton;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.PrimitiveType;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeAlias;
import com.syvilia.base.types.TypeParameter;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.TypesFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

@Singleton
public class GenericTypeSystem implements ITypeSystem {

	private final Resource resource = new ResourceImpl(URI.createURI("typesystem:/generic"));

	public GenericTypeSystem() {
		for (String name : new String[] { INTEGER, REAL, BOOLEAN, STRING, VOID, ANY, NULL }) {
			PrimitiveType type = TypesFactory.eINSTANCE.createPrimitiveType();
			type.setName(name);
			resource.getContents().add(type);
		}
		ComplexType array = TypesFactory.eINSTANCE.createComplexType();
		array.setName(ARRAY);
		TypeParameter elementType = TypesFactory.eINSTANCE.createTypeParameter();
		elementType.setName("T");
		array.getTypeParameters().add(elementType);
		resource.getContents().add(array);
	}

	@Override
	public Type getType(String name) {
		for (EObject type : resource.getContents()) {
			if (name.equals(((Type) type).getName())) {
				return (Type) type;
			}
		}
		return null;
	}

	@Override
	public List<Type> getTypes() {
		List<Type> types = new ArrayList<>();
		resource.getContents().forEach(type -> types.add((Type) type));
		return types;
	}

	@Override
	public boolean isSame(Type type1, Type type2) {
		return type1 != null && resolve(type1) == resolve(type2);
	}

	/**
	 * A type is a super type of itself; any is the super type of all types, real of integer, and
	 * null is a sub type of every type except void and the primitive value types.
	 */
	@Override
	public boolean isSuperType(Type subtype, Type supertype) {
		Type sub = resolve(subtype);
		Type sup = resolve(supertype);
		if (sub == null || sup == null) {
			return false;
		}
		if (sub == sup || sup == getType(ANY)) {
			return true;
		}
		if (sub == getType(NULL)) {
			return !(sup instanceof PrimitiveType) || sup == getType(STRING);
		}
		if (sub == getType(INTEGER) && sup == getType(REAL)) {
			return true;
		}
		return sub instanceof ComplexType && superTypes((ComplexType) sub, new HashSet<>()).contains(sup);
	}

	@Override
	public boolean isVoid(Type type) {
		return isSame(type, getType(VOID));
	}

	protected Set<Type> superTypes(ComplexType type, Set<Type> result) {
		for (TypeSpecifier specifier : type.getSuperTypes()) {
			Type superType = resolve(specifier.getType());
			if (superType != null && result.add(superType) && superType instanceof ComplexType) {
				superTypes((ComplexType) superType, result);
			}
		}
		return result;
	}

	/**
	 * A type alias stands for the type it names.
	 */
	protected Type resolve(Type type) {
		Set<Type> seen = new HashSet<>();
		while (type instanceof TypeAlias && seen.add(type)) {
			type = ((TypeAlias) type).getType();
		}
		return type;
	}
}
