/*
 * Declares the shared keys, values and names that the program's servlet actions, execution
 * tickets, JMS messages, XML mappings, user-defined-field handling and configuration options match
 * against. Most entries are static final strings set from literals, which Java treats as
 * compile-time constants and copies into every class that reads them, so changing one means
 * recompiling those classes. Many XML element names, plus KEY_APP_CONTEXT_NAME and
 * CUSTINTELMID_APPNAME, are static but not final. CHAR_UDF_MAX_LENGTH and LINESEPARATOR are
 * computed from system properties once, when the class is first initialized. Keys are laid out
 * with their allowed values indented on the lines beneath them.
 */
package com.ralnoro.analytics.crm.ccs.common;

/**
 * Abstract with no declared constructor, so it cannot be created with new and is used only through
 * its static members.
 */
public abstract class Constants 
{
	/**
	 * The three SERVLET_ACTION_* strings that follow are the values paired with this parameter
	 * name; comparisons on this text are exact, so case matters.
	 */
	public static final String SERVLET_ACTION				="action";
	public static final String SERVLET_ACTION_STATUS		="status";
	public static final String SERVLET_ACTION_RH_BULK_INSERT="RHBulkInsert";
	public static final String SERVLET_ACTION_CH_BULK_UPDATE="CHBulkUpdate";

	/* business context properties */
	public static final String KEY_BC_NAME							="BC_NAME";
	/**
	 * Each business-context key is its field name without the KEY_ prefix. The exceptions are
	 * KEY_BC_CCSCONNECT and KEY_BC_CCSDM further down.
	 */
	public static final String KEY_BC_ID							="BC_ID";
	public static final String KEY_BC_SUBJECTS						="BC_SUBJECTS";
	public static final String KEY_BC_DB_LIBNAME_STMT				="BC_DB_LIBNAME_STMT";
	public static final String KEY_BC_DB_CONNECT_STMT				="BC_DB_CONNECT_STMT";
	public static final String KEY_BC_DB_DBDS_OPTIONS				="BC_DB_DBDS_OPTIONS";
	public static final String KEY_BC_DB_TEMP_SCHEMA				="BC_DB_TEMP_SCHEMA";
	public static final String KEY_BC_DB_TEMP						="BC_DB_TEMP";
		/**
		 * The YES spelling here differs from XML_ELEMENT_DBTEMP_VALUE_YES, which is Y, so a value
		 * taken from the property form will not equal the XML constant, and the reverse also
		 * holds.
		 */
		public static final String VALUE_BC_DB_TEMP_Y				="YES";
		public static final String VALUE_BC_DB_TEMP_N				="";
	public static final String KEY_BC_DB_TARGET_SCHEMA				="BC_DB_TARGET_SCHEMA";
	public static final String KEY_BC_SUBJECT_ID					="BC_SUBJECT_ID";
	public static final String KEY_BC_SUBJECT_NAME					="BC_SUBJECT_NAME";
	public static final String KEY_BC_SUBJECT_CH_TABLE				="BC_SUBJECT_CH_TABLE";
	public static final String KEY_BC_SUBJECT_RH_TABLE				="BC_SUBJECT_RH_TABLE";
	public static final String KEY_BC_SUBJECT_PSTT_TABLE			="BC_SUBJECT_PSTT_TABLE";
	public static final String KEY_BC_SUBJECT_SUBJECTID_COLUMNS		="BC_SUBJECT_SUBJECTID_COLUMNS";
	public static final String KEY_BC_SUBJECT_SUBJECTID_COLUMNS_FORMATS	="BC_SUBJECT_SUBJECTID_COLUMNS_FORMATS";
	
	/**
	 * Same text as XML_ELEMENT_CCSCONNECT and XML_ELEMENT_CCSDM, so a key from either family
	 * compares equal to the other.
	 */
	public static final String KEY_BC_CCSCONNECT						="CCSCONNECT";
	public static final String KEY_BC_CCSDM								="CCSDM";
	
	/**
	 * A vertical bar is the alternation metacharacter in java.util.regex. Passing it unquoted to
	 * String.split treats it as an empty alternative and splits between every character, so it
	 * needs Pattern.quote or escaping there.
	 */
	public static final String SEPARATOR_1				        ="|";

	public static final String KEY_RESPONSE_ERROR			="ERROR";
	
	/**
	 * Used in case of direct calls from UI, to update the DWM
	 */
	public static String KEY_APP_CONTEXT_NAME =   "APP_CONTEXT_NAME"; 

				
	/* input parameters to the stored process -- the items marked with tag <INTERNAL> 
	 * mean not to be required to be put in the properties sent by the UI to drive the DWM,
	 * as they are the DWM outputs of the preparation step (the one invoking FSP.RunJob).
	 */
	/**
	 * <INTERNAL>
	 *
	 */
	public static final String KEY_EXECUTION_TICKET			="EXECUTION_TICKET";
	/**
	 * The key text is EXECUTION_TICKET_FOR rather than the field name. The six ticket kinds
	 * beneath are four-letter codes and each is distinct.
	 */
	public static final String KEY_EXECUTION_TICKET_TYPE	="EXECUTION_TICKET_FOR";
	public static final String VALUE_EXECUTION_TICKET_TYPE_CHTI	="CHTI";
	public static final String VALUE_EXECUTION_TICKET_TYPE_DTTI ="DTTI";
	public static final String VALUE_EXECUTION_TICKET_TYPE_CHBU	="CHBU";
	public static final String VALUE_EXECUTION_TICKET_TYPE_RHTI	="RHTI";
	public static final String VALUE_EXECUTION_TICKET_TYPE_RHBI	="RHBI";
	public static final String VALUE_EXECUTION_TICKET_TYPE_PTTI	="PTTI";
	/**
	 * Destination of the update (contact, response, presented treatment or dynamic treatment history)
	 */
	public static final String KEY_UPDATE_DESTINATION_QUEUE = "UPDATE_DESTINATION";
		/**
		 * Destination codes for the update. Presented treatment is PSTT here, while the ticket
		 * kind uses PT and the queue name uses PrtTmt, so one family cannot be derived from
		 * another by a string rule.
		 */
		public static final String VALUE_UPDATE_DESTINATION_CH="CH";
		public static final String VALUE_UPDATE_DESTINATION_RH="RH";
		public static final String VALUE_UPDATE_DESTINATION_PSTT="PSTT";
		public static final String VALUE_UPDATE_DESTINATION_DT="DT";
	/**
	 * <INTERNAL>
	 * Used to differentiate updates from inserts
	 */
	public static final String KEY_UPDATE_ACTION = "UPDATE_ACTION";
		/**
		 * Two fixed, distinct codes separate insert from update. They are compared as given and
		 * are not built from other constants.
		 */
		public static final String VALUE_UPDATE_ACTION_INS     = "UPOPDTTM";
		public static final String VALUE_UPDATE_ACTION_UPD     = "USTADTTM";
	/**
	 * <INTERNAL>
	 * Used to differentiate trickling updates from bulk updates
	 * For bulk updates, there are properties containing information about data source, mapping, etc... see the KEY_BULK_* paragraphs.
	 */
	public static final String KEY_UPDATE_MODE = "UPDATE_MODE";
		/**
		 * The mode field takes one of three one-letter codes. Any other letter matches none of
		 * them.
		 */
		public static final String VALUE_UPDATE_MODE_TRICKLING = "T";
		public static final String VALUE_UPDATE_MODE_BULK = "B";
		public static final String VALUE_UPDATE_MODE_BULK_DATA_LIBREF = "D";
	/**
	 * <INTERNAL>
	 * within this namespace, we have fields elements of the needed maps
	 */
	public static final String KEY_FIELD_SUBJECTID_PREFIX  = "SUBJECT_ID";
	/**
	 * Several KEY_FIELD_* strings equal the XML_ELEMENT_* names for the same column, for example
	 * CELL_PACKAGE_SK, RESPTRACKING_CD and CONTACT_DTTM, so the two families compare equal for
	 * those columns.
	 */
	public static final String KEY_FIELD_CELL_PACKAGE_SK = "CELL_PACKAGE_SK";
	public static final String KEY_FIELD_RESPTRACKING_CD   = "RESPTRACKING_CD";
	public static final String KEY_FIELD_BCID		  	   = "BCID";
	public static final String KEY_FIELD_CHSTATUS_CD	   = "CHSTATUS_CD";
	public static final String KEY_FIELD_CONTACT_DTTM 	   = "CONTACT_DTTM";
	public static final String KEY_FIELD_EXTERNAL_CONTACT_INFO_ID1 = "EXTERNAL_CONTACT_INFO_ID1";
	public static final String KEY_FIELD_EXTERNAL_CONTACT_INFO_ID2 = "EXTERNAL_CONTACT_INFO_ID2";
	public static final String KEY_FIELD_RESPONSE_CD       = "RESPONSE_CD";
	public static final String KEY_FIELD_RESPONSE_DTTM     = "RESPONSE_DTTM";
	public static final String KEY_FIELD_TREATMENT_CD      = "TREATMENT_CD";
	/**
	 * The stored key ends in HASH_VAL, and the tracking code on the next line is TMTTRACKING_CD.
	 * Lookups match on these strings, not on the longer field names.
	 */
	public static final String KEY_FIELD_TREATMENT_HASH_VALUE 	   = "TREATMENT_HASH_VAL";
	public static final String KEY_FIELD_TREATMENT_TRACKING_CODE 	   = "TMTTRACKING_CD";
	public static final String KEY_FIELD_RESPONSE_CHANNEL_CD			= "RESPONSE_CHANNEL_CD";
	
	/**
	 * The key text is INFERRED_RESPONSE_FLG. The two response-info keys that follow lack the FIELD
	 * part in their names but hold plain column names like the rest of this group.
	 */
	public static final String KEY_FIELD_RESPONSE_FLAG 				= "INFERRED_RESPONSE_FLG";
	public static final String KEY_EXTERNAL_RESPONSE_INFO_ID1 		= "EXTERNAL_RESPONSE_INFO_ID1";
	
	public static final String KEY_EXTERNAL_RESPONSE_INFO_ID2 		="EXTERNAL_RESPONSE_INFO_ID2";

	/**
	 * These presented-treatment keys equal the XML_ELEMENT_PT_* strings for the same columns.
	 */
	public static final String KEY_FIELD_TTMT_SK = "TTMT_SK";
	public static final String KEY_FIELD_PSTT_DTTM = "PRESENTED_TREATMENT_DTTM";
	public static final String KEY_FIELD_EXTERNAL_PRESENTED_INFO_ID1= "EXTERNAL_PRESENTED_INFO_ID1";
	public static final String KEY_FIELD_EXTERNAL_PRESENTED_INFO_ID2 = "EXTERNAL_PRESENTED_INFO_ID2";

	/**
	 * Matching is on the exact text TREAMENT_SKS, which is spelled differently from the field
	 * name.
	 */
	public static final String KEY_FIELD_TREATMENT_SKS = "TREAMENT_SKS";
	/**
	 * holds fields like <field>=<value>;<field>=<value>\n
	 */
	public static final String KEY_FIELD_CHAR_UDF_NAME_VALUES = "CHAR_UDF_NAME_VALUES";
	/**
	 * The numeric and date keys sit beside the char key above. The = in that documented layout is
	 * the same text as UDF_NAME_VALUE_SEPARATOR.
	 */
	public static final String KEY_FIELD_NUM_UDF_NAME_VALUES = "NUM_UDF_NAME_VALUES";
	public static final String KEY_FIELD_DATE_UDF_NAME_VALUES ="DATE_UDF_NAME_VALUES";
	
	/**
	 * Its value is the name of the key whose entry holds XML text for treatment user-defined
	 * fields.
	 */
	public static final String KEY_FIELD_TREATMENTS_UDF_XML= "TREATMENTS_UDF_XML";
	
	/* following elements are only required in the case of internal call from within the MA process
	 * not be required to be put in the properties sent by the UI to drive the DWM,
	 * as they are the DWM outputs of the preparation step (the one invoking FSP.RunJob).
	 */
	/**
	 * Location of a SAS data set holding the data to be loaded/updated from a file
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_UPD_DATA_LOCATION = "BULK_UPD_DATA_LOCATION";
	/**
	 * Library holding the data to be loaded/updated from a dataset
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_UPD_DATA_LIBNAME  = "BULK_UPD_DATA_LIBNAME";
	/**
	 * this is the map used optionally when an input data set is provided (from the DWM table in the DIE workspace)
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_UPD_XMLMAP_LOCATION ="BULK_UPD_XMLMAP_LOCATION";
	/**
	 * Picked registered SAS libref to read the data to be loaded/updated from a dataset
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_DATA_LIB_REF		= "BULK_DATA_LIB_REF";
	/**
	 * Command string to prepare the libref on the final destination SAS workspace
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_CLEAR_INPUT_SET     ="BULK_CLEAR_INPUT_SET";
	/**
	 * Will be used to open SQL connections
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_INPUT_TABLE_NAME    ="BULK_INPUT_TABLE_NAME";
	/**
	 * <INTERNAL>
	 */
	public static final String KEY_BULK_IS_DB_INPUT ="BULK_IS_DB_INPUT";

	/**
	 * Outputs of the property set that tracks the MA.runJob processes process
	 * <INTERNAL>
	 */
	public static final String KEY_EXECUTION_STATUS_KEY		="EXECUTION_STATUS_KEY";	/**< message key		*/
	/**
	 * Per the trailing notes, the status key carries a message key such as the status.* strings
	 * below and EXECUTION_STATUS carries its parameters. SPECIAL_ERROR_CODE pairs with the two
	 * *_SPECIAL_ERROR_CODE values.
	 */
	public static final String KEY_EXECUTION_STATUS			="EXECUTION_STATUS";		/**< message params */
	public static final String KEY_SPECIAL_ERROR_CODE		="SPECIAL_ERROR_CODE";		/**< help in dynamic decision making */
		/**
		 * The failed and success strings equal VALUE_AUTH_EXECUTION_STATUS_FAILED and _SUCCESS, so
		 * an equals test against either pair gives the same result.
		 */
		public static final String VALUE_EXECUTION_STATUS_FAILED	="status.failed";
		public static final String VALUE_EXECUTION_STATUS_SUCCESS	="status.success";		
		public static final String VALUE_EXECUTION_STATUS_PENDING	="status.pending";
		public static final String VALUE_EXECUTION_STATUS_EXECUTING	="status.executing";
		/**
		 * A fifth status, separate from the four run states above.
		 */
		public static final String VALUE_EXECUTION_STATUS_BOGUS_TICKET	="status.bogus";
		public static final String VALUE_SPECIAL_ERROR_CODE  = "specialErrorCode";
		public static final String VALUE_NOT_SPECIAL_ERROR_CODE = "notSpecialErrorCode";
		
	/**
	 * Basically, a switch to use the correct pool setting to wait for status update (in time or to a threshold record delay)
	 */
	public static final String KEY_WAIT_TYPE_TIME = "TIME_WAIT";
	/**
	 * Two switch names, time-based and record-count-based. Their text matches no other constant in
	 * this class.
	 */
	public static final String KEY_WAIT_TYPE_RECORD = "RECORD_WAIT";

	/**
	 * Only the JMS_QUEUE_ and JMS_TOPIC_ field prefixes say whether a name is a queue or a topic.
	 * The strings all share the CICommon prefix, so the kind cannot be read from the text.
	 */
	public static final String JMS_QUEUE_CH_T_INS = "CICommonCHTricklingInsertQueue";
	public static final String JMS_QUEUE_DT_T_INS = "CICommonDTTricklingInsertQueue";
	public static final String JMS_QUEUE_RH_T_INS = "CICommonRHTricklingInsertQueue";
	public static final String JMS_QUEUE_PSTTM_T_INS = "CICommonPrtTmtTricklingInsertQueue";
	public static final String JMS_QUEUE_EXECUTION_STATUS = "CICommonExecutionStatusQueue";
	public static final String JMS_TOPIC_EXECUTION_ERRORS = "CICommonExecutionErrorsTopic";
	public static final String JMS_TOPIC_CICOMMON_ERRORS = "CICommonErrorsTopic";

	/**
	 * JMS related
	 */	
	public static final String KEY_JMS_MESSAGE_HEADER_JMSTYPE = "JMSType";

	/**
	 * The VALUE_JMS_MESSAGE_TYPE_* strings beneath are the candidate values. Diagnostics is the
	 * only mixed-case one, so an upper-case comparison would not match it.
	 */
	public static final String KEY_JMS_MESSAGE_PROPERTY_ADMIN_TYPE = "ADMIN_TYPE";
		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_RR    = "ADMIN";
		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_REQ   = "ADMIN_REQUEST";

		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_ADD   = "ADD";
		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_UPDATE= "UPDATE";
		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_GET   = "GET";
		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_ETICKET   = "ETICKET";
		
		public static final String VALUE_JMS_MESSAGE_TYPE_STATUS   = "STATUS";
		
		public static final String VALUE_JMS_MESSAGE_TYPE_ERROR_REPORT   = "ERROR_REPORT";
		
		public static final String VALUE_JMS_MESSAGE_TYPE_DIAGNOSTIC   = "Diagnostics";
		
		public static final String VALUE_JMS_MESSAGE_TYPE_ADMIN_AUTHENTICATE   = "AUTHENTICATION";  
	public static final String KEY_JMS_MESSAGE_PROPERTY_NEED_RESPONSE= "NEED_RESPONSE";
		/**
		 * The strings false and true. Boolean.parseBoolean reads both, ignoring case, and turns
		 * any other text, or null, into false.
		 */
		public static final String VALUE_JMS_MESSAGE_PROPERTY_NEED_REPONSE_NO = "false";
		public static final String VALUE_JMS_MESSAGE_PROPERTY_NEED_REPONSE_YES = "true";
	/**
	 * These three keys are aliases of KEY_EXECUTION_TICKET. All of them hold EXECUTION_TICKET, and
	 * changing that one literal changes all three.
	 */
	public static final String KEY_JMS_MESSAGE_PROPERTY_UPDATE_PROPERTY = KEY_EXECUTION_TICKET;
	public static final String KEY_JMS_MESSAGE_PROPERTY_STATUS_PROPERTY = KEY_EXECUTION_TICKET;
	public static final String KEY_JMS_MESSAGE_PROPERTY_ERROR_EXC_TICKET = KEY_EXECUTION_TICKET;
	/**
	 * These two property names use mixed case, unlike the upper-case names around them.
	 */
	public static final String KEY_JMS_MESSAGE_PROPERTY_ERROR_CODE = "Error_Code";
	public static final String KEY_JMS_MESSAGE_PROPERTY_ERROR_DETAILS = "Error_Details";
	
	public static final String KEY_JMS_MESSAGE_PROPERTY_ADMIN_ADDBC  = "ADMIN_ADD_BC";
	public static final String KEY_JMS_MESSAGE_PROPERTY_ADMIN_MODIFYBC  = "ADMIN_MODIFY_BC";
	public static final String KEY_JMS_MESSAGE_PROPERTY_ADMIN_GETBC  = "ADMIN_GET_BC";
	public static final String KEY_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION = "REPLY_TO_DESTINATION";
	public static final String KEY_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE   = "REPLY_TO_DESTINATION_TYPE";
		/**
		 * One-letter reply-to kind codes. Q and T are the only defined values.
		 */
		public static final String VALUE_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE_QUEUE   = "Q";
		public static final String VALUE_JMS_MESSAGE_PROPERTY_REPLYTO_DESTINATION_TYPE_TOPIC   = "T";
	public static final String KEY_JMS_HEADERS = "headers";
	public static final String KEY_JMS_MESSAGE = "Message";

	// XML mapping fields
	public static String XML_ROOT_ELEMENT_TABLE="TABLE";
	/**
	 * The XML names from here through ERROR_REPORT are static but not final, apart from the two
	 * external response ids. They are not constant expressions, so they cannot serve as switch
	 * case labels, and any run-time assignment is seen by every reader.
	 */
	public static String XML_ELEMENT_CCSCONNECT="CCSCONNECT";
	public static String XML_ELEMENT_BCID		="BCID";
	public static String XML_ELEMENT_BC_NAME    ="BCNAME";
	public static String XML_ELEMENT_DBCONNECT  ="DBCONNECT";
	public static String XML_ELEMENT_LIBNAME    ="LIBSTMT";
	public static String XML_ELEMENT_DBDSOPTIONS="DBDSOPTIONS";
	public static String XML_ELEMENT_DBTEMP     = "DBMSTEMP";
		/**
		 * The yes value here is Y, while the property form at VALUE_BC_DB_TEMP_Y is YES.
		 */
		public static String XML_ELEMENT_DBTEMP_VALUE_YES = "Y";
		public static String XML_ELEMENT_DBTEMP_VALUE_NO    = "";
	public static String XML_ELEMENT_DBTEMPSCHEMA="DBTEMPSCHEMA";
	public static String XML_ELEMENT_TARGETSCHEMA="TARGETSCHEMA";

	/**
	 * The format prefix begins with the key prefix. A startsWith test for SUBJECT_KEY would also
	 * match SUBJECT_KEY_FMT names, so test the longer prefix first.
	 */
	public static String XML_ELEMENT_SUBJECTKEY_PREFIX="SUBJECT_KEY";
	public static String XML_ELEMENT_SUBJECTKEY_FMT_PREFIX="SUBJECT_KEY_FMT";

	public static String XML_ELEMENT_CCSDM      = "CCSDM";
	public static String XML_ELEMENT_SUBJECT    = "SUBJECT";
	public static String XML_ELEMENT_SUBJECT_ID = "SUBJECT_ID";
	public static String XML_ELEMENT_CHTABLE     ="CHTABLE";
	public static String XML_ELEMENT_RHTABLE     ="RHTABLE";
	public static String XML_ELEMENT_PTTABLE     ="PTTABLE";

	public static String XML_ELEMENT_CHUPDATE    ="CHUPDATE";
	/**
	 * RESPTRACKING_CD is the same text in the CH, RH and PT sections, so an element name alone
	 * does not say which history it belongs to.
	 */
	public static String XML_ELEMENT_CH_RESPTRACKING_CD="RESPTRACKING_CD";	/* key field */
	public static String XML_ELEMENT_CH_STATUSCODE  = "CHSTATUS_CD";
	public static String XML_ELEMENT_CH_CONTACTDTTM = "CONTACT_DTTM";
	public static String XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID1 = "EXTERNAL_CONTACT_INFO_ID1";
	public static String XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID2 = "EXTERNAL_CONTACT_INFO_ID2";
	public static String XML_ELEMENT_RHUPDATE    ="RHUPDATE";
	/**
	 * The RH names repeat the KEY_FIELD_* response strings one for one, including
	 * TREATMENT_HASH_VAL and TMTTRACKING_CD.
	 */
	public static String XML_ELEMENT_RH_RESPTRACKING_CD="RESPTRACKING_CD";
	public static String XML_ELEMENT_RH_RESPONSE_CD="RESPONSE_CD";
	public static String XML_ELEMENT_RH_RESPONSE_DTTM="RESPONSE_DTTM";
	public static String XML_ELEMENT_RH_TREATMENT_CD="TREATMENT_CD";
	public static String XML_ELEMENT_RH_TREATMENT_HASH_VALUE="TREATMENT_HASH_VAL";
	public static String XML_ELEMENT_RH_TREATMENT_TRACKING_CODE="TMTTRACKING_CD";
	public static String XML_ELEMENT_RH_RESPONSE_FLAG = "INFERRED_RESPONSE_FLG";
	public static String XML_ELEMENT_RH_RESPONSE_CHANNEL_CD="RESPONSE_CHANNEL_CD";
	
	/**
	 * Final, unlike the neighbouring XML names, so these two are compile-time constants.
	 */
	public static final String XML_ELEMENT_EXTERNAL_RESPONSE_INFO_ID1 = "EXTERNAL_RESPONSE_INFO_ID1";
	public static final String XML_ELEMENT_EXTERNAL_RESPONSE_INFO_ID2 = "EXTERNAL_RESPONSE_INFO_ID2";
	
	public static String XML_ELEMENT_PTUPDATE    ="PTUPDATE";
	/**
	 * PT tags mirror the presented-treatment KEY_FIELD_* strings exactly.
	 */
	public static String XML_ELEMENT_PT_RESPTRACKING_CD="RESPTRACKING_CD";
	public static String XML_ELEMENT_PT_DTTM           ="PRESENTED_TREATMENT_DTTM";
	public static String XML_ELEMENT_PT_TREATMENT_CD   ="TREATMENT_CD";
	public static String XML_ELEMENT_PT_TREATMENT_HASH_VALUE ="TREATMENT_HASH_VAL";
	public static String XML_ELEMENT_PT_TREATMENT_TRACKING_CODE ="TMTTRACKING_CD";
	public static String XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1="EXTERNAL_PRESENTED_INFO_ID1";
	public static String XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2 ="EXTERNAL_PRESENTED_INFO_ID2";
		

	public static String XML_ELEMENT_STATUS      ="STATUS";
	
	/**
	 * Three names used for error content in the XML: a message key, the message and a detailed
	 * report.
	 */
	public static String XML_ELEMENT_ERROR_MESSAGE_KEY="ERROR_MESSAGE_KEY";
	public static String XML_ELEMENT_ERROR_MESSAGE="ERROR_MESSAGE";
	public static String XML_ELEMENT_DETAILED_ERROR_REPORT="ERROR_REPORT";
	
	

	/* - related to the MA Config File */
	public static final String OMRSERVERHOST				= "omr_host";
	/**
	 * Configuration property names. The user id and password keys carry a secure. prefix, unlike
	 * the omr_ host, port and repository names.
	 */
	public static final String OMRSERVERPORT				= "omr_port";
	public static final String OMRREPOSITORYNAME			= "omr_repository";
	public static final String BIPDEPLOYMENTNAME			= "software_component";
	public static final String LOCALBIPDEPLOYMENTNAME		= "LocalBipDeploymentName";
	public static final String OMRSERVERUSERID				= "secure.userid";	
	public static final String OMRSERVERPASSWORD			= "secure.password";
	public static final String METADATA_DOMAIN				= "metadata.domain"; 
	public static final String CUSTINTELMID_USER 			= "cicommon.user.name";
	public static final String CUSTINTELMID_PWD				= "cicommon.user.pwd";
	/**
	 * The key is a full dotted class-and-property name and is matched as one whole string.
	 */
	public static final String MA_USE_LOCAL				    = "com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment.useLocalMACore";
	
	public static final String KEY_DISPOSE_STATUS			= "DISPOSE_STATUS";
	
	/**
	 * Short one- and two-letter property keys. Their text is distinct from every other key here.
	 */
	public static final String USER_NAME="U";
	public static final String PASSWORD="P";
	public static final String TST_ID ="TSTID";
	public static final String TS="TS";
	
	public static final String AUTH_EXEC_TICKET="AUTH_EXEC_TICKET";
	public static final String KEY_AUTH_EXECUTION_STATUS_MESSAGE="KEY_AUTH_EXECUTION_STATUS_MESSAGE";
	public static final String KEY_AUTH_EXECUTION_STATUS 		= "KEY_AUTH_EXECUTION_STATUS";
	/**
	 * Same text as VALUE_EXECUTION_STATUS_FAILED and _SUCCESS, though they sit under a different
	 * key.
	 */
	public static final String VALUE_AUTH_EXECUTION_STATUS_FAILED="status.failed";
	public static final String VALUE_AUTH_EXECUTION_STATUS_SUCCESS="status.success";
	
	/*Administrative type */

	public static final String BUSINESS_CONTEXT="BC";
	/**
	 * Two short codes, BC and A, for the administrative type and action.
	 */
	public static final String ADMIN_ACTION="A";
	

	/*stored process admin service*/
	public static final String ADMIN				= "AdminService";
	
	//UDF types
	public static final int	  CHAR_TYPE				= 0;
	/**
	 * The type codes are 0, 1 and 2 in char, numeric, date order. They are consecutive from zero,
	 * so they can index a three-slot array in that order.
	 */
	public static final int	  NUM_TYPE				= 1;
	public static final int	  DATE_TYPE				= 2;
	public static final String OPTION_MAX_CHAR_UDF_LEN    = "com.ralnoro.analytics.crm.ccs.udf.char.maxlength";
	/**
	 * The value is read once at class initialization. With the property unset or not an integer,
	 * Integer.getInteger gives 500; set to -600 it gives 600 after abs; set to 40000 it is capped
	 * at 32767.
	 */
	public static final int CHAR_UDF_MAX_LENGTH          = Math.min(Math.abs(Integer.getInteger(OPTION_MAX_CHAR_UDF_LEN, 500)),32767); // Keeping the default value as 500

	//Format for date UDF type
	public static final String UDF_DATE_FORMAT            = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * SimpleDateFormat patterns. The UDF form puts a quoted literal T between date and time and
	 * ends with Z, an offset such as +0000. The stored-process form uses a space and has no zone,
	 * so converting from the first to the second drops the offset.
	 */
	public static final String UDF_DATE_FORMAT_FOR_STP = "yyyy-MM-dd HH:mm:ss";	
	
    //Resides in AddBCPreparationSubmitter.outputParameters
	public static final String XML_ELEMENT_DYNAMIC_TREATMENTS="TREATMENTS";
	
	//Resides in TreatmentsUDF.xml(Addbc/modbc auto generated) 
	public static final String XML_ELEMENT_PACKAGE_HASH_VAL="PACKAGE_HASH_VAL";
	/**
	 * These TREATMENT XML tags equal several KEY_FIELD_* strings, such as CELL_PACKAGE_SK and
	 * TREATMENT_HASH_VAL.
	 */
	public static final String XML_ELEMENT_CELL_PACKAGE_SK="CELL_PACKAGE_SK";
	/**
	 * Same text, BCID, as XML_ELEMENT_BCID and KEY_FIELD_BCID.
	 */
	public static final String XML_ELEMENT_BC_ID="BCID";
	public static final String XML_ELEMENT_TREATMENT_TAG="TREATMENT";
	public static final String XML_ELEMENT_TREATMENT_SK="TREATMENT_SK";
	public static final String XML_ELEMENT_TREATMENT_HASH_VAL="TREATMENT_HASH_VAL";
	public static final String XML_ELEMENT_CONTRIBUTING_CELL_PKG_SK="CONTRIBUTING_CELL_PACKAGE_SK";
	public static final String XML_ELEMENT_SEQUENCE_NUMBER="SEQUENCE_NO";
	public static final String XML_ELEMENT_PACKAGE_SK = "PACKAGE_SK";
	
	//UDF tag
	public static final String XML_ELEMENT_CHAR_UDF_TABLE="CHAR_UDF_TABLE";
	/**
	 * Each UDF kind has a table tag, a name tag, a value tag and an external column tag. The
	 * column tags are CHAR_EXT_COLUMN_NM and the like, without UDF in them.
	 */
	public static final String XML_ELEMENT_CHAR_UDF_NM="CHAR_UDF_NM";
	public static final String XML_ELEMENT_CHAR_UDF_VAL="CHAR_UDF_VAL";
	public static final String XML_ELEMENT_CHAR_UDF_EXT_COL_NM="CHAR_EXT_COLUMN_NM";
	
	public static final String XML_ELEMENT_NUM_UDF_TABLE="NUM_UDF_TABLE";
	public static final String XML_ELEMENT_NUM_UDF_NM="NUM_UDF_NM";
	public static final String XML_ELEMENT_NUM_UDF_VAL="NUM_UDF_VAL";
	public static final String XML_ELEMENT_NUM_UDF_EXT_COL_NM="NUM_EXT_COLUMN_NM";
	

	public static final String XML_ELEMENT_DATE_UDF_TABLE="DATE_UDF_TABLE";
	public static final String XML_ELEMENT_DATE_UDF_NM="DATE_UDF_NM";
	public static final String XML_ELEMENT_DATE_UDF_VAL="DATE_UDF_VAL";
	public static final String XML_ELEMENT_DATE_UDF_EXT_COL_NM="DATE_EXT_COLUMN_NM";
	
	/**
	 * Same text as XML_ELEMENT_PACKAGE_HASH_VAL.
	 */
	public static final String KEY_FIELD_PACKAGE_HASH_VAL="PACKAGE_HASH_VAL";

	//Treatment XML property key tag
	public static final String UDF_NAME_VALUE_SEPARATOR="=";
	/**
	 * Labels with an embedded space, so they differ from the upper-case key style elsewhere.
	 */
	public static final String CHAR_UDFS="Char UDFs";
	public static final String NUM_UDFS="Num UDFs";
	public static final String DATE_UDFS="Date UDFs";
	/**
	 * The Java literal holds two backslash characters then a space; the colon form is two
	 * backslashes then a colon. Used as a String.replaceAll replacement, each pair yields one
	 * backslash before the plain character.
	 */
	public static final String UDF_WHITE_SPACE_WITH_ESCAPE_CHAR="\\\\ ";
	public static final String UDF_WHITE_SPACE=" ";
	public static final String UDF_COLON=":";
	public static final String UDF_COLON_WITH_ESCAPE_CHAR="\\\\:";
	/**
	 * A text tag that ends in a colon.
	 */
	public static final String ERROR_TAG_FOR_TREATMENT_HASH="ERROR:";
	/**
	 * The four-letter text null, not a null reference. An equals test on it tells printed null
	 * text apart from a missing value.
	 */
	public static final String NULL_STRING = "null";
	
	//Util- Debug Constants
	public static final String LOG_FOR_DEBUG = "StandAloneLog";
	
	
	/**
	 * Read once at class initialization from the running JVM. It is platform-dependent, for
	 * example \n or \r\n, and is not a compile-time constant.
	 */
	public static final String LINESEPARATOR = System.getProperty("line.separator");
	
	// metadata context properties
	public static final String BEAN_ID_CONFIG_FACTORY       = "configFactory";
	/**
	 * Bean identifiers, matched by exact name.
	 */
	public static final String BEAN_ID_SERVICE_REGISTRY_URL       = "serviceRegistryURL";
	public static final String BEAN_ID_SERVICE_REGISTRY = "serviceRegistry";
	public static final String BEAN_ID_CONFIG_SERVICE = "config";
	public static final String BEAN_ID_DIRECTIVE_SERVICE = "directive";
	//Options –
	public static final String RECORD_THRESHOLD_OPTION = "com.ralnoro.analytics.crm.ccs.ccsservice.service.record_threshold";
	/**
	 * Fully qualified option names for the record and time thresholds and for retry count and
	 * delay. Only the names are defined here, not any default values.
	 */
	public static final String TIME_THRESHOLD_OPTION = "com.ralnoro.analytics.crm.ccs.ccsservice.service.time_threshold";
	public static final String MAX_RETRY_OPTION = "com.ralnoro.analytics.crm.ccs.ccsservice.service.max_retries";
	public static final String RETRY_DURATION_OPTION = "com.ralnoro.analytics.crm.ccs.ccsservice.service.retry_delay_duration";
	
	//Debug Property
	public static String CUSTINTELMID_APPNAME = null;
	
	/**
	 * TrustKey is mixed case, while the services. and storedprocess. keys are dotted lower case.
	 */
	public static final String TRUST_KEY_PROP				= "TrustKey";	
	public static final String SVC_USER_PROP				= "services.username";
	public static final String STP_LOC_PROP				= "storedprocess.path";
	/**
	 * A single period, which SAS uses to show a missing numeric value.
	 */
	public static final String SAS_NULL_DOT				= ".";
	
	//ticket validation - Column names
	public static final String TREATMENT_SK = "Treatment SK";
	/**
	 * Column headers written with spaces and mixed case for display, not database column names.
	 */
	public static final String CONTRIBUTING_CELL_PACKAGE_SK = "Contributing Cell Package SK";
	public static final String SEQUENCE_NO = "Sequence Number";
	/**
	 * The one-letter S marks a static treatment in place of a hash value.
	 */
	public static final String TREATMENT_HASH_FOR_STATIC_TREATMENTS = "S";
		
}
