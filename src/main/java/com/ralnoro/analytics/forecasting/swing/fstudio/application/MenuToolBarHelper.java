/*
 * Builds the application's menu bar and three toolbars from a fixed set of Swing actions, then
 * keeps parts of them in step with view toggles and domain events. The host first supplies the
 * view-toggle and placeholder actions through the package-private setters, then calls getMenuBar
 * and getToolBars. Both methods read those fields when they build, so a setter called afterwards
 * does not rebind an existing item. viewToggled moves the selected context view's menu items into
 * the Series menu and mirrors the notes and properties check boxes. processEvent selects the graph
 * style that matches an opened project and enables or disables the Series menu on filter events,
 * while the m_isProjectOpen flag set by enableSeriesMenu and enableViewMenu decides whether a
 * freshly rebuilt Series menu starts disabled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ActionHelper;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.archive.ShowArchives;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.ProjectCodeAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.CustomMenu2;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions.SetupHierarchyReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.DisplayManagerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.ManageEventsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.ForecastSummaryAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.actions.ProjectFilterAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.SessionLogAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.ShowPerformanceViewerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ModelListCodeAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ModelRepositoryActionExt;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.CompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.notes.NotesView;
import com.ralnoro.analytics.forecasting.swing.fstudio.notes.RemoveAllNotesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.BatchOverridesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.CloseProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.NewProjectReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.OpenProjectListAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.ProjectRemoveAllOverridesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.SaveProjectAsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.ProjectPropertiesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOptionsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.ProjectReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.ResetToAutomaticSelectionAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reports.ReportsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.SeriesRemoveAllOverridesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowOverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowReconciliationFailures;
import com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties.PropertyView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * <h4>MenuToolBarHelper</h4> This is the bridge between the Application actions
 * and the menus in the GUI. Each action is assigned to a menu title and a
 * placeholder is assigned to each top level menu
 */
class MenuToolBarHelper implements ToggleListener, DomainEventReceiver

{
    /**
     * Menu items and toolbar buttons share the actions built here. JMenu.add and JToolBar.add
     * create components bound to the same Action instance, so calling setEnabled on one of these
     * fields changes every component made from it.
     */
    Action openProjectWizardAction = new NewProjectReceiverAction();
    Action openProjectListScreenAction = 
    	ActionHelper.createReceivableAction(new OpenProjectListAction(1));
    Action closeProjectAction = new CloseProjectAction();
    Action saveProjectAsAction = new SaveProjectAsAction();
    /**
     * Stays null until setSaveAsLinkAction supplies an action; the Save item in getMenuBar is
     * built from whatever this field holds at that moment.
     */
    Action saveProjectLinkAction = null;
    Action openArchiveScreenAction = new ShowArchives();
    Action openPropertiesScreenAction = new ProjectPropertiesAction();
    /**
     * NoAction placeholder that setExitAction replaces; the replacement must happen before
     * getMenuBar for the Exit item to carry the real action.
     */
    Action exitApplicationAction = new com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction();
    /**
     * The toggle-view actions start null and are supplied by the setters. getMenuBar dereferences
     * the forecasting, model, filter-view, series-properties and notes actions without checks, so
     * those must be set first. The series-analysis and scenario-analysis actions may stay null,
     * and then they simply get no menu item.
     */
    ToggleViewAction showForecastingViewAction = null;
    ToggleViewAction showModelViewAction = null;
    ToggleViewAction showSeriesAnalysisView = null;
    ToggleViewAction showScenarioAnalysisView = null;
    ToggleViewAction showSeriesPropertiesAction = null;
    ToggleViewAction showNotesAction = null;
    /**
     * Like the exit action, the two customize actions and the detach and help actions below are
     * NoAction placeholders that the matching setters swap out.
     */
    Action openCustomizeViewScreenAction = new com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction();
    Action openCustomizeForecastingViewAction = new com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction();
	ToggleViewAction showHeirTableViewAction = null;
	ToggleViewAction showHeirTreeViewAction = null;
	ToggleViewAction showHeirFilterViewAction = null;
    Action forecastSummaryAction = new ForecastSummaryAction();
    Action reconcileHierarchyAction = new ShowOverrideConflicts();
    Action reconciliationFailuresAction = new ShowReconciliationFailures();
    Action openProjectForecastScreenAction = new ProjectReforecastAction();
    Action openEventsScreenAction = ActionHelper.createReceivableAction(new ManageEventsAction());
    Action removeAllOverridesAction = new ProjectRemoveAllOverridesAction();
    Action openProjectOptionsScreenAction = new ProjectOptionsAction(-1);
	Action openModelRepositoryScreenAction = new ModelRepositoryActionExt();
	Action batchOverridesAction = new BatchOverridesAction();
    Action openSeriesForecastScreenAction = new SeriesReforecastAction();
    Action openCompareModelsScreenAction = new CompareModelsAction();
    Action openModelSelectionListCodeAction = new ModelListCodeAction();
	Action seriesRemoveOverridesAction = new SeriesRemoveAllOverridesAction();
    Action openFiltersScreenAction = new ProjectFilterAction();
    Action openReportsScreenAction = new ReportsAction();
    Action openLogScreenAction = new SessionLogAction();
    Action openCodeScreenAction = new ProjectCodeAction();
	Action openDisplayManagerAction = ActionHelper.createReceivableAction(new DisplayManagerAction());
	Action openPerformanceMonitorAction = ActionHelper.createReceivableAction(new ShowPerformanceViewerAction());
	Action resetToAutoSelectionAction = new ResetToAutomaticSelectionAction();
	Action removeAllNotesAction = new RemoveAllNotesAction();
    Action dataspecWizardAction = new SetupHierarchyReceiverAction();
	
	/**
	 * One GraphStyleAction per GraphStyle value. Their item labels are formatted from the action's
	 * string form rather than taken from a bundle key alone.
	 */
	Action statisticalGraphStyleAction = new GraphStyleAction(GraphStyle.STATISTICAL);
	Action highContrastGraphStyleAction = new GraphStyleAction(GraphStyle.HIGHCONTRAST);
	Action analysisGraphStyleAction = new GraphStyleAction(GraphStyle.ANALYSIS);
	Action journalGraphStyleAction = new GraphStyleAction(GraphStyle.JOURNAL);
	Action meadowGraphStyleAction = new GraphStyleAction(GraphStyle.MEADOW);
	/**
	 * Declared with the concrete type because getMenuBar formats these two labels from toString1
	 * and toString2, which the Action interface does not offer.
	 */
	GraphStyleAction htmlBlueGraphStyleAction = new GraphStyleAction(GraphStyle.HTMLBLUE);
	GraphStyleAction htmlBlueCmlGraphStyleAction = new GraphStyleAction(GraphStyle.HTMLBLUECML);
    /**
     * Kept as fields so viewToggled can tick or clear them when the notes or properties view opens
     * or closes by some means other than the menu.
     */
    JCheckBoxMenuItem notesChkBxmenuItem;
    JCheckBoxMenuItem propsChkBxmenuItem;
    Action detachWindowAction = new com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction();
    Action openHelpScreenAction = new com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction();
    Action openAboutScreenAction = new ShowHelpAbout();
    
    //Toolbar buttons
    JButton createProjButton = null;
    /**
     * These button fields, together with createProjButton, are assigned in getToolBars.
     * viewToggled calls grabFocus on createProjButton, so getToolBars must have run before any
     * notes or properties view is closed.
     */
    JButton openProjButton = null;
    JButton archiveButton = null;
    JButton reconcileHeirButton = null;
    JButton forecastProjButton = null;
    JButton reportButton = null;
    JButton helpButton = null;
    
    /**
     * Filled by getMenuBar: 1 to 4 are the Series Details radio items and 11, 22, 33 are the
     * Series Selection ones. menuItem3 and menuItem4 stay null when their optional actions were
     * never set.
     */
    JMenuItem menuItem1 = null;
    JMenuItem menuItem2 = null;
    JMenuItem menuItem3 = null;
    JMenuItem menuItem4 = null;
	JMenuItem menuItem11 = null;
	JMenuItem menuItem22 = null;
	JMenuItem menuItem33 = null;
	
	/**
	 * Assigned in getMenuBar and placed in a single ButtonGroup; processEvent selects one of them
	 * to match a project's stored style.
	 */
	JCheckBoxMenuItem statisticalStyleMenuitem = null;
	JCheckBoxMenuItem analysisStyleMenuitem = null;
	JCheckBoxMenuItem journalStyleMenuitem = null;
	JCheckBoxMenuItem highcontrastStyleMenuitem = null;
	JCheckBoxMenuItem meadowStyleMenuitem = null;
	JCheckBoxMenuItem htmlBlueStyleMenuitem = null;
	JCheckBoxMenuItem htmlBlueCmlStyleMenuitem = null;
    
    //series menu
    JMenu seriesMenu;
    /**
     * Stored in a field, unlike most other menus, so enableViewMenu can reach it later; that
     * method does nothing while this is still null.
     */
    JMenu viewMenu;
    
    /**
     * Last project-open state passed to enableSeriesMenu or enableViewMenu. While it is false,
     * every rebuild of the Series menu disables the copied items.
     */
    boolean m_isProjectOpen = false;    
    
    //set when a filter event reports an empty series list
	boolean isEmptyView = false;
    
    //a reference to the current application view;
	ApplicationContextView currentView = null;
	
	/**
	 * Static, so the first instance loads the bundle and later instances reuse it.
	 */
	private static ResourceBundle rb;
	/**
	 * Loader that getToolBars uses to find the toolbar icon images on the class path.
	 */
	ClassLoader cl;
	/**
	 * Set when processEvent looks up a project's holder, and cleared for tag 7 events.
	 */
	private ForecastingProjectHolder projectHolder;
	
	    /**
	     * Supplies the permission flags read while building the menus and toolbars.
	     */
	    private UserContext userContext;
	    
    /**
     * Registration comes last in construction, and from then on processEvent can be called.
     * Because processEvent touches style items and seriesMenu that getMenuBar creates, the menu
     * bar must be built before events that reach those branches arrive.
     */
    public MenuToolBarHelper(UserContext userContext)
    {
    	this.userContext = userContext;
		if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
		}
		cl = getClass().getClassLoader();
        //register interest in Project events and Filter events
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }

    /**
     * Builds the File, View, Project, Series, Tools, Window and Help menus in that order. Each
     * item is created from an action, and then its text and mnemonic are replaced from one bundle
     * string through the Util helpers, so the action's own name is not what the user sees. Some
     * items appear only when the user context grants a flag. The fields assigned here (view menu,
     * series menu, check boxes, style items and radio items) are read later by viewToggled and
     * processEvent, so this method must run before them.
     */
    JMenuBar getMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
   
        JMenuItem menuItem = null;
		String menuName = null;
		String menuItemName = null;
		
		// Add Menus

        // ************************FILE MENU********************************//
        ///////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.file.label.txt");
        // Menu titles take their text and mnemonic from one bundle string through Util, the same
        // pattern every item below follows.
        JMenu fileMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
        fileMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));

        menuBar.add(fileMenu);
        
        menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.newProject.label.txt");
        // The only accelerators set here are Ctrl+N on this item, Ctrl+O on the next one, and
        // Ctrl+M on the debugging-only performance monitor item.
        menuItem = fileMenu.add(openProjectWizardAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        menuItem.getInputMap();
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_N, java.awt.event.KeyEvent.CTRL_MASK));

        menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.manageProjects.label.txt");
        menuItem = fileMenu.add(openProjectListScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_O, KeyEvent.CTRL_MASK));

        menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.closeProject.label.txt");
        menuItem = fileMenu.add(closeProjectAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        fileMenu.addSeparator();
        
        menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.saveProjectAs.label.txt");
        menuItem = fileMenu.add(saveProjectAsAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        // Bound to the current saveProjectLinkAction. The label is read from the bundle twice:
        // once for the text and once for the mnemonic.
        menuItem = fileMenu.add(saveProjectLinkAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("MenuToolBarHelper.file.menuitem.saveproject.label.txt")));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("MenuToolBarHelper.file.menuitem.saveproject.label.txt")));
		
		
		// The Archives item exists only when legacy features are on, and then it is enabled only
		// if the user may manage projects. The flag is also set on the shared action, and
		// getToolBars repeats the same check for its Archive button.
		if(userContext.actions.get(UserAction.USE_LEGACY_FEATURES).booleanValue()){
			//Calculate the permissions
	        boolean isArchiveEnable = userContext.actions.get(UserAction.MANAGE_PROJECTS).booleanValue(); 
	        this.openArchiveScreenAction.setEnabled(isArchiveEnable);
			menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.archives.label.txt");
			menuItem = fileMenu.add(openArchiveScreenAction);
			menuItem.setEnabled(isArchiveEnable);
			menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		}
		menuItemName =rb.getString("MenuToolBarHelper.file.menuitem.projectProperties.label.txt");  
        menuItem= fileMenu.add(openPropertiesScreenAction); 
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));  
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        fileMenu.addSeparator();

        menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.exit.label.txt");
        menuItem = fileMenu.add(exitApplicationAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));


        // **************************VIEW MENU***********************************//
        ///////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.view.label.txt");
        viewMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
        viewMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
        menuBar.add(viewMenu);

        // The three Series Selection items below go into one ButtonGroup, so choosing one clears
        // the others.
        menuName = rb.getString("MenuToolBarHelper.view.submenumenu.SeriesSelection.label.txt");
        CustomMenu2 seriesSelectionMenu = new CustomMenu2(Util.getLabelWithoutMnemonic(menuName));
        seriesSelectionMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
        viewMenu.add(seriesSelectionMenu);
        
        menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.heirarchyView.label.txt");
		menuItem11= seriesSelectionMenu.add(showHeirTreeViewAction);
		menuItem11.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem11.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
          
		menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.filteredTableView.label.txt");
        menuItem22= seriesSelectionMenu.add(showHeirTableViewAction);
        menuItem22.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem22.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
          
		menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.systemExceptionsView.label.txt");
        menuItem33= seriesSelectionMenu.add(showHeirFilterViewAction);
        // Registering this object as a toggle listener on this view, and on the others below, is
        // what makes viewToggled run when those views open or close.
        showHeirFilterViewAction.getToggleView().addToggleListener(this);
        menuItem33.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem33.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		ButtonGroup seriesSelectionGroup= new ButtonGroup();
        seriesSelectionGroup.add(menuItem11);
        seriesSelectionGroup.add(menuItem22);
        seriesSelectionGroup.add(menuItem33);
        
        menuName = rb.getString("MenuToolBarHelper.view.submenumenu.SeriesDetails.label.txt");
        CustomMenu2 seriesDetailsMenu = new CustomMenu2(Util.getLabelWithoutMnemonic(menuName));
        seriesDetailsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
        viewMenu.add(seriesDetailsMenu);
        
        menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.forecastingView.label.txt");
        menuItem1 = seriesDetailsMenu.add(showForecastingViewAction);
        showForecastingViewAction.getToggleView().addToggleListener(this);
        menuItem1.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem1.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
          
		menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.modelView.label.txt");
        menuItem2= seriesDetailsMenu.add(showModelViewAction);
        showModelViewAction.getToggleView().addToggleListener(this);
        menuItem2.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem2.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
          
		// Optional entry. With no series-analysis action set, menuItem3 keeps its previous value,
		// which is null on a first build.
		if(showSeriesAnalysisView!=null) {
			menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.seriesAnalysisView.label.txt");
			menuItem3= seriesDetailsMenu.add(showSeriesAnalysisView);
			showSeriesAnalysisView.getToggleView().addToggleListener(this);
			menuItem3.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem3.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		}
          
		if(showScenarioAnalysisView!=null) {
			menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.scenarioAnalysisView.label.txt");
			menuItem4 = seriesDetailsMenu.add(showScenarioAnalysisView);
			showScenarioAnalysisView.getToggleView().addToggleListener(this);
			menuItem4.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem4.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		}
          
        // ButtonGroup.add returns without effect for a null button, so the group ends up holding
        // only the items that were actually created.
        ButtonGroup seriesDetailsGroup=new ButtonGroup();
        seriesDetailsGroup.add(menuItem1);
        seriesDetailsGroup.add(menuItem2);
        seriesDetailsGroup.add(menuItem3);
		if(showScenarioAnalysisView!=null) seriesDetailsGroup.add(menuItem4);
        
        menuName = rb.getString("MenuToolBarHelper.view.submenumenu.graphStyle.label.txt");
        JMenu graphStyleMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
        graphStyleMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		viewMenu.add(graphStyleMenu);
        
        // Each style label is the bundle pattern with the action's string form substituted by
        // MessageFormat. The result goes only to Util.configureMnemonicForButton; these check
        // items have no separate setText call.
        menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.statistical.description.fmt.txt"), statisticalGraphStyleAction.toString());
        statisticalStyleMenuitem = new JCheckBoxMenuItem(statisticalGraphStyleAction); 
		Util.configureMnemonicForButton(statisticalStyleMenuitem, menuItemName);
		statisticalStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		statisticalStyleMenuitem.setVerticalTextPosition(JButton.CENTER);
		graphStyleMenu.add(statisticalStyleMenuitem);
			
		menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.meadow.description.fmt.txt"),meadowGraphStyleAction.toString());
		meadowStyleMenuitem = new JCheckBoxMenuItem(meadowGraphStyleAction);
        meadowStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		meadowStyleMenuitem.setVerticalTextPosition(JButton.CENTER);	
		Util.configureMnemonicForButton(meadowStyleMenuitem, menuItemName);
        graphStyleMenu.add(meadowStyleMenuitem);

        menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.highContrast.description.fmt.txt"),highContrastGraphStyleAction.toString());
        highcontrastStyleMenuitem = new JCheckBoxMenuItem(highContrastGraphStyleAction); 
        highcontrastStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		highcontrastStyleMenuitem.setVerticalTextPosition(JButton.CENTER);
		Util.configureMnemonicForButton(highcontrastStyleMenuitem, menuItemName);
		graphStyleMenu.add(highcontrastStyleMenuitem);
			
		menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.analysis.description.fmt.txt"),analysisGraphStyleAction.toString());
        analysisStyleMenuitem = new JCheckBoxMenuItem(analysisGraphStyleAction); 
        analysisStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		analysisStyleMenuitem.setVerticalTextPosition(JButton.CENTER);
		Util.configureMnemonicForButton(analysisStyleMenuitem, menuItemName);
		graphStyleMenu.add(analysisStyleMenuitem);
			
		menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.journal.description.fmt.txt"),journalGraphStyleAction.toString());
        journalStyleMenuitem = new JCheckBoxMenuItem(journalGraphStyleAction); 
        journalStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		journalStyleMenuitem.setVerticalTextPosition(JButton.CENTER);
		Util.configureMnemonicForButton(journalStyleMenuitem, menuItemName);
		graphStyleMenu.add(journalStyleMenuitem);
			
		// The two HTML blue styles fill two placeholders in their pattern, taken from toString1
		// and toString2.
		menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.htmlblue.description.fmt.txt"),htmlBlueGraphStyleAction.toString1(), htmlBlueGraphStyleAction.toString2());
		htmlBlueStyleMenuitem = new JCheckBoxMenuItem(htmlBlueGraphStyleAction); 
		htmlBlueStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		htmlBlueStyleMenuitem.setVerticalTextPosition(JButton.CENTER);
		Util.configureMnemonicForButton(htmlBlueStyleMenuitem, menuItemName);
		graphStyleMenu.add(htmlBlueStyleMenuitem);
			
		menuItemName = MessageFormat.format(rb.getString("MenuToolBarHelper.style.htmlbluecml.description.fmt.txt"),htmlBlueCmlGraphStyleAction.toString1(), htmlBlueCmlGraphStyleAction.toString2());
		htmlBlueCmlStyleMenuitem = new JCheckBoxMenuItem(htmlBlueCmlGraphStyleAction); 
		htmlBlueCmlStyleMenuitem.setHorizontalTextPosition(JButton.RIGHT);
		htmlBlueCmlStyleMenuitem.setVerticalTextPosition(JButton.CENTER);
		Util.configureMnemonicForButton(htmlBlueCmlStyleMenuitem, menuItemName);
		graphStyleMenu.add(htmlBlueCmlStyleMenuitem);

        // One group spans all seven style items, so selecting any of them, whether by the user or
        // by processEvent, clears the previous style.
        ButtonGroup graphStyleGroup = new ButtonGroup();
        graphStyleGroup.add(statisticalStyleMenuitem);
        graphStyleGroup.add(meadowStyleMenuitem);
        graphStyleGroup.add(highcontrastStyleMenuitem);
        graphStyleGroup.add(analysisStyleMenuitem);
        graphStyleGroup.add(journalStyleMenuitem);
        graphStyleGroup.add(htmlBlueStyleMenuitem);
        graphStyleGroup.add(htmlBlueCmlStyleMenuitem);
        
		// Check box bound to the series-properties toggle action; viewToggled keeps its tick in
		// step with the PropertyView.
		menuItemName =rb.getString("MenuToolBarHelper.view.menuitem.showSeriesProperties.label.txt"); 
        propsChkBxmenuItem = new JCheckBoxMenuItem(showSeriesPropertiesAction); 
        viewMenu.add(propsChkBxmenuItem);
        showSeriesPropertiesAction.getToggleView().addToggleListener(this);
        propsChkBxmenuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
        propsChkBxmenuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        
		menuItemName =rb.getString("MenuToolBarHelper.view.menuitem.notes.label.txt"); 
        notesChkBxmenuItem = new JCheckBoxMenuItem(showNotesAction);
        viewMenu.add(notesChkBxmenuItem);
        
        showNotesAction.getToggleView().addToggleListener(this);
        notesChkBxmenuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
        notesChkBxmenuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        viewMenu.addSeparator();   
        
        menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.customizeView.label.txt"); 
        menuItem=viewMenu.add(openCustomizeViewScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        
        menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.forecatsingViewProperties.label.txt");
        // Carries whatever action setForecastingViewCustomizerAction supplied; viewToggled enables
        // it only while the forecasting view is selected.
        menuItem=viewMenu.add(openCustomizeForecastingViewAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));  
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		
		
		
        // *************************PROJECT MENU*******************************//
        ///////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.project.label.txt");
        JMenu projectMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		projectMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
        menuBar.add(projectMenu);

        // The cast just below relies on forecastSummaryAction still holding a
        // ForecastSummaryAction, and it passes the new menu item to that action as its source
        // object.
        menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.forecastSummary.label.txt"); 
        menuItem = projectMenu.add(forecastSummaryAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		((ForecastSummaryAction)forecastSummaryAction).setActionSourceObject(menuItem);
        
        menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.reconciliationFailureReport.label.txt"); 
        menuItem = projectMenu.add(reconciliationFailuresAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        projectMenu.addSeparator();
        
        menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.reforecast.label.txt"); 
        menuItem = projectMenu.add(openProjectForecastScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        
        menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.reconcileHierarchy.label.txt"); 
        menuItem = projectMenu.add(reconcileHierarchyAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));	
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));	
		
		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.resetToAutoSelection.label.txt"); 
		// Reset to automatic selection, and Remove All Notes further down, start disabled when the
		// menu is built; nothing in this class enables them again.
		resetToAutoSelectionAction.setEnabled(false);
        menuItem = projectMenu.add(resetToAutoSelectionAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));	
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));	
				
		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.batchOverrides.label.txt");
		menuItem = projectMenu.add(batchOverridesAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		Util.configureMnemonicForButton(menuItem, menuItemName);

		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.removeAllOverrides.label.txt");
		menuItem = projectMenu.add(removeAllOverridesAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		Util.configureMnemonicForButton(menuItem, menuItemName);

		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.removeAllNotes.label.txt");
		removeAllNotesAction.setEnabled(false);
		menuItem = projectMenu.add(removeAllNotesAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		
		projectMenu.addSeparator();
		
		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.dataspecification.label.txt");
		menuItem = projectMenu.add(dataspecWizardAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		
		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.forecastingSettings.label.txt");
		menuItem = projectMenu.add(openProjectOptionsScreenAction);    
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		
		// set the underlined mnemonic position explicitly
        int index = Util.getDisplayedMnemonicIndex(menuItemName);
        menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		if (index > -1)
			menuItem.setDisplayedMnemonicIndex(index);
		
		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.events.label.txt"); 
		menuItem = projectMenu.add(openEventsScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		Util.configureMnemonicForButton(menuItem, menuItemName);
		
        menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.userModels.label.txt");
        menuItem = projectMenu.add(openModelRepositoryScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		
		projectMenu.addSeparator();
		
        menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.code.label.txt");
        menuItem = projectMenu.add(openCodeScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		// *************************SERIES MENU********************************//
        ///////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.series.label.txt");
        // seriesMenu has no fixed items of its own; its content is always taken from an
        // ApplicationContextView's context menu.
        seriesMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		seriesMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		
		
		// Initial fill from the forecasting view, whose toggle view must be an
		// ApplicationContextView for the cast to hold. In Swing, adding a component to another
		// container removes it from its old parent, so these items move out of the view's context
		// menu rather than being copied. getMenuComponents returns an array, so moving items
		// during the loop does not disturb the iteration. Separators are not moved; a new one is
		// added in their place, and components of any other kind are dropped.
		if (showForecastingViewAction != null) {
			JMenu contextMenu = ((ApplicationContextView) showForecastingViewAction.getToggleView()).getContextMenu();
			Component [] comp = contextMenu.getMenuComponents();
			for (int i=0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem)
					seriesMenu.add(comp[i]);
				else if (comp[i] instanceof JPopupMenu.Separator)
					seriesMenu.addSeparator();
			}
		}
		
		menuBar.add(seriesMenu);
		
		//rebuild the series menu from the current view's context menu when it is selected
		seriesMenu.addItemListener(new ItemListener() {
				// A JMenu reports SELECTED when it opens, so the Series menu is refilled from
				// currentView each time the user opens it. Only viewToggled sets currentView, so
				// until a context view has been toggled on, opening the menu keeps the initial
				// content. The rebuilt items bring their own enabled state, so when no project is
				// open they are disabled again right after the rebuild.
				public void itemStateChanged(ItemEvent evt){
					if (evt.getStateChange() == ItemEvent.SELECTED){
						if (currentView != null) {
							seriesMenu.removeAll();
							JMenu menu = currentView.getContextMenu();
							Component [] comp = menu.getMenuComponents();
							for (int i=0; i < comp.length; i++)
								if (comp[i] instanceof JMenuItem)
									seriesMenu.add(comp[i]);
								else if (comp[i] instanceof JPopupMenu.Separator)
									seriesMenu.addSeparator();
							
							if (!m_isProjectOpen)
								enableSeriesMenu(false, m_isProjectOpen);
						}
					}
				}
			});

        // **************************** TOOLS MENU *************************//
		// ///////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.tools.label.txt"); 
        // Tools menu. The display manager and performance monitor entries below are added only
        // when the debugging flag is granted.
        JMenu toolsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
        toolsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
        menuBar.add(toolsMenu);
        
        menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.filters.label.txt"); 
        menuItem = toolsMenu.add(openFiltersScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
        menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        
        menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.reportsAndStroredProcesses.label.txt");
        menuItem = toolsMenu.add(openReportsScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		toolsMenu.addSeparator();
		    
        menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.log.label.txt");
        menuItem = toolsMenu.add(openLogScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		
        if(userContext.actions.get(UserAction.USE_DEBUGGING_FEATURES).booleanValue()){
			menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.displayManager.label.txt"); 
			menuItem = toolsMenu.add(openDisplayManagerAction);
			menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
			
			menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.performanceMonitor.label.txt"); 
			menuItem = toolsMenu.add(openPerformanceMonitorAction);
			menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK));
        }
        

        // ****************************WINDOW MENU*************************//
		// ///////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.window.label.txt");
        // The Window menu and the Help menu after it are bound to the detach and help actions held
        // at build time, so setDetachAction and setHelpAction must run first.
        JMenu windowsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
        windowsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));

        menuBar.add(windowsMenu);
        menuItemName = rb.getString("MenuToolBarHelper.window.menuitem.detach.label.txt");
        menuItem = windowsMenu.add(detachWindowAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        // ************************* HELP MENU ******************************//
        //////////////////////////////////////////////////
        menuName = rb.getString("MenuToolBarHelper.menu.help.label.txt");
        JMenu helpMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
        helpMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));

        menuBar.add(helpMenu);
        menuItemName = rb.getString("MenuToolBarHelper.help.menuitem.forecastStudioHelp.label.txt");
        menuItem = helpMenu.add(openHelpScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        menuItemName = rb.getString("MenuToolBarHelper.help.menuitem.about.label.txt");
        // The About item gets its text from setText and its mnemonic from
        // Util.configureMnemonicForButton, rather than from setMnemonic like most items.
        menuItem = helpMenu.add(openAboutScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
        Util.configureMnemonicForButton(menuItem, menuItemName);
	
        return menuBar; 
    }
    
    /**
     * Returns three toolbars: project buttons (new, open, and archive when legacy features are
     * on), forecasting buttons (reconcile, reforecast, reports) and help. Each button comes from
     * JToolBar.add on a shared action. It then gets a component name from FSUIKeys, a tooltip from
     * the bundle, an icon from the class path, and a focus listener that draws a raised bevel
     * while it is focused.
     */
    JToolBar[] getToolBars(){
        JToolBar [] toolBars = new JToolBar[3];
        toolBars[0] = new JToolBar();
        createProjButton = toolBars[0].add(openProjectWizardAction);
		createProjButton.setName(FSUIKeys.NEW_PROJECT_TBAR_BUTTON);
        createProjButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.newProject.tooltip.txt"));
        // Icons are loaded through cl.getResource, so each image path must be present on this
        // class's class path for the icon to be built.
        createProjButton.setIcon( new ImageIcon(cl.getResource("images/toolbarButtonGraphics/general/NewProject.gif")));
        createProjButton.addFocusListener(new ToolBarFocusListener(createProjButton));
                
        openProjButton = toolBars[0].add(openProjectListScreenAction);
		openProjButton.setName(FSUIKeys.OPEN_PROJECT_TBAR_BUTTON);
        openProjButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.openProject.tooltip.txt"));
        openProjButton.setIcon( new ImageIcon(cl.getResource("images/toolbarButtonGraphics/general/OpenProject16.gif")));
        openProjButton.addFocusListener(new ToolBarFocusListener(openProjButton));
        
		// Same permission rule as the Archives menu item. The flag is applied to the shared action
		// again here, so calling only getToolBars still leaves the action in the right state.
		if(userContext.actions.get(UserAction.USE_LEGACY_FEATURES).booleanValue()){
	        //Calculate the permissions
	        boolean isArchiveEnable = userContext.actions.get(UserAction.MANAGE_PROJECTS).booleanValue();
	        this.openArchiveScreenAction.setEnabled(isArchiveEnable);

			archiveButton = toolBars[0].add(openArchiveScreenAction);
			archiveButton.setEnabled(isArchiveEnable);
			archiveButton.setName(FSUIKeys.ARCHIVE_TBAR_BUTTON);
			archiveButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.archive.tooltip.txt"));
			archiveButton.setIcon(new ImageIcon(cl
					.getResource("images/Archive.gif")));
			archiveButton.addFocusListener(new ToolBarFocusListener(
					archiveButton));
		}
        // Second toolbar. The reforecast button shares openProjectForecastScreenAction with the
        // Project menu item.
        toolBars[1] = new JToolBar();      
        reconcileHeirButton = toolBars[1].add(reconcileHierarchyAction);
		reconcileHeirButton.setName(FSUIKeys.RECONCILE_HIERARCHY_TBAR_BUTTON);
        reconcileHeirButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.reconcile.tooltip.txt"));
        reconcileHeirButton.setIcon( new ImageIcon(cl.getResource("images/recoincile.gif")));
        reconcileHeirButton.addFocusListener(new ToolBarFocusListener(reconcileHeirButton));
        
        forecastProjButton = toolBars[1].add(openProjectForecastScreenAction);
		forecastProjButton.setName(FSUIKeys.FORECAST_PROJECT_TBAR_BUTTON);
        forecastProjButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.reforecastProject.tooltip.txt"));
        forecastProjButton.setIcon( new ImageIcon(cl.getResource("images/ForecastResults.gif")));
        forecastProjButton.addFocusListener(new ToolBarFocusListener(forecastProjButton));
        
        reportButton = toolBars[1].add(openReportsScreenAction);
		reportButton.setName(FSUIKeys.REPORT_AND_STORED_PROCS_TBAR_BUTTON);
        reportButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.reports.tooltip.txt"));
        reportButton.setIcon( new ImageIcon(cl.getResource("images/Reports.gif")));
        reportButton.addFocusListener(new ToolBarFocusListener(reportButton));
       
        toolBars[2] = new JToolBar();
        // Bound to openHelpScreenAction as it stands now, so setHelpAction must run before this
        // method for the button to use the real action.
        helpButton = toolBars[2].add(openHelpScreenAction);
		helpButton.setName(FSUIKeys.HELP_TBAR_BUTTON);
        helpButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.help.tooltip.txt"));
        helpButton.setIcon( new ImageIcon(cl.getResource("images/toolbarButtonGraphics/general/HelpNew.gif")));
        helpButton.addFocusListener(new ToolBarFocusListener(helpButton));
		return toolBars;
    }
           
	/**
	 * Each setter only replaces the field. Components already built from the old action keep that
	 * action, so these calls belong before getMenuBar or getToolBars.
	 */
	void setCustomizerAction(Action action) {
		this.openCustomizeViewScreenAction = action;
	}
    
    void setForecastingViewCustomizerAction(Action action){
        this.openCustomizeForecastingViewAction = action;
    }
    
    void setExitAction(Action action) {
        this.exitApplicationAction = action;
    }

    void setModelViewAction(ToggleViewAction action) {
        this.showModelViewAction = action;
    }

    void setForecastingViewAction(ToggleViewAction action) {
        this.showForecastingViewAction = action;
    }

    void setSeriesAnalyzerAction(ToggleViewAction action) {
        this.showSeriesAnalysisView = action;
    }
    void setScenarioAnalyzerAction(ToggleViewAction action) {
        this.showScenarioAnalysisView = action;
    }

    void setSeriesPropertiesAction(ToggleViewAction action) {
        this.showSeriesPropertiesAction = action;
    }

    void setNotesAction(ToggleViewAction action) {
        this.showNotesAction = action;
    }

	void setHeirTableViewAction(ToggleViewAction action) {
		this.showHeirTableViewAction = action;
	}

	void setHeirTreeViewAction(ToggleViewAction action) {
		this.showHeirTreeViewAction = action;
	}

	void setHeirFilterViewAction(ToggleViewAction action) {
		this.showHeirFilterViewAction = action;
	}
    
    void setHelpAction(Action action) {
        this.openHelpScreenAction = action;
    }

    void setDetachAction(Action action) {
        this.detachWindowAction = action;
    }
    
    void setSaveAsLinkAction(Action action){
        this.saveProjectLinkAction = action;
    }
    
    /**
     * The same action instance backs the Project menu's reforecast item and the toolbar's
     * reforecast button, so a caller that changes it affects both.
     */
    Action getForecastProjectToolBarAction(){
        return openProjectForecastScreenAction;
    }
    
    /**
     * Stores the project-open state and enables or disables each component placed directly in the
     * Series menu; items inside a nested submenu are not walked one by one. For example,
     * enableSeriesMenu(true, false) enables the current items, but the next time the menu is
     * opened or a context view is selected, the rebuild disables them again because the stored
     * flag is false.
     */
    public void enableSeriesMenu(boolean isEnable, boolean isProjectOpen) {
        m_isProjectOpen = isProjectOpen;
        if (seriesMenu != null){
			Component [] comp = seriesMenu.getMenuComponents();
			for (int i=0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem)
					((JMenuItem) comp[i]).setEnabled(isEnable);
				else if (comp[i] instanceof JMenu)
					((JMenu) comp[i]).setEnabled(isEnable);
			}
        }
	}
    
    /**
     * Same walk over the View menu. It also stores the project-open flag, so calling it changes
     * how the next Series menu rebuild behaves.
     */
    public void enableViewMenu(boolean isEnable, boolean isProjectOpen) {
        m_isProjectOpen = isProjectOpen;
        if (viewMenu != null){
			Component [] comp = viewMenu.getMenuComponents();
			for (int i=0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem)
					((JMenuItem) comp[i]).setEnabled(isEnable);
				else if (comp[i] instanceof JMenu)
					((JMenu) comp[i]).setEnabled(isEnable);
			}
        }
    }

    /**
     * When a notes or properties view closes, focus moves to the New Project toolbar button and
     * the matching check box is cleared; when one opens, the check box is ticked. Each check box
     * is changed only when it disagrees with the view. Selecting any ApplicationContextView moves
     * its context menu items into the Series menu and makes that view currentView, which the
     * Series menu listener uses on later openings.
     */
    public void viewToggled(ToggleView view) {
		if (!view.isSelected()) {
			if (view instanceof NotesView) {
				createProjButton.grabFocus();
				if (notesChkBxmenuItem.isSelected()) {
					notesChkBxmenuItem.setSelected(false);
				}
			}
			if (view instanceof PropertyView) {
				createProjButton.grabFocus();
				if (propsChkBxmenuItem.isSelected()) {
					propsChkBxmenuItem.setSelected(false);
				}
			}
		} else {
			if (view instanceof NotesView) {
				if (!notesChkBxmenuItem.isSelected()) {
					notesChkBxmenuItem.setSelected(true);
				}
			}
			if (view instanceof PropertyView) {
				if (!propsChkBxmenuItem.isSelected()) {
					propsChkBxmenuItem.setSelected(true);
				}
			}
			if (view instanceof ApplicationContextView) {
				// Same rebuild as in the menu listener. Doing it here shows the new view's
				// commands at once rather than only on the next opening, and the items are
				// disabled straight away when no project is open.
				seriesMenu.removeAll();
				JMenu menu = ((ApplicationContextView) view).getContextMenu();
				Component[] comp = menu.getMenuComponents();
				for (int i = 0; i < comp.length; i++)
					if (comp[i] instanceof JMenuItem)
						seriesMenu.add(comp[i]);
					else if (comp[i] instanceof JPopupMenu.Separator)
						seriesMenu.addSeparator();
				if (!m_isProjectOpen)
					enableSeriesMenu(false, m_isProjectOpen);
				currentView = (ApplicationContextView) view;
			}
			// Runs for any selected view, not only the forecasting one, so switching to the model
			// view, for example, disables the forecasting customizer.
			if (showForecastingViewAction.getToggleView().isSelected()){
			    openCustomizeForecastingViewAction.setEnabled(true);
			}else{
			    openCustomizeForecastingViewAction.setEnabled(false);
			}
		}
	}

    /**
     * Draws a raised bevel on a toolbar button while it has focus and restores its earlier border
     * on focus loss. A disabled button never gets the bevel, but its original border is still
     * reapplied on focus loss, which leaves it looking the same.
     */
    private class ToolBarFocusListener implements FocusListener {
        JButton _button;

        Border _border;

        ToolBarFocusListener(JButton btn) {
            _button = btn;
            // The original border is captured once here, so a border set on the button later is
            // overwritten at the next focus loss.
            _border = btn.getBorder();
        }

        public void focusGained(FocusEvent e) {
            if (_button.isEnabled())
                _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        }

        public void focusLost(FocusEvent e) {
            _button.setBorder(_border);
        }

    }
    
	/**
	 * Event classes that the constructor subscribes this receiver to.
	 */
	public Class[] getReceivableEvents() {
		return new Class[]{
				ProjectEvent.class, EmptyFilterEvent.class
				};
	}
    
	/**
	 * Dispatches on the event's ID and then on its tag. For ID 0 with tag 0 or 5, the domain
	 * object's holder is looked up and its stored graph style string is tested against the style
	 * checks in a fixed order. The first match is selected and the ButtonGroup clears the rest; if
	 * nothing matches, the current selection stays. Tag 7 drops the holder reference. For ID 12,
	 * tag 0 enables the Series menu, tag 1 changes nothing, and any other tag disables it and sets
	 * isEmptyView.
	 */
	public void processEvent(DomainEvent event) {
		
		//handle project events
		if(event.getID() == 0){
			int tag = event.getTag();
			//select the graph style menu item matching the project's style
			if(tag == 0 || tag == 5){
				// The cast assumes the domain object is a ForecastingProject for these tags.
				ForecastingProject project = (ForecastingProject)event.getDomainObject(); 
				try{
					// projectHolder is assigned before the style is read. A failure in the lookup
					// keeps the previous holder, while a failure in getODSGraphStyle leaves the
					// new holder stored.
					projectHolder=DomainHolderMap.getProjectHolder(project);
					String styleStr = projectHolder.getODSGraphStyle();
					// The first check that accepts the string wins, so order only matters if a
					// style string satisfies more than one test.
					if(GraphStyleAction.isStatistical(styleStr))
						statisticalStyleMenuitem.setSelected(true);
					else if(GraphStyleAction.isJournal(styleStr))
						journalStyleMenuitem.setSelected(true);
					else if(GraphStyleAction.isHighcontrast(styleStr))
						highcontrastStyleMenuitem.setSelected(true);
					else if(GraphStyleAction.isAnalysis(styleStr))
						analysisStyleMenuitem.setSelected(true);
					else if(GraphStyleAction.isMeadow(styleStr))
						meadowStyleMenuitem.setSelected(true);
					else if(GraphStyleAction.isHtmlBlue(styleStr))
						htmlBlueStyleMenuitem.setSelected(true);
					else if (GraphStyleAction.isHtmlBlueCml(styleStr))
						htmlBlueCmlStyleMenuitem.setSelected(true);
			  	}catch(ForecastingException ex){
					//the project holder could not be resolved; keep the current style selection
			  	}
			}
			//project closed
		  	else if(tag == 7){
		  		projectHolder =null;
		  	}
		}
		//handle filter events
		else if(event.getID() == 12){
			int tag = event.getTag();
			// Example: an ID 12 event with tag 3 sets isEmptyView and disables the Series menu,
			// and a later one with tag 0 re-enables it. Only the menu itself is toggled here, not
			// its items as in enableSeriesMenu.
			if(tag == 0){
				isEmptyView=false;
				seriesMenu.setEnabled(true);
			}
			else if(tag != 1){
				isEmptyView=true;
				seriesMenu.setEnabled(false);
			}
		}
	}

}
