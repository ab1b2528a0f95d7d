/*
 * Builds the workbench window's menu bar and cool bar, and registers the quit and preferences
 * actions those menus use. The menus are mostly named group markers and separators, which act as
 * insertion points for items added by id. One shared instance is created through initialize and
 * returned by getInstance. getWorkbenchAction then finds an action by id in the finished menus and
 * toolbars.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor
{
    /**
     * Id given to the single toolbar added in fillCoolBar.
     */
    public static final String MAIN_TOOLBAR = "mainToolBar";
    
    public static final String MENU_FILE = "file";
    
    public static final String GROUP_FILE_START = "fileStart";
    
    public static final String GROUP_FILE_END = "fileEnd";
    
    public static final String MENU_EDIT = "edit";
    
    public static final String GROUP_EDIT_START = "editStart";
    
    public static final String GROUP_EDIT_END = "editEnd";
    
    /**
     * The Workspaces menu holds marker groups START, END and LAST, split by separators, with the
     * pane submenu between START and END.
     */
    public static final String MENU_WORKSPACES = "workspaces";
    
    public static final String GROUP_WORKSPACES_START = "workspacesStart";
    
    public static final String GROUP_WORKSPACES_MID = "workspacesMiddle";
    
    public static final String GROUP_WORKSPACES_END = "workspacesEnd";
    
    public static final String GROUP_WORKSPACES_LAST = "workspacesLast";
    
    public static final String MENU_WORKSPACES_PANE = "workspacesPane";
    
    public static final String GROUP_WORKSPACES_PANE_START = "workspacesPaneStart";
    
    public static final String GROUP_WORKSPACES_PANE_END = "workspacesPaneEnd";
    
    public static final String MENU_TOOLS = "tools";
    
    public static final String GROUP_TOOLS_START = "toolsStart";
    
    public static final String GROUP_TOOLS_END = "toolsEnd";
    
    public static final String MENU_WINDOW = "window";
    
    public static final String GROUP_WINDOW_START = "windowStart";
    
    public static final String GROUP_WINDOW_END = "windowEnd";
    
    public static final String MENU_HELP = "help";
    
    public static final String GROUP_HELP_START = "helpStart";
    
    public static final String GROUP_HELP_END = "helpEnd";
    
    /**
     * Set once by initialize and shared through getInstance.
     */
    private static ApplicationActionBarAdvisor _instance;
    
    private ApplicationActionBarAdvisor(IActionBarConfigurer configurer)
    {
        super(configurer);
    }
    
    /**
     * Only the first call creates the instance. Later calls, even with a different configurer,
     * keep the existing one.
     */
    public static void initialize(IActionBarConfigurer configurer)
    {
        if (_instance == null)
        {
            _instance = new ApplicationActionBarAdvisor(configurer);
        }
    }
    
    /**
     * Throws IllegalStateException when called before initialize.
     */
    public static ApplicationActionBarAdvisor getInstance()
    {
        if (_instance == null)
        {
            throw new IllegalStateException("not initialized");
        }
        
        return _instance;
    }
    
    /**
     * Searches the menu bar first and the cool bar only if the menus have no match. If an id
     * occurs in both, the menu item wins. Returns null when neither has the id.
     */
    public IAction getWorkbenchAction(String actionId)
    {
        // Searching top level menus for the action.
        IContributionManager manager = getActionBarConfigurer().getMenuManager();
        IAction action = findContributionManagerAction(manager, actionId);
        
        if (action == null)
        {
            // Searching toolbars for the action.
            manager = getActionBarConfigurer().getCoolBarManager();
            action = findContributionManagerAction(manager, actionId);
        }
        
        return action;
    }
    
    @Override
    protected void makeActions(IWorkbenchWindow window)
    {
        // register stores the action under its id, so getAction in createFileMenu can find it. The
        // actions must be registered before the menus are filled.
        ActionFactory.IWorkbenchAction quitAction =
            ActionFactory.QUIT.create(window);
        // Labels replace the default action text with text looked up by key through RB.
        quitAction.setText(RB.getStringResource("ToolsActions.quit.label.txt"));
        register(quitAction);
        
        ActionFactory.IWorkbenchAction prefAction =
            ActionFactory.PREFERENCES.create(window);
        prefAction.setText(RB.getStringResource("ToolsActions.userPrefs.label.txt"));
        register(prefAction);
    }
    
    @Override
    protected void fillCoolBar(ICoolBarManager coolBar)
    {
        // The toolbar starts empty. SWT.RIGHT places item text to the right of the image, and
        // SWT.FLAT gives flat buttons.
        ToolBarManager toolBar = new ToolBarManager(SWT.RIGHT | SWT.FLAT);
        coolBar.add(new ToolBarContributionItem(toolBar,
            ApplicationActionBarAdvisor.MAIN_TOOLBAR));
    }
    
    @Override
    protected void fillMenuBar(IMenuManager menuBar)
    {
        // The order of these adds is the left-to-right order of the menu bar: File, Workspaces,
        // Tools, Help.
        menuBar.add(createFileMenu());
        menuBar.add(createWorkspacesMenu());
        menuBar.add(createToolsMenu());        
        menuBar.add(createHelpMenu());
    }
    
    private MenuManager createFileMenu()
    {
        // File menu
        MenuManager fileMenu = 
          new MenuManager(RB.getStringResource("Application.fileMenu.txt"),
                               MENU_FILE);
        // Group markers are invisible, named positions. START and END bracket the Preferences and
        // Quit items so other items can be placed before or after them by id.
        fileMenu.add(new GroupMarker(GROUP_FILE_START));
        fileMenu.add(getAction(ActionFactory.PREFERENCES.getId()));
        fileMenu.add(getAction(ActionFactory.QUIT.getId()));
        fileMenu.add(new GroupMarker(GROUP_FILE_END));
        return fileMenu;
    }
    private MenuManager createWorkspacesMenu()
    {
        MenuManager workspacesMenu = 
          new MenuManager(RB.getStringResource("Application.workspacesMenu.txt"),
                               MENU_WORKSPACES);
        workspacesMenu.add(new GroupMarker(GROUP_WORKSPACES_START));
        workspacesMenu.add(new Separator());
        // The pane submenu holds only its two markers, so it has no items of its own until
        // something is added at those ids.
        MenuManager workspacesPaneMenu =
          new MenuManager(RB.getStringResource("Application.workspacesPaneMenu.txt"),
                               MENU_WORKSPACES_PANE);
        workspacesPaneMenu.add(new GroupMarker(GROUP_WORKSPACES_PANE_START));
        workspacesPaneMenu.add(new GroupMarker(GROUP_WORKSPACES_PANE_END));
        workspacesMenu.add(workspacesPaneMenu);
        workspacesMenu.add(new Separator());
        workspacesMenu.add(new GroupMarker(GROUP_WORKSPACES_END));
        workspacesMenu.add(new Separator());
        workspacesMenu.add(new GroupMarker(GROUP_WORKSPACES_LAST));
        return workspacesMenu;
    }
    
    private MenuManager createToolsMenu()
    {
        MenuManager toolsMenu = 
          new MenuManager(RB.getStringResource("Application.toolsMenu.txt"),
                               MENU_TOOLS);
        // The Tools menu's own markers come first, then a separator, then the nested Window
        // submenu at the bottom.
        toolsMenu.add(new GroupMarker(GROUP_TOOLS_START));
        toolsMenu.add(new GroupMarker(GROUP_TOOLS_END));
        toolsMenu.add(new Separator());
        
        // The Window menu is a submenu inside Tools, not a top-level menu.
        MenuManager windowMenu =
          new MenuManager(RB.getStringResource("Application.windowMenu.txt"),
                               MENU_WINDOW);
        windowMenu.add(new GroupMarker(GROUP_WINDOW_START));
        windowMenu.add(new GroupMarker(GROUP_WINDOW_END));
        toolsMenu.add(windowMenu);        
        return toolsMenu;
    }
    
    private MenuManager createHelpMenu()
    {
        MenuManager helpMenu = 
          new MenuManager(RB.getStringResource("Application.helpMenu.txt"),
                               MENU_HELP);
        // The separator keeps items added at GROUP_HELP_START visually apart from those added at
        // GROUP_HELP_END.
        helpMenu.add(new GroupMarker(GROUP_HELP_START));
        helpMenu.add(new Separator());
        helpMenu.add(new GroupMarker(GROUP_HELP_END));
        return helpMenu;
    }
    
    /**
     * This is a utility method that searches for the given action id in the
     * given manager.
     * <p>
     * It starts by searching the current manager and then recursively checks the
     * sub managers if it doesn't find the action.
     * </p>
     *
     * @param manager
     *            The manager to search
     * @param actionId
     *            The action id of the action
     * @return IAction The action or null
     */
    private IAction findContributionManagerAction(IContributionManager manager,
                                                  String actionId)
    {
        IAction action = null;
        
        IContributionItem[] items = manager.getItems();
        
        // The action == null test stops the loop at the first match. The search is depth-first, so
        // a match inside an earlier submenu wins over a later item with the same id.
        for (int i = 0; i < items.length && action == null; i++)
        {
            IContributionItem item = items[i];
            
            if (item instanceof IContributionManager)
            {
                action = findContributionManagerAction((IContributionManager)item, actionId);
            }
            else if (item instanceof ActionContributionItem)
            {
                // ActionContributionItem reports its action's id as its own id, so this compares
                // against the action id.
                if (actionId.equals(item.getId()))
                {
                    action = ((ActionContributionItem)item).getAction();
                }
            }
            else if (item instanceof SubContributionItem)
            {
                SubContributionItem subItem = (SubContributionItem)item;
                IContributionItem innerItem = subItem.getInnerItem();
                
                if (innerItem instanceof IContributionManager)
                {
                    action = findContributionManagerAction((IContributionManager)innerItem,
                        actionId);
                }
                else if (innerItem instanceof ActionContributionItem)
                {
                    ActionContributionItem actionItem = (ActionContributionItem)innerItem;
                    
                    if (actionId.equals(actionItem.getId()))
                    {
                        action = actionItem.getAction();
                    }
                }
            }
        }
        
        return action;
    }
    
}
