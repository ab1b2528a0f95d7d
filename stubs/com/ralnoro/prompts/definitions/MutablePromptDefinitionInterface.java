/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.MutablePromptDefinitionInterface (outside code that cannot be had here):
 * a prompt definition that can be changed. Only the members that 111's embedded report renderer calls.
 */
package com.ralnoro.prompts.definitions;

public interface MutablePromptDefinitionInterface extends PromptDefinitionInterface
{
    void setDefaultValue(Object value);
    void setHidden(boolean hidden);
}
