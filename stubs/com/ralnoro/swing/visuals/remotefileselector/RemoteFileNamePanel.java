// Stand-in for the platform's first remote file selector (com.ralnoro.swing.visuals.remotefileselector):
// the file name field under the files, and the dialog's buttons beside it.
package com.ralnoro.swing.visuals.remotefileselector;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RemoteFileNamePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField nameField = new JTextField(20);
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public RemoteFileNamePanel() {
        super(new BorderLayout(4, 4));
        JLabel label = new JLabel("Name:");
        label.setLabelFor(nameField);
        add(label, BorderLayout.WEST);
        add(nameField, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    public void addActionButtons(JButton action, JButton cancel) {
        buttons.removeAll();
        buttons.add(action);
        buttons.add(cancel);
    }

    public String getFileName() { return nameField.getText().trim(); }

    public void setFileName(String name) { nameField.setText(name); }
}
