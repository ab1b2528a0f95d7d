/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.FileOutputControlType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class FileOutputControlType
{
    public void setEngines(boolean a0) { }
    public void setModTimes(boolean a0) { }
    public void setNames(boolean a0) { }
    public void setSizes(boolean a0) { }
    public void setTypeCategories(boolean a0) { }
    public void setTypeNames(boolean a0) { }
}
