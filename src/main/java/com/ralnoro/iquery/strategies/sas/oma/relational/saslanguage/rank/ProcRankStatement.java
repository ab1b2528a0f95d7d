package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.rank;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter;
import com.ralnoro.iquery.strategies.sas.oma.FractionOfTotalUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.RelationalItem;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.RelationalSortingStep;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the rank item functionality.  This generates the SQL code used to
 * filter the data and, if required, output the items in the correct order.
 *
 * The code is built to handle multiple rank filters; the first rank filter
 * determines the count, direction and tie handling.
 */
public final class ProcRankStatement extends SQLComponentAbstract {

	// allow TS SQL in PROC_RANK_STATEMENT; currently disabled.
	static final boolean allowTsSqlInProcRankStatement = false;

	/**
	 * Source table for the rank step and the name stem for every intermediate table.
	 */
	private String _baseTableName = null;
	/**
	 * Receives the ranked rows, either straight from the numbering DATA step or from the
	 * tie-breaking PROC SQL step.
	 */
	private String _outputTableName = null;

	// suffix for the new result set ID for the value of the ranked measure
	private static final String RANKVARSUFFIX = "R";

	/**
	 * The _ObsNum_ dummy sorting variable name
	 */
	private static final String OBSNUM = "_OBSNUM_";

	/**
	 * the rank based items by which the data should be sorted at the end.
	 */
	private List<RelationalItem> _rankSortingItems;

	/**
	 * the query's own sorting items
	 */
	private List<RelationalItem> _querySortingItems;

	/**
	 * flag to determine whether or not the data needs to be sorted here.
	 */
	private boolean _doSortHere;

	/**
	 * Generated components, filled by prepareSQL and written out by writeSQL.
	 */
	private List<SQLComponentAbstract> _rankCode;

	/**
	 * Two ways this can be used...
	 *
	 * Baseline - Just filter the data and drop out ties to make sure we get the exact count
	 * correct.  If this is the case the arguments - querySortingItems and doSortHere - should
	 * be null and false respectively.
	 *
	 * Sort Here - with filtered data also sort it at the end
	 * (querySortingItems != null && doSortHere == true)
	 *
	 * @param dataSelection
	 * @param baseTableName
	 * @param outputTableName
	 * @param querySortingItems
	 * @param doSortHere
	 */
	public ProcRankStatement(DataSelection dataSelection,
							 String baseTableName,
							 String outputTableName,
							 List<RelationalItem> querySortingItems,
							 boolean doSortHere) {
		// querySortingItems may be null in baseline mode; both the tie-breaking sort and addSort
		// then have no query sort items to write.
		_dataSelection = dataSelection;
		_baseTableName = baseTableName;
		_outputTableName = outputTableName;
		_querySortingItems = querySortingItems;
		_doSortHere = doSortHere;
	}

	@Override
	public void prepareSQL()
			throws GenerationException {

		// Yields one holder per selected item that carries a rank filter. An empty list means
		// there is nothing to rank, and the statement fails below.
		List<RankAttributesHolder> attributes = determineRankAttributes(_dataSelection, _dataSelection.getEffectiveResultItems());
		boolean useTsSqlInProcRankStatement = (attributes != null) && !attributes.isEmpty();

		if (useTsSqlInProcRankStatement) {
			_rankSortingItems = getRankBasedSortingItems(attributes);
			// we need to record the original order of the filtered data, so that ties
			// are resolved the same way in both cases
			_rankSortingItems.add(getObsNumSortingItem());

			List<SQLComponentAbstract> compositeList = new ArrayList<SQLComponentAbstract>();

			addProcRank(compositeList,
					_baseTableName,
					attributes,
					_querySortingItems);

			// Sorting is only emitted in the sort-here mode; in baseline mode the caller can use
			// getRankSortingItems to order the data itself.
			if (_doSortHere) addSort(compositeList, _outputTableName, _querySortingItems, _rankSortingItems);
			_rankCode = compositeList;

			return;
		}

		// If we get this far then we have determined we cannot handle this ProcRankStatement
		MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("ProcRankStatement.generateVarListSuffix.Length.txt");
		throw new GenerationException(mft);
	}

	@Override
	public String writeSQL() {
		// prepareSQL must run first; until then _rankCode is null.
		return writeCompositeList(_rankCode);
	}

	/**
	 * generate the SQL code for the rank item data filter.
	 *
	 * @param compositeList
	 * @param inputTableName - the input table to filter and rank
	 * @param attributes
	 * @param querySortingItems
	 * @throws GenerationException
	 */
	@SuppressWarnings("unused")
	private void addProcRank(List<SQLComponentAbstract> compositeList, 
							 String inputTableName,
							 List<RankAttributesHolder> attributes,
							 List<RelationalItem> querySortingItems)
			throws GenerationException {

		// Intermediate names are derived from the input table: for "t1" the rank output is "t1r1"
		// and the tie-breaking table or view is "t1r2".
		final String rankedTableName = inputTableName + "r1"; //$NON-NLS-1$
		final DataSelectionProcessorAbstract dsProcessor = getDataSelectionProcessor();

		// Only the first filter supplies count, direction and tie handling. The others only add
		// their null checks, var/ranks variables and sort keys.
		final RankAttributesHolder attributesHolder = attributes.get(0);
		final boolean isTop = attributesHolder.isTopN();
		final int count = attributesHolder.getNValue();
		final boolean includeTies = attributesHolder.isIncludeTies();
		final String rankMeasureRSID = attributesHolder.getRankRSID();
		final String rankMeasure = dsProcessor.generateDataStepVar(rankMeasureRSID);
		final String rankByValueRSID = attributesHolder.getRankByValueRSID();
		final String rankByValue = dsProcessor.generateDataStepVar(rankByValueRSID);

		// do comments
		final StringBuffer comment1 = new StringBuffer();
		comment1.append("\n")
				.append("/* Filter by ranking ").append(rankMeasure) //$NON-NLS-1$
				.append(" and keeping the ") //$NON-NLS-1$
				.append(isTop ? "top" : "bottom") //$NON-NLS-1$ //$NON-NLS-2$
				.append(" ").append(count).append(" ") //$NON-NLS-1$ //$NON-NLS-2$
				.append(includeTies ? "with" : "without") //$NON-NLS-1$ //$NON-NLS-2$
				.append(" ties. */\n"); //$NON-NLS-1$
		SQLStatementFactory.addText(compositeList, comment1);

		// now build sql code
		final String rankDirection = isTop ? " descending" : ""; //$NON-NLS-1$ //$NON-NLS-2$

		final StringBuffer comment2 = new StringBuffer();
		comment2.append("/* Rank and output all non-null observations with a rank <= ") //$NON-NLS-1$
				.append(count)
				.append(" */\n"); //$NON-NLS-1$
		SQLStatementFactory.addText(compositeList, comment2);

		// Handle the first rankAttr, the others only add their null checks
		final StringBuffer rankCode = new StringBuffer();
		rankCode.append("PROC RANK data=").append(inputTableName); //$NON-NLS-1$
		// Only rows where every ranked measure is non-null are ranked, so a null in any one of
		// them drops the row from the result.
		rankCode.append("\n    (where=("); //$NON-NLS-1$
		rankCode.append(rankMeasure).append(" is not null"); //$NON-NLS-1$
		for (int i = 1; i < attributes.size(); i++) {
			RankAttributesHolder attributesHolderN = attributes.get(i);
			String rankByMeasureRsidN = attributesHolderN.getRankRSID();
			String rankByMeasureN = dsProcessor.generateDataStepVar(rankByMeasureRsidN);
			rankCode.append("\n        and "); //$NON-NLS-1$
			rankCode.append(rankByMeasureN).append(" is not null"); //$NON-NLS-1$
		}
		rankCode.append("))\n"); //$NON-NLS-1$

		// ties=low gives every row in a tie group the lowest rank of that group, so the rank
		// filter can keep more than count rows. Top 3 of 10, 9, 9, 9 ranks as 1, 2, 2, 2, and all
		// four rows pass.
		rankCode.append("    out=").append(rankedTableName) //$NON-NLS-1$
				.append("(where=(").append(rankByValue).append("<=").append(count).append(")") //$NON-NLS-1$ //$NON-NLS-2$
				.append(")").append(rankDirection).append(" ties=low;\n"); //$NON-NLS-1$ //$NON-NLS-2$ 
		// PROC RANK pairs the i-th var variable with the i-th ranks variable, so this list and the
		// ranks list below must be built in the same attribute order.
		rankCode.append("    var ").append(rankMeasure); //$NON-NLS-1
		for (int i = 1; i < attributes.size(); i++) {
			RankAttributesHolder attributesHolderN = attributes.get(i);
			String rankByMeasureRsidN = attributesHolderN.getRankRSID();
			String rankByMeasureN = dsProcessor.generateDataStepVar(rankByMeasureRsidN);
			rankCode.append(" ").append(rankByMeasureN); //$NON-NLS-1
		}
		rankCode.append(";\n");
		rankCode.append("    ranks ").append(dsProcessor.generateDataStepVar(rankByValueRSID)); //$NON-NLS-1
		for (int i = 1; i < attributes.size(); i++) {
			RankAttributesHolder attributesHolderN = attributes.get(i);
			String rankByValueRsidN = attributesHolderN.getRankByValueRSID();
			String rankByValueN = dsProcessor.generateDataStepVar(rankByValueRsidN);
			rankCode.append(" ").append(rankByValueN); //$NON-NLS-1
		}
		rankCode.append(";\n"); //$NON-NLS-1$
		rankCode.append("run;\n"); //$NON-NLS-1$
		SQLStatementFactory.addText(compositeList, rankCode);

		// the numbered output goes to an intermediate table or view when ties must be removed,
		// otherwise directly to the output table
		boolean isView = false;
		String obsNumDataSetName = null;
		if (!includeTies) {
			// Without ties the numbered rows go to an intermediate set that the PROC SQL step
			// truncates into the output. A view is used there unless the processor is SPDS.
			obsNumDataSetName = inputTableName + "r2"; //$NON-NLS-1$
			// use a view unless the processor is SPDS
			isView = !dsProcessor.isSPDS();

		} else {
			// we are happy with just the rank output
			obsNumDataSetName = _outputTableName;
		}

		// _OBSNUM_ is added to the rank sorting criteria so that tied rows keep a
		// consistent order.
		SQLStatementFactory.addText(compositeList, "/* Record the original order of that output */\n"); //$NON-NLS-1$

		final StringBuffer addObsNumCode = new StringBuffer();
		addObsNumCode.append("DATA ").append(obsNumDataSetName); //$NON-NLS-1
		if (isView) addObsNumCode.append(" / view=").append(obsNumDataSetName); //$NON-NLS-1
		addObsNumCode.append(";\n"); //$NON-NLS-1$
		addObsNumCode.append("    SET ").append(rankedTableName).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// _N_ counts DATA step iterations, so _OBSNUM_ numbers the rows 1..n in the order the rank
		// output holds them. This is the final tie breaker.
		addObsNumCode.append("    ").append(OBSNUM).append("=_N_;\n"); //$NON-NLS-1$ //$NON-NLS-2$
		addObsNumCode.append("run;\n"); //$NON-NLS-1$
		SQLStatementFactory.addText(compositeList, addObsNumCode);

		if (!includeTies) {
			// the data is filtered by rank value, but ties may leave more rows than
			// requested; drop those so that we get exactly the rows requested
			final String withoutTiesTableName = _outputTableName;

			final StringBuffer comment4 = new StringBuffer();
			comment4.append("/* Sort and eliminate any ties outside of the ") //$NON-NLS-1
					.append(isTop ? "top" : "bottom") //$NON-NLS-1 //$NON-NLS-2
					.append(" ").append(count).append(" observations */\n"); //$NON-NLS-1 //$NON-NLS-2$
			SQLStatementFactory.addText(compositeList, comment4);

			final StringBuffer comment5 = new StringBuffer();
			comment5.append("/*   (use the query's sort order as the first tie breaker and ") //$NON-NLS-1
					.append(OBSNUM).append(" as the second) */\n"); //$NON-NLS-1
			SQLStatementFactory.addText(compositeList, comment5);

			final StringBuffer comment6 = new StringBuffer();
			comment6.append("/*   Resolve the ties by truncating after ") //$NON-NLS-1
					.append(count).append(" observations. */\n"); //$NON-NLS-1 //$NON-NLS-2$
			SQLStatementFactory.addText(compositeList, comment6);

			// Use the query's sort order as the first tie breaker and _OBSNUM_ as the second,
			// i.e., match the query's original order
			SQLStatementFactory.addStartProcSql(compositeList, dsProcessor, false, "OutObs=" + count); //$NON-NLS-1

			// proc sql outobs truncates the output to exactly the requested count.
			SQLStatementFactory.addStartSqlStatement(compositeList, dsProcessor);
			SQLStatementFactory.addCreateTableAs(compositeList, dsProcessor, withoutTiesTableName);
			final StringBuffer noTiesQuery = new StringBuffer();
			noTiesQuery.append("    select * from " + obsNumDataSetName); //$NON-NLS-1
			noTiesQuery.append("\n    order by\n\t"); // add this last line so that the indenting looks nice
			// Rank 1 is always the best row for the first filter, so its rank value sorts
			// ascending. Every item here ends with a comma because _OBSNUM_ is always written
			// last.
			noTiesQuery.append(rankByValue).append(","); //$NON-NLS-1
			for (int i = 1; i < attributes.size(); i++) {
				RankAttributesHolder attributesHolderN = attributes.get(i);
				String rankByValueRsidN = attributesHolderN.getRankByValueRSID();
				String rankByValueN = dsProcessor.generateColumnIdentifier(rankByValueRsidN);
				boolean isTopN = attributesHolderN.isTopN();
				// A further filter whose top/bottom setting matches the first filter sorts
				// ascending like it; an opposite setting sorts descending.
				String tiesSortDir = isTopN == isTop ? "" : " desc";
				noTiesQuery.append("\n\t").append(rankByValueN).append(tiesSortDir).append(","); //$NON-NLS-1
			}
			// For bottom N the query's sort directions are reversed, which keeps the order of the
			// kept rows consistent with the reversed _OBSNUM_ sort below.
			final boolean invertSortDirections = !isTop;
			final int nRankSortItems =
					RelationalSortingStep.writeSQLSortItems(noTiesQuery,
							dsProcessor,
							querySortingItems,
							invertSortDirections,
							true);

			if (nRankSortItems > 0) {
				noTiesQuery.append(",");
			}

			noTiesQuery.append("\n");   //don't simply add this to the end of the last line above, to make the indenting look nice

			String withoutTiesObsNumSort = OBSNUM + (isTop ? "" : " desc");
			noTiesQuery.append("\t").append(withoutTiesObsNumSort); //$NON-NLS-1

			SQLStatementFactory.addText(compositeList, noTiesQuery);
			SQLStatementFactory.addEndSqlStatement(compositeList, dsProcessor);

			// time to clean up stuff
			SQLStatementFactory.addDropTableOrViewByName(compositeList, dsProcessor, obsNumDataSetName, isView);
			SQLStatementFactory.addDropTableByName(compositeList, dsProcessor, rankedTableName);
			SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);

		} else {
			// we don't have to do anything here except drop the original, rank, data
			SQLStatementFactory.addProcDeleteDataByName(compositeList, dsProcessor, rankedTableName);
		}

		// add a closing comment
		final StringBuffer commentLast = new StringBuffer();
		commentLast.append("/* Filter and Rank by ").append(rankMeasure).append(" complete */\n"); //$NON-NLS-1 //$NON-NLS-2$
		SQLStatementFactory.addText(compositeList, commentLast);
	}

	/**
	 * generate the SQL code for sorting the final output
	 *
	 * @param compositeList
	 * @param inputTableName , the input table to filter and rank
	 * @param querySortingItems , the query specific sorting items
	 * @param rankSortingItems  , the rank-specific sorting items
	 * @throws GenerationException , if anything goes wrong!
	 */
	private void addSort(List<SQLComponentAbstract> compositeList,
						 String inputTableName,
						 List<RelationalItem> querySortingItems,
						 List<RelationalItem> rankSortingItems)
			throws GenerationException {

		// The sorted result is written through a temporary table named from the input, e.g. "t1s1"
		// for "t1".
		final String tempSortTableName = inputTableName + "s1"; //$NON-NLS-1$
		final DataSelectionProcessorAbstract dsp = getDataSelectionProcessor();

		final StringBuffer sortOrderQueryText = new StringBuffer();
		final boolean hasQuerySortings = querySortingItems != null && querySortingItems.size() > 0;
		int sortOrderQueryItems = 0;
		if (hasQuerySortings) {
			sortOrderQueryItems = RelationalSortingStep.writeSQLSortItems(sortOrderQueryText,
					dsp,
					querySortingItems,
					false,
					false);
		}

		final StringBuffer sortOrderRankText = new StringBuffer();
		final boolean hasRankSortings = rankSortingItems != null && rankSortingItems.size() > 0;
		int sortOrderRankItems = 0;
		if (hasRankSortings) {
			sortOrderRankItems = RelationalSortingStep.writeSQLSortItems(sortOrderRankText,
					dsp,
					rankSortingItems,
					false,
					false);
		}

		String sortComment;
		String sortOrder;

		// If there are no sorting items of either type there is nothing to do.
		// Otherwise the data is sorted via ORDER BY in a manner dependent
		// on the kind of sort items we have.
		if (sortOrderQueryItems > 0) {
			// Query sort items lead; rank values and _OBSNUM_ then order rows that the query sort
			// leaves equal.
			if (sortOrderRankItems > 0) {
				// query sort items first, then preserve rank order
				sortComment = " /* query sort items and preserve ranked order */"; //$NON-NLS-1$
				sortOrder = sortOrderQueryText + "," + sortOrderRankText; //$NON-NLS-1$
			} else {
				// we have query specific sort items and not rank, sort order is all we need
				sortComment = " /* query sort items */"; //$NON-NLS-1$
				sortOrder = sortOrderQueryText.toString();
			}
		} else if (sortOrderRankItems > 0) {
			// we have rank specific sort items so use them and their order
			sortComment = " /* no query sort items, preserve ranked order */"; //$NON-NLS-1$
			sortOrder = sortOrderRankText.toString();
		} else return;


		SQLStatementFactory.addText(compositeList, "/* Sort the results by query sort orders and further by rank and ObsNum */\n"); //$NON-NLS-1
		RelationalSortingStep.addRelationalSort(compositeList, dsp, _dataSelection, inputTableName, tempSortTableName, sortComment, sortOrder);
		SQLStatementFactory.addText(compositeList, "/* Sorting ranked query results complete */\n"); //$NON-NLS-1

	}

	/**
	 * Null until prepareSQL has run. Afterwards it holds the rank values in attribute order,
	 * followed by _OBSNUM_.
	 */
	public List<RelationalItem> getRankSortingItems() {
		return _rankSortingItems;
	}

	private RelationalItem getObsNumSortingItem() {
		RelationalItem obsnumSortingItem = new RelationalItem(OBSNUM, DataItemActionType.SORT_ASCENDING);
		return obsnumSortingItem;
	}


	private List<RelationalItem> getRankBasedSortingItems(List<RankAttributesHolder> attributes) {

		List<RelationalItem> rankAttrSortingItems = new ArrayList<RelationalItem>();

		RankAttributesHolder attributesHolder = attributes.get(0);
		boolean isTop = attributesHolder.isTopN();
		String rankByValue = attributesHolder.getRankByValueRSID();
		// The final direction depends on the configured SQL rank order, not only on top/bottom.
		DataItemActionType finalRankedValueSortDir = finalRankedValueSortDir(isTop);

		RelationalItem rankAttrSortingItem = new RelationalItem(rankByValue, finalRankedValueSortDir);
		rankAttrSortingItems.add(rankAttrSortingItem);

		for (int i = 1; i < attributes.size(); i++) {
			RankAttributesHolder attributesHolderN = attributes.get(i);
			String rankByValueN = attributesHolderN.getRankByValueRSID();
			boolean isTopN = attributesHolderN.isTopN();
			isTopN = isTopN == isTop ? isTopN : !isTopN;
			DataItemActionType finalRankedValueSortDirN = finalRankedValueSortDir(isTopN);
			RelationalItem rankAttrSortingItemN = new RelationalItem(rankByValueN, finalRankedValueSortDirN);
			rankAttrSortingItems.add(rankAttrSortingItemN);
		}

		return rankAttrSortingItems;
	}


	/**
	 * Finds the RSID for the item the rank is being applied to, the RSID
	 * for the new item that will be created, and the rank settings of each
	 * item that has a Top/Bottom N filter.
	 *
	 * @param dataSelection
	 * @param effectiveResultItems
	 * @return the rank attribute holders (one per Top/Bottom N filter)
	 * @throws GenerationException if item unusable.
	 */
	@SuppressWarnings("hiding")
	private List<RankAttributesHolder> determineRankAttributes(DataSelection dataSelection, List<DataItem> effectiveResultItems)
			throws GenerationException {

		final List<String> usedRSIDs = getUsedRSIDs(dataSelection, effectiveResultItems);
		final ArrayList<RankAttributesHolder> attributes = new ArrayList<RankAttributesHolder>();

		final List<SelectedItem> selectedItems = dataSelection.getSelectedItems(); 			// for all selected items

		for (SelectedItem si : selectedItems) {


			DataItem item = si.getItem();
			List<StepInterface> steps = item.getSteps();

			for (StepInterface step : steps) {
				// Only the first rank filter step of each item is used; the break below skips any
				// later ones on the same item.
				if (step instanceof DataItemRankFilter) {

					DataItemRankFilter rankStep = (DataItemRankFilter) step;
					// a percent of total item cannot be ranked here
					if (FractionOfTotalUtil.isFractionOfTotalItem(item)) {
						MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("ProcRankStatement.ItemUnusablePercentTotal.fmt.txt",
								item.getLabel());
						throw new GenerationException(mft);
					}

					String resultSetID = item.getResultSetID();
					String rankingResultSetID = createNewRSID(usedRSIDs, resultSetID);

					RankAttributesHolder attributeHolder = new RankAttributesHolder();

					attributeHolder.setRankRSID(resultSetID);
					attributeHolder.setRankByValueRSID(rankingResultSetID);


					attributeHolder.setNValue(rankStep.getValue());

					attributeHolder.setIncludeTies(rankStep.isIncludeTies());
					attributeHolder.setRankType(rankStep.getRankType());

					// rank order 1 means bottom N, anything else top N
					if (rankStep.getRankOrder() == 1) {
						attributeHolder.setTopN(false);
					} else {
						attributeHolder.setTopN(true);
					}

					attributes.add(attributeHolder);
					break;
				}
			}
		}

		return attributes;
	}

	/**
	 * Holder class to keep track of the values needed to move item ranking
	 * out and back into the main query.
	 */
	static class RankAttributesHolder {
		/**
		 * These defaults are replaced by determineRankAttributes for every holder it creates.
		 */
		boolean topN = true;
		int nValue = 5;
		int rankType = 0;
		boolean includeTies = true;

		// set after construction
		private String rankVar = null;
		private String rankByValueVar = null;

		public int getNValue() {
			return nValue;
		}

		public boolean isTopN() {
			return topN;
		}

		public void setNValue(int nValue) {
			this.nValue = nValue;
		}

		public void setTopN(boolean topN) {
			this.topN = topN;
		}

		public boolean isIncludeTies() {
			return includeTies;
		}

		public void setIncludeTies(boolean includeTies) {
			this.includeTies = includeTies;
		}

		public int getRankType() {
			return rankType;
		}

		public void setRankType(int rankType) {
			this.rankType = rankType;
		}

		public void setRankRSID(String var) {
			rankVar = var;
		}

		public String getRankRSID() {
			return rankVar;
		}

		public void setRankByValueRSID(String var) {
			rankByValueVar = var;
		}

		public String getRankByValueRSID() {
			return rankByValueVar;
		}
	}

	private DataItemActionType finalRankedValueSortDir(boolean isTop) {
		// the sort direction of the ranked value depends on the configured SQL rank order
		final int sqlRankOrder = IQSystemProperties.getSqlRankOrder();
		// Maps the configured rank order to a sort direction: 1 and 4 sort top descending and
		// bottom ascending, 2 does the reverse, 3 always sorts descending, and any other value
		// always sorts ascending.
		switch (sqlRankOrder) {
			case 1:
			case 4: // descending for top, ascending for bottom
				return isTop ?
						DataItemActionType.SORT_DESCENDING
						:
						DataItemActionType.SORT_ASCENDING;

			case 2:  // ascending for top, descending for bottom
				return isTop ?
						DataItemActionType.SORT_ASCENDING
						:
						DataItemActionType.SORT_DESCENDING;

			case 3:  // always descending
				return DataItemActionType.SORT_DESCENDING;
			default:
				return DataItemActionType.SORT_ASCENDING;

		}
	}

	/**
	 * Derives a ranked-value RSID that no other result item uses and records it in usedRSIDs, so
	 * later rank filters in the same pass get distinct names. For "SALES" the attempts are
	 * "SALESR", then "SALESR2", "SALESR3"; the number starts at 2 because suffix is incremented
	 * before it is first used.
	 */
	private String createNewRSID(List<String> usedRSIDs, String rankMeasure) {

		String attempt = rankMeasure + RANKVARSUFFIX;
		int suffix = 1;
		// usedRSIDs holds upper-cased IDs, so the attempt is upper-cased to make the clash check
		// case-insensitive.
		while (usedRSIDs.contains(attempt.toUpperCase())) {
			++suffix;
			attempt = rankMeasure + RANKVARSUFFIX + suffix;
		}

		usedRSIDs.add(attempt);
		return attempt;
	}

	/**
	 * pull list of upper-cased result set IDs from item list.
	 * @param dataSelection
	 * @param dataItems
	 * @return the used result set IDs
	 */
	private List<String> getUsedRSIDs(DataSelection dataSelection, List<DataItem> dataItems) {

		// IDs are upper-cased so that createNewRSID can compare them case-insensitively. The
		// returned list is filled in further as new rank RSIDs are created.
		final ArrayList<String> usedRSIDs = new ArrayList<String>(dataItems.size());
		for (DataItem di : dataItems) {
			String alias = di.getResultSetID();
			usedRSIDs.add(alias.toUpperCase());
		}

		return usedRSIDs;
	}


}
