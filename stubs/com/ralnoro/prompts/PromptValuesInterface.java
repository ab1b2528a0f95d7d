/*
 * Stand-in for the platform's com.ralnoro.prompts.PromptValuesInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.prompts;

public class PromptValuesInterface
{
    public <T> T getPromptGroup() { return null; }
}
