/*
 * Loads settings from a user-chosen .fps properties file into the current forecasting project. The
 * project holder comes from the constructor or from project events handled in processEvent, which
 * also decide whether the action is enabled. actionPerformed reads the chosen file and passes the
 * resulting properties to the project's importSettings. The no-argument constructor leaves the
 * holder null and the action disabled until an event supplies a project.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class ImportProjectSettings extends AbstractAction implements ReceiverAction {

	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(ImportProjectSettings.class);
	/**
	 * Target of imports; null until a project is supplied, and replaced by each processed event
	 * with ID 0.
	 */
	private ForecastingProjectHolder projectHolder;
	
	
	/**
	 * Creates a disabled action
	 *
	 */
	public ImportProjectSettings() {
		setEnabled(false);
	}
	
	public ImportProjectSettings(ForecastingProjectHolder projectHolder) {
		this.projectHolder = projectHolder;
		setEnabled(true);
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Requires a JComponent source; its window ancestor parents the chooser and any error
		// dialog.
		JComponent parentComp = (JComponent) ae.getSource();
		Window parent = SwingUtilities.getWindowAncestor(parentComp);
		JFileChooser fc;
		
		fc = new JFileChooser();
		fc.setDialogTitle(rb.getString("ImportProjectSettings.dialog.title.txt"));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setMultiSelectionEnabled(false);
		fc.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Matching is case-insensitive, so Q1.FPS and q1.fps both pass; only entries that
				// are files are accepted.
				return f.isFile() && f.getName().toLowerCase().endsWith(".fps");
			}

			@Override
			public String getDescription() {
				return rb.getString("ImportProjectSettings.filter.label.txt");
			}
			
		});
		
		
		int rc = fc.showOpenDialog(parent);

		// Anything other than approval returns with the project unchanged.
		if (rc != JFileChooser.APPROVE_OPTION)
			return;
		
		try {
			// The file is parsed before importSettings is called, so a read or parse failure goes
			// to the catch without the project being called.
			Properties properties = PropertiesUtility.loadFileProperties(new FileInputStream(fc.getSelectedFile()), null, true);
			
			this.projectHolder.getForecastingProject().importSettings(properties);
		} catch (Exception e) {
			logger.warn("Import settings failed", e);
			// After logging, errors the shared handler does not take care of are shown as a
			// warning with the root cause's localized message.
			if (!ApplicationErrorHandler.handleException(e))
				GenericOptionPane.showMessageDialog(
						parent, ApplicationErrorHandler.getRootCause(e)
						.getLocalizedMessage(), rb
						.getString("ProjectActions.errorDialog.title.txt"),
						JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public Class[] getReceivableEvents() {
		// Declares ProjectEvent as the only event type this action receives.
		Class[] dummy = { ProjectEvent.class };
		return dummy;
	}

	public void processEvent(DomainEvent event) {
		// Events with an ID other than 0 are ignored.
		if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);

			handler.processEvent(event);
			// Current project is updated
			projectHolder = handler.getRecentlyHandledProject();
			// No project, or an event tagged 1, disables the action; any other tag with a project
			// enables it.
			if (projectHolder == null) {
				setEnabled(false);
			} else if (event.getTag() != 1) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}
	
}
