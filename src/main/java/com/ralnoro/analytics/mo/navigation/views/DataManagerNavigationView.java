/*
 * Builds the data-manager navigation panel as a workbench view. NavigationView creates the frame
 * and calls back into createCanvasComposites, which adds up to four CanvasComposite buttons
 * depending on the session configuration and the user's granted actions. Each wired button gets
 * its own CanvasCompositeMouseListener, and all listeners share one list of buttons. The listeners
 * are kept in fields so the select methods can run a button's mouse-up handling from code, and
 * resetSelectedView clears their selection. The select and reset methods need createPartControl to
 * have run first, since until then every listener field is null.
 */
package com.ralnoro.analytics.mo.navigation.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.navigation.widgets.CanvasComposite;
import com.ralnoro.analytics.mo.navigation.widgets.CanvasCompositeMouseListener;
import com.ralnoro.analytics.mo.navigation.widgets.NavigationCompositeColors;
import com.ralnoro.analytics.mo.ui.model.Session;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * View for the Data Managers navigation panel.  It has button images for the following views:
 *    1) Input Data
 *    2) Input data templates
 *    3) Scheduled Data Refresh
 *    4) Optimization Groups
 *    
 */
public class DataManagerNavigationView extends NavigationView {

    public static final String ID = "com.ralnoro.analytics.mo.navigation.datamanager.view";

    // this is the corresponding item index in the NavigationView composites ArrayList
    // so INPUT_DATA_VIEW_INDEX corresponds to the input data button
    private static final int NO_VIEW_INDEX = -1;
    /**
     * These positions match the button list only when analytical optimization is on; with it off,
     * the optimization group button, if created, sits at position 0 instead.
     */
    private static final int INPUT_DATA_VIEW_INDEX = 0;
    private static final int INPUT_DATA_TEMPLATE_VIEW_INDEX = 1;
    private static final int RESCHEDULE_REFRESH_VIEW_INDEX = 2;
    private static final int OPTIMIZATION_GROUP_VIEW_INDEX = 3;

    // Listeners for input data view, input data templates view, refresh schedule view and optimization group view
    private CanvasCompositeMouseListener inputDataViewMouseListener;
    private CanvasCompositeMouseListener inputDataTemplateViewMouseListener;
    private CanvasCompositeMouseListener refreshScheduleViewMouseListener;
    private CanvasCompositeMouseListener optimizationGroupViewMouseListener;

    /**
     * Only the initializer and resetSelectedView write this field, so it stays NO_VIEW_INDEX and
     * the guards in the select methods always pass.
     */
    private int currentView = NO_VIEW_INDEX;


    /**
     * Creates the SWT controls for this workbench part.
     */
    public void createPartControl(Composite parent) {
        // The superclass builds the frame and the shared colors, then invokes
        // createCanvasComposites with the frame as parent, so the buttons below become children of
        // that frame.
        super.createPartControl(parent);
    }

    @Override
    protected void createCanvasComposites(Composite parent, NavigationCompositeColors navigationCompositeColors) {

        // The order of add calls sets each button's index used by the switch below, so new buttons
        // must be appended in index-constant order. Example: with analytical optimization on and
        // MOMA display plus the grant present there are four entries at 0 to 3; with analytical
        // off and the same grant there is one entry at 0.
        ArrayList navigationComposites = new ArrayList();

        // Only create these buttons if analytical optimization is selected
        if ( Session.getInstance().getConfiguration().isAnalyticalOptimization() ) {
            navigationComposites.add( new CanvasComposite( parent, 
                    SWT.NONE, 
                    navigationCompositeColors, 
                    ApplicationResources.getInstance().getInputDataImage32(), 
                    ViewConstants.INPUT_DATA_VIEW_NAME,
                    ViewConstants.INPUT_DATA_VIEW_TYPE) );
        
            navigationComposites.add( new CanvasComposite( parent, 
                    SWT.NONE, 
                    navigationCompositeColors, 
                    ApplicationResources.getInstance().getInputDataTemplateImage32(), 
                    ViewConstants.INPUT_DATA_TEMPLATES_VIEW_NAME,
                    ViewConstants.INPUT_DATA_TEMPLATES_VIEW_TYPE) );
                    
            navigationComposites.add( new CanvasComposite( parent, 
                    SWT.NONE, 
                    navigationCompositeColors, 
                    ApplicationResources.getInstance().getScheduledRefreshJobsImage32(), 
                    ViewConstants.REFRESH_SCHEDULE_VIEW_NAME,
                    ViewConstants.REFRESH_SCHEDULE_VIEW_TYPE) );
        }
        
        // only display the Optimization Group tab if grantedManageOptimizationGroup is true
        // and if this product package includes the MOMA product
        if (    ( Session.getInstance().isDisplayMOMAFunctionality() ) &&
                ( Session.getInstance().getUser().getUserApplicationActions().isGrantedManageOptimizationGroup() ) ) {
            // Appended last, so it lands at index 3 after the three analytical buttons, or at
            // index 0 when they were skipped; with analytical on but the grant or MOMA display
            // absent, the list holds three entries and optimizationGroupViewMouseListener stays
            // null.
            navigationComposites.add( new CanvasComposite( parent, 
                    SWT.NONE, 
                    navigationCompositeColors, 
                    ApplicationResources.getInstance().getOptimizationGroupImage32(), 
                    ViewConstants.OPTIMIZATION_GROUP_VIEW_NAME,
                    ViewConstants.OPTIMIZATION_GROUP_VIEW_TYPE) );
        }
                                           

        //  now create mouse listeners for each navigationComposite so they will respond to user actions
        
        if ( Session.getInstance().getConfiguration().isAnalyticalOptimization() ) {
        
            for (int i = 0; i < navigationComposites.size(); i++) {
                CanvasComposite nc = (CanvasComposite)navigationComposites.get(i);               
                CanvasCompositeMouseListener mouseListener = new CanvasCompositeMouseListener(nc, navigationComposites);
                nc.addMouseListener( mouseListener );
                
                // Each case stores the listener of the button at position i; with only three
                // entries, case 3 is never reached.
                switch (i) {                   
                    case INPUT_DATA_VIEW_INDEX:
                        inputDataViewMouseListener = mouseListener;
                        break;                    
                    case INPUT_DATA_TEMPLATE_VIEW_INDEX:  
                        inputDataTemplateViewMouseListener = mouseListener;
                        break;
                    case RESCHEDULE_REFRESH_VIEW_INDEX:
                        refreshScheduleViewMouseListener = mouseListener;
                        break;
                    case OPTIMIZATION_GROUP_VIEW_INDEX:
                        optimizationGroupViewMouseListener = mouseListener;
                        break;
                }
            }
                    
        }
        else {  // MOMA only
                        
            // In this branch the list holds at most the optimization group button, so an empty
            // list, from a missing grant or MOMA display, leaves every listener field null.
            if ( ! navigationComposites.isEmpty() ) {
                CanvasComposite nc = (CanvasComposite)navigationComposites.get(0);               
                CanvasCompositeMouseListener mouseListener = new CanvasCompositeMouseListener(nc, navigationComposites);
                nc.addMouseListener( mouseListener );
     
                optimizationGroupViewMouseListener = mouseListener;
            }
        }
    }

    public void setFocus() {
        // not implemented
    }


    /**
     * Passes null as the event to the button's own mouseUp handler, reaching the code a click on
     * it reaches; callable only with analytical optimization on, since otherwise
     * inputDataViewMouseListener is null.
     */
    public void selectInputDataView() {
        if ( currentView != INPUT_DATA_VIEW_INDEX )
            inputDataViewMouseListener.mouseUp( null );
    }

    public void selectInputDataTemplateView() {
        if ( currentView != INPUT_DATA_TEMPLATE_VIEW_INDEX )
            inputDataTemplateViewMouseListener.mouseUp( null );
    }
    
    public void selectRefreshScheduleView() {
        if ( currentView != RESCHEDULE_REFRESH_VIEW_INDEX )
            refreshScheduleViewMouseListener.mouseUp(null);
    }

    /**
     * Callable only when the optimization group button was created; otherwise the field is null,
     * even with analytical optimization on.
     */
    public void selectOptimizationGroupView() {
        if ( currentView != OPTIMIZATION_GROUP_VIEW_INDEX )
            optimizationGroupViewMouseListener.mouseUp( null );
    }

    public void resetSelectedView() {

        // Repeats the build-time configuration test because the three analytical listeners exist
        // only under it; the optimization group listener gets a null check instead, since its
        // creation also depends on MOMA display and the user's grant.
        if ( Session.getInstance().getConfiguration().isAnalyticalOptimization() ) {
            inputDataViewMouseListener.setSelected( false );
            inputDataTemplateViewMouseListener.setSelected( false );
            refreshScheduleViewMouseListener.setSelected( false );
        }
        
        if ( optimizationGroupViewMouseListener != null ) {
            optimizationGroupViewMouseListener.setSelected( false );
        }
        
        currentView = NO_VIEW_INDEX;
    }

}
