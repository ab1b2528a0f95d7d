package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.BusinessContextDialog;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.file.OpenSaveDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.solutions.app.visuals.util.StatusBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * BusinessContextCommand lets the user switch between the business contexts
 * available to him.
 */
public class BusinessContextCommand extends ThreadedCommand
{
	// Name of system property denoting name of BC to which to automatically switch upon
	// starting the application
	private static final String SP_BUS_CONTEXT = "maBusContext";
	
	private boolean _onLogin = false;
	private boolean _multipleContextsAvailable = false;
	private boolean _bcSwitched = false;

	/**
	 * Command execution method.
	 *
	 * @param args  Command arguments: Boolean onLogin (optional)
	 *
	 * @exception Exception if an unexpected problem occurs
	 */
	protected void executeThreaded(Object args) throws Exception
	{
		// Any argument other than a Boolean, including null, leaves _onLogin false, so the command
		// behaves as if invoked from the menu.
		if (args instanceof Boolean)
		{
			_onLogin = ((Boolean)args).booleanValue();
		}

		// Get current user and business context
		MAUser user = getMAUser();

		// Check if there are any open windows if the command was invoked from the menu
		if (!_onLogin && !WindowManager.getInstance().getAllWindows().isEmpty())
		{
			Message.showMessage("BusinessContextDialog.windowsOpenMsg.txt");
			return;  // user must close all windows before he/she can switch business contexts
		}

		// Get the list of available business contexts
		BusinessContextInterface bcIf = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(user);
		List availableContexts = bcIf.getAllConcise(getSID());
		// A null list skips all switching; _multipleContextsAvailable then stays false, so at
		// login the ChangeContext action is disabled.
		if (availableContexts != null)
		{
			// Remember whether there are multiple contexts available
			_multipleContextsAvailable = (availableContexts.size() > 1);
	
			// Let the user choose the business context
			String autoBCName = System.getProperty(SP_BUS_CONTEXT);
			
			// Security Manager to use to change the context
			SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().getBusinessInterfaceImpl(user);
	
			// Check if we should switch to the BC from the command-line
			if (_onLogin && !AppUtil.isEmpty(autoBCName))
			{
				// On failure switchToBC resets _bcSwitched to false, so execution falls through to
				// the dialog instead of returning.
				switchToBC(autoBCName, secMgr);
				if (_bcSwitched)  // if successful, bow out
				{
					return;
				}
			}	
	
			// Get the current BC (if any)
			BusinessContextDO currentContext = user.getBusinessContext();
			// This stays true even if the user then cancels the dialog, so postExecute still
			// refreshes the status bar and actions, and reruns startup when invoked from the menu.
			_bcSwitched = (currentContext != null);  // Remember that a change was made if the user already had a BC
	
			// We will not show the BC dialog if the user is logging on and he already has a BC.
			if (!_onLogin || currentContext == null)
			{
				// Sorts the returned list in place by context name.
				Collections.sort(availableContexts, new BusinessContextComparator());
				BusinessContextDialog dialog = new BusinessContextDialog(getFrame(), availableContexts, _onLogin);
				if (currentContext != null)
				{
					dialog.setSelectedContext(currentContext.getName());
				}
				// Cancelling at login exits the application, because the user must have a business
				// context to continue.
				if (showDialog(dialog))  // let the user pick a BC
				{
					// User did not cancel the dialog; switch to selected BC
					String selContextName = dialog.getSelectedContext();
					switchToBC(selContextName, secMgr);
				}
				else if (_onLogin)
				{
					// User must switch to some BC while logging on
					// so we have to bow out now
					shutdown();
				}
			}
		}
	}
	
	/**
	 * Performs post-execute work on the result from executionThreaded.
	 *
	 * @param result Object  ignored
	 */
	protected void postExecute(Object result) throws Exception
	{
		// The ChangeContext action is only updated at login, from the context count taken then.
		if (_onLogin)
		{
			// Enable/disable Additional Contexts menu item according to the number of contexts
			// available
			ActionMap actionMap = getApp().getActionMap();
			actionMap.getAction("ChangeContext").setEnabled(_multipleContextsAvailable);
		}

		// Reads the context from the current user, so that user must have one whenever _bcSwitched
		// is true.
		if (_bcSwitched)
		{
			// Change environment label on status bar
			BusinessContextDO context = getMAUser().getBusinessContext();
			StatusBar sb = (StatusBar)getApp().getAppView().getStatusBar();
			sb.setEnvironment(context.getName());
			sb.setEnvironmentVisible(true);

			// Update the status of all actions available to the user.
			ActionStateCommand cmd = new ActionStateCommand();
			cmd.execute(null);
		}

		// Only a switch made from the menu reruns the startup command.
		if (!_onLogin && _bcSwitched)
		{
			// Update visuals by running the startup command from the menu
			StartupCommand startupCmd = new StartupCommand();
			startupCmd.execute();
		}
	}
	
	/**
	 * Returns a flag indicating whether the business context was switched.
	 * 
	 * @return boolean  Business context was switched
	 */
	public boolean getBCSwitched()
	{
		// Meaningful only after the command has executed.
		return _bcSwitched;
	}
	
	/**
	 * Closes the application.
	 */
	private void shutdown()
	{
		MainFrame frame = (MainFrame)getApp().getAppHost();
		frame.exit(false);
	}
	
	/**
	 * Switches to the specified business context
	 * @param bcName String  BC name
	 * @param secMgr SecurityManagerInterface  Provides access to the Security Manager business layer
	 */
	private void switchToBC(String bcName, SecurityManagerInterface secMgr)
	{
		// The user returned by the switch is stored before caches, the File menu, the clipboard
		// and the logs are cleared. The task manager is therefore obtained after the switch.
		try
		{
			// Update user with the selected business context
			MAUser user = secMgr.switchBusinessContextByName(getSID(), bcName);
			getMAApp().setMAUser(user);
			_bcSwitched = true;
	
			// Clear any previously cached info
			OpenSaveDialog.clearLastSelectedFolder();
			AppHelper.clearCaches();

			// Reset File menu to remove previous BC's saved diagrams menu items
			RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
			cmd.execute(null);

			// Clear clipboard
			PFDView pfdView = new PFDView();  // needed to get clipboard
			pfdView.getClipboard().setContents(null, null);

			// Delete all previous logs from previous BC
			TaskManagerInterface taskMgr = TaskManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
			taskMgr.deleteAllLogs(getSID());
		}
		catch (Exception e)
		{
			// A failure in any step, including after the user was replaced, clears the flag and
			// reports the error here instead of rethrowing it.
			_bcSwitched = false;
			ErrorHandlerFactory.getInstance().handleException(e);
		}
	}
	
	/**
	 * BusinessContextComparator compares two BusinessContextConciseInfoDO objects.
	 */
	private class  BusinessContextComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			BusinessContextConciseInfoDO bc1 = (BusinessContextConciseInfoDO)o1;
			BusinessContextConciseInfoDO bc2 = (BusinessContextConciseInfoDO)o2;
			// Contexts are ordered by name only.
			return AppUtil.compareStrings(bc1.getName(), bc2.getName());
		}
	}
}
