/*
 * Creates a new claim or product data selection for the base data-filter command. When no type was
 * given, it first asks the user for one on the UI thread; cancelling that returns null. With a
 * type, it gets a new data selection holder from the filter workspace, maps data sources to their
 * data types and collects existing selections of the matching filter type. It then opens
 * DataSelectionDialog on the UI thread and returns the updated selection on OK, or null otherwise.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.ChooseSelectionTypeDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.List;
import java.util.Map;

/**
 * I am responsible for creating a new claim data selection or product data
 * selection, based on the values of the two arguments passed. If the type is
 * passed as null, I will prompt the user for the type of data selection.
 * 
 */
public class NewDataSelectionCommand extends BaseNewDataFilterCommand {
    /**
     * May be null at construction; a type chosen in the prompt is stored here, so a later
     * createFilter call on the same instance skips the prompt.
     */
    private DataSelectionType _type;
    private DataSelectionDialog _dataSelDialog;

    public NewDataSelectionCommand(DataSelectionType type) {
        super();
        _type = type;
    }

    public NewDataSelectionCommand(FilterListPanel filterListPanel,
            DataSelectionType type) {
        super(filterListPanel);
        _type = type;
    }

    @Override
    protected DataFilter createFilter() throws Exception {
        DataFilter filter = null;

        // The chooser leaves the type null when cancelled, which skips everything below.
        if (_type == null) { // let's ask the user for the type of data
                             // selection
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    ChooseSelectionTypeDialog dialog = new ChooseSelectionTypeDialog(
                            AppUtil.getActiveShell());
                    dialog.open();
                    if (dialog.returnIsOK()) {
                        _type = dialog.getSelectedType();
                    }
                }
            });
        }

        // Still null here means the user declined to pick a type, and the method returns null.
        if (_type != null) {
            FilterWorkspaceProxy proxy = getFilterWorkspace();
            final DataSelectionHolder dataSelHolder = proxy.newDataSelection(_type);
            DataSelection selection = dataSelHolder.getDataSelection();
            InputFieldHolder holder = dataSelHolder.getInputFieldHolder();

            // Filling out the dialog data
            List dataSources = proxy.getDataSources();
            final Map dataSourceDataTypesMapping = DataFilterUtil
                    .getDataTypes(proxy, dataSources, _type);
            // filtering out filters for this type of data selection
            DataFilterType filterType = DataSelectionType.PRODUCT.equals(_type) ? DataFilterType.PRODUCT
                    : DataFilterType.CLAIM;
            final List existingDataSels = getDataFiltersByDataFilterType(
                    getFilterListPanel().getFilterList(), filterType);

            // The holder is loaded with the new selection's input fields before the dialog
            // receives it.
            holder.setMembers(selection.getInputFields());
            AppUtil.runSyncSWT(new Runnable() {
                public void run() {
                    _dataSelDialog = new DataSelectionDialog(AppUtil
                            .getActiveShell(), dataSelHolder,
                            dataSourceDataTypesMapping, existingDataSels, true,
                            false);
                    _dataSelDialog.open();
                }
            });

            // Only an OK result yields a filter; cancel returns null.
            if (_dataSelDialog.returnIsOK()) {
                filter = _dataSelDialog.getUpdatedDataSelection();
            }
        }

        return filter;
    }

}
