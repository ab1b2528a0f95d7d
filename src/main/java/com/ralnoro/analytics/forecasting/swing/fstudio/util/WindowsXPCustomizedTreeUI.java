package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * A tree look with the expand and collapse handles drawn as small boxes
 * holding a minus or a plus sign, and without the lines between the nodes,
 * whatever the platform's look and feel.
 */
public class WindowsXPCustomizedTreeUI extends BasicTreeUI {

    private final JTree tree;

    public WindowsXPCustomizedTreeUI(JTree tree) {
        this.tree = tree;
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        setExpandedIcon(new HandleIcon(true));
        setCollapsedIcon(new HandleIcon(false));
        tree.putClientProperty("JTree.lineStyle", "None");
    }

    protected void paintHorizontalLine(Graphics g, JComponent c, int y, int left, int right) {
        // no lines between the nodes
    }

    protected void paintVerticalLine(Graphics g, JComponent c, int x, int top, int bottom) {
        // no lines between the nodes
    }

    /** A 9 by 9 box with a minus (expanded) or a plus (collapsed). */
    private static class HandleIcon implements Icon {

        private static final int SIZE = 9;

        private final boolean expanded;

        HandleIcon(boolean expanded) {
            this.expanded = expanded;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.white);
            g.fillRect(x, y, SIZE - 1, SIZE - 1);
            g.setColor(new Color(0x7a, 0x8f, 0xa4));
            g.drawRect(x, y, SIZE - 1, SIZE - 1);
            g.setColor(Color.black);
            int mid = SIZE / 2;
            g.drawLine(x + 2, y + mid, x + SIZE - 3, y + mid);
            if (!expanded)
                g.drawLine(x + mid, y + 2, x + mid, y + SIZE - 3);
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }
}
