// Stand-in for the platform workspace's text area (com.ralnoro.workspace.WATextArea): a Swing text area whose
// behaviour is editable (1) or view-only (2).
package com.ralnoro.workspace;

import javax.swing.JTextArea;

public class WATextArea extends JTextArea {
    public static final int EDITABLE = 1;
    public static final int VIEW_ONLY = 2;

    public WATextArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    public void setBehavior(int behavior) {
        setEditable(behavior != VIEW_ONLY);
    }
}
