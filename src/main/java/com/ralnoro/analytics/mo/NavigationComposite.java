/*
 * A single SWT composite that stacks two navigation views, scenario analysis and data manager, in
 * one StackLayout and shows one of them at a time. createInstance must be called first with a
 * parent; until then getInstance returns null. Each select method makes the view that owns the
 * requested page the stack's top control, asks that view to select the page, and then lays out the
 * stack so the switch becomes visible. Pages of the same view differ only in the call made on that
 * view.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.navigation.views.DataManagerNavigationViewComposite;
import com.ralnoro.analytics.mo.navigation.views.ScenarioAnalysisNavigationViewComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is a collection of views.
 * 
 */
public class NavigationComposite extends Composite
{
    // the instance of this class
    private static NavigationComposite instance;

    // attributes
    private StackLayout stackLayout;
    /**
     * Inner container that owns the StackLayout, so only its top control is visible while this
     * composite keeps its grid layout.
     */
    private Composite navigationViewsComposite;
    private ScenarioAnalysisNavigationViewComposite scenarioAnalysisNavigation;
    private DataManagerNavigationViewComposite dataManagerNavigation;
    
    /**
     * Creates an instance of this class
     * 
     * @return a singleton instance of this class
     */
    public static synchronized NavigationComposite createInstance(Composite parent)
    {
        // Only the first call builds the composite; the parent passed to any later call is ignored
        // and the existing instance is returned.
        if (instance == null)
            instance = new NavigationComposite(parent);

        return instance;
    }
    
    public static synchronized NavigationComposite getInstance()
    {
    	// Returns null until createInstance has run.
    	return instance;
    }
    
    /**
     * Constructor 
     * 
     * @param parent
     */
    private NavigationComposite(Composite parent)
    {
        super(parent, SWT.BORDER);
        
        this.setLayout(new GridLayout(1, false));
        // Fills the parent in both directions and takes any extra space, assuming the parent uses
        // a GridLayout.
        this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        createNavigationViewComposite(this);
    }
    
    private void createNavigationViewComposite(Composite parent)
    {
    	stackLayout = new StackLayout();
    	
        navigationViewsComposite = new Composite(parent, SWT.NONE);
        navigationViewsComposite.setLayout(stackLayout);
        navigationViewsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // Both views are children of the stacked container; StackLayout hides every child except
        // topControl.
        scenarioAnalysisNavigation = new ScenarioAnalysisNavigationViewComposite(navigationViewsComposite);
        dataManagerNavigation = new DataManagerNavigationViewComposite(navigationViewsComposite);
        
        // The scenario analysis view is the one shown at start-up.
        stackLayout.topControl = scenarioAnalysisNavigation;
        // StackLayout applies a new topControl only when layout() runs; leaving out this call
        // keeps the previous view on screen.
        navigationViewsComposite.layout();
    }
    
    public ScenarioAnalysisNavigationViewComposite getScenarioAnalysisViewComposite()
    {
    	return scenarioAnalysisNavigation;
    }
    
    public DataManagerNavigationViewComposite getDataManagerNavigationViewComposite()
    {
    	return dataManagerNavigation;
    }
    
    public void selectProjectsView()
    {
    	stackLayout.topControl = scenarioAnalysisNavigation;
    	// The top control is switched before the page is selected, so the selection happens in the
    	// view that will be visible.
    	scenarioAnalysisNavigation.selectProjectsView();
        navigationViewsComposite.layout();
    }
    
    public void selectOptimizationJobsView()
    {
    	stackLayout.topControl = scenarioAnalysisNavigation;
    	scenarioAnalysisNavigation.selectOptimizationJobsView();
        navigationViewsComposite.layout();
    }

    public void selectScheduledOptimizationJobsView()
    {
    	stackLayout.topControl = scenarioAnalysisNavigation;
    	scenarioAnalysisNavigation.selectScheduledOptimizationJobsView();
        navigationViewsComposite.layout();
    }
    
    public void selectInputDataView()
    {
    	// Input data, template, refresh schedule and optimization group pages all live in the data
    	// manager view, so each of these methods raises that view first.
    	stackLayout.topControl = dataManagerNavigation;
    	dataManagerNavigation.selectInputDataView();
        navigationViewsComposite.layout();
    }
    
    public void selectInputDataTemplateView()
    {
    	stackLayout.topControl = dataManagerNavigation;
    	dataManagerNavigation.selectInputDataTemplateView();
        navigationViewsComposite.layout();
    }
    
    public void selectRefreshScheduleView()
    {
    	stackLayout.topControl = dataManagerNavigation;
    	dataManagerNavigation.selectRefreshScheduleView();
        navigationViewsComposite.layout();
    }
    
    public void selectOptimizationGroupView()
    {
    	stackLayout.topControl = dataManagerNavigation;
    	dataManagerNavigation.selectOptimizationGroupView();
        navigationViewsComposite.layout();
    }
    
}
