/*
 * Plain holder of view display flags. Each flag defaults to true until
 * UserPreferences.getUIPreferences overwrites it from stored integer preferences. That method sets
 * five of the six flags and never touches displayPublishMyProjects.
 */
package com.ralnoro.analytics.mo.ui.model;

/**
 * Holds user preferences on how a page is displayed. 
 */
public class UIPreferences {

    /**
     * UserPreferences sets this true only when the stored projects filter value is 0.
     */
    private boolean displayMyProjects = true;

    /**
     * UserPreferences sets this true only when the stored projects layout value is 1, unlike the
     * other flags, which need 0.
     */
    private boolean displayProjectsTreeView = true;

    /**
     * UserPreferences sets this true only when the stored tree layout value is 0.
     */
    private boolean displayCollapsedProjectsTreeView = true;

    /**
     * No stored preference is read for this flag, so it stays true unless
     * setDisplayPublishMyProjects is called.
     */
    private boolean displayPublishMyProjects = true;

    /**
     * UserPreferences sets this and the scheduled-jobs flag true only when their stored filter
     * values are 0.
     */
    private boolean displayMyOptimizationJobs = true;

    private boolean displayMyScheduledOptimizationJobs = true;

    public boolean isDisplayCollapsedProjectsTreeView() {
        return displayCollapsedProjectsTreeView;
    }

    public void setDisplayCollapsedProjectsTreeView(boolean displayExandedProjectsTreeView) {
        // The argument is stored as the collapsed flag exactly as given, with no inversion.
        this.displayCollapsedProjectsTreeView = displayExandedProjectsTreeView;
    }

    public boolean isDisplayMyProjects() {
        return displayMyProjects;
    }

    public void setDisplayMyProjects(boolean displayMyProjects) {
        this.displayMyProjects = displayMyProjects;
    }

    public boolean isDisplayProjectsTreeView() {
        return displayProjectsTreeView;
    }

    public void setDisplayProjectsTreeView(boolean displayProjectsTreeView) {
        this.displayProjectsTreeView = displayProjectsTreeView;
    }


    public boolean isDisplayMyOptimizationJobs() {
        return displayMyOptimizationJobs;
    }

    public void setDisplayMyOptimizationJobs(boolean displayMyOptimizationJobs) {
        this.displayMyOptimizationJobs = displayMyOptimizationJobs;
    }

    public boolean isDisplayMyScheduledOptimizationJobs() {
        return displayMyScheduledOptimizationJobs;
    }

    public void setDisplayMyScheduledOptimizationJobs(boolean displayMyScheduledOptimizationJobs) {
        this.displayMyScheduledOptimizationJobs = displayMyScheduledOptimizationJobs;
    }

    public boolean isDisplayPublishMyProjects() {
        return displayPublishMyProjects;
    }

    public void setDisplayPublishMyProjects(boolean displayPublishMyProjects) {
        this.displayPublishMyProjects = displayPublishMyProjects;
    }

}
