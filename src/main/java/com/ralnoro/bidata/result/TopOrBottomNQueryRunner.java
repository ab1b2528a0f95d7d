package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorHelper;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.copyOfResult.CopyOfResultWithMaxRows;
import com.ralnoro.bidata.result.lasr.GroupByQueryRunner;
import com.ralnoro.bidata.result.lasr.LasrTopKQueryRunner;
import com.ralnoro.bidata.result.rank.RecursivelySubdivideQueryRunner;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.LasrUtil;

import java.util.List;

/*
 * Runs a LASR top k query when the rank qualifies for it, otherwise an internal query.
 * If the inner query runs into a by group exception or severe truncation, a group by
 * query is executed instead. The result is then limited to the requested number of rows.
 * 
 * The internal query gets an empty rank definition to avoid infinite recursion.
 */
public class TopOrBottomNQueryRunner extends AbstractSingleResultComposite
{
	/**
	 * _queryProperties is a private copy changed for the inner query. _originalQueryProperties
	 * belongs to the caller and is used for stop checks, tie limits and forwarding errors.
	 */
	private QueryProperties _queryProperties;
	private QueryProperties _originalQueryProperties;
	private RankForGroupBy _rankForGroupBy;
	
	//collects the errors of the internal query so that a by group exception or severe
	//truncation can be detected and the internal query replaced by a group by
	private DataErrorHandlerInterface _privateDataErrorHandler = new DataErrorHandler();
	
	public TopOrBottomNQueryRunner(QueryProperties queryProperties, RankForGroupBy rankForGroupBy)
	{
		_originalQueryProperties = queryProperties;
		// Work on a new QueryProperties built from the caller's, so the limit, rank, totals and
		// handler changes below stay off the caller's properties.
		_queryProperties = new QueryProperties(queryProperties);
		
		//use the normal rank cardinality limit as the cardinality limit on the group by
		long normalRankCardinalityLimitOnGroupBy = _queryProperties.getQueryLimits().getNormalRankCardinalityLimitOnGroupBy();
		_queryProperties.getQueryLimits().setCardinalityLimitOnGroupBy(normalRankCardinalityLimitOnGroupBy);
				
		_rankForGroupBy = rankForGroupBy;
		
		//internal query can not have a rank definition or we get infinite recursion
		_queryProperties.setRankDefinition(new RankDefinition());
		
		_privateDataErrorHandler = new DataErrorHandler();
		
		//totals are not computed by the internal query
		_queryProperties.removeAllTotals();
		// The inner query reports into the private handler. initialize inspects it and then
		// forwards its errors, minus DataTruncated, to the original handler.
		_queryProperties.setDataErrorHandler(_privateDataErrorHandler);

		if(_queryProperties.isDetail() && _queryProperties.isPostAggregatCalculationDefined())
		{
			//each count distinct measure column needs converting to frequency because detail result do not support count distinct
			convertCountDistinctMeasuresToFrequency(_queryProperties);
			
			//convert post aggregate measures to their detail form as real calculations
			rebuildPostAggregateCalculationsForDetail(_queryProperties);
			
			//remove mid tier sorting; it is included again if needed via turnOnMidTierSortingForUnsupportedLasrSorting
			_queryProperties.removeDataStepsMatchingOperator(DataStepOperators.midTierSorting);
		}
		// This must run after the mid tier sorting removal above, so that sorting comes back only
		// where LASR cannot sort.
		_queryProperties.turnOnMidTierSortingForUnsupportedLasrSorting();
		
		// The merged category check needs ALL_GROUP_BY_KEY with two or more visible category
		// columns, and the plain check below accepts it only with exactly one, so the branches
		// never overlap. Both are skipped when the doNotUtilizeTopKQueryRunner data step is
		// present.
		if(rankQualifiesForMergedCategoryTopK(rankForGroupBy, queryProperties) && !_queryProperties.getDataSteps().isOperatorUsed(DataStepOperators.doNotUtilizeTopKQueryRunner))
		{
			_result = new MergedCategoryLasrTopKQueryRunner(_queryProperties, rankForGroupBy);
		}
		else if(rankQualifiesForTopK(rankForGroupBy, queryProperties) && !_queryProperties.getDataSteps().isOperatorUsed(DataStepOperators.doNotUtilizeTopKQueryRunner))
		{
			_result = new LasrTopKQueryRunner(_queryProperties, rankForGroupBy);
		}
		else
		{
			_result = ResultQueryRunnerFactory.getInternalQueryRunner(_queryProperties);
		}
	}

	/**
	 * Converts count distinct measures to frequency, since detail data retrieved for
	 * post aggregate calculations does not support count distinct.
	 */
	private void convertCountDistinctMeasuresToFrequency(QueryProperties queryProperties)
	{
		List<MeasureColumn> measureList = queryProperties.getMeasureList();
		if(measureList != null)
		{
			for(MeasureColumn measureColumn : measureList)
			{
				if(measureColumn.isCountDistinct())
				{
					measureColumn.convertToFrequency(queryProperties.getCalculationSupportInfo());
				}
				
			}
		}
	}
	
	/**
	 * Replaces each post aggregate measure with its detail form.
	 */
	private void rebuildPostAggregateCalculationsForDetail(QueryProperties queryProperties) 
	{
		List<MeasureColumn> postAggregateMeasureList = queryProperties.getPostAggregateMeasures();
		if(postAggregateMeasureList != null)
		{
			for(MeasureColumn measureColumn : postAggregateMeasureList)
			{
				// Remove by name before adding the rebuilt measure so the name does not appear
				// twice.
				queryProperties.removeMeasure(measureColumn.getName());
				
				MeasureColumn detailFormOfMeasure = createDetailVersionOfMeasure(measureColumn, queryProperties);				
				queryProperties.addMeasure(detailFormOfMeasure);
			}
		
		}
	}	

	/**
	 * Builds a calculated measure from the post aggregate calculation rebuilt against the grand
	 * total result. Returns null and records a Severe UnsupportedOperation error when the rebuilt
	 * calculation still holds a post aggregate function.
	 */
	private MeasureColumn createDetailVersionOfMeasure(MeasureColumn measureColumn, QueryProperties queryProperties) 
	{
		MeasureColumn resultMeasureColumn = null;
		
		DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
		String name = measureColumn.getName();
		String axis = measureColumn.getAxis();
		String format = measureColumn.getFormat();
		String label = measureColumn.getLabel();
		String aggregation = null;
		CalculationOperation calculation = GrandTotalHelper.rebuildPostAggregateCalculation(measureColumn.getCalculationOperation(), _queryProperties.getGrandTotalResult(), _queryProperties.getDataErrorHandler());
		if(calculation.containsPostAggregateFunctionRecursively())
		{
			DataError error = new DataError(ErrorLevel.Severe, ErrorType.UnsupportedOperation, new Exception("unsupported post aggregate calculation that did not convert to detail"));
			dataErrorHandler.addError(error);
		}
		else
		{
			resultMeasureColumn = MeasureColumn.getInstanceForCalculation(queryProperties.getCalculationSupportInfo(), 
				  name, axis, label, format, aggregation, calculation);
			resultMeasureColumn.setForTransfer();
			resultMeasureColumn.setExecutionAggregation(null);//cleared so that no default aggregation is applied
			resultMeasureColumn.setAppliedAggregation(null);
		}
		return resultMeasureColumn;
	}
	
	/**
	 * Qualifies only for aggregated queries with exactly one by group at level ALL_GROUP_BY_KEY,
	 * at least two visible category columns and a qualifying rank measure. Returns false when
	 * either argument is null.
	 */
	private boolean rankQualifiesForMergedCategoryTopK(RankForGroupBy rankForGroupBy, QueryProperties queryProperties)
	{
		boolean categoryQualifies = false;
		boolean measureQualifies = false;
		if(rankForGroupBy != null && queryProperties != null)
		{
			measureQualifies = measureQualifiesForTopK(rankForGroupBy, queryProperties);
			
			if(queryProperties.isDetail() == false)
			{
				List<HierarchyCategoryColumnIdentifier> byGroupList = rankForGroupBy.getByGroupList();
				if(byGroupList.size() == 1)
				{
					HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier = byGroupList.get(0);
					if (hierarchyCategoryColumnIdentifier != null && EqualsUtil.areEquals(byGroupList.get(0).getLevelIdentifier(), "ALL_GROUP_BY_KEY"))
					{
						//there must be at least two category columns to merge
						int visibleCategoryColumnCount = queryProperties.getVisibleCategoryColumnCount();
						if(visibleCategoryColumnCount >= 2)
						{
							categoryQualifies= true;
						}
					}
				}
			}
		}
		
		return categoryQualifies && measureQualifies;
	}
	/**
	 * The rank measure must be found by its identifier and be neither a post aggregate calculation
	 * nor count distinct.
	 */
	private boolean measureQualifiesForTopK(RankForGroupBy rankForGroupBy, QueryProperties queryProperties)
	{
		boolean measureQualifies = false;
		
		String measureDataItemIdentifier = rankForGroupBy.getMeasureDataItemIdentifier();
		MeasureColumn measureColumn = queryProperties.getMeasureWithIdentifierName(measureDataItemIdentifier);
		if(measureColumn != null)
		{
			if(measureColumn.isPostAggregateCalculation() == false && measureColumn.isCountDistinct() == false)
			{
				measureQualifies = true;
			}
		}
		return measureQualifies;
	}
	/**
	 * Qualifies only for aggregated queries with exactly one by group, which is either a specific
	 * level or ALL_GROUP_BY_KEY with exactly one visible category column, plus a qualifying rank
	 * measure. Returns false on null arguments.
	 */
	private boolean rankQualifiesForTopK(RankForGroupBy rankForGroupBy, QueryProperties queryProperties)
	{
		boolean categoryQualifies = false;
		boolean measureQualifies = false;
		if(rankForGroupBy != null && queryProperties != null)
		{
			measureQualifies = measureQualifiesForTopK(rankForGroupBy, queryProperties);
			
			if(queryProperties.isDetail() == false)
			{
				List<HierarchyCategoryColumnIdentifier> byGroupList = rankForGroupBy.getByGroupList();
				if(byGroupList.size() == 1)
				{
					HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier = byGroupList.get(0);
					if (hierarchyCategoryColumnIdentifier != null)
					{
						if(EqualsUtil.areEquals(byGroupList.get(0).getLevelIdentifier(), "ALL_GROUP_BY_KEY"))
						{
							int visibleCategoryColumnCount = queryProperties.getVisibleCategoryColumnCount();
							if(visibleCategoryColumnCount == 1)
							{
								categoryQualifies= true;
							}
						}
						else
						{
							categoryQualifies= true;
						}
					}
				}
			}
		}
		
		return categoryQualifies && measureQualifies;
	}

	/**
	 * Defaults to true. Only a CopyOfResultWithMaxRows or a RecursivelySubdivideQueryRunner can
	 * report false, so before initialize wraps the result other runners report true.
	 */
	public boolean wasDataTruncatedForRank() 
	{
		boolean result = true;
		if(_result instanceof CopyOfResultWithMaxRows)
		{
			CopyOfResultWithMaxRows copyOfResultWithMaxRows = (CopyOfResultWithMaxRows)_result;
			result = copyOfResultWithMaxRows.wasDataTruncatedForRank();
		}
		else if(_result instanceof RecursivelySubdivideQueryRunner)
		{
			return ((RecursivelySubdivideQueryRunner)_result).wasDataTruncatedForRank();
		}
		return result;

	}
	@Override
	public void initialize() 
	{
		// Stop checks use the caller's properties, not the private copy.
		if(QueryHelper.shouldQueryStopExecution(_originalQueryProperties))
		{
			return;
		}
	  
		_result.initialize();
	  
		//if the inner query ran into a by group exception or severe truncation,
		//run a group by query instead
		if(LasrUtil.ranIntoByGroupExceptionOrSevereTruncation(_privateDataErrorHandler))
		{			
			// This is the private handler set on the copy in the constructor. Clearing it drops
			// the failed attempt's errors, so only the group by query's errors are forwarded.
			DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
			dataErrorHandler.clearErrors();
			
			// The group by runner shares the copy, so its cardinality limit is the normal rank
			// limit set in the constructor.
			_result = new GroupByQueryRunner(_queryProperties);
			
			_result.initialize();
			
			//copy the errors from inner result to our own
			DataErrorHandler strippedDataErrors = new DataErrorHandler();
			ErrorHelper.copyAllErrorsFromInto(dataErrorHandler, strippedDataErrors);
			
			strippedDataErrors.removeErrorsOfType(ErrorType.DataTruncated);//DataTruncated errors are not passed on
			ErrorHelper.copyAllErrorsFromInto(strippedDataErrors, _originalQueryProperties.getDataErrorHandler());
		}
		else
		{
			//copy the errors from inner result to our own
			DataErrorHandlerInterface dataErrorHandler = _result.getDataErrorHandler();
			DataErrorHandler strippedDataErrors = new DataErrorHandler();
			ErrorHelper.copyAllErrorsFromInto(dataErrorHandler, strippedDataErrors);
			
			strippedDataErrors.removeErrorsOfType(ErrorType.DataTruncated);//DataTruncated errors are not passed on
			ErrorHelper.copyAllErrorsFromInto(strippedDataErrors, _originalQueryProperties.getDataErrorHandler());
		}
		
		//limit the result to the top count, plus ties if requested
		if(QueryHelper.shouldQueryStopExecution(_originalQueryProperties) == false)
		{
			int maxRows = _rankForGroupBy.getTopCount();
			int maxRowsOfTiesToAdd = 0;
			if(_rankForGroupBy.includeTies())
			{
				maxRowsOfTiesToAdd = _originalQueryProperties.getQueryLimits().getMaxTiesToIncludeOnRank();
			}
			String rankDataItemIdentifier = _rankForGroupBy.getMeasureDataItemIdentifier();
			// Example: a top count of 10, with ties included and a tie limit of 5, keeps at most
			// 15 rows, with ties judged on the rank measure.
			_result = new CopyOfResultWithMaxRows(_result, maxRows, maxRowsOfTiesToAdd, rankDataItemIdentifier);
		
			// Warn only when ties were allowed and some tied rows fell past the limit.
			if(maxRowsOfTiesToAdd > 0 && ((CopyOfResultWithMaxRows)_result).wereTiesTruncatedInTheMiddle())
			{
				DataError dataError = new DataError(ErrorLevel.Warn, ErrorType.TiesTruncatedInMiddleOfRanking, new Exception("Too many tied values resulted in truncated ties on rank"));
				_originalQueryProperties.getDataErrorHandler().addError(dataError);
			}
		
		}
	}

	
	
}
