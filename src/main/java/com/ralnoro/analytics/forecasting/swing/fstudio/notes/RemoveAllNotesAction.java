/*
 * Provides a menu action that, once the user confirms, deletes every note in the current project
 * and then fires a modification event for the selected unit. At construction it subscribes itself
 * to session, project, unit and hierarchy-selection events. A session event records whether the
 * user may modify notes. Only after that do project, selection and unit-modified events update the
 * held project and unit holders and enable the action when notes exist. The action starts disabled
 * and becomes enabled again through those events or after a failed removal.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * <p>
 * This <code>RemoveAllNotesAction</code> class implements the
 * <code>DomainEventReceiver</code> interface and can receive any events
 * specified in the <code>getReceivableEvents()</code> method.
 * </p>
 * 
 * <p>
 * When a <code>DomainEvent</code> is received the appropriate method is
 * implemented . <code>processEvent(DomainEvent event)</code> for the specified
 * class of receivable events.
 * </p>
 * 
 * 
 */
public class RemoveAllNotesAction extends AbstractAction implements
		DomainEventReceiver {
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.notes.resources");

	private ForecastingProjectHolder projectHolder;

	private ForecastableUnitHolder unitHolder;

	private boolean isCapable;

	public RemoveAllNotesAction() {
		// Disabled until a project-open or unit-modified event arrives after capability has been
		// granted.
		setEnabled(false);
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
	}

	public void actionPerformed(ActionEvent e) {
		// The event source is cast to JMenuItem, so this action expects to be triggered from a
		// menu item.
		Frame parent = SwingUtil.getFrameAncestor((JMenuItem) e.getSource());
		int option = GenericOptionPane.showConfirmDialog(parent, rb
				.getString("Notes.RemoveAll.message.txt"),rb
				.getString("Notes.message.title.txt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (option == JOptionPane.YES_OPTION) 
		{

			// The finally block below clears the busy state whether the removal succeeds or
			// throws.
			BusyStateIndicator.setBusy(true, rb.getString("Notes.RemoveAll.progressmessage.txt"),
					rb.getString("Notes.message.title.txt"));
			try {

				removeAllNotes();
				// Once the removal succeeds no notes remain, so the action stays disabled until a
				// later event finds notes again.
				setEnabled(false);
			} catch (ForecastingException ex) {
				GenericOptionPane
						.showMessageDialog(
								parent,
								ex.getMessage(), rb.getString("Notes.message.title.txt"), JOptionPane.ERROR_MESSAGE);
				// After a failure the action stays enabled so the user can retry.
				setEnabled(true);
			} finally {
				BusyStateIndicator.setBusy(false);
			}
		}

	}

	/**
	 * Removes all the notes of the current project and notifies that the
	 * current Forecastable Unit has been modified.
	 * 
	 * @throws ForecastingException
	 */
	private void removeAllNotes() throws ForecastingException {

		// Needs projectHolder, which is set only by a project-open event received while capable.
		projectHolder.deleteAllNotes();
		
		// Tag 2 marks the unit as modified, so receivers such as the notes pane reread its note
		// and clear the shown text once it is empty.
		if (unitHolder != null)
			unitHolder.createDomainEvent(2).fire();

	}

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class, ProjectEvent.class,
				ForecastableUnitEvent.class, HierarchySelectionEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// Until a session event grants capability, project events are ignored. Tags 0, 2, 3, 4, 5,
		// 6 and 9 are treated as a project being opened, and any other tag drops the project.
		if ((isCapable) && (event.getID() == 0)) {
			int tag = event.getTag();
			switch (tag) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:

				ForecastingProject project = (ForecastingProject) event
						.getDomainObject();
				
				try {
					projectHolder = DomainHolderMap
							.getProjectHolder(project);
					// The action is enabled only when the project has notes. If the lookup fails
					// it falls back to enabled.
					setEnabled(isNotesAtAnyUnit(projectHolder));
				} catch (ForecastingException e) {
					setEnabled(true);
				}
				break;
			default:
				projectHolder = null;
				this.setEnabled(false);
				break;

			}
		} else if ((isCapable) && (event.getID() == 2)) {

			ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();

			try {
				// If the lookup fails, the previously selected unit holder is kept.
				unitHolder = DomainHolderMap.getUnitHolder(unit);
			} catch (ForecastingException e) {
			}

		} else if ((isCapable) && (event.getID() == 1)) {
			if (event.getTag() == 2) {
				ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();

				try {
					unitHolder = DomainHolderMap.getUnitHolder(unit);
					// After a note changes, checks again whether any notes remain, so that
					// clearing the last note disables the action.
					setEnabled(isNotesAtAnyUnit(projectHolder));
				} catch (ForecastingException e) {
					setEnabled(true);
				}

			}
		} else if (event.getID() == 11) {
			// Handled whatever the capability. A null user context leaves isCapable unchanged, and
			// the enabled state waits for the next project or unit event.
			if (event.getTag() == 0) {
				ForecastingSession session = (ForecastingSession) event
						.getDomainObject();
				UserContext context = session.getUserDescription();
				if (context != null)
					isCapable = context.actions
							.get(UserAction.MODIFY_NOTES);

			}
		}

	}

	boolean isNotesAtAnyUnit(ForecastingProjectHolder projectHolder)
			throws ForecastingException {
		// The initial true is always overwritten by the project query.
		boolean notesPresent = true;
		
		notesPresent = projectHolder.areAnyNotesPresent();
		return notesPresent;
	}

}
