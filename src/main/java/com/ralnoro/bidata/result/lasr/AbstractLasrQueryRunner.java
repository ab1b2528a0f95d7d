/*
 * Base for query runners whose columns are described by a list of LasrQueryDataElement. Subclasses
 * set that list and _rowCount, and report through hasDataBeenAggregated whether rows are detail or
 * aggregated data. Column count, data type, label and column info all turn an index into an
 * element through LasrQueryRunnerHelper, using the same decompose-aggregations flag from the query
 * properties, so they agree on which element a column index means. The query properties also
 * supply filters, name, locale and the last data update. The filters, name and update date
 * tolerate missing properties, but totalsExist, getDataSourceLocale and a resolved getColumnInfo
 * do not.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.query.BaseQueryRunner;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is the shared information that has been retrieved from a SAS Data
 * query
 * 
 * The result could be either the actual data or a set of aggregation values
 * (when more than one row)
 * 
 */
public abstract class AbstractLasrQueryRunner extends BaseQueryRunner implements InternalResultInterface {

    /**
     * Stays null until a subclass sets it; while null, getColumnCount reports zero.
     */
    protected List<LasrQueryDataElement>      _queryDataElementList               = null;
    protected List<NamedColumnInterface>      _referencedColumnList               = null;

    protected Map<Integer, Integer>           _columnIndexToQueryDataElementMap   = new HashMap<Integer, Integer>();
    /**
     * Set by subclasses and returned unchanged by getTotalRowCount.
     */
    protected long                            _rowCount                             = 0;

    protected QueryProperties                 _queryProperties                    = null;

    public AbstractLasrQueryRunner(QueryProperties queryProperties) {
        this._queryProperties = queryProperties;

    }

    public List<LasrQueryDataElement> getQueryDataElementList() {
        return this._queryDataElementList;
    }

    /**
     * Whether the query properties ask for aggregations to be decomposed when
     * possible; false when there are no query properties.
     */
    private boolean decomposeAggregationsWhenPossible() {
        // Defaults to false when there are no query properties.
        boolean result = false;
        if (this._queryProperties != null) {
            result = this._queryProperties.getDecomposeAggregationsWhenPossible();
        }
        return result;

    }

    @Override
    public long getTotalRowCount() {
        return this._rowCount;
    }

    public abstract boolean hasDataBeenAggregated();

    /**
     * The data filter that was specified as part of the query
     */
    public Filter getDataFilter() {
        // The empty Filter default applies only when query properties are absent; otherwise
        // whatever the properties return is passed on. getBrushFilter differs by defaulting to
        // null.
        Filter result = new Filter();

        if (this._queryProperties != null) {
            result = this._queryProperties.getDataDetailFilter();
        }

        return result;

    }

    /**
     * The brush detail filter that was specified as part of the request of
     * aggregation breakdown
     */
    public Filter getBrushFilter() {
        Filter result = null;

        if (this._queryProperties != null) {
            result = this._queryProperties.getBrushDetailFilter();
        }

        return result;

    }

    public String getDataType(int columnIndex) {
        String result = null;

        // The helper maps a hidden-and-visible column index to an element using the same decompose
        // flag as getColumnCount; if no element is found, the data type is null.
        LasrQueryDataElement queryDataElement = LasrQueryRunnerHelper
                .getQueryDataElementForTransferWithIndex(columnIndex, this._queryDataElementList,
                        decomposeAggregationsWhenPossible());
        if (queryDataElement != null) {
            result = queryDataElement.getDataType();
        }
        return result;
    }

    public String getLabel(int columnIndex) {
        String result = null;

        // Resolves the element the same way as getDataType, so label and type always describe the
        // same column.
        LasrQueryDataElement queryDataElement = LasrQueryRunnerHelper
                .getQueryDataElementForTransferWithIndex(columnIndex, this._queryDataElementList,
                        decomposeAggregationsWhenPossible());
        if (queryDataElement != null) {
            result = queryDataElement.getLabel();
        }
        return result;
    }

    @Override
    public int getColumnCount() {

        int result = 0;

        if (this._queryDataElementList != null) {
            result = LasrQueryRunnerHelper.getHiddenAndVisibleColumnCount(this._queryDataElementList,
                    decomposeAggregationsWhenPossible());
        }

        return result;
    }

    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex) {

        // The index goes through the same helper mapping, so column info lines up with getDataType
        // and getLabel for a given column.
        int queryDataElmentIndex = 
                LasrQueryRunnerHelper.getQueryDataElementIndexFromHiddenAndVisibleColumnIndex(columnIndex,
                      this._queryDataElementList,
                      decomposeAggregationsWhenPossible());

        // An element index at or above the list size, or a missing list, falls back to a
        // placeholder column instead of failing.
        if (this._queryDataElementList != null && this._queryDataElementList.size() > queryDataElmentIndex) {
            // Data that has not been aggregated is detail data
            boolean detail = !hasDataBeenAggregated();

            // A new LasrColumnInfo is built on each call, carrying the detail flag and the
            // properties' hierarchy-level-name setting. Column info at this point therefore needs
            // non-null query properties.
            return new LasrColumnInfo(this._queryDataElementList.get(queryDataElmentIndex), detail,
                    this._queryProperties.outputHierarchyWithLevelName());
        }
        return new InvalidColumnInfo();
    }

    @Override
    public Date getLastKnownDataUpdate() {
        if (this._queryProperties != null) {
            DataSourceInterface dataSource = this._queryProperties.getDataSource();
            if (dataSource != null) {
                // The data source is asked for its last update, with the query limits' fast socket
                // timeout passed in. Without properties or a data source, the current time is
                // returned instead.
                return dataSource.getLastKnownUpdate(this._queryProperties.getQueryLimits().getFastSocketTimeout());
            }
        }
        return new Date();
    }

    @Override
    public String getName() 
    {
        if (_queryProperties != null) 
        {
            return _queryProperties.getName();
        }

        // Null is returned when there are no query properties.
        return null;
    }

    @Override
    public String toString() {
        return ResultHelper.toStringHiddenAndVisible(this);
    }

    @Override
    public boolean totalsExist() {
        // Unlike getName, this needs non-null query properties.
        return this._queryProperties.totalsExist();
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {

        // At this level no totals are listed for removal and no row is reported as a total.
        return null;
    }

    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType) {

        return false;
    }

    @Override
    public Locale getDataSourceLocale() {

        return this._queryProperties.getDataSourceLocale();
    }

}
