/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.MutableTextDefinitionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class MutableTextDefinitionInterface extends PromptDefinitionInterface
{
    public boolean isRequired() { return false; }
    public void setAllowUserValues(boolean a0) { }
    public <T> T setDefaultValue(com.ralnoro.util.ValueItem a0) { return null; }
    public void setValueProvider(com.ralnoro.storage.valueprovider.StaticValueProvider a0) { }
}
