/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.TextDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class TextDefinition extends PromptDefinition
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return new com.ralnoro.datatypes.StringType(); }
    public void setValueProvider(com.ralnoro.storage.valueprovider.StaticValueProvider a0) { super.setValueProvider(a0); }
    // ---- members used by 111's prompts (issue 27d)
    public TextDefinition() { }
    public TextDefinition(String name) { setPromptName(name); }
}
