package com.ralnoro.analytics.dtree.action.dialog;

import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;

import java.awt.event.ActionEvent;

/**
 * Any subclasses of this abstract class represent an Action in the Decision Tree Modeling Application. It allows to
 * invoke a UI dialog.
 * 
 * 
 */
@SuppressWarnings("serial")
public abstract class DTreeDialogAction extends BaseAction {

    // keep track of the dialog associated with this action
    protected BaseDialog dialog;

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void preExecute(final ActionEvent e) {
        // NOOP
    }

    @Override
    protected void performExecute(final ActionEvent e) {
        // Subclasses build or refresh the dialog here and must leave the field non-null, because
        // the next line shows it without a check.
        this.createDialogInstance();
        dialog.setVisible(true);
    }

    @Override
    protected void postExecute(final ActionEvent e) {
        // NOOP
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * This method returns reference to dialog associated with an action
     * 
     * @return Dialog handle
     */
    public BaseDialog getDialog() {
        // This is null before the first execution, and again after disposeDialog.
        return dialog;
    }

    /**
     * This method disposes of the dialog associated with this action
     */
    public void disposeDialog() {
        // Calling this with no dialog does nothing. Clearing the field makes subclasses that build
        // only on null create a fresh dialog next time.
        if (dialog != null) {
            dialog.setVisible(false);
            dialog = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Protected methods
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the dialog instance and initializes all of its GUI components
     */
    protected abstract void createDialogInstance();

}
