/* Stand-in for the platform's com.ralnoro.dcm.scoredefinitions.representations (outside code, not available): called members only. */
package com.ralnoro.dcm.scoredefinitions.representations;

import lombok.Data;

/** A CAS table that a score definition reads. */
@Data
public class CASTableInputData {
    private String serverName;
    private String libraryName;
    private String tableName;
}
