package com.ralnoro.analytics.mo.scenario.objective;

import com.ralnoro.analytics.mo.model.scenario.ObjectiveOperator;

/**
 * Interface used to get the current values for optimization parameters defined
 * on the Advanced tab in Optimization Editor.
 *
 */

public interface IAdvancedOptimizationParameterOptions {
    public boolean isUseSecondaryObjective();
    public ObjectiveOperator getSecondaryObjectiveOperator();
    public String getSecondaryObjectiveAttribute();
    /**
     * Tolerance and range are returned as text; the dialog parses tolerance as a double and range
     * as an integer.
     */
    public String getTolerance();
    public boolean isPerformRangeAnalysis();
    public String getRange();
    public boolean isApplyAgentsConstraints();
}
