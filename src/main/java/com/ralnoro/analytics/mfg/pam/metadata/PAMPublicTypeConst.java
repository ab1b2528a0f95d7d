/*
 * Defines the public type names of the five PAM smart object types and two lookups keyed by them.
 * One lookup maps a type to an implementation class, and the other maps it to a tree name using
 * mappings injected at runtime. Both lookups compare names case-insensitively and throw
 * IllegalArgumentException for an unknown type. setObjectTypeToDirectoryMappings must be called
 * before getTreeNameForType.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteAnalyticCaseConSOImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteDataSelectionConSOImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteReportingCollectionImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.RemoteTagExplorerConSOImpl;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.StabilityMonitoringAnalysisImpl;
import com.ralnoro.analytics.mfg.warranty.metadata.SmartObjectTypeTreeAssoc;

public class PAMPublicTypeConst
{
    public final static String PAMTYPE_TAG_EXPLORER = "PredictiveAssetMaintenanceTagExplorer";
    public final static String PAMTYPE_DATA_SELECTION = "PredictiveAssetMaintenanceDataSelectionDefinition";
    public final static String PAMTYPE_ANALYTIC_CASE = "PredictiveAssetMaintenanceAnalyticalCase";
    public final static String REPORTING_COLLECTION = "ReportingCollection";
    public final static String PAMTYPE_STABILITY_MONITORING_ANALYSIS = "StabilityMonitoringAnalysis";

    /**
     * Static and shared by every caller. The setter stores the caller's array reference as given.
     */
    private static SmartObjectTypeTreeAssoc[] _typeToDirectoryMappings;

    public static void setObjectTypeToDirectoryMappings(SmartObjectTypeTreeAssoc[] mappings)
    {
        _typeToDirectoryMappings = mappings;
    }

    /**
     * Returns the tree name of the first mapping whose type name matches case-insensitively, and
     * the loop ends once one is found. A null or unmatched typeName reaches the
     * IllegalArgumentException below.
     */
    public static String getTreeNameForType(String typeName)
    {
        if (_typeToDirectoryMappings == null)
        {
            throw new IllegalStateException("Must have type to tree mappings for Smart Objects");
        }

        String treeNameForType = null;
        for (int mapIdx = 0; treeNameForType == null && mapIdx < _typeToDirectoryMappings.length; mapIdx++)
        {
            SmartObjectTypeTreeAssoc assoc = _typeToDirectoryMappings[mapIdx];
            if (assoc.getTypeName().equalsIgnoreCase(typeName))
            {
                treeNameForType = assoc.getTreeName();
            }
        }

        if (treeNameForType == null)
        {
            throw new IllegalArgumentException("Failed to find PAM smart object type of [" + typeName + "]");
        }

        return treeNameForType;

    }

    /**
     * contentType must be non-null because it is the receiver of equalsIgnoreCase. For example,
     * "reportingcollection" matches REPORTING_COLLECTION and yields RemoteReportingCollectionImpl.
     */
    public static Class getImplementationClassForType(String contentType)
    {
        Class implClass = null;

        if (contentType.equalsIgnoreCase(PAMTYPE_TAG_EXPLORER))
        {
            implClass = RemoteTagExplorerConSOImpl.class;
        }
        else if (contentType.equalsIgnoreCase(PAMTYPE_DATA_SELECTION))
        {
            implClass = RemoteDataSelectionConSOImpl.class;
        }
        else if (contentType.equalsIgnoreCase(PAMTYPE_ANALYTIC_CASE))
        {
            implClass = RemoteAnalyticCaseConSOImpl.class;
        }
        else if (contentType.equalsIgnoreCase(REPORTING_COLLECTION))
        {
            implClass = RemoteReportingCollectionImpl.class;
        }
        else if (contentType.equalsIgnoreCase(PAMTYPE_STABILITY_MONITORING_ANALYSIS))
        {
            implClass = StabilityMonitoringAnalysisImpl.class;
        }
        else
        {
            throw new IllegalArgumentException("Failed to find implementation class for content type [" + contentType + "]");
        }

        return implClass;
    }
}
