/*
 * Runs the project's task for its current stage and then opens either a modal override-conflicts
 * dialog or a reconciliation-failures window, depending on whether the project forces conflict
 * resolution. The action starts disabled, and processEvent alone turns it on and off, tracking the
 * project and session holders carried by project and session events. The conflicts and failures
 * fields are filled by showConflicts or showFailures just before the window is built, and the
 * anonymous applications read them lazily when their view is first requested. A
 * ForecastingProjectException goes to ApplicationErrorHandler, with a generic error dialog when it
 * is not handled there.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 *  An action for launching the override conflicts view.
 * 
 */

public class ShowOverrideConflictsAction extends AbstractAction implements ReceiverAction 
{
	/**
	 * Written by showConflicts and showFailures; null in the failures window when conflict display
	 * is off or no conflict is present.
	 */
	private OverrideConflicts        conflicts;
    /**
     * Reconciliation failures for the failures window, null unless failure display is enabled and
     * failures are present.
     */
    private SortedSet  failures = null;
    /**
     * Holder used by every step of actionPerformed; replaced or cleared by project events and
     * cleared by session events with tag 1.
     */
    private ForecastingProjectHolder project;
    /**
     * Passed to both views; kept unchanged if a later session lookup fails.
     */
    private ForecastingSessionHolder session;
    protected static ResourceBundle  rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

    public ShowOverrideConflictsAction()
    {
        // Disabled even when holders are supplied; only processEvent enables it.
        this.setEnabled(false);
    }

    public ShowOverrideConflictsAction(ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder)
    {
	    // Delegates so this variant also starts disabled.
	    this();
        this.project = projectHolder;
        this.session = sessionHolder;
    }

    /**
     * Displays the override-conflicts dialog.
     **/
    public void actionPerformed(ActionEvent ae)
    {
        try
        {
            // run the task for the current stage
            rb.getString("ShowOverrideConflictsAction.ReconcilingHierarchy.txt");
            // The busy indicator stays up while the stage task runs and the project event fires;
            // the catch block clears it too.
            BusyStateIndicator.setBusy(true, rb.getString("ShowOverrideConflictsAction.busyStateIndicator.msg1.txt"),
                                              rb.getString("ShowOverrideConflictsAction.busyStateIndicator.title1.txt"));
            // Runs the task the project reports for its current stage, passing false to that
            // lookup.
            project.run(project.getTaskToRunAtCurrentStage(false));
            ProjectEvent event = project.createDomainEvent(9);
            event.fire();
            // The busy state is cleared before any window opens; with forced resolution only
            // conflicts are shown, while the failures window can show both failures and conflicts.
            BusyStateIndicator.setBusy(false);

            // show the conflicts if their resolution is forced, otherwise the failures
            if (project.forceConflictResolution())
                showConflicts(ae);
            else
                this.showFailures(ae);
        }
        catch(ForecastingProjectException ex)
        {
            BusyStateIndicator.setBusy(false);
            if (!ApplicationErrorHandler.handleException(ex))
                GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"),
                        rb.getString("Results.errorDialog.title.txt"), ex);
        }

    }

    /**
     * Shows override conflicts dialog.
     */
    private void showConflicts(ActionEvent ae)
    {
        try
        {
            // Nothing to show from stage 8 on, or if there are no conflicts.
            int currentStage = project.getStage();

            // A project at stage 7 goes on to fetch its statistical override conflicts, while one
            // at stage 8 or 12 returns here.
            if (currentStage >= 8)
                return;

            conflicts = project.getStatisticalOverrideConflicts();

            if (conflicts.getConflictRoots().size() == 0)
                return;

            // show override conflicts dialog
            SwingDialogApplication app = new SwingDialogApplication()
            {
                private View view;

                protected void init()
                {
				}
                public View getView()
                {
                    if(view == null)
                    {
    			        view = new OverrideConflictsView(conflicts, session,false);
                    }
                    return view;
                }

                protected Window getApplicationWindow()
                {
                    JDialog app = (JDialog) super.getApplicationWindow();
                    app.setResizable(false);
                    return app;
                }
			};

            app.setTitle(rb.getString("ShowOverrideConflictsAction.override.conflicts.txt"));
            // ModalViewAction opens the dialog modally with the original action event.
            ModalViewAction action = new ModalViewAction(app);
            action.actionPerformed(ae);
        }
        catch (ForecastingProjectException ex)
        {
            if (!ApplicationErrorHandler.handleException(ex))
                GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"),
                    rb.getString("Results.errorDialog.title.txt"), ex);
        }
    }

    /**
     * Shows reconciliation failures window.
     */
    private void showFailures(ActionEvent ae)
    {
        try
        {
            // Nothing to show from stage 8 on.
            int currentStage = project.getStage();

            if (currentStage >= 8)
                return;

            OverrideStatus status = project.getStatisticalOverrideStatus();

            // Each part is fetched only when its display flag and its presence flag are both true,
            // e.g. failures enabled and present with conflict display off gives a non-null
            // failures set and null conflicts.
            if (status.isFailureDisplayEnabled() && status.isFailurePresent())
                failures = project.getStatisticalOverrideReconciliationFailures();
            else
                failures = null;

            if (status.isConflictDisplayEnabled() && status.isConflictPresent())
                conflicts = project.getStatisticalOverrideConflicts();
            else
                conflicts = null;

            // show reconciliation failures window
            SwingRichApplication app = new SwingRichApplication(2)
            {
                private View view;
                private ClassLoader cl;

                protected void init()
                {
                    // Class loader kept for loading the icon resource in getView.
                    cl = getClass().getClassLoader();
				}
                
				public View getView()
                {
                    if (view == null)
                    {
                        JFrame app = null;

                        if (getApplicationWindow() instanceof JFrame)
                            app = (JFrame) getApplicationWindow();

                        view = new ReconciliationFailuresView(conflicts, failures,
                                                               session, project);
                        app.setIconImage(new ImageIcon(cl.getResource
                                                       ("images/Forcaststdo16.gif")).getImage());
                        app.setLocation(400, 300);
                    }

                    return view;
                }

                protected JMenuBar getMenuBar()
                {
                    return null;
                }

                protected JComponent getStatusBar()
                {
                    return null;
                }

                protected JToolBar[] getToolBars()
                {
                    return null;
                }

                public void close()
                {
                }
			};

            app.setTitle(rb.getString("ShowReconciliationFailuresAction.ReconciliationFailuresTitle.txt"));
            app.show();
        }
        catch(ForecastingProjectException ex)
        {
            if(!ApplicationErrorHandler.handleException(ex))
                GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"),
                        rb.getString("Results.errorDialog.title.txt"), ex);
        }
    }

     ////////////////////////////////////////////////////
   /// Implementation of ReceiverAction Interface ///
  ///////////////////////////////////////////////////

    /**
     * Returns the set of events that the receiver should
     * be subscribed to.
     *
     * @return the array of events you want to receive
     */
    public Class[] getReceivableEvents()
    {
        // Five event types; PreferencesEvent and HierarchySelectionEvent, which ResultView
        // receives, are not among them.
        return new Class[] { SessionEvent.class, ProjectEvent.class, ForecastableUnitEvent.class, MSLEvent.class, ModelRepositoryEvent.class };
    }

    /**
     * Process the domain event
     *
     * @param event the domain event
     */
    public void processEvent(DomainEvent event)
    {
        // project event
        if(event.getID() == 0)
        {
            // Tags 1 and 7 drop the project, so the action is disabled below; any other project
            // tag looks up the holder for the event's project.
            if (event.getTag() == 1 || event.getTag() == 7)
                project = null;
            else
            {
                ForecastingProject currProj = (ForecastingProject) event.getDomainObject();

                try
                {
                    // If the holder lookup fails, no project is kept.
                    project = DomainHolderMap.getProjectHolder(currProj);
                }
                catch(ForecastingException ex)
                {
                    project = null;
                }
            }

            // The action is enabled if we have a project
            if (project == null)
                setEnabled(false);
            else
            {
                try
                {
                    // Enabled only for a hierarchical project that has reconciliation on and whose
                    // stage differs from its expected final stage, e.g. stage 5 with final stage 7
                    // enables it and stage 7 disables it; a lookup failure disables it.
                    if (event.getTag() != 1
                            && project.getDataSpecificationHolder().isHierarchyPresent())
                        setEnabled(project.getReconciliationState()
                                       && (project.getStage() != project.getExpectedFinalStage()));
                    else
                        setEnabled(false);
                }
                catch(ForecastingException ex)
                {
                    setEnabled(false);
                }
            }
        }

        // session event, tag 0
        else if(event.getID() == 11 && event.getTag() == 0)
        {
            ForecastingSession currSession = (ForecastingSession) event.getDomainObject();

            try
            {
                // On failure the previous session holder is kept and the error is reported.
                session = DomainHolderMap.getSessionHolder(currSession);
            }
            catch(ForecastingException ex)
            {
                if(!ApplicationErrorHandler.handleException(ex))
                    GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"),
                            rb.getString("Results.errorDialog.title.txt"),
                            ex);
            }
        }

        else
        {
            // session event, tag 1
            if(event.getID() == 11 && event.getTag() == 1)
            {
                // Session tag 1 clears the project so the check below is skipped and the action
                // stays disabled.
                project = null;
                setEnabled(false);
            }

            try
            {
                // Every other event re-checks enablement from reconciliation state and stage
                // alone, without the hierarchy test used for project events.
                if (project != null)
                    setEnabled(project.getReconciliationState()
                                   && (project.getStage() != project.getExpectedFinalStage()));
            }
            catch(ForecastingProjectException ex)
            {
                setEnabled(false);
            }
        }
    }
}
