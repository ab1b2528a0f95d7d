/*
 * Lists the export formats with their numeric codes. fromString matches constant names ignoring
 * case and throws IllegalArgumentException for unknown or null names, so "EXCEL" gives excel.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import org.apache.commons.lang.StringUtils;

public enum ExportType {

    none(0),
    excel(1);

    private int value;

    ExportType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    public static ExportType fromString(String name) {
        for (ExportType type : ExportType.values()) {
            if (StringUtils.equalsIgnoreCase(type.name(), name)) {
                return type;
            }
        }
        throw new IllegalArgumentException();
    }

}
