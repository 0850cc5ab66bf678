/*
 * Infers and checks types for the Slang-specific expression and declaration nodes, overriding the
 * base ExpressionsTypeInferrer case by case. Each doInfer method maps one node kind to an
 * InferenceResult, recursing through inferTypeDispatch for sub-nodes and reporting problems
 * through the base class's assert helpers with texts from SlangExpressionsTypeInferrerMessages. A
 * var-arg parameter is typed as an array whose single binding is the declared element type, and
 * both validateParameters and doInfer(Argument) rely on that shape to get the element type back.
 */
package com.syvilia.slang.expressions.inferrer;

import com.google.inject.Singleton;
import com.syvilia.base.expressions.expressions.ArgumentExpression;
import com.syvilia.base.expressions.expressions.FeatureCall;
import com.syvilia.base.expressions.expressions.ForExpression;
import com.syvilia.base.expressions.expressions.ThisExpression;
import com.syvilia.base.expressions.expressions.WhileExpression;
import com.syvilia.base.expressions.inferrer.ExpressionsTypeInferrer;
import com.syvilia.base.types.Argument;
import com.syvilia.base.types.ComplexType;
import com.syvilia.base.types.Constructor;
import com.syvilia.base.types.Event;
import com.syvilia.base.types.Expression;
import com.syvilia.base.types.Operation;
import com.syvilia.base.types.Parameter;
import com.syvilia.base.types.Property;
import com.syvilia.base.types.Type;
import com.syvilia.base.types.TypeParameter;
import com.syvilia.base.types.TypeSpecifier;
import com.syvilia.base.types.inferrer.ITypeSystemInferrer.InferenceResult;
import com.syvilia.base.types.validation.IValidationIssueAcceptor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@Singleton
public class SlangExpressionsTypeInferrer extends ExpressionsTypeInferrer implements SlangExpressionsTypeInferrerMessages {
  
	@Override
	public InferenceResult doInfer(WhileExpression e) {
		// The loop condition must be a subtype of boolean, otherwise CONDITIONAL_BOOLEAN is
		// reported; the loop itself is typed void, so it yields no value.
		InferenceResult inferredCondition = inferTypeDispatch(e.getCondition());
		assertIsSubType(inferredCondition, getResultFor("boolean"), CONDITIONAL_BOOLEAN);
		return getResultFor("void");
	}

	@Override
	public InferenceResult doInfer(ForExpression e) {
		// Same rule as the while loop: a boolean condition and a void result.
		InferenceResult inferredCondition = inferTypeDispatch(e.getCondition());
		assertIsSubType(inferredCondition, getResultFor("boolean"), CONDITIONAL_BOOLEAN);
		return getResultFor("void");
	}
		
	@Override
	public InferenceResult doInfer(ThisExpression e) {
		// this takes the type of the nearest complex type enclosing the expression.
		return InferenceResult.from(EcoreUtil2.getContainerOfType(e, ComplexType.class));
	}
		
	@Override
	public Map<TypeParameter, InferenceResult> validateParameters(Map<TypeParameter, InferenceResult> typeParameterMapping, Operation operation,
	      List<Expression> args, IValidationIssueAcceptor acceptor) {

	  // Walks only positions present in both the parameter list and the argument list, so surplus
	  // parameters without arguments are not checked here. A var-arg parameter is unwrapped from
	  // its array type to the element type through its first binding before the comparison.
	  for (int i = 0; i < operation.getParameters().size(); i ++) {
      if (args.size() > i) {
        Parameter parameter = operation.getParameters().get(i);
        InferenceResult parameterType = inferTypeDispatch(parameter);
        if (parameter.isVarArgs()) {
          parameterType = IterableExtensions.head(parameterType.getBindings());
        }
        Expression argument = args.get(i);
        InferenceResult argumentType = inferTypeDispatch(argument);
        
        // The parameter type goes through typeParameterInferrer with the current mapping before
        // the check, and the message names the argument type first, then the parameter type.
        parameterType = typeParameterInferrer.buildInferenceResult(parameterType, typeParameterMapping, acceptor);
        assertAssignable(parameterType, argumentType, String.format(INCOMPATIBLE_TYPES, argumentType, parameterType));
      }
    }
	  // When the operation is variadic and at least one argument reaches the var-arg index, every
	  // argument from that index on is checked against the element type. Example: for f(a: A, b:
	  // B...) called with four arguments and var-arg index 1, subList(1, 4) yields the last three
	  // arguments, each checked against B.
	  if (operation.isVariadic() && args.size() - 1 >= operation.getVarArgIndex()) {
	    Parameter parameter = operation.getParameters().get(operation.getVarArgIndex());
	    List<Expression> varArgs = args.subList(operation.getVarArgIndex(), args.size());
	    InferenceResult parameterType = inferTypeDispatch(parameter);
      if (parameter.isVarArgs()) {
        parameterType = IterableExtensions.head(parameterType.getBindings());
      }
	    for (Expression expression : varArgs) {
	      parameterType = typeParameterInferrer.buildInferenceResult(parameterType, typeParameterMapping, acceptor);
	      InferenceResult argumentType = inferTypeDispatch(expression);
        assertAssignable(parameterType, argumentType, String.format(INCOMPATIBLE_TYPES, argumentType, parameterType));
      }
	  }
    // The same map object that was passed in is returned.
    return typeParameterMapping;
	}
	
	@Override
	public InferenceResult doInfer(Argument e) {
	  // The cast assumes the Argument sits directly inside an ArgumentExpression; the argument's
	  // position among its owner's arguments selects the matching operation parameter.
	  ArgumentExpression owner = (ArgumentExpression)e.eContainer();
    EObject featureOrReference = utils.featureOrReference(owner);
	  if (featureOrReference instanceof Operation) {
	    Operation op = (Operation) featureOrReference;
	    int argIndex = owner.getArguments().indexOf(e);
	    // Returns null when the referenced feature is not an Operation or when the argument index
	    // lies past the last parameter.
	    if (op.getParameters().size() >= argIndex + 1) {
        Parameter param = op.getParameters().get(argIndex);
        if (owner instanceof FeatureCall) {
          Map<TypeParameter, InferenceResult> typeParameters = CollectionLiterals.newHashMap();
          // For a feature call, type parameters are bound from the receiver's type; if the
          // parameter is declared with a type parameter, its bound result is returned, and that is
          // null when the receiver's type did not bind it.
          InferenceResult ownerTypeResult = inferTypeDispatch(((FeatureCall) owner).getOwner());
          typeParameterInferrer.inferTypeParametersFromOwner(ownerTypeResult, typeParameters);
          Type paramResult = doInfer(param).getType();
          if (paramResult instanceof TypeParameter) {
            return typeParameters.get(paramResult);
          }
        }
        return doInfer(param);
      }
	    
	  }
	  
	  return null;
	}
	
	@Override
	public InferenceResult doInfer(Property e) {
		InferenceResult result = inferTypeDispatch(e.getTypeSpecifier());
		// A property declared with type void is reported with VARIABLE_VOID_TYPE, but its inferred
		// result is still returned.
		assertNotType(result, VARIABLE_VOID_TYPE, getResultFor("void"));
		return result;
	}
	
	@Override
	public InferenceResult doInfer(Event e) {
		// Events are typed as boolean regardless of their declaration.
		return getResultFor("boolean");
	}
 
  @Override
  public InferenceResult doInfer(Constructor e) {
  	InferenceResult result = null;
  	TypeSpecifier typeSpecifier = e.getTypeSpecifier();
    // A constructor without an explicit type specifier produces an instance of its enclosing
    // complex type.
    if (typeSpecifier == null) {
    	result = InferenceResult.from(EcoreUtil2.getContainerOfType(e, ComplexType.class));
    } else {
    	result = inferTypeDispatch(e.getTypeSpecifier());
    }
    return result;
  }
  
  @Override
  public InferenceResult doInfer(Parameter e) {
    InferenceResult declaredType = inferTypeDispatch(e.getTypeSpecifier());
    // Example: a var-arg parameter declared int becomes the array type with the single binding
    // int, held in an unmodifiable list.
    if (e.isVarArgs()) {
      Type array = registry.getType("array");
      return InferenceResult.from(array, Collections.unmodifiableList(CollectionLiterals.newArrayList(declaredType)));
    }
    return declaredType;
  }
}
