/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public interface Roles {
    default void newRole(com.ralnoro.graphics.silk.util.SILKNumber role, java.lang.String name, int value) {  }
}
