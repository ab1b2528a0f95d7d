/*
 * Stand-in for the platform's com.ralnoro.prompts.definitions.DateDefinition (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts.definitions;

public class DateDefinition extends PromptDefinition
{
    public Class<?> getPromptDataType() { return java.util.Date.class; }
}
