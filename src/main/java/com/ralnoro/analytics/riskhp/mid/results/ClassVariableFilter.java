/*
 * A plain bean for one class variable filter, built with the no-argument constructor and filled
 * through setters, so a fresh filter has null id, item type and values, index 0 and includes
 * false. JSON output goes through ClassVariableFilterWriter rather than the default bean mapping.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/** The risk mid tier's default filter of a class variable: the values that it includes (or excludes). */
@JsonSerialize(using = ClassVariableFilterWriter.class)
public class ClassVariableFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private ItemType itemType;
    private int index;
    private boolean includes;
    private List<String> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIncludes() {
        return includes;
    }

    public void setIncludes(boolean includes) {
        this.includes = includes;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in getValues; null is
     * accepted as is.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }
}
