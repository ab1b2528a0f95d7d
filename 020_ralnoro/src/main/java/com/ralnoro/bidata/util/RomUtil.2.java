package com.ralnoro.bidata.util;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.util.Rom.RomUtilGroup;
import com.ralnoro.bidata.util.Rom.RomUtilTimeFrame;
import com.ralnoro.bireport.models.expression.NumericExpression;
import com.ralnoro.bireport.models.expression.ValueExpression;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomExpression;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomPredefinedDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomAggregateCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.data.live.source.RomSourcePredefinedDataItem;
import com.ralnoro.bireport.models.rom.expression.RomValueExpression;
import com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface;

/*
 * Helpers that look up data items in a data definition and read their labels,
 * formats, data types, expressions and cardinalities.
 */
public class RomUtil {
    
    /**
     * Get a Calculated Data Item Expression
     * 
     * @param dataItemIdentifier The Identity String for a calculated data item
     * @param romDataDefinition  The RomDataDefinition object
     * @return String            The Calculated Data Item Expression (Prefix Notation)
     */
    public static String getCalculatedDataItemExpression(String dataItemIdentifier, 
                                                         RomDataDefinition romDataDefinition,
                                                         DataSourceInterface dataSource, 
                                                         DataErrorHandlerInterface dataErrorHandler) {
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // A relational item whose base object is a calculated item returns at once, and the plain
        // data item lookup below is skipped. A relational item with any other base object falls
        // through to that lookup, using the same identifier.
        if (romRelationalDataItem != null) {
            // Handle the case where the Relational Data Item is Calculated
            Object baseObject = romRelationalDataItem.getBaseObject();
            if (baseObject instanceof RomCalculatedItem) {
                RomExpression romExpression = ((RomCalculatedItem)baseObject).getExpression();
                return RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romExpression); 
            }
        }
        
        // No Relational data item of type calculated.  Now check the data item itself.
        RomAbstractDataItem romAbstractDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
            // If the RomDataItem is of type RomCalculatedItem
            if (romAbstractDataItem instanceof RomCalculatedItem) {
                RomCalculatedItem romCalculatedItem = 
                               (RomCalculatedItem)romAbstractDataItem;
                RomExpression romExpression = romCalculatedItem.getExpression();
                return RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romExpression); 
            }

        // No Relational or Regular RomCalculatedItem of data item type RomCalculatedItem
        return null;
    }

    /**
     * Get a Calculated Data Item
     * 
     * @param dataItemIdentifier The Identity String for a calculated data item
     * @param romDataDefinition  The RomDataDefinition object
     * @return RomCalculatedItem The Calculated Data Item 
     */
    public static RomCalculatedItem getCalculatedDataItem(String dataItemIdentifier, 
                                                          RomDataDefinition romDataDefinition,
                                                          DataSourceInterface dataSource, 
                                                          DataErrorHandlerInterface dataErrorHandler) {
        // Stays null when neither lookup finds a calculated item.
        RomCalculatedItem returnRomCalculatedItem = null;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            // Handle the case where the Relational Data Item is Calculated
            Object baseObject = romRelationalDataItem.getBaseObject();
            if (baseObject instanceof RomCalculatedItem) {
                returnRomCalculatedItem = (RomCalculatedItem) baseObject;
            }
        }
        
        // A data item of type RomCalculatedItem takes precedence over the relational one
        RomAbstractDataItem romAbstractDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        // If the RomDataItem is of type RomCalculatedItem
        if (romAbstractDataItem instanceof RomCalculatedItem) {
            // This assignment runs after the relational check, so a calculated data item found
            // under the identifier replaces a calculated base object found through a relational
            // item. getCalculatedDataItemExpression gives the relational one precedence instead,
            // so the two methods can resolve the same identifier to different items.
            returnRomCalculatedItem = (RomCalculatedItem)romAbstractDataItem;
        }

        return returnRomCalculatedItem;
    }
    
    /**
     * Extracts a String representation of a RomExpression from the RomExpression object
     * 
     * @param romExpression     The RomExpression to describe
     * @return String           The String representation of romExpression
     */
    public static String getPrefixStringRepresentationOfRomNumericExpression(RomExpression romExpression) {
        
        // The result is null if the expression, its value expression or the NumericExpression
        // instance is missing. Otherwise it is the prefix notation string.
        String result = null;

        if (romExpression != null) {
            
            RomValueExpression romValueExpression = romExpression.getValueExpression();
            if (romValueExpression != null) {
                ValueExpression valueExpression = NumericExpression.getInstance(romValueExpression);
            
                if (valueExpression != null) {
                    // The instance must be loaded from the bean before toPrefixNotation is called,
                    // so that the string reflects this expression's content.
                    valueExpression.loadFromRomBean(romValueExpression);
                    result = valueExpression.toPrefixNotation();
                }
            }
        }
        
        return result;       
    }
    
    /**
     * Check whether the item can be resolved to a known kind of data item
     * 
     */
    public static boolean isResolvable(String dataItemIdentifier, 
                                       RomDataDefinition romDataDefinition,
                                       DataSourceInterface dataSource, 
                                       DataErrorHandlerInterface dataErrorHandler) {
        // Checks run from relational through predefined, multidimensional, data item and grouped
        // item to time frame. The first match returns true, and false is returned only when every
        // lookup misses.
        RomRelationalDataItem romRelationalDataItem;
        RomMultidimensionalDataItem romMultidimensionalDataItem;
        RomAbstractDataItem romDataItem;
        RomGroupedItem romGroupedItem;
        boolean result = false;
        
        // If this item is a relational item ...
        romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            return true;
        }
        
        // If this item is a predefined item ...
        RomBusinessItemOrResultItemInterface romPredefinedDataItem = null;
        romPredefinedDataItem = RomUtil.getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition);
        if (romPredefinedDataItem != null) {
            return true;
        }
        
        // If this item is a multidimensional item ...
        romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            return true;
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return true;
        }

        // If this is an Element Identity of the Grouped Data Items ...
        romGroupedItem = RomUtilGroup.getRomGroupedItem(dataItemIdentifier, romDataDefinition);
        if (romGroupedItem != null) {
            return true;
        }

        // If this is an Element Identity of the Time Frame Data Items ...
        if (RomUtilTimeFrame.isTimeFrame(dataItemIdentifier, romDataDefinition)) {
            return true;
        }
       
        // Still false here, because every successful check above returns directly.
        return result;
    }
    
    
    /**
     * 
     * Return the binning option for the dataItem. 
     * 
     */
    public static String getBinOptionForDataItem(String dataItemIdentifier, 
                                                 RomDataDefinition romDataDefinition) {
        // Only relational items carry a bin option. Any other kind of item, or an unknown
        // identifier, yields null.
        String result = null;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            return romRelationalDataItem.getBinOption();
        }
 
        return result;
    }

    
    /**
     * 
     * Return the fixed bin cardinality of the dataItem, or 0. 
     * 
     */
    public static int getFixedCardinalityForDataItem(String dataItemIdentifier, 
                                                 RomDataDefinition romDataDefinition) {
        // The result is 0 both when no relational item exists and when the relational item itself
        // reports 0, and callers cannot tell these cases apart.
        int result = 0;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            result = romRelationalDataItem.getFixedBinCardinality();
        }
 
        return result;
    }
     
    
    /**
     * 
     * Return the maximum cardinality of the dataItem, or 0. 
     * 
     */
    public static int getMaxCardinalityForDataItem(String dataItemIdentifier, 
                                                 RomDataDefinition romDataDefinition) {
        // The result is 0 both when no relational item exists and when the relational item reports
        // a maximum of 0.
        int result = 0;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            result = romRelationalDataItem.getMaxCardinality();
        }
 
        return result;
    }
     
    
    /**
     * 
     *  Return the LasrDataSourceComponent object for the dataItemIdentifier.
     *  
     */
    public static LasrDataSourceComponent getDataSourceComponentForDataItem(String dataItemIdentifier, 
                                                             RomDataDefinition romDataDefinition, 
                                                             DataSourceInterface dataSource, 
                                                             DataErrorHandlerInterface dataErrorHandler, 
                                                             int socketTimeout) {
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // Lookups run in order: relational, multidimensional, then plain data item. Predefined
        // items are not considered here. A multidimensional item whose base object is not a
        // RomDataItem falls through to the data item lookup.
        if (romRelationalDataItem != null) {
            return getDataSourceComponentForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        // If this item is a multidimensional item ...
        RomMultidimensionalDataItem romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            // Only a RomDataItem base object leads to a data source component here.
            RomBusinessItem baseObject = romMultidimensionalDataItem.getBaseObject();
            if (baseObject instanceof RomDataItem) {
                return getDataSourceComponentForDataItem((RomDataItem)baseObject, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        RomAbstractDataItem romAbstractDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        // If the item is of type RomDataItem
        if (romAbstractDataItem instanceof RomDataItem) {
            RomDataItem romDataItem = (RomDataItem)romAbstractDataItem;
            return getDataSourceComponentForDataItem(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        return null;
    }
   
    
    /**
     * 
     *  Return the data type for the dataItemIdentifier. 
     *  
     */
    public static String getDataTypeForDataItem(String dataItemIdentifier, 
                                                RomDataDefinition romDataDefinition, 
                                                DataSourceInterface dataSource, 
                                                DataErrorHandlerInterface dataErrorHandler, 
                                                int socketTimeout) {
        String result = null;
        
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // Once a relational item is found its answer is final, even when it is null. The
        // predefined and data item lookups below are not tried.
        if (romRelationalDataItem != null) {
            return getDataTypeForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        // If this item is a predefined item ...
        RomBusinessItemOrResultItemInterface romPredefinedDataItem = null;
        romPredefinedDataItem = RomUtil.getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition);
        // Both kinds of predefined item report "double" no matter what their base object is. The
        // check must stay ahead of the plain data item lookup so that those items never reach it.
        if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
            return "double";
        }
        
        if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
            return "double";
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return getDataTypeForDataItem(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        return result;
    }    
    
    /**
     * 
     *  Return the format for the dataItemIdentifier. 
     *  
     */
    public static String getFormatForDataItem(String dataItemIdentifier, 
                                                RomDataDefinition romDataDefinition, 
                                                DataSourceInterface dataSource, 
                                                DataErrorHandlerInterface dataErrorHandler, 
                                                int socketTimeout) {
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            return getFormatForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }

        // If this item is a predefined item ...
        RomBusinessItemOrResultItemInterface romPredefinedDataItem = null;
        romPredefinedDataItem = RomUtil.getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition);
        if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
            return getFormatForDataItem((RomPredefinedDataItem)romPredefinedDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
    
        if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
            return getFormatForDataItem((RomSourcePredefinedDataItem)romPredefinedDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }        
        
        // If this item is a multidimensional item ...
        RomMultidimensionalDataItem romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            // Only a RomDataItem base object supplies a format here. Other base types fall through
            // to the data item lookup.
            RomBusinessItem baseObject = romMultidimensionalDataItem.getBaseObject();
            if (baseObject instanceof RomDataItem) {
                return getFormatForDataItem((RomDataItem)baseObject, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            // This overload takes no data definition.
            return getFormatForDataItem(romDataItem, dataSource, dataErrorHandler, socketTimeout);
        }
        
        return null;
    }   
    
    /**
     * Returns true if the user has chosen a format based on the RomDataDefinition information.
     * Returns false if the user has not chosen a format.
     * 
     * @param dataItemIdentifier    The data item ID.
     * @param romDataDefinition     The current RDD.
     * @return <code>boolean</code> True if the user has chosen a format, else false.
     */
    public static boolean isUserChosenFormat(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        //If the item is a relational item get a specific RomRelationalDataItem object...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // A relational item found under the identifier decides the answer, even when it is false.
        // The plain data item lookup is not tried.
        if (romRelationalDataItem != null) {
            return isUserChosenFormat(romRelationalDataItem, romDataDefinition);
        }
        //If the item is a regular item get the particular RomDataItem ...
        RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return isUserChosenFormat(romDataItem);
        }
        return false;
    }
    
    /**
     * Returns true if the user has chosen a format based on the RomRelationalDataItem.
     * Returns false if the user has not chosen a format.
     * 
     * @param romRelationalDataItem The object representation of the relational data item.
     * @param romDataDefinition     The current RDD.
     * @return <code>boolean</code> True if the user has chosen a format, else false.
     */
    
    public static boolean isUserChosenFormat(RomRelationalDataItem romRelationalDataItem, RomDataDefinition romDataDefinition) {
        boolean result = false;
        
        // An empty format string counts as no user choice, just like null. In that case the answer
        // comes from the base object when it is a RomDataItem, and is false for any other base
        // type.
        if (romRelationalDataItem != null && romDataDefinition != null) {
            //If the item is a relational item get the format...
            String format = romRelationalDataItem.getFormat();
            //If there is actually a format assigned, return true...
            if (format != null && format.length() != 0) {
                return true;
            }
            
            //No format on the relational item, so check the underlying data item.
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return isUserChosenFormat((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }
    /**
     *
     * Return the LasrDataSourceComponent for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The data source component of the underlying data item, or null
     */
    public static LasrDataSourceComponent getDataSourceComponentForDataItem(RomRelationalDataItem romRelationalDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout) {
        LasrDataSourceComponent sourceComponent = null;

        // A null dataSource, item or data definition yields null, as does a base object that is
        // not a RomDataItem.
        if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null ) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getDataSourceComponentForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
        }
        return sourceComponent;
    }



    /**
     *
     * Return the format for a RomPredefinedDataItem
     *
     * @param romPredefinedDataItem     The RomPredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The format of the predefined data item
     */
    public static String getFormatForDataItem(RomPredefinedDataItem romPredefinedDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout)
    {
        String result = null;

        // The format is read only when all three arguments are non-null, and null is returned
        // otherwise.
        if (romPredefinedDataItem != null && romDataDefinition != null && dataSource != null) {
            result = romPredefinedDataItem.getFormat();
        }

        return result;
    }

    /**
     *
     * Return the data type for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The data type of the underlying data item or group, or null
     */
    public static String getDataTypeForDataItem(RomRelationalDataItem romRelationalDataItem,
                                                RomDataDefinition romDataDefinition,
                                                DataSourceInterface dataSource,
                                                DataErrorHandlerInterface dataErrorHandler,
                                                int socketTimeout) {
        String result = null;

        // A RomDataItem base gets its type from the data item overload. A RomGroupedItem base gets
        // it from RomUtilGroup. Any other base type, or any null argument, yields null.
        if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getDataTypeForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
            if (romBusinessItem instanceof RomGroupedItem) {
                return RomUtilGroup.getTypeForGroupedItem((RomGroupedItem)romBusinessItem);
            }
        }
        return result;
    }

    /**
     *
     * Return the format for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The format of the relational item, else of its underlying data item or group
     */
    public static String getFormatForDataItem(RomRelationalDataItem romRelationalDataItem,
                                              RomDataDefinition romDataDefinition,
                                              DataSourceInterface dataSource,
                                              DataErrorHandlerInterface dataErrorHandler,
                                              int socketTimeout) {
        String result = null;

        // A non-empty format on the relational item wins. If the base object is neither a
        // RomDataItem nor a RomGroupedItem, the relational item's own value is returned as it is.
        // For example, a format of "" on the relational item with some other base type returns "",
        // not null.
        if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null) {
            // If there is a format assigned to the relational data item use that...
            result = romRelationalDataItem.getFormat();

            // Get the format for the base object...
            if (result == null || result.length() == 0) {
                RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
                if (romBusinessItem instanceof RomDataItem) {
                    return getFormatForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
                }
                if (romBusinessItem instanceof RomGroupedItem) {
                    return ((RomGroupedItem)romBusinessItem).getFormat();
                }
            }
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomRelationalDataItem romRelationalDataItem,
                                                          RomDataDefinition romDataDefinition) {
        String result = null;

        // A null item or data definition gives null, and neither the reference nor the base object
        // is consulted.
        if (romRelationalDataItem != null && romDataDefinition != null) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
            // Otherwise look up the data item the relational item refers to
            RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(romRelationalDataItem.getReference(), romDataDefinition);
            return getExternalColumnNameForDataItem(romDataItem);
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomMultidimensionalDataItem
     *
     * @param romMultidimensionalDataItem     The RomMultidimensionalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomMultidimensionalDataItem romMultidimensionalDataItem,
                                                          RomDataDefinition romDataDefinition) {
        String result = null;

        // Only a RomDataItem base object has an external column name here. Other base types give
        // null, and so does the absence of a reference lookup such as the relational overload
        // performs.
        if (romMultidimensionalDataItem != null && romDataDefinition != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomPredefinedDataItem
     *
     * @param predefinedDataItem     The RomPredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomPredefinedDataItem predefinedDataItem,
                                                          RomDataDefinition romDataDefinition) {
        String result = null;

        // Only a RomDataItem base object yields a column name, and any other base gives null.
        if (romDataDefinition != null && predefinedDataItem != null) {
            RomBusinessItem romBusinessItem = predefinedDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomSourcePredefinedDataItem
     *
     * @param predefinedDataItem     The RomSourcePredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomSourcePredefinedDataItem predefinedDataItem,
                                                          RomDataDefinition romDataDefinition) {
        String result = null;

        // Only a RomDataItem base object yields a column name, and any other base gives null.
        if (romDataDefinition != null && predefinedDataItem != null) {
            RomBusinessItem romBusinessItem = predefinedDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }
    
    /**
     *
     * Return the label for a RomPredefinedDataItem
     *
     * @param romPredefinedDataItem     The RomPredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The label of the predefined data item
     */
    public static String getLabelForDataItem(RomPredefinedDataItem romPredefinedDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout)
    {
        String result = null;
        
        // The label is read only when the item, the data definition and the data source are all
        // non-null.
        if (romPredefinedDataItem != null && romDataDefinition != null && dataSource != null) {
            result = romPredefinedDataItem.getLabel();
        }

        return result;
    }

    /**
     *
     * Return the label for a RomSourcePredefinedDataItem
     *
     * @param romPredefinedDataItem     The RomSourcePredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The label of the predefined data item
     */
    public static String getLabelForDataItem(RomSourcePredefinedDataItem romPredefinedDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout)
    {
        String result = null;

        // The label is read only when the item, the data definition and the data source are all
        // non-null.
        if (romPredefinedDataItem != null && romDataDefinition != null && dataSource != null) {
            result = romPredefinedDataItem.getLabel();
        }

        return result;
    }

    /**
     * Returns true if the base object of the relational data item is a RomAggregateCalculatedItem.
     * @param romRelationalDataItem
     * @param romDataDefinition
     * @return 
     */
    public static boolean isDataItemPostAggregateCalculation(RomRelationalDataItem romRelationalDataItem,
            											 	 	 RomDataDefinition romDataDefinition)
    {
    	// True only when the base object is a RomAggregateCalculatedItem. A null item or data
    	// definition gives false.
    	if (romRelationalDataItem != null && romDataDefinition != null) 
    	{
    		Object romBusinessItem = romRelationalDataItem.getBaseObject();
    		if (romBusinessItem instanceof RomAggregateCalculatedItem) 
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Always returns false; only relational data items are checked for a post-aggregate calculation.
     *
     * @param romDataItem
     * @param romDataDefinition
     * @return 
     */
    public static boolean isDataItemPostAggregateCalculation(RomDataItem romDataItem,
    											 	 	 		 RomDataDefinition romDataDefinition)
    {
    	// A plain RomDataItem is never reported as a post-aggregate calculation.
    	return false;
    }


    /**
    * 
    *  Return the label for a RomRelationalDataItem.
    *  
    */
   public static String getLabelForDataItem(RomRelationalDataItem romRelationalDataItem,
										    RomDataDefinition romDataDefinition, 
									        DataSourceInterface dataSource, 
									        DataErrorHandlerInterface dataErrorHandler, 
									        int socketTimeout) {
       String result = null;
       // A non-empty label on the relational item wins, and otherwise the label comes from the
       // base object. If the base is neither a RomDataItem nor a RomGroupedItem, the relational
       // item's own null or empty label is returned.
       if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null ) {
           
    	   // If there is a label assigned to the relational data item use that...
           result = romRelationalDataItem.getLabel();
			
               // Get the label for the base object...
			   if (result == null || result.length() == 0) {

				   RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();

				   if (romBusinessItem instanceof RomDataItem) {
					   return getLabelForDataItem((RomDataItem)romBusinessItem, dataSource, dataErrorHandler, socketTimeout);
				   }
				   if (romBusinessItem instanceof RomGroupedItem) {
					   return ((RomGroupedItem)romBusinessItem).getLabel();
				   }
			    }
		   }
       
       return result;
   }
   
   /**
    * Returns the aggregation of a relational item, or, when that is null or empty, the aggregation
    * of its RomDataItem base object. Unlike the label and format lookups, this one does not
    * require a non-null dataSource. A base object of any other type leaves the relational item's
    * own null or empty value as the result.
    */
   public static String getAggregationForDataItem(RomRelationalDataItem romRelationalDataItem,
		    									  	RomDataDefinition romDataDefinition,
		    									  	DataSourceInterface dataSource,
		    									  	DataErrorHandlerInterface dataErrorHandler,
		    									  	int socketTimeout) {
	   String result = null;
	   if (romRelationalDataItem != null && romDataDefinition != null) {
	      
	       // If there is an aggregation assigned to the relational data item use that...
	       result = romRelationalDataItem.getAggregation();

		   // Get the aggregation for the base object...
		   if (result == null || result.length() == 0) {

			   RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
			   if (romBusinessItem instanceof RomDataItem) {
				   return getAggregationForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
			   }
		   }
	   }
	     
	     return result;
	}
   

   /**
    * 
    *  Return the label for a RomMultidimensionalDataItem.
    *  
    */
   public static String getLabelForDataItem(RomMultidimensionalDataItem romMultidimensionalDataItem,
										    RomDataDefinition romDataDefinition, 
									        DataSourceInterface dataSource, 
									        DataErrorHandlerInterface dataErrorHandler, 
									        int socketTimeout) {
       String result = null;
       // A non-empty label on the multidimensional item wins. Otherwise a RomDataItem or
       // RomHierarchy base supplies it. Any other base type returns the item's own null or empty
       // label.
       if (romMultidimensionalDataItem != null && romDataDefinition != null && dataSource != null ) {
           
           // If there is a label assigned to the multidimensional data item use that...
           result = romMultidimensionalDataItem.getLabel();
			
		   // Get the label for the base object...
		   if (result == null || result.length() == 0) {

			   RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();

			   if (romBusinessItem instanceof RomDataItem) {
				   return getLabelForDataItem((RomDataItem)romBusinessItem, dataSource, dataErrorHandler, socketTimeout);
			   }
			   if (romBusinessItem instanceof RomHierarchy) {
				   return getLabelForDataItem((RomHierarchy)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
			   }
		    }
       }
       
       return result;
       
   }
}
