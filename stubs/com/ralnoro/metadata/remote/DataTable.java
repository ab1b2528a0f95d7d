// Stand-in for the platform's com.ralnoro.metadata.remote.DataTable (outside code that cannot be had here): a table of the
// metadata server, with the packages (libraries) that hold it.
package com.ralnoro.metadata.remote;

import java.util.List;

public class DataTable
{
    public DataTable() { }
    public List getTablePackages() { return null; }
}
