/*
 * Builds a single activity method call node for an inbound real-time flow that calls one of two
 * CHUpdate service methods, along with the process variables and reply assignments that call
 * depends on. buildActivityCall chooses the method from two constructor flags and gathers
 * ProcessVariable, AssignmentEntry and ActivityMapping objects in local lists. It then registers
 * the variables in the FlowDefinition, adds the assignments to the supplied reply
 * AssignmentNodeType, attaches the mappings to the node and appends the node to the flow. Each
 * instance may build its call only once. The helper methods read the caller's IBVariableDO list to
 * form the subject-id list expression and the two optional extra values.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.RunTimeHelperInterface;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.cell.TreatmentAssignments;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * This class is where all the hardcoding to the contact history activity and shared schema will reside.
 */
public class ContactHistoryActivity {


    /**
     * Activity name set on every node this class builds, whichever of the two service methods is
     * chosen.
     */
    private static final String CICONTACT_HISTORY_ACTIVITY = "CIContactHistory";

    // Process variables that hold values to input into the activity
    private static final String CH_USERNAME_VAR = "_CH_USERNAME";
    private static final String CH_STATUS_VAR = "_CH_STATUS";
    private static final String CH_DTTM_VAR = "_CH_DTTM";
    private static final String CH_SUBJECT_ID_VAR = "_CH_SUBJECT_ID";
    private static final String CH_PASSWORD_VAR = "_CH_PASSWORD";
    private static final String CH_ADDITIONAL_VAL1_VAR = "_CH_ADDITIONAL_VAL1";
    private static final String CH_ADDITIONAL_VAL2_VAR = "_CH_ADDITIONAL_VAL2";
    private static final String CH_RETURN_VAR = "_CH_RETURN";


    // For Offer Arbitration updating of Contact History Activity and xQuery mappings to that activity

    private static final String CIARBCONTACT_HISTORY_METHOD_NAME = "{ch.webservices.ccs.crm.analytics.ralnoro.com}CHUpdateService/CHUpdate/doCHTricklingInsertForOfferArbitration";
    /**
     * Prefix for the request-side mapping paths of the insert method. Each ARB_CH_*_PARAM below is
     * this prefix plus an element name, so ARB_CH_BASE + "userName" yields a path ending in
     * ns1:doCHTricklingInsertForOfferArbitration/ns1:userName.
     */
    private static final String ARB_CH_BASE = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doCHTricklingInsertForOfferArbitration/ns1:";
    /**
     * Prefix for the response-side path, used only by ARB_CH_RETURN_PARAM.
     */
    private static final String ARB_CH_RETURN_BASE = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doCHTricklingInsertForOfferArbitrationResponse/ns1:";

    //Shared Schema Input Parameter Mappings
    private static final String ARB_CH_USERNAME_PARAM = ARB_CH_BASE +"userName";
    private static final String ARB_CH_PASSWORD_PARAM = ARB_CH_BASE +"password";
    private static final String ARB_CH_MASTER_PACKAGE_SK_PARAM = ARB_CH_BASE +"packageSK";
    private static final String ARB_CH_SUBJECT_ID_PARAM = ARB_CH_BASE +"subjectIds";
    private static final String ARB_CH_TRACKING_PARAM = ARB_CH_BASE +"responseTrackingCode";
    private static final String ARB_CH_STATUS_PARAM = ARB_CH_BASE +"statusCode";
    private static final String ARB_CH_DTTM_PARAM = ARB_CH_BASE +"contactDateTime";
    private static final String ARB_CH_TREAT_SK_PARAM = ARB_CH_BASE +"treatmentSK";
    private static final String ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM = ARB_CH_BASE +"contributingCellPackageSKs";
    private static final String ARB_CH_SEQUENCE_NUMBERS_PARAM = ARB_CH_BASE +"sequenceNumbers";
    private static final String ARB_CH_TREAT_CHAR_UDF_PARAM = ARB_CH_BASE +"charUDFNameValue";
    private static final String ARB_CH_TREAT_NUMERIC_UDF_PARAM = ARB_CH_BASE +"numUDFNameValue";
    private static final String ARB_CH_TREAT_DATE_UDF_PARAM = ARB_CH_BASE +"dateUDFNameValue";
    private static final String ARB_CH_ADDITIONAL_VAL1_PARAM = ARB_CH_BASE +"externalContactInfoId1";
    private static final String ARB_CH_ADDITIONAL_VAL2_PARAM = ARB_CH_BASE +"externalContactInfoId2";

    //Shared Schema Output Return Parameter Mappings
    private static final String ARB_CH_RETURN_PARAM = ARB_CH_RETURN_BASE +"doCHTricklingInsertForOfferArbitrationReturn";

    // For Retrieving Hash updating of Contact History Activity and xQuery mappings to that activity

    private static final String CIARBTREAT_HASH_VALUES_METHOD_NAME = "{ch.webservices.ccs.crm.analytics.ralnoro.com}CHUpdateService/CHUpdate/getCHTreatmentHashValuesForOfferArbitration";
    /**
     * Prefix for the request paths of the hash-values method. The ARB_TH_*_PARAM constants append
     * element names to it in the same way as the ARB_CH_ set, but they cover fewer elements: there
     * is no subject, status, date or external-id element.
     */
    private static final String ARB_TH_BASE = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitration/ns1:";
    private static final String ARB_TH_RETURN_BASE = "declare namespace ns1='ch.webservices.ccs.crm.analytics.ralnoro.com'; ns1:getCHTreatmentHashValuesForOfferArbitrationResponse/ns1:";

    //Shared Schema Input Parameter Mappings
    private static final String ARB_TH_USERNAME_PARAM = ARB_TH_BASE +"userName";
    private static final String ARB_TH_PASSWORD_PARAM = ARB_TH_BASE +"password";
    private static final String ARB_TH_MASTER_PACKAGE_SK_PARAM = ARB_TH_BASE +"packageSK";
    private static final String ARB_TH_TRACKING_PARAM = ARB_TH_BASE +"responseTrackingCode";
    private static final String ARB_TH_TREAT_SK_PARAM = ARB_TH_BASE +"treatmentSKS";
    private static final String ARB_TH_CONTRIB_CELL_PACKAGE_SK_PARAM = ARB_TH_BASE +"contributingCellPackageSKs";
    private static final String ARB_TH_SEQUENCE_NUMBERS_PARAM = ARB_TH_BASE +"sequenceNumbers";
    private static final String ARB_TH_TREAT_CHAR_UDF_PARAM = ARB_TH_BASE +"charUDFNameValue";
    private static final String ARB_TH_TREAT_NUMERIC_UDF_PARAM = ARB_TH_BASE +"numUDFNameValue";
    private static final String ARB_TH_TREAT_DATE_UDF_PARAM = ARB_TH_BASE +"dateUDFNameValue";

    //Shared Schema Output Return Parameter Mappings
    private static final String ARB_TH_RETURN_PARAM = ARB_TH_RETURN_BASE +"getCHTreatmentHashValuesForOfferArbitrationReturn";

    // Processing of Contact History Activity and the data for that activity

private boolean alreadyCalled = false;
/**
 * Raw list whose elements are cast to IBVariableDO. It is both the source of subject-id
 * expressions and the list searched for the two optional extra values.
 */
private final List contactHistoryVariables;
private final boolean updateContactHistory;
private final boolean reportingDynamicUDFs;
private final IBFlow inboundFlow;
/**
 * Passed to FlowUtility.getSubjectVars in subjectArray. Only the size of the result is used, and
 * it caps how many entries go into the subject list.
 */
private final String subjectId;

/**
 * Stores the caller's list reference as given. buildActivityCall later renames process variables
 * on IBVariableDO objects found in that list, so the caller sees those changes.
 */
public ContactHistoryActivity (List contactHistoryVariables, boolean updateContactHistory, boolean reportingDynamicUDFs, String subjectId, IBFlow inboundFlow) {
    this.contactHistoryVariables = contactHistoryVariables;
    this.updateContactHistory = updateContactHistory;
    this.reportingDynamicUDFs = reportingDynamicUDFs;
    this.inboundFlow = inboundFlow;
    this.subjectId = subjectId;
}
/**
 * Returns null when both flags are false. In that case nothing is added to rtFlow or
 * replyAssignments, so callers must handle a null node. Otherwise it registers variables,
 * assignments and mappings, appends the node to rtFlow and returns that same node. If
 * updateContactHistory is true, the insert method is used even when reportingDynamicUDFs is also
 * true. A second call throws IllegalStateException.
 */
public ActivityMethodCallNodeType buildActivityCall(FlowDefinition rtFlow, ObjectFactory factory, AssignmentNodeType replyAssignments)
       throws ApplicationException, InfrastructureException, JAXBException{

    if (alreadyCalled) {
        throw new IllegalStateException ("buildActivityMethodCall can only be called once per class instance.");
    }

    alreadyCalled = true;

    //If we don't have to update contact history, do not bother to create the data to do it
    if (!updateContactHistory && !reportingDynamicUDFs) {
        return null;
    }

    // Open up a RunTimeHelper object in order to access utility functions
    RunTimeHelper helper = new RunTimeHelper();

    // Create an activity node to be added to the flow
    ActivityMethodCallNodeType activityNode = factory.createActivityMethodCallNodeType();


    // Collect Process Variables and Assignments that I will build in order to provide necessary mappings
    List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
    List<AssignmentEntry> assignmentEntries = new ArrayList<AssignmentEntry>();
    List<ActivityMapping> inputMappings = new ArrayList<ActivityMapping>();
    ActivityMapping activityOutputMapping = null;


    if (updateContactHistory || reportingDynamicUDFs) {
            activityNode = factory.createActivityMethodCallNodeType();

            //
            // Create the definition of the generic part of the activity call
            //

            activityNode = factory.createActivityMethodCallNodeType();

            activityNode.setActivityName(CICONTACT_HISTORY_ACTIVITY);
            // The method is chosen by updateContactHistory alone. Reaching the else means only
            // reportingDynamicUDFs is set, which selects the hash-values method.
            if (updateContactHistory) {
                activityNode.setActivityMethodName (CIARBCONTACT_HISTORY_METHOD_NAME);
            } else {
                activityNode.setActivityMethodName (CIARBTREAT_HASH_VALUES_METHOD_NAME);
            }

            // Both credentials come from the same helper formatting call. Their assignments and
            // variable registrations below are created before the branch, so both methods receive
            // them.
            String user = helper.formatValueToString("", true, null);
            String password = helper.formatValueToString("", true, null);

            // Define all the ProcessVariables needed for CI real-time
            assignmentEntries.add(new AssignmentEntry(CH_USERNAME_VAR, user));
            processVariables.add(new ProcessVariable(CH_USERNAME_VAR, "", 1));

            assignmentEntries.add(new AssignmentEntry(CH_PASSWORD_VAR, password));
            processVariables.add(new ProcessVariable(CH_PASSWORD_VAR, "", 1));

            if (updateContactHistory) {

                RunTimeHelperInterface rtHelper = new com.ralnoro.analytics.crm.flow.RunTimeHelper();
                // Built before the optional-value lookups below, so the subject expression is
                // computed before those lookups rename any IBVariableDO's process variable.
                String subjectExpr = subjectArray ( contactHistoryVariables );

                assignmentEntries.add(new AssignmentEntry(CH_SUBJECT_ID_VAR, subjectExpr));
                processVariables.add(new ProcessVariable(CH_SUBJECT_ID_VAR, "", 6));


                // Looks up the transaction-id variable by the name stored in a resource. If it is
                // found, the variable is also renamed to CH_ADDITIONAL_VAL1_VAR, which changes the
                // object held in contactHistoryVariables.
                IBVariableDO additionalVal1 = getVariableForName(FlowResources.getResource("TransactionID.Name.txt"), contactHistoryVariables );
                String additionalVal1Expr;
                if (additionalVal1 != null) {
                        additionalVal1Expr = rtHelper.expressionFromIBVariable(additionalVal1, inboundFlow);
                        additionalVal1.setProcessVariableName(CH_ADDITIONAL_VAL1_VAR);
                } else {
                    // When no variable matches, the variable is still registered and mapped, but
                    // its assignment expression is a lone ".".
                    additionalVal1Expr = ".";
                }
                assignmentEntries.add(new AssignmentEntry(CH_ADDITIONAL_VAL1_VAR, additionalVal1Expr));
                processVariables.add(new ProcessVariable(CH_ADDITIONAL_VAL1_VAR, "", 1));


                // Same lookup and fallback as the first extra value, this time for the source-code
                // variable and CH_ADDITIONAL_VAL2_VAR.
                IBVariableDO additionalVal2 = getVariableForName(FlowResources.getResource("SourceCode.Name.txt"), contactHistoryVariables );
                String additionalVal2Expr;
                if (additionalVal2 != null) {
                    additionalVal2Expr = rtHelper.expressionFromIBVariable(additionalVal2, inboundFlow);
                    additionalVal2.setProcessVariableName(CH_ADDITIONAL_VAL2_VAR);
                } else {
                additionalVal2Expr = ".";
            }
                assignmentEntries.add(new AssignmentEntry (CH_ADDITIONAL_VAL2_VAR, additionalVal2Expr));
                processVariables.add(new ProcessVariable(CH_ADDITIONAL_VAL2_VAR, "", 1));



                String communicationExecuted = helper.formatValueToString("__9", true, null);
                assignmentEntries.add(new AssignmentEntry(CH_STATUS_VAR, communicationExecuted));
                processVariables.add(new ProcessVariable(CH_STATUS_VAR, "", 1));

                // The text DATETIME() is stored as the assignment expression. No time value is
                // computed at this point.
                assignmentEntries.add(new AssignmentEntry(CH_DTTM_VAR, "DATETIME()"));
                processVariables.add(new ProcessVariable(CH_DTTM_VAR, "", 4));


                inputMappings.add(new ActivityMapping(CH_USERNAME_VAR, ARB_CH_USERNAME_PARAM));
                inputMappings.add(new ActivityMapping(CH_PASSWORD_VAR, ARB_CH_PASSWORD_PARAM));
                // _REPLY_PACK_CODE is mapped as an input here, but it is not among the variables
                // this method registers.
                inputMappings.add(new ActivityMapping("_REPLY_PACK_CODE", ARB_CH_MASTER_PACKAGE_SK_PARAM));
                inputMappings.add(new ActivityMapping(CH_SUBJECT_ID_VAR, ARB_CH_SUBJECT_ID_PARAM));
                inputMappings.add(new ActivityMapping(CH_ADDITIONAL_VAL1_VAR, ARB_CH_ADDITIONAL_VAL1_PARAM));
                inputMappings.add(new ActivityMapping(CH_ADDITIONAL_VAL2_VAR, ARB_CH_ADDITIONAL_VAL2_PARAM));
                inputMappings.add(new ActivityMapping("_RESPONSE_TRACKING_CODE", ARB_CH_TRACKING_PARAM));
                inputMappings.add(new ActivityMapping(CH_STATUS_VAR, ARB_CH_STATUS_PARAM));
                inputMappings.add(new ActivityMapping(CH_DTTM_VAR, ARB_CH_DTTM_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_SK_ARRAY", ARB_CH_TREAT_SK_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", ARB_CH_CONTRIB_CELL_PACKAGE_SK_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_SEQ_NUMBER_ARRAY", ARB_CH_SEQUENCE_NUMBERS_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_CHAR_UDF_ARRAY", ARB_CH_TREAT_CHAR_UDF_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_NUMERIC_UDF_ARRAY", ARB_CH_TREAT_NUMERIC_UDF_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_DATE_UDF_ARRAY", ARB_CH_TREAT_DATE_UDF_PARAM));

                // Only the insert branch registers these reply and response-tracking variables.
                // The hash-values branch maps the same names but registers none of them.
                processVariables.add(new ProcessVariable("_REPLY_TREAT_SK_ARRAY", "", 6));
                processVariables.add(new ProcessVariable("_REPLY_TREAT_CHAR_UDF_ARRAY", "Treatment Char UDF list (array)", 6));
                processVariables.add(new ProcessVariable("_REPLY_TREAT_NUMERIC_UDF_ARRAY", "Treatment Numeric UDF list (array)", 6));
                processVariables.add(new ProcessVariable("_REPLY_TREAT_DATE_UDF_ARRAY", "Treatment Date UDF list (array)", 6));
                processVariables.add(new ProcessVariable("_RESPONSE_TRACKING_CODE", "Response Tracking Code", 1));

                processVariables.add(new ProcessVariable("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", "", 6));
                processVariables.add(new ProcessVariable("_REPLY_TREAT_SEQ_NUMBER_ARRAY", "", 6));


                // In both branches the service return value goes into
                // _REPLY_TREAT_TRACKINGCODE_ARRAY, not into CH_RETURN_VAR.
                activityOutputMapping = new ActivityMapping("_REPLY_TREAT_TRACKINGCODE_ARRAY", ARB_CH_RETURN_PARAM);
            } else {

                // The hash-values request gets the credentials plus the package, tracking-code and
                // treatment arrays. It has no subject, status, date or external-id inputs, and no
                // assignments beyond the two credentials.
                inputMappings.add(new ActivityMapping(CH_USERNAME_VAR, ContactHistoryActivity.ARB_TH_USERNAME_PARAM));
                inputMappings.add(new ActivityMapping(CH_PASSWORD_VAR, ContactHistoryActivity.ARB_TH_PASSWORD_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_PACK_CODE", ContactHistoryActivity.ARB_TH_MASTER_PACKAGE_SK_PARAM));
                inputMappings.add(new ActivityMapping("_RESPONSE_TRACKING_CODE", ContactHistoryActivity.ARB_TH_TRACKING_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_SK_ARRAY", ContactHistoryActivity.ARB_TH_TREAT_SK_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_CONTRIB_CELL_PACKAGE_SK_ARRAY", ContactHistoryActivity.ARB_TH_CONTRIB_CELL_PACKAGE_SK_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_SEQ_NUMBER_ARRAY", ContactHistoryActivity.ARB_TH_SEQUENCE_NUMBERS_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_CHAR_UDF_ARRAY", ContactHistoryActivity.ARB_TH_TREAT_CHAR_UDF_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_NUMERIC_UDF_ARRAY", ContactHistoryActivity.ARB_TH_TREAT_NUMERIC_UDF_PARAM));
                inputMappings.add(new ActivityMapping("_REPLY_TREAT_DATE_UDF_ARRAY", ContactHistoryActivity.ARB_TH_TREAT_DATE_UDF_PARAM));

                activityOutputMapping = new ActivityMapping("_REPLY_TREAT_TRACKINGCODE_ARRAY", ContactHistoryActivity.ARB_TH_RETURN_PARAM);
            }


            // Registered in both branches, after the branch-specific variables.
            processVariables.add(new ProcessVariable(CH_RETURN_VAR, "", 1));

            //
            // Now, add the variables and assignments to the flow
            //

            // Process Variables
            Iterator i = processVariables.iterator();
            // Every collected variable is registered in rtFlow in the order it was added to the
            // list.
            while (i.hasNext()) {
                ProcessVariable pv = (ProcessVariable) i.next();
                pv.register(rtFlow, factory);
            }

            // Assignments
            i = assignmentEntries.iterator();
            // Assignments are written into the caller's reply assignment node, not into rtFlow.
            while (i.hasNext()) {
                AssignmentEntry ae = (AssignmentEntry) i.next();
                ae.assign(replyAssignments, factory);
            }

            // Associate Input and Output Mappings with the activityNode

            i = inputMappings.iterator();
            while (i.hasNext()) {
                ActivityMapping mapping  = (ActivityMapping) i.next();
                mapping.map(activityNode, ActivityMapping.MappingDirection.INPUT, factory);
            }
            // Never null here, because both branches above set activityOutputMapping.
            activityOutputMapping.map(activityNode, ActivityMapping.MappingDirection.OUTPUT, factory);

            // Push the activity node definition itself.

            rtFlow.getActivityMethodCallNodes().add(activityNode);
        }

   return activityNode;

}

/**
 * Linear search that returns the first element whose name compares equal under
 * BaseDO.compareStrings, so if names repeat, the earliest one wins. Returns null when nothing
 * matches or the list is empty.
 */
private IBVariableDO getVariableForName (String name, List variables) throws ApplicationException {
    IBVariableDO var;
    Iterator vars = variables.iterator();
    IBVariableDO rval = null;

    // The rval check stops the scan as soon as a match is found.
    while (vars.hasNext() && rval == null) {
        var = (IBVariableDO) vars.next();
        if (BaseDO.compareStrings(name, var.getName()) == 0) {
            rval = var;
        }
    }

    return rval;
}


/**
 * Builds a brace-delimited, comma-separated expression from the list's entries, keeping at most as
 * many entries as getSubjectVars returns. Example: with three variables A, B, C and a subject size
 * of 2, it appends A, then ", ", then B, and stops, giving "{ A, B }". An empty list gives the two
 * delimiters with nothing between them.
 */
private String subjectArray ( List contactHistoryVars ) throws ApplicationException {


    StringBuffer subjectExpr = new StringBuffer();
    RunTimeHelper helper = new RunTimeHelper();

    // Needs the inbound flow's MA session id. Only the size of the returned list is read.
    List subjectVars = FlowUtility.getSubjectVars(this.subjectId, inboundFlow.getMASession().getSessionId());

    final int subjectSize = subjectVars.size();

    subjectExpr.append("{ ");

    Iterator vars = contactHistoryVars.iterator();
    int i = 0;

    while (vars.hasNext()) {

        IBVariableDO variable = (IBVariableDO) vars.next();

        // Unlike the two-argument call in buildActivityCall, this passes the variable's current
        // value explicitly.
        String value = helper.expressionFromIBVariable(variable, variable.getValue (), inboundFlow);

        // Types 0 and 3 are converted to strings
        if ((variable.getType() == 0) || (variable.getType() == 3)) {
            subjectExpr.append("TOSTRING(").append(value).append(")");
        } else {
        subjectExpr.append(value);
        }

        i++;
        // The count is checked before a separator is added, so the list never ends in ", ".
        // Because the check comes after the first append, a subject size of zero still lets one
        // entry through.
        if (i >= subjectSize) {
            break;
        } else {
        // Adds a separator only when another variable follows, which covers the case where the
        // list is shorter than the subject size.
        if (vars.hasNext()) {
                subjectExpr.append(", ");
            }
        }
    }

    subjectExpr.append(" }");

    return subjectExpr.toString();
}
}
