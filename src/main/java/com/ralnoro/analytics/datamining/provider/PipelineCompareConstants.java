/*
 * Holds shared strings for pipeline comparison code: six link relation names and two brace-wrapped
 * tokens. Each token must be matched literally, braces included, wherever it is substituted.
 */
package com.ralnoro.analytics.datamining.provider;

/**
 * Contains any values needed by the pipeline comparison execution code.
 */
public class PipelineCompareConstants {
    public static final String RESULTS_REL = "pipelineComparisonResults";

    public static final String OVERRIDE_REL = "markAsChampion";

    public static final String COMPARE_REL = "compare";

    public static final String SCORE_HOLDOUT_DATA_REL = "scoreHoldoutData";

    public static final String IMPORT_SAS_MODEL_REL = "importModel";

    public static final String AD_HOC_MODEL_SCORE_REL = "adHocModelScore";

    public static final String IDS_TO_COMPARE_REPLACEMENT_TOKEN = "{IdsToCompare}";

    public static final String IDS_IN_ACTION_REPLACEMENT_TOKEN = "{IdsInAction}";
}
