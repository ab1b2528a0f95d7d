package com.ralnoro.bidata.query;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.externalGeo.GeoExternalDefinition;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.result.GrandTotalHelper;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.SingleResult;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.result.rank.CategorySubdivision;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueryProperties implements QueryPropertiesInterface
{
    private String _queryIdentifier;

    // list of Hierarchies (named hierarchies)
    private List<Hierarchy> _hierarchyList = new ArrayList<>();

    // list of measures
    private List<MeasureColumn> _measureList = new ArrayList<>();

    // marks a query that is part of a cross axis query
    private boolean _isCrossAxisQuery = false;

    // flag to indicate that the query is an (aggregatable) detail query
    private boolean _detail = false;

    // set for aggregatable detail queries: truncating their results counts as a severe error
    private boolean _truncationIsSevereError = false;

    // need to track the temp tables we create, which will need to be destroyed
    private Set<String> _tempTablesToDeleteSet = new HashSet();

    // keep a mapping between timeFrameName and any dateIdentifier which should be considered a referencing column when filters are created for the
    // last # tiemFrameElements / First # timeFrameElements operators
    private Map<String, String> _timeFrameIdentifierToReferenceDateIdentifierMap = new HashMap<>();

    // rom representation of the data definition the query started with
    private RomDataDefinition _romDataDefinition;

    // a list of the data steps which are applied to the internal result
    private DataSteps _dataSteps = new DataSteps();

    // the data source the query runs against
    private DataSourceInterface _dataSource = null;

    // API which provides access to the internal result outside of the normal (ie physical / composed result) execution flow
    private InternalResultInterface _internalResultToAggregate = null;

    // List of Error or Warnings which have occurred while running the query
    private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

    private DataProviderManagerInterface _dataProviderManager = null;

    // row metadata which applies across all rows of this query
    private RowMetadata _allRowMetadata = null;

    // maps the categoryColumn identifiers to the min and max for that categoryColumn from the internal result
    private Map<String, CategorySubdivision> _dataItemIdentifierToCatgorySubdivisionMap = new HashMap<>();

    // a rank definition for the query
    private RankDefinition _rankDefinition = new RankDefinition();

    private QuerySortDefinition _sortDefinition = new QuerySortDefinition();

    // definition for the request for external geo data
    private GeoExternalDefinition _geoExternalDefinition = null;

    // query is will be new in the case of subtotal / grand total queries
    // but the reportIdentifier will remain the same from the initiating query
    private String _reportIdentifier = null;

    // reference to an object that can be used to create unique internal identifiers within this query if needed
    private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();

    /**
     * Starts as an empty result, so getGrandTotalResult does not return null before a grand total
     * is set.
     */
    private SingleResult _grandTotalResult = new SingleResult();


    // prepends the data step for the requested total type
    public void requestTotal(TotalType totalType)
    {
        // Each call prepends, so the most recently requested total runs before steps added
        // earlier. Nothing happens when there are no data steps.
        if (_dataSteps != null)
        {
            DataStepOperation dataStepOperation = null;
            switch (totalType)
            {
                case rowTotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.rowTotal);
                    break;
                case columnTotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.columnTotal);
                    break;
                case rowSubtotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.rowSubtotal);
                    break;
                case columnSubtotal:
                    dataStepOperation = new DataStepOperation(DataStepOperators.columnSubtotal);
                    break;
                // Any total type not listed above, including a grand total, maps to the grandTotal
                // operator.
                default:
                    dataStepOperation = new DataStepOperation(DataStepOperators.grandTotal);
                    break;
            }
            if (dataStepOperation != null)
            {
                _dataSteps.prependDataStep(dataStepOperation);
            }
            // Runs after the new step is in place, so the conversion sees it.
            convertSubtotalsToHierarchyReferences();
        }
    }

    public boolean isCrossAxisQuery()
    {
        return _isCrossAxisQuery;
    }

    public boolean doesVisibleHierarchyExistOnAxis(String axisType)
    {
        boolean result = false;
        // Matches on axis alone for any non-null hierarchy. A null hierarchy list gives false.
        if (_hierarchyList != null)
        {
            for (Hierarchy hierarchy : _hierarchyList)
            {
                if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getAxis(), axisType))
                {
                    return true;
                }
            }
        }
        return result;
    }

    // row totals need a hierarchy on the column axis, column totals one on the row axis
    public boolean doesTotalTypeGetIgnoredBecauseOfMissingAxisCategorical(TotalType totalType)
    {
        // Only row and column totals and subtotals can be ignored. Any other total type always
        // returns false.
        boolean result = false;
        switch (totalType)
        {
            case rowTotal:
                result = !doesVisibleHierarchyExistOnAxis("column");
                break;
            case columnTotal:
                result = !doesVisibleHierarchyExistOnAxis("row");
                break;
            case rowSubtotal:
                result = !doesVisibleHierarchyExistOnAxis("column");
                break;
            case columnSubtotal:
                result = !doesVisibleHierarchyExistOnAxis("row");
                break;
            default:
                break;
        }
        return result;
    }

    // adds a detail hierarchy for each count distinct measure and links the measure to it
    public void attachCountDistinctCategoricalToCountDistinctDetailHierarchies(boolean notForTransfer)
    {
        // The list is rebuilt with the same measures in the same order. Each count distinct
        // measure gets its own detail hierarchy, named by the same identifier it is linked to.
        List<MeasureColumn> newMeasureColumnList = new ArrayList<>();
        for (MeasureColumn measureColumn : _measureList)
        {
            if (measureColumn.isCountDistinct())
            {
                Hierarchy hierarchy = createPartiallyAggregatableHierarchyFromCountDistinctMeasure(measureColumn);
                hierarchy.setFullVisible();
                hierarchy.setNotForTransfer(notForTransfer);
                addHierarchy(hierarchy);
                measureColumn.addLinkedColumnIdentifier(getIdentifierForAggretableDetailColumn(measureColumn));
            }
            newMeasureColumnList.add(measureColumn);
        }
        _measureList = newMeasureColumnList;
    }

    public String getIdentifierForAggretableDetailColumn(MeasureColumn measureColumn)
    {
        String result = measureColumn.getName();
        // A measure named "sales" gives "sales#aggregatableDetail". That is both the hierarchy
        // name and the linked column identifier, so the two must stay in step.
        result = new StringBuilder().append(result).append("#").append("aggregatableDetail").toString();
        return result;
    }

    /**
     * Builds a single-level hierarchy that takes the measure's axis and label. Its one category
     * column is flagged as a linked column.
     */
    public Hierarchy createPartiallyAggregatableHierarchyFromCountDistinctMeasure(MeasureColumn measureColumn)
    {
        Hierarchy result = null;
        List<CategoryColumn> columnList = new ArrayList<>();
        CategoryColumn categoryColumn = createPartiallyAggregatableCategoryColumnCountDistinctMeasure(measureColumn);
        columnList.add(categoryColumn);
        categoryColumn.setIsLinkedColumn(true);
        result = new Hierarchy(columnList, measureColumn.getAxis(), measureColumn.getLabel(),
                getIdentifierForAggretableDetailColumn(measureColumn));
        return result;
    }

    // aggregatable detail query, tells us to create a detail hierarchy for each count distinct query, and also indicate truncation is a severe error
    public void setAggregatableDetail(boolean notForTransferAggregatableCountDistinctCharacterColumns)
    {
        // A query without count distinct measures is left unchanged. It is not marked as detail
        // and truncation is not made severe.
        if (usesCountDistinct())
        {
            setDetail(true);

            // truncation is a severe error in a detail query
            _truncationIsSevereError = true;
            
            attachCountDistinctCategoricalToCountDistinctDetailHierarchies(notForTransferAggregatableCountDistinctCharacterColumns);
        }
    }


    public boolean hasRankRequested()
    {
        boolean result = false;
        if (_rankDefinition != null)
        {
            result = _rankDefinition.isRankRequested();
        }
        return result;
    }

    public boolean hasDetailRankRequested()
    {
        boolean result = false;
        if (_rankDefinition != null)
        {
            result = _rankDefinition.hasDetailRank();
        }
        return result;
    }
    
    // a null rank definition is replaced by an empty one
    public void setRankDefinition(RankDefinition rankDefinition)
    {
        if (rankDefinition == null)
        {
            // Keeps _rankDefinition non-null, which mergeRankFiltersIntoDetailAndBrushFilters
            // relies on by dereferencing it without a check.
            rankDefinition = new RankDefinition();
        }
        _rankDefinition = rankDefinition;
    }
    
    public RankDefinition getRankDefinition()
    {
        return _rankDefinition;
    }
    

    public void setSortDefinition(QuerySortDefinition sortDefinition)
    {
        // A null sort definition is stored as is. Unlike the rank definition, it is not replaced
        // by an empty one.
        _sortDefinition = sortDefinition;
    }
    
    // marks the query as a detail query
    public void setDetail(boolean value)
    {
        _detail = value;
    }

    // retrieves min and max for a given category column if it was set already
    public CategorySubdivision getStoredCategoryOuterBounds(String dataItemIdentifier)
    {
        return _dataItemIdentifierToCatgorySubdivisionMap.get(dataItemIdentifier);
    }

    // stores the min / max bounds for a given category column level
    public void storeCategoryOuterBounds(String dataItemIdentifier, CategorySubdivision categorySubdivision)
    {
        _dataItemIdentifierToCatgorySubdivisionMap.put(dataItemIdentifier, categorySubdivision);
    }

    
    public void markAllRowsWithRowMetadata(RowMetadata rowMetadata)
    {
        if (_allRowMetadata == null)
        {
            _allRowMetadata = rowMetadata;
        }
        else
        {
            // The first call stores the given metadata as is. Later calls replace it with the
            // merge of the stored value and the new one.
            _allRowMetadata = _allRowMetadata.mergeIntoCopy(rowMetadata);    
        }
    }

    public RowMetadata getMetadataApplicableAcrossAllRows()
    {
        return _allRowMetadata;
    }

    public SingleResult getGrandTotalResult()
    {
        return _grandTotalResult;
    }

    public void setGrandTotalResult(InternalResultInterface grandTotalResult)
    {
        // A fresh wrapper replaces the old one, so a SingleResult obtained earlier from
        // getGrandTotalResult does not see the new result.
        _grandTotalResult = new SingleResult();
        _grandTotalResult.setResult(grandTotalResult);
    }


    // consult the grandTotalHelper to determine if query is using a calculation which should have the grandTotal appended, or if any grand total
    // is being directly referenced
    public boolean isGrandTotalReferencedOrUsed()
    {
        // Checks do not short-circuit: every condition of the chosen branch is evaluated even once
        // result is true.
        boolean result = false;
        
        if (_dataSteps.isOperatorUsed(DataStepOperators.grandTotal))
        {
            result = true;
        }
        
        // Cross-axis queries use the cross-axis rules for grand totals. All other queries use the
        // relational ones.
        if (_dataSteps.isOperatorUsed(DataStepOperators.crossAxisMidTierSupport))
        {
            if (_dataSteps.isOperatorUsed(DataStepOperators.rowTotal) && _dataSteps.isOperatorUsed(DataStepOperators.columnTotal))
            {
                // if both are used, consider that a grand total reference even if neither total is directly called
                result = true;
            }

            if (GrandTotalHelper.usesAggregatedGrandTotalCalculationForCrossAxisConsideration(_measureList))
            {
                result = true;
            }
        }
        else
        {
            if (GrandTotalHelper.usesAggregatedGrandTotalCalculationForRelationalConsideration(_measureList))
            {
                result = true;
            }

            if (GrandTotalHelper.shouldWegenerateGrandTotalRelationalConsideration(this))
            {
                result = true;
            }
        }
        
        return result;
    }

    public DataProviderManagerInterface getDataProviderManager()
    {
        return _dataProviderManager;
    }
    
    // gets identifier for this query
    public String getQueryIdentifier()
    {
        return _queryIdentifier;
    }
    
    public void setQueryIdentifier(String queryIdentifier)
    {
        _queryIdentifier = queryIdentifier;
    }

    public boolean isIdentifierInList(String dataItemIdentifier, List<String> dataItemIdentifierList)
    {
        // A null identifier or a null list gives false.
        if (dataItemIdentifier != null && dataItemIdentifierList != null)
        {
            for (String testIdentifier : dataItemIdentifierList)
            {
                if (EqualsUtil.areEquals(testIdentifier, dataItemIdentifier))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void hideAllCategoricalItems()
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null)
            {
                hierarchy.markAsAbsent();
            }
        }
    }

    // moves the matching hierarchy to the column axis and makes the given level visible
    public void markHierarchyCategoryColumnAsVisible(HierarchyCategoryColumnIdentifier dataItemIdentifier)
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            // Every hierarchy with the matching name is moved to the column axis, not just the
            // first. The identifier must be non-null.
            if (hierarchy != null && EqualsUtil.areEquals(dataItemIdentifier.getHierarchyIdentifier(), hierarchy.getName()))
            {
                hierarchy.setAxis("column");

                hierarchy.markAsVisible(dataItemIdentifier.getLevelIdentifier());
            }
        }
    }

    public void rollUpCategoricalItem(String dataItemIdentifier)
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            // Rolls up every hierarchy with this name, whether or not it is present. The IfPresent
            // variants below only affect hierarchies that are present.
            if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getName(), dataItemIdentifier))
            {
                hierarchy.markAsRolledUp();
            }
        }
    }

    public void rollUpCategoricalItemWhichArePresent(String hierarchyName)
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null && EqualsUtil.areEquals(hierarchy.getName(), hierarchyName))
            {
                hierarchy.markAsRolledUpIfPresent();
            }
        }
    }

    public void rollUpAllHierarchiesWhichArePresent()
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null)
            {
                hierarchy.markAsRolledUpIfPresent();
            }
        }
    }

    public void rollUpAllHierarchies()
    {
        for (Hierarchy hierarchy : _hierarchyList)
        {
            if (hierarchy != null)
            {
                hierarchy.markAsRolledUp();
            }
        }
    }

    public void hideAllMeasureItemsExcept(String dataItemIdentifier)
    {
        for (MeasureColumn measureColumn : _measureList)
        {
            if (measureColumn != null && !EqualsUtil.areEquals(measureColumn.getName(), dataItemIdentifier))
            {
                measureColumn.setNotForTransfer();
            }
        }
    }

    public GeoExternalDefinition getGeoExternalDefinition()
    {
        return _geoExternalDefinition;
    }

    public void setGeoExternalDefinition(GeoExternalDefinition geoExternalDefinition)
    {
        _geoExternalDefinition = geoExternalDefinition;
    }

    public boolean hasExternalGeoData()
    {
        if (_geoExternalDefinition != null)
        {
            return _geoExternalDefinition.doesRequestExternalData();
        }
        return false;
    }

    public UniqueIdentifierProvider getUniqueIdentifierProvider()
    {
        return _uniqueIdentifierProvider;
    }

    public String getReportIdentifier()
    {
        return _reportIdentifier;
    }

    public void setReportIdentifier(String reportIdentifier)
    {
        _reportIdentifier = reportIdentifier;
    }

    // if this value is present, the internal result will be used as a starting point for analysis for the data query
    public InternalResultInterface getInternalResultToAggregate()
    {
        return _internalResultToAggregate;
    }

    public void setInternalResultToAggregate(InternalResultInterface internalResult)
    {
        _internalResultToAggregate = internalResult;
    }

    // adds an error with the given level and type to the error handler, if there is one
    public void reportError(ErrorLevel errorLevel, ErrorType errorType, String message)
    {
        // Messages are wrapped in an Exception. When there is no error handler, the error is
        // dropped.
        DataError dataError = new DataError(errorLevel, errorType, new Exception(message));
        if (_dataErrorHandler != null)
        {
            _dataErrorHandler.addError(dataError);
        }
    }

    // returns the external column referenced by a category column
    public String getExternalColumnReferencedByCategoricalItem(String dataItemIdentifier)
    {
        String externalColumn = null;
        CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
        if (categoryColumn != null)
        {
            Set<String> externalColumnsSet = categoryColumn.getExternalColumnReferencesThisRefersTo();
            // With zero or several referenced external columns the result stays null. The rom
            // fallback is used only when no category column matches, not when the match is
            // ambiguous.
            if (externalColumnsSet.size() == 1)
            {
                // The set holds exactly one element here, so this loop only picks it out.
                for (String referencedExternalColumn : externalColumnsSet)
                {
                    externalColumn = referencedExternalColumn;
                }
            }
        }
        else
        {
            externalColumn = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
        }
        return externalColumn;
    }


    // mechanics to get the category column which contains the time frame element
    public String getOrConstructDateIdentifierForTimeframe(String timeframe, String dateColumnIdentifier)
    {
        // A cached mapping wins over any dateColumnIdentifier passed later for the same timeframe.
        // A null result is never cached, so the rom lookup is repeated on the next call.
        if (_timeFrameIdentifierToReferenceDateIdentifierMap.containsKey(timeframe))
        {
            return _timeFrameIdentifierToReferenceDateIdentifierMap.get(timeframe);
        }
        else
        {
            // fall back to the given date column if the rom has no date identifier for the timeframe
            String dateIdentifier = RomUtil.getDateIdentifierForTimeframe(timeframe, _romDataDefinition);
            if (dateIdentifier == null)
            {
                dateIdentifier = dateColumnIdentifier;
            }
            if (dateIdentifier != null)
            {
                _timeFrameIdentifierToReferenceDateIdentifierMap.put(timeframe, dateIdentifier);
            }

            return dateIdentifier;
        }
    }


    public String getTimeFrameIdentifierForDataItemIdentifier(String identifier)
    {
        String result = null;

        // The rom lookup comes first. The constructed identifier below is only a fallback when the
        // rom gives none.
        result = RomUtil.getTimeFrameIdentifierForDataItem(identifier, _romDataDefinition, _dataSource, _dataErrorHandler,
                getQueryLimits().getSocketTimeout());

        if (result == null)
        {
            // a category column referring to a single external column that some date category column also refers to
            // gets a constructed timeframe identifier
            CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(identifier);
            if (categoryColumn != null)
            {
                Set<String> externalColumnsThisRefersToSet = categoryColumn.getExternalColumnReferencesThisRefersTo();
                if (externalColumnsThisRefersToSet.size() == 1)
                {
                    List<String> externalColumnsReferredToList = new ArrayList<String>();
                    externalColumnsReferredToList.addAll(externalColumnsThisRefersToSet);
                    String potentialExternalDateColumn = externalColumnsReferredToList.get(0);

                    // need to make sure something in the report is referring to this column in a datetime format before naming it so we can make reverse mapping
                    if (doesAnyCategoryColumnThatIsADateReferToThisExternalColumn(potentialExternalDateColumn))
                    {
                        // The constructed identifier is "tf_fake_" followed by the column name, so
                        // an external column ORDER_DT becomes "tf_fake_ORDER_DT". It is only built
                        // when a date or datetime category column also refers to that column, so
                        // the name can be mapped back.
                        result = "tf_fake_" + potentialExternalDateColumn;
                    }
                }
            }
        }

        return result;
    }


    // basic helper the check if any column to be used to map back to a timeframe is actually a dateTime
	public boolean doesAnyCategoryColumnThatIsADateReferToThisExternalColumn(String externalColumn)
	{
		for (Hierarchy hierarchy : _hierarchyList)
		{
			if (hierarchy != null)
			{
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				if (categoryColumnList != null)
				{
					for (CategoryColumn categoryColumn : categoryColumnList)
					{
						String dataType = categoryColumn.getDataType();
						// Only "date" and "datetime" category columns count, across every level of
						// every hierarchy.
						if (EqualsUtil.areEquals(dataType, "datetime")
								|| EqualsUtil.areEquals(dataType, "date"))
						{
							Set<String> externalColumnsThisRefersToSet = categoryColumn.getExternalColumnReferencesThisRefersTo();
							if (externalColumnsThisRefersToSet.contains(externalColumn))
							{
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}


    public String createMeasureAndAddToQueryBasedOnDataItem(String dataItemIdentifier, String aggregation, String prefixForInternalName)
    {
        MeasureColumn referencedMeasureColumn = getMeasureWithIdentifierName(dataItemIdentifier);
        String externalColumnName = null;
        // The defaults "double" and "BEST." hold only when neither a measure nor a category column
        // matches. Only a category column supplies the format.
        String dataType = "double";
        String format = "BEST.";
       
        // Lookup order is measure, then category column, then rom. A measure whose binned column
        // name is null still sets dataType, and a category column found afterwards overrides it.
        if (referencedMeasureColumn != null)
        {
            externalColumnName = referencedMeasureColumn.getBinnedColumnName();
            dataType = referencedMeasureColumn.getDataType();
        }
        
        if (externalColumnName == null)
        {
            // could have referred to a category column
            CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
            if (categoryColumn != null)
            {
                externalColumnName = categoryColumn.getBinnedColumnName();
                dataType = categoryColumn.getDataType();
                format = categoryColumn.getFormat();
            }
        }

        if (externalColumnName == null)
        {
            // not a measure or category column of the query, so look it up in the rom
            externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
        }

        // The identifier is unique within the query and doubles as the label. The measure goes on
        // the "page" axis.
        String newMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery(prefixForInternalName);
        String label = newMeasureIdentifier;
        MeasureColumn aggregatedMeasure = null;
        // A "totalCount" aggregation builds a frequency measure that ignores the external column
        // and data type found above.
        if (EqualsUtil.areEquals(aggregation, "totalCount"))
        {
            aggregatedMeasure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), newMeasureIdentifier,
                    format, "page", label);
        }
        else
        {
            aggregatedMeasure = new MeasureColumn(newMeasureIdentifier, "page", format, dataType, label, aggregation,
                    externalColumnName, null, false, _uniqueIdentifierProvider, _dataErrorHandler);
        }

        // The new measure needs a post-aggregate result and is never transferred. The caller gets
        // back its name to reference it.
        aggregatedMeasure.setNeedPostAggregateResult(true);
        aggregatedMeasure.setNotForTransfer();

        addMeasure(aggregatedMeasure);
        return aggregatedMeasure.getName();
    }


    public void addTempTableToDelete(String tempTableName)
    {
        // The set ignores a table name that is added twice, so each temp table is listed once for
        // deletion.
        _tempTablesToDeleteSet.add(tempTableName);
    }

    public List<String> getTempTablesToDelete()
    {
        // Returns a copy, so callers cannot change the tracked set. The order comes from a HashSet
        // and is not defined.
        List<String> tempTablesToDeleteList = new ArrayList<>();
        tempTablesToDeleteList.addAll(_tempTablesToDeleteSet);
        return tempTablesToDeleteList;
    }


    // merge the filters of all non detail ranks into the detail and brush filters
    public void mergeRankFiltersIntoDetailAndBrushFilters()
    {
        List<RankForGroupBy> rankForGroupByList = _rankDefinition.getRankForGroupByList();
        if (rankForGroupByList != null)
        {
            for (RankForGroupBy rankForGroupBy : rankForGroupByList)
            {
                // Only ranks that are not detail ranks contribute their filters. Ranks without a
                // filter are skipped.
                if (rankForGroupBy != null && !rankForGroupBy.isDetailRank())
                {
                    Filter filter = rankForGroupBy.getFilter();
                    if (filter != null)
                    {
                        addDetailFilterToDataAndBrush(filter);
                    }
                }
            }
        }
    }


    public List<String> getVisibleCategoryColumnList()
    {
        List<String> visibleCategoryColumnIdentifierList = new ArrayList<>();
        
        List<CategoryColumn> categoryColumnList = getCategoryColumnList();
        if (categoryColumnList != null)
        {
            for (CategoryColumn categoryColumn : categoryColumnList)
            {
                if (categoryColumn != null)
                {
                    ColumnUsage columnUsage = categoryColumn.getColumnUsage();
                    if (columnUsage != null && columnUsage.isVisible())
                    {
                        // Names follow the order of getCategoryColumnList. Columns without a usage
                        // count as not visible.
                        visibleCategoryColumnIdentifierList.add(categoryColumn.getName());
                    }
                }
            }
        }
        
        return visibleCategoryColumnIdentifierList;
    }


    
    // bundles the information needed to evaluate calculations in this query
    public CalculationSupportInfo getCalculationSupportInfo()
    {
        List<NamedColumnInterface> namedColumnList = getNamedColumnList();
        UniqueIdentifierProvider uniqueIdentifierProvider = getUniqueIdentifierProvider();
        DataErrorHandlerInterface dataErrorHandler = getDataErrorHandler();
        // A data source must be set before this is called, since its charset is read directly.
        Charset expressionCharset = getDataSource().getCharset();
        // The default string expression result length is what is passed as undefinedNumberLength.
        int undefinedNumberLength = getQueryLimits().getDefaultStringExpressionResultLength();

        CalculationSupportInfo calculationSupportInfo = new CalculationSupportInfo(namedColumnList, 
                uniqueIdentifierProvider, dataErrorHandler, expressionCharset, undefinedNumberLength);
        return calculationSupportInfo;
    }

}
