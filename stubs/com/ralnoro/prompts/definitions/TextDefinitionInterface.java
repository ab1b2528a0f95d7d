/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.TextDefinitionInterface (outside code that cannot be
 * had here): a prompt for text values.
 */
package com.ralnoro.prompts.definitions;

public interface TextDefinitionInterface extends PromptDefinitionInterface
{
}
