/* Stand-in for the host tool: the value a slot of a type holds before anything is assigned. */
package com.syvilia.base.types.typesystem;

import com.google.inject.ImplementedBy;
import com.google.inject.Inject;
import com.syvilia.base.types.Type;

@ImplementedBy(ITypeValueProvider.Default.class)
public interface ITypeValueProvider {

	Object defaultValue(Type type);

	/**
	 * 0, 0.0, false and "" for integer, real, boolean and string; null for every other type.
	 */
	public static class Default implements ITypeValueProvider {

		@Inject
		protected ITypeSystem typeSystem;

		@Override
		public Object defaultValue(Type type) {
			if (typeSystem.isSame(type, typeSystem.getType(ITypeSystem.INTEGER))) {
				return 0L;
			}
			if (typeSystem.isSame(type, typeSystem.getType(ITypeSystem.REAL))) {
				return 0.0;
			}
			if (typeSystem.isSame(type, typeSystem.getType(ITypeSystem.BOOLEAN))) {
				return false;
			}
			if (typeSystem.isSame(type, typeSystem.getType(ITypeSystem.STRING))) {
				return "";
			}
			return null;
		}
	}
}
