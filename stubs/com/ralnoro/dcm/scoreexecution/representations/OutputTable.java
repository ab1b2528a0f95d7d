/* Stand-in for the platform's com.ralnoro.dcm.scoreexecution.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoreexecution.representations;

import lombok.Data;

/** The table that a score execution writes. */
@Data
public class OutputTable {
    private String serverName;
    private String libraryName;
    private String tableName;
}
