/*
 * Keeps the enabled state of dependent time series settings in psModel consistent with ten
 * controlling properties. The constructor runs the ExportedDs rule once on the stored value so the
 * sheet starts consistent. The ExportedDs branch enables the group for the chosen output (SEASON,
 * TREND, CORRSTAT or DECOMP) and disables the other three groups. It then reads stored flags so
 * the optional count and lambda fields follow them. The TrendDefaultNPeriods, CorrDefaultNLag,
 * Decomp and DefaultDecompNPeriods branches apply those same tests when only that flag changes.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class TimeSeriesPropertySheetListener extends DefaultPropertySheetListener {
    /**
     * Names handed to the superclass, one per branch of propertyUpdated.
     */
    private static final String[] DEAFULT_PROPERTIES = {
            "Transform",
            "ApplyDIF",
            "TimeIntervalSel",
            "LengthCycleSel",
            "Missing",
            "ExportedDs",
            "TrendDefaultNPeriods",
            "CorrDefaultNLag",
            "Decomp",
            "DefaultDecompNPeriods"};

    public TimeSeriesPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
        // Applies the ExportedDs rules to the value stored at construction, so a sheet opened with
        // TREND already has the season, correlation and decomposition settings disabled without
        // any edit.
        propertyUpdated("ExportedDs", propertySheetModel.getPropertyValue("ExportedDs"));
    }


    /**
     * Only the first matching branch runs. For the boolean-like flags, exactly "false" or "N"
     * counts as off and any other text as on; for example, ApplyDIF set to "N" disables DIF, while
     * "Y" or "true" enables it.
     */
    @Override
    public void propertyUpdated(String propertyName, Object _propertyValue) {
        String _propertyValueStr = _propertyValue.toString();
        if (propertyName.equals("Transform")) {
            // BoxCoxPara is needed only for the BOXCOX transform.
            if (_propertyValueStr.equals("BOXCOX")) {
                psModel.setPropertyEnable("BoxCoxPara", true);
            } else {
                psModel.setPropertyEnable("BoxCoxPara", false);
            }
        } else if (propertyName.equals("ApplyDIF")) {
            if ((_propertyValueStr.equals("false")) || (_propertyValueStr.equals("N"))) {
                psModel.setPropertyEnable("DIF", false);
            } else {
                psModel.setPropertyEnable("DIF", true);
            }
        } else if (propertyName.equals("TimeIntervalSel")) {
            // USER enables both interval settings; every other choice disables them.
            if (_propertyValueStr.equals("USER")) {
                psModel.setPropertyEnable("TimeInterval", true);
                psModel.setPropertyEnable("TimeOfDay", true);
            } else {
                psModel.setPropertyEnable("TimeInterval", false);
                psModel.setPropertyEnable("TimeOfDay", false);
            }
        } else if (propertyName.equals("LengthCycleSel")) {
            if (_propertyValueStr.equals("USER")) {
                psModel.setPropertyEnable("UserLengthCycle", true);
            } else {
                psModel.setPropertyEnable("UserLengthCycle", false);
            }
        } else if (propertyName.equals("Missing")) {
            // Constant applies only when Missing is CONSTANT.
            if (_propertyValueStr.equals("CONSTANT")) {
                psModel.setPropertyEnable("Constant", true);
            } else {
                psModel.setPropertyEnable("Constant", false);
            }
        } else if (propertyName.equals("ExportedDs")) {
            // Each of the four choices enables its own group and disables the other three; an
            // unlisted value leaves every group as it was.
            if (_propertyValueStr.equals("SEASON")) {
                psModel.setPropertyEnable("SeasonStat", true);

                psModel.setPropertyEnable("TrendStat", false);
                psModel.setPropertyEnable("TrendDefaultNPeriods", false);
                psModel.setPropertyEnable("TrendNPeriods", false);

                psModel.setPropertyEnable("CorrStat", false);
                psModel.setPropertyEnable("CorrDefaultNLag", false);
                psModel.setPropertyEnable("CorrNLag", false);

                psModel.setPropertyEnable("Decomp", false);
                psModel.setPropertyEnable("DecompMode", false);
                psModel.setPropertyEnable("DefaultDecompNPeriods", false);
                psModel.setPropertyEnable("DecompLambda", false);
                psModel.setPropertyEnable("DecompNPeriods", false);

            } else if (_propertyValueStr.equals("TREND")) {
                // TrendNPeriods is enabled here only provisionally; the check below gives its
                // final state.
                psModel.setPropertyEnable("TrendStat", true);
                psModel.setPropertyEnable("TrendDefaultNPeriods", true);
                psModel.setPropertyEnable("TrendNPeriods", true);

                psModel.setPropertyEnable("SeasonStat", false);

                psModel.setPropertyEnable("CorrStat", false);
                psModel.setPropertyEnable("CorrDefaultNLag", false);
                psModel.setPropertyEnable("CorrNLag", false);

                psModel.setPropertyEnable("Decomp", false);
                psModel.setPropertyEnable("DecompMode", false);
                psModel.setPropertyEnable("DefaultDecompNPeriods", false);
                psModel.setPropertyEnable("DecompLambda", false);
                psModel.setPropertyEnable("DecompNPeriods", false);

                // TrendNPeriods ends up enabled only when the stored default flag is "false" or
                // "N".
                if (psModel.getPropertyValue("TrendDefaultNPeriods").equals("false") || psModel.getPropertyValue("TrendDefaultNPeriods").equals("N")) {
                    psModel.setPropertyEnable("TrendNPeriods", true);
                } else {
                    psModel.setPropertyEnable("TrendNPeriods", false);
                }
            } else if (_propertyValueStr.equals("CORRSTAT")) {
                // The enable of CorrNLag here is likewise replaced by the check below.
                psModel.setPropertyEnable("CorrStat", true);
                psModel.setPropertyEnable("CorrDefaultNLag", true);
                psModel.setPropertyEnable("CorrNLag", true);

                psModel.setPropertyEnable("SeasonStat", false);

                psModel.setPropertyEnable("TrendStat", false);
                psModel.setPropertyEnable("TrendDefaultNPeriods", false);
                psModel.setPropertyEnable("TrendNPeriods", false);

                psModel.setPropertyEnable("Decomp", false);
                psModel.setPropertyEnable("DecompMode", false);
                psModel.setPropertyEnable("DefaultDecompNPeriods", false);
                psModel.setPropertyEnable("DecompLambda", false);
                psModel.setPropertyEnable("DecompNPeriods", false);

                // As in the trend group, CorrNLag ends up enabled only when the stored
                // CorrDefaultNLag is "false" or "N".
                if (psModel.getPropertyValue("CorrDefaultNLag").equals("false") || psModel.getPropertyValue("CorrDefaultNLag").equals("N")) {
                    psModel.setPropertyEnable("CorrNLag", true);
                } else {
                    psModel.setPropertyEnable("CorrNLag", false);
                }
            } else if (_propertyValueStr.equals("DECOMP")) {
                // DecompLambda and DecompNPeriods are not set with the group; the two checks below
                // set them from the stored Decomp and DefaultDecompNPeriods values. For example,
                // Decomp TCC with DefaultDecompNPeriods "Y" enables only DecompLambda.
                psModel.setPropertyEnable("Decomp", true);
                psModel.setPropertyEnable("DecompMode", true);
                psModel.setPropertyEnable("DefaultDecompNPeriods", true);

                psModel.setPropertyEnable("TrendStat", false);
                psModel.setPropertyEnable("TrendDefaultNPeriods", false);
                psModel.setPropertyEnable("TrendNPeriods", false);

                psModel.setPropertyEnable("SeasonStat", false);

                psModel.setPropertyEnable("CorrStat", false);
                psModel.setPropertyEnable("CorrDefaultNLag", false);
                psModel.setPropertyEnable("CorrNLag", false);

                // DecompLambda applies only to the exact value TCC, the same test the Decomp
                // branch uses.
                if (psModel.getPropertyValue("Decomp").equals("TCC")) {
                    psModel.setPropertyEnable("DecompLambda", true);
                } else {
                    psModel.setPropertyEnable("DecompLambda", false);
                }


                // DecompNPeriods is editable only when its default is off, as with the other two
                // count fields.
                if (psModel.getPropertyValue("DefaultDecompNPeriods").equals("false") || psModel.getPropertyValue("DefaultDecompNPeriods").equals("N")) {
                    psModel.setPropertyEnable("DecompNPeriods", true);
                } else {
                    psModel.setPropertyEnable("DecompNPeriods", false);
                }
            }
        } else if (propertyName.equals("TrendDefaultNPeriods")) {
            // The flag branches apply the same test as the ExportedDs checks, with exact "false"
            // or "N" enabling the count field; for example, TrendDefaultNPeriods set to "N"
            // enables TrendNPeriods.
            if ((_propertyValueStr.equals("false")) || (_propertyValueStr.equals("N"))) {
                psModel.setPropertyEnable("TrendNPeriods", true);
            } else {
                psModel.setPropertyEnable("TrendNPeriods", false);
            }
        } else if (propertyName.equals("CorrDefaultNLag")) {
            if ((_propertyValueStr.equals("false")) || (_propertyValueStr.equals("N"))) {
                psModel.setPropertyEnable("CorrNLag", true);
            } else {
                psModel.setPropertyEnable("CorrNLag", false);
            }
        } else if (propertyName.equals("Decomp")) {
            if (_propertyValueStr.equals("TCC")) {
                // Writes a trace line to standard output each time TCC is chosen.
                System.out.println("propertyName Decomp:value TCC:::" + _propertyValueStr);
                psModel.setPropertyEnable("DecompLambda", true);
            } else {
                psModel.setPropertyEnable("DecompLambda", false);
            }

        } else if (propertyName.equals("DefaultDecompNPeriods")) {
            if ((_propertyValueStr.equals("false")) || (_propertyValueStr.equals("N"))) {
                psModel.setPropertyEnable("DecompNPeriods", true);
            } else {
                psModel.setPropertyEnable("DecompNPeriods", false);
            }
        }
    }
}
