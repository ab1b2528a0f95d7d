/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.util.table.TableConstants (not available): a small working replacement on Swing,
 * with only the members that the data-mining client calls. */
package com.ralnoro.graphics.silk.util.table;

public interface TableConstants {
    int RENDERMODE_TEXT = 0;
    int RENDERMODE_GRAPHICS = 1;
    int RENDERMODE_FUNNEL = 2;
}
