// Stand-in for the SAS log client types (com.ralnoro.svcs.saslog.client.types): one log line.
package com.ralnoro.svcs.saslog.client.types;

public class LogLineItem
{
  private final String line;

  public LogLineItem(String line)
  {
    this.line = line;
  }

  public String getLine()
  {
    return line;
  }
}
