/*
 * Content entry whose five strings are set once by the only constructor and read through getters,
 * with no setters. The field layout and argument order match TagItem: name comes before type.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * A content item: its id, source type code, name, type and description.
 */
public class ContentItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String sourceTypeCode;
    private String name;
    private String type;
    private String description;

    public ContentItem(String id, String sourceTypeCode, String name, String type, String description) {
        this.id = id;
        this.sourceTypeCode = sourceTypeCode;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getSourceTypeCode() {
        return sourceTypeCode;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
