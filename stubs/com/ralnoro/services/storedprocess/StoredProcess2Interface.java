/*
 * Stand-in for the platform's com.ralnoro.services.storedprocess.StoredProcess2Interface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.services.storedprocess;

public class StoredProcess2Interface implements StoredProcessBaseInterface
{
    public void destroy() { }
    // ---- members used by the queue
    public int getResultType() { return 0; }
    public int getServerType() { return 0; }
    public com.ralnoro.services.information.metadata.LogicalServerInterface getServer() { return null; }
    public java.util.List getDataSources() { return new java.util.ArrayList(); }
    public void setParameterValues(java.util.Map<String, String> values) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { }
    public <T> T execute(boolean synchronous, java.lang.Object resultPackage, boolean flag, java.lang.Object connection) { return null; }
    public <T> T getDirectory() { return null; }
    public <T> T getFileName() { return null; }
    public <T> T getPromptValues() { return null; }
    /** Sets the parameter's value and answers its (text) prompt definition. */
    public com.ralnoro.prompts.definitions.PromptDefinitionInterface setParameterValue(java.lang.String name, java.lang.String value) { return new com.ralnoro.prompts.definitions.TextDefinition(name); }
    public void setParameterValues(com.ralnoro.prompts.PromptValuesInterface values) { }
    // ---- members used by the CRM stored-process runners
    /** Feeds the named input fileref from the stream; nothing reads it here. */
    public void setInputFileref(String fileref, java.io.InputStream in) { }
    // ---- members used by the risk stored process jobs
    private com.ralnoro.prompts.PromptValuesInterface promptValues;
    /** The prompt values the stored process runs with. */
    public void setPromptValues(com.ralnoro.prompts.PromptValuesInterface values) { promptValues = values; }
    public String getName() { return null; }
    // ---- member used by 111's stored process lists
    /** The stored process's parameters (prompt definitions); none are known here. */
    public com.ralnoro.prompts.definitions.PromptDefinitionInterface[] getParameters() { return new com.ralnoro.prompts.definitions.PromptDefinitionInterface[0]; }
    // ---- members used by 037's utility stored processes
    /** Feeds the named input fileref from the reader; nothing reads it here. */
    public void setInputFileref(String fileref, java.io.Reader in) throws com.ralnoro.services.ServiceException { }
}
