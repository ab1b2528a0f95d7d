package com.ralnoro.analytics.crm.brm;

import com.ralnoro.analytics.crm.brm.model.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.RuleSet;
import com.ralnoro.analytics.crm.brm.model.Term;
import com.ralnoro.analytics.crm.brm.service.BRMServiceFactory;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.VariableComparator;
import com.ralnoro.analytics.crm.flow.inbound.client.BRMInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Set of utility methods for interfacing with BRM REST Apis.
 * 
 */
public class BRMUtil {
    /**
     * getRuleFlowKey strips this exact prefix, so the two methods must keep using the same
     * constant.
     */
    private static final String PROCESS_ID_PREFIX = "sas.brm.";
    
    public static final String OUTPUT_TERM_POSTFIX = "_out";
    
    /**
     * 
     * @param ruleFlowKey
     * @return process id for ruleFlowKey
     */
    public static String getProcessId(long ruleFlowKey) {
        // For example, key 42 gives "sas.brm.42".
        return PROCESS_ID_PREFIX + ruleFlowKey;
    }
    
    /**
     * 
     * @param processId
     * @return ruleFlow id for processId.
     */
    public static Long getRuleFlowKey(String processId) {
        Long key = null;
        
        // Accepts both "sas.brm.42" and a bare "42"; either one yields 42.
        if (processId != null && processId.startsWith(PROCESS_ID_PREFIX)) {
            String ruleFlowId = processId.substring(PROCESS_ID_PREFIX.length());
            key = new Long(ruleFlowId);
        }
        else {
            // Anything that is not a number after the prefix is stripped throws
            // NumberFormatException.
            key = new Long(processId);
        }
        
        return key;
    }


    /**
     * Convert BRM 'Terms' into UCI 'InboundVariables'.
     * @param terms BRM terms
     * @param physicalNamePostFix post fix to apply to 'physicalName'
     * @return list of UCI InboundVariables that correspond to 'terms'
     */
    public static List<IBVariableDO> termsToVariables(List<Term> terms, String physicalNamePostFix) {
        // This shared empty list is immutable, so callers must not add to it.
        if (terms == null) {
            return Collections.EMPTY_LIST;
        }
        
        ArrayList<IBVariableDO> variables = new ArrayList<IBVariableDO>(terms.size());
        
        for (Term term : terms) {
            IBVariableDO variable = new IBVariableDO();
            String physicalName = term.getName();
            // With an empty postfix every name already "ends with" it, so input names stay as they
            // are. With "_out", "score" becomes "score_out" and "score_out" stays unchanged.
            if (!physicalName.endsWith(physicalNamePostFix)) {
                physicalName = physicalName + physicalNamePostFix;
            }
            variable.setPhysicalName(physicalName);
            variable.setName(term.getName());
            variable.setType(termTypeToVariableType(term.getDataType()));
            
            variables.add(variable);
        }
        
        return variables;
    }

    /**
     * Converts BRM Term dataTypes to UCI IBVariable type values
     * @param termType real term type (not modelinfo type)
     * @return equivalent type value as used in IBVariableDO
     */
    public static int termTypeToVariableType(String termType) {
        // Date and Datetime map to the same value. Null or unrecognized types fall back to the
        // String value 1.
        if (BRMConstants.TERM_TYPE_BOOLEAN.equalsIgnoreCase(termType)) {
            return 2;
        }
        else if (BRMConstants.TERM_TYPE_DATETIME.equalsIgnoreCase(termType)) {
            return 4;
        }
        else if (BRMConstants.TERM_TYPE_DECIMAL.equalsIgnoreCase(termType)) {
            return 3;
        }
        else if (BRMConstants.TERM_TYPE_INTEGER.equalsIgnoreCase(termType)) {
            return 0;
        }
        else if (BRMConstants.TERM_TYPE_STRING.equalsIgnoreCase(termType)) {
            return 1;
        }
        else if (BRMConstants.TERM_TYPE_DATE.equalsIgnoreCase(termType)) {
            return 4;
        }
        else {
            return 1;
        }
    }
    
    /**
     * Creates a client side version of ProcessDO object from the ruleFlow with the specified id hosted by BRM.
     * If the rule flow does not exist NULL is returned
     * @param externalProcessId
     * @return process object mapped from the rule flow, or null if the rule flow does not exist
     * @throws ApplicationException 
     */
    public static ProcessDO createProcessDOFromRuleFlow(SID sid, String activityName, String externalProcessId) throws ApplicationException {
        // This throws NumberFormatException when the external id is not numeric.
        long id = BRMUtil.getRuleFlowKey(externalProcessId);
        ProcessDO process = null;
        
        RuleFlow ruleFlow = BRMServiceFactory.getInstance().getRuleFlow(sid, id);
    
        if (ruleFlow != null) {
            // A complex rule flow leaves process null, so the caller cannot tell it apart from a
            // rule flow that was not found.
            if (ruleFlow.isComplex()) {
                // complex rule flows are not supported
            } 
            else {
                String name = ruleFlow.getName();
                process = new ProcessDO(new UUID().getUUID(), activityName, name, name, null);
                process.setExternalProcessId(externalProcessId);
                
                process.setDateModified(new Date());
                process.setWhoModified("Unknown");
                
                List<IBVariableDO> inputVariables = BRMUtil.termsToVariables(ruleFlow.getInputs(), "");
                // These postfixes must match the ones in getBRMChanges, or every column will be
                // reported as changed.
                List<IBVariableDO> outputVariables = BRMUtil.termsToVariables(ruleFlow.getOutputs(), "_out");
                process.setInputVariableList(inputVariables);
                process.setOutputVariableList(outputVariables);
                process.setVocabularyName(ruleFlow.getVocabularyName()); 
                // With no rule sets the count stays at its default, and the two maps below come
                // out empty instead of null.
                if (ruleFlow.getRuleSets() != null) {
                	process.setRuleSetCount(ruleFlow.getRuleSets().size());
                }
                process.getBrmInfo().setCurrentRuleSetsModifiedDate(getRuleSetsModifiedDate(ruleFlow.getRuleSets()));
                process.getBrmInfo().setCurrentRuleSetsModifiedUser(getRuleSetsModifiedUser(ruleFlow.getRuleSets()));
            }
        }
        
        return process;
    }
    
    /**
     * Returns a java Date object whose value is equivalent to the BRM timestamp parameter.  
     * If the parsing fails the Date value returned is the system date.  
     * @param s BRM timestamp
     * @return java.util.Date
     */
    public static Date getBRMTimeStampToDate(String s) {
        // On a ParseException the current system time is returned, so a bad timestamp reads as
        // "modified now".
        Date dt = new Date();
        try {
        	SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.S");
        	// Lenient parsing rolls out-of-range fields over instead of rejecting them.
        	// DateFormat.parse also ignores any text after the match.
        	ft.setLenient(true);
	        dt = ft.parse(s);
        }
        catch (ParseException pex) {
        }
        return dt;
    }
    
    /**
     * Checks the specified ProcessDO against the specified rule flow hosted by BRM.
     * If any mapped input or output columns have changed an error is added to the ProblemReport.
     * A rule flow that has changed to become complex is also reported as an error.
     * 
     * @param sid
     * @param process
     * @param problemReport if exceptions are detected then a new or existing ProblemReport including them will be returned
     * @throws ApplicationException 
     */
    public static ProblemReport getBRMChanges(SID sid, ProcessDO process, ProblemReport problemReport, Log log) throws ApplicationException {
        // problemReport may be null on entry. It is only created once the first problem is added,
        // and it is returned unchanged if the rule flow is not found.
        RuleFlow ruleFlow = BRMServiceFactory.getInstance().getRuleFlow(sid, BRMUtil.getRuleFlowKey(process.getExternalProcessId()));
        
        if (ruleFlow != null) {
            if (ruleFlow.isComplex()) {
                problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_RULEFLOW_COMPLEX, null, null, new Serializable[]{ruleFlow.getName()}), problemReport);
            }
            else {
                List<IBVariableDO> compareToMethodInputVars = BRMUtil.termsToVariables(ruleFlow.getInputs(), "");
                List<IBVariableDO> compareToMethodOutputVars = BRMUtil.termsToVariables(ruleFlow.getOutputs(), "_out");
                // BRM's current variables come first and the stored process variables second.
                // Deleted and modified checks run over the stored list, and new checks run over
                // the BRM list.
                VariableComparator comparator = new VariableComparator(compareToMethodInputVars, process.getInputVariableList(), true);
                
                for (IBVariableDO v : process.getInputVariableList()) {
                    String name = v.getName();
                    if (comparator.isDeleted(name)) {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_DELETED, null, null, new Serializable[]{name}), problemReport);
                    }
                    else if (comparator.isModified(name)) {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_MODIFIED, null, null, new Serializable[]{name}), problemReport);
                    }
                }
                
                for (IBVariableDO v : compareToMethodInputVars) {
                    if (comparator.isNew(v.getName())) {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_ADDED, null, null, new Serializable[]{v.getName()}), problemReport);
                    }
                }
                
                // Outputs are compared the same way, with a fresh comparator that reuses the
                // variable.
                comparator = new VariableComparator(compareToMethodOutputVars, process.getOutputVariableList(), true);
                for (IBVariableDO v : process.getOutputVariableList()) {
                    String name = v.getName();
                    if (comparator.isDeleted(name)) {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_DELETED, null, null, new Serializable[]{name}), problemReport);
                    }
                    else if (comparator.isModified(name)) {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_MODIFIED, null, null, new Serializable[]{name}), problemReport);
                    }
                }
                
                for (IBVariableDO v : compareToMethodOutputVars) {
                    if (comparator.isNew(v.getName())) {
                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_ADDED, null, null, new Serializable[]{v.getName()}), problemReport);
                    }
                }
            }
        }
       
        return problemReport;
    }
    
    /**
     * Keyed by rule set id, one entry per rule set; a duplicate id keeps the last timestamp.
     */
    public static Map<Long, Date> getRuleSetsModifiedDate(List<RuleSet> ruleSets) {
    	Map<Long, Date> retVal = new HashMap<Long, Date>();
    	if (ruleSets != null) {
    		for (RuleSet ruleSet : ruleSets) {
    			retVal.put(new Long(ruleSet.getId()), getBRMTimeStampToDate(ruleSet.getModifiedTimeStamp()));
    		}
    	}
    	return retVal;
    }
    
    public static Map<Long, String> getRuleSetsModifiedUser(List<RuleSet> ruleSets) {
    	Map<Long, String> retVal = new HashMap<Long, String>();
    	if (ruleSets != null) {
    		for (RuleSet ruleSet : ruleSets) {
    			retVal.put(new Long(ruleSet.getId()), ruleSet.getModifiedUser());
    		}
    	}
    	return retVal;
    }
    
    /**
     * Picks the newest of the current date, the latest rule flow date and each latest rule set
     * date, and records the user from the same source. Because after() is strict, a tie keeps the
     * earlier candidate.
     */
    public static ProcessDO setRuleFlowLatestModifiedDateAndUser(ProcessDO process) {
    	BRMInfoDO brm = process.getBrmInfo();
        Date maxModifiedDate = brm.getCurrentModifiedDate();
        String maxModifiedUser = brm.getCurrentModifiedUser();
        Date latestModifiedDate = brm.getLatestModifiedDate();

        // The current modified date must be non-null whenever any later date is present, since
        // after() is called on it.
        if (null != latestModifiedDate && latestModifiedDate.after(maxModifiedDate)) {
        	maxModifiedDate = latestModifiedDate;
        	maxModifiedUser = brm.getLatestModifiedUser();
        }

        Map<Long, Date> latestRuleSetDates = brm.getLatestRuleSetsModifiedDate();
        // Requires the latest rule-set date map to be non-null. Its user map must hold an entry
        // for each id.
        for (Long id : latestRuleSetDates.keySet()) {
            Date current = latestRuleSetDates.get(id);
        	if (null != current && current.after(maxModifiedDate)) {
        		maxModifiedDate = current;
        		maxModifiedUser = brm.getLatestRuleSetsModifiedUser().get(id);
        	}        	
        }
        
        // The same process instance is changed in place and also returned.
        brm.setLatestDateModified(maxModifiedDate);
        brm.setLatestModifiedUser(maxModifiedUser);
    
		return process;
	}
}
