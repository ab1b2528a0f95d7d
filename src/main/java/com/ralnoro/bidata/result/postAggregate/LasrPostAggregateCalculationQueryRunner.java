/*
 * Runs one summary (group-by) query on a LASR server and serves the returned rows as a table of
 * visible and hidden columns. `initialize` must run before `getCellAt`, and it does its work only
 * once. It builds the query elements, cleans the filters, and fetches an array of variable-info
 * entries from a summarized temporary table. It then drops that table and derives the row count.
 * The array holds one entry per unique measure per output row, so measure cells are found at `row
 * * measureCount + queryIndex`. Category cells come from the group-by names of each row's first
 * entry.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.lasr.LasrAggregation;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRVarInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LasrPostAggregateCalculationQueryRunner extends AbstractLasrQueryRunner
{

	private InternalResultInterface _grandTotalQueryRunner=null;
	
	/**
	 * Per-entry summary results from the server; null until `initialize` succeeds, in which case
	 * `getCellAt` returns null for every cell.
	 */
	private boolean[] _hiddenAndVisibleCalculatedOnColumnArray=null;
	private LASRVarInfo[] _lasrVarInfo=null;
	private LasrAggregation[] _lasrColumnAggregations=null;
	private boolean _initialized=false;
	/**
	 * Stride through `_lasrVarInfo`: each output row occupies this many consecutive entries.
	 */
	private int _numberOfMeasuresInQuery=0;

	
	private LasrSortInformation _lasrSortInformation=null;
	/**
	 * Rows the server reported, divided by the measure stride in the same way as `_rowCount`.
	 */
	public long _actualDataRowCount=0;
	
	
	public LasrPostAggregateCalculationQueryRunner(QueryProperties queryProperties)
	{
		super(queryProperties);
		if (queryProperties!=null)
		{
			_dataProvider = queryProperties.getDataSource();
			
			// Count-distinct measures are stripped from the passed-in query properties themselves,
			// before `initialize` reads the measure list.
			queryProperties.removeCountDistinctMeasures();
			_romDataDefinition = queryProperties.getRomDataDefinition();
			
			if (queryProperties.getDataErrorHandler()!=null)
			{
				_dataErrorHandler=queryProperties.getDataErrorHandler();
			}
			this._dataErrorHandler=queryProperties.getDataErrorHandler(); //even when it exists, use the one from the query
		}
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#initialize()
	 */
	@Override
	public void initialize()
	{
		
		if (!_initialized)
		{
			// Returning here skips setting `_initialized`, so a later call to `initialize` tries
			// again.
			if (QueryHelper.shouldQueryStopExecution(_queryProperties))
			{
				return;
			}
			
			long startTime = System.currentTimeMillis();
			
			
			// Element lists are built after this step, so any measure added here is included in
			// the summary and in the stride.
			_queryProperties.addMeasureIfNoneAndHierarchiesExist();
			
			_queryDataElementList=LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);
			_referencedColumnList= LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);
			LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties.getMeasureList(), _queryProperties.getHierarchyList(), _referencedColumnList);
			// Filters are cleaned against the column set before calculated measures are derived
			// from them and before the summary options are built.
			ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties, lasrColumnSet, _queryProperties.getDataErrorHandler()); //be SURE the filters are clean

			// A filter may need a calculated measure; when one is created it joins the referenced
			// columns so the summary computes it too.
			NamedColumnInterface newMeasureColumn = ExpressionHelper.createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(this._queryProperties,  lasrColumnSet, true);
			if (newMeasureColumn!=null)
			{
				_referencedColumnList.add(newMeasureColumn);
			}
			this._lasrSortInformation = new LasrSortInformation(_queryProperties, _queryDataElementList);

			
			LASRSummaryOptions lasrSummaryOptions=LasrQueryRunnerHelper.createLasrSummaryOptions(this._queryDataElementList, this._referencedColumnList, this.getDataFilter(),  this,_queryProperties, this._lasrSortInformation);
			// ORs one extra bit into `flags2`, keeping every bit already set, before the options
			// are sent.
			lasrSummaryOptions.setFlags2(lasrSummaryOptions.getFlags2()|0x400);
			_lasrVarInfo=LasrQueryRunnerHelper.createSummarizedTempTableFromOptions(lasrSummaryOptions, this._queryDataElementList, this._referencedColumnList, this.getDataFilter(),  this,_queryProperties, this._lasrSortInformation);
			
			if (_lasrVarInfo!=null)
			{
				// The first name recorded on the first entry is taken as the temporary table to
				// drop; the summarized values stay in `_lasrVarInfo`.
				String[] tempTableNameArray = _lasrVarInfo[0].getTempTableNames();
			
			
				DataSourceInterface dataProvider = this.getDataProvider();
				LASRClient lasrClient=null;
			
				lasrClient= ((LasrDataSource)dataProvider).getLasrClient( _queryProperties.getQueryLimits().getSocketTimeout());
				String tableName=tempTableNameArray[0];
				// A failed removal is logged as a warning only; the results already fetched remain
				// usable.
				try
				{
					LASRActionOptions remAction=new LASRActionOptions();
					((LasrDataSource)dataProvider).getAuthorizationSignature(Tasks.TASK_TABLEINFO);
					lasrClient.removeTable(tableName, remAction);
				} 
				catch (LASRException exception)
				{
					DataError dataError=LasrUtil.createWarnErrorFromException(exception, ErrorType.InvalidInternalState);
					this._dataErrorHandler.addError(dataError);
				} 
				catch (IOException exception)
				{
					DataError dataError=LasrUtil.createWarnErrorFromException(exception, ErrorType.InvalidInternalState);
					this._dataErrorHandler.addError(dataError);
				}
			}
			
			this._numberOfMeasuresInQuery = LasrQueryRunnerHelper.uniqueMeasureCount(this._queryDataElementList);
			this._lasrColumnAggregations= LasrQueryRunnerHelper.constructLasrQueryDataItemAggregations(_queryDataElementList, this._queryProperties.getDecomposeAggregationsWhenPossible());
			// With zero measures `_rowCount` is left unchanged and `getCellAt` returns null.
			// Example: 12 entries and 3 measures give 4 rows, and integer division drops any
			// remainder.
			if (_lasrVarInfo!=null && _numberOfMeasuresInQuery > 0)
			{
				_rowCount=_lasrVarInfo.length/_numberOfMeasuresInQuery;
				_actualDataRowCount = lasrSummaryOptions.getActualResponseCount()/_numberOfMeasuresInQuery;
			}
			
			long endTime = System.currentTimeMillis();
			_queryProperties.debugLogTime(startTime, endTime, this.getClass());
		}
		
		
		this._initialized=true;
	}


	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#getCellAt(long, int)
	 */
	@Override
	public Object getCellAt(long rowIndex, int columnIndex)
	{
		Object result=null;
		if (_lasrVarInfo!=null && _numberOfMeasuresInQuery > 0 && _queryDataElementList!=null)
		{
		
			// Hidden columns count toward the bounds, so column indexes here span both visible and
			// hidden outputs.
			int totalColumns = LasrQueryRunnerHelper.numberOfOutputVisibleAndHiddenColumns(_queryDataElementList,  this._queryProperties.getDecomposeAggregationsWhenPossible());
				
			if (rowIndex>=0 &&rowIndex< _rowCount && columnIndex>=0 && columnIndex< totalColumns)
			{
			
				LasrQueryDataElement queryDataElement = LasrQueryRunnerHelper.getQueryDataElementHiddenAndVisibleWithIndex( columnIndex, _queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());

			
				if (queryDataElement!=null)
				{
				
					int queryIndex=queryDataElement.getQueryIndex();
					
					RowMetadata rowMetadata=this.getRowMetadata(rowIndex);
					// A default value for the element and row short-circuits the lookup into the
					// summary array.
					if (queryDataElement.hasDefaultReturnValue(rowMetadata))
					{
						return queryDataElement.getDefaultReturnValue(rowMetadata, this._queryProperties.getDataSourceLocale());
					}
					
					if (queryDataElement.isUsageQuantitative())
					{
						// Example: 3 measures, row 2, query index 1 selects entry 7. The product
						// is computed as a long and then narrowed to int for the array index.
						long lasrVarRowIndex=(rowIndex*this._numberOfMeasuresInQuery) + queryIndex;
						// The aggregation array is indexed by the output column, not by
						// `queryIndex`, so it must stay parallel to the hidden-and-visible column
						// order.
						result=LasrQueryRunnerHelper.getCorrectAggregationResult(_lasrVarInfo[(int)lasrVarRowIndex], this._lasrColumnAggregations[columnIndex]);					
					}
					else if (queryDataElement.hasDataValuesPresent())
					{
						// The row's first entry supplies the group-by values for the whole row.
						int lasrVarRowIndex=((int)rowIndex*this._numberOfMeasuresInQuery);
						String[] groupByNamesArray = _lasrVarInfo[lasrVarRowIndex].getGroupByNames();
						// A missing or short group-by array leaves the cell null.
						if (groupByNamesArray!=null && groupByNamesArray.length > queryIndex)
						{
							result=groupByNamesArray[queryIndex];
						}
						
						if (queryDataElement.isOutputColumnNumeric())
						{
							// Numeric categories arrive as text and are parsed to `Double`; parse
							// problems go to the error handler.
							result = MathUtil.parseObjectIntoDouble(result, this._dataErrorHandler);						
							if (queryDataElement.isBinnedIntoDynamicRange())
							{
								// Binned values are integers at this point and are mapped back to
								// the range they stand for.
								result=queryDataElement.convertBinnedIntegerBackIntoRange((Double)result);
							}
						}
						
					}
				}
			}
		}

		return result;
	}
		
	
	
	
	@Override
	public String toString()
	{
		return ResultHelper.toStringHiddenAndVisible(this);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#getDataErrorHandler()
	 */
	@Override
	public DataErrorHandlerInterface getDataErrorHandler()
	{
		return this._dataErrorHandler;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#getRowMetadata(long)
	 */
	@Override
	public RowMetadata getRowMetadata(long row)
	{
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#getProperty(java.lang.String)
	 */
	@Override
	public Object getProperty(String name)
	{
		return this.getPropertyMap().get(name);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#getPropertyMap()
	 */
	@Override
	public Map<String, Object> getPropertyMap()
	{
		// A new empty map is built on every call, so `getProperty` always returns null.
		Map<String, Object> propertyMap=new HashMap<String, Object>();
		return propertyMap;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#getActualDataRowCount()
	 */
	@Override
	public long getActualDataRowCount()
	{
		return this._actualDataRowCount;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner#hasDataBeenAggregated()
	 */
	@Override
	public boolean hasDataBeenAggregated()
	{
		// Rows come back already grouped by the server-side summary.
		return true;
	}
	
	
}
