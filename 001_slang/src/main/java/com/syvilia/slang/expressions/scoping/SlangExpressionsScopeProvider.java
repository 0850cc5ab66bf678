/*
 * Supplies custom scopes for cross-references in the expression language. The declarative base
 * class picks each scope_<EClass>_<feature> method by reflection, using the reference and the
 * context type. Argument parameters resolve to the parameters of the called operation, which
 * getOperation finds from the call. Feature calls use FeatureCallScope with the injected inferrer.
 * Element references, type specifiers and annotation types wrap the delegate's default scope,
 * which stays as their fallback.
 */
package com.syvilia.slang.expressions.scoping;

import com.google.inject.Inject;
import com.syvilia.base.expressions.expressions.ElementReferenceExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.types.Argument;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;
import com.syvilia.base.types.typesystem.ITypeSystem;

import java.util.Arrays;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.xtext.naming.IQualifiedNameProvider;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.Scopes;
import org.eclipse.xtext.scoping.impl.AbstractDeclarativeScopeProvider;

/**
 * This class contains custom scoping description.
 */
@SuppressWarnings("all")
public class SlangExpressionsScopeProvider extends AbstractDeclarativeScopeProvider {
  @Inject
  protected ITypeSystemInferrer typeInferrer;
  
  @Inject
  protected ITypeSystem typeSystem;
  
  @Inject
  protected IQualifiedNameProvider fqnProvider;
  
  /**
   * The argument's container is the calling expression, and the parameters of its operation become
   * the names an argument may refer to. A null argument, a null container or a callee that is not
   * an operation gives the empty scope.
   */
  public IScope scope_Argument_parameter(final Argument object, final EReference ref) {
    EObject _eContainer = null;
    if (object!=null) {
      _eContainer=object.eContainer();
    }
    Operation _operation = null;
    if (_eContainer!=null) {
      _operation=this.getOperation(_eContainer);
    }
    EList<Parameter> _parameters = null;
    if (_operation!=null) {
      _parameters=_operation.getParameters();
    }
    final EList<Parameter> parameters = _parameters;
    IScope _xifexpression = null;
    if ((parameters != null)) {
      _xifexpression = Scopes.scopeFor(parameters);
    } else {
      _xifexpression = IScope.NULLSCOPE;
    }
    return _xifexpression;
  }

  /**
   * This variant applies when the scope is requested with an element reference expression as
   * context. For a call whose reference is an operation with parameters a and b, only a and b
   * resolve.
   */
  public IScope scope_Argument_parameter(final ElementReferenceExpression exp, final EReference ref) {
    Operation _operation = null;
    if (exp!=null) {
      _operation=this.getOperation(exp);
    }
    EList<Parameter> _parameters = null;
    if (_operation!=null) {
      _parameters=_operation.getParameters();
    }
    final EList<Parameter> parameters = _parameters;
    IScope _xifexpression = null;
    if ((parameters != null)) {
      _xifexpression = Scopes.scopeFor(parameters);
    } else {
      _xifexpression = IScope.NULLSCOPE;
    }
    return _xifexpression;
  }

  /**
   * Works like the variant above, but takes the operation from the feature call's feature.
   */
  public IScope scope_Argument_parameter(final FeatureCall fc, final EReference ref) {
    Operation _operation = null;
    if (fc!=null) {
      _operation=this.getOperation(fc);
    }
    EList<Parameter> _parameters = null;
    if (_operation!=null) {
      _parameters=_operation.getParameters();
    }
    final EList<Parameter> parameters = _parameters;
    IScope _xifexpression = null;
    if ((parameters != null)) {
      _xifexpression = Scopes.scopeFor(parameters);
    } else {
      _xifexpression = IScope.NULLSCOPE;
    }
    return _xifexpression;
  }
  
  /**
   * Returns null unless the referenced element is an operation, for example when the reference
   * points to a variable.
   */
  protected Operation _getOperation(final ElementReferenceExpression it) {
    Operation _xifexpression = null;
    if ((it.getReference() instanceof Operation)) {
      EObject _reference = it.getReference();
      _xifexpression = ((Operation) _reference);
    }
    return _xifexpression;
  }
  
  protected Operation _getOperation(final FeatureCall it) {
    Operation _xifexpression = null;
    if ((it.getFeature() instanceof Operation)) {
      EObject _feature = it.getFeature();
      _xifexpression = ((Operation) _feature);
    }
    return _xifexpression;
  }
  
  /**
   * Any other context has no operation, and the scope methods turn that into NULLSCOPE.
   */
  protected Operation _getOperation(final EObject object) {
    return null;
  }
  
  public IScope scope_FeatureCall_feature(final FeatureCall context, final EReference reference) {
    return new FeatureCallScope(context, this.typeInferrer);
  }
  
  /**
   * The delegate's scope for this reference becomes the outer scope of ElementReferenceScope.
   */
  public IScope scope_ElementReferenceExpression_reference(final EObject context, final EReference ref) {
    final IScope scope = this.getDelegate().getScope(context, ref);
    return new ElementReferenceScope(scope, context);
  }
  
  /**
   * The reference's own target EClass narrows the local types that are offered, and the delegate's
   * scope serves any names that the local types lack.
   */
  public IScope scope_TypeSpecifier_type(final EObject context, final EReference ref) {
    final IScope scope = this.getDelegate().getScope(context, ref);
    EClass _eReferenceType = ref.getEReferenceType();
    return new LocalTypeScope(scope, context, _eReferenceType);
  }
  
  /**
   * Annotation types use the same local type lookup, filtered by the type of the annotation
   * reference.
   */
  public IScope scope_Annotation_type(final EObject context, final EReference ref) {
    final IScope scope = this.getDelegate().getScope(context, ref);
    EClass _eReferenceType = ref.getEReferenceType();
    return new LocalTypeScope(scope, context, _eReferenceType);
  }
  
  /**
   * Dispatches on the runtime class. A null input throws instead of returning null, but the scope
   * methods check for null before they call this.
   */
  public Operation getOperation(final EObject it) {
    if (it instanceof ElementReferenceExpression) {
      return _getOperation((ElementReferenceExpression)it);
    } else if (it instanceof FeatureCall) {
      return _getOperation((FeatureCall)it);
    } else if (it != null) {
      return _getOperation(it);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(it).toString());
    }
  }
}
