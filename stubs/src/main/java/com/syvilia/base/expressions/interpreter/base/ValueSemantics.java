/* Stand-in for the host tool: reads and writes the values of runtime slots. */
package com.syvilia.base.expressions.interpreter.base;

import com.syvilia.sct.model.sruntime.CompositeSlot;
import com.syvilia.sct.model.sruntime.ExecutionSlot;
import com.syvilia.sct.model.sruntime.ReferenceSlot;

public class ValueSemantics {

	/**
	 * Integral numbers become long and floating point numbers double.
	 */
	public Object asValue(Object value) {
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return ((Number) value).longValue();
		}
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		return value;
	}

	/**
	 * A reference slot gives the slot it refers to, or else the plain value it holds (a list, an
	 * enumerator); an instance slot gives itself, any other slot its value; a plain value is its
	 * own value.
	 */
	public Object getValue(Object slot) {
		if (slot instanceof ReferenceSlot) {
			ExecutionSlot reference = ((ReferenceSlot) slot).getReference();
			return reference != null ? reference : ((ReferenceSlot) slot).getValue();
		}
		if (slot instanceof CompositeSlot) {
			return slot;
		}
		if (slot instanceof ExecutionSlot) {
			return ((ExecutionSlot) slot).getValue();
		}
		return slot;
	}

	public void setValue(Object slot, Object value) {
		if (slot instanceof ReferenceSlot) {
			boolean isSlot = value instanceof ExecutionSlot;
			((ReferenceSlot) slot).setReference(isSlot ? (ExecutionSlot) value : null);
			((ReferenceSlot) slot).setValue(isSlot ? null : asValue(value));
		} else if (slot instanceof ExecutionSlot) {
			((ExecutionSlot) slot).setValue(asValue(value));
		} else {
			throw new InterpreterException("Cannot assign to " + slot);
		}
	}
}
