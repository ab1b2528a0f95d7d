// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the panel under the files where a file name is typed and a file type is picked, with the buttons of the dialog
// that shows it.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RemoteFileNamePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    protected final JTextField nameField = new JTextField(20);
    protected final JComboBox<String> typeBox = new JComboBox<String>();
    protected final BaseRemoteFileSelectorPanel selector;
    private final JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    /**
     * @param fileTypes the file types, label to type name (labels are listed)
     */
    public RemoteFileNamePanel(Map fileTypes, BaseRemoteFileSelectorPanel selector) {
        super(new BorderLayout(4, 4));
        this.selector = selector;
        if (fileTypes != null) {
            for (Object label : fileTypes.keySet()) {
                typeBox.addItem(String.valueOf(label));
            }
        }
        JLabel label = new JLabel("Name:");
        label.setLabelFor(nameField);
        add(label, BorderLayout.WEST);
        add(nameField, BorderLayout.CENTER);
        add(typeBox, BorderLayout.EAST);
        add(actionButtonPanel, BorderLayout.SOUTH);
    }

    /** The dialog's action (OK) and Cancel buttons, under the name. */
    public void addActionButtons(JButton action, JButton cancel) {
        actionButtonPanel.removeAll();
        actionButtonPanel.add(action);
        actionButtonPanel.add(cancel);
    }

    public String getFileName() { return nameField.getText().trim(); }

    public void setFileName(String name) { nameField.setText(name); }

    public void clearFileNameText() { nameField.setText(""); }

    public void setFileNameFieldEnabled(boolean enabled) { nameField.setEnabled(enabled); }
}
