// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types): a code
// submission request.
package com.ralnoro.svcs.workspace.client.types;

public class SubmitType
{
  private String sourceLine;

  public String getSourceLine()
  {
    return sourceLine;
  }

  public void setSourceLine(String sourceLine)
  {
    this.sourceLine = sourceLine;
  }
}
