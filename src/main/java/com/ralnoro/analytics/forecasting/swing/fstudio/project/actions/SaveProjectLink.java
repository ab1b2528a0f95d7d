/*
 * Saves a link file describing the open project and the current view state. processEvent keeps the
 * session holder from session events, and reads the project and environment names when a project
 * event arrives. actionPerformed asks for a destination and writes those names together with the
 * FsMemento's view fields.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.FsMemento;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveProjectLink extends AbstractAction implements ReceiverAction {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");
	private ForecastingSessionHolder sessionHolder;
	private ForecastingProjectHolder projectHolder;
	private String projectName;
	private String environmentName;
	/**
	 * Supplies the view-state lines written after the environment and project lines.
	 */
	private FsMemento _memento;
	
	public SaveProjectLink(FsMemento memento) {
		setEnabled(false);
		_memento = memento;
	}

	public void actionPerformed(ActionEvent e) {
		// launch a JFileChooser to get a destination
		// save the current memento to the destination
		
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Proposes projectName plus ".fs" in the chooser's current directory; the user may change
		// the name, and no extension is enforced on what is chosen.
		File destination = new File(fc.getCurrentDirectory(), projectName + ".fs");
		fc.setSelectedFile(destination);
		int rc = fc.showSaveDialog(null);
		// Cancel, closing the dialog or a chooser error returns without writing anything.
		if (rc != JFileChooser.APPROVE_OPTION) {
			return;
		}

		try {
			// Writes six lines in fixed order: environment=name, project=name, then the LHS view,
			// RHS view, series selection and getBYVarDelimiter value from the memento, so any
			// reader must expect that order.
			PrintWriter writer = new PrintWriter(fc.getSelectedFile());
			writer.print("environment=");
			writer.println(environmentName);
			writer.print("project=");
			writer.println(projectName);
			writer.println(_memento.getLHSView());
			writer.println(_memento.getRHSView());
			writer.println(_memento.getSeriesSelection());
			writer.println(_memento.getBYVarDelimiter());
			writer.close();
		}
		catch (Exception ex) {
			// PrintWriter print methods do not throw on write errors, so this mainly reports a
			// file that cannot be created or opened, showing the exception's localized message.
			JOptionPane.showMessageDialog(null, ex.getLocalizedMessage());
		}
	}

	public Class[] getReceivableEvents() {

		return new Class[] { SessionEvent.class, ProjectEvent.class};

	}

	public void processEvent(DomainEvent event) {

		if (event.getID() == 0) {
			DefaultProjectEventHandler handler = new DefaultProjectEventHandler(
					this);
			handler.processEvent(event);
			projectHolder = handler.getRecentlyHandledProject();
			// A null holder or tag 1 disables the action; any other tag enables it once both names
			// are read.
			if (projectHolder == null) {
				setEnabled(false);
			} else if (event.getTag() != 1) {
				try {
					// sessionHolder must already be set by a session event. If reading the
					// environment fails, the action is disabled.
					environmentName = sessionHolder.getCurrentEnvironmentName();
					projectName = projectHolder.getSystemName();
					setEnabled(true);
				}
				catch (ForecastingSessionException ex) {
					setEnabled(false);
				}
			} else {
				setEnabled(false);
			}
		} else if (event.getID() == 11 && event.getTag() == 0) {
			ForecastingSession session = (ForecastingSession) event.getDomainObject();

			try {
				// Only the holder is stored here; a ForecastingException leaves the previous
				// holder in place.
				sessionHolder = DomainHolderMap.getSessionHolder(session);
			} catch (ForecastingException ex) {
			}
		}
	}

}
