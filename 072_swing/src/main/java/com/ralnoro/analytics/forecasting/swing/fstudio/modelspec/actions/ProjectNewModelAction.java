/*
 * Provides a Swing action that opens the new-model window for a project as a modal view. It keeps
 * a project holder, taken either directly or looked up through DomainHolderMap from a project, and
 * is enabled only while that holder is non-null. As a receiver of ProjectEvent, processEvent
 * refreshes the holder from the event's project and sets the enabled state from the event tag.
 * Each actionPerformed call builds a fresh window and ModalViewAction and parents them to the
 * dialog that contains the event source.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ProjectNewModelWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

// ------------------------------------------------------------------------------------------------------

/**
 * An <code>Action</code> for viewing the {@link ProjectNewModelWindow} for a
 * specified {@link ForecastingProject}.
 * <p>
 * This class implements the <code>ReceiverAction</code> interface and will
 * update its enabled state in response to project events, disabling itself if
 * its project is closed.
 */
public class ProjectNewModelAction extends AbstractAction implements
		ReceiverAction {
	/**
	 * Passed to every new window; stays null after the no-arg constructor until a project event
	 * with ID 0 supplies one.
	 */
	private ForecastingProjectHolder _projectHolder;
	/**
	 * Replaced on every actionPerformed call, so only the most recently opened modal view is
	 * referenced.
	 */
	private ModalViewAction modalViewAction;

	/**
	 * Loaded once at class initialization and shared by all instances; if the bundle cannot be
	 * found, loading this class fails.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	// --------------------------------------------------------------------------------------------------
	{
		_projectHolder = null;
		modalViewAction = null;
	}

	// --------------------------------------------------------------------------------------------------

	public ProjectNewModelAction() {
		// Leaves the holder null and the enabled state at AbstractAction's default of true; the
		// wrapper in ProjectNewModelActionExt uses this form.
		super();
	}

	// --------------------------------------------------------------------------------------------------

	public ProjectNewModelAction(ForecastingProjectHolder projectHolder) {
		super();

		_projectHolder = projectHolder;

		if (_projectHolder == null)
			setEnabled(false);
		else
			setEnabled(true);
	}

	// --------------------------------------------------------------------------------------------------

	public ProjectNewModelAction(ForecastingProject project)
			throws ForecastingException {
		super();

		// A lookup failure propagates to the caller as ForecastingException; a null result leaves
		// the action disabled.
		_projectHolder = DomainHolderMap.getProjectHolder(project);

		if (_projectHolder == null)
			setEnabled(false);
		else
			setEnabled(true);
	}

	// --------------------------------------------------------------------------------------------------

	/* @Override -from ReceiverAction */
	@Override
	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class };
	}

	// --------------------------------------------------------------------------------------------------

	/* @Override -from ReceiverAction */
	@Override
	public void processEvent(DomainEvent event) {
		// Only ID 0 is handled; events with any other ID leave both the holder and the enabled
		// state unchanged.
		switch (event.getID()) {

		// project updated; a tag of 1 means the project was closed
		case 0:
			ForecastingProject project = (ForecastingProject) event
					.getDomainObject();
			try {
				// If this lookup throws, the stack trace is printed and the previous holder is
				// kept, but the enabled state is still set from the tag below.
				_projectHolder = DomainHolderMap.getProjectHolder(project);
			} catch (ForecastingException e) {

				e.printStackTrace();
			} // end catch

			if (event.getTag() == 1)
				setEnabled(false);
			else
				setEnabled(true);

			break;
		}
	}

	// --------------------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		String title = "ProjectNewModelAction.title.txt";

		// A key missing from the bundle throws MissingResourceException before any window is
		// built.
		String localTitle = rb.getString(title);

		ProjectNewModelWindow window = new ProjectNewModelWindow(
				_projectHolder, localTitle);
		modalViewAction = new ModalViewAction(window);

		JDialog activeWindow = null;
		// The event source must be a Component whose window ancestor is a JDialog, otherwise the
		// cast throws; with no ancestor the parent is simply null.
		activeWindow = (JDialog) (JDialog) SwingUtilities
				.getWindowAncestor((Component) e.getSource());

		modalViewAction.setParent(activeWindow);

		// The original event is forwarded so the modal view displays the window that was just
		// built.
		modalViewAction.actionPerformed(e);
	}

	// --------------------------------------------------------------------------------------------------
}
