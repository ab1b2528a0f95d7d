/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.dtree.TreeRoles (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.dtree;

/** The roles of a tree chart's variables. */
public class TreeRoles {
    public static final String SELECTED_ROLE = "SELECTED";
}
