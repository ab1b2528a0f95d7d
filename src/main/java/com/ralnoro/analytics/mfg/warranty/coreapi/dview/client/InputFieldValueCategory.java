package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.DeepEqualsInterface;

import java.io.Serializable;

/**
 * <p>
 * This class represents a value to be shown organized into a category. The
 * category is shown as a higher level grouping of similar values.
 * </p>
 * 
 * <p>
 * This class is immutable.
 * </p>
 * 
 */
public class InputFieldValueCategory implements Serializable, DeepEqualsInterface {
	private static final long serialVersionUID = 0x4040;

	// Members
	private final ID _id;
	private final String _label;

	/**
	 * Both the ID and the label are required.
	 */
	public InputFieldValueCategory(ID id, String label) {
		// Validate Args.
		if (id == null || label == null) {
			throw new IllegalArgumentException("null ID or label");
		}
		_id = id;
		_label = label;
	}

	public ID getId() {
		return _id;
	}

	public String getLabel() {
		return _label;
	}

	/**
	 * Identity rests on the ID alone, so categories with different labels are equal. hashCode
	 * follows the same rule.
	 */
	public boolean equals(Object obj) {
		boolean equals = false;
		// Test equality based on ID only.
		if (obj instanceof InputFieldValueCategory) {
			equals = ((InputFieldValueCategory) obj).getId().equals(_id);
		}
		return equals;
	}

	/**
	 * Unlike equals, this also requires the labels to match exactly.
	 */
	public boolean deepEquals(Object obj) {
		boolean deepEquals = false;

		if (obj instanceof InputFieldValueCategory) {
			final InputFieldValueCategory ifv = (InputFieldValueCategory) obj;
			deepEquals = equals(obj);
			if (deepEquals) {
				deepEquals = _label.equals(ifv._label);
			}
		}

		return deepEquals;
	}

	public int hashCode() {
		return _id.hashCode();
	}

	public String toString() {
		return _label;
	}
}
