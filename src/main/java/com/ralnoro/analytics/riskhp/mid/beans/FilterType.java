/*
 * Lists the filter kinds with numeric codes 0 to 3. fromString matches constant names ignoring
 * case, so "WHERECLAUSE" gives whereClause, and it throws IllegalArgumentException for unknown or
 * null names.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import org.apache.commons.lang.StringUtils;

public enum FilterType {

    none(0),
    classVariable(1),
    classVariableWhereClause(2),
    whereClause(3)
    ;

    private int value;

    FilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FilterType fromString(String name) {
        for (FilterType type : FilterType.values()) {
            if (StringUtils.equalsIgnoreCase(type.name(), name)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }

}
