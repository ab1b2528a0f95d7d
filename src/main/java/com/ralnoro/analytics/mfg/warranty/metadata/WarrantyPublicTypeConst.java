package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteAnalyticReportConSOImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteDataSelectionConSOImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.RemoteProjectConSOImpl;

/**
 * Central constants for the warranty Smart Object types, and the mappings from those
 * types to trees and implementation classes.
 */
@SuppressWarnings("rawtypes")
public class WarrantyPublicTypeConst
{
    /**
     * PublicType of the Document for a warranty project
     */
    public static final String WARRANTYTYPE_PROJECT = "WarrantyProject";

    /**
     * PublicType of the Document for a warranty data selection definition
     */
    public static final String WARRANTYTYPE_DATA_SELECTION = "WarrantyDataSelectionDefinition";

    /**
     * PublicType of the Document for a warranty analytic report definition
     */
    public static final String WARRANTYTYPE_ANALYTIC_REPORT = "WarrantyAnalyticReportDefinition";

    /**
     * Mappings from Smart Object types to tree names
     */
    private static SmartObjectTypeTreeAssoc[] _typeToDirectoryMappings = null;

    /**
     * This will replace the mappings between the Smart Object type and tree names.
     *
     * @param mappings
     *      the new mappings to use
     */
    public static void setObjectTypeToDirectoryMappings(final SmartObjectTypeTreeAssoc[] mappings)
    {
        // The array reference is kept, not copied, so later changes the caller makes to the array
        // are seen by lookups.
        _typeToDirectoryMappings = mappings;
    }

    /**
     * Resolves the tree name for a given type name (compared case-insensitively).
     *
     * @param typeName
     *      content item type that is sought
     * @return non-null tree name mapped to the content type
     * @exception IllegalStateException
     *      thrown when no mappings have been set
     * @exception IllegalArgumentException
     *      thrown when the type is not known
     */
    public static String getTreeNameForType(final String typeName)
    {
        // Mappings must be set before the first lookup.
        if (_typeToDirectoryMappings == null)
        {
            throw new IllegalStateException("Must have type to tree mappings for Smart Objects");
        }
        String treeNameForType = null;
        // The first matching entry wins, and later entries with the same type are never reached.
        for(int mapIdx = 0;((treeNameForType == null) && (mapIdx < _typeToDirectoryMappings.length));mapIdx ++)
        {
            SmartObjectTypeTreeAssoc assoc = _typeToDirectoryMappings[mapIdx];
            // A null typeName never matches, so it ends in the IllegalArgumentException below. A
            // null entry in the array throws NullPointerException.
            if (assoc.getTypeName().equalsIgnoreCase(typeName))
            {
                treeNameForType = assoc.getTreeName();
            }
        }
        if (treeNameForType == null)
        {
            throw new IllegalArgumentException("Failed to find Warranty smart object type of [" + typeName + "]");
        }
        return treeNameForType;
    }

    /**
     * Resolves the remote implementation class for a given content type (compared case-insensitively).
     *
     * @param contentType
     *      content item type that is sought
     * @return the implementation class for the content type
     * @exception IllegalArgumentException
     *      thrown when the type is not known
     */
    public static Class getImplementationClassForType(final String contentType)
    {
        Class implClass = null;
        // This mapping is fixed in code and independent of the tree mappings. A null contentType
        // throws NullPointerException here.
        if (contentType.equalsIgnoreCase(WarrantyPublicTypeConst.WARRANTYTYPE_PROJECT))
        {
            implClass = RemoteProjectConSOImpl.class;
        }
        else if (contentType.equalsIgnoreCase(WarrantyPublicTypeConst.WARRANTYTYPE_DATA_SELECTION))
        {
            implClass = RemoteDataSelectionConSOImpl.class;
        }
        else if (contentType.equalsIgnoreCase(WarrantyPublicTypeConst.WARRANTYTYPE_ANALYTIC_REPORT))
        {
            implClass = RemoteAnalyticReportConSOImpl.class;
        }
        else
        {
            throw new IllegalArgumentException("Failed to find implementation class for content type [" + contentType + "]");
        }
        return implClass;
    }
}
