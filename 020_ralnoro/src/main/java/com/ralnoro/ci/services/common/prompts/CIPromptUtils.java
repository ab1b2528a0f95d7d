package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.prompts.definitions.DoubleDefinition;

import java.util.Locale;

/**
 * Helpers of the CI services' prompts. A "surrogate integer" is an integer that a prompt asks for as
 * a number with no decimal places, between a minimum and a maximum.
 */
public class CIPromptUtils {

	private CIPromptUtils() {
	}

	/** A prompt of that name and label (in the locale) for a whole number from minimum to maximum. */
	public static DoubleDefinition createSurrogateInteger(String name, String label, Locale locale, long minimum,
			long maximum) {
		DoubleDefinition def = new DoubleDefinition(name);
		def.setPromptLabel(label, locale);
		def.setMinimum(Double.valueOf(minimum));
		def.setMaximum(Double.valueOf(maximum));
		def.setMinimumDecimalPlaces(0);
		return def;
	}

	/** The whole number of a surrogate integer prompt's value (a number or its text); none for none. */
	public static Integer coerceSurrogateInteger(Object value) {
		if (null == value) {
			return null;
		}
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		String text = value.toString().trim();
		if (text.isEmpty()) {
			return null;
		}
		return Integer.valueOf((int) Double.parseDouble(text));
	}
}
