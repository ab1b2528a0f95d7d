package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ExportDiscoveryType;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObject;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the export object factories: names qualified by the qualifiers, objects found by their
 * unique export names among those of the export's data selection, and new export objects made for a list
 * of objects.
 *
 * @param <U> the class of the objects exported
 * @param <X> the export objects' interface
 */
public abstract class ExportObjectFactoryAbstract<U, X extends ExportObject<U, X>> implements ExportObjectFactoryInterface<U, X> {

    /** The separator between a name and its qualifiers. */
    protected static final char QUALIFIER_SEPARATOR = '.';

    /**
     * The name followed by each qualifier that is not null, each after a separator (the extension point of
     * the factories whose objects an id alone does not identify).
     */
    protected StringBuffer qualifyName(StringBuffer name, Object... qualifiers) {
        if (qualifiers != null) {
            for (Object qualifier : qualifiers) {
                if (qualifier != null) {
                    name.append(QUALIFIER_SEPARATOR).append(qualifier);
                }
            }
        }
        return name;
    }

    /**
     * The objects of the class, among all those of the export's data selection (hidden ones and those of
     * the base models included), whose unique export names are in the list, in the list's order. A name
     * that names no object is left out.
     */
    protected List<U> find(List<String> uniqueExportNames, Class<U> klass, ExportGeneralMetadata exportMetadata,
            Object... qualifiers) throws MetadataException {
        List<U> out = new ArrayList<U>();
        if (uniqueExportNames == null || uniqueExportNames.isEmpty()) {
            return out;
        }
        DataSelection dataSelection = exportMetadata.getDataSelection();
        Map<String, U> byName = new LinkedHashMap<String, U>();
        for (U candidate : dataSelection.getObjects(true, klass)) {
            byName.put(makeUniqueExportName(candidate, exportMetadata, qualifiers), candidate);
        }
        for (String name : uniqueExportNames) {
            U found = byName.get(name);
            if (found != null) {
                out.add(found);
            }
        }
        return out;
    }

    /** A new export object for each of the objects, in their order. */
    protected List<X> newInstances(ExportGeneralMetadata exportMetadata, List<U> objectsToExport, Object... qualifiers)
            throws MetadataException {
        List<X> out = new ArrayList<X>(objectsToExport == null ? 0 : objectsToExport.size());
        if (objectsToExport != null) {
            for (U objectToExport : objectsToExport) {
                out.add(createObject(null, objectToExport, exportMetadata, qualifiers));
            }
        }
        return out;
    }

    /** The message of a discovery type that this factory does not know. */
    protected MessageFormatter getInvalidDiscoveryTypeMessage(ExportDiscoveryType discoveryType) {
        return IQMetadataResourceBundle.getMessageFormatter("ExportObjectFactoryAbstract.InvalidDiscoveryType.fmt.txt",
            discoveryType, getClass().getName());
    }

    /** The message of an export metadata of which this factory can make no objects (one that is not OLAP, for a cube's objects). */
    protected MessageFormatter getInvalidExportMetadataMessage() {
        return IQMetadataResourceBundle.getMessageFormatter("ExportObjectFactoryAbstract.InvalidExportMetadata.fmt.txt",
            getClass().getName());
    }

    /** {@inheritDoc} */
    @Override
    public List<X> discover(ExportDiscoveryType discoveryType, ExportGeneralMetadata exportMetadata, Object... qualifiers)
            throws MetadataException {
        return newInstances(exportMetadata, discoverUnderlyingObjects(discoveryType, exportMetadata, qualifiers), qualifiers);
    }
}
