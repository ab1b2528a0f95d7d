/*
 * Lets the user create a library from a menu action. actionPerformed shows a libref creation
 * dialog over the event's source component. It creates the chosen libref only when the dialog
 * returns 0 and creation is confirmed, then refreshes the whole view through the model view
 * manager.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.ILibrefCreator;
import com.ralnoro.analytics.cmpfuncetsmdl.ETSModelViewManager;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * An Action for creating a SAS library.
 * 
 *
 */
public class NewLibraryAction extends AbstractAction {
	ETSModelViewManager _viewManager = null;
	/**
	 * Constructor
	 * @param v
	 */
	public NewLibraryAction(ETSModelViewManager v) {
		super(  ResourceManager.getString("FCmpActions.menu.newLibrary.txt"),
			ResourceManager.getImage("FCmpActions.menu.newLibrary.image"));
		putValue(SHORT_DESCRIPTION,ResourceManager.getString("FCmpActions.menu.newLibrary.tip"));
		_viewManager = v;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		
		// Stays null when the event source is not a Component, so the dialogs then open with no
		// parent component.
		Component mainView = null;
		Object src = ae.getSource();
		if (src != null && src instanceof Component)
			mainView = (Component) src;
		
		// Any exception, including one from a null view manager, ends the action with an
		// error message.
		try {
			ILibrefCreator creator = new ILibrefCreator();
			int option = creator.showSaveDialog(mainView);
			// Because of the short-circuit, okToCreate is only asked after the dialog returns 0.
			if (option == 0 && creator.okToCreate(mainView)) {
				creator.createSelectedLibref();
				_viewManager.refreshView(null);
			}
		} catch (Exception e) {
			// Falls back to the exception's toString when it has no message, so the dialog never
			// shows an empty text.
			JOptionPane.showMessageDialog(mainView,
				e.getMessage() != null ? e.getMessage() : e.toString(),
				ResourceManager.getString("FCmpActions.menu.newLibrary.txt"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

}
