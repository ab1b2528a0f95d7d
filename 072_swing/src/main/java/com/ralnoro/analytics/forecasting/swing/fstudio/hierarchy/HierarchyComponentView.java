/*
 * Shows the hierarchy tree, hierarchy table and system exceptions views as tabs, and rebuilds
 * those tabs in response to project and session events. getViewComponent must run before
 * processEvent, because processEvent uses the tab and panel fields it creates. Until a project is
 * loaded, the first two tabs hold empty labels. Project tags 0, 3 and 5 rebuild the tabs,
 * depending on whether the data specification uses data as the hierarchy, and restore the saved
 * tab. Tag 1 saves the tab and goes back to placeholders. Session tag 0 refreshes the holder used
 * to reach the preferences.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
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

public class HierarchyComponentView implements ReceiverView {
	
	//Hierarchy Custom tree
	private HierarchyTreeComponent hierTreeComp;
	private HierarchyTableComponent hierTableComp;
	// System Exception Table
	private SystemExceptionTableComponent excepTableComp;
	
	/**
	 * Cached in getViewComponent and added back each time processEvent rebuilds the tabs.
	 */
	private Component treeComponent;
	private Component tableComponent;
	private Component excepTableComponent;
	private JPanel hierarchyComponent;
	
	private JTabbedPane tab;
    
	private static ResourceBundle rb;
    private static String HIERARCHY;
    private static String TABLE;
    
    // Needed so the tree view can always be shown
    private HierarchyTreeView treeView;
    private FilterTableView tableView;
    private PreferencesHolder preferencesHolder;
    private ForecastingSessionHolder sessionHolder;
    static{
    	if(rb == null )
    	{
   			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.resources");
   			HIERARCHY =  rb.getString("ProductHierarchy.hierarchy.txt");
   			TABLE =  rb.getString("ProductHierarchy.table.txt");
    	}
    }

    private boolean isHierarchy=false;
	
	/**
	 * The tree and table views are taken from the components' customizables. The tab listener uses
	 * them to toggle the tree's visibility.
	 */
	public HierarchyComponentView() {		
		hierTreeComp = new HierarchyTreeComponent();
		hierTableComp = new HierarchyTableComponent();
		excepTableComp = new SystemExceptionTableComponent();
		treeView = (HierarchyTreeView)hierTreeComp.getCustomizable();
		tableView = (FilterTableView)hierTableComp.getCustomizable();
	}

	/**
	 * Preference key under which the selected tab index is saved and restored.
	 */
	public static final String SELECTED_TAB = "HierarchyComponentView.SELECTED_TAB";
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent()
	 */
	public Component getViewComponent() 
	{
		tab = new JTabbedPane();
		tab.setName(FSUIKeys.HIERARCHY_PANEL);
		// Works on the tab's position, not its name, so the effect follows whichever layout
		// processEvent last built. Index 0 shows the tree view, index 1 hides it, and index 2
		// changes nothing.
		tab.addChangeListener(
				new ChangeListener(){
					public void stateChanged(ChangeEvent e) {
						int selected_index  = tab.getSelectedIndex();
						if(selected_index==0){
							if(treeView!=null&&tableView!=null){
								//Selected Tree
								treeView.setComponentVisisble(true);
								
							}
						}else if(selected_index==1)
						{
							//Selected Table
							treeView.setComponentVisisble(false);
						}
					}					
				});
		treeComponent = hierTreeComp.getViewComponent();
		tableComponent = hierTableComp.getViewComponent();
		excepTableComponent = excepTableComp.getViewComponent();
		
		hierarchyComponent = new JPanel (new BorderLayout());
		
		// Placeholder labels stand in for the tree and table until a project event supplies the
		// real components.
		tab.add(HIERARCHY,new JLabel());
		tab.add(TABLE,new JLabel() );
		tab.add("System Exceptions",excepTableComponent);
		
		hierarchyComponent.add(tab);
		return hierarchyComponent;

	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#isEditable()
	 */
	public boolean isEditable()
	{
		// Always read-only; setEditable below ignores its argument.
		return false;
	}
	public void setEditable(boolean editable)
	{

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventListener#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
	 */
	public void processEvent(DomainEvent event) 
	{
		int eventId = event.getID();
		int eventTag = event.getTag();
		
		// 0: project event, 11: session event
		if(eventId == 0)
		{
			// With a null project nothing is rebuilt, but the panel is still revalidated below.
			ForecastingProject project = (ForecastingProject)event.getDomainObject();
			if(project != null)
			{
				try
				{
				if (eventTag == 5 || eventTag == 0 || eventTag == 3)
				{
					//sess holder
					if (sessionHolder != null)
					{
						try {
							// Preferences are reread from the current session holder. If there is
							// no session holder, the previous preferencesHolder is kept.
							preferencesHolder = sessionHolder.getPreferencesHolder(); 
						}
						catch (ForecastingException e) {
							preferencesHolder = null;
						}
					}
					// Both containers are emptied so the tabs are rebuilt from scratch. If the
					// data specification holder is null, the panel stays empty.
					tab.removeAll();
					hierarchyComponent.removeAll();
					// This is to show tree view always
					DataSpecificationHolder dataSpecHolder = 
						DomainHolderMap.getDataSpecHolder(project);
					if(dataSpecHolder != null)
					{
						try {
							if(dataSpecHolder.getDataSpecificationHierarchyOptions().getUseDataAsHierarchy())
							{
								isHierarchy = true;
								tab.add(HIERARCHY,treeComponent);
								tab.add(TABLE,tableComponent);
								tab.add("System Exceptions",excepTableComponent);
								// The stored index defaults to 0. Only -1 is remapped to 0, and in
								// that case the tree view is also forced visible.
								int selected_tab = preferencesHolder != null ? preferencesHolder.getPreferences(SELECTED_TAB, 0) : 0;
								if(selected_tab == -1 )
								{
									selected_tab = 0;
									treeView.setComponentVisisble(true);
								}
								tab.setSelectedIndex(selected_tab);
								hierarchyComponent.add(tab);
							}
							else
							{
								isHierarchy = false;
								
								tab.add(TABLE,tableComponent);
								tab.add("System Exceptions",excepTableComponent);
								int selected_tab = preferencesHolder != null ? preferencesHolder.getPreferences(SELECTED_TAB, 0) : 0;
								// This layout has only two tabs, so an index saved from the
								// three-tab layout can be out of range. For example, saved index 2
								// gives 2 >= 2, so it becomes 0 and the table is selected.
								if(selected_tab == -1 || selected_tab >= tab.getTabCount())
								{
									selected_tab = 0;
								}
								tab.setSelectedIndex(selected_tab);
								hierarchyComponent.add(tab);
							}
						} catch (DataSpecificationException e) {
							// On this exception the tab has been emptied but not added back, so
							// the panel is left blank.
							e.printStackTrace();
						}
					}
				}
				else if (eventTag == 1) {
					// Saves the current index before clearing, so the next rebuild (tag 0, 3 or 5)
					// can select it again.
					if (preferencesHolder != null && tab!=null) {
						preferencesHolder.setPreferences(SELECTED_TAB, tab.getSelectedIndex());
					}
					tab.removeAll();
					hierarchyComponent.removeAll();
					tab.add(HIERARCHY,new JLabel() );
					tab.add(TABLE,new JLabel() );					
					tab.add("System Exceptions",new JLabel());
					hierarchyComponent.add(tab);
				}
				}
				catch (ForecastingException e)
				{
					e.printStackTrace();
				}
			}
			hierarchyComponent.revalidate();
			hierarchyComponent.repaint();
		}
        else if (eventId == 11)
        {
            // Only session tag 0 updates the holder. A null session keeps the old one, while a
            // failed lookup clears it.
            if (eventTag == 0)
            {
				ForecastingSession session = (ForecastingSession) event.getDomainObject();
				if (session != null) {
					try {
						this.sessionHolder = DomainHolderMap.getSessionHolder(session);
					}
					catch (ForecastingException e) {
						sessionHolder = null;
					}
				}                
            }
        }
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventListener#getReceivableEvents()
	 */
	public Class[] getReceivableEvents() 
	{
		Class[] receivableEvents = new Class[2];
		receivableEvents[0] = ProjectEvent.class;
		receivableEvents[1] = SessionEvent.class;
		return receivableEvents;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView#doDefaultButtonAction(java.awt.event.ActionEvent)
	 */
	public void doDefaultButtonAction(ActionEvent ae)
	{
	}
	
	/**
	 * Only the table's customizable is exposed; the tree view is not included.
	 */
	public Customizable[] getCustomizables()
	{
		Customizable[] customizables = null;
		customizables = new Customizable[1];
		customizables[0] = hierTableComp.getCustomizable();
		
		return customizables;
	}
}
