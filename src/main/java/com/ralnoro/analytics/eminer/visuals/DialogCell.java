/*
 * Table cell editor that shows a property value in a DialogLauncher, a text field with a "..."
 * button, and edits the value through a modal CustomEditor that it creates by reflection. init
 * must run first: it reads the control's options, picks the dialog class and builds both the
 * launcher and a plain text field. A button press calls preperformShowDialog, which may show a
 * message or an OK/Cancel prompt before showDialog. showDialog writes a confirmed value back into
 * the cell and the table model. The m_cancel flag, set in showDialog and read by the action
 * handlers, decides whether editing is stopped or cancelled.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.controls.DialogControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This cell stores a reference to an editor dialog in addition to containing
 * a textbox which acts as a labeled display for the value in the dialog. An
 * open button associated with the textfield allows the user to open and edit
 * the dialog.
 * 
 */
public class DialogCell extends PropertyCell implements
        DialogLauncherCallback {
    /**
     * When true, Enter in the launcher's text field takes its text as the new value; otherwise
     * init makes the field read-only.
     */
    protected boolean allowTyping = false;
    protected CustomEditor customEditor;
    protected Class dialogClass = null;
    protected DialogLauncher dialogLauncher;
    /**
     * Set true when the dialog closes unconfirmed, so the action handlers cancel editing instead
     * of stopping it.
     */
    protected boolean m_cancel = false;
    /**
     * When true, setValue copies the value's text into both the launcher and the render-only text
     * field.
     */
    protected boolean showValue = false;
    protected CellTextField textField;
    @Override
    public void actionPerformed(ActionEvent ae) {
        if (this.allowTyping) {
            // Only events from the text field carry typed text, so an event from the "..." button
            // leaves value as it was.
            if (ae.getSource() instanceof javax.swing.JTextField) {
                this.value = this.dialogLauncher.getText();
                this.m_cancel = false;
            }
        }
        if (this.m_cancel) {
            this.cancelCellEditing();
        } else {
            this.stopCellEditing();
        }
    }

    @Override
    public void init() {
        this.handleFocus = false;
        this.dialogLauncher = new DialogLauncher(this);
        this.textField = new CellTextField();
        String defaultDialog = "com.ralnoro.analytics.eminer.visuals.CustomEditor";
        CustomControl c = (CustomControl) this.propertyDescriptor.getControl();
        Map mapOptions = c.getOptions();
        Object showValueObj = mapOptions.get("showValue");
        if (showValueObj != null) {
            String val = (String) showValueObj;
            // just check for Y
            this.showValue = "Y".equals(val);
        } else {
            this.showValue = false;
        }
        Object allowTypingObj = mapOptions.get("allowTyping");
        if (allowTypingObj != null) {
            String val = (String) allowTypingObj;
            // just check for Y
            this.allowTyping = "Y".equals(val);
        } else {
            this.allowTyping = false;
        }
        String dialogClassName = defaultDialog;
        // A DialogControl's own settings replace both option-map results, so for that control the
        // showValue and allowTyping options have no effect.
        if (c instanceof DialogControl) {
            DialogControl dc = (DialogControl) c;
            dialogClassName = dc.getDialogClassName();
            this.showValue = dc.isShowValueEnabled();
            this.allowTyping = dc.isTypingEnabled();
        }
        // An unknown class name falls back to CustomEditor; if that also fails, the error is
        // printed and dialogClass keeps its prior value, null on a first init.
        try {
            this.dialogClass = Class.forName(dialogClassName);
        } catch (ClassNotFoundException notFound) {
            try {
                this.dialogClass = Class.forName(defaultDialog);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (!allowTyping) {
            this.dialogLauncher.setEditable(false);
        }
        this.editorComponent = this.dialogLauncher;
        boolean editable = true;
        // Cells of a protected model render through the plain text field, so no "..." button is
        // drawn, though the launcher is still the editor.
        if ((this.tableModel != null) && this.tableModel.isProtected()) {
            editable = false;
        }
        if (editable) {
            this.rendererComponent = this.dialogLauncher;
        } else {
            this.rendererComponent = this.textField;
        }
        // Same steps as actionPerformed. DialogLauncher notifies this listener before it calls
        // preperformShowDialog, so a button press reads the m_cancel left by the previous dialog.
        this.dialogLauncher.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (DialogCell.this.allowTyping) {
                    if (ae.getSource() instanceof javax.swing.JTextField) {
                        DialogCell.this.value =
                            DialogCell.this.dialogLauncher.getText();
                        DialogCell.this.m_cancel = false;
                    }
                }
                if (DialogCell.this.m_cancel) {
                    DialogCell.this.cancelCellEditing();
                } else {
                    DialogCell.this.stopCellEditing();
                }
            }
        });
    }

    public void setDialogClass(Class dialogClazz) {
        this.dialogClass = dialogClazz;
    }

    /**
     * Sets the value and caches the object reference so it can later be passed
     * to the dialog.
     */
    @Override
    public void setValue(Object newValue) {
        // A null value is ignored, so the previous value and displayed text stay in place.
        if (newValue == null) {
            return;
        }
        super.setValue(newValue);
        if (this.showValue) {
            this.textField.setText(newValue.toString());
            this.dialogLauncher.setText(newValue.toString());
        }
    }

    public void removeListeners() {
        if (this.dialogLauncher != null) {
            this.dialogLauncher.removeListeners();
        }
    }

	public void addListeners() {
        if (this.dialogLauncher != null) {
            this.dialogLauncher.addListeners();
        }
    }

    private boolean _showDialog = false;

    private final String SHOW_DIALOG = "showDialog";

    private final String DIALOG_TYPE = "dialogType";

    private final String DISPLAY_TEXT = "displayText";

    private final String DIALOGTYPE_MESSAGE = "Message";

    private final String DIALOGTYPE_CHOICE = "Choice";

    private String _dialogType = DIALOGTYPE_MESSAGE;

    private String _displayText;

    /**
     * showDialog "Y" (any case) turns on a prompt; dialogType "Choice" makes it OK/Cancel,
     * anything else a plain message; displayText is a key in the descriptor's resource bundle,
     * with the raw text used if the lookup throws. For example, with dialogType "choice" and
     * Cancel pressed, the method returns without opening the editor.
     */
    public void preperformShowDialog() {
        CustomControl c = (CustomControl) this.propertyDescriptor.getControl();
        Map mapOptions = c.getOptions();
        Object showDialog = mapOptions.get(SHOW_DIALOG);
        if (showDialog != null) {
            if (showDialog.toString().equalsIgnoreCase("Y")) {
                _showDialog = true;
            }
        }
        Object dialogType = mapOptions.get(DIALOG_TYPE);
        if (dialogType != null) {
            if (dialogType.toString().equalsIgnoreCase(DIALOGTYPE_CHOICE)) {
                _dialogType = DIALOGTYPE_CHOICE;
            }
        }
        Object displayText = mapOptions.get(DISPLAY_TEXT);
        if (displayText != null) {
            try {
                _displayText = ResourceBundle.getBundle(this.getPropertyDescriptor().getResourceName()).getString(
                        displayText.toString());
            } catch (Exception e) {
                _displayText = displayText.toString();
            }
        }
        if (_showDialog) {
            if (_dialogType.equalsIgnoreCase(DIALOGTYPE_MESSAGE)) {
                JOptionPane.showMessageDialog(Main.window, _displayText, this.propertyDescriptor.getDisplayName(),
                        JOptionPane.PLAIN_MESSAGE);
                showDialog();
            } else {
                int returnValue =
                        JOptionPane.showConfirmDialog(Main.window, _displayText, this.propertyDescriptor.getDisplayName(),
                                JOptionPane.OK_CANCEL_OPTION);
                if (returnValue != JOptionPane.OK_OPTION) {
                    return;
                }
                showDialog();
            }
        } else {
            showDialog();
        }
    }

    /**
     * Ctrl+Enter in the launcher calls this directly and skips the prompt. If the editor cannot be
     * created, the error is printed and the method returns with m_cancel unchanged.
     */
    public void showDialog() {
        try {
            this.customEditor = (CustomEditor) this.dialogClass.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        this.customEditor.setModal(true);
        this.customEditor.setPropertyCell(this);
        this.customEditor.setValue(this.value);
        this.m_cancel = false;
        EMDialog.showDialog(this.customEditor);
        // status 1 means the editor was confirmed
        if (this.customEditor.getStatus() == 1) {
            this.value = this.customEditor.getValue();
            // The displayed text is refreshed and editing is stopped before the new value is
            // written to the table model.
            setValue(this.value);
            fireEditingStopped();
            this.tableModel.setPropertyValue(this.propertyName, this.value);
        } else {
            this.m_cancel = true;
        }
        // The editor is released after each use, so every opening creates a new instance.
        this.customEditor = null;
    }

}
