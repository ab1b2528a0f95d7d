/*
 * Shows the report categories in a sortable, multi-select table inside an admin details panel,
 * with add and remove toolbar buttons, a context menu, task-list entries and a panel menu. All of
 * these trigger the same new, edit and delete commands, and each command is built with this panel.
 * Data enters through initializeData, which runs a refresh command with this panel, and through
 * setReportCategories, which puts a list into the table and resets the selection. Each selection
 * change turns the edit and delete actions on or off by how many rows are selected. Table
 * preferences are loaded once the table exists and saved when the panel is disposed.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.DeleteReportCategoryCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditReportCategoryCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewReportCategoryCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshReportCategoriesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * This class is the details table that displays the report categories
 */
public class ReportCategoriesDetailsPanel extends AdminNodeDetailsPanel implements IPreferencesProvider {

    /**
     * The list last passed to setReportCategories, which is also the table's input, so the table
     * and getReportCategories share one reference; it is null until that method is first called.
     */
    private List _reportCategories;

    private ToolBar _toolBar;
    private ToolItem _addButton;
    private ToolItem _removeButton;

    /**
     * Built in createTable; loadPreferences, savePreferences, the selection getters and
     * updateActionStates all read it, so none of them may run before createContentPanel.
     */
    private CustomTableViewer _categoriesTable;

    /**
     * One instance serves as label provider source, sorter source and column definition, so column
     * indices stay consistent across display and sorting.
     */
    private ReportCategoriesColumnProvider _columnProvider;

    // Actions
    private ProxyAction _newCategoryAction;
    /**
     * Each command is built with this panel and is reachable both through its ProxyAction and, for
     * new and delete, directly from the toolbar buttons.
     */
    private NewReportCategoryCommand _newReportCategoryCommand;

    private ProxyAction _editCategoryAction;
    private EditReportCategoryCommand _editReportCategoryCommand;

    private ProxyAction _deleteCategoryAction;
    private DeleteReportCategoryCommand _deleteReportCategoryCommand;

    /**
     * The constructor
     * @param site <code>IWorkbenchPartSite</code> that the panel is part of
     * @param parent the parent <code>Composite</code> of this panel
     * @param style the SWT style
     */
    public ReportCategoriesDetailsPanel(final IWorkbenchPartSite site, final Composite parent, final int style) {
        super(site, parent, style);
        setTitle(RB.getStringResource("ReportCategoriesDetailsPanel.title.txt"));

        // on dispose, clean up
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(final DisposeEvent e) {
                // Preferences are saved here, while the panel is being disposed.
                onDispose();
            }
        });
    }

    /**
     * Called when the panel is closing, to do any final cleanup
     */
    public void onDispose() {
        savePreferences();
    }

    /**
     * Load preferences into the UI
     */
    public void loadPreferences() {
        // Needs _categoriesTable to exist, which is why createContentPanel calls this only after
        // createTable.
        LoadPreferencesCommand command = new LoadPreferencesCommand(_categoriesTable);
        command.run();
    }

    /**
     * Save preferences to persistent store
     */
    public void savePreferences() {
        SavePreferencesCommand command = new SavePreferencesCommand(_categoriesTable);
        command.run();
    }

    /**
     * Create the content panel
     * @param parent the parent <code>Composite</code>
     * @return the content panel that hosts the contents of this panel
     */
    protected Composite createContentPanel(final Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);

        // A single column, so the header label, toolbar and table stack vertically.
        GridLayout layout = new GridLayout(1, false);
        panel.setLayout(layout);

        Label label = new Label(panel, SWT.LEFT | SWT.WRAP);
        label.setText(RB.getStringResource("ReportCategoriesDetailsPanel.headerLabel.txt"));

        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        // With SWT.WRAP, the width hint makes long header text wrap instead of forcing the panel
        // wider.
        gd.widthHint = 200;
        label.setLayoutData(gd);

        // The order matters: createTableMenu and loadPreferences both use the table that
        // createTable builds. createTableMenu also reads the action fields, so createActions must
        // already have run, or the menu list would hold nulls.
        createToolBar(panel);
        createTable(panel);

        createTableMenu();
        loadPreferences();

        return panel;
    }

    /**
     * Create a toolbar
     * @param panel
     */
    private void createToolBar(final Composite panel) {
        _toolBar = new ToolBar(panel, SWT.FLAT);

        GridData gridData = new GridData();
        _toolBar.setLayoutData(gridData);

        _addButton = new ToolItem(_toolBar, SWT.PUSH);
        _addButton.setImage(SWAPlugin.getImage("icons/add.gif"));
        _addButton.setToolTipText(RB.getStringResource("ReportCategoriesDetailsPanel.addButton.tip"));
        _addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // The command field is read at click time, not when the listener is attached, so
                // it only has to be set before the first click.
                _newReportCategoryCommand.run();
            }
        });

        _removeButton = new ToolItem(_toolBar, SWT.PUSH);
        _removeButton.setImage(SWAPlugin.getImage("icons/remove.gif"));
        _removeButton.setToolTipText(RB.getStringResource("ReportCategoriesDetailsPanel.removeButton.tip"));
        _removeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                // Runs the command straight from the button, not through the deleteCategory
                // action.
                _deleteReportCategoryCommand.run();
            }
        });
    }

    /**
     * Create the table
     * @param panel
     */
    private void createTable(final Composite panel) {
        // SWT.MULTI allows several rows to be selected, which updateActionStates handles by
        // keeping delete enabled and disabling edit.
        _categoriesTable = new CustomTableViewer(panel, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
        // This key names where this table's settings are stored by the load and save preference
        // commands.
        _categoriesTable.setPreferencesKey("reportCategoriesDetailsPanelTable");

        // obtain a new gridData
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        _categoriesTable.getTable().setLayoutData(gridData);

        _categoriesTable.setCustomizeAllowed(false);

        // ArrayContentProvider takes the List given to setInput and makes each element one row.
        _categoriesTable.setContentProvider(new ArrayContentProvider());

        // set table sorters and column providers
        _columnProvider = new ReportCategoriesColumnProvider();
        _categoriesTable.setLabelProvider(new DefaultTableLabelProvider(_columnProvider));

        DefaultTableSorter tableSorter = new DefaultTableSorter(_columnProvider);
        _categoriesTable.setComparator(tableSorter);
        _categoriesTable.setColumnProvider(_columnProvider);

        _categoriesTable.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateActionStates();
            }
        });
    }

    /**
     * Create all actions.
     */
    protected void createActions() {
        // new
        _newCategoryAction = new ProxyAction(RB.getStringResource("ReportCategoriesDetailsPanel.newCategory.action.label"));
        _newCategoryAction.setDescription(RB.getStringResource("ReportCategoriesDetailsPanel.newCategory.action.longLabel"));
        _newReportCategoryCommand = new NewReportCategoryCommand(this);
        _newCategoryAction.setCommand(_newReportCategoryCommand);
        // The id strings given here are the keys that updateActionStates and fillMenu use, so they
        // must match exactly.
        _actionMgr.addAction("newCategory",_newCategoryAction);

        // edit
        _editCategoryAction = new ProxyAction(RB.getStringResource("ReportCategoriesDetailsPanel.editCategory.action.label"));
        _editCategoryAction.setDescription(RB.getStringResource("ReportCategoriesDetailsPanel.editCategory.action.longLabel"));
        _editReportCategoryCommand = new EditReportCategoryCommand(this);
        _editCategoryAction.setCommand(_editReportCategoryCommand);
        _actionMgr.addAction("editCategory",_editCategoryAction);

        // delete
        _deleteCategoryAction = new ProxyAction(RB.getStringResource("ReportCategoriesDetailsPanel.deleteCategory.action.label"));
        _deleteCategoryAction.setDescription(RB.getStringResource("ReportCategoriesDetailsPanel.deleteCategory.action.longLabel"));
        _deleteReportCategoryCommand = new DeleteReportCategoryCommand(this);
        _deleteCategoryAction.setCommand(_deleteReportCategoryCommand);
        _actionMgr.addAction("deleteCategory",_deleteCategoryAction);

        // Help
        addHelpAction();
    }

    /**
     * Adds items to the task list of the editor that correspond to actions.
     */
    protected void createTaskList() {
        // The task list gets the same action objects as the menus, so enablement changes show
        // everywhere at once.
        _taskList.add(new ActionContributionItem(_newCategoryAction));
        _taskList.add(new ActionContributionItem(_editCategoryAction));
        _taskList.add(new ActionContributionItem(_deleteCategoryAction));
    }

    /**
     * Create the table menu
     */
    protected void createTableMenu() {
        List menuItems = new ArrayList();

        // Add custom entries
        menuItems.add(_newCategoryAction);
        menuItems.add(_editCategoryAction);
        menuItems.add(_deleteCategoryAction);
        // A trailing separator after the custom entries.
        menuItems.add(new Separator());

        // set menu items
        _categoriesTable.setMenuItems(menuItems);
    }

    /**
     * Updates action states.
     */
    protected void updateActionStates() {
        // Worked cases: one selected row enables both edit and delete; three rows enable only
        // delete; none disables both. The newCategory action is never changed here.
        StructuredSelection selection = (StructuredSelection) _categoriesTable.getSelection();
        if (selection.size() == 1) {
            _actionMgr.setActionEnabled("editCategory", true);
            _actionMgr.setActionEnabled("deleteCategory", true);
        }
        else if (selection.size() > 1) {
            _actionMgr.setActionEnabled("editCategory", false);
            _actionMgr.setActionEnabled("deleteCategory", true);
        }
        else {
            _actionMgr.setActionEnabled("editCategory", false);
            _actionMgr.setActionEnabled("deleteCategory", false);
        }
    }

    /**
     * Initialize data of this panel (load and populate data)
     */
    public void initializeData() {
        // Only the panel is passed in; the command gets whatever else it needs from the panel.
        RefreshReportCategoriesCommand command = new RefreshReportCategoriesCommand(this);
        command.run();
    }

    /**
     * Replaces the table input, refreshes, selects the first row and then sets the action states
     * directly. This way they match the new selection whether or not selecting the first row fired
     * the selection listener.
     */
    public void setReportCategories(final List reportCategories) {
        _reportCategories = reportCategories;
        _categoriesTable.setInput(_reportCategories);
        _categoriesTable.refresh();
        _categoriesTable.selectFirstRow();
        updateActionStates();
    }

    // EMPTY
    protected void fillToolBar(final ToolBarManager toolBar) {
    }

    protected void fillMenu(final MenuManager menu) {
        // Actions are fetched by the ids registered in createActions; help is looked up by its own
        // id.
        menu.add(_actionMgr.getAction("newCategory")); //$NON-NLS-1$
        menu.add(_actionMgr.getAction("editCategory")); //$NON-NLS-1$
        menu.add(_actionMgr.getAction("deleteCategory")); //$NON-NLS-1$
        menu.add(new Separator());
        menu.add(_actionMgr.getAction("help")); //$NON-NLS-1$
    }

    public List getReportCategories() {
        return _reportCategories;
    }

    /**
     * With several rows selected this returns only the first. With none selected, getFirstElement
     * yields null.
     */
    public ReportCategory getSelectedReportCategory() {
        ReportCategory selectedCategory = null;

        if (_categoriesTable.getSelection() != null) {
            selectedCategory = (ReportCategory) ((IStructuredSelection) _categoriesTable.getSelection()).getFirstElement();
        }

        return selectedCategory;
    }

    /**
     * Returns every selected ReportCategory in selection order; an empty selection gives an empty
     * list, not null.
     */
    public List getSelectedReportCategories() {
        List selectedCategories = null;

        if (_categoriesTable.getSelection() != null) {
            selectedCategories = ((StructuredSelection) _categoriesTable.getSelection()).toList();
        }

        return selectedCategories;
    }

    /**
     * Column provider for the categories table
     */
    private class ReportCategoriesColumnProvider extends AbstractColumnProvider {

        /**
         * These indices are both the ColumnInfo ids and the switch keys in getColumnValue, so they
         * must stay in step with the order the columns are added.
         */
        private static final int NAME_COL = 0;
        private static final int DESCRIPTION_COL = 1;

        /**
         * Starting column widths in pixels.
         */
        private static final int NAME_COL_WIDTH = 100;
        private static final int DESCRIPTION_COL_WIDTH = 100;

        /**
         * The constructor
         */
        public ReportCategoriesColumnProvider() {
            addColumn(new ColumnInfo(NAME_COL,
                RB.getStringResource("ReportCategoriesColumnProvider.name.txt"),
                SWT.LEFT,
                NAME_COL_WIDTH));
            addColumn(new ColumnInfo(DESCRIPTION_COL,
                RB.getStringResource("ReportCategoriesColumnProvider.description.txt"),
                SWT.LEFT,
                DESCRIPTION_COL_WIDTH));
        }

        /**
         * Each row object must be a ReportCategory, or the cast fails. Index 0 yields the label
         * and 1 the description; any other index falls through the switch and returns null.
         */
        public Object getColumnValue(final Object obj, final int colIndex) {
            Object rval = null;
            ReportCategory row = (ReportCategory) obj;

            switch (colIndex) {
                case NAME_COL:
                    rval = row.getLabel();
                    break;

                case DESCRIPTION_COL:
                    rval = row.getDescription();
                    break;
            }

            return rval;
        }
    }
}
