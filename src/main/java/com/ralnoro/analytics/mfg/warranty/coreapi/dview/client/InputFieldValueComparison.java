/*
 * Package-private holder tying an input field ID to a constant value and a ComparisonOperator. It
 * has no setters, so all three values stay fixed after construction.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * <p>
 * Represents a comparison between an input field's value and some constant
 * value.
 * </p>
 * 
 */
final class InputFieldValueComparison extends BaseDTO {
	private static final long serialVersionUID = 0x4040;

	private ID _fieldId;
	private Object _value;
	private ComparisonOperator _op;

	/**
	 * Rejects any null argument with an IllegalArgumentException whose message lists all three
	 * values.
	 */
	InputFieldValueComparison(ID fieldId, Object value, ComparisonOperator op) {
		// Validate Args.
		if ((fieldId == null) || (value == null) || (op == null)) {
			throw new IllegalArgumentException("one or more invalid arguments: " + fieldId + ", " + value + ", " + op);
		}

		_fieldId = fieldId;
		_value = value;
		_op = op;
	}

	ID getInputFieldId() {
		return _fieldId;
	}

	Object getValue() {
		return _value;
	}

	ComparisonOperator getOperator() {
		return _op;
	}
}
