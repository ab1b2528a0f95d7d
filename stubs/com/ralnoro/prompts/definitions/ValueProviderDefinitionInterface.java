/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.ValueProviderDefinitionInterface (outside code that
 * cannot be had here): a prompt definition whose values come from a value provider.
 */
package com.ralnoro.prompts.definitions;

public interface ValueProviderDefinitionInterface
{
    /** The provider of the prompt's values, or null. */
    Object getValueProvider();
}
