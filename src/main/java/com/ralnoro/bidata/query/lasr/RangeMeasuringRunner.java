/*
 * Measures value ranges in the data so that dynamic range bins and calendar bins can be set up
 * before the main query runs. The entry point makes one trimmed copy of the query properties and
 * handles dynamic range bins first, then calendar bins. Dynamic range bins get their minimum and
 * maximum from one LASR summary request over their unbinned columns, filtered by the range filter
 * and given the query's temporary computed columns. Calendar bins get a format chosen by running
 * one count-distinct measure per candidate format in a single query and picking the count closest
 * below the column's desired cardinality. Both steps change the category column objects of the
 * caller's query properties in place.
 */
package com.ralnoro.bidata.query.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.format.DateFormat;
import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.FormatCardinality;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRVarInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no fields, so all state lives in the QueryProperties, Filter and
 * CategoryColumn objects passed in.
 */
public class RangeMeasuringRunner
    {

    /**
     * Marks all dynamic range and calendar bin columns in the filter so that their unbinned columns are used.
     * @param queryProperties
     * @param rangeFilter
     */
    public static void markFilterToUseUnbinnedForRangedDataItems(QueryProperties queryProperties, Filter rangeFilter)
        {
        // Levels are walked from depth 1 to getDepth inclusive, so depths are 1-based; unlike the
        // measuring methods below, hierarchies on the page are not skipped here.
        List<Hierarchy> hierarchiesToConsider = queryProperties.getHierarchyList();
        for (Hierarchy hierarchy : hierarchiesToConsider)
            {
            if (hierarchy != null)
                {
                int maxDepth = hierarchy.getDepth();
                for (int depth = 1; depth <= maxDepth; depth++)
                    {
                    CategoryColumn categoryColumn = hierarchy.getColumn(depth);
                    if (categoryColumn != null && (categoryColumn.isDynamicRangeBin() || categoryColumn.isCalendarBin()))
                        {
                        rangeFilter.markDataItemAsUnbinned(categoryColumn.getName());
                        }
                    }
                }
            }
        }

    /**
     * Candidate formats for calendar bins on date columns.
     * @return
     */
    public static List<String> getDateFormatsToTest()
        {
        // Ordered from coarsest to finest.
        List<String> formatsToTestList = new ArrayList<String>();
        // Each entry is the enum constant's name, and the order matters:
        // getBestMatchingFormatCardinality falls back to the first entry when no format fits below
        // the desired cardinality.
        formatsToTestList.add(DateFormat.YEAR4.name());
        formatsToTestList.add(DateFormat.YYQC5.name());
        formatsToTestList.add(DateFormat.MONYY7.name());
        formatsToTestList.add(DateFormat.DATE9.name());
        return formatsToTestList;
        }

    /**
     * Candidate formats for calendar bins on datetime columns.
     * @return
     */
    public static List<String> getDateTimeFormatsToTest()
        {
        // Ordered from coarsest to finest.
        List<String> formatsToTestList = new ArrayList<String>();
        // Six candidates against four for dates; the first, DTYEAR10, is the fallback format for
        // datetime columns.
        formatsToTestList.add(DateFormat.DTYEAR10.name());
        formatsToTestList.add(DateFormat.DTYYQC5.name());
        formatsToTestList.add(DateFormat.DTMONYY7.name());
        formatsToTestList.add(DateFormat.DTDATE9.name());
        formatsToTestList.add(DateFormat.DATETIME10.name());
        formatsToTestList.add(DateFormat.DATETIME19.name());
        return formatsToTestList;
        }

    /**
     * Builds one query on a trimmed copy of the properties, with one extra hierarchy and one
     * countDistinct measure per candidate format, then returns the name picked by
     * getBestMatchingFormatCardinality. Only a data type equal to "date" selects the date list;
     * any other value uses the datetime list.
     */
    public static String determineCalendarFormatForCategoryColumn(CategoryColumn categoryColumn, QueryProperties queryProperties)
        {
        // determine cardinality, for each format query distinct
        QueryProperties calendarFormatQueryProperties = new QueryProperties(queryProperties);
        // Clearing detail, hiding category items and removing totals leaves an aggregate-only
        // query, and the counts are then read from row 0 only.
        calendarFormatQueryProperties.clearDetail();
        calendarFormatQueryProperties.hideAllCategoricalItems();
        calendarFormatQueryProperties.removeAllTotals();

        String dataType = categoryColumn.getDataType();
        List<String> formatsToTestList;
        if (EqualsUtil.areEquals(dataType, "date"))
            {
            formatsToTestList = RangeMeasuringRunner.getDateFormatsToTest();
            }
        else
            {
            formatsToTestList = RangeMeasuringRunner.getDateTimeFormatsToTest();
            }

        UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties.getUniqueIdentifierProvider();
        List<FormatCardinality> formatCardinalityList = new ArrayList<FormatCardinality>();
        for (String formatToTest : formatsToTestList)
            {
            // One FormatCardinality per candidate is added in list order, so index 0 of
            // formatCardinalityList is the coarsest format and the fallback choice.
            FormatCardinality formatCardinality = new FormatCardinality(formatToTest);
            formatCardinalityList.add(formatCardinality);
            // create category column hierarchy initialized - that would initialize category column with timeframe and intervals.
            // Format is the only changing parameter.
            String hierarchyIdentifier = uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
            String externalColumnName = categoryColumn.getExternalColumnName();
            String periodGroup = categoryColumn.getTimeframe();
            IntervalType innerInterval = categoryColumn.getInnerIntervalType();
            // An unset interval stays a null string instead of being converted, and is passed on
            // as null to the new hierarchy.
            String innerIntervalString = null;
            if (innerInterval != null)
                {
                innerIntervalString = innerInterval.toString();
                }
            IntervalType outerInterval = categoryColumn.getOuterIntervalType();
            String outerIntervalString = null;
            if (outerInterval != null)
                {
                outerIntervalString = outerInterval.toString();
                }
            // The candidate format fills two argument positions of the new hierarchy, and the
            // hierarchy is added to the trimmed copy, not to the caller's properties.
            Hierarchy hierarchy = new Hierarchy(hierarchyIdentifier, "page", formatToTest, externalColumnName, dataType, formatToTest, null, calendarFormatQueryProperties.getUniqueIdentifierProvider(), periodGroup, innerIntervalString, outerIntervalString, calendarFormatQueryProperties.getDataErrorHandler());
            calendarFormatQueryProperties.addHierarchy(hierarchy);

            // create measure column
            List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
            // Takes the first level of the new hierarchy; the count measure refers to its binned
            // column name, so distinct values are counted after the candidate format is applied.
            CategoryColumn newCategoryColumn = categoryColumnList.get(0);
            String binnedNameOfNewColumn = newCategoryColumn.getBinnedColumnName();
            // The level is marked as referred to, since the measure below reads its binned column.
            newCategoryColumn.getColumnUsage().setReferredTo(true);

            String measureIdentifier = uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
            // The measure identifier is kept on the FormatCardinality because it is the only link
            // used below to find that format's column in the result.
            formatCardinality.setDataItemIdentifier(measureIdentifier);
            MeasureColumn newMeasure = new MeasureColumn(measureIdentifier, "column", "BEST.", "double", formatToTest, "countDistinct", binnedNameOfNewColumn, null, false, uniqueIdentifierProvider, calendarFormatQueryProperties.getDataErrorHandler());
            calendarFormatQueryProperties.addMeasure(newMeasure);
            }

        // All candidate measures run together in one query rather than one query per format.
        InternalResultInterface countDistinctResult = ResultQueryRunnerFactory.getInternalQueryRunner(calendarFormatQueryProperties);
        countDistinctResult.initialize();
        for (FormatCardinality formatCardinality : formatCardinalityList)
            {
            // Columns are matched by name against the stored measure identifier, so result column
            // order doesn't matter; a format whose column is not found keeps the cardinality it
            // was created with.
            int columnCount = countDistinctResult.getColumnCount();
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++)
                {
                ColumnInfoInterface columnInfo = countDistinctResult.getColumnInfo(columnIndex);
                if (columnInfo != null && EqualsUtil.areEquals(columnInfo.getName(), formatCardinality.getDataItemIdentifier()))
                    {
                    // Reads the first row; MathUtil.getIntValue turns the cell object into an int.
                    Object cellValue = countDistinctResult.getCellAt(0L, columnIndex);
                    int cardinality = MathUtil.getIntValue(cellValue);
                    formatCardinality.setCardinality(cardinality);
                    }
                }
            }

        // The desired cardinality acts as an exclusive upper bound for the choice below.
        int maxCardinality = categoryColumn.getDesiredCardinality();
        FormatCardinality bestMatch = getBestMatchingFormatCardinality(formatCardinalityList, maxCardinality);
        return bestMatch.getFormatName();
        }

    /**
     * Picks the format whose cardinality is below and closest to the maximum; falls back to the first format.
     * @param formatCardinalityList
     * @param maxCardinality
     * @return
     */
    public static FormatCardinality getBestMatchingFormatCardinality(List<FormatCardinality> formatCardinalityList, int maxCardinality)
        {
        FormatCardinality closestCardinality = null;
        for (FormatCardinality formatCardinality : formatCardinalityList)
            {
            int cardinality = formatCardinality.getCardinality();
            // Only counts from 0 up to maxCardinality - 1 qualify, and negatives are skipped.
            // Since every qualifying count is below the maximum, the closest is simply the
            // largest. Example with maxCardinality 20 and counts 3, 12, 36, 1000 in list order: 3
            // is taken first (distance 17), 12 replaces it (distance 8), 36 and 1000 fail the
            // bound, so the second format wins.
            if (cardinality >= 0 && cardinality < maxCardinality)
                {
                if (closestCardinality == null)
                    {
                    closestCardinality = formatCardinality;
                    continue;
                    }
                int currentDistance = Math.abs(closestCardinality.getCardinality() - maxCardinality);
                int newDistance = Math.abs(formatCardinality.getCardinality() - maxCardinality);
                // Strict comparison keeps the earlier entry on a tie, which in the candidate lists
                // is the coarser format.
                if (newDistance < currentDistance)
                    {
                    closestCardinality = formatCardinality;
                    }
                }
            }
        if (closestCardinality != null)
            {
            return closestCardinality;
            }
        else
            {
            // With no qualifying count, such as maxCardinality 2 against counts of 3 and above,
            // the first entry is returned; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            return formatCardinalityList.get(0);
            }
        }

    /**
     * Collects calendar-bin levels of every hierarchy not on the page, in hierarchy order and then
     * depth order; a null hierarchy list gives an empty list.
     */
    public static List<CategoryColumn> getListOfCalendarBinCategoryColumns(QueryProperties queryProperties)
        {
        List<CategoryColumn> calendarBinCategoryColumnList = new ArrayList<CategoryColumn>();

        // Iterate over all column levels.
        List<Hierarchy> hierarchiesToConsider = queryProperties.getHierarchyList();
        if (hierarchiesToConsider != null)
            {
            for (Hierarchy hierarchy : hierarchiesToConsider)
                {
                if (hierarchy != null && !hierarchy.isOnPage()) // ignore hierarchies on page
                    {
                    int maxDepth = hierarchy.getDepth();
                    for (int depth = 1; depth <= maxDepth; depth++)
                        {
                        CategoryColumn categoryColumn = hierarchy.getColumn(depth);
                        if (categoryColumn != null && categoryColumn.isCalendarBin())
                            {
                            calendarBinCategoryColumnList.add(categoryColumn);
                            }
                        }
                    }
                }
            }

        return calendarBinCategoryColumnList;
        }

    /**
     * Makes one trimmed copy of the query properties and passes it to both measuring steps, while
     * the original properties supply the hierarchies whose columns get initialized. Dynamic range
     * bins are measured before calendar bins.
     */
    public static void measureRangesAndSetupCalculatedColumnsForDataElements(DataErrorHandlerInterface dataErrorHandler, Filter rangeFilter, QueryProperties queryProperties)
        {
        QueryProperties modifiedQueryProperties = new QueryProperties(queryProperties);
        // Removing these measures keeps them out of the copy whose measure list and calculated
        // columns feed the summary and count queries.
        modifiedQueryProperties.removePeriodMeasures();
        modifiedQueryProperties.removePostAggregateMeasures();
        modifiedQueryProperties.removeCountDistinctMeasures();

        measureRangesForDynamicBinsAndSetupCalculatedColumns(dataErrorHandler, rangeFilter, modifiedQueryProperties, queryProperties);
        measureRangeForCalendarBinsAndSetupCalculatedColumns(dataErrorHandler, rangeFilter, modifiedQueryProperties, queryProperties);
        }

    /**
     * For each calendar-bin level found in the original properties, picks a format from the data,
     * initializes the level as a calendar bin with that format and then sets it as the column's
     * format.
     */
    public static void measureRangeForCalendarBinsAndSetupCalculatedColumns(DataErrorHandlerInterface dataErrorHandler, Filter rangeFilter, QueryProperties modifiedQueryProperties, QueryProperties originalQueryProperties)
        {
        List<CategoryColumn> categoryColumnListToFindFormatsList = RangeMeasuringRunner.getListOfCalendarBinCategoryColumns(originalQueryProperties);
        for (CategoryColumn categoryColumn : categoryColumnListToFindFormatsList)
            {
            if (categoryColumn != null)
                {
                // Query the distinct counts for each candidate format and pick the best match
                String format = RangeMeasuringRunner.determineCalendarFormatForCategoryColumn(categoryColumn, modifiedQueryProperties);
                // Initialization comes before setFormat, and both use the chosen format;
                // identifiers and error handler come from the trimmed copy.
                categoryColumn.initializeForCalendarBin(format, modifiedQueryProperties.getUniqueIdentifierProvider(), modifiedQueryProperties.getDataErrorHandler());
                //use format as desired format return by query...
                categoryColumn.setFormat(format, false);
                }
            }
        }

    /**
     * Gets the min and max of each dynamic-range level's unbinned column in one LASR summary call
     * and initializes the levels with them. It acts only when the data source is a LasrDataSource,
     * the original properties have a hierarchy list and at least one non-page level is a dynamic
     * range bin; otherwise nothing changes.
     */
    public static void measureRangesForDynamicBinsAndSetupCalculatedColumns(DataErrorHandlerInterface dataErrorHandler, Filter rangeFilter, QueryProperties modifiedQueryProperties, QueryProperties originalQueryProperties)
        {
        // The parameter is reassigned to a new Filter built from the caller's, and that new object
        // is what cleanFilterForUsage works on below.
        rangeFilter = new Filter(rangeFilter);
        DataSourceInterface dataProvider = modifiedQueryProperties.getDataSource();
        if (dataProvider != null && dataProvider instanceof LasrDataSource)
            {
            String tableName = ((LasrDataSource)dataProvider).getTableName();
            // collect the dynamic range columns to summarize.
            // Iterate over all column levels.
            List<Hierarchy> hierarchiesToConsider = originalQueryProperties.getHierarchyList();

            if (hierarchiesToConsider != null)
                {
                LASRSummaryOptions lasrSummaryOptions = new LASRSummaryOptions();
                List<String> measureNamesList = new ArrayList<String>();
                // categoryColumnList and measureNamesList are filled together, so index i of one
                // matches index i of the other and of the summary result.
                List<CategoryColumn> categoryColumnList = new ArrayList<CategoryColumn>();
                for (Hierarchy hierarchy : hierarchiesToConsider)
                    {
                    if (hierarchy != null && !hierarchy.isOnPage()) // ignore hierarchies on page
                        {
                        int maxDepth = hierarchy.getDepth();
                        for (int depth = 1; depth <= maxDepth; depth++)
                            {
                            CategoryColumn categoryColumn = hierarchy.getColumn(depth);
                            if (categoryColumn != null && categoryColumn.isDynamicRangeBin())
                                {
                                categoryColumnList.add(categoryColumn);
                                // The unbinned column is summarized so that the range comes from
                                // raw values, not from bin labels.
                                measureNamesList.add(categoryColumn.getUnbinnedColumnName());
                                }
                            }
                        }
                    }

                if (measureNamesList.size() > 0)
                    {
                    // The client is requested only once there is something to summarize, with the
                    // socket timeout from the query limits.
                    LASRClient lasrClient = ((LasrDataSource)dataProvider).getLasrClient(modifiedQueryProperties.getQueryLimits().getSocketTimeout());
                    String[] varNames = StringUtil.constructStringArray(measureNamesList);
                    lasrSummaryOptions.setVarNames(varNames);

                    // The column set holds only the trimmed measures and hierarchies, with empty
                    // lists in the first and last positions; it is used both to clean the filter
                    // and to build the where clause.
                    LasrColumnSet lasrColumnSet = new LasrColumnSet(new ArrayList<>(), modifiedQueryProperties.getMeasureList(), modifiedQueryProperties.getHierarchyList(), new ArrayList<>());
                    ExpressionHelper.cleanFilterForUsage(rangeFilter, modifiedQueryProperties, lasrColumnSet, modifiedQueryProperties.getDataErrorHandler());
                    String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(rangeFilter, lasrColumnSet, dataErrorHandler);
                    // If the built clause is not valid, the summary runs with no where clause at
                    // all, so the ranges are unfiltered.
                    if (Filter.isWhereClauseValid(whereClause))
                        {
                        lasrSummaryOptions.setWhereClause(whereClause);
                        }

                    // Expressions and names come from two walks over the same hierarchies and
                    // measures in the same order, so the n-th name matches the n-th expression; an
                    // empty expression string skips both settings.
                    String computedColumnString = getComputedColumnExpressionStringExcludingDynamicBin(modifiedQueryProperties);
                    if (computedColumnString != null && computedColumnString.length() > 0)
                        {
                        lasrSummaryOptions.setTempComputedColumnExpression(computedColumnString);
                        lasrSummaryOptions.setTempComputedColumnNames(getComputedColumnNamesExcludingDynamicBins(modifiedQueryProperties));
                        }

                    // get the signature token for the summary task
                    byte[] authorizationSignature = ((LasrDataSource)dataProvider).getAuthorizationSignature(Tasks.TASK_SUMMARY);
                    // The signature is requested for the summary task, matching the getSummary
                    // call below.
                    lasrSummaryOptions.setSignature(authorizationSignature);

                    // finally make the query
                    lasrSummaryOptions.setMaxResponseCount(50000);

                    // Missing-value flags are adjusted from the trimmed properties after every
                    // other option is set.
                    LasrQueryRunnerHelper.modifyFlagsForMissing(lasrSummaryOptions, modifiedQueryProperties);
                    LASRVarInfo[] result = null;
                    try
                        {
                        result = lasrClient.getSummary(tableName, lasrSummaryOptions);
                        }
                    catch (LASRException e)
                        {
                        // A failed call is recorded as a severe QueryFailed error and not
                        // rethrown; result stays null, so no level is initialized and the method
                        // returns normally.
                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Prequery for range failed"));
                        dataErrorHandler.addError(error);
                        }
                    catch (IOException e)
                        {
                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Prequery for range failed"));
                        dataErrorHandler.addError(error);
                        }
                    int indexIntoLasrData = 0;
                    if (result != null)
                        {
                        for (CategoryColumn categoryColumn : categoryColumnList)
                            {
                            // Results are read by position: the first collected level gets
                            // result[0]'s min and max, the second gets result[1]'s, and so on,
                            // which assumes one entry per requested variable in request order. The
                            // identifier provider here comes from the original properties.
                            categoryColumn.initializeForDynamicRange(result[indexIntoLasrData].getMin(), result[indexIntoLasrData].getMax(), originalQueryProperties.getUniqueIdentifierProvider());
                            indexIntoLasrData++;
                            }
                        }
                    }
                }
            }
        }

    /**
     * Joins the calculated-column expressions of every non-dynamic-range category level and then
     * of every measure, each followed by ";\n"; two expressions A and B give "A;\nB;\n". An empty
     * string comes back when queryProperties is null or nothing qualifies.
     */
    public static String getComputedColumnExpressionStringExcludingDynamicBin(QueryProperties queryProperties)
        {
        // Iterate over all column levels.
        StringBuilder expressionSet = new StringBuilder();
        if (queryProperties != null)
            {
            List<Hierarchy> hierarchiesToConsider = queryProperties.getHierarchyList();
            for (Hierarchy hierarchy : hierarchiesToConsider)
                {
                if (hierarchy != null)
                    {
                    List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
                    if (categoryColumnList != null)
                        {
                        for (CategoryColumn categoryColumn : categoryColumnList)
                            {
                            if (!categoryColumn.isDynamicRangeBin() && categoryColumn.hasCalculatedColumn()) // Don't get the computed columns for dynamic range.
                                {
                                List<CalculatedColumn> calculatedColumnList = categoryColumn.getCalculatedColumnList();
                                for (CalculatedColumn calculatedColumn : calculatedColumnList)
                                    {
                                    expressionSet.append(calculatedColumn.getCalculatedColumnExpression());
                                    expressionSet.append(";\n");
                                    }
                                }
                            }
                        }
                    }
                }

            // Measures come after all hierarchy levels, and there is no hasCalculatedColumn check
            // here, so the list of every non-null measure is walked.
            List<MeasureColumn> measuresToConsiderList = queryProperties.getMeasureList();
            if (measuresToConsiderList != null)
                {
                for (MeasureColumn measureColumn : measuresToConsiderList)
                    {
                    if (measureColumn != null)
                        {
                        List<CalculatedColumn> calculatedColumnList = measureColumn.getCalculatedColumnList();
                        for (CalculatedColumn calculatedColumn : calculatedColumnList)
                            {
                            expressionSet.append(calculatedColumn.getCalculatedColumnExpression());
                            expressionSet.append(";\n");
                            }
                        }
                    }
                }
            }

        return expressionSet.toString();
        }

    /**
     * Walks the hierarchies and measures in the same order and with the same conditions as the
     * expression builder, collecting names instead of expressions, so the array lines up with that
     * string. An empty array comes back when queryProperties is null or nothing qualifies.
     */
    public static String[] getComputedColumnNamesExcludingDynamicBins(QueryProperties queryProperties)
        {
        // Iterate over all column levels.
        List<String> listOfComputedColumns = new ArrayList<String>();
        if (queryProperties != null)
            {
            List<Hierarchy> hierarchiesToConsider = queryProperties.getHierarchyList();
            for (Hierarchy hierarchy : hierarchiesToConsider)
                {
                if (hierarchy != null)
                    {
                    List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
                    if (categoryColumnList != null)
                        {
                        for (CategoryColumn categoryColumn : categoryColumnList)
                            {
                            if (!categoryColumn.isDynamicRangeBin() && categoryColumn.hasCalculatedColumn()) // Don't get the computed columns for dynamic range.
                                {
                                List<CalculatedColumn> calculatedColumnList = categoryColumn.getCalculatedColumnList();
                                for (CalculatedColumn calculatedColumn : calculatedColumnList)
                                    {
                                    listOfComputedColumns.add(calculatedColumn.getName());
                                    }
                                }
                            }
                        }
                    }
                }

            List<MeasureColumn> measuresToConsiderList = queryProperties.getMeasureList();
            if (measuresToConsiderList != null)
                {
                for (MeasureColumn measureColumn : measuresToConsiderList)
                    {
                    if (measureColumn != null)
                        {
                        List<CalculatedColumn> calculatedColumnList = measureColumn.getCalculatedColumnList();
                        for (CalculatedColumn calculatedColumn : calculatedColumnList)
                            {
                            listOfComputedColumns.add(calculatedColumn.getName());
                            }
                        }
                    }
                }
            }

        return listOfComputedColumns.toArray(new String[0]);
        }
    }
