/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.interfaces.BaseScatterInterface (not available; a
 * chart renderer is not rebuilt): the marker settings of a plot. Only the members that the results package viewer calls. */
package com.ralnoro.graphics.silk.interfaces;

public interface BaseScatterInterface {
    void setAutoSizeMarkers(boolean on);
    void setMarkerSize(Integer size);
}
