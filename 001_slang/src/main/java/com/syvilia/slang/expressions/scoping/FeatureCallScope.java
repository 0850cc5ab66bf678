/*
 * Lists the members that a feature call may name after its owner expression. It infers the owner's
 * type through the injected inferrer. It then returns either the static or the instance members of
 * that complex type, depending on whether the owner reads as a type reference or as a value.
 * Because the outer scope is empty, a name that is not among these members resolves to nothing.
 */
package com.syvilia.slang.expressions.scoping;

import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.expressions.util.ExpressionExtensions;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer;

import org.eclipse.xtext.resource.IEObjectDescription;
import org.eclipse.xtext.scoping.IScope;
import org.eclipse.xtext.scoping.impl.AbstractScope;
import org.eclipse.xtext.xbase.lib.Extension;

@SuppressWarnings("all")
public class FeatureCallScope extends AbstractScope {
  private ITypeSystemInferrer inferrer;
  
  private FeatureCall context;
  
  @Extension
  private ExpressionExtensions expressionExtensions = new ExpressionExtensions();
  
  public FeatureCallScope(final FeatureCall context, final ITypeSystemInferrer inferrer) {
    // With NULLSCOPE as the parent, a feature name is matched only against the owner type's
    // members, and the match is case-sensitive.
    super(IScope.NULLSCOPE, false);
    this.inferrer = inferrer;
    this.context = context;
  }
  
  protected Iterable<IEObjectDescription> getAllLocalElements() {
    final boolean isStatic = this.isStaticAccess();
    if (isStatic) {
      final ComplexType ownerType = this.getOwnerType();
      return new ComplexTypeScope.StaticScope(ownerType).getAllElements();
    } else {
      final ComplexType instanceOwnerType = this.getOwnerType();
      return new ComplexTypeScope.InstanceScope(instanceOwnerType).getAllElements();
    }
  }
  
  /**
   * Access is static when the owner is not a this expression and its feature or reference is
   * itself a complex type, as when the owner names a type rather than a value. Every other owner,
   * including this, gives instance access.
   */
  protected boolean isStaticAccess() {
    if ((!(this.context.getOwner() instanceof ThisExpression))) {
      if (((this.expressionExtensions.featureOrReference(this.context.getOwner()) instanceof ComplexType))) {
        return true;
      }
    }
    return false;
  }
  
  protected ComplexType getOwnerType() {
    ComplexType _xblockexpression = null;
    {
      // Both branches of getAllLocalElements use this same inferred type of the owner; only the
      // choice between static and instance members differs.
      final ITypeSystemInferrer.InferenceResult inferred = this.inferrer.infer(this.context.getOwner());
      Type _type = null;
      if (inferred != null) {
        _type = inferred.getType();
      }
      final Type type = _type;
      ComplexType _xifexpression = null;
      // The result is null when inference gives no result or gives a type that is not a complex
      // type.
      if ((type instanceof ComplexType)) {
        _xifexpression = ((ComplexType)type);
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
}
