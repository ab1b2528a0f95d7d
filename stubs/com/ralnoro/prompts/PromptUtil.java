/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

public class PromptUtil
{
    public static boolean isPromptPresentAndVisible(com.ralnoro.prompts.PromptValuesInterface a0) { return false; }
    /** Checks the dynamic prompts' values; nothing is checked here. */
    public static void validateDynamicPromptValues(PromptValuesInterface values, DynamicPromptValueContext context, java.util.Locale locale) throws InvalidPromptValueException { }
}
