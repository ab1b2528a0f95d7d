/*
 * Removes every override of the current project after an optional warning dialog, and keeps its
 * own enabled state in step with domain events. processEvent reads the user's override permission
 * from a session event into enable. While enable is true, project events replace _projectHolder,
 * and project events and events with ID 1 and tag 3 or 4 both re-check isOverridesAtAnyUnit to set
 * the enabled state. actionPerformed uses that holder: it shows the busy indicator, deletes the
 * overrides, then fires a project event with tag 6, so the holder must have been set by an earlier
 * event for anything to happen.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingHierarchyHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class RemoveAllOverrides extends AbstractAction implements ReceiverAction{
	/**
	 * Project whose overrides are removed; null until a project event with a handled tag finds a
	 * holder, and set back to null by any other project-event tag, in which case actionPerformed
	 * does nothing.
	 */
	ForecastingProjectHolder _projectHolder=null;
	/**
	 * When false, actionPerformed skips the dialog and goes ahead as if Remove were chosen.
	 */
	private boolean showConfirmation = true;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");	
	/**
	 * Whether the session user may override forecasts; false until a session event sets it, and
	 * while false every event except that session event is ignored.
	 */
	private boolean enable;


	public RemoveAllOverrides() {
		setEnabled(false);
	}

	/**
	 * Unlike the no-argument constructor, this and the other constructors that take a name do not
	 * call setEnabled(false), so the action starts enabled, the AbstractAction default.
	 */
	public RemoveAllOverrides(String name) {
		super(name);
	}

	public RemoveAllOverrides(String name, Icon icon) {
		super(name, icon);
	}
	public RemoveAllOverrides(ForecastingProjectHolder project, boolean showConfirmation) {
		setEnabled(false);
		this.showConfirmation = showConfirmation;
		_projectHolder = project;
	}

	public RemoveAllOverrides(String name, ForecastingProjectHolder project, boolean showConfirmation) {
		super(name);
		this.showConfirmation = showConfirmation;
		_projectHolder = project;
	}

	public RemoveAllOverrides(String name, Icon icon, ForecastingProjectHolder project, boolean showConfirmation) {
		super(name, icon);
		this.showConfirmation = showConfirmation;
		_projectHolder = project;
	}

	
	public void actionPerformed(ActionEvent e) {
		String confirmMsg = rb
				.getString("RemoveAllOverridesForProjectAction.userConfirmation.txt");
		Object[] options = { 
				rb.getString("RemoveAllOverridesForProjectAction.remove.txt"),
				rb.getString("RemoveAllOverridesForProjectAction.cancel.txt") };
		// Stays 0 when no dialog is shown, and 0 equals both JOptionPane.YES_OPTION and OK_OPTION,
		// so the removal goes ahead; with the dialog, 0 is the index of the Remove option and
		// Cancel gives 1.
		int result=0;
		
		if(showConfirmation)
		result = GenericOptionPane.showOptionDialog(SwingUtil.getWindowAncestor((Component) e.getSource()),
				confirmMsg,
				rb.getString("RemoveAllOverridesForProjectAction.warning.title"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null,
				options,
				options[0]);
		
		if ((result == JOptionPane.YES_OPTION || result == JOptionPane.OK_OPTION)
				&& _projectHolder != null) {
			try {
				
				if(!showConfirmation)
					BusyStateIndicator.setBusy(false);
				
				
				BusyStateIndicator.setBusy(true,rb
										.getString("RemoveAllOverridesForProjectAction.busyIndicator.message.txt"),
										rb.getString("RemoveAllOverridesForProjectAction.warning.title"));
				
				_projectHolder.deleteOverrides();
				
				// Tag 6 is one of the project-event tags processEvent handles by re-checking
				// isOverridesAtAnyUnit, so a receiver such as this action can update its enabled
				// state after the deletion.
				ProjectEvent event = _projectHolder.createDomainEvent(6);
				
				event.fire();
				
				if(showConfirmation)
					BusyStateIndicator.setBusy(false);
				
				} catch (ForecastingProjectException ex) {
				// On failure the busy indicator is cleared in both modes before the error dialog
				// shows the exception.
				BusyStateIndicator.setBusy(false);
				GenericOptionPane.showErrorDialog(
						rb.getString("ProjectActions.errorDialog.message.txt"),rb.getString("ProjectActions.errorDialog.title.txt"), ex);
			}

		}
	}

	/**
	 * Returns true when the data specification has no hierarchy holder, which leaves the action
	 * enabled in that case; otherwise the hierarchy holder decides. The data specification holder
	 * itself is dereferenced without a null check.
	 */
	boolean isOverridesAtAnyUnit(ForecastingProjectHolder projectHolder)
			throws ForecastingException {
		boolean overridesPresent = true;
		ForecastingHierarchyHolder hierarchyHolder = projectHolder
				.getDataSpecificationHolder().getHierarchyHolder();
		if (hierarchyHolder != null)
			overridesPresent = hierarchyHolder.isAnyOverridePresent();
		return overridesPresent;
	}

	public void processEvent(DomainEvent event) {
		// ID 11 with tag 0 carries the session as its domain object; the permission read here
		// gates the other two branches.
		if (event.getID() == 11 && event.getTag() == 0) {

			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			if (session != null){
				UserContext context = session.getUserDescription();
				if (context != null)
					enable = context.actions.get(UserAction.OVERRIDE_FORECASTS);
			}
			
		} else if (enable && event.getID() == 0) {
			int tag = event.getTag();
			// Tags 0, 2 to 6 and 9 look up the holder for the event's project and enable the
			// action only if overrides exist; any other tag drops the holder and disables the
			// action.
			switch (tag) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
				ForecastingProject project = (ForecastingProject) event.getDomainObject();
				// A ForecastingException from the lookup or the check leaves the enabled state as
				// it was.
				try {
					_projectHolder = DomainHolderMap.getProjectHolder(project);
					if (_projectHolder != null)
						setEnabled(isOverridesAtAnyUnit(_projectHolder));
				} catch (ForecastingException ex1) {

				}

				break;
			default:
				_projectHolder = null;
				setEnabled(false);
			}

		} else if (enable && event.getID() == 1
				&& (event.getTag() == 3 || event.getTag() == 4)) {
			try {
				// Until a project event has set _projectHolder, the enabled state is left as it is.
				if (_projectHolder != null)
					setEnabled(isOverridesAtAnyUnit(_projectHolder));
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Subscribes to project, forecastable-unit and session events, whose IDs processEvent tests to
	 * pick a branch.
	 */
	public Class[] getReceivableEvents() {

		return new Class[] { ProjectEvent.class, ForecastableUnitEvent.class,  SessionEvent.class};
	}
}
