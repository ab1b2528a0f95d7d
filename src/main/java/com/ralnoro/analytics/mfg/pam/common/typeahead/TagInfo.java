/*
 * Holds one tag's type code, id, display name and unit as public mutable fields.
 */
package com.ralnoro.analytics.mfg.pam.common.typeahead;

/**
 * Container class for tag data items.
 */
public class TagInfo {

    public String tagTypeCode;
    public String id;
    public String name;
    public String unit;

    public TagInfo() { }

    @Override
    public String toString() {
        // May return null while name is unset.
        return this.name;
    }
        
}
