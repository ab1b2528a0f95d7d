package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractToggleView;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.ContextView;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Toggle view that shows its sub-views as tabs. The JTabbedPane is built lazily on the first
 * getViewComponent call. Subclasses fill contextViews in createUI, and tab index i always
 * corresponds to contextViews.get(i).
 */
public abstract class AbstractTabView extends AbstractToggleView implements ChangeListener {
	/*
	 * the adapter object to the api
	 */
	protected PluginAdapter adapter;
	
	/*
	 * the tabbed pane object to house the sub tabs
	 */
	protected JTabbedPane tabbedPane;
	
	/*
	 * the array of contained views
	 */
	protected ArrayList<ContextViewDescriptor> contextViews;
	
	/*
	 * true if successfully logged on to a midtier, false otherwise
	 */
	protected boolean isSucess = true;
	
	protected boolean isWIPVersion;
	
	
	
	
	
	// constructor
	/**
	 * Constructor
	 * @param myadapter
	 */
	public AbstractTabView(PluginAdapter myadapter){
		adapter = myadapter;
		
		// allocate memory
		contextViews=new ArrayList<ContextViewDescriptor>();
		
		isWIPVersion = adapter.isWIPVersion();
	}
	
	
	
	
	
	
	//
    // methods
    //
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent event){
		toggle();
		
		refreshData();
	}
    
    
    /**
	 * Return the {@link JMenu} object of the view in the tab
	 * currently selected.
	 */
    public JMenu getContextMenu(){
    	// get current selected tab index
    	int i = tabbedPane.getSelectedIndex();
    	
    	// ask to get menu for the tab currently selected
    	JMenu menu=contextViews.get(i).contextView.getContextMenu();
    	
    	// The selected index is -1 when createUI added no views, and contextViews.get(-1) then
    	// throws IndexOutOfBoundsException. The same holds in refreshData.
    	return menu;
    }
	
	
	/**
	 * Refresh the view in the tab currently selected.
	 * Does nothing while the tabbed pane has not been created.
	 */
	public void refreshData(){
		// get current selected tab index
    	if (tabbedPane!=null){
	    	int i = tabbedPane.getSelectedIndex();
	    	
	    	// refresh the view of the tab currently selected
	    	contextViews.get(i).contextView.refreshView();
    	}
	}
    
    
	
	
	// do specific gui component creation
	/**
	 * This method is intended to create the specific GUI components of
	 * this view.  Implementors must override this method 
	 */
	protected abstract void createUI();
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractToggleView#doCustomSetEditable()
	 */
	protected void doCustomSetEditable(){
		
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractToggleView#doCustomToggle()
	 */
	protected void doCustomToggle(){
		
	}
	
	@Override
	public Component getViewComponent() {
		if(tabbedPane==null){
			tabbedPane= new JTabbedPane();
			
		
			// createUI runs before the success flag is pushed down and before tabs are added, so
			// the views it creates receive the flag and become tabs.
			createUI();
			
			setSuccessfullyLoaded(isSucess);
			
			// Tabs are added in list order, which keeps the tab index equal to the list index used
			// by getContextMenu and refreshData.
			for (int i=0; i< contextViews.size(); i++){
				String name=contextViews.get(i).getName();
				
				tabbedPane.add(name,contextViews.get(i).contextView.getViewComponent());
			}
			
			// Registered only after the tabs exist. Adding the first tab selects it and fires a
			// change event, and this order keeps that event from calling toggle and refreshData
			// during construction.
			tabbedPane.addChangeListener(this);
		}	
		else{
			// Later calls reuse the existing pane and only refresh the selected tab.
			refreshData();
		}
				
		return tabbedPane;
	}

	/*
	 * Allow for tabs to know if we are successfully logged on to a mid tier server or not
	 */
	public void setSuccessfullyLoaded(boolean isSuccessfullyLoaded) {
		// Stored so that getViewComponent can pass it to views created afterwards. The loop only
		// reaches views already in the list.
		isSucess=isSuccessfullyLoaded;
		
		for (int i=0; i< contextViews.size(); i++){
			contextViews.get(i).contextView.setSuccessfullyLoaded(isSuccessfullyLoaded);
		}
	}
	
	
	
	
	
	//
    // sub classes
    //
    class ContextViewDescriptor {
    	ContextView contextView;
    	String name;
    	
    	public ContextViewDescriptor(ContextView view, String myname){
    		contextView = view;
    		name=myname;
    	}
    	
    	public ContextView getContextView(){
    		return contextView;
    	}
    	
    	public String getName(){
    		return name;
    	}
    }
}
