package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * <p>
 * Abstract base class for all details sub panels used by the
 * {@link AdminNodeDetailsPanel} to display portions of an admin node. It
 * provides:
 * <ul>
 * <li>an action manager (not used by all subclasses).
 * <li>a task list (not used by all subclasses).
 * <li>template methods to create typical stuff on creation.
 * </ul>
 * </p>
 */
public abstract class AdminNodeDetailsSubPanel extends Composite implements
		ITaskProvider {

	/**
	 * The manager for all actions available in this panel.
	 */
	protected ActionManager _actionMgr;

	/**
	 * The list of tasks (actions) available on this panel.
	 */
	protected List _taskList;

	/**
	 * The workbench part site.
	 */
	protected IWorkbenchPartSite _site;

	/**
	 * Constructor.
	 * 
	 * @param site
	 *            The workbench part site.
	 * @param parent
	 *            The parent composite.
	 * @param style
	 *            The SWT style (one of the style constants in SWT).
	 */
	public AdminNodeDetailsSubPanel(IWorkbenchPartSite site, Composite parent,
			int style) {
		super(parent, style);
		_actionMgr = new ActionManager();
		_taskList = new ArrayList();
		// Unlike AdminNodeDetailsPanel, this constructor does not call init(). Subclasses call it
		// themselves once their own fields are set. init() also never calls initializeData().
		_site = site;
	}

	/**
	 * The main initialization routine. This method simply calls the following
	 * methods:
	 * <ul>
	 * <li>{@link #createActions()}
	 * <li>{@link #createTaskList()}
	 * <li>{@link #createContentPanel()}
	 * </ul>
	 */
	protected void init() {
		// Actions are created first so the task list and content can refer to them.
		createActions();
		createTaskList();
		createContentPanel();
	}

	protected abstract void createContentPanel();

	protected abstract void initializeData();

	protected abstract void createActions();

	protected abstract void createTaskList();

	public List getTaskListActions() {
		return _taskList;
	}

	public boolean isTaskListDirty() {
		// Always reports dirty, so callers rebuild the task list every time.
		return true;
	}
}
