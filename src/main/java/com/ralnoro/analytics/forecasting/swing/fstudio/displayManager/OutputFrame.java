/*
 * Shows output text in a log-style frame whose title and menu labels come from a shared resource
 * bundle, with an options menu offering a save-as action. The text shown is pulled from the output
 * model each time the frame becomes selected.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class OutputFrame extends LogFrame {
	private OutputModel outputModel;
	/**
	 * Being static, the bundle is loaded when the class is initialised, so it is already available
	 * inside the constructor's super(...) argument.
	 */
	private static ResourceBundle rb  = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");
	
	public OutputFrame(OutputModel model) {
		super(rb.getString ("OutputFrame.title.txt"), null);
		outputModel = model;
	}

	@Override
	protected void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		String menuName = null;
		String menuItemName = null;

		// options menu
		menuName = rb.getString("OutputFrame.menu.menubar.options.label.txt");
		JMenu optionsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		menuBar.add(optionsMenu);

		AbstractAction saveAsAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				try {
					// A temporary frame placed relative to this one acts as the save dialog's
					// parent; the finally block disposes of it even when saving throws.
					JFrame frame = new JFrame();
					frame.setLocationRelativeTo(OutputFrame.this);
					try {
						logListViewer.dlgSaveAs(frame);
					} finally {
						frame.dispose();
					}
				} catch (IOException e) {
		          // The application handler gets the first chance; the error dialog appears only
		          // when it returns false.
		          if (!ApplicationErrorHandler.handleException(e)) {
					GenericOptionPane.showErrorDialog(OutputFrame.this, rb.getString ("CodeEditorFrame.errorDetail2.txt"), rb.getString ("DisplayManager.errorTitle.txt"), e);
		          }
				}
			}
		};
		JMenuItem menuItem = optionsMenu.add(saveAsAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("OutputFrame.menu.menubar.options.menuitem.saveas.label.txt")));

		setJMenuBar(menuBar);
	}

	@Override
	public void setSelected(boolean selected) throws PropertyVetoException {
		super.setSelected(selected);
		// The text is refreshed only on selection, not on deselection; with a null model the
		// existing text stays as it was.
		if (selected) {
		  if (outputModel != null) {
		    logListViewer.setText(outputModel.getOutput());
		  }
		}
	}
}
