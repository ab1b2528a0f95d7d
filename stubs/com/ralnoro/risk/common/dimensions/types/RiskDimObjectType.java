package com.ralnoro.risk.common.dimensions.types;

/**
 * Stand-in for the platform's risk dimensions API (outside code): RiskDimObjectType.
 */
public enum RiskDimObjectType {
    RISKD_AGGR_MAP,
    RISKD_ANALYSIS,
    RISKD_ANALYSIS_GROUP,
    RISKD_CMP_FUNC_SAS,
    RISKD_COUPLA,
    RISKD_CROSS_CLASS,
    RISKD_DATA_SOURCE_COUNTERPARTY,
    RISKD_DATA_SOURCE_INSTRUMENT,
    RISKD_DATA_SOURCE_MARKET,
    RISKD_DATA_SOURCE_MITIGATION,
    RISKD_DISTORTION_MEASURE,
    RISKD_ENVIRONMENT,
    RISKD_ETS_FITTED_MODEL,
    RISKD_METHOD_PROGRAM,
    RISKD_PARAMETER_MATRIX,
    RISKD_PORTFOLIO_FILE,
    RISKD_PORTFOLIO_FILTER,
    RISKD_PORTFOLIO_INPUT_LIST,
    RISKD_PORTFOLIO_STATISICS,
    RISKD_PROJECT,
    RISKD_PROJECT_SEQUENCE,
    RISKD_REPORT_USERDEFINED,
    RISKD_RTYPE_COUNTERPARTY,
    RISKD_RTYPE_INSTRUMENT,
    RISKD_RTYPE_MITIGATION,
    RISKD_SCENARIO_CF,
    RISKD_TIME_GRID,
    RISKD_TRANSFORMATION_SET,
    RISKD_TRANSITION_MATRIX,
    RISKD_VARIABLE;

    /** The type's description: the words of its tag, e.g. "Time grid" for RISKD_TIME_GRID. */
    public String getDescription(java.util.Locale locale) {
        String words = name().substring("RISKD_".length()).replace('_', ' ').toLowerCase(locale == null ? java.util.Locale.ROOT : locale);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
