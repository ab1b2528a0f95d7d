/*
 * Package-private contract for export tasks: output file, file extension, viewer launch and
 * export-to-application settings.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

import java.io.File;

interface IExportingTask 
{
public void setOutFile(File outFile);
public boolean isLaunchViewer();
public void setLaunchViewer(boolean launchViewer);
public String getFileExtension();
public void setExportToApplication(boolean exportToApplication);
}
