/*
 * Builds query runners for a query. getQueryRunner and getMultiResultQueryRunner wrap the
 * properties in a single- or multi-result manager, while getInternalQueryRunner picks the concrete
 * internal runner by testing the properties in a fixed priority order. Each call to
 * getInternalQueryRunner raises a recursion counter on the properties it is given. Once that
 * counter passes MAX_QUERY_DEPTH_ALLOWED, a severe error is reported and an InvalidQueryRunner is
 * returned instead of another runner. Most branches hand the chosen runner its own copy of the
 * properties, so its logging and later changes land on the copy rather than on the caller's
 * object.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.embeddeddata.EmbeddedRelationalQueryRunner;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.brush.GenericBrushQueryRunner;
import com.ralnoro.bidata.result.externalGeo.GeoExternalQueryRunner;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;
import com.ralnoro.bidata.result.lasr.GroupByQueryRunner;
import com.ralnoro.bidata.result.lasr.LasrCountDistinctQueryRunner;
import com.ralnoro.bidata.result.lasr.LasrDetailWithPossibleTotalQueryRunner;
import com.ralnoro.bidata.result.lasr.LasrSummarizedQueryRunner;
import com.ralnoro.bidata.result.lasrMultiAggregate.AllOtherQueryRunner;
import com.ralnoro.bidata.result.lasrMultiAggregate.MDCountDistinctQueryRunner;
import com.ralnoro.bidata.result.lasrMultiAggregate.MDSummaryQueryRunner;
import com.ralnoro.bidata.result.lasrMultiAggregate.MultipleAggregationLevelQueryRunner;
import com.ralnoro.bidata.result.multiResult.MergeColumnsOfResults;
import com.ralnoro.bidata.result.multiResult.MultiResultInterface;
import com.ralnoro.bidata.result.multiResult.MultiResultToSingleResult;
import com.ralnoro.bidata.result.multiStage.MidTierDetailAggregationQueryRunner;
import com.ralnoro.bidata.result.multiStage.MidTierPartiallyAggregatedAggregationQueryRunner;
import com.ralnoro.bidata.result.multiStage.MultiStagePAFQueryRunner;
import com.ralnoro.bidata.result.pluggable.PluggableQueryRunner;
import com.ralnoro.bidata.result.postAggregate.MidTierPostAggregateFilterQueryRunner;
import com.ralnoro.bidata.result.postAggregate.AllTotalsAndSubtotalsOnTopQueryRunner;
import com.ralnoro.bidata.result.postAggregate.CrossAxis.CrossAxisSortAndNormalize;
import com.ralnoro.bidata.result.postAggregate.MidTierPeriodCalculationQueryRunner;
import com.ralnoro.bidata.result.postAggregate.MidTierPostAggregateCalculationQueryRunner;
import com.ralnoro.bidata.result.postAggregate.SortColumnThenRowQueryRunner;
import com.ralnoro.bidata.result.rank.RankWithPossibleTotalQueryRunner;

/**
 * Creates a QueryRunner based on the DataDefinition passed in.
 *
 */
public class ResultQueryRunnerFactory {

	/**
	 * Safety limit on the depth of chained query runners, guarding against a
	 * chain that loops back on itself.
	 */
	public static final int MAX_QUERY_DEPTH_ALLOWED = 100;

	/**
	 * Creates the manager for a multi-result query.
	 * 
	 * @param queryProperties
	 *            query specific properties
	 */
	public static MultiResultInterface getMultiResultQueryRunner(QueryProperties queryProperties) {
		// Unlike getInternalQueryRunner, this does not touch the recursion counter or check for
		// looping.
		return new MultiResultQueryManager(queryProperties);
	}

	/**
	 * Checks to see if we are in some infinite loop, and if we are, reports
	 * errors appropriately.
	 * 
	 * @param queryProperties query properties
	 * @return If we are in an infinite loop, return true.  Otherwise false.
	 */
	private static boolean checkAndReportInfiniteLoop(QueryProperties queryProperties) {
		// Null properties are never treated as looping. The test is strictly greater, so a count
		// of exactly 100 still resolves a runner and 101 is the first count that fails.
		if ((queryProperties != null) && (queryProperties.getRecursiveCountOnQueriesToPreventInfiniteLoop() > MAX_QUERY_DEPTH_ALLOWED)) {

			DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
			// Without a handler no error is recorded, but the true return still stops the caller
			// from resolving a runner.
			if (dataErrorHandler != null) {
				DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Query is looping resolving execution type"));
				dataErrorHandler.addError(dataError);
			}

			return true;
		}

		return false;
	}

	/**
	 * Creates the manager for a single result query.
	 * 
	 * @param queryProperties
	 *            query specific properties
	 * @return a SingleResultQueryManager for the given properties
	 */
	public static ResultInterface getQueryRunner(QueryProperties queryProperties) {
		return new SingleResultQueryManager(queryProperties);
	}

	/**
	 * Picks the internal query runner matching the query properties. Falls
	 * back to an InvalidQueryRunner if none could be resolved.
	 */
	public static InternalResultInterface getInternalQueryRunner(QueryProperties queryProperties) {

		// This stays null only when queryProperties is null, because every branch below either
		// assigns it or returns; the fallback after the chain covers that case.
		InternalResultInterface result = null;

		if (queryProperties != null) {

			// The counter is raised on the object passed in, before any copy is made. It therefore
			// counts even when the call ends in the loop guard or in the embedded branch.
			queryProperties.incrementRecursiveQueryCount();

			if (checkAndReportInfiniteLoop(queryProperties)) {
				// This returns at once, so none of the branches below runs and no runner is built
				// for a looping query.
				return new InvalidQueryRunner();
			}

			// The chain is a priority order and the first matching test wins. For example, a query
			// that asks for allTotalsAndSubtotalsOnTop and also has embedded data or a rank still
			// gets AllTotalsAndSubtotalsOnTopQueryRunner. Moving a branch changes which runner
			// handles a combined request.
			if (queryProperties.isDataStepOperatorAskedFor(DataStepOperators.allTotalsAndSubtotalsOnTop)) {
				// The copy is made before logging and construction so the runner works on its own
				// properties; the caller's object keeps only the raised count.
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating all totals and subtotals on top", null);
				result = new AllTotalsAndSubtotalsOnTopQueryRunner(queryProperties);
			} else if (queryProperties.isEmbeddedData(queryProperties.getRomDataDefinition())) {
				// This returns early without copying, so the embedded runner receives the caller's
				// own properties object.
				return getEmbeddedQueryRunner(queryProperties);
			} else if (queryProperties.hasExternalGeoData()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating External geo call", null);
				result = new GeoExternalQueryRunner(queryProperties);
			} else if (queryProperties.isPluggable()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating MultiResultToSingleResult", null);
				result = new MultiResultToSingleResult(new PluggableQueryRunner(queryProperties));
			} else if (queryProperties.isDataStepOperatorAskedFor(DataStepOperators.crossAxisMidTierSupport)) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating CrossAxisSort", null);
				result = new CrossAxisSortAndNormalize(queryProperties);
			} else if (queryProperties.isDataStepOperatorAskedFor(DataStepOperators.midTierSorting)) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating SortHonoringLevelQueryRunner", null);
				result = new SortColumnThenRowQueryRunner(queryProperties);
			} else if (queryProperties.doesMultiStagePAFAggregationExist()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating MultiStagePAFQueryRunner", null);
				result = new MultiStagePAFQueryRunner(queryProperties);
			} else if (queryProperties.isAggregateFilterDefined()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating AggregateFilterQueryRunner", null);
				result = new MidTierPostAggregateFilterQueryRunner(queryProperties);
			} else if (queryProperties.isPostAggregatCalculationDefined()) {
				// Inside the post-aggregate calculation case, the high-cardinality operator
				// selects GroupByQueryRunner, the same runner the summarized fallback at the end
				// chooses for that operator.
				if (queryProperties.isDataStepOperatorAskedFor(DataStepOperators.highCardinalityGroupBy)) {
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating GroupByQueryRunner", null);
					result = new GroupByQueryRunner(queryProperties);
				} else {
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating post aggregate calculation", null);
					result = new MidTierPostAggregateCalculationQueryRunner(queryProperties);
				}
			} else if (queryProperties.isPeriodCalculationDefined()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating period calculation", null);
				result = new MidTierPeriodCalculationQueryRunner(queryProperties);
			} else if (queryProperties.isMidTierAggregatedRequested()) {
				queryProperties = new QueryProperties(queryProperties);
				if (queryProperties.isInternalResultDetail()) {
					queryProperties.debugLog("Initiating mid tier detail aggregation", null);
					result = new MidTierDetailAggregationQueryRunner(queryProperties);
				} else {
					queryProperties.debugLog("Initiating mid tier partially aggregated", null);
					result = new MidTierPartiallyAggregatedAggregationQueryRunner(queryProperties);
				}
			} else if ((queryProperties.hasRankRequested() && !queryProperties.isCrossAxisQuery()) || queryProperties.hasDetailRankRequested()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating TopN", null);
				result = new RankWithPossibleTotalQueryRunner(queryProperties);
			} else if (queryProperties.isBrushDefined() || queryProperties.isBrushColumnRequested()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating GenericBrushQueryRunner", null);
				result = new GenericBrushQueryRunner(queryProperties);
			} else if (queryProperties.isDetail()) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating LasrDetailWithPossibleTotalQueryRunner", null);
				result = new LasrDetailWithPossibleTotalQueryRunner(queryProperties);
			} else if (queryProperties.isDataStepOperatorAskedFor(DataStepOperators.allOther)) {
				queryProperties = new QueryProperties(queryProperties);
				queryProperties.debugLog("Initiating AllOtherQueryRunner", null);
				result = new AllOtherQueryRunner(queryProperties);
			} else if (queryProperties.areDataStepsDefinedRequiringMultipleAggregations() || queryProperties.hasRankRequested()) {
				// When count-distinct and other measures are mixed, two runners each get their own
				// copy and MergeColumnsOfResults joins their columns. Truncation is marked severe
				// on the uncopied properties, which the merge itself receives, before the two
				// copies are made.
				if (queryProperties.usesCountDistinct() && queryProperties.hasNonCountDistinctMeasures()) {
					queryProperties.debugLog("Initiating MergeColumnsOfResults", null);
					queryProperties.setTruncationIsSevereError(true);
					result = new MergeColumnsOfResults(new MDCountDistinctQueryRunner(new QueryProperties(queryProperties)), new MDSummaryQueryRunner(new QueryProperties(queryProperties)), queryProperties);
				} else if (queryProperties.usesCountDistinct()) {
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating MDCountDistinctQueryRunner", null);
					result = new MDCountDistinctQueryRunner(queryProperties);
				} else if (queryProperties.getSortingHappeningOnOuterLevel()) {
					// sorting/topN happens on the outermost layer
					queryProperties = new QueryProperties(queryProperties);
					// This branch is taken only when sorting or topN belongs on the outer level;
					// otherwise the multiple-level runner below is used.
					queryProperties.debugLog("Initiating MDSummaryQueryRunner", null);
					result = new MDSummaryQueryRunner(queryProperties);
				}else {
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating MultipleAggregationLevelQueryRunner", null);
					result = new MultipleAggregationLevelQueryRunner(queryProperties);
				}
			} else {
				// This is the fallback for plain aggregated queries. The count-distinct split
				// matches the multi-aggregation branch, but with the Lasr count-distinct and
				// summarized runners.
				if (queryProperties.usesCountDistinct() && queryProperties.hasNonCountDistinctMeasures()) {
					queryProperties.debugLog("Initiating MergeColumnsOfResults", null);
					queryProperties.setTruncationIsSevereError(true);
					result = new MergeColumnsOfResults(new LasrCountDistinctQueryRunner(new QueryProperties(queryProperties)), new LasrSummarizedQueryRunner(new QueryProperties(queryProperties)), queryProperties);
				} else if (queryProperties.usesCountDistinct()) {
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating LasrCountDistinctQueryRunner", null);
					result = new LasrCountDistinctQueryRunner(queryProperties);
				} else if (queryProperties.isDataStepOperatorAskedFor(DataStepOperators.highCardinalityGroupBy)) {
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating GroupByQueryRunner", null);
					result = new GroupByQueryRunner(queryProperties);
				} else {
					// This is the final default: no count distinct and no high-cardinality
					// operator.
					queryProperties = new QueryProperties(queryProperties);
					queryProperties.debugLog("Initiating LasrSummarizedQueryRunner", null);
					result = new LasrSummarizedQueryRunner(queryProperties);
				}
			}
		}

		// This is reached only when queryProperties was null.
		if (result == null) {
			result = new InvalidQueryRunner();
		}

		return result;
	}

	/**
	 * The embedded runner is built without touching the recursion counter. When it is reached from
	 * getInternalQueryRunner, the counter has already been raised there.
	 */
	public static InternalResultInterface getEmbeddedQueryRunner(QueryProperties queryProperties) {

		InternalResultInterface result = null;

		result = new EmbeddedRelationalQueryRunner(queryProperties);

		return result;

	}
}
