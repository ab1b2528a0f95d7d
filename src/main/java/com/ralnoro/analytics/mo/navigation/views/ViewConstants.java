package com.ralnoro.analytics.mo.navigation.views;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.IViewDescriptor;

/**
 * The names of the views
 * 
 * View names are the labels of the views registered
 * in the workbench view registry; an unknown view id
 * gives an empty name.
 * 
 */
public class ViewConstants {

    // view names
    public static final String PROJECTS_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.project.view");
    /**
     * These names are computed once, when the class is first loaded. PlatformUI.getWorkbench()
     * throws IllegalStateException if no workbench exists yet, so this class must not be touched
     * before startup.
     */
    public static final String OPTIMIZATION_JOBS_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.optimizationjobs.view");
    public static final String SCHEDULED_OPTIMIZATION_JOBS_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.scheduledjobs.view");
    public static final String INPUT_DATA_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.inputdata.view");
    public static final String INPUT_DATA_TEMPLATES_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.inputdatatemplate.view");
    public static final String REFRESH_SCHEDULE_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.refreshschedule.view");
    public static final String OPTIMIZATION_GROUP_VIEW_NAME = getViewTitle("com.ralnoro.analytics.mo.optimizationgroup.view");


    // view types
    public static final int PROJECTS_VIEW_TYPE = 1;
    /**
     * Each button gets one of these distinct integers alongside its name.
     */
    public static final int OPTIMIZATION_JOBS_VIEW_TYPE = 2;
    public static final int SCHEDULED_OPTIMIZATION_JOBS_VIEW_TYPE = 3;

    public static final int INPUT_DATA_VIEW_TYPE = 4;
    public static final int INPUT_DATA_TEMPLATES_VIEW_TYPE = 5;
    
    public static final int REFRESH_SCHEDULE_VIEW_TYPE = 6;
    public static final int OPTIMIZATION_GROUP_VIEW_TYPE = 7;


    /**
     * Get the view title
     *
     * @param viewId
     * @return name
     */
    public static String getViewTitle(String viewId) {

        // Stays empty when the id is not registered, so a button gets a blank label, never null.
        String title = "";
        IViewDescriptor viewDescriptor = PlatformUI.getWorkbench().getViewRegistry().find(viewId);

        if ( viewDescriptor != null) {
            title = viewDescriptor.getLabel();
        }

        return title;
    }

}
