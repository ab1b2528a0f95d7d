/*
 * Opens the template editor frame held by the TemplateApp singleton, first clearing
 * ActionFactory's registered actions, and routes the frame's close button through the
 * application's own closing handler.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.template.editor.LCTemplateFrame;
import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.actions.ActionFactory;
import com.ralnoro.analytics.avp.actions.AppAction;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class LaunchTemplateEditorAction extends AppAction {

	@Override
	protected void performExecute(ActionEvent evt) {
		
		// Ensure ActionFactory list is clear of any previous definitions
		ActionFactory.clearActions();

		TemplateApp app = TemplateApp.getInstance();
		LCTemplateFrame frame = app.getAppFrame();
		
		// With DO_NOTHING_ON_CLOSE a close click leaves the frame open, and the listener added
		// below decides what happens via handleWindowClosing.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setLocationRelativeTo(frame);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// The singleton is looked up again at close time and null-checked rather than
				// taken from the outer app variable.
				TemplateApp app = TemplateApp.getInstance();
				if (app != null)
					app.handleWindowClosing();
			}

		});
		
		frame.setVisible(true);
	}

	@Override
	protected void postExecute(ActionEvent e) {
	}

	@Override
	protected void preExecute(ActionEvent e) {
		
	}

}
