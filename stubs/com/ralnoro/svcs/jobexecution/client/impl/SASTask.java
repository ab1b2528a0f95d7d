package com.ralnoro.svcs.jobexecution.client.impl;

import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's job execution client com.ralnoro.svcs.jobexecution.client.impl.SASTask: a task that runs SAS code. */
public class SASTask extends Task implements SASTaskInterface {
    private List<String> sasCode = new ArrayList<String>();
    private boolean runAsClientIdentityOnServer;

    public SASTask() { super(TaskType.SAS_CODE); }

    public void setSASCode(List<String> lines) { this.sasCode = new ArrayList<String>(lines); }
    public List<String> getSASCode() { return sasCode; }
    public void setRunAsClientIdentityOnServer(boolean runAsClient) { this.runAsClientIdentityOnServer = runAsClient; }
    public boolean isRunAsClientIdentityOnServer() { return runAsClientIdentityOnServer; }
    public void setServerContextName(String name) { setControl("SERVERCONTEXTNAME", name); }
}
