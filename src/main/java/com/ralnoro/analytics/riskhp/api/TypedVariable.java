package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.results.Format;

/**
 * The risk mid tier's variable with a display format and a group (benchmark, computed, class and
 * instrument variables); an instrument variable also names the class variable that it stands for.
 */
public class TypedVariable extends Variable {

    private static final long serialVersionUID = 1L;

    private String group;
    private Format format;
    private String classVariableId;

    public TypedVariable() {
    }

    public TypedVariable(String name, String label, int index, Format format) {
        this(ItemType.none, name, label, "", index, format);
    }

    public TypedVariable(ItemType itemType, String name, String label, String group, int index, Format format) {
        super(itemType, name, label, index);
        this.group = group;
        this.format = format;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public String getClassVariableId() {
        return classVariableId;
    }

    public void setClassVariableId(String classVariableId) {
        this.classVariableId = classVariableId;
    }

    @Override
    public String toString() {
        return super.toString() + " group [" + group + "] format [" + format + "]";
    }
}
