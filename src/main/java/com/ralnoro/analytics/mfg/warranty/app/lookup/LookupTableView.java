/*
 * Workbench view that lets the user choose a lookup table on the left and browse its rows in a
 * paged, searchable table on the right, split 25/75 by a sash. Events from the selection panel
 * come to lookupTableChanged: a selection stores the table and enables the apply button, and a
 * double-click or the apply button runs a command that loads the table. That command is given this
 * view as a listener, and the COMMAND_COMPLETED branch of lookupTableChanged reads the loaded
 * proxy, metadata and page from a LookupSourceChangedCommandEvent source and passes them to the
 * table and search panels. Search events run commands against the table panel. A perspective
 * listener keeps the view's toggle action in step with the workbench, and dispose unregisters it
 * along with the table listeners.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.HelpViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LookupTableTableSourceChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSearchAppliedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSearchClearedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ToggleLookupTableViewCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseToolView;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.TableEventListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableSearchListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import org.eclipse.jface.action.IMenuManager;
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
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PerspectiveAdapter;

public class LookupTableView extends BaseToolView implements
        ILookupTableTableSourceChangedListener, IPagedTableSearchListener {
    /**
     * Also serves as the paged table panel's id and is compared with part references when the view
     * is hidden.
     */
    public static final String ID = "WrtyAnl.LookupTableView";
    private ExpandablePanel searchExpandablePanel;
    private PagedTableSearchPanel searchContentPanel;
    private PagedTablePanel tablePanel;
    
    private LookupTableTableSourceSelectionPanel selectionPanel;
    private ToolItem applyButton;  
    /**
     * Last table chosen in the selection panel; stays null until the first selection event, and
     * while null the apply action does nothing.
     */
    private TableMetadata selectedTable;
    private SashForm sashForm;
    /**
     * One instance is both added and removed, so removeTableListeners detaches exactly what
     * addTableListeners attached.
     */
    private TableEventListener listener;
    /**
     * Kept in a field because it is registered on the workbench window, which outlives this view,
     * and must be removed in dispose.
     */
    private IPerspectiveListener perspectiveListener;

    @Override
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);
        
        FillLayout layout = new FillLayout();
        // A 9-pixel border around the sash form.
        layout.marginHeight = 9;
        layout.marginWidth = 9;
        parent.setLayout(layout);
        
        sashForm = new SashForm(parent, SWT.HORIZONTAL);
        layout = new FillLayout();
        sashForm.setLayout(layout);
        sashForm.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW)); 
        
        createSelectionPanel(sashForm);
        createViewPanel(sashForm);
        // Weights follow child creation order: the selection panel gets a quarter of the width and
        // the table area three quarters.
        sashForm.setWeights(new int[] { 25, 75 });
        
        perspectiveListener = new PerspectiveAdapter() {
            @Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                // Each perspective activation in this window runs the toggle command for this
                // view.
                ToggleLookupTableViewCommand cmd = new ToggleLookupTableViewCommand();
                cmd.run();
            }

            @Override
            public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective,
                    IWorkbenchPartReference partRef, String changeId) {
                // When this view is hidden, the "toggleLookupTable" action is unchecked so the
                // toggle matches the view's state.
                if (ID.equals(partRef.getId()) && "viewHide".equals(changeId)) {
                    AppUtil.setActionChecked("toggleLookupTable", false);
                }
            }
        };
        getSite().getWorkbenchWindow().addPerspectiveListener(perspectiveListener);
        
        fillToolBar();
    }
    
    protected void createSelectionPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        // Leaves a 6-pixel gap between the selection tree and the sash.
        layout.marginRight = 6;
        panel.setLayout(layout);

        selectionPanel = new LookupTableTableSourceSelectionPanel(panel, SWT.NONE);
        selectionPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The view is its own listener, so table picks in the tree reach lookupTableChanged.
        selectionPanel.addLookupTableSelectionListener(this);
    }
    
    protected void createViewPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);

        // Two columns: a narrow column for the apply arrow and a wide one for the search panel and
        // table.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        panel.setLayout(layout);

        Composite applyPanel = new Composite(panel, SWT.NONE);
        layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        applyPanel.setLayout(layout);
        applyPanel
                .setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

        ToolBar applyToolBar = new ToolBar(applyPanel, SWT.FLAT);
        applyButton = new ToolItem(applyToolBar, SWT.PUSH);
        applyButton.setToolTipText(RB
                .getStringResource("LookupTableView.applyButton.noTable.tip"));
        applyButton.setImage(SWAPlugin.getImage("icons/RightArrow.gif"));
        // Disabled until a field with a lookup table is selected; lookupTableChanged enables it
        // and sets its tooltip to the table's label.
        applyButton.setEnabled(false);
        applyButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                lookupTableSourceChanged();
            }
        });

        // contentPanel
        Composite contentPanel = new Composite(panel, SWT.NONE);
        layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        contentPanel.setLayout(layout);
        contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // search expandable panel
        searchExpandablePanel = new ExpandablePanel(contentPanel,
                SWT.NONE, true, false);
        searchExpandablePanel.setText(RB
                .getStringResource("SearchExpandablePanel.title.txt"));
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.minimumHeight = 100;
        gd.heightHint = 80;
        searchExpandablePanel.setLayoutData(gd);
        // search expandable panel - search content panel
        searchContentPanel = new PagedTableSearchPanel(
                searchExpandablePanel , SWT.BORDER);
        searchContentPanel.setShowEditLink(true);
        searchContentPanel.addTableSearchListener(this);
        searchContentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
                true, true));
        searchExpandablePanel.setClient(searchContentPanel);
        // The search area starts collapsed with its clear icon hidden; searchApplied shows the
        // icon and searchCleared or a double-click on it hides it.
        searchExpandablePanel.setExpanded(false);
        searchExpandablePanel.showClearIcon(false);
        searchExpandablePanel.addClearDoubleClickListener(new Listener() {
            public void handleEvent(Event event) {
                searchContentPanel.clearSearch();
                searchExpandablePanel.showClearIcon(false);
            }
        });
        // paged table panel
        tablePanel = new PagedTablePanel(ID, contentPanel, SWT.NONE, false, null);
        tablePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tablePanel.setLabel(RB.getStringResource("PagedTablePanel.label.noTable.txt"));
        tablePanel.setLabelVisible(true);
        // Sorting is limited to a single column.
        tablePanel.getTableViewer().setMultiSortAllowed(false);
        listener = new TableEventListener();
        addTableListeners(); 
      
        // empty label below the table
        Label label = new Label(contentPanel, SWT.NONE);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    }
    
    private void addTableListeners()
    {
        tablePanel.addColumnProviderChangedListener(listener);
        tablePanel.addColumnsChangedListener(listener);
    }
    
    private void removeTableListeners()
    {
        tablePanel.removeColumnProviderChangedListener(listener);
        tablePanel.removeColumnsChangedListener(listener);
    }

    /**
     * Loads the chosen table's data; a no-op before any table has been selected. Registering this
     * view on the command lets the completion come back as a COMMAND_COMPLETED event.
     */
    private void lookupTableSourceChanged() {
        if (selectedTable != null) {
            LookupTableTableSourceChangedCommand command = new LookupTableTableSourceChangedCommand(
                    selectedTable);
            command.addListener(this);
            command.run();
        }
    }

    /**
     * Handles two kinds of event. A click in the tree (SELECTION_CHANGED) stores the table,
     * enables apply and puts the table label into its tooltip. A double-click (FETCH_NOW) does the
     * same and then starts the load at once. A COMMAND_COMPLETED event instead carries the load
     * results in its source and fills the table and search panels.
     */
    public void lookupTableChanged(LookupTableTableSourceChangedEvent event) {
        if (event.getType().equals(
                LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED)
                || event.getType().equals(
                        LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED_FETCH_NOW)) {
            // Selection events come from the selection panel, which has already stored the chosen
            // table by the time it notifies.
            LookupTableTableSourceSelectionPanel panel = (LookupTableTableSourceSelectionPanel) event
                    .getSource();
            selectedTable = panel.getTableDescriptor();
            applyButton.setEnabled(true);
            applyButton
                    .setToolTipText(AppUtil
                            .format(RB
                                    .getStringResource("LookupTableView.applyButton.table.tip.fmt"),
                                    selectedTable.getTableDescriptor()
                                            .getLabel()));
            if (event.getType()
                    .equals(
                            LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_SELECTION_CHANGED_FETCH_NOW)) {
                lookupTableSourceChanged();
            }
        } else if (event.getType().equals(
                LookupTableTableSourceChangedEvent.EVENT_TYPE_LOOKUP_TABLE_SOURCE_CHANGED_COMMAND_COMPLETED)) {
            LookupSourceChangedCommandEvent commandEvent = (LookupSourceChangedCommandEvent) event
                    .getSource();
            // Heading and viewer id come from the currently stored table rather than from the
            // command event.
            TableDescriptor descriptor = selectedTable.getTableDescriptor();
            String label = descriptor.getLabel();
            tablePanel.setLabel(label);
            tablePanel.setTableViewerId(label);
            tablePanel.setTableData(commandEvent.getTableProxy(), commandEvent
                    .getTableMeta(), commandEvent.getPage(), false, true);
            // The search panel gets the same metadata as the table, so search criteria refer to
            // the loaded table's columns.
            searchContentPanel.setTableMetadata(commandEvent.getTableMeta());
        }
    }

    public void searchApplied(PagedTableSearchEvent event) {
        // The search runs as a command on the table panel, using the criteria held by the search
        // panel; the clear icon then shows so the search can be undone.
        PagedTableSearchAppliedCommand command = new PagedTableSearchAppliedCommand(
                tablePanel, searchContentPanel);
        command.run();
        searchExpandablePanel.showClearIcon(true);
    }

    public void searchCleared(PagedTableSearchEvent event) {
        // The table is reset by a command, and the clear icon is hidden because no search is
        // active.
        PagedTableSearchClearedCommand command = new PagedTableSearchClearedCommand(
                tablePanel);
        command.run();
        searchExpandablePanel.showClearIcon(false);
    }

    public void searchRowsSelected(PagedTableSearchEvent event) {
        // This is not used in this context
    }

    @Override
    public void setFocus() {
        super.setFocus();
        // Focus goes to the sash form holding both panes.
        sashForm.setFocus();
    }
    
    @Override
    public void dispose() {
        // Listeners are detached before the base dispose; otherwise the workbench window would
        // keep calling a perspective listener of a disposed view.
        removeTableListeners();
        if (perspectiveListener != null) {
            getSite().getWorkbenchWindow().removePerspectiveListener(perspectiveListener);
        }
        super.dispose();
    }
    
    @Override
    protected void createActions() {
        // Help action that runs HelpViewCommand, looked up by its class name; stored under the key
        // "help", which fillMenu relies on.
        ProxyAction help = new ProxyAction(RB.getStringResource("LookupTableView.help.action.label"));
        help.setDescription(RB.getStringResource("LookupTableView.help.action.longLabel"));
        help.setView(this);
        help.setCommand(HelpViewCommand.class.getName());
        addAction("help", help);
    }
    
    @Override
    protected void fillMenu() {
        // The view menu offers only the help action registered in createActions.
        IMenuManager menu = _menuButton.getMenuManager();
        menu.add(getAction("help"));
    }
}
