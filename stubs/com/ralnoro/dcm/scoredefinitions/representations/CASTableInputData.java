/* Stand-in for the platform's com.ralnoro.dcm.scoredefinitions.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoredefinitions.representations;

import lombok.Data;

/** A CAS table that a score definition reads. */
@Data
public class CASTableInputData {
    private String serverName;
    private String libraryName;
    private String tableName;

    // ---- members used by the forecasting parts
    public <T> T setLibraryName(java.lang.Object a0) { return null; }
    public <T> T setServerName(java.lang.String a0) { return null; }
    public <T> T setTableName(java.lang.Object a0) { return null; }
}
