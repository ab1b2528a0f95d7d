package com.ralnoro.analytics.crm.ccs.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This class contains string literals and other constants used across the CCS components.
 */

public abstract class Constants {
	
	// Business-context level
	/**
	 * Tag for business context name. This key is used in tables that describe the set of available BC's in the system
	 */
	public static final String KEY_BC_NAME = "BC_NAME";
		
	/**
	 * String key used to access BC-ID value specified in the input-data
	 */
	public static final String KEY_BC_ID = "BC_ID";
	
	/**
	 * List of all subjects specified within this business context
	 */
	public static final String KEY_BC_SUBJECTS = "BC_SUBJECTS";
	
	/**
	 * Tag for libname statement of business context component. 
	 */
	public static final String KEY_BC_DB_LIBNAME_STMT = "BC_DB_LIBNAME_STMT";
	
	/**
	 * Tag for specifying the any DB related connect string / authentication.
	 */
	public static final String KEY_BC_DB_CONNECT_STMT = "BC_DB_CONNECT_STMT";
	
	/**
	 * A set of key-value pairs specifying DBMS specific options used to
	 * access data.
	 */
	public static final String KEY_BC_DB_DBDS_OPTIONS = "BC_DB_DBDS_OPTIONS";

	/**
	 * Name of any schmema into which temp tables would be created. 
	 */
	public static final String KEY_BC_DB_TEMP_SCHEMA = "BC_DB_TEMP_SCHEMA";
	
	/**
	 * extra property to denote whether DB schema can be used as temp schema .
	 * valid values are YES or empty
	 */
	public static final String KEY_BC_DB_TEMP = "BC_DB_TEMP";
	/**
	 * This is "YES", while XML_ELEMENT_DBTEMP_VALUE_YES is "Y". The two do not compare equal as
	 * strings.
	 */
	public static final String VALUE_BC_DB_TEMP_Y = "YES";
	public static final String VALUE_BC_DB_TEMP_N = "";
	
	
	/**
	 * Name of target schema into which output tables need to be created.
	 */
	public static final String KEY_BC_DB_TARGET_SCHEMA = "BC_DB_TARGET_SCHEMA";
		
	/**
	 * Tag for subject - ID used during operations on sub-nodes.
	 *  
	 */
	public static final String KEY_BC_SUBJECT_ID = "BC_SUBJECT_ID";

	/**
	 * Tag for subject - NAME used during operations on sub-nodes.
	 */
	public static final String KEY_BC_SUBJECT_NAME = "BC_SUBJECT_NAME";

	/**
	 * Tag for name of CH-table used during operations on sub-nodes.
	 */
	public static final String KEY_BC_SUBJECT_CH_TABLE = "BC_SUBJECT_CH_TABLE";

	/**
	 * Tag for name of RH-table used during operations on sub-nodes.
	 */
	public static final String KEY_BC_SUBJECT_RH_TABLE = "BC_SUBJECT_RH_TABLE";
	
	/**
	 * Tag for name of PTTM-table used during operations on sub-nodes.
	 */
	public static final String KEY_BC_SUBJECT_PSTT_TABLE = "BC_SUBJECT_PSTT_TABLE";
	
	/**
	 * Tag for name of list of column names in CH-table that store values of fields that partially identify subject.
	 */
	public static final String KEY_BC_SUBJECT_SUBJECTID_COLUMNS = "BC_SUBJECT_SUBJECTID_COLUMNS";
	
	/**
	 * Tag for name of list of data-types of column names in CH-table that store values of fields that uniquely partially identify subject.
	 */
	public static final String KEY_BC_SUBJECT_SUBJECTID_COLUMNS_FORMATS = "BC_SUBJECT_SUBJECTID_COLUMNS_FORMATS";

	/**
	 * Key used to identify the top-level node of the configuration.
	 */
	public static final String KEY_BC_CCSCONNECT = "CCSCONNECT";

	/**
	 * Key used to identify the top-level node of the configuration.
	 */
	public static final String KEY_BC_CCSDM = "CCSDM";

	
	/**
	 * Separator characters used in the implementation.
	 */
	public static final String SEPARATOR_1 = "|";
	
	/**
	 * A single space.
	 */
	public static final String SEPARATOR_2 = " ";
	
	/**
	 * The comma matches the comma-separated list of tickets that KEY_EXECUTION_TICKET may hold,
	 * for example "3,7,12".
	 */
	public static final String SEPARATOR_3 = ",";

	/**
	 * used as key in the response xml object created by the services.
	 */
	public static final String KEY_RESPONSE_ERROR = "ERROR";

	/**
	 * used as key in the response xml object created by the services.
	 */
	public static String KEY_APP_CONTEXT_NAME = "APP_CONTEXT_NAME";
	
	/**
	 * The key for the execution ticket. Can store an integer denoting the execution ticket, or a string of comma-separated-integers, 
	 * denoting the list of execution tickets.
	 */
	public final static String KEY_EXECUTION_TICKET = "EXECUTION_TICKET";
	
	/**
	 * It specifies whether the value stored within the execution-ticket is a blind-ticket 
	 * or specifies type of service. Services differentiate between real-tickets, 
	 * specifying which instance of a service should be used for processing request, versus
	 * blind ones, which specfy logical server-pool that can process the request.
	 */
	public final static String KEY_EXECUTION_TICKET_TYPE = "EXECUTION_TICKET_FOR";

	/**
	 * Denotes that the ticket identifies a CH-Trickling server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_CHTI = "CHTI";
	
	/**
	 * Denotes that the ticket identifies a DT-Trickling server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_DTTI = "DTTI";

	/**
	 * Denotes that the ticket identifies a CH-Bulk server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_CHBU = "CHBU";
	
	/**
	 * Denotes that the ticket identifies a RH-Trickling server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_RHTI = "RHTI";
	
	/**
	 * Denotes that the ticket identifies a RH-Bulk server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_RHBI = "RHBI";

	/**
	 * Denotes that the ticket identifies a PTTM-Trickling server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_PTTI = "PTTI";
	
	/**
	 * Denotes that the ticket identifies a AUTH server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_AUTH = "AUTH";
	
	/**
	 * Denotes that the ticket identifies a ADMN server
	 */
	public static final String VALUE_EXECUTION_TICKET_TYPE_ADMN = "ADMN";

	/**
	 * Destination history table of an update.
	 */
	public static final String KEY_UPDATE_DESTINATION_QUEUE = "UPDATE_DESTINATION";
	public static final String VALUE_UPDATE_DESTINATION_CH   = "CH"; //Contact History
	public static final String VALUE_UPDATE_DESTINATION_RH   = "RH"; //Response History
	public static final String VALUE_UPDATE_DESTINATION_PSTT  = "PSTT"; //Presented Treatment History
	public static final String VALUE_UPDATE_DESTINATION_DT     = "DT"; //Detailed Treatment
	


	/**
	 * For CH trickling, suggests whether to update CHSTATUS_CD and/or RESPTRACKING_CD columns
	 */
	public static final String KEY_UPDATE_ACTION = "UPDATE_ACTION";
	
	/**
	 * Value of KEY_UPDATE_ACTION for inserts.
	 */
	public static final String VALUE_UPDATE_ACTION_INS = "UPOPDTTM";
	
	/**
	 * Value of KEY_UPDATE_ACTION for updates.
	 */
	public static final String VALUE_UPDATE_ACTION_UPD = "USTADTTM";
	
	/**
	 * Suggests whether contact event is being updated in trickle mode or batch mode.
	 */
	public static final String KEY_UPDATE_MODE = "UPDATE_MODE";
	/**
	 * Single-letter codes stored under KEY_UPDATE_MODE. They are compared as exact strings, so
	 * case matters.
	 */
	public static final String VALUE_UPDATE_MODE_TRICKLING = "T";
	public static final String VALUE_UPDATE_MODE_BULK = "B";
	public static final String VALUE_UPDATE_MODE_BULK_DATA_LIBREF = "D";

	/**
	 * String key used to access table field designated to store subject-id.
	 */
	public static final String KEY_FIELD_SUBJECTID_PREFIX = "SUBJECT_ID"; 
	
	/**
	 * String key used to access table field designated to store response-tracking-key value.
	 */
	public static final String KEY_FIELD_RESPTRACKING_CD = "RESPTRACKING_CD";
	
	/**
	 * String key used to access table field designated to store the 
	 * contact-history status code.
	 */
	public static final String KEY_FIELD_CHSTATUS_CD = "CHSTATUS_CD";
	
	/**
	 * String key used to access table field designated to store the 
	 * contact-history status code.
	 */
	public static final String KEY_FIELD_STATUS_CD = "CHSTATUS_CD";
	
	/**
	 * String key used to access table field designated to store reference 
	 * to contact-datetime value.
	 */
	public static final String KEY_FIELD_CONTACT_DTTM= "CONTACT_DTTM";

	/**
	 * String key used to access additional contact information, if any.
	 */
	public static final String KEY_FIELD_EXTERNAL_CONTACT_INFO_ID1="EXTERNAL_CONTACT_INFO_ID1";

	/**
	 * String key used to access additional contact information, if any.
	 */
	public static final String KEY_FIELD_EXTERNAL_CONTACT_INFO_ID2="EXTERNAL_CONTACT_INFO_ID2";

	/**
	 * String key used to access response code
	 */
	public static final String KEY_FIELD_RESPONSE_CD= "RESPONSE_CD";

	/**
	 * String key used to access response date/time value.
	 */
	public static final String KEY_FIELD_RESPONSE_DTTM= "RESPONSE_DTTM";

	/**
	 * String key used to access treatment-code value associated with response.
	 * It can be non-null when there is a 1-1correlation between response record and treatment that's been rendered.
	 */
	public static final String KEY_FIELD_TREATMENT_CD= "TREATMENT_CD";

	/**
	 * String key used to access treatment-hash-value.
	 */
	public static final String KEY_FIELD_TREATMENT_HASH_VALUE="TREATMENT_HASH_VAL";

	/**
	 * String key used to access treatment-tracking-code value.
	 * It can be non-null when there is no 1-1correlation between response record and treatment.
	 */
	public static final String KEY_FIELD_TREATMENT_TRACKING_CODE= "TMTTRACKING_CD";

	/**
	 * Key for accessing the response channel cd -> RESPONSE_CHANNEL_CD
	 */
	public static final String KEY_FIELD_RESPONSE_CHANNEL_CD = "RESPONSE_CHANNEL_CD";

	/**
	 * Key for accessing the RESPONSE_FLAG - > INFERRED_RESPONSE_FLG
	 */
	public static final String KEY_FIELD_RESPONSE_FLAG = "INFERRED_RESPONSE_FLG";
	
	
	/**
	 * String key used to access additional response information, if any.
	 */
	public static final String KEY_EXTERNAL_RESPONSE_INFO_ID1="EXTERNAL_RESPONSE_INFO_ID1";

	/**
	 * String key used to access additional response information, if any.
	 */
	public static final String KEY_EXTERNAL_RESPONSE_INFO_ID2="EXTERNAL_RESPONSE_INFO_ID2";

	/**
	 * String key used to access Treatment Sk.
	 */
	public static final String KEY_FIELD_TTMT_SK = "TTMT_SK";

	/**
	 * String key used to access PSTT DateTime value.
	 */
	public static final String KEY_FIELD_PSTT_DTTM= "PRESENTED_TREATMENT_DTTM";

	/**	 
	 * String key used to access additional information, if any.
	 */
	public static final String KEY_FIELD_EXTERNAL_PRESENTED_INFO_ID1 = "EXTERNAL_PRESENTED_INFO_ID1";
	
	/**	 
	 * String key used to access additional information, if any.
	 */
	public static final String KEY_FIELD_EXTERNAL_PRESENTED_INFO_ID2 = "EXTERNAL_PRESENTED_INFO_ID2";

	/**	 
	 * String key used to access TREAMENT SKS.
	 */
	public static final String KEY_FIELD_TREATMENT_SKS = "TREAMENT_SKS";


	/**
	 * String key used to access char udf name-values.
	 */
	public static final String KEY_FIELD_CHAR_UDF_NAME_VALUES = "CHAR_UDF_NAME_VALUES"; 

	/**
	 * String key used to access num udf name-values.
	 */
	public static final String KEY_FIELD_NUM_UDF_NAME_VALUES = "NUM_UDF_NAME_VALUES"; 

	/**
	 * String key used to access date udf name-values.
	 */
	public static final String KEY_FIELD_DATE_UDF_NAME_VALUES = "DATE_UDF_NAME_VALUES"; 

	/**
	 * String key used to access xml of all treatments.
	 */
	public static final String KEY_FIELD_TREATMENTS_UDF_XML = "TREATMENTS_UDF_XML"; 
	
	
	/**
	 * Bulk variables
	 */
	public static final String KEY_BULK_UPD_DATA_LOCATION   = "BULK_UPD_DATA_LOCATION";
	public static final String KEY_BULK_UPD_DATA_LIBNAME    = "BULK_UPD_DATA_LIBNAME";
	public static final String KEY_BULK_UPD_XMLMAP_LOCATION = "BULK_UPD_XMLMAP_LOCATION";
	
	public static final String KEY_BULK_DATA_LIB_REF    = "BULK_DATA_LIB_REF";
	public static final String KEY_BULK_CLEAR_INPUT_SET = "BULK_CLEAR_INPUT_SET";
	public static final String KEY_BULK_INPUT_TABLE_NAME = "BULK_INPUT_TABLE_NAME";
	public static final String KEY_BULK_IS_DB_INPUT = "BULK_IS_DB_INPUT";
	

	/**
	 * The key under which the execution status is stored. Value stored is numeric.
	 */

	public final static String KEY_EXECUTION_STATUS_KEY = "EXECUTION_STATUS_KEY";
	
	/**
	 * The key under which the execution status is stored. Value stored is a string resource-key.
	 */
	public final static String KEY_EXECUTION_STATUS = "EXECUTION_STATUS";
	
	/**
	 * Error code key that can be inserted into response to identify that there was a special error.
	 * And instead of logging entire error-report, log only error code and suppress the details.
	 */
	public final static String KEY_SPECIAL_ERROR_CODE = "SPECIAL_ERROR_CODE";
	
	/**
	 * The resource-key values that go along with status codes.
	 */
	public final static String VALUE_EXECUTION_STATUS_FAILED = "status.failed";
	public final static String VALUE_EXECUTION_STATUS_SUCCESS = "status.success";
	public final static String VALUE_EXECUTION_STATUS_PENDING = "status.pending";
	public final static String VALUE_EXECUTION_STATUS_EXECUTING = "status.executing";
	public final static String VALUE_EXECUTION_STATUS_BOGUS_TICKET = "status.bogus";
	
	/**
	 * Value attached to special error code.
	 */
	public final static String VALUE_SPECIAL_ERROR_CODE = "specialErrorCode";
	/**
	 * The counterpart of VALUE_SPECIAL_ERROR_CODE, used when the full error report is kept instead
	 * of only the code.
	 */
	public final static String VALUE_NOT_SPECIAL_ERROR_CODE = "notSpecialErrorCode";

	/**
	 * Key to specify wait until a certain amount of time has elapsed. Value specifies milliseconds to wait.
	 */
	public static final String KEY_WAIT_TYPE_TIME = "TIME_WAIT";
	
	/**
	 * KEY to specify wait until a certain number of responses are dumped to the disk.
	 * Value specifies the number of responses to wait for.
	 */
	public static final String KEY_WAIT_TYPE_RECORD = "RECORD_WAIT";
	
	
	/**
	 * String key used to identify JNDI enviroment prefix.
	 */
	public static final String JNDI_ENV_PREFIX = "jndi/env/";
	
	/**
	 * prefix to address-queues
	 */
	public static final String JMS_JNDI_PREFIX = "";
	
	/**
	 * JNDI address of JMS-server
	 */
	public final static String JMS_SERVER = "CICommonJMSServer";
	
	/**
	 * JNDI address of queue-connection-factory
	 */
	public final static String JMS_QUEUE_CONNECTION_FACTORY = "CICommonQueueConnectionFactory";
	
	/**
	 * JNDI address of topic-connection-factory
	 */
	public final static String JMS_TOPIC_CONNECTION_FACTORY = "CICommonTopicConnectionFactory";
	
	/**
	 * JNDI address of queue session
	 */
	public final static String JMS_QUEUE_SESSION = "CICommonQueueSession";
	
	/**
	 * JNDI address of topic session
	 */
	public final static String JMS_TOPIC_SESSION = "CICommonTopicSession";
	
	/**
	 * Dedicated queue session for authentication requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_AUTH = "AUTH_TASK";
	
	/**
	 * Dedicated queue session for admin requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_ADMIN = "ADMIN_TASK";
	
	/**
	 * Dedicated queue session for response insert requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_RHINSERT = "RHINSERT_TASK";
	
	/**
	 * Dedicated queue session for diagnose CH bulk requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_DIAGNOSE_CHBULK = "DIAGNOSE_TASK_CHBULK";
	
	/**
	 * Dedicated queue session for diagnose RH trickling requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_DIAGNOSE_RHTRICKLING = "DIAGNOSE_TASK_RHTRICKLING";
	
	/**
	 * Dedicated queue session for diagnose CH trickling requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_DIAGNOSE_CHTRICKLING = "DIAGNOSE_TASK_CHTRICKLING";
	
	/**
	 * Dedicated queue session for diagnose RH bulk requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_DIAGNOSE_RHBULK = "DIAGNOSE_TASK_RHBULK";
	
	
	/**
	 * Dedicated queue session for diagnose PT trickling requests alone.
	 */
	public final static String JMS_DEDICATED_SESSION_DIAGNOSE_PTTRICKLING = "DIAGNOSE_TASK_PTTRICKLING";

	
	/**
	 * JNDI address of Queues
	 */
	public final static String JMS_QUEUE_CH_T_INS = "CICommonCHTricklingInsertQueue";
	public final static String JMS_QUEUE_DT_T_INS = "CICommonDTTricklingInsertQueue";
	public final static String JMS_QUEUE_RH_T_INS = "CICommonRHTricklingInsertQueue";
	public final static String JMS_QUEUE_PSTTM_T_INS = "CICommonPrtTmtTricklingInsertQueue";
	
	public final static String JMS_QUEUE_RH_B_INS = "CICommonRHBulkInsertQueue";
	public final static String JMS_QUEUE_CH_B_UPD = "CICommonCHBulkUpdateQueue";
	
	public final static String JMS_QUEUE_ADMIN_REQUEST = "CICommonAdminRequestQueue";
	public final static String JMS_QUEUE_ADMIN_RESPONSE = "CICommonAdminResponseQueue";
	
	public final static String JMS_QUEUE_EXECUTION_STATUS = "CICommonExecutionStatusQueue";
	
	/**
	 * JNDI address of Topics
	 */
	public final static String JMS_TOPIC_EXECUTION_ERRORS = "CICommonExecutionErrorsTopic";
	public final static String JMS_TOPIC_CICOMMON_ERRORS = "CICommonErrorsTopic";
	
	
	//-- JMS-Caller request propeties
	public final static String KEY_JMS_MESSAGE_HEADER_CORRELATION_ID = "JMSCorrelationID";
	/**
	 * These are the standard JMS header names and must stay spelled exactly as written.
	 */
	public final static String KEY_JMS_MESSAGE_HEADER_REPLY_TO = "JMSReplyTo";
	public final static String KEY_JMS_MESSAGE_HEADER_JMSTYPE = "JMSType";
	
	public final static String KEY_JMS_MESSAGE_PROPERTY_ADMIN_TYPE = "ADMIN_TYPE";
	public final static String VALUE_JMS_MESSAGE_TYPE_T_UPDATE = "T_UPDATE";
	public final static String VALUE_JMS_MESSAGE_TYPE_T_INSERT = "T_INSERT";
	public final static String VALUE_JMS_MESSAGE_TYPE_B_UPDATE = "B_UPDATE";
	public final static String VALUE_JMS_MESSAGE_TYPE_B_LIBREF_INSERT = "B_LIBREF_INSERT";
	public final static String VALUE_JMS_MESSAGE_TYPE_B_INSERT = "B_INSERT";
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_RR = "ADMIN";
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_REQ = "ADMIN_REQUEST";
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_ADD = "ADD";
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_UPDATE = "UPDATE";
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_GET = "GET";
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_ETICKET = "ETICKET";
	
	public final static String VALUE_JMS_MESSAGE_TYPE_STATUS = "STATUS";
	public final static String VALUE_JMS_MESSAGE_TYPE_ERROR_REPORT = "ERROR_REPORT";
	public final static String VALUE_JMS_MESSAGE_TYPE_DIAGNOSTIC = "Diagnostics";
	
	public final static String VALUE_JMS_MESSAGE_TYPE_ADMIN_AUTHENTICATE = "AUTHENTICATION";
	
	public final static String KEY_JMS_MESSAGE_PROPERTY_NEED_RESPONSE = "NEED_RESPONSE";
	
	/**
	 * Spelled as Boolean.toString writes them, so Boolean.parseBoolean maps them back. That parse
	 * ignores case and treats any other text as false.
	 */
	public final static String VALUE_JMS_MESSAGE_PROPERTY_NEED_REPONSE_NO = "false";
	public final static String VALUE_JMS_MESSAGE_PROPERTY_NEED_REPONSE_YES = "true";
	
	/**
	 * These aliases hold the same text as KEY_EXECUTION_TICKET, so requests, status replies and
	 * error reports all carry the ticket under one property name. All of them are compile-time
	 * constants that callers inline, so changing a value means recompiling every user of it.
	 */
	public final static String KEY_JMS_MESSAGE_PROPERTY_UPDATE_PROPERTY = Constants.KEY_EXECUTION_TICKET;
	
	//-- JMS-Caller response propeties 
	
	public final static String KEY_JMS_MESSAGE_PROPERTY_STATUS_PROPERTY = Constants.KEY_EXECUTION_TICKET;
	
	public final static String KEY_JMS_MESSAGE_PROPERTY_ERROR_EXC_TICKET = Constants.KEY_EXECUTION_TICKET;
	public final static String KEY_JMS_MESSAGE_PROPERTY_ERROR_CODE = "Error_Code";
	public final static String KEY_JMS_MESSAGE_PROPERTY_ERROR_DETAILS = "Error_Details";
	
	public final static String KEY_JMS_MESSAGE_PROPERTY_ADMIN_ADDBC = "ADMIN_ADD_BC";
	public final static String KEY_JMS_MESSAGE_PROPERTY_ADMIN_MODIFYBC = "ADMIN_MODIFY_BC";
	public final static String KEY_JMS_MESSAGE_PROPERTY_ADMIN_GETBC = "ADMIN_GET_BC";
	
	public final static String KEY_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION = "REPLY_TO_DESTINATION";
	public final static String KEY_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE = "REPLY_TO_DESTINATION_TYPE";
	/**
	 * Single-letter codes stored under KEY_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE. "T" here
	 * also equals VALUE_UPDATE_MODE_TRICKLING, so the value only has meaning together with the key
	 * it was read from.
	 */
	public final static String VALUE_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE_QUEUE = "Q";
	public final static String VALUE_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE_TOPIC = "T";
	
	public final static String KEY_JMS_HEADERS = "headers";
	
	public final static String KEY_JMS_HEADERS_PROPERTIES = "properties";
	
	public final static String KEY_JMS_MESSAGE = "Message";
	
	
	
	/**
	 * XML element tags.
	 * Root Element
	 */
	public static String XML_ROOT_ELEMENT_TABLE = "TABLE";

	
	/**
	 * Al subsequent elements are children of XML_ROOT_ELEMENT_TABLE.
	 */
	public static String XML_ELEMENT_CCSCONNECT = "CCSCONNECT";

	/**
	 * Unlike the final constants, these XML element names are not final. They are read at run time
	 * rather than inlined, and any code can reassign them.
	 */
	public static String XML_ELEMENT_BCID = "BCID";
	
	public static String XML_ELEMENT_BC_NAME = "BCNAME";

	public static String XML_ELEMENT_DBCONNECT = "DBCONNECT";
	
	public static String XML_ELEMENT_LIBNAME = "LIBSTMT";
	
	public static String XML_ELEMENT_DBDSOPTIONS = "DBDSOPTIONS";
	
	public static String XML_ELEMENT_DBTEMP = "DBMSTEMP";
	/**
	 * This is "Y", while VALUE_BC_DB_TEMP_Y is "YES". A value read under one name does not compare
	 * equal to the other.
	 */
	public static String XML_ELEMENT_DBTEMP_VALUE_YES = "Y";
	public static String XML_ELEMENT_DBTEMP_VALUE_NO = "";

	public static String XML_ELEMENT_DBTEMPSCHEMA = "DBTEMPSCHEMA";

	public static String XML_ELEMENT_TARGETSCHEMA = "TARGETSCHEMA";

	/**
	 * A startsWith check for SUBJECT_KEY also matches format element names such as
	 * SUBJECT_KEY_FMT1. Checking the format prefix first keeps the two apart.
	 */
	public static String XML_ELEMENT_SUBJECTKEY_PREFIX = "SUBJECT_KEY";

	public static String XML_ELEMENT_SUBJECTKEY_FMT_PREFIX = "SUBJECT_KEY_FMT";

	public static String XML_ELEMENT_CCSDM = "CCSDM";

	/**
	 * Sub-nodes of CCSDM
	 */
	public static String XML_ELEMENT_SUBJECT = "SUBJECT";

	/**
	 * Sub-node of SUBJECT 
	 */
	public static String XML_ELEMENT_SUBJECT_ID = "SUBJECT_ID";

	public static String XML_ELEMENT_CHTABLE = "CHTABLE";
	public static String XML_ELEMENT_RHTABLE = "RHTABLE";
	public static String XML_ELEMENT_PTTABLE = "PTTABLE";

	/**
	 * Sub-node of CH-TABLE. Specifies the fields that store following item of data.
	 */
	public static String XML_ELEMENT_CHUPDATE = "CHUPDATE";
	
    /**
     * The CH, RH and PT response-tracking elements all share this text. Only the parent element,
     * CHUPDATE, RHUPDATE or PTUPDATE, tells them apart.
     */
    public static String XML_ELEMENT_CH_RESPTRACKING_CD = "RESPTRACKING_CD";

	public static String XML_ELEMENT_CH_STATUSCODE = "CHSTATUS_CD";

	public static String XML_ELEMENT_CH_CONTACTDTTM = "CONTACT_DTTM";
	
	public static String XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID1="EXTERNAL_CONTACT_INFO_ID1";

	public static String XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID2="EXTERNAL_CONTACT_INFO_ID2";
	
	/**
	 * Sub-nodes of RH TABLE. Specifies the fields that store following items of data.
	 */
	public static String XML_ELEMENT_RHUPDATE = "RHUPDATE";

	public static String XML_ELEMENT_RH_RESPTRACKING_CD = "RESPTRACKING_CD";

	public static String XML_ELEMENT_RH_RESPONSE_CD = "RESPONSE_CD";

	public static String XML_ELEMENT_RH_RESPONSE_DTTM= "RESPONSE_DTTM";

	public static String XML_ELEMENT_RH_TREATMENT_CD= "TREATMENT_CD";

	public static String XML_ELEMENT_RH_TREATMENT_HASH_VALUE="TREATMENT_HASH_VAL";

	public static String XML_ELEMENT_RH_TREATMENT_TRACKING_CODE= "TMTTRACKING_CD";

	public static String XML_ELEMENT_RH_RESPONSE_FLAG = "INFERRED_RESPONSE_FLG";

	public static String XML_ELEMENT_RH_RESPONSE_CHANNEL_CD = "RESPONSE_CHANNEL_CD";

	/**
	 * String key used to access additional response information, if any.
	 */

	public static final String XML_ELEMENT_EXTERNAL_RESPONSE_INFO_ID1="EXTERNAL_RESPONSE_INFO_ID1";

	/**
	 * String key used to access additional response information, if any.
	 */

	public static final String XML_ELEMENT_EXTERNAL_RESPONSE_INFO_ID2="EXTERNAL_RESPONSE_INFO_ID2";


	/**
	 * Sub-nodes of PTT TABLE. Specifies the fields that store following items of data.
	 */
	public static String XML_ELEMENT_PTUPDATE = "PTUPDATE";

    public static String XML_ELEMENT_PT_RESPTRACKING_CD = "RESPTRACKING_CD";

	public static String XML_ELEMENT_PT_DTTM = "PRESENTED_TREATMENT_DTTM";

	public static String XML_ELEMENT_PT_TREATMENT_CD = "TREATMENT_CD";
	
	public static String XML_ELEMENT_PT_TREATMENT_HASH_VALUE = "TREATMENT_HASH_VAL";
	
	public static String XML_ELEMENT_PT_TREATMENT_TRACKING_CODE = "TMTTRACKING_CD";

	public static String XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1 = "EXTERNAL_PRESENTED_INFO_ID1";	

	public static String XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2 = "EXTERNAL_PRESENTED_INFO_ID2";


	/**
	 *  Status message of operation.
	 */
	public static String XML_ELEMENT_STATUS = "STATUS"; 

	/**
	 * Stores status message key prefix.
	 */
	public static String XML_ELEMENT_ERROR_MESSAGE_KEY = "ERROR_MESSAGE_KEY";

	/**
	 * Stores any error message that would come handy for diagnosing the problem. 
	 */
	public static String XML_ELEMENT_ERROR_MESSAGE = "ERROR_MESSAGE";

	/**
	 * Stores detailed error report, if any for diagnosing the probelm.
	 */
	public static String XML_ELEMENT_DETAILED_ERROR_REPORT = "ERROR_REPORT";



	public static final String OMRSERVERHOST = "omr_host";
	public static final String OMRSERVERPORT = "omr_port";
	public static final String OMRREPOSITORYNAME = "omr_repository";
	public static final String BIPDEPLOYMENTNAME = "software_component";
	public static final String LOCALBIPDEPLOYMENTNAME ="LocalBipDeploymentName";
	public static final String PFSLOGGINGCONFIGXML = "PFSLoggingConfigXML";
	
	/** Key for Metadata server user id */
	public static final String OMRSERVERUSERID = "secure.userid";
	/** Key for Metadata server password */
	public static final String OMRSERVERPASSWORD = "secure.password";
	
	public static final String METADATA_DOMAIN = "metadata.domain";
	
	public static final String CUSTINTELMID_USER = "cicommon.user.name";
	public static final String CUSTINTELMID_PWD = "cicommon.user.pwd";
	
	//MA Core Constants
	public static final String MA_CORE_WEBSERVICES_PROTOCOL = "ma.webservices.protocol";
	public static final String MA_CORE_WEBSERVICES_HOST = "ma.webservices.host";
	public static final String MA_CORE_WEBSERVICES_PORT = "ma.webservices.port";
	public static final String MA_CORE_WEBSERVICES_CTX_ROOT = "ma.webservices.ctx";	
	public static final String MA_CORE_WEBSERVICES_SERVLET = "ma.webservices.servlet";
	public static final String MA_CORE_USER_NAME = "ma.user.name";
	public static final String MA_CORE_USER_PWD = "ma.user.pwd";
	
	/** Key to override whether MA Core is accessed locally. */
	
	public static final String MA_USE_LOCAL = "com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment.useLocalMACore";

	
	// JNDI mappings for JMS
	public static final String JMS_JNDI_CTX_FACTORY = "jms.jndi.ctx.factory";
	public static final String JMS_JNDI_PROVIDER = "jms.jndi.provider";
	
	/** Property for configuration location */
	public static final String CONFIG_LOCATION = "com.ralnoro.analytics.crm.ccs.ccservices.configurationLocation";
	
	public static final String PFS_START_LOCAL = "com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager.localServices";

	public static final String DIAGNOSTIC_OK_KEY ="diagnostics.test.ok.txt";
	
	public static final String DIAGNOSTIC_NOT_OK_KEY ="diagnostics.test.not.ok.txt";
	
	public final static String KEY_DISPOSE_STATUS = "DISPOSE_STATUS";
	
	public static  final String USER_NAME = "U";
	public static  final String PASSWORD = "P";
	public static final String AUTH_EXEC_TICKET = "AUTH_EXEC_TICKET";
	public static final String KEY_AUTH_EXECUTION_STATUS_MESSAGE = "KEY_AUTH_EXECUTION_STATUS_MESSAGE";
	public static final String KEY_AUTH_EXECUTION_STATUS = "KEY_AUTH_EXECUTION_STATUS";
	/**
	 * Identical text to VALUE_EXECUTION_STATUS_FAILED and VALUE_EXECUTION_STATUS_SUCCESS, so both
	 * status families resolve to the same resource keys.
	 */
	public final static String VALUE_AUTH_EXECUTION_STATUS_FAILED = "status.failed";
	public final static String VALUE_AUTH_EXECUTION_STATUS_SUCCESS = "status.success";
	
	public static final String BUSINESS_CONTEXT = "BC";
	
	public static final String ADMIN_ACTION = "A";
	
	public static final String ADMIN = "AdminService";
	
	// Data type codes of UDF values.
	public static final int CHAR_TYPE = 0;
	/**
	 * The UDF type codes are 0, 1 and 2 and must stay distinct from each other.
	 */
	public static final int NUM_TYPE = 1;
	public static final int DATE_TYPE = 2;
	public static final int CHAR_UDF_MAX_LENGTH = 500;// maximum length of a character udf value

	// Date formats of UDF values.
	public static final String UDF_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"; 
	/**
	 * Same fields as UDF_DATE_FORMAT, but with a space instead of 'T' and no zone offset. When
	 * java.text.SimpleDateFormat parses text with this pattern, it reads the time in the
	 * formatter's own time zone. With UDF_DATE_FORMAT, the Z letter reads and writes an offset
	 * such as +0000.
	 */
	public static final String UDF_DATE_FORMAT_FOR_STP = "yyyy-MM-dd HH:mm:ss"; 

	public static final String XML_ELEMENT_DYNAMIC_TREATMENTS = "TREATMENTS";
	public static final String XML_ELEMENT_PACKAGE_HASH_VAL = "PACKAGE_HASH_VAL";
	public static final String XML_ELEMENT_CELL_PACKAGE_SK = "CELL_PACKAGE_SK";
	/**
	 * Same text as XML_ELEMENT_BCID, so both names refer to one element.
	 */
	public static final String XML_ELEMENT_BC_ID = "BCID";
	
	
	public static final String XML_ELEMENT_TREATMENT_TAG = "TREATMENT";
	
	public static final String XML_ELEMENT_TREATMENT_SK = "TREATMENT_SK";
	public static final String XML_ELEMENT_TREATMENT_HASH_VAL = "TREATMENT_HASH_VAL";
	public static final String XML_ELEMENT_CONTRIBUTING_CELL_PKG_SK = "CONTRIBUTING_CELL_PACKAGE_SK";
	public static final String XML_ELEMENT_SEQUENCE_NUMBER = "SEQUENCE_NO";
	
	public static final String XML_ELEMENT_PACKAGE_SK = "PACKAGE_SK";

	public static final String XML_ELEMENT_CHAR_UDF_TABLE = "CHAR_UDF_TABLE";

	public static final String XML_ELEMENT_CHAR_UDF_NM = "CHAR_UDF_NM";

	public static final String XML_ELEMENT_CHAR_UDF_VAL = "CHAR_UDF_VAL";
	
	public static final String XML_ELEMENT_CHAR_UDF_EXT_COL_NM = "CHAR_EXT_COLUMN_NM";
	 
	public static final String XML_ELEMENT_NUM_UDF_TABLE = "NUM_UDF_TABLE";

	public static final String XML_ELEMENT_NUM_UDF_NM = "NUM_UDF_NM";

	public static final String XML_ELEMENT_NUM_UDF_VAL = "NUM_UDF_VAL";
	
	public static final String XML_ELEMENT_NUM_UDF_EXT_COL_NM = "NUM_EXT_COLUMN_NM";

	public static final String XML_ELEMENT_DATE_UDF_TABLE = "DATE_UDF_TABLE";

	public static final String XML_ELEMENT_DATE_UDF_NM = "DATE_UDF_NM";

	public static final String XML_ELEMENT_DATE_UDF_VAL = "DATE_UDF_VAL";
	
	public static final String XML_ELEMENT_DATE_UDF_EXT_COL_NM = "DATE_EXT_COLUMN_NM";
	/**
	 * Same text as XML_ELEMENT_PACKAGE_HASH_VAL, so the field key and the XML element match by
	 * name.
	 */
	public static final String KEY_FIELD_PACKAGE_HASH_VAL = "PACKAGE_HASH_VAL";
	
	/**
	 * The pipe is kept both as a String and as a char, and it is the same character as
	 * SEPARATOR_1. String.split takes a regular expression, in which an unescaped pipe matches the
	 * empty string and splits between every character, so it must be quoted or escaped there.
	 */
	public static final String STRING_UDF_SEPARATOR = "|";
	public static final char UDF_SEPARATOR =  '|';
	public static final char NEW_LINE_SEPARATOR = '\n';
	/**
	 * Separates a UDF name from its value, as in "NAME=value".
	 */
	public static final String UDF_NAME_VALUE_SEPARATOR = "=";
	
	public static final String CHAR_UDFS = "Char UDFs";
	public static final String NUM_UDFS = "Num UDFs";
	public static final String DATE_UDFS = "Date UDFs";
	/**
	 * The Java literal holds two backslashes and a space. In a String.replaceAll replacement a
	 * backslash escapes the next character, so it yields one backslash before the space: "a b"
	 * becomes "a\ b".
	 */
	public static final String UDF_WHITE_SPACE_WITH_ESCAPE_CHAR = "\\\\ ";
	public static final String UDF_WHITE_SPACE = " ";
	public static final String UDF_COLON = ":";
	/**
	 * Same scheme as the escaped space. Used as a replaceAll replacement, "a:b" becomes "a\:b".
	 */
	public static final String UDF_COLON_WITH_ESCAPE_CHAR = "\\\\:";
	public static final String ERROR_TAG_FOR_TREATMENT_HASH = "ERROR:";
	/**
	 * This is the text that String.valueOf and StringBuilder.append produce for a null reference,
	 * so comparing against it catches values that went through such a conversion.
	 */
	public static final String NULL_STRING = "null";

	public static final String LOG_FOR_DEBUG = "StandAloneLog";
	public static final String CI_WEBSERVICE_SERVLET_ACTION_BC = "cicommonbusinesscontexts";
	/**
	 * Read once when the class is initialized, so it holds the running JVM's line separator, for
	 * example "\n" on Unix-like systems and "\r\n" on Windows.
	 */
	public static final String LINESEPARATOR = System.getProperty("line.separator"); 
	// Keys into spring applicationContext beans
	public static final String BEAN_ID_CONFIG_FACTORY = "configFactory";
	public static final String BEAN_ID_SERVICE_REGISTRY_URL = "serviceRegistryURL";
	public static final String BEAN_ID_SERVICE_REGISTRY = "serviceRegistry";
	public static final String BEAN_ID_CONFIG_SERVICE = "config";
	public static final String BEAN_ID_DIRECTIVE_SERVICE = "directive";
	
	
	public static final String CUSTINTELMID_APPNAME = "Customer Intelligence Common 5.4";
	public static final String CORE_APPNAME = "Customer Intelligence Core 5.4";
	
	// Service component name of the CI Core web service.
	public static final String CORE_WS_SERVICE_COMPONENT_NAME = "CICoreWS";
	
	/**
	 * A lone dot is how SAS writes a missing numeric value.
	 */
	public static final String SAS_NULL_DOT = ".";
	public static final String TREATMENT_SK = "Treatment SK";
	public static final String CONTRIBUTING_CELL_PACKAGE_SK = "Contributing Cell Package SK";
	public static final String SEQUENCE_NO = "Sequence Number";

	//treatment hash value for static treatments
	public static final String TREATMENT_HASH_FOR_STATIC_TREATMENTS = "S";

	
	
	/**
	 * Builds the query string for a web service action call, in the fixed order action, user,
	 * password. For example, user "u1", pwd "p1" and actionCommand CI_WEBSERVICE_SERVLET_ACTION_BC
	 * give "action=cicommonbusinesscontexts&user=u1&password=p1". The action is appended verbatim,
	 * the user and password are URL encoded, and a null argument appears as the text "null".
	 */
	public static String getCIWebServiceActionParams(String user, String pwd, String actionCommand) {
		StringBuilder queryString = new StringBuilder();

		queryString.append("action=");
		queryString.append(actionCommand);
		queryString.append("&user=");
		queryString.append(encodeParam(user));
		queryString.append("&password=");
		queryString.append(encodeParam(pwd));
		// Concatenating with the empty string turns the builder into a String, the same as calling
		// toString().
		return queryString + "";
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
