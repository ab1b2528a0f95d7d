/*
 * Shows log text in a viewer inside a fixed internal frame, with an Options menu whose Save As
 * writes it through the viewer's save dialog. The text is pulled from the LogModel each time the
 * frame becomes selected, not when it is built, so it reflects the latest run at that moment.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.editor.LogListViewer;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class LogFrame extends JInternalFrame {
	protected LogListViewer logListViewer = new LogListViewer(null, 1, null);
	private LogModel logModel;
	private static ResourceBundle rb  = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.resources");

	public LogFrame(LogModel model) {
		this(rb.getString ("LogFrame.title.txt"), model);
	}

	public LogFrame(String title, LogModel model) {
      // (String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	  super(title , false, false, false, false);
	  getContentPane().add(logListViewer);
	  logModel = model;
	  // createMenuBar is protected and is called from the constructor, so an override in a
	  // subclass runs before that subclass's own fields are initialised.
	  createMenuBar();
	}

	protected void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		String menuName = null;
		String menuItemName = null;

		// options menu
		menuName = rb.getString("LogFrame.menu.menubar.options.label.txt");
		JMenu optionsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		menuBar.add(optionsMenu);

		AbstractAction saveAsAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				// The temporary JFrame parents the save dialog and is disposed in finally, after
				// any error dialog has been shown.
				JFrame frame = new JFrame();
				try {
					frame.setLocationRelativeTo(LogFrame.this);
					logListViewer.dlgSaveAs(frame);
				} catch (IOException e) {
		          if (!ApplicationErrorHandler.handleException(e)) {
					// The detail text reuses the key that CodeEditorFrame uses for its save
					// failure.
					GenericOptionPane.showErrorDialog(LogFrame.this, rb.getString ("CodeEditorFrame.errorDetail2.txt"), rb.getString ("DisplayManager.errorTitle.txt"), e);
		          }
				} finally {
					frame.dispose();
				}
			}
		};
		JMenuItem menuItem = optionsMenu.add(saveAsAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("LogFrame.menu.menubar.options.menuitem.saveas.label.txt")));

		setJMenuBar(menuBar);
	}

	@Override
	public void setSelected(boolean selected) throws PropertyVetoException {
		// If the selection is vetoed, PropertyVetoException propagates before the text refresh. A
		// null model leaves the viewer text unchanged.
		super.setSelected(selected);
		if (selected) {
		  if (logModel != null) {
		    logListViewer.setText(logModel.getLog());
		  }
		}
	}
}
