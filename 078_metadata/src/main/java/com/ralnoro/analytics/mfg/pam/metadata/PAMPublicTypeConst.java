package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteAnalyticCaseConSOImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteDataSelectionConSOImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteReportingCollectionImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteTagExplorerConSOImpl;

/**
 * Constants and utility methods for the Public Type information
 *
 */
public class PAMPublicTypeConst {

    public static final String PAMTYPE_TAG_EXPLORER = "PredictiveAssetMaintenanceTagExplorer";

    public static final String PAMTYPE_DATA_SELECTION = "PredictiveAssetMaintenanceDataSelectionDefinition";

    public static final String PAMTYPE_ANALYTIC_CASE = "PredictiveAssetMaintenanceAnalyticalCase";

    public static final String REPORTING_COLLECTION = "ReportingCollection";

    /**
     * Shared by every caller of this class; it stays null until setObjectTypeToDirectoryMappings
     * is called, and until then getTreeNameForType throws IllegalStateException.
     */
    private static SmartObjectTypeTreeAssoc[] _typeToDirectoryMappings;

    /**
     * Sets the mappings that are to be used by this class for mapping PAM content types to content directories
     * @param mappings the mappings.  Array is assumed to NOT BE NULL.
     */
    public static void setObjectTypeToDirectoryMappings(final SmartObjectTypeTreeAssoc[] mappings) {
        // The caller's array reference is kept, not a copy, so later changes to its elements show
        // up in lookups. Passing null puts the class back into the unset state.
        _typeToDirectoryMappings = mappings;
    }

    /**
     * Returns the content tree name that the specified smart object type lives in.
     * 
     * @param typeName
     *            the name of the smart object.
     * @return the content tree name for the type.
     * @throws IllegalStateException
     *             if no type to tree mappings have been set.
     * @throws IllegalArgumentException
     *             if the specified typeName is not a known smart object type.
     */
    public static String getTreeNameForType(final String typeName) throws IllegalArgumentException {
        String treeNameForType = null;
        if (_typeToDirectoryMappings == null) {
            throw new IllegalStateException("Must have type to tree mappings for Smart Objects");
        }
        // The loop stops at the first match, so if two entries share a type name (ignoring case),
        // the earlier one wins. A null element causes a NullPointerException.
        for (int mapIdx = 0; treeNameForType == null && mapIdx < _typeToDirectoryMappings.length; mapIdx++) {
            SmartObjectTypeTreeAssoc assoc = _typeToDirectoryMappings[mapIdx];
            // A null typeName never matches here, so it ends in IllegalArgumentException rather
            // than a NullPointerException.
            if (assoc.getTypeName().equalsIgnoreCase(typeName)) {
                treeNameForType = assoc.getTreeName();
            }
        }
        // This is also reached when an entry matches but has a null tree name, since the search
        // then keeps going.
        if (treeNameForType == null) {
            throw new IllegalArgumentException("Failed to find PAM smart object type of [" + typeName + "]");
        }
        return treeNameForType;
    }

    /**
     * Returns the Public Type smart object implementation class for the given PAM content type
     * 
     * @param contentType
     *            the PAM content type
     * @return the corresponding Smart Object implementation class
     */
    public static Class getImplementationClassForType(final String contentType) {
        Class implClass = null;
        // Matching ignores case. A null contentType throws NullPointerException, not
        // IllegalArgumentException.
        if (contentType.equalsIgnoreCase(PAMTYPE_TAG_EXPLORER)) {
            implClass = RemoteTagExplorerConSOImpl.class;
        } else if (contentType.equalsIgnoreCase(PAMTYPE_DATA_SELECTION)) {
            implClass = RemoteDataSelectionConSOImpl.class;
        } else if (contentType.equalsIgnoreCase(PAMTYPE_ANALYTIC_CASE)) {
            implClass = RemoteAnalyticCaseConSOImpl.class;
        } else if (contentType.equalsIgnoreCase(REPORTING_COLLECTION)) {
            implClass = RemoteReportingCollectionImpl.class;
        } else {
            throw new IllegalArgumentException("Failed to find implementation class for content type [" + contentType + "]");
        }
        return implClass;
    }

}
