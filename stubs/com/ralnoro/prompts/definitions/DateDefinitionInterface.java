/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DateDefinitionInterface (outside code that cannot be
 * had here): a prompt whose values are dates, times or both.
 */
package com.ralnoro.prompts.definitions;

public interface DateDefinitionInterface extends PromptDefinitionInterface
{
    /** Whether the prompt takes a date, a time of day or both. */
    com.ralnoro.util.DateTypes getDateType();
}
