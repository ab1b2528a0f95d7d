/*
 * Builds the same data-manager button panel as an SWT Composite rather than a workbench view. The
 * NavigationViewComposite constructor lays out this composite and calls createCanvasComposites,
 * which fills entries with up to four buttons according to the session and wires a
 * CanvasCompositeMouseListener to each. getEntries exposes the button list, the listener fields
 * let the select methods run a button's mouse-up handling from code, and resetSelectedView clears
 * their selection.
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
 * View for the Data Managers navigation panel.  It has button
 * images for each view.
 *
 */
public class DataManagerNavigationViewComposite extends NavigationViewComposite {

    // this is the corresponding item index in the entries ArrayList
    // so INPUT_DATA_VIEW_INDEX corresponds to the input data button
    private static final int NO_VIEW_INDEX = -1;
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
     * This initializer runs after the superclass constructor has already called
     * createCanvasComposites, which is harmless because the hook never touches currentView;
     * afterwards only resetSelectedView writes it.
     */
    private int currentView = NO_VIEW_INDEX;


    /**
     * Must stay without an initializer: createCanvasComposites assigns it during the superclass
     * constructor, before this class's field initializers run, so adding one here would overwrite
     * the built list; the listener fields above rely on the same rule.
     */
    private ArrayList entries;


    public DataManagerNavigationViewComposite(Composite parent) {
        super(parent);
    }

    /**
     * Returns the list built during construction, in display order; it is the same instance every
     * listener was given, so changes made through it are seen by them.
     */
    public ArrayList getEntries() {
        return entries;
    }


    protected void createCanvasComposites(Composite parent, NavigationCompositeColors navigationCompositeColors) {

        // Runs inside the superclass constructor, so parent is this composite and this class's own
        // constructor body has not run yet.
        entries = new ArrayList();

        // Only create these buttons if analytical optimization is selected
        if ( Session.getInstance().getConfiguration().isAnalyticalOptimization() ) {
            entries.add( new CanvasComposite( parent,
                    SWT.NONE,
                    navigationCompositeColors,
                    ApplicationResources.getInstance().getInputDataImage32(),
                    ViewConstants.INPUT_DATA_VIEW_NAME,
                    ViewConstants.INPUT_DATA_VIEW_TYPE) );

            entries.add( new CanvasComposite( parent,
                    SWT.NONE,
                    navigationCompositeColors,
                    ApplicationResources.getInstance().getInputDataTemplateImage32(),
                    ViewConstants.INPUT_DATA_TEMPLATES_VIEW_NAME,
                    ViewConstants.INPUT_DATA_TEMPLATES_VIEW_TYPE) );

            entries.add( new CanvasComposite( parent,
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
            // Appended last, at index 3 after the three analytical buttons or index 0 when they
            // were skipped; analytical on without the grant gives three entries and leaves
            // optimizationGroupViewMouseListener null.
            entries.add( new CanvasComposite( parent,
                    SWT.NONE,
                    navigationCompositeColors,
                    ApplicationResources.getInstance().getOptimizationGroupImage32(),
                    ViewConstants.OPTIMIZATION_GROUP_VIEW_NAME,
                    ViewConstants.OPTIMIZATION_GROUP_VIEW_TYPE) );
        }


        //  now create mouse listeners for each entry so they will respond to user actions

        if ( Session.getInstance().getConfiguration().isAnalyticalOptimization() ) {

            for (int i = 0; i < entries.size(); i++) {
                CanvasComposite nc = (CanvasComposite)entries.get(i);
                CanvasCompositeMouseListener mouseListener = new CanvasCompositeMouseListener(nc, entries);
                nc.addMouseListener( mouseListener );

                // Position i decides which field keeps the listener, so the switch stays correct
                // only while entries are added in index-constant order.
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

            // Here entries holds only the optimization group button or nothing, so an empty list
            // leaves all four listener fields null.
            if ( ! entries.isEmpty() ) {
                CanvasComposite nc = (CanvasComposite)entries.get(0);
                CanvasCompositeMouseListener mouseListener = new CanvasCompositeMouseListener(nc, entries);
                nc.addMouseListener( mouseListener );

                optimizationGroupViewMouseListener = mouseListener;
            }
        }
    }


    /**
     * Runs the button's mouseUp handler with a null event, reaching the code a click reaches;
     * requires analytical optimization, since the field is null otherwise.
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
     * Requires the optimization group button to exist; without MOMA display or the grant the field
     * is null.
     */
    public void selectOptimizationGroupView() {
        if ( currentView != OPTIMIZATION_GROUP_VIEW_INDEX )
            optimizationGroupViewMouseListener.mouseUp( null );
    }

    public void resetSelectedView() {

        // Mirrors the build-time configuration test, since the three analytical listeners exist
        // only under it; the optimization group listener is null-checked because its creation also
        // depends on MOMA display and the grant.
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
