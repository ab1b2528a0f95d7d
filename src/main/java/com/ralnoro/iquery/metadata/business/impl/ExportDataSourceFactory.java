package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Converter for {@link DataSource}.
 */
public final class ExportDataSourceFactory extends ExportObjectFactoryAbstract<DataSource, ExportDataSource> {

    /**
     * Discovery types (variables).
     */
    public enum DiscoverDataSources implements ExportDiscoveryType {
        /** All data sources used in the data selection. */
        AllDataSourcesUsed,
        /** All data sources available to the data selection. */
        AvailableDataSources,
        /** All data sources available to the data selection, including hidden data sources. */
        AvailableDataSourcesIncludeHidden,
        /** All data sources available to the data selection from all models. */
        AvailableDataSourcesFromAllModels,
        /** All data sources available to the data selection from all models, including hidden data sources. */
        AvailableDataSourcesIncludeHiddenFromAllModels;
    }

    /**
     * Created once when the class is initialized. The private constructor makes getSingleton the
     * only way to obtain this factory.
     */
    private final static ExportDataSourceFactory SINGLETON_FACTORY = new ExportDataSourceFactory();

    /**
     * private constructor used by the singleton pattern.
     **/
    private ExportDataSourceFactory() {
    }

    /**
     * Get the singleton instance.
     */
    public static ExportDataSourceFactory getSingleton() {
        return SINGLETON_FACTORY;
    }

    /**
     * Create the export object wrapping the given data source.
     *
     * @param objectToExport
     *            the data source to export
     * @param uniqueExportName
     *            the unique export name
     * @param exportMetadata
     *            the export metadata
     * @param options
     *            unused
     *
     * @throws MetadataException
     */
    private ExportDataSource createExportObject(DataSource objectToExport, String uniqueExportName,
            ExportGeneralMetadata exportMetadata, Object... options) throws MetadataException {
        return new ExportDataSourceImpl(objectToExport, uniqueExportName, this, exportMetadata);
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
    public String makeUniqueExportName(@Nonnull DataSource objectToExport, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        String objectToExportUniqueID = objectToExport.getID();
        // The data source ID is the base of the export name, and qualifyName then adjusts it with
        // the qualifiers. A null ID makes the StringBuffer constructor throw NullPointerException.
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
    public ExportDataSource createObject(String useUniqueExportName, DataSource objectToExport,
            ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException {
        String uniqueExportName;
        // A null or empty name means a name is generated from the ID and qualifiers. Any other
        // caller-supplied name is used exactly as given, with no uniqueness check.
        if (useUniqueExportName != null && useUniqueExportName.length() > 0) {
            uniqueExportName = useUniqueExportName;
        } else {
            uniqueExportName = makeUniqueExportName(objectToExport, exportMetadata, qualifiers);
        }
        // The qualifiers are not forwarded here, and createExportObject ignores its options
        // anyway.
        ExportDataSource exportDataSource = createExportObject(objectToExport, uniqueExportName, exportMetadata);
        return exportDataSource;
    }

    /**
     * {@inheritDoc}
     *
     * @param names
     *            {@inheritDoc}
     * @param qualifiers
     */
    @Override
    public List<ExportDataSource> find(List<String> names, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        // The inherited find does the name lookup with DataSource as the type, and newInstances
        // wraps each result.
        List<DataSource> objectsToExport = find(names, DataSource.class, exportMetadata, qualifiers);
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
    public List<DataSource> discoverUnderlyingObjects(ExportDiscoveryType discoveryType,
            ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException {
        // This runs before the discovery type is checked. A null exportMetadata therefore fails
        // with NullPointerException even when the type is invalid.
        DataSelection dataSelection = exportMetadata.getDataSelection();
        List<DataSource> objectsToExport;
        // Types are compared by identity. A constant from another ExportDiscoveryType enum reaches
        // the final branch and throws.
        if (discoveryType == DiscoverDataSources.AllDataSourcesUsed) {
            objectsToExport = dataSelection.getEffectiveDataSources();
        } else if (discoveryType == DiscoverDataSources.AvailableDataSourcesIncludeHidden
                || discoveryType == DiscoverDataSources.AvailableDataSourcesIncludeHiddenFromAllModels) {
            boolean allModels = discoveryType == DiscoverDataSources.AvailableDataSourcesIncludeHiddenFromAllModels;
            // Hidden data sources are kept, so the list from getObjects is returned as given.
            objectsToExport = dataSelection.getObjects(allModels, DataSource.class);
        } else if (discoveryType == DiscoverDataSources.AvailableDataSources
                || discoveryType == DiscoverDataSources.AvailableDataSourcesFromAllModels) {
            boolean allModels = discoveryType == DiscoverDataSources.AvailableDataSourcesFromAllModels;
            // Hidden entries are removed from a new ArrayList. This leaves the list returned by
            // getObjects untouched and works even if that list does not support removal.
            objectsToExport = new ArrayList<>(dataSelection.getObjects(allModels, DataSource.class));
            Iterator<DataSource> iter = objectsToExport.iterator();
            while (iter.hasNext()) {
                DataSource item = iter.next();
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
