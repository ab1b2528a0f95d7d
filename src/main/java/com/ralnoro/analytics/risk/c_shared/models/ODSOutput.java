/*
 * Extends RiskGraphReport with server-side locations for an output folder and an ODS HTML file,
 * whose File getters and setters may throw IOException.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import java.io.File;
import java.io.IOException;

public interface ODSOutput extends RiskGraphReport {
    File getServerOutputLocation() throws IOException;
    File getServerODSHtmlFile() throws IOException;
    Boolean doesServerODSHtmlFileExist();
    void setSetServerODSHtmlFile(File serverODSHtmlFile) throws IOException;
    void setServerOutputLocation(File serverOutputLocation) throws IOException;

}
