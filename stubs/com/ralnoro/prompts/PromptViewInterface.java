/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptViewInterface (outside code that cannot be had here): a
 * prompt as it is shown, with its definition and current value.
 */
package com.ralnoro.prompts;

public interface PromptViewInterface
{
    com.ralnoro.prompts.definitions.PromptDefinitionInterface getPromptDefinition();

    Object getPromptValue();
}
