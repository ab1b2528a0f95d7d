/*
 * Runs a query that yields only the grand total of another query. The constructor builds a new
 * QueryProperties from the given one, marks hierarchy levels for a grand total, drops the detail
 * and geo definition, leaves only the onlyTotals data step and rewrites rank settings; it then
 * gets a runner from ResultQueryRunnerFactory and stores it as _result. Every other call is
 * forwarded to that runner by AbstractSingleResultComposite, and the query runs when initialize is
 * called. The given properties are not modified here.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankDefinition;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;

import java.util.List;

/**
* This class will generate a new QueryProperties instance configured to run as 
* a grand total query.  In addition it will use the generic query runner to
* actually do the running.
*/

public class GrandTotalQueryRunner extends AbstractSingleResultComposite{
	
	public GrandTotalQueryRunner(QueryProperties queryProperties) {
		QueryProperties grandTotalQueryProperties = new QueryProperties(queryProperties);
		grandTotalQueryProperties.markHierarchyLevelsForGrandTotal();
		grandTotalQueryProperties.clearDetail();
		grandTotalQueryProperties.setGeoExternalDefinition(null);
		
		// Data steps and rank information are set up before the factory call, because the runner
		// is chosen and built from the finished properties.
		setupDataSteps(grandTotalQueryProperties);
		setupRankInformation(grandTotalQueryProperties);
		_result = ResultQueryRunnerFactory.getInternalQueryRunner(grandTotalQueryProperties);
	}

	private void setupDataSteps(QueryProperties grandTotalQueryProperties){
		DataSteps dataSteps = grandTotalQueryProperties.getDataSteps();
		DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.onlyTotals);
		// onlyTotals is added first and then everything else is cleared, so it is the one operator
		// kept whether or not it was already present.
		dataSteps.addDataStep(dataStepOperation);
		dataSteps.clearEverythingButOperator(DataStepOperators.onlyTotals);
	}
	
	private void setupRankInformation(QueryProperties grandTotalQueryProperties){
		// Both helpers read the existing rank definition, so they must run before it is replaced
		// with an empty RankDefinition; otherwise the filters and detail rank result would be
		// lost.
		addFiltersForRanksThatHaveNoOther(grandTotalQueryProperties);
		addRequestForMidTierAggregationForDetailRank(grandTotalQueryProperties);
		// The grand-total query itself applies no ranking.
		grandTotalQueryProperties.setRankDefinition(new RankDefinition());
	}
	
	private void addRequestForMidTierAggregationForDetailRank(QueryProperties grandTotalQueryProperties){
		RankDefinition rankDefinition = grandTotalQueryProperties.getRankDefinition();
		if (rankDefinition != null) {
			if (rankDefinition.hasDetailRank()) {
				RankForGroupBy rank = rankDefinition.getDetailRank();
				if (rank != null) {
					InternalResultInterface internalResult= rank.getDetailRankResult();
					if (internalResult != null) {
						// A detail rank's stored result is handed over as the input to aggregate,
						// so the total covers only the ranked rows.
						grandTotalQueryProperties.setInternalResultToAggregate(internalResult);
					}
				}
			}
		}		
	}
	
	private void addFiltersForRanksThatHaveNoOther(QueryProperties grandTotalQueryProperties){
		RankDefinition rankDefinition = grandTotalQueryProperties.getRankDefinition();
		// Starts empty and collects the filters of the qualifying ranks.
		Filter workingFilter = new Filter();
		if (rankDefinition != null) {
			List<RankForGroupBy> rankList = rankDefinition.getRanksForIndividualGroupBys();
			if (rankList != null) {
				for (RankForGroupBy rankForGroupBy: rankList) {
					if (rankForGroupBy != null) {
						// Ranks that compute an "other" group contribute no filter.
						if ( ! rankForGroupBy.computeOther() ) {
							if (rankForGroupBy.hasFilterDefined() ) {
								workingFilter.add(rankForGroupBy.getFilter());	
							}
						}
					}
				}
			}
		}
		// The filter is added only if some rank supplied one, so queries without such ranks are
		// left unfiltered.
		if (workingFilter.isFilterDefined()) {
			grandTotalQueryProperties.addDetailFilterToDataAndBrush(workingFilter);
		}
	}
	
	
	/**
	 * A grand total result always contains totals.
	 */
	public boolean totalsExist() {
		boolean returnValue = true;
	 return returnValue;
	}

}
