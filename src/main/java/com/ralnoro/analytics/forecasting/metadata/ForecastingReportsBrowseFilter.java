package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.information.Filter;

/**
 * A customized <code>Filter</code> implementation that enables browsing of
 * Forecasting stored process objects and their folders in the metadata server.
 * Instances of this class make it possible to browse and retrieve specific
 * branches within the metadata tree while limiting the amount of metadata
 * retrieved from the server. The <code>Filter</code> architecture also enables
 * object properties, associations between objects, and object attributes to be
 * retrieved prior to physically interrogating them with the server.
 */
public class ForecastingReportsBrowseFilter extends Filter {
    /**
     * ComputeLocations and Keywords feed BrowseUtil.toStoredProcessDescription. Members and
     * SubTrees drive the recursive folder walk.
     */
    private static final String OMR_TEMPLATE = "<Templates><ClassifierMap><ComputeLocations/><Properties/><Keywords/></ClassifierMap><Tree><Members/><SubTrees/></Tree><LogicalServer></LogicalServer></Templates>";
    private static final String OMR_TYPE = "ClassifierMap";
    /**
     * Folders are selected along with stored processes so that subfolders can be traversed.
     */
    private static final String OMR_SELECT = "<XMLSelect search=\"*[@PublicType='StoredProcess' or @PublicType='Folder']\"/>";

    public String getOMRTemplate() {
        return OMR_TEMPLATE;
    }

    public String getOMRType() {
        return OMR_TYPE;
    }

    public String getXMLSelectString() {
        return OMR_SELECT;
    }
}
