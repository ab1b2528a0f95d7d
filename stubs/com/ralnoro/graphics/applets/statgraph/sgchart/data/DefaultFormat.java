/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.DefaultFormat (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class DefaultFormat {
    public DefaultFormat() { }
}
