/*
 * Generates, as a list of SAS code components, the steps that apply a ranking filter to a ROLAP
 * data selection: first a ranking over category subtotals, then a ranking over row or column
 * totals. Each pass aggregates the current detail view into a summary table and ranks the summary
 * rows of the rank measure. By count it uses PROC RANK with ties or an ordered PROC SQL capped
 * with outobs; by percent it uses PROC SQL totals and shares, then a cumulative DATA step. The
 * ranked rows are joined back to the detail rows, and the pass drops the detail view and recreates
 * it under the same name over the filtered table. The second pass and any later code therefore
 * read only the surviving rows. All table names derive from one stem supplied by the caller, and
 * both passes reuse the same work table names.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static members and is used through addCode; no state is kept between calls, since
 * every table name is passed in as an argument.
 */
public class RankingStep
{
    
    /**
     * These four constants are each false and are passed as the third argument of
     * SQLStatementFactory.addStartProcSql for the matching kind of PROC SQL block, so changing one
     * affects only the blocks that pass it.
     */
    private static final boolean allowTsSqlForRankByCountWithoutTies = false;
    
    private static final boolean allowTsSqlForPercentOfTotalsCalc = false;
    
    private static final boolean allowTsSqlForRankByPercent = false;
    
    private static final boolean allowTsSqlForRankFiltering = false;
    
    public static void addCode(List<SQLComponentAbstract> code, RolapDataSelectionProcessor dsProcessor, String detailTable, String summaryFinalTable, String tempTableStem) throws GenerationException, MetadataException
    {
        // Names are formed by appending a fixed suffix to the stem, so a stem of T_ gives
        // T_FILTERED, T_RANKING_SUMMARY, T_RANKING_TMP, T_RANKED, T_TOTAL and T_rs_vt; since the
        // steps create and drop these names, a stem that matches other tables would touch them.
        String filteredTable = tempTableStem + "FILTERED";
        String rankingSummaryTable = tempTableStem + "RANKING_SUMMARY";
        String tempRankingSummaryTable = tempTableStem + "RANKING_TMP";
        String rankedSummaryTable = tempTableStem + "RANKED";
        // This differs from filteredTable, so the row/column step does not overwrite the table
        // that the detail view reads.
        String filteredSummaryTable = tempTableStem + "FILTERED_SUMM";
        String totalTable = tempTableStem + "TOTAL";
        String vtTempTables = tempTableStem + "rs_vt";
        DataSelection dataSelection = dsProcessor.getDataSelection();
        // The examiner and the builder information are built once from the same data selection and
        // shared by both passes, so both rank on the same measure and sort direction.
        ROLAPFilterAndRankExaminer filterExaminer = new ROLAPFilterAndRankExaminer(dataSelection);
        ROLAPBuilderInformation rolapInfo = new ROLAPBuilderInformation(dataSelection);
        // Order matters: the subtotal pass ends by redefining detailTable as a view over
        // filteredTable, so the row/column pass that follows aggregates the already-ranked detail
        // rows; each pass adds nothing when its filter is absent.
        addSubtotalRankFilter(code, dsProcessor, filterExaminer, rolapInfo, detailTable, filteredTable, rankingSummaryTable, rankedSummaryTable, tempRankingSummaryTable, vtTempTables, totalTable);
        addRowColumnRankFilter(code, dsProcessor, filterExaminer, rolapInfo, detailTable, tempRankingSummaryTable, rankingSummaryTable, rankedSummaryTable, filteredSummaryTable,
                vtTempTables, totalTable);
    }
    
    /*
     * Ranks the subtotals of the rank category (by count or by percent) and
     * replaces the detail view with the detail rows of the ranked categories.
     */
    private static void addSubtotalRankFilter(List<SQLComponentAbstract> code, RolapDataSelectionProcessor dsProcessor, ROLAPFilterAndRankExaminer filterExaminer,
            ROLAPBuilderInformation rolapInfo, String detailTable, String filteredTable, String rankingSummaryTable, String rankedSummaryTable, String tempRankingSummaryTable,
            String vtTempTables, String totalTable) throws GenerationException, MetadataException
    {
        // Both the rank filter and its category must be found; if either is null nothing is added
        // and detailTable is left as it was.
        DataItemRankFilter subtotalRankFilter = filterExaminer.getSubtotalRankFilter();
        DataItem category = filterExaminer.getSubtotalRankCategory(null);
        if (category != null && subtotalRankFilter != null)
        {
            boolean ignoreDisabledTotals = true;
            // Aggregation reads detailTable and writes rankingSummaryTable, with
            // tempRankingSummaryTable also passed; the ranking below reads only
            // rankingSummaryTable.
            AggregationSubStep.addCode(code, dsProcessor, detailTable, tempRankingSummaryTable, rankingSummaryTable, ignoreDisabledTotals);
            DataItem rankMeasure = filterExaminer.getMeasureInRank();
            boolean isRankDescending = filterExaminer.isSortDescending();
            // The total type of the lone rank category is compared with the maximum total type;
            // visual totals for the rank measure are generated only when they differ, and the same
            // type then selects which summary rows are ranked.
            int summaryType = ROLAPStepGenerationUtil.getSumOfTotalTypeForCategories(Collections.singletonList(category), rolapInfo);
            if (summaryType != rolapInfo.getMaxTotalTypes())
                VisualTotalSubStep.addCode(code, dsProcessor, rolapInfo, Collections.singletonList(rankMeasure), rankingSummaryTable, vtTempTables, " for ranking by subtotals", true);
            // rank type 0: rank by count
            if (subtotalRankFilter.getRankType() == 0)
            {
                int count = subtotalRankFilter.getValue();
                if (subtotalRankFilter.isIncludeTies())
                {
                    // PROC RANK keeps every row whose rank is within count, so ties at the cut can
                    // yield more than count rows.
                    StringBuffer procRank = generateProcRankCountWithTies(dsProcessor, rankingSummaryTable, rankedSummaryTable, rankMeasure, isRankDescending, summaryType, null, null, count);
                    SQLStatementFactory.addText(code, procRank);
                    SQLStatementFactory.addNewLine(code);
                }
                else
                {
                    // outobs caps the rows the PROC SQL writes, so with count 5 the ordered query
                    // keeps at most the first 5 summary rows, and a tie at the cut is decided by
                    // row order alone.
                    String options = "outobs=" + count;
                    SQLStatementFactory.addStartProcSql(code, dsProcessor, allowTsSqlForRankByCountWithoutTies, options);
                    SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
                    SQLStatementFactory.addCreateTableAs(code, dsProcessor, rankedSummaryTable);
                    StringBuffer sql = generateProcSqlCountWithoutTies(dsProcessor, rankingSummaryTable, rankedSummaryTable, rankMeasure, isRankDescending, summaryType, null, null, count);
                    SQLStatementFactory.addText(code, sql);
                    SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
                    SQLStatementFactory.addEndProcSql(code, dsProcessor);
                    SQLStatementFactory.addNewLine(code);
                }
            }
            else
            {
                // rank type 1: rank by percent
                if (subtotalRankFilter.getRankType() != 1)
                {
                    // Any rank type other than 0 or 1 stops generation with an error instead of
                    // emitting code.
                    MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RankingStep.UnsupportedRank.txt"); //$NON-NLS-1$
                    throw new GenerationException(mft);
                }
                // One PROC SQL block holds two statements, and totalTable is made first because
                // the share query joins it.
                SQLStatementFactory.addStartProcSql(code, dsProcessor, allowTsSqlForRankByPercent, null);
                SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
                SQLStatementFactory.addCreateTableAs(code, dsProcessor, totalTable);
                // The totals query takes the rows whose _type_ is 0 with no tuple filters, while
                // the share query uses summaryType, so each ranked row's pct is its measure over
                // the measure of the _type_ 0 rows.
                StringBuffer sql = generateTotalsQuery(dsProcessor, rankingSummaryTable, rankMeasure, 0, null, null);
                SQLStatementFactory.addText(code, sql);
                SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
                SQLStatementFactory.addNewLine(code);
                SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
                SQLStatementFactory.addCreateTableAs(code, dsProcessor, tempRankingSummaryTable);
                StringBuffer percentSql = generatePercentageTotalsQuery(dsProcessor, rankingSummaryTable, totalTable, isRankDescending, summaryType, null, null, rankMeasure);
                SQLStatementFactory.addText(code, percentSql);
                SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
                SQLStatementFactory.addEndProcSql(code, dsProcessor);
                SQLStatementFactory.addNewLine(code);
                // The integer percent becomes a fraction to match pct: a value of 25 gives 0.25.
                double value = subtotalRankFilter.getValue() / 100.0;
                StringBuffer dataStep = generateFilterByPercentDataStep(rankedSummaryTable, tempRankingSummaryTable, value);
                SQLStatementFactory.addText(code, dataStep);
                SQLStatementFactory.addNewLine(code);
            }
            // The summary table is no longer needed once rankedSummaryTable holds the kept
            // categories.
            SQLStatementFactory.addProcDeleteDataByName(code, dsProcessor, rankingSummaryTable);
            SQLStatementFactory.addStartProcSql(code, dsProcessor, allowTsSqlForRankFiltering, null);
            SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
            SQLStatementFactory.addCreateTableAs(code, dsProcessor, filteredTable);
            // The join matches on the single rank category only, so every detail row of a kept
            // category survives, whatever its other categories.
            StringBuffer filteredSql = generateFilteredDataQuery(dsProcessor, detailTable, rankedSummaryTable, Collections.singletonList(category));
            SQLStatementFactory.addText(code, filteredSql);
            SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
            SQLStatementFactory.addNewLine(code);
            // The view must be dropped before a view of the same name is created over
            // filteredTable; from here on, code that reads detailTable sees only the filtered
            // rows.
            SQLStatementFactory.addDropViewByName(code, dsProcessor, detailTable);
            SQLStatementFactory.addNewLine(code);
            SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
            SQLStatementFactory.addCreateViewAs(code, dsProcessor, detailTable);
            SQLStatementFactory.addText(code, "  select * from " + filteredTable);
            SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
            SQLStatementFactory.addEndProcSql(code, dsProcessor);
        }
    }

    /**
     * Ranks the summary rows of the row or column tuple named by the rank qualifiers, then
     * replaces the detail view with the detail rows matching the ranked rows on the categories of
     * the opposite axis. Unlike the subtotal pass, its rank type is a string, Count or Percent,
     * and tuple criteria narrow the rows being ranked.
     */
    private static void addRowColumnRankFilter(List<SQLComponentAbstract> code, RolapDataSelectionProcessor dsProcessor, ROLAPFilterAndRankExaminer filterExaminer,
            ROLAPBuilderInformation rolapInfo, String detailTable, String tempRankingSummaryTable, String rankingSummaryTable, String rankedSummaryTable, String filteredSummaryTable,
            String vtTempRankingSummaryTable, String totalTable) throws GenerationException, MetadataException
    {
        // A null filter means no row/column ranking, and nothing is added.
        BusinessQueryRankFilter tupleRank = filterExaminer.getRowColumnRankFilter();
        if (tupleRank != null)
        {
            boolean ignoreDisabledTotals = true;
            AggregationSubStep.addCode(code, dsProcessor, detailTable, tempRankingSummaryTable, rankingSummaryTable, ignoreDisabledTotals);
            DataItem rankMeasure = filterExaminer.getMeasureInRank();
            boolean isRankDescending = filterExaminer.isSortDescending();
            AxisTupleCriteria axisTupleCriteria = new AxisTupleCriteria(rolapInfo, tupleRank.getRankQualifiers());
            // type becomes the _type_ value of the summary rows to rank, and it is also compared
            // with the maximum total type below.
            int type = axisTupleCriteria.makeRowColumnType();
            List<DataItem> catWithNonTotalValue = axisTupleCriteria.getCategoriesWithNonTotalValueCriteria();
            List<String> nonTotalCriteriaValues = axisTupleCriteria.getNonTotalCriteriaValues();
            // These start empty and are given to getTupleCriteria; the ranking and totals queries
            // then pass them to the tuple filter helpers.
            List<DataItem> whereTupleCats = new ArrayList<DataItem>();
            List<String> whereTupleValues = new ArrayList<String>();
            // A type of 3 with no non-total criteria takes a separate path when there is more than
            // one qualifier and hidden categories exist.
            if ( (type == 3) && (catWithNonTotalValue.size() == 0))
            {
                List checkOtherQual = tupleRank.getRankQualifiers();
                List<DataItem> hiddenOnTheSameAxis = rolapInfo.getHiddenCategoryItems();
                if ( (checkOtherQual.size() > 1) && (hiddenOnTheSameAxis.size() > 0))
                {
                    // A hidden category is kept only when its result set ID matches a criteria
                    // string, and it is added once per matching string, so two matching strings
                    // add it twice.
                    List hiddenOnTheSameAxisExceptTotals = new ArrayList();
                    Iterator iter = hiddenOnTheSameAxis.iterator();
                    while (iter.hasNext())
                    {
                        DataItem category = (DataItem) iter.next();
                        String resultSetId = category.getResultSetID();
                        Iterator criterias = nonTotalCriteriaValues.iterator();
                        while (criterias.hasNext())
                        {
                            String criteria = (String) criterias.next();
                            // The ID is read from index 3 of the criteria string up to its first
                            // ']'; a string with no ']' makes indexOf return -1 and substring
                            // throw.
                            String resultsetIDFromCriteria = criteria.substring(3, criteria.indexOf("]"));
                            if (resultSetId.equals(resultsetIDFromCriteria))
                                hiddenOnTheSameAxisExceptTotals.add(category);
                        }
                    }
                    ROLAPStepGenerationUtil.getTupleCriteria(hiddenOnTheSameAxisExceptTotals, nonTotalCriteriaValues, whereTupleCats, whereTupleValues);
                }
                else
                    ROLAPStepGenerationUtil.getTupleCriteria(catWithNonTotalValue, nonTotalCriteriaValues, whereTupleCats, whereTupleValues);
            }
            else
                ROLAPStepGenerationUtil.getTupleCriteria(catWithNonTotalValue, nonTotalCriteriaValues, whereTupleCats, whereTupleValues);
            // As in the subtotal pass, visual totals are generated only when the type is not the
            // maximum total type.
            if (type != rolapInfo.getMaxTotalTypes())
                VisualTotalSubStep.addCode(code, dsProcessor, rolapInfo, Collections.singletonList(rankMeasure), rankingSummaryTable, vtTempRankingSummaryTable,
                        "for ranking by row/column totals", true);
            SQLStatementFactory.addNewLine(code);
            // The rank type is matched against the exact strings Count and Percent; any other
            // value, null included, reaches the error below.
            if ("Count".equals(tupleRank.getRankType()))
            {
                int count = tupleRank.getValue();
                if (tupleRank.isIncludeTies())
                {
                    // Unlike the subtotal pass, the tuple categories and values narrow the rows
                    // PROC RANK reads.
                    StringBuffer procRank = generateProcRankCountWithTies(dsProcessor, rankingSummaryTable, rankedSummaryTable, rankMeasure, isRankDescending, type, whereTupleCats,
                            whereTupleValues, count);
                    SQLStatementFactory.addText(code, procRank);
                }
                else
                {
                    String options = "outobs=" + count;
                    SQLStatementFactory.addStartProcSql(code, dsProcessor, allowTsSqlForRankByCountWithoutTies, options);
                    SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
                    SQLStatementFactory.addCreateTableAs(code, dsProcessor, rankedSummaryTable);
                    StringBuffer sql = generateProcSqlCountWithoutTies(dsProcessor, rankingSummaryTable, rankedSummaryTable, rankMeasure, isRankDescending, type, whereTupleCats,
                            whereTupleValues, count);
                    SQLStatementFactory.addText(code, sql);
                    SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
                    SQLStatementFactory.addEndProcSql(code, dsProcessor);
                }
            }
            else
            {
                if (!"Percent".equals(tupleRank.getRankType()))
                {
                    MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RankingStep.UnsupportedRank.txt"); //$NON-NLS-1$
                    throw new GenerationException(mft);
                }
                // summaryType, from the categories with non-total criteria, chooses the rows of
                // the totals query, while type chooses the rows being ranked.
                List<DataItem> categories = axisTupleCriteria.getCategoriesWithNonTotalValueCriteria();
                int summaryType = ROLAPStepGenerationUtil.getSumOfTotalTypeForCategories(categories, rolapInfo);
                SQLStatementFactory.addStartProcSql(code, dsProcessor, allowTsSqlForRankByPercent, null);
                SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
                SQLStatementFactory.addCreateTableAs(code, dsProcessor, totalTable);
                StringBuffer sql = generateTotalsQuery(dsProcessor, rankingSummaryTable, rankMeasure, summaryType, whereTupleCats, whereTupleValues);
                SQLStatementFactory.addText(code, sql);
                SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
                SQLStatementFactory.addNewLine(code);
                SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
                SQLStatementFactory.addCreateTableAs(code, dsProcessor, tempRankingSummaryTable);
                StringBuffer percentSql = generatePercentageTotalsQuery(dsProcessor, rankingSummaryTable, totalTable, isRankDescending, type, whereTupleCats, whereTupleValues, rankMeasure);
                SQLStatementFactory.addText(code, percentSql);
                SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
                SQLStatementFactory.addEndProcSql(code, dsProcessor);
                // As in the subtotal pass, a value of 25 becomes 0.25 to compare with the running
                // pct.
                double value = tupleRank.getValue() / 100.0;
                StringBuffer dataStep = generateFilterByPercentDataStep(rankedSummaryTable, tempRankingSummaryTable, value);
                SQLStatementFactory.addText(code, dataStep);
            }
            SQLStatementFactory.addNewLine(code);
            List<DataItem> categoriesOnTheOtherAxis = new ArrayList<DataItem>(); // note: non-null category list.
            {
                // The join categories are taken, in order of trial, from the axis opposite the
                // rank measure, then opposite the first other measure on a row or column that
                // yields categories, then opposite whichever of ROW or COLUMN lists tupleRank
                // among its steps.
                DataSelection ds = rolapInfo.getDataSelection();
                Role rankMeasureRole = ds.getResultItemRole(rankMeasure);
                if ( (rankMeasureRole == Role.COLUMN) || (rankMeasureRole == Role.ROW))
                {
                    Role opposingRole = ROLAPBuilderInformation.getOpposingRole(rankMeasureRole);
                    categoriesOnTheOtherAxis = rolapInfo.getCategoriesOnAxis(opposingRole);
                }
                if (categoriesOnTheOtherAxis.isEmpty())
                {
                    List<DataItem> measures = rolapInfo.getMeasureItems();
                    for (Iterator<DataItem> iter = measures.iterator(); iter.hasNext() && categoriesOnTheOtherAxis.isEmpty();)
                    {
                        DataItem measure = iter.next();
                        // Only the rank measure itself is skipped, compared by reference, and the
                        // loop ends at the first measure that yields categories.
                        if (measure != rankMeasure)
                        {
                            rankMeasureRole = ds.getResultItemRole(measure);
                            if ( (rankMeasureRole == Role.COLUMN) || (rankMeasureRole == Role.ROW))
                            {
                                Role opposingRole = ROLAPBuilderInformation.getOpposingRole(rankMeasureRole);
                                categoriesOnTheOtherAxis = rolapInfo.getCategoriesOnAxis(opposingRole);
                            }
                        }
                    }
                    if (categoriesOnTheOtherAxis.isEmpty())
                    {
                        // ROW is checked before COLUMN, so when both list the step and the column
                        // axis has categories, those column categories are used.
                        Role[] roles = { Role.ROW, Role.COLUMN };
                        for (int i = 0; (i < roles.length) && categoriesOnTheOtherAxis.isEmpty(); i++)
                        {
                            Role checkRole = roles[i];
                            List<StepInterface> steps = ds.getSteps(checkRole);
                            if (steps.contains(tupleRank))
                            {
                                Role opposingRole = ROLAPBuilderInformation.getOpposingRole(checkRole);
                                categoriesOnTheOtherAxis = rolapInfo.getCategoriesOnAxis(opposingRole);
                            }
                        }
                    }
                }
                // An empty list would leave the join's on clause with no condition, so generation
                // stops here.
                if (categoriesOnTheOtherAxis.size() == 0)
                {
                    MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("AggregatedFilterStep.generateFilteredData.NoFilteredCategoriesList.txt"); //$NON-NLS-1$
                    throw new GenerationException(mft);
                }
            }
            SQLStatementFactory.addStartProcSql(code, dsProcessor, allowTsSqlForRankFiltering, null);
            SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
            SQLStatementFactory.addCreateTableAs(code, dsProcessor, filteredSummaryTable);
            StringBuffer filteredSql = generateFilteredDataQuery(dsProcessor, detailTable, rankedSummaryTable, categoriesOnTheOtherAxis);
            SQLStatementFactory.addText(code, filteredSql);
            SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
            SQLStatementFactory.addNewLine(code);
            // Only when ties are included is tempRankingSummaryTable dropped, and then as a view.
            if (tupleRank.isIncludeTies())
            {
                SQLStatementFactory.addDropViewByName(code, dsProcessor, tempRankingSummaryTable);
                SQLStatementFactory.addNewLine(code);
            }
            // rankingSummaryTable is dropped as a table here, where the subtotal pass removed it
            // with a delete step; rankedSummaryTable and totalTable are not dropped here.
            SQLStatementFactory.addDropTableByName(code, dsProcessor, rankingSummaryTable);
            SQLStatementFactory.addNewLine(code);
            // Same drop-and-recreate as the subtotal pass, now over filteredSummaryTable, so after
            // both passes detailTable reads only rows that survived each ranking.
            SQLStatementFactory.addDropViewByName(code, dsProcessor, detailTable);
            SQLStatementFactory.addStartSqlStatement(code, dsProcessor);
            SQLStatementFactory.addCreateViewAs(code, dsProcessor, detailTable);
            SQLStatementFactory.addText(code, "  select * from " + filteredSummaryTable);
            SQLStatementFactory.addEndSqlStatement(code, dsProcessor);
            SQLStatementFactory.addEndProcSql(code, dsProcessor);
        }
    }
    
    /**
     * Builds a query that keeps the detail rows whose categories match a row of the ranked summary table.
     */
    private static StringBuffer generateFilteredDataQuery(RolapDataSelectionProcessor dsProcessor, String detailTable, String rankedSummaryTable, List<DataItem> categoryList)
            throws GenerationException
    {
        StringBuffer sql = new StringBuffer();
        sql.append("  select data.*\n"); //$NON-NLS-1$
        sql.append("    from ").append(detailTable).append(" data\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sql.append("    inner join ").append(rankedSummaryTable).append(" filter\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sql.append("       on "); //$NON-NLS-1$
        // i only marks whether a condition came before, so each later condition is joined with
        // and; identifiers A and B give on data.A=filter.A and data.B=filter.B.
        int i = 0;
        for (Iterator<DataItem> iter = categoryList.iterator(); iter.hasNext();)
        {
            if (i > 0)
            {
                sql.append("\n     and "); //$NON-NLS-1$
            }
            DataItem categoryWithFilter = iter.next();
            // The same identifier names the column on both sides, so rankedSummaryTable must carry
            // each category under the same column name as detailTable.
            String categoryAlias = dsProcessor.generateColumnIdentifier(categoryWithFilter.getResultSetID());
            // With a usable format both sides are compared through generatePut, so rows match on
            // formatted values; a null or blank format, or exactly $., compares the raw columns.
            String format = GenerationUtil.generateFormat(categoryWithFilter);
            boolean useFormat = ((format != null) && (format.trim().length() > 0) && !format.equals("$."));
            if (useFormat)
            {
                String putSqlLeft = GenerationUtil.generatePut(dsProcessor, "data."+categoryAlias, format);
                String putSqlRight = GenerationUtil.generatePut(dsProcessor, "filter."+categoryAlias, format);
                sql.append(putSqlLeft).append("="); //$NON-NLS-1$
                sql.append(putSqlRight).append(" "); //$NON-NLS-1$
            }
            else
            {
                sql.append("data.").append(categoryAlias).append("="); //$NON-NLS-1$ //$NON-NLS-2$
                sql.append("filter.").append(categoryAlias).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
            }
            i++;
        }
        return sql;
    }
    
    /**
     * Builds a query that adds each summary row's share of the total as column pct, ordered by the rank measure.
     */
    private static StringBuffer generatePercentageTotalsQuery(DataSelectionProcessorAbstract dsProcessor, String rankingSummaryTable, String totalTable, boolean isRankDescending,
                                                              int type, List<DataItem> whereTupleCats, List<String> whereTupleValues, DataItem rankMeasure)
            throws GenerationException
    {
        // totalTable holds only the measure column built by generateTotalsQuery, so gt reads the
        // total under the same identifier; the comma join pairs every summary row with every total
        // row, and with one total of 120 a row with 30 gets pct 0.25.
        String measureId = dsProcessor.generateColumnIdentifier(rankMeasure.getResultSetID());
        StringBuffer sql = new StringBuffer();
        sql.append("  select cmp.*,\n"); //$NON-NLS-1$
        sql.append("         cmp.").append(measureId).append("/gt.").append(measureId).append(" as pct\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sql.append("    from ").append(rankingSummaryTable).append(" cmp, ").append(totalTable).append(" gt\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sql.append("   where _type_=").append(type); //$NON-NLS-1$
        ROLAPStepGenerationUtil.appendSqlTupleFilters(sql, dsProcessor, whereTupleCats, whereTupleValues);
        // This ordering sets the order in which the percent DATA step accumulates pct, so the
        // largest rows, or with ascending order the smallest, are kept first.
        sql.append("\n   order by ").append(measureId); //$NON-NLS-1$
        if (isRankDescending)
            sql.append(" desc");
        return sql;
    }
    
    /**
     * Writes a DATA step that copies rows from the ordered share table and stops at the row whose
     * running pct reaches value, keeping that row. The sum statement retains cummulativepct across
     * rows and starts it at 0. For pct 0.5, 0.3, 0.2 and value 0.7, the first row brings 0.5 and
     * is output; the second brings 0.8, is output, and the step stops, so two rows are kept. If
     * the threshold is never reached, all rows are kept.
     */
    private static StringBuffer generateFilterByPercentDataStep(String rankedSummaryTable, String tempRankingSummaryTable, double value)
    {
        StringBuffer dataStep = new StringBuffer();
        dataStep.append("\ndata ").append(rankedSummaryTable).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
        dataStep.append("\nset ").append(tempRankingSummaryTable).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
        dataStep.append("\n\tcummulativepct + pct;"); //$NON-NLS-1$
        dataStep.append("\n\tif(cummulativepct >= ").append(value).append(") then"); //$NON-NLS-1$ //$NON-NLS-2$
        dataStep.append("\n\t\tdo;"); //$NON-NLS-1$
        dataStep.append("\n\t\t\toutput;"); //$NON-NLS-1$
        dataStep.append("\n\t\t\tstop;"); //$NON-NLS-1$
        dataStep.append("\n\t\tend;"); //$NON-NLS-1$
        // Rows still below the threshold are written here and the step continues.
        dataStep.append("\n\toutput;"); //$NON-NLS-1$
        dataStep.append("\nrun;\n"); //$NON-NLS-1$
        return dataStep;
    }
    
    /**
     * Builds a PROC RANK step that keeps the rows ranked within the given count, ties included.
     */
    private static StringBuffer generateProcRankCountWithTies(DataSelectionProcessorAbstract dsProcessor, String rankingSummaryTable, String rankedSummaryTable, DataItem rankMeasure,
                                                              boolean isRankDescending, int type, List<DataItem> whereTupleCats, List<String> whereTupleValues, int count) throws GenerationException
    {
        String resultSetID = rankMeasure.getResultSetID();
        // PROC RANK names a DATA step variable, hence generateDataStepVar rather than the SQL
        // column identifier the queries use.
        String measureId = dsProcessor.generateDataStepVar(resultSetID);
        StringBuffer procRank = new StringBuffer();
        procRank.append("\nPROC RANK"); //$NON-NLS-1$
        if (isRankDescending)
            procRank.append(" DESCENDING"); //$NON-NLS-1$
        procRank.append(" data=").append(rankingSummaryTable); //$NON-NLS-1$
        // The input where= option picks rows of the given _type_, and any tuple filters are
        // appended inside the same parentheses before both are closed.
        procRank.append("\n\t(where=(_type_=").append(type); //$NON-NLS-1$
        ROLAPStepGenerationUtil.appendProcRankTupleFilters(procRank, dsProcessor, whereTupleCats, whereTupleValues);
        procRank.append("))"); //$NON-NLS-1$
        procRank.append("\n\tout=").append(rankedSummaryTable); //$NON-NLS-1$
        // ties=low gives tied values the lowest rank of their group, so descending values 9, 9, 8
        // get ranks 1, 1, 3; with count 1 both 9s pass DII_R<=1, and with count 2 the 8 is still
        // excluded.
        procRank.append("\n\t(where=(DII_R<=").append(count).append(")) ties=low;"); //$NON-NLS-1$ //$NON-NLS-2$
        procRank.append("\n\tvar ").append(measureId).append(";"); //$NON-NLS-1$ //$NON-NLS-2$
        // DII_R receives the ranks and remains a column of rankedSummaryTable.
        procRank.append("\n\tranks DII_R;"); //$NON-NLS-1$
        procRank.append("\nrun;\n"); //$NON-NLS-1$
        return procRank;
    }
    
    /**
     * Builds the ordered query whose output is limited by the outobs option of the enclosing PROC SQL.
     */
    private static StringBuffer generateProcSqlCountWithoutTies(RolapDataSelectionProcessor dsProcessor, String rankingSummaryTable, String rankedSummaryTable, DataItem rankMeasure,
                                                                boolean isRankDescending, int type, List<DataItem> whereTupleCats, List<String> whereTupleValues, int count)
            throws GenerationException
    {
        // The text has no row limit of its own; the caller's outobs option on the enclosing PROC
        // SQL keeps the first count rows of this ordering.
        String measureId = dsProcessor.generateColumnIdentifier(rankMeasure.getResultSetID());
        StringBuffer sql = new StringBuffer();
        sql.append("  select *\n"); //$NON-NLS-1$
        sql.append("    from ").append(rankingSummaryTable).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        // Only rows of the given _type_ are ranked, narrowed by any tuple filters.
        sql.append("   where _type_=").append(type); //$NON-NLS-1$
        ROLAPStepGenerationUtil.appendSqlTupleFilters(sql, dsProcessor, whereTupleCats, whereTupleValues);
        sql.append("\n   order by ").append(measureId); //$NON-NLS-1$
        if (isRankDescending)
            sql.append(" desc");
        return sql;
    }
    
    /**
     * Builds a query that selects the rank measure of the summary rows of the given type.
     */
    private static StringBuffer generateTotalsQuery(RolapDataSelectionProcessor dsProcessor, String rankingSummaryTable, DataItem rankMeasure, int type, List<DataItem> whereTupleCats,
                                                    List<String> whereTupleValues)
            throws GenerationException
    {
        // Only the measure column is selected, under the same identifier that
        // generatePercentageTotalsQuery reads through the gt alias.
        String identifier = dsProcessor.generateColumnIdentifier(rankMeasure.getResultSetID());
        StringBuffer sql = new StringBuffer();
        sql.append("  select ").append(identifier).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        sql.append("    from ").append(rankingSummaryTable).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
        // No ordering is added, since the result is only joined by the share query.
        sql.append("   where _type_=").append(type);
        ROLAPStepGenerationUtil.appendSqlTupleFilters(sql, dsProcessor, whereTupleCats, whereTupleValues);
        return sql;
    }
    
}
