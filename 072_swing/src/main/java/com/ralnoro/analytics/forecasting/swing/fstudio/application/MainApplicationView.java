/*
 * Builds the main two-sided window content of the forecasting studio. On the left, a tabbed pane
 * shows the hierarchy views (filter table, system-exception table, and a tree when the project has
 * a hierarchy), with optional series-properties and notes panels stacked below it. On the right, a
 * second tabbed pane shows the result views. Each tabbed pane is kept in step with a
 * ToggleViewGroup: tab index i always holds the group's view i, and listeners copy a tab change
 * into the group and a group selection back into the tab. Project, session and empty-filter domain
 * events rebuild the hierarchy tabs, restore saved layout preferences, and swap the selected
 * result tab between its normal content and an empty placeholder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.FullScreenView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleViewGroup;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions.SeriesAnalyzerViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.SeriesAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.WrapLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.GradientTabbedPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.CustomizerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.CustomizeFilteredTableView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.FilterTableView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.SystemExceptionTableView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions.DummyAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions.HeirFilterViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions.HeirTableViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleActions.HeirTreeViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTableToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.HierarchyTreeToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.toggleviews.SystemExceptionToogleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ModelSelectionListAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.notes.NotesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastResultsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastingView;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.ScenarioAnalyzerComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.actions.ScenarioAnalyzerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties.SeriesPropertiesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * View that combines the hierarchy views on the left with the result views on the right.
 */
class MainApplicationView extends AbstractView implements PreferenceListener
{
   /**
    * Toggle actions behind the right-hand result tabs. emptyViewAction is not added to
    * toggleViewGroup; only its view component is used, as the placeholder for an empty result
    * filter.
    */
   private ToggleViewAction modelSelectionListAction; 
   private ToggleViewAction seriesAnalyzerViewAction;
   private ToggleViewAction forecastResultsAction;
   private ToggleViewAction scenarioAnalyzerViewAction;
   private ToggleViewAction emptyViewAction;
   
   /**
    * One listener instance shared by every view in toggleViewGroup, so that a selection in any
    * result view is handled the same way.
    */
   private ToggleListener _toggleGroupListener; 
   
   /**
    * Actions for the optional series-properties and notes panels at the bottom of the left side,
    * outside both toggle groups.
    */
   private ToggleViewAction seriesPropertiesAction;
   private ToggleViewAction notesAction;
   
   /**
    * Stored so the same instances can be registered once in the constructor and found again later.
    */
   private ToggleListener _seriesPropToggleListener;
   private ToggleListener _notesToggleListener;
   
   /**
    * Last component that was placed into a tab or revalidated by the listeners below, kept only as
    * a working reference.
    */
   private Component component;
   
   /**
    * splitPane holds the left side and the result tabs; leftSidePane stacks the hierarchy tabs
    * over leftSideBottomPane, which stacks series properties (top) over notes (bottom). All three
    * are recreated on each getViewComponent call.
    */
   private JSplitPane splitPane;
   private JSplitPane leftSidePane;
   private JSplitPane leftSideBottomPane;
   private JSplitPane bottomSplitPane;
   
   /**
    * Combo box for the result views; the hierarchy side has its own combo with an explicit model
    * so its entries can be cleared and rebuilt.
    */
   private JComboBox toggleCombo;
   private ToggleViewGroup toggleViewGroup;  
   
   private ToggleViewAction _heirTreeViewAction;
   private ToggleViewAction _heirSystemExcepViewAction;
   private ToggleViewAction _heirFilterViewAction;
   /**
    * Its items are removed in updateHierarchyToggleViewCombo, and getHeirToggLeItemListener is
    * detached there first.
    */
   private JComboBox heirToggleCombo;
   private DefaultComboBoxModel heirToggleComboModel;
   private ToggleViewGroup _heirToggleViewGroup;
   private ToggleListener _heirarchyViewToggleListener;
   private HeirTabbedPaneChangeListener heirTabbedPaneChangeListener;
   private TabbedPaneChangeListener tabbedPaneChangeListener;
   private Component heirComponent;   
   /**
    * Set from the project's data specification in CustomizerAction.processEvent; decides whether
    * the tree view is inserted as the first hierarchy tab.
    */
   private boolean isHierarchicalProject;
   private JPanel heirPanel;
   
   JPanel rightsidePanel;
   
   GradientTabbedPane tabbedPane;
   GradientTabbedPane hierarchicalTabbedPane;
   /**
    * Class of the hierarchy view selected just before the hierarchy tabs are rebuilt;
    * setPreferredView compares it with the preferred class.
    */
   private Class currentSelectedHierView;
   // to display the series info in the right top
   private JScrollPane seriesInfoScrollpane;

   // to display the series info in the right pane it is associated with fields and components on the left pane 
   // for views
   private Hashtable seriesInfoPaneForView;
   
    /**
     * Each createSeriesInfoScrollPane call replaces this with a new WrapLayout, so
     * refreshSeriesInfoPanel sizes every series-info pane with the most recently created instance.
     */
    private WrapLayout wpLayout;
    
    private ItemListener heirToggleComboItemListener;
    /**
     * Stays null until a session event has supplied a session holder and a project event has then
     * read its preferences; while null, the hierarchy view choice is neither saved nor read.
     */
    private PreferencesHolder _preferencesHolder = null;
    
    /**
     * Track whether the series-properties and notes panels are shown; the divider arithmetic in
     * both panel listeners reads the other panel's flag.
     */
    private boolean isSeriesPropViewSelected;
    private boolean isNotesViewSelected;

    //The empty panel flag is set to <code>true</code> if the user creates an empty result filter and <code>false</code> 
    //otherwise		
	public boolean isEmptyFilter = false;
	/**
	 * Set when the system-exception table's filter is empty; cleared when that filter becomes
	 * non-empty again.
	 */
	public boolean isEmptySystemFilter = false;
	/**
	 * True while the selected result tab shows the empty placeholder instead of its own view; a
	 * tab switch re-applies whichever of the two states is current.
	 */
	public boolean isEmptyViewVisible = false;
	
	/**
	 * Codes saved under DEFAULT_SELECTED_VIEW, not tab positions. For example, in a project
	 * without a hierarchy the filter view sits at tab 0 but is saved as TABLEVIEW_INDEX (1).
	 */
	private static final int TREEVIEW_INDEX = 0;
	private static final int TABLEVIEW_INDEX = 1;
	private static final int SYSEXCEPTIONVIEW_INDEX = 2;
	
	/**
	 * Preference key under which the chosen hierarchy view code is stored through
	 * _preferencesHolder.
	 */
	private static final String DEFAULT_SELECTED_VIEW = "Selected.HeirarchyView";
	
	/**
	 * Hashtable read from PreferenceManager for the "MAIN_VIEW" entry; it holds the strings
	 * written by savePreferences.
	 */
	Hashtable m_preferences = null;
	   
    /**
     * Loaded when the class initialises; a missing bundle makes class initialisation fail with
     * MissingResourceException.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources"); 
	
   /**
    * Constructor.
    */
    public MainApplicationView()
    {
        // Scroll layout keeps the tabs on a single row and adds scroll arrows, rather than
        // wrapping onto extra rows.
        tabbedPane = new GradientTabbedPane();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        
        hierarchicalTabbedPane = new GradientTabbedPane();
        hierarchicalTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
         
        // to display the series info in the right top we need it to associate
        // with fields and components on the left pane 
        // for views
        seriesInfoPaneForView = new Hashtable();
        
        // Both toggle groups and all toggle listeners must exist before getViewComponent runs,
        // because it reads the selected hierarchy view and refreshSeriesInfoPanel reads
        // toggleViewGroup.
        createToggledViews();
        createHeirarchyToggleView();
        createNotesView();
        createSeriesPropertiesView();
        createEmptyPanel();
    }
    
    public JComboBox getToggleCombo()
    {
        return toggleCombo;
    }

    public JComboBox getHeirToggleCombo()
    {
        return heirToggleCombo;
    }

    JPanel emptyPanel=null;
    /** 
     * Create an empty panel 
     * */
    private void createEmptyPanel(){
        // A bordered blank panel returned in place of the split layout while no project is open.
        emptyPanel = new JPanel();
        emptyPanel.setBorder(BorderFactory.createLineBorder( SystemColor.activeCaptionBorder));
        
    }

    
    private void createSeriesPropertiesView() {
    	// The getter is called for its side effect: it fills _seriesPropToggleListener, which the
    	// next line reads directly and would otherwise find null.
    	getSeriesPropetiesToggleListener();
    	getSeriesPropertiesAction().getToggleView().addToggleListener(_seriesPropToggleListener);
    }  
   
    private void createNotesView() {
    	getNotesToggleListener();
    	getNotesAction().getToggleView().addToggleListener(_notesToggleListener);
    }
    
    private void createToggledViews()
    {
        // The renderer pads items with a three-pixel left border; the name lets other code locate
        // this combo through FSUIKeys.
        toggleCombo = new CustomComboBox();        
        toggleCombo.setRenderer(new ComboBoxRenderer());
        toggleCombo.setToolTipText(rb.getString("FilterTableView.viewDropDown.tooltip.txt"));
        toggleCombo.setName(FSUIKeys.VIEW_SELECTOR_COMBO);
        
        modelSelectionListAction = getModelSelectionListAction();
        
        // Holds only if getModelSelectionListAction returns a ModelSelectionListAction, which it
        // does when the field was still null.
        modelAnanlyzerFullScreenComp = ((ModelSelectionListAction)modelSelectionListAction).getModelAnalyzerFullScreenViewComponent();
        
        seriesAnalyzerViewAction = getSeriesAnalyzerAction();
        forecastResultsAction = getForecastResultsAction();
        scenarioAnalyzerViewAction = getScenarioAnalyzerAction();
        emptyViewAction = getEmptyResultAction();
        
        getToggleGroupListener();
        
        // The group is built around forecastResultsAction, so the forecast results view comes
        // before the views added below in getToggleViews.
        toggleViewGroup = new ToggleViewGroup(forecastResultsAction); 
        forecastResultsAction.getToggleView().addToggleListener(_toggleGroupListener);   
        
        toggleViewGroup.add(modelSelectionListAction); 
        modelSelectionListAction.getToggleView().addToggleListener(_toggleGroupListener);
        
        toggleViewGroup.add(seriesAnalyzerViewAction); 
        seriesAnalyzerViewAction.getToggleView().addToggleListener(_toggleGroupListener);   
        
        // The scenario analyzer is added only when configuration enables it, so the tab count is
        // three or four depending on that setting.
        if(ApplicationConfigurationHelper.showScenarioAnalysisView())
        {
        	toggleViewGroup.add(scenarioAnalyzerViewAction); 
            scenarioAnalyzerViewAction.getToggleView().addToggleListener(_toggleGroupListener);
        }
        
        ComboToggleListener comboLis = new ComboToggleListener();
        
        ToggleView toggleViews[] = toggleViewGroup.getToggleViews();
                
        // Tabs are added in group order, which keeps tab index i equal to group index i;
        // getToggleViewIndex and both tab change listeners rely on this. Each view also gets
        // comboLis so a selection made elsewhere moves the tab.
        for (int i = 0; i < toggleViews.length; i++ ) {
        	Class selectedClass = toggleViews[i].getClass();
        	// An exact class match, not instanceof: these four view classes get a
        	// series-information strip above them; any other class, including subclasses, gets a
        	// plain wrapper.
        	if (selectedClass == ModelSelectionListComponent.class || selectedClass == SeriesAnalyzerViewComponent.class || selectedClass == ForecastingView.class || selectedClass == ScenarioAnalyzerComponent.class)
    	        tabbedPane.add(createLeftTabPaneWithSeriesInfoPane(toggleViews[i]));
        	else
        		tabbedPane.add(createLeftTabPane(toggleViews[i]));
            tabbedPane.setTitleAt(i, toggleViews[i].toString());
            toggleViews[i].addToggleListener(comboLis);
        }
        // Registered only after all tabs exist, so the selection change that occurs when the first
        // tab is inserted does not reach the listener.
        tabbedPane.addChangeListener(getTabChangeListener());

    }
    
    private FullScreenView modelAnanlyzerFullScreenComp;
    
    public FullScreenView getModelAnanlyzerFullScreenView(){
    	return modelAnanlyzerFullScreenComp;    	
    }
    /**
     * Values are stored as strings and parsed back by setMainView and getViewComponent. splitPane
     * must already exist, so getViewComponent has to run before this is called.
     */
    public Hashtable savePreferences(){
    	
    	Hashtable table = new Hashtable();
    	table.put("RIGHTSIDEVIEW", new Integer(tabbedPane.getSelectedIndex()).toString());
    	table.put("LEFTPANELOCATION", new Integer(splitPane.getDividerLocation()).toString());
    	table.put("NOTESVIEW", new Boolean(isNotesViewSelected).toString());
    	table.put("PROPERTYVIEW", new Boolean(isSeriesPropViewSelected).toString());
    	return table;
    }
    
    /**
     * Decides whether getViewComponent and getCurrentComponent return the split layout or the
     * empty panel.
     */
    boolean isProjectOpened=false;

	public void setIsAnyProjectOpened(boolean isOpened) {
		isProjectOpened = isOpened;
		
	}
	public boolean isAnyProjectOpened() {
		return isProjectOpened;		
	}
    
    /**
     * Builds the initial hierarchy tabs with only the filter and system-exception views; the tree
     * view is inserted later by updateHierarchyToggleViewCombo once a hierarchical project is
     * known.
     */
    private void createHeirarchyToggleView() {
    	heirToggleCombo = new CustomComboBox();        
    	heirToggleCombo.setRenderer(new ComboBoxRenderer());
    	heirToggleComboModel = new DefaultComboBoxModel();
    	heirToggleCombo.setModel(heirToggleComboModel);
        heirToggleCombo.setName(FSUIKeys.SERIES_SELECTOR_COMBO);
        
        _heirFilterViewAction = getHeirFilterViewAction();
        _heirTreeViewAction = getHeirTreeViewAction();
        // The system-exception slot is filled from getHeirTableViewAction, which returns a
        // HeirTableViewAction; setPreferredView treats this action as the
        // SystemExceptionToogleView one.
        _heirSystemExcepViewAction = getHeirTableViewAction();
        
        // The tree view's component is built up front, although the tree action is not yet part of
        // the group.
        _heirTreeViewAction.getView().getViewComponent();
        
        getHeirarchyViewToggleListener();
                
        // A DummyAction seeds the group instead of a real hierarchy view, so no real view starts
        // out tied to the group's constructor.
        _heirToggleViewGroup = new ToggleViewGroup(new DummyAction());
        
        _heirToggleViewGroup.add(_heirFilterViewAction);
        _heirFilterViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);
                
        _heirToggleViewGroup.add(_heirSystemExcepViewAction);
    	_heirSystemExcepViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);
    	
    	heirComboLis = new HeirarchyComboToggleListener();
        
        ToggleView heirTtoggleViews[] = _heirToggleViewGroup.getToggleViews();        
        
        // Tab i matches group view i here as well, which HeirTabbedPaneChangeListener and
        // getHierarchyToggleViewIndex rely on.
        for (int i = 0; i < heirTtoggleViews.length; i++)
        {
            hierarchicalTabbedPane.add(createRightTabPane(heirTtoggleViews[i]));
            hierarchicalTabbedPane.setTitleAt(i, heirTtoggleViews[i].toString());
            heirTtoggleViews[i].addToggleListener(heirComboLis); 
        }
        
        // Added after the tabs for the same reason as the result-side tab listener.
        hierarchicalTabbedPane.addChangeListener(getHierarchyTabChangeListener());   
     }
    
    private HeirarchyComboToggleListener heirComboLis;
    
    /**
     * Lazily creates one listener so that removeItemListener in updateHierarchyToggleViewCombo
     * receives the same instance that would have been added.
     */
    private ItemListener getHeirToggLeItemListener()
    {
    	if (heirToggleComboItemListener == null)
    		heirToggleComboItemListener = new HeirToggleComboItemListener();
    	return heirToggleComboItemListener;
    }
    
    private class HeirToggleComboItemListener implements ItemListener{
    	/**
    	 * Selects in the hierarchy group whatever view the combo now holds; the window ancestor
    	 * lookup is not used for the result.
    	 */
    	public void itemStateChanged(ItemEvent e) {
    		Component comp = (Component) e.getSource();
    		SwingUtil.getWindowAncestor(comp);
    		ToggleView heirToggleView = (ToggleView) heirToggleCombo.getSelectedItem();
    		_heirToggleViewGroup.setSelected(heirToggleView);
    	}
    }
    private class HeirTabbedPaneChangeListener 
    implements ChangeListener
{
	/**
	 * Copies the selected hierarchy tab into the group using the shared index order, and shows a
	 * busy cursor while the view switches.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		BusyStateIndicator.setCursorBusy(true);	
		int sel = hierarchicalTabbedPane.getSelectedIndex();
        
        ToggleView toggleViews[] = _heirToggleViewGroup.getToggleViews();  
        

        // With no tab selected the index is -1 and this array access throws, so the tabbed pane
        // must have at least one tab selected when this runs.
        _heirToggleViewGroup.setSelected(toggleViews[sel]);
        
		BusyStateIndicator.setCursorBusy(false);	
	}
}

private class TabbedPaneChangeListener implements ChangeListener{
	/**
	 * isCalledFromTabs tells ToggleGroupToggleListener that the change began at the tabs, so it
	 * rebuilds the tab content instead of moving the tab again.
	 */
	public void stateChanged(ChangeEvent evt){
		isCalledFromTabs = true;
		BusyStateIndicator.setCursorBusy(true);	
		int sel = tabbedPane.getSelectedIndex();
        
        ToggleView toggleViews[] = toggleViewGroup.getToggleViews();  
        // If the view at this tab is already selected, it is toggled off first so that setSelected
        // produces a fresh selection, and the group listener runs even when the tab is clicked
        // back onto its current view.
        if (toggleViews[sel].isSelected()) toggleViews[sel].toggle();
        toggleViewGroup.setSelected(toggleViews[sel]);
        BusyStateIndicator.setCursorBusy(false);	
        // Also cleared by ToggleGroupToggleListener when it handles the call; clearing it here
        // covers the case where no selection event arrived.
        isCalledFromTabs = false;
	}
}

private HeirTabbedPaneChangeListener getHierarchyTabChangeListener()
{
	if (heirTabbedPaneChangeListener == null)
		heirTabbedPaneChangeListener =  new HeirTabbedPaneChangeListener();
	return heirTabbedPaneChangeListener;
}

private TabbedPaneChangeListener getTabChangeListener()
{
	if (tabbedPaneChangeListener == null)
		tabbedPaneChangeListener =  new TabbedPaneChangeListener();
	return tabbedPaneChangeListener;
}
    
    /**
     * Rebuilds the hierarchy tabs for the current project: every listener is detached, the views
     * are removed, the list is refilled (tree first if hierarchical), listeners are reattached,
     * and the preferred view is selected.
     */
    private void updateHierarchyToggleViewCombo()
    {
    	// Captured before the views are removed, because setPreferredView needs the previous
    	// selection to decide whether to force a re-notification.
    	currentSelectedHierView = _heirToggleViewGroup.getSelectedView().getClass();
    	
    	// Listeners come off before the model is emptied and the views are removed, so the
    	// clearing steps do not fire selection handlers against a half-built group.
    	heirToggleCombo.removeItemListener(getHeirToggLeItemListener());
    	heirToggleComboModel.removeAllElements();
    	ToggleView heirTtoggleViews[] = _heirToggleViewGroup.getToggleViews();
    	for(int i=0;i<heirTtoggleViews.length;i++){
    		heirTtoggleViews[i].removeToggleListener(heirComboLis);
    	}
    	
    	_heirTreeViewAction.getToggleView().removeToggleListener(_heirarchyViewToggleListener);
    	
        _heirFilterViewAction.getToggleView().removeToggleListener(_heirarchyViewToggleListener);
        _heirSystemExcepViewAction.getToggleView().removeToggleListener(_heirarchyViewToggleListener);
        // Removes every current view, including a DummyAction that an earlier project event may
        // have added.
        _heirToggleViewGroup.remove(heirTtoggleViews);
        
    	hierarchicalTabbedPane.removeChangeListener(getHierarchyTabChangeListener());
    	// The change listener is already detached, so removing all tabs does not drive the group
    	// with stale indices.
    	hierarchicalTabbedPane.removeAll();
        
        // Inserting the tree first shifts the other tabs: a hierarchical project has tree 0,
        // filter 1, system exception 2; a flat project has filter 0, system exception 1.
        if (isHierarchicalProject)
        {  
        	_heirToggleViewGroup.add(_heirTreeViewAction);
        	_heirTreeViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);        	
        }
       
        _heirToggleViewGroup.add(_heirFilterViewAction);
        _heirFilterViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);
        _heirToggleViewGroup.add(_heirSystemExcepViewAction);
        _heirSystemExcepViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);
        heirTtoggleViews = _heirToggleViewGroup.getToggleViews();
        
        for (int i = 0; i < heirTtoggleViews.length; i++)
        {
            hierarchicalTabbedPane.add(createRightTabPane(heirTtoggleViews[i]));
            hierarchicalTabbedPane.setTitleAt(i, heirTtoggleViews[i].toString());
            heirTtoggleViews[i].addToggleListener(heirComboLis); 
        }
        
        // Reattached only after the new tabs exist, as in the constructor path.
        hierarchicalTabbedPane.addChangeListener(getHierarchyTabChangeListener());
       
        // Runs last, because it selects views by identity in the newly filled group.
        setPreferredView();
    }
    
	/**
	 * Picks the hierarchy view to show from the saved code, or from the project type when no
	 * preferences holder exists, and selects it in the group.
	 */
	private void setPreferredView() {
		int defaultIndex = -1;
		
		// Without a holder the default is the tree for a hierarchical project, else the table;
		// with a holder those same defaults apply when nothing is saved.
		if (_preferencesHolder == null)
			defaultIndex = isHierarchicalProject ? TREEVIEW_INDEX : TABLEVIEW_INDEX;
		else if (isHierarchicalProject)
			defaultIndex = _preferencesHolder.getPreferences(DEFAULT_SELECTED_VIEW, TREEVIEW_INDEX);
		else
			defaultIndex = _preferencesHolder.getPreferences(DEFAULT_SELECTED_VIEW, TABLEVIEW_INDEX);
		
		Class viewToSelect = null;
		// Maps the saved code to a view class. TREEVIEW_INDEX falls back to the table view in a
		// flat project, since no tree tab exists there; an unknown code, such as 7, also maps to
		// the table view.
		switch (defaultIndex){
		case TREEVIEW_INDEX:
			viewToSelect = isHierarchicalProject ? HierarchyTreeToggleView.class : HierarchyTableToggleView.class;
			break;
		case TABLEVIEW_INDEX:
			viewToSelect = HierarchyTableToggleView.class;
			break;
		case SYSEXCEPTIONVIEW_INDEX :
			viewToSelect = SystemExceptionToogleView.class;           
			break;
		default: viewToSelect = HierarchyTableToggleView.class;
		}
		
		// The preferred view is the one already selected before the rebuild, so setSelected alone
		// may not signal a change.
		if (currentSelectedHierView == viewToSelect)
		{
			if (viewToSelect == HierarchyTreeToggleView.class) 
				_heirToggleViewGroup.setSelected(_heirTreeViewAction);
			else if (viewToSelect == SystemExceptionToogleView.class) 
				_heirToggleViewGroup.setSelected(_heirSystemExcepViewAction);
			else if (viewToSelect == HierarchyTableToggleView.class)
				_heirToggleViewGroup.setSelected(_heirFilterViewAction);
			
			// Flipping the selected view twice leaves it where it started but drives its toggle
			// listeners again, so preferences are stored and empty-view events are re-fired for
			// the rebuilt tabs.
			_heirToggleViewGroup.getSelectedView().toggle();
			_heirToggleViewGroup.getSelectedView().toggle();
			
		}
		else
		{
			// A different view is preferred, so selecting it changes the selection and fires the
			// listeners by itself.
			if (viewToSelect == HierarchyTreeToggleView.class) 
				_heirToggleViewGroup.setSelected(_heirTreeViewAction);
			else if (viewToSelect == SystemExceptionToogleView.class) 
				_heirToggleViewGroup.setSelected(_heirSystemExcepViewAction);
			else if (viewToSelect == HierarchyTableToggleView.class) 
				_heirToggleViewGroup.setSelected(_heirFilterViewAction);
		}
	}
	
	/**
	 * Restores the right-hand tab and the notes and series-properties flags from the saved
	 * "MAIN_VIEW" preferences; nothing is restored for a new client instance or when no
	 * preferences were saved.
	 */
	private void setMainView() {
		
		int defaultIndex = -1;
		
		
		m_preferences = PreferenceManager.getInstance().getPreferences(this,
				"MAIN_VIEW");
		if (m_preferences == null
				|| PreferenceManager.getInstance().isNewClientInstance())
			return;
		
		if (m_preferences.containsKey("RIGHTSIDEVIEW")) {
			// For example, a stored "2" with three tabs selects the third tab; "5" with three tabs
			// is ignored because it is out of range.
			defaultIndex = new Integer((String) m_preferences.get("RIGHTSIDEVIEW")).intValue();
			if (defaultIndex != -1 && defaultIndex < tabbedPane.getTabCount())
					tabbedPane.setSelectedIndex(defaultIndex);
		}	
		
		boolean isViewSelected = false;
		// One token supplies the broker for both preference events below.
		final SubscriptionToken token = SubscriptionTokenFactory.createToken();
		if(m_preferences.containsKey("NOTESVIEW")){
			isViewSelected =  new Boolean((String) m_preferences.get("NOTESVIEW")).booleanValue();
			// Only a change from the current flag matters. A stored "true" over a false flag sets
			// it and fires event 0 (notes); a stored "false" over a true flag only clears the flag
			// and fires nothing.
			if(isNotesViewSelected!= isViewSelected){
				isNotesViewSelected = isViewSelected;
				if(isNotesViewSelected) {
					// The integer argument tells the receivers which panel the preference
					// concerns: 0 here for notes, 1 below for series properties.
					PreferenceChangeEvent event = new PreferenceChangeEvent(token.getBroker(),0);
					event.fire();
				}
			}
				
		}
		if(m_preferences.containsKey("PROPERTYVIEW")){
			isViewSelected =  new Boolean((String) m_preferences.get("PROPERTYVIEW")).booleanValue();
			if(isSeriesPropViewSelected!= isViewSelected) { 
				isSeriesPropViewSelected = isViewSelected;
				if(isSeriesPropViewSelected) {
					PreferenceChangeEvent event = new PreferenceChangeEvent(token.getBroker(),1);
					event.fire();
				}
			}
		}
	}
	
	/**
	 * Sets the flag first, so that a later tab switch also shows the placeholder for the newly
	 * selected tab.
	 */
	private void toggleToEmptyView() {
    	isEmptyViewVisible = true;
    	updateRightSideviewForNoSeries();
    }
    
    /**
     * Puts the selected result tab's own view back, rebuilding the wrapper with its
     * series-information strip when that view has one registered.
     */
    private void toggleToOriginalView() {
    	isEmptyViewVisible = false;
    	ToggleView views[] = getToggleViewGroup().getToggleViews();
        int sel = tabbedPane.getSelectedIndex();
    	
        // The map holds only the views wrapped by createLeftTabPaneWithSeriesInfoPane, so its keys
        // tell which tabs need the strip above the view.
        if(seriesInfoPaneForView.containsKey(views[sel])) {
    	    			
    		JPanel mainPanel = new JPanel(new BorderLayout(0,6));
    		
    		Component comp = (Component) seriesInfoPaneForView.get(views[sel]);
    		mainPanel.add(comp,BorderLayout.NORTH);
    		mainPanel.add(views[sel].getViewComponent(),BorderLayout.CENTER);
    		
    		tabbedPane.setComponentAt(sel,mainPanel);
    				       
	    } else {
	    	// The view component is requested twice; the second result is the one placed in the
	    	// tab.
	    	views[sel].getViewComponent();
	        tabbedPane.setComponentAt(sel,views[sel].getViewComponent());
	    }
        // Resizes the series-information strip for the restored tab and nudges the divider so the
        // new content gets laid out.
        refreshSeriesInfoPanel();
        tabbedPane.revalidate();
        tabbedPane.repaint();
    }
    
    class ComboToggleListener implements ToggleListener 
    {
        /**
         * Moves the result tab to a view that was selected elsewhere, for example from the combo.
         */
        public  void viewToggled(ToggleView view) 
        {
            if (view.isSelected())
            {       
                int newindex = getToggleViewIndex(view);
                
                // The equality check stops a loop: setting the index fires
                // TabbedPaneChangeListener, which selects the view again.
                if (tabbedPane.getSelectedIndex() != newindex)
                {   
                    tabbedPane.setSelectedIndex(newindex);
                }
            }
        }  
    }
        class HeirarchyComboToggleListener implements ToggleListener
        {
        	public void viewToggled(ToggleView view)
        	{
        		// The hierarchy-side counterpart of ComboToggleListener, with the same equality
        		// guard against a loop with HeirTabbedPaneChangeListener.
        		if (view.isSelected())
            	{       
                	int newindex = getHierarchyToggleViewIndex(view);

                	if (hierarchicalTabbedPane.getSelectedIndex() != newindex)
                	{
                	    hierarchicalTabbedPane.setSelectedIndex(newindex);
                	}
                	
            	}
        	}
        }
    
    
    /**
     * Linear search by identity in the current group order. A view not in the group yields 0,
     * which moves the tab to the first result view rather than failing.
     */
    private int getToggleViewIndex(ToggleView view)
    {
        //get the updated view array
        ToggleView views[] = toggleViewGroup.getToggleViews();
        // the first index is zero
        for (int i = 0; i < views.length; i++)
        {
            if (views[i] == view)
                return i;
        }
        return 0; 
    }
    
    /**
     * Same search over the hierarchy group; for a view not found it returns 0, which is the tree
     * in a hierarchical project or the filter view otherwise.
     */
    private int getHierarchyToggleViewIndex(ToggleView view)
    {
        //get the updated view array
        ToggleView views[] = _heirToggleViewGroup.getToggleViews();
        // the first index is zero
        for (int i = 0; i < views.length; i++)
        {
            if (views[i] == view)
                return i;
        }
        return 0; 
    }        

    
    
   /**
   * This method overrides the superclasses implementation; implementation should establish enterable and editable properties for this view.
   */   
    protected void doCustomSetEditable()
    {
        //implementation should establish enterable and editable properties for this view
        // show nothing for now
    }//end----doCustomSetEditable()----

	 //Returns swing component that looks like the look and feel
    public Component getViewComponent()
    {
        // All split panes are created anew on each call and replace the fields, so the listeners
        // and refreshSeriesInfoPanel always work on the latest layout.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        
        leftSidePane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        leftSideBottomPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A zero-size divider hides the boundary between the series-properties and notes panels
        // until both are shown.
        leftSideBottomPane.setDividerSize(0);
        bottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        
        heirPanel = new JPanel(new BorderLayout());
        
         // Forces the selected hierarchy view to build its component before the panes are
         // assembled.
         heirComponent = _heirToggleViewGroup.getSelectedView().getViewComponent();
        
        leftSidePane.setTopComponent(hierarchicalTabbedPane);
        leftSidePane.setBottomComponent(leftSideBottomPane);
        leftSidePane.setBackground(SystemColor.inactiveCaptionText);
        // On resize, the bottom panels stay collapsed while neither is shown, by moving the
        // divider to the full window height.
        leftSidePane.addComponentListener(new ComponentAdapter() { 
        	public void componentResized(ComponentEvent e) {
        		System.out.println(".componentResized()");
        		if (splitPane != null){
	        		int screenHeight = splitPane.getHeight();
	        		if (!isNotesViewSelected && !isSeriesPropViewSelected)
	        			leftSidePane.setDividerLocation(screenHeight*1);
        		}      			
        	}
        	});
        // The initial divider sits at the screen height, which lies at or below the bottom of the
        // pane, so the properties and notes area starts collapsed.
        Toolkit toolkit = Toolkit.getDefaultToolkit(); 
        Dimension dimen = toolkit.getScreenSize();
        int screenHeight = dimen.height;
        leftSidePane.setDividerLocation(screenHeight*1);
  	    // A one-pixel divider separates the hierarchy tabs from the bottom panels.
  	    leftSidePane.setDividerSize(1);
  	  
        splitPane.setLeftComponent(leftSidePane);
        
		m_preferences = PreferenceManager.getInstance().getPreferences(this,
			"MAIN_VIEW");
		
			// The saved left-panel width is used only for an existing client with stored
			// preferences; otherwise the left side starts 300 pixels wide.
			if (m_preferences!=null && !PreferenceManager.getInstance().isNewClientInstance()){
				int i=new Integer((String)m_preferences.get("LEFTPANELOCATION")).intValue();
				splitPane.setDividerLocation(i);
			}
			else
				splitPane.setDividerLocation(300);
		
        splitPane.setRightComponent(tabbedPane); 
        splitPane.setBackground(SystemColor.inactiveCaptionText);
        // Replaces emptyPanel with a fresh bordered panel on every call.
        createEmptyPanel();
        //add an empty panel 
        
         refreshSeriesInfoPanel();
         // The split layout is built even when no project is open, so getCurrentComponent can
         // return it as soon as the flag is set.
         if(isAnyProjectOpened()){ 
    	    return splitPane;
         }
         else
        	 return emptyPanel;
    }
    
    /**
     * Returns the same choice as getViewComponent but without rebuilding anything;
     * getViewComponent must have run first or splitPane may be null.
     */
    public Component getCurrentComponent(){
    	 if(isAnyProjectOpened()){ 
     	    return splitPane;
         }
         else
        	 return emptyPanel;
    }
    
    /**
     * Wraps a view so that each tab holds a panel; toggleToOriginalView and
     * updateRightSideviewForNoSeries later replace that panel.
     */
    JPanel createLeftTabPane(ToggleView view) {
    	JPanel mainPanel = new JPanel(new BorderLayout(0,0));
    	mainPanel.add(view.getViewComponent(), BorderLayout.CENTER);
        return mainPanel;
   }
    
    /**
     * Creates a series-information strip for the view and records it in seriesInfoPaneForView; the
     * six-pixel vertical gap separates the strip from the view.
     */
    JPanel createLeftTabPaneWithSeriesInfoPane(ToggleView view) 
    {
    	// for adding series panel to right top pane
        // to display the series info in the right top we need it to associate
        // with fields and components on the left pane four views        
        SeriesInformationPanel seriesInformationPanel = new SeriesInformationPanel(null,this);
        // The passed panel, not the scroll pane, is what the resize listener measures for the
        // preferred size.
        JScrollPane seriesInfo = createSeriesInfoScrollPane(seriesInformationPanel);
        seriesInfoPaneForView.put(view, seriesInfo);
    
        JPanel mainPanel = new JPanel(new BorderLayout(0,6));
        mainPanel.add( seriesInfo,BorderLayout.NORTH);
        mainPanel.add(view.getViewComponent(),BorderLayout.CENTER);

        return mainPanel;
   }

    /**
     * Same plain wrapper used for every hierarchy tab.
     */
    JPanel createRightTabPane(ToggleView view) {
    	JPanel mainPanel = new JPanel(new BorderLayout(0,0));
    	mainPanel.add(view.getViewComponent(), BorderLayout.CENTER);
        return mainPanel;
   }

    /**
     * Requires toggleViewGroup, a selected result tab and a non-null splitPane, so it can only run
     * once getViewComponent has built the layout.
     */
    public void refreshSeriesInfoPanel() {
        ToggleView views[] = toggleViewGroup.getToggleViews();
        tabbedPane.getSelectedIndex();
        // A view without a series-information strip maps to null, and the resizing below is
        // skipped.
        seriesInfoScrollpane = (JScrollPane) seriesInfoPaneForView.get(views[tabbedPane.getSelectedIndex()]);
        // if it is null then there is no series info pane
        if (seriesInfoScrollpane != null) {
            // to enable dynamic resizing of the scroll pane
    	     JViewport viewport = seriesInfoScrollpane.getViewport();
    	     // Fitting the panel to the visible width first lets the wrap layout compute how many
    	     // rows the items need at that width.
    	     Dimension d = viewport.getSize();
    	     viewport.getView().setSize(d);
        	seriesInfoScrollpane.setPreferredSize(wpLayout.preferredLayoutSize(seriesInfoScrollpane));
        	seriesInfoScrollpane.revalidate();
        	seriesInfoScrollpane.repaint();
        }
//        add hack to force the right panel to recalculate it's size since the
//        number of items in the series info panel could have changed from more than one line to
//        one line or more than one line

        int origLoc = splitPane.getDividerLocation();
        // Moving the divider one pixel and then back, revalidating each time, makes the split pane
        // lay out the right side again at its original position.
        splitPane.setDividerLocation(origLoc + 1);
        splitPane.revalidate();
        splitPane.repaint();
        splitPane.setDividerLocation(origLoc);
        splitPane.revalidate();
        splitPane.repaint();
        
    }

    private JScrollPane createSeriesInfoScrollPane(JPanel seriesInfoPanel) 
    {
        // Scrollbars are turned off; the strip instead grows in height to fit its wrapped rows.
        JScrollPane seriesInfoScrollPane = new JScrollPane(seriesInfoPanel,
        	                        ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
        	                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        
        // Leading alignment with zero gaps; the layout is used here to compute the strip's
        // preferred size.
        wpLayout = new WrapLayout(WrapLayout.LEADING);
        wpLayout.setHgap(0);
        wpLayout.setVgap(0);
        seriesInfoScrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Initial size from the scroll pane itself; the resize listener below later uses the inner
        // panel.
        seriesInfoScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(seriesInfoScrollPane));
			
        
	    // adding a component listener to allow the panel to dynamically resize itself	   
	    seriesInfoScrollPane.addComponentListener(new ComponentAdapter()
	    {    	    	
	    	// On each resize the inner panel takes the viewport's size, and the preferred height
	    	// is recalculated so a width change that moves items onto another row changes the
	    	// strip's height.
	    	public void componentResized(ComponentEvent e)
	    	{   	    		
		    	JScrollPane scrollPane = (JScrollPane)e.getComponent();
		    	JViewport viewport = scrollPane.getViewport();
		    	Dimension d = viewport.getSize();
		    	viewport.getView().setSize(d);
		    	seriesInfoScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(seriesInfoPanel));		    	
	    	}
	    }
    );
        return seriesInfoScrollPane;
    }

    
    /**
     * Wraps the customizer so that it can receive domain events through DefaultReceiverAction.
     */
    Action getViewCustomizerAction()
    {
        return new DefaultReceiverAction(new CustomizerAction());
    }
    
    /**
     * Opens the filtered-columns customizer for the current project, and reacts to session and
     * project events by rebuilding the hierarchy tabs and restoring layout preferences.
     */
    class CustomizerAction extends AbstractAction implements ReceiverAction
    {

        ForecastingSessionHolder _sessionHolder = null;
        ForecastingProjectHolder _projectHolder = null;
        
        public CustomizerAction()
        {
            //Initially disable the customizer
            setEnabled(false);
        }
        
	    public void actionPerformed(ActionEvent e)
	    {
	        // The cast assumes the window ancestor of the split pane is a Frame; the dialog is
	        // parented to it.
	        Frame parent = (Frame) SwingUtilities.getWindowAncestor(splitPane);
	        // Without a project there is nothing to customize, so the action does nothing.
	        if (_projectHolder != null)
	        {
	            // An anonymous dialog application whose only view is a CustomizeFilteredTableView
	            // built on the current project holder.
	            SwingDialogApplication swingDialogApp = new SwingDialogApplication()
		        {
		            CustomizeFilteredTableView filterPropertiesView = new CustomizeFilteredTableView(_projectHolder);

		            protected void init(){};
		            public View getView()
		            {
		                return filterPropertiesView;
		            }
		        };
		        
                swingDialogApp.setTitle(rb.getString("FilterTableView.filteredColumns.title.txt"));
                swingDialogApp.setParent(parent);
                swingDialogApp.show();
	        }
	    }
	    
	    /**
	     * Only these two event classes are delivered to processEvent.
	     */
	    public Class [] getReceivableEvents()
        {
            Class [] receivableEvents = new Class[2];
            receivableEvents[0] = ProjectEvent.class; 
            receivableEvents[1] = SessionEvent.class;
            return receivableEvents;
        }
        
        public void processEvent(DomainEvent event)
        {   
            // Session event with ID 11 and tag 0: the session holder is looked up for the later
            // preference read; on ForecastingException the earlier holder is kept.
            if (event.getID() == 11 && event.getTag() == 0)
            {
               ForecastingSession session = (ForecastingSession) event.getDomainObject();
               try
               {
                    _sessionHolder = DomainHolderMap.getSessionHolder(session);
                }
                catch (ForecastingException ex)
                {  
                }
            }
            else if (event.getID() == 0)
            {
                // A fresh handler is used for each event; the project it last handled becomes the
                // current project holder, which may be null.
                DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this); 
                handler.processEvent(event);
                _projectHolder = handler.getRecentlyHandledProject();              
                // With tag 5 or 0 and a known project, the hierarchy tabs are rebuilt for that
                // project.
                if (event.getTag() == 5 ||
                    event.getTag() == 0)
                {
                    if (_projectHolder != null)
                    {
                        try
                        {
                            // Preferences can only be read when a session event arrived first;
                            // otherwise _preferencesHolder keeps its earlier value, which may be
                            // null.
                            if (_sessionHolder != null)
                            {
                                try
                                {
                                    _preferencesHolder = _sessionHolder.getPreferencesHolder();
                                }
                                catch (ForecastingException e) 
                                {
                                    _preferencesHolder = null;
                                } 
                            }
                            // Must be set before the rebuild, which uses it to decide whether to
                            // insert the tree tab.
                            isHierarchicalProject = _projectHolder.getDataSpecificationHolder().isHierarchyPresent();
                           
                            // The hierarchy rebuild runs before setMainView, so the stored
                            // result-tab and panel settings are applied to a fully rebuilt
                            // hierarchy side.
                            updateHierarchyToggleViewCombo();
                            setMainView();
             
                        }
                        catch (DataSpecificationException e)
                        {
                            e.printStackTrace();
                        }
                        catch (ForecastingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                }
                else if (event.getTag() == 1)
                {
                    // Tag 1: a fresh DummyAction is added and selected, so no real hierarchy view
                    // stays selected, and the empty-filter flag is cleared.
                    DummyAction dummyAction = new DummyAction();
                    _heirToggleViewGroup.add(dummyAction);
                    _heirToggleViewGroup.setSelected(dummyAction);
                    _heirToggleViewGroup.getSelectedView().toggle();
                    isEmptyFilter = false;
                }
            }
        }       
    }    
    
    /**
     * Same receiver wrapper as getViewCustomizerAction, around the forecasting-view customizer.
     */
    Action getForecastingViewCustomizerAction()
    {
        return new DefaultReceiverAction(new ForecastingViewCustomizerAction());
    }
    
    /**
     * Opens a modal customizer for the forecast results view and handles empty-filter events by
     * switching the selected result tab between the placeholder and its own view.
     */
    class ForecastingViewCustomizerAction extends AbstractAction implements ReceiverAction
    {

        ForecastingSessionHolder _sessionHolder = null;
        ForecastingProjectHolder _projectHolder = null;
        
        public ForecastingViewCustomizerAction()
        {
            //Initially disable the customizer
            setEnabled(false);
        }
        
	    public void actionPerformed(ActionEvent e)
	    {
	        ModalViewAction action = null;
	        Customizable customizables[] = new Customizable[1];
	        // The cast requires that forecastResultsAction's toggle view is a ForecastingView,
	        // which must also be Customizable to fit the array.
	        customizables[0] = (ForecastingView) forecastResultsAction.getToggleView();
	        
	        CustomizerApplication app = new CustomizerApplication(customizables, _sessionHolder);
	        action = new ModalViewAction(app);
	        action.actionPerformed(e);
	        
	    }
	    
	    /**
	     * Adds EmptyFilterEvent to the events handled by CustomizerAction, which feeds the ID-12
	     * branch below.
	     */
	    public Class [] getReceivableEvents()
        {
            Class [] receivableEvents = new Class[3];
            receivableEvents[0] = ProjectEvent.class; 
            receivableEvents[1] = SessionEvent.class;
            receivableEvents[2] = EmptyFilterEvent.class;
            
            return receivableEvents;
        }
        
        public void processEvent(DomainEvent event)
        {   
            // Unlike CustomizerAction, any session event with ID 11 updates the holder, whatever
            // its tag.
            if (event.getID() == 11)
            {
               ForecastingSession session = (ForecastingSession) event.getDomainObject();
               try
               {
                    _sessionHolder = DomainHolderMap.getSessionHolder(session);
                }
                catch (ForecastingException ex)
                {  
                }
            }
            else if (event.getID() == 0)
            {
                DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this); 
                handler.processEvent(event);
                _projectHolder = handler.getRecentlyHandledProject();
                                
            }
            else if(event.getID() == 12)
            {        
            	// Tag 1 only rebuilds the tab when the scenario analyzer is selected; the steps
            	// match toggleToOriginalView except that isEmptyViewVisible is left unchanged.
            	if(event.getTag()==1)
            	{
            		ToggleView views[] = getToggleViewGroup().getToggleViews();
        	        int sel = tabbedPane.getSelectedIndex();
        	        if(getToggleViewGroup().getSelectedView() instanceof ScenarioAnalyzerComponent) {
        	    		if(seriesInfoPaneForView.containsKey(views[sel])) {
        	    			
        	    			JPanel mainPanel = new JPanel(new BorderLayout(0,6));
        	    			
        	    			Component comp = (Component) seriesInfoPaneForView.get(views[sel]);
        	    			mainPanel.add(comp,BorderLayout.NORTH);
        	    			mainPanel.add(views[sel].getViewComponent(),BorderLayout.CENTER);
        	    			
        	    			tabbedPane.setComponentAt(sel,mainPanel);
        	    					       
        		    	} else {
        		    		views[sel].getViewComponent();
        		        	tabbedPane.setComponentAt(sel,views[sel].getViewComponent());
        		    	}
        		        refreshSeriesInfoPanel();
        		        tabbedPane.revalidate();
        		        tabbedPane.repaint();
        	    	}
            	} else if(event.getTag() == 0) {
	               	// Tag 0 clears the empty flag that belongs to the source table type and
	               	// restores the tab's own content, even when the source matches neither type.
	               	if(event.getDomainObject() instanceof SystemExceptionTableView)
	                	isEmptySystemFilter = false;
	                else if(event.getDomainObject() instanceof FilterTableView)
	                	isEmptyFilter = false;
	               	toggleToOriginalView();
            	}		                   	            		            	            	
            	else  
            	{   
            		// Any other tag marks the source table's filter as empty and shows the
            		// placeholder.
            		if(event.getDomainObject() instanceof SystemExceptionTableView)
	                	isEmptySystemFilter = true;
	                else if(event.getDomainObject() instanceof FilterTableView)
	                	isEmptyFilter = true;
            		toggleToEmptyView();        	           		
            	}
            }
        }       
    }
    
	 /**
	  * Lazily creates the shared listener; createToggledViews calls it before adding the listener
	  * to the views.
	  */
	 ToggleListener getToggleGroupListener()
	 {
		    if (_toggleGroupListener == null)
		    	_toggleGroupListener = new ToggleGroupToggleListener();
	        return _toggleGroupListener;
	 }

    class ToggleGroupToggleListener implements ToggleListener
    {
        /**
         * Handles a result view becoming selected. If the change came from a tab click, the tab
         * content is rebuilt; otherwise the tab is moved to that view.
         */
        public  void viewToggled(ToggleView view)
        {	        
            if (view.isSelected())
            {   
            	// After a tab click, the content follows the current empty state: the placeholder
            	// while isEmptyViewVisible is true, otherwise the view with its information strip.
            	if(isCalledFromTabs){
            		if(isEmptyViewVisible)
            			toggleToEmptyView();
            		else
                		toggleToOriginalView();
            		// Cleared here so that a later selection not started by a tab goes down the
            		// other branch.
            		isCalledFromTabs = false;
            	}
            	else
            	{
	                // The equality check avoids starting TabbedPaneChangeListener again when the
	                // tab is already correct.
	                int newindex = getToggleViewIndex(view);
	                if (tabbedPane.getSelectedIndex() != newindex)
	                {  
	                    tabbedPane.setSelectedIndex(newindex);
	                	
	                }
            	}
            }
        }  
        
    }
    /**
     * Set only for the duration of TabbedPaneChangeListener.stateChanged.
     */
    boolean isCalledFromTabs = false;
    
	 ToggleListener getNotesToggleListener()
	 {
		    if (_notesToggleListener == null)
		    	_notesToggleListener = new NotesToggleListener();
	        return _notesToggleListener;
	 }

    /**
     * Shows or hides the notes panel at the bottom of leftSideBottomPane and moves the dividers
     * according to whether series properties are also shown.
     */
    class NotesToggleListener implements ToggleListener
    {
        public  void viewToggled(ToggleView view)
        {
        	// 850 is the fallback height used before getViewComponent has built splitPane.
        	int screenHeight = 850;
	        if (splitPane != null)
        		screenHeight = splitPane.getHeight();
	        
            // Hiding notes: with properties still shown, the left divider goes to ten twelfths of
            // the height (750 of 900); otherwise to the full height, which collapses the bottom
            // area.
            if (!view.isSelected()){
            	isNotesViewSelected = false;
            	if (isSeriesPropViewSelected)
            		leftSidePane.setDividerLocation(screenHeight*10/12);
            	else
            		leftSidePane.setDividerLocation(screenHeight*1);
            	leftSidePane.repaint();
            	
            	// Removing the component and hiding the divider returns the bottom split to the
            	// properties panel alone, or to empty.
            	leftSideBottomPane.remove(view.getViewComponent());
            	leftSideBottomPane.setDividerSize(0); 
            	leftSideBottomPane.repaint();
            	
            	// Focus goes back to the enclosing window once the notes component is gone.
            	Window parentWindow = SwingUtil.getWindowAncestor(leftSidePane);

                if (parentWindow != null)
                {
                parentWindow.requestFocus();
                }
            }
            else
            {               	
            	isNotesViewSelected = true;
            	// Notes always go in the bottom slot; series properties use the top slot of the
            	// same split.
            	leftSideBottomPane.setBottomComponent(view.getViewComponent());
            	int bottomDividerLocation = leftSideBottomPane.getDividerLocation(); 
            	
            	// With both panels shown, the hierarchy area shrinks to nine twelfths of the
            	// height (675 of 900), and the inner divider, shifted up by 30, becomes visible.
            	if(isSeriesPropViewSelected)
            	{
            		leftSidePane.setDividerLocation(screenHeight*9/12);
            		leftSideBottomPane.setDividerLocation(bottomDividerLocation -30);// to fix layout of notes view
            		leftSideBottomPane.setDividerSize(1);
            	}
            	else 
            	{
            		// Notes alone take the lower two twelfths (150 of 900), and the inner divider
            		// stays hidden.
            		leftSidePane.setDividerLocation(screenHeight*10/12);
            		leftSideBottomPane.setDividerLocation(bottomDividerLocation);
            		leftSideBottomPane.setDividerSize(0);
            	}	            	
            	
                leftSidePane.repaint();
            }
        }  
        
    }
	 ToggleListener getSeriesPropetiesToggleListener()
	 {
		    if (_seriesPropToggleListener == null)
		    	_seriesPropToggleListener = new SeriesPropertiesToggleListener();
	        return _seriesPropToggleListener;
	 }

    /**
     * Mirror of NotesToggleListener for the series-properties panel in the top slot of
     * leftSideBottomPane.
     */
    class SeriesPropertiesToggleListener implements ToggleListener
    {
        public  void viewToggled(ToggleView view)
        {
        	// Same 850 fallback as the notes listener, for use before the split pane exists.
        	int screenHeight = 850;
        	if (splitPane != null)
        		screenHeight = splitPane.getHeight(); 
            
        	// Hiding properties: with notes still shown, the divider goes to 750 of 900; otherwise
        	// to the full height, which collapses the bottom area.
        	if (!view.isSelected())
            {          	
            	isSeriesPropViewSelected = false;
            	if (isNotesViewSelected)
            		leftSidePane.setDividerLocation(screenHeight*10/12);
            	else
            		leftSidePane.setDividerLocation(screenHeight*1);
            	
            	leftSidePane.repaint();
            	
            	leftSideBottomPane.remove(view.getViewComponent());
            	leftSideBottomPane.setDividerSize(0);            	
            	leftSideBottomPane.repaint();
            	
            	Window parentWindow = SwingUtil.getWindowAncestor(leftSidePane);

                if (parentWindow != null)
                {
                parentWindow.requestFocus();
                }
            }
            else
            {              
            	isSeriesPropViewSelected = true;
            	// Reading the inner divider after inserting the component gives the base that the
            	// offsets below adjust.
            	leftSideBottomPane.setTopComponent(view.getViewComponent());
            	
            	int bottomDividerLocation = leftSideBottomPane.getDividerLocation();           
            	
            	if (isNotesViewSelected)
            	{
            		// With notes also shown, short windows get more room below: for a height of
            		// 600 the divider goes to 400 and the inner divider moves 40 down; at 900 it
            		// goes to 675 with a 110 offset.
            		if(screenHeight < 650) {
            			leftSidePane.setDividerLocation(screenHeight*8/12);
            			leftSideBottomPane.setDividerLocation(bottomDividerLocation+40);
            		} else {
            			leftSidePane.setDividerLocation(screenHeight*9/12);
            			leftSideBottomPane.setDividerLocation(bottomDividerLocation +110);// to fix layout of series property view
            		}
            			
            		
            		leftSideBottomPane.setDividerSize(1);
            	}
            	else
            	{
            		// Properties alone take the lower two twelfths, with the inner divider hidden.
            		leftSidePane.setDividerLocation(screenHeight*10/12);
            		leftSideBottomPane.setDividerLocation(bottomDividerLocation);
            		leftSideBottomPane.setDividerSize(0);
            	}	            	
            	
                leftSidePane.repaint(); 
            }
        }  
        
    }

	 
	 ToggleListener getHeirarchyViewToggleListener()
	 {
		    if (_heirarchyViewToggleListener == null)
		    	_heirarchyViewToggleListener = new HeirarchyViewToggleListener();
	        return _heirarchyViewToggleListener;
	 }
    

    /**
     * Records the chosen hierarchy view as a preference code and, when a result tab is empty,
     * fires an EmptyFilterEvent so the result side matches the filter of the newly shown table.
     */
    class HeirarchyViewToggleListener implements ToggleListener
    {
        public  void viewToggled(ToggleView view)
        {	     
        	
            if (view.isSelected())
            {
            	// With no preferences holder, neither the choice is saved nor any event fired;
            	// only the repaint below runs.
            	if(_preferencesHolder!=null){
	            	Class selectedClass = view.getClass();
	            	// The tree has no filter flag of its own, so a visible placeholder is always
	            	// cleared with the tag-0 event that processEvent treats as restore.
	            	if (selectedClass == HierarchyTreeToggleView.class) {
	            		_preferencesHolder.setPreferences(DEFAULT_SELECTED_VIEW, TREEVIEW_INDEX);
	            		if (isEmptyViewVisible) {
	            			final SubscriptionToken token = SubscriptionTokenFactory.createToken();
	            			EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),0);
	            			dummyEvent.fire();
	            		}
	            	}
	            	else if (selectedClass == HierarchyTableToggleView.class) {
	            		_preferencesHolder.setPreferences(DEFAULT_SELECTED_VIEW, TABLEVIEW_INDEX);
	            		// An empty table filter re-fires the event built with the one-argument
	            		// constructor; otherwise a visible placeholder is cleared with tag 0. The
	            		// system-exception branch below follows the same pattern with its own
	            		// flag.
	            		if (isEmptyFilter) {
		            		final SubscriptionToken token = SubscriptionTokenFactory.createToken();
		            		EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker());
		            		dummyEvent.fire();
		            	}
	            		else if (isEmptyViewVisible) {
	            			final SubscriptionToken token = SubscriptionTokenFactory.createToken();
	            			EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),0);
	            			dummyEvent.fire();
	            		}
	            	}
	            	else if (selectedClass == SystemExceptionToogleView.class) {
	            		_preferencesHolder.setPreferences(DEFAULT_SELECTED_VIEW, SYSEXCEPTIONVIEW_INDEX);            		
	            		if (isEmptySystemFilter) {
		            		final SubscriptionToken token = SubscriptionTokenFactory.createToken();            		
		            		EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker());
		            		dummyEvent.fire();
		            	}
	            		else if (isEmptyViewVisible) {
	            			final SubscriptionToken token = SubscriptionTokenFactory.createToken();
	            			EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),0);
	            			dummyEvent.fire();
	            		}
	            	}
            	}
                // The newly selected hierarchy tab is revalidated and repainted so its content is
                // laid out after the switch.
                component = hierarchicalTabbedPane.getSelectedComponent();
                component.validate();
                component.repaint();
            }
        }  
    }
    
    /**
     * Each getter creates its action once and returns that same instance afterwards, so listeners
     * added to its toggle view stay attached across calls.
     */
    ToggleViewAction getModelSelectionListAction()
    {
        if (modelSelectionListAction == null)
        	modelSelectionListAction = new ModelSelectionListAction();
        return modelSelectionListAction;
    }

    ToggleViewAction getForecastResultsAction()
    {
        if (forecastResultsAction == null)
        	forecastResultsAction = new ForecastResultsAction();
        return forecastResultsAction;
    }
    
    ToggleViewAction getEmptyResultAction()
    {
        if (emptyViewAction == null)
        	emptyViewAction = new EmptyToggleViewAction();
        return emptyViewAction;
    }

    ToggleViewAction getSeriesAnalyzerAction()
    {
        if (seriesAnalyzerViewAction == null)
        	seriesAnalyzerViewAction = new SeriesAnalyzerViewAction();
        return seriesAnalyzerViewAction;
    }
    
    ToggleViewAction getScenarioAnalyzerAction()
    {
	    if (scenarioAnalyzerViewAction == null)
	    	scenarioAnalyzerViewAction = new ScenarioAnalyzerAction();
	    return scenarioAnalyzerViewAction;
    }
    
    ToggleViewAction getSeriesPropertiesAction()
    {
	    if (seriesPropertiesAction == null)
	    	seriesPropertiesAction = new SeriesPropertiesAction();
	    return seriesPropertiesAction;
    }
    
    ToggleViewAction getNotesAction()
    {
	    if (notesAction == null)
	    	notesAction = new NotesAction();
	    return notesAction;
    }

    /**
     * Despite the getter's name, the action it creates fills the system-exception slot of the
     * hierarchy group.
     */
    ToggleViewAction getHeirTableViewAction()
    {
        if (_heirSystemExcepViewAction == null)
        	_heirSystemExcepViewAction = new HeirTableViewAction();
        return _heirSystemExcepViewAction;
    }

    ToggleViewAction getHeirTreeViewAction()
    {
        if (_heirTreeViewAction == null)
        	_heirTreeViewAction = new HeirTreeViewAction();
        return _heirTreeViewAction;
    }
    
    ToggleViewAction getHeirFilterViewAction()
    {
        if (_heirFilterViewAction == null)
        	_heirFilterViewAction = new HeirFilterViewAction();
        return _heirFilterViewAction;
    } 
    
   
    /**
     * The shared result group; the customizer actions use it to find the view at the selected tab.
     */
    public ToggleViewGroup getToggleViewGroup()
    {
        return toggleViewGroup;
    }   

      public ToggleViewGroup getHierToggleViewGroup()
    {
        return _heirToggleViewGroup;
    }

    /**
     * Renderer that adds a small left padding to the combo box entries.
     */
    class ComboBoxRenderer extends BasicComboBoxRenderer
    {
        /**
         * BasicComboBoxRenderer is a JLabel that returns itself here, so the cast holds and the
         * border is set on each call.
         */
        public Component getListCellRendererComponent(JList list, Object value, 
            int index, boolean isSelected, boolean cellHasFocus)
        {
            Component comp = super.getListCellRendererComponent(list, value,
                index, isSelected, cellHasFocus);

            ((JLabel)comp).setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
            return comp;
        }
    }
    
    /**
     * Replaces the selected result tab's content with the empty action's view component. The
     * view's original wrapper is not kept; toggleToOriginalView builds a new one from
     * seriesInfoPaneForView.
     */
    void updateRightSideviewForNoSeries(){
        tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
        int index = tabbedPane.getSelectedIndex();
        // The empty view's single component is reused for whichever tab is selected, so only one
        // tab can show it at a time.
        component = getEmptyResultAction().getToggleView().getViewComponent();
        tabbedPane.setComponentAt(index, component);
        tabbedPane.revalidate();
        tabbedPane.repaint();
    }
}
