/*
 * Holds the editable settings of an adjustment variable on top of the metadata and position kept
 * by DataVariableAdapter: a note used as the description, pre- and post-operation codes,
 * aggregation and accumulation options, adjusted variable names and a list of dependent adapters.
 * The copying constructor loads these fields from an AdjustmentVariable. arePropertiesUpdated
 * later compares another AdjustmentVariable against them. Dependent adapters live in a separate
 * list that is replaced wholesale, read back as a fresh array and pruned by trimmed name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;

import java.util.ArrayList;

public class AdjustmentVariableAdapter extends DataVariableAdapter {
    /**
     * Raw list that holds only non-null adapters, because setDependentAdapters filters nulls;
     * readers cast each element back to DataVariableAdapter.
     */
    private ArrayList dependentList = new ArrayList();

    /**
     * Stays null after the metadata constructors until addAdjustedVariables or the copying
     * constructor sets it; arePropertiesUpdated treats null as zero names.
     */
    private String[] adjusted_variables;

    private String desc;

    /**
     * Operation codes start at 51 and the two preparation options at 101 until the copying
     * constructor or a setter replaces them.
     */
    private int preOperation = 51;

    private int postOperation = 51;

    private int aggregation = 101;

    private int accumulation = 101;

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
     * Copies the source variable's state. If reading the dependent names throws, the exception is
     * only printed and adjusted_variables is left as an empty array.
     */
    public AdjustmentVariableAdapter(AdjustmentVariable adjustmentVariable) {
        // Chains to the metadata constructor, so position keeps its default of -1.
        this(adjustmentVariable.getVariableMetaData());
        this.systemName = adjustmentVariable.getSystemName();
        this.desc = adjustmentVariable.getNote();
        this.preOperation = adjustmentVariable.getPreOperation();
        this.postOperation = adjustmentVariable.getPostOperation();

        DataVariablePreparationOptions preparationOptions = adjustmentVariable
                .getDataVariablePreparationOptions();
        // Without preparation options, aggregation and accumulation keep their initial 101.
        if (preparationOptions != null) {
            this.aggregation = preparationOptions.getAggregationOption();
            this.accumulation = preparationOptions.getAccumulationOption();
        }

        try {
            this.adjusted_variables = adjustmentVariable.getDependentVariableNames();
        } catch (DataVariableException e) {
            this.adjusted_variables = new String[0];
            e.printStackTrace();
        }
    }

    public void setDescription(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return this.desc;
    }

    public void setPreOperation(int preOperation) {
        this.preOperation = preOperation;
    }

    public int getPreOperation() {
        return this.preOperation;
    }

    public void setPostOperation(int postOperation) {
        this.postOperation = postOperation;
    }

    public int getPostOperation() {
        return this.postOperation;
    }

    public String getSystemName() {
        return this.systemName;
    }

    /**
     * Checks in order the two operation codes, then the preparation options if present, then the
     * name count, then that every given name is in adjusted_variables, and returns true at the
     * first difference; a null argument yields false. Example: stored {"A","B"} against given
     * {"B","A"} yields false, but against {"A","C"} yields true because C is absent.
     */
    public boolean arePropertiesUpdated(AdjustmentVariable adjustmentVariable)
            throws DataVariableException {
        boolean isUpdated = false;

        if (adjustmentVariable != null) {
            if (adjustmentVariable.getPreOperation() != getPreOperation()
                    || adjustmentVariable.getPostOperation() != getPostOperation()) {
                isUpdated = true;
                return isUpdated;
            }

            DataVariablePreparationOptions preparationOptions = adjustmentVariable
                    .getDataVariablePreparationOptions();
            if (preparationOptions != null) {
                if (preparationOptions.getAggregationOption() != getAggregation()
                        || preparationOptions.getAccumulationOption() != getAccumulation()) {
                    isUpdated = true;
                    return isUpdated;
                }
            }

            String[] adjusted_vars = adjustmentVariable.getDependentVariableNames();
            // A null stored array counts as zero names, so the membership loop below only runs
            // when both sides have the same length.
            if (adjusted_vars.length != (getAdjustedVariables() == null ? 0 : getAdjustedVariables().length)) {
                isUpdated = true;
                return isUpdated;
            }

            for (int i = 0; i < adjusted_vars.length; i++) {
                // Each pass overwrites isUpdated, so the break keeps a true result from being
                // reset by a later match.
                isUpdated = !isExistsInUpdatedList(adjusted_vars[i]);
                if (isUpdated) {
                    break;
                }
            }
        }
        return isUpdated;
    }

    /**
     * Linear scan with exact, case-sensitive comparison; null entries are skipped rather than
     * matched.
     */
    private boolean isExistsInUpdatedList(String adjustedVariable) {
        boolean isExists = false;

        for (int i = 0; i < adjusted_variables.length; i++) {
            String var = adjusted_variables[i];
            if (var != null) {
                if (var.compareTo(adjustedVariable) == 0) {
                    isExists = true;
                    break;
                }
            }
        }

        return isExists;
    }

    /**
     * Replaces the whole array with the caller's reference instead of appending to it.
     */
    public void addAdjustedVariables(String[] adjustedVariables) {
        this.adjusted_variables = adjustedVariables;
    }

    public String[] getAdjustedVariables() {
        return adjusted_variables;
    }

    /**
     * Clearing first makes each call replace the earlier set; a null array leaves the list empty.
     */
    public void setDependentAdapters(DataVariableAdapter[] dependentAdapters) {
        dependentList.clear();

        if (dependentAdapters != null) {
            int d_len = dependentAdapters.length;

            DataVariableAdapter d_adapter = null;
            for (int i = 0; i < d_len; i++) {
                d_adapter = dependentAdapters[i];
                if (d_adapter != null) {
                    dependentList.add(d_adapter);
                }
            }
        }
    }

    /**
     * Returns null rather than an empty array when there are no dependents; otherwise it builds a
     * new array on each call.
     */
    public DataVariableAdapter[] getDependentAdapters() {
        int d_size = dependentList.size();

        DataVariableAdapter[] dependentAdapters = null;
        if (d_size > 0) {
            dependentAdapters = new DataVariableAdapter[d_size];
            for (int i = 0; i < d_size; i++) {
                dependentAdapters[i] = (DataVariableAdapter) dependentList.get(i);
            }
        }

        return dependentAdapters;
    }

    public void removeDependentAdapter(DataVariableAdapter dataVariableAdapter) {
        int d_size = dependentList.size();

        for (int i = 0; i < d_size; i++) {
            DataVariableAdapter d_adapter = (DataVariableAdapter) dependentList.get(i);
            if (d_adapter != null) {
                // Matches by trimmed metadata name rather than identity, so "Sales " removes "
                // Sales"; only the first match is removed.
                if (d_adapter.getVariableMetaData().getName().trim().compareTo(
                        dataVariableAdapter.getVariableMetaData().getName().trim()) == 0) {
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
