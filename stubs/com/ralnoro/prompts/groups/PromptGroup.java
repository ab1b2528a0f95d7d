/*
 * Stand-in for the platform's com.ralnoro.prompts.groups.PromptGroup (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.groups;

public class PromptGroup
{
    public void addPromptDefinition(com.ralnoro.prompts.definitions.IntegerDefinition a0) { }
    public void addPromptDefinition(com.ralnoro.prompts.definitions.DoubleDefinition a0) { }
    public void addPromptDefinition(com.ralnoro.prompts.definitions.TextDefinition a0) { }
    public void setPromptGroupDescription(java.lang.String a0, java.util.Locale a1) { }
    public void setPromptGroupLabel(java.lang.String a0, java.util.Locale a1) { }
}
