package com.ralnoro.bidata.result.pluggable;

import com.ralnoro.bidata.util.EqualsUtil;

/**
 * Helpers for the results of pluggable services.
 */
public class PluggableHelper {

	/**
	 * The column data type of a pluggable service's data type: "string" is "character"; the
	 * others ("double", "date", "datetime", "time") are named alike.
	 */
	public static String convertPluggableDataTypeToBIDATAType(String pluggableDataType) {
		if (EqualsUtil.areEquals(pluggableDataType, "string")) {
			return "character";
		}
		return pluggableDataType;
	}
}
