/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class RoleColumnMap {
    public RoleColumnMap() { }
    public boolean isRoleMapped(int a0) { return false; }
    public void map(int a0, int a1) {  }
    public void unmapRole(int a0) {  }
}
