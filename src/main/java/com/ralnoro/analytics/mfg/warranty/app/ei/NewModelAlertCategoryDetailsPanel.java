/*
 * Shows a new-model hierarchy tree on one side of a sash and, on the other, a searchable paged
 * alert table for the node the user chooses. The outer class owns the actions in _actionMgr and
 * sets their enabled state from the table's proxy and selected rows. The inner titled panel builds
 * the widgets, assigns the shared _applyButton and _treeNodeNameLabel fields, and routes tree,
 * search and row-selection events back into that state. Choosing a node by double click or with
 * the apply button runs RefreshNewModelTableCommand; applying or clearing a search runs its own
 * command and then reselects the first table row. The actions must exist before the titled panel
 * is built, because its menu and toolbar code looks them up by key.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.ApplyEmergingIssueAlertSearchCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ClearEmergingIssueAlertSearchCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshNewModelHierarchyCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshNewModelTableCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.HelpAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.SWATreeContentProvider;
import com.ralnoro.analytics.mfg.warranty.app.commons.TitledToolBarPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.TreePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableSearchListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * NewModelAlertCategoryDetailsPanel is the information panel for new model
 * emerging issue alert category details.
 */
public class NewModelAlertCategoryDetailsPanel extends EmergingIssueCategoryDetailsPanel implements IHelpContext {
    
    /**
     * Holds the actions under the string keys viewNewModelGraphs, exportTableToSpreadsheet,
     * customizeColumns and help. updateActionStates, getTaskListActions, fillMenu, fillToolBar and
     * the table context menu all look them up by these exact keys, so a renamed key must change in
     * every one of those places.
     */
    private ActionManager _actionMgr = new ActionManager();
    /**
     * Stays null until the constructor has built it, which is why the public accessors and
     * setNewModelHierarchy check it before use.
     */
    private NewModelTitledPanel _titledPanel;
    /**
     * Assigned by the inner panel's content builder; it is enabled only while a tree node is
     * selected, and pressing it loads the table for that node.
     */
    private ToolItem _applyButton;
    /**
     * Shows the label of the node whose table was last requested, or the no-result text after the
     * hierarchy is replaced without a retained selection.
     */
    private Label _treeNodeNameLabel;
    
    public NewModelAlertCategoryDetailsPanel(Composite parent, int style) {
        super(parent, style);
        setLayout(new FillLayout());
        // Runs before the titled panel is created so the action manager already holds every action
        // that the panel's menus look up.
        createActions();
        _titledPanel = new NewModelTitledPanel(this, SWT.NONE);
        _titledPanel.setTitle(RB.getStringResource("DefaultAlertCategoryDetailsPanel.title.txt"));
    }
    
    private void createActions() {

        // Each ProxyAction here is tied to its command only by the command class's fully qualified
        // name, stored as a string; of these actions, only the graphs action also carries an icon.
        ProxyAction viewNewModelGraphs = new ProxyAction(RB.getStringResource("NewModelAlertCategoryDetailsPanel.viewNewModelGraphs.action.label"));
        viewNewModelGraphs.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ViewNewModelGraphsCommand");
        viewNewModelGraphs.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/LinesPlot16.gif"));
        _actionMgr.addAction("viewNewModelGraphs",viewNewModelGraphs);

        ProxyAction exportTableToSpreadsheet = new ProxyAction(RB.getStringResource("DefaultAlertCategoryDetailsPanel.exportTableToSpreadsheet.action.label"));
        exportTableToSpreadsheet.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ExportEmergingIssueAlertTableToSpreadsheetCommand");
        _actionMgr.addAction("exportTableToSpreadsheet",exportTableToSpreadsheet);
        
        ProxyAction customizeColumns = new ProxyAction(RB.getStringResource("DefaultAlertCategoryDetailsPanel.customizeColumns.action.label"));
        customizeColumns.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.CustomizeEmergingIssueTableColumnsCommand");
        _actionMgr.addAction("customizeColumns",customizeColumns);
        
        // The help action gets this panel as its help context rather than a command name.
        HelpAction help = new HelpAction(RB.getStringResource("DefaultAlertCategoryDetailsPanel.help.action.label"));
        help.setDescription(RB.getStringResource("DefaultAlertCategoryDetailsPanel.help.action.longLabel"));
        help.setHelpContext(this);
        _actionMgr.addAction("help",help);
        
        // At this point _titledPanel is still null, so getTablePanel returns null and all three
        // table actions start disabled.
        updateActionStates();
    }
    
    /**
     * Customize Columns needs only a loaded table, meaning a paged table panel with a non-null
     * proxy; export and graphs also need at least one selected alert row. For example, a freshly
     * loaded table with no selection enables customize alone. The help action's state is never
     * changed here, and a key with no registered action is skipped.
     */
    private void updateActionStates() {
        boolean viewNewModelGraphsEnabled = false;
        boolean exportTableToSpreadsheetEnabled = false;
        boolean customizeColumnsEnabled = false;    
        EmergingIssueTablePanel tablePanel = getTablePanel();
        if (tablePanel != null) {
            PagedTablePanel ptp = tablePanel.getPagedTablePanel();
            if (ptp != null && ptp.getTableProxy() != null) {
                customizeColumnsEnabled = true;
                boolean enabled = !tablePanel.getSelectedAlertRows().isEmpty();
                exportTableToSpreadsheetEnabled = enabled;
                viewNewModelGraphsEnabled = enabled;
            }
        }
        IAction action = _actionMgr.getAction("viewNewModelGraphs");
        if (action != null) {
            action.setEnabled(viewNewModelGraphsEnabled);
        }
        action = _actionMgr.getAction("exportTableToSpreadsheet");
        if (action != null) {
            action.setEnabled(exportTableToSpreadsheetEnabled);
        }
        action = _actionMgr.getAction("customizeColumns");
        if (action != null) {
            action.setEnabled(customizeColumnsEnabled);
        }    
    }

    /**
     * Recomputes action states, then returns contribution items for just the enabled actions in
     * three groups (graphs, export, customize), appending a separator after each group that added
     * something. For example, with only customize enabled the result is [customize, separator];
     * with nothing enabled it is an empty list. The lookups here assume all three keys were
     * registered by createActions.
     */
    public List getTaskListActions() {
        updateActionStates();
        List actions = new ArrayList();
        //
        // Add "View Graphs" action
        //
        IAction action = _actionMgr.getAction("viewNewModelGraphs");
        if (action.isEnabled()) {
            actions.add(new ActionContributionItem(action));
        }
        //
        // Add separator to dropdown
        //
        int size = actions.size();
        // Adding a separator only when the list is non-empty and its last item is not already one
        // keeps skipped groups from producing a leading separator or two separators in a row.
        if (size > 0) {
            IContributionItem item = (IContributionItem)actions.get(size-1);
            if (!item.isSeparator()) {
                actions.add(new Separator());
            }
        }
        //
        // Add "Export Table To Spreadsheet" action
        //
        action = _actionMgr.getAction("exportTableToSpreadsheet");
        if (action.isEnabled()) {
            actions.add(new ActionContributionItem(action));     
        }
        //
        // Add separator to dropdown
        //
        size = actions.size();
        if (size > 0) {
            IContributionItem item = (IContributionItem)actions.get(size-1);
            if (!item.isSeparator()) {
                actions.add(new Separator());
            }
        }
        //            
        // Add "Customize Columns" action
        //
        action = _actionMgr.getAction("customizeColumns");
        if (action.isEnabled()) {
            actions.add(new ActionContributionItem(action));
        }
        //
        // Add separator to dropdown
        //
        size = actions.size();
        if (size > 0) {
            IContributionItem item = (IContributionItem)actions.get(size-1);
            if (!item.isSeparator()) {
                actions.add(new Separator());
            }
        }
        return actions;
    }

    /**
     * Returns true unconditionally, so the task list is reported as changed on every query.
     */
    public boolean isTaskListDirty() {
        return true;
    }

    /**
     * Exposes the paged table's viewer as this panel's selection source; it dereferences
     * _titledPanel without a null check, so it is usable only after construction.
     */
    protected ISelectionProvider getSelectionProvider() {
        return _titledPanel._tablePanel.getPagedTablePanel().getTableViewer();
    }    

    /**
     * Reacts to a change of category holder by running the hierarchy refresh command, which is
     * given no arguments here.
     */
    protected void onCategoryHolderChanged() {
        RefreshNewModelHierarchyCommand cmd = new RefreshNewModelHierarchyCommand();
        cmd.run();
    }
    

    public void displayHelp() {
        if (_titledPanel != null) {
            _titledPanel.displayHelp();
        }
    }
    
    /**
     * Replaces the tree's input with newHierarchy and expands every level. The current node is
     * read before clearSelection, because clearing would lose it. If retention was requested and
     * the new tree still contains that node, the node is reselected and its table is reloaded
     * through onNewModelTreeSelection. Otherwise, if a table had been shown (its metadata is
     * non-null), the search panel, the table and the label are reset; with no earlier table,
     * neither branch runs. Action states are recomputed in every case once the panel exists.
     */
    public void setNewModelHierarchy(Tree newHierarchy, boolean retainSelectionIfValid) {
        if (_titledPanel != null) {
            NewModelHierarchyNode currSelNode = getSelectedNewModelHierarchyNode();
            _titledPanel._treePanel.clearSelection();
            _titledPanel._treePanel.setTreeViewerInput(newHierarchy);
            _titledPanel._treePanel.getTreeViewer().expandAll();
            // Tree.contains decides whether the old node survives; passing false for
            // retainSelectionIfValid always skips to the reset check.
            if (retainSelectionIfValid && currSelNode != null && newHierarchy.contains(currSelNode)) {
                _titledPanel._treePanel.selectNode(currSelNode);
                _titledPanel.updateApplyButton(currSelNode);
                _titledPanel.onNewModelTreeSelection(currSelNode);
            } else if (_titledPanel._tablePanel.getPagedTablePanel().getTableMetadata() != null) {
                _titledPanel.clearSearchPanel();
                _titledPanel._tablePanel.getPagedTablePanel().clearTable();
                _treeNodeNameLabel.setText(RB.getStringResource("NewModelAlertCategoryDetailsPanel.resultNameLabel.noResult.txt"));
                // pack resizes the label to its new text so that a longer string is not clipped at
                // the old width.
                _treeNodeNameLabel.pack();                
            }
            updateActionStates();
        }
    }
    
    /**
     * Returns the tree's first selected element cast to NewModelHierarchyNode, or null before the
     * titled panel exists.
     */
    public NewModelHierarchyNode getSelectedNewModelHierarchyNode() {
        if (_titledPanel != null) {
            return (NewModelHierarchyNode)_titledPanel._treePanel.getFirstSelection();
        } else {
            return null;
        }
    }
    
    public EmergingIssueTablePanel getTablePanel() {
        return _titledPanel != null ? _titledPanel._tablePanel : null;
    }

    /**
     * Returns the expandable panel's client, which is the PagedTableSearchPanel installed by
     * setClient in the content builder; unlike the other accessors, it does not check _titledPanel
     * for null.
     */
    public PagedTableSearchPanel getSearchPanel() {
        return (PagedTableSearchPanel)_titledPanel._expandSearchPanel.getClient();
    }

    
    /**
     * Resets any search criteria first and then hands the new metadata to the search panel. After
     * the alert table data is set, the row returned by page.getRow(1) is selected, but only when
     * the page is non-null and has at least one row; otherwise the selection is left as the table
     * panel set it.
     */
    public void updateTable(TableProxy table, TableMetadata tm, Page page) {
        if (_titledPanel != null) {
            _titledPanel.clearSearchPanel();
            getSearchPanel().setTableMetadata(tm);
            getTablePanel().setAlertTableData(table, tm, page, true);
            if (page != null && page.getNumRows() > 0) {
                ArrayList selectedRows = new ArrayList(1);
                selectedRows.add(page.getRow(1));
                getTablePanel().setSelectedAlertRows(selectedRows);
            }
        }
    }
    
    /**
     * Adds nothing to SWATreeContentProvider; it gives the tree panel its own provider type.
     */
    private class NewModelTreeContentProvider extends SWATreeContentProvider {
        public NewModelTreeContentProvider() {
            super();
        }
    }
    
    /**
     * Builds the sash with the tree on one side and the apply button, node label, search panel and
     * table on the other. It registers itself as the table's row-selection listener, while
     * separate anonymous listeners handle tree selection.
     */
    private class NewModelTitledPanel extends TitledToolBarPanel implements ISelectionChangedListener{
        private SashForm _sashForm;
        private TreePanel _treePanel;
        private ExpandablePanel _expandSearchPanel;
        private PagedTableSearchPanel _searchPanel;
        private EmergingIssueTablePanel _tablePanel;
        
        
        public NewModelTitledPanel(NewModelAlertCategoryDetailsPanel parent, int style) {
            super(parent, style, true);
            createUI();
        }
        
        /**
         * Nests the widgets as follows: a fill-layout content panel holds a horizontal sash. The
         * sash holds the tree panel and a two-column grid whose left cell is the apply button and
         * whose right cell is a second two-column grid. In that inner grid, the label, the
         * expandable search panel and the table each span both columns, so they stack vertically.
         */
        protected Composite createContentPanel(Composite parent) {
            Composite contentPanel = new Composite(parent, SWT.NONE);
            FillLayout contentPanelLayout = new FillLayout();
            contentPanelLayout.marginWidth = 0;
            contentPanelLayout.marginHeight = 0;
            contentPanel.setLayout(contentPanelLayout);
            
            //------------------
            //
            // Sash
            //
            //------------------
            _sashForm = new SashForm(contentPanel,SWT.HORIZONTAL);
            _sashForm.setLayout(new FillLayout());
            _sashForm.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));


            
            //--------------------
            //
            // Tree Panel
            //
            //--------------------
            _treePanel = new TreePanel(_sashForm, 
                                       SWT.NONE, 
                                       false, 
                                       new NewModelTreeContentProvider(), 
                                       null, 
                                       true);
            _treePanel.setMargins(9,9);
            // Double-clicking a node both refreshes the apply button and loads that node's table
            // at once.
            _treePanel.getTreeViewer().addDoubleClickListener(new IDoubleClickListener() {        
                public void doubleClick(DoubleClickEvent event) {
                    NewModelHierarchyNode newModelNode = (NewModelHierarchyNode)_treePanel.getFirstSelection();
                    updateApplyButton(newModelNode);   
                    onNewModelTreeSelection(newModelNode);            
                }
            });
            // A plain selection change only updates the apply button; the table is loaded later,
            // by double click or with the apply button.
            _treePanel.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {     
                public void selectionChanged(SelectionChangedEvent event) {
                    NewModelHierarchyNode newModelNode = (NewModelHierarchyNode)_treePanel.getFirstSelection();
                    updateApplyButton(newModelNode);           
                }
            });
            
            
            //--------------------
            //
            // Table Panel
            //
            //--------------------
            Composite tableViewerPanel = new Composite(_sashForm, SWT.NONE);
            // Two columns: the apply button's narrow cell on the left and the details area, which
            // takes the remaining width.
            GridLayout gridLayout = new GridLayout(2,false);
            gridLayout.marginWidth = 9;
            gridLayout.marginHeight = 9;
            tableViewerPanel.setLayout(gridLayout);
            tableViewerPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            
            Composite applyPanel = new Composite(tableViewerPanel, SWT.NONE);
            gridLayout = new GridLayout(1,false);
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            applyPanel.setLayout(gridLayout);
            applyPanel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
            
            ToolBar applyToolBar = new ToolBar(applyPanel, SWT.FLAT);
            _applyButton = new ToolItem(applyToolBar, SWT.PUSH);
            _applyButton.setToolTipText(RB.getStringResource("NewModelAlertCategoryDetailsPanel.applyButton.noTable.tip"));
            _applyButton.setImage(SWAPlugin.getImage("icons/RightArrow.gif"));
            // Starts disabled with the no-table tooltip because no tree node is selected yet.
            _applyButton.setEnabled(false);
            // Loads the table for whatever node is currently selected; onNewModelTreeSelection
            // ignores a null node.
            _applyButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    NewModelHierarchyNode newModelNode = (NewModelHierarchyNode)_treePanel.getFirstSelection();
                    onNewModelTreeSelection(newModelNode);
                }
            });

            Composite tableDetailsPanel = new Composite(tableViewerPanel, SWT.NONE);
            gridLayout = new GridLayout(2,false);
            gridLayout.marginHeight = 0;
            gridLayout.marginWidth = 0;
            tableDetailsPanel.setLayout(gridLayout);
            tableDetailsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            

            
            //---------------------------------------
            //
            // Tree node named label for table panel
            //
            //---------------------------------------
            _treeNodeNameLabel = new Label(tableDetailsPanel, SWT.NONE);
            GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
            gd.horizontalSpan = 2;
            _treeNodeNameLabel.setLayoutData(gd);
            _treeNodeNameLabel.setText(RB.getStringResource("NewModelAlertCategoryDetailsPanel.resultNameLabel.noResult.txt"));
            
            //---------------------------------------
            //
            // Table Search Panel
            //
            //---------------------------------------
            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            
            // The search panel sits inside a collapsible container that starts collapsed with its
            // clear icon hidden; the icon is shown after a search is applied and hidden again when
            // the search is cleared.
            _expandSearchPanel = new ExpandablePanel(tableDetailsPanel, SWT.NONE, true, false);
            _searchPanel = new PagedTableSearchPanel(_expandSearchPanel, SWT.NONE);
            _searchPanel.setLayoutData(gd);
            _searchPanel.setShowEditLink(true);
            _searchPanel.addTableSearchListener(new IPagedTableSearchListener() {
                public void searchApplied(PagedTableSearchEvent event) {
                    onSearchApplied();
                }
                public void searchCleared(PagedTableSearchEvent event) {
                    onSearchCleared();                  
                }
                // Row selections made from the search panel are ignored.
                public void searchRowsSelected(PagedTableSearchEvent event) {
                }
            });
            
            _expandSearchPanel.setClient(_searchPanel);
            _expandSearchPanel.setText(RB.getStringResource("NewModelAlertCategoryDetailsPanel.searchOptions.control.label"));
            _expandSearchPanel.setExpanded(false);
            _expandSearchPanel.showClearIcon(false);
            // Double-clicking the clear icon empties the search fields and then follows the same
            // path as a cleared search, running the clear command and reselecting the first row.
            _expandSearchPanel.addClearDoubleClickListener(new Listener() {
                public void handleEvent(Event event) {
                    _searchPanel.clearSearch();
                    onSearchCleared();
                }
            });


            // Make the expandable panel's own GridData span both columns
            gd = (GridData)_expandSearchPanel.getLayoutData();
            // The GridData is changed in place; the grid layout reads this same object, so the
            // span takes effect on the next layout.
            gd.horizontalSpan = 2;
            
            //---------------------------------------
            //
            //  Table Panel
            //
            //---------------------------------------

            _tablePanel = new EmergingIssueTablePanel(tableDetailsPanel, SWT.NONE);
            gd = new GridData(SWT.FILL,SWT.FILL,true,true);
            gd.horizontalSpan = 2;
            _tablePanel.setMargins(0,0);
            _tablePanel.setLayoutData(gd);
            // Row selection changes call this panel's selectionChanged, which recomputes which
            // actions are enabled.
            _tablePanel.addPageRowSelectionChangedListener(this);
            
            PagedTableViewer tableViewer = _tablePanel.getPagedTablePanel().getTableViewer();
            // The table's context menu mixes the viewer's own items (sorting, spreadsheet export,
            // column customization) with this panel's graphs action, with separators between
            // groups.
            List menuItems = new ArrayList();
            menuItems.add(tableViewer.getMenuItem("sortAsc"));
            menuItems.add(tableViewer.getMenuItem("sortDesc"));
            menuItems.add(tableViewer.getMenuItem("sortDialog"));
            menuItems.add(new Separator());
            menuItems.add(_actionMgr.getAction("viewNewModelGraphs"));
            menuItems.add(new Separator());
            menuItems.add(tableViewer.getMenuItem("exportSpreadsheet"));            
            menuItems.add(new Separator());
            menuItems.add(tableViewer.getMenuItem("customizeColumns"));
            tableViewer.setMenuItems(menuItems);
            
            // For these weights, the 0-th element in the weight array
            // is for the tree panel and the 1-st element is for the table panel
            _sashForm.setWeights(new int[]{25,75});
            
            return contentPanel;
        }      
        
        /**
         * Runs the apply-search command, then shows the clear icon and re-lays out the container
         * so the newly visible icon gets space, and finally selects the first row of the new
         * results.
         */
        private void onSearchApplied() {
            ApplyEmergingIssueAlertSearchCommand cmd = new ApplyEmergingIssueAlertSearchCommand();
            cmd.run();
            _expandSearchPanel.showClearIcon(true);
            _expandSearchPanel.layout();
            selectFirstRowOnTable();
        }
        
        /**
         * Runs the clear-search command, hides the clear icon and selects the first row of the
         * unfiltered table.
         */
        private void onSearchCleared() {
            ClearEmergingIssueAlertSearchCommand cmd = new ClearEmergingIssueAlertSearchCommand();
            cmd.run();
            _expandSearchPanel.showClearIcon(false);
            selectFirstRowOnTable();
        }
        /**
         * Empties the search fields and hides the clear icon without running the clear command;
         * updateTable and setNewModelHierarchy call it when the table itself is being replaced.
         */
        private void clearSearchPanel() {
            _searchPanel.clearSearchPanel();    
            _expandSearchPanel.showClearIcon(false);
        }
        
        /**
         * Selects the first row in the table's viewer, provided the paged table panel exists.
         */
        private void selectFirstRowOnTable() {
            if (_tablePanel != null) {
                PagedTablePanel ptp = _tablePanel.getPagedTablePanel();
                if (ptp != null) {
                    ptp.getTableViewer().selectFirstRow();
                }
            }
            if (_tablePanel != null && _tablePanel.getPagedTablePanel() != null
                    && _tablePanel.getPagedTablePanel().getTableMetadata() != null) {
                _tablePanel.getPagedTablePanel().getTableMetadata().getPagination();
            }
        }
        
        /**
         * With a node, enables the button and formats the node's label into the tooltip; with
         * null, disables the button and restores the no-table tooltip.
         */
        private void updateApplyButton(NewModelHierarchyNode newModelNode) {
            if (newModelNode != null) {
                _applyButton.setEnabled(true);
                _applyButton.setToolTipText(AppUtil.format(RB.getStringResource("NewModelAlertCategoryDetailsPanel.applyButton.table.tip.fmt"), 
                                                           newModelNode.getLabel()));
            } else {
                _applyButton.setEnabled(false);
                _applyButton.setToolTipText(RB.getStringResource("NewModelAlertCategoryDetailsPanel.applyButton.noTable.tip"));
            }
        }
        
        /**
         * A null node does nothing. Otherwise the label shows the node's label, resized with pack,
         * and RefreshNewModelTableCommand runs; this method passes the node to the label only, not
         * to the command.
         */
        private void onNewModelTreeSelection(NewModelHierarchyNode newModelNode) {
            if (newModelNode != null) {
                _treeNodeNameLabel.setText(newModelNode.getLabel());
                _treeNodeNameLabel.pack();
                RefreshNewModelTableCommand cmd = new RefreshNewModelTableCommand();
                cmd.run();
            }    
        }
        
        /**
         * Receives the table's row selection changes, as registered in createContentPanel.
         */
        public void selectionChanged(SelectionChangedEvent event) {
            updateActionStates();
        }
        
        /**
         * The panel menu lists export, customize, graphs and help, with separators between them.
         */
        protected void fillMenu(MenuManager menu) {
            menu.add(_actionMgr.getAction("exportTableToSpreadsheet"));
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("customizeColumns"));
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("viewNewModelGraphs"));
            menu.add(new Separator());
            menu.add(_actionMgr.getAction("help"));
            
        }
        
        /**
         * Only the graphs action appears on the panel's toolbar.
         */
        protected void fillToolBar(ToolBarManager toolBar) {
            toolBar.add(_actionMgr.getAction("viewNewModelGraphs"));
        }
        
        /**
         * Toggles zoom on the workbench page's active part; when there is no active part
         * reference, nothing changes.
         */
        protected void onMaximizeRestore(boolean isMaximize) {
            IWorkbenchPartReference ref = AppUtil.getActivePage().getActivePartReference();
            if (ref != null) {
                AppUtil.getActivePage().toggleZoom(ref);
            } 
        }
    }
}
