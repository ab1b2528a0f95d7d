package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.io.Serializable;

/**
 * The risk mid tier's base of every named item of a cube (class variables, horizons, output
 * variables, statistics, risk factors, result sets ...): its item type, name, label and index on
 * the server, and the ID that the REST resources use, made from the type and the name.
 */
public class Variable implements Serializable {

    private static final long serialVersionUID = 1L;

    private ItemType itemType;
    private String id;
    private String name;
    private String label;
    private int index;

    public Variable() {
    }

    public Variable(String name, String label, int index) {
        this(ItemType.none, name, label, index);
    }

    public Variable(ItemType itemType, String name, String label, int index) {
        this.itemType = itemType;
        this.name = name;
        this.label = label;
        this.index = index;
        if (itemType != null && name != null) {
            this.id = computeId(itemType, name);
        }
    }

    /** The ID of an item of the given type and name (see {@link Base36#encodeId}). */
    public static String computeId(ItemType itemType, String name) {
        return Base36.encodeId(itemType, name);
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "itemType [" + itemType + "] id [" + id + "] name [" + name + "] label [" + label + "] index [" + index + "]";
    }
}
