package com.ralnoro.bidata.result.multiResult.ancestorWithChildren;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.multiResult.parentwithSplitChildren.ParentToChildKeyColumn;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps the parent (ancestor) query and appends one key column per child dataset after the
 * parent's own columns. Each key cell names the child dataset and the parent row, so the matching
 * child rows can be found.
 */
public class AncestorQueryRunner implements InternalResultInterface
{
	private InternalResultInterface _result;
	// this list are the datasets that will hold the keys to retreiving data from the dataset.  
	// #Name of the dataset# + #rowNumber of the Ancestor#    tells us which row of the children from which we are to collect data (and from what dataset).
	private List<String> _childrenDataSetNames = new ArrayList<String>();  
	/**
	 * Joins dataset name and row number in a child key cell, for example "Orders#12".
	 */
	public static final String DATA_TO_ROW_SEPARATOR = "#";
	private QueryProperties _queryProperties;
	
	// This count is used to keep track of the number of rows allowed before we take totals off the base table
	// in the case we are too big.  
	// the parent table row limit is established by dividing the number of spark tables allowed by the number of children.
	private int _maxRowsToReport = 0;

	private boolean _pullTotalLineUp = false;
	private boolean _oneFakeRowToPointToChildren = false;
	
	public AncestorQueryRunner(QueryProperties queryProperties, List<RomDataDefinition> childrenDefinitionList, boolean splitOutChildren)
	{
		// work from a copy since we are going to manipulate additional information and we want to make sure these changes don't collide with existing ones
		QueryProperties ourQueryProperties = new QueryProperties(queryProperties);

		int childrenCount = 0;
		childrenCount = childrenDefinitionList.size(); 
		int maxSparkTables = queryProperties.getQueryLimits().getMaxSparkTables();
		InternalResultInterface queryRunnerForMasterTable = ResultQueryRunnerFactory.getInternalQueryRunner(ourQueryProperties);
		
		if (childrenCount > 0 && maxSparkTables > 0)
		{
			// Integer division: 100 allowed tables and 3 children give 33 parent rows. With no
			// children or no table limit, _maxRowsToReport stays 0, which means no row limit.
			int validRowCount = Math.max(1, maxSparkTables / childrenCount);
			_maxRowsToReport = validRowCount;
		}
		
		
		_result = queryRunnerForMasterTable;
		_queryProperties = ourQueryProperties;
		
		// in the case of !splitOutChildren we do no processing in the initial query because our ancestor isn't going to cause any sub-queries 
		if (splitOutChildren == true)
		{
			for (RomDataDefinition romDataDefinition : childrenDefinitionList)
			{
				if (romDataDefinition != null)
				{
					String name = romDataDefinition.getName();
					if (name != null && name.length()>0)
					{
						_childrenDataSetNames.add(name);
					}
				}
			}
		}
	}

	/**
	 * Collects category column names from every hierarchy that is not on the page, in hierarchy
	 * then level order. Null hierarchies and null columns are skipped.
	 */
	public List<String> getIdentifiersForVisibleCategoryColumns()
	{
		List<String> visibleCategoryColumnIdentifierList = new ArrayList<String>();
		if (_queryProperties!=null)
		{
			// Pull out all of the hierarchies
			List<Hierarchy> hierarchyList = _queryProperties.getHierarchyList();
			for (Hierarchy hierarchy : hierarchyList)
			{
				if (hierarchy != null && hierarchy.isOnPage() == false)
				{
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					for (CategoryColumn categoryColumn : categoryColumnList)
					{
						if (categoryColumn!=null)
						{
							visibleCategoryColumnIdentifierList.add(categoryColumn.getName());
						}
					}
				}
			}			
		}
		return visibleCategoryColumnIdentifierList;
	}

	@Override
	public void initialize()
	{
		_result.initialize();
		
		// When execution must stop, the truncation warning and the fake-row flag are never set, so
		// counts come straight from the underlying result.
		if (QueryHelper.shouldQueryStopExecution(_queryProperties))
		{
			return;
		}
		
		long totalRowCount = _result.getTotalRowCount();
		// Truncation applies only when a limit exists and the parent has more rows than it. The
		// warning is added each time initialize runs.
		if (_maxRowsToReport >0 && _maxRowsToReport < totalRowCount)
		{
			DataError dataError = new DataError(ErrorLevel.Warn,ErrorType.DataTruncated,new Exception("Data limited to spark table maximum shown"));
			_queryProperties.getDataErrorHandler().addError(dataError);
			
			// if totals are on the bottom, we need to start tracking them and adjust our indexes accordingly
			if (_queryProperties.totalsExist() && _queryProperties.getTotalsOnBottom())
			{
				// With totals on the bottom, truncation would drop the totals row, so the last
				// reported row is redirected to it (see getRowMappingTotal).
				_pullTotalLineUp = true;
			}
		}
		
		// if there are no rows, we want to report our parent data table as having a single row.  
		// we do this so we can plug in all columns of the parent table and apply any limits but then when you 
		// try to drill into one of the children you will get a warning
		if (_result.getTotalRowCount()<=0)
		{
			_oneFakeRowToPointToChildren = true;
		}
	}
	
	@Override
	public String getName()
	{
		return _result.getName();
	}
	
	@Override
	public long getTotalRowCount() 
	{
		if (_oneFakeRowToPointToChildren)
		{
			return 1;
		}
		
		long totalRowCount =  _result.getTotalRowCount();
		// lets limit this data query to what we will report
		if (_maxRowsToReport > 0 && _maxRowsToReport < totalRowCount )
		{
			totalRowCount = _maxRowsToReport;
		}
		return totalRowCount;
	}

	@Override
	public long getActualDataRowCount() 
	{
		// The fake row is reported in both counts so the parent table still shows one row.
		if (_oneFakeRowToPointToChildren)
		{
			return 1;
		}
		
		return _result.getActualDataRowCount();
	}

	/**
	 * Maps a reported row to an underlying row. Only the last reported row changes, and only when
	 * the totals line is pulled up: with a limit of 33 and 120 underlying rows, row 32 reads
	 * underlying row 119.
	 */
	private long getRowMappingTotal(long row)
	{
		// here we pull the totals row line up into the last row so we don't keep pulling extra
		long result = row;
		if (_pullTotalLineUp && 
			row == _maxRowsToReport -1)
		{
			result = _result.getTotalRowCount()-1;		// put this last row where the totals are
		}		
		return result;
	}
	
	@Override
	public int getColumnCount() 
	{
		// This portion is only about collecting the number of columns.
		int visibleCount = _result.getColumnCount();

		// The child key columns exist only when children were split out; otherwise the list is
		// empty and the count equals the parent's.
		visibleCount += _childrenDataSetNames.size();

		return visibleCount;
	}

	@Override
	public Object getCellAt(long row, int columnIndex) 
	{		
		// allow totals mapping in case we have to get creative on what is put in them
		row = getRowMappingTotal(row);

		if (columnIndex < _result.getColumnCount())
		{
			return _result.getCellAt(row,columnIndex);
		}
		// the child key columns follow the columns of the underlying result, so normalize the index to them
		columnIndex -= _result.getColumnCount() ;
		if (columnIndex < _childrenDataSetNames.size())
		{
			// The key uses the mapped row, so for a pulled-up totals line it carries the
			// underlying totals row number, not the reported one.
			return _childrenDataSetNames.get(columnIndex) + DATA_TO_ROW_SEPARATOR + Long.valueOf(row).toString();
		}
		// Indexes beyond both the parent and the child key columns give an empty string rather
		// than an error.
		return "";
	}
	
	@Override
	public RowMetadata getRowMetadata(long row) 
	{
		row = getRowMappingTotal(row);

		return _result.getRowMetadata(row);
	}

	@Override
	public Object getProperty(String name) 
	{
		return _result.getProperty(name);
	}

	@Override
	public Map<String, Object> getPropertyMap() 
	{
		return _result.getPropertyMap();
	}

	@Override
	public DataErrorHandlerInterface getDataErrorHandler() 
	{
		return _result.getDataErrorHandler();
	}

	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex) 
	{
		if (columnIndex < _result.getColumnCount())
		{
			return _result.getColumnInfo(columnIndex);
		}
		// the child key columns follow the columns of the underlying result, so normalize the index to them
		columnIndex -= _result.getColumnCount() ;
		if (columnIndex < _childrenDataSetNames.size())
		{
			return new ParentToChildKeyColumn(_childrenDataSetNames.get(columnIndex)) ;
		}

		// Out-of-range indexes get an InvalidColumnInfo rather than null.
		return new InvalidColumnInfo();
	}

	@Override
	public Date getLastKnownDataUpdate () 
	{
		return _result.getLastKnownDataUpdate();
	}

	
	@Override
	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}

	@Override
	public boolean totalsExist() 
	{
		// here we know the query properties are for our parent query
		return _queryProperties.totalsExist();
	}

	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() 
	{
		// Total detection is not delegated here: no totals are listed for removal and no row is
		// reported as a total.
		return null;
	}

	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) 
	{
		return false;
	}

	@Override
	public Locale getDataSourceLocale() 
	{
		// here we know the root query is handling just the parent, makes sense the locale would be provided by the root query
		return _queryProperties.getDataSourceLocale();
	}
}
