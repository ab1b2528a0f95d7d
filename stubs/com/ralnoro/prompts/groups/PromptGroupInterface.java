/*
 * Stand-in for the platform's com.ralnoro.prompts.groups.PromptGroupInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.groups;

public interface PromptGroupInterface extends com.ralnoro.util.xmlpersist.PersistenceInterface
{
    void addPromptDefinition(com.ralnoro.prompts.definitions.PromptDefinitionInterface promptDefinition);
    void addPromptSubgroup(com.ralnoro.prompts.groups.PromptGroupInterface promptSubgroup);
    /** The definitions of this group, with those of its subgroups when recursive. */
    <T extends com.ralnoro.prompts.definitions.PromptDefinitionInterface> java.util.List<T> getPromptDefinitions(boolean recursive);
    /** The definitions and subgroups of this group in their order. */
    java.util.List getPromptDefinitionsAndSubgroups();
    com.ralnoro.prompts.definitions.PromptDefinitionInterface getPromptDefinition(String name, boolean recursive);
    boolean isPromptGroupHidden();
    void removePromptDefinition(com.ralnoro.prompts.definitions.PromptDefinitionInterface promptDefinition);
}
