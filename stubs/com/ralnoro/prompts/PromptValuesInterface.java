/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptValuesInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

public interface PromptValuesInterface
{
    com.ralnoro.prompts.groups.PromptGroupInterface getPromptGroup();
    /** Sets the prompt's value (a String or a String[] for several). */
    void setPromptValue(PromptDefinitionInterface prompt, Object value) throws InvalidPromptValueException;
    void setPromptValue(PromptDefinitionInterface prompt, Object value, java.util.Locale locale) throws InvalidPromptValueException;
    Object getPromptValue(PromptDefinitionInterface prompt) throws PromptValueNotFoundException;
    /** The value as it was set, with its annotations when it has some. */
    Object getPossiblyAnnotatedPromptValue(PromptDefinitionInterface prompt) throws PromptValueNotFoundException;
    PromptDefinitionInterface getPromptDefinition(String name, boolean recursive);
    boolean isPromptValueSet(PromptDefinitionInterface prompt);
    void clearPromptValue(PromptDefinitionInterface prompt);
    java.util.Map<PromptDefinition, Object> getPromptValues();
}
