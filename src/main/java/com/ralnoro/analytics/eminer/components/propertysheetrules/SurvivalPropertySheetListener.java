/*
 * Turns dependent settings on or off in psModel whenever one of eight controlling properties
 * changes, with one branch of propertyUpdated per property. The MRL and MAXMRLDEFAULT branches
 * both decide MAXLIFE, and REPORTTABLES repeats the RiskTable choice. These branches read the
 * other property's stored value from psModel, so the outcome holds whichever of the pair changed
 * last. Booleans arrive as "true"/"false" or "Y"/"N", and how strictly case is matched differs
 * between branches.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SurvivalPropertySheetListener extends DefaultPropertySheetListener {
    private static final String NUM_HIGH_RISK = "NUMHIGHRISK";
    private static final String RISK_PERCENTILE = "RiskPercentile";
    private static final String MAX_LIFE = "MAXLIFE";
    private static final String TRUE_VALUE = "true";
    private static final String RISK_TABLE = "RiskTable";
    private static final String MAX_MRL_DEFAULT = "MAXMRLDEFAULT";
    /**
     * Names of the controlling properties handed to the superclass; propertyUpdated has one branch
     * for each of them.
     */
    private static final String[] DEAFULT_PROPERTIES = {
            "SAMPLING",
            "STEPWISE",
            "ModelValidation",
            "MRL",
            "fctunitdefault",
            "RiskTable",
            "MAXMRLDEFAULT",
            "REPORTTABLES"};

    public SurvivalPropertySheetListener(PropertySheetModel propertySheetModel) {
        super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    /**
     * Only the first branch whose name matches runs. In branches without an else, a value outside
     * the listed choices (such as a ModelValidation other than DEFAULT or USER) changes nothing.
     * The value must be non-null, since toString is called on it.
     */
    @Override
    public void propertyUpdated(String propertyName, Object _propertyValue) {
        String _propertyValueStr = _propertyValue.toString();
        if (propertyName.equals("SAMPLING")) {
            // "true" is matched exactly but "Y" in any case, so "y" also enables the sampling
            // settings; any other text, such as "false" or "N", disables them.
            if (_propertyValueStr.equals("true") || _propertyValueStr.equalsIgnoreCase("Y")) {
                psModel.setPropertyEnable("SPARAM", true);
                psModel.setPropertyEnable("SampSeed", true);
            } else {
                psModel.setPropertyEnable("SPARAM", false);
                psModel.setPropertyEnable("SampSeed", false);
            }
        } else if (propertyName.equals("STEPWISE")) {
            if (_propertyValueStr.equals("true") || _propertyValueStr.equalsIgnoreCase("Y")) {
                psModel.setPropertyEnable("SLENTRY", true);
                psModel.setPropertyEnable("SLSTAY", true);
                psModel.setPropertyEnable("KNOT_STEPWISE", true);
            } else {
                psModel.setPropertyEnable("SLENTRY", false);
                psModel.setPropertyEnable("SLSTAY", false);
                psModel.setPropertyEnable("KNOT_STEPWISE", false);
            }
        } else if (propertyName.equals("ModelValidation")) {
            if (_propertyValueStr.equals("DEFAULT")) {
                psModel.setPropertyEnable("INTLEN", false);
                psModel.setPropertyEnable("ValidTime", false);
            } else if (_propertyValueStr.equals("USER")) {
                psModel.setPropertyEnable("INTLEN", true);
                psModel.setPropertyEnable("ValidTime", true);
            }
        } else if (propertyName.equals("MRL")) {
            // NONE and CHE both disable MAXMRLDEFAULT and MAXLIFE; only RMRL enables the default
            // flag and then sets MAXLIFE from its stored value.
            if (_propertyValueStr.equals("NONE")) {
                psModel.setPropertyEnable(MAX_MRL_DEFAULT, false);
                psModel.setPropertyEnable(MAX_LIFE, false);
            } else if (_propertyValueStr.equals("CHE")) {
                psModel.setPropertyEnable(MAX_MRL_DEFAULT, false);
                psModel.setPropertyEnable(MAX_LIFE, false);
            } else if (_propertyValueStr.equals("RMRL")) {
                psModel.setPropertyEnable(MAX_MRL_DEFAULT, true);
                String maxmrlValue = psModel.getPropertyValue(MAX_MRL_DEFAULT);
                // MAXLIFE is editable only when the default is off. For example, MRL set to RMRL
                // with MAXMRLDEFAULT stored as "N" enables it, while "true" or "Y" disables it.
                if (maxmrlValue.equals("true") || maxmrlValue.equals("Y")) {
                    psModel.setPropertyEnable(MAX_LIFE, false);
                } else {
                    psModel.setPropertyEnable(MAX_LIFE, true);
                }
            }
        } else if (propertyName.equals(RISK_TABLE)) {
            // The percentile and fixed-number settings exclude each other; other values leave both
            // unchanged.
            if (_propertyValueStr.equals("PERCENTILE")) {
                psModel.setPropertyEnable(RISK_PERCENTILE, true);
                psModel.setPropertyEnable(NUM_HIGH_RISK, false);
            } else if (_propertyValueStr.equals("FIXEDNUMBER")) {
                psModel.setPropertyEnable(RISK_PERCENTILE, false);
                psModel.setPropertyEnable(NUM_HIGH_RISK, true);
            }
        } else if (propertyName.equals("fctunitdefault")) {
            if ((_propertyValueStr.equals("true"))
                    || (_propertyValueStr.equals("Y"))) {
                psModel.setPropertyEnable("ForecastTimeUnit", false);
            } else {
                psModel.setPropertyEnable("ForecastTimeUnit", true);
            }
        } else if (propertyName.equals(MAX_MRL_DEFAULT)) {
            // MAXLIFE is enabled only when the stored MRL is RMRL, in any case, and this flag is
            // exactly "false" or "N"; with MRL set to CHE it stays disabled whatever the flag is.
            String mrlValue = psModel.getPropertyValue("MRL");
            if (mrlValue.equalsIgnoreCase("RMRL")
                    && ((_propertyValueStr.equals("false")) || (_propertyValueStr.equals("N")))) {
                psModel.setPropertyEnable(MAX_LIFE, true);
            } else {
                psModel.setPropertyEnable(MAX_LIFE, false);
            }

        } else if (propertyName.equals("REPORTTABLES")) {
            if (_propertyValueStr.equals("NONE")) {
                psModel.setPropertyEnable(RISK_TABLE, false);
                psModel.setPropertyEnable(RISK_PERCENTILE, false);
                psModel.setPropertyEnable(NUM_HIGH_RISK, false);
            } else {
                // Otherwise the stored RiskTable value decides which dependent ends up enabled,
                // matching PERCENTILE in any case. Every other value, not only FIXEDNUMBER,
                // enables NUM_HIGH_RISK and disables RISK_PERCENTILE, overriding the enable just
                // below.
                String riskTable = psModel.getPropertyValue(RISK_TABLE);
                psModel.setPropertyEnable(RISK_TABLE, true);
                psModel.setPropertyEnable(RISK_PERCENTILE, true);
                if (riskTable.equalsIgnoreCase(
                        "PERCENTILE")) {
                    psModel.setPropertyEnable(NUM_HIGH_RISK, false);
                    psModel.setPropertyEnable(RISK_PERCENTILE, true);
                } else {
                    psModel.setPropertyEnable(NUM_HIGH_RISK, true);
                    psModel.setPropertyEnable(RISK_PERCENTILE, false);
                }
            }
        }

    }
}
