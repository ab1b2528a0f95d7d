package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Swing Action that encapsulates viewable contents of any Application
 * 
 */
public class ModalViewAction extends AbstractAction implements ViewAction {

    /**
     * Application instance inside of the <code>ViewAction</code>
     */
    SwingDialogApplication _application;

    /**
     * Returns a new ModalViewAction set to launch the provided
     * <code>SwingDialogApplication</code>
     * 
     * @param application Application to be encapsulated inside of the
     *        ModalViewAction
     */
    public ModalViewAction(SwingDialogApplication application) {
        // The application is not checked for null; every method here uses it.
        _application = application;
    }

    /**
     * Returns a new ModalViewAction with the given Action Name set to launch
     * the provided <code>SwingDialogApplication</code>
     * 
     * @param name Action Name
     * @param application Application to be encapsulated inside of the
     *        ModalViewAction
     */
    public ModalViewAction(SwingDialogApplication application, String name) {
        super(name);
        _application = application;
    }

    /**
     * Convenience method which returns the set
     * <code>SwingDialogApplication</code> title
     * 
     * @return The Swing Application title
     */
    public String getTitle() {
        return _application.getTitle();
    }

    /**
     * {@inheritDoc}
     */
    public View getView() {
        return _application.getView();
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // A null event skips parent detection, so the application keeps any parent from an earlier
        // call or from setParent.
        if (e != null) {
            Object source = e.getSource();
            // A source that is not a Component, or that has no window ancestor, leaves the
            // parent unchanged.
            Window parent = source instanceof Component
                    ? SwingUtil.getWindowAncestor((Component) source) : null;
            if (parent != null) {
                // A window that is neither a Frame nor a Dialog is ignored.
                if (parent instanceof Frame) {
                    _application.setParent((Frame)parent);
                } else if (parent instanceof Dialog) {
                    _application.setParent((Dialog)parent);
                }
            }
        }
        // A parent only takes effect when show creates a new dialog. A dialog kept from an earlier
        // show keeps its original owner.
        _application.show();
    }

    /**
     * Sets the parent frame for the encapsulated
     * <code>SwingDialogApplication</code>
     * 
     * @param frame_ Parent frame containing a reference to the
     *        SwingDialogApplication
     */
    public void setParent(Frame frame_) {
        _application.setParent(frame_);
    }

    /**
     * Sets the parent dialog for the encapsulated
     * <code>SwingDialogApplication</code>
     * 
     * @param dialog_ Parent dialog containing a reference to the
     *      SwingDialogApplication
     */
    public void setParent(JDialog dialog_) {
        // JDialog is a Dialog, so this call marks the parent as a non-frame.
        _application.setParent(dialog_);
    }

}
