package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.DeleteEIAnalysisCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EIAnalysisSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditEIAnalysisCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.FetchLocaleInformationCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewEIAnalysisCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshEIAnalysesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SubmitEIAnalysisCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocaleContainer;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocalePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * EmergingIssuesAnalysisSubPanel is a base class containing a table of
 * analyses and their input fields.
 */

public class EmergingIssuesAnalysisSubPanel
    extends AdminNodeDetailsSubPanel
    implements ISelectionChangedListener {
    /**
     * Column indices of the analysis table. Subclasses continue from RUN_DATE_COL, so new columns
     * start at 5.
     */
    protected static final int NAME_COL = 0;
    protected static final int DESCRIPTION_COL = 1;
    protected static final int CREATION_COL = 2;
    protected static final int MODIFIED_COL = 3;
    protected static final int RUN_DATE_COL = 4;
    private EIType _type;
    protected ToolBar _toolBar;
    protected ToolItem _addButton;
    protected ToolItem _removeButton;

    protected EIAnalysisTablePanel _tablePanel;
    protected EIAnalysis _analysis;
    protected List _analyses;
    private ExpandablePanel _dataSelectionExpandablePanel;
    private Composite _dataSelectionPanel;
    private FilterDetailsPanel _filterDetailsPanel;
    private ExpandablePanel _analysisSettingsExpandablePanel;
    private Composite _analysisSettingsPanel;
    private LocalePanel _localePanel;
    protected AnalysisOptionsTableTreeViewer _analysisOptionsTree;
    // Commands
    protected NewEIAnalysisCommand _newEIAnalysisCommand;
    protected EditEIAnalysisCommand _editEIAnalysisCommand;
    protected DeleteEIAnalysisCommand _deleteEIAnalysisCommand;
    protected SubmitEIAnalysisCommand _submitEIAnalysisCommand;
    // Actions
    protected ProxyAction _newEIAnalysisAction;
    protected ProxyAction _editEIAnalysisAction;
    protected ProxyAction _deleteEIAnalysisAction;
    protected ProxyAction _submitEIAnalysisAction;
    private boolean _ignoreStateChange = false;

    /**
     * Create a new emerging issue based analysis panel
     *
     * @param site
     *          the containing workbench part
     * @param parent
     *          the parent composite
     * @param style
     *          the SWT creation style
     */
    public EmergingIssuesAnalysisSubPanel(IWorkbenchPartSite site,
        Composite parent, int style, EIType type) {
        // _type is read by createActions, createTable, createTableMenu and
        // createAnalysisSettingsExpandablePanel, so it must be assigned before init() builds
        // anything that calls them.
        super(site, parent, style);
        this._type = type;

        init();

        // Runs after init() because it reads the filter panel, options tree and actions. No
        // analysis is selected yet, so everything that needs one starts disabled.
        updateActionStates();
    }

    /**
     * Issue a command to initialize the data
     */
    public void initializeData() {
        // Same command as refresh(); it calls back into this panel with the analyses for _type.
        RefreshEIAnalysesCommand command = new RefreshEIAnalysesCommand(this,
            this._type);

        command.run();
    }

    /**
     * Set the analyses, initialize the components and update the actions.
     *
     * @param analyses
     *          the new analyses to set
     */
    public void setEIAnalyses(List analyses) {
        // The current _analysis is cleared, so action states follow the new list until an
        // analysis is selected again.
        _analysis = null;
        _analyses = analyses;
        _tablePanel.setAnalysisList(_analyses);

        initializeComponents();
        updateActionStates();
    }

    /**
     * Get the new analytic action.
     *
     * @return the action
     */
    public ProxyAction getNewAnalysisAction() {
        return _newEIAnalysisAction;
    }

    /**
     * Get the edit analytic action.
     *
     * @return the action
     */
    public ProxyAction getEditAnalysisAction() {
        return _editEIAnalysisAction;
    }

    /**
     * Get the delete analytic action.
     *
     * @return the action
     */
    public ProxyAction getDeleteAnalysisAction() {
        return _deleteEIAnalysisAction;
    }

    /**
     * Get the submit analytic action.
     *
     * @return the action
     */
    public ProxyAction getSubmitAnalysisAction() {
        return _submitEIAnalysisAction;
    }

    /**
     * Get the EI type
     *
     * @return the EIType
     */
    public EIType getEIType() {
        return _type;
    }

    /**
     * Initialize the components.
     */
    protected void initializeComponents() {
        // Clears the options tree and passes a null filter, so no analysis details remain shown
        // after a reload.
        _analysisOptionsTree.clear();
        _filterDetailsPanel.setFilter(null);
    }

    /**
     * Set the analysis input field holder and layout the panel.
     *
     * @param holder
     *          the dynamic input field holder for the analysis
     */
    public void setAnalysisInputFieldHolder(InputFieldHolder holder) {
        _analysisOptionsTree.setInputFieldHolder(holder);
        layout();
    }

    /**
     * Set the filter on the current analysis.
     *
     * @param filterId
     *          the id of the data filter
     */
    public void setDataFilterId(ID filterId) {
        // Needs a current analysis; with none selected _analysis is null and this throws.
        _analysis.setDataFilterId(filterId);
    }

    /**
     * Add a selection change listener.
     *
     * @param listener
     *          the listener to add
     */
    public void addSelectionChangeListener(ISelectionChangedListener listener) {
        _tablePanel.addSelectionChangedListener(listener);
    }

    /**
     * Remove a selection change listener.
     *
     * @param listener
     *          the listener to remove
     */
    public void removeSelectionChangeListener(ISelectionChangedListener listener) {
        _tablePanel.removeSelectionChangedListener(listener);
    }

    /**
     * Dispose of this object.
     */
    @Override
    public void dispose() {
        // Detaches the listener that createTable registered, before the widgets are disposed.
        _tablePanel.removeSelectionChangedListener(this);

        super.dispose();
    }

    /**
     * Get the currently selected analysis.
     *
     * @return the analysis
     */
    public EIAnalysis getAnalysis() {
        // Returns the last analysis processed by analysisSelectionChanged. It can differ from
        // getSelectedAnalysis(), which asks the table directly.
        return _analysis;
    }

    /**
     * Show automated validation results
     */
    public void showAutomatedValidationResults(List results) {
        StringBuffer sb = new StringBuffer();
        // A null list and an empty list both count as a successful validation.
        if ((results == null) || results.isEmpty()) {
            sb.append(RB.getStringResource(
                    "EmergingIssuesAnalysisSubPanel.validationSuccessful.txt"));
        } else {
            sb.append(RB.getStringResource(
                    "EmergingIssuesAnalysisSubPanel.validationFailed.txt"));

            Iterator i = results.iterator();
            while (i.hasNext()) {
                // Every element must be a String, or this throws ClassCastException. Messages are
                // appended back to back after the failure text.
                sb.append((String) i.next());
            }
        }

        Message.showMessage(sb.toString());
    }

    /**
     * Called when the selection changes.
     *
     * @param event
     *          the event details
     */
    public void selectionChanged(SelectionChangedEvent event) {
        EIAnalysis currentAnalysis = _tablePanel.getSelectedAnalysis();

        // Compares by identity. Reselecting the same object does nothing, and an empty selection
        // keeps the previous _analysis and its enabled actions.
        if ((currentAnalysis != _analysis) && (currentAnalysis != null)) {
            analysisSelectionChanged(currentAnalysis);
        }
    }

    /**
     * Reload the analyses from the server.
     *
     * @param analysisId
     *          the selected analysis id (not used)
     */
    public void refresh(ID analysisId) {
        // analysisId is ignored; the whole list for _type is reloaded.
        RefreshEIAnalysesCommand command = new RefreshEIAnalysesCommand(this,
            this._type);

        command.run();
    }

    /**
     * Get the id of the currently selected emerging issue.
     *
     * @return the ID of the selected emerging issue or null if none is selected
     */
    public ID getSelectedEIId() {
        ID rval = null;

        EIAnalysis ei = this.getSelectedAnalysis();

        // Returns null when nothing is selected in the table.
        if (ei != null) {
            rval = ei.getAnalysisId();
        }

        return rval;
    }

    /**
     * Get the selected EI Analysis
     */
    public EIAnalysis getSelectedAnalysis() {
        return _tablePanel.getSelectedAnalysis();
    }

    /**
     * Set the selected EI Analysis
     */
    public void setSelectedAnalysis(EIAnalysis analysis) {
        _tablePanel.setSelectedAnalysis(analysis);
    }

    /**
     * Create the content of the panel.
     */
    @Override
    protected void createContentPanel() {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 9;
        layout.marginHeight = 9;
        layout.horizontalSpacing = 6;
        setLayout(layout);
        setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        // The default GridLayout has one column, so the parts stack in this order. createTableMenu
        // needs both _tablePanel and the actions to exist already.
        createToolBar(this);
        createTable(this);
        createTableMenu();
        createDataSelectionExpandablePanel(this);
        createAnalysisSettingsExpandablePanel(this);
    }

    /**
     * Creates the toolbar
     *
     * @param panel
     *          The Composite object to contain this toolbar
     */
    protected void createToolBar(Composite panel) {
        _toolBar = new ToolBar(panel, SWT.FLAT);
        _toolBar.setLayoutData(new GridData());

        _addButton = new ToolItem(_toolBar, SWT.PUSH);
        _addButton.setImage(SWAPlugin.getImage("icons/add.gif"));
        _addButton.setToolTipText(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.addButton.tip"));
        // The toolbar buttons run the commands directly, so the enabled state set in
        // updateActionStates does not apply to them.
        _addButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    _newEIAnalysisCommand.run();
                }
            });

        _removeButton = new ToolItem(_toolBar, SWT.PUSH);
        _removeButton.setImage(SWAPlugin.getImage("icons/remove.gif"));
        _removeButton.setToolTipText(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.removeButton.tip"));
        _removeButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    _deleteEIAnalysisCommand.run();
                }
            });
    }

    /**
     * Creates a table of the available EIAnalyses.
     *
     * @param panel
     *          The Composite object to contain this table.
     */
    protected void createTable(Composite panel) {
        // The flag is true only for NEWMODEL; a null _type gives false instead of throwing.
        _tablePanel = new EIAnalysisTablePanel(panel, SWT.NONE,
                ((_type != null) && _type.equals(EIType.NEWMODEL)));
        // The automated subclass uses the same preferences key, so both tables share saved
        // settings.
        _tablePanel.setPreferencesKey("eiAnalyticsDetailsPanelTable");

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.minimumHeight = 100;
        _tablePanel.setLayoutData(gd);
        _tablePanel.addSelectionChangedListener(this);
    }

    /**
     * Create the table context menu.
     */
    protected void createTableMenu() {
        List menuItems = new ArrayList();

        menuItems.add(_newEIAnalysisAction);
        menuItems.add(_editEIAnalysisAction);
        menuItems.add(_deleteEIAnalysisAction);
        menuItems.add(new Separator());

        // Submit is left out only for NEWMODEL. A null _type still gets it, because
        // NEWMODEL.equals(null) is false.
        if (!EIType.NEWMODEL.equals(_type)) {
            menuItems.add(_submitEIAnalysisAction);

            menuItems.add(new Separator());
        }

        _tablePanel.getTableViewer().setMenuItems(menuItems);
    }

    /**
     * Creates a panel containing the applied filter for this analysis.
     *
     * @param panel
     *          The Composite object to contain this panel
     */
    protected void createDataSelectionExpandablePanel(Composite panel) {
        _dataSelectionExpandablePanel = new ExpandablePanel(panel, SWT.NONE);
        _dataSelectionExpandablePanel.setText(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.dataSelectionDetailsPanel.title.txt"));

        // Fixed at 150 px, shrinking to 75, and it does not grab vertical space. The settings
        // panel below takes the extra height.
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
        gd.heightHint = 150;
        gd.minimumHeight = 75;
        _dataSelectionExpandablePanel.setLayoutData(gd);

        _dataSelectionPanel = new Composite(_dataSelectionExpandablePanel,
                SWT.NONE);
        _dataSelectionPanel.setLayoutData(new GridData(GridData.FILL,
                GridData.FILL, true, true));
        _dataSelectionPanel.setLayout(new GridLayout(1, false));

        _filterDetailsPanel = new FilterDetailsPanel(_dataSelectionPanel,
                SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        _filterDetailsPanel.setLayoutData(new GridData(GridData.FILL,
                GridData.FILL, true, true));
        // Hiding both link kinds makes this panel display-only. The filter is changed through the
        // commands, not here.
        _filterDetailsPanel.setReplaceLinksVisible(false);
        _filterDetailsPanel.setEditLinksVisible(false);

        _dataSelectionExpandablePanel.setClient(_dataSelectionPanel);
        _dataSelectionExpandablePanel.setExpanded(true);
    }

    /**
     * Create action and commands.
     */
    @Override
    protected void createActions() {
        _newEIAnalysisAction = new ProxyAction(RB.getStringResource(
                    "EmergingIssuesAnalysisSubPanel.newAnalysis.action.label"));
        _newEIAnalysisAction.setDescription(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.newAnalysis.action.longLabel"));
        _newEIAnalysisCommand = new NewEIAnalysisCommand(this, _type);
        _newEIAnalysisAction.setCommand(_newEIAnalysisCommand);
        // Registered with _actionMgr under these keys; the edit, delete and submit keys use the
        // names as they stand.
        _actionMgr.addAction("newAnalytic", _newEIAnalysisAction);

        _editEIAnalysisAction = new ProxyAction(RB.getStringResource(
                    "EmergingIssuesAnalysisSubPanel.editAnalysis.action.label"));
        _editEIAnalysisAction.setDescription(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.editAnalysis.action.longLabel"));
        _editEIAnalysisCommand = new EditEIAnalysisCommand(this);
        _editEIAnalysisAction.setCommand(_editEIAnalysisCommand);
        _actionMgr.addAction("editCategory", _editEIAnalysisAction);

        _deleteEIAnalysisAction = new ProxyAction(RB.getStringResource(
                    "EmergingIssuesAnalysisSubPanel.deleteAnalysis.action.label"));
        _deleteEIAnalysisAction.setDescription(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.deleteAnalysis.action.longLabel"));
        _deleteEIAnalysisCommand = new DeleteEIAnalysisCommand(this);
        _deleteEIAnalysisAction.setCommand(_deleteEIAnalysisCommand);
        _actionMgr.addAction("deleteCategory", _deleteEIAnalysisAction);

        _submitEIAnalysisAction = new ProxyAction(RB.getStringResource(
                    "EmergingIssuesAnalysisSubPanel.submitAnalysis.action.label"));
        _submitEIAnalysisAction.setDescription(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.submitAnalysis.action.longLabel"));
        _submitEIAnalysisCommand = new SubmitEIAnalysisCommand(this);
        _submitEIAnalysisAction.setCommand(_submitEIAnalysisCommand);
        _actionMgr.addAction("submitCategory", _submitEIAnalysisAction);
    }

    /**
     * Process an analysis selection change.
     *
     * @param analysis
     *          the selected analysis
     */
    protected void analysisSelectionChanged(final EIAnalysis analysis) {
        // Assigned first, because updateActionStates, the locale callback and the selection
        // command all read _analysis.
        _analysis = analysis;

        _filterDetailsPanel.setFilterId(_analysis.getDataFilterId());

        updateActionStates();

        // _localePanel exists only for types other than AUTOMATED and NEWMODEL.
        if (_localePanel != null) {
            FetchLocaleInformationCommand localeCmd = new FetchLocaleInformationCommand(new LocaleContainer() {
                        public void setLocaleInformation(LocaleList localeList,
                            Locale selectedLocale) {
                            // The locale passed to the callback is ignored. The analysis's own
                            // locale is used instead, read from _analysis when the callback runs.
                            _localePanel.setLocaleInformation(localeList,
                                _analysis.getLocale());
                        }
                    });

            localeCmd.run();
        }

        EIAnalysisSelectionChangedCommand command = new EIAnalysisSelectionChangedCommand(this);

        command.run();
    }

    /**
     * Creates a task list for this panel; this panel has no tasks.
     */
    @Override
    protected void createTaskList() {
    }

    /**
     * Update the state of the actions.
     */
    protected void updateActionStates() {
        // Edit, delete and submit, the filter panel and the options tree all follow one rule:
        // enabled only when an analysis is current. The new action is never touched here.
        boolean enabled = false;

        if (_analysis != null) {
            enabled = true;
        }

        _filterDetailsPanel.setEnabled(enabled);
        _analysisOptionsTree.getTree().setEnabled(enabled);

        _editEIAnalysisAction.setEnabled(enabled);
        _deleteEIAnalysisAction.setEnabled(enabled);
        _submitEIAnalysisAction.setEnabled(enabled);
    }

    /**
     * Creates a panel with the settings for this analysis.
     *
     * @param panel
     *          The Composite object to contain this panel
     */
    private void createAnalysisSettingsExpandablePanel(Composite panel) {
        _analysisSettingsExpandablePanel = new ExpandablePanel(panel, SWT.NONE);
        _analysisSettingsExpandablePanel.setText(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.analysisSettingsPanel.title.txt"));

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.heightHint = 150;
        // Unlike the data selection panel, this one grabs extra vertical space and never shrinks
        // below 150 px.
        gd.minimumHeight = 150;
        _analysisSettingsExpandablePanel.setLayoutData(gd);

        _analysisSettingsPanel = new Composite(_analysisSettingsExpandablePanel,
                SWT.NONE);
        _analysisSettingsPanel.setLayoutData(new GridData(GridData.FILL,
                GridData.FILL, true, true));
        _analysisSettingsPanel.setLayout(new GridLayout(1, false));

        _analysisOptionsTree = new AnalysisOptionsTableTreeViewer(_analysisSettingsPanel,
                SWT.BORDER);
        _analysisOptionsTree.getTree()
                            .setLayoutData(new GridData(GridData.FILL,
                GridData.FILL, true, true));

        // A null _type also gets a locale panel. The check is written so that a null _type does
        // not throw.
        if (!EIType.AUTOMATED.equals(_type) &&
                !EIType.NEWMODEL.equals(_type)) {
            _localePanel = new LocalePanel(_analysisSettingsPanel,
                    RB.getStringResource(
                        "EmergingIssuesAnalysisSubPanel.locale.control.label"),
                    true);
        }

        _analysisSettingsExpandablePanel.setClient(_analysisSettingsPanel);
        _analysisSettingsExpandablePanel.setExpanded(true);
    }
}
