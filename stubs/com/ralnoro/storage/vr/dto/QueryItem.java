/*
 * Stand-in for the platform's com.ralnoro.storage.vr.dto.QueryItem (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.vr.dto;

/** A column of a query (a data item) with the data source it is read from. */
public class QueryItem implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final DataSource dataSource;
    private final String uniqueName, vrConfigId;

    public QueryItem(DataSource dataSource, String uniqueName, String vrConfigId)
    {
        this.dataSource = dataSource; this.uniqueName = uniqueName; this.vrConfigId = vrConfigId;
    }
    public DataSource getDataSource() { return dataSource; }
    public String getUniqueName() { return uniqueName; }
    public String getVRConfigId() { return vrConfigId; }

    /** Where the data source lies (its path URL). */
    public static class DataSource implements java.io.Serializable
    {
        private static final long serialVersionUID = 1L;
        private final String location;
        public DataSource(String location) { this.location = location; }
        public String getDataSourceLocation() { return location; }
    }
}
