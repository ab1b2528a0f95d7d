package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.DataVariableRoleAssignmentApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Opens the variable role assignment dialog. It starts disabled and is listed for ProjectEvent and
 * SessionEvent.
 */
public class DataVariableRoleAssignmentAction extends AbstractAction
        implements ReceiverAction {
    private ForecastingProjectHolder projectHolder;
    private ForecastingSessionHolder sessionHolder;

    /**
     * Protected and static, so subclasses share the same bundle. The dialog title is read from it.
     */
    protected static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions.resources");

    /**
     * Creates a new instance of DataVariableRoleAssignmentAction
     */
    public DataVariableRoleAssignmentAction() {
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
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        // A new application and modal action are built on every click, using whatever
        // projectHolder and sessionHolder hold at that moment.
        ModalViewAction roleAssignmentAction = new ModalViewAction(
                new DataVariableRoleAssignmentApplication(
                        rb.getString("SetupHierarchyAction.variables.txt"),
                        projectHolder, sessionHolder));
        roleAssignmentAction.actionPerformed(e);
    }
}
