/*
 * Stand-in for the platform's com.ralnoro.prompts.groups.PromptGroupInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.groups;

public class PromptGroupInterface
{
    public void addPromptDefinition(com.ralnoro.prompts.definitions.PromptDefinition a0) { }
    public void addPromptSubgroup(com.ralnoro.prompts.groups.PromptGroup a0) { }
    public java.util.List<com.ralnoro.prompts.definitions.PromptDefinitionInterface> getPromptDefinitions(boolean recursive) { return new java.util.ArrayList<com.ralnoro.prompts.definitions.PromptDefinitionInterface>(); }
}
