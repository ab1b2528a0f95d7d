/*
 * Subtype of Folder with no methods of its own, so it offers only those of Folder and ServerObj.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

public interface PerformanceMonitorFolder extends Folder {

}
