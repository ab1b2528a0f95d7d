package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.SetupHierarchyApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Opens the hierarchy settings dialog for the session named by the last session event with tag 0.
 */
public class SetupHierarchyAction extends AbstractAction
        implements ReceiverAction {
    private ForecastingSessionHolder sessionHolder;

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions.resources");

    /**
     * Creates a new instance of SetupHierarchyAction
     */
    public SetupHierarchyAction() {
        // Stays disabled until a project event carrying a project arrives.
        setEnabled(false);
    }

    /**
     * Returns an array with the types of events 
     * that this receiver knows how to process.
     * @return an array of classes that the receiver will be notified about.
     */
    public Class[] getReceivableEvents() {
        Class[] receivableEvents = new Class[2];
        receivableEvents[0] = ProjectEvent.class;
        receivableEvents[1] = SessionEvent.class;

        return receivableEvents;
    }

    /**
     * Processes the DomainEvent passed to the Action
     * @param event The current DomainEvent 
     */
    public void processEvent(DomainEvent event) {
        // Check for a project event (id 0)
        if (event.getID() == 0) {
            // Disabled when there is no project or when the tag is 1 or 7. Any other tag, with a
            // project present, enables the action.
            ForecastingProject project = (ForecastingProject) event
                    .getDomainObject();

            if (project != null) { // a project exists
                if (event.getTag() == 1) { // tag 1 disables the action
                    setEnabled(false);
                } else if (event.getTag() == 7) { // tag 7 disables the action
                    setEnabled(false);
                } else
                    setEnabled(true);
            } else
                // No project exists
                setEnabled(false);
        } else if (event.getID() == 11) {
            // A session event (id 11)
            if (event.getTag() == 0) { // Look up the holder for this session
                ForecastingSession session = (ForecastingSession) event
                        .getDomainObject();

                // Only tag 0 updates the holder; other session tags keep the previous one. A
                // failed lookup sets it to null.
                try {
                    sessionHolder = DomainHolderMap
                            .getSessionHolder(session);
                } catch (ForecastingException ex) {
                    // No holder is known for this session
                    sessionHolder = null;
                }
            }
        }
    }

    /** Invoked when an action occurs.*/
    public void actionPerformed(ActionEvent e) {
        // Built on each click, so the dialog uses the holder current at click time. A null holder
        // is passed through as it is.
        ModalViewAction setupHierarchyAction = new ModalViewAction(
                new SetupHierarchyApplication(
                        rb.getString("SetupHierarchyAction.hierarchySettings.txt"),
                        sessionHolder));

        setupHierarchyAction.actionPerformed(e);
    }
}
