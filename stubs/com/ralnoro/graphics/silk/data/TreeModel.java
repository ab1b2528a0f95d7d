/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.data.TreeModel (not available; a chart renderer is not rebuilt): draws
 * nothing and keeps what it is given. Only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.data;

/** A tree read from a data model: each variable given a role ("ID", "PARENT", "TIP" …). */
public class TreeModel {
    private final Object data;
    private final java.util.Map<String, String> roles = new java.util.LinkedHashMap<String, String>();
    public TreeModel(Object data) { this.data = data; }
    public Object getDataSource() { return data; }
    public boolean setRole(String variable, String role) {
        if (role == null) return false;
        if (variable == null) roles.remove(role.toUpperCase()); else roles.put(role.toUpperCase(), variable);
        return true;
    }
    public String getRole(String role) { return role == null ? null : roles.get(role.toUpperCase()); }
    // ---- members used by the results package viewer
    public boolean setRole(String variable, int role) { return setRole(variable, String.valueOf(role)); }
}
