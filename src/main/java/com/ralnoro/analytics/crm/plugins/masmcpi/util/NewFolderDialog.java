/*
 * Shows a modal, resizable dialog that asks for a new folder's name under a parent folder. The
 * parent row shows the given folder's name, or the owner's root folder name when no parent is
 * given. A document listener on the name field and the onShow hook both call updateControlStates,
 * so the OK button is enabled only while the trimmed name is non-empty. When the dialog validates,
 * validateData checks the name with SMCUtil.isValidCIName and shows an error message when it
 * fails.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NewFolderDialog extends BaseDialog {
    private JTextField _nameField;
    private FolderDO _parentFolder;
    private SelectFolderBaseDialog _selectFolderDialog;

    /**
     * The owner is both the dialog's parent window and, when parentFolder is null, the source of
     * the root folder name shown as the parent.
     */
    public NewFolderDialog(SelectFolderBaseDialog owner, FolderDO parentFolder) {
        super(owner);
        _parentFolder = parentFolder;
        _selectFolderDialog = owner;

        // window properties
        setResizable(true);
        setModal(true);

        // layout objects
        setMainPanel(createMainPanel());

        // window title and help
        setTitle(SMCResources.getString("NewFolderDialog.window.title"));
        setHelpProduct("masmcpi");
        setHelpTopic("smc_new_folder");
        // set the minimum size
        addComponentListener(new MinimumFrameSize());
    }

    /**
     * The text is trimmed, so "  Reports " gives "Reports" and a name of only spaces counts as
     * empty.
     */
    public String getFolderName() {
        return _nameField.getText().trim();
    }

    /**
     * The field listener fires only on edits, so the OK state is also set here for the field's
     * starting text.
     */
    protected void onShow() {
        updateControlStates();
    }

    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new GridBagLayout());

        //
        //  This is for the New Folder dialog, we need just the Name info
        //

        // Parent Folder
        JLabel parentLabel = new JLabel(SMCResources.getString("NewFolderDialog.parentFolder.control.label"));
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(parentLabel, gc );
        JLabel parentField = new JLabel();
        // A null parent folder stands for the root, so the label shows the owner's root folder
        // name instead.
        if (_parentFolder != null) {
            parentField.setText(_parentFolder.getName());
        }
        else {
            // no parent folder, use the root folder name
            parentField.setText(_selectFolderDialog.getRootFolderName());
        }
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(parentField, gc );

        // Name
        JLabel nameLabel = new JLabel(SMCResources.getString("NewFolderDialog.name.control.label"));
        // The same constraints object is reused, so gridx, weightx and insets are reset here, and
        // gridy++ moves the name controls to row 1.
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(nameLabel, gc );
        _nameField = new JTextField(25);
        // Every kind of document change, whether insert, remove or attribute change, re-checks the
        // name, so OK tracks each keystroke.
        _nameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateControlStates();
            }
            public void removeUpdate(DocumentEvent e) {
                updateControlStates();
            }
            public void changedUpdate(DocumentEvent e) {
                updateControlStates();
            }
        });
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_nameField, gc );
        return panel;
    }

    /**
     * Returns the flag unchanged and copies no data, because the name is read straight from the
     * field.
     */
    protected boolean doDataExchange(boolean get) {
        return get;
    }

    protected boolean validateData() {
        boolean rval = SMCUtil.isValidCIName(getFolderName());
        if (!rval) {
            MessageUtil.displayMessage(SMCResources.getString("NewFolderDialog.invalidFolderName.txt"),
                    JOptionPane.ERROR_MESSAGE);
        }
        return rval;
    }

    private void updateControlStates() {
        // The guard skips the update while the OK button field is still null.
        if (m_btnOk != null) {
            m_btnOk.setEnabled(getFolderName().length() > 0);
        }
    }
} //=============== End of class NewFolderDialog ================
