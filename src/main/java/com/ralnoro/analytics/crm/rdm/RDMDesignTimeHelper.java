/*
 * Translates between the JAXB definitions exchanged with the RDM design server and the CI data
 * objects, in both directions. The convert methods read server definitions into IBVariableDO,
 * ProcessDO, EventDataDO and resource DOs. These cover variables, parameters, global variables,
 * events, activity methods and connection resources. The create methods build server definitions
 * from those objects through an ObjectFactory. Both directions share two tables: convertDataType
 * and createDataType translate between DataTypes and integer variable-type codes, while
 * convertRDMValue and formatValueForGlobalVariable turn value strings into typed values and back.
 * Every method is static, and the only shared state the class writes to is the generated event-ID
 * cache, reached through one synchronized method.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerCustomDetailTagInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerDataItemInfoDO;
import com.ralnoro.analytics.crm.cm.client.SelfLearnerIdentifierDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.LocalDateTime;
import com.ralnoro.analytics.crm.flow.inbound.RunTimeConst;
import com.ralnoro.analytics.crm.flow.inbound.VariableComparator;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionPropertyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.HTTPConnectionResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.InboundDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodBodyType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementType;
import com.ralnoro.analytics.ph.common.jaxb.ActivitySummaryType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.DynamicActivityMetadataType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionType;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.NamedObjectType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ParserErrorType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceTypes;
import com.ralnoro.analytics.ph.common.jaxb.ValidationResultType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.WSProviderTypes;
import com.ralnoro.text.SASFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no instance fields; callers use the static methods directly, and conversions in one
 * direction are written to be read back by their counterparts in the other.
 */
public class RDMDesignTimeHelper {

	/**
	 * Date patterns parseDate uses for value literals: each date or datetime literal has a primary
	 * pattern tried first and a zoneless ISO-style pattern tried second, plus a single time-only
	 * pattern.
	 */
	private static final String SAS_TIME_FORMAT = "HH:mm:ss"; //$NON-NLS-1$
	private static final String SAS_DATE_ZONELESS_FORMAT = "yyyy-MM-dd";//$NON-NLS-1$
	private static final String SAS_DATE_FORMAT = "ddMMMyyyy"; //$NON-NLS-1$
	private static final String SAS_DATETIME_ZONELESS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";//$NON-NLS-1$
	private static final String SAS_DATETIME_FORMAT = "ddMMMyyyy:HH:mm:ss"; //$NON-NLS-1$

	/**
	 * Names written into the activity resource requirement and its system-resource mapping by
	 * createActivity, chosen by process type code.
	 */
	private static final String CONNECTION_RESOURCE = "connectionResource";
	private static final String JDBC_CONNECTION_RESOURCE = "JDBCConnectionResource";
	private static final String WS_CONNECTION_RESOURCE = "wsConnectionResource";
	private static final String HTTP_CONNECTION_RESOURCE = "httpConnectionResource";
	/**
	 * Implementation class names that createActivity writes as the activity's javaClassName or as
	 * its dynamic-metadata class name, chosen by process type code and the BI web service flag.
	 */
	private static final String DS2_ACTIVITY_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity";
	private static final String DSCODEACTIVITY_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.CodeActivity";
	private static final String WEBSERVICE_JAVA_CLASS_NAME = "com.ralnoro.analytics.ph.rt.act.webservice.WSExecution";
	private static final String WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME = "com.ralnoro.analytics.ph.rt.act.webservice.WSDesign";

	private static final String BI_WEBSERVICE_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.biwebservice.BIWSExecution";
	private static final String BI_WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.biwebservice.BIWSDesign";
	private static final String XML_HTTP_ACTIVITY_JAVA_CLASS_NAME = "com.ralnoro.rtdm.implementation.activity.xmlhttp.XMLHttpActivity";
	/**
	 * Web service names that convertWSConnectionResourcesToWebServiceResourceDOs leaves out of its
	 * result, compared ignoring case.
	 */
	private static final String CI_CONFIRM_TREATMENT = "CIConfirmTreatment";
	private static final String CI_CONTACT_HISTORY = "CIContactHistory";
	private static final String CI_RESPONSE_HISTORY = "CIResponseHistory";
	/**
	 * Resource name recognized by migrateResourceType, ignoring case; summaries named by the two
	 * GeneralIO constants get the read-only or write-only resource type in
	 * convertActivitySummaryTypesToResourceDOs.
	 */
	private static final String SAS_CONNECTION_SDS = "SASConnectionSDS";
	private static final String PROCESS_GENERAL_IO_READ = "GeneralIORead";
	private static final String PROCESS_GENERAL_IO_WRITE = "GeneralIOWrite";
	private static final String RDM_VALID_CHARACTERS = "!$%()_-+=;,. ";

	/**
	 * Column type names expected in the type elements of a $TableColumns XML value in
	 * convertParmToVar; the match is case-sensitive and any other text leaves the column type
	 * unset.
	 */
	private static final String INT_TYPE = "Int";
	private static final String FLOAT_TYPE = "Float";
	private static final String STRING_TYPE = "String";
	private static final String BOOLEAN_TYPE = "Boolean";

	/**
	 * Property names and values that createActivity adds only for process type 8: a namespace
	 * property on the activity, and a GET method with this templated request URI on its activity
	 * method.
	 */
	private static final String CELEBRUS_NAMESPACE = "$Namespaces";
	private static final String CELEBRUS_NAMESPACE_VALUE = "xsi=http://www.w3.org/2001/XMLSchema-instance, ns1=http://www.speed-trap.com/realtimeserver";

	private static final String CELEBRUS_HTTP_METHOD = "$HttpMethod";
	private static final String CELEBRUS_HTTP_METHOD_GET = "GET";

	private static final String CELEBRUS_REQUEST_URI = "$RequestURI";
	private static final String CELEBRUS_REQUEST_QUERY = "/simplequery?session={session}&key={key}";

	/**
	 * Default and bounds for the configured self learner input variable length; getVariableLength
	 * clamps the configured value into the closed range between the minimum and the maximum.
	 */
	private static final Long SELF_LEARNER_DEFAULT_VARIABLE_LENGTH = new Long(500);
	private static final Long SELF_LEARNER_MINIMUM_VARIABLE_LENGTH = new Long(16);
	private static final Long SELF_LEARNER_MAXIMUM_VARIABLE_LENGTH = new Long(32767);

	/**
	 * The first two names label the two table inputs that getSelfLearnerProcessForActivityMethod
	 * places at the head of the input list.
	 */
	public static final String SELF_LEARNER_TREATMENTS_CALLEE		= "treatments";
	public static final String SELF_LEARNER_TREATMENTS_CUSTOM_CALLEE = "treatmentsCustom";
	public static final String SELF_LEARNER_OUTPUT_CALLEE			= "scores";

	/**
	 * Type names returned by the getDS2DataTypeFrom methods: char for string-like inputs and
	 * double for everything else.
	 */
	private static final String DS2_TYPE_CHAR				=	"char";  //$NON-NLS-1$
	private static final String DS2_TYPE_DOUBLE			=	"double";  //$NON-NLS-1$

	public static final String SAS_PROCESS_NAME_ATTRIBUTE_KEY_PREFIX = "_sasprocessnameattributekeyprefix_";
	public static final String SAS_RULES_PROCESS_RULESET_COUNT_PREFIX = "_sasrulesprocessrulesetcountprefix_";
	public static final String SAS_RULES_PROCESS_CODE_PREFIX = "_sasrulesprocesscodeprefix_";

	/**
	 * Lenient pattern used by convertXmlGregorianCalendarToDate and convertMillisecondsToDate;
	 * single-letter month, day and hour fields accept one or two digits, so "2020-3-5T9:05:07"
	 * parses as well as "2020-03-05T09:05:07".
	 */
	public static final String PATTERN = "yyyy-M-d'T'H:mm:ss";
	public static final Locale LOCALE = Locale.US;
	public static final DateFormat DATE_FORMAT = new SimpleDateFormat (PATTERN,LOCALE);

	/**
	 * Creates a CI variable based on a variable defined in RDM.
	 * 
	 * @param defType Variable definition from RDM.
	 * @return CI IBVariableDO created from the RDM definition.
	 */
	public static IBVariableDO createVariableDO(VariableDefinitionType defType) {

		// Type codes come in scalar and array pairs: Boolean 2 and 9, Float 3 and 7, Int 0 and 5,
		// DateTime 4 and 8, String 1 and 6. Unlike convertDataType, any other DataTypes value,
		// TABLE included, falls to the string pair here.
		DataTypes dt = defType.getType();
		boolean array = defType.isArray();

		int varType = 0;

		if (dt.equals(DataTypes.BOOLEAN))
			varType = (array ? 9 : 2);
		else if (dt.equals(DataTypes.FLOAT))
			varType = (array ? 7 : 3);
		else if (dt.equals(DataTypes.INT))
			varType = (array ? 5 : 0);
		else if (dt.equals(DataTypes.DATETIME))
			varType = (array ? 8 : 4);
		else
			//STRING or unknown
			varType = (array ? 6 : 1);

		// A null or empty display name falls back to the physical name, which is also stored on
		// its own as the physical name below.
		String name = (defType.getDisplayName() != null && !defType.getDisplayName().equals("")) ? defType.getDisplayName() : defType.getName();
		IBVariableDO vardo = new IBVariableDO(name,
				defType.getDescription(),
				varType);

		vardo.setPhysicalName(defType.getName());

		return vardo;
	}

	/**
	 * Returns null when the default message is null or only whitespace; otherwise a report holding
	 * one "rdmValidation" problem carrying that message.
	 */
	public static ProblemReport createProblemReport(ValidationResultType rdmResults) {
		ProblemReport result = null;

		String msg = rdmResults.getDefaultMessage();
		if(msg != null && msg.trim().length() > 0){
			result = ProblemReport.addProblem(new MAProblem("rdmValidation", msg), result);

		}

		return result;
	}

	/**
	 * Every element must be a ParserErrorType or the cast throws ClassCastException. An empty list
	 * returns null, and each error adds one "rdmValidation" problem without any filtering of blank
	 * messages.
	 */
	public static ProblemReport createProblemReport(List parserErrors) {
		ProblemReport result = null;

		Iterator it = parserErrors.iterator();
		while(it.hasNext()){
			ParserErrorType error = (ParserErrorType) it.next();
			result = ProblemReport.addProblem(new MAProblem("rdmValidation", error.getDefaultMessage()), result);
		}

		return result;
	}

	/**
	 * Converts each available variable with convertVarInfoDOToProcessVar, keeping list order, and
	 * then appends the CalcDataItem variable; a null list yields a list holding CalcDataItem
	 * alone.
	 */
	public static List<VariableDefinitionType> createProcessVariables(ObjectFactory factory, List<VarInfoDO> availableVariables, int type) throws JAXBException, ApplicationException {

		List<VariableDefinitionType> pVars = new ArrayList<VariableDefinitionType>();

		if(availableVariables != null) {

			Iterator<VarInfoDO> it =availableVariables.iterator();

			while(it.hasNext()) {
				VarInfoDO vido = it.next();

				VariableDefinitionType pVar = convertVarInfoDOToProcessVar(factory, vido);

				pVars.add(pVar);

			}
		}

		//add CalcDataItem
		VariableDefinitionType processVarName = factory.createVariableDefinitionType();
		processVarName.setName("CalcDataItem");

		// The CalcDataItem type follows the type code: 0 gives STRING, 1 and 2 DATETIME, 3 and 4
		// INT, 5 BOOLEAN and 7 TABLE; any other code, 6 included, leaves its type unset.
		switch(type) {
		case 0:
			processVarName.setType(DataTypes.STRING);
			break;
		case 1:
		case 2:
			processVarName.setType(DataTypes.DATETIME);
			break;
		case 3:
		case 4:
			processVarName.setType(DataTypes.INT);
			break;
		case 5:
			processVarName.setType(DataTypes.BOOLEAN);
			break;
		case 7:
			processVarName.setType(DataTypes.TABLE);
			break;
		default:
			break;
		}

		pVars.add(processVarName);

		return pVars;
	}

	/**
	 * Builds the process variable for one data item. The name from RunTimeHelper.getPVForVarInfo
	 * is suffixed so package variables read as arrays, and the type comes from
	 * createDataType(String, String), which throws IllegalStateException for an unknown item type.
	 */
	private static VariableDefinitionType convertVarInfoDOToProcessVar(ObjectFactory factory, VarInfoDO vido) throws JAXBException, ApplicationException{
		VariableDefinitionType pVar = factory.createVariableDefinitionType();
		boolean needArrayPV = false;
		RunTimeHelper runTimeHelper = new RunTimeHelper();
		String dateType = null;
		// A package variable that is not a data grid is forced to be an array, whatever isArray
		// reports for it.
		if (VarHelper.isPackageVariable(vido.getId(), vido.getSource()) && !"Data Grid".equals(vido.getType())) {
			// All pkg variables based on package tags are converted as array variables.
			// Table type of pkg variable is not converted as array.
			needArrayPV = true;
		}
		String processName = runTimeHelper.getPVForVarInfo(vido, dateType);
		// Package-tag ids take precedence: id "package.packageTags.x" with process name "TAG"
		// gives "TAGA" and never gets "_ARRAY"; another non-grid package variable named "P" gives
		// "P_ARRAY". A name already carrying its suffix is left unchanged.
		if (vido.getId().startsWith("package.packageTags.") && !processName.endsWith("A")) {
			processName = processName + "A";
		} else if (needArrayPV && !processName.endsWith("_ARRAY")) {
			processName = processName + "_ARRAY";
		}
		
		
		pVar.setName(processName);
		pVar.setDisplayName(processName);
		pVar.setArray(needArrayPV ? true : vido.isArray());
		pVar.setType(createDataType(vido.getType(), vido.getSubType()));	
		return pVar;
	}

	/**
	 * Converts a Record Definition Manager Parameter into a Campaign Intelligence variable
	 * @param parm Parameter definition from RDM activity.
	 * @param sid  SID from user session.
	 * @param log  Application logger
	 * @param activityMethodName Name of the activity method the parameter belongs to, may be null
	 * @return CI VariableInfoDO/GlobalVariable created from the RDM definition.
	 * @throws ApplicationException
	 */

	public static IBVariableDO convertParmToVar(ParameterDefinitionType parm, SID sid, Log log, String activityMethodName) throws ApplicationException  {

		// Order matters here: the identifier from the identifierName and identifierType properties
		// is set first, and for table parameters the $TableColumns parse further down replaces it.
		// A null or empty display name falls back to the physical name.
		String name = (parm.getDisplayName() != null && !parm.getDisplayName().equals("")) ? parm.getDisplayName() : parm.getName();

		IBVariableDO ibVar = new IBVariableDO(name,
				parm.getDescription(),
				convertDataType(parm.getType(), parm.isArray()));

		ibVar.setPhysicalName(parm.getName());

		// The separator flag is false, so a string default loses one pair of surrounding double
		// quotes through parseString; an empty default list becomes an empty-list value for array
		// types and null for scalars.
		ibVar.setDefaultValue(convertRDMValue(false, ibVar.getType(), parm.getDefaultValues()));

		// The identifier is attached only when isCompatibleType accepts its type for this
		// variable's type code; otherwise the variable has no identifier.
		IdentifierDO identifier = convertIdentifier(parm.getProperties(), sid, log);
		if(identifier != null && ibVar.isCompatibleType(identifier.getType())){
			ibVar.setIdentifier(identifier);
		}

		String level = getPropertyValue(parm.getProperties(), "level");
		if(level != null){
			ibVar.setLevel(level);
		}

		// A missing "required" property means not required, and any value other than exactly "no",
		// such as "yes", means required; convertIBVarToParameterDefinitionType writes "yes" or
		// "no" for this round trip.
		String required = getPropertyValue(parm.getProperties(), "required");
		ibVar.setRequired((required != null && !required.equals("no")));

		boolean isCXAData = "getCXAData".equalsIgnoreCase(activityMethodName);
		if(isCXAData){
			String description = getLocalizedDescription(parm.getName());
			if (description != null) {
				ibVar.setDescription(description);
			}
		}

		// Type 10 is the scalar TABLE code from convertDataType. Columns are read only when both
		// $HttpParameterType and $TableColumns are present, the latter holding XML whose column
		// elements each contain a name and a type element.
		if (ibVar.getType() == 10) {
			// Try to get the structure of the table from the $TableColumns property
			String type = getPropertyValue(parm.getProperties(), "$HttpParameterType");
			if (type != null) {
				String columns = getPropertyValue(parm.getProperties(), "$TableColumns");
				if (columns != null) {
					IdentifierDO dataGridIdentifier = new IdentifierDO();
					// Parse the column data to create an identifier
					try {
						Document doc = XMLUtil.parse(columns);
						NodeList nodes = doc.getElementsByTagName("column");
						for (int i = 0; i < nodes.getLength(); i++) {
							Element element = (Element)nodes.item(i);
							// Get the value of the name part
							NodeList nameElement = element.getElementsByTagName("name");
							// A column without a name or type element yields null here, and the
							// following call then throws NullPointerException, which the catch
							// below absorbs.
							Element line = (Element) nameElement.item(0);
							String nameValue = RDMDesignTimeHelper.getCharacterDataFromElement(line);
							// Get the value of the type part
							NodeList typeElement = element.getElementsByTagName("type");
							line = (Element) typeElement.item(0);
							String typeValue = RDMDesignTimeHelper.getCharacterDataFromElement(line);
							
							DataGridStructureDO column = new DataGridStructureDO();
							column.setColumnPhysicalName(nameValue);
							column.setColumnName(nameValue);
							String description = getLocalizedDescription(parm.getName() + "." + nameValue);
							if (description != null) {
								column.setDescription(description);
							}
							// Column codes are the array codes from convertDataType: Int 5, Float
							// 7, String 6, Boolean 9; an unrecognized type name leaves the column
							// type at its default.
							if (INT_TYPE.equals(typeValue)) {
								column.setColumnType(5);
							} else if (FLOAT_TYPE.equals(typeValue)) {
								column.setColumnType(7);
							} else if (STRING_TYPE.equals(typeValue)) {
								column.setColumnType(6);
							} else if (BOOLEAN_TYPE.equals(typeValue)) {
								column.setColumnType(9);
							}
							if (dataGridIdentifier.getDataGridColumns() == null) {
								dataGridIdentifier.setDataGridColumns(new ArrayList());
							}
							dataGridIdentifier.getDataGridColumns().add(column);
						}
						// The grid identifier replaces any identifier set from the properties
						// above.
						ibVar.setIdentifier(dataGridIdentifier);
					} catch (Exception e) {
						// A parse failure leaves the identifier as it was, because setIdentifier
						// runs only after every column is read; the failure is logged at debug
						// level and not reported to the caller.
						if (log.isDebugEnabled()) {
							log.debug("Unable to parse $TableColumns from ActiveSessionVariables activity XML for parameter type: "+parm.getName());
						}
					}

				}
			}
		}

		return ibVar;

	}

	

	/**
	 * Converts a value from the RDM design server into a CI IBVariableValueDO for use within CI.
	 * @param isSeparatorGVValue true if the value is a separator global variable value and is kept unparsed
	 * @param type CI type
	 * @param values List of default values, in string format from RDM
	 * @return CI IBVariableValueDO for use in a CI DO/entity.
	 */
	public static IBVariableValueDO convertRDMValue(boolean isSeparatorGVValue, int type, List values) {

		// A null list returns null. An empty list gives an empty-list value for the array codes 5
		// to 9 and null for scalars. Otherwise a scalar uses only the first element and an array
		// code converts every element in order.
		String singleValue = ""; //$NON-NLS-1$
		IBVariableValueDO varValue = null;

		if(values == null){
			//do nothing
		}
		else if(values.isEmpty()){

			if(type == 5 ||
					type == 7 ||
					type == 9 ||
					type == 8 ||
					type == 6){

				varValue = new IBVariableValueDO(new ArrayList());
			}

		}
		else {
			singleValue = (String) values.get(0);
			switch (type){
			//CI value is Long, database at times will return a decimal, so can't assume
			//	that it can be converted to Long i.e. 1 or 0 for boolean
		    case 0:
		    	// For example "42" gives 42, while "1.0" or "abc" both end up as 0.
		    	try {
		    		varValue = new IBVariableValueDO(new Long(singleValue));
		    	} catch(NumberFormatException nfe){
		    		// not a valid number: set to 0 (false)
		    		varValue = new IBVariableValueDO(Long.valueOf(0));
		    	}

		        break;
		    // Only the exact lower-case text "true" becomes true; "TRUE", "1" or "yes" all become
		    // false.
		    case 2:
		    	varValue = new IBVariableValueDO(new Boolean(Boolean.TRUE.toString().equals(singleValue)));
		        break;
		    // A non-numeric string throws NumberFormatException out of this method; there is no
		    // fallback as in case 0.
		    case 3:
		    	varValue = new IBVariableValueDO(new Double(singleValue));
		        break;
		    case 1:
		    	// Separator global variables keep their text as stored; other strings lose one
		    	// leading and one trailing double quote, so "\"a,b\"" becomes a,b.
		    	if (isSeparatorGVValue) {
		    		varValue = new IBVariableValueDO(singleValue);
		    	} else {
		    		varValue = new IBVariableValueDO(parseString(singleValue));
		    	}
		        break;
		    // parseDate throws IllegalArgumentException for a value not written as a quoted date,
		    // time or datetime literal.
		    case 4:
		    		varValue = new IBVariableValueDO(parseDate(singleValue));
		        break;

		    // Each element is parsed as an Integer; a bad element, including a decimal such as
		    // "2.5", becomes 0 rather than failing the whole list.
		    case 5 :
		    	List iList = new ArrayList();
		    	Iterator it = values.iterator();
		    	String iString = "";
		    	while (it.hasNext()){
					iString = (String) it.next();
					try {
						iList.add(new Integer(iString));

					}catch(NumberFormatException nfe){
			    		// value for array was not an integer, use 0
			    		iList.add(Integer.valueOf(0));
			    	}
		    	}
		        varValue = new IBVariableValueDO(iList);
		    	break;
		    // Unlike case 5, a non-numeric element throws NumberFormatException out of this
		    // method.
		    case 7 :
		    	List dList = new ArrayList();
		    	it = values.iterator();
		    	String dString = "";
		    	while(it.hasNext()){
		    		dString = (String) it.next();
					dList.add(new Double(dString));
				}
		    	varValue = new IBVariableValueDO(dList);
		        break;
		    case 6 :
		    	varValue = new IBVariableValueDO(parseStringList(values));
		        break;
		    // Each element goes through parseDate, so every element must be a quoted literal with
		    // a d, dt or t suffix.
		    case 8 :
		    	dList = new ArrayList();
		    	it = values.iterator();
		    	dString = "";
		    	while(it.hasNext()){
		    		dString = (String) it.next();
					dList.add(parseDate(dString));
				}
		    	varValue = new IBVariableValueDO(dList);
		    	break;
		    // Each element becomes true only for the exact text "true".
		    case 9 :
		    	List bList = new ArrayList();
		    	it = values.iterator();
		    	String bString = "";
		    	while(it.hasNext()){
		    		bString = (String) it.next();
					bList.add(new Boolean(Boolean.TRUE.toString().equals(bString)));
				}
		    	varValue = new IBVariableValueDO(bList);
		        break;
		   // Codes not listed, such as the table code 10, leave the result null.
		   default:
			   break;
		    }
		}
		return varValue;
	}

	/**
	 * Names whose global variable values convertRDMValue keeps unparsed, so their quotes survive;
	 * createGlobalVariable checks the same three names when writing values back.
	 */
	private static boolean isSeparatorGVValue(String name) {
		return "_SAS_CAMPAIGN_LIST_SEPARATOR".equals(name)
		|| "_SAS_CAMPAIGN_TREATMENT_SEPARATOR".equals(name)
		|| "_SAS_CCS_VALUE_SEPARATOR".equals(name);
	}

	/**
	 * Parses a string value from the design server in the form 'ddMMMyyyy'd, 'ddMMMyyyy:00:00:00'dt or '00:00:00't and returns a Date.
	 * @param value String value
	 * @return Date
	 */
	private static Date parseDate(String value) {
		// The literal must open with a single quote. The value is upper-cased so "d", "dt" and "t"
		// suffixes are accepted in either case, and DT is tested before T because a datetime
		// literal also ends in T. For example "'01JAN2020:10:30:00'dt" is stripped to
		// "01JAN2020:10:30:00" and parsed as a datetime.
		if (!value.startsWith("'")) {
			throw new IllegalArgumentException("Date value " + value + " should start with single quote.");
		}
		value = value.toUpperCase();
		try {
			if (value.endsWith("DT")) {
				value = stripQuotesFromDateValue(value);
				return parseSASDateTime(value, SAS_DATETIME_FORMAT, SAS_DATETIME_ZONELESS_FORMAT);
			} 
			// A date literal such as "'01JAN2020'd" is stripped to "01JAN2020" and parsed to
			// midnight in the default time zone.
			if (value.endsWith("D")) {
				value = stripQuotesFromDateValue(value);
				return parseSASDateTime(value, SAS_DATE_FORMAT, SAS_DATE_ZONELESS_FORMAT);
			} 
			// A time literal such as "'10:30:00't" parses to that time on 1 January 1970 in the
			// default time zone.
			if (value.endsWith("T")) {
				value = stripQuotesFromDateValue(value);
				DateFormat df = new SimpleDateFormat(SAS_TIME_FORMAT, Locale.US);
				return df.parse(value);
			}
		} catch (ParseException e) {
			// A ParseException from the fallback pattern is reported as IllegalArgumentException
			// carrying the upper-cased value.
			throw new IllegalArgumentException("Date value " + value + " should be a SAS date, time, or datetime format.");
		}
		// Reached when the suffix is none of DT, D or T.
		throw new IllegalArgumentException("Date value " + value + " should be a SAS date, time, or datetime format.");
	}

	private static String stripQuotesFromDateValue(String value) {
		// Drops the opening quote and everything from the next quote on, so "'01JAN2020'D" gives
		// "01JAN2020"; a literal without a closing quote makes substring throw
		// StringIndexOutOfBoundsException.
		value = value.substring(1);
		return value.substring(0, value.indexOf('\''));
	}

	/**
	 * A ParseException from the first pattern is discarded and the second pattern is tried; only
	 * the second pattern's ParseException reaches the caller. For example "2020-01-01T10:30:00"
	 * fails the datetime primary pattern at the month and parses with the zoneless fallback.
	 */
	private static Date parseSASDateTime(String value, String firstFormat, String secondFormat) throws ParseException {
		DateFormat df = new SimpleDateFormat(firstFormat, Locale.US);
		Date date = null;
		try {
			date = df.parse(value);
		} catch (ParseException e) {
			// Ignore
		}
		if (date != null) {
			return date;
		}
		// if the first format didn't succeed, try the second.
		df = new SimpleDateFormat(secondFormat, Locale.US);
		date = df.parse(value);
		return date;
	}

	/**
	 * Converts a value type defined in the RDM Design Server into a value type used in CI
	 * @param type Data type as defined in RDM
	 * @param isArray true if the RDM value is an array
	 * @return CI variable type
	 */
	public static int convertDataType(DataTypes type, boolean isArray) {

		// Arrays map INT to 5, STRING 6, BOOLEAN 9, FLOAT 7 and DATETIME 8; scalars map INT to 0,
		// STRING 1, BOOLEAN 2, FLOAT 3, DATETIME 4 and TABLE 10. A type with no entry, such as ANY
		// or an array TABLE, stays at 0, the scalar INT code.
		int intType = 0;

		if(isArray){

		    if(type.equals(DataTypes.INT))
		    	intType = 5;
		    else if(type.equals(DataTypes.STRING))
		    	intType = 6;
		    else if(type.equals(DataTypes.BOOLEAN))
		    	intType = 9;
		    else if(type.equals(DataTypes.FLOAT))
		    	intType = 7;
		    else if(type.equals(DataTypes.DATETIME))
		    	intType = 8;

    	}else{

		    if(type.equals(DataTypes.INT))
		    	intType = 0;
		    else if(type.equals(DataTypes.STRING))
		    	intType = 1;
		    else if(type.equals(DataTypes.BOOLEAN))
		    	intType = 2;
		    else if(type.equals(DataTypes.FLOAT))
		    	intType = 3;
		    else if(type.equals(DataTypes.DATETIME))
		    	intType = 4;
			else if (type.equals(DataTypes.TABLE))
				intType = 10;

		}

		return intType;
	}

	/**
	 * Inverse of convertDataType, except that each scalar and array pair collapses to one
	 * DataTypes value, so callers set the array flag separately from isArray. Codes outside 0 to
	 * 10 return null.
	 */
	public static DataTypes createDataType(int ciVarType) {

		DataTypes dataType = null;

		switch(ciVarType){
			case 0:
			case 5:
				dataType = DataTypes.INT;
				break;
			case 1:
			case 6:
				dataType = DataTypes.STRING;
				break;
			case 2:
			case 9:
				dataType = DataTypes.BOOLEAN;
				break;
			case 3:
			case 7:
				dataType = DataTypes.FLOAT;
				break;
			case 4:
			case 8:
				dataType = DataTypes.DATETIME;
				break;
			case 10:
				dataType = DataTypes.TABLE;
				break;
			default:
				break;
		}

		return dataType;

	}


	/**
	 * Matches the data item type names exactly, case included. A "Numeric" item becomes BOOLEAN
	 * for sub type "Boolean", FLOAT for "Double" and INT for anything else; a null sub type on a
	 * numeric item throws NullPointerException, and an unknown type name throws
	 * IllegalStateException.
	 */
	public static DataTypes createDataType(String varInfoType, String varInfoSubType) {

		DataTypes dataType = null;

		if(varInfoType.equals("Numeric") ){
			if(varInfoSubType.equals("Boolean")) {
				dataType = DataTypes.BOOLEAN;
			} else if (varInfoSubType.equals("Double")) {
				dataType = DataTypes.FLOAT;
			} else {
				dataType = DataTypes.INT;
			}
		}
		else if(varInfoType.equals("Date") ){
			dataType = DataTypes.DATETIME;
		}
		else if( varInfoType.equals("Char") ){
			dataType = DataTypes.STRING;
		}		
		else if (varInfoType.equals("Data Grid")) {
			dataType = DataTypes.TABLE;
		}
		else if (varInfoType.equals("None")) {
			dataType = DataTypes.ANY;
		}
		else {
			throw new IllegalStateException("RDMDesignTimeHelper.createDataType: Unsupported variable type: " + varInfoType);
		}		

		return dataType;
	}


	/**
	 * Converts a GlobalVariableDefinitionType from RDM into a CI GlobalVariable.
	 * @param gvVarDef Global Variable Definition received from RDM.
	 * @param sid  User SID
	 * @param log Application log
	 * @return CI IBGlobalVariableDO created from the given RDM definition.
	 * @throws ApplicationException
	 */
	public static IBGlobalVariableDO convertGlobalVariable(
			GlobalVariableDefinition gvVarDef, SID sid, Log log) throws ApplicationException {

		// The result keeps the server's modification time as text in rdmDateModified;
		// createGlobalVariable sends that text back and assertObjectModified compares it.
		String ciName = gvVarDef.getDisplayName();

		//if RDM display name is null or empty, use the RDM physical name
		if(ciName == null || ciName.equals("")){ //$NON-NLS-1$
			ciName = gvVarDef.getName();
		}

		IBGlobalVariableDO gv = new IBGlobalVariableDO(ciName,
				gvVarDef.getDescription(),
				convertDataType(gvVarDef.getType(), gvVarDef.isArray()));
		
		gv.setPhysicalName(gvVarDef.getName());

		// The modification time is rendered to text and parsed back into a new calendar; a missing
		// time gives null at both steps, so both date fields stay unset.
		String strCal = convertXMLGregorianCalendarToString(gvVarDef.getModified());
		XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
		if(cal != null) {
			GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
			Date date = gregorianCalendar.getTime();
			gv.setDateModified( date );
			gv.setRdmDateModified(cal.toXMLFormat());
		}
		
		// Set here as a fallback; the lastModifiedByDisplayName property overwrites it below when
		// present.
		gv.setWhoModified(gvVarDef.getLastModifiedBy());
		// Separator variables keep their quotes; other values are parsed for the variable's type
		// code.
		gv.setValue(convertRDMValue(isSeparatorGVValue(gv.getPhysicalName()), gv.getType(), gvVarDef.getValues()));
		IdentifierDO identifier = convertIdentifier(gvVarDef.getProperties(), sid, log);
		if(identifier != null && gv.isCompatibleType(identifier.getType())){
			gv.setIdentifier(identifier);
		}

		// The id comes from the globalVariableID property that createGlobalVariable writes;
		// without that property the id is null.
		String globalVariableId = getPropertyValue(gvVarDef, "globalVariableID");
		gv.setId(globalVariableId);
		
		String whoModified = getPropertyValue(gvVarDef, "lastModifiedByDisplayName");
		if (whoModified != null) {
			gv.setWhoModified(whoModified);
		} else {
			gv.setWhoModified(gvVarDef.getLastModifiedBy());
		}
		
		return gv;
	}

	/**
	 * Converts a GlobalVariableDefinitionType from RDM into a CI GlobalVariableConciseInfo.
	 * @param gvVarDef Global Variable Definition received from RDM.
	 * @param sid  User SID
	 * @param log Application log
	 * @return CI IBGlobalVariableConciseInfoDO created from the given RDM definition.
	 * @throws ApplicationException
	 */
	public static IBGlobalVariableConciseInfoDO convertConciseGlobalVariable(
			GlobalVariableDefinition gvVarDef, SID sid, Log log) throws ApplicationException {

		// Mirrors convertGlobalVariable for the concise object, except that the modification time
		// is kept only as a Date, not as rdmDateModified text, and the type code is computed once
		// for the type and again for the value.
		String ciName = gvVarDef.getDisplayName();

		//if RDM display name is null or empty, use the RDM physical name
		if(ciName == null || ciName.equals("")){ //$NON-NLS-1$
			ciName = gvVarDef.getName();
		}

		IBGlobalVariableConciseInfoDO gv = new IBGlobalVariableConciseInfoDO();
		gv.setName(ciName);
		gv.setPhysicalName(gvVarDef.getName());
		gv.setDescription(gvVarDef.getDescription());
		gv.setType("ibVariable");


		String strCal = convertXMLGregorianCalendarToString(gvVarDef.getModified());
		XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
		if(cal != null) {
			GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
			Date date = gregorianCalendar.getTime();
			gv.setDateModified( date );
		}
		gv.setWhoModified(gvVarDef.getLastModifiedBy());
		gv.setGlobalVariableType(convertDataType(gvVarDef.getType(), gvVarDef.isArray()));
		gv.setValue(convertRDMValue(isSeparatorGVValue(gv.getPhysicalName()), convertDataType(gvVarDef.getType(), gvVarDef.isArray()), gvVarDef.getValues()));
		IdentifierDO identifier = convertIdentifier(gvVarDef.getProperties(), sid, log);
		if(identifier != null && gv.isCompatibleType(identifier.getType())){
			gv.setIdentifier(identifier);
		}

		String globalVariableId = getPropertyValue(gvVarDef, "globalVariableID");
		gv.setId(globalVariableId);
		
		String whoModified = getPropertyValue(gvVarDef, "lastModifiedByDisplayName");
		if (whoModified != null) {
			gv.setWhoModified(whoModified);
		} else {
			gv.setWhoModified(gvVarDef.getLastModifiedBy());
		}
		
		return gv;
	}

	/**
	 * Gets a specific RDM Design Server property value
	 * @param dsObj
	 * @param propertyName
	 * @return the property value, or null if the property is not present
	 */
	public static String getPropertyValue(NamedObjectType dsObj, String propertyName){
		// Delegates to the list form with the object's properties.
		return getPropertyValue(dsObj.getProperties(), propertyName);
	}

	/** The value of the named property in the list, or null if the property is not present. */
	public static String getPropertyValue(List<PropertyType> props, String propertyName){
		// Returns the first property whose name matches exactly, case included, so later
		// duplicates are ignored; a null list throws NullPointerException.
		for(PropertyType p : props){
			if(p.getName().equals(propertyName))
				return p.getValue();
		}
		return null;
	}

	/**
	 * Converts an RDM ActivityMethodDefinitionType to a CI ProcessDO.
	 * @param activityName
	 * @param amDef RDM ActivityMethodDefinitionType
	 * @param sid  User Session SID
	 * @param log
	 * @return CI ProcessDO created from the ActivityMethodDefinitionType.
	 * @throws ApplicationException
	 */
	public static ProcessDO convertProcess(String activityName, ActivityMethodDefinitionType amDef, SID sid, Log log)
			throws ApplicationException {
		// Returns null when the definition or its name is null. Each call draws a fresh UUID, so
		// converting the same method twice gives two ids; the modification date is now and the
		// modifier is "Unknown".
		ProcessDO pr = null;
		if (amDef != null && amDef.getName() != null) {
			String ciName = amDef.getDisplayName();

			//if RDM display name is null or empty, use the RDM physical name
			if(ciName == null || ciName.equals("")){ //$NON-NLS-1$
				ciName = amDef.getName();
			}

			pr = new ProcessDO(new UUID().getUUID(), activityName,
					amDef.getName(), ciName, amDef.getDescription());

			pr.setDateModified(new Date());
			pr.setWhoModified("Unknown");

			// Both parameter lists pass a null method name, so the getCXAData localized
			// descriptions are never applied here.
			pr.setInputVariableList(convertParameterDefinitionsToIBVars(amDef
					.getInputParameters(), sid, log, null));
			pr.setOutputVariableList(convertParameterDefinitionsToIBVars(amDef
					.getOutputParameters(), sid, log, null));

			// The process carries a WebServiceResourceDO listing just this one method under its
			// physical and display names.
			List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();
			ActivityMethodDO activityMethod = new ActivityMethodDO(amDef.getName(), amDef.getDisplayName());
			activityMethods.add(activityMethod);

			WebServiceResourceDO resource = new WebServiceResourceDO();
			resource.setActivityMethods(activityMethods);

			pr.setResource(resource);
		}

		return pr;
	}

	/**
	 * Converts an RDM ActivityMethodDefinitionType to a CI ProcessDO.
	 * @param amDef RDM ActivityMethodDefinitionType  representing an activity method
	 * @param actDef RDM ActivityDefinition
	 * @param sid  User Session SID
	 * @param log
	 * @return CI ProcessDO created from the ActivityMethodDefinitionType.
	 * @throws ApplicationException
	 */
	public static ProcessDO convertActivityMethod(ActivityMethodDefinitionType amDef, ActivityDefinition actDef, SID sid, int processType, Log log)
			throws ApplicationException {

		// The process id is the activity's "guid" property, which is null when that property is
		// missing; a fresh UUID is used only when no activity definition is given.
		ProcessDO pr = null;
		if (amDef != null && amDef.getName() != null) {

			String guid = null;
			if (actDef != null){
				guid = getProcessGUID(actDef.getProperties());

			}else{
				guid = new UUID().getUUID();
			}


			// Name, activity name and physical name all start as the display name; the method's
			// physical name is kept separately.
			pr = new ProcessDO(guid, amDef.getDisplayName(),
					amDef.getDisplayName(), amDef.getDisplayName(),
					amDef.getDescription());
			pr.setPhysicalActivityMethodName(amDef.getName());

			// model process
			if (processType == 1) {
				// For model processes, code 1, the description is cleared and the physical name
				// sanitized, so a display name "My Model-1" becomes "My_Model_1".
				pr.setDescription(null);
				pr.setPhysicalName(sanitizeName(pr.getPhysicalName()));
			}

			pr.setDateModified(new Date());
			pr.setWhoModified("Unknown");

			pr.setInputVariableList(convertParameterDefinitionsToIBVars(amDef
					.getInputParameters(), sid, log, null));
			// Only output parameters get the method name, so the getCXAData localization applies
			// to outputs and not to inputs.
			pr.setOutputVariableList(convertParameterDefinitionsToIBVars(amDef
					.getOutputParameters(), sid, log, amDef.getName()));

			// web service process
			if (6 == processType) {
				// Web service processes, code 6, get a resource listing this single method; other
				// codes get no resource.
				List<ActivityMethodDO> activityMethods = new ArrayList<ActivityMethodDO>();
				ActivityMethodDO activityMethod = new ActivityMethodDO(amDef.getName(), amDef.getDisplayName());
				activityMethods.add(activityMethod);

				WebServiceResourceDO resource = new WebServiceResourceDO();
				resource.setActivityMethods(activityMethods);

				pr.setResource(resource);
			}
		}

		return pr;
	}

	/**
	 * Converts a list of parameter definitions to CI IBVariableDO's.
	 * @param rdmParameters List of RDM's ParameterDefinitionType
	 * @param sid  User session SID
	 * @param log
	 * @return List of CI ibVariableDO's
	 * @throws ApplicationException
	 */
	public static List<IBVariableDO> convertParameterDefinitionsToIBVars(
			List<ParameterDefinitionType> rdmParameters,
			SID sid, Log log, String activityMethodName) throws ApplicationException {

		// Keeps the parameter order; the list must not be null, since it is iterated without a
		// check.
		List<IBVariableDO> result = new ArrayList();

		Iterator<ParameterDefinitionType> it = rdmParameters.iterator();
		while(it.hasNext()){
			ParameterDefinitionType parm = it.next();
			result.add(convertParmToVar(parm, sid, log, activityMethodName));
		}

		return result;
	}

	/**
	 * Converts a list of CI VarInfo's to a map of RDM VariableDefinitionType's.
	 * @param varInfoList List of CI VarInfo's
	 * @return Map of CI varInfoDO ID's to RDM variable definitions
	 * @throws ApplicationException
	 */
	public static Map createVarInfoToProcessVarMap( ObjectFactory factory, List varInfoList) throws JAXBException, ApplicationException {

		// Applies the same array flag and suffix naming as convertVarInfoDOToProcessVar, keyed by
		// data item id for substituteVariables; a repeated id keeps the last definition. Unlike
		// the list form, no display name is set.
		Map result = new HashMap();

		if(varInfoList != null) {

			Iterator it =varInfoList.iterator();

			while(it.hasNext()) {
				VarInfoDO vido = (VarInfoDO)it.next();

				boolean needArrayPV = false;
				if (VarHelper.isPackageVariable(vido.getId(), vido.getSource()) && !"Data Grid".equals(vido.getType())) {
					// All pkg variables based on package tags are converted as array variables.
					// Table type of pkg variable is not converted as array.
					needArrayPV = true;
				}
				VariableDefinitionType varDef = factory.createVariableDefinitionType();
				varDef.setArray(needArrayPV ? true : vido.isArray());
				RunTimeHelper runTimeHelper = new RunTimeHelper();
				String dateType = null;
				String processName = runTimeHelper.getPVForVarInfo(vido, dateType);
				if (vido.getId().startsWith("package.packageTags.") && !processName.endsWith("A")) {
					processName = processName + "A";
				} else if (needArrayPV && !processName.endsWith("_ARRAY")) {
					processName = processName + "_ARRAY";
				}
				
				varDef.setName(processName);
				varDef.setType(createDataType(vido.getType(), vido.getSubType()));

				result.put(vido.getId(), varDef);
			}

		}

		return result;
	}

	/**
	 * Converts a list of RDM VariableDefinitionType's to CI ibVariableDO's.
	 * @param variables List of RDM VariableDefinitionType's
	 * @return List of CI ibVariableDO's
	 */
	public static List convertVariableDefinitionsToIBVars(List variables) {

		// A null input gives an empty list.
		List ibVarList = new ArrayList();

		if(variables != null) {

			Iterator it = variables.iterator();
			while (it.hasNext()) {

				VariableDefinitionType varDef = (VariableDefinitionType) it.next();
				ibVarList.add(createVariableDO(varDef));
			}
		}

		return ibVarList;
	}

	/**
	 * Converts a list of RDM ActivitySummaryType's to CI ProcessConciseDO's.
	 * @param activityMetadataList List of RDM ActivitySummaryType's
	 * @return List of CI processConciseDO's
	 */
	public static List convertActivityMetadataTypeToProcessConciseDO(List activityMetadataList) {

		// All entries share one timestamp taken before the loop. The id comes from the "guid"
		// property and may be null, and the process type comes from getProcessType, which is -1
		// without a recognized property.
		List processConciseList = new ArrayList();

		if(activityMetadataList != null) {

			Date now = new Date();

			Iterator it = activityMetadataList.iterator();
			while (it.hasNext()) {

				ActivitySummaryType act = (ActivitySummaryType) it.next();
				String name = (act.getDisplayName() != null && !act.getDisplayName().equals("")) ? act.getDisplayName() : act.getName();
				String guid = getProcessGUID(act.getProperties());

				ProcessConciseDO pcdo = new ProcessConciseDO(guid, name, "Process", act.getDescription(), now, act.getLastModifiedBy());
				pcdo.setPhysicalName(act.getName());

				pcdo.setProcessType(getProcessType(act.getProperties()));

				processConciseList.add(pcdo);
			}
		}

		return processConciseList;
	}

	/**
	 * Returns a session key from a given SID.
	 * @param sid
	 * @return The given SID's session key.
	 * @throws ApplicationException
	 */
	public static String getSessionKey(SID sid) throws ApplicationException {

		// Returns the SID text, or "junit" when there is no SID or its text is null.
		String sessionContextEntityKey = null;

		if (sid != null) {
			sessionContextEntityKey = sid.asString();
		}

		if (sessionContextEntityKey == null) {
			// Fallback key when no SID is available, e.g. stand alone junit tests
			sessionContextEntityKey = "junit";
		}

		return sessionContextEntityKey;

	}

	/**
	 * Non-greedy, so "<<a>> + <<b>>" yields two matches instead of one spanning both.
	 */
	private static final Pattern dataVariablePattern = Pattern.compile("<<.*?>>"); //$NON-NLS-1$
	/**
	 * Replaces the data variables with RDM variables in given expression and variable map.
	 */
	public static String substituteVariables(String expression, Map varMap) throws ApplicationException {
		// Each <<id>> found in the map is replaced by that definition's name; an id missing from
		// the map is skipped, and the next appendReplacement or appendTail copies it through with
		// the surrounding text.
		Matcher m = dataVariablePattern.matcher(expression);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String varInfoId = m.group();
			// Strips the delimiters, so the match "<<v1>>" becomes the lookup key "v1".
			varInfoId = varInfoId.replaceAll( "^<<|>>$", "" ); //$NON-NLS-1$ //$NON-NLS-2$
			VariableDefinitionType varDef = (VariableDefinitionType)varMap.get(varInfoId);
			if (varDef == null) {
				continue;
			}
			String newName = varDef.getName();
			m.appendReplacement(sb, newName);
		}
		m.appendTail(sb);

		// Removes the delimiters left around unmapped ids: with only v1 mapped to X, "<<v1>> >
		// <<v9>>" becomes "X > v9".
		String modifiedExpression = sb.toString().replaceAll( "<<|>>", "" ); //$NON-NLS-1$ //$NON-NLS-2$

		return modifiedExpression;
	}

	/**
	 * Converts an RDM ManagedObjectType to a CI ConciseInfoDO.
	 * @param rdmObject  RDM managed object to be converted to a CI concise detail object
	 * @param type
	 * @param owner RDM user name of the object owner
	 */
	public static CIConciseInfoDO convertConciseInfoDO(ManagedObjectType rdmObject, String type, String owner) {

		// Each call draws a fresh UUID. The modification date starts as now and is replaced by the
		// server's time when one is present.
		String ciName = rdmObject.getDisplayName();

		//if RDM display name is null or empty, use the RDM physical name
		if(ciName == null || ciName.equals("")){ //$NON-NLS-1$
			ciName = rdmObject.getName();
		}

		CIConciseInfoDO ciDO = new CIConciseInfoDO(new UUID().getUUID(), ciName, type, rdmObject.getDescription(),new Date(), owner);

		String strCal = convertXMLGregorianCalendarToString(rdmObject.getModified());
		XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
		if(cal != null) {
			GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
			Date date = gregorianCalendar.getTime();
			ciDO.setDateModified( date );
		}

		ciDO.setWhoModified(rdmObject.getLastModifiedBy());

		return ciDO;
	}

	/**
	 * Converts a String to an XMLGregorianCalendar
	 * @param str
	 * @return XMLGregorianCalendar
	 */
	public static XMLGregorianCalendar convertStringToXMLGregorianCalendar(String str) {
		// Returns null for null input and when no DatatypeFactory can be created; text that is not
		// a valid XML date lexical form throws IllegalArgumentException.
		if(str == null) {
			return null;
		}
		try	{
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(str);
		}
		catch (DatatypeConfigurationException e) {
			// Silently return null object since the modified date
			// is informational only.
			return null;
		}
	}

	/**
	 * Converts a XMLGregorianCalendar to a String
	 * @param cal
	 * @return String
	 */
	public static String convertXMLGregorianCalendarToString(XMLGregorianCalendar cal) {
		// Returns the calendar's toString form, or null for null.
		if(cal != null) {
			return cal.toString();
		}
		return null;
	}

	/**
	 * Converts a RDM EventDefinition into a CI EventDataDO.
	 * @param evDef RDM event definition.
	 * @param repositoryName RDM repository name
	 * @throws ApplicationException
	 */
	public static EventDataDO convertEvent(EventDefinition evDef, String repositoryName, SID sid, Log log) throws ApplicationException {

		// The event id comes from the eventID property when present; otherwise a generated id is
		// cached per repository and event name, so importing the same event again in this JVM
		// keeps its id.
		String ciName = evDef.getDisplayName();

		//if RDM display name is null or empty, use the RDM physical name
		if(ciName == null || ciName.equals("")){ //$NON-NLS-1$
			ciName = evDef.getName();
		}

		EventDataDO ev = new EventDataDO();
		ev.setName(ciName);
		ev.setDescription(evDef.getDescription());
		ev.setPhysicalName(evDef.getName());

		String strCal = convertXMLGregorianCalendarToString(evDef.getModified());
		XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
		if(cal != null) {
			GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
			Date date = gregorianCalendar.getTime();
			ev.setDateModified( date );
			ev.setRdmDateModified(cal.toXMLFormat());
		}

		ev.setWhoModified(evDef.getLastModifiedBy());

		if(evDef.getRequestMessage() != null &&
				evDef.getRequestMessage().getVariables() != null)
					ev.setRequestVars(convertParameterDefinitionsToIBVars(evDef.getRequestMessage().getVariables(), sid, log, null));

		if(evDef.getReplyMessage() != null && evDef.getReplyMessage().getVariables() != null)
			ev.setReplyVars(convertParameterDefinitionsToIBVars(evDef.getReplyMessage().getVariables(), sid, log, null));

		//set timeout and enabled:
		ev.setTimeoutEnabled(evDef.isTimeoutEnabled());

		// A zero timeout is stored as -1; createEvent turns -1 back into 0 when writing.
		ev.setDefaultTimeout(evDef.getTimeout());
		if (ev.getDefaultTimeout() == 0) {
			ev.setDefaultTimeout(-1);
		}

		String eventId = getPropertyValue(evDef, "eventID");
		if (eventId == null) {
			// No event ID property: use a generated ID that stays the same for this repository and event name.
			String reposPlusName = repositoryName + "/" + evDef.getName();
			// For repository "R" and event "E" the cache key is "R/E".
			eventId = getEventIdFromMap(reposPlusName);
		}
		ev.setId(eventId);
		
		String whoModified = getPropertyValue(evDef, "lastModifiedByDisplayName");
		if (whoModified != null) {
			ev.setWhoModified(whoModified);
		} else {
			ev.setWhoModified(evDef.getLastModifiedBy());
		}
		
		// True when any request or reply parameter is an array or of type TABLE.
		ev.setComplexType(containsComplexTypes(evDef));
		
		return ev;
	}

	/**
	 * Shares the event-id cache with convertEvent, so the concise and full forms of one event
	 * agree on a generated id.
	 */
	public static EventConciseDO convertConciseEvent(EventDefinition event, String repositoryName){
		EventConciseDO evConciseDO = new EventConciseDO();

		//convert XML string to date
		String strCal = convertXMLGregorianCalendarToString(event.getModified());
		XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
		if(cal != null) {
			GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
			Date date = gregorianCalendar.getTime();
			evConciseDO.setDateModified( date );
		}

		if(event.getDisplayName() != null && !event.getDisplayName().equals("")){
			evConciseDO.setName(event.getDisplayName());
		}else{
			evConciseDO.setName(event.getName());
		}

		evConciseDO.setPhysicalName(event.getName());
		evConciseDO.setDescription(event.getDescription());
		evConciseDO.setType("event");

		evConciseDO.setWhoModified(event.getLastModifiedBy());

		String eventId = getPropertyValue(event, "eventID");
		if (eventId == null) {
			// No event ID property: use a generated ID that stays the same for this repository and event name.
			String reposPlusName = repositoryName + "/" + event.getName();
			eventId = getEventIdFromMap(reposPlusName);
		}
		evConciseDO.setId(eventId);
		

		String whoModified = getPropertyValue(event, "lastModifiedByDisplayName");
		if (whoModified != null) {
			evConciseDO.setWhoModified(whoModified);
		} else {
			evConciseDO.setWhoModified(event.getLastModifiedBy());
		}
		
		evConciseDO.setComplexType(containsComplexTypes(event));
		
		return evConciseDO;
	}

	/**
	 * A parameter counts as complex when it is an array or of type TABLE; the reply list is
	 * checked only when the request list has none.
	 */
	private static boolean containsComplexTypes(EventDefinition event) {
		// A missing request or reply message, or a null variable list, counts as having no complex
		// types, since CollectionUtils.exists returns false for null.
		List<ParameterDefinitionType> inputs = event.getRequestMessage() != null ? event.getRequestMessage().getVariables() : null;

		Predicate complexTypes = new Predicate() {

			@Override
			public boolean evaluate(Object o) {

				ParameterDefinitionType type = (ParameterDefinitionType) o;

				if (type.isArray()) {							
					return true;
				}

				// A parameter with a null type throws NullPointerException here.
				if (type.getType().equals(DataTypes.TABLE)) {							
					return true;				
				}
				
				return false;
			}
		};		

		if (CollectionUtils.exists(inputs, complexTypes)) {
			return true;
		}
		List<ParameterDefinitionType> outputs = event.getReplyMessage() != null ? event.getReplyMessage().getVariables() : null;
		return CollectionUtils.exists(outputs, complexTypes);

	}

	/**
	 * Static cache of generated event ids keyed by "repository/event name"; entries are only
	 * added, never removed, and every access goes through the synchronized method below because
	 * HashMap is not thread-safe.
	 */
	private static Map<String,String> importedEventToIdMap = new HashMap<String,String>();
	/**
	 * Returns the cached id, or creates a UUID and stores it on the first request for a key, so
	 * concurrent callers with the same key get the same id.
	 */
	private static synchronized String getEventIdFromMap(String reposPlusName) {
		String eventId = importedEventToIdMap.get(reposPlusName);
		if (eventId == null) {
			eventId = new UUID().getUUID();
			importedEventToIdMap.put(reposPlusName, eventId);
		}
		return eventId;
	}

	/**
	 * Converts an RDM ActivityMethodSummaryType to a CI ProcessConciseDO
	 * @param activityName Activity name.
	 * @param amDef Activity method summary from RDM
	 * @param processType
	 * @return ProcessConciseDO
	 */
	public static ProcessConciseDO convertConciseProcess(String activityName, ActivityMethodSummaryType amDef, int processType) {

		// A non-empty display name is used as is. Otherwise the physical name is used unless an
		// "operation" property exists, matched ignoring case with the last one winning: activity
		// "Svc" and operation "getQuote" give "Svc->getQuote".
		String ciName = amDef.getDisplayName();

		if(ciName == null || ciName.equals("")){ //$NON-NLS-1$
			ciName = amDef.getName();
			String serviceOperation = null;
			List props = amDef.getProperties();
			Iterator it = props.iterator();
			while (it.hasNext()) {
				PropertyType property = (PropertyType) it.next();
				if (property.getName().equalsIgnoreCase(
						"operation")) {
					serviceOperation = property.getValue();
				}
			}
			if (serviceOperation != null) {
				ciName = activityName + "->" + serviceOperation;
			}

		}

		//RDM service does not return in concise definition
		Date dateModified = new Date();
		String user = "";

		// Each call draws a fresh UUID; the modifier is empty and the date is now.
		ProcessConciseDO pr = new ProcessConciseDO(new UUID().getUUID(), ciName, "Process",
				amDef.getDescription(), dateModified, user);

		pr.setPhysicalName(amDef.getName());


		pr.setPhysicalActivityName(activityName);

		pr.setProcessType(processType);

		return pr;
	}

	/**
	 * Input that does not parse returns the current time rather than null; the month name is read
	 * in the default locale.
	 */
	public static Date getDateModified(String dateModified) {
		Date retVal = new Date();
		//the date from RDM returns the time as hh:mm:ss even for military time.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:hh:mm:ss");
		try
		{
			retVal = sdf.parse(dateModified);
		}
		catch (ParseException e)
		{
			//do nothing
		}
		return retVal;
	}

	/**
	 * Gets the process type from a list of properties.
	 * @param properties
	 * @return Process Type
	 */
	public static int getProcessType(List properties) {

		// Scans every property, so later matches override earlier ones, and an ioType property
		// sets 2 for Read, 4 for Insert or 3 for Update whatever the actType says. For example
		// actType "IO" with ioType "Insert" gives 4. Unknown values keep the previous result, and
		// no match returns -1.
		int type = -1;

		if (properties != null) {
			Iterator it = properties.iterator();
			while (it.hasNext()) {
				PropertyType property = (PropertyType) it.next();

				if(property.getName().equalsIgnoreCase("actType")) {


					String value = property.getValue();

					if(value.equalsIgnoreCase("SAS")){
						type = 0;
					}
					else if(value.equalsIgnoreCase("SDM")){
						type = 5;

					}
					else if(value.equalsIgnoreCase("Model")){
						type = 1;
					}
					else if(value.equalsIgnoreCase("Rule")){
						type = 7;
					}
					else if(value.equalsIgnoreCase("IO")){
						type = 2;
					}
					else if(value.equalsIgnoreCase("WebSvc")){
						type = 6;
					}
					else if(value.equalsIgnoreCase("Java")){
						type = 9;
					}
					else if(value.equalsIgnoreCase("DSCodeActivity")){
						type = 10;
					}
					else if(value.equalsIgnoreCase("JavaCodeActivity")){
						type = 11;
					}else if(value.equalsIgnoreCase("SelfLearner")){
						type = 12;
					}
				}
				if(property.getName().equalsIgnoreCase("ioType")) {

					String value = property.getValue();

					if(value.equalsIgnoreCase("Read")){
						type = 2;
					}
					else if(value.equalsIgnoreCase("Insert")){
						type = 4;
					}
					else if(value.equalsIgnoreCase("Update")){
						type = 3;
					}

				}
			}
		}

		return type;
	}

	/**
	 * Returns the GUID value from RDM design server properties
	 * @param properties
	 * @return String guid
	 */
	public static String getProcessGUID(List properties) {

		// Returns the first "guid" property, matched ignoring case, or null when there is none or
		// the list is null.
		if (properties != null) {
			Iterator it = properties.iterator();
			while (it.hasNext()) {
				PropertyType property = (PropertyType) it.next();

				if(property.getName().equalsIgnoreCase("guid")) {

					return property.getValue();
				}
			}
		}

		return null;

	}

	/**
	 * Writes a global variable in the form convertGlobalVariable reads back: identifier
	 * properties, globalVariableID and lastModifiedByDisplayName. The type comes from
	 * createDataType(int) with the array flag set separately, and the value object must be
	 * non-null.
	 */
	public static GlobalVariableDefinition createGlobalVariable(ObjectFactory factory,
			IBGlobalVariableDO globalVariable, SID sid) throws ApplicationException {

		GlobalVariableDefinition gv = factory.createGlobalVariableDefinition();
		gv.setName(globalVariable.getPhysicalName());
		gv.setDisplayName(globalVariable.getName());
		gv.setDescription(globalVariable.getDescription());
		gv.setType(createDataType(globalVariable.getType()));
		gv.setArray(globalVariable.isArray());
		if (globalVariable.getIdentifier() != null) {
			createIdentifierProps(factory, gv.getProperties(), globalVariable.getIdentifier());
		}

		PropertyType globalVariableIDProperty = factory.createPropertyType();
		globalVariableIDProperty.setName("globalVariableID");
		globalVariableIDProperty.setValue(globalVariable.getId());
		gv.getProperties().add(globalVariableIDProperty);
		
		PropertyType lastModifiedByProperty = factory.createPropertyType();
		lastModifiedByProperty.setName("lastModifiedByDisplayName");
		lastModifiedByProperty.setValue(globalVariable.getWhoModified());
		gv.getProperties().add(lastModifiedByProperty);
		
		// The stored server modification time is sent back unless forceOverwrite is set or none
		// was stored, in which case modified is null; created mirrors whatever modified holds.
		if (!globalVariable.isForceOverwrite() && globalVariable.getRdmDateModified() != null) {

			try {
				DatatypeFactory datatypeFactory;
				datatypeFactory = DatatypeFactory.newInstance();
				XMLGregorianCalendar rdmDateModified = null;
				rdmDateModified = datatypeFactory.newXMLGregorianCalendar(globalVariable.getRdmDateModified());
				String strCal = convertXMLGregorianCalendarToString(rdmDateModified);
				gv.setModified(rdmDateModified);
			} catch (DatatypeConfigurationException e) {
				throw new ApplicationException("Unable to get XMLGregorian calendar for date value "+globalVariable.getRdmDateModified());
			}
		} else {
			gv.setModified(null);
		}
		gv.setCreated(gv.getModified());

		IBVariableValueDO ibVariableValue = globalVariable.getValue();
		// Array values are formatted element by element; a list holding the Doubles 1.5 and 2.0
		// becomes the strings "1.5" and "2.0".
		if(globalVariable.isArray()) {
			gv.getValues().addAll(formatValuesForGlobalVariable(ibVariableValue.getListValue(), globalVariable.getType()));
		} else {
			// Separator values are stored as plain strings.
			if ("_SAS_CAMPAIGN_LIST_SEPARATOR".equals(globalVariable.getPhysicalName())
					|| "_SAS_CAMPAIGN_TREATMENT_SEPARATOR".equals(globalVariable.getPhysicalName())
					|| "_SAS_CCS_VALUE_SEPARATOR".equals(globalVariable.getPhysicalName())) {
				// Separator values go out raw, so convertRDMValue, which also leaves them
				// unparsed, reads back the same text.
				gv.getValues().add(ibVariableValue.getStringValue());
			} else {
				// Scalars use their own type code: a String "abc" goes out as "\"abc\"", and a
				// Double 3.9 under INT code 0 goes out as "3".
				String globalValue = formatValueForGlobalVariable(ibVariableValue.getValue(), globalVariable.getType());
				gv.getValues().add(globalValue);
			}			
		}

		return gv;
	}

	/**
	 * Writes identifierName and identifierType, the type as its description text from
	 * FlowConst.VAR_TYPE_DESCS. A table identifier, code 10, also gets colPhysName_n, colName_n
	 * and colType_n for each column, numbered from 1, which convertIdentifier reads back.
	 */
	private static void createIdentifierProps(ObjectFactory factory, List<PropertyType> props, IdentifierDO identifier) {

		if (identifier != null) {
			PropertyType identifierNameProperty = factory.createPropertyType();
			identifierNameProperty.setName("identifierName");
			identifierNameProperty.setValue(identifier.getName());
			props.add(identifierNameProperty);

			PropertyType identifierTypeProperty = factory.createPropertyType();
			identifierTypeProperty.setName("identifierType");
			identifierTypeProperty.setValue(FlowConst.VAR_TYPE_DESCS[identifier.getType()]);
			props.add(identifierTypeProperty);

			int colIdx = 1;
			if (identifier.getType() == 10 && identifier.getDataGridColumns() != null) {
				Iterator<DataGridStructureDO> iter2 = identifier.getDataGridColumns().iterator();
				while (iter2.hasNext()) {
					DataGridStructureDO column = iter2.next();

					PropertyType columnPhysNameProperty = factory.createPropertyType();
					columnPhysNameProperty.setName("colPhysName_" + Integer.toString(colIdx));
					columnPhysNameProperty.setValue(column.getColumnPhysicalName());
					props.add(columnPhysNameProperty);

					PropertyType columnNameProperty = factory.createPropertyType();
					columnNameProperty.setName("colName_" + Integer.toString(colIdx));
					columnNameProperty.setValue(column.getColumnName());
					props.add(columnNameProperty);

					PropertyType columnTypeProperty = factory.createPropertyType();
					columnTypeProperty.setName("colType_" + Integer.toString(colIdx));
					columnTypeProperty.setValue(FlowConst.VAR_TYPE_DESCS[column.getColumnType()]);
					props.add(columnTypeProperty);

					colIdx++;
				}
			}

		}

	}

	/**
	 * Without an identifierType property the identifier is loaded by name through getIdentifier, a
	 * remote call; with one it is rebuilt from the properties alone.
	 */
	private static IdentifierDO convertIdentifier(List<PropertyType> parm, SID sid, Log log)
			throws ApplicationException {

		String identifierName = getPropertyValue(parm, "identifierName");
		String identifierTypeStr = getPropertyValue(parm, "identifierType");

		if (identifierTypeStr == null || identifierTypeStr.length() == 0) {
			return getIdentifier(identifierName, sid, log);
		}

		int identifierType = InboundDO.getTypeFromTypeDescription(identifierTypeStr);
		IdentifierDO identifier = new IdentifierDO();
		identifier.setName(identifierName);
		identifier.setType(identifierType);
		if (identifierType == 10) {
			int colIdx = 1;
			// Reads columns 1, 2, 3 and so on until any of the three properties is missing or
			// empty; with columns 1, 2 and 4 present only the first two are read.
			while (true) {
				String columnPhysName = getPropertyValue(parm, "colPhysName_"+Integer.toString(colIdx));
				String columnName = getPropertyValue(parm, "colName_"+Integer.toString(colIdx));
				String columnTypeStr = getPropertyValue(parm, "colType_"+Integer.toString(colIdx));
				if (columnPhysName == null || columnPhysName.length() == 0 || columnName == null || columnName.length() == 0 || columnTypeStr == null || columnTypeStr.length() == 0) {
					break;
				}
				int columnType = InboundDO.getTypeFromTypeDescription(columnTypeStr);
				DataGridStructureDO column = new DataGridStructureDO();
				column.setColumnPhysicalName(columnPhysName);
				column.setColumnName(columnName);
				column.setColumnType(columnType);
				if (identifier.getDataGridColumns() == null) {
					identifier.setDataGridColumns(new ArrayList());
				}
				identifier.getDataGridColumns().add(column);
				colIdx++;
			}
		}
		return identifier;

	}

	/**
	 * Array codes map to their scalar codes, 6 to 1, 5 to 0, 7 to 3, 8 to 4 and 9 to 2, and any
	 * other code to 1; only code 0 changes how formatValueForGlobalVariable treats a Double. The
	 * list must not be null.
	 */
	private static List<String> formatValuesForGlobalVariable(List values, int type) {
		List<String> formattedValues = new ArrayList<String>();
		int scalarType;
		if (type == 6) {
			scalarType = 1;
		} else if (type == 5) {
			scalarType = 0;
		} else if (type == 7) {
			scalarType = 3;
		} else if (type == 8) {
			scalarType = 4;
		} else if (type == 9) {
			scalarType = 2;
		} else {
			scalarType = 1;
		}
		Iterator it = values.iterator();
		while (it.hasNext()) {
			formattedValues.add(formatValueForGlobalVariable(it.next(), scalarType));
		}
		return formattedValues;
	}

	/**
	 * Dates become a quoted literal with the dt suffix that parseDate reads back, strings get
	 * double quotes that parseString strips, a Double under code 0 is truncated so 3.9 becomes
	 * "3", null becomes an empty string, and anything else uses toString.
	 */
	private static String formatValueForGlobalVariable(Object value, int type) {
		if (value instanceof Date) {
			SASFormat sasFormatter = SASFormat.getInstance("DATETIME19.");
			String formattedDate = sasFormatter.format(value).trim();
			return '\'' + formattedDate + "'dt";
		} else if (value instanceof String) {
			return '"' + value.toString() + '"';
		} else if ((type == 0) && (value instanceof Double)) {
			return Integer.toString(((Double) value).intValue());
		} else {
			return (value == null ? "" : value.toString());
		}
	}

	/**
	 * Writes an event in the form convertEvent reads back, with the eventID, userGeneratedEvent
	 * and lastModifiedByDisplayName properties; the event type is always request/reply.
	 */
	public static EventDefinition createEvent(ObjectFactory factory, EventDataDO event, boolean isUserGenerated, SID sid) throws ApplicationException {
		EventDefinition ev = factory.createEventDefinition();
		ev.setName(event.getPhysicalName());
		ev.setDisplayName(event.getName());
		ev.setDescription(event.getDescription());
		// The stored server modification time is sent back unless forceOverwrite is set or none
		// was stored; created mirrors modified.
		if (!event.isForceOverwrite() && event.getRdmDateModified() != null) {
			try {
				DatatypeFactory datatypeFactory;
				datatypeFactory = DatatypeFactory.newInstance();
				XMLGregorianCalendar rdmDateModified = null;
				rdmDateModified = datatypeFactory.newXMLGregorianCalendar(event.getRdmDateModified());
				String strCal = convertXMLGregorianCalendarToString(rdmDateModified);
				ev.setModified(rdmDateModified);
			} catch (DatatypeConfigurationException e) {
				throw new ApplicationException("Unable to get XMLGregorian calendar for date value "+event.getRdmDateModified());
			}
		} else {
			ev.setModified(null);
		}
		ev.setCreated(ev.getModified());

		ev.setTimeoutEnabled(event.isTimeoutEnabled());

		//timeout cannot be -1.  convert to 0 if not timeout enabled
		ev.setTimeout(event.getDefaultTimeout() == -1 ? 0 : event.getDefaultTimeout());

		//request/reponse
		ev.setType(EventTypes.REQUESTREPLY);

		// A null variable list gives an empty message, since convertIBVarsToParameterDefinitions
		// returns an empty list for null.
		MessageType mt = factory.createMessageType();
		mt.getVariables().addAll(convertIBVarsToParameterDefinitions(factory, event.getReplyVars()));
		ev.setReplyMessage(mt);
		mt = factory.createMessageType();
		mt.getVariables().addAll(convertIBVarsToParameterDefinitions(factory, event.getRequestVars()));
		ev.setRequestMessage(mt);
		PropertyType userGeneratedEventProperty = factory.createPropertyType();
		userGeneratedEventProperty.setName("userGeneratedEvent");
		// isUserGeneratedEvent reads this property back and lets it decide over the event name.
		userGeneratedEventProperty.setValue(isUserGenerated ? "true" : "false");
		ev.getProperties().add(userGeneratedEventProperty);

		PropertyType eventIDProperty = factory.createPropertyType();
		eventIDProperty.setName("eventID");
		eventIDProperty.setValue(event.getId());
		ev.getProperties().add(eventIDProperty);

		PropertyType lastModifiedByProperty = factory.createPropertyType();
		lastModifiedByProperty.setName("lastModifiedByDisplayName");
		lastModifiedByProperty.setValue(event.getWhoModified());
		ev.getProperties().add(lastModifiedByProperty);
		
		return ev;
	}
	
	/**
	 * The process type code drives every section: the implementation class, the activity name, the
	 * actType and ioType properties, whether an activity method is written, and the resource
	 * requirement. The persisted method, when given, supplies extra parameter properties for codes
	 * 0, 1, 7, 10, 11 and 12.
	 */
	public static ActivityDefinition createActivity(SID sid, ObjectFactory factory, 
			ProcessDO process, ActivityMethodDefinitionType persistedActivityMethod) throws ApplicationException {
		
		// Codes 0, 1, 7 and 12 share one class name, code 11 uses the process's own class name,
		// and code 6 picks the BI or plain web service class; codes without a branch, such as 2 to
		// 4, leave javaClassName unset.
		ActivityDefinition activityDef = factory.createActivityDefinition();
		
		// set activity java class name (SAS, model, rule and self learner processes run as DS2 activities)
		if (process.getProcessType() == 0 
				|| process.getProcessType() == 1 
				|| process.getProcessType() == 7
				|| process.getProcessType() == 12 ) {
			activityDef.setJavaClassName(DS2_ACTIVITY_JAVA_CLASS_NAME);
		} else if (process.getProcessType() == 10) {
			activityDef.setJavaClassName(DSCODEACTIVITY_JAVA_CLASS_NAME);
		} else if(process.getProcessType() == 11){
			activityDef.setJavaClassName(process.getCodeClassName());

		} else if (process.getProcessType() == 6) {
			if (process.isUseBIWebService()) {
				activityDef.setJavaClassName(BI_WEBSERVICE_JAVA_CLASS_NAME);
			} else {
				activityDef.setJavaClassName(WEBSERVICE_JAVA_CLASS_NAME);
			}
				
		} else if (process.getProcessType() == 8) {
			activityDef.setJavaClassName(XML_HTTP_ACTIVITY_JAVA_CLASS_NAME);
		}
		
	
		// Model and rule processes, codes 1 and 7, are named by their physical activity name;
		// every other process by its physical name.
		if (process.getProcessType() == 1
			|| process.getProcessType() == 7) {
			activityDef.setName(process.getPhysicalActivityName());
		} else {
			activityDef.setName(process.getPhysicalName());
		}
				
		activityDef.setDisplayName(process.getName());
		activityDef.setDescription(process.getDescription());
		// The stored server modification time is sent back unless forceOverwrite is set or none
		// was stored; created mirrors modified.
		if (!process.isForceOverwrite() && process.getRdmDateModified() != null){
			try {
				DatatypeFactory datatypeFactory;
				datatypeFactory = DatatypeFactory.newInstance();
				XMLGregorianCalendar rdmDateModified = null;
				rdmDateModified = datatypeFactory.newXMLGregorianCalendar(process.getRdmDateModified());
				String strCal = convertXMLGregorianCalendarToString(rdmDateModified);
				activityDef.setModified(rdmDateModified);
			} catch (DatatypeConfigurationException e) {
				throw new ApplicationException("Unable to get XMLGregorian calendar for date value "+process.getRdmDateModified());
			}
		}
		else {
			activityDef.setModified(null);
		}
		activityDef.setCreated(activityDef.getModified());
		
		// set activity properties
		PropertyType prop;
		
		prop = factory.createPropertyType();
		prop.setName("actType");

		// getRDMProcessType gives "IO" for codes 2, 3 and 4 alike; the ioType property added below
		// is what lets getProcessType recover the exact code.
		String value = getRDMProcessType(process.getProcessType());
		prop.setValue(value);
		activityDef.getProperties().add(prop);
		
		prop = factory.createPropertyType();
		prop.setName("guid");
		String guidVal = process.getId();
		prop.setValue(guidVal);
		activityDef.getProperties().add(prop);
		
		// Set the namespace property if process type is REST-like Celebrus activity
		if (process.getProcessType() == 8)  {
			prop = factory.createPropertyType();
			prop.setName(CELEBRUS_NAMESPACE);
			prop.setValue(CELEBRUS_NAMESPACE_VALUE);
			activityDef.getProperties().add(prop);
		}
		
		// Set the ioType Property
		if (process.getProcessType() == 2
				|| process.getProcessType() == 4
				|| process.getProcessType() == 3) {
			activityDef.getProperties().add(getIOType(factory, process.getProcessType()));
		}

		// Temporary processes, and codes 2 to 6 and 9, get no activity method.
		if (!process.isTempProcess() && (process.getProcessType() == 0 || process.getProcessType() == 1
				|| process.getProcessType() == 7 || process.getProcessType() == 10
				|| process.getProcessType() == 11 || process.getProcessType() == 8
				|| process.getProcessType() == 12)) {

			ActivityMethodDefinitionType amDef = factory.createActivityMethodDefinitionType();
			amDef.setDescription(activityDef.getDescription());
			amDef.setDisplayName(activityDef.getDisplayName());
			amDef.setName(process.getPhysicalActivityMethodName());
			
			// set the script for DS2 and Java code activities
			if (process.getProcessType() == 10 || process.getProcessType() == 11) {
				// For codes 10 and 11 the process code text becomes the method body.
				ActivityMethodBodyType amBody = new ActivityMethodBodyType();
				amBody.setExpression(process.getDs2Code());
				amDef.setBody(amBody.getExpression());
			}

			// set activity method properties
			if (process.getProcessType() == 8) {
				prop = factory.createPropertyType();
				prop.setName(CELEBRUS_HTTP_METHOD);
				prop.setValue(CELEBRUS_HTTP_METHOD_GET);
				amDef.getProperties().add(prop);
				
				prop = factory.createPropertyType();
				prop.setName(CELEBRUS_REQUEST_URI);
				prop.setValue(CELEBRUS_REQUEST_QUERY);
				amDef.getProperties().add(prop);
			}


			List<ParameterDefinitionType> parmInputVars;
			// Only code 0 filters by usage: under arbitration usage, standard arbitration
			// variables absent from the process code are dropped.
			if(process.getProcessType() == 0) {
				parmInputVars = convertIBVarsToParameterDefinitions(factory, process.getInputVariableList(), process.getUsage());
			}
			else {
				parmInputVars = convertIBVarsToParameterDefinitions(factory, process.getInputVariableList());
			}
			
			List<ParameterDefinitionType> parmOutputVars = convertIBVarsToParameterDefinitions(factory, process.getOutputVariableList());
			
			// Persisted properties are merged after conversion, so they are added next to the
			// level and required properties the conversion already wrote.
			if ((process.getProcessType() == 0 
					|| process.getProcessType() == 10
					|| process.getProcessType() == 11
					|| process.getProcessType() == 7
					|| process.getProcessType() == 1
					|| process.getProcessType() == 12) && persistedActivityMethod != null) {
				// Carry over design-time properties of the persisted activity method parameters
				updateParameterVarsFromSession(persistedActivityMethod.getInputParameters(), parmInputVars);
				updateParameterVarsFromSession(persistedActivityMethod.getOutputParameters(), parmOutputVars);
			}
			
			amDef.getInputParameters().addAll(parmInputVars);
			amDef.getOutputParameters().addAll(parmOutputVars);

			activityDef.getMethods().add(amDef);
		}
		
			//Set Activity resource, activity resource requirement and mappings
			ActivityResourceRequirementToSystemResourceMapType ar2srMapType = factory.createActivityResourceRequirementToSystemResourceMapType();
			// The mapping and requirement objects are built for every type but attached only for
			// codes 0, 1, 7 and 12, for code 6 with a resource, and for code 8.
			ActivityResourceRequirementType activityResourceRequirementType = factory.createActivityResourceRequirementType();
			switch (process.getProcessType()) {
				case 0 :
				case 1 :
				case 7 :
				case 12 : {
					// These codes also carry the process code as the activity code and map the
					// requirement to a fixed system resource name.
					ar2srMapType.setActivityResourceRequirementName(CONNECTION_RESOURCE);
					activityResourceRequirementType.setType(SystemResourceTypes.JDBC_CONNECTION_RESOURCE);
					activityResourceRequirementType.setName(CONNECTION_RESOURCE);
					activityDef.setCode(process.getDs2Code());
					ar2srMapType.setSystemResourceName("$SAS_Activity_Resource");
					activityDef.getActivityResourceRequirementToSystemResourceMappings().add(ar2srMapType);
					if (activityResourceRequirementType != null) {
						activityDef.getActivityResourceRequirements().add(activityResourceRequirementType);
					}
					break;
				}
				case 6 : {
					// A web service process without a resource gets no requirement, mapping or
					// dynamic metadata.
					ResourceDO resourceDO = process.getResource();
					if (resourceDO != null) {
						ar2srMapType.setActivityResourceRequirementName(WS_CONNECTION_RESOURCE);
						activityResourceRequirementType.setType(SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);
						activityResourceRequirementType.setName(WS_CONNECTION_RESOURCE);
						DynamicActivityMetadataType dynamicActivityMetadataType = new DynamicActivityMetadataType();
						if (process.isUseBIWebService()) {
							dynamicActivityMetadataType.setJavaClassName(BI_WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME);
						} else {
							dynamicActivityMetadataType.setJavaClassName(WEBSERVICE_DYNAMIC_METADATA_JAVA_CLASS_NAME);
						}
						activityDef.setDynamicMetadata(dynamicActivityMetadataType);
						ar2srMapType.setSystemResourceName(resourceDO.getPhysicalName());
						activityDef.getActivityResourceRequirementToSystemResourceMappings().add(ar2srMapType);
						if (activityResourceRequirementType != null) {
							activityDef.getActivityResourceRequirements().add(activityResourceRequirementType);
						}
					}
					break;
				}
				case 8 : {
					ar2srMapType.setActivityResourceRequirementName(HTTP_CONNECTION_RESOURCE);
					activityResourceRequirementType.setType(SystemResourceTypes.HTTP_CONNECTION_RESOURCE);
					activityResourceRequirementType.setName(HTTP_CONNECTION_RESOURCE);
					activityResourceRequirementType.setDescription(RDMDesignTimeHelper.getLocalizedDescription("activityResourceRequirementDescription"));
					// Code 8 maps to the ActiveSessionVariables system resource with a localized
					// requirement description, which is null when the bundle has no entry.
					ar2srMapType.setSystemResourceName("ActiveSessionVariables");
					activityDef.getActivityResourceRequirementToSystemResourceMappings().add(ar2srMapType);
					if (activityResourceRequirementType != null) {
						activityDef.getActivityResourceRequirements().add(activityResourceRequirementType);
					}
					break;
				}
				default : {
					//do nothing
				}
			}
		return activityDef;
	}

	public static WSConnectionResource createWSConnectionResource(
			ObjectFactory factory,
			WebServiceResourceDO webServiceResourceDO, Log log) throws ApplicationException {

		// Copies name, display name, description, proxy host and port, and WSDL URI; the client
		// provider is always HTTPCLIENT.
		WSConnectionResource wsConnectionResource = new WSConnectionResource();
		wsConnectionResource.setName(webServiceResourceDO.getPhysicalName());
		wsConnectionResource.setDisplayName(webServiceResourceDO.getName());
		wsConnectionResource.setDescription(webServiceResourceDO.getDescription());
		wsConnectionResource.setType(SystemResourceTypes.WEBSERVICE_CONNECTION_RESOURCE);
		WSConnectionType wsConnection = new WSConnectionType();
		wsConnection.setClientProvider(WSProviderTypes.HTTPCLIENT);
		wsConnection.setProxyHost(webServiceResourceDO.getProxyHost());
		wsConnection.setProxyPort(webServiceResourceDO.getProxyPort());
		wsConnection.setWsdlURI(webServiceResourceDO.getWsdlUri());
		wsConnectionResource.setWSConnection(wsConnection);
		return wsConnectionResource;
	}

	public static List convertWSConnectionResourcesToWebServiceResourceDOs(
			List wsConnectionResources) {
		// Returns null, not an empty list, for null input and when every entry is one of the three
		// common services.
		List webServiceResourceDOs = null;
		if (wsConnectionResources != null)
		{
			Iterator iter = wsConnectionResources.iterator();
			while(iter.hasNext())
			{
				WSConnectionResource rdmObject = (WSConnectionResource)iter.next();
				if(isCICommonWebService(rdmObject)){
					continue;
				}
				if(webServiceResourceDOs == null)
				{
					webServiceResourceDOs = new ArrayList();
				}
				webServiceResourceDOs.add(convertWSConnectionResourceToWebServiceResourceDO(rdmObject));
			}
		}
		return webServiceResourceDOs;
	}


	public static WebServiceResourceDO convertWSConnectionResourceToWebServiceResourceDO(
			WSConnectionResource rdmObject) {

		// Each call draws a fresh UUID. useProxy is true exactly when a proxy host is set, a blank
		// display name falls back to the physical name, and the resource must have a WSConnection.
		if(rdmObject == null){
			//silently return null
			return null;
		}

		WebServiceResourceDO ciObject = new WebServiceResourceDO();

		if(rdmObject != null)
		{
			String strCal = convertXMLGregorianCalendarToString(rdmObject.getModified());
			XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
			if(cal != null) {
				GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
				Date date = gregorianCalendar.getTime();
				ciObject.setDateModified( date );
			}

			ciObject.setDescription(rdmObject.getDescription());

			ciObject.setId(new UUID().getUUID());
			if(rdmObject.getDisplayName() != null && rdmObject.getDisplayName().trim().length() > 0) {
				ciObject.setName(rdmObject.getDisplayName());
			} else {
				ciObject.setName(rdmObject.getName());
			}

			ciObject.setPhysicalName(rdmObject.getName());

			WSConnectionType wsConnection = rdmObject.getWSConnection();
			if(wsConnection.getProxyHost() != null) {
				ciObject.setProxyHost(wsConnection.getProxyHost());
			}
			if(wsConnection.getProxyPort() != null) {
				ciObject.setProxyPort(wsConnection.getProxyPort());
			}
			ciObject.setUseProxy(wsConnection.getProxyHost() != null);

			ciObject.setWhoModified(rdmObject.getLastModifiedBy());
			if(wsConnection.getWsdlURI() != null){
				ciObject.setWsdlUri(wsConnection.getWsdlURI());
			}

			ciObject.setResourceType("WebService");

		}

		return ciObject;
	}

	public static ResourceDO convertJDBCConnectionResourceToResourceDO(
			JDBCConnectionResource rdmObject) {

		// Each call draws a fresh UUID; a blank display name falls back to the physical name.
		ResourceDO resource =  new ResourceDO(new UUID().getUUID());

		String displayName = rdmObject.getDisplayName();
		String name = rdmObject.getName();

		if(displayName != null && displayName.trim().length() != 0){
			resource.setName(displayName);
		} else {
			resource.setName(name);
		}
		resource.setPhysicalName(name);
		resource.setDescription(rdmObject.getDescription());
		resource.setResourceType("JDBCConnection");

		return resource;
	}

	public static List convertIBVarsToVariableDefinitions(
			ObjectFactory factory, List variables) {
		// A null input gives an empty list.
		List variableDefinitions = new ArrayList();

		if(variables != null) {

			Iterator it = variables.iterator();
			while (it.hasNext()) {

				IBVariableDO ibVariable = (IBVariableDO) it.next();
				variableDefinitions.add(createVariableDefinitionType(factory,
						ibVariable));
			}
		}
		return variableDefinitions;
	}


	/**
	 * Generates an xml string from a JAXB object
	 * @param object
	 * @return the formatted XML, or an empty string for a null object
	 */
	public static String generateXMLFromJAXBObject(Object object) {
		// Returns an empty string for null. A new JAXB context is built on each call, the output
		// is formatted, and toString decodes it with the platform default charset; a marshalling
		// failure is printed and rethrown as IllegalStateException.
		ByteArrayOutputStream out = null;
		if(object == null) {
			return "";
		}
		try {
			// create JAXBContext instance
			JAXBContext jaxbContext = JAXBContext.newInstance("com.ralnoro.rtdm.designserver.jaxb");
			// create a Marshaller
			Marshaller marshaller = jaxbContext.createMarshaller();
			// marshal
			out = new ByteArrayOutputStream();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(object, out);
			return out.toString();
		}
		catch (JAXBException e) {
			e.printStackTrace();
			throw new IllegalStateException("Object could not be converted to string.");
		}
		finally {
			if(out != null) {
				try {
					out.close();
				}
				catch (IOException e) {
					throw new IllegalStateException("Object could not be converted to string.");
				}
			}
		}
	}

	/**
	 * The array flag is copied separately because createDataType(int) maps scalar and array codes
	 * to the same DataTypes value.
	 */
	public static VariableDefinitionType createVariableDefinitionType(ObjectFactory factory, IBVariableDO ibVariable) {
		VariableDefinitionType vt = factory.createVariableDefinitionType();
		vt.setType(createDataType(ibVariable.getType()));
		vt.setArray(ibVariable.isArray());
		vt.setDescription(ibVariable.getDescription());
		vt.setDisplayName(ibVariable.getName());
		vt.setName(ibVariable.getPhysicalName());
		return vt;
	}

	/**
	 * Under arbitration usage, a variable named in RunTimeConst.ARBITRATION_VARIABLES is dropped
	 * unless it appears in the process code; with any other usage every variable is kept. A null
	 * list gives an empty list.
	 */
	public static List<ParameterDefinitionType> convertIBVarsToParameterDefinitions(ObjectFactory factory, List<IBVariableDO> ibVars, ProcessDO.Usage usage) {
		List<ParameterDefinitionType> result = new ArrayList<ParameterDefinitionType>();

		if(ibVars != null) {

			Iterator<IBVariableDO> it = ibVars.iterator();
			while (it.hasNext()) {

				IBVariableDO ibVariable = it.next();
				if (ProcessDO.Usage.ARBITRATION.equals(usage) && RunTimeConst.ARBITRATION_VARIABLES.contains(ibVariable.getPhysicalName()) && !ibVariable.isPresentInDS2Code()) {
					continue;
				}
				ParameterDefinitionType pdt = convertIBVarToParameterDefinitionType(factory, ibVariable);

				result.add(pdt);

			}
		}

		return result;
	}

	/**
	 * Converts every variable without filtering; a null list gives an empty list.
	 */
	public static List<ParameterDefinitionType> convertIBVarsToParameterDefinitions(ObjectFactory factory, List<IBVariableDO> ibVars) {
		List<ParameterDefinitionType> result = new ArrayList<ParameterDefinitionType>();

		if(ibVars != null) {

			Iterator<IBVariableDO> it = ibVars.iterator();
			while (it.hasNext()) {

				IBVariableDO ibVariable = it.next();
				ParameterDefinitionType pdt = convertIBVarToParameterDefinitionType(factory, ibVariable);

				result.add(pdt);

			}
		}

		return result;
	}

	/**
	 * Properties are added in this order: identifier properties, level when set, required as "yes"
	 * or "no", then the variable's own property values. convertParmToVar reads level, required and
	 * the identifier back.
	 */
	public static ParameterDefinitionType convertIBVarToParameterDefinitionType(ObjectFactory factory, IBVariableDO ibVariable) {
		ParameterDefinitionType pdt = factory.createParameterDefinitionType();
		pdt.setArray(ibVariable.isArray());
		pdt.setDescription(ibVariable.getDescription());
		pdt.setDisplayName(ibVariable.getName());
		pdt.setName(ibVariable.getPhysicalName());
		pdt.setRequired(ibVariable.isRequired());
		pdt.setType(createDataType(ibVariable.getType()));
		if (ibVariable.getIdentifier() != null) {
			createIdentifierProps(factory, pdt.getProperties(), ibVariable.getIdentifier());
		}
		if (ibVariable.getLevel() != null) {
			PropertyType levelProperty = factory.createPropertyType();
			levelProperty.setName("level");
			levelProperty.setValue(ibVariable.getLevel());
			pdt.getProperties().add(levelProperty);
		}
		PropertyType requiredProperty = factory.createPropertyType();
		requiredProperty.setName("required");
		requiredProperty.setValue(ibVariable.isRequired() ? "yes" : "no");
		pdt.getProperties().add(requiredProperty);
		//Add DS Properties specific to the variable
		if(ibVariable.getDsPropertyValues() != null) {
			createDSProps(factory, pdt.getProperties(), ibVariable.getDsPropertyValues());
		}
		return pdt;
	}

	public static List<ResourceDO> convertJDBCConnectionsToResourceDOs(
			List<JDBCConnectionResource> jdbcConnectionResources) {
		// Returns null for null or empty input; the list is created on the first element.
		List<ResourceDO> resources = null;
		if(jdbcConnectionResources != null){
			JDBCConnectionResource jdbcConnectionResource = null;
			Iterator<JDBCConnectionResource> iter = jdbcConnectionResources.iterator();
			while(iter.hasNext())
			{
				if(resources == null){
					resources = new ArrayList<ResourceDO>();
				}
				jdbcConnectionResource = iter.next();
				resources.add(convertJDBCConnectionResourceToResourceDO(jdbcConnectionResource));
			}
		}
		return resources;
	}

	public static List<ResourceDO> convertActivitySummaryTypesToResourceDOs(
			List<ActivitySummaryType> activitySummaryTypes, int processType) {
		// Only IO codes 2, 3 and 4 add resources, and only for summaries carrying an ioType
		// property. A non-empty list with another code returns an empty list, while null or empty
		// input returns null.
		List<ResourceDO> resources = null;
		if(activitySummaryTypes != null){
			ActivitySummaryType activitySummaryType = null;
			Iterator<ActivitySummaryType> iter = activitySummaryTypes.iterator();
			while(iter.hasNext())
			{
				if(resources == null){
					resources = new ArrayList<ResourceDO>();
				}
				activitySummaryType = iter.next();
				ResourceDO resource = new ResourceDO(new UUID().getUUID());
				String displayName = activitySummaryType.getDisplayName();
				String name = activitySummaryType.getName();

				if(displayName != null && displayName.trim().length() != 0){
					resource.setName(displayName);
				} else {
					resource.setName(name);
				}
				resource.setPhysicalName(name);
				resource.setDescription(activitySummaryType.getDescription());
				List<PropertyType> properties = activitySummaryType.getProperties();
				if (properties != null)
				{
					PropertyType property = null;
					Iterator<PropertyType> it = properties.iterator();

					while (it.hasNext()) {
						property = it.next();
						// only read, insert and update processes with an ioType property are added
						if (processType == 2 ||
								processType == 4 ||
								processType == 3) {
							// The first ioType property decides, and break keeps a summary from
							// being added twice. The resource type depends on the summary name,
							// ignoring case: GeneralIORead is read-only, GeneralIOWrite
							// write-only, and any other read-write.
							if (property.getName().equalsIgnoreCase("ioType")) {
								if (name.equalsIgnoreCase(PROCESS_GENERAL_IO_READ)) {
									resource.setResourceType("ReadDataProcess");
								} else if (name.equalsIgnoreCase(PROCESS_GENERAL_IO_WRITE)) {
									resource.setResourceType("WriteDataProcess");
								} else {
									resource.setResourceType("ReadWriteDataProcess");
								}
								resources.add(resource);
								break;
							}
						}
					}
				}
			}
		}
		return resources;
	}

	/**
	 * Drops fractional seconds and sets a zero offset; see convertDateTimeToXmlGregorianCalendar.
	 */
	public static XMLGregorianCalendar getXMLGregorianCalendar(Date value)
			throws ApplicationException {
		XMLGregorianCalendar xmlGC = convertDateTimeToXmlGregorianCalendar(value, true, null);
		return xmlGC;
	}

	/**
	 * Same as the single-argument form, but the named time zone supplies the offset.
	 */
	public static XMLGregorianCalendar getXMLGregorianCalendar(Date value, String timezone)
			throws ApplicationException {
		XMLGregorianCalendar xmlGC = convertDateTimeToXmlGregorianCalendar(value, true, timezone);
		return xmlGC;
	}

	public static List<ActivitySummaryType> getActivitySummariesForProcessType(
			List<ActivitySummaryType> activitySummaries, int processType) {
		// Keeps summaries whose actType property equals, ignoring case,
		// getRDMProcessType(processType), so codes 2, 3 and 4 all select "IO" summaries. Returns
		// null when none match. The code must have a mapping, since a null name throws
		// NullPointerException at the first actType property.
		List<ActivitySummaryType> activitySummaryTypes = null;
		if(activitySummaries != null){
			ActivitySummaryType activitySummaryType = null;
			Iterator<ActivitySummaryType> iter = activitySummaries.iterator();
			while(iter.hasNext())
			{
				activitySummaryType = iter.next();
				List<PropertyType> properties = activitySummaryType.getProperties();
				if (properties != null)
				{
					boolean foundActivityType = false;
					String RDMProcessType = getRDMProcessType(processType);
					PropertyType property = null;
					Iterator<PropertyType> it = properties.iterator();

					while (it.hasNext()) {
						property = it.next();
						if (property.getName().equalsIgnoreCase("actType")) {
							String value = property.getValue();
							if (RDMProcessType.equalsIgnoreCase(value)) {
								foundActivityType = true;
							}
						}
					}
					if (foundActivityType)
					{
						if(activitySummaryTypes == null)
						{
							activitySummaryTypes = new ArrayList<ActivitySummaryType>();
						}
						activitySummaryTypes.add(activitySummaryType);
					}
				}
			}

		}

		return activitySummaryTypes;
	}

	/**
	 * Codes 2, 3 and 4 all give "IO", -1 gives "Unknown", and codes with no entry give null;
	 * getProcessType maps these names back to codes.
	 */
	public static String getRDMProcessType(int processType) {
		String value = null;
		switch (processType) {
		case 0 :
			value = "SAS";
			break;
		case 5 :
			value = "SDM";
			break;
		case 1 :
			value = "Model";
			break;
		case 7 :
			value = "Rule";
			break;
		case 2 :
		case 4 :
		case 3 :
			value = "IO";
			break;
		case 6 :
			value = "WebSvc";
			break;
		case 8 :
			value = "ActiveSessionVariables";
			break;
		case 9 :
			value = "Java";
			break;
		case 10 :
			value = "DSCodeActivity";
			break;
		case 11 :
			value = "JavaCodeActivity";
			break;
		case 12 :
			value = "SelfLearner";
			break;
		case -1 :
			value = "Unknown";
			break;
		default :
			break;
		}
		return value;
	}

	/**
	 * Codes other than 2, 3 and 4 get an ioType property with no value.
	 */
	public static PropertyType getIOType(ObjectFactory factory, int processType) {
		PropertyType propertyType = factory.createPropertyType();
		propertyType.setName("ioType");
		switch (processType) {
		case 2 :
			propertyType.setValue("Read");
			break;
		case 4 :
			propertyType.setValue("Insert");
			break;
		case 3 :
			propertyType.setValue("Update");
			break;
		default :
			break;
		}
		return propertyType;
	}

	/**
	 * Updates the CI variables in place from server variables with the same physical name, copying
	 * only value and description; among duplicate server names the last wins, and unmatched CI
	 * variables are untouched.
	 */
	public static void updateCIGlobalVariablesFromRDM(
			List<IBGlobalVariableConciseInfoDO> ciGlobalVariables,
			List<IBGlobalVariableDO> rdmGlobalVariables) {
		if(ciGlobalVariables != null &&  rdmGlobalVariables != null){
			Map<String,IBGlobalVariableDO> rdmGlobalVariablesMap = new HashMap<String,IBGlobalVariableDO>();
			IBGlobalVariableDO rdmIBGlobalVariableDO = null;
			Iterator<IBGlobalVariableDO> rdmIter = rdmGlobalVariables.iterator();
			while(rdmIter.hasNext()){
				rdmIBGlobalVariableDO = rdmIter.next();
				rdmGlobalVariablesMap.put(rdmIBGlobalVariableDO.getPhysicalName(), rdmIBGlobalVariableDO);
			}
			IBGlobalVariableConciseInfoDO ciIBGlobalVariableConciseInfoDO = null;
			Iterator<IBGlobalVariableConciseInfoDO> ciIter = ciGlobalVariables.iterator();
			while(ciIter.hasNext()){
				ciIBGlobalVariableConciseInfoDO = ciIter.next();
				rdmIBGlobalVariableDO = rdmGlobalVariablesMap.get(ciIBGlobalVariableConciseInfoDO.getPhysicalName());
				if (rdmIBGlobalVariableDO != null) {
					ciIBGlobalVariableConciseInfoDO.setValue(rdmIBGlobalVariableDO.getValue());
					ciIBGlobalVariableConciseInfoDO.setDescription(rdmIBGlobalVariableDO.getDescription());
				}
			}
		}

	}

	/**
	 * Returns null, not an empty list, for null or empty input; each element goes through
	 * parseString.
	 */
	public static List<String> parseStringList(List<String> values) {
		List<String> parsedList = null;
		if (values != null) {
			String value = null;
			String parsedStringValue = null;
			Iterator iter = values.iterator();
			while(iter.hasNext())
			{
				if (parsedList == null) {
					parsedList = new ArrayList<String>();
				}
				value = (String) iter.next();
				parsedStringValue = parseString(value);
				parsedList.add(parsedStringValue);
			}
		}
		return parsedList;
	}

	/**
	 * Strips at most one leading and one trailing double quote, independently: "\"a\"" and "\"a"
	 * both give a, and a lone "\"" gives an empty string. Null throws NullPointerException.
	 */
	public static String parseString(String value) {
		if (value.startsWith("\"")) {
			value = value.substring(1,value.length());
		}
		if (value.endsWith("\"")) {
			value = value.substring(0,value.length()-1);
		}
		return value;
	}

	/**
	 * Case-insensitive match against the three common service names.
	 */
	private static boolean isCICommonWebService(WSConnectionResource rdmObject) {
		if(rdmObject.getName().equalsIgnoreCase(CI_CONFIRM_TREATMENT)){
			return true;
		}else if(rdmObject.getName().equalsIgnoreCase(CI_CONTACT_HISTORY)){
			return true;
		}else if(rdmObject.getName().equalsIgnoreCase(CI_RESPONSE_HISTORY)){
			return true;
		}
		return false;
	}

	/**
	 * Changes only code 0 processes whose resource name matches SAS_CONNECTION_SDS ignoring case:
	 * the resource is retyped as a JDBC connection and renamed. The process is changed in place
	 * and returned.
	 */
	public static ProcessDO migrateResourceType(ProcessDO process) {
		if(process.getProcessType() == 0){
			ResourceDO resource = process.getResource();
			if(resource != null){
				//change resource type:
				if(resource.getName().equalsIgnoreCase(SAS_CONNECTION_SDS)) {
					resource.setResourceType("JDBCConnection");
					resource.setName("$SAS_Activity_Resource");
					resource.setPhysicalName("$SAS_Activity_Resource");
				}
			}
		}
		return process;
	}

	public static List<ResourceDO> convertJDBCLibrariesToResourceDOs(
			List<JDBCLibraryResource> jdbcLibraryResources) {

		// Returns null for null or empty input; each library gets a fresh UUID, a display name
		// that falls back to the physical name when blank, and the JDBCLibrary type.
		List<ResourceDO> resources = null;
		if(jdbcLibraryResources != null){
			JDBCLibraryResource jdbcLibraryResource = null;
			Iterator<JDBCLibraryResource> iter = jdbcLibraryResources.iterator();
			while(iter.hasNext())
			{
				if(resources == null){
					resources = new ArrayList<ResourceDO>();
				}
				jdbcLibraryResource = iter.next();
				ResourceDO resource = new ResourceDO(new UUID().getUUID());
				String displayName = jdbcLibraryResource.getDisplayName();
				String name = jdbcLibraryResource.getName();

				if(displayName != null && displayName.trim().length() != 0){
					resource.setName(displayName);
				} else {
					resource.setName(name);
				}
				resource.setPhysicalName(name);
				resource.setDescription(jdbcLibraryResource.getDescription());
				resource.setResourceType("JDBCLibrary");

				resources.add(resource);
			}
		}
		return resources;

	}

	/**
	 * Returns null for a null name. A RemoteException is logged and gives null, while an
	 * ApplicationException reaches the caller.
	 */
	private static IdentifierDO getIdentifier(String identifierName, SID sid, Log log)
			throws ApplicationException
			{
		IdentifierDO identifier = null;
		if (identifierName != null) {
			try
			{
				InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
				identifier = inboundAssets.loadIdentifier(sid, identifierName, true);
			}
			catch (RemoteException e)
			{
				StringBuffer errMess = new StringBuffer();
				errMess.append("Remote exception loading identifier: ");
				errMess.append(identifierName);
				log.error(errMess.toString(), e);
			}
		}
		return identifier;
			}

	/**
	 * For example a property value of "TRUE" returns true and "yes" returns false; without the
	 * property, "AE_Login" returns false and "Login" returns true.
	 */
	public static boolean isUserGeneratedEvent(NamedObjectType dsObj){
		/*
		 * An event is a user generated event if the userGeneratedEvent property is true,
		 * or if it has no such property and is not an AE_ or TS_ event.
		 */

		//Get value of user generated event property:
		String userGeneratedEvent = getPropertyValue(dsObj, "userGeneratedEvent");
		if(userGeneratedEvent != null){
			final Boolean isUserEvent = new Boolean(userGeneratedEvent);
			if(isUserEvent.booleanValue()){
				return true;
			}
		}else {

			String name = dsObj.getName();


			//check oldEvent
			if(!name.startsWith("_AE_") &&
					!name.startsWith("AE_") &&
					!name.startsWith("_TS_") &&
					!name.startsWith("TS_")){
				return true;
			}

		}

		return false;
	}

	/**
	 * Works on a deep copy, so neither input list is changed. For each new variable the comparator
	 * reports unchanged by name, every current variable with the same physical name, ignoring
	 * case, overwrites its display attributes, identifier and type, the last match winning.
	 */
	public static List<IBVariableDO> updateVariableProperties(List<IBVariableDO> newVariables,
			List<IBVariableDO> currentVariables) {
		List<IBVariableDO> updatedVariables = (List<IBVariableDO>)BaseDO.deepCopy(newVariables);
		VariableComparator comparator = new VariableComparator(updatedVariables, currentVariables, true);
		if (updatedVariables != null && currentVariables != null) {
			Iterator<IBVariableDO> updatedVarIter = updatedVariables.iterator();
			while (updatedVarIter.hasNext()) {
				IBVariableDO updatedVariable = updatedVarIter.next();
				// Only update the attributes of unchanged variables, not of removed or added ones
				if (comparator.isUnchanged(updatedVariable.getName())) {
					Iterator<IBVariableDO> currentVarIter = currentVariables.iterator();
					while (currentVarIter.hasNext()) {
						IBVariableDO currentVariable = currentVarIter.next();
						if (currentVariable.getPhysicalName().equalsIgnoreCase(updatedVariable.getPhysicalName())) {
							updatedVariable.setName(currentVariable.getName());
							updatedVariable.setDescription(currentVariable.getDescription());
							updatedVariable.setIdentifier(currentVariable.getIdentifier());
							updatedVariable.setRequired(currentVariable.isRequired());
							updatedVariable.setLevel(currentVariable.getLevel());
							updatedVariable.setType(currentVariable.getType());
							updatedVariable.setSelected(currentVariable.getSelected());
						}
					}
				}
			}

		}
		return updatedVariables;
	}


	/**
	 * Both objects must carry rdmDateModified text. A problem is reported only when the changed
	 * object's time is later than the original's; otherwise the result is null.
	 */
	public static ProblemReport assertObjectModified(SID sid,
			InboundDO originalObject, InboundDO changedObject, Log log) throws ApplicationException {
		ProblemReport pr = null;
		try
		{

			DatatypeFactory datatypeFactory;
			datatypeFactory = DatatypeFactory.newInstance();
			XMLGregorianCalendar originalObjectModifiedTime;
			XMLGregorianCalendar changedObjectModifiedTime;
			originalObjectModifiedTime = datatypeFactory.newXMLGregorianCalendar(originalObject.getRdmDateModified());
			changedObjectModifiedTime = datatypeFactory.newXMLGregorianCalendar(changedObject.getRdmDateModified());
			Date originalDate;
			Date changedDate;
			GregorianCalendar gregorianCalendar = originalObjectModifiedTime.toGregorianCalendar();
			originalDate = gregorianCalendar.getTime();
			gregorianCalendar = changedObjectModifiedTime.toGregorianCalendar();
			changedDate = gregorianCalendar.getTime();

			if(changedDate.after(originalDate)) {
				// Whole minutes since that change, plus one: a change 30 seconds ago gives 1 and
				// the singular message, and one 90 seconds ago gives 2 and the message with a
				// minute count.
				long difference = ((new Date()).getTime() - changedDate.getTime()) / (60 * 1000) + 1 ;

				if(difference == 1){
					Serializable[] args = {changedObject.getName(),changedObject.getWhoModified()};
					pr = ProblemReport.addProblem(
							new MAProblem("userException",
									ErrorCode.OBJECT_OPTIMISTIC_LOCK1,
									null,
									null,
									args),
									pr);
				}else{
					Serializable[] args = {changedObject.getName(),changedObject.getWhoModified(),new Long(difference)};
					pr = ProblemReport.addProblem(
							new MAProblem("userException",
									ErrorCode.OBJECT_OPTIMISTIC_LOCK,
									null,
									null,
									args),
									pr);
				}

				log.debug(changedObject.getName() + " has been modified by " + changedObject.getWhoModified() + " " + difference + " minutes ago.  Unable to save object to the RDM Design Server.");
			}
		} catch (DatatypeConfigurationException e) {
			throw new ApplicationException("Unable to get XMLGregorian calendar for date value");
		}
		return pr;
	}

	/**
	 * True for exactly four physical names, compared case-sensitively.
	 */
	private static boolean isStandardArbitrationInputVariable(IBVariableDO inputVar) {
		return inputVar.getPhysicalName().equals("Treatments")
				|| inputVar.getPhysicalName().equals("Treatments_Custom")
				|| inputVar.getPhysicalName().equals("Treatments_Custom_List")
				|| inputVar.getPhysicalName().equals("Arbitration_Count");
	}

	/**
	 * Reads only the first child, so an empty element or one whose first child is an element
	 * returns null; a null element throws NullPointerException.
	 */
	private static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return null;
	}

	/**
	 * Replaces each character that is not a letter, digit or underscore with an underscore,
	 * keeping the length: "My Model-1" gives "My_Model_1". Non-ASCII letters are kept, and null
	 * gives an empty string.
	 */
	public static String sanitizeName(String name){
		StringBuffer buf = new StringBuffer();
		if(name != null){
			for(int i=0; i<name.length(); i++){
				char ch = name.charAt(i);

				if(!Character.isLetterOrDigit(ch) && ch != '_'){
					buf.append("_");
				}else{
					buf.append(ch);
				}
			}
		}
		return buf.toString();
	}


	/**
	 * Looks up "activeSession.<name>.txt" in the CmResources bundle for the locale from
	 * LocaleHolder; a missing key returns null.
	 */
	private static String getLocalizedDescription(String name) {
		String activeSession = "activeSession";
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper(
				"com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		String key = activeSession + "." + name + ".txt";
		try {
			return resource.getResource(key);
		} catch (MissingResourceException e) {
			// Normal behavior when no localization
			return null;
		}
	}

	/**
	 * Adds the properties of the persisted activity method parameters to the matching current parameters.
	 * @param persistedVars - parameters of the last activity method saved in session
	 * @param currentVars - parameters of the current version of the activity method
	 */
	private static void updateParameterVarsFromSession(
			List<ParameterDefinitionType> persistedVars,
			List<ParameterDefinitionType> currentVars) {
		// Parameters are matched by name ignoring case, and the matching persisted properties
		// other than level and required are appended to the current ones rather than merged, so
		// the same PropertyType objects end up in both lists. A null persisted list changes
		// nothing.
		if(persistedVars != null) {
			for (ParameterDefinitionType currentParm : currentVars) {
				for (ParameterDefinitionType persistedVar : persistedVars) {
					// Match parameters by name
					if (currentParm.getName().equalsIgnoreCase(persistedVar.getName())) {
						// Keep every persisted property other than level and required
						List<PropertyType> filteredProperties = new ArrayList<PropertyType>();
						for (PropertyType property : persistedVar.getProperties()) {
							if (!property.getName().equals("level") && !property.getName().equals("required")) {
								filteredProperties.add(property);
							}
						}
						currentParm.getProperties().addAll(filteredProperties);
					}
		    	}	    	
		    }			
		}
	}

	/**
	 * Copies each connection property name and value in list order; a null property list gives
	 * none.
	 */
	public static HTTPConnectionResource createHTTPConnectionResource(
			ObjectFactory factory,
			HTTPConnectionResourceDO httpConnectionResourceDO, Log log) throws ApplicationException {

		HTTPConnectionResource httpConnectionResource = new HTTPConnectionResource();
		httpConnectionResource.setName(httpConnectionResourceDO.getPhysicalName());
		httpConnectionResource.setDisplayName(httpConnectionResourceDO.getName());
		httpConnectionResource.setDescription(httpConnectionResourceDO.getDescription());
		httpConnectionResource.setType(SystemResourceTypes.HTTP_CONNECTION_RESOURCE);
		HTTPConnectionType httpConnection = new HTTPConnectionType();
		httpConnection.setURI(httpConnectionResourceDO.getUri());
		List<HTTPConnectionPropertyDO> httpConnectionProperties = httpConnectionResourceDO.getHttpConnectionProperties();
		if (httpConnectionProperties != null) {
			Iterator<HTTPConnectionPropertyDO> iter = httpConnectionProperties.iterator();
			while (iter.hasNext()) {
				HTTPConnectionPropertyDO httpConnectionPropertyDO = iter.next();
				PropertyType propertyType = factory.createPropertyType();
				propertyType.setName(httpConnectionPropertyDO.getName());
				propertyType.setValue(httpConnectionPropertyDO.getValue());
				httpConnection.getConnectionProperties().add(propertyType);
			}
		}
		httpConnectionResource.setHTTPConnection(httpConnection);
		return httpConnectionResource;
	}

	public static HTTPConnectionResourceDO convertHTTPConnectionResourceToHTTPConnectionResourceDO(
			HTTPConnectionResource rdmObject) {

		// Unlike the web service conversion, no id is set. A blank display name falls back to the
		// physical name, and the resource must have an HTTPConnection.
		if(rdmObject == null){
			//silently return null
			return null;
		}

		HTTPConnectionResourceDO ciObject = new HTTPConnectionResourceDO();

		if(rdmObject != null)
		{
			String strCal = convertXMLGregorianCalendarToString(rdmObject.getModified());
			XMLGregorianCalendar cal = convertStringToXMLGregorianCalendar(strCal);
			if(cal != null) {
				GregorianCalendar gregorianCalendar = cal.toGregorianCalendar();
				Date date = gregorianCalendar.getTime();
				ciObject.setDateModified( date );
			}

			if(rdmObject.getDisplayName() != null && rdmObject.getDisplayName().trim().length() > 0) {
				ciObject.setName(rdmObject.getDisplayName());
			} else {
				ciObject.setName(rdmObject.getName());
			}
			ciObject.setPhysicalName(rdmObject.getName());
			ciObject.setDescription(rdmObject.getDescription());

			HTTPConnectionType httpConnection = rdmObject.getHTTPConnection();
			ciObject.setUri(httpConnection.getURI());

			List<PropertyType> connectionProperties = httpConnection.getConnectionProperties();
			if (connectionProperties != null) {
				List<HTTPConnectionPropertyDO> httpConnectionProperties = new ArrayList<HTTPConnectionPropertyDO>();
				Iterator<PropertyType> iter = connectionProperties.iterator();
				while (iter.hasNext()) {
					PropertyType propertyType = iter.next();
					HTTPConnectionPropertyDO httpConnectionProperty = new HTTPConnectionPropertyDO();
					httpConnectionProperty.setName(propertyType.getName());
					httpConnectionProperty.setValue(propertyType.getValue());
					httpConnectionProperties.add(httpConnectionProperty);
				}
				ciObject.setHttpConnectionProperties(httpConnectionProperties);
			}

			ciObject.setResourceType("HTTPConnection");
		}

		return ciObject;
	}

	/**
	 * Adds one property per map entry, in the map's key order.
	 */
	private static void createDSProps(ObjectFactory factory,
			List<PropertyType> props, Map<String, String> dsProps) {

		if (dsProps != null) {
			Iterator<String> iter = dsProps.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = dsProps.get(key);

				PropertyType propertyType = factory.createPropertyType();
				propertyType.setName(key);
				propertyType.setValue(value);
				props.add(propertyType);
			}
		}
	}


	/**
	 * Keeps only year, month and day of the parsed date, read in the default time zone, and sets
	 * the time to midnight. The offset is in minutes, null meaning zero: "2020-03-05" with
	 * "yyyy-MM-dd" gives 2020-03-05T00:00:00.000Z. Any failure, including a parse error, is
	 * rethrown as RuntimeException.
	 */
	public static XMLGregorianCalendar convertStringDateToXmlGregorianCalendar(String dateStr, String dateFormat, Integer timezone){

		try{

			DatatypeFactory datatypeFactory;
			datatypeFactory = DatatypeFactory.newInstance();

			//create XMLGregorianCalendar from date string of given format
			GregorianCalendar calendar1 = new GregorianCalendar();
			// set all fields to zero
			calendar1.clear();
			// Get what day of month, month, and year is for given input date.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			Date rawDate = sdf.parse(dateStr);
			c.setTime(rawDate);

			calendar1.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			XMLGregorianCalendar xmlCalendar = datatypeFactory.newXMLGregorianCalendar(calendar1);
			if(timezone == null){
				xmlCalendar.setTimezone(0);
			}else{
				xmlCalendar.setTimezone(timezone);
			}

			return xmlCalendar;
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps the date and the time to the second, with milliseconds zero; with noFractionalSecs
	 * true the text has no fraction, so 2020-03-05T10:15:30Z instead of 2020-03-05T10:15:30.000Z.
	 */
	public static XMLGregorianCalendar convertStringTimeToXmlGregorianCalendar(String timeStr, String timeFormat, boolean noFractionalSecs, Integer timezone){

		try{

			DatatypeFactory datatypeFactory;
			datatypeFactory = DatatypeFactory.newInstance();

			//create XMLGregorianCalendar from time string of given format
			GregorianCalendar calendar1 = new GregorianCalendar();
			// set all fields to zero
			calendar1.clear();
			// Get the date and time fields of the given input time.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
			Date rawDate = sdf.parse(timeStr);
			c.setTime(rawDate);

			calendar1.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),c.get(Calendar.SECOND));
			XMLGregorianCalendar xmlCalendar = datatypeFactory.newXMLGregorianCalendar(calendar1);
			if(timezone == null){
				xmlCalendar.setTimezone(0);
			}else{
				xmlCalendar.setTimezone(timezone);
			}
			if(noFractionalSecs){
				xmlCalendar.setFractionalSecond(null);
			}

			return xmlCalendar;
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Like convertStringDateToXmlGregorianCalendar but from a Date, whose year, month and day are
	 * read in the default time zone.
	 */
	public static XMLGregorianCalendar convertDateToXmlGregorianCalendar(Date date, Integer timezone){
		try{
			DatatypeFactory datatypeFactory;
			datatypeFactory = DatatypeFactory.newInstance();

			//create XMLGregorianCalendar from the given date
			GregorianCalendar calendar1 = new GregorianCalendar();
			// set all fields to zero
			calendar1.clear();
			// Get what day of month, month, and year is for given input date.
			Calendar c = Calendar.getInstance();
			c.setTime(date);

			calendar1.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			XMLGregorianCalendar xmlCalendar = datatypeFactory.newXMLGregorianCalendar(calendar1);
			if(timezone == null){
				xmlCalendar.setTimezone(0);
			}else{
				xmlCalendar.setTimezone(timezone);
			}
			return xmlCalendar;
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fields are read in the default time zone. A zone id, which TimeZone.getTimeZone turns into
	 * GMT when unknown, is given to the calendar before conversion, so the offset comes from that
	 * zone; without one the offset is forced to zero. Failures are rethrown as RuntimeException.
	 */
	public static XMLGregorianCalendar convertDateTimeToXmlGregorianCalendar(Date date, boolean noFractionalSecs, String timezone){
		try{
			DatatypeFactory datatypeFactory;
			datatypeFactory = DatatypeFactory.newInstance();

			//create XMLGregorianCalendar from the given date
			GregorianCalendar calendar1 = new GregorianCalendar();
			// set all fields to zero
			calendar1.clear();
			// Get the date and time fields of the given input date.
			Calendar c = Calendar.getInstance();
			c.setTime(date);

			calendar1.set(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE),c.get(Calendar.SECOND));
			if(timezone != null){
				TimeZone tz = TimeZone.getTimeZone(timezone);
				calendar1.setTimeZone(tz);
			}
			XMLGregorianCalendar xmlCalendar = datatypeFactory.newXMLGregorianCalendar(calendar1);
			if(timezone == null){
				xmlCalendar.setTimezone(0);
			}
			if(noFractionalSecs){
				xmlCalendar.setFractionalSecond(null);
			}
			return xmlCalendar;
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * Formats the calendar in the named zone with LocalDateTime and parses that text with PATTERN;
	 * any failure returns null.
	 */
	public static Date convertXmlGregorianCalendarToDate(XMLGregorianCalendar xmlGC,String timeZoneId){
		LocalDateTime localDateTime = new LocalDateTime(xmlGC);
		String dateTimeString = localDateTime.formatLocalDateTime(TimeZone.getTimeZone(timeZoneId));
		try { return new SimpleDateFormat(PATTERN, LOCALE).parse(dateTimeString.trim()); }
		catch (Exception ignore) { return null; }
	}

	/**
	 * Same as the calendar form, starting from an epoch millisecond count.
	 */
	public static Date convertMillisecondsToDate(long milliseconds, String timeZoneId) {
		LocalDateTime localDateTime = new LocalDateTime();
		localDateTime.setMilliseconds(milliseconds);
		String dateTimeString = localDateTime.formatLocalDateTime(TimeZone.getTimeZone(timeZoneId));
		try { return new SimpleDateFormat(PATTERN, LOCALE).parse(dateTimeString.trim()); }
		catch (Exception ignore) { return null; }
	}

	/**
	 * Returns the lexical XML form, such as 2020-03-05T10:15:30Z with noFractionalSecs set and no
	 * zone.
	 */
	public static String convertDateToString(Date date, boolean noFractionalSecs, String timezone){
		XMLGregorianCalendar xmlGC = convertDateTimeToXmlGregorianCalendar(date,noFractionalSecs, timezone);
		String ret = xmlGC.toString();
		return ret;
	}
	/**
	 * The copy's input list holds the same variable objects as the original. Tag types map to
	 * variable codes 2 to 1, 0 to 3, 3 to 2 and 1 to 4, other tag types get no type here, and tag
	 * names are wrapped in double quotes, so tag age gives physical name "\"age\"".
	 */
	public static ProcessDO getSelfLearnerProcessForDS2WrapperCode(ProcessDO process) {
		/*
		 * 	Creates a temporary copy of the process whose input variables are:
		 * 	1. The existing input variables of the process
		 * 	2. One variable for each custom detail tag of the self learner definition
		 */
		ProcessDO tempProcess = null;
		try {
			tempProcess = (ProcessDO) process.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		List<IBVariableDO> existingVars = process.getInputVariableList();
		List<IBVariableDO> vars = new ArrayList<IBVariableDO>();

		List<String> names = new ArrayList<String>();

		// Process Any Existing DSCode Variables into a new Process Object
		for(IBVariableDO existingVar:existingVars) {
			vars.add(existingVar);
			names.add(sanitizeName(existingVar.getPhysicalName()));
		}
		
		// Process Custom Data Tags
		List<SelfLearnerCustomDetailTagInfoDO> tags = process.getSelfLearnerDefinition().getSelfLearnerCustomDetailTags();
		
		if(tags != null) {
			for (SelfLearnerCustomDetailTagInfoDO tag:tags) {
				IBVariableDO var = new IBVariableDO();
				
				var.setPhysicalName("\"" + tag.getCustomDetailTagName() + "\"");
				var.setName("\"" + tag.getCustomDetailTagName() + "\"");
				var.setDescription(tag.getDescription());
				// Map the custom detail tag type to a variable type
				if(tag.getType() == 2) {
					var.setType(1);
				} else if(tag.getType() == 0) {
					var.setType(3);
				} else if(tag.getType() == 3) {
					var.setType(2);
				} else if(tag.getType() == 1) {
					var.setType(4);
				}
				var.setLevel(tag.getLevel());
				vars.add(var);
			}
		}
		
		// Set the new variable collection as processes inputs for the DS2 wrapper code
		tempProcess.setInputVariableList(vars);
		return tempProcess;
	}
	/**
	 * The identifier list must not be null. Each identifier becomes a variable named by
	 * RDMTestHelper.hashIdentifierName and typed with the identifier's own type code.
	 */
	public static ProcessDO getSelfLearnerProcessForActivityMethod(ProcessDO process) throws ApplicationException {
		/*
		 *  Creates a temporary copy of the process whose input variables are, in this order:
		 *  
		 *  1. Static	treatments table
		 * 	2. Static	treatmentsCustom table
		 * 	3. The existing input variables of the process
		 *  4. One variable for each hashed self learner identifier
		 */
		ProcessDO tempProcess = null;
		try {
			tempProcess = (ProcessDO) process.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		List<IBVariableDO> existingVars = process.getInputVariableList();
		List<SelfLearnerIdentifierDO> identifiers = process.getSelfLearnerDefinition().getSelfLearnerIdentifiers();
		List<IBVariableDO> vars = new ArrayList<IBVariableDO>();

		// Create Default Input Treatment variables
		IBVariableDO treatmentTable = new IBVariableDO();
		treatmentTable.setName(SELF_LEARNER_TREATMENTS_CALLEE);
		treatmentTable.setPhysicalName(SELF_LEARNER_TREATMENTS_CALLEE);
		treatmentTable.setType(10);
		treatmentTable.setLevel("None");
		vars.add(treatmentTable);

		IBVariableDO customUDFsTable = new IBVariableDO();
		customUDFsTable.setName(SELF_LEARNER_TREATMENTS_CUSTOM_CALLEE);
		customUDFsTable.setPhysicalName(SELF_LEARNER_TREATMENTS_CUSTOM_CALLEE);
		customUDFsTable.setType(10);
		customUDFsTable.setLevel("None");
		vars.add(customUDFsTable);
		
		for(IBVariableDO existingVar:existingVars) {
			vars.add(existingVar);
		}
		
		// Create Hashed Identifier Input Variables
		for(SelfLearnerIdentifierDO identifier : identifiers) {
			IBVariableDO identifierVar = new IBVariableDO();
			identifierVar.setName(RDMTestHelper.hashIdentifierName(identifier.getName()));
			identifierVar.setPhysicalName(identifierVar.getName());
			identifierVar.setType(identifier.getType());
			identifierVar.setLevel("None");
			vars.add(identifierVar);
		}
				
		// Set the new variable collection as the process inputs for the activity method
		tempProcess.setInputVariableList(vars);
		
		return tempProcess;
	}

	/**
	 * Clamps the configured length: 10 becomes 16, 40000 becomes 32767, and an unset property
	 * gives 500.
	 */
	public static Long getVariableLength() {
		Long length = ControlProperties.getLongProperty("sas.ci.self.learner.input.variable.length", SELF_LEARNER_DEFAULT_VARIABLE_LENGTH.longValue());
		if(length < SELF_LEARNER_MINIMUM_VARIABLE_LENGTH) {
			length = SELF_LEARNER_MINIMUM_VARIABLE_LENGTH;
		}
		if(length > SELF_LEARNER_MAXIMUM_VARIABLE_LENGTH) {
			length = SELF_LEARNER_MAXIMUM_VARIABLE_LENGTH;
		}

		return length;
	}

	/**
	 * Only code 1, a scalar string, gives char; every other code, the string array code 6
	 * included, gives double.
	 */
	public static String getDS2DataTypeFromVariable(IBVariableDO variable){

		if(1 == variable.getType()) {
			return DS2_TYPE_CHAR;
		}
		return DS2_TYPE_DOUBLE;

	}

	/**
	 * Compares the data item type with "Char" ignoring case; any other type gives double.
	 */
	public static String getDS2DataTypeFromDataItem(SelfLearnerDataItemInfoDO inputVar) {
		if("Char".equalsIgnoreCase(inputVar.getDataItem().getType())) {
			return DS2_TYPE_CHAR;
		}
		return DS2_TYPE_DOUBLE;
	}

	/**
	 * Same rule as for variables, using the identifier's type code.
	 */
	public static String getDS2DataTypeFromIdentifier(SelfLearnerIdentifierDO identifier){

		if(1 == identifier.getType()) {
			return DS2_TYPE_CHAR;
		}
		return DS2_TYPE_DOUBLE;

	}

	/**
	 * Looks up the data item through the data pattern manager and makes its column name unique
	 * against sasColumnNames. The chosen name is not added to that list, so the caller must add it
	 * before the next call. Any failure is logged and rethrown.
	 */
	public static String getSASColumnName(SID sid, SelfLearnerDataItemInfoDO data, List<String> sasColumnNames, Log log) throws Exception {
		DataPatternManagerInterface dpm = null;
		try {
			dpm = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			VarInfoDO dataItem = dpm.getVarInfo(sid, data.getDataItem().getVarInfoId());
			String sasColumnName = makeNameUnique(dataItem.getSasName(), sasColumnNames);
			return sasColumnName;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Data item " + data.getDataItem().getVarInfoId() + " could not be found");
			}
			throw e;
		}
	}

	/**
	 * Appends _1, _2 and so on to the original name until the result is unused: "AGE" with AGE and
	 * AGE_1 taken gives AGE_2.
	 */
	private static String makeNameUnique(String name, List<String> existingNames) {
		StringBuffer uniqueName = new StringBuffer(name);
		int idx = 1;
		while (existingNames.contains(uniqueName.toString())) {
			uniqueName = new StringBuffer(name);
			uniqueName.append("_").append(idx);
			idx++;
		}
		return uniqueName.toString();
	}
}
