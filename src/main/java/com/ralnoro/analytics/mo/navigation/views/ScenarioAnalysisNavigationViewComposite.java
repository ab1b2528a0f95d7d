/*
 * Builds the scenario-analysis button panel as an SWT Composite. The NavigationViewComposite
 * constructor lays out this composite and calls createCanvasComposites, which always fills entries
 * with three buttons and attaches a CanvasCompositeMouseListener to each. getEntries returns that
 * list, the stored listeners let the select methods run a button's mouse-up handling from code,
 * and resetSelectedView clears all three selections.
 */
package com.ralnoro.analytics.mo.navigation.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.navigation.widgets.CanvasComposite;
import com.ralnoro.analytics.mo.navigation.widgets.CanvasCompositeMouseListener;
import com.ralnoro.analytics.mo.navigation.widgets.NavigationCompositeColors;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * View for the Scenario Analysis navigation panel.  It has buttons for the following views:
 *    1) Projects
 *    2) Optimization Jobs
 *    3) Scheduled Optimization Jobs
 *
 */
public class ScenarioAnalysisNavigationViewComposite extends NavigationViewComposite {

    public static final String ID = "com.ralnoro.analytics.mo.navigation.scenarioanalysis.view";

    // this is the corresponding item index
    // so projectsViewMouseListener corresponds to the Project button
    private static final int NO_VIEW_INDEX = -1;
    private static final int PROJECTS_VIEW_INDEX = 0;
    private static final int OPTIMIZATION_JOBS_VIEW_INDEX = 1;
    private static final int SCHEDULED_OPTIMIZATION_JOBS_VIEW_INDEX = 2;
    private static final int PUBLISHED_REPORTS_VIEW_INDEX = 3;


    //  Listeners for projects, optimization jobs, scheduled optimization jobs and published reports
    //  The published reports listener is never assigned.
    private CanvasCompositeMouseListener projectsViewMouseListener;
    private CanvasCompositeMouseListener optimizationJobsViewMouseListener;
    private CanvasCompositeMouseListener scheduledOptimizationsViewMouseListener;
    private CanvasCompositeMouseListener publishedReportsViewMouseListener;

    /**
     * This initializer runs after the superclass constructor, which is harmless since the hook
     * never writes currentView; afterwards only resetSelectedView writes it, so the select guards
     * always pass.
     */
    private int currentView = NO_VIEW_INDEX;


    /**
     * Must stay without an initializer: createCanvasComposites fills it during the superclass
     * constructor, before field initializers run, and an initializer would replace the built list;
     * the listener fields depend on the same rule.
     */
    private ArrayList entries;

    public ScenarioAnalysisNavigationViewComposite(Composite parent) {
        super(parent);
    }


    /**
     * The same list instance every listener holds, in display order: projects, optimization jobs,
     * scheduled optimization jobs.
     */
    public ArrayList getEntries() {
        return entries;
    }


    /**
     * Runs from the superclass constructor with parent set to this composite, before this class's
     * constructor body.
     */
    protected void createCanvasComposites(Composite parent, NavigationCompositeColors navigationCompositeColors) {

        entries = new ArrayList();

        entries.add( new CanvasComposite( parent,
                SWT.NONE,
                navigationCompositeColors,
                ApplicationResources.getInstance().getProjectsImage32(),
                ViewConstants.PROJECTS_VIEW_NAME,
                ViewConstants.PROJECTS_VIEW_TYPE) );

        entries.add( new CanvasComposite( parent,
                SWT.NONE,
                navigationCompositeColors,
                ApplicationResources.getInstance().getOptimizationJobsImage32(),
                ViewConstants.OPTIMIZATION_JOBS_VIEW_NAME,
                ViewConstants.OPTIMIZATION_JOBS_VIEW_TYPE) );

        entries.add( new CanvasComposite( parent,
                SWT.NONE,
                navigationCompositeColors,
                ApplicationResources.getInstance().getScheduledOptimizationJobsImage32(),
                ViewConstants.SCHEDULED_OPTIMIZATION_JOBS_VIEW_NAME,
                ViewConstants.SCHEDULED_OPTIMIZATION_JOBS_VIEW_TYPE) );

        //  now create mouse listeners for each entry so they will respond to user actions
        for (int i = 0; i < entries.size(); i++) {
            CanvasComposite nc = (CanvasComposite)entries.get(i);
            // Each listener receives its own button and the shared entries list.
            CanvasCompositeMouseListener mouseListener = new CanvasCompositeMouseListener(nc, entries);
            nc.addMouseListener( mouseListener );

            // Index i follows the order of the add calls above, so reordering them would store
            // listeners in the wrong fields.
            switch (i) {
                case PROJECTS_VIEW_INDEX:
                    projectsViewMouseListener = mouseListener;
                    break;
                case OPTIMIZATION_JOBS_VIEW_INDEX:
                    optimizationJobsViewMouseListener = mouseListener;
                    break;
                case SCHEDULED_OPTIMIZATION_JOBS_VIEW_INDEX:
                    scheduledOptimizationsViewMouseListener = mouseListener;
                    break;
            }
        }
    }


    /**
     * Passes null as the event to the button's mouseUp handler, reaching the code a click reaches;
     * the listener is set once construction finishes.
     */
    public void selectProjectsView() {
        if ( currentView != PROJECTS_VIEW_INDEX )
            projectsViewMouseListener.mouseUp( null );
    }


    public void selectOptimizationJobsView() {
        if ( currentView != OPTIMIZATION_JOBS_VIEW_INDEX )
            optimizationJobsViewMouseListener.mouseUp( null );
    }

    public void selectScheduledOptimizationJobsView() {
        if ( currentView != SCHEDULED_OPTIMIZATION_JOBS_VIEW_INDEX )
            scheduledOptimizationsViewMouseListener.mouseUp( null );
    }

    public void selectPublishReportsView() {
        if ( currentView != PUBLISHED_REPORTS_VIEW_INDEX && publishedReportsViewMouseListener != null )
            publishedReportsViewMouseListener.mouseUp( null );
    }

    public void resetSelectedView() {
        // All three listeners exist after construction, so no null checks are needed.
        projectsViewMouseListener.setSelected( false );
        optimizationJobsViewMouseListener.setSelected( false );
        scheduledOptimizationsViewMouseListener.setSelected( false );

        currentView = NO_VIEW_INDEX;
    }

}
