package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class represents a <code>ProjectOption</code> whose value is one of a
 * fixed list of strings (its <code>ProcedureSetting</code> has a
 * <code>StringSettingConstraint</code>).
 */
public class StringOptionConstraint implements OptionConstraint {

    public StringOptionConstraint(List values) {
        this.values = values == null ? new ArrayList() : values;
    }

    public StringOptionConstraint(String[] values) {
        this(values == null ? null : new ArrayList(Arrays.asList(values)));
    }

    /** The allowed values, in their order. */
    public List getValues() {
        return values;
    }

    List values;

}
