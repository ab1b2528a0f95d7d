/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.DatasetList (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class DatasetList
{
    public java.util.List<String> getDatasetName() { return datasetName; }
    private final java.util.List<String> datasetName = new java.util.ArrayList<String>();
}
