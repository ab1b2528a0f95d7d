package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.eclipse.PartListener2Adapter;
import com.ralnoro.analytics.mo.model.events.IMOEvent;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.inputdata.InputDataType;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsQueryType;
import com.ralnoro.analytics.mo.project.runnables.RetrieveProjectsRunnable;
import com.ralnoro.analytics.mo.project.views.actions.CollapseTreeAction;
import com.ralnoro.analytics.mo.project.views.actions.CopyAction;
import com.ralnoro.analytics.mo.project.views.actions.DeleteAction;
import com.ralnoro.analytics.mo.project.views.actions.DisplayTableAction;
import com.ralnoro.analytics.mo.project.views.actions.DisplayTreeAction;
import com.ralnoro.analytics.mo.project.views.actions.ExpandTreeAction;
import com.ralnoro.analytics.mo.project.views.actions.RenameAction;
import com.ralnoro.analytics.mo.project.views.projectactions.CreateProjectAction;
import com.ralnoro.analytics.mo.project.views.projectactions.OpenInputDataAction;
import com.ralnoro.analytics.mo.project.views.projectactions.RefreshProjectsViewAction;
import com.ralnoro.analytics.mo.project.views.projectactions.ShowAllProjectsAction;
import com.ralnoro.analytics.mo.project.views.projectactions.ShowMyProjectsAction;
import com.ralnoro.analytics.mo.project.views.reportactions.CreateConstraintSummaryTableReportAction;
import com.ralnoro.analytics.mo.project.views.reportactions.CreateObjectiveSummaryTableReportAction;
import com.ralnoro.analytics.mo.project.views.reportactions.CreateOfferSummaryGraphReportAction;
import com.ralnoro.analytics.mo.project.views.reportactions.CreateOfferSummaryTableReportAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.AssignPreferredScenarioAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.CreateBatchProgramAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.CreateScenarioAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.ExportScenarioAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.ImportAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.ImportScenarioAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.OpenScenarioAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.OptimizeAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.PromoteAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.PublishSolutionAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.ScheduleOptimizationAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.UnAssignPreferredScenarioAction;
import com.ralnoro.analytics.mo.project.views.scenarioactions.publish.PublishReportsAction;
import com.ralnoro.analytics.mo.projectinputdata.editor.ProjectInputDataEditorModel;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditorModel;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.ui.model.UIPreferences;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The projectsView is the container for the two views (table and tree)
 * that are used to display the projects and scenarios owned by users. This view also
 * contains the toolbar and dropdown menu related to that content.
 */
public class ProjectsView extends ViewPart implements IProjectsView {

	private static final long serialVersionUID = 1L;

	/**
	 * The Messages.ProjectsView_ERROR_OCCURRED_WHILE_SAVING_ROJECTS_VIEW_PREFERENCE_SETTINGS_fmt_txt string refers to a message displayed
	 * when an error occurred while saving the preference settings for the Projects view.
	 */
	private static final String ERROR_OCCURRED_WHILE_SAVING_ROJECTS_VIEW_PREFERENCE_SETTINGS_fmt_txt = Messages.ProjectsView_ERROR_OCCURRED_WHILE_SAVING_ROJECTS_VIEW_PREFERENCE_SETTINGS_fmt_txt;
	
	/**
	 * The Messages.ProjectsView_INPUT_DATA_NAME_INPUT_DATA_STATUS_TOOLTIP_fmt_txt string refers to a tooltip for the Input Data Name column.
	 */
	public static final String INPUT_DATA_NAME_INPUT_DATA_STATUS_TOOLTIP = Messages.ProjectsView_INPUT_DATA_NAME_INPUT_DATA_STATUS_TOOLTIP_fmt_txt;
	
	/**
	 * The Messages.ProjectsView_PROJECTS_VIEW_ERROR_txt string refers to the error popup dialog title.
	 */
	public static final String ERROR = Messages.ProjectsView_PROJECTS_VIEW_ERROR_txt;
	
	/**
	 * The Messages.ProjectsView_PROJECTS_VIEW_ERROR_MESSAGE_fmt_txt string refers to the generic user message explaining what happened.
	 */
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.ProjectsView_PROJECTS_VIEW_ERROR_MESSAGE_fmt_txt;

	/**
	 * The ID refers to the id of this view.
	 * This is useful for determining if event handlers are required to be run.
	 */
	public static final String ID = "com.ralnoro.analytics.mo.project.view"; //$NON-NLS-1$

    /**
     * The composite that contains the two subviews
     */
    private Composite compositeView;
    
    /**
     * The stack layout is used to show one of the two subviews.
     */
    private StackLayout stackLayout;
    
    /**
     * The model that contains all of the projects and scenarios that the user can view.
     */
    private ArrayList model;
    
    /**
     * The table that maintains a viewer that displays all the projects and scenarios.
     */
    private ProjectsTableViewer tableViewer;
    
    /**
     * The tree viewer used to display all the projects and scenarios.
     */
    private ProjectsTreeViewer treeViewer;
    
    /**
     * This context change event handler is used to enable or disable actions
     * based on changes in the status of an input data or scenario.
     */
    private ProjectViewsEventHandler eventHandler;
   
    /**
     * The workbench part listener for this view.
     */
    private ProjectsViewPartListener projectsViewPartListener;
    
    // The following actions represent the UI tools and widgets.
    
    private Action createScenarioAction;
    private Action createProjectAction;
    private Action optimizeAction;
    private Action scheduleOptimizationAction;
    private Action publishReportsAction;
    private Action publishSolutionAction;
    private Action promoteAction;
    private Action createBatchProgramAction;
    private Action importSolutionAction;
    private Action openInputDataAction;
    private Action openScenarioAction;
    private Action deleteAction;
    private Action renameAction;
    private Action displayTreeAction;
    private Action expandTreeAction;
    private Action collapseTreeAction;
    private Action displayTableAction;
    private Action copyAction;
    private Action assignPreferredScenarioAction;
    private Action unAssignPreferredScenarioAction;
    private Action showMyProjectsAction;
    private Action showAllProjectsAction;
    private Action refreshProjectsViewAction;
    private Action exportScenarioAction;
    private Action importScenarioAction;
    private Action constraintSummaryTableReportAction;
    private Action objectiveSummaryTableReportAction;
    private Action offerSummaryTableReportAction;
    private Action offerSummaryGraphReportAction; 
    
    /**
     * The selection provider provides the view the ability to
     * send selection changes to other objects that may be listening for such changes.
     */
    private SelectionProviderIntermediate selectionProviderIntermediate;

	/**
	 * Creates the viewers, actions, menus and toolbar of this view.
	 *
	 * @param parent the parent of this view
	 */
	public void createPartControl(Composite parent){
	    // The content of the view is contained in the stack layout container
	    stackLayout = new StackLayout();
		compositeView = new Composite(parent, SWT.NONE);
		compositeView.setLayout(stackLayout);
		// The model is shared by the table and the tree viewer.
		model = new ArrayList();
		treeViewer = new ProjectsTreeViewer(compositeView, this);
		// Starts collapsed; displayTree later applies the saved expand or collapse preference.
		treeViewer.collapseAll();
		tableViewer = new ProjectsTableViewer(compositeView, this);
		selectionProviderIntermediate = new SelectionProviderIntermediate();
		getSite().setSelectionProvider(selectionProviderIntermediate);
		// Adds the parts listener to this view.
		IWorkbenchPage workbenchPage = getSite().getPage();
		projectsViewPartListener = new ProjectsViewPartListener();
		workbenchPage.addPartListener(projectsViewPartListener);
		// Actions must exist before the menus, toolbar and context menus add them. They must also
		// come after the selection provider is created, because createActions registers actions as
		// its listeners.
		createActions();
		createMenu();
		createToolbar();
		createTableContextMenu();
		createTreeContextMenu();
		// Must run after createActions, because it takes the promote and preferred-scenario
		// actions. The two preferred-scenario actions are null when MOMA functionality is not
		// displayed. The handler also receives the model list that loadProjects later fills in
		// place.
		eventHandler = new ProjectViewsEventHandler(workbenchPage, this,
		        model, promoteAction, assignPreferredScenarioAction, unAssignPreferredScenarioAction);
		// Loading is posted to the UI thread instead of being run inline. This lets
		// createPartControl return before the progress dialog is opened on the site shell.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				loadProjects();
			}
		});
	}

	private void createActions() {
		// Initialize the actions for this view
	    // Note that several actions are both buttons and menuitems
		createScenarioAction = new CreateScenarioAction(getSite().getWorkbenchWindow(), this);
		createProjectAction = new CreateProjectAction(getSite().getWorkbenchWindow(), this);
		scheduleOptimizationAction = new ScheduleOptimizationAction(getSite().getWorkbenchWindow(), this);
		optimizeAction = new OptimizeAction(getSite().getWorkbenchWindow(), this);
		((ScheduleOptimizationAction)scheduleOptimizationAction).setOptimizeAction(optimizeAction);
		((OptimizeAction)optimizeAction).setScheduleOptimizationAction(scheduleOptimizationAction);
		publishReportsAction = new PublishReportsAction(getSite().getWorkbenchWindow(), this);
		publishSolutionAction = new PublishSolutionAction(getSite().getWorkbenchWindow(), this);
		promoteAction = new PromoteAction(getSite().getWorkbenchWindow(), this);
		exportScenarioAction = new ExportScenarioAction(getSite().getWorkbenchWindow(), this);
		importScenarioAction = new ImportScenarioAction(getSite().getWorkbenchWindow(), this);
		importSolutionAction = new ImportAction(getSite().getWorkbenchWindow(), this);
		// createBatchProgramAction stays null unless analytical optimization is configured. Every
		// later use of it is guarded by the same check.
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			createBatchProgramAction = new CreateBatchProgramAction(getSite().getWorkbenchWindow(), this);
		}
		// The preferred-scenario actions stay null unless MOMA functionality is displayed. Every
		// later use of them is guarded by the same check.
		if (Session.getInstance().isDisplayMOMAFunctionality()){
			assignPreferredScenarioAction = new AssignPreferredScenarioAction(getSite().getWorkbenchWindow(), this);
			unAssignPreferredScenarioAction = new UnAssignPreferredScenarioAction(getSite().getWorkbenchWindow(), this);
		}
		openInputDataAction = new OpenInputDataAction(getSite().getWorkbenchWindow(), this);
		openScenarioAction = new OpenScenarioAction(getSite().getWorkbenchWindow(), this);
		copyAction = new CopyAction(getSite().getWorkbenchWindow(), this); 
		renameAction = new RenameAction(getSite().getWorkbenchWindow(), this);
		deleteAction = new DeleteAction(getSite().getWorkbenchWindow(), this);
		displayTreeAction = new DisplayTreeAction(this);
		expandTreeAction = new ExpandTreeAction(this);
		collapseTreeAction = new CollapseTreeAction(this);
		displayTableAction = new DisplayTableAction(this);
		showMyProjectsAction = new ShowMyProjectsAction(getSite().getWorkbenchWindow(), this );
		showAllProjectsAction = new ShowAllProjectsAction(getSite().getWorkbenchWindow(), this );
		refreshProjectsViewAction = new RefreshProjectsViewAction(getSite().getWorkbenchWindow(), this);
		constraintSummaryTableReportAction = new CreateConstraintSummaryTableReportAction(getSite().getWorkbenchWindow(), this);
		objectiveSummaryTableReportAction = new CreateObjectiveSummaryTableReportAction(getSite().getWorkbenchWindow(), this);
		offerSummaryTableReportAction = new CreateOfferSummaryTableReportAction(getSite().getWorkbenchWindow(), this);		
		offerSummaryGraphReportAction = new CreateOfferSummaryGraphReportAction(getSite().getWorkbenchWindow(), this);			
		// Add the selection listeners.
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)optimizeAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)scheduleOptimizationAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)promoteAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)exportScenarioAction);
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)createBatchProgramAction);
		}
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)openInputDataAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)openScenarioAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)copyAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)renameAction);
		selectionProviderIntermediate.addSelectionChangedListener((ISelectionChangedListener)deleteAction);
	}
	
	/**
	 * Runs the create scenario action.
	 */
	public void createScenario() {
		createScenarioAction.run();
	}
	
	
	/**
	 * Runs the create project action.
	 */
	public void createProject() {
		createProjectAction.run();
	}

	/**
	 * Uses the same groups and order as the toolbar and both context menus. The show-my-projects
	 * and show-all-projects actions appear only on the toolbar, and the report actions are absent
	 * from the toolbar.
	 */
	private void createMenu() {
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
		menuManager.add(createScenarioAction);
		menuManager.add(createProjectAction);
		menuManager.add(new Separator());
		menuManager.add(optimizeAction);
		menuManager.add(scheduleOptimizationAction);
		menuManager.add(publishReportsAction);
		menuManager.add(publishSolutionAction);
		menuManager.add(promoteAction);
		menuManager.add(new Separator());
		menuManager.add(exportScenarioAction);
		menuManager.add(importScenarioAction);
		menuManager.add(new Separator());
		menuManager.add(importSolutionAction);
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			menuManager.add(createBatchProgramAction);
		}
		if (Session.getInstance().isDisplayMOMAFunctionality()) {
			menuManager.add(assignPreferredScenarioAction);
			menuManager.add(unAssignPreferredScenarioAction);
		}
		menuManager.add(new Separator());
		menuManager.add(openInputDataAction);
		menuManager.add(openScenarioAction);
		menuManager.add(new Separator());
		menuManager.add(copyAction);
		menuManager.add(renameAction);
		menuManager.add(deleteAction);
		menuManager.add(new Separator());
		menuManager.add(displayTreeAction);
		menuManager.add(expandTreeAction);
		menuManager.add(collapseTreeAction);
		menuManager.add(new Separator());
		menuManager.add(displayTableAction);
		menuManager.add(new Separator());
		menuManager.add(refreshProjectsViewAction);
		menuManager.add(new Separator());
		menuManager.add(constraintSummaryTableReportAction);
		menuManager.add(objectiveSummaryTableReportAction);
		menuManager.add(offerSummaryTableReportAction);
		menuManager.add(offerSummaryGraphReportAction);		
	}
	
	
	private void createToolbar() {
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(createScenarioAction);
		toolbarManager.add(createProjectAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(optimizeAction);
		toolbarManager.add(scheduleOptimizationAction);
		toolbarManager.add(publishReportsAction);
		toolbarManager.add(publishSolutionAction);
		toolbarManager.add(promoteAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(exportScenarioAction);
		toolbarManager.add(importScenarioAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(importSolutionAction);
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			toolbarManager.add(createBatchProgramAction);
		}
		if (Session.getInstance().isDisplayMOMAFunctionality()) {
			toolbarManager.add(assignPreferredScenarioAction);
			toolbarManager.add(unAssignPreferredScenarioAction);
		}
		toolbarManager.add(new Separator());
		toolbarManager.add(openInputDataAction);
		toolbarManager.add(openScenarioAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(copyAction);
		toolbarManager.add(renameAction);
		toolbarManager.add(deleteAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(displayTreeAction);
		toolbarManager.add(expandTreeAction);
		toolbarManager.add(collapseTreeAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(displayTableAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(refreshProjectsViewAction);
		toolbarManager.add(new Separator());
		toolbarManager.add(showAllProjectsAction);
		toolbarManager.add(showMyProjectsAction);		
	}
	
	
	private void createTableContextMenu() {
		MenuManager menuMgr = new MenuManager();
	    // The menu is emptied and rebuilt by fillTableContextMenu each time it opens, so the
	    // configuration and MOMA checks are re-evaluated on every show.
	    menuMgr.setRemoveAllWhenShown(true);
	    menuMgr.addMenuListener(new IMenuListener() {
	        public void menuAboutToShow(IMenuManager mgr) {
	            fillTableContextMenu(mgr);
	        }
	    });
	    Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
	    tableViewer.getControl().setMenu(menu);
	    // Registering with the site lets contributions made against the table viewer appear in
	    // this menu.
	    getSite().registerContextMenu(menuMgr, tableViewer);
	}
	
	
	private void fillTableContextMenu(IMenuManager menuManager) {
		menuManager.add(createScenarioAction);
		menuManager.add(createProjectAction);
		menuManager.add(new Separator());
		menuManager.add(optimizeAction);
		menuManager.add(scheduleOptimizationAction);
		menuManager.add(publishReportsAction);
		menuManager.add(publishSolutionAction);
		menuManager.add(promoteAction);
		menuManager.add(new Separator());
		menuManager.add(exportScenarioAction);
		menuManager.add(importScenarioAction);
		menuManager.add(new Separator());
		menuManager.add(importSolutionAction);
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			menuManager.add(createBatchProgramAction);
		}
		if (Session.getInstance().isDisplayMOMAFunctionality()) {
			menuManager.add(assignPreferredScenarioAction);
			menuManager.add(unAssignPreferredScenarioAction);
		}
		menuManager.add(new Separator());
		menuManager.add(openInputDataAction);
		menuManager.add(openScenarioAction);
		menuManager.add(new Separator());
		menuManager.add(copyAction);
		menuManager.add(renameAction);
		menuManager.add(deleteAction);
		menuManager.add(new Separator());
		menuManager.add(displayTreeAction);
		menuManager.add(expandTreeAction);
		menuManager.add(collapseTreeAction);
		menuManager.add(new Separator());
		menuManager.add(displayTableAction);
		menuManager.add(new Separator());
		menuManager.add(refreshProjectsViewAction);
		menuManager.add(new Separator());
		menuManager.add(constraintSummaryTableReportAction);
		menuManager.add(objectiveSummaryTableReportAction);
		menuManager.add(offerSummaryTableReportAction);
		menuManager.add(offerSummaryGraphReportAction);		
	}
	
	
	private void createTreeContextMenu () {
		MenuManager menuMgr = new MenuManager();
	    menuMgr.setRemoveAllWhenShown(true);
	    menuMgr.addMenuListener(new IMenuListener() {
	        public void menuAboutToShow(IMenuManager mgr) {
	        	fillTreeContextMenu(mgr);
	        }
	    });
	    Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
	    treeViewer.getControl().setMenu(menu);
	    // Same registration as for the table menu, for the tree viewer.
	    getSite().registerContextMenu(menuMgr, treeViewer);	
	}
	
	
	private void fillTreeContextMenu(IMenuManager menuManager) {
		menuManager.add(createScenarioAction);
		menuManager.add(createProjectAction);
		menuManager.add(new Separator());
		menuManager.add(optimizeAction);
		menuManager.add(scheduleOptimizationAction);
		menuManager.add(publishReportsAction);
		menuManager.add(publishSolutionAction);
		menuManager.add(promoteAction);
		menuManager.add(new Separator());
		menuManager.add(exportScenarioAction);
		menuManager.add(importScenarioAction);
		menuManager.add(new Separator());
		menuManager.add(importSolutionAction);
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			menuManager.add(createBatchProgramAction);
		}
		if (Session.getInstance().isDisplayMOMAFunctionality()) {
			menuManager.add(assignPreferredScenarioAction);
			menuManager.add(unAssignPreferredScenarioAction);
		}
		menuManager.add(new Separator());
		menuManager.add(openInputDataAction);
		menuManager.add(openScenarioAction);
		menuManager.add(new Separator());
		menuManager.add(copyAction);
		menuManager.add(renameAction);
		menuManager.add(deleteAction);
		menuManager.add(new Separator());
		menuManager.add(displayTreeAction);
		menuManager.add(expandTreeAction);
		menuManager.add(collapseTreeAction);
		menuManager.add(new Separator());
		menuManager.add(displayTableAction);
		menuManager.add(new Separator());
		menuManager.add(refreshProjectsViewAction);
		menuManager.add(new Separator());
		menuManager.add(constraintSummaryTableReportAction);
		menuManager.add(objectiveSummaryTableReportAction);
		menuManager.add(offerSummaryTableReportAction);
		menuManager.add(offerSummaryGraphReportAction);			
	}
	
	
	/**
	* Passing the focus request to the viewer's control.
	*/
	public void setFocus() {
		if (isTableDisplayed()){
			tableViewer.getControl().setFocus();
		} else {
			treeViewer.getControl().setFocus();
		}
	}


	/**
     * {@inheritDoc}
     */
	@Override
	public void dispose() {
		// The listener was added to the page in createPartControl. It has to be removed here, or
		// the page keeps calling it after the view is gone.
		getSite().getPage().removePartListener(projectsViewPartListener);
		super.dispose();
	}
	
	
	/**
	 * @return the tableViewer
	 */
	public ProjectsTableViewer getTableViewer() {
		return tableViewer;
	}


	/**
	 * @return the treeViewer
	 */
	public ProjectsTreeViewer getTreeViewer() {
		return treeViewer;
	}


	/** 
	 * @return true if the table is being displayed (must be false for the tree view)
	 */
	public boolean isTableDisplayed() {
		// Before displayTable or displayTree has run, topControl is null and both isTableDisplayed
		// and isTreeDisplayed return false. setFocus and getSelection then fall back to the tree.
		return (stackLayout.topControl == tableViewer.getTable());
	}
	
	
    /** 
     * @return true if the tree is being displayed (must be false for the table view)
     */
    public boolean isTreeDisplayed() {
        return (stackLayout.topControl == treeViewer.getTree());
    }
    
    
    /** 
     * @return true if the tree is being displayed and is collapsed
     */
    public boolean isCollapsedTreeDisplayed() {
        // The collapsed state is inferred from the collapse action being disabled. This holds only
        // while updateTreeCollapseExpandState keeps the two tree actions in step with the saved
        // preference.
        return (isTreeDisplayed() && (collapseTreeAction.isEnabled() == false));
    }
    
    
    /** 
     * @return true if the tree is being displayed and is expanded
     */
    public boolean isExpandedTreeDisplayed() {
        // The expanded state is inferred from the expand action being disabled, on the same
        // condition as isCollapsedTreeDisplayed.
        return (isTreeDisplayed() && (expandTreeAction.isEnabled() == false));
    }
	
	
	/**
	 * Displays the table view and saves this choice in the preferences.
	 */
	public void displayTable() {		
		try {
			stackLayout.topControl = tableViewer.getTable();
			compositeView.layout();
			// The site's selection provider is pointed at the visible viewer, so selection
			// listeners follow the viewer the user sees.
			selectionProviderIntermediate.setSelectionProviderDelegate(tableViewer);
			displayTableAction.setEnabled(false);
			displayTreeAction.setEnabled(true);
			collapseTreeAction.setEnabled(false);
			expandTreeAction.setEnabled(false);
			tableViewer.getTable().setFocus();
			// The preference is written last. If saving it throws, the table is already shown and
			// only the error dialog reports the failed save.
			Session.getInstance().getUiPreferences().setDisplayProjectsTreeView(false);
		} catch (BackingStoreException e ) {
			displayErrorWhileSavingPreferencesDialog(e);
		}
	}
	
	
	/**
	 * Displays the tree view using the tree expand/collapse preference settings.
	 */
	public void displayTree() {
	    boolean applyPreference = true;
		displayTree(applyPreference);
	}
	
	
	/**
	 * Displays the tree view based on the passed value. If true, uses the tree expand/collapse
	 * preference settings. If false uses the current tree state.
	 * 
	 * @param applyPreference the flag indicating whether or not to apply the expand/collapse
	 * preference settings.
	 */
	public void displayTree(boolean applyPreference) {	
		try {
			stackLayout.topControl = treeViewer.getTree();
			compositeView.layout();
			selectionProviderIntermediate.setSelectionProviderDelegate(treeViewer);
			displayTableAction.setEnabled(true);
			displayTreeAction.setEnabled(false);
			// When false, the tree keeps whatever expansion it currently has. When true,
			// collapseTree or expandTree also rewrites the same preference and updates the tree
			// actions.
			if (applyPreference) {
			    if (Session.getInstance().getUiPreferences().isDisplayCollapsedProjectsTreeView()) {
			        collapseTree();
			    } else {
			        expandTree();
			    }
			} else {
			    updateTreeCollapseExpandState();
			}
			treeViewer.getTree().setFocus();
			// As in displayTable, the tree is already shown if saving this preference fails.
			Session.getInstance().getUiPreferences().setDisplayProjectsTreeView(true);
		} catch (BackingStoreException e ) {
			displayErrorWhileSavingPreferencesDialog(e);
		}
	}
	
	
	/**
	 * Expands the whole tree and saves this state in the preferences.
	 */
	public void expandTree() {
		try {
			treeViewer.expandAll();
			Session.getInstance().getUiPreferences().setDisplayCollapsedProjectsTreeView(false);
			updateTreeCollapseExpandState();
		} catch (BackingStoreException e ) {
			displayErrorWhileSavingPreferencesDialog(e);
		}
	}
	
	
	/**
	 * Collapses the whole tree and saves this state in the preferences.
	 */
	public void collapseTree() {
		try {
			treeViewer.collapseAll();
			Session.getInstance().getUiPreferences().setDisplayCollapsedProjectsTreeView(true);
			updateTreeCollapseExpandState();
		} catch (BackingStoreException e ) {
			displayErrorWhileSavingPreferencesDialog(e);
		}
	}
	
	
	private void displayErrorWhileSavingPreferencesDialog(Exception e) {
		// The exception's toString() fills the single argument of the localized message format.
		String errorMessage = MessageFormat.format(ERROR_OCCURRED_WHILE_SAVING_ROJECTS_VIEW_PREFERENCE_SETTINGS_fmt_txt, new String[] { e.toString() } );
		MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);	
	}
	
	
	private void updateTreeCollapseExpandState() {
		try {
			// The action states follow the saved preference, not the tree widget. expandTree and
			// collapseTree therefore write the preference before calling this.
			boolean collapsed = Session.getInstance().getUiPreferences().isDisplayCollapsedProjectsTreeView();
			if (collapsed) {
				collapseTreeAction.setEnabled(false);
				expandTreeAction.setEnabled(true);
			} else {
				collapseTreeAction.setEnabled(true);
				expandTreeAction.setEnabled(false);
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() } );
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);	
		}
	}


	/**
	 * @return the selection of the currently displayed viewer
	 */
	public IStructuredSelection getSelection() {
		IStructuredSelection selection = null;
		if (isTableDisplayed()) {
			// Assumes the viewers return StructuredSelection instances. A different selection type
			// would fail this cast.
			selection = (StructuredSelection)tableViewer.getSelection();
		} else {
			selection = (StructuredSelection)treeViewer.getSelection();
		}
		return selection;
	}
	
	
	/**
	 * Opens the scenario editor for the passed in scenario.
	 * 
	 * @param scenario the scenario to open
	 * @throws PartInitException
	 */
	public void openScenarioEditor(Scenario scenario) throws PartInitException {
		IWorkbenchPage activePage = getSite().getPage();
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IEditorPart editorPart = activePage.openEditor(inputModel, "com.ralnoro.analytics.mo.scenario.editor"); //$NON-NLS-1$
		// These actions listen to the editor's property changes so their enabled state follows
		// changes made in the editor. The batch program action is added only when it exists.
		editorPart.addPropertyListener((IPropertyListener)optimizeAction);
		editorPart.addPropertyListener((IPropertyListener)scheduleOptimizationAction);
		editorPart.addPropertyListener((IPropertyListener)promoteAction);
		editorPart.addPropertyListener((IPropertyListener)exportScenarioAction);
		if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
			editorPart.addPropertyListener((IPropertyListener)createBatchProgramAction);
		}
	}
	
	
	/**
	 * Opens the project input data editor for the input data of the passed in project.
	 * 
	 * @param projects the projects associated with the input data
	 * @param project the project associated with the input data
	 * @throws PartInitException
	 */
	public void openProjectInputDataEditor(List projects, Project project) throws PartInitException {
		IWorkbenchPage activePage = getSite().getPage();
		int inputDataId = project.getInputDataId();
		String inputDataName = project.getInputDataName();
		InputDataType inputDataType = project.getInputDataType();
		InputDataStatus inputDataStatus = project.getInputDataStatus();
		boolean optimizationGroup = project.isInputDataCreatedUsingMOMA();
		ProjectInputDataEditorModel inputModel = new ProjectInputDataEditorModel(inputDataId, inputDataName, inputDataType, inputDataStatus, optimizationGroup, this);
		activePage.openEditor(inputModel, "com.ralnoro.analytics.mo.projectinputdata.editor"); //$NON-NLS-1$
	}
	
	
	/**
	 * Refreshes both the table and the tree viewer.
	 */
	public void refresh() {		
		tableViewer.refresh();
		treeViewer.refresh();
	}

	
	/**
	 * Adds the scenario to both viewers and selects it.
	 * 
	 * @param scenario the scenario to add to the projects view
	 */
	public void addScenario(Scenario scenario) {
		// Both casts assume the viewers use their own nested content providers. Any other provider
		// fails here with a ClassCastException.
		ProjectsTableViewer.TableContentProvider tableContentProvider = (ProjectsTableViewer.TableContentProvider)tableViewer.getContentProvider();
		tableContentProvider.addScenario(scenario);
		ProjectsTreeViewer.TreeContentProvider treeContentProvider = (ProjectsTreeViewer.TreeContentProvider)treeViewer.getContentProvider();
		treeContentProvider.addScenario(scenario);
		// Set the current selection to the scenario that was just added to the view
		StructuredSelection selection = new StructuredSelection(scenario);
		boolean reveal = true;
		// The selection is set with reveal in both viewers, not just the visible one. Switching
		// between table and tree then keeps the new scenario selected.
		tableViewer.setSelection(selection, reveal);
		treeViewer.setSelection(selection, reveal);
	}
		
	
	/**
	 * This method is used to update the scenario in the viewer.
	 * 
	 * @param scenario The scenario to refresh the state of
	 */
	public void refreshScenario(Scenario scenario) {
		boolean updateLabels = true;
		treeViewer.refresh(scenario, updateLabels);
		tableViewer.refresh(scenario, updateLabels);	
	}
	
	/**
	 * This method is used to get a list of all the projects.
	 * 
	 * @return The projects for the projects view
	 */
	public List getAllProjects() {
		// Returns the live model list, not a copy. Callers that change it change what the view and
		// the event handler see.
		return model;
	}
	
	
	/**
	 * This method is used to get a list of all the scenarios.
	 * 
	 * @return The scenario for the projects view
	 */
	public List getAllScenarios() {
		return getScenarios(model);
	}
	
	
	/**
	 * This method is used to get a list of all the scenarios that correspond to
	 * projects that I own.
	 * 
	 * @return The scenario for the projects view
	 */
	public List getMyScenarios() {
		return getScenarios(getMyProjects());
	}	
	
	
	/**
	 * Returns a scenario corresponding to the passed in scenario ID.
	 * 
	 * @param scenarioId the ID of the scenario to retrieve
	 * @return the scenario matching the passed in scenario ID
	 */
	public Scenario getScenario(int scenarioId) {
	    Scenario scenario = null;
	    List allScenarios = getAllScenarios();
	    // A linear search over a list rebuilt on every call. The first scenario with a matching ID
	    // wins, and null is returned when none matches.
	    for(int i=0;i<allScenarios.size();i++) {
	        Scenario temp = (Scenario)allScenarios.get(i);
	        if (temp.getId()==scenarioId){
	            scenario = temp;
	            break;
	        }
	    }
	    return scenario;
	}
	
	
	private ArrayList getScenarios(List projects) {
		ArrayList scenarios = new ArrayList();
		// Scenarios are collected in project order, then in each project's own scenario order.
		for(int i=0;i<projects.size();i++) {
			Project project = (Project)projects.get(i);
			Iterator iterator = project.getScenarios().iterator();
			while(iterator.hasNext()) {
				scenarios.add(iterator.next());
			}
		}
		return scenarios;
	}
	
	
	/**
	 * Processes the event by updating the project views
	 * appropriately.
	 * 
	 * @param event the event to process
	 */
	public void processEvent(IMOEvent event) {
	    // The handler runs first so that the propertyChanged calls below recompute enabled states
	    // against the already updated projects and scenarios.
	    eventHandler.processEvent(event);
	    // Some actions can be changed by events that are related to the scenario,
	    // so their enabled state is updated here.
	    ((OptimizeAction)optimizeAction).propertyChanged();
	    ((ScheduleOptimizationAction)scheduleOptimizationAction).propertyChanged();
	    ((PublishSolutionAction)publishSolutionAction).propertyChanged();
	    ((PromoteAction)promoteAction).propertyChanged();
	    // Same guard as in createActions, because these two actions are null otherwise.
	    if (Session.getInstance().isDisplayMOMAFunctionality()) {
	    	((AssignPreferredScenarioAction)assignPreferredScenarioAction).propertyChanged();
	    	((UnAssignPreferredScenarioAction)unAssignPreferredScenarioAction).propertyChanged();
	    }
		((CreateConstraintSummaryTableReportAction)constraintSummaryTableReportAction).propertyChanged();
		((CreateObjectiveSummaryTableReportAction)objectiveSummaryTableReportAction).propertyChanged();
		((CreateOfferSummaryTableReportAction)offerSummaryTableReportAction).propertyChanged();
		((CreateOfferSummaryGraphReportAction)offerSummaryGraphReportAction).propertyChanged();	    
	}
	
	
	private void loadProjects() {		
		try {
			treeViewer.getTree().removeAll();
			tableViewer.getTable().removeAll();
			// Empties the list in place instead of replacing it. The event handler and, in
			// all-projects mode, both viewers hold this same list object.
			model.removeAll(model);
			// Shows the preferred viewer before the fetch. filterView shows it again once the
			// projects have arrived.
			if (Session.getInstance().getUiPreferences().isDisplayProjectsTreeView()) {
				displayTree();
			} else {
				displayTable();
			}
			RetrieveProjectsRunnable runnable = new RetrieveProjectsRunnable(RetrieveProjectsQueryType.ALL_PROJECTS_AND_SCENARIOS);
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(getSite().getShell());
			// Runs the fetch in a separate thread (fork true) and without a cancel button. The
			// call returns only when the runnable has finished.
			dialog.run(true,false, runnable);
			// On failure the model stays empty and the runnable's exception is shown. Exceptions
			// thrown by dialog.run itself are caught below.
			if (runnable.isSuccess()){
				// The projects are added in the order the runnable returns them. addProject relies
				// on that order being owner then name.
				model.addAll(runnable.getProjects());
				boolean showMyProjects = Session.getInstance().getUiPreferences().isDisplayMyProjects();
				if (showMyProjects) {
					showMyProjects();
				} else {
					showAllProjects();
				}
			} else {
				String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { runnable.getException().toString() } );
				MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);	
			}
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() } );
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
		}
	}
	
	
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.project.views.IProjectsView#showMyProjects()
     */
	public void showMyProjects() {
		boolean showMyProjects = true;
		filterView(showMyProjects);
		showMyProjectsAction.setEnabled(false);
		showAllProjectsAction.setEnabled(true);
	}
	
	
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mo.project.views.IProjectsView#showAllProjects()
     */
	public void showAllProjects() {
		boolean showMyProjects = false;
		filterView(showMyProjects);
		showMyProjectsAction.setEnabled(true);
		showAllProjectsAction.setEnabled(false);
	}
	
	
	private void filterView(boolean showMyProjects) {				
		try {
    	    // Save the setting (either display all projects or my projects)
    	    // across sessions via the User and Session UI Preferences object.
			Session.getInstance().getUiPreferences().setDisplayMyProjects(showMyProjects);
			if (showMyProjects) {
				// getMyProjects builds a new list, so while "my projects" is shown the viewers
				// hold a filtered copy. Later addProject or deleteProject calls on the model do
				// not reach them until filterView runs again.
				List myProjects = getMyProjects();
				tableViewer.setModel(myProjects);
				treeViewer.setModel(myProjects);
			} else {
				// In all-projects mode the viewers get the live model list itself.
				tableViewer.setModel(model);
				treeViewer.setModel(model);
			}
	        UIPreferences uiPreferences = Session.getInstance().getUiPreferences();
	        if (uiPreferences.isDisplayProjectsTreeView()) {
	        	// Switching the visible viewer again after setting the model re-applies the expand
	        	// or collapse preference to the new content.
	        	displayTree();
	        } else {
	        	displayTable();
	        }
		} catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1, new String[] { e.toString() } );
			MessageDialog.openError(getSite().getShell(), ERROR, errorMessage);
		}
	}
	
	
	/**
	 * @return a list of the projects that are "my projects"
	 */
	public List getMyProjects() {
        ArrayList list = new ArrayList();
        // A project counts as "mine" only when its user ID equals the session user's ID.
        int sessionUserId = Session.getInstance().getUser().getUserId();
        for (int i=0;i<model.size();i++) {
        	Project project = (Project)model.get(i);
        	if (project.getUserId() == sessionUserId) {
        		list.add(project);
        	}
        }
		return list;
	}
	
	
	/**
	 * Add a project to the list of projects in view.
	 * 
	 * @param project the projects to add to the projects view
	 */
	public void addProject(Project project){
		// Keeps the model grouped by owner and, within an owner, ordered by name, using the
		// default-locale Collator. It assumes the list is already in that order. The project goes
		// before the first entry, at or after the first entry with the same owner, whose name
		// sorts after it or whose owner sorts after its owner. Example: with
		// [(A,p1),(A,p3),(B,p0)], adding (A,p2) lands at index 1 and adding (A,p9) lands at index
		// 2, before (B,p0). If no project has the same owner, the project is appended at the end,
		// even when its owner sorts earlier. The viewers are not refreshed here.
		boolean addedProject = false;
		boolean foundOwner = false;
		for(int i=0;i<model.size();i++) {
			Project temp = (Project)model.get(i);
			if (Collator.getInstance().compare(project.getOwner(), temp.getOwner())==0) {
				foundOwner = true;
			}
			if (foundOwner) {
				if (Collator.getInstance().compare(project.getName(), temp.getName())<0) {
					model.add(i, project);
					addedProject = true;
					break;
				} else if (Collator.getInstance().compare(project.getOwner(), temp.getOwner())<0) {
					model.add(i, project);
					addedProject = true;
					break;
				}
			}
		}
		if (addedProject == false) {
			model.add(project);
		}
	}	
	
	
	/**
	 * Used to remove a project(s) from the projects view.
	 * 
	 * @param deletedEntries the deleted projects
	 */
	public void deleteProjects(List deletedEntries) {
		// Only Project entries are removed. Any other kind of entry in the list is ignored.
		for(int i=0; i< deletedEntries.size(); i++){
			if(deletedEntries.get(i) instanceof Project ){
				Project project = (Project) deletedEntries.get(i);
				deleteProject(project);
			}
		}
	}
	
	
	private void deleteProject(Project project) {	
		// Projects are matched by ID, and only the first match is removed. Nothing changes when no
		// project matches.
		for(int i=0;i<model.size();i++) {
			Project temp = (Project)model.get(i);
			if (temp.getId()==project.getId()) {
				model.remove(i);
				break;
			}
		}
	}	
	
	
	/**
	 * Returns true if the passed in scenario is currently open in
	 * the scenario editor.
	 * 
	 * @param scenario the scenario to test
	 * @return true if the passed in scenario is currently open in
	 * the scenario editor
	 */
	public boolean isScenarioEditorOpen(Scenario scenario) {
		return getScenarioEditor(scenario) != null;
	}
	
	
	/**
	 * Returns true if input data for the passed in project is currently open in
     * the project input data editor.
	 * 
     * @param inputDataId the ID of the input data to test
	 * @return true if the input data for the passed in project is currently open in
     * the project input data editor
	 */
	public boolean isProjectInputDataEditorOpen(int inputDataId) {
		return getProjectInputDataEditor(inputDataId) != null;
	}
	
	
	/**
	 * Returns the scenario editor for the passed in scenario. The editor may be null if
	 * the scenario editor is not open for this scenario.
	 * 
	 * @param scenario the scenario to search for in the scenario editor
	 * @return the scenario editor or null if the scenario editor is not open for the 
	 * passed-in scenario
	 */
	public IEditorPart getScenarioEditor(Scenario scenario){
		// A fresh input is built only for the lookup. findEditor matches editors whose input
		// equals it, so the match depends on ScenarioEditorModel equality being decided by the
		// scenario.
		ScenarioEditorModel inputModel = new ScenarioEditorModel(scenario);
		IWorkbenchPage workbenchPage = getSite().getPage();
		IEditorPart editor = workbenchPage.findEditor(inputModel);
		return editor;
	}
	
	
	/**
	 * Returns the project input data editor for the passed in project's input data. 
	 * The editor may be null if the project input data editor is not open for this project's 
	 * input data.
	 * 
	 * @param inputDataId the ID of the input data to search for in the project input data editor
	 * @return the project input data editor or null if the project input data editor is not open for the 
	 * passed-in project's input data
	 */
	public IEditorPart getProjectInputDataEditor(int inputDataId){
		// This input carries only the input data ID, so finding an open editor depends on
		// ProjectInputDataEditorModel equality using that ID alone.
		ProjectInputDataEditorModel inputModel = new ProjectInputDataEditorModel(inputDataId);
		IWorkbenchPage workbenchPage = getSite().getPage();
		IEditorPart editor = workbenchPage.findEditor(inputModel);
		return editor;
	}
	
	
	/**
     * Workbench part listener monitors when this view becomes active or is de-activated.
	 */
	class ProjectsViewPartListener extends PartListener2Adapter {

		@Override
		public void partActivated(IWorkbenchPartReference partRef) {
			// The page reports every part, so only events for this view's own ID toggle the
			// toolbar. The toolbar is enabled only while this view is active.
			if (ID.equals(partRef.getId())) {
				ToolBarManager toolbarManager = (ToolBarManager)getViewSite().getActionBars().getToolBarManager();
				toolbarManager.getControl().setEnabled(true);
			}
		}	
		
		@Override
		public void partDeactivated(IWorkbenchPartReference partRef) {
			if (ID.equals(partRef.getId())) {
				ToolBarManager toolbarManager = (ToolBarManager)getViewSite().getActionBars().getToolBarManager();
				toolbarManager.getControl().setEnabled(false);
			}
		}		
	}	
	
}
