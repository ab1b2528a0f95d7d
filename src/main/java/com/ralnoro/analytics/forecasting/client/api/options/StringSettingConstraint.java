package com.ralnoro.analytics.forecasting.client.api.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Restricts a string setting to a list of allowed values.
 */
public class StringSettingConstraint implements SettingConstraint<String> {
    private static final long serialVersionUID = 1L;
    private final List<String> values;

    public StringSettingConstraint(List<String> values) {
        this.values = values == null ? new ArrayList<String>() : new ArrayList<String>(values);
    }

    public StringSettingConstraint(String[] values) {
        this(values == null ? null : Arrays.asList(values));
    }

    /** The allowed values, in their order. */
    public List<String> getValues() {
        return values;
    }

    @Override
    public boolean validate(String value) {
        // Null fails; the comparison is exact.
        return value != null && values.contains(value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
