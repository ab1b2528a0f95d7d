package com.ralnoro.risk.scenariorepo.api;

/** Stand-in for the platform's risk scenario repository API (outside code): a variable of the repository (a single risk factor, or another kind). */
public class Variable {

    /** The kind of variable. */
    public enum Type {
        SINGLE, ARRAY, GROUP, DRIVER
    }

    private Type type;
    private String name;
    private String label;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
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

    @Override
    public String toString() {
        return type + " " + name;
    }
}
