/*
 * Provides the single window advisor that builds the main shell. The shell uses a three-column
 * grid: the cool bar spans the top row, the middle row holds the workspace panel, a centre panel
 * (banner above page) and the task panel, and the status line spans the bottom row. The two side
 * panels are shown or hidden from preference values, and each change writes back to the preference
 * store. initialize must run before getInstance, and createWindowContents must run before the
 * panel accessors or postWindowCreate.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.WorkbenchWindow;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
	/**
	 * Holds the single advisor instance; the first configurer passed to initialize decides which
	 * one is used.
	 */
	private static ApplicationWorkbenchWindowAdvisor _instance;

	private Control _toolBar;

	private Control _page;

	private Control _statusLine;

	private Composite _bannerPanel;

	private Composite _workspacePanel;

	private Composite _taskPanel;

	private ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
	{
		super(configurer);
	}

	public static void initialize(IWorkbenchWindowConfigurer configurer)
	{
		if (_instance == null)
		{
			_instance = new ApplicationWorkbenchWindowAdvisor(configurer);
		}
	}

	public static ApplicationWorkbenchWindowAdvisor getInstance()
	{
		if (_instance == null)
		{
			// getInstance fails fast if it is called before initialize.
			throw new IllegalStateException("Not initialized");
		}
		return _instance;
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer)
	{
		// The action bar advisor follows the same singleton pattern, so
		// ApplicationActionBarAdvisor.getInstance works once this has run.
		ApplicationActionBarAdvisor.initialize(configurer);
		return ApplicationActionBarAdvisor.getInstance();
	}

	public void preWindowOpen()
	{
		// use the configurer to set some UI defaults
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(800, 600));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle(RB.getStringResource("Application.windowTitle.txt")); //$NON-NLS-1$
	}

	public void postWindowCreate()
	{
		PreferenceManager pm = PlatformUI.getWorkbench().getPreferenceManager();
		// remove help browsers preference page
		pm.remove("org.eclipse.help.ui.browsersPreferencePage");
		// remove profiles preference page
		pm.remove("sas.solutions.rcp.commons.ui.preferences.profilespage");

		// reconfigure the UI according to users preferences
		IPreferenceStore prefs = SWAPlugin.getDefault().getPreferenceStore();
		// show or hide the workspace panel
		boolean visible = prefs.getBoolean(Const.PREF_SHOW_WORKSPACE_PANEL);
		// The preference already matches here, so setWorkspacePanelVisible only applies the value
		// and does not write it back.
		setWorkspacePanelVisible(visible);

		// show or hide the task panel
		visible = prefs.getBoolean(Const.PREF_SHOW_TASK_PANEL);
		setTaskPanelVisible(visible);

		// true when the application was launched for a drill-down
		boolean isDrillDownLaunch = SWAPlugin.isDrillDownLaunch();
		// On a drill-down launch the workspace panel is pointed at the project perspective before
		// the drill-down request is handled. Otherwise it shows the active page's perspective,
		// which assumes an active page exists.
		if (isDrillDownLaunch)
		{
			((WorkspacePanel)_workspacePanel).setCurrentPerspective("WrtyAnl.ProjectPerspective");
			// Trigger the drillDown handling in SingletonAppRequestHandler
			SingletonAppRequestHandler.handleDrillDown();
		}
		else
		{
			IPerspectiveDescriptor pd = AppUtil.getActivePage().getPerspective();
			if (pd != null)
			{
				((WorkspacePanel)_workspacePanel).setCurrentPerspective(pd);
			}
		}
	}

	public void createWindowContents(Shell shell)
	{
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// Eclipse 4's configurer makes no window controls: the menu bar, cool bar and status line
		// are made from the window's own managers, and the page area is a plain composite.
		WorkbenchWindow window = (WorkbenchWindow) configurer.getWindow();
		// A Shell is a Decorations, so the cast always works; the window's menu manager supplies
		// the menu bar.
		shell.setMenuBar(window.getMenuManager().createMenuBar((Decorations) shell));
		// GridLayout places children in creation order, so the controls below must be created in
		// this order for the cool bar, panels and status line to land in the right cells.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 1;
		shell.setLayout(layout);
		_toolBar = window.getCoolBarManager().createControl(shell);
		_workspacePanel = createWorkspacePanel(shell);
		// create the page area fill panel
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);

		// This single-column panel stacks the banner above the page area and takes the middle
		// cell.
		Composite panel = new Composite(shell, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(gd);
		_bannerPanel = createBannerPanel(panel);

		_page = new Composite(panel, SWT.NONE);
		_taskPanel = createTaskPanel(shell);

		_statusLine = window.getStatusLineManager().createControl(shell);
		// Layout data is set only after every control exists; togglePanel depends on it being
		// GridData.
		layoutUI();
	}

	public void setWorkspacePanelVisible(boolean visible)
	{
		if (visible)
		{
			showPanel(_workspacePanel);
		}
		else
		{
			hidePanel(_workspacePanel);
		}
		AppUtil.setActionChecked("toggleWorkspacePane", visible);

		IPreferenceStore prefs = SWAPlugin.getDefault().getPreferenceStore();
		// The store is written only when the value changes.
		if (visible != prefs.getBoolean(Const.PREF_SHOW_WORKSPACE_PANEL))
		{
			prefs.setValue(Const.PREF_SHOW_WORKSPACE_PANEL, visible);
		}
	}

	public boolean getWorkspacePanelVisible()
	{
		// This returns the panel's own visibility flag, so it can be true while the shell itself
		// is hidden.
		return _workspacePanel.getVisible();
	}

	public WorkspacePanel getWorkspacePanel()
	{
		// The cast is valid because createWorkspacePanel always builds a WorkspacePanel; the
		// result is null until createWindowContents has run.
		return (WorkspacePanel)_workspacePanel;
	}

	public void setTaskPanelVisible(boolean visible)
	{
		if (visible)
		{
			showPanel(_taskPanel);
		}
		else
		{
			hidePanel(_taskPanel);
		}
		AppUtil.setActionChecked("toggleTaskPane", visible);

		IPreferenceStore prefs = SWAPlugin.getDefault().getPreferenceStore();
		if (visible != prefs.getBoolean(Const.PREF_SHOW_TASK_PANEL))
		{
			prefs.setValue(Const.PREF_SHOW_TASK_PANEL, visible);
		}
	}

	public boolean getTaskPanelVisible()
	{
		return _taskPanel.getVisible();
	}

	private void showPanel(Composite panel)
	{
		togglePanel(panel, false, true);
	}

	private void hidePanel(Composite panel)
	{
		togglePanel(panel, true, false);
	}

	private void togglePanel(Composite panel, boolean exclude, boolean visible)
	{
		((GridData)panel.getLayoutData()).exclude = exclude;
		// Setting exclude takes the panel out of the grid so its neighbours fill the space; hiding
		// it alone would leave an empty column.
		panel.setVisible(visible);
		// Laying out the shell with changed=true recomputes sizes so the exclusion takes effect at
		// once.
		getWindowConfigurer().getWindow().getShell().layout(true);
	}

	private Composite createBannerPanel(Composite parent)
	{
		Composite panel = new ApplicationBannerPanel(parent);
		return panel;
	}

	private Composite createWorkspacePanel(Composite parent)
	{
		Composite panel = new WorkspacePanel(parent);
		return panel;
	}

	private Composite createTaskPanel(Composite parent)
	{
		Composite panel = new TaskPanel(parent);
		return panel;
	}

	private void layoutUI()
	{
		// The cool bar and status line span all 3 columns and grab only horizontal space. The side
		// panels fill their height without widening, and the page grabs all the space left.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 3;
		_toolBar.setLayoutData(gd);
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		_workspacePanel.setLayoutData(gd);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		_bannerPanel.setLayoutData(gd);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		_page.setLayoutData(gd);
		gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		_taskPanel.setLayoutData(gd);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 3;
		_statusLine.setLayoutData(gd);
		getWindowConfigurer().getWindow().getShell().layout(true);
	}
}
