// Stand-in for the platform's audit client: who runs an audited action (com.ralnoro.svcs.audit.client.ActionExecutor).
package com.ralnoro.svcs.audit.client;

public class ActionExecutor
{
  private String executorName;
  private String executorVersion;
  private String executorType;

  public void setExecutorName(String executorName)
  {
    this.executorName = executorName;
  }

  public void setExecutorVersion(String executorVersion)
  {
    this.executorVersion = executorVersion;
  }

  public void setExecutorType(String executorType)
  {
    this.executorType = executorType;
  }

  @Override
  public String toString()
  {
    return executorName + " " + executorVersion + " (" + executorType + ")";
  }
}
