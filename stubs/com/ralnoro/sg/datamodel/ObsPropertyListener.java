/* Stand-in for the statistical-graphics data model library (outside code, not available here): told when a per-observation property changes */
package com.ralnoro.sg.datamodel;

public interface ObsPropertyListener extends java.util.EventListener {
    void obsPropertyChanged(ObsPropertyEvent event);
}
