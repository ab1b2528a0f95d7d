/*
 * Sets which dependent settings are enabled in psModel when one of four controlling properties
 * changes. propertyUpdated picks a branch by the changed name and sets flags from the new value
 * alone, without reading other stored values. ExportData and EXTINPUT both set CLUS_LEAD_POINT and
 * EXTENDED_VALUE, so whichever of them changed last decides those two.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class TSESMPropertySheetListener extends DefaultPropertySheetListener {
    private static final String EXTENDED_VALUE = "ExtendedValue";
    private static final String CLUS_LEAD_POINT = "ClusLeadPoint";
    private static final String EXPORT_DATA = "ExportData";
    private static final String[] DEAFULT_PROPERTIES = {
            "FCMethod",
            "SmoothOutlier",
            "ExportData",
            "EXTINPUT"
    };

    public TSESMPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }


    @Override
    public void propertyUpdated(String propertyName, Object _propertyValue) {
        String _propertyValueStr = _propertyValue.toString();
        // Only BEST enables the criterion and the whole ModelSelCand subgroup; any other method
        // disables both.
        if (propertyName.equals("FCMethod")) {
            if (_propertyValueStr.equals("BEST")) {
                psModel.setPropertyEnable("BestCrit", true);
                psModel.setSubgroupEnabled("ModelSelCand", true);
            } else {

                psModel.setPropertyEnable("BestCrit", false);
                psModel.setSubgroupEnabled("ModelSelCand", false);
            }
        } else if (propertyName.equals("SmoothOutlier")) {
            // Only exactly "N" or "false" disables OutlierReplace; any other text, even "n",
            // enables it.
            if (_propertyValueStr.equals("N") || _propertyValueStr.equals("false")) {
                psModel.setPropertyEnable("OutlierReplace", false);
            } else {
                psModel.setPropertyEnable("OutlierReplace", true);
            }
        } else if (propertyName.equals(EXPORT_DATA)) {
            // Each export choice enables at most one of the two dependents; unlisted values change
            // nothing.
            if (_propertyValueStr.equals("DEFAULT") || _propertyValueStr.equals("FORECAST") || _propertyValueStr.equals("SIMILARITY")) {
                psModel.setPropertyEnable(CLUS_LEAD_POINT, false);
                psModel.setPropertyEnable(EXTENDED_VALUE, false);
            } else if (_propertyValueStr.equals("EXTINPUT") || _propertyValueStr.equals("CLUSTINPUT")) {
                psModel.setPropertyEnable(CLUS_LEAD_POINT, false);
                psModel.setPropertyEnable(EXTENDED_VALUE, true);
            } else if (_propertyValueStr.equals("KLD")) {
                psModel.setPropertyEnable(CLUS_LEAD_POINT, true);
                psModel.setPropertyEnable(EXTENDED_VALUE, false);
            }
        } else if (propertyName.equalsIgnoreCase("EXTINPUT")) {
        	// The defaults describe the off case: ExportData and CLUS_LEAD_POINT enabled,
        	// EXTENDED_VALUE disabled.
        	boolean extendedValueProp = false;
        	boolean exportDataProp = true;
        	boolean clusterLeadPointProp = true;
            if (_propertyValueStr.equalsIgnoreCase("Y") || _propertyValueStr.equalsIgnoreCase("true")) {
                extendedValueProp = true;
                exportDataProp = false;
                clusterLeadPointProp = false;
            }
            psModel.setPropertyEnable(EXTENDED_VALUE, extendedValueProp);
            psModel.setPropertyEnable(EXPORT_DATA, exportDataProp);
            psModel.setPropertyEnable(CLUS_LEAD_POINT, clusterLeadPointProp);
        }
    }
}
