/*
 * Builds the SAS PROC SUMMARY step for a ROLAP query by configuring an
 * ExpandedProcSummaryStatement, generating its text and appending that text to the inherited
 * buffer in prepareSQL. The measure list is filtered once and cached: fraction-of-total measures
 * are dropped unless the data selection processor needs them for post-processing. The static
 * useNWay decides whether the procedure may use NWAY. It first reads a system property, then
 * rejects NWAY when any query feature needs rows below the highest _TYPE_ level: non-output
 * categories, subtotal or finer-grained filters and ranks, fraction-of-total result items, or
 * categories that take part in totals.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryActionType;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.strategies.sas.oma.ExpandedProcSummaryStatement;
import com.ralnoro.iquery.strategies.sas.oma.FractionOfTotalUtilImpl;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implementation of ROLAP SAS step.
 *
 * ProcSummary Step.
 */
public class ProcSummaryROLAPStatement extends AbstractROLAPSASStatement
{
	/**
	 * Output table name handed to the generated procedure; the setter only matters if it is called
	 * before prepareSQL.
	 */
	private String _summaryTableName;
	private ROLAPFilterAndRankExaminer _filterExaminer;
	/**
	 * Lazily filled cache of measures that survive skipItem; it stays null until the first
	 * getFilteredMeasureItems call and is never rebuilt afterwards.
	 */
	private List<DataItem> _filteredMeasureItems = null;
	/**
	 * Passed straight through to ExpandedProcSummaryStatement, so it must be set before prepareSQL
	 * to have any effect.
	 */
	private boolean _ignoreDisabledTotals = false;
	/**
	 * Default for the SASQueryServices.useNWAY property; because Boolean.valueOf is used, any
	 * value other than "true" (ignoring case) turns NWAY off.
	 */
	protected static final String USE_NWAY_DEFAULT = "true";

	public ProcSummaryROLAPStatement(DataSelection dataSelection, ROLAPBuilderInformation rolapInfo, String baseTableName,
			String summaryTableName, ROLAPFilterAndRankExaminer filterExaminer)
		throws GenerationException
	{
		super(dataSelection, baseTableName, rolapInfo);
		_summaryTableName = summaryTableName;
		_filterExaminer = filterExaminer;
	}


	public boolean isIgnoreDisabledTotals() {
		return _ignoreDisabledTotals;
	}

	public void setIgnoreDisabledTotals(boolean ignoreDisabledTotals) {
		_ignoreDisabledTotals = ignoreDisabledTotals;
	}

	public void setSummaryTableName(String summaryTableName) {
		this._summaryTableName = summaryTableName;
	}

	public String getSummaryTableName() {
		return _summaryTableName;
	}

	@Override
	public void prepareSQL()
		throws GenerationException
	{
		// The optional verbose comment is written before the procedure text so that it sits at the
		// head of this step's output.
		if(IQSystemProperties.isVerboseProcCommentsEnabled(this))
		{
			_stringBuff.append("/* using " + this.getClass().getName() + ": data selection = " + _dataSelection.getIdentityString() + " */");
	        	}
		_stringBuff.append(generateProcSummary());
	}

	/**
	 * @return true if SAS guarantees the ordering of measure columns
	 */
	public boolean isColumnOrderPreserved()
		throws GenerationException
	{
		// Uses the same cached filtered list as generateProcSummary, so the answer matches the
		// measures that are actually generated.
		List<DataItem> filteredMeasureItems = getFilteredMeasureItems();
		return ExpandedProcSummaryStatement.isColumnOrderPreserved(filteredMeasureItems);
	}

	private String generateProcSummary()
		throws GenerationException
	{
		List<DataItem> categoryItems = getCategoryItems();
		List<DataItem> filteredMeasureItems = getFilteredMeasureItems();

		// An empty category list and an empty filtered measure list both raise the same "at least
		// one measure" message.
		if(categoryItems.isEmpty() || filteredMeasureItems.isEmpty())
		{
			//no categories or measures - report an error
			MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("ROLAPBuilderInformation.checkIsValid.atLeastOneMeasure.txt");
			throw new GenerationException(mft);
		}

		boolean isAsync = IQSystemProperties.isSasSubmitAsync();

		// Computed here on every call, from the shared data selection, ROLAP info and filter
		// examiner.
		boolean makeProcUseNway = useNWay(_dataSelection, _rolapInfo, _filterExaminer);

		// Gives the delegate its own list copy rather than the list returned by getCategoryItems.
		List<DataItem> allCategories = new ArrayList<DataItem>(categoryItems);

		ExpandedProcSummaryStatement procSummary = new ExpandedProcSummaryStatement(_dataSelection, _baseTableName,
				true,
				makeProcUseNway, allCategories,
				filteredMeasureItems,
				_summaryTableName, false,
				true, true, !isAsync,
				false, _rolapInfo, false,
				isIgnoreDisabledTotals(), 
				true);
		// The factory and processor must be set before prepareSQL on the next line, because that
		// is where the delegate generates its text.
		procSummary.setSQLFactory(getSQLFactory());
		procSummary.setDataSelectionProcessor(getDataSelectionProcessor());
		procSummary.prepareSQL();
		return procSummary.writeSQL();
	}

	/**
	 * The totaling categories are gathered even when the property disables NWAY, so axis
	 * information must be available in either case.
	 */
	static boolean useNWay(DataSelection dataSelection, ROLAPBuilderInformation rolapInfo, ROLAPFilterAndRankExaminer filterExaminer)
		throws GenerationException
	{
		List<DataItem> totalingCategories = getTotalingCategories(dataSelection, rolapInfo);


		// A missing property falls back to USE_NWAY_DEFAULT, so NWAY is considered unless the
		// property is set to something other than "true".
		boolean isUseNway = Boolean.valueOf(System.getProperty("SASQueryServices.useNWAY", USE_NWAY_DEFAULT));
		boolean makeProcUseNway = false;
		if(isUseNway){
			makeProcUseNway = useNWay(dataSelection, rolapInfo, filterExaminer, totalingCategories);
		}
		return makeProcUseNway;
	}

	protected boolean skipItem(DataItem item)
		throws GenerationException
	{
		/*  We should not include measures with Fraction of total aggregated role unless the measure is
		 * 	needed for the post processing.
		 */
		boolean isFotTotalItem = FractionOfTotalUtilImpl.isFractionOfTotalItem(item);
		// Only fraction-of-total items can be skipped; they are kept only when the processor
		// reports them as needed for post-processing, and every other item is kept.
		if(isFotTotalItem)
		{
			try
			{
				Role role = _dataSelection.getResultItemRole(item);
				boolean isNeededForPostProcess = getDataSelectionProcessor().isNeededForPostProcess(_dataSelection, item, role);
				return !isNeededForPostProcess;
			}
			catch (MetadataException e)
			{
				//Should never get this one.
				throw new GenerationException(e);
			}
		}
		return false;
	}


	/**
	 * makeProcUseNway
	 * Calculation of whether the proc will use the NWay clause.
	 */
	protected static boolean useNWay(DataSelection dataSelection, ROLAPBuilderInformation rolapInfo, ROLAPFilterAndRankExaminer filterExaminer,
			List<? extends DataItem> totalingCategories)
		throws GenerationException
	{
		//the proc summary can use the NWay format for all cases
		//except for the following:

		//One or more categories without an output result role
		List<DataItem> categories = rolapInfo.getCategoryItems();
		// A single category whose result role is null or not an output role is enough to rule out
		// NWAY.
		for(int c=0; c < categories.size(); c++) {
			DataItem category = categories.get(c);
			Role role;
			try {
				role = dataSelection.getResultItemRole(category);
			} catch (MetadataException e) {
				//A metadata issue was already caught, so should never get here
				throw new GenerationException(e);
			}

			if(role == null || !Role.isOutputResultRole(dataSelection, role)){
				return false;
			}
		}

		//One or more post aggregation subtotal filters
		if(filterExaminer.hasPostAggregatedSubtotalFilters()) {
			return false;
		}

		//One or more post aggregation row,column filters that are more granular than the rolapBI instance at _TYPE_ level
		//Number of dimensions selected on the row-column edge
		int maxType = rolapInfo.getMaxTotalTypes();
		List postAggRCFilters = filterExaminer.getPostAggregationRowColumnFilters();
		for(int i=0; i < postAggRCFilters.size(); i++) {
			BusinessQueryDataBasedFilter bqdbf = (BusinessQueryDataBasedFilter)postAggRCFilters.get(i);
			try {
				// Each post-aggregation filter's left expression is turned into a row/column
				// _TYPE_ value; for example, with maxType 3, a filter resolving to type 1 returns
				// false.
				AxisTupleCriteria axisTupleCriteria = new AxisTupleCriteria(rolapInfo, bqdbf.getLeftExpression());
				int type = axisTupleCriteria.makeRowColumnType();
				if(type < maxType){
					return false;
				}
			} catch (MetadataException e) {
				throw new GenerationException(e);
			}
		}

		//One or more sub total rank actions (includes rank actions on both the rows and columns)
		DataItem subTotalRankCategory = filterExaminer.getSubtotalRankCategory(null); //first or null returned
		if(subTotalRankCategory != null){
			return false;
		}

		//One or more row column rank actions whose tuple level is not at _TYPE_ level
		if(filterExaminer.getRowColumnRankFilter() != null)
		{
			BusinessQueryRankFilter tupleRank = filterExaminer.getRowColumnRankFilter();
			
			List rcRankQualifiers = filterExaminer.getRowColumnRankFilter().getRankQualifiers();
			try {
				AxisTupleCriteria axisTupleCriteria = new AxisTupleCriteria(rolapInfo, rcRankQualifiers);
				// Percent ranks sum the total types of categories that have non-total value
				// criteria, and Count ranks use the tuple type; any other rank type leaves type 0,
				// which rejects NWAY whenever maxType is above 0.
				int type = 0;
				if("Percent".equals(tupleRank.getRankType())){
					type = ROLAPStepGenerationUtil.getSumOfTotalTypeForCategories(
							axisTupleCriteria.getCategoriesWithNonTotalValueCriteria(), rolapInfo);
				}
				else if("Count".equals(tupleRank.getRankType()))
				{
					type = axisTupleCriteria.makeRowColumnType();
				}
				if(type < maxType) {
					return false;
				}
			} catch (MetadataException e) {
				throw new GenerationException(e);
			}
		}

		//One or more fraction of total response items chosen as result items
		List<SelectedItem> selectedItems = dataSelection.getSelectedItems();
		// A single fraction-of-total item among the selected result items rules out NWAY.
		for(final SelectedItem selectedItem : selectedItems) {
			DataItem resultItem = selectedItem.getItem();
			boolean isFotTotalItem = FractionOfTotalUtilImpl.isFractionOfTotalItem(resultItem);
			if(isFotTotalItem){
				return false;
			}
		}

		//One or more totalling categories among row/column categories (selected in the query)
		if(totalingCategories != null && totalingCategories.size() > 0){
			return false;
		}

		return true;
	}

	/*
	 * Get list of categories that are involved in totalling
	 */
	private static List<DataItem> getTotalingCategories(DataSelection dataSelection, ROLAPBuilderInformation rolapInfo)
	{
		// A LinkedHashSet keeps column categories ahead of row categories and drops a category
		// that is already present.
		LinkedHashSet<DataItem> totalingForClasses = new LinkedHashSet<DataItem>();
		// Axis index 0 is read as the column axis and index 1 as the row axis.
		ROLAPBuilderInformation.AxisInformation columnAxisInfo = rolapInfo.getAxisInformation(0);
		ROLAPBuilderInformation.AxisInformation rowAxisInfo = rolapInfo.getAxisInformation(1);
		//Axis totals and sort specs
		List<DataItem> colCategories = columnAxisInfo.getCategoryDataItems();
        List<DataItem> rowCategories = rowAxisInfo.getCategoryDataItems();
        boolean hasAllTotalsCol = columnAxisInfo.hasAllTotals();
        boolean hasSubTotalsCol = columnAxisInfo.hasSubTotals();
        boolean hasGrandTotalsCol = columnAxisInfo.hasGrandTotals();
        boolean hasTotalsCol = columnAxisInfo.hasTotals();
        BusinessQueryActionType colSortDir = dataSelection.getSortDirection(Role.COLUMN);
        boolean hasColTotalsSort = (colSortDir == BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING ||
                colSortDir == BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING);

        // Any kind of total, or a hierarchical sort, on the column axis adds every column
        // category, not just some of them.
        if(hasAllTotalsCol || hasSubTotalsCol || hasGrandTotalsCol || hasTotalsCol || hasColTotalsSort)
        {
            totalingForClasses.addAll(colCategories);
        }
        boolean hasAllTotalsRow = rowAxisInfo.hasAllTotals();
        boolean hasSubTotalsRow = rowAxisInfo.hasSubTotals();
        boolean hasGrandTotalsRow = rowAxisInfo.hasGrandTotals();
        boolean hasTotalsRow = rowAxisInfo.hasTotals();
        BusinessQueryActionType rowSortDir = dataSelection.getSortDirection(Role.ROW);
        boolean hasRowTotalsSort = (rowSortDir == BusinessQueryActionType.SORT_HIERARCHICAL_ASCENDING ||
                rowSortDir == BusinessQueryActionType.SORT_HIERARCHICAL_DESCENDING);

        // The same rule is applied to the row axis, with the sort direction read for Role.ROW.
        if(hasAllTotalsRow || hasSubTotalsRow || hasGrandTotalsRow || hasTotalsRow || hasRowTotalsSort)
        {
            totalingForClasses.addAll(rowCategories);
        }
		
	    return new ArrayList<DataItem>(totalingForClasses);
    }

	protected List<DataItem> getFilteredMeasureItems()
		throws GenerationException
	{
		// The skip test runs only on the first call; later calls return the same list object.
		if(_filteredMeasureItems == null)
		{
			List<DataItem> measures = new ArrayList<DataItem>();
			List<DataItem> measureItems = getMeasureItems();
			for (DataItem dataItem : measureItems)
			{
				if(skipItem(dataItem))
				{
					continue;
				}
				else
				{
					measures.add(dataItem);
				}
			}
			_filteredMeasureItems = measures;
		}
		return _filteredMeasureItems;
	}

	@Override
	public String toString()
	{
		// Returns the generated text, which is whatever writeSQL yields from the current buffer.
		return writeSQL();
	}

}
