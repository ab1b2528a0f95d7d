/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.StoredProcess2Interface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess;

public class StoredProcess2Interface
{
    public void destroy() { }
    public <T> T execute(boolean a0, java.lang.Object a1, boolean a2, java.lang.Object a3) { return null; }
    public <T> T getDirectory() { return null; }
    public <T> T getFileName() { return null; }
    public <T> T getPromptValues() { return null; }
    public void setParameterValue(java.lang.String a0, java.lang.String a1) { }
    public void setParameterValues(com.ralnoro.prompts.PromptValuesInterface a0) { }
}
