/*
 * Prepares a query's supporting results before it runs and cleans up after it.
 * doPreparationBeforeQuery builds grand-total results on QueryProperties and, when ranks are
 * requested, resolves each rank's filter or detail result set first. Each grand total is computed
 * by running a GrandTotalQueryRunner on a copy of the properties, wrapping it in
 * CopyOfResultWithMaxRows, tagging its rows as grand-total rows and storing it back on the
 * original properties. doPostQueryWork deletes the temporary tables the query recorded and should
 * follow the query.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.result.copyOfResult.CopyOfResultWithMaxRows;
import com.ralnoro.bidata.result.rank.RankHelper;

import java.util.List;

public class AbstractQueryManager {
	
	public void doPreparationBeforeQuery(QueryProperties queryProperties){
		// A null QueryProperties makes preparation a no-op.
		if (queryProperties != null) {
			// Rank setup runs before the general grand total, so the rank-specific grand total is
			// already stored when the ranks are resolved; setupGrandTotal then stores a grand
			// total again afterwards.
			if (queryProperties.hasRankRequested()) {
				setupGrandTotalForRank(queryProperties);
				setupRanks(queryProperties);
			}
			setupGrandTotal(queryProperties);
		}
	}
	
	private void setupRanks(QueryProperties queryProperties){
		
		RankDefinition rankDefinition = queryProperties.getRankDefinition();
		List<RankForGroupBy> rankForGroupByList = rankDefinition.getRankForGroupByList();
		for (RankForGroupBy rankForGroupBy: rankForGroupByList){
			// Ranks that already have a filter are skipped, so calling preparation again does not
			// rerun their queries.
			if (! rankForGroupBy.hasFilterDefined()){
				if (! rankForGroupBy.isDetailRank()){
					// A non-detail rank is turned into a Filter by running a separate query.
					Filter filterForRank = RankHelper.runQueryToDetermineFilterForRank(queryProperties, rankForGroupBy);
					rankForGroupBy.defineFilter(filterForRank);
				}
				if (rankForGroupBy.isDetailRank()){
					// A detail rank keeps a result set for its grand total rather than a filter.
					InternalResultInterface internalResult = RankHelper.runQueryToDetermineResultSetForRankGrandTotal(queryProperties, rankForGroupBy);
					rankForGroupBy.setDetailResultSet(internalResult);
				}
			}
		}
	}
	
	private void setupGrandTotalForRank(QueryProperties queryProperties){
		// The grand-total query runs only when the query refers to or uses a grand total.
		if (queryProperties.isGrandTotalReferencedOrUsed()) {
			QueryProperties grandTotalQueryProperties = new QueryProperties(queryProperties);
			InternalResultInterface grandTotalResult = new GrandTotalQueryRunner(grandTotalQueryProperties);
			grandTotalQueryProperties.setRankDefinition(null);
			grandTotalResult.initialize();
			CopyOfResultWithMaxRows copyOfGrandTotal = new CopyOfResultWithMaxRows(grandTotalResult);
			copyOfGrandTotal.setRowMetadataAcrossAllRows(RowMetadata.getInstanceForGrandTotal());
			queryProperties.setGrandTotalResult(copyOfGrandTotal);
		}
	}
	
	private void setupGrandTotal(QueryProperties queryProperties){
		if (queryProperties.isGrandTotalReferencedOrUsed()) {
			QueryProperties grandTotalQueryProperties = new QueryProperties(queryProperties);
			// Unlike the rank variant, post-aggregate filters are stripped from the copy before
			// the grand-total query is built from it.
			grandTotalQueryProperties.removePostAggregateFilters();
			InternalResultInterface grandTotalResult = new GrandTotalQueryRunner(grandTotalQueryProperties);
			grandTotalResult.initialize();
			CopyOfResultWithMaxRows copyOfGrandTotal = new CopyOfResultWithMaxRows(grandTotalResult);
			copyOfGrandTotal.setRowMetadataAcrossAllRows(RowMetadata.getInstanceForGrandTotal());
			queryProperties.setGrandTotalResult(copyOfGrandTotal);
		}
	}
	
	public void doPostQueryWork(QueryProperties queryProperties) {
		// Cleanup uses the same data source, query limits and error handler as the query, so
		// failures are reported through that handler.
		List<String> tempTablesToDeleteList = queryProperties.getTempTablesToDelete();
		LasrQueryRunnerHelper.deleteTempTables(tempTablesToDeleteList, queryProperties.getDataSource(), queryProperties.getQueryLimits(), queryProperties.getDataErrorHandler());
	}
}
