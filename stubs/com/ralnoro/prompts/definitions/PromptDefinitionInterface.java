/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.PromptDefinitionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class PromptDefinitionInterface extends com.ralnoro.prompts.definitions.SelectableDefinitionInterface
{
    public <T> T getPromptDescription(java.util.Locale a0) { return null; }
    public <T> T getPromptLabel(java.util.Locale a0) { return null; }
    public <T> T getPromptName() { return null; }
    public boolean isFixed() { return false; }
    public boolean isRequired() { return false; }
    public boolean isDefaultValueSet() { return false; }
}
