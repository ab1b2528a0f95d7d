/*
 * Decides whether the last scheduled scoring run of a stability monitoring project produced rule
 * violations and, if it did, sends a workflow notification to the project owner. runCommand first
 * calls preProcessEvent, which does four things: it collects the ids of models scored in running
 * mode 1, maps model ids to names, fetches each model's rule violation aggregates and total
 * observations, and fills the per-model row, count and percentage maps held as fields.
 * processEvent then reads those maps to build the notification variables and sends one event
 * through the local event sender. The project id, name, owner and score info must be set before
 * execution.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.i18n.RB;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringModels;
import com.ralnoro.analytics.mfg.pam.model.dto.FittedDataPointsDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringRuleViolationAggregateDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringRuleViolationInfoDTO;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchRuleViolationsInformationCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchScoredTagDataValuesCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.FetchStabilityMonitoringModelsCommand;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.server.util.SoftwareComponentUtil;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.events.client.messages.NotificationVariable;
import com.ralnoro.svcs.events.client.senders.LocalEventSender;
import com.ralnoro.svcs.events.workflow.SimpleWorkflowNotifiableEvent;
import com.ralnoro.svcs.events.workflow.WorkflowNotificationRecipient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RuleViolationNotification extends CommandBase {

    /**
     * These are supplied by the caller. projectName is appended to the subject and sent as
     * PROJECT_NAME, ownerName becomes the only recipient, and projectID is passed to every scoring
     * and violation fetch.
     */
    private String projectName;
    private String ownerName;
    private String projectID;
    /**
     * Supplies the score date time, which is used to select the scheduled run's models and, once
     * formatted, is sent as the SCORING_DATE value.
     */
    private StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO;
    /**
     * Maps a model name to a TreeMap of rows keyed by "key" plus the rule name, so each model's
     * rows come out sorted by rule name. Each row holds the name, description, count and
     * percentage.
     */
    private Map<String, Map<String, ArrayList<String>>> modelViolationsMap = new HashMap<String, Map<String, ArrayList<String>>>();
    /**
     * Maps a model id to a model name, filled from all stability monitoring models. It must be
     * populated before the violation rows are built, because the other maps are keyed by the name
     * it returns.
     */
    private Map<Integer, String> statisticalNameValueMap = new HashMap<Integer, String>();
    /**
     * Maps a model name to the sum of its rule violation counts, later sent as
     * VIOLATION_<name>_STR.
     */
    private Map<String, Integer> modelViolationCountMap = new HashMap<String, Integer>();
    /**
     * Maps a model name to the sum of its per-rule rounded percentages, later sent as
     * VIOLATION_PERCENTAGE_<name>_STR.
     */
    private Map<String, Integer> modelPercentageViolationMap = new HashMap<String, Integer>();

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());
    

    /**
     * The notification is sent only when preProcessEvent reports at least one violation row.
     * Failures in either step are logged inside them rather than thrown from here.
     */
    @Override
    protected void runCommand() throws PAMException {
        boolean violationPresent = false;
        violationPresent = preProcessEvent();
        if (violationPresent) {
            processEvent();
        }
    }

    /**
     * Returns false, and so suppresses the notification, when no model ran in mode 1 or when any
     * step throws. The order of steps matters: populateViolationTableData looks up the names
     * filled by populateStatisticalNameValueMap, and isViolationsPresent reads the rows it builds.
     */
    public boolean preProcessEvent() {
        List<Integer> modelIds = null;
        Map<Integer, StabilityMonitoringRuleViolationInfoDTO> ruleViolationAndModelMap = null;
        boolean violationPresent = true;
        try {
            
            modelIds = fetchStabilityMonitoringScoredModels();
            if (modelIds.isEmpty()) {
                violationPresent = false;
                logger.debug("Mail is not sent.");
                return violationPresent;
            }
    
            populateStatisticalNameValueMap();
            ruleViolationAndModelMap = getRuleViolationAndModelMap(modelIds);
            populateViolationTableData(ruleViolationAndModelMap);
            violationPresent = isViolationsPresent(modelIds);
        } catch (Exception ex) {
            violationPresent = false;
            logger.error(PAMException.getDetailedStackTrace(ex));
        }
        return violationPresent;
    }
    
    

    /**
     * Builds one "Rule_Violation_Event" with the "PAMAlert_default" template, addressed to
     * ownerName alone. Any failure, including one from the send, is logged and not rethrown, so
     * the command still completes.
     */
    public void processEvent() {
        try {
            SimpleWorkflowNotifiableEvent workFlowEvent = new SimpleWorkflowNotifiableEvent("Rule_Violation_Event");
            String subject = getLocalizedString(SUBJECT_KEY);
            // Two spaces separate the localized subject text from the project name.
            subject = subject + "  " + projectName;
            workFlowEvent.setDescription(subject);
            workFlowEvent.setNotificationTemplate("PAMAlert_default");
            
            WorkflowNotificationRecipient recipient = new WorkflowNotificationRecipient(ownerName);
            
            List<NotificationVariable> vars = setMessageDetailsInNotificationVariable();
            recipient.setVariables(vars);        
            ArrayList<WorkflowNotificationRecipient> recipientTO = new ArrayList<WorkflowNotificationRecipient>();
            recipientTO.add(recipient);
            workFlowEvent.setRecipients(recipientTO);
                          
            LocalEventSender localEventSender = getLocalEventSender();
            localEventSender.send(workFlowEvent);
                
        } catch (Exception ex) {
            logger.error(PAMException.getDetailedStackTrace(ex));
        }
       
    }
    
    
    /**
     * Asks the DAO for running mode 1, status 0 and the project's score date. It then keeps only
     * entries whose running mode is 1 and returns their model ids in the order the DAO gave them.
     */
    private List<Integer> fetchStabilityMonitoringScoredModels() throws PAMException {
        List<StabilityMonitoringProjectModelScoreInfoDTO> modelscoreinfo = null;
        List<Integer> modelIds = new ArrayList<Integer>();
        modelscoreinfo = getProjectModelScoringInformation(projectID, 1, 0, scoreInfoDTO.getScoreDateTime());
        for(StabilityMonitoringProjectModelScoreInfoDTO stabilityMonitoringProjectModelScoreInfoDTO : modelscoreinfo) {
            if (stabilityMonitoringProjectModelScoreInfoDTO.getRunningMode().intValue() == 1) {
                int modelID = stabilityMonitoringProjectModelScoreInfoDTO.getModelId();
                modelIds.add(modelID);
            }
        }
        return modelIds;
    }
    
    /**
     * Makes one violation fetch per model id, always in running mode 1. If a PAMException reaches
     * the catch, the loop stops and the models collected so far are returned.
     */
    private Map<Integer, StabilityMonitoringRuleViolationInfoDTO> getRuleViolationAndModelMap (List<Integer> modelIds) {
        Map<Integer, StabilityMonitoringRuleViolationInfoDTO> ruleViolationAndModelMap = new HashMap<Integer, StabilityMonitoringRuleViolationInfoDTO>();
        StabilityMonitoringRuleViolationInfoDTO ruleViolationInformation = null;
        try {
            for (Integer modelID : modelIds) {
                ruleViolationInformation = getRuleViolationInformation(projectID, modelID, 1);
                ruleViolationAndModelMap.put(modelID, ruleViolationInformation);
            }
        } catch(PAMException ex) {
            logger.error(PAMException.getDetailedStackTrace(ex));
        }
        return ruleViolationAndModelMap;
    }
    
    /**
     * For each model, total observations form the denominator of each rule's percentage, and
     * counts and percentages are summed per model. For example, counts 3 and 10 over 40
     * observations give percentages 8 and 25, a total count of 13 and a total percentage of 33.
     */
    private void populateViolationTableData(Map<Integer, StabilityMonitoringRuleViolationInfoDTO> ruleViolationAndModelMap){
        
       Integer modelID = null;
       StabilityMonitoringRuleViolationInfoDTO stabilityMonitoringRuleViolationInfo = null;
       
       Set<Map.Entry<Integer, StabilityMonitoringRuleViolationInfoDTO>> entrySet = ruleViolationAndModelMap.entrySet();
       
       for(Map.Entry<Integer, StabilityMonitoringRuleViolationInfoDTO> entry : entrySet) {
           int totalViolationPercentage = 0;
           int totalViolationCount = 0;
           
           modelID = entry.getKey();
           
           int totalViolation = getScoredDataPoints(projectID, modelID, 1);
           // The model name comes from the id-to-name map, and all three output maps are keyed by
           // this name.
           String modelName = statisticalNameValueMap.get(modelID);
           Map<String, ArrayList<String>> map = new TreeMap<String, ArrayList<String>>();
           
           stabilityMonitoringRuleViolationInfo = entry.getValue();
           List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationAggregate = stabilityMonitoringRuleViolationInfo.getRuleViolationAggregate();
           
           for(StabilityMonitoringRuleViolationAggregateDTO stabilityMonitoringRuleViolationAggregateDTO :ruleViolationAggregate) {
               String name = stabilityMonitoringRuleViolationAggregateDTO.getName();
               String description = stabilityMonitoringRuleViolationAggregateDTO.getDescription();
               int violationCount = stabilityMonitoringRuleViolationAggregateDTO.getCount();
               
               int violationPercentage = getViolationPercentage(totalViolation,violationCount);
               totalViolationPercentage = totalViolationPercentage + violationPercentage;
               totalViolationCount = totalViolationCount + violationCount;
               
               // Row values are mixed strings and integers, so the list is built raw
               map.put("key" + name, new ArrayList(Arrays.asList(name, description, violationCount, violationPercentage)));
               
           }
           modelViolationCountMap.put(modelName, totalViolationCount);
           modelPercentageViolationMap.put(modelName, totalViolationPercentage);
           modelViolationsMap.put(modelName, map);
       }
        
    }
    
    /**
     * Runs FetchScoredTagDataValuesCommand for the model and returns its total observations
     * rounded to an int. Errors from the fetch are logged.
     */
    public int getScoredDataPoints(String projectId, int modelId, int runningMode) {
         FittedDataPointsDTO fittedDataPoints = null;
         try {
             FetchScoredTagDataValuesCommand cmd = new FetchScoredTagDataValuesCommand();
             cmd.setModelId(modelId);
             cmd.setProjectId(projectId);
             cmd.setOutputType(runningMode);
             cmd.execute();
             fittedDataPoints = cmd.getScoredDataPoints();
         } catch(Exception ex) {
             logger.error(PAMException.getDetailedStackTrace(ex));
         }
         
         return Math.round(fittedDataPoints.getTotalObservations());
    }
    
    /**
     * Expresses count as a share of the total, rounded half up to a whole percent; for example, 3
     * of 40 is 7.5, which becomes 8. The second round receives a long, which Java widens to float
     * for Math.round(float), and that call yields an int.
     */
    private int getViolationPercentage(int totalviolationCount, int count) {
        long value = Math.round(((count * 100.0)/totalviolationCount));
        return Math.round(value);
    }
    
    /**
     * Returns the external root URL for this software component, or an empty string if the lookup
     * fails, so the URL_LINK variable is always given a value.
     */
    private String getReportURL() {
        String reportURL = "";
        try {

            UrlGeneratorInterface urlGenerator = getURLGenerator();
            reportURL = urlGenerator.getRootExternalUrl(SoftwareComponentUtil.getSoftwareComponentName());
        } catch (Exception ex) {
            logger.error(PAMException.getDetailedStackTrace(ex));
        }
        return reportURL;
    }
     
    /**
     * Adds the fixed variables first: localized labels for the body, project name and scoring
     * date, followed by the project name, scoring date and report link values. It then adds four
     * variables, keyed by model name, for each known model that has a row map.
     */
    private List<NotificationVariable> setMessageDetailsInNotificationVariable() throws PAMException {

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String reportURL = getReportURL();
        List<NotificationVariable> vars = new ArrayList<NotificationVariable>();
        vars.add(new NotificationVariable(RuleViolationNotification.CUSTOM_MESSAGE,
                getLocalizedString(RuleViolationNotification.BODY_KEY)));
        vars.add(new NotificationVariable(RuleViolationNotification.PROJECT_NAME_STR,
                getLocalizedString(RuleViolationNotification.PROJECT_NAME_KEY)));
        vars.add(new NotificationVariable(RuleViolationNotification.SCORING_DATE_STR,
                getLocalizedString(RuleViolationNotification.SCORING_DATE_KEY)));
        vars.add(new NotificationVariable(RuleViolationNotification.PROJECT_NAME, projectName));
        // The score date uses the 24-hour month/day/year pattern defined above, and the value is
        // null when the score info has no date.
        String scoringDate = scoreInfoDTO.getScoreDateTime() != null ? 
                formatter.format(scoreInfoDTO.getScoreDateTime()) : null;
        vars.add(new NotificationVariable(RuleViolationNotification.SCORING_DATE, scoringDate));
        vars.add(new NotificationVariable(RuleViolationNotification.SCORING_DATE, scoringDate));
        vars.add(new NotificationVariable(RuleViolationNotification.URL_LINK, reportURL));
        // The models are fetched again rather than taken from the id-to-name map. A model is
        // included only if populateViolationTableData stored a row map under its name.
        List<StabilityMonitoringModels> statisticalModels = getStatisticalModels();
        for (StabilityMonitoringModels stabilityMonitoringModels : statisticalModels) {
            String modelName = stabilityMonitoringModels.getModelName();
            if (modelViolationsMap.get(modelName) != null) {
                // Each model gets a label under MODEL_<name>_STR, its row map under the bare model
                // name, and its summed count and percentage as strings under VIOLATION_<name>_STR
                // and VIOLATION_PERCENTAGE_<name>_STR.
                vars.add(new NotificationVariable("MODEL_" + modelName + "_STR",
                        modelName));
                vars.add(new NotificationVariable(modelName, modelViolationsMap.get(modelName),
                        3));
                vars.add(new NotificationVariable(
                        "VIOLATION_" + modelName + "_STR",
                        modelViolationCountMap.get(modelName).toString()));
                vars.add(new NotificationVariable(
                        "VIOLATION_PERCENTAGE_" + modelName + "_STR",
                        modelPercentageViolationMap.get(modelName).toString()));
                
            }

        }
        return vars;
    }

    /**
     * Runs FetchRuleViolationsInformationCommand for the given model and mode. Any failure is
     * logged and null is returned.
     */
    private StabilityMonitoringRuleViolationInfoDTO getRuleViolationInformation(String projectId, int modelId, int runningMode)
            throws PAMException {
        StabilityMonitoringRuleViolationInfoDTO violationsInfo = null;
        try {
            FetchRuleViolationsInformationCommand cmd = new FetchRuleViolationsInformationCommand();
            cmd.setProjectId(projectId);
            cmd.setModelId(modelId);
            cmd.setOutputType(runningMode);
            cmd.execute();
            violationsInfo = cmd.getRuleViolationsInformation();
        } catch (Exception ex) {
            logger.error(PAMException.getDetailedStackTrace(ex));
        }
        return violationsInfo;
    }

    /**
     * Queries the DAO for the models of the project's last scheduled run. Failures are handed to
     * validateAndThrowPAMException with the model score fetch code.
     */
    public List<StabilityMonitoringProjectModelScoreInfoDTO> getProjectModelScoringInformation(String projectId,
            int runningMode, int status, Date date) throws PAMException {
        List<StabilityMonitoringProjectModelScoreInfoDTO> modelscoreinfo = null;
        try {
            modelscoreinfo = PAMSpringBeanLocator.getStabilityMonitoringProjectModelScoreInfoDAO()
                    .findAllModelsScoreInformationForLastScheduledRun(projectId, runningMode, status, date);
        } catch (Exception ex) {
            PAMException.validateAndThrowPAMException(ex, PAMExceptionCode.PAMEXCEPTION_SM_FETCH_MODEL_SCORE_INFO_TXT);
        }
        return modelscoreinfo;
    }

    private LocalEventSender getLocalEventSender() {
        return PAMSpringBeanLocator.getLocalEventSender();
    }

    private UrlGeneratorInterface getURLGenerator() {
        // Looks up the URL generator from the application context by bean name on every call.
        return (UrlGeneratorInterface) AppSpringContext.getApplicationContext().getBean("svcs.urlGenerator");
    }

    /**
     * Resolves a resource bundle key through RB.
     */
    private String getLocalizedString(String key) {
        return RB.getStringResource(key);
    }

    /**
     * Runs FetchStabilityMonitoringModelsCommand and returns its models. Failures are logged and
     * null is returned.
     */
    public List<StabilityMonitoringModels> getStatisticalModels() throws PAMException {

        List<StabilityMonitoringModels> models = null;
        try {
            FetchStabilityMonitoringModelsCommand command = new FetchStabilityMonitoringModelsCommand();
            command.execute();
            models = command.getStabilityMonitoringModels();
        } catch (Exception ex) {
            logger.error(PAMException.getDetailedStackTrace(ex));
        }
        return models;
    }
    
    

    /**
     * Fills the id-to-name map from all stability monitoring models; if an id appears twice, the
     * later name overwrites the earlier one.
     */
    private void populateStatisticalNameValueMap() throws PAMException {
        Integer modelId = null;
        String modelName = null;
        List<StabilityMonitoringModels> statisticalModels = getStatisticalModels();
        for (StabilityMonitoringModels stabilityMonitoringModels : statisticalModels) {
            modelId = stabilityMonitoringModels.getModelId();
            modelName = stabilityMonitoringModels.getModelName();
            statisticalNameValueMap.put(modelId, modelName);
        }
    }
    
    /**
     * Returns true as soon as any scored model has at least one violation row, and the loop stops
     * at the first non-empty row map. When called from preProcessEvent, the id list is never
     * empty, because an empty list returns earlier.
     */
    public boolean isViolationsPresent(List<Integer> modelIds) {
        boolean flag = true;
        for (Integer modelId : modelIds) {
            String modelName = statisticalNameValueMap.get(modelId);
            Map<String, ArrayList<String>> map = modelViolationsMap.get(modelName);
            flag = map.isEmpty();
            if (false == flag)
                break;
        }
        return !flag;
    }

    /**
     * These are the names of the notification variables that the template reads.
     */
    public static final String CUSTOM_MESSAGE = "CUSTOM_MESSAGE";
    public static final String PROJECT_NAME_STR = "PROJECT_NAME_STR";
    public static final String SCORING_DATE_STR = "SCORING_DATE_STR";
    public static final String PROJECT_NAME = "PROJECT_NAME";
    public static final String SCORING_DATE = "SCORING_DATE";
    public static final String URL_LINK = "URL_LINK";
    public static final String MODEL_ARIMA_STR = "MODEL_ARIMA_STR";
    public static final String MODEL_REG_STR = "MODEL_REG_STR";

    /**
     * These are resource bundle keys, resolved through getLocalizedString, for the subject and the
     * body labels.
     */
    public static final String SUBJECT_KEY = "emailservice.body.subject.txt";
    public static final String BODY_KEY = "emailservice.body.main.txt";
    public static final String PROJECT_NAME_KEY = "emailservice.body.projectname.txt";
    public static final String SCORING_DATE_KEY = "emailservice.body.scoringdate.txt";

    public StabilityMonitoringProjectScoreInfoDTO getScoreInfoDTO() {
        return scoreInfoDTO;
    }

    public void setScoreInfoDTO(StabilityMonitoringProjectScoreInfoDTO scoreInfoDTO) {
        this.scoreInfoDTO = scoreInfoDTO;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    

}
