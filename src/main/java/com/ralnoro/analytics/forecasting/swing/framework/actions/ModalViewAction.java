package com.ralnoro.analytics.forecasting.swing.framework.actions;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelEditorComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Action that shows a SwingDialogApplication, first making the window that holds the clicked
 * component the dialog's owner.
 */
public class ModalViewAction extends AbstractAction implements ViewAction {
    SwingDialogApplication _application;
    UserContext userContext;

	/**
	 * Constructor that accepts the dialog application shown by this action
	 * @param	application that owns the view started by action
	 */
	public ModalViewAction(SwingDialogApplication application) {
	    super();
	
	    _application = application; 
	}

	/**
	 * Constructor that accepts the dialog application shown by this action
	 * and the name of the action
	 * @param	application that owns the view started by action
	 * @param	name of the action
	 */
	public ModalViewAction(SwingDialogApplication application, String name) {
		super(name);

		_application = application;
	}

    /**
     * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ViewAction#getTitle()
     */
    public String getTitle() {
        return _application.getTitle();
    }

    /**
     * @see com.ralnoro.analytics.forecasting.swing.framework.actions.ViewAction#getView()
     */
    public View getView() {
        return _application.getView();
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent arg0) {

        if (arg0 != null) {
            // get the frame or dialog parent of source component
            Object source = arg0.getSource();

            // The owner is changed only when the source is a Component whose window is a Frame or
            // a Dialog, otherwise the parent set earlier stays.
            Window currentParent = source instanceof Component
                    ? SwingUtil.getWindowAncestor((Component) source) : null;
            if (currentParent != null) {
                if (currentParent instanceof Frame) {
                    _application.setParent((Frame) currentParent);
                }
                else if (currentParent instanceof Dialog) {
                    _application.setParent((Dialog) currentParent);
                }
            }
        }

        // The stored context reaches only applications that are ModelEditorComponent, and only
        // after updateUserContext has given a non-null one.
        if (userContext!=null && _application instanceof ModelEditorComponent) {
           ((ModelEditorComponent)_application).updateContext(userContext);
        }
        // show the view app after setting the parent
        _application.show();
    }

    /**
     * Method to set the parent of dialog
     * @param frame
     */
    public void setParent(Frame frame) {
        _application.setParent(frame);
    }

    /**
     * Method to set the parent of dialog
     * @param parent
     */
    public void setParent(JDialog parent) {
        _application.setParent(parent);
    }

    
    /**
     * Only stores the context; it is pushed to the application on the next actionPerformed, not
     * now.
     */
    public void updateUserContext(UserContext userContext){
         this.userContext=userContext;
    }
}
