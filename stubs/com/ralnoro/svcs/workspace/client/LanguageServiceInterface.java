/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.LanguageServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class LanguageServiceInterface
{
    public <T> T getSASLogSummary() { return null; }
    public <T> T reset() { return null; }
    public <T> T submit(com.ralnoro.svcs.workspace.client.types.SubmitType a0) { return null; }
}
