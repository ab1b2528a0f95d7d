/*
 * Supplies the new-filter step for the base data-filter command by letting the user build a
 * complex filter. It asks the filter workspace for a new complex filter and collects candidate
 * filters from the panel's filter list. It then opens ComplexFilterDialog on the UI thread and
 * returns the edited filter, or null if the dialog was cancelled.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.ComplexFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * I am responsible for creating a new complex data filter.
 */
public class NewComplexFilterCommand extends BaseNewDataFilterCommand {
    private ComplexFilterDialog    _dialog;

    
    public NewComplexFilterCommand(){
        super();
    }

    
    public NewComplexFilterCommand(FilterListPanel filterListPanel){
        super(filterListPanel);
    }

    
    @Override
    protected DataFilter createFilter() throws Exception {
        DataFilter filter = null;
        
        FilterWorkspaceProxy proxy = getFilterWorkspace();
        
        // The new filter comes from the workspace before the dialog opens; on cancel it is simply
        // not returned.
        final ComplexDataFilter complex = proxy.newComplexDataFilter();
                    
        List allFilters = getFilterListPanel().getFilterList();
        List compositeFilterTypes = new ArrayList();
        compositeFilterTypes.add(DataFilterType.SIMPLE);
        compositeFilterTypes.add(DataFilterType.COMPLEX);
        // The component candidates are the panel's simple and complex filters.
        List compositeFilters = DataFilterUtil.getDataFiltersByDataFilterTypes(allFilters, compositeFilterTypes);
        final List complexFilters = getDataFiltersByDataFilterType(allFilters, DataFilterType.COMPLEX);
        // Subsetting filters are removed from those candidates before they reach the dialog, while
        // the complex filters are also passed separately.
        final List nonSubsettingFilters = DataFilterUtil.getNonSubsettingDataFilters(compositeFilters);
        
        AppUtil.runSyncSWT(new Runnable(){
            public void run(){
                _dialog = new ComplexFilterDialog(AppUtil.getActiveShell(), complex, nonSubsettingFilters, complexFilters, true);
                _dialog.open();
            }
        });

        // Filter stays null when the dialog is cancelled.
        if (_dialog.returnIsOK()){
            filter = _dialog.getFilter();
        }
        
        return filter;
    }

}
