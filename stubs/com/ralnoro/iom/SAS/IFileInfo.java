/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IFileInfo {
    int StatusValue();
    default String StatusMessage() { return null; }

    String PhysicalName();

    double Filesize() throws GenericError;
    // ---- member used by 111's file service
    /** The file's modification time (SAS datetime). */
    default long ModifiedTime() { return 0; }
}
