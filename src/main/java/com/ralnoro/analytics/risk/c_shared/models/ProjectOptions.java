/*
 * Groups project option maps into three kinds (analysis, output and system), and lets a single
 * named value be checked through verifyValue.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Map;

public interface ProjectOptions
{
	/**
	 * Returns a String instead of throwing, so callers must look at the result to learn how the
	 * check went.
	 */
	String verifyValue(String name, Object value);
	Map    getAnalysisOptions();
	Map    getOutputOptions();
	Map    getSystemOptions();
}
