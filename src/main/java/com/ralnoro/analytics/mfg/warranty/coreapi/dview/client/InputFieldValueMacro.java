package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * <p>
 * This class represents a data value used to define an input field that is a
 * macro-expression.
 * </p>
 * 
 * <p>
 * This class is immutable.
 * </p>
 * 
 */
public class InputFieldValueMacro extends BaseDTO {
	private static final long serialVersionUID = 0x4040;

	private String _macroString;

	/**
	 * Rejects null and empty strings, but a whitespace-only macro string is accepted.
	 */
	public InputFieldValueMacro(String macroString) {
		// Validate Args.
		if ((macroString == null) || (macroString.length() == 0)) {
			throw new IllegalArgumentException("null or empty macro string: " + macroString);
		}
		_macroString = macroString;
	}

	public String getMacroString() {
		return _macroString;
	}

	/**
	 * Returns the raw macro string, so string conversion shows the expression itself.
	 */
	public String toString() {
		return getMacroString();
	}
}
