/*
 * Admin details panel for editing the default analysis options of each analysis type, per warranty
 * program type. Its content area is split vertically: a table of analysis types on top, and below
 * it a warranty type combo, an edit link and a tree of the options. initializeData runs a refresh
 * command, and setInitialData fills the combo and table and selects the first entry of each. Every
 * change of analysis type or warranty type runs RefreshAnalysisOptionsDefaultsCommand, which can
 * read the current choice through the two getters. Data arrives through setInputFieldHolder. The
 * edit action and the edit link share a single EditAnalysisDefaultOptionsCommand, so createActions
 * must run before the settings panel is built or the link gets no command.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.command.EditAnalysisDefaultOptionsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshAnalysisOptionsDefaultsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshAnalysisOptionsDetailsPanelCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;

import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * AnalysisOptionsDetailsPanel is a details panel that provides the ability to edit
 * default options for analyses by warranty program type.
 *  
 *
 */
public class AnalysisOptionsDetailsPanel extends AdminNodeDetailsPanel {

    /**
     * Index of the only column in the analyses table, which shows the analysis name.
     */
    private static final int NAME_COL = 0;

    private static final int VALUE_COL = 1;

    /**
     * Key of the edit action in the action manager, used by updateActionStates and fillMenu.
     */
    private static final String EDIT_ACTION_ID = "edit";

    // Currently selected analysis type
    private AnalysisType _selectedAnalysisType;

    // Label in control bar indicating the currently selected analysis
    private Label _selectedAnalysisLabel;

    // Title used for the control bar label
    private String _selectedAnalysisTitle;

    // List of available analysis types
    private List _analysisTypes;
    
    // List of available warranty types
    private List _warrantyTypes;

    // Table listing the available analyses
    private CustomTableViewer _analysesTable;
    
    // ComboViewer providing the list of warranty types
    private ComboViewer _warrantyTypesComboViewer;
    
    // Column provider for the analysis types table
    private AnalysisTableColumnProvider _columnProvider;
    
    // Table tree viewer providing the analysis options for the selected
    // analysis type and warranty type
    private AnalysisOptionsTableTreeViewer _analysisOptionsTableTree;
    
    /**
     * Set by the combo listener, and null if the combo's selection is empty.
     */
    private WarrantyType _selectedWarrantyType;

    /**
     * Last holder pushed in through setInputFieldHolder; it is also handed to the options tree.
     */
    private InputFieldHolder _holder;

    private Font _boldFont;
    
    private LinkLabel _editOptionsLinkLabel;

    /**
     * One command instance shared by the edit action and the edit link, so both start the same
     * edit.
     */
    private EditAnalysisDefaultOptionsCommand _editDefaultsCommand;
    
    private ProxyAction _editOptionsAction;

    /**
     * Constructor.
     * 
     * @param site workbench site
     * @param parent parent SWT composite
     * @param style SWT style value
     */
    public AnalysisOptionsDetailsPanel(IWorkbenchPartSite site, Composite parent,
            int style) {
        // The base constructor runs first, and the title is then set from the resource bundle.
        super(site, parent, style);
        setTitle(RB.getStringResource("AnalysesDetailsPanel.title.txt"));
    }
    
    /**
     * Precondition: warrantyTypes must not be empty, because get(0) throws on an empty list.
     * Selecting a warranty type first fires the combo listener, so _selectedWarrantyType is
     * already set when the table's first row is selected.
     */
    public void setInitialData(List warrantyTypes, List analysisTypes) {
        _warrantyTypes = warrantyTypes;
        _analysisTypes = analysisTypes;
        
        // Set the data in the UI
        _warrantyTypesComboViewer.setInput(_warrantyTypes);
        _warrantyTypesComboViewer.refresh();
        _warrantyTypesComboViewer.setSelection(
        	new StructuredSelection(_warrantyTypes.get(0)));
        
        _analysesTable.setInput(_analysisTypes);
        _analysesTable.refresh();
        _analysesTable.selectFirstRow();
    }
    
    public void setInputFieldHolder(InputFieldHolder holder) {
        _holder = holder;
        _analysisOptionsTableTree.setInputFieldHolder(holder);
        // Action states are recomputed here, but they depend only on whether an analysis type is
        // selected.
        updateActionStates();
    }

    public InputFieldHolder getInputFieldHolder() { return _holder; }
    
    @Override
    public void dispose() {
        // Releases the bold font made in createSettingsPanel once the base panel has been
        // disposed.
        super.dispose();
        _boldFont.dispose();
    }
    
    public String getConfirmEditMessage() {
        return RB.getStringResource("EditAnalysisDefaultsDialog.confirm.txt");
    }
    
    public String getOKButtonMessage() {
        return RB.getStringResource("EditAnalysisDefaultsDialog.edit.txt");
    }
    
    public AnalysisType getSelectedAnalysisType() {
        return _selectedAnalysisType;
    }
    
    public WarrantyType getSelectedWarrantyType() {
        return _selectedWarrantyType;
    }
    
	/**
	 * Implement IPreferencesProvider.loadPreferences().
	 */
	@Override
	public void loadPreferences() {
	}
	
    /**
     * Implement IPreferencesProvider.savePreferences().
     */
	@Override
	public void savePreferences() {
	}

    /**
     * Implement AbstractDetailsPanel.createActions().
     */
    @Override
    protected void createActions() {
        // The ProxyAction runs the shared edit command and is registered under EDIT_ACTION_ID, so
        // menus and the task list can look it up.
        _editOptionsAction = new ProxyAction(RB.getStringResource("AnalysesDetailsPanel.editOptions.action.label"));
        _editOptionsAction.setDescription(RB.getStringResource("AnalysesDetailsPanel.editOptions.action.longLabel"));
        _editDefaultsCommand = new EditAnalysisDefaultOptionsCommand(this);
        _editOptionsAction.setCommand(_editDefaultsCommand);
        _actionMgr.addAction(EDIT_ACTION_ID, _editOptionsAction);
        addHelpAction();
    }
    
    /**
     * Implement AbstractDetailsPanel.createTaskList().
     */
    @Override
    protected void createTaskList() {
        // The task list item wraps the same action object, so it follows that action's enabled
        // state.
        _taskList.add(new ActionContributionItem(_editOptionsAction));
    }
    
    /**
     * Implement AbstractDetailsPanel.updateActionStates().
     */
    @Override
    protected void updateActionStates() {
        // Once a row is chosen this stays true, because the table listener never sets
        // _selectedAnalysisType back to null.
        if (_selectedAnalysisType != null) {
            _actionMgr.setActionEnabled(EDIT_ACTION_ID, true);
        }
        else {
            _actionMgr.setActionEnabled(EDIT_ACTION_ID, false);
        }
    }
    
    /**
     * Implement AbstractDetailsPanel.initializeData().
     */
    @Override
    protected void initializeData() {
        // The refresh command receives this panel and works on it from there.
        RefreshAnalysisOptionsDetailsPanelCommand command = 
            new RefreshAnalysisOptionsDetailsPanelCommand(this);
        command.run();
    }

    /**
     * Create content panel (implement AbstractDetailsPanel.createContentPanel()).
     * The content panel consists of a sash form with the table of available
     * analyses on top and the analysis options below.
     * 
     * @return Composite the content panel
     */
    @Override
    protected Composite createContentPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new FillLayout());

        SashForm sashForm = new SashForm(panel, SWT.VERTICAL);
        sashForm.setLayout(new FillLayout());
        createAnalysesPanel(sashForm);
        createSettingsPanel(sashForm);
        // The two weights match the two children created above, the analyses panel and the
        // settings panel, and split the height evenly.
        sashForm.setWeights(new int[] { 50, 50 });

        // Load saved preferences
        loadPreferences();
        return panel;
    }

    /**
     * Create the panel consisting of the table of analyses.
     * 
     * @param parent parent SWT composite
     */
    protected void createAnalysesPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        panel.setLayout(layout);

        // Label indicating that this is the list where you select
        // an analysis
        Label analysesLabel = new Label(panel, SWT.WRAP | SWT.LEAD);
        analysesLabel.setText(
            RB.getStringResource("AnalysesDetailsPanel.selectAnalysis.txt"));
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        // A wrapping label needs a width hint, here 200, so it has a width to wrap at inside the
        // grid layout.
        gd.widthHint = 200;
        analysesLabel.setLayoutData(gd);
        
        // The table of analyses
        _analysesTable = new CustomTableViewer(panel, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        // Key under which CustomTableViewer keeps this table's settings.
        _analysesTable.setPreferencesKey("analysisDetailsPanelTable");
        _analysesTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        _analysesTable.setContentProvider(new ArrayContentProvider());
        _columnProvider = new AnalysisTableColumnProvider();
        _analysesTable.setLabelProvider(new DefaultTableLabelProvider(_columnProvider));
        _analysesTable.setComparator(new DefaultTableSorter(_columnProvider));
        _analysesTable.setColumnProvider(_columnProvider);
        _analysesTable.setCustomizeAllowed(false);
        // Both null selections and a repeat of the current type are ignored, so clicking the
        // selected row again does not rerun the refresh.
        _analysesTable.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                StructuredSelection selection = 
                    (StructuredSelection) _analysesTable.getSelection();
                AnalysisType newSelection = (AnalysisType) selection.getFirstElement();
                if (newSelection != null && !newSelection.equals(_selectedAnalysisType)) {
                    _selectedAnalysisType = newSelection;
                    onAnalysisSelectionChanged();
                }
            }
        });

        // The site's selection provider becomes this table, so the selected AnalysisType is what
        // the workbench sees.
        _site.setSelectionProvider(_analysesTable);
    }
    
    /**
     * Create the analysis options settings panel.
     * 
     * @param parent
     */
    protected void createSettingsPanel(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        // Three columns: warranty type label, combo and edit link; the title label and the options
        // tree each span all three.
        GridLayout layout = new GridLayout(3, false);
        panel.setLayout(layout);
        
        // Label indicating the selected analysis type
        _selectedAnalysisLabel = new Label(panel, 0);
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.horizontalSpan = 3;
        _selectedAnalysisLabel.setLayoutData(gd);
        _selectedAnalysisLabel.setText(RB.getStringResource("AnalysesDetailsPanel.noneSelected.txt"));
        // Copies the label's first FontData and adds bold. The resulting Font is owned here and
        // disposed when the label is disposed.
        FontData fontData = _selectedAnalysisLabel.getFont().getFontData()[0];
        fontData.setStyle(fontData.getStyle() | SWT.BOLD);
        _boldFont = new Font(_selectedAnalysisLabel.getDisplay(), fontData);
        _selectedAnalysisLabel.setFont(_boldFont);
        _selectedAnalysisLabel.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                _boldFont.dispose();
            }
        });
        // Format pattern filled with the analysis name in onAnalysisSelectionChanged.
        _selectedAnalysisTitle = 
            RB.getStringResource("AnalysesDetailsPanel.analysisOptions.fmt");
        
        // Warranty type chooser
        Label warrantyTypeLabel = new Label(panel, SWT.NONE);
        warrantyTypeLabel.setText(
    		RB.getStringResource("AnalysesDetailsPanel.warrantyProgramType.txt"));
        warrantyTypeLabel.setLayoutData(
    		new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        
        // Read-only, so only a listed warranty type can be chosen; with no label provider set,
        // entries show their toString text.
        _warrantyTypesComboViewer = new ComboViewer(panel, SWT.READ_ONLY);
        _warrantyTypesComboViewer.getCombo().setLayoutData(
            new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        _warrantyTypesComboViewer.setContentProvider(new ArrayContentProvider());
        // Unlike the table listener, this one refreshes on every event, even when the new
        // selection is null or unchanged.
        _warrantyTypesComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                StructuredSelection selection = 
                    (StructuredSelection) _warrantyTypesComboViewer.getSelection();
                _selectedWarrantyType = (WarrantyType) selection.getFirstElement();
                onWarrantyTypeSelectionChanged();
            }
        });
        
        _editOptionsLinkLabel = new LinkLabel(panel, SWT.NONE);
        _editOptionsLinkLabel.setText(
    		RB.getStringResource("AnalysesDetailsPanel.editOptions.txt"));
        _editOptionsLinkLabel.setLayoutData(
           	new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        // The link is disabled until an analysis is selected; onAnalysisSelectionChanged enables
        // it.
        _editOptionsLinkLabel.setCommand(_editDefaultsCommand);
        _editOptionsLinkLabel.setEnabled(false);
        
        // The options table tree
        _analysisOptionsTableTree = 
            new AnalysisOptionsTableTreeViewer(panel, SWT.BORDER);
        // The tree takes all the space left over under the combo row.
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.horizontalSpan = 3;
        _analysisOptionsTableTree.getTree().setLayoutData(layoutData);
    }

    /**
     * Fill the toolbar for this details panel.
     * 
     * @param toolBar the toolbar
     */
    @Override
    protected void fillToolBar(ToolBarManager toolBar) {
        // Does nothing
    }

    /**
     * Construct this panel's menu.
     * 
     * @param menu menu manager
     */
    @Override
    protected void fillMenu(MenuManager menu) {
        // Menu order is edit, then a separator, then the action registered under "help".
        menu.add(_actionMgr.getAction(EDIT_ACTION_ID));
        menu.add(new Separator());
        menu.add(_actionMgr.getAction("help"));
    }
    
    /**
     * Respond to selection of a new analysis type.
     */
    private void onAnalysisSelectionChanged() {
        // The title uses the type's toString, while the table column uses getStringRepresentation.
        String s = 
            AppUtil.format(_selectedAnalysisTitle, 
                    _selectedAnalysisType.toString());
        
        _editOptionsLinkLabel.setEnabled(true);
        _selectedAnalysisLabel.setText(s);
        // The parent is laid out again so the label resizes to fit the new, longer text.
        _selectedAnalysisLabel.getParent().layout();
        
        // Update the options tree viewer content
        RefreshAnalysisOptionsDefaultsCommand command = new RefreshAnalysisOptionsDefaultsCommand(this);
        // Reloads the options tree for the new analysis type and the current warranty type.
        command.run();
    }
    
    private void onWarrantyTypeSelectionChanged() {
        RefreshAnalysisOptionsDefaultsCommand command = new RefreshAnalysisOptionsDefaultsCommand(this);
        command.run();
    }
    
    /**
     * Private class providing column information for the table showing the
     * set of available analyses.
     */
    private class AnalysisTableColumnProvider extends AbstractColumnProvider {
        
        public AnalysisTableColumnProvider() {
            // Registers the single name column with its header text from the resource bundle.
            addColumn(new ColumnInfo(
                NAME_COL, 
                RB.getStringResource("AnalysesDetailsPanel.analysisName.txt"), 
                SWT.LEAD, 100));
        }
        
        /**
         * Returns null for any column index other than NAME_COL.
         */
        public Object getColumnValue(Object obj, int colIndex) {
            Object rval = null;
            AnalysisType type = (AnalysisType) obj;
            switch(colIndex) {
                case NAME_COL :
                    rval = type.getStringRepresentation();
                    break;
            }
            return rval;
        }
        
    }

}
