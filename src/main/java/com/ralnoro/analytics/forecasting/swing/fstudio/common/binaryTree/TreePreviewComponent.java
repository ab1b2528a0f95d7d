package com.ralnoro.analytics.forecasting.swing.fstudio.common.binaryTree;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Draws a <code>BinSearchTree</code>: each node as a box holding its
 * content's text, the nodes of one depth on one row and in their order
 * from left to right, each joined to its parent by a line. Subclasses
 * change the drawing in <code>drawTree</code>.
 */
public class TreePreviewComponent extends JComponent {

    /** The distance between two rows of nodes. */
    protected static final int ROW_PITCH = 33;

    /** The space between two neighbouring nodes of the order. */
    protected static final int NODE_GAP = 4;

    protected BinSearchTree tree;

    private final Map locations = new HashMap();

    private int laidOutWidth = -1;

    public TreePreviewComponent(BinSearchTree t) {
        this.tree = t;
        setOpaque(true);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(getForeground());
        g2.setFont(getFont());
        laidOutWidth = -1;
        layoutTree(g2.getFontMetrics());
        FontMetrics fm = g2.getFontMetrics();
        int yoffs = 2 + fm.getAscent();
        drawTree(g2, tree.getRoot(), Integer.MAX_VALUE, Integer.MAX_VALUE, yoffs);
        g2.dispose();
    }

    /**
     * Draws the subtree of n. (px, py) is the point of the parent that the
     * line to n starts at; px is Integer.MAX_VALUE for the root. yoffs is the
     * baseline of the text within a node's box.
     */
    protected void drawTree(Graphics2D g, BinSearchTree.Node n, int px, int py, int yoffs) {
        if (n == null)
            return;
        Rectangle r = getNodeLocation(n);
        g.draw(r);
        g.drawString(n.getContent().toString(), r.x + 3, r.y + yoffs);
        if (px != Integer.MAX_VALUE)
            g.drawLine(px, py, r.x + r.width / 2, r.y);
        drawTree(g, n.getLeft(), r.x + r.width / 2, r.y + r.height, yoffs);
        drawTree(g, n.getRight(), r.x + r.width / 2, r.y + r.height, yoffs);
    }

    /** The box of a node in this component, or null for a node it has not laid out. */
    protected Rectangle getNodeLocation(BinSearchTree.Node n) {
        if (laidOutWidth != getWidth())
            layoutTree(getFontMetrics(getFont()));
        return (Rectangle) locations.get(n);
    }

    /** Places the nodes: in-order position across, depth down, centred in the width. */
    private void layoutTree(FontMetrics fm) {
        if (laidOutWidth == getWidth() && !locations.isEmpty())
            return;
        locations.clear();
        laidOutWidth = getWidth();
        int nodeHeight = fm.getHeight() + 4;
        int[] next = new int[] { 0 };
        int totalWidth = place(tree.getRoot(), fm, nodeHeight, next);
        int left = Math.max(0, (getWidth() - totalWidth) / 2);
        for (java.util.Iterator it = locations.values().iterator(); it.hasNext();)
            ((Rectangle) it.next()).x += left;
    }

    private int place(BinSearchTree.Node n, FontMetrics fm, int nodeHeight, int[] next) {
        if (n == null)
            return next[0];
        place(n.getLeft(), fm, nodeHeight, next);
        int width = fm.stringWidth(n.getContent().toString()) + 6;
        locations.put(n, new Rectangle(next[0], ROW_PITCH / 2 + n.getDepth() * ROW_PITCH, width, nodeHeight));
        next[0] += width + NODE_GAP;
        place(n.getRight(), fm, nodeHeight, next);
        return next[0];
    }
}
