package com.ralnoro.bidata.query;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationExpressionParser;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.query.dataitem.DataItemCardinalityInterface;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.Rom.RomUtilGroup;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds category columns, measures and hierarchies from the ROM data definition. Failures are
 * recorded in the error handler and surface as null results rather than exceptions.
 */
public class QueryProperties implements QueryPropertiesInterface {
    /**
     * Used when neither the application request nor the ROM gives a nonzero bin cardinality. It is
     * also the value returned when no application entry matches.
     */
    private static int DEFAULT_BIN_COUNT = 40;
    private RomDataDefinition _romDataDefinition;
    private List<DataItemCardinalityInterface> _dataItemCardinalityList = new ArrayList<>();
    private DataSourceInterface _dataSource = null;
    private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
    private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();

    public static String getCalculatedDataItemExpression(String dataItemIdentifier, RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler) {
        RomUtil.getCalculatedDataItem(dataItemIdentifier, romDataDefinition, dataSource, dataErrorHandler);
        return null;
    }

    /**
     * add a calculated CategoryColumn
     *
     * @param dataItemIdentifier
     * @param label
     * @param format
     * @param axisName
     * @param timeframe
     * @param overrideAttributes - attributes that override the items defaults
     *
     * @return CategoryColumn the calculated category column, null if the created
     * column is not a category column.
     */
    public CategoryColumn createCalculatedCategoryColumn(String dataItemIdentifier, String label, String format, String axisName,
    String timeframe, ColumnOverrideAttributes overrideAttributes) {
        CategoryColumn categoryColumnResult = null;

        // get the prefix string representation of the ROM expression
        RomCalculatedItem romCalculatedItem = RomUtil.getCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
        String expression = RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romCalculatedItem.getExpression());

        // Whether the calculation is evaluated after aggregation is carried into the
        // ReferencedDataItem.
        boolean aggregatedValue = RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition);
        ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier, aggregatedValue, true);

        // The factory can return a measure; any result that is not a CategoryColumn makes this
        // method return null.
        Object returnObject = createCalculatedMeasureOrCalculatedCategoryColumnFromRomDefinition(referencedDataItem, romCalculatedItem.getName(), expression, axisName, new ArrayList<>(), false, null, timeframe, overrideAttributes);
        if(returnObject instanceof CategoryColumn) {
            categoryColumnResult = (CategoryColumn) returnObject;
        }

        return categoryColumnResult;
    }

    /**
     * add a category column from a given data item based on how it is defined in the ROM data definition
     * (e.g. if it is a group, return a custom group)
     *
     * @param dataItemIdentifier
     * @param axisName
     *
     * @return Category column that best represents definition in ROM. null if there was an error.
     */
    public CategoryColumn createCategoryColumnFromRomDefinition(String dataItemIdentifier, String axisName, ColumnOverrideAttributes overrideAttributes) {
        CategoryColumn categoryColumnResult = null;
        String name = dataItemIdentifier;
        // The name override reaches only the plain-column constructor. The group, calculated and
        // binned branches name the column by dataItemIdentifier.
        if(overrideAttributes.hasNameOverride())
            name = overrideAttributes.getName();
        // Label, format and timeframe are read before branching because every branch passes them
        // on. Data source lookups here use the fast socket timeout.
        String label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        String format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        if(overrideAttributes.hasFormatOverride())
            format = overrideAttributes.getFormat();
        String timeframe = RomUtil.getTimeFrameIdentifierForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        String innerInterval = RomUtil.getInnerIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
        String outerInterval = RomUtil.getOuterIntervalForDataItem(dataItemIdentifier, _romDataDefinition);
        boolean includeAssociatedColumn = RomUtil.getIncludeAssociatedColumnForDataItem(dataItemIdentifier, _romDataDefinition);

        // if the passed in data item identifier is a group, we create a custom group column for it.
        if(RomUtilGroup.isGroupedDataItem(dataItemIdentifier, _romDataDefinition)) {
            return createCustomGroupColumn(dataItemIdentifier, label, format, axisName, timeframe);
        }
        // if the passed in data item identifier is a calculation, we create a calculated category column
        else if(RomUtil.isCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler)) {
            // This changes the caller's override object. Marking it categorical is what lets the
            // shared calculated factory return a CategoryColumn instead of a measure.
            overrideAttributes.overrideAsCategorical();
            return createCalculatedCategoryColumn(dataItemIdentifier, label, format, axisName, timeframe, overrideAttributes);
        }
        else {
            // get external column name
            String externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
            // check to see that the column actually exists, if not, report an error and break out.
            if(!RomUtil.doesColumnExistInDataSource(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout())) {
                DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Column not found:" + externalColumnName));
                _dataErrorHandler.addError(error);
            }
            // the column does exist in the data source; we'll create a category column using it.
            else {
                // get data type
                String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

                // now we know if we need to bin this or not.
                boolean dynamicallyBinDataItem = false;
                // Zero means "no cardinality chosen yet", and line 135 turns it into
                // DEFAULT_BIN_COUNT. For example, a "calendar" item whose ROM maximum cardinality
                // is 0 and which has no application entry ends up with 40 bins.
                int desiredCardinality = 0;
                String binOption = RomUtil.getBinOptionForDataItem(dataItemIdentifier, _romDataDefinition);
                // if we have fixed cardinality, we use the desired cardinality present in the ROM definition for this item.
                if(EqualsUtil.areEquals(binOption, "fixedBinCardinality") || EqualsUtil.areEquals(binOption, "calendar")) {
                    dynamicallyBinDataItem = true;
                    if(EqualsUtil.areEquals(binOption, "fixedBinCardinality"))
                        desiredCardinality = RomUtil.getFixedCardinalityForDataItem(dataItemIdentifier, _romDataDefinition);
                    // if we have a calendar bin, we use the maximum cardinality present in the ROM definition for this item.
                    if(EqualsUtil.areEquals(binOption, "calendar"))
                        desiredCardinality = RomUtil.getMaxCardinalityForDataItem(dataItemIdentifier, _romDataDefinition);
                }
                
                // The application request takes precedence over the ROM value, and a 0 from either
                // source falls back to the default. For example, ROM fixed cardinality 10 with an
                // application request of 25 gives 25 bins, and an application request of 0 gives
                // 40.
                if(dynamicallyBinDataItem) {
                    // this determines whether or not we are going to follow the cardinality the application
                    // layer has desired us to be bounded by or not.
                    if(isCategorySupposedToBeCardinalityBoundByApplicationRequest(dataItemIdentifier))
                        desiredCardinality = getCategoryBinCardinalityFromApplicationRequest(dataItemIdentifier);

                    // no binCardinality set externally from application layer or ROM definition, use the default
                    if(desiredCardinality == 0)
                        desiredCardinality = DEFAULT_BIN_COUNT;

                    // The two bin options are exclusive, so at most one of these two assignments
                    // runs.
                    if(EqualsUtil.areEquals(binOption, "fixedBinCardinality")) {
                        categoryColumnResult = CategoryColumn.getInstanceForBinnedIntoDynamicRange(dataItemIdentifier, externalColumnName, axisName, label, format, dataType, desiredCardinality, timeframe);
                    }
                    if(EqualsUtil.areEquals(binOption, "calendar")) {
                        categoryColumnResult = CategoryColumn.getInstanceForBinnedIntoDynamicCalendar(dataItemIdentifier, externalColumnName, axisName, label, format, dataType, desiredCardinality, timeframe);
                    }
                } else {
                    // Column length is fetched only for unbinned columns, because only this
                    // constructor takes it.
                    Number columnLength = DataSourceUtil.getColumnLength(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
                    categoryColumnResult = new CategoryColumn(name, label, externalColumnName, dataType,
                                format, binOption, _uniqueIdentifierProvider, timeframe, innerInterval, outerInterval, _dataErrorHandler, columnLength, includeAssociatedColumn);
                }
            }
        }

        return categoryColumnResult;
    }

    /**
     * @return true if the ROM data definition has data item identifiers with bin options
     */
    public boolean hasCategoryColumnWithDynamicBin() {
        boolean result = false;

        // if we have any data item identifiers in ROM with bin options we can
        // immediately infer that this query may have a dynamically cardinality
        // bound category in it.
        result = RomUtil.hasDataItemIdentifiersWithBinOption(_romDataDefinition);

        return result;
    }

    /**
     * Create a hierarchy from the given data item based on how it is defined in the ROM data definition
     * (e.g. if it is multidimensional, return a hierarchy with the proper category columns)
     *
     * @param dataItemIdentifier
     * @param axisName
     *
     * @return Hierarchy that best represents the definition in ROM. null if there was an error.
     */
    public Hierarchy createHierarchyFromRomDefinition(String dataItemIdentifier, String axisName) {
        Hierarchy result = null;

        // determine if this is a data item identifier with hierarchy
        if(RomUtil.isMultidimensionalDataItemWithHierarchy(dataItemIdentifier, _romDataDefinition)) {
            // create a new Hierarchy from the levels.
            String label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
            List<String> levelIdentifierList = RomUtil.getLevelDataItemIdentifiers(dataItemIdentifier, _romDataDefinition);
            result = createHierarchy(levelIdentifierList, axisName, label, dataItemIdentifier);
        } else {
            // create a single level "Hierarchy"
            CategoryColumn categoryColumn = createCategoryColumnFromRomDefinition(dataItemIdentifier, axisName, new ColumnOverrideAttributes());
            // A null column means an error was already reported, and the result stays null.
            if(categoryColumn != null)
                result = new Hierarchy(categoryColumn, axisName);
        }

        return result;
    }

    /**
     * @param dataItemIdentifier
     * @return true if the category is supposed to have a bin cardinality that is bounded by the application request
     */
    public boolean isCategorySupposedToBeCardinalityBoundByApplicationRequest(String dataItemIdentifier) {
        // Null entries are skipped and the first match wins, so later duplicates for the same
        // identifier are ignored. The getter below uses the same test, so both methods agree on
        // which entry applies.
        if(_dataItemCardinalityList != null) {
            Iterator<DataItemCardinalityInterface> iter = _dataItemCardinalityList.iterator();
            DataItemCardinalityInterface dataItemCardinality;
            while(iter.hasNext()) {
                dataItemCardinality = iter.next();
                if(dataItemCardinality != null && EqualsUtil.areEquals(dataItemIdentifier, dataItemCardinality.getDataItemIdentifier()))
                    return true;
            }
        }
        return false;
    }

    /**
     * @param dataItemIdentifier
     * @return the requested cardinality of the category column
     */
    public int getCategoryBinCardinalityFromApplicationRequest(String dataItemIdentifier) {
        if(_dataItemCardinalityList != null) {
            Iterator<DataItemCardinalityInterface> iter = _dataItemCardinalityList.iterator();
            DataItemCardinalityInterface dataItemCardinality;
            while(iter.hasNext()) {
                dataItemCardinality = iter.next();
                if(dataItemCardinality != null && EqualsUtil.areEquals(dataItemIdentifier, dataItemCardinality.getDataItemIdentifier()))
                    return dataItemCardinality.getDesiredCardinality();
            }
        }
        // A missing entry cannot be told apart from an explicit request of 40. For that reason the
        // binning code asks isCategorySupposedToBeCardinalityBoundByApplicationRequest first.
        return DEFAULT_BIN_COUNT;
    }

    public Hierarchy createHierarchy(List<String> levelIdentifierList, String axisName, String label, String name) {
        Hierarchy result = null;

        // create a new CategoryColumn from each level data item identifier
        boolean fatalErrorOccurred = false;
        List<CategoryColumn> columnList = new ArrayList<CategoryColumn>();
        CategoryColumn categoryColumn;
        if(levelIdentifierList != null) {
            Iterator<String> iter = levelIdentifierList.iterator();
            String dataItemIdentifier;
            while(iter.hasNext()) {
                dataItemIdentifier = iter.next();
                // Levels become columns in list order. A level whose column could not be built
                // adds null to the list, and the error has already been recorded.
                categoryColumn = createCategoryColumnFromRomDefinition(dataItemIdentifier, axisName, new ColumnOverrideAttributes());
                columnList.add(categoryColumn);
            }
        }

        if(!fatalErrorOccurred) {
            result = new Hierarchy(columnList, axisName, label, name);
        }

        return result;
    }

    /**
     * Create or update the hierarchies for the visible categorical data items on the given axis.
     *
     * @param axisName Name of axis to search.
     */
    public void constructHierarchyAlongAxisFromDataDefinition(String axisName) {
        if(_romDataDefinition != null) {
            List<String> dataItemList = RomUtil.getListOfVisibleCategoricalDataItemsOnAxis(_romDataDefinition,
                axisName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

            // A null or empty list leaves the existing hierarchies unchanged.
            if((dataItemList != null) && (dataItemList.size() > 0)) {
                Iterator<String> iter = dataItemList.iterator();
                while(iter.hasNext()) {
                    String dataItemIdentifier = iter.next();

                    // This allows us to associate hierarchies with more than one axis
                    // if the are part of more than one query.
                    Hierarchy hierarchy = getHierarchyWithIdentifierName(dataItemIdentifier);
                    if(hierarchy != null) {
                        hierarchy.setAxis(axisName);
                    } else {
                        hierarchy = createHierarchyFromRomDefinition(dataItemIdentifier, axisName);
                        addHierarchy(hierarchy);
                    }
                }
            }
        }
    }

    /**
     * Create a single level hierarchy for the lookup data item from the data item it looks to
     *
     * @param lookupItemAndResolvedDataItem
     * @param axisType
     *
     * @return the lookup hierarchy, null if the looked to data item could not be resolved or its column could not be created
     */
    public Hierarchy createLookupHierarchyFromRomDefinition(IdentifierTriple lookupItemAndResolvedDataItem, String axisType) {
        Hierarchy hierarchy = null;
        String lookupDataItemIdentifier = lookupItemAndResolvedDataItem.getFirstIdentifier();
        String lookToDataItemIdentifier = lookupItemAndResolvedDataItem.getSecondIdentifier();
        String geoDataItemIdentifier = lookupItemAndResolvedDataItem.getThirdIdentifier();

        CategoryColumn categoryColumn;

        // check and report an error if the data item isn't resolvable.
        // if the data item identified by lookToDataItemIdentifier does not exist,
        // then that's an error, so we simply return null.
        if(!checkAndReportUnresolvableDataItem(lookToDataItemIdentifier))
            return null;

        // override the format, the name and the categorical flag of the lookup column
        ColumnOverrideAttributes columnOverrideAttributes = new ColumnOverrideAttributes();
        // The lookup column always gets this fixed format and the lookup item's name, even though
        // it is built from the look-to item. Forcing it categorical makes a calculated look-to
        // item come back as a CategoryColumn.
        columnOverrideAttributes.overrideFormat("BEST32.8");
        columnOverrideAttributes.overrideName(lookupDataItemIdentifier);
        columnOverrideAttributes.overrideAsCategorical();

        categoryColumn = createCategoryColumnFromRomDefinition(lookToDataItemIdentifier, axisType, columnOverrideAttributes);

        // add the coordinate space property as well.
        String coordinateSpace = RomUtil.getCoordinateSpaceForDataItem(geoDataItemIdentifier, _romDataDefinition);

        if(categoryColumn != null){
            categoryColumn.addProperty("coordinateSpace", coordinateSpace);
            hierarchy = new Hierarchy(categoryColumn, axisType);
        }

        return hierarchy;
    }

    /**
     * Helper for common lookup functionality
     *
     * @param lookupItemAndResolvedDataItem
     * @param axisType
     *
     * @return a lookup measure column
     */
    public MeasureColumn createLookupMeasureFromRomDefinition(IdentifierTriple lookupItemAndResolvedDataItem, String axisType) {
        MeasureColumn measure = null;
        String lookupDataItemIdentifier = lookupItemAndResolvedDataItem.getFirstIdentifier();
        String lookToDataItemIdentifier = lookupItemAndResolvedDataItem.getSecondIdentifier();
        String geoDataItemIdentifier = lookupItemAndResolvedDataItem.getThirdIdentifier();

        // check and report an error if the data item isn't resolvable.
        // if the data item identified by lookToDataItemIdentifier does not exist,
        // then that's an error, so we simply return null.
        if(!checkAndReportUnresolvableDataItem(lookToDataItemIdentifier))
            return null;

        String coordinateSpace = RomUtil.getCoordinateSpaceForDataItem(geoDataItemIdentifier, _romDataDefinition);
        String format = RomUtil.getFormatForDataItem(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
        String label = RomUtil.getLabelForDataItem(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

        // lookup measures always use the min aggregation.
        String aggregation = "min";

        String externalColumnName = RomUtil.getExternalColumnNameForDataItem(lookToDataItemIdentifier, _romDataDefinition);
        String binOption = RomUtil.getBinOptionForDataItem(lookToDataItemIdentifier, _romDataDefinition);

        // if we were able to get an external column name for the lookToDataItemIdentifier,
        // then make sure that it exists, and report an error if it does not.
        if(externalColumnName != null && !checkAndReportUnresolvableExternalColumn(externalColumnName))
            return null;

        boolean isCalculatedDataItem = RomUtil.isCalculatedDataItem(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
        if(isCalculatedDataItem) {
            String expression = RomUtil.getCalculatedDataItemExpression(lookToDataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
            // parse calculation into calculation tree
            CalculationOperation calculation = new CalculationExpressionParser().parse(expression, _dataErrorHandler);
            if(calculation != null) {
                List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();
                // Referenced data items are registered first. Lengths are then resolved and the
                // tree rebuilt for epsilon, and only the finished tree is wrapped in the measure.
                addDataItemsThatDontExist(calculation.getReferencedDataItemIdentifiers(false), dataItemIdentifiersBeingResolved);
                calculation.recursivelyResolveLength(getCalculationSupportInfo());
                calculation.rebuildCalculationsForEpsilon(this);
                // The measure takes the lookup item's name but the label and format of the look-to
                // item.
                measure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), lookupDataItemIdentifier,
                    axisType, label, format, aggregation, calculation);
            }
        } else {
            boolean isUserChosenFormat = RomUtil.isUserChosenFormat(lookToDataItemIdentifier, _romDataDefinition);
            // This lookup uses the regular socket timeout, not the fast one used elsewhere in this
            // class.
            String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
            measure = new MeasureColumn(lookupDataItemIdentifier, axisType, format, dataType,
                label, aggregation, externalColumnName, binOption, isUserChosenFormat, _uniqueIdentifierProvider, _dataErrorHandler);
        }

        if(measure != null)
            measure.addProperty("coordinateSpace", coordinateSpace);
        return measure;
    }


    /**
     * Helper to check and report an unresolvable data item by adding a column not found error to the error collection
     *
     * @param dataItemIdentifier
     *
     * @return true if the data item is resolvable, or false otherwise.
     */
    public boolean checkAndReportUnresolvableDataItem(String dataItemIdentifier) {
        // An unresolvable item always adds a Severe ColumnNotFound error before false is returned.
        boolean resolved = RomUtil.isResolvable(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
        if(!resolved) {
            DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Unable to resolve data item:" + dataItemIdentifier));
            _dataErrorHandler.addError(error);
        }
        return resolved;
    }

    /**
     * Helper to check and report an unresolvable external column name by simply adding a column not found error to
     * the error collection.
     *
     * @param externalColumnName
     *
     * @return true if the column exists in the data source, false otherwise
     */
    public boolean checkAndReportUnresolvableExternalColumn(String externalColumnName) {
        // A null column name returns false without recording an error.
        boolean resolved = false;
        if(externalColumnName != null) {
            if(!RomUtil.doesColumnExistInDataSource(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout())) {
                DataError error = new DataError(ErrorLevel.Severe, ErrorType.ColumnNotFound, new Exception("Column not found:" + externalColumnName));
                _dataErrorHandler.addError(error);
            } else
                resolved = true;
        }
        return resolved;
    }

    /**
     * Create the bin for the requested format if it does not exist.
     *
     * @param dataItemIdentifier Data item identifier to locate MeasureColumn that would need a bin.
     */
    public void makeSureMeasureHasBinnedForm(String dataItemIdentifier) {
        MeasureColumn measure = getMeasureWithIdentifierName(dataItemIdentifier);
        if(measure != null) {
            // The bin is created at most once; later calls do nothing while
            // hasBinBeenExplicitlyCreated is true. An unknown identifier is ignored silently.
            if(!measure.hasBinBeenExplicitlyCreated())
                measure.createBinForFormat(_uniqueIdentifierProvider, _dataErrorHandler);
        }
    }

}
