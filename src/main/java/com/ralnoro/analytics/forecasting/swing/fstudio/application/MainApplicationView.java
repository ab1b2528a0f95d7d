/*
 * Assembles the main window's layout: a horizontal split whose left side stacks a tabbed pane of
 * hierarchy views over a collapsible area for series properties and notes, and whose right side is
 * a tabbed pane of result views. Each tabbed pane is paired with a ToggleViewGroup; change
 * listeners push a tab choice into its group, and toggle listeners push a group selection back to
 * the tab index, with isCalledFromTabs telling the two directions apart. Two receiver actions
 * handle session, project and empty-filter domain events: they rebuild the hierarchy tabs, restore
 * saved or launch-property selections, and swap the selected result tab for an empty view and
 * back.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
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
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Main view for the application.
 */
class MainApplicationView 
	extends AbstractView
	implements PreferenceListener 
{
	private ToggleViewAction modelSelectionListAction;

	private ToggleViewAction seriesAnalyzerViewAction;

	private ToggleViewAction forecastResultsAction;

	private ToggleViewAction scenarioAnalyzerViewAction;

	private ToggleViewAction emptyViewAction;

	/**
	 * Shared by every right-hand result view; see ToggleGroupToggleListener for how it tells a tab
	 * click from a programmatic selection.
	 */
	private ToggleListener _toggleGroupListener;

	private ToggleViewAction seriesPropertiesAction;

	private ToggleViewAction notesAction;
	
	/**
	 * Created lazily by getSeriesPropetiesToggleListener and registered once, in the constructor,
	 * on the series properties view.
	 */
	private ToggleListener _seriesPropToggleListener;
	
	private ToggleListener _notesToggleListener;

	private Component component;
	
	private JSplitPane splitPane;

	private JSplitPane leftSidePane;

	private JSplitPane leftSideBottomPane;

	private ToggleViewGroup toggleViewGroup;

	private ToggleViewAction _heirTreeViewAction;

	private ToggleViewAction _heirSystemExcepViewAction;

	private ToggleViewAction _heirFilterViewAction;

	private ToggleViewGroup _heirToggleViewGroup;

	private ToggleListener _heirarchyViewToggleListener;

	private ToggleListener _hierTabToggleListener;
	
	private HeirTabbedPaneChangeListener heirTabbedPaneChangeListener;
	
	private TabbedPaneChangeListener tabbedPaneChangeListener;

	private Component heirComponent;

	/**
	 * Set from the project's data specification on each project-open event. It decides whether the
	 * tree tab exists and whether left-tab indexes shift by one.
	 */
	private boolean isHierarchicalProject;

	private JPanel heirPanel;

	JPanel rightsidePanel;

	GradientTabbedPane tabbedPane;

	GradientTabbedPane hierarchicalTabbedPane;

	private JScrollPane seriesInfoScrollpane;
	
	/**
	 * Maps a right-hand ToggleView to the series information scroll pane that sits above it. Only
	 * views wrapped by createLeftTabPaneWithSeriesInfoPane have an entry; other views look up to
	 * null.
	 */
	private Hashtable seriesInfoPaneForView;
	
	/**
	 * Replaced by each createSeriesInfoScrollPane call, so after construction every scroll pane's
	 * resize listener and refreshSeriesInfoPanel use the layout from the last one created. It is
	 * used here only to compute preferred sizes.
	 */
	private WrapLayout wpLayout;

	private PreferencesHolder _preferencesHolder = null;
	
	/**
	 * Tracks whether the series properties panel occupies the top of leftSideBottomPane. It is
	 * read by both bottom-panel listeners to pick divider positions and is saved as PROPERTYVIEW.
	 */
	private boolean isSeriesPropViewSelected;
	
	private boolean isNotesViewSelected;
	
	/**
	 * True while the filter table's filter matches nothing; a hierarchy toggle to the table view
	 * then re-fires an EmptyFilterEvent.
	 */
	public boolean isEmptyFilter = false;
	
	/**
	 * Counterpart of isEmptyFilter for the system exception table view.
	 */
	public boolean isEmptySystemFilter = false;
	
	/**
	 * True while the selected right tab shows the empty view. ToggleGroupToggleListener reads it
	 * so that a tab switch keeps showing the empty view.
	 */
	public boolean isEmptyViewVisible = false;
	
	/**
	 * These three indexes number the left tabs and are also the values stored under
	 * DEFAULT_SELECTED_VIEW. SYSEXCEPTIONVIEW_INDEX is reused as the value 2 when right-hand tab
	 * indexes are adjusted.
	 */
	private static final int TREEVIEW_INDEX = 0;
	
	private static final int TABLEVIEW_INDEX = 1;
	
	private static final int SYSEXCEPTIONVIEW_INDEX = 2;
	
	private static final String DEFAULT_SELECTED_VIEW ="Selected.HeirarchyView";

    private static final String lhsViewPrefProperty = "LHSView";
    /**
     * Indexed by left tab position when the tree tab is present; getLHSViewFromLaunchProperties
     * returns the matching position.
     */
    private static final String[] lhsViewPreferences = 
        {  "VIEW_HIERARCHY", 
           "VIEW_TABLE",
           "VIEW_FAILED_FORECASTS" };

    private static final String rhsViewPrefProperty = "RHSView";
    /**
     * Indexed by right tab position when every optional tab is present: 0 forecasts, 1 models, 2
     * time series, 3 scenarios.
     */
    private static final String[] rhsViewPreferences = 
        {  "VIEW_FORECASTS", 
           "VIEW_MODELS",
           "VIEW_TIMSERIES",
           "VIEW_SCENARIOS" };

    /**
     * Last MAIN_VIEW preference table read from PreferenceManager; it is null when nothing is
     * stored.
     */
    Hashtable m_preferences = null;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	
	/**
	 * Chooses between the split pane and the blank emptyPanel in getViewComponent and
	 * getCurrentComponent.
	 */
	boolean isProjectOpened =false;
	
	JPanel emptyPanel = null;
	
	private FullScreenView modelAnanlyzerFullScreenComp;
	
	/**
	 * Set by TabbedPaneChangeListener around its setSelected call and cleared both there and in
	 * ToggleGroupToggleListener. The set/clear pair assumes these callbacks all run on the event
	 * thread.
	 */
	boolean isCalledFromTabs = false;
    
    private UserContext userContext;
    
    /**
     * Both permission flags stay false when no user context is given, which leaves only the
     * forecasts and models tabs.
     */
    private boolean viewScenarios;
    
    private boolean viewSeriesAnalyzer;
    

	/**
	 * Constructs a new MainApplicationView object for the given user context.
	 *
	 */
	public MainApplicationView(UserContext userContext) {
        // The order is needed: createToggledViews reads userContext, adds tabs to tabbedPane and
        // fills seriesInfoPaneForView, and createHeirarchyToggleView fills hierarchicalTabbedPane,
        // so all of these must exist first.
        this.userContext=userContext;
		tabbedPane = new GradientTabbedPane();
		tabbedPane.setName(FSUIKeys.MAIN_TABBED_PANE);
		tabbedPane.setTabLayoutPolicy(GradientTabbedPane.SCROLL_TAB_LAYOUT);

		hierarchicalTabbedPane= new GradientTabbedPane();
		hierarchicalTabbedPane.setTabLayoutPolicy(GradientTabbedPane.SCROLL_TAB_LAYOUT);
		
		seriesInfoPaneForView = new Hashtable();
		
		
        createToggledViews();
		createHeirarchyToggleView();
		createNotesView();
		createSeriesPropertiesView();
		createEmptyPanel();
	}
	
	/**
	 * Called again on each getViewComponent call, so the blank panel returned there is always a
	 * new instance.
	 */
	private void createEmptyPanel(){
		
		emptyPanel = new JPanel();
		emptyPanel.setBorder(BorderFactory.createLineBorder(SystemColor.activeCaptionBorder));
	}

	/**
	 * Create the toggle listener to handle series properties pane.
	 */
	private void createSeriesPropertiesView() {
		
		// The getter's return value is ignored; the call is made for its side effect of filling
		// _seriesPropToggleListener, which the next line reads.
		getSeriesPropetiesToggleListener();	
		getSeriesPropertiesAction().getToggleView().addToggleListener(
				_seriesPropToggleListener);
		
	}
	
	private void createNotesView() {
		
		getNotesToggleListener();	
		getNotesAction().getToggleView().addToggleListener(_notesToggleListener);
		
	}

	/**
	 * Builds the right-hand tabs. The forecast results action starts the group, the model list is
	 * always added, and the series analyzer and scenario views are added only when the user's
	 * actions allow them, so tab positions shift with the permissions.
	 */
	private void createToggledViews() {

		modelSelectionListAction = getModelSelectionListAction();
		// The cast holds because getModelSelectionListAction only ever creates a
		// ModelSelectionListAction.
		modelAnanlyzerFullScreenComp = ((ModelSelectionListAction)
				modelSelectionListAction).getModelAnalyzerFullScreenViewComponent();


		forecastResultsAction = getForecastResultsAction();
		if(userContext != null){
			viewScenarios = userContext.actions.get(UserAction.VIEW_SCENARIOS);
			viewSeriesAnalyzer = userContext.actions.get(UserAction.ANALYZE_TIME_SERIES);
		}
		if(viewScenarios){
			scenarioAnalyzerViewAction = getScenarioAnalyzerAction();	
		}
		if(viewSeriesAnalyzer){
			seriesAnalyzerViewAction = getSeriesAnalyzerAction();
		}

		emptyViewAction = getEmptyResultAction();
		getToggleGroupListener();
		toggleViewGroup = new ToggleViewGroup(forecastResultsAction);

		
		forecastResultsAction.getToggleView().addToggleListener(_toggleGroupListener);
		
		
		toggleViewGroup.add(modelSelectionListAction);
		modelSelectionListAction.getToggleView().addToggleListener(_toggleGroupListener);
		
		
		if (viewSeriesAnalyzer && seriesAnalyzerViewAction != null) {
			toggleViewGroup.add(seriesAnalyzerViewAction);
			seriesAnalyzerViewAction.getToggleView().addToggleListener(_toggleGroupListener);
			
		}

		if (viewScenarios && scenarioAnalyzerViewAction != null) {
			toggleViewGroup.add(scenarioAnalyzerViewAction);
			scenarioAnalyzerViewAction.getToggleView().addToggleListener(_toggleGroupListener);			
		}
		
		ComboToggleListener comboLis = new ComboToggleListener();

		Class selectedClass;

		// Tab i is added in the same pass in which its title is set, so setTitleAt(i) always
		// addresses the tab that was just added, and tab order matches the group's view order.
		ToggleView[] toggleViews = toggleViewGroup.getToggleViews();
        
        
		for (int i = 0; i < toggleViews.length; i++) {
			selectedClass = toggleViews[i].getClass();
			// The class is compared exactly, so a subclass of these four views would get a plain
			// tab without the series information strip.
			if(selectedClass==ModelSelectionListComponent.class ||
					selectedClass==SeriesAnalyzerViewComponent.class ||
					selectedClass==ForecastingView.class||
					selectedClass==ScenarioAnalyzerComponent.class){
			
				tabbedPane.add(createLeftTabPaneWithSeriesInfoPane(toggleViews[i]));
			} else{
			
				tabbedPane.add(createLeftTabPane(toggleViews[i]));
			}
			tabbedPane.setTitleAt(i, toggleViews[i].toString());
			toggleViews[i].addToggleListener(comboLis);
		}
		// Registered only after the tabs exist. Adding the first tab moves the selection from -1
		// to 0 and fires a change event, which would otherwise run the listener during
		// construction.
		tabbedPane.addChangeListener(getTabChangeListener());

	}

	
	/**
	 * @return FullScreenView
	 */
	public FullScreenView getModelAnanlyzerFullScreenView() {
		return modelAnanlyzerFullScreenComp;
	}

	/**
	 * This method is used to save the last used selected view.
	 * @return Hashtable
	 */
	public Hashtable savePreferences() {
		Hashtable table = new Hashtable();
		table.put("RIGHTSIDEVIEW", new Integer(tabbedPane.getSelectedIndex()).toString());
		table.put("LEFTPANELOCATION", new Integer(splitPane.getDividerLocation()).toString());
        table.put("NOTESVIEW",(new Boolean(isNotesViewSelected)).toString());
        table.put("PROPERTYVIEW",(new Boolean(isSeriesPropViewSelected)).toString());
		return table;
	}

	
	public void setIsAnyProjectOpened(boolean isOpened){
		isProjectOpened = isOpened;
	}
	
	public boolean isAnyProjectOpened(){
		return isProjectOpened;
	}
	
	
	/**
	 * Create the toggle listeners and initialize the toggleViewGroup.
	 */
	private void createHeirarchyToggleView() {

		_heirFilterViewAction = getHeirFilterViewAction();
		_heirTreeViewAction = getHeirTreeViewAction();
		_heirSystemExcepViewAction = getHeirTableViewAction();
		_heirTreeViewAction.getView().getViewComponent();
		
		
		getHeirarchyViewToggleListener();
		getHierarchyTabToggleListener();
		// The group is seeded with a throwaway DummyAction instead of one of the real hierarchy
		// views.
		_heirToggleViewGroup = 
				new ToggleViewGroup(new DummyAction());


		_heirToggleViewGroup.add(_heirFilterViewAction);
		_heirFilterViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);
		
		
		_heirToggleViewGroup.add(_heirSystemExcepViewAction);
		_heirSystemExcepViewAction.getToggleView().addToggleListener(_heirarchyViewToggleListener);
		
		

		ToggleView[] heirTtoggleViews = _heirToggleViewGroup.getToggleViews();
		
		
		for (int i = 0; i < heirTtoggleViews.length; i++) {

			hierarchicalTabbedPane.add(createRightTabPane(heirTtoggleViews[i]));
			hierarchicalTabbedPane.setTitleAt(i, heirTtoggleViews[i].toString());
			// _hierTabToggleListener is added only here for these two views and is never removed,
			// so it stays attached across later rebuilds.
			heirTtoggleViews[i].addToggleListener(_hierTabToggleListener);
			
		}
		hierarchicalTabbedPane.addChangeListener(getHierarchyTabChangeListener());

	}
	
	private void getHierarchyTabToggleListener() {
		_hierTabToggleListener = new HeirarchyComboToggleListener();
	}
	
	
	private class HeirTabbedPaneChangeListener implements ChangeListener {

		/**
		 * Turns a left tab click into a group selection; the tab index is used directly as an
		 * index into the group's views.
		 */
		public void stateChanged(ChangeEvent evt){

			BusyStateIndicator.setCursorBusy(true);
			int sel = hierarchicalTabbedPane.getSelectedIndex();
			ToggleView[] toggleViews = _heirToggleViewGroup.getToggleViews();
			_heirToggleViewGroup.setSelected(toggleViews[sel]);
			BusyStateIndicator.setCursorBusy(false);
			
		}

	}
	
	
	private class TabbedPaneChangeListener implements ChangeListener {

		/**
		 * If the view behind the clicked tab is already selected, it is toggled off first, so the
		 * setSelected call that follows turns it on again instead of finding it already selected.
		 * That toggle reaches ToggleGroupToggleListener with isCalledFromTabs set, and the
		 * listener then rebuilds the tab's content.
		 */
		public void stateChanged(ChangeEvent evt){
			isCalledFromTabs = true;
			BusyStateIndicator.setCursorBusy(true);
			int sel = tabbedPane.getSelectedIndex();
			ToggleView[] toggleViews = toggleViewGroup.getToggleViews();
			
			if(toggleViews[sel].isSelected()){
				toggleViews[sel].toggle();
			}
			toggleViewGroup.setSelected(toggleViews[sel]);
			BusyStateIndicator.setCursorBusy(false);
			isCalledFromTabs = false;
		}

	}
	
	private HeirTabbedPaneChangeListener getHierarchyTabChangeListener(){
		
		if(heirTabbedPaneChangeListener == null)
		{
			heirTabbedPaneChangeListener = new HeirTabbedPaneChangeListener();
		}
		return heirTabbedPaneChangeListener;
	}
	
	
	private TabbedPaneChangeListener getTabChangeListener(){
		
		if(tabbedPaneChangeListener == null)
		{
			tabbedPaneChangeListener = new TabbedPaneChangeListener();
		}
		return tabbedPaneChangeListener;
	}

	
	/**
	 * Rebuilds the left tabs for the project that was just opened. The change listener is detached
	 * before removeAll and attached again after the tabs are re-added, so the empty and partly
	 * rebuilt states never drive group selection. It must run after isHierarchicalProject and
	 * _preferencesHolder are updated, because both the tree check and setPreferredView read them.
	 */
	private void updateHierarchyToggleViewCombo() {

		ToggleView[] heirTtoggleViews = _heirToggleViewGroup.getToggleViews();
		_heirTreeViewAction.getToggleView().removeToggleListener(
				_heirarchyViewToggleListener);
		_heirFilterViewAction.getToggleView().removeToggleListener(
				_heirarchyViewToggleListener);
		_heirSystemExcepViewAction.getToggleView().removeToggleListener(
				_heirarchyViewToggleListener);
		_heirToggleViewGroup.remove(heirTtoggleViews);
		
		hierarchicalTabbedPane.removeChangeListener(getHierarchyTabChangeListener());
		hierarchicalTabbedPane.removeAll();
		

		if (isHierarchicalProject) {
			// The tree is added first, so when present it sits at TREEVIEW_INDEX and the other
			// views keep the indexes in lhsViewPreferences.
			_heirToggleViewGroup.add(_heirTreeViewAction);
			_heirTreeViewAction.getToggleView().addToggleListener(
					_heirarchyViewToggleListener);
			_heirTreeViewAction.getToggleView().addToggleListener(
					_hierTabToggleListener);
			
		}
		
		_heirToggleViewGroup.add(_heirFilterViewAction);
		_heirFilterViewAction.getToggleView().addToggleListener(
				_heirarchyViewToggleListener);
		_heirToggleViewGroup.add(_heirSystemExcepViewAction);
		_heirSystemExcepViewAction.getToggleView().addToggleListener(
				_heirarchyViewToggleListener);
		

		heirTtoggleViews = _heirToggleViewGroup.getToggleViews();
		
		
		for (int i = 0; i < heirTtoggleViews.length; i++) {

			hierarchicalTabbedPane.add(createRightTabPane(heirTtoggleViews[i]));
			hierarchicalTabbedPane.setTitleAt(i, heirTtoggleViews[i].toString());
		}
		hierarchicalTabbedPane.addChangeListener(getHierarchyTabChangeListener());
		// Runs last, when the tabs and listeners are in place, so the chosen view's selection also
		// moves the tab through HeirarchyComboToggleListener.
		setPreferredView();
	}
	
    /**
     * Returns a string such as "LHSView=VIEW_TABLE". For a project without a hierarchy, with the
     * table tab at index 0, sel becomes 1 and gives VIEW_TABLE.
     */
    public String getSelectedLHSView()
    {
        String selectedView = lhsViewPrefProperty + "=";
        int sel = hierarchicalTabbedPane.getSelectedIndex();
        // Without a hierarchy the tree tab is absent, so tab indexes are shifted by one
        if (!isHierarchicalProject) {
            sel = sel + 1;
        }
        selectedView = selectedView + lhsViewPreferences[sel];
        return selectedView;
    }
    
    /**
     * Returns a string such as "RHSView=VIEW_SCENARIOS". With the series analyzer hidden and
     * scenarios allowed, the scenarios tab sits at index 2, which is raised to 3 to name it
     * correctly.
     */
    public String getSelectedRHSView()
    {
        String selectedView = rhsViewPrefProperty + "=";

        int selection = tabbedPane.getSelectedIndex();
        // Without the series analyzer tab the scenarios tab takes its index
        if(!viewSeriesAnalyzer && viewScenarios && selection==2){
            selection++;
        }
        selectedView = selectedView + rhsViewPreferences[selection];
        return selectedView;
    }
    
    /**
     * Returns null for a project without a hierarchy, because the tree view is then not in use.
     */
    public String getBYVarDelimitersProperty()
    {
        if(isHierarchicalProject)
        {
            HierarchyTreeToggleView view =(HierarchyTreeToggleView) _heirTreeViewAction.getView();
            return view.getBYVarDelimitersProperty();
        }
        return null;
    }
    
    public String getSeriesSelectionProperty()
    {
        if(isHierarchicalProject)
        {
            HierarchyTreeToggleView view =(HierarchyTreeToggleView) _heirTreeViewAction.getView();
            return view.getSeriesSelectionProperty();
        }
        return null;
    }
	
	/**
	 * A launch property takes precedence over the stored preference, which is read only when
	 * _preferencesHolder is set. The default is the tree for hierarchical
	 * projects and the table otherwise. Any index outside 0..2 falls back to the table view.
	 */
	private void setPreferredView(){
		int defaultIndex = getLHSViewFromLaunchProperties();
		if (defaultIndex == -1) {
			if (_preferencesHolder == null) {
				defaultIndex = isHierarchicalProject ? TREEVIEW_INDEX : TABLEVIEW_INDEX;
			}else if(isHierarchicalProject){
				defaultIndex = _preferencesHolder.getPreferences(DEFAULT_SELECTED_VIEW,TREEVIEW_INDEX);
			}else{
				defaultIndex = _preferencesHolder.getPreferences(DEFAULT_SELECTED_VIEW,TABLEVIEW_INDEX);
			}
		}

		// A stored or launch index of 0 on a project without a hierarchy picks the filter table,
		// because the tree is not in the group.
		switch(defaultIndex){
		case 0:
			if (isHierarchicalProject)
				_heirToggleViewGroup.setSelected(_heirTreeViewAction);
			else
				_heirToggleViewGroup.setSelected(_heirFilterViewAction);
			break;
		case 1: 
			_heirToggleViewGroup.setSelected(_heirFilterViewAction);
			break;
		case 2: 
			_heirToggleViewGroup.setSelected(_heirSystemExcepViewAction);
			break;
		default:
			_heirToggleViewGroup.setSelected(_heirFilterViewAction);
			break;

		}
	}

	
	/**
	 * Returns the index of the LHSView launch property in lhsViewPreferences, or -1 when there are
	 * no launch properties, no such key or no name matches. Matching ignores case. For example,
	 * "view_hierarchy" gives 0, which becomes 1 (the table) when the project has no hierarchy.
	 */
	int getLHSViewFromLaunchProperties()
	{
		int lhsIndex = -1;
		
		Properties props = ApplicationConfigurationHelper.getLaunchProperties();
		if (props != null) {
    		String lhsViewPrefStr = props.getProperty(lhsViewPrefProperty);
    		
    		if (lhsViewPrefStr != null) {
                
    		    String lhsViewPref = lhsViewPrefStr.toUpperCase();
    		    if (lhsViewPref != null) {    	            
        		    for (int i=0; i<lhsViewPreferences.length; i++) {
        			    if(lhsViewPref.equalsIgnoreCase(lhsViewPreferences[i]))
        			    {
        			        lhsIndex = i;
        			        break;
        			    }
        		    }
    		    }
        		
        		
        		if(lhsIndex==TREEVIEW_INDEX && !isHierarchicalProject){
        			lhsIndex=TABLEVIEW_INDEX;
        		}
    		}
    		
		}
		return lhsIndex;
	}
	
	/**
	 * Stored MAIN_VIEW preferences win unless this is a new client instance; only then do the
	 * launch properties choose the right tab. The stored tab index is applied only when it is
	 * below the current tab count, because permissions can remove tabs after the index was saved.
	 */
	private void setMainView(){

        int defaultIndex = -1;
        m_preferences = PreferenceManager.getInstance().getPreferences(this, "MAIN_VIEW");
        if (m_preferences != null && !PreferenceManager.getInstance().isNewClientInstance()) {
            if(m_preferences.containsKey("RIGHTSIDEVIEW")){
                defaultIndex = new Integer ( ( (String) m_preferences.get("RIGHTSIDEVIEW"))).intValue();
                if (defaultIndex != -1 && defaultIndex < tabbedPane.getTabCount()) {
                    tabbedPane.setSelectedIndex(defaultIndex);
                }
            }

            boolean isViewSelected = false;
            SubscriptionToken token = SubscriptionTokenFactory.createToken();
            // A notes or properties flag is updated only when the stored value differs from the
            // current one, and an event is fired only when the panel is to be shown. The notes
            // branch fires with 0 and the properties branch with 1.
            if (m_preferences.containsKey("NOTESVIEW")) {
                // Boolean's string constructor yields true only for "true" in any case, so any
                // other stored text reads as false.
                isViewSelected = new Boolean(
                        (String) m_preferences.get("NOTESVIEW")).booleanValue();
                if (isNotesViewSelected != isViewSelected) {
                    isNotesViewSelected = isViewSelected;
                    if (isNotesViewSelected) {
                        
                        PreferenceChangeEvent event = new PreferenceChangeEvent(token.getBroker(),0);
                        event.fire();
                    }
                }
            }
            if (m_preferences.containsKey("PROPERTYVIEW")) {
                isViewSelected = new Boolean(
                        (String) m_preferences.get("PROPERTYVIEW")).booleanValue();
                if (isSeriesPropViewSelected != isViewSelected) {
                    isSeriesPropViewSelected = isViewSelected;
                    if (isSeriesPropViewSelected) {
                        
                        PreferenceChangeEvent event = new PreferenceChangeEvent(token.getBroker(),1);
                        event.fire();
                    }
                }
            }
            
            
        }else{
            selectRHSViewWithLaunchProperties();
        }
        
	}

    /**
     * Maps the RHSView launch property onto a tab index that accounts for hidden tabs. For
     * example, VIEW_SCENARIOS (3) with the series analyzer hidden but scenarios allowed gives 2.
     * VIEW_TIMSERIES or VIEW_SCENARIOS without the permission gives 0. An unknown name leaves the
     * selection unchanged.
     */
    void selectRHSViewWithLaunchProperties()
    {
        int rhsIndex = -1;
        
        Properties props = ApplicationConfigurationHelper.getLaunchProperties();
        if (props != null) {
            String rhsViewPrefStr = props.getProperty(rhsViewPrefProperty);
            
            if (rhsViewPrefStr != null) {
                String rhsViewPref = rhsViewPrefStr.toUpperCase();
                if (rhsViewPref != null) {                  
                    for (int i=0; i<rhsViewPreferences.length; i++) {
                        if(rhsViewPref.equalsIgnoreCase(rhsViewPreferences[i])) {
                            rhsIndex = i;
                            break;
                        }
                    }
                } else {
                    return;//no right view provided
                }

                if (rhsIndex != -1) {
                    if ((rhsIndex == SYSEXCEPTIONVIEW_INDEX && !viewSeriesAnalyzer)
                            || (rhsIndex == (SYSEXCEPTIONVIEW_INDEX + 1) && !viewScenarios))
                    {
                        rhsIndex = 0;
                    }
                    // Without the series analyzer tab the scenarios tab takes its index
                    if (rhsIndex == (SYSEXCEPTIONVIEW_INDEX + 1) && !viewSeriesAnalyzer) {
                        rhsIndex = SYSEXCEPTIONVIEW_INDEX;
                    }

                    tabbedPane.setSelectedIndex(rhsIndex);
                }
                
            } else {
                
                return;//no right view provided
            }
            
        } else {
            
            return;//no right view provided
        }

    }
    
    /**
     * Marks the empty state before swapping content, so later tab switches keep showing the empty
     * view.
     */
    private void toggleToEmptyView(){
		isEmptyViewVisible = true;
		updateRightSideviewForNoSeries();		
	}
	
	/**
	 * Puts the selected tab's real content back after updateRightSideviewForNoSeries replaced it.
	 * Views that have a series information strip are rewrapped in a new panel with the strip on
	 * top and the same 6-pixel gap used at creation. It needs splitPane, through
	 * refreshSeriesInfoPanel.
	 */
	private void toggleToOriginalView(){
		
		isEmptyViewVisible = false;
		ToggleView[] views = getToggleViewGroup().getToggleViews();
		int sel = tabbedPane.getSelectedIndex();
		if(seriesInfoPaneForView.containsKey(views[sel])){
			JPanel mainPanel = new JPanel(new BorderLayout(0,6));
			Component comp = (Component)seriesInfoPaneForView.get(views[sel]);
			mainPanel.add(comp,BorderLayout.NORTH);
			mainPanel.add(views[sel].getViewComponent(),BorderLayout.CENTER);
			tabbedPane.setComponentAt(sel,mainPanel);
		}
		else{
			views[sel].getViewComponent();
			tabbedPane.setComponentAt(sel,views[sel].getViewComponent());
		}
		
		refreshSeriesInfoPanel();
		tabbedPane.revalidate();
		tabbedPane.repaint();
		
	}

	class ComboToggleListener
		implements ToggleListener {
		 //keep the selected tab in step with the selected view
		public void viewToggled(ToggleView view) {
			if (view.isSelected()) {
				
				int newindex = getToggleViewIndex(view);
				if (tabbedPane.getSelectedIndex() != newindex) {
					tabbedPane.setSelectedIndex(newindex);
				}
				
			}
		}
	}

	
	/**
	 * Keeps the left tab selection in step with the hierarchy group, the same way
	 * ComboToggleListener does for the right side; the index check stops a loop with
	 * HeirTabbedPaneChangeListener.
	 */
	class HeirarchyComboToggleListener
		implements ToggleListener {

		public void viewToggled(ToggleView view) {
			if (view.isSelected()) {
				
				int newindex = getHierarchyToggleViewIndex(view);
				if (hierarchicalTabbedPane.getSelectedIndex() != newindex) {
					hierarchicalTabbedPane.setSelectedIndex(newindex);
				}
				
			}
		}
	}
	
	/**
	 * Returns 0 for a view that is not in the group, so an unknown view selects the first tab.
	 */
	private int getToggleViewIndex(ToggleView view) {
		ToggleView[] views = toggleViewGroup.getToggleViews();
		for (int i = 0; i < views.length; i++) {
			if (views[i] == view) {
				return i;
			}
		}
		return 0;
	}

	private int getHierarchyToggleViewIndex(ToggleView view) {
		ToggleView[] views = _heirToggleViewGroup.getToggleViews();
		for (int i = 0; i < views.length; i++) {
			if (views[i] == view) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.Editable#doCustomSetEditable()
	 */
	protected void doCustomSetEditable() {
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.View#getViewComponent()
	 */
	public Component getViewComponent() {
		

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		leftSidePane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		leftSideBottomPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		leftSideBottomPane.setDividerSize(0);
		heirPanel = new JPanel(new BorderLayout());

		heirComponent =
			_heirToggleViewGroup.getSelectedView()
				.getViewComponent();

		
		leftSidePane.setTopComponent(hierarchicalTabbedPane);
		leftSidePane.setBottomComponent(leftSideBottomPane);
		leftSidePane.setBackground(SystemColor.inactiveCaptionText);

		
		// While neither the notes nor the properties panel is open, each resize pushes the divider
		// to the full split height, which keeps the bottom area collapsed. Before splitPane exists
		// the listener does nothing.
		leftSidePane.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				int screenHeight = 850;
				if (splitPane != null) {
					screenHeight = splitPane.getHeight();
					
					if (!isNotesViewSelected && !isSeriesPropViewSelected) {
						leftSidePane.setDividerLocation(screenHeight * 1);
					}
				}
			}
		});

		leftSideBottomPane.setResizeWeight(0.5);
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dimen = toolkit.getScreenSize();
		int screenHeight = dimen.height;
		// The screen height is larger than the pane, so the divider starts at the bottom and the
		// notes and properties area is hidden.
		leftSidePane.setDividerLocation(screenHeight * 1);
		leftSidePane.setDividerSize(1);
		splitPane.setLeftComponent(leftSidePane);
		
		m_preferences = PreferenceManager.getInstance().getPreferences(this, "MAIN_VIEW");
		
		// The left width comes from the saved LEFTPANELOCATION when preferences exist and this is
		// not a new client instance; otherwise it is 300 pixels.
		if (m_preferences != null && !PreferenceManager.getInstance().isNewClientInstance()) {
			int i = new Integer ( ( (String) m_preferences.get(
				"LEFTPANELOCATION"))).intValue();
			splitPane.setDividerLocation(i);
		} else {
			splitPane.setDividerLocation(300);
		}

		splitPane.setRightComponent(tabbedPane);
		splitPane.setBackground(SystemColor.inactiveCaptionText);
		
		createEmptyPanel();
		refreshSeriesInfoPanel();
		if(isAnyProjectOpened()){
			return splitPane;
		}
		else{
			return emptyPanel;
		}
		
		
	}
	
	
	/**
	 * Unlike getViewComponent, this returns the components that already exist without rebuilding
	 * them.
	 */
	public Component getCurrentComponent(){
		if(isAnyProjectOpened()){
			return splitPane;
		}
		else{
			return emptyPanel;
		}
		
	}
	
	JPanel createLeftTabPane(ToggleView view){
		
		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		mainPanel.add(view.getViewComponent(),BorderLayout.CENTER);
		return mainPanel;
	}
	
	/**
	 * Registers the series information scroll pane in seriesInfoPaneForView so that
	 * refreshSeriesInfoPanel and the empty-view restore can find it for this view.
	 */
	JPanel createLeftTabPaneWithSeriesInfoPane(ToggleView view){
		
		SeriesInformationPanel seriesInformationPanel = new SeriesInformationPanel(null,this);
		JScrollPane seriesInfo = createSeriesInfoScrollPane(seriesInformationPanel);
		seriesInfoPaneForView.put(view,seriesInfo);

		JPanel mainPanel = new JPanel(new BorderLayout(0,6));
		
		mainPanel.add(seriesInfo,BorderLayout.NORTH);
		mainPanel.add(view.getViewComponent(),BorderLayout.CENTER);
		return mainPanel;
		
	}
	
	
	JPanel createRightTabPane(ToggleView view){
		
		JPanel mainPanel = new JPanel(new BorderLayout(0,0));
		mainPanel.add(view.getViewComponent(),BorderLayout.CENTER);
		return mainPanel;
	}
	/**
	 * Function to refresh the series properties panel on resize.
	 * The problem is - the series properties panel is taken out of the scroll pane and given in a panel (with border layout)
	 * This causes it to take the panels height rather than the scrool panes height. 
	 * Have to force it to resize by explicitly calling component resized
	 * The drawback of the solution is splitpane divider location changes (Set to a very high/low value) - probality is less to occur
	 */
	public void refreshSeriesInfoPanel(){
		
		ToggleView[] view = toggleViewGroup.getToggleViews();
		int sel = tabbedPane.getSelectedIndex();
		
		
		// Tabs built by createLeftTabPane have no entry, so for them only the divider nudge below
		// runs.
		seriesInfoScrollpane  = (JScrollPane)seriesInfoPaneForView.get(view[tabbedPane.getSelectedIndex()]);
		if(seriesInfoScrollpane  != null){
			JViewport viewport = seriesInfoScrollpane .getViewport();
	        Dimension d = viewport.getSize();
	        // The view is first sized to the viewport, so the preferred size that follows is
	        // computed at the width currently visible.
	        viewport.getView().setSize(d);
			seriesInfoScrollpane.setPreferredSize(wpLayout.preferredLayoutSize(seriesInfoScrollpane));
			
			seriesInfoScrollpane.revalidate();
			seriesInfoScrollpane.repaint();
		}
		// Moving the divider by one pixel and back forces the split pane to lay out again. The
		// location then ends where it started.
		int origLoc = splitPane.getDividerLocation();
		splitPane.setDividerLocation(origLoc+1);
		splitPane.revalidate();
		splitPane.repaint();
		splitPane.setDividerLocation(origLoc);
		splitPane.revalidate();
		splitPane.repaint();
		
	}
	
	/**
	 * Both scroll bars are turned off, so the pane's preferred size must cover its content. The
	 * resize listener recomputes that size from the visible width each time the pane is resized.
	 */
	private JScrollPane createSeriesInfoScrollPane(final JPanel seriesInfoPanel){
		
		JScrollPane seriesInfoScrollPane = new JScrollPane(seriesInfoPanel,ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		wpLayout = new WrapLayout(FlowLayout.LEADING);
		wpLayout.setHgap(0);
		wpLayout.setVgap(0);
		seriesInfoScrollPane.setBorder(BorderFactory.createEmptyBorder());
		
		seriesInfoScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(seriesInfoScrollPane));
		seriesInfoScrollPane.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				JScrollPane scrollPane = (JScrollPane)e.getComponent();
				JViewport viewport = scrollPane.getViewport();
		        Dimension d = viewport.getSize();
		        viewport.getView().setSize(d);
		        seriesInfoScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(seriesInfoPanel));
			}
		});
		return seriesInfoScrollPane;
		
	}
	
	
	
	Action getViewCustomizerAction() {
		return new DefaultReceiverAction(new CustomizerAction());
	}
	
	
	/**
	 * Opens the filtered-column customizer dialog for the most recently handled project and reacts
	 * to project and session events. It starts disabled.
	 */
	class CustomizerAction extends AbstractAction implements ReceiverAction {
		ForecastingSessionHolder _sessionHolder = null;
		ForecastingProjectHolder _projectHolder = null;

		public CustomizerAction() {
			setEnabled(false);
		}
		
		public void actionPerformed(java.awt.event.ActionEvent e) {

			Frame parent = (Frame) SwingUtilities.getWindowAncestor(splitPane);
			SwingDialogApplication swingDialogApp;
			// Nothing happens until a project event has supplied a project holder.
			if (_projectHolder != null) {

				swingDialogApp = new SwingDialogApplication() {
					CustomizeFilteredTableView filterPropertiesView = new CustomizeFilteredTableView(_projectHolder);
					protected void init(){
						
					}
					public View getView(){
						return filterPropertiesView;
					}
				};	
				swingDialogApp.setTitle(rb.getString("FilterTableView.filteredColumns.title.txt"));
				swingDialogApp.setParent(parent);
				swingDialogApp.show();
				
				
				
			}
		}
		
		public Class[] getReceivableEvents() {
			Class[] receivableEvents = new Class[2];
			receivableEvents[0] = ProjectEvent.class;
			receivableEvents[1] = SessionEvent.class;
			
			return receivableEvents;
		}
		public void processEvent(DomainEvent event) {
			  
			// Only events with ID 11 and tag 0 update the session holder. If the holder cannot be
			// resolved, the previous one is kept.
			if (event.getID() ==
				11 &&
				event.getTag() ==
				0) {
				ForecastingSession session = (ForecastingSession) event.
					getDomainObject();
				try {
					_sessionHolder = DomainHolderMap.getSessionHolder(session);
				}
				catch (ForecastingException ex) {
				}
			}

			else if (event.getID() ==
				0) {

				// Tags 5 and 0 rebuild the hierarchy tabs. The preferences holder is refreshed
				// first and isHierarchicalProject is read before updateHierarchyToggleViewCombo,
				// because the rebuild and setPreferredView depend on both. setMainView then
				// restores the right side.
				DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
				handler.processEvent(event);
				_projectHolder = handler.getRecentlyHandledProject();
				
				
				if(event.getTag() == 5 || event.getTag() == 0){
					if(_projectHolder != null){
						try {
							if (_sessionHolder != null) {
								try {
									_preferencesHolder =_sessionHolder.getPreferencesHolder();
								}catch (ForecastingException ec) {
									// When there is no session holder at all, the previous
									// preferences holder is kept; only a failed lookup clears it.
									_preferencesHolder = null;
								}
							}
							isHierarchicalProject = _projectHolder.getDataSpecificationHolder().isHierarchyPresent();
							updateHierarchyToggleViewCombo();
							setMainView();

						}
						catch (DataSpecificationException ex1) {
							ex1.printStackTrace();
						}
						catch (ForecastingException ex1){
							ex1.printStackTrace();
						}
					}
				}
				else if(event.getTag() == 1){
					
					// Tag 1 adds a new DummyAction, selects it and toggles it, which moves the
					// group off every real hierarchy view, and then clears isEmptyFilter.
					DummyAction dummyAction = new DummyAction();
					_heirToggleViewGroup.add(dummyAction);
					_heirToggleViewGroup.setSelected(dummyAction);
    				_heirToggleViewGroup.getSelectedView().toggle();
    				isEmptyFilter = false;
				}
			}
		}
	
	}
	
	
	Action getForecastingViewCustomizerAction() {
		return new DefaultReceiverAction(new ForecastingViewCustomizerAction());
	}
	
	
	/**
	 * Opens the results customizer for the forecast view and, through events with ID 12, switches
	 * the selected result tab between the empty view and its real content.
	 */
	class ForecastingViewCustomizerAction extends AbstractAction implements
																ReceiverAction {
		ForecastingSessionHolder _sessionHolder = null;
		ForecastingProjectHolder _projectHolder = null;

		public ForecastingViewCustomizerAction() {
			setEnabled(false);
		}
		
		public void actionPerformed(java.awt.event.ActionEvent e) {

			ModalViewAction action = null;
			Customizable[] views = new Customizable[1];
			
			// The cast assumes the forecast results action's toggle view is a ForecastingView,
			// which is what the instanceof test in createToggledViews expects.
			views[0] = (ForecastingView) forecastResultsAction.getToggleView();

			// The session holder is null if no event with ID 11 has arrived yet.
			CustomizerApplication app = new CustomizerApplication(views,_sessionHolder);

			action = new ModalViewAction(app);
			action.actionPerformed(e);
		}
		
		public Class[] getReceivableEvents() {
			Class[] receivableEvents = new Class[3];
			receivableEvents[0] = ProjectEvent.class;
			receivableEvents[1] = SessionEvent.class;
			receivableEvents[2] = EmptyFilterEvent.class;
			return receivableEvents;
		}
		public void processEvent(DomainEvent event) {
			
			// Any event with ID 11 updates the session holder here; unlike CustomizerAction, the
			// tag is not checked.
			if (event.getID() ==
				11) {
				ForecastingSession session = (ForecastingSession) event.
					getDomainObject();
				try {
					_sessionHolder = DomainHolderMap.getSessionHolder(session);
				}
				catch (ForecastingException ex) {
				}
			}

			else if (event.getID() ==
				0) {

				DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
				handler.processEvent(event);
				_projectHolder = handler.getRecentlyHandledProject();
				
			}else if(event.getID() == 12){
				// Tag 1 restores the real content only when the scenario analyzer is the selected
				// view; the rebuild is the same as in toggleToOriginalView.
				if(event.getTag() == 1){
					// rebuild the selected tab when the scenario analyzer is shown
					ToggleView[] views = getToggleViewGroup().getToggleViews();
					int sel = tabbedPane.getSelectedIndex();
					if(getToggleViewGroup().getSelectedView() instanceof ScenarioAnalyzerComponent){
						if(seriesInfoPaneForView.containsKey(views[sel])){
							JPanel mainPanel = new JPanel(new BorderLayout(0,6));
							Component comp = (Component)seriesInfoPaneForView.get(views[sel]);
							mainPanel.add(comp,BorderLayout.NORTH);
							mainPanel.add(views[sel].getViewComponent(),BorderLayout.CENTER);
							tabbedPane.setComponentAt(sel,mainPanel);
						}
						else{
							views[sel].getViewComponent();
							tabbedPane.setComponentAt(sel,views[sel].getViewComponent());
						}
						refreshSeriesInfoPanel();
						tabbedPane.revalidate();
						tabbedPane.repaint();
					}
				}
				else if(event.getTag() != 0){
					if(event.getDomainObject() instanceof SystemExceptionTableView ){
						isEmptySystemFilter = true;	
					}
					else if(event.getDomainObject() instanceof FilterTableView){
						isEmptyFilter = true;
					}
					
					toggleToEmptyView();
					
				}
				else{
					
					if(event.getDomainObject() instanceof SystemExceptionTableView ){
						isEmptySystemFilter = false;	
					}
					else if(event.getDomainObject() instanceof FilterTableView){
						isEmptyFilter = false;
					}
					
					toggleToOriginalView();
				}
				
			}

		}
	}
	ToggleListener getToggleGroupListener() {
		if (_toggleGroupListener == null) {
			_toggleGroupListener = new ToggleGroupToggleListener();
		}
		return _toggleGroupListener;
	}
	
	
	class ToggleGroupToggleListener implements ToggleListener{
		
		/**
		 * Runs only for a selected view. A change that started at a tab click rebuilds the tab's
		 * content in its empty or real form; any other selection moves the tab instead, and the
		 * resulting tab event reaches this listener again.
		 */
		public void viewToggled(ToggleView view){

			if (view.isSelected()) {
				
				if(isCalledFromTabs){
					if (isEmptyViewVisible) {
						toggleToEmptyView();
					}
					else{
						toggleToOriginalView();
					}
					isCalledFromTabs = false;
				}
				else{
					int newindex = getToggleViewIndex(view);
					if (tabbedPane.getSelectedIndex() != newindex) {
						tabbedPane.setSelectedIndex(newindex);
					}
				}
			}
		}
	}
	ToggleListener getNotesToggleListener() {
		if (_notesToggleListener == null) {
			_notesToggleListener = new NotesToggleListener();
		}
		return _notesToggleListener;
	}
	
	
	class NotesToggleListener implements ToggleListener{
	
		/**
		 * Notes live in the bottom half of leftSideBottomPane, and 850 stands in for the height
		 * before splitPane exists. With a height of 1200, showing notes alone puts the left
		 * divider at 1000. Showing them with properties open puts it at 900 and raises the inner
		 * divider by 30. Hiding them gives 1000 if properties stay open, or 1200, which collapses
		 * the area.
		 */
		public void viewToggled(ToggleView view){
			
				int screenHeight = 850;
				if (splitPane != null) {
					screenHeight = splitPane.getHeight();
				}
				
				
			if (!view.isSelected()) {
				isNotesViewSelected = false;
				if(isSeriesPropViewSelected){
					leftSidePane.setDividerLocation(screenHeight * 10 / 12);
				}
				else{
					leftSidePane.setDividerLocation(screenHeight * 1);
				}
				leftSidePane.repaint();
					// The component is removed from the bottom pane when hidden and set again when
					// shown.
					leftSideBottomPane.remove(view.getViewComponent());
					
				leftSideBottomPane.setDividerSize(0);
				leftSideBottomPane.repaint();
				Window parentWindow =
					SwingUtil.getWindowAncestor(leftSidePane);


				if (parentWindow != null) {
					parentWindow.requestFocus();
				}
			} else {
				// Under bottom of left pane!
				isNotesViewSelected = true;
				
				
				leftSideBottomPane.setBottomComponent(view.getViewComponent());

				
				 int bottomDividerLocation = leftSideBottomPane.getDividerLocation();	
				
				if(isSeriesPropViewSelected){
					
					leftSidePane.setDividerLocation(screenHeight * 9 / 12);
					leftSideBottomPane.setDividerLocation(bottomDividerLocation-30);
					
					leftSideBottomPane.setDividerSize(1);
				}
				else{
					
					leftSidePane.setDividerLocation(screenHeight * 10 / 12);
					leftSideBottomPane.setDividerLocation(bottomDividerLocation);
					leftSideBottomPane.setDividerSize(0);
				}
					
				leftSidePane.repaint();
			}
			
		}
	}
	ToggleListener getSeriesPropetiesToggleListener() {
			if (_seriesPropToggleListener == null) {
				_seriesPropToggleListener = new SeriesPropertiesToggleListener();
			}
			return _seriesPropToggleListener;
		}
		
		
		/**
		 * Series properties occupy the top of leftSideBottomPane. With notes also open, a height
		 * below 650 puts the left divider at 8/12 and lowers the inner one by 40, while taller
		 * windows use 9/12 and 110. For example, a height of 600 gives 400, and 1200 gives 900.
		 * Alone, the panel takes 10/12 with the inner divider hidden.
		 */
		class SeriesPropertiesToggleListener implements ToggleListener{
		
			public void viewToggled(ToggleView view){
					
					int screenHeight = 850;
					if (splitPane != null) {
						screenHeight = splitPane.getHeight();
					}
					
					
				if (!view.isSelected()) {
					isSeriesPropViewSelected = false;
					if(isNotesViewSelected){
						leftSidePane.setDividerLocation(screenHeight * 10 / 12);
					}
					else{
						leftSidePane.setDividerLocation(screenHeight * 1);
					}
					leftSidePane.repaint();
						leftSideBottomPane.remove(view.getViewComponent());
						
					leftSideBottomPane.setDividerSize(0);
					leftSideBottomPane.repaint();
					Window parentWindow =
						SwingUtil.getWindowAncestor(leftSidePane);


					if (parentWindow != null) {
						parentWindow.requestFocus();
					}
				} else {
					isSeriesPropViewSelected = true;
					
					// Under bottom of left pane!
					
					leftSideBottomPane.setTopComponent(view.getViewComponent());
					
					
					
					 int bottomDividerLocation = leftSideBottomPane.getDividerLocation();	
					
					if(isNotesViewSelected){
						
						if(screenHeight < 650){
							leftSidePane.setDividerLocation(screenHeight * 8 / 12);
							leftSideBottomPane.setDividerLocation(bottomDividerLocation+40);
						}
						else{
							leftSidePane.setDividerLocation(screenHeight * 9 / 12);
							leftSideBottomPane.setDividerLocation(bottomDividerLocation+110);
						}
							
						leftSideBottomPane.setDividerSize(1);
					}
					else{
						
						leftSidePane.setDividerLocation(screenHeight * 10 / 12);
						leftSideBottomPane.setDividerLocation(bottomDividerLocation);
						leftSideBottomPane.setDividerSize(0);
					}
						
					leftSidePane.repaint();
					
					
				}
				
				
			}
		}
	ToggleListener getHeirarchyViewToggleListener() {
		if (_heirarchyViewToggleListener == null) {
			_heirarchyViewToggleListener = new HeirarchyViewToggleListener();
		}
		return _heirarchyViewToggleListener;
	}
	
	
	class HeirarchyViewToggleListener implements ToggleListener{

	
	/**
	 * On selection it stores the view's index under DEFAULT_SELECTED_VIEW, which setPreferredView
	 * reads back, and this is skipped when no preferences holder is known. If the table view's own
	 * filter is empty, an EmptyFilterEvent is fired without a tag. If the empty view is showing,
	 * it is fired with 0. The selected tab is always revalidated.
	 */
	public void viewToggled(ToggleView view){
			if (view.isSelected()) {
				
				
				if(_preferencesHolder != null) {
					Class selectedClass = view.getClass();
					
					if(selectedClass== HierarchyTreeToggleView.class) {
						_preferencesHolder.setPreferences(DEFAULT_SELECTED_VIEW, TREEVIEW_INDEX);
						if (isEmptyViewVisible) {
							
							SubscriptionToken token = SubscriptionTokenFactory.createToken();
							
							EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),0);
							dummyEvent.fire();
						}
					
					}
					else if(selectedClass== HierarchyTableToggleView.class) {
						_preferencesHolder.setPreferences(DEFAULT_SELECTED_VIEW, TABLEVIEW_INDEX);
						if (isEmptyFilter) {
							
							SubscriptionToken token = SubscriptionTokenFactory.createToken();
							
							EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker());
							dummyEvent.fire();
						}
						else if (isEmptyViewVisible) {
							SubscriptionToken token = SubscriptionTokenFactory.createToken();
							
							EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),0);
							dummyEvent.fire();
						}
					}
					
					else if(selectedClass== SystemExceptionToogleView.class) {
						_preferencesHolder.setPreferences(DEFAULT_SELECTED_VIEW, SYSEXCEPTIONVIEW_INDEX);
						if (isEmptySystemFilter) {
							
							SubscriptionToken token = SubscriptionTokenFactory.createToken();
							
							EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker());
							dummyEvent.fire();
						}
						else if (isEmptyViewVisible) {
							SubscriptionToken token = SubscriptionTokenFactory.createToken();
							
							EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(),0);
							dummyEvent.fire();
						}
					}
					
				}
				
				
				
				component= hierarchicalTabbedPane.getSelectedComponent();
				component.validate();
				component.repaint();
											 
				
			}
		 
	}
	}
	
	/**
	 * Each getter creates its action once and caches it in its field. The series analyzer and
	 * scenario getters return null when the permission is off.
	 */
	ToggleViewAction getModelSelectionListAction() {
		if (modelSelectionListAction == null) {
			modelSelectionListAction = new ModelSelectionListAction(userContext);
		}
		return modelSelectionListAction;
	}

	ToggleViewAction getForecastResultsAction() {
		if (forecastResultsAction == null) {
			forecastResultsAction = new ForecastResultsAction();
		}
		return forecastResultsAction;
	}
	
	ToggleViewAction getEmptyResultAction() {
		if (emptyViewAction == null) {
			emptyViewAction = new EmptyToggleViewAction();
		}
		return emptyViewAction;
	}

	ToggleViewAction getSeriesAnalyzerAction() {
		if (seriesAnalyzerViewAction == null && viewSeriesAnalyzer) {
			seriesAnalyzerViewAction = new SeriesAnalyzerViewAction();
		}
		return seriesAnalyzerViewAction;
	}

	ToggleViewAction getScenarioAnalyzerAction() {
		if (scenarioAnalyzerViewAction == null && viewScenarios) {
			scenarioAnalyzerViewAction = new ScenarioAnalyzerAction();
		}
		return scenarioAnalyzerViewAction;
	}

	
	ToggleViewAction getSeriesPropertiesAction() {
		if (seriesPropertiesAction == null) {
			seriesPropertiesAction = new SeriesPropertiesAction();
		}
		return seriesPropertiesAction;
	}
	
	ToggleViewAction getNotesAction() {
		if (notesAction == null) {
			notesAction = new NotesAction();
		}
		return notesAction;
	}

	ToggleViewAction getHeirTableViewAction() {
		if (_heirSystemExcepViewAction == null) {
			_heirSystemExcepViewAction = new HeirTableViewAction();
		}
		return _heirSystemExcepViewAction;
	}
	ToggleViewAction getHeirTreeViewAction() {
		if (_heirTreeViewAction == null) {
			_heirTreeViewAction = new HeirTreeViewAction();
		}
		return _heirTreeViewAction;
	}
	ToggleViewAction getHeirFilterViewAction() {
		if (_heirFilterViewAction == null) {
			_heirFilterViewAction = new HeirFilterViewAction();
		}
		return _heirFilterViewAction;
	}

    /**
     * @return Returns the toggleViewGroup.
     */
    public ToggleViewGroup getToggleViewGroup() {
        return toggleViewGroup;
    }
    /**
     * @return Returns the hierarchy toggleViewGroup.
     */
    public ToggleViewGroup getHierToggleViewGroup() {
        return _heirToggleViewGroup;
    }



	/**
	 * Adds a 3-pixel left inset to each cell; the cast assumes the default renderer is a JLabel.
	 */
	class ComboBoxRenderer extends BasicComboBoxRenderer {
	
		public Component getListCellRendererComponent
			(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			 
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			((JLabel)comp).setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
			
			return comp;
		}
	}
	
	/**
	 * Swaps the selected tab's component for the empty view's component and keeps the tab title.
	 * toggleToOriginalView puts the real content back.
	 */
	void updateRightSideviewForNoSeries(){


		String title = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
		int index = tabbedPane.getSelectedIndex();
		component = getEmptyResultAction().getToggleView().getViewComponent();
		tabbedPane.setComponentAt(index, component);
		tabbedPane.revalidate();
		tabbedPane.repaint();

	}
}
