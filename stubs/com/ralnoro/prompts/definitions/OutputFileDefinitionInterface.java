/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.OutputFileDefinitionInterface (outside code that cannot be had here): a plain
 * replacement; the suite's callers only test prompt definitions against it.
 */
package com.ralnoro.prompts.definitions;

public interface OutputFileDefinitionInterface extends PromptDefinitionInterface
{
}
