package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.ViewPart;

/**
 * Base class for Warranty Toolset views.
 */
public abstract class BaseView extends ViewPart
{
	private static final Logger LOG = Logger.getLogger(BaseView.class);

	// Class field |_helpListener| is lazily created to access this variable once and
	// only once.
	private HelpListener _helpListener;

	private ActionManager _actionMgr;
	private ActionManager _keyboardActionMgr;

	/**
	 * Constructor.
	 */
	public BaseView()
	{
		_actionMgr = new ActionManager();
		_keyboardActionMgr = new ActionManager();
	}

	/**
	 * Initialize the view.
	 */
	public void init(IViewSite site) throws PartInitException
	{
		super.init(site);
		IContextService contextService = getSite().getService(
				IContextService.class);
		// The context is activated through this view's site, so key bindings defined for it follow
		// this view's activation.
		contextService.activateContext("com.ralnoro.analytics.mfg.warranty.context");
	}

	/**
	 * Creates UI for the view.
	 * 
	 * @param parent
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent)
	{
		// Order matters: registerActions reads the keyboard actions, so both create methods must
		// run first. Overrides of this method must call it.
		createActions();
		createKeyboardActions();
		registerActions();
		// Child class must override to create content
	}

	/**
	 * Sets focus to the view.
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus()
	{
		// If context help is already open, it is refreshed for this view. Otherwise the id is only
		// attached to the shell, so a later help request finds it.
		if (isContextHelpDisplayed())
		{
			displayHelp();
		}
		else
		{
			setHelp(getSite().getShell(), getHelpContextId());
		}

	}

	public void displayHelp()
	{
		String helpContextId = getHelpContextId();
		displayHelp(helpContextId);
	}

	/**
	 * Displays help on the given views context help if it is currently being displayed.
	 * 
	 * @param viewId The view for which help context should be displayed.
	 */
	protected void displayHelpIfVisible(String viewId)
	{
		// Nothing happens if the view is not open or does not extend BaseView.
		IViewPart view = AppUtil.findView(viewId);
		if (view instanceof BaseView)
		{
			String helpContextId = ((BaseView) view).getHelpContextId();
			if (isHelpDisplayed())
			{
				displayHelp(helpContextId);
			}
			else
			{
				setHelp(helpContextId);
			}
		}
	}

	/**
	 * Displays the help for the given help context id.
	 */
	protected void displayHelp(String helpContextId)
	{
		IWorkbenchHelpSystem helpSystem = getHelpSystem();

		if (helpSystem != null)
		{
			// The shell's help id is set as well, so later help requests match what is shown.
			setHelp(getSite().getShell(), helpContextId);
			helpSystem.displayHelp(helpContextId);
		}
	}

	/**
	 * Returns the action for the given key.
	 * 
	 * @param id The key for looking up the action.
	 * @return The action.
	 */
	protected IAction getAction(String id)
	{
		return _actionMgr.getAction(id);
	}

	/**
	 * Returns the actions.
	 * 
	 * @return The actions.
	 */
	protected Collection getActions()
	{
		return _actionMgr.getActions();
	}

	/**
	 * Returns the keyboard actions.
	 * 
	 * @return The actions.
	 */
	protected Collection getKeyboardActions()
	{
		return _keyboardActionMgr.getActions();
	}

	/**
	 * Creates the common actions for this view.
	 */
	protected void createKeyboardActions()
	{
		// Action for showing Project Workspace
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		// This requires an active workbench window when the part is created. Each definition id is
		// the command id its handler is activated for in registerActions, so it must match the id
		// the key binding uses.
		ProxyAction showProjectWorkspace = new ProxyAction("projects");
		showProjectWorkspace.setDescription("projects");
		showProjectWorkspace.setWindow(window);
		showProjectWorkspace
				.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowProjectPerspectiveCommand");
		showProjectWorkspace.setActionDefinitionId("projects");
		addKeyboardAction("projects", showProjectWorkspace);

		// Action for showing Filter Workspace
		ProxyAction showFilterWorkspace = new ProxyAction("dataSelections");
		showFilterWorkspace.setDescription("dataSelections");
		showFilterWorkspace.setWindow(window);
		showFilterWorkspace
				.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowFilterPerspectiveCommand");
		showFilterWorkspace.setActionDefinitionId("dataSelections");
		addKeyboardAction("dataSelections", showFilterWorkspace);

		// Action for showing Report Workspace
		ProxyAction showReportWorkspace = new ProxyAction("reports");
		showReportWorkspace.setDescription("reports");
		showReportWorkspace.setWindow(window);
		showReportWorkspace
				.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowReportPerspectiveCommand");
		showReportWorkspace.setActionDefinitionId("reports");
		addKeyboardAction("reports", showReportWorkspace);

		// Action for showing Emerging Issue Workspace
		ProxyAction showEmergingIssueWorkspace = new ProxyAction("emergingIssues");
		showEmergingIssueWorkspace.setDescription("emergingIssues");
		showEmergingIssueWorkspace.setWindow(window);
		showEmergingIssueWorkspace
				.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowEmergingIssuePerspectiveCommand");
		showEmergingIssueWorkspace.setActionDefinitionId("emergingIssues");
		addKeyboardAction("emergingIssues", showEmergingIssueWorkspace);

		// Action for showing Admin Workspace
		ProxyAction showAdminWorkspace = new ProxyAction("admin");
		showAdminWorkspace.setDescription("admin");
		showAdminWorkspace.setWindow(window);
		showAdminWorkspace
				.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowAdminPerspectiveCommand");
		showAdminWorkspace.setActionDefinitionId("admin");
		addKeyboardAction("admin", showAdminWorkspace);
	}

	/**
	 * Override to create view actions.
	 */
	protected void createActions()
	{

	}

	/**
	 * Registers keyboard actions.
	 */
	protected void registerActions()
	{
		// Add the keyboard actions as global actions
		Collection keyboardActions = getKeyboardActions();
		registerActions(keyboardActions);

	}

	/**
	 * Registers keyboard actions.
	 * 
	 * @param keyboardActions
	 */
	protected void registerActions(Collection keyboardActions)
	{
		// Add the keyboard actions as global actions
		IHandlerService handlerService = getSite().getService(
				IHandlerService.class);
		Iterator it = keyboardActions.iterator();

		while (it.hasNext())
		{
			IAction action = (IAction) it.next();

			if (action != null)
			{
				// The handler service comes from the part site, so these handlers apply only while
				// this view is active and end with it.
				handlerService.activateHandler(action.getActionDefinitionId(), new ActionHandler(
						action));
			}
			else
			{
				// A null action is skipped and only logged.
				LOG.debug("action is null");
			}
		}
	}

	/**
	 * Sets the enabled state of the action for the given key.
	 * 
	 * @param id The key for looking up the action.
	 * @param enabled The enabled state for the action.
	 */
	protected void setActionEnabled(String id, boolean enabled)
	{
		_actionMgr.setActionEnabled(id, enabled);
	}

	/**
	 * Returns a reference to the workbench help system.
	 * 
	 * @return the workbench help system
	 */
	protected IWorkbenchHelpSystem getHelpSystem()
	{
		return PlatformUI.getWorkbench().getHelpSystem();
	}

	/**
	 * Registers a control for help.
	 * 
	 * @param control
	 * @param helpContextId
	 */
	protected void setHelp(Control control, String helpContextId)
	{
		getHelpSystem().setHelp(control, helpContextId);
	}

	/**
	 * Returns true if the help view is open.
	 * 
	 * @return True if the help view is open.
	 */
	protected boolean isHelpDisplayed()
	{
		boolean isHelpDisplayed = false;

		// This tests whether the help view is open, unlike isContextHelpDisplayed, which asks
		// about the context help window.
		IViewPart helpView = AppUtil.findView("org.eclipse.help.ui.HelpView");
		if (helpView != null)
		{
			isHelpDisplayed = true;
		}

		return isHelpDisplayed;
	}

	/**
	 * Sets the help for this view.
	 * 
	 * @param helpContextId
	 */
	protected void setHelp(String helpContextId)
	{
		setHelp(getViewSite().getShell(), helpContextId);
	}

	/**
	 * Returns the help contextId for this view.
	 * 
	 * @return the help contextId for this view
	 */
	protected String getHelpContextId()
	{
		// The runtime class name is the lookup key, so each subclass has its own help entry.
		return HelpUtil.getHelpContextId(this.getClass().getName());
	}

	/**
	 * Adds an action to this view.
	 * 
	 * @param id Key used to lookup the action.
	 */
	protected void addAction(String id, IAction action)
	{
		_actionMgr.addAction(id, action);
	}

	/**
	 * Returns whether context help is currently being displayed.
	 * 
	 * @return whether context help is currently being displayed
	 */
	protected boolean isContextHelpDisplayed()
	{
		return getHelpSystem().isContextHelpDisplayed();
	}

	/**
	 * Adds a keyboard action to this view.
	 * 
	 * @param id Key used to lookup the action.
	 */
	protected void addKeyboardAction(String id, IAction action)
	{
		_keyboardActionMgr.addAction(id, action);
	}

	/**
	 * Registers a control for receiving help requests.
	 * 
	 * @param control
	 */
	protected void registerForHelp(Control control)
	{
		// control must not be null, since this version has no null check.
		control.addHelpListener(getHelpListener());

		// Unregister this view on dispose of the control.
		control.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if (control != null)
				{
					control.removeHelpListener(getHelpListener());
				}
			}
		});
	}

	/**
	 * Returns a common help listener to be used to listen for requests for help. This helps lazily
	 * create a single object for the entire view since a view has only one help context id.
	 * 
	 * @return the help listener to use for this view.
	 */
	private HelpListener getHelpListener()
	{
		// A single shared listener lets the dispose listener remove the same instance that was
		// added.
		if (_helpListener == null)
		{
			_helpListener = createHelpListener();
		}
		return _helpListener;
	}

	/**
	 * Creates a listener for controls to register for help.
	 * 
	 * @return a listener to be used for help requests raised by controls registered via
	 *         <code>registerForHelp(...)</code>
	 */
	private HelpListener createHelpListener()
	{
		HelpListener listener = new HelpListener()
		{
			public void helpRequested(HelpEvent e)
			{
				displayHelp();
			}
		};
		return listener;
	}
}
