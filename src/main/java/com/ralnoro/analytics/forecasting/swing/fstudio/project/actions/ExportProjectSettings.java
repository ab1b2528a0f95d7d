/*
 * Writes the current forecasting project's settings to a properties file the user picks in a save
 * dialog. The action is enabled only while a usable project is known. The project holder and its
 * system name come either from the constructor or from project events handled in processEvent,
 * which replaces them with whatever project the default project event handler last handled.
 * actionPerformed reads those fields, so it relies on a project having been set before it runs.
 * The no-argument constructor leaves both fields null and the action disabled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ExportProjectSettings extends AbstractAction implements ReceiverAction {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Dialog titles and error captions are looked up by key in this bundle.
	 */
	private static final ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
	private static final Logger logger = Logger.getLogger(ExportProjectSettings.class);
	
	/**
	 * Set by the constructor or replaced on each processed event; null until a project is known.
	 */
	private ForecastingProjectHolder projectHolder;
	/**
	 * Cached system name used to build the default file name; refreshed from the holder whenever
	 * an event enables the action.
	 */
	private String projectName;
	
	public ExportProjectSettings() {
		setEnabled(false);
	}
	
	/**
	 * Constructs the action with a recently opened project
	 * @param projectHolder
	 */
	public ExportProjectSettings(ForecastingProjectHolder projectHolder) {
		this.projectHolder = projectHolder;
		this.projectName = projectHolder.getSystemName();
		setEnabled(true);
	}
	
	public void actionPerformed(ActionEvent ae) {
		// The event source must be a JComponent or the cast throws; its window ancestor parents
		// the chooser and any error dialog.
		JComponent parentComp = (JComponent) ae.getSource();
		Window parent = SwingUtilities.getWindowAncestor(parentComp);
		JFileChooser fc;

		fc = new JFileChooser();
		fc.setDialogTitle(rb.getString("ExportProjectSettings.dialog.title.txt"));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// By default the file name will be based on project name; user can
		// change if necessary
		File destination = new File(fc.getCurrentDirectory(), projectName
				+ ".fps");
		// Preselects the project name plus .fps in the chooser's current directory, so project
		// Sales gives Sales.fps; the user may edit it.
		fc.setSelectedFile(destination);

		// ***should implement a method
		// to ask if user wants to replace a pre-existing file

		int rc = fc.showSaveDialog(parent);
		// Cancelling or a dialog error ends the action without writing anything.
		if (rc != JFileChooser.APPROVE_OPTION)
			return;

		try {
			Properties props = projectHolder.getForecastingProject().exportSettings();
			
			FileOutputStream stream = new FileOutputStream(fc.getSelectedFile());
			try {
				// Properties.store with a null comment writes only its timestamp line before the
				// entries.
				props.store(stream, null);
			} finally {
				// Closed in finally so the file handle is released even when store throws.
				stream.close();
			}
			
		} catch (Exception e) {
			logger.warn("Export settings failed", e);
			// After logging, a warning with the root cause's localized message is shown only when
			// the shared error handler reports it did not handle the exception.
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane.showMessageDialog(parent,
						ApplicationErrorHandler.getRootCause(e)
								.getLocalizedMessage(),
						rb.getString("ProjectActions.errorDialog.title.txt"),
						JOptionPane.WARNING_MESSAGE);
		}
	}
	

	public Class[] getReceivableEvents() {
		return new Class[]{ProjectEvent.class};
	}

	public void processEvent(DomainEvent event) {
		// Only events with ID 0 are processed; any other event leaves the project and enabled
		// state untouched.
		if (event.getID() == 0) {

			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);

			handler.processEvent(event);

			this.projectHolder = handler.getRecentlyHandledProject();
			// The action stays enabled only with a project and a tag other than 1; no project or
			// tag 1 disables it.
			if (projectHolder == null) {
				setEnabled(false);
			} else if (event.getTag() != 1) {
				this.projectName = projectHolder.getSystemName();
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

}
