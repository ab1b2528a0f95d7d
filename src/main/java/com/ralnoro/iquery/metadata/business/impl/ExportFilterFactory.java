package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportFilter;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.FilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Converter for {@link FilterItem}.
 */
public final class ExportFilterFactory extends ExportObjectFactoryAbstract<FilterItem, ExportFilter> {

    /**
     * Discovery types (variables).
     */
    public enum DiscoverFilterItems implements ExportDiscoveryType

    {
        /** All filters used in the data selection. */
        AllFilterItemsUsed,
        /** The filters selected in the data selection. */
        SelectedFilterItems,
        /** All filters available to the data selection. */
        AvailableFilterItems,
        /** All filters available to the data selection, including hidden items. */
        AvailableFilterItemsIncludeHidden,
        /** All filters available to the data selection from all models. */
        AvailableFilterItemsFromAllModels,
        /** All filters available to the data selection from all models, including hidden items. */
        AvailableFilterItemsIncludeHiddenFromAllModels;
    }

    /**
     * Created once when the class is initialized. The private constructor makes getSingleton the
     * only way to obtain this factory.
     */
    private final static ExportFilterFactory SINGLETON_FACTORY = new ExportFilterFactory();

    /**
     * private constructor used by the singleton pattern.
     **/
    private ExportFilterFactory() {
    }

    /**
     * Get the singleton instance.
     */
    public static ExportFilterFactory getSingleton() {
        return SINGLETON_FACTORY;
    }

    /**
     * Create the export object wrapping the given filter item.
     *
     * @param objectToExport
     *            the filter item to export
     * @param uniqueExportName
     *            the unique export name
     * @param exportMetadata
     *            the export metadata
     * @param options
     *            unused
     *
     * @throws MetadataException
     */
    private ExportFilter createExportObject(FilterItem objectToExport, String uniqueExportName,
            ExportGeneralMetadata exportMetadata, Object... options) throws MetadataException {
        return new ExportFilterImpl(objectToExport, uniqueExportName, this, exportMetadata);
    }

    /**
     * {@inheritDoc}
     *
     * @param objectToExport
     *            {@inheritDoc}
     * @param qualifiers
     *            {@inheritDoc}
     *
     * @throws MetadataException
     */
    @Override
    public String makeUniqueExportName(@Nonnull FilterItem objectToExport, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        // The filter ID is the base of the export name, and qualifyName adjusts it with the
        // qualifiers. A null ID makes the StringBuffer constructor throw NullPointerException.
        String objectToExportUniqueID = objectToExport.getID();
        return qualifyName(new StringBuffer(objectToExportUniqueID), qualifiers).toString();
    }

    /**
     * {@inheritDoc}
     *
     * @param useUniqueExportName
     *            {@inheritDoc}
     * @param objectToExport
     *            {@inheritDoc}
     * @param qualifiers
     *            {@inheritDoc}
     *
     * @throws MetadataException
     */
    @Override
    public ExportFilter createObject(String useUniqueExportName, FilterItem objectToExport,
            ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException {
        String uniqueExportName;
        // A null or empty name means a name is generated. Any other caller-supplied name is used
        // exactly as given, with no uniqueness check.
        if (useUniqueExportName != null && useUniqueExportName.length() > 0) {
            uniqueExportName = useUniqueExportName;
        } else {
            uniqueExportName = makeUniqueExportName(objectToExport, exportMetadata, qualifiers);
        }
        // The qualifiers are not forwarded, and createExportObject ignores its options anyway.
        ExportFilter exportFilter = createExportObject(objectToExport, uniqueExportName, exportMetadata);
        return exportFilter;
    }

    /**
     * {@inheritDoc}
     *
     * @param names
     *            {@inheritDoc}
     * @param qualifiers
     */
    @Override
    public List<ExportFilter> find(List<String> names, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        // The inherited find does the name lookup with FilterItem as the type, and newInstances
        // wraps each result.
        List<FilterItem> objectsToExport = find(names, FilterItem.class, exportMetadata, qualifiers);
        return newInstances(exportMetadata, objectsToExport, qualifiers);
    }

    /**
     * {@inheritDoc}
     *
     * @param discoveryType
     *            {@inheritDoc}
     * @param exportMetadata
     *            {@inheritDoc}
     * @param qualifiers
     *            {@inheritDoc}
     *
     * @throws MetadataException
     */
    @Override
    public List<FilterItem> discoverUnderlyingObjects(ExportDiscoveryType discoveryType,
            ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException {
        // This runs before the discovery type is checked. A null exportMetadata therefore fails
        // with NullPointerException even when the type is invalid.
        DataSelection dataSelection = exportMetadata.getDataSelection();
        List<FilterItem> objectsToExport;
        // Compared by identity. Besides the available variants, the effective filters and the
        // filters selected on the data selection are separate cases. A constant from another enum
        // throws.
        if (discoveryType == DiscoverFilterItems.AllFilterItemsUsed) {
            objectsToExport = dataSelection.getEffectiveFilters();
        } else if (discoveryType == DiscoverFilterItems.SelectedFilterItems) {
            objectsToExport = dataSelection.getFilters();
        } else if (discoveryType == DiscoverFilterItems.AvailableFilterItemsIncludeHidden
                || discoveryType == DiscoverFilterItems.AvailableFilterItemsIncludeHiddenFromAllModels) {
            boolean allModels = discoveryType == DiscoverFilterItems.AvailableFilterItemsIncludeHiddenFromAllModels;
            // Hidden filters are kept, so the list from getObjects is returned as given.
            objectsToExport = dataSelection.getObjects(allModels, FilterItem.class);
        } else if (discoveryType == DiscoverFilterItems.AvailableFilterItems
                || discoveryType == DiscoverFilterItems.AvailableFilterItemsFromAllModels) {
            boolean allModels = discoveryType == DiscoverFilterItems.AvailableFilterItemsFromAllModels;
            // Hidden entries are removed from a new ArrayList. This leaves the list returned by
            // getObjects untouched and works even if that list does not support removal.
            objectsToExport = new ArrayList<>(dataSelection.getObjects(allModels, FilterItem.class));
            Iterator<FilterItem> iter = objectsToExport.iterator();
            while (iter.hasNext()) {
                FilterItem item = iter.next();
                if (item.isHidden()) {
                    iter.remove();
                }
            }
        } else {
            throw new MetadataException(getInvalidDiscoveryTypeMessage(discoveryType));
        }
        return objectsToExport;
    }
}
