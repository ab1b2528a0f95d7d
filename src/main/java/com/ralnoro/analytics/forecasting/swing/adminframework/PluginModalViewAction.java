/*
 * Opens a plugin dialog application from a Swing action. When the action fires, it finds the
 * window that holds the event's source, passes it to the application as a Frame or Dialog parent,
 * and then calls show, so the dialog is owned by and placed over the window the user acted in.
 */
package com.ralnoro.analytics.forecasting.swing.adminframework;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class PluginModalViewAction extends AbstractAction {
	PluginSwingDialogApplication _application;

	public PluginModalViewAction(PluginSwingDialogApplication application) {
		_application = application;
	}

	public PluginModalViewAction(PluginSwingDialogApplication application, String name) {
		super(name);
		_application = application;
	}

	public String getTitle() {
		return _application.getTitle();
	}

	public Component getView() {
		return _application.getView().getViewComponent();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// The event source must be a Component, or this cast throws.
		Window currentParent = SwingUtil.getWindowAncestor((Component) source);

		if (currentParent != null) {
			if (currentParent instanceof Frame) {
				_application.setParent((Frame) currentParent);
			} else if (currentParent instanceof Dialog) {
				_application.setParent((Dialog) currentParent);
			}
		}

		// Runs even when no Frame or Dialog ancestor was found, in which case the application
		// keeps whatever parent it had before.
		_application.show();
	}

	public void setParent(Frame frame) {
		_application.setParent(frame);
	}

	public void setParent(JDialog parent) {
		_application.setParent(parent);
	}

}
