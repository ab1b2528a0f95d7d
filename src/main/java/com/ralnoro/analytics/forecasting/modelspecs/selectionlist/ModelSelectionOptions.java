/*
 * Serializable holder for a selection criterion name, a diagnostics flag and a count of models to
 * keep, each with a plain getter and setter.
 */
package com.ralnoro.analytics.forecasting.modelspecs.selectionlist;

import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics;

import java.io.Serializable;

public class ModelSelectionOptions implements Serializable {

	/**
	 * Stays "MAPE" until setSelectionCriteriaType replaces it; the setter stores any string it is
	 * given, null included.
	 */
	private String selectionCriteriaType = "MAPE";
	private boolean diagnosticsEnabled;
	/**
	 * Zero until set; the setter checks no range.
	 */
	private int numberOfModelsToKeep;

	public String getSelectionCriteriaType() {
		return selectionCriteriaType;
	}

	public void setSelectionCriteriaType(String selectionCriteriaType) {
		this.selectionCriteriaType = selectionCriteriaType;
	}

	public void addDiagnostic(TimeSeriesDiagnostics diagnostic) {

	}

	public TimeSeriesDiagnostics getDiagnostics() {
		return null;
	}

	public void removeDiagnostic(TimeSeriesDiagnostics diagnostic) {

	}

	public boolean isDiagnosticsEnabled() {
		return diagnosticsEnabled;
	}

	public int getNumberOfModelsToKeep() {
		return numberOfModelsToKeep;
	}

	public void setDiagnosticsEnabled(boolean enabled) {
		diagnosticsEnabled = enabled;
	}

	public void setNumberOfModelsToKeep(int count) {
		numberOfModelsToKeep = count;
	}

}
