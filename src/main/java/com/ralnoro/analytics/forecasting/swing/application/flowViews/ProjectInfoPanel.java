/*
 * Shows the projects of one environment in a sortable table with a toolbar, a right-click menu and
 * an actions menu, and keeps each project action enabled or disabled to match the selection and
 * the user's rights. The constructor builds every action first, so the toolbar and menus made
 * later in createUI and getContextMenu all draw from the one actions list. When the table
 * selection settles, the selection listener hands the selected projects to every action and then
 * calls enableDisableMenuItems. refreshView and the repeat path of createUI update the model
 * through the sort decorator, select the first row, and call sortAndRestoreSelection so that
 * project stays selected after re-sorting.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractContextView;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.AccessSettingAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ArchiveProjectAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.CopyScreenAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.DeleteProjectAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.MoveScreenAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ProjectPropAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RefreshProjContentAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RefreshProjListAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RegisterProjectsAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RenameScreenAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.UnarchiveProjectAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.UnregisterProjectAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.UpdateProjVerAction;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.common.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Passed to SortableHeaderListener as its Sortable target in createUI. The view fields stay null
 * until getViewComponent first runs createUI; refreshView checks for that, but the test methods
 * assume it has happened.
 */
public class ProjectInfoPanel extends AbstractContextView implements Sortable {
	/**
	 * Only written by setEnvName; enableDisableMenuItems reads the environment name from the
	 * adapter instead.
	 */
	private String envName;
	private JPanel mainPanel;
	private JTable projTable;
	private JToolBar toolBar;
	private JScrollPane scrollPane;
	private JPopupMenu popupMenu;
	/**
	 * tableModel holds the rows in model order; sortModel wraps it and is the model the JTable
	 * shows, so view row indexes are mapped through sortModel.
	 */
	private DetailsTableModel tableModel;
	private DetailsTableModelDecorator sortModel;
	private SortableHeaderListener headerListener;
	private PluginAdapter adapter;

	private ScreenProperties uiProp;
	private GeneralDialogAction unarchiveProjAction;
	private GeneralDialogAction registerProjAction;
	private GeneralDialogAction refreshListAction;
	private GeneralDialogAction refreshProjAction;
	private GeneralDialogAction copyAction;
	private GeneralDialogAction renameAction;
	private GeneralDialogAction moveAction;
	private GeneralDialogAction deleteAction;
	private GeneralDialogAction updateAction;
	private GeneralDialogAction archiveAction;
	private GeneralDialogAction accessSettingAction;
	private GeneralDialogAction unregisterAction;
	private GeneralDialogAction propertiesAction;
	/**
	 * The order of this list sets the toolbar button order, the menu order, and the toolbar index
	 * that testRenameProjAction clicks.
	 */
	private List<GeneralDialogAction> actions;

	/**
	 * Short, default-locale date style used by the cell renderer for Date values.
	 */
	private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
	/**
	 * The bundle and every title below are read when the class initializes, so a missing key
	 * throws MissingResourceException before any panel exists.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");

	private static String REFRESHLIST_TITLE = rb.getString("ProjectInfoPanel.refreshList.title.txt");
	private static String REFRESHPROJ_TITLE = rb.getString("ProjectInfoPanel.refreshProjContents.title.txt");
	private static String COPY_TITLE = rb.getString("ProjectInfoPanel.copy.title.txt");
	private static String MOVE_TITLE = rb.getString("ProjectInfoPanel.move.title.txt");
	private static String RENAME_TITLE = rb.getString("ProjectInfoPanel.rename.title.txt");
	private static String DELETE_TITLE = rb.getString("ProjectInfoPanel.DeleteTitle.txt");
	private static String ARCHIVE_TITLE = rb.getString("ProjectInfoPanel.ArchiveTitle.txt");
	private static String UNARCHIVE_TITLE = rb.getString("ProjectInfoPanel.UnarchiveTitle.txt");
	private static String UPDATE_TITLE = rb.getString("ProjectInfoPanel.UpdateProjVerTitle.txt");
	private static String SETTING_TITLE = rb.getString("ProjectInfoPanel.accessSetting.title.txt");
	private static String UNREGISTER_TITLE = rb.getString("ProjectInfoPanel.UnregisterProjTitle.txt");
	private static String REGISTER_TITLE = rb.getString("ProjectInfoPanel.RegisterProjTitle.txt");
	private static String PROPERTIES_TITLE = rb.getString("ProjectInfoPanel.properties.title.txt");

	/**
	 * Menu-only labels that replace the action's Name in the popup for the refresh-project and
	 * properties items.
	 */
	private static String PROPERTIES_MENU_TITLE = rb.getString("ProjectInfoPanel.properties.menu.title.txt");
	private static String REFRESHPROJ_MENU_TITLE = rb.getString("ProjectInfoPanel.refreshProjContents.menu.title.txt");

	/**
	 * Class loader used by createActions to find the icon images on the classpath.
	 */
	private ClassLoader cl;

	@SuppressWarnings("unused")
	private boolean isWIPVersion;

	/**
	 * The adapter, the actions list and cl must be set before createActions runs, because that
	 * method adds to actions, loads icons through cl and reads the user session through the
	 * adapter.
	 */
	public ProjectInfoPanel(PluginAdapter adapter) {
		this.adapter = adapter;
		this.actions = new ArrayList<GeneralDialogAction>();
		this.isWIPVersion = adapter.isWIPVersion();
		this.cl = getClass().getClassLoader();
		// To create the action & tool bar
		createActions();
	}

	public void setEnvName(String ename) {
		envName = ename;
	}

	/**
	 * The first call builds the view and later calls only refresh it. On AdminClientException an
	 * error dialog is shown and a fresh empty panel is returned in place of whatever mainPanel
	 * held.
	 */
	@Override
	public Component getViewComponent() {
		try {
			createUI();
		} catch (AdminClientException e) {
			mainPanel = new JPanel(new BorderLayout());
			GenericOptionPane.showErrorDialog(e.getMessage(), ProjectInfoPanel.rb.getString("Screen.error.title.txt"), e);
		}
		return mainPanel;
	}

	@Override
	public void refreshView() {
		if (sortModel != null) {
			try {
				sortModel.refresh(isSuccessfullyLoaded());
				mainPanel.revalidate();
				mainPanel.repaint();
				// Selecting row 0 fires CustomListSelectionListener, which re-evaluates the
				// actions; with no rows there is nothing to select, so the selection-based actions
				// are switched off directly.
				if (tableModel.getRowCount() > 0) {
					projTable.setRowSelectionInterval(0, 0);
				} else
					enableDisableMenuItems(null);
				// Re-sorts by the header's current column and direction, then reselects the
				// project that was at view row 0 at its new position.
				sortAndRestoreSelection();
			} catch (AdminClientException e) {
				GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
			}
		}
	}

	/**
	 * Initializes the UI
	 */
	private void createUI() throws AdminClientException {
		// Runs until the view has been built once; the toolbar buttons are added only on the first run.
		if (this.sortModel == null) {
			// To create toolbar
			if (this.toolBar.getComponentCount() == 0)
				createToolBar();

			// To create popupmenu / context menu
			createPopupMenu();

			// Create Tool Panel which holds the tool bar items
			JPanel toolPanel = new JPanel();
			// Horizontal box so the toolbar sits in one row above the table.
			toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.X_AXIS));
			toolPanel.add(this.toolBar);

			// Create table model to hold project informations
			this.tableModel = new DetailsTableModel(ContextActionHelper.Context.ENVIRONMENT, this.adapter, isSuccessfullyLoaded());

			// The JTable gets the decorator, not the raw model, so sorting reorders the rows shown
			// without changing tableModel.
			sortModel = new DetailsTableModelDecorator(this.tableModel);
			projTable = new JTable(sortModel);
			// Multiple-interval selection is what lets the multi-project branch of
			// enableDisableMenuItems apply.
			projTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			// added listeners for list selection for the project table
			projTable.getSelectionModel().addListSelectionListener(new CustomListSelectionListener());

			// added listeners for mouse selection for the project table
			projTable.addMouseListener(new CustomMouseListener());

			// to set the cell renderer
			projTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());

			// to create the table header
			JTableHeader header = projTable.getTableHeader();
			// Column reordering is off so the column index the header listener reports stays the
			// model column that sort uses.
			header.setReorderingAllowed(false);
			header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());

			// to add sorting listener to the table header
			int sortedColumn = 0;
			@SuppressWarnings("rawtypes")
			SortableTableModel tablemodel = sortModel;
			// Column 0 is the starting sorted column; setColumnPressed and sort(0, true) below
			// make the first order ascending by that column.
			headerListener = new SortableHeaderListener(header, tablemodel,
					sortedColumn, this);
			header.addMouseListener(headerListener);
			headerListener.setColumnPressed(0);
			sortModel.sort(0, true);

			projTable.getColumnModel();

			scrollPane = new JScrollPane(projTable);

			JPanel innerPanel = new JPanel(new BorderLayout());
			innerPanel.add(toolPanel, BorderLayout.NORTH);
			innerPanel.add(scrollPane, BorderLayout.CENTER);

			// create main panel of the project info page
			this.mainPanel = new JPanel(new BorderLayout());
			this.mainPanel.add(innerPanel, BorderLayout.CENTER);

			// Selecting the first row fires the selection listener, which gives the actions the
			// selection and sets their enabled state; an empty table keeps the state createActions
			// left.
			if (this.tableModel.getRowCount() > 0) {
				projTable.setRowSelectionInterval(0, 0);
			}
		} else {
			// On later calls only the model's context and load state change; the existing table,
			// toolbar, popup and listeners are reused.
			sortModel.setNodeType(ContextActionHelper.Context.ENVIRONMENT, this.isSuccessfullyLoaded());
			if (this.tableModel.getRowCount() > 0) {
				projTable.setRowSelectionInterval(0, 0);
			} else
				enableDisableMenuItems(null);
			sortAndRestoreSelection();
			this.mainPanel.revalidate();
			this.mainPanel.repaint();
		}
	}

	/**
	 * Adds one button per action in list order, with the action's Name value as tooltip. The null
	 * check only matters if toolBar was never made, since createActions already creates it.
	 */
	private void createToolBar() {
		if (this.toolBar == null) {
			this.toolBar = new JToolBar();
			this.toolBar.setFloatable(false);
		}
		Iterator<GeneralDialogAction> iterator = actions.iterator();
		while (iterator.hasNext()) {
			AbstractAction action = (AbstractAction) iterator.next();
			JButton btn = this.toolBar.add(action);
			btn.setToolTipText((String) action.getValue("Name"));
		}
	}

	/**
	 * Built once; later calls keep the first menu.
	 */
	private void createPopupMenu() {
		if (this.popupMenu == null) {
			this.popupMenu = new JPopupMenu();

			Iterator<GeneralDialogAction> iterator = actions.iterator();
			while (iterator.hasNext()) {
				// The three skipped actions are list refresh, unarchive and register, whose
				// enabled state does not depend on the selection; they remain on the toolbar and
				// in getContextMenu.
				AbstractAction action = (AbstractAction) iterator.next();
				// To ignore this menu item name in menu
				if ((action instanceof RefreshProjListAction) || (action instanceof UnarchiveProjectAction) || (action instanceof RegisterProjectsAction))
					continue;

				JMenuItem menuItem = new JMenuItem(action);
				// To set Name as menu item text for all menu's
				// Except "Refresh Project" , "Properties" menu item
				if (action instanceof RefreshProjContentAction) {
					menuItem.setText(REFRESHPROJ_MENU_TITLE);
					menuItem.setToolTipText(REFRESHPROJ_MENU_TITLE);
				} else if (action instanceof ProjectPropAction) {
					menuItem.setText(PROPERTIES_MENU_TITLE);
					menuItem.setToolTipText(PROPERTIES_MENU_TITLE);
				} else {
					menuItem.setText((String) action.getValue("Name"));
					menuItem.setToolTipText((String) action.getValue("Name"));
				}
				popupMenu.add(menuItem);
			}
		}
	}

	/**
	 * Makes a new menu on every call, holding all actions, including the three left out of the
	 * popup, each labelled by its Name value.
	 */
	@Override
	public JMenu getContextMenu() {
		JMenu projMenu = new JMenu(rb.getString("ProjectInfoPanel.actions.title.txt"));

		Iterator<GeneralDialogAction> iterator = actions.iterator();
		while (iterator.hasNext()) {
			AbstractAction action = (AbstractAction) iterator.next();
			JMenuItem menuItem = new JMenuItem(action);
			menuItem.setText((String) action.getValue("Name"));
			menuItem.setToolTipText((String) action.getValue("Name"));
			projMenu.add(menuItem);
		}
		return projMenu;
	}

	/**
	 * One uiValues table and one uiProp are reused for every action, so a key put earlier stays in
	 * the table unless overwritten: action_type put for the first two actions is still there for
	 * the refresh, copy and move actions, and parentcomponent_key, first put for
	 * RefreshProjListAction, is present for every later one.
	 */
	private void createActions() {
		// The toolbar exists before the actions so it can be handed to them as parent component;
		// its buttons are added later by createToolBar.
		toolBar = new JToolBar();
		toolBar.setFloatable(false);

		uiProp = new ScreenProperties();
		// Icons come from pluginImages on the classpath; if an image is absent, getResource
		// returns null and building the ImageIcon ends the constructor with an exception.
		Hashtable<String, Object> uiValues = new Hashtable<String, Object>();

		// for UnarchiveProjectAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Import.gif")));
		uiValues.put(ScreenProperties.titleKey, UNARCHIVE_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		unarchiveProjAction = new UnarchiveProjectAction(adapter, uiProp);
		actions.add(unarchiveProjAction);

		// for RegisterProjectsAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/CheckIn.gif")));
		uiValues.put(ScreenProperties.titleKey, REGISTER_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		registerProjAction = new RegisterProjectsAction(adapter, uiProp);
		actions.add(registerProjAction);

		// for RefreshProjListAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Loop.gif")));
		uiValues.put(ScreenProperties.titleKey, REFRESHLIST_TITLE);
		uiValues.put(ScreenProperties.parentcomponent_key, toolBar);
		uiProp.setScreenProperties(uiValues);
		refreshListAction = new RefreshProjListAction(adapter, uiProp);
		actions.add(refreshListAction);

		// for RefreshProjContentAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Refresh.gif")));
		uiValues.put(ScreenProperties.titleKey, REFRESHPROJ_TITLE);
		uiValues.put(ScreenProperties.parentcomponent_key, toolBar);
		uiProp.setScreenProperties(uiValues);
		refreshProjAction = new RefreshProjContentAction(adapter, uiProp);
		actions.add(refreshProjAction);

		// for CopyScreenAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Copy.gif")));
		uiValues.put(ScreenProperties.titleKey, COPY_TITLE);
		uiProp.setScreenProperties(uiValues);
		copyAction = new CopyScreenAction(adapter, uiProp);
		actions.add(copyAction);

		// for MoveScreenAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/CopyTo.gif")));
		uiValues.put(ScreenProperties.titleKey, MOVE_TITLE);
		uiProp.setScreenProperties(uiValues);
		moveAction = new MoveScreenAction(adapter, uiProp);
		actions.add(moveAction);

		// for RenameScreenAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Edit.gif")));
		uiValues.put(ScreenProperties.titleKey, RENAME_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		renameAction = new RenameScreenAction(adapter, uiProp);
		actions.add(renameAction);

		// for DeleteProjectAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Delete_16.gif")));
		uiValues.put(ScreenProperties.titleKey, DELETE_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiValues.put(ScreenProperties.parentcomponent_key, toolBar);
		uiProp.setScreenProperties(uiValues);
		deleteAction = new DeleteProjectAction(adapter, uiProp);
		actions.add(deleteAction);

		// for UnregisterProjectAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/CheckOut.gif")));
		uiValues.put(ScreenProperties.titleKey, UNREGISTER_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiValues.put(ScreenProperties.parentcomponent_key, toolBar);
		uiProp.setScreenProperties(uiValues);
		unregisterAction = new UnregisterProjectAction(adapter, uiProp);
		actions.add(unregisterAction);

		// for ArchiveProjectAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Archive.gif")));
		uiValues.put(ScreenProperties.titleKey, ARCHIVE_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		archiveAction = new ArchiveProjectAction(adapter, uiProp);
		actions.add(archiveAction);

		// for accessSettingAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/ContactApproved.gif")));
		uiValues.put(ScreenProperties.titleKey, SETTING_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		accessSettingAction = new AccessSettingAction(adapter, uiProp);
		actions.add(accessSettingAction);

		// for UpdateProjVerAction
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/TypeTimeAscending.gif")));
		uiValues.put(ScreenProperties.titleKey, UPDATE_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		updateAction = new UpdateProjVerAction(adapter, uiProp, false);
		actions.add(updateAction);

		// for ProjectPropAction.
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Properties.gif")));
		uiValues.put(ScreenProperties.titleKey, PROPERTIES_TITLE);
		uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.PROJECT);
		uiProp.setScreenProperties(uiValues);
		propertiesAction = new ProjectPropAction(adapter, uiProp);
		actions.add(propertiesAction);

		// Starts with every selection-based action disabled; only list refresh, plus unarchive and
		// register when the user may manage projects, come out enabled. This is why the
		// constructor already needs a session from the adapter.
		enableDisableMenuItems(null);
	}

	// Enable or disable action level for tool / menu items.
	// This is the core function that checks while selecting single or multi
	// selection in project screen.
	private void enableDisableMenuItems(List<ProjectDescription> selectedObjects) {
		// The project-management right gates most actions here and the unarchive and register
		// actions at the end.
		UserContext userContext = adapter.getSession().getUserDescription();
		boolean manageProject = userContext.actions.get(UserAction.MANAGE_PROJECTS);

		if (selectedObjects != null) {
			/*
			 * Here the action enable / disable status are checked with project action level. Project's action level checks are done with ProjectActionHelper class.
			 */

			String envName = "";
			try {
				envName = adapter.getCurrentEnvironmentName();
			} catch (ForecastingSessionException e) {
				GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
				// On failure the method reruns itself with null, disabling all selection-based
				// actions, and returns before the single and multiple checks.
				enableDisableMenuItems(null);
				return;
			}

			// Fetches a fresh description by name from the adapter instead of using the row's
			// object, so the ProjectActionHelper checks see the adapter's current data.
			if (selectedObjects.size() == 1) { // ONLY SINGLE PROJECT IS
												// SELECTED
				ProjectDescription projDesc = null;
				try {
					projDesc = adapter.getProjectDescription(envName,
							selectedObjects.get(0)
									.getName());
				} catch (AdminClientException e) {
					projDesc = null;
					GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
				}
				if (projDesc != null) {
					// Access setting stays off for one project; only the multiple-selection branch
					// can enable it.
					accessSettingAction.setEnabled(false);
					copyAction.setEnabled(manageProject && ProjectActionHelper.canCopy(projDesc));
					renameAction.setEnabled(manageProject && ProjectActionHelper.canRename(projDesc));
					deleteAction.setEnabled(manageProject && ProjectActionHelper.canDelete(projDesc));
					archiveAction.setEnabled(manageProject && ProjectActionHelper.canArchive(projDesc));
					unregisterAction.setEnabled(manageProject && ProjectActionHelper.canUnregister(projDesc));
					// Properties and refresh-project do not depend on the management right.
					propertiesAction.setEnabled(true);
					refreshProjAction.setEnabled(true);

					EnvironmentDescription[] envDesc = null;
					try {
						envDesc = adapter.getEnvironmentDescriptions();
					} catch (AdminClientException e) {
						envDesc = null;
						GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
					}

					// Example: with one environment, length 1, move is disabled even for a
					// manager; with two, move follows manageProject and canMove.
					if (envDesc != null) {
						// enable moveAction only if more than one environment
						if (envDesc.length <= 1)
							moveAction.setEnabled(false);
						else
							moveAction.setEnabled(manageProject && ProjectActionHelper.canMove(projDesc));
					} else if (envDesc == null)
						moveAction.setEnabled(false);

					// A project already at the current release has nothing to update.
					if (Version.isCurrentRelease(projDesc.getVersion()))
						updateAction.setEnabled(false);
					else
						updateAction.setEnabled(manageProject && ProjectActionHelper.canUpdateVersion(projDesc));
				} else {
					// When the description could not be read, every action is disabled here; the
					// three lines after the if-chain then re-enable list refresh and, by right,
					// unarchive and register.
					for (GeneralDialogAction tempAction : actions)
						tempAction.setEnabled(false);
				}
			} else if (selectedObjects.size() > 1) { // MULTIPLE
														// PROJECT IS
														// SELECTED
				renameAction.setEnabled(false);
				// Rename above, properties and refresh-project act on one project, so they are off
				// when several are selected.
				propertiesAction.setEnabled(false);
				refreshProjAction.setEnabled(false);

				// Access setting uses its own right, MANAGE_PROJECT_ACCESS, and is enabled for
				// several projects regardless of manageProject.
				boolean manageProjectAccess = userContext.actions.get(UserAction.MANAGE_PROJECT_ACCESS);

				updateAction.setEnabled(manageProject);
				accessSettingAction.setEnabled(manageProjectAccess);
				copyAction.setEnabled(manageProject);

				EnvironmentDescription[] envDesc = null;
				try {
					envDesc = adapter.getEnvironmentDescriptions();
				} catch (AdminClientException e) {
					envDesc = null;
					GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
				}

				if (envDesc != null) {
					// enable moveAction only if more than one environment
					if (envDesc.length <= 1)
						moveAction.setEnabled(false);
					else
						moveAction.setEnabled(manageProject);
				}
				// For exception conditions
				else if (envDesc == null)
					moveAction.setEnabled(false);

				// With several projects only the user's right is checked for delete, unregister
				// and archive, not ProjectActionHelper per project.
				deleteAction.setEnabled(manageProject);
				unregisterAction.setEnabled(manageProject);
				archiveAction.setEnabled(manageProject);
				// Uses the versions of the selected descriptions directly. Example: three projects
				// with one behind the current release set needUpdate, so update follows
				// manageProject; if all three are current it is disabled.
				boolean needUpdate = false;
				for (int i = 0; i < selectedObjects.size(); i++) {
					if (!Version.isCurrentRelease(selectedObjects.get(i).getVersion()))
						needUpdate = true;
				}
				if (needUpdate)
					updateAction.setEnabled(manageProject);
				else
					updateAction.setEnabled(false);
			}
		} else {
			// No selection: disable all actions
			Iterator<GeneralDialogAction> iterator = actions.iterator();
			while (iterator.hasNext()) {
				GeneralDialogAction tempAction = iterator.next();
				tempAction.setEnabled(false);
			}
		}
		// Refresh list action is always enabled.
		refreshListAction.setEnabled(true);
		// These three are set on every path and override anything above, including the
		// all-disabled failure case.
		unarchiveProjAction.setEnabled(manageProject);
		registerProjAction.setEnabled(manageProject);
	}

	/**
	 * Remembers the object at the first selected view row, re-sorts with the header listener's
	 * column and direction, then selects that object at its new index, so the selection becomes
	 * that single row when it is found.
	 */
	@Override
	public void sortAndRestoreSelection() {
		int selectedRow = 0;
		// An empty table or no selection gives -1, and then nothing is reselected.
		if (projTable.getRowCount() == 0) {
			selectedRow = -1;
		} else
			selectedRow = projTable.getSelectedRow();

		int realModelRow = 0;
		if (selectedRow != -1) {
			realModelRow = sortModel.getRealModelIndex(selectedRow);
		}
		Object previousSelectedValue = null;
		if (selectedRow != -1)
			previousSelectedValue = sortModel.getObjectAt(selectedRow);

		sortModel.sort(headerListener.getSortedColumn(),
				headerListener.isAscending());

		if (previousSelectedValue != null) {
			int index = sortModel.indexOf(previousSelectedValue);
			// indexOf gives -1 when the object is no longer in the model; then no row is set here.
			if (index != -1)
				projTable.setRowSelectionInterval(index, index);
		}
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	// adds cell renderer for the project information table.
	private TableCellRenderer getCustomTableCellRenderer() {
		DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Font font = ProjectInfoPanel.this.projTable.getFont();
				DetailsTableModelDecorator model = (DetailsTableModelDecorator) table
						.getModel();
				if (isSelected) {
					setBackground(UIManager
							.getColor("Table.selectionBackground"));
					setForeground(Color.white);
				} else {
					setBackground(ProjectInfoPanel.this.projTable.getBackground());
					setForeground(ProjectInfoPanel.this.projTable.getForeground());
				}
				setFont(font);
				setValue(value);
				setHorizontalAlignment(SwingConstants.LEFT);
				// Date values show in DATE_FORMAT; a null value leaves the cell text empty.
				if ((value != null) && (value instanceof Date)) {
					setText(ProjectInfoPanel.DATE_FORMAT.format((Date) value));
				} else {
					setText((value != null) ? value.toString() : (String) value);
				}
				return this;
			}

			@Override
			public String getToolTipText() {
				return getText();
			}
		};
		return tableCellRenderer;
	}

	// added listeners for list selection for the project table
	@SuppressWarnings({ "unchecked", "synthetic-access" })
	class CustomListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				// The decorator maps the selected view rows to their projects.
				List<ProjectDescription> selectedObjects = ProjectInfoPanel.this.sortModel
						.getSelectedObjects(ProjectInfoPanel.this.projTable.getSelectionModel());
				Iterator<?> iterator = actions.iterator();
				while (iterator.hasNext()) {
					GeneralDialogAction tempAction = (GeneralDialogAction) iterator.next();
					tempAction.setSelectedList(selectedObjects);
				}
				enableDisableMenuItems(selectedObjects);
			}
		}
	}

	// Added listeners for mouse selection for the project table
	class CustomMouseListener extends MouseAdapter {
		@Override
		@SuppressWarnings("synthetic-access")
		public void mouseReleased(MouseEvent e) {
			if (e.getComponent() instanceof JTable) {
				int row = ProjectInfoPanel.this.projTable.rowAtPoint(e.getPoint());
				if ((row < 0)
						|| (row >= ProjectInfoPanel.this.projTable.getRowCount()))
					ProjectInfoPanel.this.projTable.clearSelection();
				else if (ProjectInfoPanel.this.projTable.getSelectedRowCount() <= 1)
					ProjectInfoPanel.this.projTable.setRowSelectionInterval(row, row);

				// The popup shows only when this release is the platform's popup trigger and
				// createUI has built the menu.
				if ((e.isPopupTrigger()) && (ProjectInfoPanel.this.popupMenu != null))
					ProjectInfoPanel.this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	// Test methods
	public int testProjectCount() {
		// Counts rows in the unsorted model.
		return tableModel.getRowCount();
	}

	public int testActionsCount() {
		// Thirteen after construction, one per action created in createActions.
		return actions.size();
	}

	/**
	 * Selects the last row, clicks toolbar button index 6, which is renameAction given the order
	 * in createActions, and returns 1 if the selected project's name then differs ignoring case,
	 * else 0. Needs the view built and at least one row; with an empty table the index -1 makes
	 * setRowSelectionInterval throw IllegalArgumentException.
	 */
	public int testRenameProjAction() {
		projTable.setRowSelectionInterval(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
		String currentName = (((ProjectDescription) sortModel.getSelectedObjects(projTable.getSelectionModel())
				.get(0))).getName();
		// When rename is disabled no click happens, the names match and the result is 0.
		if (renameAction.isEnabled()) {
			JButton btn = (JButton) toolBar.getComponent(6);
			btn.doClick();
		}
		String newName = (((ProjectDescription) sortModel.getSelectedObjects(projTable.getSelectionModel()).get(0)))
				.getName();
		if (!currentName.equalsIgnoreCase(newName))
			return 1;
		else
			return 0;
	}

}
