package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

import java.util.List;

/**
 * Makes the export objects of one kind for an export metadata: it names them, finds them by name and
 * discovers them in the data selection. The qualifiers are options of the kind of object.
 *
 * @param <U> the class of the objects exported
 * @param <X> the export objects' interface
 */
public interface ExportObjectFactoryInterface<U, X extends ExportObject<U, X>> {

    /** The name that identifies the object's export in the export metadata. */
    String makeUniqueExportName(U objectToExport, ExportGeneralMetadata exportMetadata, Object... qualifiers)
            throws MetadataException;

    /** A new export of the object (named by its unique name where useUniqueExportName is null or empty). */
    X createObject(String useUniqueExportName, U objectToExport, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException;

    /** The exports of the objects of those names. */
    List<X> find(List<String> names, ExportGeneralMetadata exportMetadata, Object... qualifiers) throws MetadataException;

    /** The exports of the objects that the discovery type finds. */
    List<X> discover(ExportDiscoveryType discoveryType, ExportGeneralMetadata exportMetadata, Object... qualifiers)
            throws MetadataException;

    /** The objects that the discovery type finds. */
    List<U> discoverUnderlyingObjects(ExportDiscoveryType discoveryType, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException;
}
