/* Stand-in for the platform's com.ralnoro.casmanagement.table.representations (outside code, not available): called members only. */
package com.ralnoro.casmanagement.table.representations;

import lombok.Data;

/** A request to save a CAS table. */
@Data
public class CasSaveRequest {
    private String caslibName;
    private String format;
    private String name;
    private boolean replace;
}
