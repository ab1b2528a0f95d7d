package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;

import java.util.List;

/**
 * Stand-in for the platform's job execution client com.ralnoro.svcs.jobexecution.client.impl.StoredProcessTask: a task
 * that runs the stored process at a metadata path with prompt values.
 */
public class StoredProcessTask extends Task implements SASTaskInterface {
    private String storedProcessPath;
    private PromptValuesInterface promptValues;
    private boolean runAsClientIdentityOnServer;

    public StoredProcessTask() { super(TaskType.STORED_PROCESS); }

    public String getStoredProcessPath() { return storedProcessPath; }
    public void setStoredProcessPath(String storedProcessPath) { this.storedProcessPath = storedProcessPath; }
    public PromptValuesInterface getPromptValues() { return promptValues; }
    public void setPromptValues(PromptValuesInterface promptValues) { this.promptValues = promptValues; }
    public void setRunAsClientIdentityOnServer(boolean runAsClient) { this.runAsClientIdentityOnServer = runAsClient; }
    public void setServerContextName(String name) { setControl("SERVERCONTEXTNAME", name); }
    /** A stored process task runs the code of its definition; code set here is not used. */
    public void setSASCode(List<String> lines) { throw new UnsupportedOperationException("a stored process task runs its definition's code"); }
}
