package com.ralnoro.analytics.commons.representations.results;

/** The type of a report parameter or column, and its label. */
public enum ParameterType {
    CHAR("char"), NUMBER("double"), DATE("date");

    private final String label;

    ParameterType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
