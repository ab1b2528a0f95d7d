/*
 * Plain serializable holder of the values that OptimizationParameters.resetToDefaultValues reads
 * back: the minimal solution table flag, sample ratio and seed, secondary objective range and
 * tolerance, and sensitivity size. All fields are primitives, so an unset holder yields false and
 * zeros rather than nulls, and a reset copies those zeros in.
 */
package com.ralnoro.analytics.mo.model.scenario;

import java.io.Serializable;

/**
 * Holds some default values which can be used to reset a scenario optimization parameter back to their default values.
 *
 */
public class OptimizationParameterDefaultValues implements Serializable {

	private static final long serialVersionUID = 1;	
	
	private boolean createMinimalSolutionTable;
	/**
	 * Read as an int and autoboxed into OptimizationParameters.sampleRatio on reset, so the reset
	 * value is never null.
	 */
	private int defaultSampleRatio;
	private int defaultSampleSeed;
	private int defaultSecondaryObjectiveRange;
	/**
	 * The one double among the defaults, matching the Double tolerance field it resets.
	 */
	private double defaultSecondaryObjectiveTolerance;
	private int defaultSensitivitySize;
	
	public boolean isCreateMinimalSolutionTable() {
		return createMinimalSolutionTable;
	}
	public void setCreateMinimalSolutionTable(boolean createMinimalSolutionTable) {
		this.createMinimalSolutionTable = createMinimalSolutionTable;
	}
	public int getDefaultSampleRatio() {
		return defaultSampleRatio;
	}
	public void setDefaultSampleRatio(int defaultSampleRatio) {
		this.defaultSampleRatio = defaultSampleRatio;
	}
	public int getDefaultSampleSeed() {
		return defaultSampleSeed;
	}
	public void setDefaultSampleSeed(int defaultSampleSeed) {
		this.defaultSampleSeed = defaultSampleSeed;
	}
	public int getDefaultSecondaryObjectiveRange() {
		return defaultSecondaryObjectiveRange;
	}
	public void setDefaultSecondaryObjectiveRange(int defaultSecondaryObjectiveRange) {
		this.defaultSecondaryObjectiveRange = defaultSecondaryObjectiveRange;
	}
	public double getDefaultSecondaryObjectiveTolerance() {
		return defaultSecondaryObjectiveTolerance;
	}
	public void setDefaultSecondaryObjectiveTolerance(
			double defaultSecondaryObjectiveTolerance) {
		this.defaultSecondaryObjectiveTolerance = defaultSecondaryObjectiveTolerance;
	}
	public int getDefaultSensitivitySize() {
		return defaultSensitivitySize;
	}
	public void setDefaultSensitivitySize(int defaultSensitivitySize) {
		this.defaultSensitivitySize = defaultSensitivitySize;
	}
	
	

}
