// Stand-in for the platform's class (com.ralnoro.graphics.silk.dtree.TextNodeRenderer).
package com.ralnoro.graphics.silk.dtree;

public class TextNodeRenderer {
    public TextNodeRenderer(TreeCanvas canvas) { }
    public TextNodeRenderer() { }
    // ---- members used by the decision tree's node renderer: a node's text drawn as lines in its box
    private static final int PAD = 3;
    /** Draws the node's text (rows of cells, a String[][]) inside the clip bounds, line under line. */
    public void drawNode(Object nodeText, Object data, Object node, java.awt.Graphics2D g, boolean highlight,
            double leafPercent, java.awt.Rectangle clipBounds) {
        String[][] rows = nodeText instanceof String[][] ? (String[][]) nodeText : null;
        if (rows == null || g == null || clipBounds == null) return;
        java.awt.FontMetrics fm = g.getFontMetrics();
        int y = clipBounds.y + PAD + fm.getAscent();
        for (String[] row : rows) {
            g.drawString(row == null ? "" : String.join(" ", row), clipBounds.x + PAD, y);
            y += fm.getHeight();
        }
    }
    /** The size of the node's box: its widest line and its lines' height, with a small margin. */
    public java.awt.Dimension getSize(Object nodeText, Object node, java.awt.Graphics2D g, boolean empty, boolean highlight) {
        String[][] rows = nodeText instanceof String[][] ? (String[][]) nodeText : null;
        if (rows == null || g == null) return new java.awt.Dimension(2 * PAD, 2 * PAD);
        java.awt.FontMetrics fm = g.getFontMetrics();
        int width = 0;
        for (String[] row : rows) width = Math.max(width, fm.stringWidth(row == null ? "" : String.join(" ", row)));
        return new java.awt.Dimension(width + 2 * PAD, rows.length * fm.getHeight() + 2 * PAD);
    }
}
