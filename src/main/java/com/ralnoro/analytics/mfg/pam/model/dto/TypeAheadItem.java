/*
 * Type-ahead entry whose four core strings are set by either constructor. Only the five-argument
 * constructor fills unit, so items built with the four-argument one return null from getUnit.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * An item that type-ahead offers: its id, source type code, type, name and unit.
 */
public class TypeAheadItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String sourceTypeCode;
    private String type;
    private String name;
    private String unit;

    /**
     * Here type comes before name, the reverse of ContentItem and TagItem, and swapping them still
     * compiles because both are Strings.
     */
    public TypeAheadItem(String id, String sourceTypeCode, String type, String name) {
        this.id = id;
        this.sourceTypeCode = sourceTypeCode;
        this.type = type;
        this.name = name;
    }

    public TypeAheadItem(String id, String sourceTypeCode, String type, String name, String unit) {
        this.id = id;
        this.sourceTypeCode = sourceTypeCode;
        this.type = type;
        this.name = name;
        this.unit = unit;
    }

    public String getId() {
        return id;
    }

    public String getSourceTypeCode() {
        return sourceTypeCode;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }
}
