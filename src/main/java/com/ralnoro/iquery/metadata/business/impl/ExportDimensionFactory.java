/*
 * Turns OLAP Dimension objects into ExportDimension wrappers. Both find and
 * discoverUnderlyingObjects require the export metadata to be an ExportOlapMetadata and throw
 * MetadataException otherwise. Both ask that metadata for its available dimensions: find passes
 * the requested names and hands the result to newInstances, while discovery passes null.
 * createObject uses a caller-supplied non-empty name or builds one from the dimension's unique
 * name and the qualifiers, then creates an ExportDimensionImpl bound to this factory. One shared
 * instance is created when the class loads and is returned by getSingleton.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportDimension;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Dimension;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Converter for {@link Dimension}.
 */
public final class ExportDimensionFactory extends ExportObjectFactoryAbstract<Dimension, ExportDimension> {

    /**
     * Discovery types (variables).
     */
    public enum DiscoverDimensions implements ExportDiscoveryType {
        /**
         * The only discovery type this factory accepts, and discoverUnderlyingObjects throws
         * MetadataException for any other value.
         */
        AvailableDimensions
    }

    /**
     * Created eagerly when the class loads, and because the constructor is private no other
     * instance is made outside this class.
     */
    private final static ExportDimensionFactory SINGLETON_FACTORY = new ExportDimensionFactory();

    /**
     * private constructor used by the singleton pattern.
     **/
    private ExportDimensionFactory() {
    }

    /**
     * Get the singleton instance.
     */
    public static ExportDimensionFactory getSingleton() {
        return SINGLETON_FACTORY;
    }

    /**
     * Create the export object wrapping the given dimension.
     *
     * @param objectToExport
     *            the dimension to export
     * @param uniqueExportName
     *            the unique export name
     * @param exportMetadata
     *            the export metadata
     * @param options
     *            unused
     *
     * @throws MetadataException
     */
    private ExportDimension createExportObject(Dimension objectToExport, String uniqueExportName,
            ExportGeneralMetadata exportMetadata, Object... options) throws MetadataException {
        // The options are not read here, and the new wrapper keeps this factory as its owner.
        return new ExportDimensionImpl(objectToExport, uniqueExportName, this, exportMetadata);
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
    public String makeUniqueExportName(@Nonnull Dimension objectToExport, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        // The name starts from the dimension's unique name, the same value
        // ExportDimensionImpl.getID returns, and qualifyName then applies the qualifiers to it.
        String objectToExportUniqueID = objectToExport.getDimensionUniqueName();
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
    public ExportDimension createObject(String useUniqueExportName, Dimension objectToExport,
            ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException {
        String uniqueExportName;
        // Only null and zero length fall back to a generated name, so a name made of spaces is
        // used exactly as given.
        if (useUniqueExportName != null && useUniqueExportName.length() > 0) {
            uniqueExportName = useUniqueExportName;
        } else {
            uniqueExportName = makeUniqueExportName(objectToExport, exportMetadata, qualifiers);
        }
        // The qualifiers are forwarded as options, but createExportObject ignores them.
        ExportDimension exportDimension = createExportObject(objectToExport, uniqueExportName, exportMetadata,
                qualifiers);
        return exportDimension;
    }

    /**
     * {@inheritDoc}
     *
     * @param names
     *            {@inheritDoc}
     * @param qualifiers
     */
    @Override
    public List<ExportDimension> find(List<String> names, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        List<Dimension> objectsToExport;
        if (exportMetadata instanceof ExportOlapMetadata) {
            // The requested names and the qualifiers go straight to the metadata's lookup, which
            // decides which dimensions match.
            objectsToExport = ((ExportOlapMetadata) exportMetadata).getAvailableDimensions(names, qualifiers);
        } else {
            throw new MetadataException(getInvalidExportMetadataMessage());
        }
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
    public List<Dimension> discoverUnderlyingObjects(ExportDiscoveryType discoveryType,
            ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException {
        List<Dimension> objectsToExport;
        if (exportMetadata instanceof ExportOlapMetadata) {
            if (discoveryType == DiscoverDimensions.AvailableDimensions) {
                // Unlike find, this passes a null names list, and what null selects is decided by
                // getAvailableDimensions.
                objectsToExport = ((ExportOlapMetadata) exportMetadata).getAvailableDimensions(null, qualifiers);
            } else {
                throw new MetadataException(getInvalidDiscoveryTypeMessage(discoveryType));
            }
        } else {
            // The metadata type is checked before the discovery type, so metadata that is not OLAP
            // fails with this message even when the discovery type is also invalid.
            throw new MetadataException(getInvalidExportMetadataMessage());
        }
        return objectsToExport;
    }
}
