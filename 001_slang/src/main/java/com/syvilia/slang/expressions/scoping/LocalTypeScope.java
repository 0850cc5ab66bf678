/*
 * Builds a scope of the types visible at a model element: first the type parameters of every
 * generic element that encloses it, then every type that is not a type parameter anywhere in the
 * same root model. Each candidate gets a qualified name from toQualifiedName. A candidate is kept
 * only if its EClass is the requested type or a subtype of it. Names not found here are looked up
 * in the outer scope that the caller passes in.
 */
package com.syvilia.slang.expressions.scoping;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Iterators;
import com.syvilia.base.types.GenericElement;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractScope;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.IteratorExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class LocalTypeScope extends AbstractScope {
  private EObject context;
  
  /**
   * Filters the candidates by their EClass. The two-argument constructor uses EObject, which
   * admits every candidate.
   */
  private EClass type;
  
  public LocalTypeScope(final IScope outer, final EObject context) {
    this(outer, context, EcorePackage.Literals.EOBJECT);
  }
  
  public LocalTypeScope(final IScope outer, final EObject context, final EClass type) {
    super(outer, false);
    this.context = context;
    this.type = type;
  }
  
  protected Iterable<IEObjectDescription> getAllLocalElements() {
    Iterable<IEObjectDescription> _xblockexpression = null;
    {
      final ArrayList<EObject> elements = CollectionLiterals.<EObject>newArrayList();
      // Type parameters are added before the model's types, so they come first in the resulting
      // list.
      this.addTypeParameter(elements, this.context);
      this.addLocalTypes(elements);
      final Function<EObject, QualifiedName> _function = new Function<EObject, QualifiedName>() {
        public QualifiedName apply(final EObject e) {
          return LocalTypeScope.this.toQualifiedName(e);
        }
      };
      // Keeps a description only when its EClass equals or extends the requested type.
      final Functions.Function1<IEObjectDescription, Boolean> _function_1 = new Functions.Function1<IEObjectDescription, Boolean>() {
        public Boolean apply(final IEObjectDescription it) {
          return Boolean.valueOf(LocalTypeScope.this.type.isSuperTypeOf(it.getEClass()));
        }
      };
      _xblockexpression = IterableExtensions.filter(Scopes.<EObject>scopedElementsFor(elements, _function), _function_1);
    }
    return _xblockexpression;
  }
  
  public void addLocalTypes(final ArrayList<EObject> result) {
    final Functions.Function1<Type, Boolean> _function = new Functions.Function1<Type, Boolean>() {
      public Boolean apply(final Type it) {
        return Boolean.valueOf((!(it instanceof TypeParameter)));
      }
    };
    // Walks every content of the root container, not just the context's ancestors, so types from
    // anywhere in the same model are offered. Type parameters are left out here, because
    // addTypeParameter adds only those of enclosing elements.
    final List<EObject> types = IteratorExtensions.toList(IteratorExtensions.<Type>filter(Iterators.<Type>filter(EcoreUtil.<EObject>getRootContainer(this.context).eAllContents(), Type.class), _function));
    Iterables.<EObject>addAll(result, types);
  }
  
  public void addTypeParameter(final ArrayList<EObject> result, final EObject object) {
    final Consumer<GenericElement> _function = new Consumer<GenericElement>() {
      public void accept(final GenericElement it) {
        final EList<TypeParameter> typeParameters = it.getTypeParameters();
        Iterables.<EObject>addAll(result, typeParameters);
      }
    };
    // getAllContainers starts at the object's container, so only enclosing generic elements
    // contribute their type parameters, innermost first.
    Iterables.<GenericElement>filter(EcoreUtil2.<EObject>getAllContainers(object), GenericElement.class).forEach(_function);
  }
  
  protected QualifiedName _toQualifiedName(final TypeParameter tp) {
    return QualifiedName.create(tp.getName());
  }
  
  protected QualifiedName _toQualifiedName(final Type t) {
    final Functions.Function1<Type, String> _function = new Functions.Function1<Type, String>() {
      public String apply(final Type it) {
        return it.getName();
      }
    };
    // The names of the containing types come from getAllContainers innermost first; they are
    // reversed to outermost first, and the type's own name is appended. Containers that are not
    // types, such as packages, are skipped. For C nested in B nested in A, this gives [B, A], then
    // [A, B], then A.B.C.
    final List<String> names = ListExtensions.<String>reverse(IterableExtensions.<String>toList(IterableExtensions.<Type, String>map(Iterables.<Type>filter(EcoreUtil2.<Type>getAllContainers(t), Type.class), _function)));
    final String name = t.getName();
    names.add(name);
    return QualifiedName.create(names);
  }
  
  /**
   * This is the fallback for any other element; the list built by this class holds only types and
   * type parameters.
   */
  protected QualifiedName _toQualifiedName(final EObject t) {
    throw new IllegalArgumentException(("Could not create qualified name for " + t));
  }
  
  /**
   * Dispatches on the runtime class and checks TypeParameter before Type, so a type parameter gets
   * only its simple name rather than a path through the types that enclose it.
   */
  public QualifiedName toQualifiedName(final EObject tp) {
    if (tp instanceof TypeParameter) {
      return _toQualifiedName((TypeParameter)tp);
    } else if (tp instanceof Type) {
      return _toQualifiedName((Type)tp);
    } else if (tp != null) {
      return _toQualifiedName(tp);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(tp).toString());
    }
  }
}
