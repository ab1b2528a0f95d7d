// Stand-in for the platform workspace's text field (com.ralnoro.workspace.WATextField): a Swing text field.
package com.ralnoro.workspace;

import javax.swing.JTextField;

public class WATextField extends JTextField {
    public WATextField() {
    }

    public WATextField(String text) {
        super(text);
    }
}
