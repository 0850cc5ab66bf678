/* Stand-in for the host tool: the types that every Slang file can use and their relations. */
package com.syvilia.base.types.typesystem;

import com.google.inject.ImplementedBy;
import com.syvilia.base.types.Type;

import java.util.List;

@ImplementedBy(GenericTypeSystem.class)
public interface ITypeSystem {

	String INTEGER = "integer";
	String REAL = "real";
	String BOOLEAN = "boolean";
	String STRING = "string";
	String VOID = "void";
	String ANY = "any";
	String NULL = "null";
	String ARRAY = "array";

	Type getType(String name);

	List<Type> getTypes();

	boolean isSame(Type type1, Type type2);

	boolean isSuperType(Type subtype, Type supertype);

	boolean isVoid(Type type);
}
