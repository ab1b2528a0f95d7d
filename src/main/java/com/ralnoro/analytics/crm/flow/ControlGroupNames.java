/*
 * Holds a control group's name, code, description and number as plain mutable fields, filled by
 * the four-argument constructor or the setters, with no validation or derived values.
 */
package com.ralnoro.analytics.crm.flow;

/**
 * The name, code and description generated for an audience's control group, and the number that
 * the name and code carry.
 */
public class ControlGroupNames implements java.io.Serializable {

    /**
     * Declared explicitly so the serialized class identifier does not depend on the
     * compiler-computed default.
     */
    private static final long serialVersionUID = 1L;

    private String _name;

    private String _code;

    private String _description;

    private int _number;

    /**
     * Leaves the strings null and the number 0 until setters run.
     */
    public ControlGroupNames() {
    }

    /**
     * Stores the arguments as given: nulls are accepted, and nothing here checks that the number
     * matches the name or code.
     */
    public ControlGroupNames(String name, String code, String description, int number) {
        _name = name;
        _code = code;
        _description = description;
        _number = number;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public int getNumber() {
        return _number;
    }

    public void setNumber(int number) {
        _number = number;
    }
}
