/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public interface RangeChangeListener extends java.util.EventListener {
}
