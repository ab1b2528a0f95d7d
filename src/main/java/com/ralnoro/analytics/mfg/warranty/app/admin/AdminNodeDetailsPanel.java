package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.HelpAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.TitledToolBarPanel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Abstract base class for all details panels used in the Admin view.
 * <p>
 * Decendents must override at least
 * {@link #createActions()},
 * {@link #createTaskList()}, and {@link #createContentPanel(Composite)}.
 * </p>
 */
public abstract class AdminNodeDetailsPanel extends TitledToolBarPanel
		implements ITaskProvider, IPreferencesProvider {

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
	public AdminNodeDetailsPanel(IWorkbenchPartSite site, Composite parent,
			int style) {
		super(parent, style);
		_actionMgr = new ActionManager();
		// The action manager and task list are created before init(), so the hooks that init()
		// calls can use them.
		_taskList = new ArrayList();
		_site = site;
		// init() runs inside this constructor, before any subclass field initializers or
		// constructor body. The overridden hooks must not depend on those fields.
		init();
	}

	/**
	 * The main initialization routine. This method simply calls the following
	 * methods:
	 * <ul>
	 * <li>{@link #setLayout(org.eclipse.swt.widgets.Layout)}
	 * <li>{@link #createActions()}
	 * <li>{@link #createTaskList()}
	 * <li>{@link #createUI()}
	 * <li>{@link #updateActionStates()}
	 * <li>{@link #initializeData()}
	 * <li>{@link #loadPreferences()}
	 * </ul>
	 */
	protected void init() {
		// The order matters. Actions exist before the task list and UI that refer to them. Action
		// states are updated once the UI is built, and preferences are loaded after the data.
		setLayout(new FillLayout());
		createActions();
		createTaskList();
		createUI();
		updateActionStates();
		initializeData();
		loadPreferences();
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.TitledToolBarPanel#createContentPanel(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createContentPanel(Composite parent) {
		// The base panel supplies no content. Subclasses build their own.
		return null;
	}

	/**
	 * Simply overridden to call {@link #savePreferences()}.
	 * 
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	public void dispose() {
		// Preferences are saved before super.dispose(), while the widgets can still be read.
		savePreferences();
		super.dispose();
	}

	/**
	 * Called to create the actions of this panel.
	 */
	protected abstract void createActions();

	/**
	 * Called to initialize the task list.
	 */
	protected abstract void createTaskList();

	/**
	 * Called to update the states of the actions.
	 */
	protected abstract void updateActionStates();

	/**
	 * Called to initialize the data for this panel.
	 */
	protected abstract void initializeData();

	/**
	 * Called to allow subclass to save its preferences.
	 */
	public abstract void savePreferences();

	/**
	 * Called to load all preferences.
	 */
	public abstract void loadPreferences();

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider#getPreferencesKey()
	 */
	public String getPreferencesKey() {
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider#setPreferencesKey(java.lang.String)
	 */
	public void setPreferencesKey(String preferencesKey) {
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider#getTaskListActions()
	 */
	public List getTaskListActions() {
		return _taskList;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider#isTaskListDirty()
	 */
	public boolean isTaskListDirty() {
		// Always reports dirty, so callers rebuild the task list every time.
		return true;
	}

	/**
	 * Adds the a help action to the action manager for this panel.
	 */
	protected void addHelpAction() {
		HelpAction helpAction = new HelpAction(RB
				.getStringResource("AdminView.help.action.label"));

		helpAction.setDescription(RB
				.getStringResource("AdminView.help.action.longLabel"));

		// The help action takes its help context from this panel.
		helpAction.setHelpContext(this);
		_actionMgr.addAction("help", helpAction);
	}
}
