/*
 * Holds the string constants that the trickling and h&rh generation code shares for two SOAP
 * activities: response history and treatment confirmation. Each activity has an activity name and
 * a method identifier. It also has a set of request-element paths, each built by appending an
 * element name to a namespace-declaring prefix. Process-variable names are kept as
 * underscore-prefixed strings, one family per activity (RH_ for response history, CT_ for confirm
 * treatment). Every member is a compile-time constant, so the order of declaration does not
 * matter, even where a path is declared after its prefix.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

/**
 * Container for shared data, used by Trickling and h&rh.
 */
public class CHandRHParameters {

    /**
     * Process-variable name without the RH_ or CT_ family prefix, unlike the other variable names
     * here.
     */
    public static final String RECORD_HISTORY_VAR = "_RECORD_HISTORY";

    /*
     * Trickling
     */
    public static final String CIRESPONSE_HISTORY_ACTIVITY = "CIResponseHistory";

    /**
     * Method identifier written as a braced namespace followed by a service/interface/operation
     * path; the operation here is doRHTricklingInsert.
     */
    public static final String CIRESPONSE_HISTORY_ACTIVITY_METHOD =
            "{rh.webservices.ccs.crm.analytics.ralnoro.com}RHUpdateService/RHUpdateInterfaceSoap11/doRHTricklingInsert";

    /**
     * Query prolog that binds ns1 to the response-history namespace, followed by a path ending in
     * "ns1:". Appending an element name therefore addresses that child of doRHTricklingInsert; for
     * example, the treatments parameter resolves to ".../ns1:doRHTricklingInsert/ns1:treatments".
     */
    public static final String RH_BASE =
            "declare namespace ns1='rh.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doRHTricklingInsert/ns1:";

    /*
     * h&rh parameters
     */
    public static final String RH_INFERRED_RESPONSE_PARAM =
            RH_BASE + "inferredResponseFlag";

    /**
     * The ID2 constant is declared before ID1, but each maps to its own element, so the order has
     * no effect.
     */
    public static final String RH_ADDITIONAL_VAL2_PARAM =
            RH_BASE + "externalResponseInfoID2";

    public static final String RH_ADDITIONAL_VAL1_PARAM =
            RH_BASE + "externalResponseInfoID1";

    public static final String RH_TREATMENT_TRACKING_CODES_PARAM =
            RH_BASE + "treatments";

    public static final String RH_RESPONSE_DATETIME_PARAM =
            RH_BASE + "responseDateTime";

    public static final String RH_RESPONSE_CODE_PARAM =
            RH_BASE + "responseCodes";

    /**
     * Shares the element name "recordHistory" with CT_RECORD_HISTORY but uses the response-history
     * namespace prefix.
     */
    public static final String RH_RECORD_HISTORY =
            RH_BASE + "recordHistory";

    public static final String RH_RESPONSE_CHANNEL_CODE_PARAM =
            RH_BASE + "responseChannelCode";

    public static final String RH_RESP_TRACKING_CODE_PARAM =
            RH_BASE + "responseTrackingCode";

    /**
     * The element name is lower-case "subjectids", while the subject-ID-code element uses camel
     * case; keep the exact spelling of each.
     */
    public static final String RH_SUBJECT_IDS_PARAM =
            RH_BASE + "subjectids";

    public static final String RH_SUBJECT_ID_CODE =
            RH_BASE + "subjectIdCode";

    /*
     * h&rh data integrators
     */
    public static final String RH_RETURN_VAR = "_RH_RETURN";
    /**
     * Variable names in this block pair with the RH_*_PARAM paths above, for example
     * _RH_RESPONSE_CODE with the responseCodes element.
     */
    public static final String RH_ADDITIONAL_VAL2_VAR = "_RH_ADDITIONAL_VAL2";
    public static final String RH_ADDITIONAL_VAL1_VAR = "_RH_ADDITIONAL_VAL1";
    public static final String RH_INFERRED_RESPONSE_VAR = "_RH_INFERRED_RESPONSE";
    public static final String RH_TREATMENT_TRACKING_CODES_VAR = "_RH_TREATMENT_TRACKING_CODES";
    public static final String RH_RESPONSE_DATETIME_VAR = "_RH_RESPONSE_DATETIME";
    public static final String RH_RESPONSE_CODE_VAR = "_RH_RESPONSE_CODE";
    public static final String RH_RESPONSE_CHANNEL_CODE_VAR = "_RH_RESPONSE_CHANNEL_CODE";
    public static final String RH_RESP_TRACKING_CODE_VAR = "_RH_RESP_TRACKING_CODE";
    public static final String RH_SUBJECT_IDS_VAR = "_RH_SUBJECT_IDS";
    public static final String RH_SUBJECT_ID_CODE_VAR = "_RH_SUBJECT_ID_CODE";
    
    /**
     * Has no matching RH_*_PARAM path in this class.
     */
    public static final String RH_SUBJECT_TABLE_VAR = "_RH_SUBJECT_ID_TABLE";

    /*
     * Trickling constants
     */
    public static final String CICONFIRM_TREATMENT_ACTIVITY = "CIConfirmTreatment";

    /**
     * Same braced form as the response-history method, but for the PT update service and the
     * doPTTricklingInsert operation.
     */
    public static final String CICONFIRM_TREATMENT_ACTIVITY_METHOD =
            "{pt.webservices.ccs.crm.analytics.ralnoro.com}PTUpdateService/PTUpdateInterfaceSoap11/doPTTricklingInsert";

    /*
     * trickling data integrators
     */
    public static final String CT_RETURN_VAR = "_CT_RETURN";
    /**
     * Variable names in this block pair with the CT_*_PARAM paths declared below.
     */
    public static final String CT_ADDITIONAL_VAL1_VAR = "_CT_ADDITIONAL_VAL1";
    public static final String CT_ADDITIONAL_VAL2_VAR = "_CT_ADDITIONAL_VAL2";
    public static final String CT_DATETIME_VAR = "_CT_DATETIME";
    public static final String CT_TREATMENT_TRACKING_CODES_VAR = "_CT_TREATMENT_TRACKING_CODES";
    public static final String CT_RESP_TRACKING_CD_VAR = "_CT_RESP_TRACKING_CD";
    public static final String CT_SUBJECT_ID_VAR = "_CT_SUBJECT_ID";
    public static final String CT_SUBJECT_ID_CODE_VAR = "_CT_SUBJECT_ID_CODE";
    
    /**
     * Has no matching CT_*_PARAM path in this class.
     */
    public static final String CT_SUBJECT_TABLE_VAR = "_CT_SUBJECT_ID_TABLE";

    /*
     * Trickling constants
     */
    public static final String CT_BASE =
            "declare namespace ns1='pt.webservices.ccs.crm.analytics.ralnoro.com'; ns1:doPTTricklingInsert/ns1:";
    /*
     * trickling parameters
     */
    public static final String CT_ADDITIONAL_VAL1_PARAM =
            CT_BASE + "externalPresentedInfoId1";

    /**
     * Element names use "Presented" where the response-history counterparts use "Response", for
     * example externalPresentedInfoId2.
     */
    public static final String CT_ADDITIONAL_VAL2_PARAM =
            CT_BASE + "externalPresentedInfoId2";

    public static final String CT_TREATMENTS_PARAM =
            CT_BASE + "treatments";

    /**
     * The date-time element is presentedDateTime, not responseDateTime as in the response-history
     * request.
     */
    public static final String CT_DATE_TIME_PARAM =
            CT_BASE + "presentedDateTime";

    public static final String CT_RESP_TRACKING_PARAM =
            CT_BASE + "responseTrackingCode";

    public static final String CT_SUBJECT_ID_CODE =
            CT_BASE + "subjectIdCode";

    /**
     * Same lower-case "subjectids" element name as the response-history request, under the PT
     * namespace.
     */
    public static final String CT_SUBJECT_ID_PARAM =
            CT_BASE + "subjectids";

    public static final String CT_RECORD_HISTORY =
            CT_BASE + "recordHistory";
}
