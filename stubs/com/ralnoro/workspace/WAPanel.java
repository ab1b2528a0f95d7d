/*
 * Stand-in for the platform workspace's panel (com.ralnoro.workspace.WAPanel): a JPanel.
 */
package com.ralnoro.workspace;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class WAPanel extends JPanel {
    public WAPanel() {
        super();
    }

    public WAPanel(java.awt.LayoutManager layout) {
        super(layout);
    }
}
