/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DoubleDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class DoubleDefinition
{
    public void setDefaultValue(java.lang.Double a0) { }
    public void setMaximum(java.lang.Double a0) { }
    public void setMaximumValueCount(int a0) { }
    public void setMinimum(java.lang.Double a0) { }
    public void setMinimumValueCount(int a0) { }
    public void setPromptDescription(java.lang.String a0, java.util.Locale a1) { }
    public void setPromptLabel(java.lang.String a0, java.util.Locale a1) { }
    public void setPromptName(java.lang.String a0) { }
    public void setSupportedSpecialValues(java.lang.Object a0) { }
}
