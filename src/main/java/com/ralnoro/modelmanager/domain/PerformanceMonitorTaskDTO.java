package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable carrier with public mutable fields. Every element type (Variable, ContactVO,
 * PMDataSourceVO) must itself be serializable, or writing the object fails.
 */
public class PerformanceMonitorTaskDTO implements Serializable {

    /**
     * Changing this value makes tasks serialized with the old value unreadable.
     */
    private static final long serialVersionUID = 410L;

    // used to record the input variables of a project group.
    public Map<Variable, Boolean> projectInputVariables = new HashMap<Variable, Boolean>();

    // used to record the output variables of a project group.
    public Map<Variable, Boolean> projectOutputVariables = new HashMap<Variable, Boolean>();

    /**
     * Holds names only, unlike the Variable-keyed maps above. Both lists start empty, not null.
     */
    public List<String> inputVariablesInUse = new ArrayList<String>();

    public List<String> outputVariablesInUse = new ArrayList<String>();

    public String characteristicAlertCondition;

    public String characteristicWarningCondition;

    public String stabilityAlertCondition;

    public String stabilityWarningCondition;

    public String assessmentAlertCondition;

    public String assessmentWarningCondition;

    public String dataSource;

    public Date dataCollectionDate;

    public String dateLabel;

    public String modelFunction;

    /**
     * Starts null until assigned, unlike the lists and maps initialised above.
     */
    public List<PMDataSourceVO> dsList;

    public boolean runScoringFlag;

    public String workspaceServer;

    // contactVO
    public List<ContactVO> contacts = new ArrayList<ContactVO>();

    /**
     * Starts null until assigned.
     */
    public List<PublishModelToDatabaseDTO> models;

    public String modelUUID;

    public boolean isHPUsed;

    public boolean isFirstTimeDefine;

    /**
     * Starts true, while the other flags here start false.
     */
    public boolean overrideAttributes = true;

    public String targetLevel;

    public String targetVariable;

    public String targetEventValue;

    public String outputProbVariable;

    public String outputPredictionVariable;

    /*
     * Default value is true, which means a task can be created freely. Otherwise, if any project has a champion model already, task
     * creation would prompt a warning message for a confirmation.
     */
    public boolean allProjectsWithChampionSet = true;

    /*
     * This Map provides names of models including both champion and challenger if existed within current projects. Key is the
     * project name, value is the model name.
     */
    public Map<String, String> modelUUIDs = new HashMap<String, String>();

    /**
     * Starts null, while modelUUIDs starts as an empty map.
     */
    public Map<String, PMDataDTO> existingDatasets;

    public Constants.DataSourceType dataSourceType;

    public String library;

    public String prefixToRemove;

    public boolean isDashboardAuto;
}
