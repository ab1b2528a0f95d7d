package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObject;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.util.impl.MessageFormatter;

/**
 * The base of the export objects: the object exported, its unique export name, the factory that made it
 * and the export metadata it belongs to (whose cache keeps it under
 * its unique export name).
 *
 * @param <U> the class of the object exported
 * @param <X> the export object's own interface
 */
abstract class ExportObjectAbstract<U, X extends ExportObject<U, X>> implements ExportObject<U, X> {

    private final U _underlyingObject;
    private final String _uniqueExportName;
    private final ExportObjectFactoryInterface<U, X> _factory;
    private final ExportGeneralMetadata _exportMetadata;

    protected ExportObjectAbstract(U objectToExport, String uniqueExportName, ExportObjectFactoryInterface<U, X> factory,
            ExportGeneralMetadata exportMetadata) throws MetadataException {
        if (objectToExport == null || uniqueExportName == null || uniqueExportName.length() == 0) {
            throw new MetadataException(IQMetadataResourceBundle.getMessageFormatter(
                "ExportObjectAbstract.InvalidExportObject.fmt.txt", objectToExport, uniqueExportName));
        }
        _underlyingObject = objectToExport;
        _uniqueExportName = uniqueExportName;
        _factory = factory;
        _exportMetadata = exportMetadata;
    }

    @Override
    public U getUnderlyingObject() {
        return _underlyingObject;
    }

    @Override
    public String getUniqueExportName() {
        return _uniqueExportName;
    }

    /** The factory that made the object. */
    public ExportObjectFactoryInterface<U, X> getFactory() {
        return _factory;
    }

    @Override
    public ExportGeneralMetadata getExportMetadata() {
        return _exportMetadata;
    }

    /** The message of an export metadata that is not of the class the object needs. */
    protected MessageFormatter getInvalidExportMetadataMessage(ExportGeneralMetadata exportMetadata, Class<?> neededClass) {
        return IQMetadataResourceBundle.getMessageFormatter("ExportObjectAbstract.InvalidExportMetadata.fmt.txt",
            exportMetadata == null ? null : exportMetadata.getClass().getName(), neededClass.getName(), _uniqueExportName);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + _uniqueExportName + "]";
    }
}
