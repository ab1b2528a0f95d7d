/*
 * Stand-in for the platform's grid layout (com.ralnoro.visuals.AutoSizingGridLayout): a grid (rows or columns 0 =
 * as many as needed) whose columns are as wide and rows as high as their widest and highest cell; the extra width
 * goes to the last column.
 */
package com.ralnoro.visuals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class AutoSizingGridLayout implements LayoutManager
{
    private final int rows;
    private final int cols;
    private final int hgap;
    private final int vgap;
    private com.ralnoro.visuals.adapters.ProportionalSpacePartitioner columnPartitioner;

    public AutoSizingGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0, true, true, true);
    }

    /** The three flags (sizing of columns, of rows, filling of cells) keep their default here. */
    public AutoSizingGridLayout(int rows, int cols, int hgap, int vgap, boolean a, boolean b, boolean c) {
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    private int[] grid(Container parent) {
        int n = parent.getComponentCount();
        int c = cols > 0 ? cols : Math.max(1, (n + Math.max(1, rows) - 1) / Math.max(1, rows));
        int r = Math.max(1, (n + c - 1) / c);
        return new int[] { r, c };
    }

    private int[][] sizes(Container parent) {
        int[] g = grid(parent);
        int[] w = new int[g[1]];
        int[] h = new int[g[0]];
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            w[i % g[1]] = Math.max(w[i % g[1]], d.width);
            h[i / g[1]] = Math.max(h[i / g[1]], d.height);
        }
        return new int[][] { w, h };
    }

    public Dimension preferredLayoutSize(Container parent) {
        int[][] s = sizes(parent);
        Insets in = parent.getInsets();
        int width = in.left + in.right + hgap * Math.max(0, s[0].length - 1);
        int height = in.top + in.bottom + vgap * Math.max(0, s[1].length - 1);
        for (int i = 0; i < s[0].length; i++) width += s[0][i];
        for (int i = 0; i < s[1].length; i++) height += s[1][i];
        return new Dimension(width, height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        int[][] s = sizes(parent);
        Insets in = parent.getInsets();
        int extra = parent.getWidth() - preferredLayoutSize(parent).width;
        if (columnPartitioner != null)
            s[0] = columnPartitioner.partition(parent.getWidth() - in.left - in.right - hgap * Math.max(0, s[0].length - 1), s[0]);
        else if (extra > 0 && s[0].length > 0) s[0][s[0].length - 1] += extra;
        int cols = s[0].length;
        int y = in.top;
        for (int r = 0; r < s[1].length; r++) {
            int x = in.left;
            for (int c = 0; c < cols; c++) {
                int i = r * cols + c;
                if (i < parent.getComponentCount()) {
                    Component comp = parent.getComponent(i);
                    comp.setBounds(x, y, s[0][c], s[1][r]);
                }
                x += s[0][c] + hgap;
            }
            y += s[1][r] + vgap;
        }
    }

    /** Shares the width among the columns. */
    public void setColumnSpacePartitioner(com.ralnoro.visuals.adapters.ProportionalSpacePartitioner partitioner) {
        columnPartitioner = partitioner;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }
}
