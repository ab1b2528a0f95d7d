package com.ralnoro.analytics.crm.client;

/**
 * Client value object of a substitution variable: its name, value and description.
 */
public class SubstVariableVO extends BaseVO {
    private static final long serialVersionUID = 1L;
    public String name;
    public String value;
    public String description;
}
