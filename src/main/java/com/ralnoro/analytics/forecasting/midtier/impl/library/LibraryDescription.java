package com.ralnoro.analytics.forecasting.midtier.impl.library;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;

import java.io.Serializable;

/**
 * This class is a light-weight data container for holding minimal information about a SAS data library; it is 
 * not intended for general purpose use, and thus its fields are public for maximum efficiency.
 */
public class LibraryDescription implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /** The library reference (name) */
    public String name;

    // NON-METADATA ONLY
    /** The path to the directory in which the library resides in the server workspace */
    public String path;

    // METADATA ONLY
    /** The identifier (FQID) of the metadata object for this library (or null if not metadata) */
    public String metadataID;
    /** The Metadata host (or null if not metadata) */
    public String metadataHost;
    /** The Metadata port (or 0 if not metadata) */
    public int metadataPort;

    // SHARED
    /** Whether the library is configured to automatically be available for use */
    public boolean preassigned = false;
    /** Whether the library is reserved by the SAS system for internal use (e.g., WORK) */
    public boolean reserved = false;
    /** The allowed access level provided to the application */
    public AccessLevel accessLevel = AccessLevel.NONE;

    /**
     * This function returns SAS code that will assign a library based on this description; only non-preassigned,
     * readable libraries will be considered; for all other libraries will return null
     * @return assignment statement or null if not required/permitted
     */
    public String generateAssignmentStatement() {
        // Pre-assigned libraries, including SASHELP, WORK and every system library, are already
        // available, so they yield null, as does any library without read access. Example for a
        // non-metadata library MYLIB at /data with READ access: libname MYLIB, then "/data" on the
        // next line, then access=readonly, then a semicolon.
        if (!preassigned && accessLevel.isReadable()) {
            // build statement
            StringBuffer sb = new StringBuffer();
            sb.append("libname ");
            sb.append(name);
            // A set metadata identifier selects the metadata engine, and path is then ignored.
            if (metadataID != null) {
                sb.append("\n  meta libid=");
                sb.append(metadataID);
                sb.append(" metaout=datareg\n  host=\"");
                sb.append(metadataHost);
                sb.append("\" port=");
                sb.append(metadataPort);
                sb.append("\n  protocol=bridge");
            }
            else {
                sb.append("\n  \"");
                sb.append(path);
                sb.append("\"");
            }
            // A READ-level library still gets assigned, but it is restricted to read-only access.
            if (!accessLevel.isWritable()) {
                sb.append("\n  access=readonly");
            }
            sb.append(";\n");
            return sb.toString();
        }
        else {
            return null;
        }
    }

}
