/*
 * Builds tabbed navigation over projects, optional reports and library panels, and keeps the
 * reports tab in step with the current environment. The reports descriptor is made once in the
 * constructor so the same panel can be inserted or removed later. createUI adds it between
 * projects and library only when isReportsTabRequired holds. In the WIP path, refreshData checks
 * that condition again, inserts the reports tab at index 1 or removes it, rebuilds the tabbed pane
 * when the list changed, and then refreshes one view. Tabs are matched by their localised titles,
 * so these titles must stay distinct.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.util.ResourceBundle;

import javax.swing.event.ChangeEvent;

/**
 * Tab based Navigation view for the Projects, Reports and Library
 */
public class TabView2 extends AbstractTabView {

	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");

	private ContextViewDescriptor reportsDescriptor;
    /**
     * Constructor
     * @param pluginAdapter The reference to the plug-in adapter.
     */
	public TabView2(PluginAdapter pluginAdapter) {
		super(pluginAdapter);
		// Kept in a field so refreshData can re-add this same panel, with its state, after the tab
		// was removed.
		ReportsInfoPanel reportsInfoPanel = new ReportsInfoPanel(pluginAdapter);
		reportsDescriptor = new ContextViewDescriptor(reportsInfoPanel, 
				rb.getString("TabView2.reports.tab.txt"));
	}
   
	protected void createUI() {
		// Create the tabs and provide contents to be shown in those tabs
		ProjectInfoPanel projInfoPanel = new ProjectInfoPanel(adapter);
		
		LibraryInfoPanel libInfoPanel = new LibraryInfoPanel(adapter);
		
		contextViews.add(new ContextViewDescriptor(projInfoPanel, 
			rb.getString("TabView2.projects.tab.txt")));
		// Reports sits at index 1, between projects and library, the same position refreshData
		// inserts it at.
		if(isReportsTabRequired()) {
			contextViews.add(reportsDescriptor);
		}
		
		contextViews.add(new ContextViewDescriptor(libInfoPanel, 
				rb.getString("TabView2.library.tab.txt")));
	}
	
	// The reports tab is shown only in the WIP version and when the current
	// environment has a reports root
	private boolean isReportsTabRequired() {
		// Outside the WIP version the reports tab is never shown.
		if(!isWIPVersion) {
			return false;
		}
		try {
			String envName = adapter.getCurrentEnvironmentName();
			
			// Each missing step hides the tab: no environment name, no description, or a null or
			// empty reports root.
			if(envName == null) {
				return false;
			}
			EnvironmentDescription ed = adapter.getEnvironmentDescription(envName);
			
			if(ed == null) {
				return false;
			}
			String reportsRoot = ed.getReportsRoot();
			
			if(reportsRoot == null || reportsRoot.length() <=0) {
				return false;
			}
		} catch (ForecastingSessionException e) {
			return false;
		} catch (AdminClientException e) {
			return false;
		}
		
		return true;
		
	}
	
    public void stateChanged(ChangeEvent e) {
		// super.refreshData runs the base version, not the reports-tab handling of this class.
		toggle();
        super.refreshData();
    }
    
    public void refreshLibData() {
    	if(tabbedPane == null) {
    		return;
    	}
    	tabbedPane.getSelectedIndex();
    	int indextoRefresh = -1;
    	
    	// The library tab is found by comparing each title, ignoring case, with the localised
    	// library title.
    	for(int i=0; i<contextViews.size(); i++) {
			ContextViewDescriptor cd = contextViews.get(i);
			String name = cd.getName();
			if(name.equalsIgnoreCase(rb.getString("TabView2.library.tab.txt"))) {
				indextoRefresh = i;
				break;
			}
		}
    	contextViews.get(indextoRefresh).contextView.refreshView();
    	
    }
    
    public void refreshData() {
    	if(tabbedPane == null) {
    		return;
    	}
    	int index = tabbedPane.getSelectedIndex();
    	// Without WIP the tab set is fixed, so only the selected view is refreshed.
    	if(!isWIPVersion) {
    		contextViews.get(index).contextView.refreshView();
    	}
    	else {
    	int indextoRefresh = -1;
    	boolean isReportsTabReqd = isReportsTabRequired();
    	int reportsTabIndex = -1;
    	// There is no break, so if titles repeat, the last match is used.
    	for(int i=0; i<contextViews.size(); i++) {
			ContextViewDescriptor cd = contextViews.get(i);
			String name = cd.getName();
			if(name.equalsIgnoreCase(rb.getString("TabView2.reports.tab.txt"))) {
				reportsTabIndex = i;				
			}
		}
    	boolean viewChanged = false;
    	// The four cases combine whether reports is required with whether its tab is present, and
    	// only insert or remove change the view.
    	if(isReportsTabReqd && reportsTabIndex >= 0)
		{	
			//Nothing to do
			//No need to re-create the tabbed pane
			indextoRefresh = index;
		}
		else if(isReportsTabReqd && reportsTabIndex < 0)
		{
			//Needs to be added at the middle (right after ProjectInfoPanel)
			contextViews.add(1, reportsDescriptor);
			// With reports absent, projects is 0 and library is 1; after inserting at 1, library
			// moves to 2, so index+1 refreshes the same library panel.
			if(index==1) {
				indextoRefresh = index+1;
			}
			else {
				indextoRefresh = index;
			}
			
			viewChanged = true;
		}	
		else if(!isReportsTabReqd && reportsTabIndex < 0) {
			indextoRefresh = index;
		}
		else if(!isReportsTabReqd && reportsTabIndex >= 0) {
			//remove
			contextViews.remove(reportsDescriptor);
			// After removal the projects view at 0 is refreshed.
			indextoRefresh = 0;
			viewChanged = true;
		}
    	// getSelectedIndex gives -1 when no tab is selected, which maps here to the first view.
    	if(indextoRefresh < 0) {
    		indextoRefresh = 0;
    	}
    	if(viewChanged) {
    		// The listener is detached so that the selection changes caused by removeAll and add
    		// don't run stateChanged during the rebuild.
    		tabbedPane.removeChangeListener(this);
	    	tabbedPane.removeAll();
			for(int i=0; i<contextViews.size(); i++) {
				ContextViewDescriptor cd = contextViews.get(i);
				String name = cd.getName();
				tabbedPane.add(name, cd.contextView.getViewComponent());
			}
			tabbedPane.addChangeListener(this);
    	}
        int size = contextViews.size();
        // Guards against an index past the end of a list that has shrunk.
        if(indextoRefresh >= size) {
        	indextoRefresh = 0;
        }
        contextViews.get(indextoRefresh).contextView.refreshView();
    	}
    }
	
	/**
	 * These test helpers rely on projects being at index 0; createUI adds it first and refreshData
	 * only inserts at index 1.
	 */
	public int testProjectCount() {
		return ((ProjectInfoPanel) contextViews.get(0).getContextView()).testProjectCount();
	}
	
	public int testActionsCount() {
		return ((ProjectInfoPanel) contextViews.get(0).getContextView()).testActionsCount();
	}
	
	public int testRenameProjAction() {
		return ((ProjectInfoPanel) contextViews.get(0).getContextView()).testRenameProjAction();
	}
}
