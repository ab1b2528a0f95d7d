package com.ralnoro.analytics.eminer.midtier.services.helper;

/** Helps write the values of result data sets into submitted SAS code. */
public class MiningResultDatasetHelper {

	/** The value for a single-quoted SAS string: each single quote is doubled. */
	public static String encodeSingleQuote(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}
}
