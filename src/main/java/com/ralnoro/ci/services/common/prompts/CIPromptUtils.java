package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinition;
import com.ralnoro.prompts.definitions.DateRangeDefinition;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.List;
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

	/** Lets every date and date range prompt of the values offer all dates relative to today. */
	public static void setRelativeDateFlags(PromptValuesInterface pvi) {
		if (pvi == null) {
			return;
		}
		if (pvi.getPromptGroup() == null) {
			return;
		}
		final List<PromptDefinitionInterface> definitions = pvi.getPromptGroup().getPromptDefinitions(true);
		if (null != definitions) {
			for (PromptDefinitionInterface pdi : definitions) {
				if (pdi instanceof DateDefinition) {
					DateDefinition dd = (DateDefinition) pdi;
					dd.setDateRelativity("All");
				} else if (pdi instanceof DateRangeDefinition) {
					DateRangeDefinition drd = (DateRangeDefinition) pdi;
					drd.setDateRelativity("All");
				}
			}
		}
	}
}
