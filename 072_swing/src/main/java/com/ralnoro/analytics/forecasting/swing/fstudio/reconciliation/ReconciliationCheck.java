/*
 * Before a project is closed or the application exits, asks the user to confirm when the project's
 * stage is below its expected final stage. On yes, it runs the task for the current stage and
 * fires the domain event the project creates for 9. At stage 6 it first reads the statistical
 * override status. If conflicts or failures are present and their display is enabled, it opens the
 * override conflicts view instead of running. Otherwise it runs, fires the event, and opens the
 * view if any conflict roots remain.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation;

import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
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

/**
 * Check to ensure the project is reconciled before closing or exiting.
 */
public class ReconciliationCheck extends AbstractAction implements NotifierAction {

   /**
    * Shared bundle for the dialog titles, the message and the error title, loaded once when the
    * class is initialised.
    */
   private static ResourceBundle rb =
      ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reconciliation.resources");

   /**
    * Selects only the dialog title: the exiting title when true, the closing title otherwise.
    */
   private boolean exiting;

   private ForecastingProjectHolder project;

   /**
    * Stays null when the two-argument constructor is used, and is then passed as null to
    * ShowOverrideConflicts.
    */
   private ForecastingSessionHolder session;

   /**
    * Creates a new reconciliation check action.
    *
    * @param project the project
    * @param exiting true if exit
    */
   public ReconciliationCheck(ForecastingProjectHolder project,  boolean exiting) {
      this.project = project;
      this.exiting = exiting;
   }

    /**
     * Creates a new reconciliation check action that may conditionally display the conflicts view
     * @param project the project
     * @param session the session
     * @param exiting true if exit
     */
   public ReconciliationCheck(ForecastingProjectHolder project,  ForecastingSessionHolder session, boolean exiting) {
    this(project, exiting);
    this.session = session;
   }

    /**
      * Check to ensure the project is reconciled before closing or exiting.
    *
    * @param ae the event
    */
   public void actionPerformed(ActionEvent ae) {
         try {
            // Nothing happens when the stage has already reached the expected final stage, for
            // example stage 8 with a final stage of 8.
            if (project.getStage() < project.getExpectedFinalStage()) {
            String title = null;
            if (exiting) {
               title = rb.getString("ReconciliationCheck.exiting.title.txt");
            }
            else {
               title = rb.getString("ReconciliationCheck.closing.title.txt");
            }
            String message = rb.getString("ReconciliationCheck.message.txt");
            // The dialog is parented to the window holding the event source, so the source must be
            // a Component or the cast throws ClassCastException.
            int result = JOptionPane.showConfirmDialog(  SwingUtil.getWindowAncestor((Component)ae.getSource()), message,
                  title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Any other answer, including closing the dialog (CLOSED_OPTION), leaves the project
            // unchanged.
            if (result == JOptionPane.YES_OPTION) {
                if(project.getStage()==6) {
                    OverrideStatus status = project.getStatisticalOverrideStatus();
                    // isValid gates both cases. With conflicts present but their display disabled,
                    // and no displayed failures, the stage task runs instead of the view.
                    if(status.isValid() && ((status.isConflictPresent() && status.isConflictDisplayEnabled()) || (status.isFailurePresent() && status.isFailureDisplayEnabled()))) {
                        new ShowOverrideConflicts(project, session).actionPerformed(ae);
                    }
                    else {
                    project.run(project.getTaskToRunAtCurrentStage(false));
                    ProjectEvent event = project.createDomainEvent(9);
                    // Fire the event
                    event.fire();
                    // Read after the run and the event, so the check reflects the conflicts as
                    // they stand after the stage task.
                    OverrideConflicts conflicts = project.getStatisticalOverrideConflicts();
                    if(conflicts.getConflictRoots().size() != 0) {
                        new ShowOverrideConflicts(project, session).actionPerformed(ae);
                    }
                    }
                }
                else {
                    project.run(project.getTaskToRunAtCurrentStage(false));
                    ProjectEvent event = project.createDomainEvent(9);
                    // Fire the event
                    event.fire();

                }
            }

         }

      } catch (ForecastingProjectException ex) {
         // The error dialog appears only when the handler returns false.
         if (!ApplicationErrorHandler.handleException(ex)) {
            GenericOptionPane.showErrorDialog( ex.getLocalizedMessage(),
                  rb.getString("Reconciliation.errorDialog.title.txt"), ex);
         }
      }
   }


   /*
    * Return the set of events handled by this module.
    */
   public Class[] getNotifiableEvents() {
      // ProjectEvent is the only event class this action declares for notification.
      return new Class[] { ProjectEvent.class };
   }
}
