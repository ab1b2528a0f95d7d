/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public interface RangeChangeInterface {
}
