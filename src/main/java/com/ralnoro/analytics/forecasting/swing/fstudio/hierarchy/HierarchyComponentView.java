/*
 * Builds the hierarchy panel, a tabbed pane holding the tree view, the table view and the system
 * exception table, and rebuilds it as projects change. getViewComponent must run before any
 * project event is processed, because it creates the tab pane and the panel that processEvent
 * fills. Session events with tag 0 store a session holder, which later supplies preferences.
 * Project events with tag 0, 3 or 5 rebuild the tabs from the project's data specification and
 * restore the saved tab. Tag 1 saves the selected tab index and puts back placeholder labels.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.FilterTableView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.SystemExceptionTableComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This view contains the tree and table forms of the product hierarchy, along
 * with a table of system exceptions, shown in a tabbed pane.
 * 
 * 
 */
public class HierarchyComponentView implements ReceiverView {
    private HierarchyTreeComponent hierTreeComp;
    private HierarchyTableComponent hierTableComp;
    private SystemExceptionTableComponent excepTableComp;
    private Component treeComponent;	
    private Component tableComponent;
    private Component excepTableComponent;
    private JPanel hierarchyComponent;
    private JTabbedPane tab;
    private static ResourceBundle rb;
    private static String HIERARCHY; 
    private static String TABLE;
    private static String SYSTEM_EXCEPTION;
    private HierarchyTreeView treeView;
    private FilterTableView tableView; 
    private PreferencesHolder preferencesHolder;
    private ForecastingSessionHolder sessionHolder;
    private boolean isHierarchy = false;
    public static final String SELECTED_TAB = "HierarchyComponentView.SELECTED_TAB";

    static {
        if (rb == null) {
        	rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.resources");
        	HIERARCHY = rb.getString("ProductHierarchy.hierarchy.txt"); 
        	TABLE = rb.getString("ProductHierarchy.table.txt");
        	SYSTEM_EXCEPTION = rb.getString("ProductHierarchy.systemexceptions.txt");
        }
    }    
    
    /**
     * Construct a Hierarchy View.
     * 
     */
    public HierarchyComponentView() {
        this.hierTreeComp = new HierarchyTreeComponent();
        this.hierTableComp = new HierarchyTableComponent();
        this.excepTableComp = new SystemExceptionTableComponent();
        // The casts require the tree and table components to return those view types from
        // getCustomizable.
        this.treeView = (HierarchyTreeView) hierTreeComp.getCustomizable();
        this.tableView = (FilterTableView) hierTableComp.getCustomizable();
    }

    /**
     * get the view component. The Hierarchy is displayed with a tabbed pane for
     * toggling between its tree and table representation
     * 
     * @return Component View representation of Hierarchy
     */
    public Component getViewComponent() {

        /* get the views of the tree and table from its models */
    	tab = new JTabbedPane();    	
        tab.setName(FSUIKeys.HIERARCHY_PANEL);
        // The listener tests only the selected index, not which component sits on the tab. Index 0
        // makes the tree view visible and index 1 hides it.
        tab.addChangeListener( new ChangeListener(){
        	public void stateChanged(ChangeEvent e) {
        		int selected_index = tab.getSelectedIndex();       		
        		if(selected_index == 0){
        			if (treeView != null && tableView != null){
	        			treeView.setComponentVisisble(true);	        			
        			}
        		}else if(selected_index == 1){
        			treeView.setComponentVisisble(false);
        		}
            } 	
        });
    	        
        // These component instances are built once and reused each time processEvent rebuilds the
        // tabs.
        this.treeComponent = hierTreeComp.getViewComponent();
        this.tableComponent = hierTableComp.getViewComponent();
        this.excepTableComponent = excepTableComp.getViewComponent();
        
        hierarchyComponent = new JPanel(new BorderLayout());
          
        /* Initially add dummy labels, the tree and tables are 
         * added when a project is loaded   */
        tab.add(HIERARCHY,new JLabel());
        tab.add(TABLE,new JLabel());       
        tab.add(SYSTEM_EXCEPTION, excepTableComponent);
        
        hierarchyComponent.add(tab);
        return hierarchyComponent;
    }

    /**
     * The view always reports itself as not editable, and setEditable has no effect.
     */
    public boolean isEditable() {
    	return false;
    }

    public void setEditable(boolean bln) {
    }

    /**
     * This method needs to be implemented for the hierarchy to be a valid
     * ReceiverView. For project events it rebuilds the tabs according to the
     * project's data specification hierarchy options, or resets them when the
     * project is closed. For session events it keeps the session holder.
     * 
     * @param event
     *            Event object that was published
     * 
     */
    public void processEvent(DomainEvent event) {
        int eventId = event.getID();
        int eventTag = event.getTag();
        if (eventId == 0) {
        	
            ForecastingProject project = (ForecastingProject) event
                    .getDomainObject();
            if (project != null) {
            // The event must carry a non-null ForecastingProject for any rebuild or reset. Even
            // without one, the panel is still revalidated at the end.
            try {
	            	if(eventTag == 5 || eventTag == 0 || eventTag == 3){
	            		// Preferences are refreshed only when a session holder is known. Otherwise
	            		// the holder from an earlier event is kept.
	            		if (sessionHolder != null) {
	        				try {
	        					preferencesHolder = sessionHolder.getPreferencesHolder();
	        				} catch (ForecastingException e) {
	        					preferencesHolder = null;
	        				}
	        			}
	            		//Remove all tabs
	            		tab.removeAll();		            		
	            		hierarchyComponent.removeAll();
	            		
	        			DataSpecificationHolder dataSpecHolder = DomainHolderMap.getDataSpecHolder(project);

	        			// With no data specification holder, the panel is left empty until a later
	        			// event.
	        			if (dataSpecHolder != null) {
		            		try {
		            			/*Add the appropriate components based on useDataHierarchy value */
		            			if(dataSpecHolder.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy()){
		            		        // With data used as a hierarchy there are three tabs, in the
		            		        // order tree, table and exceptions.
		            		        isHierarchy = true;
		            				tab.add(HIERARCHY,treeComponent); 
		            		        tab.add(TABLE,tableComponent);
		            		        tab.add(SYSTEM_EXCEPTION, excepTableComponent);
		            		        
		            		        // The saved index defaults to 0. A stored -1 becomes 0, and
		            		        // the tree view is made visible directly.
		            		        int selected_tab = preferencesHolder != null ? preferencesHolder.getPreferences(SELECTED_TAB, 0) : 0;		            		        
		            		        if(selected_tab == -1){
		            		        	selected_tab = 0;
		            		        	treeView.setComponentVisisble(true);		            					            		        	
		            		        }	
		            		        tab.setSelectedIndex(selected_tab);
			            		    
		            		        hierarchyComponent.add(tab);
		            		        
		            			}else{	            			
		            				// With data not used as a hierarchy, only the table and
		            				// exception tabs are shown, and the tree is not added.
		            				isHierarchy = false;
		            				tab.add(TABLE, tableComponent); 
		            				tab.add(SYSTEM_EXCEPTION, excepTableComponent);
		            				int selected_tab = preferencesHolder != null ? preferencesHolder.getPreferences(SELECTED_TAB, 0) : 0;
		            				// An index that the two-tab layout cannot hold falls back to
		            				// 0. For example, 2 saved from the three-tab layout gives a
		            				// tab count of 2, so it becomes 0.
		            				if(selected_tab == -1 || selected_tab >= tab.getTabCount()){
		            					selected_tab = 0;		            					
		            				}
		            				tab.setSelectedIndex(selected_tab);
			            		    hierarchyComponent.add(tab);
		            			}
							} catch (DataSpecificationException e) {		
								e.printStackTrace();
							}
	        			}
	            	}else if (eventTag == 1){
	            		if(preferencesHolder != null && tab != null){
    	            			// The selection is saved before the tabs are removed, so the index
    	            			// reflects the last choice and the next rebuild reads it back.
    	            			preferencesHolder.setPreferences(SELECTED_TAB, tab.getSelectedIndex());
            			}
	            		tab.removeAll();    		            		
	            		hierarchyComponent.removeAll();			            		
                        tab.add(HIERARCHY,new JLabel());
                        tab.add(TABLE,new JLabel());
                        // Here the exception tab also becomes a placeholder, unlike the initial
                        // layout, which shows the real exception table.
                        tab.add(SYSTEM_EXCEPTION, new JLabel());
                        hierarchyComponent.add(tab);
        			}
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
            }
            
            // Forces layout and painting after any project event, since tabs may have been
            // swapped.
            hierarchyComponent.revalidate();
            hierarchyComponent.repaint();
        } else if (eventId == 11) {
    		// Only tag 0 updates the session holder. A null session leaves it unchanged, and a
    		// failed lookup clears it.
    		if (eventTag == 0) {
    			ForecastingSession session = (ForecastingSession) event
    					.getDomainObject();

    			if (session != null) {
    				// Get the session holder
    				try {
    					sessionHolder = DomainHolderMap.getSessionHolder(session);
    				} catch (ForecastingException e) {
    					sessionHolder = null;
    				}
    			}
    		}
    	}
    }

    /**
     * Implements the getReceivableEvents method from the ReceiverView
     * interface.
     * 
     */
    public Class[] getReceivableEvents() {
        Class[] receivableEvents = new Class[2];
        receivableEvents[0] = ProjectEvent.class;
        receivableEvents[1] = SessionEvent.class;
        return receivableEvents;
    }

    /**
     * Accessor Method.
     * 
     * @return Customizable[] the ForecastingProduct Table view
     */
    public Customizable[] getCustomizables() {
        // Only the table view is offered for customizing, and the tree view is not included.
        Customizable[] customizables = null;
        customizables = new Customizable[1];
        customizables[0] = hierTableComp.getCustomizable();
        return customizables;
    } /* getCustomizables() */

    public void doDefaultButtonAction(ActionEvent e) {
        // Do nothing
    }
}
