/*
 * Shows the server's environments in a sortable, single-selection table with a toolbar, a
 * right-click popup and a context menu, all built from shared GeneralDialogAction objects, so
 * enabling an action updates every button and menu item that uses it. The constructor builds the
 * actions, and getViewComponent builds the UI lazily on its first call. After that, calls only
 * reload and re-sort the rows. Each selection change passes the selected environments to the
 * actions and then enables each one from the session's user permissions and the selected
 * environment's reports root. The WIP flag from the adapter decides whether the reports actions
 * are shown and whether two table columns are hidden. The test* methods drive the toolbar by
 * button position, so they depend on the order in which createToolBar adds buttons.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractContextView;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.DeleteEnvAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.DeployReportsAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.EnvironmentPropAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.NewEnvironmentAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.PruneReportsAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.PurgeAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RefreshEnvContentAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RefreshEnvListAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RegisterEnvAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RemoveReportsAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.RenameScreenAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.SearchReportsAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.StartupShutdownCodeAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.UnregisterEnvAction;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.common.util.TableUtils;
import com.ralnoro.swing.visuals.util.Util;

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

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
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
import javax.swing.table.TableColumnModel;

/**
 * Is also the Sortable callback target: the header listener built in createUI receives this panel,
 * and the panel re-sorts through sortAndRestoreSelection.
 */
@SuppressWarnings("serial")
public class EnvironmentInfoPanel extends AbstractContextView implements Sortable {
	
    /**
     * Stays null until createUI succeeds. createUI treats null as "build everything", so
     * getViewComponent resets it to null after a failed first build to force a full rebuild on the
     * next call.
     */
    private JPanel mainPanel;
    /**
     * Holds view rows in sorted order. Row indexes taken from it must go through sortModel, not
     * tableModel, to reach the right object.
     */
    private JTable envTable;
    private JScrollPane scrollPane;
    /**
     * The unsorted environment rows. Its row count is used as the empty-table check, and it is
     * only created in createUI, so methods reading it need the UI to exist.
     */
    private EnvTableModel tableModel;
    /**
     * The sorting wrapper the JTable shows. A non-null value marks a successful first build, which
     * is what refreshView and the error path in getViewComponent test.
     */
    private EnvTableModelDecorator sortModel;
    /**
     * Remembers the clicked header column and sort direction. sortAndRestoreSelection reads both,
     * so re-sorts keep the order the user chose.
     */
    private SortableHeaderListener headerListener;
    private JToolBar toolBar;
    /**
     * Built once, and it leaves out the three actions that do not depend on a selected row.
     */
    private JPopupMenu popupMenu;
    private PluginAdapter adapter;

    private GeneralDialogAction newEnvironmentAction;    
    private GeneralDialogAction registerEnvAction;
    private GeneralDialogAction refreshEnvListAction;
    private GeneralDialogAction refreshEnvAction;
    private GeneralDialogAction purgeAction;
    private GeneralDialogAction renameAction;
    private GeneralDialogAction deleteAction;
    private GeneralDialogAction unregisterAction;
    private GeneralDialogAction propertiesAction;    
    /**
     * Holds the nine environment actions in toolbar order: new, register, refresh list, refresh,
     * purge, rename, delete, unregister, properties. Toolbar button positions come from this
     * order, and the test methods click buttons 5 and 6 by index.
     */
    private List<GeneralDialogAction> actions;
    
    private GeneralDialogAction deployReportsAction;
    private GeneralDialogAction removeReportsAction;
    private GeneralDialogAction pruneReportsAction;
    private GeneralDialogAction searchReportsAction;
    /**
     * Holds the four report actions. They are always created, but they are added to the toolbar
     * and menus and given the selection only when isWIPVersion is true.
     */
    private List<GeneralDialogAction> reportsActions;
    
    private GeneralDialogAction startupShutdownCodeAction;
    /**
     * Holds only the startup/shutdown action. The other code reaches that action through its own
     * field.
     */
    private List<GeneralDialogAction> codeActions;
    
    /**
     * Reused by createActions for all nine environment actions. The reports and startup/shutdown
     * actions get their own local ScreenProperties instead.
     */
    private ScreenProperties uiProp;
    
    /**
     * Formats Date cells in the renderer as a short, locale-dependent date with no time part.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
    
    /**
     * Loaded when the class initialises, so a missing bundle or key fails class loading, not panel
     * creation.
     */
    private static ResourceBundle rb = 
    	ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");
    /**
     * These are filled by the static block below, and createActions turns them into action titles.
     */
    private static String NEW_ENV_TITLE;
    private static String REGISTER_ENV_TITLE;
    private static String REFRESHLIST_TITLE;
    private static String REFRESHENV_TITLE;
    private static String PURGE_TITLE;
    private static String RENAME_TITLE;
	private static String DELETE_TITLE;
	private static String UNREGISTER_TITLE;
    private static String PROPERTIES_TITLE;
    private static String DEPLOYREPORTS_TITLE;
    private static String REMOVEREPORTS_TITLE;
    private static String PRUNEREPORTS_TITLE;
    private static String SEARCHREPORTS_TITLE;
    private static String UNARCHIVE_TITLE;
	private static String REGISTER_TITLE;
	private static String STARTUPSHUTDOWN_TITLE;
    
    /**
     * Alternative labels, used only by the popup menu, for the refresh and properties items in
     * place of the actions' own names.
     */
    private static String PROPERTIES_MENU_TITLE;
    private static String REFRESHENV_MENU_TITLE;
    
    /**
     * Loads the toolbar icons from the pluginImages resource folder relative to this class's
     * loader.
     */
    private ClassLoader cl;
    /**
     * Read once from the adapter in the constructor, so a later change in the adapter does not
     * affect this panel.
     */
    private boolean isWIPVersion;
    
	static {
		// Some keys come from the ProjectInfoPanel section of the bundle, so the rename, delete,
		// unarchive and register texts match the project screen.
		NEW_ENV_TITLE = rb.getString("EnvironmentInfoPanel.newEnvironment.menuItem.txt");
		REGISTER_ENV_TITLE = rb.getString("EnvironmentInfoPanel.registerEnvironment.menuItem.txt");
	    REFRESHLIST_TITLE = rb.getString("EnvironmentInfoPanel.refreshList.title.txt");
	    REFRESHENV_TITLE = rb.getString("EnvironmentInfoPanel.refreshEnv.title.txt");
	    PURGE_TITLE = rb.getString("EnvironmentInfoPanel.purge.title.txt");
		RENAME_TITLE = rb.getString("ProjectInfoPanel.rename.title.txt");
		DELETE_TITLE= rb.getString("ProjectInfoPanel.DeleteTitle.txt");
		UNREGISTER_TITLE = rb.getString("EnvironmentInfoPanel.unregisterEnvTitle.txt");
	    PROPERTIES_TITLE = rb.getString("EnvironmentInfoPanel.properties.title.txt");
	    DEPLOYREPORTS_TITLE = rb.getString("EnvironmentInfoPanel.deploySamples.title.txt");
	    REMOVEREPORTS_TITLE = rb.getString("EnvironmentInfoPanel.removeSamples.title.txt");
	    PRUNEREPORTS_TITLE = rb.getString("EnvironmentInfoPanel.prune.title.txt");
	    SEARCHREPORTS_TITLE = rb.getString("EnvironmentInfoPanel.search.title.txt");
	    UNARCHIVE_TITLE = rb.getString("ProjectInfoPanel.UnarchiveTitle.txt");
	    REGISTER_TITLE = rb.getString("ProjectInfoPanel.RegisterProjTitle.txt");
	    STARTUPSHUTDOWN_TITLE = rb.getString("EnvironmentInfoPanel.startupShutdown.title.txt");
	    
	    PROPERTIES_MENU_TITLE = rb.getString("EnvironmentInfoPanel.properties.menu.title.txt");
	    REFRESHENV_MENU_TITLE = rb.getString("EnvironmentInfoPanel.refreshEnvironment.menu.title.txt");
	}

    /**
     * The three lists and the class loader must exist before createActions runs, because it fills
     * the lists and loads icons. createActions also calls enableDisableMenuItems, so the adapter's
     * session must already be usable here.
     */
    public EnvironmentInfoPanel(PluginAdapter adapter) {
        this.adapter = adapter;
        actions = new ArrayList<GeneralDialogAction>();
        reportsActions = new ArrayList<GeneralDialogAction>();
        codeActions = new ArrayList<GeneralDialogAction>();
        cl = this.getClass().getClassLoader();
        isWIPVersion = adapter.isWIPVersion();
        createActions();
    }
    
    /**
     * Calls createUI on every call: the first call builds the panel and later calls reload and
     * re-sort it. If the first build fails before the sort model exists, the error is shown and an
     * empty panel is returned. mainPanel is reset and the toolbar emptied so that the next call
     * rebuilds from scratch without adding duplicate buttons.
     */
    public Component getViewComponent() {
        try {
            createUI();
        } catch (AdminClientException e) {
            GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
            // If the model already exists, the failure came from a reload, so the existing panel
            // is still returned.
            if (sortModel == null) {
                mainPanel = null;
                toolBar.removeAll();
                return new JPanel(new BorderLayout());
            }
        }
        return mainPanel;
    }

    /**
     * Does nothing until the first createUI has succeeded. It reloads the rows, selects the first
     * row, and then re-sorts. Because sortAndRestoreSelection keeps whichever object was selected,
     * the row that was on top before the re-sort stays selected.
     */
    public void refreshView() {
        if (sortModel != null) {
            try {
                sortModel.refresh(isSuccessfullyLoaded());
                mainPanel.revalidate();
                mainPanel.repaint();
                if (tableModel.getRowCount() > 0)
                    envTable.setRowSelectionInterval(0, 0);
                sortAndRestoreSelection();
            } catch (AdminClientException e) {
                GenericOptionPane.showErrorDialog(e.getMessage(), rb.getString("Screen.error.title.txt"), e);
            }
        }
    }

    /**
     * The first call builds the toolbar, popup, models, table and layout. Any later call only
     * reloads the existing model and restores the sort, so the widgets and listeners are attached
     * exactly once.
     */
    private void createUI() throws AdminClientException {
        if (mainPanel == null) {
            createToolBar();
            createPopupMenu();
            mainPanel = new JPanel(new BorderLayout());
            JPanel toolPanel = new JPanel();
            toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.X_AXIS));
            toolPanel.add(toolBar);
            
            // Because the actions only enable when exactly one row is selected, single selection
            // also keeps the per-row actions usable.
            tableModel = new EnvTableModel(ContextActionHelper.Context.SERVER, adapter, isSuccessfullyLoaded());
            sortModel = new EnvTableModelDecorator(tableModel);
            envTable = new JTable(sortModel);
            
            // Because the actions only enable when exactly one row is selected, single selection
            // also keeps the per-row actions usable.
            envTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Selection changes drive which actions are enabled, so this listener has to be in
            // place before the first row is selected below.
            envTable.getSelectionModel().addListSelectionListener(new CustomListSelectionListener());
            envTable.addMouseListener(new CustomMouseListener());
            // Registered for Object, so every column without a more specific renderer uses the
            // custom highlighting and date formatting.
            envTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());
            
            JTableHeader header = envTable.getTableHeader();
            // Column dragging is turned off so view columns stay in model order. The index-based
            // column removal below depends on that order.
            header.setReorderingAllowed(false);
            header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
            int sortedColumn = 0;
            SortableTableModel model = (SortableTableModel) sortModel;
            headerListener = new SortableHeaderListener(header, model, sortedColumn, this);
            header.addMouseListener(headerListener);
            // The header listener and the model both start on column 0 ascending, so the first
            // sortAndRestoreSelection keeps the same order.
            headerListener.setColumnPressed(0);
            sortModel.sort(0, true);
            TableColumnModel columnModel = envTable.getColumnModel();
            // Removing a column shifts the ones after it left by one view position. Removing view
            // column 1 first means view column 4 then refers to model column 5. With model columns
            // 0–5, the remaining view shows model columns 0, 2, 3, 4.
            if (!isWIPVersion) {
	            // hide columns not shown outside the WIP version
	            columnModel.removeColumn(columnModel.getColumn(1));
	            columnModel.removeColumn(columnModel.getColumn(4));
            }
           
            scrollPane = new JScrollPane(envTable);
            JPanel innerPanel = new JPanel(new BorderLayout());
            innerPanel.add(toolPanel, BorderLayout.NORTH);
            innerPanel.add(scrollPane, BorderLayout.CENTER);
            
            // Replaces the panel created at the start of this branch, so only this one, holding
            // the toolbar and the scrolling table, is returned.
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(innerPanel, BorderLayout.CENTER);
            // Selecting the first row fires the selection listener, which hands that environment
            // to the actions and enables them.
            if (tableModel.getRowCount() > 0)
            	envTable.setRowSelectionInterval(0, 0);
        } else {
            // Reloads the existing model from the adapter using the current load state, without
            // rebuilding any widgets.
            sortModel.setNodeType(ContextActionHelper.Context.SERVER, isSuccessfullyLoaded());
            if (tableModel.getRowCount() > 0)
            	envTable.setRowSelectionInterval(0, 0);
            else
            	enableDisableMenuItems(null);
            sortAndRestoreSelection();
            mainPanel.revalidate();
            mainPanel.repaint();
        }
    }

    /**
     * Reuses the toolbar made in createActions, which the actions already hold as their parent
     * component. Each call appends buttons, so it must run only once per build; getViewComponent
     * empties the toolbar after a failed build. Buttons go in list order, so index 5 is rename and
     * index 6 is delete.
     */
    private void createToolBar() {
        if (toolBar == null) {
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
        }
        
        Iterator actionIterator = actions.iterator();       
        while (actionIterator.hasNext()) {
            GeneralDialogAction action = (GeneralDialogAction) actionIterator.next();
            JButton btn = toolBar.add(action);
            btn.setToolTipText((String) action.getValue(Action.NAME));
        }
        JSeparator separator = new JToolBar.Separator();
        separator.setOrientation(SwingConstants.VERTICAL);
        toolBar.add(separator);
        // The report buttons and their trailing separator appear only in the WIP version. Outside
        // it, the startup/shutdown button comes straight after the first separator.
        if (isWIPVersion) {
	        Iterator reportsIterator = reportsActions.iterator();
	        while (reportsIterator.hasNext()) {
	            GeneralDialogAction action = (GeneralDialogAction) reportsIterator.next();
	            JButton btn = toolBar.add(action);
	            btn.setToolTipText((String) action.getValue(Action.NAME));
	        }
	        JSeparator separator1 = new JToolBar.Separator();
	        separator1.setOrientation(SwingConstants.VERTICAL);
	        toolBar.add(separator1);
        }
        JButton btn = toolBar.add(startupShutdownCodeAction);
        btn.setToolTipText((String) startupShutdownCodeAction.getValue(Action.NAME));
    }

    /**
     * Built once. It leaves out new, register and refresh-list because they do not act on the
     * clicked row. All other items share their actions with the toolbar, so their enabled state
     * matches the buttons.
     */
    private void createPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            Iterator actionIterator = actions.iterator();
            while (actionIterator.hasNext()) {
                GeneralDialogAction action = (GeneralDialogAction) actionIterator.next();
                if (action instanceof NewEnvironmentAction || action instanceof RegisterEnvAction
                		|| action instanceof RefreshEnvListAction)
                	continue;
                JMenuItem menuItem = new JMenuItem(action);
                // These two actions get the shorter popup labels from the bundle, and the other
                // actions keep their own names.
                if (action instanceof RefreshEnvContentAction) {
                	menuItem.setText(REFRESHENV_MENU_TITLE);
                	menuItem.setToolTipText(REFRESHENV_MENU_TITLE);
                } else if (action instanceof EnvironmentPropAction) {
                	menuItem.setText(PROPERTIES_MENU_TITLE);
                	menuItem.setToolTipText(PROPERTIES_MENU_TITLE);                	
                } else {
                	menuItem.setText((String) action.getValue(Action.NAME));
                	menuItem.setToolTipText((String) action.getValue(Action.NAME));
                }
                popupMenu.add(menuItem);
            }
            popupMenu.addSeparator();
            
            if (isWIPVersion) {
	            Iterator reportsIterator = reportsActions.iterator();
	            while (reportsIterator.hasNext()) {
	                GeneralDialogAction action = (GeneralDialogAction) reportsIterator.next();
	                JMenuItem menuItem = new JMenuItem(action);
	                menuItem.setText((String) action.getValue(Action.NAME));
	                menuItem.setToolTipText((String) action.getValue(Action.NAME));
	                popupMenu.add(menuItem);
	            }
	            popupMenu.addSeparator();
            }
            
            JMenuItem menuItem = new JMenuItem(startupShutdownCodeAction);            
            menuItem.setText((String) startupShutdownCodeAction.getValue(Action.NAME));
            menuItem.setToolTipText((String) startupShutdownCodeAction.getValue(Action.NAME));
            popupMenu.add(menuItem);
        }
    }        
    
    /**
     * Builds a new menu on every call, with every environment action, including the three the
     * popup leaves out. The items share the same Action objects, so their enabled state follows
     * the current selection.
     */
    public JMenu getContextMenu() {
        JMenu envMenu = new JMenu(rb.getString("EnvironmentInfoPanel.action.title.txt"));
        Iterator actionIterator = actions.iterator();
        while (actionIterator.hasNext()) {
            GeneralDialogAction action = (GeneralDialogAction) actionIterator.next();
            JMenuItem menuItem = new JMenuItem(action);
            menuItem.setText((String) action.getValue(Action.NAME));
            menuItem.setToolTipText((String) action.getValue(Action.NAME));
            envMenu.add(menuItem);
        }
        
        envMenu.addSeparator();
        if (isWIPVersion) {
	        Iterator reportsIterator = reportsActions.iterator();
	        while (reportsIterator.hasNext()) {
	            GeneralDialogAction action = (GeneralDialogAction) reportsIterator.next();
	            JMenuItem menuItem = new JMenuItem(action);
	            menuItem.setText((String) action.getValue(Action.NAME));
	            menuItem.setToolTipText((String) action.getValue(Action.NAME));
	            envMenu.add(menuItem);
	        }
	        envMenu.addSeparator();
        }
        
        JMenuItem menuItem = new JMenuItem(startupShutdownCodeAction);
        menuItem.setText((String) startupShutdownCodeAction.getValue(Action.NAME));
        menuItem.setToolTipText((String) startupShutdownCodeAction.getValue(Action.NAME));
        envMenu.add(menuItem);
        
        return envMenu;
    }
    
    /**
     * Creates the toolbar early so actions can be given it as their parent component. One
     * Hashtable and ScreenProperties are changed in place for each action, so every entry put
     * earlier is still present when a later action is built. For example, the parent component is
     * first added for refresh-list, so new and register are built without it. The action_type put
     * for rename is still present for delete, unregister and properties.
     */
    private void createActions() {
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        uiProp = new ScreenProperties();
        Hashtable uiValues = new Hashtable();
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/NewStarburst.gif")));
        // The first four titles have their mnemonic marker removed. The later titles are passed to
        // the actions unchanged.
        uiValues.put(ScreenProperties.titleKey, Util.getLabelWithoutMnemonic(
        		NEW_ENV_TITLE));
        uiProp.setScreenProperties(uiValues);
        newEnvironmentAction = new NewEnvironmentAction(adapter, uiProp);
        actions.add(newEnvironmentAction);        
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/CheckIn.gif")));
        uiValues.put(ScreenProperties.titleKey, Util.getLabelWithoutMnemonic(
        		REGISTER_ENV_TITLE));
        uiProp.setScreenProperties(uiValues);
        registerEnvAction = new RegisterEnvAction(adapter, uiProp);
        actions.add(registerEnvAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/Loop.gif")));
        uiValues.put(ScreenProperties.titleKey, Util.getLabelWithoutMnemonic(
        		REFRESHLIST_TITLE));
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
        uiProp.setScreenProperties(uiValues);
        refreshEnvListAction = new RefreshEnvListAction(adapter, uiProp);
        actions.add(refreshEnvListAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/Refresh.gif")));
        uiValues.put(ScreenProperties.titleKey, Util.getLabelWithoutMnemonic(
        		REFRESHENV_TITLE));
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
        uiProp.setScreenProperties(uiValues);
        refreshEnvAction = new RefreshEnvContentAction(adapter, uiProp);
        actions.add(refreshEnvAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/PurgeData.gif")));
        uiValues.put(ScreenProperties.titleKey, PURGE_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
        uiProp.setScreenProperties(uiValues);
        purgeAction = new PurgeAction(adapter, uiProp);
        actions.add(purgeAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/Edit.gif")));
        uiValues.put(ScreenProperties.titleKey, RENAME_TITLE);
        uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.ENVIRONMENT);
        uiProp.setScreenProperties(uiValues);
        renameAction = new RenameScreenAction(adapter, uiProp);
        actions.add(renameAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/Delete_16.gif")));
        uiValues.put(ScreenProperties.titleKey, DELETE_TITLE);
        uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.ENVIRONMENT);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
        uiProp.setScreenProperties(uiValues);
        deleteAction = new DeleteEnvAction(adapter, uiProp);
        actions.add(deleteAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/CheckOut.gif")));
        uiValues.put(ScreenProperties.titleKey, UNREGISTER_TITLE);
        uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.ENVIRONMENT);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
        uiProp.setScreenProperties(uiValues);
        unregisterAction = new UnregisterEnvAction(adapter, uiProp);
        actions.add(unregisterAction);
        
        uiValues.put(ScreenProperties.iconKey, new ImageIcon(
        		cl.getResource("pluginImages/Properties.gif")));
        uiValues.put(ScreenProperties.titleKey, PROPERTIES_TITLE);
        uiValues.put(ScreenProperties.action_type, ContextActionHelper.ACTION_TYPE.ENVIRONMENT);
        uiProp.setScreenProperties(uiValues);
        propertiesAction = new EnvironmentPropAction(adapter, uiProp);
        actions.add(propertiesAction);
        
        // The reports and startup/shutdown actions must exist before the call below, which enables
        // or disables them.
        createReportsActions();
        createStartupShutdownCodeAction();
        
        // Starts with nothing selected. Every row-dependent action is disabled, refresh-list is
        // enabled, and new/register follow the MANAGE_ENVIRONMENTS permission.
        enableDisableMenuItems(null);
    }
    
    /**
     * Uses a fresh local ScreenProperties and Hashtable that hide the field of the same name, so
     * the environment actions' entries, such as action_type, are not carried over. Each report
     * action gets the toolbar as its parent component.
     */
    private void createReportsActions() {
		ScreenProperties uiProp = new ScreenProperties();
		Hashtable uiValues = new Hashtable();
		
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(
				cl.getResource("pluginImages/StoredProcess_deployed.gif")));
		uiValues.put(ScreenProperties.titleKey, DEPLOYREPORTS_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
		uiProp.setScreenProperties(uiValues);
		deployReportsAction = new DeployReportsAction(adapter, uiProp);
		reportsActions.add(deployReportsAction);
		
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(
				cl.getResource("pluginImages/Remove.gif")));
		uiValues.put(ScreenProperties.titleKey, REMOVEREPORTS_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
		uiProp.setScreenProperties(uiValues);
		removeReportsAction = new RemoveReportsAction(adapter, uiProp);
		reportsActions.add(removeReportsAction);
		
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(
				cl.getResource("pluginImages/NodePrune.gif")));
		uiValues.put(ScreenProperties.titleKey, PRUNEREPORTS_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
		uiProp.setScreenProperties(uiValues);
		pruneReportsAction = new PruneReportsAction(adapter, uiProp);
		reportsActions.add(pruneReportsAction);
		
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(
				cl.getResource("pluginImages/Search.gif")));
		uiValues.put(ScreenProperties.titleKey, SEARCHREPORTS_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
		uiProp.setScreenProperties(uiValues);
		searchReportsAction = new SearchReportsAction(adapter, uiProp);
		reportsActions.add(searchReportsAction);
    }
    
    /**
     * Builds the startup/shutdown action with its own properties and the toolbar as parent
     * component. enableDisableMenuItems never touches this action, so its enabled state is
     * whatever the action sets for itself.
     */
    private void createStartupShutdownCodeAction() {
		ScreenProperties uiProp = new ScreenProperties();
		Hashtable uiValues = new Hashtable();
		
		uiValues.put(ScreenProperties.iconKey, new ImageIcon(
				cl.getResource("pluginImages/CustomSASCode.gif")));
		uiValues.put(ScreenProperties.titleKey, STARTUPSHUTDOWN_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, this.toolBar);
		uiProp.setScreenProperties(uiValues);
		startupShutdownCodeAction = new StartupShutdownCodeAction(adapter, uiProp);
		codeActions.add(startupShutdownCodeAction);
    }
    
    /**
     * Sets each action's enabled state from the user's permission map and the selection. Exactly
     * one selected environment enables the per-row actions. Null, empty or multiple selections
     * disable them. The trailing lines then re-enable refresh-list and set new/register from
     * MANAGE_ENVIRONMENTS, which undoes the blanket disable in the else branch.
     */
    private void enableDisableMenuItems(List<EnvironmentDescription> selectedObjects) { 
    	UserContext userContext = adapter.getSession().getUserDescription();
    	boolean manageEnv = userContext.actions.get(
    			UserAction.MANAGE_ENVIRONMENTS).booleanValue();
    	
    	boolean viewEnv;
    	
    	// Refresh always works on one selected row. Rename, delete, unregister and purge need
    	// MANAGE_ENVIRONMENTS, and properties needs VIEW_ENVIRONMENT_DETAILS.
    	if (selectedObjects != null && selectedObjects.size() == 1) {
    		boolean manageProject = userContext.actions.get(
    				UserAction.MANAGE_PROJECTS).booleanValue();
    		boolean manageAccess = userContext.actions.get(
    				UserAction.MANAGE_PROJECT_ACCESS).booleanValue();
    		refreshEnvAction.setEnabled(true);
    		renameAction.setEnabled(manageEnv);
    		deleteAction.setEnabled(manageEnv);
    		unregisterAction.setEnabled(manageEnv);
            purgeAction.setEnabled(manageEnv);
            viewEnv = userContext.actions.get(UserAction.VIEW_ENVIRONMENT_DETAILS).booleanValue();
            propertiesAction.setEnabled(viewEnv);   
            boolean manageReports = userContext.actions.get(UserAction.MANAGE_REPORTS).booleanValue();
            EnvironmentDescription ed = null;
            try {
            	// Fetches a fresh description by name instead of using the row object, so the
            	// reports-root check reflects the adapter's current data. A lookup failure is
            	// treated like a missing reports root.
            	ed = adapter.getEnvironmentDescription((selectedObjects.get(0)).getName());
            } catch (AdminClientException ace) {
            	ed = null;
            }
            // reports actions only apply when the environment has a reports root
            if (ed != null && ed.getReportsRoot() != null) {
	            deployReportsAction.setEnabled(manageReports);
	            removeReportsAction.setEnabled(manageReports);
	            pruneReportsAction.setEnabled(manageReports);
	            searchReportsAction.setEnabled(manageReports);
            } else {
	            Iterator reportsIterator = reportsActions.iterator();
		        while (reportsIterator.hasNext()) {
		            GeneralDialogAction action = (GeneralDialogAction) reportsIterator.next();
		            action.setEnabled(false);
		        }
            }
    	}
    	else {
    		// This blanket loop also disables refresh-list, register and new. The lines after the
    		// if/else turn those back on, so that code must stay after this branch.
    		Iterator actionIterator = actions.iterator();
            while (actionIterator.hasNext()) {
            	GeneralDialogAction action = (GeneralDialogAction) actionIterator.next();
            	action.setEnabled(false);            	
            }
            Iterator reportsIterator = reportsActions.iterator();
	        while (reportsIterator.hasNext()) {
	            GeneralDialogAction action = (GeneralDialogAction) reportsIterator.next();
	            action.setEnabled(false);
	        }
    	}        
        refreshEnvListAction.setEnabled(true);
        
        registerEnvAction.setEnabled(manageEnv);
        newEnvironmentAction.setEnabled(manageEnv);
    }
    
    /**
     * Highlights by comparing each row with the table's selected row, not by the isSelected
     * argument. It formats Date values with DATE_FORMAT, shows other values as text, and sets null
     * text for null cells. The tooltip repeats the shown text, so long cell values can be read in
     * full on hover.
     */
    private TableCellRenderer getCustomTableCellRenderer() {
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {            
            public Component getTableCellRendererComponent(JTable table, 
            		Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Font font = envTable.getFont();
                int selectedRow = envTable.getSelectedRow();
                if (row == selectedRow) {
                    setBackground(UIManager.getColor("Table.selectionBackground"));
                    setForeground(Color.white);
                } else {
                    setBackground(envTable.getBackground());
                    setForeground(envTable.getForeground());
                }
                setFont(font);
                setValue(value);
                setHorizontalAlignment(SwingConstants.LEFT);
                
                if (value != null && value instanceof Date) {
                	setText(DATE_FORMAT.format((Date)value));
                } else {
                	setText(value!=null?value.toString():(String)value);
                }
                
                return this;
            }                       
            
            public String getToolTipText() {
                return getText();
            }
        };
        return tableCellRenderer;
    }
    
    /**
     * Keeps the selected environment selected across a re-sort. It saves the object at the
     * selected view row, sorts by the header listener's column and direction, then finds that
     * object's new index. For example, if "B" is at row 2 and moves to row 0 after sorting, row 0
     * is selected. If the object is no longer found, the selection is left as the sort leaves it.
     */
    public void sortAndRestoreSelection() {
        int selectedRow = 0;
        if (envTable.getRowCount() == 0)
            selectedRow = -1;
        else
            selectedRow = envTable.getSelectedRow();
        int realModelRow = 0;
        if (selectedRow != -1)
            realModelRow = sortModel.getRealModelIndex(selectedRow);
        Object previousSelectedValue = null;
        if (selectedRow != -1)
            previousSelectedValue = sortModel.getObjectAt(selectedRow);
        sortModel.sort(headerListener.getSortedColumn(), headerListener.isAscending());
        if (previousSelectedValue != null) {
       		int index = sortModel.indexOf(previousSelectedValue);
       		if (index != -1) {
       			envTable.setRowSelectionInterval(index, index);
       		}
        }
        mainPanel.revalidate();
        mainPanel.repaint();
    }       
    
    /**
     * Runs on every selection change. It gives the selected environments to the environment
     * actions, to the report actions only in the WIP version, and to the startup/shutdown action,
     * then recomputes which actions are enabled.
     */
    class CustomListSelectionListener implements ListSelectionListener {
        
        public void valueChanged(ListSelectionEvent e) {        	
            List<EnvironmentDescription> selectedObjects = sortModel.getSelectedObjects(envTable.getSelectionModel());
            Iterator<GeneralDialogAction> actionIterator = actions.iterator();
                        
            while (actionIterator.hasNext()) {
            	GeneralDialogAction action = actionIterator.next();
                action.setSelectedList(selectedObjects);
            }
            
            if (isWIPVersion) {
	            Iterator reportsIterator = reportsActions.iterator();
	            while (reportsIterator.hasNext()) {
	                GeneralDialogAction action = (GeneralDialogAction) reportsIterator.next();
	                action.setSelectedList(selectedObjects);
	            }
            }
            startupShutdownCodeAction.setSelectedList(selectedObjects);
            enableDisableMenuItems(selectedObjects);
        }
    }
    
    class CustomMouseListener extends MouseAdapter {

        /**
         * Selects the row under the pointer before any popup opens, so the popup's actions act on
         * the clicked row. A release below the last row clears the selection, which in turn
         * disables the per-row actions.
         */
        public void mouseReleased(final MouseEvent e) {
            if (e.getComponent() instanceof JTable) {
            	int row = envTable.rowAtPoint(e.getPoint());
            	if (row >= 0 && row < envTable.getRowCount()) {
            		envTable.setRowSelectionInterval(row, row);
            	} else {
            		envTable.clearSelection();
            	}
            	if (e.isPopupTrigger() && (popupMenu != null)) {
            		popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }
    
    /**
     * Counts unsorted model rows, which equals the table rows because sorting only reorders them.
     */
    public int testEnvironmentCount() {
    	return tableModel.getRowCount();
    }
    
    public int testEnvironmentActionsCount() {
    	return actions.size();
    }
    
    public int testProjectActionsCount() {
    	return 0;
    }
    
    public int testReportsActionsCount() {
    	return reportsActions.size();
    }
    
    /**
     * Needs at least one row. It selects the last row, remembers its name, and clicks toolbar
     * button 5, which is rename by createToolBar's order, only if rename is enabled. It returns 1
     * if the selected environment's name changed, ignoring case, and 0 otherwise.
     */
    public int testRenameEnvAction() {
    	envTable.setRowSelectionInterval(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
    	String currentName = ((EnvironmentDescription) sortModel.getSelectedObjects(
    			envTable.getSelectionModel()).get(0)).getName();
    	if (renameAction.isEnabled()) {
    		JButton btn = (JButton)toolBar.getComponent(5);
    		btn.doClick();
    	}
    	String newName = ((EnvironmentDescription) sortModel.getSelectedObjects(
    			envTable.getSelectionModel()).get(0)).getName();
    	if (!currentName.equalsIgnoreCase(newName))
    		return 1;
    	return 0;
    }
    
    /**
     * Returns 1 at once for a null name. Otherwise it finds the first row whose name matches,
     * ignoring case, selects it and clicks toolbar button 6 (delete) if that action is enabled. It
     * returns 1 only if the row count then dropped by exactly one, for example 4 before and 3
     * after. An unmatched name returns 0.
     */
    public int testDeleteEnvAction(String envName) {
    	int rowNo = -1;
    	int numOfEnv = envTable.getRowCount();
    	if (envName == null) {
    		return 1;
    	}
    	for (int i = 0; i < envTable.getRowCount(); i++) {
    		String name = ((EnvironmentDescription) sortModel.getObjectAt(i)).getName();
    		if (name.equalsIgnoreCase(envName)) {
    			rowNo = i;
    			break;
    		}
    	}
    	
    	if (rowNo >= 0) {
	    	// In single-selection mode, adding this interval replaces any earlier selection, so
	    	// only the matched row is passed to the delete action.
	    	envTable.addRowSelectionInterval(rowNo, rowNo);
	    	if (deleteAction.isEnabled()) {
	    		JButton btn = (JButton)toolBar.getComponent(6);
	    		btn.doClick();
	    	}
	    	if ((numOfEnv - envTable.getRowCount()) == 1)
	    		return 1;
	    	return 0;
    	}
    	return 0;
    }
}
