/*
 * Carries the numeric limits of a float option: minimum, maximum, whether each bound is excluded,
 * and a step increment copied from the setting's float constraint.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

/**
 * 
 * This class represents a <code>ProjectOption</code> whose associated
 * <code>ProcedureSetting</code> has a <code>FloatSettingConstraint</code>
 */
public class FloatOptionConstraint implements OptionConstraint {

    /**
     * Leaves every bound and the increment at 0 and both exclusion flags false.
     */
    public FloatOptionConstraint() {

    }

    public FloatOptionConstraint(float min, boolean minExcluded, float max, boolean maxExcluded,
                                 float increment) {
        this.min = min;
        this.minExcluded = minExcluded;
        this.max = max;
        this.maxExcluded = maxExcluded;
        // A zero increment is not copied, so the field keeps its default of 0.
        if (increment != 0)
            this.increment = increment;

    }

    public float getIncrement() {
        return increment;

    }

    public float getMax() {
        return max;
    }

    public boolean isMaxExcluded() {
        return maxExcluded;
    }

    public float getMin() {
        return min;
    }

    public boolean isMinExcluded() {
        return minExcluded;
    }

    float min;

    boolean minExcluded;

    float max;

    boolean maxExcluded;

    float increment;
}
