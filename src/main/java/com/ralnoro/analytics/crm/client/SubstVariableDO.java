package com.ralnoro.analytics.crm.client;

/**
 * A substitution variable: its name (such as %USERITEM%), the value put in its place, and a
 * description shown to the user.
 */
public class SubstVariableDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _name;
    private String _value;
    private String _description;

    public SubstVariableDO(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() { return _name; }

    public String getValue() { return _value; }

    public String getDescription() { return _description; }

    public void setDescription(String description) { _description = description; }
}
