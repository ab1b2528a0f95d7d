package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This class acts as an intermediary layer by filtering out invisible attributes
 * from the underlying InternalResultInterface.
 */
public class InternalToVisibleResult implements ResultInterface {
    private InternalResultInterface _internalResult;
    private QueryProperties _queryProperties;
    private List<Integer> _exposedColumnIndices = new ArrayList<Integer>();
    private List<Integer> _exposedRowIndices = new ArrayList<Integer>();

    /**
     * The column lookup is always built here. The row lookup is built only when the internal
     * result asks for total rows to be removed; otherwise external row indices equal internal
     * ones.
     */
    public InternalToVisibleResult(QueryProperties queryProperties, InternalResultInterface internalResult) {
        _queryProperties = queryProperties;
        _internalResult = internalResult;
        computeColumnLookup();
        if (totalsShouldBeStripped()) {
            prepareExposedRowIndices();
        }
    }

    /**
     * Prepare the lookup of user visible columns upon initial creation, or upon initialization
     */
    public void computeColumnLookup() {
        int columnCount = _internalResult.getColumnCount();
        
        // Cleared first because initialize calls this again, and the lookup must not collect
        // duplicate entries.
        _exposedColumnIndices.clear();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex += 1) {
            ColumnInfoInterface columnInfo = _internalResult.getColumnInfo(columnIndex);
            
            // Entry i of _exposedColumnIndices is the internal index of the i-th visible column.
            // For example, with internal columns [visible, hidden, visible], the lookup is [0, 2].
            if (columnInfo.isVisible()) {
                _exposedColumnIndices.add(columnIndex);
            }
        }
    }
    
    /**
     * Pass thru initialization call to internal result
     */
    @Override
    public void initialize() {
        _internalResult.initialize();
        
        // Initializing the internal result can change its columns and rows, so both lookups are
        // rebuilt after it.
        computeColumnLookup();
        
        if (totalsShouldBeStripped()) {
            prepareExposedRowIndices();
        }
    }
    
    /**
     * Get the internal row index that corresponds to the external row index.
     *  
     * @param externalRowIndex
     * @return the internal row index
     */
    private long getInternalRowIndex(long externalRowIndex) {
        long result = externalRowIndex;
        
        // Indices at or beyond the exposed row count pass through unchanged, as they do when no
        // totals are stripped.
        if (totalsShouldBeStripped() && externalRowIndex < _exposedRowIndices.size()) {
            // We should remove total rows from this object's visibility, from the result
            result = _exposedRowIndices.get((int)externalRowIndex);
        }
        
        return result;
    }

    /**
     * Get the internal column index that corresponds to the external column index.
     * 
     * @param externalColumnIndex
     * @return the internal column index
     */
    private int getInternalColumnIndex(int externalColumnIndex) {
        // An external index at or beyond the visible column count resolves to internal column 0.
        int result = 0;
        
        if (externalColumnIndex < _exposedColumnIndices.size()) {
            result = _exposedColumnIndices.get(externalColumnIndex);
        }
        
        return result;
    }
    
    /**
     * Prepare the lookup of user visible rows so the user will not see total rows.
     */
    private void prepareExposedRowIndices() {
        // Rebuilt from scratch on every call so repeated initialization does not append
        // duplicates.
        _exposedRowIndices.clear();
        
        long rowCountToExamine = _internalResult.getTotalRowCount();
        
        List<TotalType> totalTypesToRemoveList = _internalResult
                .getListOfRequestedTotalsToRemoveFromRows();

        if (totalTypesToRemoveList != null) {
            // Build up a list of row indexes that cover only non-total rows
            for (long rowIndex = 0; rowIndex < rowCountToExamine; rowIndex += 1) {
                // A row is hidden if it matches any of the requested total types. For example,
                // with internal rows 0 to 4 where row 2 is a total, the exposed list is [0, 1, 3,
                // 4], and external row 2 reads internal row 3.
                boolean keepRow = true;
                
                for (TotalType totalType : totalTypesToRemoveList) {
                    if (_internalResult.isRowTotalOfType(rowIndex, totalType)) {
                        // This row is of a type that the client did not specifically request to keep (and thus hide from the user)
                        keepRow = false;
                    }
                }
                
                if (keepRow) {
                    _exposedRowIndices.add((int)rowIndex);
                }
            }
        }
    }

    @Override
    public String getName() {
        return _internalResult.getName();
    }

    @Override
    public long getTotalRowCount() {
        long result = _internalResult.getTotalRowCount();
        
        // When total rows are to be removed, only count the rows that remain exposed
        if (totalsShouldBeStripped()) {
            // Must stay consistent with getInternalRowIndex, which only remaps indices below this
            // count.
            result = _exposedRowIndices.size();
        }
        
        return result;
    }

    @Override
    public long getActualDataRowCount() {
        // Not remapped: this passes through the internal count, even when total rows are stripped.
        return _internalResult.getActualDataRowCount();
    }

    @Override
    public int getVisibleColumnCount() {
        return _exposedColumnIndices.size();
    }

    @Override
    public Object getObjectAt(long row, int column) {
        // Both indices are translated before the read, so callers only ever address visible
        // columns and exposed rows.
        row = getInternalRowIndex(row);
        column = getInternalColumnIndex(column);
        
        return _internalResult.getCellAt(row, column);
    }

    @Override
    public RowMetadata getRowMetadata(long row) {
        row = getInternalRowIndex(row);
        
        return _internalResult.getRowMetadata(row);
    }

    @Override
    public ColumnInfoInterface getVisibleColumnInfo(int columnIndex) {
        columnIndex = getInternalColumnIndex(columnIndex);
        
        return _internalResult.getColumnInfo(columnIndex);
    }

    @Override
    public Date getLastKnownDataUpdate() {
        return _internalResult.getLastKnownDataUpdate();
    }

    @Override
    public DataErrorHandlerInterface getDataErrorHandler() {
        return _internalResult.getDataErrorHandler();
    }

    /**
     * True only for a non-null, non-empty list. It is re-evaluated on every row lookup rather than
     * cached.
     */
    private boolean totalsShouldBeStripped() {
        if (_internalResult.getListOfRequestedTotalsToRemoveFromRows() != null
                && _internalResult.getListOfRequestedTotalsToRemoveFromRows()
                        .size() > 0) {
            return true;
        }
        
        return false;
    }

    @Override
    public boolean totalsExist() {
        // There are two possible cases for when totals would exist in the results:
        //    - Parent data definition requests totals to be generated
        //    - Client rather asked for client totals and aggregates

        if (_queryProperties.isParentDataDefinition()) {
            // Totals are reported only in these two cases. Otherwise this returns false, even if
            // the internal result holds total rows.
            return _internalResult.totalsExist();
        }
        
        if (_queryProperties.totalsRequestedByClient()) {
            return _internalResult.totalsExist();
        }

        return false;
    }

    /**
     * Get the underlying internal result
     * 
     * @return InternalResultInterface
     */
    public InternalResultInterface getInternalResult() {
        return _internalResult;
    }

    @Override
    public Locale getDataSourceLocale() {
        return _internalResult.getDataSourceLocale();
    }

    /**
     * Given a column identifier, fetch the corresponding column info, visible or not
     * @param identifier
     * @return null if the identifier does not match any internal column
     */
    public ColumnInfoInterface getColumnInfoWithName(String identifier){
        // Searches every internal column, hidden ones included, and returns the first name match.
        // Null column infos are skipped.
        ColumnInfoInterface result = null;
        
        if (_internalResult != null) {
            int columnCount = _internalResult.getColumnCount();
            
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex += 1) {
                ColumnInfoInterface possibleMatchingColumnInfo = _internalResult.getColumnInfo(columnIndex);
                
                if (possibleMatchingColumnInfo != null) {
                    if (EqualsUtil.areEquals(possibleMatchingColumnInfo.getName(), identifier)) {
                        result = possibleMatchingColumnInfo;
                        break;
                    }
                }
            }
        }
        
        return result;
    }

    @Override
    public Object getProperty(String name) {
    	return _internalResult.getProperty(name);
    }
    
    /**
     * Convenient access to query properties originally used.
     * 
     * @return the utilized queryProperties
     */
    public QueryProperties getQueryProperties() {
        return _queryProperties; 
    }

}
