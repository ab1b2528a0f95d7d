/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

public interface MarginListener extends java.util.EventListener {
    default void marginChanged(com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent e) {  }
}
