/*
 * Defines the string identifiers the provider uses for data mining components, component
 * templates, validation models and pipeline templates. Short component IDs, as received from
 * clients, become lookup IDs by adding the "dm." prefix and then either the ".template" or the
 * ".vm" suffix. Three lists gather subsets of those IDs: component templates, component validation
 * models and pipeline templates. Each list is an ArrayList copied from Arrays.asList, so it can
 * grow or shrink, and any change to it is seen by every user of the class.
 */
package com.ralnoro.analytics.datamining.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members and keeps no instance state.
 */
public class ServerResourceConstants {

    /**
     * Distinct from SASCODE_ID below: this value is camel-case "sasCode" while the component ID is
     * all lowercase "sascode", so a case-sensitive comparison will not treat them as equal.
     */
    public static final String SAS_CODE_COMPONENT_PROPERTY = "sasCode";

    /**
     * These are private building blocks for the derived IDs, and changing any of them changes
     * every template or validation model ID in this class at once.
     */
    private static final String DATA_MINING_ID_PREFIX = "dm.";
    private static final String TEMPLATE_ID_SUFFIX = ".template";
    private static final String VALIDATION_MODEL_ID_SUFFIX = ".vm";

    /*Data Mining Component ids- those obtained from the client request*/
    public static final String CLUSTER_ID = "cluster";
    /**
     * Component IDs are lowercase. feature_extract keeps its underscore, and so do its derived
     * IDs, for example "dm.feature_extract.template".
     */
    public static final String DATA_ID = "data";
    public static final String ENSEMBLE_ID = "ensemble";
    public static final String EXPLORE_ID = "explore";
    public static final String FEATURE_EXTRACT_ID = "feature_extract";
    public static final String FILTER_ID = "filter";
    public static final String FOREST_ID = "forest";
    public static final String GLM_ID = "glm";
    public static final String GRADBOOST_ID = "gradboost";
    public static final String IMPUTE_ID = "impute";
    public static final String LINEARREG_ID = "linearreg";
    public static final String LOGISTICREG_ID = "logisticreg";
    /**
     * The constant is MANAGE_VARIABLES_ID, but its value "managevariables" has no separator, so
     * its template ID is "dm.managevariables.template".
     */
    public static final String MANAGE_VARIABLES_ID = "managevariables";
    public static final String NEURAL_ID = "neural";
    public static final String PROFILE_ID = "profile";
    public static final String REPLACEMENT_ID = "replacement";
    public static final String SASCODE_ID = "sascode";
    public static final String SAVEDATA_ID = "savedata";
    public static final String SVDD_ID = "svdd";
    public static final String SVM_ID = "svm";
    public static final String TEXTMINING_ID = "textmining";
    public static final String TRANSFORM_ID = "transform";
    public static final String TREE_ID = "tree";
    public static final String VAR_SELECT_ID = "varselect";
    /**
     * Each of these four has only one derived ID below: variablemetadata gets a validation model
     * ID, and importmodel, scoreholdout and noop each get a template ID.
     */
    public static final String IMPORT_MODEL_ID = "importmodel";
    public static final String VARIABLE_METADATA_ID = "variablemetadata";
    public static final String SCORE_HOLDOUT_ID = "scoreholdout";
    public static final String NO_OP_ID = "noop";
    /**
     * The model comparison component's ID is "compare", and its derived IDs follow it as
     * "dm.compare.template" and "dm.compare.vm".
     */
    public static final String MODEL_COMPARE_ID = "compare";
    
    /**
     * These hold the names of comparison selection settings. Most are camel-case phrases, but
     * COMPARE_SELECTION_CUTOFF is just "cutoff".
     */
    public static final String COMPARE_SELECTION_TABLE = "selectionTable";
    public static final String COMPARE_SELECTION_CRITERIA_CLASS = "selectionCriteriaClass";
    public static final String COMPARE_SELECTION_CRITERIA_INTERVAL = "selectionCriteriaInterval";
    public static final String COMPARE_SELECTION_DEPTH = "selectionDepth";
    public static final String COMPARE_SELECTION_CUTOFF = "cutoff";
    
    /**
     * The two group names below, va_supervised and va_pre_process, are plain strings and do not go
     * through the "dm." prefix scheme.
     */
    public static final String OUTPUT_CAS_LIB_ID = "outputCaslib";
    public static final String MODEL_REPOSITORY_DERIVED_GROUP = "va_supervised";
    public static final String MODEL_REPOSITORY_DERIVED_PREP_GROUP = "va_pre_process";
    
    /*Data Mining Component Template ids- for the retrieval of Template definitions*/
    public static final String CLUSTER_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + CLUSTER_ID + TEMPLATE_ID_SUFFIX;
    /**
     * Worked example: DATA_MINING_ID_PREFIX + DATA_ID + TEMPLATE_ID_SUFFIX is "dm." + "data" +
     * ".template", giving "dm.data.template". Every constant in this block follows the same
     * pattern with its own component ID.
     */
    public static final String DATA_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + DATA_ID + TEMPLATE_ID_SUFFIX;
    /**
     * ENSEMBLE_COMPONENT_TEMPLATE_ID is defined here but is not an entry of
     * DATA_MINING_COMPONENT_TEMPLATES, so code that walks that list will not reach it.
     */
    public static final String ENSEMBLE_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + ENSEMBLE_ID + TEMPLATE_ID_SUFFIX;
    public static final String FEATURE_EXTRACT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + FEATURE_EXTRACT_ID + TEMPLATE_ID_SUFFIX;
    public static final String FILTER_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + FILTER_ID + TEMPLATE_ID_SUFFIX;
    public static final String FOREST_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + FOREST_ID + TEMPLATE_ID_SUFFIX;
    public static final String GLM_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + GLM_ID + TEMPLATE_ID_SUFFIX;
    public static final String GRADBOOST_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + GRADBOOST_ID + TEMPLATE_ID_SUFFIX;
    public static final String IMPUTE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + IMPUTE_ID + TEMPLATE_ID_SUFFIX;
    public static final String LINEARREG_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + LINEARREG_ID + TEMPLATE_ID_SUFFIX;
    public static final String LOGISTICREG_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + LOGISTICREG_ID + TEMPLATE_ID_SUFFIX;
    public static final String MANAGE_VARIABLES_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + MANAGE_VARIABLES_ID + TEMPLATE_ID_SUFFIX;
    public static final String NEURAL_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + NEURAL_ID + TEMPLATE_ID_SUFFIX;
    public static final String PROFILE_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + PROFILE_ID + TEMPLATE_ID_SUFFIX;
    public static final String REPLACEMENT_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + REPLACEMENT_ID + TEMPLATE_ID_SUFFIX;
    /**
     * Like the ensemble ID, the sascode template ID is left out of
     * DATA_MINING_COMPONENT_TEMPLATES.
     */
    public static final String SASCODE_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + SASCODE_ID + TEMPLATE_ID_SUFFIX;
    public static final String SAVEDATA_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + SAVEDATA_ID + TEMPLATE_ID_SUFFIX;
    public static final String SVDD_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + SVDD_ID + TEMPLATE_ID_SUFFIX;
    public static final String SVM_TEMPLATE_ID = DATA_MINING_ID_PREFIX + SVM_ID + TEMPLATE_ID_SUFFIX;
    public static final String TEXTMINING_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + TEXTMINING_ID + TEMPLATE_ID_SUFFIX;
    public static final String TRANSFORM_TEMPLATE_ID = DATA_MINING_ID_PREFIX + TRANSFORM_ID + TEMPLATE_ID_SUFFIX;
    public static final String TREE_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + TREE_ID + TEMPLATE_ID_SUFFIX;
    public static final String VAR_SELECT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + VAR_SELECT_ID + TEMPLATE_ID_SUFFIX;
    /**
     * The score holdout, import model and no-op template IDs are also outside the component
     * template list. Iterating that list visits only the 22 IDs named in it.
     */
    public static final String SCORE_HOLDOUT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + SCORE_HOLDOUT_ID + TEMPLATE_ID_SUFFIX;
    public static final String IMPORT_MODEL_TEMPLATE_ID = DATA_MINING_ID_PREFIX + IMPORT_MODEL_ID + TEMPLATE_ID_SUFFIX;
    public static final String NO_OP_TEMPLATE_ID = DATA_MINING_ID_PREFIX + NO_OP_ID + TEMPLATE_ID_SUFFIX;
    /**
     * All of these are compile-time constant strings, because they are final and built only from
     * literals and other such constants. Other classes therefore get the values inlined when they
     * are compiled, so changing a value here requires recompiling its users.
     */
    public static final String MODEL_COMPARE_COMPONENT_TEMPLATE_ID = DATA_MINING_ID_PREFIX + MODEL_COMPARE_ID + TEMPLATE_ID_SUFFIX;
    /*List of all Data Mining Component Templates*/
    public static final List<String> DATA_MINING_COMPONENT_TEMPLATES = new ArrayList<String>(
        Arrays.asList(CLUSTER_COMPONENT_TEMPLATE_ID,
            DATA_COMPONENT_TEMPLATE_ID,
            FEATURE_EXTRACT_TEMPLATE_ID,
            FILTER_COMPONENT_TEMPLATE_ID,
            FOREST_COMPONENT_TEMPLATE_ID,
            GLM_COMPONENT_TEMPLATE_ID,
            GRADBOOST_COMPONENT_TEMPLATE_ID,
            IMPUTE_TEMPLATE_ID,
            LINEARREG_COMPONENT_TEMPLATE_ID,
            LOGISTICREG_COMPONENT_TEMPLATE_ID,
            MANAGE_VARIABLES_COMPONENT_TEMPLATE_ID,
            NEURAL_COMPONENT_TEMPLATE_ID,
            PROFILE_COMPONENT_TEMPLATE_ID,
            REPLACEMENT_COMPONENT_TEMPLATE_ID,
            SAVEDATA_COMPONENT_TEMPLATE_ID,
            SVDD_COMPONENT_TEMPLATE_ID,
            SVM_TEMPLATE_ID,
            TEXTMINING_COMPONENT_TEMPLATE_ID,
            TRANSFORM_TEMPLATE_ID,
            TREE_COMPONENT_TEMPLATE_ID,
            VAR_SELECT_TEMPLATE_ID,
            MODEL_COMPARE_COMPONENT_TEMPLATE_ID));

    /*Data Mining Component Validation Model ids- for the retrieval of ValidationModel definitions*/
    public static final String CLUSTER_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + CLUSTER_ID + VALIDATION_MODEL_ID_SUFFIX;
    /**
     * Validation model IDs use ".vm" instead of ".template", for example "dm.filter.vm". No
     * validation model ID is defined for data, ensemble, managevariables, scoreholdout,
     * importmodel or noop.
     */
    public static final String FEATURE_EXTRACT_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + FEATURE_EXTRACT_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String FILTER_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + FILTER_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String FOREST_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + FOREST_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String GLM_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + GLM_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String GRADBOOST_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + GRADBOOST_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String IMPUTE_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + IMPUTE_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String LINEARREG_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + LINEARREG_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String LOGISTICREG_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + LOGISTICREG_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String NEURAL_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + NEURAL_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String PROFILE_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + PROFILE_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String REPLACEMENT_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + REPLACEMENT_ID + VALIDATION_MODEL_ID_SUFFIX;
    /**
     * SASCODE_VALIDATION_MODEL_ID is not among the 20 entries of
     * DATA_MINING_COMPONENT_VALIDATION_MODELS.
     */
    public static final String SASCODE_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + SASCODE_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String SAVEDATA_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + SAVEDATA_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String SVDD_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + SVDD_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String SVM_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + SVM_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String TEXTMINING_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + TEXTMINING_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String TRANSFORM_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + TRANSFORM_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String TREE_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + TREE_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String VAR_SELECT_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + VAR_SELECT_ID + VALIDATION_MODEL_ID_SUFFIX;
    /**
     * Built from variablemetadata, this gives "dm.variablemetadata.vm". It is the only derived ID
     * for that component, and it is also absent from the validation model list below.
     */
    public static final String VARIABLE_METADATA_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + VARIABLE_METADATA_ID + VALIDATION_MODEL_ID_SUFFIX;
    public static final String MODEL_COMPARE_VALIDATION_MODEL_ID = DATA_MINING_ID_PREFIX + MODEL_COMPARE_ID + VALIDATION_MODEL_ID_SUFFIX;
    /*List of all Data Mining Component Validation Models*/
    public static final List<String> DATA_MINING_COMPONENT_VALIDATION_MODELS = new ArrayList<String>(
        Arrays.asList(CLUSTER_VALIDATION_MODEL_ID,
            FEATURE_EXTRACT_VALIDATION_MODEL_ID,
            FILTER_VALIDATION_MODEL_ID,
            FOREST_VALIDATION_MODEL_ID,
            GLM_VALIDATION_MODEL_ID,
            GRADBOOST_VALIDATION_MODEL_ID,
            IMPUTE_VALIDATION_MODEL_ID,
            LINEARREG_VALIDATION_MODEL_ID,
            LOGISTICREG_VALIDATION_MODEL_ID,
            NEURAL_VALIDATION_MODEL_ID,
            PROFILE_VALIDATION_MODEL_ID,
            REPLACEMENT_VALIDATION_MODEL_ID,
            SAVEDATA_VALIDATION_MODEL_ID,
            SVDD_VALIDATION_MODEL_ID,
            SVM_VALIDATION_MODEL_ID,
            TEXTMINING_VALIDATION_MODEL_ID,
            TRANSFORM_VALIDATION_MODEL_ID,
            TREE_VALIDATION_MODEL_ID,
            VAR_SELECT_VALIDATION_MODEL_ID,
            MODEL_COMPARE_VALIDATION_MODEL_ID));

    /**
     * Pipeline template names end in "pl". Their IDs use the same prefix and ".template" suffix as
     * component templates, for example "dm.basicbinarytargetpl.template".
     */
    public static final String ADVANCED_BINARY_TARGET = "advancedbinarytargetpl";
    public static final String ADVANCED_INTERVAL_TARGET = "advancedbinarytargetpl";
    public static final String BASIC_BINARY_TARGET = "basicbinarytargetpl";
    public static final String BASIC_INTERVAL_TARGET = "basicbinarytargetpl";
    /**
     * EMPTY has no "pl" ending, so its pipeline template ID is "dm.empty.template".
     */
    public static final String EMPTY = "empty";
    public static final String INTERMEDIATE_BINARY_TARGET = "intermediatebinarytargetpl";
    public static final String INTERMEDIATE_INTERVAL_TARGET = "intermediatebinarytargetpl";

    /**
     * DATA_MINING_PIPELINE_TEMPLATES below holds all seven of these pipeline template IDs in
     * declaration order.
     */
    public static final String ADVANCED_BINARY_TARGET_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + ADVANCED_BINARY_TARGET + TEMPLATE_ID_SUFFIX;
    public static final String ADVANCED_INTERVAL_TARGET_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + ADVANCED_INTERVAL_TARGET + TEMPLATE_ID_SUFFIX;
    public static final String BASIC_BINARY_TARGET_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + BASIC_BINARY_TARGET + TEMPLATE_ID_SUFFIX;
    public static final String BASIC_INTERVAL_TARGET_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + BASIC_INTERVAL_TARGET + TEMPLATE_ID_SUFFIX;
    public static final String EMPTY_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + EMPTY + TEMPLATE_ID_SUFFIX;
    public static final String INTERMEDIATE_BINARY_TARGET_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + INTERMEDIATE_BINARY_TARGET + TEMPLATE_ID_SUFFIX;
    public static final String INTERMEDIATE_INTERVAL_TARGET_PIPELINE_TEMPLATE_ID = DATA_MINING_ID_PREFIX + INTERMEDIATE_INTERVAL_TARGET
        + TEMPLATE_ID_SUFFIX;
    /*List of all Data Mining Pipeline Templates*/
    public static final List<String> DATA_MINING_PIPELINE_TEMPLATES = new ArrayList<String>(Arrays.asList(
        ADVANCED_BINARY_TARGET_PIPELINE_TEMPLATE_ID,
        ADVANCED_INTERVAL_TARGET_PIPELINE_TEMPLATE_ID,
        BASIC_BINARY_TARGET_PIPELINE_TEMPLATE_ID,
        BASIC_INTERVAL_TARGET_PIPELINE_TEMPLATE_ID,
        EMPTY_PIPELINE_TEMPLATE_ID,
        INTERMEDIATE_BINARY_TARGET_PIPELINE_TEMPLATE_ID,
        INTERMEDIATE_INTERVAL_TARGET_PIPELINE_TEMPLATE_ID));

}
