/*
 * Code and label fixed at construction. With no setters and no equals, two items with the same
 * code are distinct objects.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * A report item: its code and label.
 */
public class ReportMetaItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String label;

    public ReportMetaItem(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
