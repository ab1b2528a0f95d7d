/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public interface Roles {
    default void newRole(com.ralnoro.graphics.silk.util.SILKNumber a0, java.lang.String a1, int a2) {  }
}
