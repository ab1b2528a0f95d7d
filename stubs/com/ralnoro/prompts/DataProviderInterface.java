/*
 * Stand-in for the platform's com.ralnoro.prompts.DataProviderInterface (outside code that cannot be had here): what
 * serves the values of a prompt's value provider (a connection of its own, or a service).
 */
package com.ralnoro.prompts;

public interface DataProviderInterface
{
    /** Whether the provider can serve the prompt's values. */
    boolean isConnected(com.ralnoro.prompts.definitions.PromptDefinitionInterface definition);

    /** The provider that serves the values instead of the given one. */
    com.ralnoro.storage.valueprovider.ValueProviderInterface getValueProvider(com.ralnoro.storage.valueprovider.ValueProviderInterface valueProvider);
}
