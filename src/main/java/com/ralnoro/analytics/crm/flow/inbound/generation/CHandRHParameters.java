package com.ralnoro.analytics.crm.flow.inbound.generation;

/**
 * CHandRHParameters Class provides flow parameters.
 */
public class CHandRHParameters
{
	
    /**
     * Identifier of the Record History process variable.
     */
    public static final String RECORD_HISTORY_VAR = "_RECORD_HISTORY";

	/**
	 * Response History technical activity name
	 */
	public static final String CIRESPONSE_HISTORY_ACTIVITY = "CIResponseHistory"; //$NON-NLS-1$
	
	/**
	 * Response History technical activity method
	 */
	public static final String CIRESPONSE_HISTORY_ACTIVITY_METHOD = "{rh.webservices.ccs.crm.analytics.ralnoro.com}RHUpdateService/RHUpdateInterfaceSoap11/doRHTricklingInsert"; //$NON-NLS-1$
	
	/**
	 * XPath prefix for the response history technical activity's input parameters
	 */
	public static final String RH_BASE = "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:"; //$NON-NLS-1$

    /**
     * XPath to the technical activity's input parameter inferredResponseFlag.
     */
    public static final String RH_INFERRED_RESPONSE_PARAM =
      RH_BASE + "inferredResponseFlag";

	/**
	 * XPath to the technical activity's input parameter responseValue.
	 */
	public static final String RH_RESPONSE_VALUE_AMOUNT_PARAM = RH_BASE + "responseValue";

	/**
	 * XPath to the technical activity's input parameter externalResponseInfoID2.
	 */
	public static final String RH_ADDITIONAL_VAL2_PARAM = RH_BASE + "externalResponseInfoID2";

	/**
	 * XPath to the technical activity's input parameter externalResponseInfoID1.
	 */
	public static final String RH_ADDITIONAL_VAL1_PARAM = RH_BASE + "externalResponseInfoID1";

	/**
	 * XPath to the technical activity's input parameter treatments.
	 */
	public static final String RH_TREATMENT_TRACKING_CODES_PARAM = RH_BASE + "treatments";

	/**
	 * XPath to the technical activity's input parameter  responseDateTime.
	 */
	public static final String RH_RESPONSE_DATETIME_PARAM = RH_BASE + "responseDateTime";
	
	/**
	 * XPath to the technical activity's input parameter responseCodes.
	 */
	public static final String RH_RESPONSE_CODE_PARAM = RH_BASE + "responseCodes";

    /**
     * XPath to the technical activity's input parameter recordHistory.
     */
    public static final String RH_RECORD_HISTORY = RH_BASE + "recordHistory";

	/**
	 * XPath to the technical activity's input parameter responseChannelCode.
	 */
	public static final String RH_RESPONSE_CHANNEL_CODE_PARAM = RH_BASE + "responseChannelCode";
	
	/**
	 * XPath to the technical activity's input parameter responseTrackingCode.
	 */
	public static final String RH_RESP_TRACKING_CODE_PARAM = RH_BASE + "responseTrackingCode";
	
	/**
	 * XPath to the technical activity's input parameter subjectids.
	 */
	public static final String RH_SUBJECT_IDS_PARAM = RH_BASE + "subjectids";

	/**
	 * XPath to the technical activity's input parameter subjectIdCode.
	 */
	public static final String RH_SUBJECT_ID_CODE = RH_BASE + "subjectIdCode";

	/**
	 * Variable identifier for the error result code for Response History technical activity
	 */
	public static final String RH_RETURN_VAR = "_RH_RETURN"; //$NON-NLS-1$
	
	/**
	 * Response History technical activity property that identifies an activity property name where additional information about the responses is stored
	 */
	public static final String RH_ADDITIONAL_VAL2_VAR = "_RH_ADDITIONAL_VAL2"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where additional information about the responses is stored
	 */
	public static final String RH_ADDITIONAL_VAL1_VAR = "_RH_ADDITIONAL_VAL1"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where the flags for inferred responses are stored.
	 */
	public static final String RH_INFERRED_RESPONSE_VAR = "_RH_INFERRED_RESPONSE"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where treatment tracking codes are stored.
	 */
	public static final String RH_TREATMENT_TRACKING_CODES_VAR = "_RH_TREATMENT_TRACKING_CODES"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where responseDateTime is stored
	 */
	public static final String RH_RESPONSE_DATETIME_VAR = "_RH_RESPONSE_DATETIME"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where response code is stored
	 */
	public static final String RH_RESPONSE_CODE_VAR = "_RH_RESPONSE_CODE"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where response channel code is stored.
	 */
	public static final String RH_RESPONSE_CHANNEL_CODE_VAR = "_RH_RESPONSE_CHANNEL_CODE"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where response tracking code is stored.
	 */
	public static final String RH_RESP_TRACKING_CODE_VAR = "_RH_RESP_TRACKING_CODE"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies an activity property name where response value amount is stored.
	 */
	public static final String RH_RESPONSE_VALUE_AMOUNT_VAR = "_RH_RESPONSE_VALUE_AMOUNT"; //$NON-NLS-1$
	
	/**
	 * Response History technical activity property that identifies the subject identifiers
	 */
	public static final String RH_SUBJECT_IDS_VAR = "_RH_SUBJECT_IDS"; //$NON-NLS-1$

	/**
	 * Response History technical activity property that identifies the subject identifiers code
	 */
	public static final String RH_SUBJECT_ID_CODE_VAR = "_RH_SUBJECT_ID_CODE"; //$NON-NLS-1$
	
	/**
	 * Variable identifier for the lookup table containing the subject ids for the Response History activity
	 */
	public static final String RH_SUBJECT_TABLE_VAR = "_RH_SUBJECT_ID_TABLE"; //$NON-NLS-1$

	/**
	 * Variable identifier for the schema for the table
	 */
	public static final String RH_SCHEMA_NAME = "_RH_SCHEMA_NAME"; //$NON-NLS-1$

	/**
	 * Confirm Treatment technical activity name for sending confirmed/presented treatments
	 */
	public static final String CICONFIRM_TREATMENT_ACTIVITY = "CIConfirmTreatment"; //$NON-NLS-1$

	/**
	 * Confirm Treatment technical activity method for sending confirmed/presented treatments
	 */
	public static final String CICONFIRM_TREATMENT_ACTIVITY_METHOD = "{pt.webservices.ccs.crm.analytics.ralnoro.com}PTUpdateService/PTUpdateInterfaceSoap11/doPTTricklingInsert"; //$NON-NLS-1$

	/**
	 * Variable identifier for the error result code for the confirm treatment technical activity
	 */
	public static final String CT_RETURN_VAR = "_CT_RETURN"; //$NON-NLS-1$
	
	/**
	 * Confirm treatment technical activity property that identifies an activity property name where additional information is stored
	 */
	public static final String CT_ADDITIONAL_VAL1_VAR = "_CT_ADDITIONAL_VAL1"; //$NON-NLS-1$

	/**
	 * Confirm treatment technical activity property that identifies an activity property name where additional information is stored
	 */
	public static final String CT_ADDITIONAL_VAL2_VAR = "_CT_ADDITIONAL_VAL2"; //$NON-NLS-1$

	/**
	 * Confirm treatment technical activity property that identifies an activity property name where the presented datetime is stored
	 */
	public static final String CT_DATETIME_VAR = "_CT_DATETIME"; //$NON-NLS-1$

	/**
	 * Confirm treatment technical activity property that identifies an activity property name where treatment tracking codes of the presented treatments are stored.
	 */
	public static final String CT_TREATMENT_TRACKING_CODES_VAR = "_CT_TREATMENT_TRACKING_CODES"; //$NON-NLS-1$

	/**
	 * Confirm treatment technical activity property that identifies an activity property name where response tracking code is stored
	 */
	public static final String CT_RESP_TRACKING_CD_VAR = "_CT_RESP_TRACKING_CD"; //$NON-NLS-1$

	/**
	 * Confirm treatment technical activity property that identifies an activity property name where subject id is stored
	 */
	public static final String CT_SUBJECT_ID_VAR = "_CT_SUBJECT_ID"; //$NON-NLS-1$

	/**
	 * Confirm treatment technical activity property that identifies an activity property name where subject id code is stored
	 */
	public static final String CT_SUBJECT_ID_CODE_VAR = "_CT_SUBJECT_ID_CODE"; //$NON-NLS-1$

	/**
	 * XPath prefix for the confirm treatment technical activity's input parameters.
	 */
	public static final String CT_BASE = "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:"; //$NON-NLS-1$
	
	/**
	 * XPath to the confirm treatment technical activity's input parameter externalPresentedInfoId1.
	 */
	public static final String CT_ADDITIONAL_VAL1_PARAM = CT_BASE + "externalPresentedInfoId1"; //$NON-NLS-1$
	
	/**
	 * XPath to the confirm treatment technical activity's input parameter externalPresentedInfoId2.
	 */
	public static final String CT_ADDITIONAL_VAL2_PARAM = CT_BASE + "externalPresentedInfoId2"; //$NON-NLS-1$
	
	/**
	 * XPath to the confirm treatment technical activity's input parameter treatments.
	 */
	public static final String CT_TREATMENTS_PARAM = CT_BASE + "treatments"; //$NON-NLS-1$

	/**
	 * XPath to the confirm treatment technical activity's input parameter presentedDateTime.
	 */
	public static final String CT_DATE_TIME_PARAM = CT_BASE + "presentedDateTime"; //$NON-NLS-1$

	/**
	 * XPath to the confirm treatment technical activity's input parameter responseTrackingCode.
	 */
	public static final String CT_RESP_TRACKING_PARAM = CT_BASE + "responseTrackingCode"; //$NON-NLS-1$

	/**
	 * XPath to the confirm treatment technical activity's input parameter subjectIdCode.
	 */
	public static final String CT_SUBJECT_ID_CODE = CT_BASE + "subjectIdCode"; //$NON-NLS-1$

	/**
	 * XPath to the confirm treatment technical activity's input parameter subjectids.
	 */
	public static final String CT_SUBJECT_ID_PARAM = CT_BASE + "subjectids"; //$NON-NLS-1$

    /**
     * XPath to the technical activity's input parameter recordHistory.
     */
    public static final String CT_RECORD_HISTORY = CT_BASE + "recordHistory";

    /**
	 * Variable identifier for the lookup table containing the subject ids for the confirm treatment activity
	 */
	public static final String CT_SUBJECT_TABLE_VAR = "_CT_SUBJECT_ID_TABLE"; //$NON-NLS-1$

	/**
	 * Variable identifier for the schema for the table
	 */
	public static final String CT_SCHEMA_NAME = "_CT_SCHEMA_NAME"; //$NON-NLS-1$

}
