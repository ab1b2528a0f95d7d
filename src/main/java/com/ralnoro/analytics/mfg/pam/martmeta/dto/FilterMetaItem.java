package com.ralnoro.analytics.mfg.pam.martmeta.dto;

import java.io.Serializable;

/**
 * A filter of the mart metadata: its type, the code of its target and its query template.
 */
public class FilterMetaItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String code;
    private String template;

    public FilterMetaItem(String type, String code, String template) {
        this.type = type;
        this.code = code;
        this.template = template;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getTemplate() {
        return template;
    }
}
