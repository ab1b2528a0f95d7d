// Stand-in for the platform workspace's dialog content panel (com.ralnoro.workspace.WAPanel): a plain JPanel
// that the standard dialogs take as their main panel.
package com.ralnoro.workspace;

import javax.swing.JPanel;

public class WAPanel extends JPanel {
    public WAPanel() {
        super();
    }

    public WAPanel(java.awt.LayoutManager layout) {
        super(layout);
    }
}
