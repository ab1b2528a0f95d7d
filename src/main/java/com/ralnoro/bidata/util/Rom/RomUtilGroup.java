package com.ralnoro.bidata.util.Rom;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.calculation.CalculationExpressionParser;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationWithGroupedResult;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.expression.FilterExpression;
import com.ralnoro.bireport.models.expression.ValueExpression;
import com.ralnoro.bireport.models.rom.data.grouping.RomGroup;
import com.ralnoro.bireport.models.rom.data.grouping.RomGrouping;
import com.ralnoro.bireport.models.rom.data.grouping.RomOtherGroup;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItemFolder;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomExpression;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameter;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupingParameters;
import com.ralnoro.bireport.models.rom.expression.RomFilterExpression;
import com.ralnoro.bireport.models.rom.expression.RomValueExpression;
import com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.RomDataSourceInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A class containing static utility methods related to grouped items in
 * the ROM.
 * 
 */
public class RomUtilGroup {

    /**
     * Gets the string representation of a RomExpression. Uses the ValueExpression
     * of the RomExpression if it has one, otherwise its FilterExpression.
     * 
     * @param romExpression  the RomExpression to return the string representation of
     * 
     * @return a String representing the RomExpression
     */
    public static String getStringRepresentationOfRomExpression(RomExpression romExpression) {
        // Returns an empty string, never null, for a null expression or when no expression object
        // can be built.
        String result = "";
        if (romExpression != null) {

            // A value expression takes precedence. The filter expression is read only when there
            // is no value expression, even if both are set.
            if (romExpression.getValueExpression() != null) {
                RomValueExpression romValueExpression = romExpression.getValueExpression();
                if (romValueExpression != null) {
                    ValueExpression valueExpression = ValueExpression.getInstance(romValueExpression);
                    if (valueExpression != null) {
                        valueExpression.loadFromRomBean(romValueExpression);
                        result = valueExpression.toPrefixNotation();
                    }
                }
            } else {

                RomFilterExpression romFilterExpression = romExpression.getFilterExpression();
                if (romFilterExpression != null) {
                    FilterExpression filterExpression = FilterExpression.getInstance(romFilterExpression);
                    if (filterExpression != null) {
                        filterExpression.loadFromRomBean(romFilterExpression);
                        result = filterExpression.toPrefixNotation();
                    }
                }
            }
        }
        return result;
    }


    /**
     * Gets the grouped calculation associated with a data item identifier. Note, the
     * calculation is still in the abstract calculation form.
     * 
     * @param dataItemIdentifier
     *            the data identifier from the associated grouped item
     * @param romDataDefinition
     *            the data definition containing the data item identifier
     * @param dataSource the data source
     * @param dataErrorHandler the data error handler
     * 
     * @return the calculation associated with the data item identifier
     */
    public static String getGroupedDataItemExpression(String dataItemIdentifier, RomDataDefinition romDataDefinition,
            DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler) {
        // Null is returned when no grouped item is found for the identifier or when it has no
        // grouping object.
        String result = null;
        RomGroupedItem romGroupedItem = getGroupedDataItemAssociatedWithIdentifier(dataItemIdentifier, romDataDefinition);
        if (romGroupedItem != null) {
            List<CalculationWithGroupedResult> calculationWithGroupedResultList = new ArrayList<CalculationWithGroupedResult>();
            RomGrouping romGrouping = romGroupedItem.getGroupingObject();
            if (romGrouping != null) {
                // Only the catch-all other result is padded to this width; the group results keep
                // their own length.
                int largestWidth = 50;
                String outputType = romGrouping.getOutputType();
                List<RomGroup> romGroupList = romGrouping.getGroupList();
                if (romGroupList != null) {
                    // One test/result pair is added per group, in group-list order. That order is
                    // handed unchanged to the custom grouping calculation.
                    for (RomGroup romGroup : romGroupList) {
                        RomExpression romTestExpression = romGroup.getTestExpression();
                        String testExpression = getStringRepresentationOfRomExpression(romTestExpression);
                        CalculationOperation clauseCalculation = new CalculationExpressionParser()
                                .parse(testExpression, dataErrorHandler);
                        // Grouping variables are replaced by their parameters right after each
                        // parse, so every clause and result refers to the parameters rather than
                        // the variables.
                        cleanCalculationForGroupingParameters(clauseCalculation, romGroupedItem, dataErrorHandler);
                        
                        RomExpression romValueExpression = romGroup.getValueExpression();
                        String resultExpression = getStringRepresentationOfRomExpression(romValueExpression);
                        // For string output, an already quoted result is unencoded and then
                        // encoded again. The parser then receives the form produced by
                        // encodeSingleQuoteStringIfNotAlreadyEscaped.
                        if (EqualsUtil.areEquals(outputType, "string") && StringUtil.isEncodedSingleQuoteString(resultExpression)) {
                            resultExpression = StringUtil.unencodeSingleQuoteString(resultExpression);
                            resultExpression = StringUtil.encodeSingleQuoteStringIfNotAlreadyEscaped(resultExpression);
                        }
                        CalculationOperation resultCalculation = new CalculationExpressionParser()
                                .parse(resultExpression, dataErrorHandler);
                        cleanCalculationForGroupingParameters(resultCalculation, romGroupedItem, dataErrorHandler);

                        // Pair the test clause with its result calculation.
                        
                        CalculationWithGroupedResult calculationWithGroupedResult 
                            = new CalculationWithGroupedResult(clauseCalculation, resultCalculation);
                        calculationWithGroupedResultList.add(calculationWithGroupedResult);
                    }
                }
                
                // Finally, handle "other case..."
                
                String otherExpression = " ";
                RomOtherGroup romOtherGroup = romGrouping.getOtherGroup();
                if (romOtherGroup != null) {
                    RomExpression romExpression = romOtherGroup.getValueExpression();
                    otherExpression = getStringRepresentationOfRomExpression(romExpression);
                }
                if (EqualsUtil.areEquals(outputType, "string") && StringUtil.isEncodedSingleQuoteString(otherExpression)) {
                    otherExpression = StringUtil.unencodeSingleQuoteString(otherExpression);
                    // Example: an other value of 'N/A' is unencoded to N/A, padded out to 50
                    // characters, then encoded again. Padding happens before encoding, so the
                    // quotes are not counted in the width.
                    otherExpression = StringUtil.padOutToWidth(otherExpression, largestWidth);
                    otherExpression = StringUtil.encodeSingleQuoteStringIfNotAlreadyEscaped(otherExpression);
                }
                CalculationOperation otherResultCalculation = new CalculationExpressionParser()
                        .parse(otherExpression, dataErrorHandler);
                cleanCalculationForGroupingParameters(otherResultCalculation, romGroupedItem, dataErrorHandler);

                // And now, 
                //    create a "case-default-case" calculation object!
                //    populate it with the associations
                //    then return the completed calculation object

                CalculationOperation totalCalculation 
                    = CalculationOperation.getInstanceForCustomGrouping(
                        calculationWithGroupedResultList, otherResultCalculation, dataErrorHandler);
                
                // The result is the calculation's string form, still in abstract calculation
                // syntax.
                result = totalCalculation.toString();
            }
        }
        return result;
    }


    /**
     * Gets the declared output type for a grouped item.
     * 
     * @param romGroupedItem
     *            the grouped item
     * 
     * @return the output type of the item's grouping, or null
     */
    public static String getTypeForGroupedItem(RomGroupedItem romGroupedItem) {
        String result = null;
        if (romGroupedItem != null) {
            RomGrouping romGrouping = romGroupedItem.getGroupingObject();
            if (romGrouping != null) {
                result = romGrouping.getOutputType();
            }
        }
        return result;
    }


    /**
     * Replaces each grouping variable in the calculation by its grouping parameter.
     */
    private static void cleanCalculationForGroupingParameters(
            CalculationOperation calculationToClean,
            RomGroupedItem romGroupedItem, DataErrorHandlerInterface dataErrorHandler) {
        // Parameter pairs are applied in list order to the same calculation. Null entries and
        // pairs with a null variable or parameter are skipped.
        if (romGroupedItem != null) {
            RomGroupingParameters romGroupingParameters = romGroupedItem.getGroupingParameters();
            if (romGroupingParameters != null) {
                List<RomGroupingParameter> romGroupingParameterList = romGroupingParameters.getGroupingParameterList();
                if (romGroupingParameterList != null) {
                    for (RomGroupingParameter romGroupingParameter: romGroupingParameterList) {
                        if (romGroupingParameter != null) {
                            String variable = romGroupingParameter.getVariable();
                            String parameter = romGroupingParameter.getParameter();
                            if (variable != null && parameter != null) {
                                calculationToClean.recursivelyReplaceDataItem(variable, parameter, dataErrorHandler);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Given a dataItemIdentifier corresponding to a data item, looks up the
     * relational data item for it and returns its business item if that is a
     * grouped item. Otherwise looks for a grouped item with that name on the
     * data source of the data definition.
     * 
     * @param dataItemIdentifier
     *            the identifier corresponding to the data item
     * @param romDataDefinition
     *            the ROM data definition
     * 
     * @return the grouped item, or null
     */
    public static RomGroupedItem getGroupedDataItemAssociatedWithIdentifier(
            String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        // The relational data item's base object is preferred. The lookup by name on the data
        // source runs whenever that path yields no grouped item, including when the data item
        // exists but its base object is of another type.
        RomRelationalDataItem romRelationalDataItem = RomUtil
                .getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            RomBusinessItem romBusinessItem = romRelationalDataItem
                    .getBaseObject();
            if (romBusinessItem instanceof RomGroupedItem) {
                return (RomGroupedItem) romBusinessItem;
            }
        }
        RomGroupedItem romGroupedItem = getRomGroupedItem(dataItemIdentifier, romDataDefinition);
        return romGroupedItem;
    }


    /**
     * Find and return a RomGroupedItem given by the specified name (that MUST
     * have been defined on the referenced data source)
     * 
     * @param name
     *            the name of the group to return
     * @param romDataDefinition
     *            the object model that contains and defines the group
     * 
     * @return romGroupedItem, or null
     */
    public static RomGroupedItem getRomGroupedItem(String name, RomDataDefinition romDataDefinition) {
        RomGroupedItem result = null;

        if (name != null && romDataDefinition != null) {
            RomDataSource romDataSource = romDataDefinition.getDataSource();

            List<RomGroupedItem> romDataItemList = getRomGroupedItemListForDataSource(romDataSource);
            if (romDataItemList != null) {
                for (RomGroupedItem romGroupedItem : romDataItemList) {
                    // The instanceof test also skips null entries. Names are compared
                    // case-sensitively, and when names repeat, the first item in depth-first
                    // folder order wins.
                    if (romGroupedItem instanceof RomGroupedItem && name.equals(romGroupedItem.getName())) {
                        return romGroupedItem;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Get a list of all RomGroupedItems in the business item folders of the data source
     * 
     * @param dataSource
     *            the data source to search for items
     * 
     * @return list of RomGroupedItems, possibly empty, but never null
     */
    public static List<RomGroupedItem> getRomGroupedItemListForDataSource(RomDataSourceInterface dataSource) {
        List<RomGroupedItem> romDataItemList = new ArrayList<RomGroupedItem>();

        // A null data source gives an empty list.
        if (dataSource != null) {
            addGroupedItemsFromFolder(romDataItemList, dataSource.getBusinessItemFolder());
        }

        return romDataItemList;
    }


    /**
     * Walks folders depth first: the items of a nested folder are added at that folder's position,
     * before the parent's remaining items. Each folder's content list must not be null.
     */
    private static void addGroupedItemsFromFolder(List<RomGroupedItem> romDataItemList, RomBusinessItemFolder businessItemFolder) {
        if (romDataItemList != null && businessItemFolder != null) {
            List<RomBusinessItemFolderContentInterface> businessItemList = businessItemFolder.getBusinessItemFolderContentList();
            for (RomBusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
                if (businessItemFolderContent instanceof RomGroupedItem) {
                    romDataItemList.add((RomGroupedItem) businessItemFolderContent);
                } else if (businessItemFolderContent instanceof RomBusinessItemFolder) {
                    addGroupedItemsFromFolder(romDataItemList, (RomBusinessItemFolder) businessItemFolderContent);
                }
            }
        }
    }


    /**
     * True when either lookup path of getGroupedDataItemAssociatedWithIdentifier finds a grouped
     * item.
     */
    public static boolean isGroupedDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        RomGroupedItem romGroupedItem = getGroupedDataItemAssociatedWithIdentifier(dataItemIdentifier, romDataDefinition);
        return romGroupedItem != null;
    }


}
