/*
 * Hosts a code editor in a fixed internal frame with an Options menu of two actions: save the
 * editor text through the editor's own save dialog, and submit code to the CodeEditorModel for
 * execution. After a successful submit it fires a "SASCodeExecuted" property change so that other
 * views can refresh. Failures from either action go first to ApplicationErrorHandler, and an error
 * dialog appears only when that handler returns false.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class CodeEditorFrame extends JInternalFrame {
	private CodeEditor codeEditor = new CodeEditor((Frame)null);
	private CodeEditorModel codeEditorModel;
	private static ResourceBundle rb  = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");
	
	/**
	 * A null model is accepted here, but Submit then throws NullPointerException when it calls
	 * executeSASCode.
	 */
	CodeEditorFrame(CodeEditorModel model) {
		// (String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
		super(rb.getString ("CodeEditorFrame.title.txt") , false, false, false, false);
		codeEditorModel = model;
		getContentPane().add(codeEditor);
		createMenuBar();
	}

	private void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		String menuName = null;
		String menuItemName = null;

		// options menu
		menuName = rb.getString("CodeEditorFrame.menu.menubar.options.label.txt");
		JMenu optionsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		menuBar.add(optionsMenu);

		AbstractAction saveAsAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				try {
					// A temporary JFrame placed over the enclosing window parents the save dialog.
					// The inner finally disposes it even when dlgSaveAs throws, and the outer
					// catch then handles the IOException.
					JFrame frame = new JFrame();
					frame.setLocationRelativeTo(SwingUtil.getWindowAncestor(CodeEditorFrame.this));
					try {
						codeEditor.dlgSaveAs(frame);
					} finally {
						frame.dispose();
					}
				} catch (IOException e) {
		          if (!ApplicationErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(CodeEditorFrame.this, rb.getString ("CodeEditorFrame.errorDetail2.txt"), rb.getString ("DisplayManager.errorTitle.txt"), e);
		          }
				}
			}
		};
		// The action has no name, so the menu item returned by add gets its text afterwards.
		JMenuItem menuItem = optionsMenu.add(saveAsAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("CodeEditorFrame.menu.menubar.options.menuitem.saveas.label.txt")));

		AbstractAction submitAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				// When getSelectedText returns null, the whole editor text is submitted instead.
				String sasCode = codeEditor.getSelectedText();
				if (sasCode == null) {
					sasCode = codeEditor.getText();
				}
				try {
					codeEditorModel.executeSASCode(sasCode);
					// Old and new values are both null. Property change support suppresses only
					// equal non-null pairs, so listeners are still notified.
					CodeEditorFrame.this.firePropertyChange("SASCodeExecuted", null, null);
				} catch (ForecastingProjectException e) {
				    if (!ApplicationErrorHandler.handleException(e)) {
					  GenericOptionPane.showErrorDialog(CodeEditorFrame.this, rb.getString ("CodeEditorFrame.errorDetail1.txt"), rb.getString ("DisplayManager.errorTitle.txt"), e);
				    }
				}
			}
		};
		menuItem = optionsMenu.add(submitAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("CodeEditorFrame.menu.menubar.options.menuitem.submit.label.txt")));

		setJMenuBar(menuBar);
	}
}
