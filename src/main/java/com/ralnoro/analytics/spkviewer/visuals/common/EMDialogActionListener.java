package com.ralnoro.analytics.spkviewer.visuals.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This ActionListener class is the common handler for all dialogs.
 * It handles the ok, cancel, help and apply buttons.
 */
public class EMDialogActionListener implements ActionListener {
    /**
     * The apply button.
     */
    private JButton       btnApply;
    /**
     * The cancel button.
     */
    private JButton       btnCancel;
    /**
     * The help button.
     */
    private JButton       btnHelp;
    /**
     * The ok button.
     */
    private JButton       btnOk;
    /**
     * Reference to the dialog.
     */
    private CommonDialog  m_dialog;

    /**
     * Constructor requires the parent dialog and the buttons
     *
     * @param dialog the parent dialog
     * @param ok the ok button
     * @param cancel the cancel button
     * @param help the help button
     * @param apply the apply button
     */
    public EMDialogActionListener(CommonDialog dialog, JButton ok, JButton cancel, JButton help, JButton apply) {
        // The buttons are kept only so event sources can be compared by identity.
        this.btnOk = ok;
        btnCancel = cancel;
        btnHelp = help;
        btnApply = apply;
        m_dialog = dialog;
    }

    /**
     * Called when the user triggers any one of the buttons.
     * @param ae the event
     */
    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();

        // Sources other than the four buttons are ignored.
        if (o == btnHelp) {
            m_dialog.onHelp();
        } else if (o == btnCancel) {
            m_dialog.onCancel();
        } else if (o == btnOk) {
            m_dialog.onOK();
        } else if (o == btnApply) {
            m_dialog.onApply();
        }
    }
    
    /**
     * Disposes the class.
     */
    public void dispose() {
        // Each button is detached before the references are cleared, so no further events reach
        // the dialog.
        if (btnOk != null) {
            btnOk.removeActionListener(this);
        }
        if (btnApply != null) {
            btnApply.removeActionListener(this);
        }
        if (btnHelp != null) {
            btnHelp.removeActionListener(this);
        }
        if (btnCancel != null) {
            btnCancel.removeActionListener(this);
        }
        m_dialog = null;
        btnOk = null;
        btnApply = null;
        btnHelp = null;
        btnCancel = null;
    }
}
