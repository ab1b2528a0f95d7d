/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.FileOutputControlType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class FileOutputControlType
{
    public void setEngines(boolean engines) { }
    public void setModTimes(boolean modTimes) { }
    public void setNames(boolean names) { }
    public void setSizes(boolean sizes) { }
    public void setTypeCategories(boolean typeCategories) { }
    public void setTypeNames(boolean typeNames) { }
}
