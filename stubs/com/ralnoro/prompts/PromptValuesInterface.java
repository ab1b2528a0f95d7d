/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptValuesInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

public class PromptValuesInterface
{
    public com.ralnoro.prompts.groups.PromptGroupInterface getPromptGroup() { return null; }
    /** Sets the prompt's value (a String or a String[] for several). */
    public void setPromptValue(com.ralnoro.prompts.definitions.PromptDefinitionInterface prompt, Object value) throws InvalidPromptValueException { }
}
