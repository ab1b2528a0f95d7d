package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.EIAnalysisSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * EmergingIssuesAutomatedSubPanel is a panel containing a table of analyses
 * and their input fields.
 */

public class EmergingIssuesAutomatedSubPanel
    extends EmergingIssuesAnalysisSubPanel {
    // Columns
    private static final int VALIDATED_COL = 5;

    /**
     * Create a new automated emerging issue based analysis panel
     *
     * @param site
     *          the containing workbench part
     * @param parent
     *          the parent composite
     * @param style
     *          the SWT creation style
     */
    public EmergingIssuesAutomatedSubPanel(IWorkbenchPartSite site,
        Composite parent, int style, EIType type) {
        // Building this panel calls the overridden create methods below. _filterDetailsPanel is
        // therefore never created here.
        super(site, parent, style, type);
    }

    /**
     * Omit the data selection panel
     */
    @Override
    protected void createDataSelectionExpandablePanel(Composite panel) {
    }

    /**
     * Process an analysis selection change.
     *
     * @param analysis
     *          the selected analysis
     */
    @Override
    protected void analysisSelectionChanged(EIAnalysis analysis) {
        // Does not touch the filter or locale panels. _filterDetailsPanel is always null in this
        // subclass, so the base version would throw.
        _analysis = analysis;

        updateActionStates();

        EIAnalysisSelectionChangedCommand command = new EIAnalysisSelectionChangedCommand(this);

        command.run();
    }

    /**
     * Initialize the components; only the options tree is cleared.
     */
    @Override
    protected void initializeComponents() {
        // Overridden because the base version would call setFilter on the missing filter details
        // panel.
        _analysisOptionsTree.clear();
    }

    /**
     * Creates the toolbar
     *
     * @param panel
     *          The Composite object to contain this toolbar
     */
    @Override
    protected void createToolBar(Composite panel) {
        _toolBar = new ToolBar(panel, SWT.FLAT);
        _toolBar.setLayoutData(new GridData());

        // Only an add button; there is no remove button here.
        _addButton = new ToolItem(_toolBar, SWT.PUSH);
        _addButton.setImage(SWAPlugin.getImage("icons/add.gif"));
        _addButton.setToolTipText(RB.getStringResource(
                "EmergingIssuesAnalysisSubPanel.addButton.tip"));
        _addButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    _newEIAnalysisCommand.run();
                }
            });
    }

    /**
     * Create the table context menu.
     */
    @Override
    protected void createTableMenu() {
        // Only new and edit appear; delete and submit are left out of the menu.
        List menuItems = new ArrayList();

        menuItems.add(_newEIAnalysisAction);
        menuItems.add(_editEIAnalysisAction);
        menuItems.add(new Separator());

        _tablePanel.getTableViewer().setMenuItems(menuItems);
    }

    /**
     * Update the state of the actions.
     */
    @Override
    protected void updateActionStates() {
        boolean enabled = false;

        if (_analysis != null) {
            enabled = true;
        }

        // The filter panel is skipped because it does not exist here.
        _analysisOptionsTree.getTree().setEnabled(enabled);

        _editEIAnalysisAction.setEnabled(enabled);
        // Delete stays disabled whatever the selection. The submit action is never changed here.
        _deleteEIAnalysisAction.setEnabled(false);
    }

    /**
     * Creates a table of the available EIAnalyses.
     *
     * @param panel
     *          The Composite object to contain this table.
     */
    @Override
    protected void createTable(Composite panel) {
        // The flag is always true here, whatever the EIType.
        _tablePanel = new EIAnalysisTablePanel(panel, SWT.NONE, true);
        _tablePanel.setPreferencesKey("eiAnalyticsDetailsPanelTable");

        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.minimumHeight = 100;
        _tablePanel.setLayoutData(gd);
        _tablePanel.addSelectionChangedListener(this);
    }
}
