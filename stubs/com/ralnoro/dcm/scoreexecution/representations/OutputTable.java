/* Stand-in for the platform's com.ralnoro.dcm.scoreexecution.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoreexecution.representations;

import lombok.Data;

/** The table that a score execution writes. */
@Data
public class OutputTable {
    private String serverName;
    private String libraryName;
    private String tableName;

    // ---- members used by the forecasting parts
    public <T> T setLibraryName(java.lang.String a0) { return null; }
    public <T> T setServerName(java.lang.Object a0) { return null; }
    public <T> T setTableName(java.lang.String a0) { return null; }
}
