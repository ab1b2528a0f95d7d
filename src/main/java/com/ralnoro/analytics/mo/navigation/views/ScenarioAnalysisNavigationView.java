/*
 * Builds the scenario-analysis navigation panel as a workbench view. NavigationView creates the
 * frame and calls createCanvasComposites, which always adds three CanvasComposite buttons and
 * attaches a CanvasCompositeMouseListener to each. The listeners are stored per button so the
 * select methods can run a button's mouse-up handling from code, and resetSelectedView clears the
 * selection of all three. These methods need createPartControl to have run, because the listener
 * fields start out null.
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
public class ScenarioAnalysisNavigationView extends NavigationView {

    public static final String ID = "com.ralnoro.analytics.mo.navigation.scenarioanalysis.view";

    // this is the corresponding item index in the NavigationView composites ArrayList
    // so projectsViewMouseListener corresponds to the Project button
    private static final int NO_VIEW_INDEX = -1;
    /**
     * Positions in the button list built by createCanvasComposites; the first three always match
     * because those buttons are added unconditionally in this order.
     */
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
     * Written only by its initializer and resetSelectedView, so it stays NO_VIEW_INDEX and each
     * select guard passes.
     */
    private int currentView = NO_VIEW_INDEX;


    /**
     * Creates the SWT controls for this workbench part.
     */
    public void createPartControl(Composite parent) {

        // The superclass creates the frame and colors, then calls createCanvasComposites below
        // with the frame as parent.
        super.createPartControl( parent );
    }

    @Override
    protected void createCanvasComposites(Composite parent, NavigationCompositeColors navigationCompositeColors) {

        // The order of the add calls sets each button's index, which the switch below maps to a
        // listener field.
        ArrayList navigationComposites = new ArrayList();

        navigationComposites.add( new CanvasComposite( parent, 
                SWT.NONE, 
                navigationCompositeColors, 
                ApplicationResources.getInstance().getProjectsImage32(), 
                ViewConstants.PROJECTS_VIEW_NAME,
                ViewConstants.PROJECTS_VIEW_TYPE) );

        navigationComposites.add( new CanvasComposite( parent, 
                SWT.NONE, 
                navigationCompositeColors, 
                ApplicationResources.getInstance().getOptimizationJobsImage32(), 
                ViewConstants.OPTIMIZATION_JOBS_VIEW_NAME,
                ViewConstants.OPTIMIZATION_JOBS_VIEW_TYPE) );

        navigationComposites.add( new CanvasComposite( parent, 
                SWT.NONE, 
                navigationCompositeColors, 
                ApplicationResources.getInstance().getScheduledOptimizationJobsImage32(), 
                ViewConstants.SCHEDULED_OPTIMIZATION_JOBS_VIEW_NAME,
                ViewConstants.SCHEDULED_OPTIMIZATION_JOBS_VIEW_TYPE) );

        //  now create mouse listeners for each navigationComposite so they will respond to user actions
        for (int i = 0; i < navigationComposites.size(); i++) {
            CanvasComposite nc = (CanvasComposite)navigationComposites.get(i);               
            // Every listener gets its own button plus the one shared list of all three buttons.
            CanvasCompositeMouseListener mouseListener = new CanvasCompositeMouseListener(nc, navigationComposites);
            nc.addMouseListener( mouseListener );
            
            // The list always has exactly three entries, so only indices 0 to 2 occur.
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

    public void setFocus() {
        // not implemented
    }


    /**
     * Passes null as the event to the projects button's mouseUp handler, reaching the code a click
     * on that button reaches.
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
        // Needs createPartControl to have run; once it has, all three listeners are set.
        projectsViewMouseListener.setSelected( false );
        optimizationJobsViewMouseListener.setSelected( false );
        scheduledOptimizationsViewMouseListener.setSelected( false );

        currentView = NO_VIEW_INDEX;
    }

}
