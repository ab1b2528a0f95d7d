/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.prompt.PromptsPersistUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.information.metadata.prompt;

public class PromptsPersistUtil
{
    /** Writes the prompt group into the group's metadata object. */
    public static void updateGroupSmartObject(com.ralnoro.prompts.groups.PromptGroupInterface group, com.ralnoro.services.user.UserContextInterface user,
        OMRPromptGroupInterface smartObject, Object options) { }
}
