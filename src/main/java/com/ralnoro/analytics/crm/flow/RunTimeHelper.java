package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSReportingLibrefGV;
import com.ralnoro.analytics.crm.flow.inbound.assets.global.DSReportingSchemaGV;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariableDataTypeSuffix;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionCache;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.BooleanArray;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.DateTimeArray;
import com.ralnoro.analytics.ph.common.jaxb.FloatArray;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.analytics.ph.common.jaxb.IntArray;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.StringArray;
import com.ralnoro.analytics.ph.common.jaxb.Table;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Helper class that builds runtime flow definitions, rules and
 * process variable names from the inbound flow model.</p>
 */
public class RunTimeHelper implements RunTimeHelperInterface {
    /** Variable prefix for Runtime sub reply */
    private static final String SUB_REPLY_PREFIX = "_SRPLY_"; //$NON-NLS-1$
    /** Variable prefix for Runtime sub request */
    private static final String SUB_REQUEST_PREFIX = "_SRQST_"; //$NON-NLS-1$
    /** Variable Prefix for Runtime request variables */
    private static final String REQUEST_PREFIX = "_RQST_"; //$NON-NLS-1$
    /** Variable Prefix for runtime reply variables */
    private static final String REPLY_PREFIX = "_RPLY_"; //$NON-NLS-1$
    /** Variable Prefix for Runtime activity outward implicit variable */
    private static final String ACT_OUT_PREFIX = "_ACTOUT_"; //$NON-NLS-1$
    /** Variable Prefix for Runtime activity inward implicit variable */
    private static final String ACT_IN_PREFIX = "_ACTIN_"; //$NON-NLS-1$
    /** Variable Prefix for Runtime process/procedure implicit variable Outputs */
    private static final String IMPLI_OUT_PREFIX = "_IPOUT_"; //$NON-NLS-1$
    /** Variable Prefix for Runtime process/procedure implicit variable Inputs */
    private static final String IMPLI_IN_PREFIX = "_IPIN_"; //$NON-NLS-1$
    /** Variable Prefix for Runtime Global variables */
    private static final String GLOBAL_PREFIX = "_GLB_"; //$NON-NLS-1$
    /** Variable Prefix for identifiers */
    private static final String IDENT_PREFIX = "_ID_"; //$NON-NLS-1$
    /** Variable Prefix for Calculated Data Items */
    private static final String CALC_PREFIX = "_CI_"; //$NON-NLS-1$
    /** Variable Prefix for CH RH */
    private static final String CH_RH_PREFIX = "_CHRH_"; //$NON-NLS-1$
    /** Variable Prefix for Cross Table */
    private static final String CH_CROSSTABLE_PREFIX = "_CRTB_"; //$NON-NLS-1$
    /** Variable Prefix for Assignment Names */
    private static final String ASSIGNMENT_PREFIX = "_ASGN_"; //$NON-NLS-1$
    /** Runtime missing value. */
    private static final String MISSING_VALUE = "."; //$NON-NLS-1$
    /** Runtime string quotes */
    private static final String RUNTIME_STRING_QUOTES = "\""; //$NON-NLS-1$
    /** Runtime date. */
    private static final String SAS_DATE_FORMAT = "''ddMMMyyyy'''d'"; //$NON-NLS-1$
    /** Runtime time. */
    private static final String SAS_TIME_FORMAT = "''HH:mm:ss'''t'"; //$NON-NLS-1$
    /** Runtime DateTime. */
    private static final String SAS_DATETIME_FORMAT = "''ddMMMyyyy:HH:mm:ss'''dt'"; //$NON-NLS-1$

    /** UTC date/time format. */
    private static final String UTC_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"; //$NON-NLS-1$

    /**
     * Any run of characters other than letters, digits and underscore matches as one unit, so "a.b
     * c" strips to "a_b_c". VALID_CHARS_PATTERN below also keeps parentheses.
     */
    private static final String VALID_CHARS_IN_PROC_VAR_PATTERN = "[^A-Za-z0-9_]+"; //$NON-NLS-1$
    /** Valid characters within Variable names. */
    private static final String VALID_CHARS_PATTERN = "[^A-Za-z0-9()_]+"; //$NON-NLS-1$
    
    /** Global variable for SAS Reporting Library. */
    public static final String SAS_REPORTING_LIBREF = "_SAS_REPORTING_LIBREF";
    /** Global variable for SAS Reporting Schema. */
    public static final String SAS_REPORTING_SCHEMA = "_SAS_REPORTING_SCHEMA";
    
    // The node helper
    private NodeHelper _nodeHelper;
    
	/**
	 * This method takes an IBVariableDO and an int representing the base
	 * (Global, Implicit, etc...) and returns a string which represents
	 * an associated process variable.
	 * @param base Integer specifying the base of the variable
	 * @param variable IBVariableDO containing the variable
	 * @param sourceName String representing the source name
	 * @return String - PV name
	 */
	@Override
	public String getPVForIBVar(int base, IBVariableDO variable, String sourceName){
		// Most bases keep this name and the given source. Only identifier (10) and global (13)
		// replace the name and drop the source.
		String name = variable.getName();
		String source = sourceName;
		
		//Get the type on the variable
		String type = convertIBTypeToVarInfoType(variable.getType());
		// The type suffix comes from the IB type code, mapped first to a VarInfo type name. An
		// unknown code maps to an empty type name.
		type = ProcessVariableDataTypeSuffix.forType(type, variable.isArray());
		
		//Take the properties from the variable if necessary
		switch(base){
			case 1: // request
			case 2: // reply
				name = variable.getName();
				break;
				
			case 3: // sub reply
			case 4: // activity in
			case 9: // activity out
			case 11: // implicit in
			case 12: // implicit out
			case 14: // sub request
			case 18: // CH RH
			case 19: // cross table
				name = variable.getName();
				source = sourceName;
				break;
				
			// An identifier PV is named after the identifier, not the variable, so every variable
			// bound to one identifier shares a PV.
			case 10: // identifier
				name = variable.getIdentifier().getName();
				source = null;
				break;
				
			// Globals use the physical name, so renaming the display name does not change the PV.
			case 13: // global
				name = variable.getPhysicalName();
				source = null;
				break;
				
			default:
				break;
		}
		
		return getPVName(base, name, source, type);
	}
	
	/**
	 * Gets the Process variable from an IBGlobalVariableConciseInfoDO object
	 * 
	 * @param globalVariableConcise
	 * @return	String representing the PV for the GlobalVariableConcise
	 * @throws ApplicationException
	 */
	public String getPVForIBGlobalVariableConcise(IBGlobalVariableConciseInfoDO globalVariableConcise) throws ApplicationException {
		String type = 
			this.convertIBTypeToVarInfoType(
					globalVariableConcise.getGlobalVariableType());	
		type = 
			ProcessVariableDataTypeSuffix.forType(type, globalVariableConcise.isArray());
		return getPVName(13,
				globalVariableConcise.getPhysicalName(),
				null,
				type);

	}
	
	/**
	 * Gets the identifier Process variable of a global variable
	 * 
	 * @param globalVar
	 * @return	String representing the PV for the identifier of the global variable
	 * @throws ApplicationException
	 */
	public String getPVForGlobalVariableIdentifier(IBGlobalVariableConciseInfoDO globalVar) throws ApplicationException {
		String type = this.convertIBTypeToVarInfoType(globalVar.getGlobalVariableType());	
		type = ProcessVariableDataTypeSuffix.forType(type, globalVar.isArray());
		return getPVName(10, globalVar.getIdentifier().getName(), null, type);

	}
	
	/**
	 * This method takes a VarInfo object and a date operator
	 * and returns a string which represents
	 * an associated process variable.
	 * @param vido VarInfoDO containing the variable
	 * @param dateOperator the date operator, or null
	 * @return String - PV name
	 * @throws ApplicationException 
	 */
	@Override
	public String getPVForVarInfo(VarInfoDO vido, String dateOperator) throws ApplicationException{
		String rval = "";
		
		if(vido == null){
			return rval;
		}
	
		String source = vido.getSource();

		String type = null;
		// The missing-value constant maps to the "." literal rather than a typed PV, so no type
		// suffix is computed for it.
		if (!"runtime.missing".equals(vido.getId())) {
		//Take the properties from the variable if necessary
			type = ProcessVariableDataTypeSuffix.forType(vido.getType(), vido.isArray());
		}
		
		//Get the PV
		
		//If CI get the id.name
		if(vido.isCalculatedItem()){
			// The id must hold at least one dot. Only the second segment is used, so "ci.7.x"
			// yields "7".
			String id = vido.getId().split("\\.")[1];
			
			rval = getPVForCalcVar(id, vido.getName(), type);
		
		//If Request or Start node exists.	
		}else if(source.equals("Request") || source.equals("StartNode")){
			rval = getPVName(1,
							vido.getName(),
							null,
							type);
		
		//If the process variable exists.	
		}else if(source.equals("Process") ||
				 VarHelper.isObsidianVariable(source)){
			
			rval = getPVName(12,
							vido.getName(),
							vido.getSourceName(),
							type);
		
		//If Global variable exists.	
		}else if(source.equals("Global")){
				rval = getPVName(13,
								vido.getPhysicalName(),
								null,
								type);
		
		//If identifier exists.	
		}else if(source.equals("Identifier")){
				rval = getPVName(10,
								vido.getSourceName(),
								null,
								type);

		//If node get it from prev node.
		}else if(source.equals("Node")){

			rval = getPVBasedOnPreviousNode(vido);
		
		// If it is a TodaysDateAndTime, return the built-in variable.
		} else if (source.equals("TodaysDateAndTime")) {
			rval = "_TODAYS_DATETIME";
     
		} else if( VarHelper.isCampaignVariable(vido.getId(), source)){
			rval = getPVName(16,
					vido.getId(),
					null,
					type);
            
		} else if( VarHelper.isReplyVariable(vido.getId(), source)){
		    rval = getPVName(15,
		    		vido.getId(),
		    		null,
		    		type);
		    
		} else if( VarHelper.isPackageVariable(vido.getId(), source)){
		    // The array suffix is used only when the variable is an array and also allows multiple
		    // values. An array that holds a single value gets the scalar suffix.
		    type = ProcessVariableDataTypeSuffix.forType(vido.getType(), (vido.isArray() && vido.isAllowMultipleValues()));
		    // 6 is the char array type, 1 the char type
		    rval = packageVariableForName(vido.getId(), vido.isArray() ? 6 : 1, type);
		    
		} else if("Cell".equals(source)){
			rval = cellPVVariable(vido.getName());
			
		} else if(source.equals("Runtime")){
			
			if ("runtime.eventIdentity".equals(vido.getId())) {
				rval = "_EVENT_IDENTITY";
			}
			
			if ("runtime.missing".equals(vido.getId())) {
				rval = MISSING_VALUE;
			}
			
		}
		
		//If Date base add if necessary
		if (dateOperator!=null && vido.getType().equals("Date")) {
			if (dateOperator.equals("year") || dateOperator.equals("year")) {
				rval="_DATE_YEAR";
			}
			if (dateOperator.equals("monthOfYear") || dateOperator.equals("month")) {
				rval="_DATE_MONTH";
			}
			if (dateOperator.equals("dayOfMonth") || dateOperator.equals("day")) {
				rval="_DATE_DAY";
			}
			if (dateOperator.equals("todayDays") || dateOperator.equals("today")) {
				rval="_DATE_TODAY_DAYS";
			}
			if (dateOperator.equals("time")) {
				rval="TIMEPART(" + rval + ")";
			}
			if (dateOperator.equals("whole")) {
				rval="_DATE_DATE";
			}
		}
		
		return rval;
	}	
	
	/**
	 * This method creates the date expression for a VarInfo object and a date operator.
	 * This is needed to construct a proper expression based on the type of
	 * dateOperator
	 * @param vido VarInfoDO containing the variable
	 * @param dateOperator the date operator, or null
	 * @param value the expression the date function is applied to
	 *
	 * @return String - Date expression
	 * @throws ApplicationException 
	 */
	@Override
	public String dateFunctionForVarInfo(VarInfoDO vido, String dateOperator, String value) throws ApplicationException {
		// Each "%" in the chosen template is replaced by value. For example, "year" with "_X"
		// gives "YEAR(_X)". value is used as a regex replacement string, so a "$" or "\" in it is
		// read specially.
		String rval = value;
		//If Date base add if necessary
		if (dateOperator!=null && vido.getType().equals("Date")) {
			if (dateOperator.equals("year") || dateOperator.equals("year")) {
				rval="YEAR(%)";
			}
			if (dateOperator.equals("monthOfYear") || dateOperator.equals("month")) {
				rval="MONTH(%)";
			}
			if (dateOperator.equals("dayOfMonth") || dateOperator.equals("day")) {
				rval="DAY(%)";
			}
			if (dateOperator.equals("todayDays") || dateOperator.equals("today")) {
				rval="DATDIF(getEventSimulationDate(),%)";
			}
			if (dateOperator.equals("time")) {
				rval="TIMEPART(%)";
			}
			if (dateOperator.equals("whole")) {
				rval="DATEPART(%)";
			}
			rval = rval.replaceAll("%", value);
			return rval;
		}
		
		// Reached for a null operator or a non-Date variable. An unknown operator on a Date
		// variable also returns value, because its template is value itself.
		return value;
		
	}

	
	/**
	 * Gets the PV name of a grid variable, based on the source
	 * the grid comes from.
	 *
	 * @param vido - the VarInfoDO to use to get PV name for
	 * @return the PV name of the grid, or an empty string if the source is not supported
	 */
	@Override
	public String getGridPVForGridVariable(VarInfoDO vido) {
		String type = "_G";
		String source = vido.getSource();
		//Table names may have suffix, like ".contact", be sure
		//to remove so name matches containing process variable 
		String name = vido.getName().split("\\.")[0];
		//If Request or Start node exists.	
		if(source.equals("Request") || source.equals("StartNode")){
			return getPVName(1,
							name,
							null,
							type);
		
		//If the process variable exists.	
		}else if(source.equals("Process") ||
				 VarHelper.isObsidianVariable(source)){
			return getPVName(12,
					name,
					vido.getSourceName(),
					type);
		
		//If identifier exists.	
		}else if(source.equals("Identifier")){
				return getPVName(10,
								name,
								null,
								type);

		//If node get it from prev node. 
		}else if(source.equals("Node")){
			// Only node types 55, 58 and 67 are mapped here, to sub reply, activity out and
			// assignment. Any other node type falls through to the empty result.
			int nodeType = vido.getSourceNodeType();
			if(nodeType == 55){
				return getPVName(3,
						name,
						vido.getSourceNodeId(),
						type);
			}

			if(nodeType == 58){
				return getPVName(9,
						name,
						vido.getSourceNodeId(),
						type);
			}

			if(nodeType == 67){
				return getPVName(20,
						name,
						vido.getSourceNodeId(),
						type);
			}
		}

		return "";
	}
	
	/**
	 * This method creates the PV string for VarInfo objects of type
	 * Calculated Item
	 * @param id Id of the calculated item
	 * @param name Name of the VarInfoDO
	 * @param type DataType suffix
	 * @return String - PV name for CI
	 */
	public String getPVForCalcVar(String id, String name, String type){
		
		// The id and name are joined before hashing. For example, id "7" and name "Score" give
		// "7_Score", so equal names under different items stay distinct.
		String fullName = id + "_" + name;
		
		return getPVName(5,
						fullName,
						null,
						type);
	}
	
	
	/**
	 * Pass the variable information to create a process variable name from the 
	 * parameters supplied.
	 * @param base Integer containing the variable base
	 * @param sourceVarName String representation of the variable name
	 * @param sourceObjectName String representation of the node or activity name if variable is prefixed.
	 * @param type data type suffix appended to the name.
	 * @return String - the name of a valid process variable.
	 */
	public String getPVName(	int base,
								String sourceVarName,
								String sourceObjectName,
								String type) {
		
		// Worked example: getPVName(1, "a", null, "_G") gives "_RQST_A_2P_G". "a" hashes to 97,
		// which is "2p" in base 36, and the result is upper-cased. The suffix comes from the
		// unstripped name, so "a.b" and "a_b" strip to the same text but still get different
		// suffixes.
		StringBuffer newName = new StringBuffer();
		
		//Since there are certain characters that runtime doesn't allow in names, every
		//nonword character is changed to a '_'.  This has the effect of stripping the
		//periods from qualified objects you're implicitly referencing.  This might
		//lead to ambiguity with name collisions, so here we postfix each variable
		//name with a short hash-code string generated from its actual physical name,
		//so we should never have collisions, though we lose our readability a little.
		sourceVarName += "_" + Long.toString(Math.abs(sourceVarName.hashCode()), 36);
		
		//Strip the special characters from the names of the source variable and
		//source object name, so the PV names we generate are valid.
		String strippedSourceVarName = sourceVarName.replaceAll(VALID_CHARS_IN_PROC_VAR_PATTERN, "_").toUpperCase();
		// Stays null when no object name is given. Bases that embed the object name (3, 4, 9, 11,
		// 12, 14, 18, 19, 20) expect a non-null sourceObjectName. StringBuffer would append a null
		// as the text "null".
		String strippedSourceObjectName = null;
		if (sourceObjectName != null) {
			strippedSourceObjectName = sourceObjectName.replaceAll(VALID_CHARS_IN_PROC_VAR_PATTERN, "_").toUpperCase();
		}
		
		//Figure out what prefix the variable needs first.
		switch(base){
		
			case 1: // request
				newName	.append(REQUEST_PREFIX)
							.append(strippedSourceVarName)
							.append(type);
				break;
				
			case 2: // reply
				newName	.append(REPLY_PREFIX)
							.append(strippedSourceVarName)
							.append(type);
				break;
				
			case 11: // implicit in
				newName	.append(IMPLI_IN_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
	
				break;
			
			case 12: // implicit out
				newName	.append(IMPLI_OUT_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
				break;
				
			case 4: // activity in
				newName	.append(ACT_IN_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
				break;
	
			case 9: // activity out
				newName	.append(ACT_OUT_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
				break;

			case 18: // CH RH
				newName	.append(CH_RH_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
				break;
				
			case 19: // cross table
				newName	.append(CH_CROSSTABLE_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
			break;
				
				
			case 14: // sub request
				newName	.append(SUB_REQUEST_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
			break;
				
			case 3: // sub reply
				newName	.append(SUB_REPLY_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
				break;
			
			case 5: // calculated item
				newName .append(CALC_PREFIX)
							.append(strippedSourceVarName)
							.append(type);
				break;
		
			case 10: // identifier
				newName	.append(IDENT_PREFIX)
							.append(strippedSourceVarName)
							.append(type);
				break;
				
			case 13: // global
				newName	.append(GLOBAL_PREFIX)
							.append(strippedSourceVarName)
							.append(type);
			break;
			
			case 20: // assignment
				newName	.append(ASSIGNMENT_PREFIX)
							.append(strippedSourceObjectName)
							.append('_')
							.append(strippedSourceVarName)
							.append(type);
				break;
								
			// These three bases get only a leading underscore and no source prefix, so the hashed
			// full id, such as "package.x", keeps them apart.
			case 15: // reply variable
			case 16: // campaign
			case 17: // package
					newName 
					.append('_')
					.append(strippedSourceVarName)
					.append(type);
					
				break;

			// An unknown base returns the object name as given. It is not stripped, and it has
			// neither the variable name nor the type suffix.
			default:
				newName	.append(sourceObjectName);
		
		}
		
		return newName.toString();
	}

	/**
	 * This method calculates the PV based on what the 
	 * variable type is, and what the source node is.
	 * @param varInfo VarInfoDO containing variable and previous node
	 * @return String
	 * @throws ApplicationException 
	 */
	private String getPVBasedOnPreviousNode(VarInfoDO varInfo) throws ApplicationException{
		
		int nodeType = varInfo.getSourceNodeType();
		int variableType = 0;
		String type = ProcessVariableDataTypeSuffix.forType(varInfo.getType(), varInfo.isArray());
		
		// Node types map to PV bases as follows: 55 to sub reply, 58, 59, 64 and 100 to activity
		// out, 62 to cross table, and 67 to assignment.
		if(nodeType == 55){
			variableType = 3;
			return getPVName(variableType,
					varInfo.getName(),
					varInfo.getSourceNodeId(),
					type);
		}
		
		if(nodeType == 58 
		        || nodeType == 100
		        || nodeType == 59
		        || nodeType == 64) {
			variableType = 9;
			return getPVName(variableType,
					varInfo.getName(),
					varInfo.getSourceNodeId(),
					type);
		}
		
		if(nodeType == 62){
			variableType = 19;
			return getPVName(variableType,
					varInfo.getName(),
					varInfo.getSourceNodeId(),
					type);
		}
		if (nodeType == 67) {
			variableType = 20;
			return getPVName(variableType, 
					varInfo.getName(),
					varInfo.getSourceNodeId(),
					type);
		}
        // A null id is only logged at debug level. It then skips the reply check and ends in the
        // exception below.
        if(varInfo.getId() == null)
        {
            StringBuffer buff = new StringBuffer();
            buff.append("VarInfo has null id.");
            buff.append(" Node type is ");
            buff.append(nodeType);
            buff.append(". Name is ");
            buff.append(varInfo.getName());
            buff.append(". Identifier name is ");
            buff.append(varInfo.getIdentifierName());
            buff.append(". Source is ");
            buff.append(varInfo.getSource());
            getLog().debug(buff.toString());
            
        }
        // Reply ids are checked only after every node-type mapping has failed, so a node type
        // above always takes precedence over a "reply." id.
        if (varInfo.getId() != null && varInfo.getId().matches("^reply\\..+$")) {
            return runtimeVarForReplyNodeVar(varInfo.getId());
        }
		
		// The node type is put into the message so that an unsupported source can be found from
		// the log.
		throw new ApplicationException("Source node of type % cannot be used when using a variable from a previous node.".replaceAll("%",nodeType+""));
	}
    
    /**
     * Get a logger for the MA application.
     *  
     * @returns A logger.
     */
    private Log getLog() {
        // The logger is looked up on every call rather than held in a field.
        return LoggingService.getInstance().getLog("com.ralnoro.analytics.crm.flow.RunTimeHelper");
    }

    /**
     * Load an existing process by name.
     * 
     * @param processName
     * @param sid
     * @return the loaded process
     * @throws ApplicationException
     */
    @Override
    public ProcessDO loadProcessByName(String processName, SID sid) throws ApplicationException {
    	try {
    		InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
    		// Searches in two passes: first getProcesses(sid), then getProcesses(sid, true). The
    		// first exact, case-sensitive name match wins. A null list from either call throws.
    		List /*ProcessConciseDO*/ processes = inboundAssets.getProcesses(sid);
    		if (processes == null) {
    			throw new ApplicationException("No processes can be found for implicit activities.");
    		}
    		for (int i = 0; i < processes.size(); ++i) {
    			ProcessConciseDO processDO = (ProcessConciseDO)processes.get(i);
    			if (processDO.getName().equals(processName)) {
    				return inboundAssets.loadProcess(sid, processDO.getId(), true);
    			}
    		}
    		
    		processes = inboundAssets.getProcesses(sid, true);
    		if (processes == null) {
	            throw new ApplicationException("No processes can be found for implicit activities.");
	        }
	        for (int i = 0; i < processes.size(); ++i) {
	            ProcessConciseDO processDO = (ProcessConciseDO)processes.get(i);
	            if (processDO.getName().equals(processName)) {
	                return inboundAssets.loadProcess(sid, processDO.getId(), true);
	            }
	        }
    	} catch (RemoteException e) {
    		StringBuffer errMess = new StringBuffer();
        	errMess.append("Remote exception loading process: ");
        	errMess.append(processName);
        	getLog().error(errMess.toString(), e);
        	throw new ApplicationException(errMess.toString(), e);
    	}
        // Reached only when neither pass finds the name.
        throw new ApplicationException("Couldn't find process '%' to run".replace("%", processName));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String twoLevelName(String level1, String level2) throws ApplicationException {
    	// For example, "a" and "b" give "a_b". Neither part is stripped or hashed.
    	return level1 + "_" + level2;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean createAndAddPVToFlow(IBVariableDO ibVar, String name, FlowDefinition rtFlow, ObjectFactory factory ) throws ApplicationException, JAXBException{
    	return createAndAddPVToFlow(name, ibVar.getName(), ibVar.getType(), ibVar.isArray(), ibVar.getDescription(), rtFlow, factory);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean createAndAddPVToFlow(String name, String displayName, int type, boolean isArray, String description, FlowDefinition rtFlow, ObjectFactory factory ) throws ApplicationException, JAXBException{
		
		// The variable is built before the duplicate check. An unknown type therefore throws even
		// if the name already exists.
		VariableDefinitionType variable = factory.createVariableDefinitionType();
		variable.setName(name);
		variable.setType(createDataType(type));
		variable.setArray(isArray);
		variable.setDisplayName(displayName);
		
		// Names are unique within the flow. A second call with the same name adds nothing and
		// returns false.
		boolean found = isPVDefined(name, rtFlow);
		if(!found)
			rtFlow.getProcessVariables().add(variable);
		
		return !found;
		
	}
	
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPVDefined(String processVariableName, FlowDefinition rtFlow)
    		throws ApplicationException
    	{
    	boolean found = false;
    	
    	List variables = rtFlow.getProcessVariables();	
    	Iterator it = variables.iterator();
    	// Linear scan with an exact, case-sensitive name comparison.
    	while(it.hasNext()){
    		VariableDefinitionType existingVariable = (VariableDefinitionType)it.next();
    		if(existingVariable.getName().equals(processVariableName)){
				found = true;
    			break;
    		}
    	}
    	return found;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DataTypes createDataType(int ibVarType) throws ApplicationException{
		
		DataTypes type;
		
		switch(ibVarType){
			
			// Scalar and array codes map to the same runtime type. The array flag is carried
			// separately through setArray.
			case 0: //IBVariableDO int
			case 5: //IBVariableDO int array
				type = DataTypes.INT;
				break;
			case 1: //IBVariableDO char
			case 6: //IBVariableDO char array
				type = DataTypes.STRING;
				break;
			
			case 2: //IBVariableDO bool
			case 9: //IBVariableDO bool array
				type = DataTypes.BOOLEAN;
				break;
			
			case 3: //IBVariableDO float
			case 7: //IBVariableDO float array
				type = DataTypes.FLOAT;
				break;
		
			case 4: //IBVariableDO datetime
			case 8: //IBVariableDO datetime array
				type = DataTypes.DATETIME;
				break;
		
			case 10: //Table
				type = DataTypes.TABLE;
				break;
					
			default: 
				throw new IllegalArgumentException("RunTimeHelper.createDataType: "
													+"Illegal type for creating a process variable.");
		}
		
		return type;
		
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String getTransitionName(String node){
		// Any run of characters other than letters, digits, underscores and parentheses becomes
		// one "-". For example, "Node 1.a" gives "ToNode-1-a".
		return "To" + node.replaceAll( VALID_CHARS_PATTERN, "-");
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public void createTransition(ForwardingNodeType fromNode, ObjectFactory factory, String rule, String destinationNodeName) throws ApplicationException {
		//Attach the transition to the current outbound node
		List transitions = fromNode.getTransitions();
		
		TransitionType transition = null;
		
		// A transition is appended on every call. Repeated destinations are not merged.
		transition = factory.createTransitionType();
		transition.setDestinationNodeName(destinationNodeName);
		transition.setRule(rule);
		transition.setName(getTransitionName(destinationNodeName));
		transitions.add(transition);
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String replaceWildCardChars(String value) {
        String rval = null;
        if (null != value) {
            // User wildcards become LIKE wildcards: "*" becomes "%" and "?" becomes "_". A "%" or
            // "_" already in the value passes through as a wildcard. A null value stays null.
            rval = value.replaceAll("\\*", "%"); //$NON-NLS-1$ //$NON-NLS-2$
            rval = rval.replaceAll("\\?", "_"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return rval;
    }
    
	/**
     * {@inheritDoc} A value that refers to a variable needs the flow: see the form with the flow.
	 */
	public String createDiscreteRule(String variableName, SelectNodeDataDO selectData, DiscreteLineItemDO lineItem)
			throws ApplicationException {
		return createDiscreteRule(variableName, selectData, lineItem, null, null, null);
	}

	/**
     * {@inheritDoc} A bound that refers to a variable needs the flow: see the form with the flow.
	 */
	public String createIntervalRule(String variableName, SelectNodeDataDO selectData, IntervalLineItemDO lineItem)
			throws ApplicationException {
		return createIntervalRule(variableName, selectData, lineItem, null, null, null);
	}

	/**
     * {@inheritDoc}
	 */
	public String createDiscreteRule(String variableName,
			                         SelectNodeDataDO selectData,
			                         DiscreteLineItemDO lineItem,
			                         SID sid,
									 IBFlow ibFlow,
			                         CINode ciNode) throws ApplicationException {
		StringBuffer test = new StringBuffer();
		String dateType = selectData.getDateType();
		Object value = lineItem.getValue();
		
		// A null line-item value always tests for missing, even when the item is a pattern.
		if (value == null) {
			test.append("MISSING(").append(variableName).append(")");
	        return test.toString();
	    }
		
		// A pattern value must be a String. For example, "a*" on "_X" gives LIKE(_X, "a%").
		if (selectData.isPattern() && (null != value)) {
			value = replaceWildCardChars((String)value);
		    test.append("LIKE(");
			test.append(variableName).append(", ").append(formatValueToString(value, true, dateType));
			test.append(")");
		} else {
			test.append(variableName);
			test.append(" EQ ");
            // A variable reference compares against that variable's PV instead of a literal.
            if (value instanceof VarInfoBriefDO) {
                VarInfoDO vido = ibFlow.getVarInfo(sid, ((VarInfoBriefDO)value).getId(), ciNode.getNodeID());
                String processVariable = getNodeHelper(ibFlow, ciNode).getPVForVarInfo(vido, null);
                test.append(processVariable);
            } else {
                test.append(formatValueToString(value, true, dateType));
            }
		}

		return test.toString();
	}
	
	/**
     * {@inheritDoc}
	 */
	public String createIntervalRule(String variableName,
			                         SelectNodeDataDO selectData,
			                         IntervalLineItemDO lineItem,
			                         SID sid,
									 IBFlow ibFlow,
			                         CINode ciNode) throws ApplicationException {
		StringBuffer test = new StringBuffer();
		test.append("(");
		String dateType = selectData.getDateType();
		
		Object lowerBound = lineItem.getLowerBound();
		boolean hasLowerBound = false;
		// Only Double, Date and variable references count as bounds. An Integer, a String or a
		// null bound is treated as absent.
		if (lowerBound instanceof Double || lowerBound instanceof Date || lowerBound instanceof VarInfoBriefDO) {
			hasLowerBound = true;
		}

		// Worked example: an inclusive lower bound 1.0 and an exclusive upper bound 5.5 on "_X"
		// give "((_X GE 1) AND (_X LT 5.50000000))".
		if (hasLowerBound) {
		    test.append("(");
			test.append(variableName);
			if (lineItem.isLowerBoundInclusive()) {
				test.append(" GE ");
			} else {
				test.append(" GT ");
			}
			if (lowerBound instanceof VarInfoBriefDO) {
			    VarInfoDO vido = ibFlow.getVarInfo(sid, ((VarInfoBriefDO)lowerBound).getId(), ciNode.getNodeID());
			    String processVariable = getNodeHelper(ibFlow, ciNode).getPVForVarInfo(vido, null);
			    test.append(processVariable);
			} else {
			    test.append(formatIntervalRuleValueToString(lowerBound, true, dateType));
			}
			test.append(")");
		}
		
		Object upperBound = lineItem.getUpperBound();
        boolean hasUpperBound = false;
        if (upperBound instanceof Double || upperBound instanceof Date || upperBound instanceof VarInfoBriefDO) {
            hasUpperBound = true;
        }

        if (hasUpperBound) {
            if (hasLowerBound) {
                test.append(" AND ");
            }
            test.append("(");
            test.append(variableName);
            if (lineItem.isUpperBoundInclusive()) {
                test.append(" LE ");
            } else {
                test.append(" LT ");
            }
            
            // An inclusive end date also covers the seconds of its last minute
            if (upperBound instanceof Date && lineItem.isUpperBoundInclusive()) {
            	// For example, an inclusive end at 10:30:00 becomes 10:30:59.
            	Calendar cal = Calendar.getInstance();
            	cal.setTime((Date)upperBound);
            	cal.add(Calendar.SECOND, 59);
            	upperBound = cal.getTime();
            }
            
            if (upperBound instanceof VarInfoBriefDO) {
                VarInfoDO vido = ibFlow.getVarInfo(sid, ((VarInfoBriefDO)upperBound).getId(), ciNode.getNodeID());
                String processVariable = getNodeHelper(ibFlow, ciNode).getPVForVarInfo(vido, null);
                test.append(processVariable); 
            } else {
                test.append(formatIntervalRuleValueToString(upperBound, true, dateType));
            }
            test.append(")");
        }
        
        if (lineItem.isMissingGroup()) {
            if (hasLowerBound || hasUpperBound) {
                test.append(" OR ");
            }
            test.append("MISSING(");
            test.append(variableName);
            test.append(")");
        }
        
        // With no bounds and no missing group, the rule is "(true)" and matches every value.
        if (!hasLowerBound && !hasUpperBound && !lineItem.isMissingGroup()) {
        	test.append("true");
        }
        test.append(")");
		return test.toString();
	}
	
	/**
     * {@inheritDoc}
	 */
	@Override
	public String formatValueToString(Object value, boolean formatForRunTime, String dateType) {
		String valueStr = "";
		if (null != value) {
			valueStr = value.toString();
		}

		// Numbers use US symbols, no grouping and exactly 8 decimals, rounded half-even. For
		// example, 3 gives "3.00000000", and 0.123456789 gives "0.12345679".
		if (value instanceof Double || value instanceof Integer) {
			NumberFormat f = NumberFormat.getInstance(Locale.US);
			f.setGroupingUsed(false);
			f.setMinimumFractionDigits(8);
			valueStr = f.format(value);
		} else if (value instanceof String) {
			if (formatForRunTime) {
			    // Strings are trimmed, embedded double quotes are doubled, and the result is
			    // wrapped in quotes. For example, He said "hi" becomes "He said ""hi""".
			    String escapedString = ((String)value).trim().replaceAll("\"", "\"\"");
				valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
			} else {
				valueStr = (String)value;
			}
		} else if (value instanceof Date) {
			// Runtime date literals use the JVM default time zone. The non-runtime form below is
			// always UTC.
			if (formatForRunTime) {
			    String formatPattern = "";
			    if (dateType != null) {
    	            // "time" gives a 't literal, "whole" gives a date-only 'd literal, and
    	            // anything else, including null, gives a 'dt datetime literal.
    	            if (dateType.equals("time")) {
    	                formatPattern = SAS_TIME_FORMAT;
                    } else if (dateType.equals("whole")) {
                        formatPattern = SAS_DATE_FORMAT;
                    } else {
                        formatPattern = SAS_DATETIME_FORMAT;
                    }
			    } else {
			            formatPattern = SAS_DATETIME_FORMAT;
			    }
				SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, Locale.US);
				valueStr = formatter.format((Date)value);
			} else {
			    valueStr = formatUTCDateTime((Date)value);
			}
		} else if (value instanceof List) {
		    // Elements are formatted recursively. For example, [1, 2] gives "{ 1.00000000,
		    // 2.00000000 }", and an empty list gives "{}".
		    List values = (List)value;
		    if (!values.isEmpty()) {
		        Iterator it = values.iterator();
		        StringBuilder buf = new StringBuilder();
		        buf.append("{ ");
		        boolean first = true;
		        while (it.hasNext()) {
		            if (!first) {
		                buf.append(", ");
		            }
		            buf.append(formatValueToString(it.next(), formatForRunTime, dateType));
		            first = false;
		        }
		        buf.append(" }");
		        valueStr = buf.toString();
		    } else {
		        valueStr = "{}";
		    }
		} else if (value instanceof ListValueDisplayDO) {
		    String actualValue =((ListValueDisplayDO)value).getValue();
            if (formatForRunTime) {
                String escapedString = actualValue.trim().replaceAll("\"", "\"\"");
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            } else {
                valueStr = actualValue;
            }
		} else if (value instanceof LinkDO) {
		    String actualValue =((LinkDO)value).getLink();
		    if (formatForRunTime) {
		        String escapedString = actualValue.trim().replaceAll("\"", "\"\"");
		        valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
		    } else {
		        valueStr = actualValue;
		    }
		}
		
		// Only a null value, or a type whose toString is empty, reaches this in runtime mode. An
		// empty String has already become a pair of quotes.
		if (valueStr.length() == 0 && formatForRunTime) {
			valueStr = MISSING_VALUE;
		}

		return valueStr;
	}
	
	/**
	 * This method handles the special formatting for interval rules
	 * @param value
	 * @param formatForRunTime
	 * @param dateType
	 * @return the formatted value
	 */
	public String formatIntervalRuleValueToString(Object value, boolean formatForRunTime, String dateType) {
        String valueStr = "";
        if (null != value) {
            valueStr = value.toString();
        }

        // Whole doubles drop their decimals (5.0 gives "5"), while fractional ones keep 8 (5.5
        // gives "5.50000000").
        if (value instanceof Double) {
            NumberFormat f = NumberFormat.getInstance(Locale.US);
            f.setGroupingUsed(false);
            double d = ((Double)value).doubleValue();
            if (Math.floor(d)==d)  {
      			f.setMinimumFractionDigits(0);
      			f.setMaximumFractionDigits(0);
      		} else {
            f.setMinimumFractionDigits(8);
      		}
            valueStr = f.format(value);
        } else if (value instanceof Integer) {
        	
        	NumberFormat f = NumberFormat.getInstance(Locale.US);
            f.setGroupingUsed(false);
            f.setMinimumFractionDigits(0);
            f.setMaximumFractionDigits(0);
            valueStr = f.format(value);
        	
        } else if (value instanceof String) {
            if (formatForRunTime) {
                String escapedString = ((String)value).trim().replaceAll("\"", "\"\"");
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            } else {
                valueStr = (String)value;
            }
        } else if (value instanceof Date) {
            if (formatForRunTime) {
                String formatPattern = "";
                if (dateType != null) {
                    if (dateType.equals("time")) {
                        formatPattern = SAS_TIME_FORMAT;
                    } else if (dateType.equals("whole")) {
                        formatPattern = SAS_DATE_FORMAT;
                    } else {
                        formatPattern = SAS_DATETIME_FORMAT;
                    }
                } else {
                        formatPattern = SAS_DATETIME_FORMAT;
                }
                SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, Locale.US);
                valueStr = formatter.format((Date)value);
            } else {
                valueStr = formatUTCDateTime((Date)value);
            }
        } else if (value instanceof List) {
            List values = (List)value;
            
            if (!values.isEmpty()) {
            	Iterator it = values.iterator();
            	StringBuffer buf = new StringBuffer();
            	buf.append("{ ");
            	boolean first = true;
            	while (it.hasNext()) {
            		if (!first) {
            			buf.append(", ");
            		}
            		// List elements go through formatValueToString, so whole numbers inside a list
            		// still get 8 decimals.
            		buf.append(formatValueToString(it.next(), formatForRunTime, dateType));
            		first = false;
            	}
            	buf.append(" }");
            	valueStr = buf.toString();
            } else {
            	valueStr = "{}";
            }
        } else if (value instanceof ListValueDisplayDO) {
            String actualValue =((ListValueDisplayDO)value).getValue();
            if (formatForRunTime) {
                String escapedString = actualValue.trim().replaceAll("\"", "\"\"");
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            } else {
                valueStr = actualValue;
            }
        } else if (value instanceof LinkDO) {
            String actualValue =((LinkDO)value).getLink();
            if (formatForRunTime) {
                String escapedString = actualValue.replaceAll("\"", "\"\"");
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            } else {
                valueStr = actualValue;
            }
        }
        
        if (valueStr.length() == 0 && formatForRunTime) {
            valueStr = MISSING_VALUE;
        }

        return valueStr;
    }
	
	/**
     * {@inheritDoc}
	 */
	@Override
	public String expressionFromIBVariable(IBVariableDO variable, IBFlow ibFlow) throws ApplicationException {
		return expressionFromIBVariable(variable, variable.getValue(), ibFlow);
	}

	
	/**
     * {@inheritDoc}
	 */
	@Override
	public String expressionFromIBVariable(IBVariableDO variable, IBVariableValueDO value, IBFlow ibFlow) throws ApplicationException {
		// With no value, a variable bound to an identifier reads the identifier's PV. Any other
		// variable gets the missing literal.
		if (value == null) {
		    if (variable.getIdentifier() != null) {
		        return getPVForIBVar(10, variable, null);
		    }
			return formatMissing(variable.getType(), variable.isArray());
		}
		
		String exp = expressionFromIBVariableValue(value, variable.getType(), value.isArray(), ibFlow);
		if (value.isConstant()) {
			// Constants don't need brackets or to be appended to another string...
			return exp;
		} else {

		    // These package sources return their expression unwrapped, even for array variables.
		    // "package.code" is excluded and can still be wrapped below.
		    if (value.getVarInfoSourceName() != null) {
		        String packageCode = "package.code";
		        //If the user has selected the constant package value return the value here. 
                if ((value.getVarInfoSourceName().equals("package") && !packageCode.equalsIgnoreCase(value.getVarInfoId()))
                        || (value.getVarInfoSourceName().equals("packageTags"))
                        || ((value.getVarInfoSource().equals("Package")) && (value.getVarInfoSourceName().equals("customDetailsLinkTags")))) {
                    return exp;
                }
		    }
		    
		    // A scalar expression assigned to an array variable is wrapped as a one-element array.
		    // For example, "_X" becomes "{ _X }". An expression that already contains "{" is left
		    // alone.
		    if (variable.isArray() && !value.isArray() && exp.indexOf('{') == -1) {
		        StringBuffer sb = new StringBuffer();
		        sb.append("{ ").append(exp).append(" }");
		        return sb.toString();
		    }
			return exp;
		}	
	}
	
	
	/**
     * {@inheritDoc}
	 */
	@Override
	public String formatConstantValue(IBVariableValueDO value, boolean formatForRunTime) throws ApplicationException {
		if (value == null) {
			return MISSING_VALUE;
		}
		
		Object formatValue = value.getValue();
		
		// Array values are read from the list value. A missing list yields the missing literal,
		// not "{}".
		if (value.isArray()) {
		    if (value.getListValue() == null) {
		        return MISSING_VALUE;
		    }
		    formatValue = value.getListValue();
		}
		// No date type is passed, so Date constants always use the datetime literal.
		return formatValueToString(formatValue, formatForRunTime, null);
	}
	
	/**
     * {@inheritDoc}
	 */
	@Override
	public String runtimeVarForReplyNodeVar(String varInfoId) throws ApplicationException {
	    String rval = "";
	    // The id must have a second segment after "reply". Matching is case-insensitive, so
	    // "REPLY.Code" gives "_REPLY_CODE".
	    String[] tokens = varInfoId.split("\\.");
	    if (tokens.length > 0 && tokens[0].equalsIgnoreCase("reply")) {
	        String name = tokens[1];
	        if (name.equalsIgnoreCase("name")) {
	            rval = "_REPLY_NAME";
	        } else if (name.equalsIgnoreCase("code")) {
	            rval = "_REPLY_CODE";
	        } else if (name.equalsIgnoreCase("description")) {
	            rval = "_REPLY_DESC";
	        } else if (name.equalsIgnoreCase("responseTrackingCode")) {
	        	rval = "_RESPONSE_TRACKING_CODE";
	        }
	    }
	    
	    // Anything other than the four known reply fields throws.
	    if (rval.length() == 0) {
	        throw new IllegalArgumentException("VarInfoId [" + varInfoId + "] doesn't contain reply node variable reference.");
	    }
	    
	    return rval;
	}
	
	
	/**
	 * Gets the IBVariableValueDO for the cellPackage SK.
	 * @param nodeData
	 * @return the value of the cell package variable, or null if there is none
	 * @throws ApplicationException
	 */
	public IBVariableValueDO getCellPackageSK(CHandRHNodeDataDO nodeData) throws ApplicationException{
		IBVariableValueDO rval = null;
		Iterator variables = nodeData.getVariables().iterator();
		while(variables.hasNext()){
			IBVariableDO variable = (IBVariableDO)variables.next();
			// Matched case-insensitively against the localized resource text. The first match
			// wins. The returned value may itself be null.
			if(variable.getName().equalsIgnoreCase(FlowResources.getResource("CellPackage.Name.txt"))){
				rval = variable.getValue();
				break; 
			}
		}
		
		return rval;
	}

	/**
     * {@inheritDoc}
	 */
	@Override
	public AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition flow, ObjectFactory factory) throws JAXBException, ApplicationException {
		// Get-or-create: repeated calls return the same node. The name match is exact.
		Iterator nodes = flow.getAssignmentNodes().iterator();
		
		while (nodes.hasNext()) {
			AssignmentNodeType node = (AssignmentNodeType)nodes.next();
			if (node.getName().equals("defaultAssignments")) {
				return node;
			}
		}
		
		// At this point we haven't found one so create one.
		AssignmentNodeType defaultAssignment = factory.createAssignmentNodeType();
		defaultAssignment.setName("defaultAssignments");
		defaultAssignment.setDescription("Default values for reply and identifiers.");
		defaultAssignment.setDisplayName("defaultAssignments");
		flow.getAssignmentNodes().add(defaultAssignment);
		return defaultAssignment;
	}
	
	/**
	 * Creates the runtime expression for a variable value.
	 * @param value the variable value
	 * @param type the IB variable type
	 * @param isArray whether the variable is an array
	 * @param ibFlow the flow
	 * @return the runtime expression
	 * @throws ApplicationException
	 */
	public String expressionFromIBVariableValue(IBVariableValueDO value, int type, boolean isArray, IBFlow ibFlow) 
			throws ApplicationException{
		
		if (value == null) {
			return MISSING_VALUE;
		}
		
		// If the variable is constant then the source name is the value of the constant
		if (value.isConstant()) {
			// Constants require no bracketing, they don't reference variables
			return formatConstantValue(value, true);
		}
		
		// Sources are tried in this order. A Runtime id other than the two known ones, or any
		// unknown source, ends in the IllegalArgumentException below.
		String source = value.getVarInfoSource();
		String suffix = convertIBTypeToVarInfoType(type);
		suffix = ProcessVariableDataTypeSuffix.forType(suffix, isArray);
		String varInfoId = value.getVarInfoId();
		
		if ("Global".equals(source)) {
			return getPVName(13,
													value.getVarInfoPhysicalName(), 
													null, 
													suffix);								
		} else if ("Request".equals(source) || "StartNode".equals(source)) {
			return getPVName(1,
													value.getVarInfoName(), 
													null, 
													suffix);
		} else if ("Identifier".equals(source)) {
			return getPVName(10,
													value.getVarInfoName(), 
													null, 
													suffix);
		} else if ("TodaysDateAndTime".equals(source)) {
		    return "_TODAYS_DATETIME";
		} else if ("Process".equals(source)) {
			return getPVName(12,
													value.getVarInfoName(), 
													value.getVarInfoSourceName(), 
													suffix);
		} else if ("Cell".equals(source)) {
			return cellPVVariable(value.getVarInfoName());
			
		} else if ( VarHelper.isReplyVariable(varInfoId, source)) {
			return getPVName(15,
					value.getVarInfoId(), 
					null, 
					suffix);
			
		} else if(VarHelper.isCampaignVariable(varInfoId, source)) {
			return getPVName(16,
					varInfoId,
					null,
					suffix);
		} else if (VarHelper.isPackageVariable(varInfoId, source)) {
		    suffix = convertIBTypeToVarInfoType(type);
		    suffix = ProcessVariableDataTypeSuffix.forType(suffix, isArray);
		    return packageVariableForName(varInfoId, type, suffix);
		} else if ("CalculatedDataItem".equals(source)) {
		    // The id must contain a dot. The second segment is the calculated item id.
		    String id = varInfoId.split("\\.")[1];
		    String name = value.getVarInfoName();
		    return getPVForCalcVar(id, name, suffix);
        } else if ("Node".equals(source)) {
            // The source node must exist by name. The VarInfo built here has no id, so only the
            // node types mapped in getPVBasedOnPreviousNode succeed.
            IBNode ibNode = ibFlow.getIBNodeByName(value.getVarInfoSourceName());
            VarInfoDO var = new VarInfoDO();
            var.setSourceNodeId(ibNode.getNodeID());
            var.setSourceNodeType(ibNode.getNodeType());
            var.setName(value.getVarInfoName());
            var.setArray(value.isArray());
            var.setType(convertIBTypeToVarInfoType(type));
            return getPVBasedOnPreviousNode(var);
        } else if (VarHelper.isObsidianVariable(source)) {
        	return getPVName(12, 
                    value.getVarInfoName(), 
                    value.getVarInfoSourceName(), 
                    suffix);
        } else if ("Runtime".equals(source)) {
            if ("runtime.eventIdentity".equals(varInfoId)) {
               return "_EVENT_IDENTITY";
           }
           
           if ("runtime.missing".equals(varInfoId)) {
               return MISSING_VALUE;
           }
       
       }
        
		throw new IllegalArgumentException("Invalid VarInfo source '" + source + "'.");
	
	}
	
	private String packageVariableForName(String value, int type, String suffix) {
	    // The id must contain a dot. For example, "package.treatmentCode" gives "treatmentCode".
	    // The built-in names below are matched case-insensitively.
	    String name = value.split("\\.")[1];
	    // Char, boolean, float, int and datetime array types
	    boolean isArray = (type == 6 || type == 9 || type == 7 || type == 5 ||
	                       type == 8);
	    if (name.equalsIgnoreCase("code")) {
	        return "_REPLY_TREAT_PACKAGE_CODE";
	    }
	    if (name.equalsIgnoreCase("treatmentDetails")) {
            return "_TREATMENTS";
        }
	    if (name.equalsIgnoreCase("treatmentCustomDetails")) {
            return "_TREATMENTS_CUSTOM_UDFS";
        }
	    if (name.equalsIgnoreCase("treatmentCustomListDetails")) {
            return "_TREATMENTS_CUSTOM_UDF_LISTS";
        }
	    if (name.equalsIgnoreCase("treatmentCode")) {
	        return (isArray ? "_REPLY_TREAT_CODE_ARRAY" : "_REPLY_TREAT_CODE");
	    }
	    if (name.equalsIgnoreCase("treatmentName")) {
            return (isArray ? "_REPLY_TREAT_NAME_ARRAY" : "_REPLY_TREAT_NAME");
        }
        if (name.equalsIgnoreCase("treatmentDescription")) {
            return (isArray ? "_REPLY_TREAT_DESC_ARRAY" : "_REPLY_TREAT_DESC");
        }
        if (name.equalsIgnoreCase("treatmentAsset")) {
            return (isArray ? "_REPLY_TREAT_ASSET_URL_ARRAY" : "_REPLY_TREAT_ASSET_URL");
        }
        if (name.equalsIgnoreCase("treatmentTrackingCode")) {
            return (isArray ? "_REPLY_TREAT_TRACKINGCODE_ARRAY" : "_REPLY_TREAT_TRACKINGCODE");
        }
        if (name.equalsIgnoreCase("treatmentStartDate")) {
            return (isArray ? "_REPLY_TREAT_STARTDATE_ARRAY" : "_REPLY_TREAT_STARTDATE");
        }
        if (name.equalsIgnoreCase("treatmentEndDate")) {
            return (isArray ? "_REPLY_TREAT_ENDDATE_ARRAY" : "_REPLY_TREAT_ENDDATE");
        }
        if (name.equalsIgnoreCase("treatmentStaged")) {
            return (isArray ? "_REPLY_TREAT_STAGED_ARRAY" : "_REPLY_TREAT_STAGED");
        }
        if (name.equalsIgnoreCase("treatmentScore")) {
            return (isArray ? "_REPLY_TREAT_SCORE_ARRAY" : "_REPLY_TREAT_SCORE");
        }
        if (name.equalsIgnoreCase("treatmentRandomScoreFlag")) {
            return (isArray ? "_REPLY_TREAT_RANDOM_SCORE_FLAG_ARRAY" : "_REPLY_TREAT_RANDOM_SCORE_FLAG");
        }
        if (name.equalsIgnoreCase("treatmentEligibility")) {
            return (isArray ? "_REPLY_TREAT_ELIGIBILITY_ARRAY" : "_REPLY_TREAT_ELIGIBILITY");
        }
        
        // A name that is not built in is hashed from the full id, such as "package.x", under the
        // package base.
        String expression = getPVName(17,
                                                        value,
                                                        null,
                                                        suffix);
        
        //Remap variables of type package with sub-type packageTags to be array variables.
        if (value.startsWith("package.packageTags.")) {
            // Array tag variables must end in "A". The suffix is appended only if the generated
            // name does not already end with it.
            if (isArray && !expression.endsWith("A")) {
                expression += "A";
            }
        }
        return expression;
	}
	
	private String cellPVVariable(String name) {
		// Names are compared with resource text in the current thread's locale, so the same cell
		// name can match in one locale and fail in another.
		Locale locale = LocaleHolder.getLocale();
        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale); 
        
		String rVal = null;
		if(name.equalsIgnoreCase(resource.getResource("tree.folderItem.name.txt"))){
			rVal = "_CELL_NAME";
		}else if(name.equalsIgnoreCase(resource.getResource("tree.folderItem.code.txt"))){
			rVal = "_CELL_CODE";
		}else if(name.equalsIgnoreCase(resource.getResource("tree.folderItem.description.txt"))){
			rVal = "_CELL_DESC";
		}else if(name.equalsIgnoreCase(resource.getResource("tree.folderItem.responseTrackingCode.txt"))){
			rVal = "_RESPONSE_TRACKING_CODE";
		}
		
		if(rVal == null){
			throw new IllegalArgumentException("Cell does not have a variable named "+name);
		}
		
		return rVal;
	}
		

	
	@Override
	public ProcessVariableToActivityMethodVariableMapType createActivityVariableMap(String caller, String callee, ObjectFactory factory) throws ApplicationException, JAXBException{
		
		ProcessVariableToActivityMethodVariableMapType mapVariable = factory.createProcessVariableToActivityMethodVariableMapType();
		mapVariable.setCaller(caller);
		mapVariable.setCallee(callee);
	
		return mapVariable;
	}
	
	@Override
	public AssignmentNodeEntryType createAssignmentEntry(String processVariableName,
												   String expression, ObjectFactory factory) throws ApplicationException, JAXBException{
		
		AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
		assign.setProcessVariableName(processVariableName);
		assign.setExpr(expression);
		
		return assign;	
	}
	
	/**
	 * Every known type, scalar, array or grid, yields the "." literal. Only an unknown type code
	 * throws.
	 */
	private String formatMissing(int type, boolean array) {
		String result = MISSING_VALUE;
		
		switch(type) {
		case 0: // int
		case 2: // bool
		case 3: // float
		case 4: // datetime
			result = MISSING_VALUE;
			break;
		case 1: // char
			result = MISSING_VALUE;
			break;
		case 5: // int array
		case 7: // float array
		case 8: // datetime array
		case 9: // bool array
		case 10: // grid
			result = MISSING_VALUE;
			break;
		case 6: // char array
			result = MISSING_VALUE;
			break;
		default:
            throw new IllegalArgumentException("RunTimeHelper.createDataType: Illegal type for creating a process variable.");
		}
		return result;
	}
    
    private String formatUTCDateTime(Date value) {
        // Format the date in UTC
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_DATE_TIME_FORMAT, Locale.US);
        // The pattern ends with a literal "Z", so the formatter must be set to GMT for the text to
        // be true UTC.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = formatter.format(value);
        return dateString;
    }
    
    /**
     * Bool, int and float all map to "Numeric". Datetime maps to "Date", and grid to "Data Grid".
     * An unknown code gives "".
     */
    private String convertIBTypeToVarInfoType(int type){
    	String rval = "";
    	
    	switch (type) {
        case 1: // char
            rval = "Char";
            break;
        case 2: // bool
        	 rval = "Numeric";
            break;
        case 3: // float
        	 rval = "Numeric";
            break;
        case 4: // datetime
        	rval = "Date";
            break;
        case 0: // int
        	rval = "Numeric";
            break;
            
        case 6: // char array
            rval = "Char";
            break;
        case 9: // bool array
       	 rval = "Numeric";
           break;
        case 7: // float array
       	 rval = "Numeric";
           break;
        case 8: // datetime array
       	rval = "Date";
           break;
        case 5: // int array
       	rval = "Numeric";
           break;
        case 10: // grid
        	rval = "Data Grid";
           break;
        default:
        	 break;
    }
        
    	return rval;
    }

	/**
	 * Create a RDM DataType structure and get the associated value for the passed in IB variable. This method handles
	 * getting data values as well as grid values.
	 * 
	 * @param sid
	 * @param objectFactory
	 * @param ibVar
	 * @param timeZoneId
	 *            The id of the timezone to convert the dates to.
	 * @return the data type holding the variable value
	 * @throws ApplicationException 
	 */
	public DataType createDataTypeFromibVar(SID sid, ObjectFactory objectFactory, IBVariableDO ibVar, String timeZoneId) throws ApplicationException {
		com.ralnoro.analytics.ph.common.jaxb.DataType dataType = objectFactory.createDataType();
		dataType.setName(ibVar.getPhysicalName());

		// With a null value, the typed wrapper is still set but carries no val.
		switch (ibVar.getType()) {
		case 0: // int
			Int rdmInt = objectFactory.createInt();
			if (ibVar.getValue() != null) {
				rdmInt.setVal(ibVar.getValue().getLongValue());
			}
			dataType.setInt(rdmInt);
			break;
		case 1: // char
			com.ralnoro.analytics.ph.common.jaxb.String rdmString = objectFactory.createString();
			if (ibVar.getValue() != null) {
				rdmString.setVal(ibVar.getValue().getStringValue());
			}
			dataType.setString(rdmString);
			break;
		case 2: // bool
			com.ralnoro.analytics.ph.common.jaxb.Boolean rdmBoolean = objectFactory.createBoolean();
			if (ibVar.getValue() != null) {
				rdmBoolean.setVal(ibVar.getValue().getBooleanValue());
			}
			dataType.setBoolean(rdmBoolean);
			break;
		case 3: // float
			com.ralnoro.analytics.ph.common.jaxb.Float rdmFloat = objectFactory.createFloat();
			if (ibVar.getValue() != null) {
				rdmFloat.setVal(ibVar.getValue().getDoubleValue());
			}
			dataType.setFloat(rdmFloat);
			break;
		case 4: // datetime
			com.ralnoro.analytics.ph.common.jaxb.DateTime rdmDate = objectFactory.createDateTime();
			if (ibVar.getValue() != null) {
				XMLGregorianCalendar cal = RDMDesignTimeHelper.getXMLGregorianCalendar(ibVar.getValue().getDateValue(), timeZoneId);
				String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(cal);
				rdmDate.setVal(cal);
			}
			dataType.setDateTime(rdmDate);
			break;

		case 5: // int array
			dataType.setIntArray(createIntArray(objectFactory, ibVar.getValue()));
			break;
		case 6: // char array
			dataType.setStringArray(createStringArray(objectFactory, ibVar.getValue()));
			break;
		case 7: // float array
			dataType.setFloatArray(createFloatArray(objectFactory, ibVar.getValue()));
			break;
		case 8: // datetime array
			dataType.setDateTimeArray(createDateTimeArray(objectFactory, ibVar.getValue(), timeZoneId));
			break;
		case 9: // bool array
			dataType.setBooleanArray(createBooleanArray(objectFactory, ibVar.getValue()));
			break;

		case 10: // grid
			Table table = createTableFromDataGrid(sid, objectFactory, ibVar, timeZoneId);
			dataType.setTable(table);
			break;

		default:
			// Only type codes 0 to 10 are supported.
			throw new IllegalStateException("IB variable has unsupported type for getting a value: " + ibVar.getType());
		}
		return dataType;
	}
	


	
	/**
	 * @param sid
	 * @param objectFactory
	 * @param ibVar
	 * @param timeZoneId
	 * @return the table of the data grid, or an empty table if there is none
	 * @throws ApplicationException 
	 */
	private Table createTableFromDataGrid(SID sid, ObjectFactory objectFactory, IBVariableDO ibVar, String timeZoneId) throws ApplicationException {
		IBVariableValueDO ibVariableValueDO = ibVar.getValue();
		if (null == ibVariableValueDO) {
			// No table
			return createMissingTable(objectFactory);
		}

		// Only an external table reference yields data. Any other value gives an empty table.
		if (ibVariableValueDO.getValue() instanceof ExternalTableRefDO) {
			Table table = objectFactory.createTable();
			TableType tableType = createTable(sid, objectFactory, (ExternalTableRefDO) ibVariableValueDO.getValue(), ibVar.getIdentifier(), timeZoneId);
			table.setVal(tableType);
			return table;
		} else {
			// No table
			return createMissingTable(objectFactory);
		}

	}

	/**
	 * @param objectFactory
	 * @return an empty table
	 */
	private com.ralnoro.analytics.ph.common.jaxb.Table createMissingTable(ObjectFactory objectFactory) {
		com.ralnoro.analytics.ph.common.jaxb.Table table = objectFactory.createTable();
		return table;
	}

	/**
	 * @param objectFactory
	 * @param ibVariableValueDO
	 * @return the boolean array
	 */
	private BooleanArray createBooleanArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO) {
		BooleanArray rdmBooleanArray = objectFactory.createBooleanArray();
		if (null != ibVariableValueDO) {
			BooleanArray.Val rdmBooleanArrayValue = objectFactory.createBooleanArrayVal();
			List<Boolean> values = (List<Boolean>) ibVariableValueDO.getListValue();
			if (values != null) {
				Iterator<Boolean> iter = values.iterator();
				while (iter.hasNext()) {
					Boolean value = iter.next();
					rdmBooleanArrayValue.getItem().add(value);
				}
			}
			rdmBooleanArray.setVal(rdmBooleanArrayValue);
		}
		return rdmBooleanArray;
	}

	/**
	 * @param objectFactory
	 * @param ibVariableValueDO
	 * @param timeZoneId
	 * @return the datetime array
	 * @throws ApplicationException 
	 */
	private DateTimeArray createDateTimeArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO, String timeZoneId) throws ApplicationException {
		DateTimeArray rdmDateTimeArray = objectFactory.createDateTimeArray();
		if (null != ibVariableValueDO) {
			DateTimeArray.Val rdmDateTimeArrayValue = objectFactory.createDateTimeArrayVal();
			List<Date> values = (List<Date>) ibVariableValueDO.getListValue();
			if (values != null) {
				Iterator<Date> iter = values.iterator();
				while (iter.hasNext()) {
					Date value = iter.next();
					if (null != value) {
						XMLGregorianCalendar xmlGC = RDMDesignTimeHelper.getXMLGregorianCalendar(value, timeZoneId);
						String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(xmlGC);
						rdmDateTimeArrayValue.getItem().add(xmlGC);
					} else {
						rdmDateTimeArrayValue.getItem().add(null);
					}
				}
			}
			rdmDateTimeArray.setVal(rdmDateTimeArrayValue);
		}
		return rdmDateTimeArray;
	}

	/**
	 * @param objectFactory
	 * @param ibVariableValueDO
	 * @return the float array
	 */
	private com.ralnoro.analytics.ph.common.jaxb.FloatArray createFloatArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO) {
		FloatArray rdmFloatArray = objectFactory.createFloatArray();
		if (null != ibVariableValueDO) {
			FloatArray.Val rdmFloatArrayValue = objectFactory.createFloatArrayVal();
			List<Double> values = (List<Double>) ibVariableValueDO.getListValue();
			if (values != null) {
				Iterator<Double> iter = values.iterator();
				while (iter.hasNext()) {
					Double value = iter.next();
					rdmFloatArrayValue.getItem().add(value);
				}
			}
			rdmFloatArray.setVal(rdmFloatArrayValue);
		}
		return rdmFloatArray;
	}

	/**
	 * @param objectFactory
	 * @param ibVariableValueDO
	 * @return the int array
	 */
	private com.ralnoro.analytics.ph.common.jaxb.IntArray createIntArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO) {
		IntArray rdmIntArray = objectFactory.createIntArray();
		if (null != ibVariableValueDO) {
			IntArray.Val rdmIntArrayValue = objectFactory.createIntArrayVal();
			List<Long> values = (List<Long>) ibVariableValueDO.getListValue();
			if (values != null) {
				Iterator<Long> iter = values.iterator();
				while (iter.hasNext()) {
					Long value = iter.next();
					rdmIntArrayValue.getItem().add(value);
				}
			}
			rdmIntArray.setVal(rdmIntArrayValue);
		}
		return rdmIntArray;
	}

	/**
	 * @param objectFactory
	 * @param ibVariableValueDO
	 * @return the string array
	 */
	private com.ralnoro.analytics.ph.common.jaxb.StringArray createStringArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO) {
		StringArray rdmStringArray = objectFactory.createStringArray();
		if (null != ibVariableValueDO) {
			StringArray.Val rdmStringArrayValue = objectFactory.createStringArrayVal();
			List<String> values = (List<String>) ibVariableValueDO.getListValue();
			if (values != null) {
				Iterator<String> iter = values.iterator();
				while (iter.hasNext()) {
					String value = iter.next();
					// Null string entries become the "." literal. Null entries in the other array
					// builders pass through as null, or become null for datetimes.
					if (value == null) {
						rdmStringArrayValue.getItem().add(MISSING_VALUE);
						continue;
					}
					rdmStringArrayValue.getItem().add(value);
				}
			}
			rdmStringArray.setVal(rdmStringArrayValue);
		}
		return rdmStringArray;
	}

	/**
	 * @param sid
	 * @param objectFactory
	 * @param externalTableRefDO
	 * @param gridIdentifier
	 * @param timeZoneId
	 *            The id of the timezone to convert the dates to.
	 * @return the table, or null if there is no table reference
	 * @throws ApplicationException 
	 */
	private TableType createTable(SID sid, ObjectFactory objectFactory, ExternalTableRefDO externalTableRefDO, IdentifierDO gridIdentifier, String timeZoneId) throws ApplicationException {
		TableType tableType = objectFactory.createTableType();
		try {
			if (externalTableRefDO == null) {
				return null; // no grid
			}
			String libName = externalTableRefDO.getLibname();
			String tableName = externalTableRefDO.getTableName();
			MAConfigBean config = WebAppContext.getMAConfigBean();
			SASLibraryInterface[] libRefs = config.getLibrefs(sid);
			String librefStatement = null;
			String libref = null;
			// Libraries are matched case-insensitively by name, and the first match supplies both
			// the libref and its statement.
			for (int i = 0; i < libRefs.length; i++) {
				if (libRefs[i].getName().equalsIgnoreCase(libName)) {
					librefStatement = libRefs[i].generateLibref();
					libref = libRefs[i].getLibref();
					break;
				}
			}
			if ((null != librefStatement) && (null != libref)) {
				List<ColumnAttributes> columnList = config.getLibnameTableColumns(sid, libName, tableName);
				// No columns and no table means the grid is missing. No columns with an existing
				// table gives an empty table.
				if (columnList.isEmpty() && !config.isTableExists(sid, libName, tableName)) {
					Serializable[] args = new Serializable[] { tableName, libName };
					throw new UserException(ErrorCode.DATA_GRID_NOT_FOUND, args);
				}
				String[] columnNames = new String[columnList.size()];
				for (int i = 0; i < columnList.size(); i++) {
					ColumnAttributes colAttr = columnList.get(i);

					// column headers
					TableColumnType column = objectFactory.createTableColumnType();
					column.setName(colAttr.getColumnName());
					// columnNames keeps the column order, which populateTableFromDataGrid relies
					// on to index cell values.
					columnNames[i] = colAttr.getColumnName();
					if (null != colAttr.getSasFormat() && (colAttr.getSasFormat().length() > 0)) {

						SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());

						if (sasFormat instanceof SASCharacterFormat) {
							column.setType(DataTypes.STRING);
						} else if (sasFormat instanceof SASDateTimeFormat) {
							SASDateTimeFormat sasDateFormat = (SASDateTimeFormat) sasFormat;

							// some numerics have a DATE format so if not date or time, then must be numeric!
							String datetimePrefix = "DATETIME";
							String nldatePrefix = "NLDAT";

							String baseFormatName = sasDateFormat.getBaseFormatName();
							// formats starting with DATETIME or NLDAT are datetimes
							boolean isDate = false;
							// Only base formats starting with DATETIME or NLDAT, in any case,
							// count as datetimes. Other date formats are treated as numbers.
							if (baseFormatName.regionMatches(true, 0, datetimePrefix, 0, datetimePrefix.length())
									|| baseFormatName.regionMatches(true, 0, nldatePrefix, 0, nldatePrefix.length())) {
								isDate = true;
							}
							if (isDate) {
								column.setType(DataTypes.DATETIME);
							} else {
								// int or float
								column.setType(DataTypes.FLOAT);
							}
						} else if (sasFormat instanceof SASNumericFormat) {
							SASNumericFormat sasNumericFormat = (SASNumericFormat) sasFormat;

							// A declared identifier column type overrides the INT or FLOAT default
							// picked from the decimal width.
							if (sasNumericFormat.getDecimalWidth() == 0) {
								// no decimals
								DataTypes type = getDataTypeForGridIdentifier(gridIdentifier, colAttr.getColumnName(), DataTypes.INT);
								column.setType(type);
							} else {
								// int or float
								DataTypes type = getDataTypeForGridIdentifier(gridIdentifier, colAttr.getColumnName(), DataTypes.FLOAT);
								column.setType(type);
							}
						}

					} else {
						// unknown
						if (colAttr.getSasColumnType().equals("C")) {
							// char
							column.setType(DataTypes.STRING);
						} else {
							// numeric
							// FYI any date has a format and will be covered in the if above!

							// int or float
							column.setType(DataTypes.FLOAT);
						}
					}

					tableType.getColumn().add(column);
				}

				// add rows
				if (!columnList.isEmpty()) {
					// if there are no columns then there are also no rows!
					String tableNameFullPath = libref + "." + tableName;
					tableType = populateTableFromDataGrid(sid, objectFactory, tableNameFullPath, columnNames, librefStatement, tableType, timeZoneId);

				}
			} else {
				Serializable[] args = new Serializable[1];
				args[0] = libName;

				throw new UserException(ErrorCode.DATA_GRID_LIBRARY_NOT_FOUND, args);
			}

		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (final ServiceException e) {
			throw new ApplicationException(e);
		}
		return tableType;
	}

	private TableType populateTableFromDataGrid(SID sid, ObjectFactory objectFactory, String tableName, String[] columnNames, String librefStatement, TableType tableType, String timeZoneId) throws ApplicationException {

		List<TableColumnType> tableColumnTypes = tableType.getColumn();
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		TableDataDO data = dpml.getTableColumnsData(sid, tableName, columnNames, librefStatement);

		int rows = data.getNumRows();
		int columns = data.getNumColumns();

		for (int i = 0; i < rows; i++) {

			TableRowType row = objectFactory.createTableRowType();

			// Cell j is read with column j's type, so the data columns must come back in the order
			// of columnNames.
			for (int j = 0; j < columns; j++) {

				TableDataType dataType = objectFactory.createTableDataType();

				TableColumnType column = tableColumnTypes.get(j);
				Object columnValue = data.getValue(i, j);

				//
				// the value must be coerced to format required by initial type determination
				// based on the column sas column format
				//

				// String
				if (column.getType().equals(DataTypes.STRING)) {
					dataType.setString(getString(objectFactory, columnValue));
				}

				// Int
				if (column.getType().equals(DataTypes.INT)) {
					dataType.setInt(getInt(objectFactory, columnValue));
				}
				// Boolean
				if (column.getType().equals(DataTypes.BOOLEAN)) {
					dataType.setBoolean(getBoolean(objectFactory, columnValue));
				}
				// Float
				if (column.getType().equals(DataTypes.FLOAT)) {
					dataType.setFloat(getFloat(objectFactory, columnValue));
				}
				// DateTime
				if (column.getType().equals(DataTypes.DATETIME)) {
					dataType.setDateTime(getDateTime(objectFactory, columnValue, timeZoneId));
				}

				row.getCol().add(dataType);
			}
			tableType.getRow().add(row);
		}

		return tableType;
	}

	/**
	 * @param objectFactory
	 * @param value
	 * @return the float value
	 */
	private com.ralnoro.analytics.ph.common.jaxb.Float getFloat(ObjectFactory objectFactory, Object value) {
		com.ralnoro.analytics.ph.common.jaxb.Float rdmFloat = objectFactory.createFloat();
		if (value != null) {

			if (value instanceof Integer) {
				Integer integerValue = (Integer) value;
				rdmFloat.setVal(integerValue.doubleValue());

			} else if (value instanceof Long) {
				Long longValue = (Long) value;
				rdmFloat.setVal(longValue.doubleValue());

			} else if (value instanceof Double) {
				Double doubleValue = new Double(((Double) value).doubleValue());
				// A NaN value leaves the float without a val. Non-numeric values are also left
				// unset.
				if (!doubleValue.isNaN()) {
					rdmFloat.setVal(doubleValue.doubleValue());
				}
			}
		}
		return rdmFloat;
	}

	/**
	 * @param objectFactory
	 * @param value
	 * @return the int value
	 */
	private Int getInt(ObjectFactory objectFactory, Object value) {
		com.ralnoro.analytics.ph.common.jaxb.Int rdmInt = objectFactory.createInt();
		if (value != null) {

			// Doubles are truncated toward zero. For example, 3.9 gives 3, and -3.9 gives -3.
			if (value instanceof Double) {
				Double doubleValue = (Double) value;
				if (!doubleValue.isNaN()) {
					Long longValue = new Long(doubleValue.longValue());
					rdmInt.setVal(longValue.longValue());
				}
			} else if (value instanceof Long) {
				Long longValue = (Long) value;
				rdmInt.setVal(longValue.longValue());
			} else if (value instanceof Integer) {
				Integer integerValue = (Integer) value;
				rdmInt.setVal(integerValue.longValue());
			}
		}
		return rdmInt;
	}

	/**
	 * @param objectFactory
	 * @param value
	 * @return the boolean value
	 */
	private com.ralnoro.analytics.ph.common.jaxb.Boolean getBoolean(ObjectFactory objectFactory, Object value) {
		com.ralnoro.analytics.ph.common.jaxb.Boolean rdmBoolean = objectFactory.createBoolean();
		if (value != null) {

			if (value instanceof Double) {
				Double doubleValue = (Double) value;
				if (!doubleValue.isNaN()) {
					// Only exactly 1 is true. For example, 0 and 2 both give false.
					Boolean booleanValue = (doubleValue.doubleValue() == 1.0d);
					rdmBoolean.setVal(new Boolean(booleanValue.booleanValue()));
				}
			} else if (value instanceof Integer) {
				Integer integerValue = (Integer) value;
				Boolean booleanValue = (integerValue.intValue() == 1);
				rdmBoolean.setVal(new Boolean(booleanValue.booleanValue()));
			} else if (value instanceof Long) {
				Long longValue = (Long) value;
				Boolean booleanValue = (longValue.longValue() == 1);
				rdmBoolean.setVal(new Boolean(booleanValue.booleanValue()));
			}
		}
		return rdmBoolean;
	}

	/**
	 * @param objectFactory
	 * @param value
	 * @return the trimmed string value
	 */
	private com.ralnoro.analytics.ph.common.jaxb.String getString(ObjectFactory objectFactory, Object value) {
		com.ralnoro.analytics.ph.common.jaxb.String rdmString = objectFactory.createString();
		if (value != null) {
			rdmString.setVal(value.toString().trim());
		}
		return rdmString;
	}

	/**
	 * @param objectFactory
	 * @param value
	 * @param timeZoneId
	 * @return the datetime value
	 * @throws ApplicationException 
	 */
	private com.ralnoro.analytics.ph.common.jaxb.DateTime getDateTime(ObjectFactory objectFactory, Object value, String timeZoneId) throws ApplicationException {
		com.ralnoro.analytics.ph.common.jaxb.DateTime rdmDate = objectFactory.createDateTime();
		if (null != value) {

			// Non-null values must be Doubles holding a SAS datetime. Any other type throws
			// ClassCastException.
			Double doubleValue = (Double) value;
			if (!doubleValue.isNaN()) {
				double sasDateTime = doubleValue.doubleValue();
				long javaMilliseconds = MAUtil.SASDateTimeToTimeInMillis(sasDateTime, TimeZone.getTimeZone(timeZoneId));
				// offset this to the appropriate timezone here.
				Date date = RDMDesignTimeHelper.convertMillisecondsToDate(javaMilliseconds, timeZoneId);
				XMLGregorianCalendar cal = RDMDesignTimeHelper.getXMLGregorianCalendar(date, timeZoneId);
				String strCal = RDMDesignTimeHelper.convertXMLGregorianCalendarToString(cal);
				rdmDate.setVal(cal);
			}
		}
		return rdmDate;
	}

	
	/**
	 * Gets the data source type for the identifier column
	 * @param identifier
	 * @param dataGridColumnName
	 * @param defaultType
	 * @return the identifier type, if one is found.  Otherwise the defaultType is returned
	 * @throws ApplicationException
	 */
	private DataTypes getDataTypeForGridIdentifier(IdentifierDO identifier, String dataGridColumnName, DataTypes defaultType) throws ApplicationException {
		DataTypes type = defaultType;
		if (null != identifier) {
			List<DataGridStructureDO> columns = identifier.getDataGridColumns();
			if (null != columns) {
				Iterator<DataGridStructureDO> iter = columns.iterator();
				while (iter.hasNext()) {
					DataGridStructureDO column = iter.next();
					// Matched case-insensitively on the physical name. The first match wins. An
					// unknown column type code throws.
					if (column.getColumnPhysicalName().equalsIgnoreCase(dataGridColumnName)) {
						type = createDataType(column.getColumnType());
						break;
					}
				}
			}
		}
		return type;
	}
	/**
	 * Create the new GlobalValues from the Process global variables.
	 * @param factory
	 * @param globalVars
	 * @return the global values, or null if there are none.
	 */
	public List<GlobalValue> getGlobalValues(ObjectFactory factory, List<IBVariableDO> globalVars) {
		List<GlobalValue> globalValues = null;

		if (globalVars != null) {

			// Add the global variable values to the global variable value node.
			for (IBVariableDO globalVar : globalVars) {
				// Globals without a value are skipped, and when none have one the result is null
				// rather than an empty list.
				if (globalVar.getValue() == null)
					continue;
				GlobalValue global = new GlobalValue();
				global.setName(globalVar.getPhysicalName());

				IBVariableValueDO ibGlobalVariableValueDO = globalVar.getValue();
				if (ibGlobalVariableValueDO != null) {

					Object globalVariableValue = ibGlobalVariableValueDO.getValue();
					// An array value must be a List. Each element becomes its own formatted entry.
					if (ibGlobalVariableValueDO.isArray()) {
						List values = (List) globalVariableValue;
						for (Object value : values) {
							global.getValue().add(this.formatValueToString(value, true, null));
						}
					} else {
						global.getValue().add(this.formatValueToString(globalVariableValue, true, null));
					}

					if (globalValues == null) {
						globalValues = new ArrayList<GlobalValue>();
					}

					globalValues.add(global);
				}
			}
		}

		return globalValues;
	}
	
	
	@Override
	public String getRuleForPercentageTransition(String variable, Double start, Double index) {
		Double min = start;
		Double max = start + index;
		// Both ends are inclusive. For example, start 20.0 and index 30.0 give "_X GE 20.0 AND _X
		// LE 50.0", so a value at a shared endpoint matches adjacent ranges. Small values print in
		// exponent form, such as "1.0E-4".
		return variable + " GE " + min + " AND " + variable + " LE " + max;
	}
	
    /**
     * Gets the node helper, which is used to get PV names for VarInfo.
     * 
     * @param ibFlow - The flow.
     * @param ciNode - The source node generating the PV.
     * @return The node helper.
     */
    private NodeHelper getNodeHelper(IBFlow ibFlow, CINode ciNode) {
        // The helper is built once, from the first flow and node passed. Later calls reuse it and
        // ignore their arguments.
        if (this._nodeHelper == null) {
            this._nodeHelper = new NodeHelper(ibFlow, ciNode);
        }
        return this._nodeHelper;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.RunTimeHelperInterface#createReportingProcessVariables(com.ralnoro.analytics.crm.security.client.SID, com.ralnoro.analytics.ph.common.jaxb.FlowDefinition, com.ralnoro.analytics.ph.common.jaxb.ObjectFactory)
     */
    public void createReportingProcessVariables(SID sid, FlowDefinition flow, ObjectFactory factory) throws ApplicationException {
        // Without a reporting libref, no mappings or reporting PVs are added.
        if (MASessionHelper.getMASession(sid).getBusinessContext().getReportingLibref() == null) {
            return;
        }
        BusinessContextDO context = MASessionCache.getInstance().getSession(sid).getBusinessContext();
        DSReportingLibrefGV reportingLibrefGV = new DSReportingLibrefGV(sid, context);
        DSReportingSchemaGV reportingSchemaGV = new DSReportingSchemaGV(sid, context);
        
        // Each reporting global is mapped onto a fixed PV name before that PV is registered as a
        // char variable.
        GlobalVariableToProcessVariableMapType mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCaller(reportingLibrefGV.getPhysicalName());
        mapping.setCallee(SAS_REPORTING_LIBREF);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);
        mapping = factory.createGlobalVariableToProcessVariableMapType();
        mapping.setCaller(reportingSchemaGV.getPhysicalName());
        mapping.setCallee(SAS_REPORTING_SCHEMA);
        flow.getGlobalVariableToProcessVariableMappings().add(mapping);

        // 1 is the char type
        ProcessVariable pv = new ProcessVariable(SAS_REPORTING_LIBREF, reportingLibrefGV.getName(), reportingLibrefGV.getDescription(), 1);
        pv.register(flow, factory);
        
        pv = new ProcessVariable(SAS_REPORTING_SCHEMA, reportingSchemaGV.getName(), reportingSchemaGV.getDescription(), 1);
        pv.register(flow, factory);
    }
	
}
