package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.actions.DisplayAboutDialogAction;
import com.ralnoro.analytics.mo.actions.SwitchBusinessContextAction;
import com.ralnoro.analytics.mo.actions.ViewInputDataAction;
import com.ralnoro.analytics.mo.actions.ViewInputDataTemplateAction;
import com.ralnoro.analytics.mo.actions.ViewOptimizationGroupsAction;
import com.ralnoro.analytics.mo.actions.ViewOptimizationJobsAction;
import com.ralnoro.analytics.mo.actions.ViewProjectsAction;
import com.ralnoro.analytics.mo.actions.ViewScheduledOptimizationJobsAction;
import com.ralnoro.analytics.mo.actions.ViewScheduledRefreshJobsAction;
import com.ralnoro.analytics.mo.actions.ViewWelcomeAction;
import com.ralnoro.analytics.mo.model.user.UserApplicationActions;
import com.ralnoro.analytics.mo.ui.model.Session;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is asked by the workbench to fill the menu bar, tool
 * bar, and status line for a window (namely, a workbench window).
 * 
 * @see org.eclipse.ui.application.ActionBarAdvisor.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

   private static final String HELP_MENU = Messages.ApplicationActionBarAdvisor_HELP_MENU_txt; // This is the top level help menu item. This is displayed as <help> in the menu bar.
   private static final String SCENARIO_ANALYSIS_SUB_MENU = Messages.ApplicationActionBarAdvisor_SCENARIO_ANALYSIS_SUB_MENU_txt; // This is the sub-menu (under View) for items related to Scenario Analysis.
   private static final String DATA_MANAGER_SUB_MENU = Messages.ApplicationActionBarAdvisor_DATA_MANAGER_SUB_MENU_txt; // This is the sub-menu (under View) for items related to Data Manager.
   private static final String VIEW_MENU = Messages.ApplicationActionBarAdvisor_VIEW_MENU_txt; // This is the top level view menu item. This is displayed as <view> in the menu bar.
   private static final String FILE_MENU = Messages.ApplicationActionBarAdvisor_FILE_MENU_txt; // This is the top level file menu item. This is displayed as <file> in the menu bar.
   
   /**
    * makeActions fills these fields. The three input data actions stay null unless the
    * configuration is analytical optimization.
    */
   private IWorkbenchAction closeAction;
   private IWorkbenchAction closeAllAction;
   private IWorkbenchAction saveAction;
   private IWorkbenchAction saveAsAction;
   private IWorkbenchAction deleteAction;
   private IWorkbenchAction preferencesAction;
   private IWorkbenchAction switchBusinessContextAction;
   private IWorkbenchAction exitAction;
   private IWorkbenchAction viewWelcome;
   private IWorkbenchAction viewProjects;
   private IWorkbenchAction viewOptimizationJobs;
   private IWorkbenchAction viewScheduledOptimizationJobs;
   private IWorkbenchAction viewInputData;
   private IWorkbenchAction viewInputDataTemplate;
   private IWorkbenchAction viewScheduledRefreshJobs;
   private IWorkbenchAction viewOptimizationGroups;
   private IWorkbenchAction helpAction;
   private IWorkbenchAction aboutAction;

   private ApplicationWorkbenchWindowAdvisor workbenchWindowAdvisor;

   public ApplicationActionBarAdvisor(IActionBarConfigurer configurer, ApplicationWorkbenchWindowAdvisor workbenchWindowAdvisor) {
      super(configurer);

      this.workbenchWindowAdvisor = workbenchWindowAdvisor;
   }

   /**
    * Creates the actions to use with the menu and tool bar.
    * 
    * @param window - Underlying workbench window that should be used when creating the actions.
    */
   @Override
   protected void makeActions(IWorkbenchWindow window) {
      closeAction = ActionFactory.CLOSE.create(window);
      closeAllAction = ActionFactory.CLOSE_ALL.create(window);
      saveAction = ActionFactory.SAVE.create(window);
      saveAsAction = ActionFactory.SAVE_AS.create(window);
      deleteAction = ActionFactory.DELETE.create(window);

      preferencesAction = ActionFactory.PREFERENCES.create(window);
      switchBusinessContextAction = new SwitchBusinessContextAction(window);
      exitAction = ActionFactory.QUIT.create(window);
      
      viewWelcome = new ViewWelcomeAction(window);
      viewProjects = new ViewProjectsAction(window);
      viewOptimizationJobs = new ViewOptimizationJobsAction(window);
      viewScheduledOptimizationJobs = new ViewScheduledOptimizationJobsAction(window);
      
      // This check must match the guard around register below and the checks in the menu and
      // toolbar code, because outside it the three fields are null.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
         // Only if it is analytical optimization do we want to display the data manager menu options.
         viewInputData = new ViewInputDataAction(window);
         viewInputDataTemplate = new ViewInputDataTemplateAction(window);
         viewScheduledRefreshJobs = new ViewScheduledRefreshJobsAction(window);
      }
      
      viewOptimizationGroups = new ViewOptimizationGroupsAction(window);
      
      helpAction = ActionFactory.HELP_CONTENTS.create(window);
      aboutAction = new DisplayAboutDialogAction(window);
      
      // Register the actions with the advisor.
      register(closeAction);
      register(closeAllAction);
      register(saveAction);
      register(saveAsAction);
      register(deleteAction);
      register(preferencesAction);
      register(switchBusinessContextAction);
      register(exitAction);
      
      register(viewWelcome);
      
      register(viewProjects);
      register(viewOptimizationJobs);
      register(viewScheduledOptimizationJobs);

      // This uses the same guard as above, because outside it these three actions are null.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization()) {
         // Only if it is analytical optimization do we want to display the data manager menu options.
         register(viewInputData);
         register(viewInputDataTemplate);
         register(viewScheduledRefreshJobs);
      }
      
      register(viewOptimizationGroups);
      
      register(helpAction);
      register(aboutAction);
   }

   /**
    * Fills the menu bar that is used within the context of the workbench window.
    * 
    * @param menuBar - The menu bar to use when forming the file menu.
    */
   @Override
   protected void fillMenuBar(IMenuManager menuBar) {
      // Define the items for 'file' menu.
      MenuManager fileMenu = new MenuManager(FILE_MENU, IWorkbenchActionConstants.M_FILE);

      // Define all the items that will appear within the 'file' menu.
      fileMenu.add(saveAction);
      fileMenu.add(saveAsAction);
      
      fileMenu.add(new Separator());
      fileMenu.add(preferencesAction);

      fileMenu.add(new Separator());
      // Switching context applies only to MOMA users. Its trailing separator is added with it, so
      // Exit never has two separators above it.
      if (Session.getInstance().isDisplayMOMAFunctionality()) {  // Only make available the switch business context command for the proper MOMA users.
         fileMenu.add(switchBusinessContextAction);
         fileMenu.add(new Separator());
      }
      fileMenu.add(exitAction);

      // Define the items for 'view' menu.
      MenuManager viewMenu = new MenuManager(VIEW_MENU, "viewMenu"); //$NON-NLS-1$
      
      // Which View items appear depends on the grants of the logged-in user.
      UserApplicationActions userApplicationActions = Session.getInstance().getUser().getUserApplicationActions();
      
      // If they are able to view the data manager options then display the data manager sub menu.
      if (userApplicationActions.isGrantedManageInputData() || ((Session.getInstance().isDisplayMOMAFunctionality() && userApplicationActions.isGrantedManageOptimizationGroup()))) {
         // The sub-menu appears for input data managers, or for MOMA users who may manage
         // optimization groups. addDataManagerMenu then decides which items it holds.
         addDataManagerMenu(viewMenu);
      }
      // Now add the scenario analysis sub-menu if the user is able to perform scenario analysis.
      if (userApplicationActions.isGrantedPerformScenarioAnalysis()) {
         addScenarioAnalysisMenu(viewMenu);
      }      
      
      // Define the items for 'help' menu.
      MenuManager helpMenu = new MenuManager(HELP_MENU, "helpMenu"); //$NON-NLS-1$
      
      // Define all the items that will appear within the 'help' menu.
      helpMenu.add(helpAction);
      helpMenu.add(viewWelcome);
      helpMenu.add(new Separator());
      helpMenu.add(aboutAction);

      // Add the top level menu items to the menubar.
      menuBar.add(fileMenu);
      menuBar.add(viewMenu);
      menuBar.add(helpMenu);
   }
   
   /**
    * Adds the sub menu items for Data Manager options.
    * 
    * @param parentMenu - The parent menu to add the data manager sub menu to.
    */
   private void addDataManagerMenu(MenuManager parentMenu) {
      MenuManager dataManagerMenu;
      
      dataManagerMenu = new MenuManager(DATA_MANAGER_SUB_MENU, "dataManager"); //$NON-NLS-1$
      
      // The input data items also need analytical optimization, because their actions exist only
      // in that case.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageInputData()) {
         // If it is an analytical optimization then display the options to be able to manage input data.
         dataManagerMenu.add(viewInputData);
         dataManagerMenu.add(viewInputDataTemplate);
         dataManagerMenu.add(new Separator());
         dataManagerMenu.add(viewScheduledRefreshJobs);
      }
      
      if (Session.getInstance().isDisplayMOMAFunctionality() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageOptimizationGroup()) {
         // If MOMA is enabled and the user is granted the proper permissions then they can manage optimization groups.
         if (Session.getInstance().getUser().getUserApplicationActions().isGrantedManageInputData()) {
            dataManagerMenu.add(new Separator());  // There are manage input data menu items, this will separate those from manage optimization group menu item.
         }
         dataManagerMenu.add(viewOptimizationGroups);
      }
      
      // Add the data manager sub menu to the parent.
      parentMenu.add(dataManagerMenu);
   }
   
   /**
    * Adds the sub menu items for Scenario Analysis options.
    * 
    * @param parentMenu - The parent menu to add the scenario analysis sub menu to.
    */
   private void addScenarioAnalysisMenu(MenuManager parentMenu) {
      MenuManager scenarioAnalysisMenu;
      
      // The fixed id gives the sub-menu a path that does not depend on its translated label.
      scenarioAnalysisMenu = new MenuManager(SCENARIO_ANALYSIS_SUB_MENU, "scenarioAnalysis"); //$NON-NLS-1$
      
      scenarioAnalysisMenu.add(viewProjects);
      scenarioAnalysisMenu.add(new Separator());
      scenarioAnalysisMenu.add(viewOptimizationJobs);
      scenarioAnalysisMenu.add(viewScheduledOptimizationJobs);

      // Add the scenario analysis sub menu to the parent.
      parentMenu.add(scenarioAnalysisMenu);
   }
   
   /**
    * Fills the cool bar that is used within the context of the workbench window.
    * 
    * @param coolbar - The cool bar to add the toolbars to.
    */
   @Override
   protected void fillCoolBar(ICoolBarManager coolbar) {
      // Each ToolBarManager becomes its own group on the cool bar, separate from the other group.
      IToolBarManager fileMenuToolbar = new ToolBarManager(coolbar.getStyle());
      
      fileMenuToolbar.add(saveAction);
      fileMenuToolbar.add(saveAsAction);
      if (Session.getInstance().isDisplayMOMAFunctionality()) {  // Only make available the switch business context command for the proper MOMA users.
         fileMenuToolbar.add(new Separator());      
         fileMenuToolbar.add(switchBusinessContextAction);
      }

      UserApplicationActions userApplicationActions = Session.getInstance().getUser().getUserApplicationActions();
      
      // Display the Data Manager and Scenario Analysis options as a separate top-level group.
      IToolBarManager viewMenuToolbar = new ToolBarManager(coolbar.getStyle());
      
      // Unlike the View menu, the toolbar adds Data Manager items only for users with the input
      // data grant. A user holding only the optimization group grant therefore gets no
      // optimization group toolbar item.
      if (userApplicationActions.isGrantedManageInputData() && userApplicationActions.isGrantedPerformScenarioAnalysis()) {
         // They can perform both Data Manager and Scenario Analysis options.
         addDataManagerToolbarItems(viewMenuToolbar);
         // The separator goes only between the two groups, so no lone separator shows when just
         // one group is present.
         viewMenuToolbar.add(new Separator());
         addScenarioAnalysisToolbarItems(viewMenuToolbar);
      } else if (userApplicationActions.isGrantedManageInputData()) {
         // They can only perform Data Manager options.
         addDataManagerToolbarItems(viewMenuToolbar);
      } else if (userApplicationActions.isGrantedPerformScenarioAnalysis()) {
         // They can only perform Scenario Analysis options.
         addScenarioAnalysisToolbarItems(viewMenuToolbar);         
      }
      
      coolbar.add(fileMenuToolbar);
      coolbar.add(viewMenuToolbar);
   }
   
   /**
    * Adds the toolbar items for Data Manager options.
    * 
    * @param parentToolbar - The parent toolbar to add the data manager items to.
    */
   private void addDataManagerToolbarItems(IToolBarManager parentToolbar) {
      
      // This is the same guard used where these three actions are created, because outside it they
      // are null.
      if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageInputData()) {
         // If it is an analytical optimization then display the options to be able to manage input data.
         parentToolbar.add(viewInputData);
         parentToolbar.add(viewInputDataTemplate);
         parentToolbar.add(new Separator());
         parentToolbar.add(viewScheduledRefreshJobs);
      }
      
      if (Session.getInstance().isDisplayMOMAFunctionality() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageOptimizationGroup()) {
         // If MOMA is enabled and the user is granted the proper permissions then they can manage optimization groups.
         if (Session.getInstance().getConfiguration().isAnalyticalOptimization() && Session.getInstance().getUser().getUserApplicationActions().isGrantedManageInputData()) {
            // This is the same condition as the first block, so the separator appears only after
            // the input data items.
            parentToolbar.add(new Separator());  // There are manage input data toolbar items, this will separate those from the manage optimization group item.
         }
         parentToolbar.add(viewOptimizationGroups);
      }
   }
   
   /**
    * Adds the toolbar items for Scenario Analysis options.
    * 
    * @param parentToolbar - The parent toolbar to add the scenario analysis items to.
    */
   private void addScenarioAnalysisToolbarItems(IToolBarManager parentToolbar) {      
      parentToolbar.add(viewProjects);
      parentToolbar.add(new Separator());
      parentToolbar.add(viewOptimizationJobs);
      parentToolbar.add(viewScheduledOptimizationJobs);
   }
   
   public void postWindowCreate() 
   {
   }

   public void exitApplication() {
      // This works only after makeActions has run, because exitAction is null before that.
      exitAction.run();
   }

	/* (non-Javadoc)
	 * @see org.eclipse.ui.application.ActionBarAdvisor#fillStatusLine(org.eclipse.jface.action.IStatusLineManager)
	 */
	@Override
	protected void fillStatusLine(IStatusLineManager statusLine) {
		// Display the business context name when MOMA functionality is enabled.
		if (Session.getInstance().isDisplayMOMAFunctionality()) {
			// Add the business context name attribute to the status bar.
			String businessContext = Session.getInstance().getBusinessContext().getName();
	
			// Login stores a business context whenever MOMA is enabled and login succeeds, and
			// getBusinessContext above depends on that.
			StatusLineContribution businessContextStatusLineContribution = new StatusLineContribution("businessContext"); //$NON-NLS-1$
			businessContextStatusLineContribution.setText(businessContext);
			businessContextStatusLineContribution.setImage(ApplicationResources.getInstance().getBusinessContextImage());
			
			statusLine.add(businessContextStatusLineContribution);	
		}
		
		// Add the user name attribute to the status bar.
		String name = Session.getInstance().getUser().getName();
		
		// Each contribution has its own id. The user entry is added after the business context
		// entry.
		StatusLineContribution userStatusLineContribution = new StatusLineContribution("user"); //$NON-NLS-1$
		userStatusLineContribution.setText(name);
		userStatusLineContribution.setImage(ApplicationResources.getInstance().getUserImage());
		
		statusLine.add(userStatusLineContribution);		
	}
	
}
