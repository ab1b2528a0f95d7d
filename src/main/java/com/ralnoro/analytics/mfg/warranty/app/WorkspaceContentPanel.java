/*
 * Shows one flat image-and-text button per workspace (project, filter, report, emerging issues,
 * admin), each tied to a perspective id and a ProxyAction that switches to it. Buttons are kept in
 * _workspaceButtons by perspective id. A click goes through handleWorkspaceSelected, which marks
 * only that button selected and runs its action, while a perspective listener on the active window
 * keeps the marks in step with activation. lockUI enables or disables the buttons together, but
 * keeps the emerging-issues and admin buttons disabled when the user is denied access. All buttons
 * share one GridData sized to the largest button.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import com.ralnoro.analytics.mfg.warranty.app.command.NotImplementedCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.IUIControlListener;
import com.ralnoro.analytics.mfg.warranty.app.commons.ImageTextButton;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.UIController;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class WorkspaceContentPanel extends Composite implements IUIControlListener {
	/**
	 * Perspective id to button. HashMap iteration order is unspecified, so loops over values must
	 * not depend on order; on screen the buttons keep their creation order.
	 */
	private Map _workspaceButtons = new HashMap();

	public WorkspaceContentPanel(Composite parent) {
		super(parent, SWT.NONE);

		init();

		UIController.getInstance().addListener(this);
	}

	/**
	 * Sets the workspace button for the specified perspective as the selected button.
	 * @param perspective
	 */
	public void setCurrentPerspective(IPerspectiveDescriptor perspective) {
		// The descriptor must not be null.
		setCurrentPerspective(perspective.getId());
	}

	/**
	 * Sets the workspace button for the specified perspective as the selected button.
	 * @param perspectiveId
	 */
	public void setCurrentPerspective(String perspectiveId) {
		// An unknown id is ignored; a known id both marks the button and runs its action, so the
		// perspective is switched as well.
		ImageTextButton button = (ImageTextButton) _workspaceButtons.get(perspectiveId);
		if (button != null) {
			handleWorkspaceSelected(button);
		}
	}

	/**
	 * Enables/disables the workspace button for the specified perspective.
	 * @param perspective
	 */
	public void enablePerspective(IPerspectiveDescriptor perspective, boolean enable) {
		ImageTextButton button = (ImageTextButton) _workspaceButtons.get(perspective.getId());
		if (button != null) {
			button.setEnabled(enable);
		}
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.mfg.warranty.app.commons.IUIControlListener#lockUI(boolean)
	public void lockUI(final boolean lock) {
		if (!isDisposed()) {
			AppUtil.runSyncSWT(new Runnable() {
				public void run() {
					// Get user privs
					WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();

					// special case: Emerging Issues workspace access is controlled by sysparam and user priv
					boolean eiDeny = UserUtil.isDeniedEIWorkspaceAccess();
					ImageTextButton eiWsBtn = (ImageTextButton) _workspaceButtons.get("WrtyAnl.EmergingIssuePerspective");

					// special case: Admin workspace access is controlled by userPriv
					boolean adminDeny = !UserUtil.hasAdminWorkspaceAccess();
					ImageTextButton adminWsBtn = (ImageTextButton) _workspaceButtons.get("WrtyAnl.AdminPerspective");

					Iterator iter = _workspaceButtons.values().iterator();
					while (iter.hasNext()) {
						ImageTextButton button = (ImageTextButton) iter.next();
						// Denial wins over lock. Example: with lock false and eiDeny true, the
						// emerging-issues button is disabled and the rest enabled; with lock true
						// every button is disabled. A button missing from the map yields null, and
						// equals(null) is false.
						if ((eiDeny && button.equals(eiWsBtn)) || (adminDeny && button.equals(adminWsBtn))) {
							button.setEnabled(false);
						} else {
							button.setEnabled(!lock);
						}
					}
				}
			});
		}
	}

	private void init() {
		GridLayout layout = new GridLayout();
		setLayout(layout);

		// add the workspace buttons
		createWorkspaceButtons();

		// create the popup menu
		Menu popupMenu = new Menu(this);
		ProxyAction action = new ProxyAction(RB
				.getStringResource("WorkspacePanel.popupMenu.hide.txt")); //$NON-NLS-1$
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ToggleWorkspacePanelCommand"); //$NON-NLS-1$
		// Binds the hide command to the active window so it runs against that window.
		action.setWindow(PlatformUI.getWorkbench().getActiveWorkbenchWindow());

		ActionManager.addToMenu(popupMenu, action);

		setMenu(popupMenu);

		// Activation and deactivation only set the selection mark and run no action, so
		// perspective switches made elsewhere still show on the buttons.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(
				new PerspectiveAdapter() {
					public void perspectiveActivated(IWorkbenchPage page,
							IPerspectiveDescriptor perspective) {
						setWorkspaceButtonSelected(perspective, true);
					}

					public void perspectiveDeactivated(IWorkbenchPage page,
							IPerspectiveDescriptor perspective) {
						setWorkspaceButtonSelected(perspective, false);
					}

				});

		setSize(SWT.DEFAULT, SWT.DEFAULT);
	}

	/**
	 * Disposes each button and drops the map; afterwards _workspaceButtons is null.
	 */
	protected void onDispose(Event event) {
		Iterator iter = _workspaceButtons.values().iterator();
		while (iter.hasNext()) {
			ImageTextButton button = (ImageTextButton) iter.next();
			button.dispose();
		}

		_workspaceButtons.clear();
		_workspaceButtons = null;
	}

	private void createWorkspaceButtons() {
		// Largest preferred width and height seen. Example: buttons of 80x60 and 96x52 give a
		// shared hint of 96x60.
		int width = 0;
		int height = 0;

		// create the workspace buttons
		Iterator iter = getWorkspaces().iterator();
		while (iter.hasNext()) {
			Workspace workspace = (Workspace) iter.next();

			// create the workspace button
			ImageTextButton button = new ImageTextButton(this, SWT.FLAT);
			button.setImageVerticalAlignment(SWT.CENTER);
			button.setText(workspace.getLabel());
			button.setImage(workspace.getImage());
			// The action is stored as widget data and read back by handleWorkspaceSelected.
			button.setData(workspace.getAction());
			button.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

			Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			width = Math.max(width, size.x);
			height = Math.max(height, size.y);

			button.addSelectionListener(new SelectionListener() {
				// (non-Javadoc)
				// @see
				// org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
				public void widgetDefaultSelected(SelectionEvent e) {
					// Default selection, such as pressing Enter, behaves the same as a click.
					widgetSelected(e);
				}

				// (non-Javadoc)
				// @see
				// org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				public void widgetSelected(SelectionEvent e) {
					handleWorkspaceSelected((ImageTextButton) e.widget);
				}
			});

			// A duplicate perspective id would replace the earlier map entry, while the earlier
			// button stays as a child widget.
			_workspaceButtons.put(workspace.getPerspectiveId(), button);
		}

		// now lay out workspace buttons to each have the same size
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.CENTER;
		gd.widthHint = width;
		gd.heightHint = height;

		Iterator iter1 = _workspaceButtons.values().iterator();
		while (iter1.hasNext()) {
			ImageTextButton button = (ImageTextButton) iter1.next();
			button.setLayoutData(gd);
		}
	}

	private void setWorkspaceButtonSelected(IPerspectiveDescriptor perspective, boolean selected) {
		String id = perspective.getId();

		if (_workspaceButtons.containsKey(id)) {
			ImageTextButton button = (ImageTextButton) _workspaceButtons.get(id);
			button.setSelected(selected);
		}
	}

	private void handleWorkspaceSelected(ImageTextButton selectedButton) {
		// because we aren't using selection groups, select only the chosen button
		Iterator iter = _workspaceButtons.values().iterator();
		while (iter.hasNext()) {
			ImageTextButton button = (ImageTextButton) iter.next();
			// Acts as a manual radio group: exactly the chosen button ends up selected.
			button.setSelected(button.equals(selectedButton));
		}

		// get the action associated with the button
		ProxyAction cmd = (ProxyAction) selectedButton.getData();
		// A button without an action runs NotImplementedCommand instead.
		if (cmd != null) {
			cmd.run();
		} else {
			// run the "Not Implemented" command for the workspaces not yet
			// implemented
			new NotImplementedCommand().run();
		}
	}

	/**
	 * Builds a fresh list on each call, and it is used once, during init. The perspective ids here
	 * must match the ids that lockUI and setCurrentPerspective look up.
	 */
	protected List getWorkspaces() {
		List workspaces = new ArrayList();

		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		// Create project workspace
		ProxyAction action = new ProxyAction();
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowProjectPerspectiveCommand"); //$NON-NLS-1$ 
		action.setWindow(window);
		workspaces.add(new Workspace(
				RB.getStringResource("WorkspacePanel.workspace.project.txt"), SWAPlugin.getImage("icons/Project32.gif"), action, "WrtyAnl.ProjectPerspective")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Create filter workspace
		action = new ProxyAction();
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowFilterPerspectiveCommand"); //$NON-NLS-1$ 
		action.setWindow(window);
		workspaces.add(new Workspace(
				RB.getStringResource("WorkspacePanel.workspace.filter.txt"), SWAPlugin.getImage("icons/Table_metadata32.gif"), action, "WrtyAnl.FilterPerspective")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Create report workspace
		action = new ProxyAction();
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowReportPerspectiveCommand"); //$NON-NLS-1$ 
		action.setWindow(window);
		workspaces.add(new Workspace(
				RB.getStringResource("WorkspacePanel.workspace.report.txt"), SWAPlugin.getImage("icons/Report32.gif"), action, "WrtyAnl.ReportPerspective")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Create emerging issues workspace
		action = new ProxyAction();
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowEmergingIssuePerspectiveCommand"); //$NON-NLS-1$ 
		action.setWindow(window);
		workspaces.add(new Workspace(
				RB.getStringResource("WorkspacePanel.workspace.emergingIssues.txt"), SWAPlugin.getImage("icons/WuMeekerMatrix32.gif"), action, "WrtyAnl.EmergingIssuePerspective")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Create admin workspace
		action = new ProxyAction();
		action.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ShowAdminPerspectiveCommand"); //$NON-NLS-1$ 
		action.setWindow(window);
		workspaces.add(new Workspace(
				RB.getStringResource("WorkspacePanel.workspace.admin.txt"), SWAPlugin.getImage("icons/User32.gif"), action, "WrtyAnl.AdminPerspective")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		return workspaces;
	}

	/**
	 * Holds one workspace's label, image, action and perspective id until the button for it is
	 * created.
	 */
	private class Workspace {
		private String _label = ""; //$NON-NLS-1$
		private Image _image;
		private ProxyAction _action;
		private String _perspectiveId;

		public Workspace(String label, Image image, ProxyAction action, String perspectiveId) {
			_label = label;
			_image = image;
			_action = action;
			_perspectiveId = perspectiveId;
		}

		public String getLabel() {
			return _label;
		}

		public Image getImage() {
			return _image;
		}

		public ProxyAction getAction() {
			return _action;
		}

		public String getPerspectiveId() {
			return _perspectiveId;
		}
	}
}
