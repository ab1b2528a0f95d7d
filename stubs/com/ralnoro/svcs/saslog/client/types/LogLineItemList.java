// Stand-in for the SAS log client types (com.ralnoro.svcs.saslog.client.types): a list of log lines.
package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

public class LogLineItemList
{
  private final List<LogLineItem> items = new ArrayList<LogLineItem>();

  public List<LogLineItem> getItems()
  {
    return items;
  }
}
