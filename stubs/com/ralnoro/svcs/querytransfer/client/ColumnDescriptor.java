/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.client;

/** A column of a query: its business item (intra-model) id, physical column name and result set id. */
public class ColumnDescriptor {
    private final String intraModelID;
    private final String physColumnName;
    private final String resultSetID;

    public ColumnDescriptor(String intraModelID, String physColumnName, String resultSetID) {
        this.intraModelID = intraModelID;
        this.physColumnName = physColumnName;
        this.resultSetID = resultSetID;
    }

    public String getIntraModelID() { return intraModelID; }
    public String getPhysColumnName() { return physColumnName; }
    public String getResultSetID() { return resultSetID; }
}
