/*
 * Builds LASR server requests from a report query and maps the answers back onto the query's data
 * items, all through static helpers. A query is first flattened into a list of
 * LasrQueryDataElement objects: hierarchy levels in depth order, then the measures to fetch.
 * Calculated columns from those elements and from referenced columns are merged and ordered so
 * that each definition uses only earlier ones. The option builders turn the list into var names,
 * format names, a computed-column expression, a where clause and flag bits for summary, group-by,
 * count-distinct, scoring and schema-join actions, and the fetch methods run getSummary while the
 * client is registered for cancellation. Building the var-name lists writes each element's
 * queryIndex, which uniqueMeasureCount, the truncation check and the index-set methods read later,
 * so an options builder must run first; the high-cardinality builders also share the temp-table
 * column names stored on measure and category columns.
 */
package com.ralnoro.bidata.query.lasr;

import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.format.SASandFlexFormatMapping;
import com.ralnoro.bidata.query.BaseQueryRunner;
import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryManagerInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.QueryRunnerHelper;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomAxes;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomSortItem;
import com.ralnoro.bireport.models.rom.data.live.RomSortItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRGroupByOptions;
import com.ralnoro.lasr.LASRGroupBySpecification;
import com.ralnoro.lasr.LASRSchemaDefinitionOptions;
import com.ralnoro.lasr.LASRSchemaDimension;
import com.ralnoro.lasr.LASRScoringOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.text.SASFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holder for static helpers only; every member is static and callers use the class name directly.
 */
public class LasrQueryRunnerHelper
{
    /**
     * The private constructor keeps the class from being instantiated, since it carries no state
     * of its own.
     */
    private LasrQueryRunnerHelper()
    {
    }

    /**
     * Rewrites the detail (pre-aggregation) filter as a detail calculated measure and replaces the
     * filter with a test that this new measure is not zero. When queryProperties is null or no
     * filter is defined, nothing is changed and a fresh, empty MeasureColumn is returned, so the
     * result is never null. The filter returned by getDataDetailFilter must be non-null, because
     * isFilterDefined is called on it directly.
     */
    public final static NamedColumnInterface convertDetailWhereClauseToDetailCalculatedMeasure(QueryProperties queryProperties)
    {
        // Default result for the no-conversion paths; callers receive this empty column when the
        // filter was not rewritten.
        NamedColumnInterface measureColumn = new MeasureColumn();

        if (queryProperties != null)
        {
            // This is the filter that is replaced at the end through setDataDetailFilter, so later
            // readers of the query's detail filter see only the converted form.
            Filter filterToConvert = queryProperties.getDataDetailFilter();

            if (filterToConvert.isFilterDefined())
            {
                // The whole operation tree is used, not a single term, so the calculated measure
                // carries the complete filter expression as one string.
                FilterOperation overallFilterOperation = filterToConvert.getFilterOperation();

                // we need to pull out the input expression of the filter
                String filterOperationString = overallFilterOperation.getExpressionAsString();

                // we need a new identifier for the calculation. It cannot collide so we need to ask the query if it already has one within this query with this name.
                UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties.getUniqueIdentifierProvider();
                // The identifier comes from the query's own provider, built from the prefix
                // "_local_id_", so it cannot clash with an existing data item. The same identifier
                // names the new measure and is the operand of the replacement filter, which ties
                // the two together.
                String calculatedColumnIdentifier = uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");

                // we need to build a new MeasureColumn
                // let it be a detail of post aggregate calculation based on filter identifier
                measureColumn = queryProperties.createPostAggregateOrDetailCalculatedMeasureForWhereClause(calculatedColumnIdentifier,
                        filterOperationString, true);

                // then we need a new where clause: the new calculation ne 0
                // create GenericFilterOperand for the new calculation data item
                List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
                // The operand is built from the identifier and not from an expression, so the
                // replacement filter refers to the calculated column by name.
                GenericFilterOperand filterDataItemOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(calculatedColumnIdentifier, new DataErrorHandler());

                // create GenericFilterOperand for comparison of 0 with the filter data item ne
                GenericFilterOperand comparisonOperand = new GenericFilterOperand("0", queryProperties.getDataErrorHandler());

                // build new FilterOperation with new calculation turned into data column and ne
                filterOperandList.add(filterDataItemOperand);
                // Operand order is data item first and constant second, which gives the comparison
                // "<calculated column> ne 0" once the operation is built below.
                filterOperandList.add(comparisonOperand);

                // For example, a detail filter whose expression string is E becomes a detail
                // calculation with expression E, and the filter itself becomes "<new id> ne 0",
                // keeping only rows where that calculation is non-zero.
                FilterOperation newFilterOperation = FilterOperation.getInstance(FilterOperators.ne, filterOperandList);

                // we need to set the new FilterOperation into a Filter
                // Note: this new filter needs to be marked as a '....converted to...' type filter
                newFilterOperation.setDomain(FilterDomain.CONVERTED_TO_CALCULATION);
                // The domain is set on the operation before it is wrapped, so the new Filter
                // carries the CONVERTED_TO_CALCULATION domain from the start.
                filterToConvert = new Filter(newFilterOperation);

                // replace the old filter with the converted one
                queryProperties.setDataDetailFilter(filterToConvert);
            }
        }

        // Either the empty default column or the calculation just registered with the query
        // properties.
        return measureColumn;
    }

    /**
     * Aggregate-filter counterpart of convertDetailWhereClauseToDetailCalculatedMeasure: the steps
     * are the same, but the calculation is created as post-aggregate (false is passed) and the
     * result is stored back through setDataAggregateFilter. It returns a MeasureColumn rather than
     * the interface type, and it returns an empty column when queryProperties is null or no
     * aggregate filter is defined.
     */
    public final static MeasureColumn convertPostAggregateWhereClauseToPostAggregateCalculatedMeasure(QueryProperties queryProperties)
    {
        MeasureColumn measureColumn = new MeasureColumn();

        if (queryProperties != null)
        {
            // The aggregate filter must be non-null here as well, since isFilterDefined is called
            // on it without a check.
            Filter filterToConvert = queryProperties.getAggregateFilter();

            if (filterToConvert.isFilterDefined())
            {
                FilterOperation overallFilterOperation = filterToConvert.getFilterOperation();

                // we need to pull out the input expression of the filter
                String filterOperationString = overallFilterOperation.getExpressionAsString();

                // we need a new identifier for the calculation. It cannot collide so we need to ask the query if it already has one within this query with this name.
                UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties.getUniqueIdentifierProvider();
                // The same "_local_id_" prefix is used as in the detail conversion; the provider
                // keeps identifiers unique within the query, so running both conversions on one
                // query yields two distinct identifiers.
                String calculatedColumnIdentifier = uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");

                // we need to build a new MeasureColumn
                // let it be a detail of post aggregate calculation based on filter identifier
                measureColumn = queryProperties.createPostAggregateOrDetailCalculatedMeasureForWhereClause(calculatedColumnIdentifier,
                            filterOperationString, false);

                // then we need a new where clause: the new calculation ne 0
                // create GenericFilterOperand for the new calculation data item
                List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
                GenericFilterOperand filterDataItemOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(calculatedColumnIdentifier, new DataErrorHandler());

                // create GenericFilterOperand for comparison of 0 with the filter data item ne
                GenericFilterOperand comparisonOperand = new GenericFilterOperand("0", queryProperties.getDataErrorHandler());

                // build new FilterOperation with new calculation turned into data column and ne
                filterOperandList.add(filterDataItemOperand);
                filterOperandList.add(comparisonOperand);

                // This produces the same "<new id> ne 0" shape as the detail conversion, but it is
                // applied after aggregation because the calculation was created as post-aggregate.
                FilterOperation newFilterOperation = FilterOperation.getInstance(FilterOperators.ne, filterOperandList);

                // we need to set the new FilterOperation into a Filter
                // Note: this new filter needs to be marked as a '....converted to...' type filter
                newFilterOperation.setDomain(FilterDomain.CONVERTED_TO_CALCULATION);
                // The new filter replaces the aggregate filter, not the detail filter; the detail
                // filter stays as it was.
                filterToConvert = new Filter(newFilterOperation);

                // replace the old filter with the converted one
                queryProperties.setDataAggregateFilter(filterToConvert);
            }
        }

        return measureColumn;
    }

    /**
     * Appends one LasrQueryDataElement for each level of the hierarchy that is not absent, in
     * depth order from level 1 downward. Level modes change the category columns: levels
     * referenced by a consumer are marked not for transfer, and drilled-past levels are marked not
     * for transfer and also carry the drill value. The caller's list is modified in place; nothing
     * is returned.
     */
    public static void addHierarchyDataElements(List<LasrQueryDataElement> queryDataElementList, Hierarchy hierarchy, QueryProperties queryProperties)
    {
        RomDataDefinition romDataDefinition = queryProperties.getRomDataDefinition();

        // first we need to get the depth of the hierarchy we are working with
        int depthOfHierarchy = hierarchy.getDepth();

        // For example, a default hierarchy reporting depth 0 is treated as depth 1, so the loop
        // still runs once and produces one element for its single column.
        if (depthOfHierarchy < 1)
        {
            // if the hierarchy depth is zero then we need to add 1 for the defaultHierarchy
            depthOfHierarchy = 1;
        }

        // then we loop through the depth of the hierarchy and build queryDataElements for each
        for (int depth = 1; depth <= depthOfHierarchy; depth++)
        {
            // Levels are numbered from 1, which matches the loop bounds 1..depthOfHierarchy.
            Hierarchy.HierarchyLevelMode levelMode = hierarchy.getHierarchyLevelMode(depth);
            CategoryColumn categoryColumn = hierarchy.getColumn(depth);

            // An absent level contributes nothing: no lookup, no element, and its column's flags
            // are left untouched.
            if (levelMode != Hierarchy.HierarchyLevelMode.absent)
            {
                // first we need to get the level identifier for the current level
                String levelIdentifier = hierarchy.getLevelName(depth);

                RomRelationalDataItem romRelationalDataItem = null;
                RomAbstractDataItem romDataItem = null;
                RomMultidimensionalDataItem romMultidimensionalDataItem = null;
                String hierarchyIdentifier = hierarchy.getName();

                // categoryIdentifier may be the hierarchy identifier if they are the same though
                romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(levelIdentifier, romDataDefinition);

                // For a default hierarchy, the level identifier does not resolve, so the
                // hierarchy's own identifier is looked up instead.
                if (romMultidimensionalDataItem == null)
                {
                    // this means we have a default hierarchy and thus we need to get the levelIdentifier another way
                    romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(hierarchyIdentifier, romDataDefinition);
                }

                if (romMultidimensionalDataItem != null)
                {
                    // When the hierarchy identifier names a multidimensional item with a
                    // hierarchy, the data item is found by level identifier; otherwise the
                    // multidimensional item's base object is used, but only if it is a
                    // RomDataItem.
                    if (RomUtil.isMultidimensionalDataItemWithHierarchy(hierarchyIdentifier, romDataDefinition))
                    {
                        // now we need to get the RomDataItem associated with the level identifier
                        romDataItem = RomUtil.getRomDataItem(levelIdentifier, romDataDefinition);
                    }
                    else
                    {
                        RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
                        if (romBusinessItem instanceof RomDataItem)
                        {
                            romDataItem = (RomDataItem) romBusinessItem;
                        }
                    }
                }
                else
                {
                    // No multidimensional item matched, so the relational item for the level is
                    // tried, and its base object is used when it is a RomDataItem.
                    romRelationalDataItem = RomUtil.getRomRelationalDataItem(levelIdentifier, romDataDefinition);
                    if (romRelationalDataItem != null)
                    {
                        RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
                        if (romBusinessItem instanceof RomDataItem)
                        {
                            romDataItem = (RomDataItem) romBusinessItem;
                        }
                    }
                    else
                    {
                        // if no non-multidimensional data item was associated with the hiearchyIdentifier then we might have a default hiearchy and thus the hierarchyIdentifer is the same as
                        // the category identifier
                        // we need to call getRomDataItem and get the data item using this identifier and build a queryDataElement using this
                        romDataItem = RomUtil.getRomDataItem(hierarchyIdentifier, romDataDefinition);
                    }
                }

                // The component list is requested with the fast socket timeout, and it is
                // requested again on each level the loop handles.
                List<LasrDataSourceComponent> dataSourceComponentList = queryProperties.getDataSourceItems(queryProperties.getQueryLimits().getFastSocketTimeout());

                // we need to find the data source item list that matches the current romDataItem and then we can determine the usage
                findDataSourceComponent(dataSourceComponentList, romDataItem);

                // then after we find our data item we can build the LasrQueryDataElement for this category
                LasrQueryDataElement queryDataElement = null;
                // A calculated category column is wrapped as it is. Otherwise the column is read
                // from the hierarchy again for the same depth, which is also the path taken when
                // categoryColumn is null.
                if (categoryColumn != null && categoryColumn.hasCalculatedColumn())
                {
                    queryDataElement = new LasrQueryDataElement(categoryColumn);
                }
                else
                {
                    queryDataElement = new LasrQueryDataElement(hierarchy.getColumn(depth));
                }

                if (queryDataElement != null)
                {
                    // The flag is set on the category column that backs this element, so later
                    // filtering by isNotForTransfer can drop the level from returned data while it
                    // still belongs to the query.
                    if (levelMode == Hierarchy.HierarchyLevelMode.referencedByConsumer && categoryColumn != null)
                    {
                        categoryColumn.setNotForTransfer(true);
                    }

                    // if the level is drilled past then we want to NOT transfer the results and we want to add a where clause for the drill value
                    if (levelMode == Hierarchy.HierarchyLevelMode.drilledPast && categoryColumn != null)
                    {
                        // A drilled-past level is hidden just like a consumer-referenced level. It
                        // also keeps the level's drill value on the column for the where-clause
                        // step.
                        categoryColumn.setNotForTransfer(true);
                        String drillValue = hierarchy.getDrillValue(depth);
                        categoryColumn.setDrillValue(drillValue);
                    }

                    // Elements are appended in level order, so within one hierarchy the list
                    // position follows depth 1, 2, 3 and so on.
                    queryDataElementList.add(queryDataElement);
                }
            }
        }
    }

    /**
     * Walks every visible axis and, for each relational business item, resolves its RomDataItem
     * and checks that the data source has a component whose name equals the item's external
     * reference. Each item that cannot be resolved adds a Severe ColumnNotFound error to the
     * runner. Multidimensional items go through the drill-member lookup instead and are not
     * checked against the data source.
     */
    public static List<LasrQueryDataElement> buildLasrSummaryQueryDataElementList(BaseQueryRunner baseQueryRunner,
            List<RomAxis> romAxisList)
    {
        List<LasrQueryDataElement> queryDataElementList = new ArrayList<LasrQueryDataElement>();
        List<LasrDataSourceComponent> dataSourceComponentList = baseQueryRunner.getDataSourceItems();
        LasrDataSourceComponent dataSourceComponent;

        RomDataDefinition romDataDefinition = baseQueryRunner.getRomDataDefinition();

        // When the component list, the data definition or the axis list is null, no checks run and
        // the newly created empty list is returned.
        if (dataSourceComponentList != null && romDataDefinition != null && romAxisList != null)
        {
            for (RomAxis romAxis : romAxisList)
            {
                // Hidden axes are skipped completely, so their items are never checked against the
                // data source.
                if (QueryRunnerHelper.isAxisVisible(romAxis))
                {
                    List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();

                    if (businessItemList != null)
                    {
                        for (RomBusinessItem romBusinessItem : businessItemList)
                        {
                            if (romBusinessItem instanceof RomMultidimensionalDataItem)
                            {
                                RomUtil.getDrillMemberList(((RomMultidimensionalDataItem) romBusinessItem));
                            }
                            else
                            {
                                QueryRunnerHelper.getRelationalDataItem(romDataDefinition, romBusinessItem);
                                RomDataItem romDataItem = QueryRunnerHelper.getRomDataItem(romDataDefinition, romBusinessItem);
                                if (romDataItem != null)
                                {
                                    // A null result here means no component name matched the
                                    // item's external reference exactly.
                                    dataSourceComponent = findDataSourceComponent(dataSourceComponentList, romDataItem);
                                    if (dataSourceComponent == null)
                                    {
                                        String columnName = "";
                                        columnName = romDataItem.getExternalReference();
                                        // The message includes the unresolved external reference;
                                        // for example, a reference of "Region" yields "Unable to
                                        // resolve column: Region".
                                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Unable to resolve column: " + columnName));
                                        baseQueryRunner.addError(error);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return queryDataElementList;
    }

    /**
     * Linear search returning the first component whose name equals the item's external reference,
     * compared with String.equals and therefore case-sensitively. It returns null when the item,
     * the list or the reference is null, or when nothing matches.
     */
    public static LasrDataSourceComponent findDataSourceComponent(List<LasrDataSourceComponent> dataSourceItemList,
            RomAbstractDataItem romAbstractDataItem)
    {
        if (romAbstractDataItem != null && dataSourceItemList != null)
        {
            String externalReference = romAbstractDataItem.getExternalReference();

            if (externalReference != null)
            {
                for (LasrDataSourceComponent dataSourceComponent : dataSourceItemList)
                {
                    if (externalReference.equals(dataSourceComponent.getName()))
                    {
                        return dataSourceComponent;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Orders calculated columns so that every column comes after the columns it refers to, which a
     * sequential computed-column expression needs. Each pass takes the first remaining column
     * whose references are all already placed and moves it to the result. For example, [B refers
     * to A, A refers to nothing] becomes [A, B]. When no remaining column qualifies, because of a
     * cycle or a reference to a column outside the list, index 0 is taken, so every column still
     * ends up in the result and the loop always finishes after n passes.
     */
    public static List<CalculatedColumn> rearrangeCalculatedColumnListSoSASCanComputeCorrectly(List<CalculatedColumn> calculatedColumnList)
    {
        // The work happens on a copy because entries are removed as they are placed; the caller's
        // list is left as it was.
        List<CalculatedColumn> originalListCopy = new ArrayList<CalculatedColumn>();
        originalListCopy.addAll(calculatedColumnList);
        List<CalculatedColumn> newCalculatedColumnList = new ArrayList<CalculatedColumn>();
        // The count is read once before the loop, since the copy shrinks by one on every pass.
        int numberOfColumns = originalListCopy.size();

        for (int counter = 0; counter < numberOfColumns; counter++)
        {
            // This search scans the whole remaining list on each pass, so the ordering costs
            // roughly n squared times the number of references.
            int index = findIndexOfCalculatedColumnThatReferencesOnlyExistingDefinitions(originalListCopy, newCalculatedColumnList);

            CalculatedColumn calculatedColumn = originalListCopy.get(index);
            originalListCopy.remove(index);
            newCalculatedColumnList.add(calculatedColumn);
        }

        return newCalculatedColumnList;
    }

    /**
     * Same ordering as rearrangeCalculatedColumnListSoSASCanComputeCorrectly, applied to
     * post-aggregate measures. The references come from getOtherPostAggregateCalculatesReferredTo,
     * and when nothing qualifies the first remaining measure is taken. The input list is copied
     * and not changed.
     */
    public static List<MeasureColumn> rearrangePostAggregateMeasureColumnListSoMidTierCanComputeCorrectly(List<MeasureColumn> calculatedColumnList)
    {
        List<MeasureColumn> originalListCopy = new ArrayList<MeasureColumn>();
        originalListCopy.addAll(calculatedColumnList);
        List<MeasureColumn> newMeasureColumnList = new ArrayList<MeasureColumn>();
        int numberOfColumns = originalListCopy.size();

        for (int counter = 0; counter < numberOfColumns; counter++)
        {
            int index = findIndexOfMeasureColumnThatReferencesOnlyExistingDefinitions(originalListCopy, newMeasureColumnList);

            MeasureColumn measureColumn = originalListCopy.get(index);
            originalListCopy.remove(index);
            newMeasureColumnList.add(measureColumn);
        }

        return newMeasureColumnList;
    }

    /**
     * Returns the position of the first non-null column all of whose referenced column names
     * already appear, by name, in alreadyDefinedList. It returns 0 when no column qualifies, which
     * the rearrange loop relies on to keep going. Null entries are skipped, and a column with no
     * references qualifies at once.
     */
    public static int findIndexOfCalculatedColumnThatReferencesOnlyExistingDefinitions(List<CalculatedColumn> searchCalculatedColumnList,
            List<CalculatedColumn> alreadyDefinedList)
    {
        int result = 0;

        // let's walk our search column list first
        for (int searchIndex = 0; (searchIndex < searchCalculatedColumnList.size()); searchIndex++)
        {
            CalculatedColumn testColumn = searchCalculatedColumnList.get(searchIndex);
            if (testColumn != null)
            {
                // found a calculated column that is not null, let's see if we can use it
                // if we find all the referenced others, we can use this
                List<String> otherReferredToColumnList = testColumn.getOtherCalculatedColumnsReferredTo();
                // A single missing reference is enough to reject the column; the loop does not
                // stop early, but the outcome is the same.
                boolean allOtherColumnsDefined = true;

                for (String otherColumnIdentifier : otherReferredToColumnList)
                {
                    // did we find this definition in our already defined list?
                    if (!isColumnDefinedAlready(otherColumnIdentifier, alreadyDefinedList))
                    {
                        // not there, let's not use
                        allOtherColumnsDefined = false;
                    }
                }

                // now if found all already defined then let's return this index
                if (allOtherColumnsDefined)
                {
                    // The earliest qualifying position is returned, so columns that are already in
                    // a valid order keep their relative order.
                    return searchIndex;
                }
            }
        }

        return result;
    }

    /**
     * gets the identifiers (not names) of the post aggregate calculations this calculated measure references
     * @param measureColumn
     * @return list of other identifiers if any
     */
    public static List<String> getOtherPostAggregateCalculatesReferredTo(MeasureColumn measureColumn)
    {
        // Collects the identifiers of the items this measure's calculation references whose
        // isAggregatedValue flag is false; these are treated as other post-aggregate calculations.
        // A null measure yields an empty list. A non-null measure must have a calculation
        // operation, since that operation is used without a check.
        List<String> otherPostAggregateColumnsReferredToList = new ArrayList<String>();

        if (measureColumn != null)
        {
            CalculationOperation calculationOperation = measureColumn.getCalculationOperation();
            List<ReferencedDataItem> referencedIdentifierList = calculationOperation.getReferencedDataItemIdentifiers(false);
            for (ReferencedDataItem referencedDataItem : referencedIdentifierList)
            {
                // Null entries and aggregated-value references are skipped, so only references to
                // other post-aggregate results count as dependencies for ordering.
                if (referencedDataItem != null && !referencedDataItem.getIsAggregatedValue())
                {
                    otherPostAggregateColumnsReferredToList.add(referencedDataItem.getIdentifier());
                }
            }
        }

        return otherPostAggregateColumnsReferredToList;
    }

    /**
     * Measure version of findIndexOfCalculatedColumnThatReferencesOnlyExistingDefinitions: it
     * returns the first non-null measure whose post-aggregate references all match the name of an
     * already placed measure, and 0 when none qualifies.
     */
    public static int findIndexOfMeasureColumnThatReferencesOnlyExistingDefinitions(List<MeasureColumn> searchMeasureColumnList, List<MeasureColumn> alreadyDefinedList)
    {
        int result = 0;

        // let's walk our search column list first
        for (int searchIndex = 0; (searchIndex < searchMeasureColumnList.size()); searchIndex++)
        {
            MeasureColumn testColumn = searchMeasureColumnList.get(searchIndex);
            if (testColumn != null)
            {
                // found a post aggregate column that is not null, let's see if we can use it
                // if we find all the referenced others, we can use this
                List<String> otherReferredToColumnList = getOtherPostAggregateCalculatesReferredTo(testColumn);
                boolean allOtherColumnsDefined = true;

                for (String otherColumnIdentifier : otherReferredToColumnList)
                {
                    // did we find this definition in our already defined list?
                    if (!isMeasureColumnDefinedAlready(otherColumnIdentifier, alreadyDefinedList))
                    {
                        // not there, let's not use
                        allOtherColumnsDefined = false;
                    }
                }

                // now if found all already defined then let's return this index
                if (allOtherColumnsDefined)
                {
                    return searchIndex;
                }
            }
        }

        return result;
    }

    /**
     * True when any non-null measure in the list has a name equal to columnName under
     * EqualsUtil.areEquals; false for an empty list.
     */
    public static boolean isMeasureColumnDefinedAlready(String columnName, List<MeasureColumn> alreadyDefinedList)
    {
        for (MeasureColumn alreadyDefinedColumn : alreadyDefinedList)
        {
            if (alreadyDefinedColumn != null && EqualsUtil.areEquals(alreadyDefinedColumn.getName(), columnName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same name test as isMeasureColumnDefinedAlready, over calculated columns; the dependency
     * ordering depends on this name comparison.
     */
    public static boolean isColumnDefinedAlready(String columnName, List<CalculatedColumn> alreadyDefinedList)
    {
        for (CalculatedColumn alreadyDefinedColumn : alreadyDefinedList)
        {
            if (alreadyDefinedColumn != null && EqualsUtil.areEquals(alreadyDefinedColumn.getName(), columnName))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * scans the query element and referenced columns (like filters) and packages up all calculated columns
     * @param queryDataElementList
     * @param refererencedColumnList
     * @return
     */
    public static List<CalculatedColumn> getAllCalculatedColumns(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> refererencedColumnList)
    {
        List<CalculatedColumn> calculatedColumnList = getAllCalculatedColumnsFromQueryDataElementList(queryDataElementList);
        List<CalculatedColumn> referencedCalculatedColumnList = getAllCalculatedColumnsFromNamedColumnList(refererencedColumnList);
        // The element columns act as the master list, so for a name present in both lists the
        // element's definition is kept and the referenced one is dropped. The merge also reorders
        // the result for dependency order.
        calculatedColumnList = mergeCalculatedColumnsLosingDuplicates(calculatedColumnList, referencedCalculatedColumnList);

        return calculatedColumnList;
    }

    /**
     * Plain concatenation of each element's calculated columns in element order; duplicates across
     * elements are kept here. A null list gives an empty result. Every element in a non-null list
     * must be non-null.
     */
    public static List<CalculatedColumn> getAllCalculatedColumnsFromQueryDataElementList(List<LasrQueryDataElement> queryDataElementList)
    {
        List<CalculatedColumn> calculatedColumnList = new ArrayList<CalculatedColumn>();
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.hasCalculatedColumn())
                {
                    calculatedColumnList.addAll(queryDataElement.getCalculatedColumnList());
                }
            }
        }

        return calculatedColumnList;
    }

    /**
     * Same as the element version but over referenced named columns; a null list gives an empty
     * list, and entries without a calculated column add nothing.
     */
    public static List<CalculatedColumn> getAllCalculatedColumnsFromNamedColumnList(List<NamedColumnInterface> referencedColumnList)
    {
        List<CalculatedColumn> calculatedColumnList = new ArrayList<CalculatedColumn>();

        if (referencedColumnList != null)
        {
            for (NamedColumnInterface referencedColumn : referencedColumnList)
            {
                if (referencedColumn.hasCalculatedColumn())
                {
                    calculatedColumnList.addAll(referencedColumn.getCalculatedColumnList());
                }
            }
        }
        return calculatedColumnList;
    }

    /**
     * scans the query element to get calculated column expressions
     * @param queryDataElementList
     * @param referencedColumnList
     * @return
     */
    public static String getComputedColumnExpressionString(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList)
    {
        StringBuilder expressionSet = new StringBuilder();

        // The gathered list is already ordered by the merge. Ordering it again leaves unchanged
        // any list in which every reference points to an earlier column, because the first
        // remaining column always qualifies.
        List<CalculatedColumn> calculatedColumnList = getAllCalculatedColumns(queryDataElementList, referencedColumnList);
        calculatedColumnList = rearrangeCalculatedColumnListSoSASCanComputeCorrectly(calculatedColumnList);

        // build the string of actual column definitions ending each one with a ';' and a linefeed (\n) character
        expressionSet.append(getComputedColumnExpressionStringFromCalculatedColumns(calculatedColumnList));
        return expressionSet.toString();
    }

    /**
     * Copies the master list whole, then adds each child column whose name is not in the master
     * list, and orders the result for dependencies. Duplicates are checked only against the master
     * list, not against children added earlier. For example, master [A] and child [A, B, B] give
     * [A, B, B] before ordering.
     */
    public static List<CalculatedColumn> mergeCalculatedColumnsLosingDuplicates(List<CalculatedColumn> masterCalculatedColumnList, List<CalculatedColumn> childCalculatedColumnList)
    {
        List<CalculatedColumn> calculatedColumnList = new ArrayList<CalculatedColumn>();
        calculatedColumnList.addAll(masterCalculatedColumnList);

        // merge in column in list IF we don't already have this one in there
        for (CalculatedColumn calculatedColumn : childCalculatedColumnList)
        {
            // The test uses the original master list rather than the growing result, which is why
            // repeated child names all get through.
            if (listContainsCalculatedColumn(masterCalculatedColumnList, calculatedColumn))
            {
                // already here
            }
            else
            {
                calculatedColumnList.add(calculatedColumn);
            }
        }

        calculatedColumnList = rearrangeCalculatedColumnListSoSASCanComputeCorrectly(calculatedColumnList);

        return calculatedColumnList;
    }

    /**
     * check the master list to see if we already have this definition, we must look by NAME and not instance
     * @param masterCalculatedColumnList
     * @param calculatedColumn
     * @return
     */
    public static boolean listContainsCalculatedColumn(List<CalculatedColumn> masterCalculatedColumnList, CalculatedColumn calculatedColumn)
    {
        // Matches by name, not by object identity, so two separate objects describing the same
        // column count as one. A null list or a null column gives false.
        boolean result = false;

        if (masterCalculatedColumnList != null && calculatedColumn != null)
        {
            for (CalculatedColumn testColumn : masterCalculatedColumnList)
            {
                if (testColumn != null)
                {
                    if (EqualsUtil.areEquals(testColumn.getName(), calculatedColumn.getName()))
                    {
                        return true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Joins the columns' expressions in list order, each followed by ";\n". For example, columns
     * with expressions "x=1" and "y=x*2" produce "x=1;\ny=x*2;\n". A column without an expression
     * still adds ";\n", so the number of terminators always equals the number of columns.
     */
    public static String getComputedColumnExpressionStringFromCalculatedColumns(List<CalculatedColumn> calculatedColumnList)
    {
        StringBuilder expressionSet = new StringBuilder();

        // build the string of actual column definitions ending each one with a ';' and a linefeed (\n) character
        for (CalculatedColumn calculatedColumn : calculatedColumnList)
        {
            if (calculatedColumn.hasExpression())
            {
                expressionSet.append(calculatedColumn.getCalculatedColumnExpression());
            }
            // the ';\n' terminator is always appended, even without an expression
            expressionSet.append(";\n");
        }

        return expressionSet.toString();
    }

    /**
     * scans the query element to get calculated column names
     * @param queryDataElementList
     * @param referencedColumnList
     * @return
     */
    public static String[] getComputedColumnNames(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList)
    {
        List<String> listOfComputedColumns = new ArrayList<String>();

        // The same gather-and-order steps as getComputedColumnExpressionString run here, so name i
        // lines up with the i-th statement in that expression string.
        List<CalculatedColumn> calculatedColumnList = getAllCalculatedColumns(queryDataElementList, referencedColumnList);
        calculatedColumnList = rearrangeCalculatedColumnListSoSASCanComputeCorrectly(calculatedColumnList);

        if (calculatedColumnList != null)
        {
            for (CalculatedColumn calculatedColumn : calculatedColumnList)
            {
                listOfComputedColumns.add(calculatedColumn.getName());
            }
        }

        return listOfComputedColumns.toArray(new String[0]);
    }

    /**
     * Names in the order of the given list, with no reordering; a null list gives an empty array.
     */
    public static String[] getComputedColumnNamesFromCalculatedColumnList(List<CalculatedColumn> calculatedColumnList)
    {
        List<String> listOfComputedColumns = new ArrayList<String>();
        if (calculatedColumnList != null)
        {
            for (CalculatedColumn calculatedColumn : calculatedColumnList)
            {
                listOfComputedColumns.add(calculatedColumn.getName());
            }
        }

        return listOfComputedColumns.toArray(new String[0]);
    }

    /**
     * Depending on whether we are logging we return the current time.
     * If we aren't logging then we return zero since we really don't care about it
     * @param logTime
     * @return
     */
    private static long getTime(boolean logTime)
    {
        long result = 0;

        if (logTime)
        {
            // Milliseconds since the epoch from a new Date; when logTime is false, 0 is returned
            // so that timings cost nothing.
            result = new Date().getTime();
        }

        return result;
    }

    /**
     * Builds summary options from the ROM data definition's sort count and the element list, and
     * writes queryIndex on each element it adds. Measures become var names and transferred,
     * non-rolled-up categories become group-by names with their execution formats. It also sets
     * the computed columns, the where clause, the missing-value flag, the sort arrays and the row
     * limits. No authorization signature is set here. When the runner, the properties, the LASR
     * data source, the list or the client is missing, an empty options object is returned.
     */
    public static LASRSummaryOptions getLasrSummaryOptions(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList,
            Filter filter, BaseQueryRunner baseQueryRunner,
            QueryProperties queryProperties)
    {
        LASRSummaryOptions lasrSummaryOptions = new LASRSummaryOptions();

        if (baseQueryRunner != null && queryProperties != null)
        {
            QueryLimits queryLimits = queryProperties.getQueryLimits();
            DataSourceInterface dataProvider = baseQueryRunner.getDataProvider();

            if (dataProvider instanceof LasrDataSource && queryDataElementList != null)
            {
                // The client is requested with the fast socket timeout; it is used here only to
                // confirm that a client is available before options are filled in.
                LASRClient lasrClient = ((LasrDataSource) dataProvider).getLasrClient(queryProperties.getQueryLimits().getFastSocketTimeout());

                if (lasrClient != null)
                {
                    List<String> groupByNamesList = new ArrayList<String>();
                    List<String> groupByFormatNamesList = new ArrayList<String>();
                    List<String> measureNamesList = new ArrayList<String>();
                    int sortCount = 0;

                    RomDataDefinition romDataDefinition = baseQueryRunner.getRomDataDefinition();
                    List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
                    // Only the first relational query's sort items are counted; a missing query,
                    // sort items or list leaves sortCount at 0 and the arrays empty.
                    if (relationalQueryList != null && relationalQueryList.size() > 0)
                    {

                        RomRelationalQuery relationalQuery = relationalQueryList.get(0);
                        RomSortItems sortItems = relationalQuery.getSortItems();
                        if (sortItems != null)
                        {
                            List<RomSortItem> sortItemsList = sortItems.getSortItemList();
                            if (sortItemsList != null)
                            {
                                sortCount = relationalQuery.getSortItems().getSortItemList().size();
                            }
                        }
                    }

                    // these sort arrays are only sized here and left unfilled
                    byte[] sortDirection = new byte[sortCount];
                    String[] sortVarNames = new String[sortCount];
                    int[] sortAggregators = new int[sortCount];

                    // loop over business item list and build appropriate lists
                    int sortItemCounter = 0;

                    for (LasrQueryDataElement queryDataElement : queryDataElementList)
                    {
                        String columnName = queryDataElement.getBinnedColumnName();

                        // An element with no binned column name is reported as a Warn-level
                        // DataTruncated error and gets no queryIndex, so it is left out of both
                        // name lists.
                        if (columnName == null || columnName.length() == 0)
                        {
                            baseQueryRunner.error(ErrorLevel.Warn, ErrorType.DataTruncated, new Exception("Missing column query failure"));
                        }
                        else
                        {
                            if (queryDataElement.isUsageQuantitative())
                            {
                                // Because lastIndexOf runs right after the add, it always returns
                                // the index just added. For example, measures on columns X, Y and
                                // X again get queryIndex 0, 1 and 2, not 0, 1 and 0.
                                measureNamesList.add(columnName);

                                // now let's fill in this queryDataElement's queryIndex
                                int measureIndex = measureNamesList.lastIndexOf(columnName);
                                queryDataElement.setQueryIndex(measureIndex);
                            }
                            else
                            {
                                // Rolled-up or hidden categories are neither grouped on nor given
                                // a queryIndex, so their positions do not shift the indices of the
                                // categories that follow.
                                if (queryDataElement.isRolledUp() || queryDataElement.isNotForTransfer())
                                {
                                    // skip it we should not be transferring it or it was used in a rollup with other elements like a hierarchy
                                }
                                else
                                {
                                    // The group-by names and format names are appended together,
                                    // so index i in one list matches index i in the other.
                                    groupByNamesList.add(columnName);
                                    groupByFormatNamesList.add(queryDataElement.getExecutionFormat());
                                    // now let's fill in this queryDataElement's queryIndex
                                    int groupByIndex = groupByNamesList.lastIndexOf(columnName);
                                    queryDataElement.setQueryIndex(groupByIndex);
                                }
                            }
                        }
                    }

                    String[] groupByVarNames = StringUtil.constructStringArray(groupByNamesList);
                    String[] varNames = StringUtil.constructStringArray(measureNamesList);

                    String[] groupByFormatNames = StringUtil.constructStringArray(groupByFormatNamesList);

                    // Group-by names are set only when at least one category was added; with none,
                    // the summary runs over the whole table.
                    if (groupByVarNames != null && groupByVarNames.length > 0)
                    {
                        lasrSummaryOptions.setGroupByVarNames(groupByVarNames);
                    }

                    // An empty expression string means no calculated columns exist, so neither the
                    // expression nor the names are set.
                    String computedColumnString = getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
                    if (computedColumnString != null && computedColumnString.length() > 0)
                    {
                        lasrSummaryOptions.setTempComputedColumnExpression(computedColumnString);
                        lasrSummaryOptions.setTempComputedColumnNames(getComputedColumnNames(queryDataElementList, referencedColumnList));
                    }

                    lasrSummaryOptions.setGroupByFormatNames(groupByFormatNames);
                    lasrSummaryOptions.setVarNames(varNames);

                    // The column set combines the elements with the query's measures, hierarchies
                    // and referenced columns, so filters and drill conditions can resolve any of
                    // them.
                    LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);

                    String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet,
                            baseQueryRunner.getDataErrorHandler());

                    // Only a clause that Filter.isWhereClauseValid accepts is set; otherwise the
                    // options carry no where clause.
                    if (Filter.isWhereClauseValid(whereClause))
                    {
                        lasrSummaryOptions.setWhereClause(whereClause);
                    }

                    modifyFlagsForMissing(lasrSummaryOptions, queryProperties);

                    lasrSummaryOptions.setOrderByVarNames(sortVarNames);
                    lasrSummaryOptions.setSortOrder(sortDirection);
                    lasrSummaryOptions.setOrderByAggregators(sortAggregators);

                    // The server limit scales with the number of measures. For example, a 1000-row
                    // limit with 3 measure var names gives setLimit(3000) and
                    // setMaxResponseCount(1000). With no measures, the limit stays at 1000.
                    if (queryLimits != null && queryLimits.getReturnedFromServerSummarizedRowLimit() > 0)
                    {
                        int maxRowsToHold = queryLimits.getReturnedFromServerSummarizedRowLimit();

                        if (varNames.length > 0)
                        {
                            maxRowsToHold = maxRowsToHold * varNames.length;
                        }

                        lasrSummaryOptions.setLimit(maxRowsToHold);
                        lasrSummaryOptions.setMaxResponseCount(queryLimits.getReturnedFromServerSummarizedRowLimit());
                    }
                }
            }
        }
        return lasrSummaryOptions;
    }

    /**
     * Returns the last element in list order that isRankedCategory accepts, or null when none
     * matches. Because later matches overwrite earlier ones, the deepest matching level wins when
     * a hierarchy contributes several.
     */
    public static LasrQueryDataElement getCategoryBeingRanked(List<LasrQueryDataElement> queryDataElementList, RankForGroupBy rankForGroupBy)
    {
        LasrQueryDataElement lasrQueryDataElement = null;
        for (LasrQueryDataElement queryDataElement : queryDataElementList)
        {
            if (isRankedCategory(queryDataElement, rankForGroupBy))
            {
                lasrQueryDataElement = queryDataElement;
            }
        }
        return lasrQueryDataElement;
    }

    /**
     * Returns the last element whose business item name matches the rank's measure identifier, or
     * null when none does.
     */
    public static LasrQueryDataElement getMeasureBeingRanked(List<LasrQueryDataElement> queryDataElementList, RankForGroupBy rankForGroupBy)
    {
        LasrQueryDataElement lasrQueryDataElement = null;
        for (LasrQueryDataElement queryDataElement : queryDataElementList)
        {
            if (isRankedMeasure(queryDataElement, rankForGroupBy))
            {
                lasrQueryDataElement = queryDataElement;
            }
        }
        return lasrQueryDataElement;
    }

    /**
     * identify if this queryDataElement is the measure being ranked
     * @param lasrQueryDataElement
     * @param rankForGroupBy
     * @return
     */
    public static boolean isRankedMeasure(LasrQueryDataElement lasrQueryDataElement, RankForGroupBy rankForGroupBy)
    {
        // A null rank or a null element gives false; otherwise the element matches only when its
        // business item name equals the rank's measure data item identifier.
        if (rankForGroupBy != null && lasrQueryDataElement != null)
        {
            // this is the data item we are looking for
            String measureIdentifier = rankForGroupBy.getMeasureDataItemIdentifier();
            // first we need to check to see if this is the one we are looking for
            if (EqualsUtil.areEquals(measureIdentifier, lasrQueryDataElement.getBusinessItemName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * identify if this queryDataElement is the Category being ranked
     * @param lasrQueryDataElement
     * @param rankForGroupBy
     * @return
     */
    public static boolean isRankedCategory(LasrQueryDataElement lasrQueryDataElement, RankForGroupBy rankForGroupBy)
    {
        // let's ignore non-usage categorized items since they definitely were not what you wanted ranked.
        if (rankForGroupBy != null && lasrQueryDataElement.isUsageCategorical() && !lasrQueryDataElement.isNotForTransfer() && !lasrQueryDataElement.isRolledUp())
        {
            // Only categorical, transferred, non-rolled-up elements reach this loop. The element
            // must be non-null, since its flags are read before any check.
            List<HierarchyCategoryColumnIdentifier> hierarchyCategoryColumnIdentifierList = rankForGroupBy.getByGroupList();

            for (HierarchyCategoryColumnIdentifier hierarchyCategoryColumnIdentifier : hierarchyCategoryColumnIdentifierList)
            {
                if (hierarchyCategoryColumnIdentifier != null)
                {
                    // Matches when a by-group entry names this element's level; null by-group
                    // entries are skipped.
                    if (EqualsUtil.areEquals(hierarchyCategoryColumnIdentifier.getLevelIdentifier(), lasrQueryDataElement.getLevelName()))
                    {
                        return true;
                    }

                    // An entry with the level identifier "ALL_GROUP_BY_KEY" matches every eligible
                    // category, so with such an entry the last eligible category in the list is
                    // the one ranked.
                    if (EqualsUtil.areEquals(hierarchyCategoryColumnIdentifier.getLevelIdentifier(), "ALL_GROUP_BY_KEY"))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Maps an aggregation name to the LASR summary column that holds its result.
     * Anything not recognised maps to the sum column.
     * @param aggregation
     * @return
     */
    public static String convertAggregationIntoLASRColumnNameWithAggregation(String aggregation)
    {
        // Sum is the fallback, so any unlisted aggregation, or null, maps to "_Sum_".
        String result = "_Sum_";

        // "min" and "max" are tested first; the later tests cannot overwrite their results because
        // each compares against a different literal.
        if (EqualsUtil.areEquals(aggregation, "min"))
        {
            result = "_Min_";
        }
        else
        {
            if (EqualsUtil.areEquals(aggregation, "max"))
            {
                result = "_Max_";
            }
        }

        if (EqualsUtil.areEquals(aggregation, "count"))
        {
            result = "_N_";
        }

        // countDistinct reads the same "_N_" column as count, so both kinds of measure take their
        // value from that summary column.
        if (EqualsUtil.areEquals(aggregation, "countDistinct"))
        {
            result = "_N_";
        }

        if (EqualsUtil.areEquals(aggregation, "nmiss"))
        {
            result = "_NMiss_";
        }

        if (EqualsUtil.areEquals(aggregation, "average"))
        {
            // For example, "average" gives "_Mean_", "nmiss" gives "_NMiss_" and "median" falls
            // through to "_Sum_".
            result = "_Mean_";
        }

        return result;
    }

    /**
     * Builds the scoring step of the high-cardinality path. It writes one scoring statement per
     * measure that copies the matching summary column into a temp-table column named after the
     * measure, and lists each transferred category's "_f" column as output. As a side effect it
     * stores these temp-table names on the measure and category columns, and the join builders
     * later read and prefix them, so this method must run first.
     */
    public static LASRScoringOptions createHighCardinalityScoreOptions(LasrCommand lasrCommand, String summaryTempTableName,
            List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList, Filter filter,
            QueryProperties queryProperties)
    {
        LASRScoringOptions lasrScoringOptions = new LASRScoringOptions();

        StringBuilder scoringCode = new StringBuilder();

        // build scoring code depending upon the command that is being used by high cardinality

        List<LasrQueryDataElement> gatheredAggregatedMeasuresList = getGatheredAggregatedMeasuresListOrganizedInOrder(queryDataElementList, queryProperties.getDataErrorHandler());

        // For SUMMARY and COUNT_DISTINCT, the measures are reduced straight from the input list,
        // which replaces the column-grouped list built just above; any other command keeps the
        // grouped list.
        switch (lasrCommand)
        {
            case SUMMARY:
                // reduce list to allowed summary measures
                gatheredAggregatedMeasuresList = reduceListToThoseMeasuresSupportedInSummaryCall(queryDataElementList);
                break;
            case COUNT_DISTINCT:
                // reduce list to allowed countDistinct measures
                gatheredAggregatedMeasuresList = reduceListToThoseMeasuresSupportedInCountDistinctCall(queryDataElementList);
                break;
            default:
                break;
        }

        // each measure picks its result from the _Column_ row of the column it is computed on
        for (int index = 0; index < gatheredAggregatedMeasuresList.size(); index++)
        {
            LasrQueryDataElement measureDataElement = gatheredAggregatedMeasuresList.get(index);

            // The column is the binned or unbinned form chosen by getMeasureColumnNameToUse, and
            // it must match the _Column_ value produced by the summary or count-distinct step.
            String columnName = getMeasureColumnNameToUse(measureDataElement);
            String measureAggregation = getMeasureAggregationToUse(measureDataElement);

            // for now we say the output results temp table measure name is the same.
            String tempTableColumnName = measureDataElement.getMeasureName();
            // but we need to let the measureColumn know this so when it is refound for the merge back together step we get the correct one back
            MeasureColumn measureColumn = measureDataElement.getMeasureColumn();

            if (measureColumn != null)
            {
                // Stored so that the merge-back step can find this measure's temp-table column;
                // the join builders later add a dimension prefix to this same value.
                measureColumn.setHighCardinalityTempTableColumnName(tempTableColumnName);
            }

            // For one sum measure "Revenue" on column "rev", this builds: if (_Column_ = 'rev')
            // then do;'Revenue'n = _Sum_;__lasr_output = 1;end;
            scoringCode.append("if (_Column_ = '");
            scoringCode.append(columnName);
            scoringCode.append("') then do;'");
            scoringCode.append(tempTableColumnName);
            scoringCode.append("'n = ");
            scoringCode.append(convertAggregationIntoLASRColumnNameWithAggregation(measureAggregation));

            // Only the last statement sets __lasr_output = 1, so output happens once, after every
            // measure has been assigned. With no measures the scoring code is empty.
            if (index == (gatheredAggregatedMeasuresList.size() - 1))
            {
                scoringCode.append(";__lasr_output = 1;end;");
            }
            else
            {
                scoringCode.append(";end;");
            }
        }

        // let's gather up and output ALL the categories that should be output
        List<LasrQueryDataElement> getGatheredCategoriesList = getGatheredCategories(queryDataElementList, queryProperties.getDataErrorHandler());
        List<String> groupByNamesList = new ArrayList<String>();

        for (LasrQueryDataElement categoryDataElement : getGatheredCategoriesList)
        {
            // Categories come from getGatheredCategories, so rolled-up, hidden and post-aggregate
            // elements produce no output variable.
            String binnedColumnName = categoryDataElement.getBinnedColumnName();
            // the _f suffix names the formatted form of the column
            String formattedName = binnedColumnName + "_f";
            // For example, a binned column "region_b" is listed as "region_b_f".
            groupByNamesList.add(formattedName);

            // record the temp table column name on the category column as well
            CategoryColumn categoryColumn = categoryDataElement.getCategoryColumn();

            if (categoryColumn != null)
            {
                // The category's temp-table name is recorded here; unlike the measure names, the
                // join builders never prefix it.
                categoryColumn.setHighCardinalityTempTableColumnName(formattedName);
            }
        }

        lasrScoringOptions.setVarNames(groupByNamesList);

        // now we have the var array we can set the scoringCode
        lasrScoringOptions.setScoringCode(scoringCode.toString());

        // The same default flags2 value is used by every temp-table builder in this class.
        int flags2 = getDefaultTempTableFlags2();

        lasrScoringOptions.setFlags2(flags2);

        return lasrScoringOptions;
    }

    /**
     * Builds a schema join that adds the scored count-distinct table as a dimension named "c",
     * joined on groupByKey for both the dimension key and the fact key. As a side effect, each
     * count-distinct measure's temp-table name is renamed to "c_" plus its old name, so a second
     * call on the same measures gives "c_c_name". When scoredCountDistinctTableName is null, the
     * options carry an empty secondary-table list and no dimension.
     */
    public static LASRSchemaDefinitionOptions createHighCardinalityJoinCountDistinctToSummaryOptions(String groupByKey, String scoredSummarizedTableName,
            String scoredCountDistinctTableName, List<LasrQueryDataElement> queryDataElementList)
    {
        LASRSchemaDefinitionOptions lasrSchemaDefinitionOptions = new LASRSchemaDefinitionOptions();

        // Add a dimension for the secondary table
        List<String> secondaryTableNames = new ArrayList<String>();

        // Do the COUNT_DISTINCT Table if present
        if (scoredCountDistinctTableName != null)
        {
            secondaryTableNames.add(scoredCountDistinctTableName);
            LASRSchemaDimension countDistinctDimension = new LASRSchemaDimension();

            List<LasrQueryDataElement> countDistinctMeasureList = reduceListToThoseMeasuresSupportedInCountDistinctCall(queryDataElementList);

            List<String> countDistinctMeasureNameList = new ArrayList<String>();

            String countDistinctDimensionName = "c";
            for (LasrQueryDataElement queryDataElement : countDistinctMeasureList)
            {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();
                // The name read here is the one createHighCardinalityScoreOptions stored, so that
                // method must run before this one or the var list holds whatever value the column
                // had before.
                String variableName = measureColumn.getHighCardinalityTempTableColumnName();
                countDistinctMeasureNameList.add(variableName);
                // For example, a measure scored into "Customers" becomes "c_Customers" in the
                // joined table, and the merge step then finds it under that new name.
                String newVariableName = countDistinctDimensionName + "_" + variableName;
                measureColumn.setHighCardinalityTempTableColumnName(newVariableName);
            }

            countDistinctDimension.setDimKey(groupByKey);
            countDistinctDimension.setFactKey(groupByKey);
            countDistinctDimension.setVarNames(countDistinctMeasureNameList);
            countDistinctDimension.setTableName(scoredCountDistinctTableName);
            countDistinctDimension.setDimName(countDistinctDimensionName);

            lasrSchemaDefinitionOptions.addDimension(countDistinctDimension);
        }

        lasrSchemaDefinitionOptions.setSecondaryTableNames(secondaryTableNames);
        int flags2 = getDefaultTempTableFlags2();
        lasrSchemaDefinitionOptions.setFlags2(flags2);

        return lasrSchemaDefinitionOptions;
    }

    /**
     * Like createHighCardinalityJoinCountDistinctToSummaryOptions, but it may add two dimensions:
     * count-distinct measures under "c" and summary measures under "a", both keyed on groupByKey.
     * The secondary tables are listed count-distinct first, then summary, matching the order in
     * which the dimensions are added. Each present table renames its measures' temp-table names
     * with its prefix.
     */
    public static LASRSchemaDefinitionOptions createHighCardinalityJoinSummaryCountDistinctToGroupByOptions(String groupByKey, String scoredSummarizedTableName,
            String scoredCountDistinctTableName, List<LasrQueryDataElement> queryDataElementList)
    {
        LASRSchemaDefinitionOptions lasrSchemaDefinitionOptions = new LASRSchemaDefinitionOptions();

        // Add a dimension for the secondary table
        List<String> secondaryTableNames = new ArrayList<String>();

        // Do the COUNT_DISTINCT Table if present
        if (scoredCountDistinctTableName != null)
        {
            secondaryTableNames.add(scoredCountDistinctTableName);
            LASRSchemaDimension countDistinctDimension = new LASRSchemaDimension();

            List<LasrQueryDataElement> countDistinctMeasureList = reduceListToThoseMeasuresSupportedInCountDistinctCall(queryDataElementList);

            List<String> countDistinctMeasureNameList = new ArrayList<String>();

            String countDistinctDimensionName = "c";
            for (LasrQueryDataElement queryDataElement : countDistinctMeasureList)
            {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();
                String variableName = measureColumn.getHighCardinalityTempTableColumnName();
                countDistinctMeasureNameList.add(variableName);
                String newVariableName = countDistinctDimensionName + "_" + variableName;
                measureColumn.setHighCardinalityTempTableColumnName(newVariableName);
            }

            countDistinctDimension.setDimKey(groupByKey);
            countDistinctDimension.setFactKey(groupByKey);
            countDistinctDimension.setVarNames(countDistinctMeasureNameList);
            countDistinctDimension.setTableName(scoredCountDistinctTableName);
            countDistinctDimension.setDimName(countDistinctDimensionName);

            lasrSchemaDefinitionOptions.addDimension(countDistinctDimension);
        }
        // Do the SUMMARIZED Table if present
        if (scoredSummarizedTableName != null)
        {

            LASRSchemaDimension summaryDimension = new LASRSchemaDimension();
            secondaryTableNames.add(scoredSummarizedTableName);

            // Summary measures are the quantitative, non-post-aggregate elements whose aggregation
            // is present and is not countDistinct, so no measure is renamed by both dimensions.
            List<LasrQueryDataElement> summaryMeasureList = reduceListToThoseMeasuresSupportedInSummaryCall(queryDataElementList);

            List<String> summaryMeasureNameList = new ArrayList<String>();

            String summaryDimensionName = "a";
            for (LasrQueryDataElement queryDataElement : summaryMeasureList)
            {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();
                String variableName = measureColumn.getHighCardinalityTempTableColumnName();
                summaryMeasureNameList.add(variableName);
                String newVariableName = summaryDimensionName + "_" + variableName;
                // For example, a sum measure "Units" becomes "a_Units" and a countDistinct measure
                // "Buyers" becomes "c_Buyers" when both tables are given.
                measureColumn.setHighCardinalityTempTableColumnName(newVariableName);
            }

            summaryDimension.setDimKey(groupByKey);
            summaryDimension.setFactKey(groupByKey);
            summaryDimension.setVarNames(summaryMeasureNameList);
            summaryDimension.setTableName(scoredSummarizedTableName);
            summaryDimension.setDimName(summaryDimensionName);

            lasrSchemaDefinitionOptions.addDimension(summaryDimension);
        }

        lasrSchemaDefinitionOptions.setSecondaryTableNames(secondaryTableNames);
        int flags2 = getDefaultTempTableFlags2();
        lasrSchemaDefinitionOptions.setFlags2(flags2);

        return lasrSchemaDefinitionOptions;
    }

    /**
     * Builds count-distinct options that run against the group-by temp table. It sets the
     * count-distinct authorization signature, one var name per distinct column among the
     * countDistinct measures, the computed columns, the where clause, the missing-value flag and
     * the default flags2, and a group-by specification with limit 0. When the data source is not
     * LASR or the list is null, an empty options object is returned.
     */
    public static LASRDistinctCountOptions createHighCardinalityCountDistinctOptions(String groupByTempTableName, List<LasrQueryDataElement> queryDataElementList,
            List<NamedColumnInterface> referencedColumnList, Filter filter, QueryProperties queryProperties)
    {
        LASRDistinctCountOptions lasrCountDistinctOptions = new LASRDistinctCountOptions();

        // calculate the signature for this task
        DataSourceInterface dataProvider = queryProperties.getDataSource();

        if (dataProvider instanceof LasrDataSource && queryDataElementList != null)
        {
            // get signature from the LasrDataSource
            byte[] authorizationSignature = ((LasrDataSource) dataProvider).getAuthorizationSignature(Tasks.TASK_DISTINCT_COUNT);
            lasrCountDistinctOptions.setSignature(authorizationSignature);

            List<String> measureNamesList = new ArrayList<String>();
            // we need to build a list of columns used so that we remove ANY duplicates when we query for COUNT_DISTINCT
            Set<String> columnsUsedSet = new HashSet<String>();

            // reduce list to allowed countDistinct measures FIRST
            List<LasrQueryDataElement> measuresThatSupportCountDistinctList = reduceListToThoseMeasuresSupportedInCountDistinctCall(queryDataElementList);

            List<LasrQueryDataElement> gatheredAggregatedMeasuresList = getGatheredAggregatedMeasuresListOrganizedInOrder(measuresThatSupportCountDistinctList,
                    queryProperties.getDataErrorHandler());

            for (LasrQueryDataElement lasrQueryDataElement : gatheredAggregatedMeasuresList)
            {
                String columnName = getMeasureColumnNameToUse(lasrQueryDataElement);

                // Several measures on the same column share one var name. For example, two
                // countDistinct measures on "cust_id" request "cust_id" once.
                if (columnName != null && !columnsUsedSet.contains(columnName))
                {
                    measureNamesList.add(columnName);
                    columnsUsedSet.add(columnName);
                }
            }

            String[] measureNamesArray = StringUtil.constructStringArray(measureNamesList);

            // Var names are set only when at least one survives; otherwise the options keep their
            // default var names.
            if (measureNamesArray != null && measureNamesArray.length > 0)
            {
                lasrCountDistinctOptions.setVarNames(measureNamesArray);
            }

            String computedColumnString = getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
            if (computedColumnString != null && computedColumnString.length() > 0)
            {
                lasrCountDistinctOptions.setTempComputedColumnExpression(computedColumnString);
                lasrCountDistinctOptions.setTempComputedColumnNames(getComputedColumnNames(queryDataElementList, referencedColumnList));
            }

            LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);

            String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet,
                    queryProperties.getDataErrorHandler());

            if (Filter.isWhereClauseValid(whereClause))
            {
                lasrCountDistinctOptions.setWhereClause(whereClause);
            }

            modifyFlagsForMissing(lasrCountDistinctOptions, queryProperties);

            int flags2 = getDefaultTempTableFlags2();
            lasrCountDistinctOptions.setFlags2(flags2);

            List<String> secondaryTableNames = new ArrayList<String>();

            // The group-by temp table is the only secondary table, so the count-distinct runs per
            // group of that table.
            secondaryTableNames.add(groupByTempTableName);

            lasrCountDistinctOptions.setSecondaryTableNames(secondaryTableNames);

            LASRGroupBySpecification groupBySpec = new LASRGroupBySpecification();
            groupBySpec.setLimit(0);

            lasrCountDistinctOptions.setGroupBySpec(groupBySpec);

        }

        return lasrCountDistinctOptions;
    }

    /**
     * Keeps quantitative, non-post-aggregate elements whose aggregation is non-null and not
     * "countDistinct", in input order. Null entries are skipped. A null aggregation puts a measure
     * in neither this list nor the countDistinct list.
     */
    public static List<LasrQueryDataElement> reduceListToThoseMeasuresSupportedInSummaryCall(List<LasrQueryDataElement> queryDataElementList)
    {
        List<LasrQueryDataElement> reducedToMeasuresSupportedInSummaryList = new ArrayList<LasrQueryDataElement>();
        for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList)
        {
            if (lasrQueryDataElement != null && lasrQueryDataElement.isUsageQuantitative() && !lasrQueryDataElement.isPostAggregateCalculation())
            {
                String aggregation = lasrQueryDataElement.getAggregation();

                if (aggregation != null && !EqualsUtil.areEquals(aggregation, "countDistinct"))
                {
                    reducedToMeasuresSupportedInSummaryList.add(lasrQueryDataElement);
                }
            }
        }
        return reducedToMeasuresSupportedInSummaryList;
    }

    /**
     * The complement of reduceListToThoseMeasuresSupportedInSummaryCall among measures with a
     * non-null aggregation: only "countDistinct" measures are kept, in input order.
     */
    public static List<LasrQueryDataElement> reduceListToThoseMeasuresSupportedInCountDistinctCall(List<LasrQueryDataElement> queryDataElementList)
    {
        List<LasrQueryDataElement> reducedToMeasuresSupportedInCountDistinctList = new ArrayList<LasrQueryDataElement>();
        for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList)
        {
            if (lasrQueryDataElement != null && lasrQueryDataElement.isUsageQuantitative() && !lasrQueryDataElement.isPostAggregateCalculation())
            {
                String aggregation = lasrQueryDataElement.getAggregation();

                if (aggregation != null && EqualsUtil.areEquals(aggregation, "countDistinct"))
                {
                    reducedToMeasuresSupportedInCountDistinctList.add(lasrQueryDataElement);
                }
            }
        }
        return reducedToMeasuresSupportedInCountDistinctList;
    }

    /**
     * Summary counterpart of createHighCardinalityCountDistinctOptions. It uses the summary
     * signature and one var name per distinct column among the summary-capable measures, plus the
     * same computed columns, where clause, flags and group-by temp table, with a group-by limit of
     * 0.
     */
    public static LASRSummaryOptions createHighCardinalitySummaryOptions(String groupByTempTableName, List<LasrQueryDataElement> queryDataElementList,
            List<NamedColumnInterface> referencedColumnList, Filter filter, QueryProperties queryProperties)
    {
        LASRSummaryOptions lasrSummaryOptions = new LASRSummaryOptions();

        // calculate the signature for this task
        DataSourceInterface dataProvider = queryProperties.getDataSource();

        if (dataProvider instanceof LasrDataSource && queryDataElementList != null)
        {
            // get signature from the LasrDataSource
            byte[] authorizationSignature = ((LasrDataSource) dataProvider).getAuthorizationSignature(Tasks.TASK_SUMMARY);
            lasrSummaryOptions.setSignature(authorizationSignature);

            List<String> measureNamesList = new ArrayList<String>();
            // we need to build a list of columns used so that we remove ANY duplicates when we query
            Set<String> columnsUsedSet = new HashSet<String>();

            // reduce list to allowed summary measures FIRST
            List<LasrQueryDataElement> onlyMeasuresSupportedInSummary = reduceListToThoseMeasuresSupportedInSummaryCall(queryDataElementList);

            List<LasrQueryDataElement> gatheredAggregatedMeasuresList = getGatheredAggregatedMeasuresListOrganizedInOrder(onlyMeasuresSupportedInSummary,
                    queryProperties.getDataErrorHandler());

            for (LasrQueryDataElement lasrQueryDataElement : gatheredAggregatedMeasuresList)
            {
                // get the default column name or the binned column name
                String columnName = getMeasureColumnNameToUse(lasrQueryDataElement);

                // Duplicate columns are requested once. For example, sum and max measures on
                // "sales" both read the single "sales" summary row in the scoring step.
                if (columnName != null && !columnsUsedSet.contains(columnName))
                {
                    measureNamesList.add(columnName);
                    columnsUsedSet.add(columnName);
                }
            }

            String[] measureNamesArray = StringUtil.constructStringArray(measureNamesList);
            if (measureNamesArray != null && measureNamesArray.length > 0)
            {
                lasrSummaryOptions.setVarNames(measureNamesArray);
            }

            String computedColumnString = getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
            if (computedColumnString != null && computedColumnString.length() > 0)
            {
                lasrSummaryOptions.setTempComputedColumnExpression(computedColumnString);
                lasrSummaryOptions.setTempComputedColumnNames(getComputedColumnNames(queryDataElementList, referencedColumnList));
            }

            LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);

            String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet,
                    queryProperties.getDataErrorHandler());

            if (Filter.isWhereClauseValid(whereClause))
            {
                lasrSummaryOptions.setWhereClause(whereClause);
            }

            modifyFlagsForMissing(lasrSummaryOptions, queryProperties);

            int flags2 = getDefaultTempTableFlags2();

            lasrSummaryOptions.setFlags2(flags2);

            List<String> secondaryTableNames = new ArrayList<String>();

            secondaryTableNames.add(groupByTempTableName);

            lasrSummaryOptions.setSecondaryTableNames(secondaryTableNames);

            LASRGroupBySpecification groupBySpec = new LASRGroupBySpecification();
            groupBySpec.setLimit(0);

            lasrSummaryOptions.setGroupBySpec(groupBySpec);

        }

        return lasrSummaryOptions;
    }

    /**
     * Builds the group-by options that create the high-cardinality group-by temp table. The
     * category names become the var names, and their execution formats are set as both group-by
     * format names and format names. The list-building call also writes queryIndex on each element
     * it accepts.
     */
    public static LASRGroupByOptions createHighCardinalityGroupByOptions(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList,
            Filter filter, QueryProperties queryProperties)
    {
        LASRGroupByOptions lasrGroupByOptions = new LASRGroupByOptions();

        // calculate the signature for this task
        DataSourceInterface dataProvider = queryProperties.getDataSource();

        if (dataProvider instanceof LasrDataSource && queryDataElementList != null)
        {
            // get signature from the LasrDataSource
            byte[] authorizationSignature = ((LasrDataSource) dataProvider).getAuthorizationSignature(Tasks.TASK_GROUPBY);
            lasrGroupByOptions.setSignature(authorizationSignature);

            List<String> groupByNamesList = new ArrayList<String>();
            List<String> groupByFormatNamesList = new ArrayList<String>();
            List<String> measureNamesList = new ArrayList<String>();

            // The measure list is filled as a by-product, and queryIndex values are assigned to
            // measures and categories in the same pass.
            buildMeasureAndGroupByListsModifyingQueryDataElementIndices(queryDataElementList, groupByNamesList, groupByFormatNamesList, measureNamesList,
                    queryProperties.getDataErrorHandler());

            String[] groupByVarNames = StringUtil.constructStringArray(groupByNamesList);

            String[] groupByFormatNames = StringUtil.constructStringArray(groupByFormatNamesList);

            if (groupByVarNames != null && groupByVarNames.length > 0)
            {
                lasrGroupByOptions.setVarNames(groupByVarNames);
            }

            lasrGroupByOptions.setGroupByFormatNames(groupByFormatNames);
            lasrGroupByOptions.setFormatNames(groupByFormatNames);

            String computedColumnString = getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
            if (computedColumnString != null && computedColumnString.length() > 0)
            {
                lasrGroupByOptions.setTempComputedColumnExpression(computedColumnString);
                lasrGroupByOptions.setTempComputedColumnNames(getComputedColumnNames(queryDataElementList, referencedColumnList));
            }

            LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);

            String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet,
                    queryProperties.getDataErrorHandler());

            if (Filter.isWhereClauseValid(whereClause))
            {
                lasrGroupByOptions.setWhereClause(whereClause);
            }

            modifyFlagsForMissing(lasrGroupByOptions, queryProperties);

            int flags2 = getDefaultTempTableFlags2();

            lasrGroupByOptions.setFlags2(flags2);
        }

        return lasrGroupByOptions;
    }

    /**
     * Returns the same constant on every call: 1024 OR 0x10000000 OR 0x10000, which is 0x10010400
     * or 268502016. modifyOptionsForSorting sets 0x10000, which is already included here.
     */
    public static int getDefaultTempTableFlags2()
    {
        int flags2 = 1024;
        flags2 |= 0x10000000;
        flags2 |= 0x10000;

        return flags2;
    }

    /**
     * Collects the quantitative, non-post-aggregate elements whose results must be gathered, then
     * groups them by the column they aggregate. An element without a measure column adds a Severe
     * DataTruncated error to the handler and is left out. Every element in the list must be
     * non-null.
     */
    public static List<LasrQueryDataElement> getGatheredAggregatedMeasuresListOrganizedInOrder(List<LasrQueryDataElement> queryDataElementList,
            DataErrorHandlerInterface dataErrorHandler)
    {
        List<LasrQueryDataElement> detailMeasureList = new ArrayList<LasrQueryDataElement>();

        for (LasrQueryDataElement queryDataElement : queryDataElementList)
        {
            // if this needs to be included then gather it up based on the indexes
            if (!queryDataElement.isPostAggregateCalculation() && queryDataElement.isUsageQuantitative())
            {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();

                if (measureColumn == null)
                {
                    dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Missing column query failure")));
                }
                else
                {
                    boolean shouldBeGathered = shouldMeasureResultBeGathered(queryDataElement);

                    if (shouldBeGathered)
                    {
                        detailMeasureList.add(queryDataElement);
                    }
                }
            }
        }

        // Grouping puts measures on the same column next to each other, which the scoring step
        // relies on to emit adjacent statements for one _Column_ value.
        detailMeasureList = organizeMeasuresByUsedColumn(detailMeasureList);

        return detailMeasureList;
    }

    /**
     * Stable grouping by column: columns appear in order of first appearance, and within a column
     * elements keep their input order. For example, [a on X, b on Y, c on X] becomes [a, c, b].
     * The cost is the number of distinct columns times the list size.
     */
    public static List<LasrQueryDataElement> organizeMeasuresByUsedColumn(List<LasrQueryDataElement> queryDataElementList)
    {
        List<LasrQueryDataElement> organizedList = new ArrayList<LasrQueryDataElement>();

        Set<String> usedColumnSet = new HashSet<String>();
        List<String> usedColumnList = new ArrayList<String>();

        for (LasrQueryDataElement existingElement : queryDataElementList)
        {
            String columnName = getMeasureColumnNameToUse(existingElement);

            if (!usedColumnSet.contains(columnName))
            {
                // keep track of new columns in usedColumnSet
                usedColumnSet.add(columnName);
                // keep track of new columns in usedColumnList
                usedColumnList.add(columnName);
            }
        }

        for (String usedColumn : usedColumnList)
        {
            for (LasrQueryDataElement existingElement : queryDataElementList)
            {
                String columnName = getMeasureColumnNameToUse(existingElement);

                if (EqualsUtil.areEquals(columnName, usedColumn))
                {
                    organizedList.add(existingElement);
                }
            }
        }

        return organizedList;
    }

    /**
     * Returns the unbinned column name unless the measure aggregates on the binned form; an
     * element without a measure column also gets the unbinned name.
     */
    public static String getMeasureColumnNameToUse(LasrQueryDataElement queryDataElement)
    {
        String columnName = queryDataElement.getUnbinnedColumnName();
        MeasureColumn measureColumn = queryDataElement.getMeasureColumn();

        if (measureColumn != null)
        {
            if (measureColumn.getAggregateOnBinnedForm())
            {
                columnName = queryDataElement.getBinnedColumnName();
            }
        }
        return columnName;
    }

    public static String getMeasureAggregationToUse(LasrQueryDataElement queryDataElement)
    {
        // "sum" is used only when the element has no measure column; otherwise the measure's
        // applied aggregation is returned as it is.
        String aggregation = "sum";

        MeasureColumn measureColumn = queryDataElement.getMeasureColumn();

        if (measureColumn != null)
        {
            aggregation = measureColumn.getAppliedAggregation();
        }
        return aggregation;
    }

    /**
     * Fills two parallel lists, so index i of measureNamesList and index i of
     * measureAggregationsList describe the same measure. Skipped elements, those with a missing
     * measure column or an empty column name, are reported as Severe errors and add to neither
     * list, which keeps the two lists aligned.
     */
    public static void buildMeasureWithAggregationList(List<LasrQueryDataElement> queryDataElementList, List<String> measureNamesList, List<String> measureAggregationsList,
            DataErrorHandlerInterface dataErrorHandler)
    {
        for (LasrQueryDataElement queryDataElement : queryDataElementList)
        {
            // if this needs to be included then gather it up based on the indexes
            if (!queryDataElement.isPostAggregateCalculation() && queryDataElement.isUsageQuantitative())
            {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();

                if (measureColumn == null)
                {
                    dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Missing column query failure")));
                }
                else
                {
                    boolean shouldBeGathered = shouldMeasureResultBeGathered(queryDataElement);

                    if (shouldBeGathered)
                    {
                        String columnName = queryDataElement.getUnbinnedColumnName();

                        if (measureColumn.getAggregateOnBinnedForm())
                        {
                            columnName = queryDataElement.getBinnedColumnName();
                        }

                        if (columnName == null || columnName.length() == 0)
                        {
                            dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Missing column query failure")));
                        }
                        else
                        {
                            measureNamesList.add(columnName);
                            measureAggregationsList.add(measureColumn.getAppliedAggregation());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the non-post-aggregate, non-quantitative elements that are neither rolled up nor
     * hidden, in input order; these are the categories that become output columns.
     */
    public static List<LasrQueryDataElement> getGatheredCategories(List<LasrQueryDataElement> queryDataElementList, DataErrorHandlerInterface dataErrorHandler)
    {
        List<LasrQueryDataElement> gatheredCategoriesList = new ArrayList<LasrQueryDataElement>();

        for (LasrQueryDataElement queryDataElement : queryDataElementList)
        {
            if (queryDataElement.isPostAggregateCalculation())
            {
                // we never build calculations at this point since they are done when all data elements have been retrieved
            }
            else
            {
                // now if it used categorical then it needs to be included else skip it.
                if (queryDataElement.isUsageQuantitative())
                {
                    // measures are done outside this function !
                }
                else
                {
                    if (queryDataElement.isRolledUp() || queryDataElement.isNotForTransfer())
                    {
                        // skip it we should not be transferring it or it was used in a rollup with other elements like a hierarchy
                    }
                    else
                    {
                        gatheredCategoriesList.add(queryDataElement);
                    }
                }
            }
        }
        return gatheredCategoriesList;
    }

    /**
     * Fills the group-by, group-by format and measure name lists, and writes each accepted
     * element's queryIndex as its position in its own list. For example, [category R, measure S,
     * category P] gives R index 0 and P index 1 in the group-by list, and S index 0 in the measure
     * list. Rejected elements keep whatever queryIndex they had. Missing measure columns and empty
     * names add Severe DataTruncated errors.
     */
    public static void buildMeasureAndGroupByListsModifyingQueryDataElementIndices(List<LasrQueryDataElement> queryDataElementList, List<String> groupByNamesList,
            List<String> groupByFormatNamesList,
            List<String> measureNamesList, DataErrorHandlerInterface dataErrorHandler)
    {
        for (LasrQueryDataElement queryDataElement : queryDataElementList)
        {
            if (queryDataElement.isPostAggregateCalculation())
            {
                // we never build calculations at this point since they are done when all data elements have been retrieved
            }
            else
            {
                if (queryDataElement.isUsageQuantitative())
                {
                    MeasureColumn measureColumn = queryDataElement.getMeasureColumn();

                    if (measureColumn == null)
                    {
                        dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Missing column query failure")));
                    }
                    else
                    {
                        boolean shouldBeGathered = shouldMeasureResultBeGathered(queryDataElement);

                        if (shouldBeGathered)
                        {
                            String columnName = queryDataElement.getUnbinnedColumnName();

                            // The binned column is used only when the measure asks to aggregate on
                            // its binned form, matching getMeasureColumnNameToUse.
                            if (measureColumn.getAggregateOnBinnedForm())
                            {
                                columnName = queryDataElement.getBinnedColumnName();
                            }

                            if (columnName == null || columnName.length() == 0)
                            {
                                dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Missing column query failure")));
                            }
                            else
                            {
                                measureNamesList.add(columnName);
                                // now let's fill in this queryDataElement's queryIndex
                                int measureIndex = measureNamesList.lastIndexOf(columnName);
                                queryDataElement.setQueryIndex(measureIndex);
                            }
                        }
                    }
                }
                else
                {
                    // now if it used categorical then it needs to be included else skip it.
                    if (queryDataElement.isRolledUp() || queryDataElement.isNotForTransfer())
                    {
                        // skip it we should not be transferring it or it was used in a rollup with other elements like a hierarchy
                    }
                    else
                    {
                        String columnName = queryDataElement.getBinnedColumnName();

                        if (columnName == null || columnName.length() == 0)
                        {
                            dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Missing column query failure")));
                        }
                        else
                        {
                            // Categories always use the binned name. The format is appended in the
                            // same step, so the two group-by lists stay index-aligned.
                            groupByNamesList.add(columnName);

                            String executionFormat = queryDataElement.getExecutionFormat();
                            groupByFormatNamesList.add(executionFormat);
                            // now let's fill in this queryDataElement's queryIndex
                            int groupByIndex = groupByNamesList.lastIndexOf(columnName);
                            queryDataElement.setQueryIndex(groupByIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the main summary request. It sets the summary signature, group-by and measure var
     * names with the queryIndex side effect, computed columns, the where clause, the missing-value
     * flag, the optional sort settings and the maximum response count. queryProperties and its
     * query limits must be non-null when baseQueryRunner is non-null, since both are used without
     * checks.
     */
    public static LASRSummaryOptions createLasrSummaryOptions(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList, Filter filter,
            BaseQueryRunner baseQueryRunner, QueryProperties queryProperties, LasrSortInformation lasrSortInformation)
    {
        LASRSummaryOptions lasrSummaryOptions = new LASRSummaryOptions();

        if (baseQueryRunner != null)
        {
            QueryLimits queryLimits = queryProperties.getQueryLimits();
            DataSourceInterface dataProvider = baseQueryRunner.getDataProvider();

            if (dataProvider instanceof LasrDataSource && queryDataElementList != null)
            {
                // get signature from the LasrDataSource
                byte[] authorizationSignature = ((LasrDataSource) dataProvider).getAuthorizationSignature(Tasks.TASK_SUMMARY);
                // This path requests the client with the full socket timeout, not the fast one
                // used when looking up metadata.
                LASRClient lasrClient = ((LasrDataSource) dataProvider).getLasrClient(queryProperties.getQueryLimits().getSocketTimeout());

                if (lasrClient != null)
                {
                    // The signature is set only after a client is obtained; without a client the
                    // returned options stay empty.
                    lasrSummaryOptions.setSignature(authorizationSignature);

                    List<String> groupByNamesList = new ArrayList<String>();
                    List<String> groupByFormatNamesList = new ArrayList<String>();
                    List<String> measureNamesList = new ArrayList<String>();

                    buildMeasureAndGroupByListsModifyingQueryDataElementIndices(queryDataElementList, groupByNamesList, groupByFormatNamesList, measureNamesList,
                            baseQueryRunner.getDataErrorHandler());

                    String[] groupByVarNames = StringUtil.constructStringArray(groupByNamesList);
                    String[] varNames = StringUtil.constructStringArray(measureNamesList);
                    String[] groupByFormatNames = StringUtil.constructStringArray(groupByFormatNamesList);

                    if (groupByVarNames != null && groupByVarNames.length > 0)
                    {
                        lasrSummaryOptions.setGroupByVarNames(groupByVarNames);
                    }

                    String computedColumnString = getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
                    if (computedColumnString != null && computedColumnString.length() > 0)
                    {
                        lasrSummaryOptions.setTempComputedColumnExpression(computedColumnString);
                        lasrSummaryOptions.setTempComputedColumnNames(getComputedColumnNames(queryDataElementList, referencedColumnList));
                    }

                    lasrSummaryOptions.setGroupByFormatNames(groupByFormatNames);
                    lasrSummaryOptions.setVarNames(varNames);

                    LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);

                    String whereClause = ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet,
                            baseQueryRunner.getDataErrorHandler());

                    if (Filter.isWhereClauseValid(whereClause))
                    {
                        lasrSummaryOptions.setWhereClause(whereClause);
                    }

                    modifyFlagsForMissing(lasrSummaryOptions, queryProperties);

                    // Sort settings are copied only when sort information is present and sorting
                    // is switched on; otherwise the options carry no order-by.
                    if (lasrSortInformation != null)
                    {
                        if (lasrSortInformation.isSortingOn())
                        {
                            // if sorting is on then we set it on here
                            lasrSummaryOptions.setOrderByVarNames(lasrSortInformation.getOrderByVarName());
                            lasrSummaryOptions.setSortOrder(lasrSortInformation.getSortOrder());
                            lasrSummaryOptions.setOrderByAggregators(lasrSortInformation.getOrderByAggregators());
                        }
                    }

                    // 50000 applies only when no positive row limit is configured, and it is not
                    // scaled by the number of measures. A configured limit is scaled: 2000 rows
                    // with 3 measures gives 6000.
                    int limitOfReturnedData = 50000;
                    if (queryLimits.getReturnedFromServerSummarizedRowLimit() > 0)
                    {
                        limitOfReturnedData = queryLimits.getReturnedFromServerSummarizedRowLimit();

                        if (varNames.length > 0)
                        {
                            limitOfReturnedData = limitOfReturnedData * varNames.length;
                        }
                    }

                    lasrSummaryOptions.setMaxResponseCount(limitOfReturnedData);
                }
            }
        }
        return lasrSummaryOptions;
    }

    /**
     * Builds the options with createLasrSummaryOptions, which also assigns each element's
     * queryIndex, and then runs them. That assignment must happen first because the fetch counts
     * measures by queryIndex.
     */
    public final static LASRVarInfo[] fetchSummarizedLasrData(List<LasrQueryDataElement> queryDataElementList, List<NamedColumnInterface> referencedColumnList, Filter filter,
            BaseQueryRunner baseQueryRunner, QueryProperties queryProperties, LasrSortInformation lasrSortInformation)
    {
        LASRSummaryOptions lasrSummaryOptions = createLasrSummaryOptions(queryDataElementList, referencedColumnList, filter, baseQueryRunner, queryProperties, lasrSortInformation);

        return fetchSummarizedLasrDataFromOptions(lasrSummaryOptions, queryDataElementList, referencedColumnList, filter, baseQueryRunner, queryProperties,
                lasrSortInformation);
    }

    /**
     * Returns the configured positive row limit, or 50000 when there is no limit or it is not
     * positive. Unlike createLasrSummaryOptions, it does not multiply by the measure count.
     */
    public static int getLimitOfReturnedData(QueryProperties queryProperties)
    {
        int limitOfReturnedData = 50000;
        QueryLimits queryLimits = queryProperties.getQueryLimits();
        if (queryLimits != null)
        {
            if (queryLimits.getReturnedFromServerSummarizedRowLimit() > 0)
            {
                limitOfReturnedData = queryLimits.getReturnedFromServerSummarizedRowLimit();
            }
        }

        return limitOfReturnedData;
    }

    /**
     * When missing values are included, bit 0x80 is ORed into the action flags and the other bits
     * are kept, so calling this twice has the same effect as calling it once. Null arguments leave
     * everything unchanged.
     */
    public final static void modifyFlagsForMissing(LASRActionOptions lasrOptions, QueryProperties queryProperties)
    {
        // If include missing values is turned on then we need to set up the missing flags
        if (queryProperties != null)
        {
            if (lasrOptions != null)
            {
                if (queryProperties.includeMissingValues())
                {
                    lasrOptions.setFlags(lasrOptions.getFlags() | 0x80);
                }
            }
        }
    }

    /**
     * Adds 0x10000 to flags2 and keeps the other bits; lasrOptions must be non-null.
     */
    public final static void modifyOptionsForSorting(LASRActionOptions lasrOptions)
    {
        int flags2 = lasrOptions.getFlags2();

        flags2 |= 0x10000;

        lasrOptions.setFlags2(flags2);
    }

    /**
     * Applies the group-by cardinality check to the action options when it is requested, or when
     * truncation is a severe error. In the severe case, the limit is capped at the returned-data
     * limit. For example, a cardinality limit of 100000 with a 5000-row limit is sent as 5000.
     */
    public final static void modifyOptionsForCardinalityChecking(QueryProperties queryProperties, LASRActionOptions actionOptions)
    {
        if (queryProperties != null)
        {
            if (queryProperties.getQueryLimits() != null)
            {
                long limitOfCardinalityCheck = queryProperties.getQueryLimits().getCardinalityLimitOnGroupBy();
                boolean checkCardinalityWithinQuery = queryProperties.getQueryLimits().getCheckCardinalityWithinQuery();

                if (queryProperties.getTruncationIsSevereError())
                {
                    // Severe truncation forces the check on, even when the query limits did not
                    // ask for it.
                    checkCardinalityWithinQuery = true;
                    long limitOfReturnedData = getLimitOfReturnedData(queryProperties);
                    if (limitOfCardinalityCheck > limitOfReturnedData)
                    {
                        // cap the cardinality check at the limit of returned data
                        limitOfCardinalityCheck = limitOfReturnedData;
                    }
                }

                // only limit the cardinality on the group by if we were asked to do it.
                if (checkCardinalityWithinQuery)
                {
                    // The long limit is cast to int, which keeps only the low 32 bits, so only
                    // limits up to 2147483647 arrive unchanged. Bit 0x8000 is ORed into flags2
                    // next to it.
                    actionOptions.setIparm0((int) limitOfCardinalityCheck);
                    actionOptions.setFlags2(actionOptions.getFlags2() | 0x8000);
                }
            }
        }
    }

    /**
     * Runs getSummary with ready-made options against the data source's table and returns the var
     * infos, or null when it did not run or failed. Unlike fetchSummarizedLasrDataFromOptions, it
     * neither registers the client for cancellation nor checks for truncation. The options must
     * have non-null var names, because their length is read directly.
     */
    public final static LASRVarInfo[] createSummarizedTempTableFromOptions(LASRSummaryOptions lasrSummaryOptions, List<LasrQueryDataElement> queryDataElementList,
            List<NamedColumnInterface> referencedColumnList, Filter filter,
            BaseQueryRunner baseQueryRunner, QueryProperties queryProperties, LasrSortInformation lasrSortInformation)
    {
        LASRVarInfo[] result = null;
        boolean blockExecution = false;
        boolean logTimes = false;

        if (baseQueryRunner != null)
        {
            logTimes = baseQueryRunner.isDebugLoggingEnabled();
            queryProperties.getQueryLimits();
            DataSourceInterface dataProvider = baseQueryRunner.getDataProvider();

            // now what if this is a LASR datasource
            if (dataProvider instanceof LasrDataSource)
            {
                LASRClient lasrClient = ((LasrDataSource) dataProvider).getLasrClient(queryProperties.getQueryLimits().getSocketTimeout());

                if (queryDataElementList != null)
                {
                    // data source should have a table SID or table name to use in a connection so we can now add them here

                    String tableName = ((LasrDataSource) dataProvider).getTableName();

                    // Elements were given but none became a var name, so a Severe QueryFailed
                    // error is recorded; the length test below then skips the server call.
                    if (lasrSummaryOptions.getVarNames().length == 0 && queryDataElementList.size() > 0)
                    {
                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Query has no valid entries"));
                        baseQueryRunner.addError(error);
                    }

                    if (blockExecution)
                    {
                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Query result too large not executing"));
                        baseQueryRunner.addError(error);
                    }
                    else
                    {
                        // The call needs a non-empty table name and at least one var name;
                        // otherwise null is returned without an error beyond the one above.
                        if (tableName != null && tableName.length() > 0 && lasrSummaryOptions.getVarNames().length > 0)
                        {
                            try
                            {
                                long timeOfStart = baseQueryRunner.getTimeIfDebugLogging();
                                // Cardinality and sort flags are added to the caller's options
                                // object just before the call, so the object is changed by this
                                // method.
                                modifyOptionsForCardinalityChecking(queryProperties, lasrSummaryOptions);
                                modifyOptionsForSorting(lasrSummaryOptions);

                                result = lasrClient.getSummary(tableName, lasrSummaryOptions);

                                long timeOfEnd = baseQueryRunner.getTimeIfDebugLogging();
                                if (logTimes)
                                {
                                    long elapsedTime = timeOfEnd - timeOfStart;
                                    baseQueryRunner.logTimeElapsed("main query getSummary on" + tableName + lasrSummaryOptions.toString() + " took:", elapsedTime);
                                }

                            }
                            catch (LASRException e)
                            {
                                // Both LASR and IO failures become Severe QueryFailed errors on
                                // the runner, and null is returned instead of throwing.
                                DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                                baseQueryRunner.addError(error);
                            }
                            catch (IOException e)
                            {
                                DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                                baseQueryRunner.addError(error);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Runs getSummary with prepared options and adds a truncation error when fewer rows came back
     * than the server reported. The client is registered for cancellation just before the call and
     * deregistered in finally, so it is removed even when the call throws. Failures are recorded
     * on the runner and yield null.
     */
    public final static LASRVarInfo[] fetchSummarizedLasrDataFromOptions(LASRSummaryOptions lasrSummaryOptions, List<LasrQueryDataElement> queryDataElementList,
            List<NamedColumnInterface> referencedColumnList, Filter filter,
            BaseQueryRunner baseQueryRunner, QueryProperties queryProperties, LasrSortInformation lasrSortInformation)
    {
        LASRVarInfo[] result = null;
        boolean blockExecution = false;
        boolean logTimes = false;

        if (baseQueryRunner != null)
        {
            logTimes = baseQueryRunner.isDebugLoggingEnabled();
            DataSourceInterface dataProvider = baseQueryRunner.getDataProvider();

            // now what if this is a LASR datasource
            if (dataProvider instanceof LasrDataSource)
            {
                LASRClient lasrClient = ((LasrDataSource) dataProvider).getLasrClient(queryProperties.getQueryLimits().getSocketTimeout());
                // The measure count is the highest queryIndex plus one, so the options must have
                // been built by a method that assigns queryIndex values.
                int numberOfMeasuresInQuery = LasrQueryRunnerHelper.uniqueMeasureCount(queryDataElementList);

                if (queryDataElementList != null)
                {
                    // data source should have a table SID or table name to use in a connection so we can now add them here

                    String tableName = ((LasrDataSource) dataProvider).getTableName();

                    if (lasrSummaryOptions.getVarNames().length == 0 && queryDataElementList.size() > 0)
                    {
                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Query has no valid entries"));
                        baseQueryRunner.addError(error);
                    }

                    if (blockExecution)
                    {
                        DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Query result too large not executing"));
                        baseQueryRunner.addError(error);
                    }
                    else
                    {
                        if (tableName != null && tableName.length() > 0 && lasrSummaryOptions.getVarNames().length > 0)
                        {
                            // Registration happens only when the call will really run, and the
                            // finally block below guarantees the matching deregistration.
                            registerForCancellation(lasrClient, queryProperties);

                            try
                            {
                                long timeOfStart = baseQueryRunner.getTimeIfDebugLogging();

                                modifyOptionsForCardinalityChecking(queryProperties, lasrSummaryOptions);
                                modifyOptionsForSorting(lasrSummaryOptions);

                                result = lasrClient.getSummary(tableName, lasrSummaryOptions);

                                if (result != null && numberOfMeasuresInQuery > 0)
                                {
                                    // One var info is returned per measure per row. For example,
                                    // 30 var infos with 3 measures gives 10 rows.
                                    long rowCount = (result.length / numberOfMeasuresInQuery);
                                    // Continuing the example, if the server reports an actual
                                    // response count of 45, then 10 × 3 = 30 < 45, and the message
                                    // reads "...size:10 of 45".
                                    if ((rowCount * numberOfMeasuresInQuery) < lasrSummaryOptions.getActualResponseCount())
                                    {
                                        ErrorLevel errorLevel = ErrorLevel.Warn;

                                        // The level is Warn by default and Severe when the query
                                        // treats truncation as a severe error; the partial result
                                        // is returned either way.
                                        if (queryProperties.getTruncationIsSevereError())
                                        {
                                            errorLevel = ErrorLevel.Severe;
                                        }

                                        // fewer rows came back than the server reported, so the result was truncated
                                        String message = "Query result too large and truncated actual returned result size:" + rowCount + " of "
                                                + lasrSummaryOptions.getActualResponseCount();
                                        DataError error = new DataError(errorLevel, ErrorType.DataTruncated, new Exception(message));

                                        baseQueryRunner.addError(error);
                                    }
                                }

                                long timeOfEnd = baseQueryRunner.getTimeIfDebugLogging();
                                if (logTimes)
                                {
                                    long elapsedTime = timeOfEnd - timeOfStart;
                                    baseQueryRunner.logTimeElapsed("main query getSummary on" + tableName + lasrSummaryOptions.toString() + " took:", elapsedTime);
                                }

                            }
                            catch (LASRException e)
                            {
                                DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                                baseQueryRunner.addError(error);
                            }
                            catch (IOException e)
                            {
                                DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                                baseQueryRunner.addError(error);
                            }
                            finally
                            {
                                deregisterForCancellation(lasrClient, queryProperties);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * One column per element, or two for an "average" aggregation when decomposition is on; a null
     * element counts as 0. Visibility and usage are not considered here.
     */
    public static int getColumnCountForDataElement(LasrQueryDataElement lasrSummaryQueryDataElement, boolean decomposeAggregationsWhenPossible)
    {
        int result = 0;

        if (lasrSummaryQueryDataElement != null)
        {
            result = result + 1;

            if (decomposeAggregationsWhenPossible)
            {
                if (EqualsUtil.areEquals(lasrSummaryQueryDataElement.getAggregation(), "average"))
                {
                    result = result + 1;
                }
            }
        }

        return result;
    }

    /**
     * Sums getColumnCountForDataElement over every element, hidden ones included.
     */
    public static int numberOfOutputVisibleAndHiddenColumns(List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        int result = 0;
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                result = result + getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);
            }
        }

        return result;
    }

    /**
     * Same sum as numberOfOutputVisibleAndHiddenColumns, but hidden elements are skipped, so it
     * counts only transferred columns.
     */
    public static int numberOfOutputColumns(List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        int result = 0;
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                if (!lasrSummaryQueryDataElement.isNotForTransfer())
                {
                    result = result + getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);
                }
            }
        }

        return result;
    }

    /**
     * Get the query element that is referenced when finding visible elements.
     * @param columIndex
     * @param queryDataElementList
     * @param decomposeAggregationsWhenPossible
     * @return
     */
    public static LasrQueryDataElement getQueryDataElementForTransferWithIndex(int columIndex, List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        // Hidden elements take no column positions here. For example, with [category, average
        // measure, sum measure] and decomposition on, columns 0, 1–2 and 3 map to the three
        // elements, and index 2 returns the average. A negative or too large index returns null.
        int countingIndex = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                if (!lasrSummaryQueryDataElement.isNotForTransfer())
                {
                    int columnCountForDataItem = getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);

                    for (int dataItemColumnIndex = 0; dataItemColumnIndex < (columnCountForDataItem); dataItemColumnIndex++)
                    {
                        if (countingIndex == columIndex)
                        {
                            return lasrSummaryQueryDataElement;
                        }
                        countingIndex = countingIndex + 1;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Get the query element that is referenced when counting hidden and visible elements.
     * @param columIndex
     * @param queryDataElementList
     * @param decomposeAggregationsWhenPossible
     * @return
     */
    public static LasrQueryDataElement getQueryDataElementHiddenAndVisibleWithIndex(int columIndex, List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        // Same walk as getQueryDataElementForTransferWithIndex, but hidden elements also take
        // their full column count, so indices count every element's columns.
        int countingIndex = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                int columnCountForDataItem = getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);

                for (int dataItemColumnIndex = 0; dataItemColumnIndex < (columnCountForDataItem); dataItemColumnIndex++)
                {
                    if (countingIndex == columIndex)
                    {
                        return lasrSummaryQueryDataElement;
                    }
                    countingIndex = countingIndex + 1;
                }
            }
        }

        return null;
    }

    /**
     * Get the hiddenAndVisibleColumnIndex from a visibleColumnIndex.
     * @param visibleColumnIndex
     * @param queryDataElementList
     * @param decomposeAggregationsWhenPossible
     * @return
     */
    public static int getHiddenAndVisibleColumnIndexFromVisibleColumnIndex(int visibleColumnIndex, List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        // Maps a visible column position to the combined position, where each hidden element adds
        // one slot. For example, with [hidden category, average, sum] and decomposition on,
        // visible 0 maps to 1 and visible 2 maps to 3. An index not reached also returns 0, the
        // same value as a real first column.
        int visibleCountingIndex = 0;
        int hiddenAndVisibleColumnIndex = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                if (!lasrSummaryQueryDataElement.isNotForTransfer())
                {
                    int columnCountForDataItem = getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);

                    for (int dataItemColumnIndex = 0; dataItemColumnIndex < (columnCountForDataItem); dataItemColumnIndex++)
                    {
                        if (visibleCountingIndex == visibleColumnIndex)
                        {
                            return hiddenAndVisibleColumnIndex;
                        }
                        visibleCountingIndex = visibleCountingIndex + 1;
                        hiddenAndVisibleColumnIndex = hiddenAndVisibleColumnIndex + 1;
                    }
                }
                else
                {
                    hiddenAndVisibleColumnIndex = hiddenAndVisibleColumnIndex + 1;
                }
            }
        }

        return 0;
    }

    /**
     * Calculate the total columns visible including hidden ones as well. Or the count of getQueryDataElementHiddenAndVisibleWithIndex()
     * @param queryDataElementList
     * @param decomposeAggregationsWhenPossible
     * @return
     */
    public static int getHiddenAndVisibleColumnCount(List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        // Transferred elements add their full column count and hidden elements add exactly one;
        // with [hidden category, average, sum] and decomposition on, the count is 1 + 2 + 1 = 4.
        int count = 0;
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                if (!lasrSummaryQueryDataElement.isNotForTransfer())
                {
                    int columnCountForDataItem = getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);
                    count = count + columnCountForDataItem;
                }
                else
                {
                    count = count + 1;
                }
            }
        }
        return count;
    }

    /**
     * get the query data element index from the combined hiddenAndVisibleColumnIndex
     * @param hiddenAndVisibleColumnIndex
     * @param queryDataElementList
     * @param decomposeAggregationsWhenPossible
     * @return
     */
    public static int getQueryDataElementIndexFromHiddenAndVisibleColumnIndex(int hiddenAndVisibleColumnIndex, List<LasrQueryDataElement> queryDataElementList,
            boolean decomposeAggregationsWhenPossible)
    {
        // Returns the position of the element that covers a combined column index, using the same
        // one-slot rule for hidden elements. For example, with [hidden category, average, sum] and
        // decomposition on, index 2 falls inside the average's slots 1–2 and returns 1. An index
        // past the end returns the list size.
        int queryDataElementIndex = 0;
        int hiddenAndVisibleCountIndex = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                if (!lasrSummaryQueryDataElement.isNotForTransfer())
                {
                    int columnCountForDataItem = getColumnCountForDataElement(lasrSummaryQueryDataElement, decomposeAggregationsWhenPossible);

                    for (int dataItemColumnIndex = 0; dataItemColumnIndex < (columnCountForDataItem); dataItemColumnIndex++)
                    {
                        if (hiddenAndVisibleColumnIndex == hiddenAndVisibleCountIndex)
                        {
                            return queryDataElementIndex;
                        }
                        hiddenAndVisibleCountIndex = hiddenAndVisibleCountIndex + 1;

                    }
                }
                else
                {
                    if (hiddenAndVisibleColumnIndex == hiddenAndVisibleCountIndex)
                    {
                        return queryDataElementIndex;
                    }
                    hiddenAndVisibleCountIndex = hiddenAndVisibleCountIndex + 1;

                }

                queryDataElementIndex = queryDataElementIndex + 1;
            }
        }
        return queryDataElementIndex;
    }

    /**
     * Counts output columns with getOutputColumnCount and multi-column output on: hidden elements
     * add 0 and transferred quantitative averages add 2.
     */
    public static int numberOfOutputColumnsWithMultiColumnNumerics(List<LasrQueryDataElement> queryDataElementList)
    {
        int result = 0;
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrSummaryQueryDataElement : queryDataElementList)
            {
                result = result + getOutputColumnCount(lasrSummaryQueryDataElement, true);
            }
        }

        return result;
    }

    public static int getStartingOutputColumnForQueryDataElement(int dataItemIndex, List<LasrQueryDataElement> queryDataElementList, boolean outputMutipleColumns)
    {
        // Sums the output column counts of every element before dataItemIndex. For example, with
        // [category, average, sum] and multi-column output on, index 2 starts at 1 + 2 = 3. When
        // dataItemIndex is larger than the list size, the guard fails on each pass and 0 is
        // returned.
        int result = 0;

        for (int itemIndex = 0; itemIndex < dataItemIndex; itemIndex++)
        {
            if (queryDataElementList.size() >= dataItemIndex)
            {
                LasrQueryDataElement queryDataElement = queryDataElementList.get(itemIndex);
                result = result + getOutputColumnCount(queryDataElement, outputMutipleColumns);
            }
        }

        return result;
    }

    public static int getOutputColumnCountForDataItem(int dataItemIndex, List<LasrQueryDataElement> queryDataElementList, boolean outputMutipleColumns)
    {
        int result = 0;
        // An index outside the list returns 0 instead of throwing.
        if (queryDataElementList != null && queryDataElementList.size() > dataItemIndex)
        {
            LasrQueryDataElement queryDataElement = queryDataElementList.get(dataItemIndex);
            return getOutputColumnCount(queryDataElement, outputMutipleColumns);
        }

        return result;
    }

    public static int getOutputColumnCount(LasrQueryDataElement lasrQueryDataElement, boolean outputMutipleColumns)
    {
        // Unlike getColumnCountForDataElement, hidden elements count as 0 here, and the two-column
        // form needs quantitative usage as well as an "average" aggregation.
        int result = 0;
        if (lasrQueryDataElement != null)
        {
            if (lasrQueryDataElement.isNotForTransfer())
            {
                // not transferred, so no output columns
            }
            else
            {
                result = 1;
                if (lasrQueryDataElement.isUsageQuantitative() && outputMutipleColumns)
                {
                    if ("average".equals(lasrQueryDataElement.getAggregation()))
                    {
                        result = 2; // N and Sum
                    }
                }
            }
        }

        return result;
    }

    /**
     * Counts categorical elements whether or not they are transferred; outputCategoryCount is the
     * transferred-only version.
     */
    public static int countOfCategories(List<LasrQueryDataElement> queryDataElementList)
    {
        int count = 0;
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isUsageCategorical())
                {
                    count++;
                }
            }
        }

        return count;
    }

    public static boolean isRelationalDataItemAlreadyInList(String extraDataItem, List<LasrQueryDataElement> queryDataElementList)
    {
        boolean result = false;

        // Matching ignores case, so "Region" and "REGION" count as the same business item; a null
        // name or list gives false.
        if (extraDataItem != null && queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                String businessItemName = queryDataElement.getBusinessItemName();
                if (extraDataItem.equalsIgnoreCase(businessItemName))
                {
                    // found this item in the query data element list
                    return true;
                }
            }
        }

        return result;
    }

    public static boolean shouldMeasureResultBeGathered(LasrQueryDataElement lasrQueryDataElement)
    {
        // True when the element has a measure column, except when that measure is hidden and no
        // post-aggregate calculation needs its result. A hidden measure still needed by a
        // post-aggregate calculation is therefore gathered.
        boolean result = false;

        if (lasrQueryDataElement != null)
        {
            MeasureColumn measureColumn = lasrQueryDataElement.getMeasureColumn();
            if (measureColumn != null)
            {
                result = true;
                if (!measureColumn.needPostAggregateResult() && measureColumn.isNotForTransfer())
                {
                    // we actually do not have to add this measure after all
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Returns the largest queryIndex plus one among quantitative elements, which matches the
     * number of measure var names once the list builders have run. For example, indices 0, 2 and 1
     * give 3. A null or measure-free list gives 0.
     */
    public static int uniqueMeasureCount(List<LasrQueryDataElement> queryDataElementList)
    {
        int uniqueMeasureCount = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isUsageQuantitative())
                {
                    int thisMeasureImpliesACountOf = queryDataElement.getQueryIndex() + 1;

                    if (thisMeasureImpliesACountOf > uniqueMeasureCount)
                    {
                        uniqueMeasureCount = thisMeasureImpliesACountOf;
                    }

                }
            }
        }

        return uniqueMeasureCount;
    }

    public static SASFormat[] constructColumnFormats(List<LasrQueryDataElement> queryDataElementList, Locale locale)
    {
        // The array size is the number of transferred elements, one format per element, without
        // average decomposition.
        int outputColumnCount = outputColumnCount(queryDataElementList);

        SASFormat[] columnFormats = new SASFormat[outputColumnCount];

        if (queryDataElementList != null && locale != null)
        {
            for (int columnIndex = 0; columnIndex < outputColumnCount; columnIndex++)
            {
                // Decomposition is passed as false so that each position maps to exactly one
                // transferred element, in line with outputColumnCount.
                LasrQueryDataElement queryDataElement = getQueryDataElementForTransferWithIndex(columnIndex, queryDataElementList, false);
                String SASFormatString = getClientFormatStringForQueryDataElement(queryDataElement, locale);
                // A null list leaves a zero-length array; a null locale leaves every slot null
                // because the loop does not run.
                columnFormats[columnIndex] = SASFormat.getInstance(SASFormatString, locale);
            }
        }

        return columnFormats;
    }

    /**
     * Maps each output category position k to the position, in the whole list, of the categorical
     * element whose queryIndex is k. The array length is the number of transferred categories.
     */
    public static int[] constructQueryDataItemIndexFromCategoryIndex(List<LasrQueryDataElement> queryDataElementList)
    {
        int numberOfOutputCategories = outputCategoryCount(queryDataElementList);

        int[] columnIndexFromCategoryIndex = new int[numberOfOutputCategories];

        if (queryDataElementList != null)
        {
            for (int categoryIndex = 0; categoryIndex < numberOfOutputCategories; categoryIndex++)
            {
                columnIndexFromCategoryIndex[categoryIndex] = calculateQueryDataItemIndexFromCategoryIndex(queryDataElementList, categoryIndex);
            }
        }

        return columnIndexFromCategoryIndex;
    }

    private static int calculateQueryDataItemIndexFromCategoryIndex(List<LasrQueryDataElement> queryDataElementList, int categoryIndex)
    {
        // Positions count every element, measures included. For example, [measure, category with
        // index 0, category with index 1] maps category 1 to position 2. When no match is found, 0
        // is returned.
        int result = 0;
        int queryDataIndex = 0;
        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isUsageCategorical())
                {
                    if (queryDataElement.getQueryIndex() == categoryIndex)
                    {
                        return queryDataIndex;
                    }
                }
                queryDataIndex++;
            }
        }

        return result;
    }

    /**
     * Builds one aggregation per output column, for every element including hidden ones, sized by
     * the same count rule as getColumnCountForDataElement. An "average" under decomposition takes
     * two slots, Sum then N; every other element takes one slot mapped from its execution
     * aggregation. For example, [sum measure, average measure] with decomposition gives [mapped
     * sum, Sum, N].
     */
    public static LasrAggregation[] constructLasrQueryDataItemAggregations(List<LasrQueryDataElement> queryDataElementList, boolean decomposeAggregationsWhenPossible)
    {
        int columnCount = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList)
            {
                columnCount = columnCount + getColumnCountForDataElement(lasrQueryDataElement, decomposeAggregationsWhenPossible);
            }
        }

        LasrAggregation[] lasrColumnAggregations = new LasrAggregation[columnCount];

        int columnIndex = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList)
            {
                boolean builtColumns = false;
                if (decomposeAggregationsWhenPossible)
                {
                    // The test uses getAggregation, the same value getColumnCountForDataElement
                    // tests, so the array size and the slots filled stay consistent.
                    if (EqualsUtil.areEquals(lasrQueryDataElement.getAggregation(), "average"))
                    {
                        lasrColumnAggregations[columnIndex] = LasrAggregation.Sum;
                        columnIndex++;
                        lasrColumnAggregations[columnIndex] = LasrAggregation.N;
                        columnIndex++;
                        builtColumns = true;
                    }
                }

                if (!builtColumns)
                {
                    lasrColumnAggregations[columnIndex] = LasrAggregation.getLasrAggregationForBIRDAggregationString(lasrQueryDataElement.getExecutionAggregation());
                    columnIndex++;
                }
            }
        }

        return lasrColumnAggregations;
    }

    /**
     * One column per transferred element, whatever its usage or aggregation.
     */
    public static int outputColumnCount(List<LasrQueryDataElement> queryDataElementList)
    {
        int result = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isNotForTransfer())
                {
                    // don't count
                }
                else
                {
                    result++;
                }
            }
        }

        return result;
    }

    private static String getClientFormatStringForQueryDataElement(LasrQueryDataElement queryDataElement, Locale locale)
    {
        if (queryDataElement != null && locale != null)
        {
            // The element's client-side format string is translated to a SAS format for the given
            // locale.
            String flexFormatString = queryDataElement.getFormatToBeAppliedByClient();

            return SASandFlexFormatMapping.getSASFormatForFlexFormat(flexFormatString, locale);
        }

        // This fallback is used only when the element or the locale is null, for example when an
        // index maps to no element.
        return "$BEST.";
    }

    /**
     * Builds a jagged array: row m lists the positions of quantitative elements whose queryIndex
     * is m. The row count comes from uniqueMeasureCount, so queryIndex values must already be
     * assigned.
     */
    public static int[][] constructQueryDataItemIndexSetFromUniqueMeasureIndex(List<LasrQueryDataElement> queryDataElementList)
    {
        int numberOfMeasuresInQuery = uniqueMeasureCount(queryDataElementList);

        int[][] result = new int[numberOfMeasuresInQuery][];

        if (queryDataElementList != null)
        {
            for (int queryMeasureIndex = 0; queryMeasureIndex < numberOfMeasuresInQuery; queryMeasureIndex++)
            {
                result[queryMeasureIndex] = queryDataItemIndexSetFromUniqueMeasureIndex(queryDataElementList, queryMeasureIndex);
            }
        }

        return result;
    }

    public static int[] queryDataItemIndexSetFromUniqueMeasureIndex(List<LasrQueryDataElement> queryDataElementList, int measureIndex)
    {
        // we will save the index of any query data items that exactly match this measure index.
        List<Integer> matchingMeasureIndexesList = new ArrayList<Integer>();

        if (queryDataElementList != null)
        {
            // we need to walk each and if the position is the same as the measureIndex in all visible measures we will add this one index to the matchingMeasure list
            int queryDataIndex = 0;

            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isUsageQuantitative())
                {
                    if (queryDataElement.getQueryIndex() == measureIndex)
                    {
                        matchingMeasureIndexesList.add(queryDataIndex);
                    }
                }
                // The position advances for every element, not just measures, so results index the
                // full element list.
                queryDataIndex++;
            }
        }

        int[] matchingMeasureIndexesArray = new int[matchingMeasureIndexesList.size()];

        int arrayIndex = 0;
        for (Integer integer : matchingMeasureIndexesList)
        {
            matchingMeasureIndexesArray[arrayIndex] = integer;
            arrayIndex++;
        }

        return matchingMeasureIndexesArray;
    }

    /**
     * Returns the same positions as queryDataItemIndexSetFromUniqueMeasureIndex for the same list
     * and measure index.
     */
    public static int[] columnIndexSetFromUniqueMeasureIndex(List<LasrQueryDataElement> queryDataElementList, int measureIndex, boolean outputMultipleColumns)
    {
        // we will save the index of any query data items that exactly match this measure index.
        List<Integer> matchingMeasureIndexesList = new ArrayList<Integer>();

        if (queryDataElementList != null)
        {
            // we need to walk each and if the position is the same as the measureIndex in all visible measures we will add this one index to the matchingMeasure list
            int queryDataIndex = 0;

            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isUsageQuantitative())
                {
                    if (queryDataElement.getQueryIndex() == measureIndex)
                    {
                        matchingMeasureIndexesList.add(queryDataIndex);
                    }
                }
                queryDataIndex++;
            }
        }

        int[] matchingMeasureIndexesArray = new int[matchingMeasureIndexesList.size()];

        int arrayIndex = 0;
        for (Integer integer : matchingMeasureIndexesList)
        {
            matchingMeasureIndexesArray[arrayIndex] = integer;
            arrayIndex++;
        }

        return matchingMeasureIndexesArray;
    }

    /**
     * Counts transferred quantitative elements, one per element, without average decomposition.
     */
    public static int outputMeasureCount(List<LasrQueryDataElement> queryDataElementList)
    {
        int result = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isNotForTransfer())
                {
                    // don't count
                }
                else
                {
                    if (queryDataElement.isUsageQuantitative())
                    {
                        result++;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Counts transferred categorical elements; the size of
     * constructQueryDataItemIndexFromCategoryIndex's result comes from here.
     */
    public static int outputCategoryCount(List<LasrQueryDataElement> queryDataElementList)
    {
        int result = 0;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                if (queryDataElement.isNotForTransfer())
                {
                    // don't count
                }
                else
                {
                    if (queryDataElement.isUsageCategorical())
                    {
                        result++;
                    }
                }
            }
        }

        return result;
    }

    public static Double getCorrectAggregationResult(LASRVarInfo lasrVarInfo, LasrAggregation lasrAggregation)
    {
        // A null var info returns null. Otherwise lasrAggregation must be non-null, since a switch
        // on a null enum throws NullPointerException.
        Double result = null;

        if (lasrVarInfo != null)
        {
            switch (lasrAggregation)
            {
                case NWithMissing:
                    // NWithMissing adds the non-missing count and the missing count; for example,
                    // N 95 and Nmiss 5 give 100.
                    result = lasrVarInfo.getN() + lasrVarInfo.getNmiss();
                    break;
                case Css:
                    result = lasrVarInfo.getCss();
                    break;
                case Cv:
                    result = lasrVarInfo.getCv();
                    break;
                case Max:
                    result = lasrVarInfo.getMax();
                    break;
                case Min:
                    result = lasrVarInfo.getMin();
                    break;
                case Mean:
                    result = lasrVarInfo.getMean();
                    break;
                case N:
                    result = lasrVarInfo.getN();
                    break;
                case Nmiss:
                    result = lasrVarInfo.getNmiss();
                    break;
                case Prt:
                    result = lasrVarInfo.getPrt();
                    break;
                case Std:
                    result = lasrVarInfo.getStd();
                    break;
                case Stderr:
                    result = lasrVarInfo.getStderr();
                    break;
                case T:
                    result = lasrVarInfo.getT();
                    break;
                case Uss:
                    result = lasrVarInfo.getUss();
                    break;
                case Var:
                    result = lasrVarInfo.getVar();
                    break;
                default:
                    // Any aggregation without its own case, including Sum, reads the sum.
                    result = lasrVarInfo.getSum();
                    break;
            }
        }

        return result;
    }

    /**
     * Lists the columns that define calculations referenced by the query: first each measure with
     * a calculated column, then each hierarchy level column with one. The measure and hierarchy
     * lists must be non-null; null hierarchies, level lists and level columns are skipped.
     */
    public final static List<NamedColumnInterface> buildReferencedColumnList(QueryProperties queryProperties)
    {
        List<NamedColumnInterface> namedColumnList = new ArrayList<NamedColumnInterface>();

        List<MeasureColumn> measureList = queryProperties.getMeasureList();

        for (MeasureColumn measure : measureList)
        {
            // first look for measure level calculations
            boolean addThisMeasure = false;

            if (measure.hasCalculatedColumn())
            {
                addThisMeasure = true;
            }

            if (addThisMeasure)
            {
                namedColumnList.add(measure);
            }
        }

        // now look for level based calculated category columns
        List<Hierarchy> hierarchyList = queryProperties.getHierarchyList();

        for (Hierarchy hierarchy : hierarchyList)
        {
            if (hierarchy != null)
            {
                List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();

                if (categoryColumnList != null)
                {
                    for (CategoryColumn categoryColumn : categoryColumnList)
                    {
                        if (categoryColumn != null)
                        {
                            if (categoryColumn.hasCalculatedColumn())
                            {
                                namedColumnList.add(categoryColumn);
                            }
                        }
                    }
                }
            }
        }

        return namedColumnList;
    }

    /**
     * Builds the element list for the relational query: every hierarchy's levels first, then the
     * measures to fetch, so measures always follow categories. The measure and hierarchy lists
     * must be non-null.
     */
    public final static List<LasrQueryDataElement> buildLasrRelationalQueryDataElementList(QueryProperties queryProperties)
    {
        List<LasrQueryDataElement> queryDataElementList = new ArrayList<LasrQueryDataElement>();

        // first we walk the hierarchy list and add the elements of these
        List<Hierarchy> hierarchyList = queryProperties.getHierarchyList();

        // first we need to walk the hierarchy list and build matching queryDataElements for each level
        for (Hierarchy hierarchy : hierarchyList)
        {
            LasrQueryRunnerHelper.addHierarchyDataElements(queryDataElementList, hierarchy, queryProperties);
        }

        // then we walk the measure list and add these
        List<MeasureColumn> measureList = queryProperties.getMeasureList();

        for (MeasureColumn measure : measureList)
        {
            // first let's determine if we should even be adding this measure to the measure list
            boolean addThisMeasure = false;

            // A measure is fetched when it is transferred or when a post-aggregate calculation
            // needs its result.
            if (!measure.isNotForTransfer())
            {
                addThisMeasure = true;
            }

            if (measure.needPostAggregateResult())
            {
                addThisMeasure = true;
            }

            // A post-aggregate calculation is never fetched, whatever the two checks above
            // decided, since it is computed after the data returns.
            if (measure.isPostAggregateCalculation())
            {
                addThisMeasure = false;
            }

            if (addThisMeasure)
            {
                getLasrDataSourceComponentForMeasure(measure, queryProperties);

                LasrQueryDataElement queryDataElement = new LasrQueryDataElement(measure);
                queryDataElementList.add(queryDataElement);
            }
        }

        return queryDataElementList;
    }

    /**
     * Finds the data source component whose name matches the measure's unbinned column name; the last match wins.
     * Passing in the QueryProperties to find the DataSourceList
     * @param measure
     * @param queryProperties
     * @return
     */
    public static LasrDataSourceComponent getLasrDataSourceComponentForMeasure(MeasureColumn measure, QueryProperties queryProperties)
    {
        LasrDataSourceComponent lasrDataSourceComponent = null;
        // The component list is requested with the fast socket timeout; queryProperties and its
        // query limits must be non-null.
        List<LasrDataSourceComponent> dataSourceComponentList = queryProperties.getDataSourceItems(queryProperties.getQueryLimits().getFastSocketTimeout());

        if (dataSourceComponentList != null)
        {
            for (LasrDataSourceComponent dataSourceComponent : dataSourceComponentList)
            {
                if (EqualsUtil.areEquals(measure.getUnbinnedColumnName(), dataSourceComponent.getName()))
                {
                    lasrDataSourceComponent = dataSourceComponent;
                }
            }
        }

        return lasrDataSourceComponent;
    }

    public final static List<LasrQueryDataElement> buildLasrRelationalQueryDataElementList(BaseQueryRunner baseQueryRunner)
    {
        // Unlike the QueryProperties overload, this one returns null when the data definition has
        // no axes or no axis list.
        List<LasrQueryDataElement> queryDataElementList = null;

        RomAxes romAxes = QueryRunnerHelper.getRomAxes(baseQueryRunner.getRomDataDefinition());

        if (romAxes != null)
        {
            List<RomAxis> romAxisList = romAxes.getAxisList();

            if (romAxisList != null)
            {
                queryDataElementList = buildLasrSummaryQueryDataElementList(baseQueryRunner, romAxisList);
            }
        }

        return queryDataElementList;
    }

    public static boolean doesQueryContainVisibleAverage(List<LasrQueryDataElement> queryDataElementList)
    {
        // True when any element's execution aggregation is exactly "average"; hidden elements are
        // included, and scanning continues after the first match.
        boolean result = false;

        if (queryDataElementList != null)
        {
            for (LasrQueryDataElement queryDataElement : queryDataElementList)
            {
                String aggregation = queryDataElement.getExecutionAggregation();
                if (aggregation != null)
                {
                    if ("average".equals(aggregation))
                    {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    public static boolean isDetail(RomDataDefinition romDataDefinition)
    {
        // The first relational query sets the flag, and the first multidimensional query, when
        // present, replaces it; with both present the multidimensional one decides. Without
        // either, or with a null definition, the result is false.
        boolean result = false;

        if (romDataDefinition != null)
        {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();

            if (relationalQueryList != null && relationalQueryList.size() > 0)
            {
                RomRelationalQuery relationalquery = relationalQueryList.get(0);

                if (relationalquery != null)
                {
                    result = relationalquery.isDetail();
                }
            }

            List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();

            if (multidimensionalQueryList != null && multidimensionalQueryList.size() > 0)
            {
                RomMultidimensionalQuery multidimensional = multidimensionalQueryList.get(0);

                if (multidimensional != null)
                {
                    result = multidimensional.isDetail();
                }
            }
        }

        return result;
    }

    /**
     * Removes each listed temp table through one client opened with the full socket timeout, with
     * the same options for every table (iparm1 2, merge limit 2). Each removal has its own try, so
     * one failing table adds a Severe error and the rest are still removed. Nothing happens for a
     * non-LASR source, an empty or null list, or null query limits.
     */
    public static void deleteTempTables(List<String> tempTablesToDeleteList, DataSourceInterface dataSource, QueryLimits queryLimits, DataErrorHandlerInterface dataErrorHandler)
    {
        if (dataSource instanceof LasrDataSource)
        {
            if (tempTablesToDeleteList != null && tempTablesToDeleteList.size() > 0)
            {
                if (queryLimits != null)
                {
                    LasrDataSource lasrDataSource = (LasrDataSource) dataSource;
                    LASRClient lasrClient = lasrDataSource.getLasrClient(queryLimits.getSocketTimeout());
                    LASRActionOptions lasrActionOptions = new LASRActionOptions();

                    lasrActionOptions.setIparm1(2);
                    lasrActionOptions.setMergeLimit(2);

                    for (String tableNameToDrop : tempTablesToDeleteList)
                    {
                        try
                        {
                            // remove the table
                            lasrClient.removeTable(tableNameToDrop, lasrActionOptions);
                        }
                        catch (LASRException e)
                        {
                            DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                            dataErrorHandler.addError(error);
                        }
                        catch (IOException e)
                        {
                            DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                            dataErrorHandler.addError(error);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the client under the query identifier so the query manager can cancel it while it
     * runs. Any missing link in properties, provider manager or query manager turns the call into
     * a no-op.
     */
    public static void registerForCancellation(LASRClient lasrClient, QueryProperties queryProperties)
    {
        if (queryProperties != null)
        {
            DataProviderManagerInterface dataProviderManager = queryProperties.getDataProviderManager();
            if (dataProviderManager != null)
            {
                QueryManagerInterface queryManager = dataProviderManager.getQueryManager();

                if (queryManager != null)
                {
                    queryManager.registerLasrClientForPossibleCancellation(queryProperties.getQueryIdentifier(), lasrClient);
                }
            }
        }
    }

    /**
     * Mirror of registerForCancellation; it must receive the same client and query properties so
     * the same identifier is removed. The fetch path calls it from a finally block.
     */
    public static void deregisterForCancellation(LASRClient lasrClient, QueryProperties queryProperties)
    {
        if (queryProperties != null)
        {
            DataProviderManagerInterface dataProviderManager = queryProperties.getDataProviderManager();
            if (dataProviderManager != null)
            {
                QueryManagerInterface queryManager = dataProviderManager.getQueryManager();
                if (queryManager != null)
                {
                    queryManager.deregisterLasrClientForPossibleCancellation(queryProperties.getQueryIdentifier(), lasrClient);
                }
            }
        }
    }
}
