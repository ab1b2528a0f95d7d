/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportListener (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

public interface ViewportListener extends java.util.EventListener {
    default void viewportChanged(com.ralnoro.graphics.applets.statgraph.sgchart.event.ViewportEvent evt) {  }
}
