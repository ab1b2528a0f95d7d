/*
 * Holds one table row: use flag, model name, type label, statistic-of-fit value and weight.
 * CombinationCardTableModel fills and edits these rows, and until they are set the flag is false
 * and the numbers are 0.0.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models;

public class CombinationModelItem {

	private boolean IsUsed;
	private String ModelName;
	private String Type;
	private double SofVal;
	private double Weight;

	public boolean getIsUsed() {
		return IsUsed;
	}

	public void setIsUsed(boolean isUsed) {
		IsUsed = isUsed;
	}

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public double getSofVal() {
		return SofVal;
	}

	public void setSofVal(double sofVal) {
		SofVal = sofVal;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

}
