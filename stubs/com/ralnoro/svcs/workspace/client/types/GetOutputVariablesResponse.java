package com.ralnoro.svcs.workspace.client.types;

/** Stand-in for the platform's GetOutputVariablesResponse: macro variable values. */
public class GetOutputVariablesResponse {
    private TableOfStringsType values;

    public TableOfStringsType getValues() { return values; }
    public void setValues(TableOfStringsType values) { this.values = values; }
}
