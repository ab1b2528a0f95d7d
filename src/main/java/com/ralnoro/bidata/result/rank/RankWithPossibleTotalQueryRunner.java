/*
 * Builds one ranked result out of up to two parts: the ranked rows and, for queries that are not
 * cross-axis, a grand total kept apart from them. The constructor decides which rank runner to use
 * and where the total goes in the shared result list. Column metadata then comes from whichever
 * part holds the requested row.
 */
package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.GrandTotalHelper;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.List;

public class RankWithPossibleTotalQueryRunner extends AbstractMultipleSingleResultsCombinedToOne {

	public RankWithPossibleTotalQueryRunner(QueryProperties queryProperties) {
		super(queryProperties);
		QueryProperties rankQueryProperties = new QueryProperties(queryProperties);

		InternalResultInterface rankResult = null;
		boolean considerAddingTotal = false;
		
		if(!rankQueryProperties.isCrossAxisQuery()){
			considerAddingTotal = true;
			// Totals are removed only from the copy, so the rank runner returns plain rows and any
			// grand total comes from the separate result added below.
			rankQueryProperties.removeAllTotals();
		}
		
		if(RankHelper.hasDetailRank(rankQueryProperties)){
			RankForGroupBy rankForGroupBy = RankHelper.getDetailRankForGroupBy(rankQueryProperties);
			// A detail rank result already stored on the group-by is reused as is, so no new top
			// or bottom query is built for it.
			if(rankForGroupBy.hasDetailRankResult()){
				_listOfResults.add(rankForGroupBy.getDetailRankResult());
			}
			else{
				QuerySortDefinition sortDefinition = TopOrBottomHelper.getQuerySortDefinitionWithTopBottomOverride(queryProperties, rankForGroupBy);
				rankQueryProperties.setSortDefinition(sortDefinition);
				rankQueryProperties.turnOnMidTierSorting(true);
				rankResult = new com.ralnoro.bidata.result.TopOrBottomNQueryRunner(rankQueryProperties, rankForGroupBy);
				_listOfResults.add(rankResult);
			}
		}
		else{
			rankResult = new MultiRankQueryRunner(rankQueryProperties);
			_listOfResults.add(rankResult);
		}
		
		// A grand total is added only when totals were stripped above and the grand-total check
		// passes, so cross-axis queries never get one here.
		if(considerAddingTotal && GrandTotalHelper.shouldWegenerateGrandTotalRelationalConsideration(queryProperties)){
			
			InternalResultInterface grandTotalResult = queryProperties.getGrandTotalResult();
			if(queryProperties.getTotalsOnBottom()){
				_listOfResults.add(grandTotalResult);
			}
			else{
				// Inserting at index 0 puts the total ahead of the ranked rows, so total row
				// numbers shift every ranked row down by one.
				_listOfResults.add(0,grandTotalResult);
			}
		}
	}

	/**
	 * A row that maps to no part yields an InvalidColumnInfo rather than null.
	 */
	public ColumnInfoInterface getHiddenAndVisibleColumnInfo(long row, int columnIndex){
		ResultAndRowIndex resultAndRowIndex = getResultAndRowIndex(row);
		if(resultAndRowIndex.getResult() != null){
			return resultAndRowIndex.getResult().getColumnInfo(columnIndex);
		}
		else{
			return new InvalidColumnInfo();
		}
	}
	
	@Override
	public ColumnInfoInterface getColumnInfo(int columnIndex){
		// Row 0 decides the part, so with totals on top the grand total's column info is returned.
		return getHiddenAndVisibleColumnInfo(0,columnIndex);
	}
	
	@Override
	public boolean totalsExist() {
		return _queryProperties.totalsExist();
	}

	@Override
	public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
		return null;
	}

	@Override
	public boolean isRowTotalOfType(long row, TotalType totalType) {
		return false;
	}
}
