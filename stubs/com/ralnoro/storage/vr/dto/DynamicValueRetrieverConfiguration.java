/*
 * Stand-in for the platform's com.ralnoro.storage.vr.dto.DynamicValueRetrieverConfiguration (outside code that cannot
 * be had here): a plain replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.vr.dto;

import java.util.List;

/** Values read from a data source: the query items that give the label and the value columns. */
public class DynamicValueRetrieverConfiguration extends ValueRetrieverConfiguration
{
    private List<QueryItem> queryItems;

    public boolean isDynamicSource() { return true; }

    public List<QueryItem> getQueryItems() { return queryItems; }
    public void setQueryItems(List<QueryItem> queryItems) { this.queryItems = queryItems; }
}
