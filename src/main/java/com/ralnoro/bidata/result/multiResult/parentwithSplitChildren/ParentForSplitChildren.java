package com.ralnoro.bidata.result.multiResult.parentwithSplitChildren;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * A ParentForSplitChildren is responsible for returning the actual result requested by the user.
 * The Parent may have multiple children
 * 
 * The ParentForSplitChildren will grow a column of artifical children column(keys), one per child.
 * The inner contents of the column will be the name of the child plus a key corresponding to the current row identifying the child.
 *
 */

public class ParentForSplitChildren implements InternalResultInterface {
	
	private InternalResultInterface _result;
	private List<String> _childrenDataSetNames = new ArrayList<String>();
	/**
	 * This separates the child data set name from the parent row index in each key cell.
	 */
	public static final String DATA_TO_ROW_SEPARATOR = "#"; 
	private QueryProperties _queryProperties;
	private boolean _oneFakeRowToPointToChildren = false;
	
	/**
	 * Constructor
	 * 
	 * @param queryProperties QueryProperties currently in use
	 * @param childrenDefinitionList List of RomDataDefinition objects representing children
	 */
	public ParentForSplitChildren(QueryProperties queryProperties, List<RomDataDefinition> childrenDefinitionList) {
		_result = ResultQueryRunnerFactory.getInternalQueryRunner(queryProperties);
		_queryProperties = queryProperties;
		
		// childrenDefinitionList must not be null. Null entries and entries with null or empty
		// names add no key column.
		for (RomDataDefinition romDataDefinition : childrenDefinitionList) {
			if (romDataDefinition != null) {
				String name = romDataDefinition.getName();
				if (name != null && name.length() > 0) {
					_childrenDataSetNames.add(name);
				}
			}
		}
	}

	/**
	 * Get the names of the category columns of all hierarchies that are not on the page.
	 * @return The list of category column names; empty if there are no query properties
	 */
	public List<String> getIdentifiersForVisibleCategoryColumns() {
		List<String> visibleCategoryColumnIdentifierList = new ArrayList<String>();
		
		if (_queryProperties != null) {
			List<Hierarchy> hierarchyList = _queryProperties.getHierarchyList();
			
			for (Hierarchy hierarchy : hierarchyList) {
				// Hierarchies on the page are left out. getHierarchyList is expected never to
				// return null here.
				if (hierarchy != null && !(hierarchy.isOnPage())) {
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					
					for (CategoryColumn categoryColumn: categoryColumnList) {
						if (categoryColumn != null) {
							visibleCategoryColumnIdentifierList.add(categoryColumn.getName());
						}
					}
				}
			}
		}
		
		return visibleCategoryColumnIdentifierList;
	}

	
	/**
	 * Initialize the underlying result
	 */
	@Override
	public void initialize() {
		_result.initialize();
		
		// An empty parent still reports one row, so each key column yields one pointer ("name#0")
		// to its child.
		if (_result.getTotalRowCount() <= 0) {
			_oneFakeRowToPointToChildren = true;
		}
	}
	
	/**
	 * Get the name of the underling result
	 */
	@Override
	public String getName() {
		return _result.getName();
	}
	
	/**
	 * Get the property for the underlying result
	 */
	@Override
	public Object getProperty(String name) {
		return _result.getProperty(name);
	}
	
	/**
	 * Get the property map for the underlying result
	 */
	@Override
	public Map<String, Object> getPropertyMap() {
		return _result.getPropertyMap();
	}
	
	/**
	 * Get the row count for the underlying result
	 */
	@Override
	public long getTotalRowCount() {
		if (_oneFakeRowToPointToChildren) {
			return 1;
		}

		return _result.getTotalRowCount();
	}
	
	/**
	 * Get the actual data row count for the underlying result
	 */
	@Override
	public long getActualDataRowCount() {
		if (_oneFakeRowToPointToChildren) {
			return 1;
		}

		return _result.getActualDataRowCount();
	}
	
	/**
	 * Get the column count for the underlying result
	 */
	@Override
	public int getColumnCount() {
		int visibleCount = _result.getColumnCount();
		visibleCount += _childrenDataSetNames.size();
		return visibleCount;
	}
	
	/**
	 * Get the cell for the underlying result plus the children names.
	 * The children names count starts after the last column of the underlying result
	 */
	@Override
	public Object getCellAt(long row, int columnIndex) {
		// Key columns follow the underlying columns. Example: with 3 underlying columns and
		// children A and B, column 4 at row 2 is "B#2". Indices past the key columns give an empty
		// string.
		if (columnIndex < _result.getColumnCount()) {
			return _result.getCellAt(row, columnIndex);
		}
		columnIndex -= _result.getColumnCount();
		if (columnIndex < _childrenDataSetNames.size()) {
			return _childrenDataSetNames.get(columnIndex) + DATA_TO_ROW_SEPARATOR + Long.valueOf(row).toString();
		}
		return "";
	}
	
	/**
	 * Get the row metadata for the underlying result
	 */
	@Override
	public RowMetadata getRowMetadata(long row) {
		return _result.getRowMetadata(row);
	}
	
	/**
	 * Get the error handler for the underlying result
	 */
	@Override
	public DataErrorHandlerInterface getDataErrorHandler() {
		return _result.getDataErrorHandler();
	}
	
	/**
	 * Get column info for the underlying result plus the children names
	 */
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) {
		// Indices past the key columns get an InvalidColumnInfo instead of null.
		if (columnIndex < _result.getColumnCount()) {
			return _result.getColumnInfo(columnIndex);
		}
		columnIndex -= _result.getColumnCount();
		if (columnIndex < _childrenDataSetNames.size()) {
			return new ParentToChildKeyColumn(_childrenDataSetNames.get(columnIndex));
		}

		return new InvalidColumnInfo();
	}
	
	/**
	 * Get the last known data update for the underlying result.
	 */
	@Override
	public Date getLastKnownDataUpdate() {
		return _result.getLastKnownDataUpdate();
	}

	/**
	 * Get the text report of the actual result, using hidden and visible columns.
	 */
	@Override
	public String toString() {
		return ResultHelper.toStringHiddenAndVisible(this);
	}
	
	/**
	 * Whether totals exist.
	 */
	@Override
	public boolean totalsExist() {
		// This is answered from the query properties rather than the underlying result.
		return _queryProperties.totalsExist();
	}

	/**
	 * Get the list of totals to remove.
	 */
	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return null;
	}

	/**
	 * Is this a row of total type.
	 */
	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}

	/**
	 * Get the locale of the data source.
	 */
	@Override
	public Locale getDataSourceLocale() {
		return _queryProperties.getDataSourceLocale();
	}

}
