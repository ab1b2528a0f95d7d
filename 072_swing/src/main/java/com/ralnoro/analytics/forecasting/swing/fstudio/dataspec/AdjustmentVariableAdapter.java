package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;

import java.util.ArrayList;

/**
 * Holds the edits for one adjustment variable: operations, aggregation and accumulation, adjusted
 * variable names, and dependents.
 */
public class AdjustmentVariableAdapter extends DataVariableAdapter {
	private ArrayList dependentList  = new ArrayList();
	private String [] adjusted_variables;
	private String desc;
	/**
	 * These defaults stay until they are copied from a variable or changed by a setter.
	 */
	private int preOperation = 51;
	private int postOperation = 51;
	private int aggregation =101;
	private int accumulation=101;
	private String systemName;

	public AdjustmentVariableAdapter() {
		super();
	}
	public AdjustmentVariableAdapter(VariableMetaData variableMetaData) {
		super(variableMetaData);
	}
	public AdjustmentVariableAdapter(VariableMetaData variableMetaData, int position) {
		super(variableMetaData, position);
	}
	/**
	 * Constructor with AdjustmentVariable parameter
	 * @param adjustmentVariable
	 */
	public AdjustmentVariableAdapter(AdjustmentVariable adjustmentVariable) {
		this(adjustmentVariable.getVariableMetaData());
		systemName = adjustmentVariable.getSystemName();
		desc = adjustmentVariable.getNote();
		preOperation = adjustmentVariable.getPreOperation();
		postOperation = adjustmentVariable.getPostOperation();
		DataVariablePreparationOptions preparationOptions=adjustmentVariable.getDataVariablePreparationOptions();
		// Without preparation options, aggregation and accumulation keep their defaults.
		if (preparationOptions!=null) {
			aggregation=preparationOptions.getAggregationOption();
			accumulation=preparationOptions.getAccumulationOption();
		}
		// If the names can't be read, adjusted_variables stays null and construction still
		// finishes.
		try {
			adjusted_variables = adjustmentVariable.getDependentVariableNames();
		}
		catch (DataVariableException e) {
			e.printStackTrace();
		}
	}

	public void setDescription(String desc) {
		this.desc = desc;
	}

	public String getDescription() {
		return desc;
	}

	/**
	 * Sets the pre operation on this variable
	 * @param operation int
	 */
	public void setPreOperation(int operation) {
		preOperation = operation;
	}

	/**
	 * Gets the pre operation
	 * @return int
	 */
	public int getPreOperation() {
		return preOperation;
	}

	/**
	 * Sets the post operation on this variable
	 * @param operation int
	 */
	public void setPostOperation(int operation) {
		postOperation = operation;
	}

	/**
	 * Gets the post operation
	 * @return int
	 */
	public int getPostOperation() {
		return postOperation;
	}

	/**
	 * Gets the system name
	 * @return system name
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 *  Compares the properties of the given adjustment variable with those of this adapter, returns true
	 *  if values differ
	 * @param adjustmentVariable com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable
	 * @return boolean isUpdated 
	 */
	public boolean arePropertiesUpdated(AdjustmentVariable adjustmentVariable) throws DataVariableException {
		// A null variable counts as not updated.
		if (adjustmentVariable != null) {
			if (adjustmentVariable.getPreOperation() != this.getPreOperation() ||
				adjustmentVariable.getPostOperation() != this.getPostOperation())
				return true;

			DataVariablePreparationOptions preparationOptions=adjustmentVariable.getDataVariablePreparationOptions();
			// Options are compared only when the variable has them.
			if (preparationOptions!=null) {
				if (preparationOptions.getAggregationOption() != this.getAggregation() || 
					preparationOptions.getAccumulationOption() != this.getAccumulation() ) return true;	
			}
			// Compare adjusted variables from AdjustmentVariable and local adapter
			String [] adjusted_vars = adjustmentVariable.getDependentVariableNames();
			// Counts are compared first. With equal counts, each name only has to be found here,
			// so order doesn't matter: {"A","B"} against {"B","A"} is not updated.
			if (adjusted_vars.length != (this.getAdjustedVariables() == null ? 0 : this.getAdjustedVariables().length))
				return true;

			for (int i=0; i < adjusted_vars.length; i++) {
				if (!isExistsInUpdatedList(adjusted_vars[i]))
					return true;
			}
		}
		return false;
	}
	/**
	 *  Looks up the given adjusted variable in the updated array and returns true
	 *  if it is found there.
	 *  @return boolean true or false.
	 */
	private boolean isExistsInUpdatedList(String adjustedVariable) {
		boolean isExists = false;
		// Uses an exact, case-sensitive match and skips null entries.
		for (int i=0; i < adjusted_variables.length; i++) {
			String var = adjusted_variables[i];
			if (var != null  && var.compareTo(adjustedVariable) == 0) {
				isExists = true;
				break;
			}
		}
		return isExists;
	}

	/**
	 * Adds the adjusted variables for the dependents
	 * @param adjustedVariables
	 */
	public void addAdjustedVariables(String [] adjustedVariables) {
		// Keeps the caller's array itself. It is not copied.
		adjusted_variables = adjustedVariables;
	}

	/**
	 * Gets the adjusted variables
	 * @return String[]
	 */
	public String [] getAdjustedVariables() {
		return adjusted_variables;
	}

	/**
	 * Set dependents
	 * @param dependentAdapters
	 */
	public void setDependentAdapters (DataVariableAdapter[] dependentAdapters)
	{
		// Replaces the whole list. A null array just clears it, and null entries are dropped.
		dependentList.clear();
		if (dependentAdapters!=null) {
			int d_len = dependentAdapters.length;
			DataVariableAdapter d_adapter = null;
	
			for (int i = 0; i < d_len; i++) {
				d_adapter = dependentAdapters[i];
				if (d_adapter != null)
					dependentList.add(d_adapter);
			}
    		}
	}

	/**
	 * Get dependent adapters
	 * @return DataVariableAdapter array.
	 */
	public DataVariableAdapter[] getDependentAdapters()	{
		// Returns null, not an empty array, when there are no dependents.
		int d_size = dependentList.size();
		DataVariableAdapter[] dependentAdapters = null;
		if (d_size > 0)	{
			dependentAdapters = new DataVariableAdapter[d_size];
			for (int i = 0; i<d_size; i++) {
				dependentAdapters [i] = (DataVariableAdapter)(dependentList.get(i));
			}
		}
		return dependentAdapters;
	}

	/**
	 * Removes the dependent with the same name as the given adapter
	 * @param dataVariableAdapter
	 */
	public void removeDependentAdapter (DataVariableAdapter dataVariableAdapter) {
		int d_size = dependentList.size();
		DataVariableAdapter d_adapter = null;
		// Matches on the trimmed name and removes only the first match.
		for (int i = 0; i<d_size; i++) {
			d_adapter = (DataVariableAdapter)(dependentList.get(i));
			if (d_adapter != null) {
				if (d_adapter.getVariableMetaData().getName().trim().compareTo(
						dataVariableAdapter.getVariableMetaData().getName().trim()) == 0)	{
					dependentList.remove(i);
					break;
				}
			}
		}
	}
	public int getAccumulation() {
		return accumulation;
	}
	public void setAccumulation(int accumulation) {
		this.accumulation = accumulation;
	}
	public int getAggregation() {
		return aggregation;
	}
	public void setAggregation(int aggregation) {
		this.aggregation = aggregation;
	}
}
