package com.ralnoro.ci.services.staging.dataobjects;

/**
 * A user-defined field of a staged treatment: its id, name, type, tag, column, whether it is
 * dynamic and required, and its value.
 *
 * @param <T> the type of the value
 */
public class Udf<T> {

    private final String id;

    private final String name;

    private final UdfTypes type;

    private final String tag;

    private final String column;

    private final Boolean dynamic;

    private final Boolean required;

    private final T value;

    public Udf(String id, String name, UdfTypes type, String tag, String column, Boolean dynamic,
            Boolean required, T value) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.tag = tag;
        this.column = column;
        this.dynamic = dynamic;
        this.required = required;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UdfTypes getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getColumn() {
        return column;
    }

    public Boolean isDynamic() {
        return dynamic;
    }

    public Boolean isRequired() {
        return required;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "|" + type + "|" + value;
    }
}
