package com.ralnoro.bidata.util;
import com.ralnoro.bidata.datasource.DataSourceComponentInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.lasr.ColumnInfo;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomPredefinedDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.data.live.source.RomSourcePredefinedDataItem;
import com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;
import java.util.List;

/**
 * A utility class to perform seemingly difficult to organize processing
 * for ROM data structures.
 */
@SuppressWarnings("nls")
public class RomUtil extends Object {
    
    /**
     * Resolves a data item identifier to the column used for filtering, looking at the query data
     * elements, the named columns, the measures, the hierarchy columns and finally the ROM data definition.
     */
    public static ColumnInfo resolveDataItemIdentifierToFilterColumnInfo(
        String literalValue,
        boolean explicitlyUseBinnedForm,
        boolean explicitlyUseRawForm,
        LasrColumnSet lasrColumnSet,
        List<LasrDataSourceComponent> dataSourceItems,
        RomDataDefinition romDataDefinition)
    {
        // Lookup order is fixed: query data elements, then referenced named columns, then
        // measures, then hierarchy category columns, then the ROM data definition. The first
        // source that knows the identifier decides the column, so an identifier present in several
        // sources always resolves from the earliest one. A null identifier returns null without
        // touching the other arguments.
        if (literalValue != null) {
            
            // lasrColumnSet must be non-null whenever literalValue is non-null; it is dereferenced
            // here with no check.
            LasrQueryDataElement dataElement = getQueryDataElementMatchingIdentifier(literalValue, lasrColumnSet.getQueryDateElementList());
            if(dataElement != null)  {
                boolean flagReturnBinnedForm = false;
                // A query data element defaults to the binned column only when its usage is
                // categorical; otherwise the unbinned column is used.
                if(dataElement.isUsageCategorical()) {
                    flagReturnBinnedForm = true;
                }

                if(explicitlyUseRawForm) {
                    flagReturnBinnedForm =false;
                }

                // The binned flag is applied after the raw flag, so when both flags are true the
                // binned form wins for query data elements. Swapping these two checks would change
                // that outcome.
                if(explicitlyUseBinnedForm) {
                    flagReturnBinnedForm =true;
                }
                
                if(flagReturnBinnedForm) {
                    return new ColumnInfo(dataElement.getBinnedColumnName(), dataElement.isOutputColumnNumeric(), dataElement.getFormat());    
                }
                return new ColumnInfo(dataElement.getUnbinnedColumnName(), dataElement.isOutputColumnNumeric(), dataElement.getFormat());
            }
            
            // If we didn't find or can't find a QDE associated with the column, 
            // then look for it in "all of the columns".
            NamedColumnInterface namedColumn = getNamedColumnMatchingIdentifier(literalValue, lasrColumnSet.getReferencedNamedColumnList());
            if(namedColumn != null) {
                // A named column takes its default form from its own setting rather than from its
                // usage.
                boolean flagReturnBinnedForm = namedColumn.getUseBinnedFormAsDefault();
                if(explicitlyUseBinnedForm) {
                    flagReturnBinnedForm =true;
                }

                // Here the raw flag is applied after the binned flag, so when both are true the
                // raw form wins. This is the opposite precedence to the query data element branch
                // above, so the two must not be aligned without intent.
                if(explicitlyUseRawForm) {
                    flagReturnBinnedForm =false;
                }

                if(flagReturnBinnedForm) {
                    // Named columns carry no format, so the ColumnInfo gets a null format in both
                    // forms.
                    return new ColumnInfo(namedColumn.getBinnedColumnName(), namedColumn.isBinnedNumeric(), null);    
                }
                return new ColumnInfo(namedColumn.getUnbinnedColumnName(), namedColumn.isUnbinnedNumeric(), null);
            }

            MeasureColumn measureColumn = getMeasureColumntMatchingIdentifier(literalValue, lasrColumnSet.getMeasureColumnList());
            if(measureColumn != null) {
                // Measures default to the unbinned column, and only the binned flag is consulted;
                // the raw flag has no effect here. Both forms are reported as numeric.
                boolean flagReturnBinnedForm = false;
                if(explicitlyUseBinnedForm) {
                    flagReturnBinnedForm =true;
                }

                if(flagReturnBinnedForm) {
                    return new ColumnInfo(measureColumn.getBinnedColumnName(), true, measureColumn.getFormat());    
                }
                return new ColumnInfo(measureColumn.getUnbinnedColumnName(), true, measureColumn.getFormat());
            }

            CategoryColumn categoryColumn = getCategoryColumntMatchingIdentifier(literalValue, lasrColumnSet.getHierarchyList());
            if(categoryColumn != null) {
                // Category columns default to the binned form, and only the raw flag is consulted;
                // the binned flag has no effect here.
                boolean flagReturnBinnedForm = true;
                if(explicitlyUseRawForm) {
                    flagReturnBinnedForm = false;
                }

                if(flagReturnBinnedForm) {
                    // categories default to the binned form
                    return new ColumnInfo(categoryColumn.getBinnedColumnName(), categoryColumn.isNumericOrTimeBased(), categoryColumn.getFormat());
                }
                return new ColumnInfo(categoryColumn.getUnbinnedColumnName(), categoryColumn.isNumericOrTimeBased(), categoryColumn.getFormat());
            }

            // Without a data definition the ROM-based lookups are skipped and the result is null.
            if(romDataDefinition != null) {
                RomAbstractDataItem romDataItem = getBaseRomDataItemMatchingRelationalDataItemIdentifier(
                    literalValue,
                    romDataDefinition);
                if(romDataItem != null) {
                    return getColumnInfoForRomDataItem(romDataItem, dataSourceItems);
                }
                else {
                    // Used only when no base data item matches the relational identifier.
                    romDataItem = getRomDataItem(literalValue, romDataDefinition);
                    if(romDataItem != null) {
                        return getColumnInfoForRomDataItem(romDataItem, dataSourceItems);
                    }
                }
            }
        }

        return null;
    }
    
    /**
     * Builds the ColumnInfo from the data source column that the item's external reference names.
     * Returns null when no such column is found. Time-based columns count as numeric output.
     */
    public static ColumnInfo getColumnInfoForRomDataItem(
        RomAbstractDataItem romAbstractDataItem, 
        List<LasrDataSourceComponent> dataSourceItems)
    {
        DataSourceComponentInterface dataSourceComponent = findDataSourceComponent(dataSourceItems, romAbstractDataItem);
        if(dataSourceComponent != null) {
            boolean isNumericOutput = false;
            if(dataSourceComponent.isNumeric() ||
                dataSourceComponent.isTimeBased())
            {
                isNumericOutput = true;
            }

            // The item's own format wins over the format of the data source column.
            String format = romAbstractDataItem.getFormat();
            // An empty format string is treated the same as a missing one.
            if(format == null ||
                format.length() < 1)
            {
                format = dataSourceComponent.getFormat();
            }
            return new ColumnInfo(dataSourceComponent.getName(), isNumericOutput, format);
        }
        
        return null;
    }

    /**
     * Always reports the binned column name. queryDataElement must be non-null.
     */
    public static ColumnInfo getColumnInfoForQueryDataItem(
        LasrQueryDataElement queryDataElement)
    {
        return new ColumnInfo(
            queryDataElement.getBinnedColumnName(),
            queryDataElement.isOutputColumnNumeric(),
            queryDataElement.getFormat());
    }
    
    /**
     * A narrower resolution than the filter variant. It consults only the query data elements and
     * the base data item of the data definition. Named columns, measures and hierarchies are not
     * searched, there is no binned or raw choice, and there is no getRomDataItem fallback.
     */
    public static ColumnInfo resolveDataItemIdentifierToColumnInfo(
        String literalValue,
        List<LasrQueryDataElement> queryDataElementList,
        List<LasrDataSourceComponent> dataSourceItems,
        RomDataDefinition romDataDefinition)
    {
        if (literalValue != null) {
            LasrQueryDataElement queryDataElement = getQueryDataElementMatchingIdentifier(literalValue, queryDataElementList);
            if(queryDataElement != null) {
                return getColumnInfoForQueryDataItem(queryDataElement);
            }
            if(romDataDefinition != null) {
                RomDataItem romDataItem = getBaseRomDataItemMatchingRelationalDataItemIdentifier(
                    literalValue,
                    romDataDefinition);
                if(romDataItem != null) {
                    return getColumnInfoForRomDataItem(romDataItem, dataSourceItems);
                }
            }
        }

        return null;
    }

    /**
     * Returns the first match across all hierarchies, in list order. Null hierarchies and null
     * columns are skipped.
     */
    public static CategoryColumn getCategoryColumntMatchingIdentifier(
        String literalValue,
        List<Hierarchy> hierarchyList)
    {
        if(literalValue != null &&
            hierarchyList != null)
        {
            for(Hierarchy hierarchy : hierarchyList) {
                if(hierarchy != null) {
                    int maxDepth = hierarchy.getDepth();
                    // Hierarchy levels are 1-based and the depth is inclusive. For example, a
                    // depth of 3 checks levels 1, 2 and 3.
                    for(int iDepth=1; iDepth <=maxDepth; iDepth++) {
                        CategoryColumn categoryColumn = hierarchy.getColumn(iDepth);
                        if(categoryColumn != null &&
                            EqualsUtil.areEquals(literalValue, categoryColumn.getName()))
                        {
                            return categoryColumn;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static NamedColumnInterface getNamedColumnMatchingIdentifier(
        String literalValue,
        List<NamedColumnInterface> namedColumnList)
    {
        if(literalValue != null &&
            namedColumnList != null)
        {
            for(NamedColumnInterface namedColumn : namedColumnList) {
                if(namedColumn != null &&
                    EqualsUtil.areEquals(literalValue, namedColumn.getName()))
                {
                    return namedColumn;
                }
            }
        }

        return null;
    }
    
    public static MeasureColumn getMeasureColumntMatchingIdentifier(
        String literalValue,
        List<MeasureColumn> measureColumnList)
    {
        if(literalValue != null &&
            measureColumnList != null)
        {
            for(MeasureColumn measureColumn : measureColumnList) {
                if(measureColumn != null &&
                    EqualsUtil.areEquals(literalValue, measureColumn.getName()))
                {
                    return measureColumn;
                }
            }
        }

        return null;
    }
    
    /**
     * For each element the measure name is tested before the level name, and the first element
     * that matches either wins. Unlike the other lookups, list elements are not null-checked, so a
     * null entry throws.
     */
    public static LasrQueryDataElement getQueryDataElementMatchingIdentifier(
        String literalValue, 
        List<LasrQueryDataElement> queryDataElementList)
    {
        if(literalValue != null &&
            queryDataElementList != null)
        {
            for(LasrQueryDataElement queryDataElement : queryDataElementList) {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();
                if(measureColumn != null) {
                    if(EqualsUtil.areEquals(measureColumn.getName(), literalValue)) {
                        return queryDataElement;
                    }
                }

                if(EqualsUtil.areEquals(queryDataElement.getLevelName(), literalValue)) {
                        return queryDataElement;
                }
            }
        }

        return null;
    }

    /**
     * Matches the item's external reference against each component name with String.equals. The
     * match is exact and case-sensitive, and a null name never matches. Returns null when the item
     * has no external reference. List elements must be non-null.
     */
    public static DataSourceComponentInterface findDataSourceComponent(
        List<LasrDataSourceComponent> dataSourceItemList,
        RomAbstractDataItem romDataItem)
    {
        if(romDataItem != null &&
            dataSourceItemList != null)
        {
            final String dataItemReference = romDataItem.getExternalReference();
            if(dataItemReference != null) {
                for(DataSourceComponentInterface dataSourceItem : dataSourceItemList) {
                    if(dataItemReference.equals(((LasrDataSourceComponent)dataSourceItem).getName())) {
                        return dataSourceItem;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Scans only this definition's own business items; parent definitions are not consulted.
     * Returns true at the first relational item that has a non-empty bin option.
     */
    public static boolean hasDataItemIdentifiersWithBinOption(
        RomDataDefinition romDataDefinition)
    {
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null) {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomRelationalDataItem) {
                            final RomRelationalDataItem romRelationalDataItem = (RomRelationalDataItem) (Object) romBusinessItem;
                            String binOption = romRelationalDataItem.getBinOption();
                            if (binOption != null &&
                                binOption.length() > 0)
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

    /**
     * Searches this definition first, then walks up the parent chain until a parent is not a
     * RomDataDefinition, so the nearest definition wins. A null identifier skips every local scan
     * and ends in null.
     */
    public static RomRelationalDataItem getRomRelationalDataItem(
        String dataItemIdentifier,
        RomDataDefinition romDataDefinition)
    {
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null &&
                dataItemIdentifier != null)
            {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomRelationalDataItem) {
                            final RomRelationalDataItem romRelationalDataItem = (RomRelationalDataItem) (Object) romBusinessItem;
                            String name = romRelationalDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemIdentifier, name)) {
                                return romRelationalDataItem;
                            }
                        }
                    }
                }
            }
            
            // Not found here: continue with the parent data definition.
            if(romDataDefinition.getParent() instanceof RomDataDefinition) {
                return getRomRelationalDataItem(dataItemIdentifier, (RomDataDefinition)romDataDefinition.getParent());
            }
        }

        return null;
    }

    /**
     * Only RomSourcePredefinedDataItem entries in the data source's business item list are
     * considered; other entry types are ignored even when their names match.
     */
    public static RomBusinessItemOrResultItemInterface getSourcePredefinedDataItem(
        String dataItemIdentifier,
        RomDataDefinition romDataDefinition)
    {
        if(romDataDefinition != null) {
            List<RomBusinessItemFolderContentInterface> romBusinessItemList = getRomBusinessItemListForDataSource(romDataDefinition.getDataSource());
            if (romBusinessItemList != null) {
                for (RomBusinessItemFolderContentInterface romBusinessItem : romBusinessItemList) {
                    if((Object) romBusinessItem instanceof RomSourcePredefinedDataItem) {
                        final RomSourcePredefinedDataItem romPredefinedDataItem = (RomSourcePredefinedDataItem) (Object) romBusinessItem;
                        String name = romPredefinedDataItem.getName();
                        if(EqualsUtil.areEquals(dataItemIdentifier, name)) {
                            return romPredefinedDataItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static RomBusinessItemOrResultItemInterface getRomPredefinedDataItem(
        String dataItemIdentifier,
        RomDataSource romDataSource)
    {
        List<RomSourcePredefinedDataItem> romPredefinedDataItemList = getPredefinedDataItemListForDataSource(romDataSource);
        
        if(romPredefinedDataItemList != null) {
            for (RomSourcePredefinedDataItem romPredefinedDataItem : romPredefinedDataItemList) {
                if(romPredefinedDataItem != null &&
                    EqualsUtil.areEquals(romPredefinedDataItem.getName(), dataItemIdentifier)) {
                        return romPredefinedDataItem;
                }
            }
        }
        
        return null;
    }

    /**
     * Resolution order is: predefined items in this definition, then relational items, whose base
     * is resolved to a source predefined item, then the parent chain, then this definition's data
     * source.
     */
    public static RomBusinessItemOrResultItemInterface getRomPredefinedDataItem(
        String dataItemIdentifier,
        RomDataDefinition romDataDefinition)
    {
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null &&
                dataItemIdentifier != null)
            {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomPredefinedDataItem) {
                            final RomPredefinedDataItem romPredefinedDataItem = (RomPredefinedDataItem) (Object) romBusinessItem;
                            String name = romPredefinedDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemIdentifier, name)) {
                                return romPredefinedDataItem;
                            }
                        }
                        else if ((Object) romBusinessItem instanceof RomRelationalDataItem) {
                            final RomRelationalDataItem romRelationalDataItem = (RomRelationalDataItem) (Object) romBusinessItem;
                            String name = romRelationalDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemIdentifier, name)) {
                                // A relational item with a matching name ends the search here. Its
                                // base is looked up among the data source's predefined items, and
                                // the result is returned even when it is null; the loop and the
                                // parents are not consulted further.
                                String base = romRelationalDataItem.getBase();
                                return getSourcePredefinedDataItem(base, romDataDefinition);
                            }
                        }
                    }
                }
            }
            
            // When a parent definition exists, its result is returned as is, and this definition's
            // own data source is never searched.
            if(romDataDefinition.getParent() instanceof RomDataDefinition) {
                return getRomPredefinedDataItem(dataItemIdentifier, (RomDataDefinition)romDataDefinition.getParent());
            }
                
            
            if(romDataDefinition.getDataSource() != null) {
                return getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition.getDataSource());
            }
        }

        return null;
    }

    /**
     * Same nearest-definition-first walk up the parent chain as the relational lookup.
     */
    public static RomMultidimensionalDataItem getRomMultidimensionalDataItem(String dataItemReference,
        RomDataDefinition romDataDefinition)
    {
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null &&
                dataItemReference != null)
            {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomMultidimensionalDataItem) {
                            final RomMultidimensionalDataItem romMultidimensionalDataItem = (RomMultidimensionalDataItem) (Object) romBusinessItem;
                            String name = romMultidimensionalDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemReference, name)) {
                                return romMultidimensionalDataItem;
                            }
                        }
                    }
                }
            }
            
            if(romDataDefinition.getParent() instanceof RomDataDefinition) {
                return getRomMultidimensionalDataItem(dataItemReference, (RomDataDefinition)romDataDefinition.getParent());
            }
        }

        return null;
    }

    /**
     * Returns false when any of the item, the definition or the data source is null. An explicit
     * usage on the item wins. After that, a hierarchy base is always categorical. Then the base
     * data item's own usage applies, and last the data source column, which is categorical when it
     * is time-based or a category. The last step asks the data source for the column, using
     * socketTimeout. An unknown case yields false.
     */
    public static boolean isUsageCategorical(
        RomMultidimensionalDataItem romMultidimensionalDataItem,
        RomDataDefinition romDataDefinition,
        DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler,
        int socketTimeout)
    {
        if(romMultidimensionalDataItem != null &&
            romDataDefinition != null &&
            dataSource != null)
        {
            if(EqualsUtil.areEquals(romMultidimensionalDataItem.getUsage(), "categorical")) {
                return true;
            }
            else if(EqualsUtil.areEquals(romMultidimensionalDataItem.getUsage(), "quantitative")) {
                return false;
            }
            
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if((Object) romBusinessItem instanceof RomHierarchy) {
                return true;
            }
            else if (romBusinessItem instanceof RomDataItem) {
                RomDataItem romDataItem = (RomDataItem) romBusinessItem;
                if(EqualsUtil.areEquals(romDataItem.getUsage(), "categorical")) {
                    return true;
                }
                else if(EqualsUtil.areEquals(romDataItem.getUsage(), "quantitative")) {
                    return false;
                }
                String columnIdentifier = romDataItem.getExternalReference();
                if(columnIdentifier != null) {
                    DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
                        columnIdentifier,
                        dataErrorHandler,
                        socketTimeout);
                    if(dataItem != null) {
                        if(dataItem.isTimeBased()) {
                            return true;
                        }
                        else if(dataItem.isCategory()) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean isUsageCategorical(
        RomAbstractDataItem romDataItem,
        RomDataDefinition romDataDefinition,
        DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler,
        int socketTimeout)
    {
        if(romDataItem != null &&
            romDataDefinition != null &&
            dataSource != null)
        {
            // Grouped items are categorical regardless of any usage set on them, so this check
            // must stay before the usage checks.
            if((Object) romDataItem instanceof RomGroupedItem) {
                return true;
            }
            
            if(EqualsUtil.areEquals(romDataItem.getUsage(), "categorical")) {
                return true;
            }
            else if(EqualsUtil.areEquals(romDataItem.getUsage(), "quantitative")) {
                return false;
            }
            
            // With no explicit usage, the data source column decides, using socketTimeout. When
            // the column cannot be found, the result is false.
            String columnIdentifier = romDataItem.getExternalReference();
            if(columnIdentifier != null) {
                DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
                    columnIdentifier,
                    dataErrorHandler,
                    socketTimeout);
                if(dataItem != null) {
                    return DataSourceUtil.isUsageCategorical(dataItem);
                }
            }

            if ((Object) romDataItem instanceof RomCalculatedItem)  {
                return false;
            }
        }

        return false;
    }

    public static boolean isUsageCategorical(
        RomRelationalDataItem romRelationalDataItem,
        RomDataDefinition romDataDefinition,
        DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler,
        int socketTimeout)
    {
        if(romRelationalDataItem != null &&
            romDataDefinition != null &&
            dataSource != null)
        {
            if(EqualsUtil.areEquals(romRelationalDataItem.getUsage(), "categorical")) {
                return true;
            }
            else if(EqualsUtil.areEquals(romRelationalDataItem.getUsage(), "quantitative")) {
                return false;
            }
            
            // With no explicit usage, a data item base is delegated to the overload for that type,
            // so its own rules, including the data source lookup, apply.
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                RomDataItem romDataItem = (RomDataItem) romBusinessItem;
                return isUsageCategorical(
                    romDataItem,
                    romDataDefinition,
                    dataSource,
                    dataErrorHandler,
                    socketTimeout);
            }

            // A grouped base is categorical. Any other base type yields false.
            if ((Object) romBusinessItem instanceof RomGroupedItem) {
                return true;
            }
        }

        return false;
    }

    /**
     * These are the only two axis types that are visible: "column" and "row".
     */
    public static boolean isAxisVisible(RomAxis romAxis)
    {
        boolean result = false;
        if(romAxis != null) {
            if(EqualsUtil.areEquals(romAxis.getType(), "column")) {
                return true;
            }
            if(EqualsUtil.areEquals(romAxis.getType(), "row")) {
                return true;
            }
        }

        return result;
    }
}
