/* Stand-in for the host tool: the messages of the base type inferrer. */
package com.syvilia.base.expressions.inferrer;

public interface ExpressionsTypeInferrerMessages {

	String LOGICAL_OPERATOR = "Logical operator '%s' may only be applied on boolean types, not on %s.";
	String LOGICAL_OPERATORS = "Logical operator '%s' may only be applied on boolean types, not on %s and %s.";
	String COMPARSION_OPERATOR = "Comparison operator '%s' may only be applied on compatible types, not on %s and %s.";
	String BITWISE_OPERATOR = "Bitwise operator '%s' may only be applied on integer types, not on %s.";
	String BITWISE_OPERATORS = "Bitwise operator '%s' may only be applied on integer types, not on %s and %s.";
	String ASSIGNMENT_OPERATOR = "Assignment operator '%s' may only be applied on compatible types, not on %s and %s.";
	String ARITHMETIC_OPERATOR = "Arithmetic operator '%s' may only be applied on numeric types, not on %s.";
	String ARITHMETIC_OPERATORS = "Arithmetic operator '%s' may only be applied on numeric types, not on %s and %s.";
	String COMMON_TYPE = "Could not determine a common type for %s and %s.";
	String CONDITIONAL_BOOLEAN = "conditional expression must be of type boolean.";
	String CAST_OPERATORS = "Cannot cast from %s to %s.";
	String INCOMPATIBLE_TYPES = "Incompatible types %s and %s.";
	String PROPERTY_INITIAL_VALUE = "Cannot assign a value of type %s to a variable of type %s.";
	String MISSING_VALUE = "Need to assign a value to an event of type %s.";
	String EVENT_DEFINITION = "Cannot assign a value of type %s to an event of type %s.";
}
