/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.TextDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class TextDefinition
{
    public void setAllowUserValues(boolean a0) { }
    public void setDefaultValue(java.lang.Object a0) { }
    public void setHint(java.lang.String a0, java.util.Locale a1) { }
    public void setMaximumValueCount(int a0) { }
    public void setMinimumValueCount(int a0) { }
    public void setPromptDescription(java.lang.String a0, java.util.Locale a1) { }
    public void setPromptLabel(java.lang.String a0, java.util.Locale a1) { }
    public void setPromptName(java.lang.String a0) { }
    public void setValueProvider(com.ralnoro.storage.valueprovider.StaticValueProvider a0) { }
}
