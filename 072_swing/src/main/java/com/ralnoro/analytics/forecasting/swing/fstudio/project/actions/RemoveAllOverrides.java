package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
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

/**
 * Provides an action to delete all overrides from the top level of the
 * hierarchy.
 * 
 */
public class RemoveAllOverrides extends AbstractAction implements ReceiverAction {
	/**
	 * Set by a constructor or by project events. While it is null, actionPerformed removes
	 * nothing.
	 */
	ForecastingProjectHolder _projectHolder = null;

	/**
	 * When false, no dialog is shown and the busy indicator is reset before being set, and it is
	 * left on after a successful delete.
	 */
	private boolean showConfirmation = true;

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.resources");

	/**
	 * Instantiate RemoveAllOverrides
	 */
	public RemoveAllOverrides() {
		// This constructor and the project constructor start disabled until a project event
		// reports overrides. The name-only constructors keep the default enabled state.
		super();
		setEnabled(false);
	}

	public RemoveAllOverrides(String name) {
		super(name);
	}

	public RemoveAllOverrides(String name, Icon icon) {
		super(name, icon);

	}

	/**
	 * Instantiate RemoveAllOverrides for the specified project.
	 * 
	 * @param project
	 *            project holder
	 * @param showConfirmation
	 *            show confirmation dialog
	 */
	public RemoveAllOverrides(ForecastingProjectHolder project, boolean showConfirmation) {
		super();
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

	/**
	 * Implements the actionPerformed method of ActionListener.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		String confirmMsg = rb
				.getString("RemoveAllOverridesForProjectAction.userConfirmation.txt");

		Object[] options = {
				rb.getString("RemoveAllOverridesForProjectAction.remove.txt"),
				rb.getString("RemoveAllOverridesForProjectAction.cancel.txt") };

		// Remove is the first option, index 0, which equals YES_OPTION when the pane returns the
		// chosen index as JOptionPane does. Cancel (1) or closing the dialog skips the removal.
		int result;
		if (showConfirmation) {
			result = GenericOptionPane.showOptionDialog(SwingUtil
					.getWindowAncestor((Component) e.getSource()), confirmMsg,
					rb.getString("RemoveAllOverridesForProjectAction.warning.title"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, options[0]);
		} else {
			result = JOptionPane.YES_OPTION;

		}

		// Excecute the action, if the user selected yes (or appropriate)
		if ((result == JOptionPane.YES_OPTION)
				|| (result == JOptionPane.YES_OPTION)) {

			if (_projectHolder != null) {
				try {
					if (!showConfirmation) {
						// Turn off the busy state indicator so that it can get
						// turned on below
						BusyStateIndicator.setBusy(false);

					}
					BusyStateIndicator
							.setBusy(
									true,
									rb
											.getString("RemoveAllOverridesForProjectAction.busyIndicator.message.txt"),
									rb.getString("RemoveAllOverridesForProjectAction.warning.title"));

					// The overrides are deleted before the event with tag 6 fires, so receivers
					// see the project without them.
					_projectHolder.deleteOverrides();
					// fire off overrides deleted event
					ProjectEvent event = (ProjectEvent) _projectHolder
							.createDomainEvent(6);
					event.fire();

					// Without confirmation the busy indicator stays on here and is left to the
					// caller.
					if (showConfirmation) {
						// Turn off the busy state indicator
						BusyStateIndicator.setBusy(false);
					}

				} catch (ForecastingProjectException ex) {
					BusyStateIndicator.setBusy(false);
					GenericOptionPane
							.showErrorDialog(
									rb
											.getString("ProjectActions.errorDialog.message.txt"),
									rb
											.getString("ProjectActions.errorDialog.title.txt"),
									ex);
				}

			}

		}

	}

	/**
	 * Determines if any unit in the tree has overrides
	 */
	boolean isOverridesAtAnyUnit(ForecastingProjectHolder projectHolder)
			throws ForecastingException {

		// Defaults to true, so a project with no hierarchy holder keeps the action enabled.
		// projectHolder must not be null.
		boolean overridesPresent = true;
		ForecastingHierarchyHolder hierarchyHolder = projectHolder.getDataSpecificationHolder()
				.getHierarchyHolder();
		if (hierarchyHolder != null) {
			overridesPresent = hierarchyHolder.isAnyOverridePresent();
		}

		return overridesPresent;
	}

	/**
	 * @param event
	 *            DomainEvent to process.
	 */
	public void processEvent(DomainEvent event) {
		// Id 0 is handled as a project event and id 1 as a unit event. Other ids are ignored.
		int eventId = event.getID();

		// Project event: enable if the project is open
		if (eventId == 0) {

			int tag = event.getTag();
			switch (tag) {
			// For these project tags the holder is refreshed and the enabled state follows whether
			// any override exists. If the lookup fails, the old holder and enabled state are kept.
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
				ForecastingProject project = (ForecastingProject) event.getDomainObject();

				try
				{
					this._projectHolder = DomainHolderMap.getProjectHolder(project);
					if (_projectHolder != null)
						setEnabled(isOverridesAtAnyUnit(_projectHolder));
				}
				catch (ForecastingException ex1) {

				}

				break;
			default:
				// Disable for any other project event
			{
				// Any other project tag drops the holder, so actionPerformed removes nothing until
				// one of the listed tags arrives.
				_projectHolder = null;
				setEnabled(false);
			}
			}

		}// Unit event: enable / disable if any overrides appear in hierarchy
		else if (eventId == 1) {
			// Only unit tags 3 and 4 recheck the overrides, using the holder from the last project
			// event.
			if ((event.getTag() == 3)
					|| (event.getTag() == 4)) {

				try {
					if (_projectHolder != null)
						setEnabled(isOverridesAtAnyUnit(_projectHolder));
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * @return DomainEventTypes array of domain events this object can process.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { ProjectEvent.class, ForecastableUnitEvent.class };

	}
}
