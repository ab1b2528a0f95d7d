/*
 * Stand-in for the platform's com.ralnoro.prompts.valueprovider.dynamic.DataProvider (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.valueprovider.dynamic;

public class DataProvider
{
    /** Whether the provider can serve the prompt's values. */
    public boolean isConnected(com.ralnoro.prompts.definitions.PromptDefinitionInterface definition) { return false; }
    /** The provider that serves the values instead of the given one. */
    public com.ralnoro.storage.valueprovider.ValueProviderInterface getValueProvider(com.ralnoro.storage.valueprovider.ValueProviderInterface vp) { return vp; }
}
