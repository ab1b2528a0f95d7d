/*
 * Ties the enabled state of clustering, compression and expansion settings in psModel to three
 * controlling properties. propertyUpdated dispatches on the changed name. Compress and Expand turn
 * the choice NONE, ABS or PERCENT into two flags and pass them to a helper. The helper applies one
 * flag to the global and local absolute settings and the other to the global and local percentage
 * settings, so at most one of these pairs is enabled.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class TSSIMPropertySheetListener extends DefaultPropertySheetListener {
    private static final String N_CLUSTER = "NCluster";
    private static final String INC_TARGET_IN_DIST = "IncTargetInDist";
    private static final String EXPAND = "Expand";
    /**
     * Choice values shared by the Compress and Expand properties.
     */
    private static final String PERCENT = "PERCENT";
    private static final String ABS = "ABS";
    private static final String NONE = "NONE";
    private static final String COMPRESS = "Compress";
    private static final String CLUSTERING = "Clustering";
    private static final String FALSE = "false";
    private static final String EXP_LOCAL_PCT = "ExpLocalPct";
    private static final String EXP_LOCAL_ABS = "ExpLocalAbs";
    private static final String EXP_GLOBAL_PCT = "ExpGlobalPct";
    private static final String EXP_GLOBAL_ABS = "ExpGlobalAbs";
    private static final String COMP_LOCAL_PCT = "CompLocalPct";
    private static final String COMP_LOCAL_ABS = "CompLocalAbs";
    private static final String COMP_GLOBAL_PCT = "CompGlobalPct";
    private static final String COMP_GLOBAL_ABS = "CompGlobalAbs";
    /**
     * Names handed to the superclass; each has a branch in propertyUpdated.
     */
    private static final String[] DEAFULT_PROPERTIES = {
            "Compress",
            "Expand",
            "Clustering"
    };

    public TSSIMPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }


    @Override
    public void propertyUpdated(String propertyName, Object _propertyValue) {
        String _propertyValueStr = _propertyValue.toString();

        if (propertyName.equals(CLUSTERING)) {
            // Only exactly "N" or "false" disables the cluster count and target option; any other
            // value enables both.
            if (_propertyValueStr.equals("N") || _propertyValueStr.equals(FALSE)) {
                psModel.setPropertyEnable(N_CLUSTER, false);
                psModel.setPropertyEnable(INC_TARGET_IN_DIST, false);
            } else {
                psModel.setPropertyEnable(N_CLUSTER, true);
                psModel.setPropertyEnable(INC_TARGET_IN_DIST, true);
            }
        } else if (propertyName.equals(COMPRESS)) {
            // Unlisted values leave all four compression settings unchanged; the same holds for
            // Expand below.
            if (_propertyValueStr.equals(NONE)) {
                handleCompressProperties(false, false);
            } else if (_propertyValueStr.equals(ABS)) {
                handleCompressProperties(true, false);
            } else if (_propertyValueStr.equals(PERCENT)) {
                handleCompressProperties(false, true);
            }
        } else if (propertyName.equals(EXPAND)) {
            if (_propertyValueStr.equals(NONE)) {
                handleExpandProperties(false, false);
            } else if (_propertyValueStr.equals(ABS)) {
                handleExpandProperties(true, false);
            } else if (_propertyValueStr.equals(PERCENT)) {
                handleExpandProperties(false, true);
            }
        }
    }

    /**
     * Applies enableABS to the global and local absolute settings and enablePCT to the percentage
     * ones. Callers never pass both true, so NONE disables all four and ABS or PERCENT enables
     * exactly one pair.
     */
    private void handleCompressProperties(boolean enableABS, boolean enablePCT) {
        psModel.setPropertyEnable(COMP_GLOBAL_ABS, enableABS);
        psModel.setPropertyEnable(COMP_GLOBAL_PCT, enablePCT);
        psModel.setPropertyEnable(COMP_LOCAL_ABS, enableABS);
        psModel.setPropertyEnable(COMP_LOCAL_PCT, enablePCT);
    }

    /**
     * Same pattern as handleCompressProperties, for the four expansion settings.
     */
    private void handleExpandProperties(boolean enableABS, boolean enablePCT) {
        psModel.setPropertyEnable(EXP_GLOBAL_ABS, enableABS);
        psModel.setPropertyEnable(EXP_GLOBAL_PCT, enablePCT);
        psModel.setPropertyEnable(EXP_LOCAL_ABS, enableABS);
        psModel.setPropertyEnable(EXP_LOCAL_PCT, enablePCT);
    }


}
