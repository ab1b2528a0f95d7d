/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.dtree.DTreeNode (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.dtree;

public class DTreeNode {
    /** A node's text as rows (lines) of cells (tab-separated); null for no text. */
    public static String[][] parseText(String text) {
        if (text == null || text.length() == 0) return null;
        String[] lines = text.split("\\r?\\n");
        String[][] rows = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) rows[i] = lines[i].split("\\t");
        return rows;
    }
}
