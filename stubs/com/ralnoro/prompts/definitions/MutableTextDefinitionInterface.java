/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.MutableTextDefinitionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public interface MutableTextDefinitionInterface extends PromptDefinitionInterface
{
    void setAllowUserValues(boolean allowUserValues);
    <T> T setDefaultValue(com.ralnoro.util.ValueItem defaultValue);
    void setValueProvider(com.ralnoro.storage.valueprovider.StaticValueProvider valueProvider);
}
