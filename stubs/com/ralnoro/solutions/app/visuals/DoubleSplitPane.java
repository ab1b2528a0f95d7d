// Stand-in for the platform application framework's double split pane
// (com.ralnoro.solutions.app.visuals.DoubleSplitPane): a centre component with an optional component on its left and
// on its right, each beside it in a split pane.
package com.ralnoro.solutions.app.visuals;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class DoubleSplitPane extends JPanel {
    private Component left;
    private Component center;
    private Component right;

    public DoubleSplitPane() {
        super(new BorderLayout());
    }

    public void setLeftComponent(Component c) {
        left = c;
    }

    public void setCenterComponent(Component c) {
        center = c;
    }

    public void setRightComponent(Component c) {
        right = c;
    }

    /** Lays the three components out again. */
    public void refresh() {
        removeAll();
        Component c = center;
        if (right != null)
            c = c == null ? right : new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, c, right);
        if (left != null)
            c = c == null ? left : new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, left, c);
        if (c != null)
            add(c, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
