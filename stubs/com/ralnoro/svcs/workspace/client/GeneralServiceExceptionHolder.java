// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client): the failure
// that a workspace service call reports.
package com.ralnoro.svcs.workspace.client;

public class GeneralServiceExceptionHolder extends Exception
{
  private static final long serialVersionUID = 1L;

  public GeneralServiceExceptionHolder(String message)
  {
    super(message);
  }
}
