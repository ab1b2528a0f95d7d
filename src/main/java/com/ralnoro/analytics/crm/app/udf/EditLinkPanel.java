/*
 * Shows two text fields, one for a link's display label and one for its target, plus a button that
 * fills the target with a file URL picked from a file chooser. Each document change in either
 * field becomes an ActionEvent whose command names the field, passed to the registered listeners
 * so an owner can re-check isValidLink. getUpdatedLink writes the trimmed texts back into the
 * LinkDO given to the constructor, or into a new one created when null was given.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.cm.client.LinkDO;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditLinkPanel extends JPanel {

    public static final String CMD_DISPLAY_CHANGED = "displayChanged";
    public static final String CMD_LINK_CHANGED = "linkChanged";

    /**
     * The LinkDO being shown and updated; the constructor makes sure it is never null.
     */
    private LinkDO _link;
    private JTextField _displayTextField;
    private JTextField _linkField;
    private JButton _selectFileButton;
    /**
     * Registered ActionListeners; the same listener may be added twice, and remove drops only its
     * first occurrence.
     */
    private List _listeners = new ArrayList();

    public EditLinkPanel(LinkDO link) {
        if (link != null)
            _link = link;
        else
            _link = new LinkDO();

        init();
    }

    public LinkDO getUpdatedLink() {

        _link.setLabel(_displayTextField.getText().trim());
        _link.setLink(_linkField.getText().trim());

        return _link;
    }

    /**
     * Valid when the trimmed link text is non-empty, or when both fields are blank. Example: label
     * "Docs" with an empty link gives false, while two blank fields give true.
     */
    public boolean isValidLink() {
        boolean displayEmpty = _displayTextField.getText().trim().equals("");
        boolean linkEmpty = _linkField.getText().trim().equals("");

        boolean good = (!linkEmpty || (displayEmpty && linkEmpty));
        
        return good;
    }

    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    private void init() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;

        // Display text label
        JLabel displayTextLabel = new JLabel(AppResources.getResource("EditLinkDialog.displayText.txt"));
        gc.insets = new Insets(0, 0, 6, 5);
        panel.add(displayTextLabel, gc);

        // The document listener for the text fields
        DocumentListener dl = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                onTextChanged(e);
            }
            public void removeUpdate(DocumentEvent e) {
                onTextChanged(e);
            }
            public void changedUpdate(DocumentEvent e) {
                onTextChanged(e);
            }
        };
        // The initial text is set before the listener is attached, so filling the field at
        // construction fires no change events.
        _displayTextField = new JTextField(_link.getLabel());
        _displayTextField.setColumns(40);
        _displayTextField.getDocument().addDocumentListener(dl);
        // The constraints object is shared by every component, so gridx, weightx, fill and insets
        // are set explicitly for each add; here the field takes the extra horizontal space.
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 6, 0);
        panel.add(_displayTextField, gc);

        // Link label
        JLabel linkLabel = new JLabel(AppResources.getResource("EditLinkDialog.link.txt"));
        // Moves to the second row and resets weightx and fill left over from the display field.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(linkLabel, gc);

        // Link field
        _linkField = new JTextField(_link.getLink());
        _linkField.setColumns(40);
        _linkField.getDocument().addDocumentListener(dl);
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(_linkField, gc);

        // Select file button
        _selectFileButton = new JButton(AppResources.getResource("EditLinkDialog.selectFileButton.txt"));
        _selectFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSelectFile();
            }
        });
        // Places the button in a third column beside the link field, without stretching it.
        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 6, 0, 0);
        panel.add(_selectFileButton, gc);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    private void onSelectFile() {

        JFileChooser fc = new JFileChooser();
        
        // Only allow files to be selected
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Display the file chooser
        int ret = fc.showOpenDialog(this);
        // A cancelled or failed chooser leaves the link field untouched.
        if (ret == JFileChooser.APPROVE_OPTION) {
            File selFile = fc.getSelectedFile();
            // setText goes through the field's document, so the listener fires CMD_LINK_CHANGED as
            // if the path had been typed.
            _linkField.setText("file://" + selFile.getAbsolutePath());
        }
    }

    /**
     * The document identity decides which command is fired; events from any other document fire
     * nothing.
     */
    private void onTextChanged(DocumentEvent evt) {
        // Notify the action listeners with a command naming
        // the text field that changed.
        if (_displayTextField.getDocument() == evt.getDocument())
            fireActionEvent(CMD_DISPLAY_CHANGED);
        else if (_linkField.getDocument() == evt.getDocument())
            fireActionEvent(CMD_LINK_CHANGED);
    }

    private void fireActionEvent(String cmd) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);

        // Walks the list from last to first, so a listener that removes itself during notification
        // does not cause the remaining ones to be skipped.
        for (int i = _listeners.size() - 1; i >= 0; i--)
            ((ActionListener) _listeners.get(i)).actionPerformed(event);
    }
}
