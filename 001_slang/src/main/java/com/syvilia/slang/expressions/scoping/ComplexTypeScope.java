/*
 * Builds an Xtext scope over the members of one complex type: its features, or its enumerators for
 * an enumeration, each named by its name attribute. The parent scope is assembled by creating a
 * ComplexTypeScope for every complex supertype and merging all their elements, so inherited
 * members resolve after the type's own. StaticScope and InstanceScope wrap such a scope with a
 * filter for static access and for instance access, and the static helpers supply those filters.
 */
package com.syvilia.slang.expressions.scoping;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Constructor;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.EnumerationType;
import com.syvilia.base.types.Enumerator;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeSpecifier;

import java.util.Optional;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractScope;
import org.eclipse.xtext.scoping.impl.FilteringScope;
import org.eclipse.xtext.scoping.impl.SimpleScope;
import org.eclipse.xtext.util.SimpleAttributeResolver;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class ComplexTypeScope extends AbstractScope {
	
	private ComplexType type;
	
	public static class StaticScope extends FilteringScope {
		
		protected StaticScope(final ComplexType type) {
			// The delegate is chosen inside an immediately applied function because the super call
			// must be the constructor's first statement; a null type yields the empty NULLSCOPE.
			super(new Functions.Function0<IScope>() {
				
				public IScope apply() {
					IScope scope = null;
					if (type != null)
						scope = new ComplexTypeScope(type);
					else
						scope = IScope.NULLSCOPE;
					return scope;
				}
			}.apply(), new Predicate<IEObjectDescription>() {

				public boolean apply(IEObjectDescription it) {
					return filterStatic(it);
				}
			});
		}
		
	}
	
	public static class InstanceScope extends FilteringScope {
		
		protected InstanceScope(final ComplexType type) {
			super(new Functions.Function0<IScope>() {
				public IScope apply() {
					IScope scope = null;
					if (type != null)
						scope = new ComplexTypeScope(type);
					else
						scope = IScope.NULLSCOPE;
					return scope;
				}
			}.apply(), new Predicate<IEObjectDescription>() {
				public boolean apply(IEObjectDescription it) {
					// Instance access hides constructors and nested complex types but keeps every
					// other member, static ones included.
					return !(it.getEObjectOrProxy() instanceof Constructor)
							&& !(it.getEObjectOrProxy() instanceof ComplexType);
				}
			});
		}
		
	}
	
	protected ComplexTypeScope(ComplexType type) {
		// The false argument makes name lookup case-sensitive; the parent scope is built from the
		// supertypes before this type's own members are read.
		super(getSuperTypesScope(type), false);
		this.type = type;
	}
	
	protected static IScope getSuperTypesScope(ComplexType type) {
		SimpleScope scope = null;
		Functions.Function1<TypeSpecifier, Type> _function = new Functions.Function1<TypeSpecifier, Type>() {
			public Type apply(TypeSpecifier it) {
				return it.getType();
			}
		};
		Functions.Function1<ComplexType, ComplexTypeScope> _function_1 = new Functions.Function1<ComplexType, ComplexTypeScope>() {
			public ComplexTypeScope apply(ComplexType it) {
				return new ComplexTypeScope(it);
			}
		};
		// Supertype specifiers are resolved to their types, types that are not complex are
		// dropped, and each remaining type gets its own ComplexTypeScope, which in turn builds the
		// scopes of its own supertypes recursively.
		final Iterable<ComplexTypeScope> superScopes = IterableExtensions
				.<ComplexType, ComplexTypeScope> map(Iterables
						.<ComplexType> filter(
								ListExtensions.<TypeSpecifier, Type> map(
										type.getSuperTypes(), _function),
								ComplexType.class), _function_1);
		Functions.Function1<ComplexTypeScope, Iterable<IEObjectDescription>> _function_2 = new Functions.Function1<ComplexTypeScope, Iterable<IEObjectDescription>>() {
			public Iterable<IEObjectDescription> apply(
					final ComplexTypeScope it) {
				return it.getAllElements();
			}
		};
		// toList fixes the list of supertype scopes at construction time; concat then chains their
		// elements in supertype declaration order.
		final Iterable<IEObjectDescription> allDescriptions = Iterables
				.<IEObjectDescription> concat(IterableExtensions
						.<Iterable<IEObjectDescription>> toList(IterableExtensions
								.map(superScopes, _function_2)));
		scope = new SimpleScope(allDescriptions);
		return scope;
	}
	
	protected Iterable<IEObjectDescription> getAllLocalElements() {
		Function<Declaration, QualifiedName> _function = new Function<Declaration, QualifiedName>() {
			public QualifiedName apply(final Declaration obj) {
				return QualifiedName.wrapper(SimpleAttributeResolver.NAME_RESOLVER).apply(obj);
			}
		};
		// Elements whose name attribute is null get no description from Scopes.scopedElementsFor
		// and so cannot be found by name.
		return Scopes.scopedElementsFor(getComplexTypeElements(), _function);
	}
	
	protected Iterable<? extends Declaration> getComplexTypeElements() {
		EList<? extends Declaration> elements = null;
		// An enumeration contributes only its enumerators; any other complex type contributes its
		// features.
		if (type instanceof EnumerationType) {
			elements = ((EnumerationType) type).getEnumerator();
		} else
			elements = type.getFeatures();
		return elements;
	}
	
	public static boolean filterStatic(IEObjectDescription it) {
		Optional<Declaration> opt = eObjectDescriptionAs(it, Declaration.class);
		if (opt.isPresent()) {
			Declaration declaration = opt.get();
			// Static access sees nested types, enumerators, constructors and declarations flagged
			// static; descriptions whose object is not a Declaration are rejected.
			return declaration instanceof ComplexType
					|| declaration instanceof Enumerator
					|| declaration instanceof Constructor
					|| declaration.isStatic();
		}
		return false;
	}

	/*
	 * Currently all elements are treated as public.
	 */
	public static boolean filterPublic(IEObjectDescription it) {
		return true;
	}
	
	public static <T extends EObject> Optional<T> eObjectDescriptionAs(
			IEObjectDescription it, Class<T> type) {
		// Tests the object or its unresolved proxy against the requested class and gives an empty
		// Optional on a mismatch.
		if (type.isInstance(it.getEObjectOrProxy())) {
			return Optional.<T> of(type.cast(it.getEObjectOrProxy()));
		}
		return Optional.<T> empty();
	}
	
}
