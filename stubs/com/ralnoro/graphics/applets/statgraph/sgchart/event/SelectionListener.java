/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionListener (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.event;

public interface SelectionListener extends java.util.EventListener {
    default void selectionPerformed(com.ralnoro.graphics.applets.statgraph.sgchart.event.SelectionEvent evt) {  }
}
