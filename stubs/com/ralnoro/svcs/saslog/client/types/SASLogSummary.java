// Stand-in for the SAS log client types (com.ralnoro.svcs.saslog.client.types): the summary of a log,
// its line count and its error lines.
package com.ralnoro.svcs.saslog.client.types;

public class SASLogSummary
{
  private int numLogLines;
  private final LogLineItemList sasErrors = new LogLineItemList();

  public int getNumLogLines()
  {
    return numLogLines;
  }

  public void setNumLogLines(int numLogLines)
  {
    this.numLogLines = numLogLines;
  }

  private final LogLineItemList applicationErrors = new LogLineItemList();
  private final LogLineItemList applicationMessages = new LogLineItemList();
  public LogLineItemList getApplicationErrors()
  {
    return applicationErrors;
  }
  public LogLineItemList getApplicationMessages()
  {
    return applicationMessages;
  }
  public LogLineItemList getSASErrors()
  {
    return sasErrors;
  }
}
