/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.BooleanDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class BooleanDefinition extends PromptDefinition
{
    public com.ralnoro.datatypes.DataTypeInterface getPromptDataType() { return () -> Boolean.class; }
    // ---- members used by the CRM core's environment settings
    public BooleanDefinition() { }
    public BooleanDefinition(String name) { setPromptName(name); }
}
