/*
 * Resolves names for feature calls and element references by layering local scopes over a global
 * scope that comes from the delegate provider. For an element reference, provideScopesWithin
 * climbs the containment chain. At each recognised container it recurses outward first and then
 * wraps the result in a narrower scope, so the innermost layer (block declarations, operation
 * parameters, type features) is searched before its parents. For a feature call, the scope holds
 * the members of whatever the call's owner refers to. Each layer is a Scope whose Collector runs
 * only when the scope's elements are requested. The three dispatch methods at the end choose an
 * underscore-prefixed overload by the runtime types of their arguments, in a fixed order.
 */
package com.syvilia.slang.scoping;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.AssignmentExpression;
import com.syvilia.base.expressions.expressions.BlockExpression;
import com.syvilia.base.expressions.expressions.DeclarationExpression;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.util.ExpressionExtensions;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Declaration;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.slang.expressions.scoping.SlangExpressionsScopeProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.xtext.naming.QualifiedName;
import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractScope;
import org.eclipse.xtext.util.SimpleAttributeResolver;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class SlangScopeProvider extends SlangExpressionsScopeProvider {
  /**
   * Supplies the candidate objects of one scope layer; returning null is allowed and yields an
   * empty layer.
   */
  public static interface Collector {
    public abstract Iterable<? extends EObject> collect();
  }
  
  /**
   * One scope layer whose own elements come from a Collector, with everything else handed to the
   * parent scope; several of these are nested to model lexical nesting.
   */
  public static class Scope extends AbstractScope {
    /**
     * May be null, in which case the layer contributes no elements.
     */
    private SlangScopeProvider.Collector collector;
    
    public Scope(final IScope parent, final SlangScopeProvider.Collector collector) {
      // The false argument makes name matching case-sensitive.
      super(parent, false);
      this.collector = collector;
    }
    
    /**
     * Runs the collector on each call rather than in the constructor, so the elements reflect the
     * model as it stands when the lookup happens.
     */
    protected Iterable<IEObjectDescription> getAllLocalElements() {
      Iterable<IEObjectDescription> _xblockexpression = null;
      {
        final ArrayList<EObject> result = CollectionLiterals.<EObject>newArrayList();
        this.addLocalElements(result);
        final Function<EObject, QualifiedName> _function = new Function<EObject, QualifiedName>() {
          public QualifiedName apply(final EObject from) {
            // Each element is indexed under the value of its name attribute, found through
            // SimpleAttributeResolver.NAME_RESOLVER and wrapped as a QualifiedName.
            return QualifiedName.<EObject>wrapper(SimpleAttributeResolver.NAME_RESOLVER).apply(from);
          }
        };
        _xblockexpression = Scopes.<EObject>scopedElementsFor(result, _function);
      }
      return _xblockexpression;
    }
    
    /**
     * Copies the collector's output into result, tolerating both a missing collector and a null
     * iterable.
     */
    protected void addLocalElements(final List<EObject> result) {
      Iterable<? extends EObject> _collect = null;
      if (this.collector!=null) {
        _collect=this.collector.collect();
      }
      final Iterable<? extends EObject> collected = _collect;
      if ((collected != null)) {
        final Consumer<EObject> _function = new Consumer<EObject>() {
          public void accept(final EObject e) {
            result.add(e);
          }
        };
        collected.forEach(_function);
      }
    }
  }
  
  /**
   * Used to find the object that a feature-call owner or an assignment target refers to.
   */
  @Inject
  @Extension
  protected ExpressionExtensions _expressionExtensions;
  
  @Override
  public IScope scope_FeatureCall_feature(final FeatureCall featureCall, final EReference reference) {
    IScope _xblockexpression = null;
    {
      IScope globalScope = IScope.NULLSCOPE;
      // The delegate's scope becomes the outermost parent of every local layer built below, so
      // names not found locally still resolve globally.
      IScope _scope = this.getDelegate().getScope(featureCall, reference);
      globalScope = _scope;
      // The dispatcher routes a FeatureCall to the member-scope overload.
      IScope _provideScopes = this.provideScopes(featureCall, globalScope);
      _xblockexpression = _provideScopes;
    }
    return _xblockexpression;
  }
  
  /**
   * Same pattern as the feature-call case, but the dispatcher routes the reference through the
   * containment walk.
   */
  public IScope scope_ElementReferenceExpression_reference(final ElementReferenceExpression elementReference, final EReference ref) {
    IScope _xblockexpression = null;
    {
      IScope globalScope = IScope.NULLSCOPE;
      IScope _scope = this.getDelegate().getScope(elementReference, ref);
      globalScope = _scope;
      IScope _provideScopes = this.provideScopes(elementReference, globalScope);
      _xblockexpression = _provideScopes;
    }
    return _xblockexpression;
  }
  
  /**
   * The walk starts at the reference's container. A reference with no container reaches
   * provideScopesWithin with a null context, which throws IllegalArgumentException.
   */
  protected IScope _provideScopes(final ElementReferenceExpression elementReference, final IScope globalScope) {
    EObject _eContainer = elementReference.eContainer();
    return this.provideScopesWithin(elementReference, _eContainer, globalScope);
  }
  
  /**
   * Only the owner's target matters here. For example, an owner resolving to a ComplexType yields
   * that type's features, while an unrecognised target yields an empty layer over the global
   * scope.
   */
  protected IScope _provideScopes(final FeatureCall featureCall, final IScope globalScope) {
    EObject _featureOrReference = this._expressionExtensions.featureOrReference(featureCall.getOwner());
    return this.provideDeclarationsScope(_featureOrReference, globalScope);
  }
  
  protected IScope _provideScopes(final BlockExpression block, final IScope globalScope) {
    EObject _eContainer = block.eContainer();
    return this.provideScopesWithin(block, _eContainer, globalScope);
  }
  
  /**
   * Members visible through a property: an empty meta-feature layer over outerScope, topped, when
   * the property has a type, by the type's own members.
   */
  protected IScope _provideDeclarationsScope(final Property property, final IScope outerScope) {
    IScope _xblockexpression = null;
    {
      IScope metaFeatureScope = this.provideMetaFeatureScope(property, outerScope);
      IScope _elvis = null;
      TypeSpecifier _typeSpecifier = property.getTypeSpecifier();
      Type _type = null;
      if (_typeSpecifier!=null) {
        _type=_typeSpecifier.getType();
      }
      IScope _provideDeclarationsScope = null;
      // A missing type specifier or type leaves the result null, so the meta-feature layer alone
      // is returned.
      if (_type!=null) {
        _provideDeclarationsScope=this.provideDeclarationsScope(_type, metaFeatureScope);
      }
      if (_provideDeclarationsScope != null) {
        _elvis = _provideDeclarationsScope;
      } else {
        _elvis = metaFeatureScope;
      }
      _xblockexpression = _elvis;
    }
    return _xblockexpression;
  }
  
  /**
   * Offers all features of the type, as reported by getAllFeatures.
   */
  protected IScope _provideDeclarationsScope(final ComplexType complexType, final IScope outerScope) {
    final SlangScopeProvider.Collector _function = new SlangScopeProvider.Collector() {
      public Iterable<? extends EObject> collect() {
        return complexType.getAllFeatures();
      }
    };
    final SlangScopeProvider.Collector _function_1 = _function;
    return new SlangScopeProvider.Scope(outerScope, _function_1);
  }
  
  /**
   * Fallback for targets that expose no members: an empty layer that defers to outerScope.
   */
  protected IScope _provideDeclarationsScope(final EObject element, final IScope outerScope) {
    final SlangScopeProvider.Collector _function = new SlangScopeProvider.Collector() {
      public Iterable<? extends EObject> collect() {
        return Collections.<EObject>unmodifiableList(CollectionLiterals.<EObject>newArrayList());
      }
    };
    final SlangScopeProvider.Collector _function_1 = _function;
    return new SlangScopeProvider.Scope(outerScope, _function_1);
  }
  
  /**
   * Catch-all step of the walk: keeps the same element, moves context one container up and
   * re-dispatches, so containers with no overload of their own are skipped.
   */
  protected IScope _provideScopesWithin(final EObject element, final EObject context, final IScope globalScope) {
    EObject _eContainer = null;
    if (context!=null) {
      _eContainer=context.eContainer();
    }
    boolean _tripleNotEquals = (_eContainer != null);
    if (_tripleNotEquals) {
      return this.provideScopesWithin(element, context.eContainer(), globalScope);
    }
    // Reached when context is the root of its tree (or null); the walk stops here with only the
    // global scope.
    return globalScope;
  }
  
  /**
   * A reference inside a block. Scopes from the block's outer containers are built first, then the
   * declarations of this block that precede the reference are placed on top.
   */
  protected IScope _provideScopesWithin(final ElementReferenceExpression elementReference, final BlockExpression context, final IScope globalScope) {
    EObject _eContainer = context.eContainer();
    // The block, not the reference, becomes the element for the outer part of the walk. An
    // enclosing block therefore meets the element type BlockExpression and falls through to the
    // catch-all.
    IScope _provideScopesWithin = this.provideScopesWithin(context, _eContainer, globalScope);
    IScope outerScope = this.nullSafe(_provideScopesWithin);
    return this.provideBlockDeclarationsScope(context, elementReference, outerScope);
  }
  
  /**
   * A block held by an assignment sees the members of the assignment's target. The outer walk
   * continues from the target expression, not from the block.
   */
  protected IScope _provideScopesWithin(final BlockExpression block, final AssignmentExpression assignment, final IScope globalScope) {
    EObject _eContainer = assignment.eContainer();
    IScope _provideScopesWithin = this.provideScopesWithin(assignment.getVarRef(), _eContainer, globalScope);
    IScope outerScope = this.nullSafe(_provideScopesWithin);
    // If featureOrReference returns null, provideDeclarationsScope throws
    // IllegalArgumentException.
    EObject _featureOrReference = this._expressionExtensions.featureOrReference(assignment.getVarRef());
    return this.provideDeclarationsScope(_featureOrReference, outerScope);
  }
  
  /**
   * A block inside a property gets only the property's meta-feature layer on top of the outer
   * scopes.
   */
  protected IScope _provideScopesWithin(final BlockExpression block, final Property property, final IScope globalScope) {
    EObject _eContainer = property.eContainer();
    IScope _provideScopesWithin = this.provideScopesWithin(property, _eContainer, globalScope);
    IScope outerScope = this.nullSafe(_provideScopesWithin);
    return this.provideMetaFeatureScope(property, outerScope);
  }
  
  /**
   * Any expression inside an operation sees the operation's parameters, layered over whatever
   * encloses the operation.
   */
  protected IScope _provideScopesWithin(final Expression expression, final Operation operation, final IScope globalScope) {
    EObject _eContainer = operation.eContainer();
    IScope _provideScopesWithin = this.provideScopesWithin(operation, _eContainer, globalScope);
    IScope outerScope = this.nullSafe(_provideScopesWithin);
    final SlangScopeProvider.Collector _function = new SlangScopeProvider.Collector() {
      public Iterable<? extends EObject> collect() {
        return operation.getParameters();
      }
    };
    final SlangScopeProvider.Collector _function_1 = _function;
    return new SlangScopeProvider.Scope(outerScope, _function_1);
  }
  
  /**
   * Anything inside a ComplexType sees all of that type's features, over the scopes of the type's
   * own containers.
   */
  protected IScope _provideScopesWithin(final EObject element, final ComplexType type, final IScope globalScope) {
    EObject _eContainer = type.eContainer();
    IScope _provideScopesWithin = this.provideScopesWithin(type, _eContainer, globalScope);
    IScope outerScope = this.nullSafe(_provideScopesWithin);
    return this.provideDeclarationsScope(type, outerScope);
  }
  
  /**
   * A Package ends the walk: containers above it are not visited, and its Declaration members are
   * layered directly over the global scope.
   */
  protected IScope _provideScopesWithin(final EObject element, final com.syvilia.base.types.Package pckg, final IScope globalScope) {
    return new SlangScopeProvider.Scope(globalScope, new SlangScopeProvider.Collector() {
      public Iterable<? extends EObject> collect() {
        EList<Declaration> _member = null;
        if (pckg!=null) {
          _member=pckg.getMember();
        }
        Iterable<Declaration> _filter = null;
        if (_member != null) {
          _filter = Iterables.<Declaration>filter(_member, Declaration.class);
        }
        return _filter;
      }
    });
  }
  
  /**
   * Builds the layer for a block, exposing only the declarations written up to and including the
   * expression that contains blockMember.
   */
  public SlangScopeProvider.Scope provideBlockDeclarationsScope(final BlockExpression block, final EObject blockMember, final IScope parentScope) {
    final SlangScopeProvider.Collector _function = new SlangScopeProvider.Collector() {
      public Iterable<? extends EObject> collect() {
        Iterable<Declaration> _xifexpression = null;
        if ((block != null)) {
          Iterable<Declaration> _xblockexpression = null;
          {
            // Finds the position of the top-level block expression that contains blockMember, or
            // -1 if there is none.
            final int index = SlangScopeProvider.this.getIndexOf(block, blockMember);
            Iterable<Declaration> _xifexpression_1 = null;
            // Example: with expressions [decl a, decl b, x + a, decl c] and the reference inside
            // the third, index is 2, and subList(0, 3) yields the declarations a and b, hiding c.
            // The end of the sublist is inclusive of index, so a reference inside a declaration's
            // own initializer also sees that declaration.
            if (((index >= 0) && (index < ((Object[])Conversions.unwrapArray(block.getExpressions(), Object.class)).length))) {
              final Functions.Function1<DeclarationExpression, Declaration> _function = new Functions.Function1<DeclarationExpression, Declaration>() {
                public Declaration apply(final DeclarationExpression it) {
                  return it.getDeclaration();
                }
              };
              _xifexpression_1 = IterableExtensions.<DeclarationExpression, Declaration>map(Iterables.<DeclarationExpression>filter(block.getExpressions().subList(0, (index + 1)), DeclarationExpression.class), _function);
            } else {
              final Functions.Function1<DeclarationExpression, Declaration> _function_1 = new Functions.Function1<DeclarationExpression, Declaration>() {
                public Declaration apply(final DeclarationExpression it) {
                  return it.getDeclaration();
                }
              };
              // When blockMember is not found inside the block's expressions, every declaration in
              // the block is visible, regardless of order.
              _xifexpression_1 = IterableExtensions.<DeclarationExpression, Declaration>map(Iterables.<DeclarationExpression>filter(block.getExpressions(), DeclarationExpression.class), _function_1);
            }
            _xblockexpression = _xifexpression_1;
          }
          _xifexpression = _xblockexpression;
        }
        return _xifexpression;
      }
    };
    final SlangScopeProvider.Collector _function_1 = _function;
    return new SlangScopeProvider.Scope(parentScope, _function_1);
  }
  
  /**
   * Currently contributes no elements; it only inserts an empty layer that defers to parentScope.
   */
  public SlangScopeProvider.Scope provideMetaFeatureScope(final Declaration declaration, final IScope parentScope) {
    final SlangScopeProvider.Collector _function = new SlangScopeProvider.Collector() {
      public Iterable<? extends EObject> collect() {
        return Collections.<EObject>unmodifiableList(CollectionLiterals.<EObject>newArrayList());
      }
    };
    final SlangScopeProvider.Collector _function_1 = _function;
    return new SlangScopeProvider.Scope(parentScope, _function_1);
  }
  
  /**
   * Climbs from object until its parent is block, then returns that ancestor's position in the
   * block's expressions list. The object must be non-null.
   */
  protected int getIndexOf(final BlockExpression block, final EObject object) {
    EObject currentObject = object;
    while ((currentObject.eContainer() != null)) {
      {
        final EObject _currentObject = currentObject.eContainer();
        boolean _tripleEquals = (_currentObject == block);
        if (_tripleEquals) {
          // This can still be -1 when the ancestor is contained in block through some feature
          // other than its expressions.
          return block.getExpressions().indexOf(currentObject);
        }
        EObject _eContainer = currentObject.eContainer();
        currentObject = _eContainer;
      }
    }
    // block is not among object's containers.
    return (-1);
  }
  
  /**
   * Turns a null scope into IScope.NULLSCOPE, so that later layers always receive a usable parent.
   */
  protected IScope nullSafe(final IScope scope) {
    IScope _switchResult = null;
    if (scope==null) {
      _switchResult = IScope.NULLSCOPE;
    } else {
      _switchResult = scope;
    }
    return _switchResult;
  }
  
  /**
   * Dispatches on the runtime type. A null or unlisted expression type throws
   * IllegalArgumentException.
   */
  protected IScope provideScopes(final Expression expression, final IScope globalScope) {
    if (expression instanceof ElementReferenceExpression) {
      return _provideScopes((ElementReferenceExpression)expression, globalScope);
    } else if (expression instanceof FeatureCall) {
      return _provideScopes((FeatureCall)expression, globalScope);
    } else if (expression instanceof BlockExpression) {
      return _provideScopes((BlockExpression)expression, globalScope);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(expression, globalScope).toString());
    }
  }
  
  /**
   * ComplexType is checked before Property, and any other non-null object gets the empty member
   * layer. Only null throws.
   */
  protected IScope provideDeclarationsScope(final EObject element, final IScope outerScope) {
    if (element instanceof ComplexType) {
      return _provideDeclarationsScope((ComplexType)element, outerScope);
    } else if (element instanceof Property) {
      return _provideDeclarationsScope((Property)element, outerScope);
    } else if (element != null) {
      return _provideDeclarationsScope(element, outerScope);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(element, outerScope).toString());
    }
  }
  
  /**
   * The first matching pair wins, so the specific element/context pairs must stay ahead of the
   * ComplexType, Package and catch-all cases. A null element or context throws
   * IllegalArgumentException.
   */
  public IScope provideScopesWithin(final EObject element, final EObject context, final IScope globalScope) {
    if (element instanceof ElementReferenceExpression && context instanceof BlockExpression) {
      return _provideScopesWithin((ElementReferenceExpression)element, (BlockExpression)context, globalScope);
    } else if (element instanceof BlockExpression && context instanceof Property) {
      return _provideScopesWithin((BlockExpression)element, (Property)context, globalScope);
    } else if (element instanceof BlockExpression && context instanceof AssignmentExpression) {
      return _provideScopesWithin((BlockExpression)element, (AssignmentExpression)context, globalScope);
    } else if (element instanceof Expression && context instanceof Operation) {
      return _provideScopesWithin((Expression)element, (Operation)context, globalScope);
    } else if (element != null && context instanceof ComplexType) {
      return _provideScopesWithin(element, (ComplexType)context, globalScope);
    } else if (element != null && context instanceof com.syvilia.base.types.Package) {
      return _provideScopesWithin(element, (com.syvilia.base.types.Package)context, globalScope);
    } else if (element != null 
        && context != null) {
      return _provideScopesWithin(element, context, globalScope);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(element, context, globalScope).toString());
    }
  }
}
