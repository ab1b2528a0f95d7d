/*
 * Sets up the workbench for the warranty analysis application and runs its startup and shutdown
 * steps. Before startup it installs a SafeRunnable runner that reports failures through
 * ErrorHandlerFactory, and then runs StartCommand. After startup it notifies registered listeners
 * and limits the admin and emerging-issue perspectives to users with the right privileges. On
 * shutdown it notifies listeners, audits the log-off and runs ExitCommand. Window advisors come
 * from the ApplicationWorkbenchWindowAdvisor singleton.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.command.ExitCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.StartCommand;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.UserProxy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.ISafeRunnableRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor
{
	/**
	 * Listeners are called in the order they were added; the same listener can be added twice and
	 * is then called twice.
	 */
	private List _listeners = new ArrayList();

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		// Only the first call creates the singleton, so later windows get the advisor built with
		// the first configurer.
		ApplicationWorkbenchWindowAdvisor.initialize(configurer);
		return ApplicationWorkbenchWindowAdvisor.getInstance();
	}

	public void addWorkbenchEventListener(IWorkbenchEventListener listener)
	{
		if (listener != null)
		{
			_listeners.add(listener);
		}
	}

	public void removeWorkbenchEventListener(IWorkbenchEventListener listener)
	{
		// List.remove drops only the first occurrence of a listener that was added more than once.
		_listeners.remove(listener);
	}

	public String getInitialWindowPerspectiveId()
	{
		return "WrtyAnl.ProjectPerspective";
	}

	public void preStartup()
	{
		// establish our ISafeRunnableRunner
		SafeRunnable.setRunner(new ISafeRunnableRunner()
		{
			// OperationCanceledException is ignored. Other exceptions from a SafeRunnable go to
			// ErrorHandlerFactory unless errors are set to be ignored, and any other ISafeRunnable
			// handles its own. A LinkageError also goes to the runnable, while other Errors
			// propagate.
			public void run(ISafeRunnable code)
			{
				try
				{
					code.run();
				}
				catch (Exception e)
				{
					if (e instanceof OperationCanceledException)
					{
						// do nothing...
					}
					else
					{
						if (code instanceof SafeRunnable)
						{
							if (!SafeRunnable.getIgnoreErrors())
							{
								ErrorHandlerFactory.handleException(e);
							}
						}
						else
						{
							code.handleException(e);
						}
					}
				}
				catch (LinkageError e)
				{
					code.handleException(e);
				}
			}
		});
		// do the actual startup here
		StartCommand cmd = new StartCommand();
		// The runner is installed first, so SafeRunnable code run during StartCommand already goes
		// through it.
		cmd.run();
	}

	public void postStartup()
	{
		// notify listeners
		WorkbenchEvent evt = new WorkbenchEvent(this, 2);
		// Listeners are told before any privilege checks.
		fireWorkbenchEvent(evt);
		boolean _admin = false;
		boolean _ei = true;
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		// Either admin privilege is enough for the admin perspective.
		if (userPrivs.isSWAAdmin() || userPrivs.isBatchAdministrator())
		{
			_admin = true;
		}
		if (UserUtil.isDeniedEIWorkspaceAccess())
		{
			_ei = false;
		}
		String currentPerspectiveName = AppUtil.getCurrentPerspectiveID();
		if (currentPerspectiveName.equals("WrtyAnl.EmergingIssuePerspective"))
		{
			if (!_ei)
			{
				try
				{
					PlatformUI.getWorkbench().showPerspective("WrtyAnl.ProjectPerspective",AppUtil.getActiveWorkbenchWindow());
				}
				catch (WorkbenchException e)
				{
					e.printStackTrace();
				}
			}
		}
		// The perspective ID is read again because the emerging-issue check may have just switched
		// to the project perspective.
		currentPerspectiveName = AppUtil.getCurrentPerspectiveID();
		if (currentPerspectiveName.equals("WrtyAnl.AdminPerspective"))
		{
			if (!_admin)
			{
				try
				{
					PlatformUI.getWorkbench().showPerspective("WrtyAnl.ProjectPerspective",AppUtil.getActiveWorkbenchWindow());
				}
				catch (WorkbenchException e)
				{
					e.printStackTrace();
				}
			}
		}
		// This needs the window contents already built, since the workspace panel and the action
		// bar advisor come from the singletons.
		if (!_admin)
		{
			WorkspacePanel panel = ApplicationWorkbenchWindowAdvisor.getInstance().getWorkspacePanel();
			IPerspectiveDescriptor perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("WrtyAnl.AdminPerspective");
			if (perspective != null)
			{
				panel.getWorkspaceContentPanel().enablePerspective(perspective,false);
			}
			IAction action = ApplicationActionBarAdvisor.getInstance().getWorkbenchAction("admin");
			if (action != null)
			{
				action.setEnabled(false);
			}
		}
		if (!_ei)
		{
			WorkspacePanel panel = ApplicationWorkbenchWindowAdvisor.getInstance().getWorkspacePanel();
			IPerspectiveDescriptor perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("WrtyAnl.EmergingIssuePerspective");
			if (perspective != null)
			{
				panel.getWorkspaceContentPanel().enablePerspective(perspective,false);
			}
			IAction action = ApplicationActionBarAdvisor.getInstance().getWorkbenchAction("emergingIssues");
			if (action != null)
			{
				action.setEnabled(false);
			}
		}
	}

	public boolean preShutdown()
	{
		// Returning true lets shutdown go ahead in every case.
		return true;
	}

	public void postShutdown()
	{
		// notify listeners
		WorkbenchEvent evt = new WorkbenchEvent(this, 4);
		fireWorkbenchEvent(evt);
		// audit this...
		try
		{
			// A failed audit is reported but does not stop ExitCommand from running.
			auditLogoff();
		}
		catch (Exception exp)
		{
			ErrorHandlerFactory.handleException(exp);
		}
		// do the actual shutdown here
		ExitCommand cmd = new ExitCommand();
		cmd.run();
	}

	public void initialize(IWorkbenchConfigurer configurer)
	{
		// Because window state is saved and restored, a restored window may open on a perspective
		// that postStartup then checks against the user's privileges.
		configurer.setSaveAndRestore(true);
	}

	public void eventLoopException(Throwable exception)
	{
		// The workbench's own handling runs first; Errors reach only that, and Exceptions also go
		// to ErrorHandlerFactory.
		super.eventLoopException(exception);
		if (exception instanceof Exception)
		{
			ErrorHandlerFactory.handleException((Exception)exception);
		}
	}

	/**
	 * Performs the log off audit.
	 * 
	 * @throws WarrantyException if the log off fails
	 */
	private void auditLogoff() throws WarrantyException
	{
		// If there is no application instance, no audit is done.
		WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
		if (app != null)
		{
			SessionInfo sessInfo = app.getSessionInfo();
			sessInfo.setExitMethod(RB.getStringResource("session.logout.method.txt"));
			UserProxy proxy = app.getUserProxy();
			proxy.auditLogOff();
		}
	}

	private void fireWorkbenchEvent(WorkbenchEvent event)
	{
		// The size is read once, so a listener added while events are being sent is not called in
		// this pass.
		int size = _listeners.size();
		for (int index = 0; index < size; index++)
		{
			IWorkbenchEventListener listener = (IWorkbenchEventListener)_listeners.get(index);
			listener.handleEvent(event);
		}
	}
}
