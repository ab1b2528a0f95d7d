/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.StoredProcessTaskInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class StoredProcessTaskInterface implements SASTaskInterface
{
    public String getDescription() { return null; }
    public String getName() { return null; }
    public java.util.Map<String, String> getParameters() { return new java.util.HashMap<String, String>(); }
    public com.ralnoro.prompts.PromptValuesInterface getPromptValues() { return null; }
    public <T> T getStoredProcessPath() { return null; }
    public <T> T setParameter(java.lang.String name, java.lang.String value) { return null; }
    public void setPromptValues(com.ralnoro.prompts.PromptValuesInterface promptValues) { }
    public void setRunAsClientIdentityOnServer(boolean runAsClient) { }
    public void setServerContextName(java.lang.String name) { }
    public void setName(String name) { }
    public void setReadSASLogListingFromServer(com.ralnoro.svcs.saslog.client.types.ReadSASLogListing read) { }
    public void setSASCode(java.util.List<String> lines) { }
}
