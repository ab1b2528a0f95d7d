/*
 * Lets a caller start, stop and resume a data read.
 */
package com.ralnoro.analytics.spkviewer.visuals;

public interface DataReadController {
    
    void start();
    
    void stop();
    
    void resume();
    
}
