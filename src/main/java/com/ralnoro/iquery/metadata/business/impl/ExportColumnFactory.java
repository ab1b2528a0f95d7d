package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.Role;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to provide generic functionality for export column objects. Export columns are created from the
 * data items of the data selection held by the export metadata. Use {@link #getSingleton()} to obtain the factory.
 */
public final class ExportColumnFactory extends ExportObjectFactoryAbstract<DataItem, ExportColumn> {
    /**
     * Ways of discovering the data items to export.
     */
    public enum DiscoverResultItems implements ExportDiscoveryType {

        /** discover the effective result items */
        AllResultItemsUsed,

        /** discover the selected result items */
        SelectedResultItems,

        /** discover the available data items of the data selection, without hidden items */
        AvailableResultItems,

        /** discover the available data items of the data selection, including hidden items */
        AvailableResultItemsIncludeHidden,

        /** discover the available data items of all models, without hidden items */
        AvailableResultItemsFromAllModels,
        
        /** discover the available data items of all models, including hidden items */
        AvailableResultItemsIncludeHiddenFromAllModels,
        
    }

    /**
     * Only the singleton is supported.
     */
    private static final ExportColumnFactory SINGLETON_FACTORY = new ExportColumnFactory();

    /**
     * Only the singleton is supported.
     */
    private ExportColumnFactory() {
        // intentionally empty
    }

    /**
     * Gets the singleton
     * 
     * @return singleton
     */
    public static ExportColumnFactory getSingleton() {
        return SINGLETON_FACTORY;
    }

    /**
     * Creates an instance of export column.
     * 
     * @param objectToExport
     *            The external item.
     * @param uniqueExportName
     *            The unique name
     * @param exportMetadata
     *            The metadata about the export.
     * @param role
     *            The result item role of the item.
     * @param options
     *            List of objects. Can be used to qualify the object when it is not uniquely identified.
     * @return The export column
     * @throws MetadataException
     *             Thrown if there is an error accessing metadata.
     */
    private ExportColumn createExportObject(DataItem objectToExport,
            String uniqueExportName, ExportGeneralMetadata exportMetadata, Role role, Object... options)
            throws MetadataException {
        // The options are ignored.
        return new ExportColumnImpl(objectToExport, uniqueExportName, this, exportMetadata, role);
    }

    /** {@inheritDoc} */
    @Override
    public String makeUniqueExportName(final DataItem objectToExport, final ExportGeneralMetadata exportMetadata,
            final Object... qualifiers) throws MetadataException {

        // the unique ID for a column is the data item's ID.
        final String objectToExportUniqueID = objectToExport.getID();

        // use an extension point to append information if needed.
        return qualifyName(new StringBuffer(objectToExportUniqueID), qualifiers).toString();
    }

    /** {@inheritDoc} */
    @Override
    public ExportColumn createObject(final String useUniqueExportName, final DataItem objectToExport,
            final ExportGeneralMetadata exportMetadata, final Object... qualifiers) throws MetadataException {
        // if the unique name is specified, then use it
        String uniqueExportName;
        // A null or empty name falls back to the generated one.
        if (useUniqueExportName != null && useUniqueExportName.length() > 0) {
            uniqueExportName = useUniqueExportName;
        } else {
            uniqueExportName = makeUniqueExportName(objectToExport, exportMetadata, qualifiers);
        }

        DataSelection dataSelection = exportMetadata.getDataSelection();
        
        // The role comes from the export's data selection, not from the caller.
        Role resultItemRole = dataSelection.getResultItemRole(objectToExport);
        
        ExportColumn exportColumn;
        // No qualifiers are passed on to the column.
        exportColumn = createExportObject(objectToExport, uniqueExportName, exportMetadata, resultItemRole);

        return exportColumn;
    }

    /** {@inheritDoc}
     * @return A list of export column objects.
     * @throws MetadataException 
     */
    @Override
    public List<ExportColumn> find(final List<String> qualifiedNames, final ExportGeneralMetadata exportMetadata,
            final Object ... qualifiers) throws MetadataException {
        // Two stages: resolve the names to data items, then wrap each item as an export column.
        List<DataItem> objectsToExport = find(qualifiedNames, DataItem.class, exportMetadata, qualifiers);
        return newInstances(exportMetadata, objectsToExport, qualifiers);
    }

    /** {@inheritDoc}
     * @return A list of export column objects.
     * @throws MetadataException 
     */
    @Override
    public List<ExportColumn> discover(final ExportDiscoveryType discoveryType,
            final ExportGeneralMetadata exportMetadata, final Object ... qualifiers) throws MetadataException {
        // Same wrapping as find, but the items come from the discovery type.
        List<DataItem> objectsToExport = discoverUnderlyingObjects(discoveryType, exportMetadata, qualifiers);
        return newInstances(exportMetadata, objectsToExport, qualifiers);
    }

    /** {@inheritDoc}
     * @return A list of the data items to export.
     * @throws MetadataException 
     */
    @Override
    public List<DataItem> discoverUnderlyingObjects(final ExportDiscoveryType discoveryType,
            final ExportGeneralMetadata exportMetadata, final Object ... qualifiers) throws MetadataException {
        DataSelection dataSelection = exportMetadata.getDataSelection();

        List<DataItem> objectsToExport;
        // Identity comparisons against this enum. Any other ExportDiscoveryType implementation
        // reaches the exception below.
        if (discoveryType == DiscoverResultItems.AllResultItemsUsed) {
            objectsToExport = dataSelection.getEffectiveResultItems();

        } else if (discoveryType == DiscoverResultItems.SelectedResultItems) {
            objectsToExport = dataSelection.getResultItems();

        } else if (discoveryType == DiscoverResultItems.AvailableResultItemsIncludeHidden
                || discoveryType == DiscoverResultItems.AvailableResultItemsIncludeHiddenFromAllModels) {

            boolean allModels = discoveryType == DiscoverResultItems.AvailableResultItemsIncludeHiddenFromAllModels;
            // Hidden items are kept, so the data selection's list is returned without copying.
            objectsToExport = dataSelection.getObjects(allModels, DataItem.class);

        } else if (discoveryType == DiscoverResultItems.AvailableResultItems
                || discoveryType == DiscoverResultItems.AvailableResultItemsFromAllModels) {
            
            boolean allModels = discoveryType == DiscoverResultItems.AvailableResultItemsFromAllModels;
            // Copied before hidden items are removed, so the data selection's own list is not
            // changed.
            objectsToExport = new ArrayList<DataItem>(dataSelection.getObjects(allModels, DataItem.class));

            // Remove hidden objects from the list.
            Iterator<DataItem> iter = objectsToExport.iterator();
            // loop through all elements on the list
            while (iter.hasNext()) {
                DataItem item = iter.next();
                if (item.isHidden()) {
                    iter.remove();
                }
            }

        } else {
            // Reached for any discovery type not listed above, including null.
            throw new MetadataException(getInvalidDiscoveryTypeMessage(discoveryType));
        }

        return objectsToExport;
    }

}
