/* Stand-in for the platform's com.ralnoro.casmanagement.table.representations (outside code, not available): called members only. */
package com.ralnoro.casmanagement.table.representations;

import lombok.Data;

/** The details of a CAS table. */
@Data
public class TableDetails {
    private Long rowCount;
    private Long columnCount;
}
