/*
 * Collects the message texts the Slang type inferrer reports; each %s is filled positionally by
 * String.format where the message is reported, so changing the number or order of placeholders
 * must match the call that formats it.
 */
package com.syvilia.slang.expressions.inferrer;

/**
 * Defines the error message texts used in the TypeInferrer.
 *
 */
public interface SlangExpressionsTypeInferrerMessages {
	
	// Expressions

	String LOGICAL_OPERATOR = "Logical operator '%s' may only be applied on boolean types, not on %s.";
	String LOGICAL_OPERATORS = "Logical operator '%s' may only be applied on boolean types, not on %s and %s.";
	String COMPARSION_OPERATOR = "Comparison operator '%s' may only be applied on compatible types, not on %s and %s.";
	String BITWISE_OPERATOR = "Bitwise operator '%s' may only be applied on integer types, not on %s.";
	String BITWISE_OPERATORS = "Bitwise operator '%s' may only be applied on integer types, not on %s and %s.";
	String ASSIGNMENT_OPERATOR = "Assignment operator '%s' may only be applied on compatible types, not on %s and %s.";
	String ARITHMETIC_OPERATOR = "Arithmetic operator '%s' may only be applied on numeric types, not on %s.";
	String ARITHMETIC_OPERATORS = "Arithmetic operator '%s' may only be applied on numeric types, not on %s and %s.";
	String COMMON_TYPE = "Could not determine a common type for %s and %s.";
	/**
	 * Has no placeholders and is passed unformatted to the boolean-condition checks of while and
	 * for loops.
	 */
	String CONDITIONAL_BOOLEAN = "conditional expression must be of type boolean.";
	
	String CAST_OPERATORS = "Cannot cast from %s to %s.";
	String CAN_NOT_CONVERT = "%s cannot be converted to '%s'.";
	/**
	 * Formatted with the argument type first and the parameter type second when an argument does
	 * not fit its parameter.
	 */
	String INCOMPATIBLE_TYPES = "Incompatible types %s and %s.";
		
	/**
	 * Reported by property inference when a property's type is void; passed unformatted.
	 */
	String VARIABLE_VOID_TYPE = "'void' is an invalid type for variables";
	
	String INFER_COMMON_TYPE = "Could not infer common type for type parameter %s from argument types %s.";
	String INFER_TYPE_PARAMETER = "Could not infer type for type parameter %s.";
	String INFER_RETURN_TYPE_PARAMETER = "Could not infer type for return type parameter %s, returning ANY instead.";
	
	String PROPERTY_INITIAL_VALUE = "Cannot assign a value of type %s to a variable of type %s.";
	
	String MISSING_VALUE = "Need to assign a value to an event of type %s.";
	String EVENT_DEFINITION = "Cannot assign a value of type %s to an event of type %s.";

}
