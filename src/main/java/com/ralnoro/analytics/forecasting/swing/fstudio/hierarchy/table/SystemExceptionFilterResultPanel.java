package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *   The filter result panel for the system exception filter. Sorting is done by setting
 *   the sort variables on the system exception filter.
 */
public class SystemExceptionFilterResultPanel extends AggregateFilterResultsPanel {

    /**
     * The filter result view is sorted with the column header been clicked
     */
    private void refreshFilterTableView(int sort_column) {
        // Sorting runs on the server. The clicked column's variable is mapped to 1 for ascending
        // or -1 for descending, this one-entry map replaces the filter's user sort variables, and
        // the filter is then rerun through setFilter.
        sort_index = sort_column;
        sort_fv = resultsModel.getColumnVariables()[sort_index];
        int sort_order = 1;
        if (!headerListener.isAscending())
            sort_order = -sort_order;
        // The map always holds exactly one entry, so the isEmpty check below always passes.
        Map sortOrderMap = new HashMap();
        sortOrderMap.put(sort_fv, new Integer(sort_order));
        if (!sortOrderMap.isEmpty()) {
            try {
                FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
                if (filterProcessor != null) {
                    try {
                        String current_filter = "SystemException";
                        ServerSideFilter serverSideFilter = null;

                        // only the system exception filter is dealt with here
                        if (current_filter != null) {
                            serverSideFilter = filterProcessor.getFilter(current_filter);
                        } else {
                            serverSideFilter = filterProcessor.getFilter(PropertiesNameDescriptionMap.ALL_SERIES);
                        }
                        if (serverSideFilter != null) {
                            serverSideFilter.setUserSortVariables(sortOrderMap); // Set the sort var
                            setFilter(current_filter, 101);
                        }
                    } catch (HierarchyFilterException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ForecastingProjectException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * after fiter result view is re-sorted, the new status of filter result view will be set
     */
    @Override
    public void sortAndRestoreSelection() {
        // -1 means no column is sorted, and then nothing is rerun. The busy indicator is on only
        // around the rerun.
        sort_index = headerListener.getSortedColumn();
        if (sort_index != -1) {
            BusyStateIndicator.setBusy(true, rb.getString("FilterTableView.sortingInProgress.txt"), rb.getString("FilterTableView.sorting.txt"));
            refreshFilterTableView(sort_index);
            BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * get the current status of the sort column by retrieving the sort information self-contained with the result filter.
     * @see com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter
     * @see SystemExceptionFilterResultPanel#sortAndRestoreSelection()
     */
    @Override
    protected Map getCurrentSortedColumnStatus() {
        // Returns a one-entry map of column index to ascending flag. It is -1 with false when no
        // sort is set, when no entry has order 1 or -1, or when the sort variable is not among the
        // result columns.
        int sort_col_index = -1;
        boolean isAscending = false;
        try {
            FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
            // the current filter is the system exception filter
            ServerSideFilter serverSideFilter = filterProcessor.getFilter("SystemException");
            if (serverSideFilter != null && resultsModel != null) {
                // User sort variables take precedence. The system sort is read only when the user
                // sort is absent or empty.
                Map sort_map = serverSideFilter.getUserSortVariables();
                // if the sort variables are not set before,the default sort column will be retrieved
                if (sort_map == null || sort_map.isEmpty())
                    sort_map = serverSideFilter.getSystemSortVariables();

                FilterVariable[] filterVariables = resultsModel.getColumnVariables();
                if (sort_map != null && !sort_map.isEmpty() && filterVariables != null) {
                    Iterator iter = sort_map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry sortEntry = (Map.Entry) iter.next();
                        FilterVariable sortVariable = (FilterVariable) sortEntry.getKey();
                        int order = ((Integer) sortEntry.getValue()).intValue();
                        // Only orders of exactly 1 or -1 are considered. The first such entry in
                        // the map's iteration order decides, even if its variable is not a result
                        // column.
                        if (Math.abs(order) == 1) {
                            if (order < 0)
                                isAscending = false;
                            else
                                isAscending = true;
                            for (int i = 0; i < filterVariables.length; i++) {
                                FilterVariable filterVariable2 = filterVariables[i];
                                if (filterVariable2.equals(sortVariable)) {
                                    sort_col_index = i;
                                    break;
                                }
                            }
                            break;// only the first primary sort column is used
                        }
                    }
                }
            }
        } catch (HierarchyFilterException e) {
            e.printStackTrace();
        } catch (ForecastingProjectException e) {
            e.printStackTrace();
        }

        Map map = new HashMap();
        // The int and boolean are autoboxed into Integer and Boolean keys and values.
        map.put(sort_col_index, isAscending);
        return map;

    }

}
