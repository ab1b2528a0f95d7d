/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.ValueRetrieverDefinitionInterface (outside code that
 * cannot be had here): a prompt whose possible values a value retriever gives.
 */
package com.ralnoro.prompts.definitions;

import com.ralnoro.storage.vr.dto.ValueRetrieverConfiguration;

public interface ValueRetrieverDefinitionInterface
{
    /** The configuration of the retriever of the prompt's possible values, or null when it has none. */
    ValueRetrieverConfiguration getValueRetrieverConfiguration();
}
