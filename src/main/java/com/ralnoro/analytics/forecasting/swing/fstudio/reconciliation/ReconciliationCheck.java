/*
 * Confirms and starts reconciliation for a project whose stage is below its expected final stage,
 * as an action fired from a UI component. On a Yes answer to a warning dialog, it runs the current
 * stage's task and fires project event 9. At stage 6, pending override conflicts or failures are
 * shown instead of running. Users without the reconcile capability get a message. Project errors
 * go to ApplicationErrorHandler, with an error dialog as fallback.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.NotifierAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowOverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ReconciliationCheck extends AbstractAction implements NotifierAction{

    private static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.resources" );
    private ForecastingProjectHolder project;
    private ForecastingSessionHolder session;
    /**
     * Chooses only the dialog title: the exiting text when true, the closing text when false.
     */
    private boolean exiting;
    /**
     * Stays false with the two-argument constructor, or when the session has no user description
     * or the lookup throws; then actionPerformed shows the no-capability message instead of the
     * prompt.
     */
    private boolean isCapable;

    public ReconciliationCheck(ForecastingProjectHolder projectHolder, boolean prompEmitter) {
        project=projectHolder;
        exiting=prompEmitter;
    }

    public ReconciliationCheck(ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder, boolean prompEmitter) {
        this(projectHolder, prompEmitter);
        session = sessionHolder;
        if(session != null) {
            try {
                UserContext userDescription=session.getUserDescription();
                if(userDescription != null) {
                    isCapable=userDescription.actions.get(UserAction.RECONCILE_FORECASTS);
                }
            } catch (ForecastingSessionException ex) {
            }
        }
    }

    public void actionPerformed(ActionEvent ae) {
        try {
            // Nothing happens once the stage reaches the expected final stage, e.g. stage 8 of 8;
            // at stage 5 of 8 the prompt or the message follows.
            if(project.getStage()<project.getExpectedFinalStage()) {
                if(isCapable) {
                String message,title;
                if(exiting) {
                    title = rb.getString("ReconciliationCheck.exiting.title.txt");
                } else {
                    title = rb.getString("ReconciliationCheck.closing.title.txt");
                }

                message = rb. getString("ReconciliationCheck.message.txt");
                // The dialog is parented to the window holding the event source, so ae.getSource()
                // must be a Component.
                int response=JOptionPane.showConfirmDialog(SwingUtil.getWindowAncestor((Component) ae.getSource()), message, title, JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                // OK_OPTION has the same value as YES_OPTION, so this branch runs on Yes; No or
                // closing the dialog does nothing.
                if(response==JOptionPane.OK_OPTION) {
                    if(project.getStage() == 6) {
                        OverrideStatus overrideStatus=project.getStatisticalOverrideStatus();
                        // A valid status with a displayable conflict or a displayable failure
                        // opens the conflicts view and skips running the task.
                        if( overrideStatus.isValid() && ((overrideStatus.isConflictPresent() &&
                            overrideStatus.isConflictDisplayEnabled()) ||
                            (overrideStatus.isFailurePresent() &&
                            overrideStatus.isFailureDisplayEnabled()))) {
                            new ShowOverrideConflicts(project, session).actionPerformed(ae);
                        } else {
                            project.run(project.getTaskToRunAtCurrentStage(false));
                            ProjectEvent orev = project.createDomainEvent(9);
                            orev.fire();
                            // Conflicts are read again after the run, and any conflict root opens
                            // the same view.
                            OverrideConflicts thisConflicts = project.getStatisticalOverrideConflicts();
                            if (thisConflicts.getConflictRoots().size() != 0) {
                                    new ShowOverrideConflicts(project, session).actionPerformed(ae);
                            }
                        }
                    } else {
                       // Any other stage below final runs the task and fires event 9 with no
                       // conflict check.
                       project.run(project.getTaskToRunAtCurrentStage(false));
                       ProjectEvent orev=project.createDomainEvent(9);
                       orev.fire();
                    }
                }
                } else {
                    GenericOptionPane.showMessageDialog(SwingUtil.getWindowAncestor((Component)ae.getSource()), rb.getString("Reconciliation.noReconcileCapability.message.txt"));
                }
            }
        } catch (ForecastingProjectException fex) {
            // The dialog appears only when the central handler reports it did not handle the
            // exception.
            if(!ApplicationErrorHandler.handleException(fex)){
                GenericOptionPane.showErrorDialog(fex.getLocalizedMessage(),
                    rb.getString("Reconciliation.errorDialog.title.txt"), fex);
            }
        }
    }

    /**
     * Returns a fresh single-element array naming ProjectEvent as the event type this action is
     * notified of.
     */
    public Class[] getNotifiableEvents() {
        Class[] classes = {ProjectEvent.class};
        return classes;
    }

}
