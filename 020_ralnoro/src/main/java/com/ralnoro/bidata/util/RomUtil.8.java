package com.ralnoro.bidata.util;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bireport.models.rom.data.live.RomAggregateFilters;
import com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomDetailFilters;
import com.ralnoro.bireport.models.rom.data.live.RomFilterItem;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalFilterItem;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.source.RomDataSourceSubsetFilters;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.data.live.source.RomLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read filters, queries, axes and hierarchy levels out of a RomDataDefinition.
 * Most accept null input and return null, false or a new empty list instead of throwing.
 */
public class RomUtil {
    
    /**
     * @param romDataDefinition - RomDataDefinition to query
     * @return the first occurance of a RomRelationalQuery in the Data Definition otherwise returns null
     */
    public static RomRelationalQuery getRelationalQuery(RomDataDefinition romDataDefinition) {
        if (romDataDefinition != null) {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {
                    if (romRelationalQuery != null) {
                        return romRelationalQuery;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * @param romDataDefinition - RomDataDefinition to query
     * @return true if any RomRelationalQuery in the Data Definition exists, otherwise returns false
     */
    public static boolean hasRelationalQuery(RomDataDefinition romDataDefinition) {
        if (romDataDefinition != null) {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {
                    if (romRelationalQuery != null) {
                        return true;
                    }
                }
                
            }
        }
        return false;
    }
    
    /**
     * @param romDataDefinition - Data Definition to query
     * @return true if any RomRelationalQuery or RomMultidimensionalQuery in the romDataDefinition exists, otherwise returns false
     */
    public static boolean hasRelationalOrMultidimensionalQuery(RomDataDefinition romDataDefinition) {
        if (romDataDefinition != null) {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {
                    if (romRelationalQuery != null) {
                        return true;
                    }
                }
            }
            List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
            if (multidimensionalQueryList != null) {
                for (RomMultidimensionalQuery romMultidimensionalQuery : multidimensionalQueryList) {
                    if (romMultidimensionalQuery != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects aggregate filters in a fixed order: the definition's own applied filters (only when
     * it is a RomParentDataDefinition), then each relational query, then each multidimensional
     * query. All references are resolved against the same romDataDefinition. A filter reachable
     * from several places appears once per place. Returns a new list, empty when romDataDefinition
     * is null.
     */
    public static List<RomFilterItem> getListOfAggregateRomFilterItemsOnDataDefinition(RomDataDefinition romDataDefinition) {
        List<RomFilterItem> aggregateFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            if (romDataDefinition instanceof RomParentDataDefinition) {
                RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition)romDataDefinition;
                RomAppliedFilters romAppliedFilters = romParentDataDefinition.getAppliedFilters();
                _accummulateAggregateExpressionFilters(romAppliedFilters, aggregateFilters, romDataDefinition);
            }

            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {

                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateAggregateExpressionFilters(romAppliedFilters, aggregateFilters, romDataDefinition);
                }
            }
            
            List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
            if (multidimensionalQueryList != null) {
                for (RomMultidimensionalQuery romRelationalQuery : multidimensionalQueryList) {

                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateAggregateExpressionFilters(romAppliedFilters, aggregateFilters, romDataDefinition);
                }
            }
        }
        return aggregateFilters;
    }
    
    /**
     * Reads only the data source's applied filters, not those on the definition or its queries.
     * Returns a new list, empty when the definition or its data source is null.
     */
    public static List<RomFilterItem> getListOfDetailRomFilterItemsOnDataSource(RomDataDefinition romDataDefinition) {
        List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            
            RomDataSource romDataSource = romDataDefinition.getDataSource();
            if (romDataSource != null) {
                RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
                _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
            }
        }
        return detailFilters;
    }
    
    /**
     * Reads only the data source's subset filters. Returns a new list, empty when the definition
     * or its data source is null.
     */
    public static List<RomFilterItem> getListOfDataSubsetRomFilterItemsOnDataSource(RomDataDefinition romDataDefinition) {
        
        // Subset Filters
        List<RomFilterItem> dataSubsetFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            
            RomDataSource romDataSource = romDataDefinition.getDataSource();
            if (romDataSource != null) {
                RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
                _accummulateDataSubsetExpressionFilters(romAppliedFilters, dataSubsetFilters, romDataDefinition);
            }
        }
        return dataSubsetFilters;
    }
    
    /**
     * Unlike getListOfAggregateRomFilterItemsOnDataDefinition, this reads only the data source's
     * applied filters and ignores the definition and its queries.
     */
    public static List<RomFilterItem> getListOfAggregateRomFilterItemsOnDataSource(RomDataDefinition romDataDefinition) {
        // Aggregate Filters
        List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            
            RomDataSource romDataSource = romDataDefinition.getDataSource();
            if (romDataSource != null) {
                RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
                _accummulateAggregateExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
            }
        }
        return detailFilters;
    }

    /**
     * Same rules as the aggregate accumulator, but reads the data source subset filters.
     * Unresolved references are dropped and duplicates kept.
     */
    private static void _accummulateDataSubsetExpressionFilters(RomAppliedFilters romAppliedFilters, List<RomFilterItem> subsetFilters, 
            RomDataDefinition romDataDefinition) {
        if (romAppliedFilters != null) {
            RomDataSourceSubsetFilters romDataSourceSubsetFilters = romAppliedFilters.getDataSourceSubsetFilters();
            if (romDataSourceSubsetFilters != null) {
                
                List<RomBusinessItem> romBusinessItemList = romDataSourceSubsetFilters.getBusinessItemList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItem romBusinessItem : romBusinessItemList) {
                        if (romBusinessItem instanceof RomRelationalFilterItem) {
                            subsetFilters.add((RomRelationalFilterItem)romBusinessItem);
                        } else {
                            String reference = romBusinessItem.getReference();
                            if (reference != null) {
                                RomFilterItem romFilterItem = getRomRelationalFilterItemMatchingName(reference, romDataDefinition);
                                if (romFilterItem != null) {
                                    subsetFilters.add(romFilterItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the aggregate accumulator, but reads the detail filters. Unresolved references
     * are dropped and duplicates kept.
     */
    private static void _accummulateDetailExpressionFilters(RomAppliedFilters romAppliedFilters, List<RomFilterItem> detailFilters, 
            RomDataDefinition romDataDefinition) {
        if (romAppliedFilters != null) {
            RomDetailFilters romDetailFilters = romAppliedFilters.getDetailFilters();
            if (romDetailFilters != null) {
                
                List<RomBusinessItem> romBusinessItemList = romDetailFilters.getBusinessItemList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItem romBusinessItem : romBusinessItemList) {
                        if (romBusinessItem instanceof RomRelationalFilterItem) {
                            detailFilters.add((RomRelationalFilterItem)romBusinessItem);
                        } else {
                            String reference = romBusinessItem.getReference();
                            if (reference != null) {
                                RomFilterItem romFilterItem = getRomRelationalFilterItemMatchingName(reference, romDataDefinition);
                                if (romFilterItem != null) {
                                    detailFilters.add(romFilterItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds each aggregate filter to the caller's list, in list order. A RomRelationalFilterItem is
     * added as is. Any other item is resolved by its reference through
     * getRomRelationalFilterItemMatchingName against romDataDefinition. Items with a null
     * reference, or whose reference does not resolve, are dropped without notice. Duplicates are
     * not removed.
     */
    private static void _accummulateAggregateExpressionFilters(RomAppliedFilters romAppliedFilters, List<RomFilterItem> detailFilters, 
            RomDataDefinition romDataDefinition) {
        if (romAppliedFilters != null) {
            RomAggregateFilters romAggregateFilters = romAppliedFilters.getAggregateFilters();
            if (romAggregateFilters != null) {
                
                List<RomBusinessItem> romBusinessItemList = romAggregateFilters.getBusinessItemList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItem romBusinessItem : romBusinessItemList) {
                        if (romBusinessItem instanceof RomRelationalFilterItem) {
                            detailFilters.add((RomRelationalFilterItem)romBusinessItem);
                        } else {
                            String reference = romBusinessItem.getReference();
                            if (reference != null) {
                                RomFilterItem romFilterItem = getRomRelationalFilterItemMatchingName(reference, romDataDefinition);
                                if (romFilterItem != null) {
                                    detailFilters.add(romFilterItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean hasPageAxisMultidimensionalDataItems(RomDataDefinition romDataDefinition) {
        boolean result = false;
        // Never null, since the list builder always returns a list, so size can be read directly.
        List<String> multidimensionalIdentifierList = getListOfPageAxisMultidimensionalDataItems(romDataDefinition);
        if (multidimensionalIdentifierList.size() > 0)
            result = true;
        return result;
    }
    
    public static boolean hasVisibleMultidimensionalDataItems(RomDataDefinition romDataDefinition) {
        boolean result = false;
        List<String> multidimensionalIdentifierList = getListOfVisibleMultidimensionalDataItems(romDataDefinition);
        if (multidimensionalIdentifierList.size() > 0)
            result = true;
        return result;
    }

    /**
     * Only column and row axes are searched, so a data item used only on the page axis is never
     * found here. Returns the name, not the reference, of the first item whose base equals
     * hierarchyIdentifier, or null if none does.
     */
    public static String getMultidimensionalDataItemIdentifierReferringToHierarchy(String hierarchyIdentifier, RomDataDefinition romDataDefinition) {

        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = getListOfVisibleMultidimensionalDataItemsAsRomObjects(romDataDefinition);
        for (RomMultidimensionalDataItem romMultidimensionalDataItem : romMultidimensionalDataItemList) {
            if (romMultidimensionalDataItem != null) {
                
                String identifier = romMultidimensionalDataItem.getName();
                String targetHierarchy = romMultidimensionalDataItem.getBase();
                
                if (EqualsUtil.areEquals(hierarchyIdentifier, targetHierarchy))
                    return identifier;
            }
        }
        return null;
    }

    public static List<RomMultidimensionalDataItem> getListOfPageAxisMultidimensionalDataItemsAsRomObjects(RomDataDefinition romDataDefinition) {

        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = new ArrayList<RomMultidimensionalDataItem>();

        if (romDataDefinition != null) {

            List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
            if (romAxisList != null) {
                for (RomAxis romAxis : romAxisList) {
                    // Matching is exact and case sensitive, and an axis with a null type never
                    // matches. Items are returned in axis order, then item order. An item
                    // referenced twice appears twice. References that
                    // getRomMultidimensionalDataItem does not resolve are dropped.
                    if ("page".equals(romAxis.getType())) {
                        List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
                        if (businessItemList != null) {
                            for (RomBusinessItem romBusinessItem : businessItemList) {
                                if (romBusinessItem != null) {
                                    String reference = romBusinessItem.getReference();
                                    RomMultidimensionalDataItem romMultidimensionalDataItem = null;

                                    romMultidimensionalDataItem = getRomMultidimensionalDataItem(reference, romDataDefinition);

                                    if (romMultidimensionalDataItem != null)
                                        romMultidimensionalDataItemList.add(romMultidimensionalDataItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        return romMultidimensionalDataItemList;
    }
    
    
    public static List<RomMultidimensionalDataItem> getListOfVisibleMultidimensionalDataItemsAsRomObjects(RomDataDefinition romDataDefinition) {
        
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = new ArrayList<RomMultidimensionalDataItem>();
        
        if (romDataDefinition != null) {
        
            List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
            if (romAxisList != null) {
                for (RomAxis romAxis : romAxisList) {
                    // Visible means a column or row axis. The page axis is excluded here and
                    // handled by getListOfPageAxisMultidimensionalDataItemsAsRomObjects.
                    if (("column".equals(romAxis.getType()) ||
                         "row".equals(romAxis.getType()))) {
                        List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
                        if (businessItemList != null) {
                            for (RomBusinessItem romBusinessItem : businessItemList) {
                                if (romBusinessItem != null) {
                                    String reference = romBusinessItem.getReference();
                                    RomMultidimensionalDataItem romMultidimensionalDataItem = null;                                    
                                    
                                    romMultidimensionalDataItem = getRomMultidimensionalDataItem(reference, romDataDefinition);

                                    if (romMultidimensionalDataItem != null)
                                        romMultidimensionalDataItemList.add(romMultidimensionalDataItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        return romMultidimensionalDataItemList;
    }

    public static List<String> getListOfPageAxisMultidimensionalDataItems(RomDataDefinition romDataDefinition) {

        List<String> multidimensionalDataItemIdentifierList = new ArrayList<String>();
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = getListOfPageAxisMultidimensionalDataItemsAsRomObjects(romDataDefinition);
        for (RomMultidimensionalDataItem romMultidimensionalDataItem : romMultidimensionalDataItemList) {
            if (romMultidimensionalDataItem != null) {
                
                // The identifier is the resolved data item's own reference, not the reference on
                // the axis item that pointed to it. Items with a null reference are left out, so
                // the result can be shorter than the object list.
                String identifier = romMultidimensionalDataItem.getReference();
                if (identifier != null)
                    multidimensionalDataItemIdentifierList.add(identifier);
            }
        }
        return multidimensionalDataItemIdentifierList;
    }

    public static List<String> getListOfVisibleMultidimensionalDataItems(RomDataDefinition romDataDefinition) {
        
        List<String> multidimensionalDataItemIdentifierList = new ArrayList<String>();
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = getListOfVisibleMultidimensionalDataItemsAsRomObjects(romDataDefinition);
        for (RomMultidimensionalDataItem romMultidimensionalDataItem : romMultidimensionalDataItemList) {
            if (romMultidimensionalDataItem != null) {
                
                String identifier = romMultidimensionalDataItem.getReference();
                if (identifier != null)
                    multidimensionalDataItemIdentifierList.add(identifier);
            }
        }
        return multidimensionalDataItemIdentifierList;
    }

    /**
     * True only when the identifier resolves to a multidimensional data item whose base object is
     * a RomHierarchy. Unknown identifiers give false.
     */
    public static boolean isMultidimensionalDataItemWithHierarchy(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        boolean result = false;
        RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomHierarchy) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when getRomMultidimensionalDataItem resolves the identifier against romDataDefinition,
     * whatever the item's base object is.
     */
    public static boolean isMultidimensionalDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        boolean result = false;
        RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            result = true;
        }
        return result;
    }
    
    /**
     * Gives the same answer as hasVisibleMultidimensionalDataItems.
     */
    public static boolean doesVisibleRomMultidimensionalDataItemExist(RomDataDefinition romDataDefinition) {
        
        boolean romMultidimensionalDataItemExists = false;
        
        List<String> multidimensionalDataItemIdentifierList = getListOfVisibleMultidimensionalDataItems(romDataDefinition);

        if (multidimensionalDataItemIdentifierList != null && multidimensionalDataItemIdentifierList.size() > 0)
            romMultidimensionalDataItemExists = true;
        
        return romMultidimensionalDataItemExists;
    }

    public static boolean doesDrillExistOnMultidimensionalDataItem(RomMultidimensionalDataItem romMultidimensionalDataItem) {
        boolean result = false;
        if (romMultidimensionalDataItem != null) {
            List<String> memberList = getDrillMemberList(romMultidimensionalDataItem);
            if (memberList != null && memberList.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The argument must not be null; unlike the other helpers, it is dereferenced without a check.
     */
    public static boolean isHierarchy(RomMultidimensionalDataItem romMultidimensionalDataItem) {
        boolean result = false;
        RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
        if (romBusinessItem instanceof RomHierarchy) {
            result = true;
        }
        return result;
    }
    
    /**
     * Always returns a new empty list, whatever item is passed, so
     * doesDrillExistOnMultidimensionalDataItem currently always returns false.
     */
    public static List<String> getDrillMemberList(RomMultidimensionalDataItem romMultidimensionalDataItem) {
        List<String> drillMemberList = new ArrayList<String>();
        return drillMemberList;
    }
    
    public static String getRomMultidimensionalDataItemLabel(RomMultidimensionalDataItem romMultidimensionalDataItem) {

        String label = null;

        if (romMultidimensionalDataItem != null) {
            label = romMultidimensionalDataItem.getLabel();
            
            // When the base object is a RomHierarchy, its label replaces the data item's own
            // label, even if the hierarchy label is null.
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomHierarchy) {
                RomHierarchy romHierarchy = (RomHierarchy)romBusinessItem;
                label = romHierarchy.getLabel();
            }
        }
        return label;
    }
    
    /**
     * Returns one label per identifier, in the same order. Null labels are kept, so positions line
     * up with dataItemIdentifierList. The identifier list must not be null, because the loop
     * dereferences it.
     */
    public static List<String> getLabelListForIdentifierList(List<String> dataItemIdentifierList, RomDataDefinition romDataDefinition, 
            DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
        
        List<String> labelList = new ArrayList<String>();
        for (String dataItemIdentifier : dataItemIdentifierList) {
            String label = getLabelForDataItem(dataItemIdentifier, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            labelList.add(label);
        }
        return labelList;
    }
    
    /**
     * Returns an empty list when the identifier does not resolve or when its base object is not a
     * RomHierarchy.
     */
    public static List<String> getLevelDataItemIdentifiers(String multidimensionalDataItemIdentifier, RomDataDefinition romDataDefinition) {
        
        List<String> levelDataItemIdentifiersList = new ArrayList<String>();
        
        RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(multidimensionalDataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            romMultidimensionalDataItem.getBase();
            
            if (romBusinessItem instanceof RomHierarchy) {
                RomHierarchy romHierarchy = (RomHierarchy)romBusinessItem;
                // Levels come from the hierarchy behind the data item. Null levels and levels
                // without a reference are skipped, so a position in the result need not match the
                // zero-based levelIndex used by getLevelDataItemReference.
                List<RomLevel> romLevelList = romHierarchy.getLevelList();
                if (romLevelList != null && romLevelList.size() > 0) {
                    
                    for (RomLevel romLevel : romLevelList) {
                        if (romLevel != null) {
                            String dataReference = romLevel.getReference();
                            if (dataReference != null) {
                                levelDataItemIdentifiersList.add(dataReference);
                            }
                        }
                    }
                }
            }
        }
        return levelDataItemIdentifiersList;
    }

    // Level index is zero-based
    public static String getLevelDataItemReference(RomHierarchy romHierarchy, int levelIndex) {
        String dataReference = null;
        if (romHierarchy != null) {
            List<RomLevel> romLevelList = romHierarchy.getLevelList();
            // Returns null when the index is past the end. With three levels, index 2 gives the
            // third level's reference and index 3 gives null.
            if (romLevelList != null && romLevelList.size() > 0 && romLevelList.size() > levelIndex) {
                
                RomLevel targetLevel = romLevelList.get(levelIndex);
                dataReference = targetLevel.getReference();
            }
        }
        return dataReference;
    }

    // Level index is zero-based
    public static String getLevelDataItemReference(RomMultidimensionalDataItem romMultidimensionalDataItem, int levelIndex) {
        String dataReference = null;
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            romMultidimensionalDataItem.getBase();
            
            // Only a data item whose base object is a RomHierarchy has levels. Any other base
            // yields null rather than an error.
            if (romBusinessItem instanceof RomHierarchy) {
                RomHierarchy romHierarchy = (RomHierarchy)romBusinessItem;
                return getLevelDataItemReference(romHierarchy, levelIndex);
            }
        }
        return dataReference;
    }

}
