/*
 * Edits two DataSelections of different types that share one data source, one per tab: products or
 * events. The constructor checks both selections and wraps each in an UpdateParmsCreator, which
 * builds its update parameters on first request. createUI fills the first panel at once, but the
 * second panel is initialized only the first time its tab is selected. saveData and validate act
 * on both panels; the getDataSelection methods return the originals, while the getUpdated methods
 * read the panels.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.command.EditDataSelectionTask;
import com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class ProductAndEventSelectionDialog extends BaseDataFilterDialog {
    private UpdateParmsCreator _updateParmsCreator1;
    private UpdateParmsCreator _updateParmsCreator2;
    private DataSelectionPanel _dataSelPanel1;
    private DataSelectionPanel _dataSelPanel2;


    public ProductAndEventSelectionDialog(Shell parentShell, boolean dataTypeCannotChange, DataSelection selection1, DataSelection selection2) {
        // An empty list of existing filters is passed to the base dialog; validate gets it back
        // through getExistingDataFilters.
        super(parentShell, Collections.EMPTY_LIST);
        if (selection1 == null || selection1.getDataSelectionType() == null) {
            throw new IllegalArgumentException("selection1 is null or has a null type");
        }
        if (selection2 == null || selection2.getDataSelectionType() == null) {
            throw new IllegalArgumentException("selection2 is null or has a null type");
        }
        if (!selection1.getDataSource().equals(selection2.getDataSource())) {
            throw new IllegalArgumentException("data selection must have the same data source");
        }
        // The types must differ; createUI places selection1 by whether it is PRODUCT and puts
        // selection2 in the other tab.
        if (selection1.getDataSelectionType().equals(selection2.getDataSelectionType())) {
            throw new IllegalArgumentException("selection1 and selection2 are the same type");
        }
        _updateParmsCreator1 = new UpdateParmsCreator(selection1, dataTypeCannotChange);
        _updateParmsCreator2 = new UpdateParmsCreator(selection2, dataTypeCannotChange);
        setDialogTitle(RB.getStringResource("ProductAndEventSelectionDialog.edit.window.title"));


    }

    protected void createUI(Composite parent) {
        Label dataSourceLabel = new Label(parent, SWT.NONE);
        dataSourceLabel.setText(
            AppUtil.format(RB.getStringResource("ProductAndEventSelectionDialog.dataSource.header.label"),
                           _updateParmsCreator1.getDataSelection().getDataSource()));

        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.verticalIndent = 17;
        tabFolder.setLayoutData(gd);

        TabItem productsTab = new TabItem(tabFolder, SWT.NONE);
        productsTab.setText(RB.getStringResource("SimpleFilterDialog.productTab.txt"));

        TabItem eventsTab = new TabItem(tabFolder, SWT.NONE);
        eventsTab.setText(RB.getStringResource("SimpleFilterDialog.claimTab.txt"));

        // getUpdateParms computes the parameters on first call, so panel 1's data is prepared
        // while the dialog UI is built.
        EditDataSelectionTask.UpdateParms parms = _updateParmsCreator1.getUpdateParms();
        _dataSelPanel1 = new DataSelectionPanel(tabFolder, SWT.NONE, parms.dataSelHolder
                                             , parms.dataSourceDataTypesMapping, false, true);
        // Created empty; it is filled from _updateParmsCreator2 the first time its tab is
        // selected.
        _dataSelPanel2 = new DataSelectionPanel(tabFolder, SWT.NONE);

        final TabItem defaultTab;
        // Panel 1 always sits in the default tab: products when selection1 is PRODUCT, events
        // otherwise.
        if (_updateParmsCreator1.getDataSelection().getDataSelectionType().equals(DataSelectionType.PRODUCT)) {
            productsTab.setControl(_dataSelPanel1);
            eventsTab.setControl(_dataSelPanel2);
            defaultTab = productsTab;
        }
        else {
            productsTab.setControl(_dataSelPanel2);
            eventsTab.setControl(_dataSelPanel1);
            defaultTab = eventsTab;
        }

        tabFolder.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                TabItem selectedTab = tabFolder.getSelection()[0];
                // isInitialized makes this happen only once; layout() is needed because the
                // content is added after the folder has been laid out.
                if (selectedTab.getControl() == _dataSelPanel2 && !_dataSelPanel2.isInitialized()) {
                    EditDataSelectionTask.UpdateParms parms = _updateParmsCreator2.getUpdateParms();
                    _dataSelPanel2.initialize(parms.dataSelHolder, parms.dataSourceDataTypesMapping, false, true);
                    _dataSelPanel2.layout();
                }
            }
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
        // The default tab holds panel 1, so panel 2 stays uninitialized until the user switches
        // tabs.
        tabFolder.setSelection(defaultTab);
    }

    public DataSelection getDataSelection1() {
        return _updateParmsCreator1.getDataSelection();
    }

    /**
     * Reads the panel's edited selection, while getDataSelection1 returns the selection the dialog
     * was built with.
     */
    public DataSelection getUpdatedDataSelection1() {
        return  _dataSelPanel1.getDataSelection();
    }

    public DataSelection getDataSelection2() {
        return _updateParmsCreator2.getDataSelection();
    }

    public DataSelection getUpdatedDataSelection2() {
        return  _dataSelPanel2.getDataSelection();
    }

    protected void saveData() {
        _dataSelPanel1.saveData();
        _dataSelPanel2.saveData();
    }

    protected boolean validate() {
        // Panel 2 is checked only if panel 1 passes, and both are checked against the same
        // existing filters.
        boolean isValid = _dataSelPanel1.validate(getExistingDataFilters());
        if (isValid) {
            isValid = _dataSelPanel2.validate(getExistingDataFilters());
        }
        return isValid;
    }

    /**
     * Responsible for creating the UpdateParms
     */
    static class UpdateParmsCreator extends ThreadedCommand {
        private DataSelection _selection;
        private boolean _dataTypeCannotChange;
        /**
         * Null until execute has run; getUpdateParms uses this to decide whether to run.
         */
        private EditDataSelectionTask.UpdateParms _updateParms;

        UpdateParmsCreator(DataSelection selection, boolean dataTypeCannotChange) {
            _selection = selection;
            _dataTypeCannotChange = dataTypeCannotChange;
        }

        /**
         * The task runs directly inside execute. The data type is passed only when it must not
         * change; otherwise null is passed.
         */
        protected void execute() throws Exception {
            EditDataSelectionTask task = new EditDataSelectionTask() {
                public void run() throws Exception {
                    _updateParms = createUpdateParms(_selection
                              , _selection.getDataSource()
                              , _dataTypeCannotChange ? _selection.getDataType() : null);

                }
            };
            task.run();
        }

        EditDataSelectionTask.UpdateParms getUpdateParms() {
            // If running leaves _updateParms unset, null is returned and the next call runs again.
            if (_updateParms == null) {
                run();
            }
            return _updateParms;
        }
        DataSelection getDataSelection() {
            return _selection;
        }

    }
}
