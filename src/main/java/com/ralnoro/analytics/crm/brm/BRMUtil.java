package com.ralnoro.analytics.crm.brm;

import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlow;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlowConcise;
import com.ralnoro.analytics.crm.brm.model.decisions.Concise;
import com.ralnoro.analytics.crm.brm.model.decisions.Decision;
import com.ralnoro.analytics.crm.brm.model.decisions.DecnTerm;
import com.ralnoro.analytics.crm.brm.model.decisions.Signature;
import com.ralnoro.analytics.crm.brm.model.rules.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.rules.RuleFlowConcise;
import com.ralnoro.analytics.crm.brm.model.rules.RuleSet;
import com.ralnoro.analytics.crm.brm.model.rules.RuleTerm;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BRMUtil
{

    /**
     * Rule flow ids become "sas.brm." plus the numeric id, e.g. 42 gives "sas.brm.42".
     */
    private static String constructBRMProcessId( String ruleFlowKey )
    {
        return "sas.brm." + ruleFlowKey;
    }

    /**
     * Decision ids become "sas.bdm." plus the decision id. isDecisionBuilderFlow tests exactly
     * this prefix to choose naming and type rules.
     */
    private static String constructBDMProcessId( String ruleFlowKey )
    {
        return "sas.bdm." + ruleFlowKey;
    }    
    
    /**
     * Convert a list of BRM terms into a list of IBVariableDO objects.
     *
     * @param terms the list of input or output terms from a rule flow.
     * @param isOutputTerm true if this is the output terms (outputs from the rule flow).
     * @param isDecision true if the terms come from a decision builder flow.
     * @return a list of process variables.
     */
    public static List<IBVariableDO> termsToVariables( List<RuleTerm> terms, boolean isOutputTerm, boolean isDecision )
    {
        if (terms == null)
        {
            // Returns the shared immutable empty list, so callers must not add to the result.
            return Collections.EMPTY_LIST;
        }
        
        String physicalNamePostFix = "";

        // output terms of rule flows get a postfix on their physical name
        if (isOutputTerm && !isDecision)
        {
            physicalNamePostFix = "_out";
        }
        
        ArrayList<IBVariableDO> variables = new ArrayList<IBVariableDO>(terms.size());

        for (RuleTerm term : terms)
        {
            IBVariableDO variable = new IBVariableDO();
            
            String physicalName = term.getName();

            // it is valid for a term not to have the post fix because the user can
            // manually remove it / not include it.
            if (!physicalName.endsWith(physicalNamePostFix))
            {
                physicalName = physicalName + physicalNamePostFix;
            }
            
            variable.setPhysicalName(physicalName);
            String displayName = term.getName();
            // if this is a BDM decision then we allow the InOut terms to be used for input
            // but don't use this var type for output
            if ( !isOutputTerm && isDecision && displayName.endsWith("_") ) {
                // get rid of ending _
                displayName = displayName.substring(0,displayName.length() - 1); 
            }
            variable.setName(displayName);
            
            if (isDecision) {
                variable.setType(bdmTermTypeToVariableType(term.getDataType()));
            } else {
                variable.setType(brmTermTypeToVariableType(term.getDataType()));
            }
            
            variables.add(variable);
        }
        return variables;
    }

    
    /**
     * Date and Datetime both map to 4, and String and character both map to 1. Any other or null
     * type falls back to 1.
     */
    private static int brmTermTypeToVariableType (String termType)
    {
        if ("Boolean".equalsIgnoreCase(termType))
            return 2;
        if ("Datetime".equalsIgnoreCase(termType))
            return 4;
        if ("Decimal".equalsIgnoreCase(termType))
            return 3;
        if ("Integer".equalsIgnoreCase(termType))
            return 0;
        if ("String".equalsIgnoreCase(termType))
            return 1;
        if ("Date".equalsIgnoreCase(termType))
            return 4;
        if ("character".equalsIgnoreCase(termType))
            return 1;

        return 1;
    }

    /**
     * Every type except String, character and unknown maps to 3, which differs from the rule flow
     * mapping. A null or unknown type gives 1.
     */
    private static int bdmTermTypeToVariableType (String termType)
    {
        if ("Boolean".equalsIgnoreCase(termType))
            return 3;
        if ("Datetime".equalsIgnoreCase(termType))
            return 3;
        if ("Decimal".equalsIgnoreCase(termType))
            return 3;
        if ("Integer".equalsIgnoreCase(termType))
            return 3;
        if ("String".equalsIgnoreCase(termType))
            return 1;
        if ("Date".equalsIgnoreCase(termType))
            return 3;
        if ("character".equalsIgnoreCase(termType))
            return 1;

        return 1;
    }
    
    /**
     * Create a ProcessDO from a rule flow with input and output variables specified.
     *
     * @param sid the security client's SID for rule flow REST calls.
     * @param activityName the activity name for the process.
     * @param externalProcessId the id of the rule flow.
     * @return ProcessDO object or null
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public static ProcessDO createProcessDOFromRuleFlow (SID sid, String activityName, String externalProcessId)
        throws com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        ProcessDO process = null;

        DecisionRuleFlow ruleFlow = BRMServiceFactory.getInstance().getDecisionRuleFlow(sid, externalProcessId);

        // Returns null both when the flow is not found and when it is complex; complex flows
        // cannot become a process.
        if (ruleFlow != null && !ruleFlow.isComplex())
        {
            String name = ruleFlow.getName();
            process = new ProcessDO( new UUID().getUUID(), activityName, name, name, null);
            process.setExternalProcessId(externalProcessId);
            process.setDateModified(new Date());
            process.setWhoModified("Unknown");

            List<IBVariableDO> inputVariables = BRMUtil.termsToVariables(ruleFlow.getInputs(), false, isDecisionBuilderFlow(externalProcessId));
            List<IBVariableDO> outputVariables = BRMUtil.termsToVariables(ruleFlow.getOutputs(), true, isDecisionBuilderFlow(externalProcessId));

            process.setInputVariableList(inputVariables);
            process.setOutputVariableList(outputVariables);
            process.setVocabularyName(ruleFlow.getVocabularyName());
            
            // Decisions always have null rule sets (see convert(Decision)), so their rule set
            // count and dates are not set here.
            if ( ruleFlow.getRuleSets() != null ) {
                process.setRuleSetCount(ruleFlow.getRuleSets().size());
                process.getBrmInfo().setCurrentRuleSetsModifiedDate( getRuleSetsModifiedDate(ruleFlow.getRuleSets()) );
                process.getBrmInfo().setCurrentRuleSetsModifiedUser( getRuleSetsModifiedUser( ruleFlow.getRuleSets()) );
            }
            
        }

        return process;
    }

    /**  
     * Utility method to convert a BRM timestamp, with format yyyy-MM-dd'T'HH:mm:ss.S, to a Java Date object.
     * 
     * @param brmTimeStamp
     * @return Java Date object
     */
    public static Date getBRMTimeStampToDate( String brmTimeStamp ) {
        // A null or unparseable timestamp gives the current time, never null. Callers cannot tell
        // a missing value from a real one, and such a rule set looks just modified.
        Date dt = new Date();

        if (brmTimeStamp == null) {
            return dt;
        }

        try {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
            // The "S" field reads the digits after the point as a millisecond count, so ".5" means
            // 5 ms, not 500 ms.
            SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.S");
            // Timestamps are read as GMT, whatever the server's default zone.
            ft.setTimeZone(TimeZone.getTimeZone("GMT"));
            ft.setLenient(true);
            
            dt = ft.parse( brmTimeStamp );
        } catch (ParseException pe) {
            // return default Date
        }
        
        return dt;
    }
    
    /**
     * Returns the report unchanged when the flow is not found. A complex flow adds one problem and
     * skips the variable comparison.
     */
    public static ProblemReport getBRMChanges (SID sid, ProcessDO process, ProblemReport problemReport, Log log)
        throws ApplicationException
    {
        String externalProcessId = process.getExternalProcessId();

        DecisionRuleFlow ruleFlow = BRMServiceFactory.getInstance().getDecisionRuleFlow(sid, externalProcessId);

        if (ruleFlow != null)
        {
            if ( ruleFlow.isComplex() ) {
                // addProblem's result is assigned back each time, so the returned report, not the
                // one passed in, holds every problem found.
                problemReport = ProblemReport.addProblem(
                               new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_RULEFLOW_COMPLEX, null, null, new Serializable[] {ruleFlow.getName()}), problemReport);

            }  else {
                // get new input variable list
                List <IBVariableDO> compareToMethodInputVars = BRMUtil.termsToVariables(ruleFlow.getInputs(), false, isDecisionBuilderFlow(externalProcessId));
                // get new output variable list
                List <IBVariableDO> compareToMethodOutputVars = BRMUtil.termsToVariables(ruleFlow.getOutputs(), true, isDecisionBuilderFlow(externalProcessId));

                // is process already at this version?
                // just compare lists of variables.

                String name;
                VariableComparator comparator = new VariableComparator(compareToMethodInputVars, process.getInputVariableList(), true);
                for (IBVariableDO v : process.getInputVariableList())
                {
                    name = v.getName();
                    // Deleted is tested before modified, so each existing variable is reported at
                    // most once.
                    if (comparator.isDeleted(name)) {
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_DELETED, null, null, new Serializable[]{name}), problemReport);
                    } else if (comparator.isModified(name)) {
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_MODIFIED, null, null, new Serializable[]{name}), problemReport);
                    }
                }
                // Added variables can only be found from the new list, because existing variables
                // are walked from the process.
                for (IBVariableDO v : compareToMethodInputVars )
                {
                    if (comparator.isNew(v.getName())) {
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_ADDED, null, null, new Serializable[]{v.getName()}), problemReport);
                    }
                }

                // A new comparator is needed for outputs; the input comparator must not be reused.
                comparator = new VariableComparator(compareToMethodOutputVars, process.getOutputVariableList(), true);
                for (IBVariableDO v : process.getOutputVariableList())
                {
                    name = v.getName();
                    if (comparator.isDeleted(name)) {
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_DELETED, null, null, new Serializable[]{name}), problemReport);
                    } else if (comparator.isModified(name)) {
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_MODIFIED, null, null, new Serializable[]{name}), problemReport);
                    }
                }
                for (IBVariableDO v : compareToMethodOutputVars )
                {
                    if (comparator.isNew(v.getName())) {
                        problemReport = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_ADDED, null, null, new Serializable[]{v.getName()}), problemReport);
                    }
                }
            }
        } 
        return problemReport;
    }
    
    /**
     * Returns a map of Rule Set IDs  and their respective BRM modified dates as Java Date's.  If modified date is null 
     * then date will be based on current time.
     * @param ruleSets
     * @return Map<Long, Date> - RuleSet ID and modified date
     */
    public static Map<Long, Date> getRuleSetsModifiedDate( List<RuleSet> ruleSets ) {
        Map<Long, Date> retVal = new HashMap<Long, Date>();

        // ruleSets must not be null. If two rule sets share an id, the later one replaces the
        // earlier.
        for (RuleSet ruleSet : ruleSets) {
            retVal.put( ruleSet.getId(), getBRMTimeStampToDate( ruleSet.getModifiedTimeStamp() ) );
        }
        return retVal;
    }

    /**
     * Returns a map of Rule Set IDs and their respective modified users.  If no modified user then it will be null. 
     * @param ruleSets
     * @return Map<Long, String>
     */
    public static Map<Long, String> getRuleSetsModifiedUser( List<RuleSet> ruleSets ) {
        Map<Long, String> retVal = new HashMap<Long, String>();
        
        for (RuleSet ruleSet : ruleSets) {
            retVal.put( ruleSet.getId(), ruleSet.getModifiedUser() );
        }
        return retVal;
    }

    
    /**
     * Picks the newest of the registration date, the flow's latest date and each rule set's date,
     * and keeps the user that goes with it. Because the test is strictly after, the earlier
     * candidate wins a tie.
     */
    public static ProcessDO setRuleFlowLatestModifiedDateAndUser( ProcessDO process ) {
        BRMInfoDO brm = process.getBrmInfo();
        
        // default to the modified date of the last registration
        Date maxModifiedDate = brm.getCurrentModifiedDate();
        String maxModifiedUser = brm.getCurrentModifiedUser();
        
        // if rule flow modified date is after the current date then reset max modified date and user
        Date latestModifiedDate = brm.getLatestModifiedDate();
        // maxModifiedDate must be non-null here whenever a later date exists, because Date.after
        // throws on null.
        if ( latestModifiedDate != null && latestModifiedDate.after(maxModifiedDate) ) {
            maxModifiedDate = latestModifiedDate;
            maxModifiedUser = brm.getLatestModifiedUser();
        }
        
        // for each rule set, check its modified date and set the maxes according to the most recently modified
        Map<Long, Date> latestRuleSetDates = brm.getLatestRuleSetsModifiedDate(); 
        // HashMap order is unspecified, so when two rule sets share the newest date, either user
        // may be chosen. The map must not be null.
        for ( Long id : latestRuleSetDates.keySet() ) {
            Date current = latestRuleSetDates.get(id);
            if ( current != null && current.after(maxModifiedDate) ) {
                maxModifiedDate = current;
                // The user comes from a second map by the same id, so the two maps must have the
                // same keys or the user becomes null.
                maxModifiedUser = brm.getLatestRuleSetsModifiedUser().get(id);
            }
        }
        
        // set the latest date modified on which ever takes precedence
        brm.setLatestDateModified( maxModifiedDate );
        brm.setLatestModifiedUser( maxModifiedUser );
        
        return process;
    }
    
    public static DecisionRuleFlow convert( RuleFlow ruleFlow ) { 
        DecisionRuleFlow retVal = new DecisionRuleFlow();
        
        retVal.setName( ruleFlow.getName() );
        retVal.setId( constructBRMProcessId(Long.toString(ruleFlow.getId())) );
        retVal.setDescription( ruleFlow.getDescription() );
        retVal.setModifiedUser( ruleFlow.getModifiedUser() );
        retVal.setModifiedTimeStamp( ruleFlow.getModifiedTimeStamp() );
        retVal.setLinks( ruleFlow.getLinks() );
        retVal.setOutputs( ruleFlow.getOutputs() );
        retVal.setComplex( ruleFlow.isComplex() );
        retVal.setLookups( ruleFlow.getLookups() );
        retVal.setRuleSets( ruleFlow.getRuleSets() );
        retVal.setInputs( ruleFlow.getInputs() );
        retVal.setByTerms( ruleFlow.getByTerms() );
        retVal.setVersion( Long.toString(ruleFlow.getVersion()) );
        retVal.setVocabularyName( ruleFlow.getVocabularyName() );
        // Rule flows keep their own complex flag and rule sets. Decisions set them to false and
        // null.
        retVal.setIsDecision(false);
        
        return retVal;
    }

    
    public static DecisionRuleFlow convert( Decision decnFlow ) {
        DecisionRuleFlow retVal = new DecisionRuleFlow();
        
        retVal.setName( decnFlow.getName() );
        retVal.setId( constructBDMProcessId(decnFlow.getId()) );
        retVal.setModifiedUser( decnFlow.getModifiedBy() );
        retVal.setModifiedTimeStamp( decnFlow.getModifiedTimeStamp() );
        retVal.setLinks( Arrays.asList(decnFlow.getLinks()) );
        retVal.setOutputs( getDecnOutputs(decnFlow));
        retVal.setInputs( getDecnInputs(decnFlow));
        retVal.setComplex( false );
        // Null rule sets make createProcessDOFromRuleFlow skip rule set bookkeeping for decisions.
        retVal.setRuleSets( null );
        retVal.setVersion( decnFlow.getVersion() );
        // getVocabulary() must be non-null or this throws NullPointerException.
        retVal.setVocabularyName( decnFlow.getVocabulary().getName() );
        retVal.setIsDecision(true);

        return retVal;
    }
    
    private static List<RuleTerm> getDecnOutputs(Decision decnFlow) {
        List<RuleTerm> retVal = new ArrayList<RuleTerm>();

        if ( null != decnFlow && null != decnFlow.getSignature() ) {
            for (Signature signature : decnFlow.getSignature()) {
                // Signatures without a term are skipped. Direction is case-insensitive, and any
                // other direction is ignored.
                if ( null != signature.getTerm()
                     && ( "output".equalsIgnoreCase(signature.getDirection())
                          || "inOut".equalsIgnoreCase(signature.getDirection()) ) ) {
                    RuleTerm term = decnTermToTerm( signature.getTerm() );
                    retVal.add( term );
                }
            }
        }
        return retVal;
    }

    private static List<RuleTerm> getDecnInputs(Decision decnFlow) {
        List<RuleTerm> retVal = new ArrayList<RuleTerm>();

        if ( null != decnFlow && null != decnFlow.getSignature() ) {
            for (Signature signature : decnFlow.getSignature()) {
                if ( null != signature.getTerm() ) 
                {
                    String direction = signature.getDirection();
                    if ( "input".equalsIgnoreCase(direction)
                            || "inOut".equalsIgnoreCase(direction) ) 
                    {
                        RuleTerm term = decnTermToTerm( signature.getTerm() );
                        // For decision term names - add "_" if this is an InOut var. This will then
                        // match the name in the dataDescriptor and work for the process variable set.
                        if ( "inOut".equalsIgnoreCase(direction) ) {
                            // Changes only the new RuleTerm made by decnTermToTerm. getDecnOutputs
                            // does not add the "_", so an inOut term shows up as "limit_" among
                            // inputs and "limit" among outputs.
                            term.setName( term.getName() + "_" );
                        }
                        retVal.add( term );
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Only the name and data type are copied into the new term.
     */
    private static RuleTerm decnTermToTerm( DecnTerm decnTerm ) {
        RuleTerm retVal = new RuleTerm();
        retVal.setName( decnTerm.getName() );
        retVal.setDatatype( decnTerm.getDataType() );
        return retVal;
    }
    
    public static DecisionRuleFlowConcise convert( Concise decnFlow ) {
        DecisionRuleFlowConcise retVal = new DecisionRuleFlowConcise();

        retVal.setName( decnFlow.getName() );
        retVal.setId( constructBDMProcessId(decnFlow.getId()) );
        retVal.setLinks( Arrays.asList(decnFlow.getLinks()) );
        retVal.setDescription( decnFlow.getDescription() );
        retVal.setModifiedUser( decnFlow.getModifiedBy() );
        retVal.setModifiedTimeStamp( decnFlow.getModifiedTimeStamp() );

        return retVal;
    }
    
    public static DecisionRuleFlowConcise convert( RuleFlowConcise concise ) {
        DecisionRuleFlowConcise retVal = new DecisionRuleFlowConcise();

        retVal.setName( concise.getName() );
        retVal.setId( constructBRMProcessId(Long.toString(concise.getId())) );
        retVal.setLinks( concise.getLinks() );
        retVal.setDescription( concise.getDescription() );
        retVal.setModifiedUser( concise.getModifiedUser() );
        retVal.setModifiedTimeStamp( concise.getModifiedTimeStamp() );

        return retVal;
    }

    public static boolean isDecisionBuilderFlow (String id) 
    {
        // Relies on the prefix added by constructBDMProcessId, so the two must stay in step. Ids
        // from convert(RuleFlow) start with "sas.brm." and give false. A null id throws
        // NullPointerException.
        return id.startsWith("sas.bdm.");
    }
}
