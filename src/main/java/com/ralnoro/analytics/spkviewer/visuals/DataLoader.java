/*
 * Loads data into a model object that callers can set and read back.
 */
package com.ralnoro.analytics.spkviewer.visuals;

public interface DataLoader {
    
    void loadData();
    
    void setModel(Object model);
    
    Object getModel();
}
