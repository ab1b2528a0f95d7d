package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the ranked rows and, when the first rank item asks for it, one more result that rolls up
 * everything the rank left out into totals.
 */
public class RankQueryRunner extends AbstractMultipleSingleResultsCombinedToOne {

	public RankQueryRunner(QueryProperties queryProperties){
		super(queryProperties);
		QueryProperties rankQueryProperties = new QueryProperties(queryProperties);
		InternalResultInterface rankResult = null;
		
		RankDefinition rankDefinition = queryProperties.getRankDefinition();
		List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();
		Filter rankFilter = new Filter();
		// Gathers the filters of all group-bys into one filter. Group-bys without a filter add
		// nothing, and an empty list leaves the filter empty.
		for(RankForGroupBy rankForGroupBy : rankForGroupByList){
			Filter filterForGroupBy = rankForGroupBy.getFilter();
			if(filterForGroupBy != null){
				FilterOperation filterOperationForGroupBy = filterForGroupBy.getFilterOperation();
				rankFilter.add(filterOperationForGroupBy);
			}
		}
		// An empty RankDefinition stops the inner query built from these properties from ranking
		// again.
		rankQueryProperties.setRankDefinition(new RankDefinition());
		rankQueryProperties.addDetailFilterToDataAndBrush(rankFilter);
		rankResult = ResultQueryRunnerFactory.getInternalQueryRunner(rankQueryProperties);		
		_listOfResults.add(rankResult);
	}
		
	@Override
	public boolean totalsExist() {
		return false;
	}

	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return new ArrayList<TotalType>();
	}

	@Override
	public void initialize() {	
		if(QueryHelper.shouldQueryStopExecution(_queryProperties)){
			return;
		}
		for(InternalResultInterface result : _listOfResults){
			result.initialize();
		}
		RankDefinition rankDefinition = _queryProperties.getRankDefinition();
		// Only the first rank item decides whether the "other" rows are computed.
		RankForGroupBy rank = rankDefinition.getFirstRankItem();
		if(rank.computeOther()){
			// The "other" query runs only when the rank cut something off, as reported by the rank
			// item or by any subdivision runner.
			if(rank.getWasDataTruncatedForRank() || didWeRunRankQueryAndDataWasTruncatedForRank()){
				QueryProperties allOtherQueryProperties = new QueryProperties(_queryProperties);
				allOtherQueryProperties.setRankDefinition(new RankDefinition());
				
				//We need to mark the hierarchy levels for grand total so that grand totals dont report back
				//additional rows from the server that violate the paging information for the top query result. EG we can have as many levels grouped
				//above the rank group, so filtering on rank won't be accurate since rank value may only be a portion of the data
				//of the group that contains the value above it. We will filter out unwanted rows under the computed rank item
				allOtherQueryProperties.markHierarchyLevelsForGrandTotal();
				
				//use not rank filter for getting records other than rank
				FilterOperation filterOperation = RankHelper.getSimplyBuiltFilterForVisibleItems(this,_queryProperties.getDataErrorHandler());
				// Negating the filter for the visible items selects exactly the rows the rank did
				// not show. This runner is passed in only after its results were initialized
				// above.
				filterOperation = new FilterOperation(FilterOperators.not, filterOperation);
				filterOperation.setDomain(FilterDomain.OTHER_FROM_RANK);
				Filter filterForOther = new Filter(filterOperation);
				allOtherQueryProperties.addDetailFilterToDataAndBrush(filterForOther);

				// Clearing the detail and adding onlyTotals makes this query return only total
				// rows, which only the "other" rows have.
				allOtherQueryProperties.clearDetail();
				//Now only bring back the totals, which only the other will have.
				DataSteps dataSteps = allOtherQueryProperties.getDataSteps();
				DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.onlyTotals);
				dataSteps.addDataStep(dataStepOperation);
				
				List<String> identifierAndLinkedColumnList = RankHelper.getListIncludingColumnIdentifierAndLinkedColumsIdentifiers(rank.getLevelIdentifier(), _queryProperties);
				allOtherQueryProperties.markAllRowsWithRowMetadata(RowMetadata.getInstanceForOther(identifierAndLinkedColumnList, filterForOther));
				
				InternalResultInterface allOtherQueryRunner = ResultQueryRunnerFactory.getInternalQueryRunner(allOtherQueryProperties);
				allOtherQueryRunner.initialize();
				// Appended last, so the "other" rows always come after the ranked rows.
				_listOfResults.add(allOtherQueryRunner);
			}
		}
	}

	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}

	/*
	 * no rank definition is already handled because the logic is based on trying to find the top n values
	 * so if no rank is requested, then we kind of apply an artificial rank anyway and it is always going to be truncated.
	 * we will have data truncation issues with all other all the time, when the data is so large
	 */
	public boolean didWeRunRankQueryAndDataWasTruncatedForRank(){
		// ORs the flags of all subdivision runners. It is false when there are none.
		boolean dataTruncatedForRank = false;
		for(InternalResultInterface result : _listOfResults){
			if(result instanceof RecursivelySubdivideQueryRunner){
				dataTruncatedForRank |= ((RecursivelySubdivideQueryRunner)result).wasDataTruncatedForRank();
			}
		}
		return dataTruncatedForRank;
	}
}
