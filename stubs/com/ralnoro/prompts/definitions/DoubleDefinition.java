/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DoubleDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class DoubleDefinition extends PromptDefinition
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return () -> Double.class; }
    public void setDefaultValue(java.lang.Double defaultValue) { super.setDefaultValue(defaultValue); }
    public void setMaximum(java.lang.Double maximum) { }
    public void setMinimum(java.lang.Double minimum) { }
    public void setMinimumDecimalPlaces(int minimumDecimalPlaces) { }
    // ---- members used by 111's prompts
    public DoubleDefinition() { }
    public DoubleDefinition(String name) { setPromptName(name); }
    // ---- members used by the CI services' prompt builder
    public void setMinimumValueInclusive(boolean minimumValueInclusive) { }
    public void setMaximumDecimalPlaces(int maximumDecimalPlaces) { }
}
