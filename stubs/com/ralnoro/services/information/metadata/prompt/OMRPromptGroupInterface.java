/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.prompt.OMRPromptGroupInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata.prompt;

public class OMRPromptGroupInterface
{
    public <T> T getPromptGroup() { return null; }
}
