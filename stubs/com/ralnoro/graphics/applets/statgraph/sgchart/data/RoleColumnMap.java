/* Stand-in for the platform graphics library class com.ralnoro.graphics.applets.statgraph.sgchart.data.RoleColumnMap (not available): plain members that let the
 * statistical-graphics parts compile and run. */
package com.ralnoro.graphics.applets.statgraph.sgchart.data;

public class RoleColumnMap {
    public RoleColumnMap() { }
    public boolean isRoleMapped(int role) { return false; }
    public void map(int role, int column) {  }
    public void unmapRole(int role) {  }
}
