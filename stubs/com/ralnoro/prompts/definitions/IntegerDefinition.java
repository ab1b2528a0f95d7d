/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.IntegerDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class IntegerDefinition extends PromptDefinition
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return () -> Integer.class; }
    public void setDefaultValue(java.lang.Integer defaultValue) { super.setDefaultValue(defaultValue); }
    public void setMaximum(java.lang.Integer maximum) { }
    public void setMinimum(java.lang.Integer minimum) { }
}
