/*
 * Immutable settings for a metadata generation run. They hold a Method for each value type
 * (character, numeric, interval, date), Replace or Update mode, a post-processor, a destination
 * table override, a cache-clear flag, a concurrency limit and a univariate method. All fields are
 * final and set once by the package-private constructor, so only code in this package can build
 * one. Each per-type Method is exposed only through two booleans.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.client.VarConst.Method;
import com.ralnoro.analytics.crm.custdata.client.VarConst.UnivariateMethod;

public class GenerationConfiguration {

	public enum Mode {
		Replace, Update;
	}

	private final Method charStatus;
	private final Method numericStatus;
	private final Method intervalStatus;
	private final Method dateStatus;
	private final Mode mode;
	private final GenerationPostProcessor postProcessor;
	private final String overrideDestinationTable;
	private final boolean clearCache;
	private final int maxConcurrent;
	private final UnivariateMethod univariateMethod;

	/**
	 * Arguments are stored exactly as given, with no null or range checks. For example, a null
	 * Method makes that type read as enabled but not summary.
	 */
	GenerationConfiguration(Method charStatus, Method numericStatus, Method intervalStatus, Method dateStatus, Mode mode, GenerationPostProcessor postProcessor, String overrideDestinationTable, boolean clearCache, int maxConcurrent, UnivariateMethod univariateMethod) {
		this.charStatus = charStatus;
		this.numericStatus = numericStatus;
		this.intervalStatus = intervalStatus;
		this.dateStatus = dateStatus;
		this.mode = mode;
		this.postProcessor = postProcessor;
		this.overrideDestinationTable = overrideDestinationTable;
		this.clearCache = clearCache;
		this.maxConcurrent = maxConcurrent;
		this.univariateMethod = univariateMethod;
	}

	/**
	 * A Method of Summary makes both the summary and enabled checks true, and Disabled makes both
	 * false. Any other value is enabled without summary.
	 */
	public boolean isCharSummary() { return charStatus == Method.Summary; }
	public boolean isNumericSummary() { return numericStatus == Method.Summary; }
	public boolean isIntervalSummary() { return intervalStatus == Method.Summary; }
	public boolean isDateSummary() { return dateStatus == Method.Summary; }
	public boolean isCharEnabled() { return charStatus != Method.Disabled; }
	public boolean isNumericEnabled() { return numericStatus != Method.Disabled; }
	public boolean isIntervalEnabled() { return intervalStatus != Method.Disabled; }
	public boolean isDateEnabled() { return dateStatus != Method.Disabled; }
	/**
	 * Any mode other than Replace, null included, reads as not replace.
	 */
	public boolean isReplace() { return mode == Mode.Replace; }
	public GenerationPostProcessor getPostProcessor() { return postProcessor; }
	public String getOverrideDestinationTable() { return overrideDestinationTable; }
	public boolean isClearCache(){return clearCache;}
	public int getMaxConcurrent() { return maxConcurrent; }
	public UnivariateMethod getUnivariateMethod() { return univariateMethod; }
}
