/*
 * Carries the minimum, maximum and step increment of an integer option, copied from the setting's
 * integer constraint.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

/**
 *
 * This class represents a <code>ProjectOption</code> whose associated
 * <code>ProcedureSetting</code> has a <code>IntegerSettingConstraint</code>
 */
public class IntegerOptionConstraint implements OptionConstraint {

    public IntegerOptionConstraint() {

    }

    public IntegerOptionConstraint(int min, int max, int increment) {

        this.min = min;
        this.max = max;
        // A zero increment is skipped, leaving the field at its default of 0; the no-argument
        // constructor leaves all three at 0.
        if (increment != 0)
            this.increment = increment;

    }

    public int getIncrement() {
        return increment;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    int min;

    int max;

    int increment;

}
