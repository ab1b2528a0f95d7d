/*
 * Reports a data read's progress as current rows, total rows and completion.
 */
package com.ralnoro.analytics.spkviewer.visuals;

public interface DataReadMonitor {
    
    int getTotalRows();

    int getCurrentRow();
    
    boolean isCompleted();
    
}
