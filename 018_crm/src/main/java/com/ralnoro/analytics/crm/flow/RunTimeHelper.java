/*
 * Translates inbound flow design objects into the parts of a runtime flow definition: process
 * variable names, rule and expression strings, and JAXB typed values. Names come from getPVName,
 * which joins three parts: a prefix chosen by an integer base code, a sanitized upper-case name
 * carrying a hash tag, and a type suffix from getDataTypeSuffixForPV. The getPVFor and expression
 * methods work out the base and name from a variable's source, then delegate to getPVName. Rule
 * builders turn select-node line items into condition text through formatValueToString. The create
 * methods add variables, transitions and assignment nodes to a FlowDefinition through an
 * ObjectFactory, and createDataTypeFromibVar builds typed values, reading data grid tables through
 * library and data pattern services.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.BooleanArray;
import com.ralnoro.rtdm.designserver.jaxb.DataType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.DateTime;
import com.ralnoro.rtdm.designserver.jaxb.DateTimeArray;
import com.ralnoro.rtdm.designserver.jaxb.FloatArray;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.Int;
import com.ralnoro.rtdm.designserver.jaxb.IntArray;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;
import com.ralnoro.rtdm.designserver.jaxb.StringArray;
import com.ralnoro.rtdm.designserver.jaxb.Table;
import com.ralnoro.rtdm.designserver.jaxb.TableColumnType;
import com.ralnoro.rtdm.designserver.jaxb.TableDataType;
import com.ralnoro.rtdm.designserver.jaxb.TableRowType;
import com.ralnoro.rtdm.designserver.jaxb.TableType;
import com.ralnoro.rtdm.designserver.jaxb.TransitionType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Implements RunTimeHelperInterface; every field is a static constant, so instances carry no state
 * of their own and each method works only from its arguments and the services it looks up.
 */
public class RunTimeHelper implements RunTimeHelperInterface
{
    /**
     * Prefixes that getPVName places before a sanitized name; the integer base code picks one. For
     * bases that carry an owner name, the prefix is followed by that owner name and an underscore.
     */
    private static final String SUB_REPLY_PREFIX = "_SRPLY_";
    private static final String SUB_REQUEST_PREFIX = "_SRQST_";
    private static final String REQUEST_PREFIX = "_RQST_";
    private static final String REPLY_PREFIX = "_RPLY_";
    private static final String ACT_OUT_PREFIX = "_ACTOUT_";
    private static final String ACT_IN_PREFIX = "_ACTIN_";
    private static final String IMPLI_OUT_PREFIX = "_IPOUT_";
    private static final String IMPLI_IN_PREFIX = "_IPIN_";
    private static final String GLOBAL_PREFIX = "_GLB_";
    private static final String IDENT_PREFIX = "_ID_";
    private static final String CALC_PREFIX = "_CI_";
    private static final String CH_RH_PREFIX = "_CHRH_";
    
    /**
     * Runtime text for a missing value. It is returned for null constants, for empty
     * runtime-formatted values and by formatMissing for every accepted type, and createStringArray
     * stores it in place of null elements.
     */
    private static final String MISSING_VALUE = ".";
    /**
     * Double quote used to wrap runtime string constants; a quote inside the text is written
     * twice, so the text a"b is emitted as "a""b".
     */
    private static final String RUNTIME_STRING_QUOTES = "\"";

    /**
     * SimpleDateFormat patterns for runtime date constants: a doubled single quote is a literal
     * quote and quoted letters are literal. A date therefore prints as 'ddMMMyyyy'd, a time as
     * 'HH:mm:ss't and a datetime as 'ddMMMyyyy:HH:mm:ss'dt, with English month abbreviations
     * because the formatters use Locale.US.
     */
    private static final String SAS_DATE_FORMAT = "''ddMMMyyyy'''d'";
    private static final String SAS_TIME_FORMAT = "''HH:mm:ss'''t'";
    private static final String SAS_DATETIME_FORMAT = "''ddMMMyyyy:HH:mm:ss'''dt'";
    /**
     * ISO-style pattern with milliseconds and a literal Z; formatUTCDateTime pairs it with the GMT
     * zone so the printed time matches the Z.
     */
    private static final String UTC_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Used with replaceAll, so each run of other characters collapses to one underscore: a--b
     * becomes a_b, and a b.c becomes a_b_c.
     */
    private static final String VALID_CHARS_IN_PROC_VAR_PATTERN = "[^A-Za-z0-9_]+"; // chars other than chars and digits and underscore

    /**
     * Used only by getTransitionName; unlike the pattern above, it also keeps parentheses.
     */
    private static final String VALID_CHARS_PATTERN = "[^A-Za-z0-9()_]+"; // chars other than chars,_,(,),and digits


    /**
     * Derives the name and owner for getPVName from the base code, after turning the inbound type
     * code into a VarInfo type name and then into a suffix such as _N or _CA. Base 10 reads the
     * identifier's name, so getIdentifier must be non-null there, and base 13 uses the physical
     * name; both drop the owner. Every other base ends with the variable name and sourceName,
     * exactly as the default branch leaves them.
     */
    public String getPVForIBVar(int base, IBVariableDO variable, String sourceName)
    {
        String name = variable.getName();
        String source = sourceName;
        String type = convertIBTypeToVarInfoType(variable.getType());
        type = getDataTypeSuffixForPV(type, variable.isArray());
        switch (base)
        {
            case 1:
            case 2:
                name = variable.getName();
                break;
            case 3:
            case 4:
            case 9:
            case 11:
            case 12:
            case 14:
            case 18:
                name = variable.getName();
                source = sourceName;
                break;
            case 10:
                name = variable.getIdentifier().getName();
                source = null;
                break;
            case 13:
                name = variable.getPhysicalName();
                source = null;
                break;
            default:
                break;
        }
        return getPVName(base, name, source, type);
    }

    /**
     * Builds the base 13 global name from the physical name, with no owner part; an array global
     * gets a trailing A on its suffix, for example _NA.
     */
    public String getPVForIBGlobalVariableConcise(IBGlobalVariableConciseInfoDO globalVariableConcise)
            throws ApplicationException
    {
        String type = convertIBTypeToVarInfoType(globalVariableConcise.getGlobalVariableType());
        type = getDataTypeSuffixForPV(type, globalVariableConcise.isArray());
        return getPVName(13, globalVariableConcise
                .getPhysicalName(), null, type);

    }

    /**
     * Uses the same suffix rules as the global variant but names the variable after its identifier
     * with base 10; getIdentifier must return non-null.
     */
    public String getPVForGlobalVariableIdentifier(IBGlobalVariableConciseInfoDO globalVar)
            throws ApplicationException
    {
        String type = convertIBTypeToVarInfoType(globalVar.getGlobalVariableType());
        type = getDataTypeSuffixForPV(type, globalVar.isArray());
        return getPVName(10, globalVar.getIdentifier().getName(), null, type);
    }

    /**
     * Chooses the process variable expression for a VarInfo by testing, in order: calculated item,
     * the literal source names, the VarHelper predicates, then Cell. The first test that matches
     * wins, and a source matching none leaves the result empty. source must be non-null unless the
     * item is calculated, because equals is called on it. A non-null dateOperator on a Date
     * variable then replaces or wraps the result.
     */
    public String getPVForVarInfo(VarInfoDO vido, String dateOperator) throws ApplicationException
    {
        String rval = "";
        if (vido == null)
        {
            return rval; // avoid the NullPointException
        }
        String source = vido.getSource();
        String type = getDataTypeSuffixForPV(vido.getType(), vido.isArray());

        if (vido.isCalculatedItem())
        {
            // get the first part of the ID which includes just the calculated item id
            String id = (vido.getId().split("\\."))[1];
            // The id must contain at least one dot; for an id such as x.123 the second token, 123,
            // is used, and an id without a dot throws ArrayIndexOutOfBoundsException.
            rval = getPVForCalcVar(id, vido.getName(), type);
        }
        else if (source.equals("Request") || source.equals("StartNode"))
        {
            // Request and StartNode variables share base 1, so the same name from either source
            // yields the same process variable.
            rval = getPVName(1, vido.getName(), null, type);
        }
        else if (source.equals("Process"))
        {
            // Process variables use base 12 with the source name as owner. For example, owner P1
            // and name X give _IPOUT_P1_X_H followed by the suffix, where H is the upper-cased
            // hash tag.
            rval = getPVName(12, vido.getName(), vido.getSourceName(),
                    type);
        }
        else if (source.equals("Global"))
        {
            // Globals are named from their physical name, not the display name, matching
            // getPVForIBGlobalVariableConcise.
            rval = getPVName(13, vido.getPhysicalName(), null,
                    type);
        }
        else if (source.equals("Identifier"))
        {
            // Identifiers take their name from the source name field here, whereas getPVForIBVar
            // reads it from the variable's identifier object.
            rval = getPVName(10, vido.getSourceName(), null, type);
        }
        else if (source.equals("Node"))
        {
            // Node sources are resolved from the source node's type and id;
            // getPVBasedOnPreviousNode throws for node types it cannot map.
            rval = getPVBasedOnPreviousNode(vido);
        }
        else if (source.equals("TodaysDateAndTime"))
        {
            // The current date and time is a runtime function call, not a process variable, so no
            // hash tag or suffix is added.
            rval = "DATETIME()";
        }
        else if (VarHelper.isCampaignVariable(vido.getId(), source))
        {
            // Campaign is tested before reply here, but bases 15 and 16 build the same underscore
            // form in getPVName, so the order does not change the name.
            rval = getPVName(16, vido.getId(), null, type);
        }
        else if (VarHelper.isReplyVariable(vido.getId(), source))
        {
            rval = getPVName(15, vido.getId(), null, type);
        }
        else if (VarHelper.isPackageVariable(vido.getId(), source))
        {
            // The array suffix is kept only when the variable also allows multiple values.
            // packageVariableForName receives type 1, which it never treats as an array, so
            // treatment fields always come back in their single-value form.
            type = getDataTypeSuffixForPV(vido.getType(), vido.isArray() && vido.isAllowMultipleValues());
            rval = packageVariableForName(vido.getId(), 1, type);
        }
        else if ("Cell".equals(source))
        {
            // Cell fields map to fixed runtime names through cellPVVariable, which throws for
            // unknown field names.
            rval = cellPVVariable(vido.getName());
        }

        // getType must be non-null whenever dateOperator is given. Each operator check overwrites
        // the expression with a fixed date variable, except time, which wraps it. An operator that
        // matches no check leaves the expression as computed above.
        if (dateOperator != null && vido.getType().equals("Date"))
        {
            if (dateOperator.equals("year") || dateOperator.equals("year"))
            {
                rval = "_DATE_YEAR";
            }
            if (dateOperator.equals("monthOfYear") || dateOperator.equals("month"))
            {
                rval = "_DATE_MONTH";
            }
            if (dateOperator.equals("dayOfMonth") || dateOperator.equals("day"))
            {
                rval = "_DATE_DAY";
            }
            if (dateOperator.equals("todayDays") || dateOperator.equals("today"))
            {
                rval = "_DATE_TODAY_DAYS";
            }
            // time wraps whatever expression the source tests produced, so a date request variable
            // X becomes TIMEPART(_RQST_X_H_D).
            if (dateOperator.equals("time"))
            {
                rval = "TIMEPART(" + rval + ")";
            }
            
            if (dateOperator.equals("whole"))
            	rval = "_DATE_DATE";
        }

        return rval;
    }

    /**
     * Wraps value in a date function for Date variables: year gives YEAR(v), month MONTH(v), day
     * DAY(v), today DATDIF(DATETIME(),v), time TIMEPART(v) and whole DATEPART(v). For a null
     * operator or a non-Date variable, the value comes back unchanged. vido and its type must be
     * non-null when an operator is given.
     */
    public String dateFunctionForVarInfo(VarInfoDO vido, String dateOperator, String value)
            throws ApplicationException
    {
        String rval = value;
        if (dateOperator != null && vido.getType().equals("Date"))
        {
            if (dateOperator.equals("year") || dateOperator.equals("year"))
            {
                rval = "YEAR(%)";
            }
            if (dateOperator.equals("monthOfYear") || dateOperator.equals("month"))
            {
                rval = "MONTH(%)";
            }
            if (dateOperator.equals("dayOfMonth") || dateOperator.equals("day"))
            {
                rval = "DAY(%)";
            }
            if (dateOperator.equals("todayDays") || dateOperator.equals("today"))
            {
                rval = "DATDIF(DATETIME(),%)";
            }
            if (dateOperator.equals("time"))
            {
                rval = "TIMEPART(%)";
            }

            if (dateOperator.equals("whole"))
            	rval = "DATEPART(%)";
            
            // Each % in the chosen template is replaced by the value, so the year operator with
            // value _RQST_X gives YEAR(_RQST_X).
            rval = rval.replaceAll("%", value);
            return rval;
        }
        return value;
    }

    private String getPVForCalcVar(String id, String name, String type)
    {
        // Joins the calculated item id and name with an underscore before naming, so id 123 and
        // name Score give a base 5 name starting _CI_123_SCORE_, followed by the hash tag and the
        // type suffix.
        String fullName = id + "_" + name;
        return getPVName(5, fullName, null, type);
    }

    public String getPVForCalcVar(CalculatedItemDO calcItem) throws ApplicationException
    {
        // Maps the calculated item's own type code to a VarInfo type name and suffix; calculated
        // items are never arrays here. The code must be 0 to 5, because any other code converts to
        // null and the suffix lookup calls equals on it.
        String type = convertCalcTypetoVarInfoType(calcItem.getCalculatedItemType());
        type = getDataTypeSuffixForPV(type, false);
        String id = calcItem.getId();
        return getPVForCalcVar(id, calcItem.getName(), type);
    }

    /**
     * Converts a data source variable to a variable used in the RDM design tool.
     * 
     * @param base
     *            CONSTANT OR base from which to derive the variable name.
     * @param sourceVarName
     *            Name of the variable to be used by the RDM design tool.
     * @param sourceObjectName
     *            Name of the object the variable belongs to.
     * @param suffix
     *            Suffix to be added to variable name. (Implied conversion like reply variable to numeric or char and
     *            numeric to char conversions use this suffix.)
     * @return Returns a variable name to be used at design time.
     */
    public String getPVName(int base, String sourceVarName, String sourceObjectName, String suffix)
    {
        // Worked example for base 1, name Age and suffix _N: the hash tag step gives Age_h, where
        // h is the base 36 text of the absolute hash code. Stripping and upper-casing give AGE_H,
        // and the result is _RQST_AGE_H_N. The name must be non-null; the same input always yields
        // the same name, since String.hashCode is fixed by the language. For a hash of
        // Integer.MIN_VALUE, Math.abs stays negative and the minus sign becomes an underscore.
        StringBuffer newName = new StringBuffer();

        // Append "_" and the base 36 hash of the name so that names which differ only in
        // stripped characters still get distinct process variable names.
        sourceVarName = sourceVarName + "_" + Long.toString(Math.abs(sourceVarName.hashCode()), 36);

        // replace other invalid characters from var names
        String strippedSourceVarName = sourceVarName.replaceAll(VALID_CHARS_IN_PROC_VAR_PATTERN, "_").toUpperCase();
        // The owner name gets the same stripping and upper-casing but no hash tag. It stays null
        // when not given, and bases that use it then append the text null.
        String strippedSourceObjectName = null;
        if (sourceObjectName != null)
        {
            strippedSourceObjectName = sourceObjectName.replaceAll(VALID_CHARS_IN_PROC_VAR_PATTERN, "_")
            .toUpperCase();
        }

        // Bases 3, 4, 9, 11, 12, 14 and 18 produce prefix, owner, underscore, name and suffix.
        // Bases 1, 2, 5, 10 and 13 produce prefix, name and suffix, and 15 to 17 use a bare
        // underscore as prefix. Any other base returns only the raw, unstripped owner name.
        switch (base)
        {
            case 1:
                newName.append(REQUEST_PREFIX).append(strippedSourceVarName).append(suffix);
                break;
            case 2:
                newName.append(REPLY_PREFIX).append(strippedSourceVarName).append(suffix);
                break;
            case 3:
                newName.append(SUB_REPLY_PREFIX).append(strippedSourceObjectName).append('_').append(
                        strippedSourceVarName).append(suffix);
                break;
            case 4:
                newName.append(ACT_IN_PREFIX).append(strippedSourceObjectName).append('_').append(strippedSourceVarName)
                        .append(suffix);
                break;
            case 5:
                newName.append(CALC_PREFIX).append(strippedSourceVarName).append(suffix);
                break;
            case 9:
                newName.append(ACT_OUT_PREFIX).append(strippedSourceObjectName).append('_').append(
                        strippedSourceVarName).append(suffix);
                break;
            case 10:
                newName.append(IDENT_PREFIX).append(strippedSourceVarName).append(suffix);
                break;
            case 11:
                newName.append(IMPLI_IN_PREFIX).append(strippedSourceObjectName).append('_').append(
                        strippedSourceVarName).append(suffix);
                break;
            case 12:
                newName.append(IMPLI_OUT_PREFIX).append(strippedSourceObjectName).append('_').append(
                        strippedSourceVarName).append(suffix);
                break;
            case 13:
                newName.append(GLOBAL_PREFIX).append(strippedSourceVarName).append(suffix);
                break;
            case 14:
                newName.append(SUB_REQUEST_PREFIX).append(strippedSourceObjectName).append('_').append(
                        strippedSourceVarName).append(suffix);
                break;
            case 15:
            case 16:
            case 17:
                newName.append('_').append(strippedSourceVarName).append(suffix);
                break;
            case 18:
                newName.append(CH_RH_PREFIX).append(strippedSourceObjectName).append('_').append(strippedSourceVarName)
                        .append(suffix);
                break;
            default:
                newName.append(sourceObjectName);
        }
        return newName.toString();
    }

    /**
     *  Get PV (ProcessVariable) for previous Nodes other than Activity
     */
    private String getPVBasedOnPreviousNode(VarInfoDO varInfo) throws ApplicationException
    {
        // Names a variable from an earlier node: node type 55 maps to base 3, and types 58, 59 and
        // 100 map to base 9, both with the source node id as the owner part. Other node types are
        // accepted only for ids of the form reply.field, which map to fixed reply names; anything
        // else throws ApplicationException naming the node type.
        int nodeType = varInfo.getSourceNodeType();
        int variableType = 0;
        String type = getDataTypeSuffixForPV(varInfo.getType(), varInfo.isArray());

        if (nodeType == 55)
        {
            variableType = 3;
            return getPVName(variableType, varInfo.getName(), varInfo.getSourceNodeId(), type);
        }
        else if ((nodeType == 58) || (nodeType == 100)
                || (nodeType == 59))
        {
            variableType = 9;
            return getPVName(variableType, varInfo.getName(), varInfo.getSourceNodeId(), type);
        }
        else
        {
            // A null id is only logged at debug level along with the other identifying fields; the
            // reply check below then fails, and the method throws.
            if (varInfo.getId() == null)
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

            // variables of a reply node
            if (varInfo.getId() != null && varInfo.getId().matches("^reply\\..+$"))
            {
                return runtimeVarForReplyNodeVar(varInfo.getId());
            }

            // The numeric node type is substituted for % in the message text.
            throw new ApplicationException(
                    ("Source node of type % cannot be used when using a variable from a previous node.")
                    .replaceAll("%", nodeType + ""));
        }

    }

    private Log getLog()
    {
        // Looks the log up from the LoggingService singleton on every call, so the class keeps no
        // log field.
        LoggingService ls = LoggingService.getInstance();
        return ls.getLog("com.ralnoro.analytics.crm.flow.RunTimeHelper");
    }

    public ProcessDO loadProcessByName(String processName, SID sid)
            throws ApplicationException
    {
        // Finds a process by exact, case-sensitive name in the user's concise process list and
        // loads the first match in full, passing the true flag through to loadProcess as given. A
        // null list or no match throws ApplicationException, and a RemoteException is logged and
        // rethrown wrapped with the process name.
        try
        {
            InboundAssetsInterface inboundAssets = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(
                    MASessionHelper.getMAUser(sid));
            List processes = inboundAssets.getProcesses(sid);
            if (processes == null)
            {
                throw new ApplicationException("No processes can be found for implicit activities.");
            }
            // Linear scan in list order, so when two processes share a name the earlier one is
            // loaded; each entry's name must be non-null.
            for (int i = 0; i < processes.size(); i++)
            {
                ProcessConciseDO processDO = (ProcessConciseDO)processes.get(i);
                if (processDO.getName().equals(processName))
                {
                    return inboundAssets.loadProcess(sid, processDO.getId(), processDO.getFolder(), true);
                }
            }
        }
        catch (RemoteException e)
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Remote exception loading process: ").append(processName);
            getLog().error(errMess.toString(), e);
            throw new ApplicationException(errMess.toString(), e);
        }
        // processName is inserted literally in place of '%'.
        throw new ApplicationException("Couldn't find process '%' to run".replace("%", processName));
    }

    public String twoLevelName(String level1, String level2) throws ApplicationException
    {
        // Joins two names with an underscore, so Node1 and Score give Node1_Score; nothing is
        // stripped or checked.
        return level1 + "_" + level2;
    }

    /**
     * @param ibVar
     *            IBVariableDO
     * @param rtFlow
     *            FlowDefinition
     * @param factory
     *            ObjectFactory
     * @throws ApplicationException
     * @throws JAXBException
     * @return TRUE if variable successfully added to design time flow, FALSE otherwise
     **/
    public boolean createAndAddPVToFlow(IBVariableDO ibVar, String name, FlowDefinition rtFlow, ObjectFactory factory)
            throws ApplicationException, JAXBException
    {
        // Delegates with the inbound variable's own type, array flag and description; the caller
        // supplies the name.
        return createAndAddPVToFlow(name, ibVar.getType(), ibVar.isArray(), ibVar.getDescription(), rtFlow, factory);
    }

    public boolean createAndAddPVToFlow(String name, int type, boolean isArray, String description,
            FlowDefinition rtFlow, ObjectFactory factory) throws ApplicationException, JAXBException
    {
        // The definition is built before the duplicate check, so an unknown type throws
        // IllegalArgumentException from createDataType even when the name already exists. A name
        // already in the flow is left unchanged and false is returned; otherwise the new
        // definition is appended and true is returned.
        VariableDefinitionType variable = factory.createVariableDefinitionType();
        variable.setName(name);
        variable.setDescription(description);
        variable.setType(createDataType(type));
        variable.setArray(isArray);
        boolean found = isPVDefined(name, rtFlow);
        if (!found)
        {
            rtFlow.getProcessVariables().add(variable);
        }
        return !found;
    }

    public boolean isPVDefined(String processVariableName, FlowDefinition rtFlow) throws ApplicationException
    {
        // Compares names exactly and case-sensitively against each process variable in the flow,
        // stopping at the first match; existing names must be non-null.
        List variables = rtFlow.getProcessVariables();
        Iterator it = variables.iterator();
        VariableDefinitionType existingVariable;
        while (it.hasNext())
        {
            existingVariable = (VariableDefinitionType)it.next();
            if (existingVariable.getName().equals(processVariableName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps inbound type codes in pairs to one runtime type each: 0 and 5 to INT, 1 and 6 to
     * STRING, 2 and 9 to BOOLEAN, 3 and 7 to FLOAT, 4 and 8 to DATETIME, and 10 to TABLE.
     * Array-ness is carried separately by setArray, so both codes of a pair give the same value;
     * createDataTypeFromibVar treats 5 to 9 as the array forms. Any other code throws
     * IllegalArgumentException.
     */
    public DataTypes createDataType(int ibVarType) throws ApplicationException
    {
        DataTypes type;
        switch (ibVarType)
        {
            case 0:
            case 5:
                type = DataTypes.INT;
                break;
            case 1:
            case 6:
                type = DataTypes.STRING;
                break;
            case 2:
            case 9:
                type = DataTypes.BOOLEAN;
                break;
            case 3:
            case 7:
                type = DataTypes.FLOAT;
                break;
            case 4:
            case 8:
                type = DataTypes.DATETIME;
                break;
            case 10:
                type = DataTypes.TABLE;
                break;
            default:
                throw new IllegalArgumentException(
                "RunTimeHelper.createDataType: Illegal type for creating a process variable.");
        }
        return type;
    }

    public String getTransitionName(String node)
    {
        // Turns each run of characters other than letters, digits, underscore and parentheses into
        // one hyphen, so the destination Node A.1 gives ToNode-A-1.
        return ("To" + node.replaceAll(VALID_CHARS_PATTERN, "-"));
    }

    /**
     * Create and add a new Transition to a ForwardingNodeType
     * 
     * @param fromNode
     *            -
     *            Node which the transition originates from.
     * @param factory
     *            -
     *            object factory to create the Transition instance
     * @param rule
     *            -
     *            rule which govern this transition.
     * @param destinationNodeName
     *            -
     *            name of node which is the destination for this transition
     * @throws ApplicationException
     */
    public void createTransition(ForwardingNodeType fromNode, ObjectFactory factory, String rule,
            String destinationNodeName) throws ApplicationException
    {
        // Appends to the live transition list of fromNode, so the change is visible in the flow at
        // once; no check is made for an existing transition to the same destination.
        List transitions = fromNode.getTransitions();
        TransitionType transition = null;
        transition = factory.createTransitionType();
        transition.setDestinationNodeName(destinationNodeName);
        transition.setRule(rule);
        transition.setName(getTransitionName(destinationNodeName));

        transitions.add(transition);

    }

    /**
     * Replaces the wildcard characters to "like" operator's format
     * 
     * @param value -
     *            value of the field to evaluate
     **/
    public String replaceWildCardChars(String value)
    {
        // Maps user wildcards to LIKE syntax, * to % and ? to _, so ab*c? becomes ab%c_; null
        // stays null. Existing % and _ characters pass through unchanged.
        String rval = null;
        if (value != null)
        {
            rval = value.replaceAll("\\*", "%");
            rval = rval.replaceAll("\\?", "_");
        }
        return rval;
    }

    /**
     * Adds a logical expression with EQ employed on a character variable such that the resulting rule indicates
     * whether the variable contains variableValue exactly.
     * 
     * @param variableName
     *            -
     *            Name of variable to test value of.
     * @param lineItem -
     *            description of the valid condition.
     **/
    public String createDiscreteRule(String variableName, SelectNodeDataDO selectData, DiscreteLineItemDO lineItem)
            throws ApplicationException
    {
        // Returns MISSING(var) for a null value, LIKE(var, pattern) when the select data is a
        // pattern, and var EQ constant otherwise. Constants go through formatValueToString for
        // runtime, so the string abc gives var EQ "abc" and the number 2.0 gives var EQ
        // 2.00000000.
        StringBuffer test = new StringBuffer();

        String dateType = selectData.getDateType();
        Object value = lineItem.getValue();

        if (value == null)
        {
            test.append("MISSING(").append(variableName).append(")");
            return test.toString();
        }
        // In pattern mode the value must be a String, because it is cast before the wildcard
        // replacement; A* becomes LIKE(var, "A%").
        if (selectData.isPattern() && value != null)
        {
            value = replaceWildCardChars((String)value);
            test.append("LIKE(");
            test.append(variableName);
            test.append(", ");
            test.append(formatValueToString(value, true, dateType));
            test.append(")");
        }
        else
        {
            test.append(variableName);
            test.append(" EQ ");
            test.append(formatValueToString(value, true, dateType));
        }
        return test.toString();
    }

    /**
     * @param variableName
     *            -
     *            Name of variable to test value of.
     * @param lineItem -
     *            description of the valid condition.
     **/
    public String createIntervalRule(String variableName, SelectNodeDataDO selectData, IntervalLineItemDO lineItem)
            throws ApplicationException
    {
        // Builds one parenthesized condition from up to two bounds and a missing-value group,
        // joined in that order by AND and OR without extra grouping. With lower 1.0 inclusive,
        // upper 5.0 exclusive and the missing group set, variable X gives ((X GE 1.00000000) AND
        // (X LT 5.00000000) OR MISSING(X)). With nothing set, it gives (true).
        StringBuffer test = new StringBuffer();

        test.append("(");

        String dateType = selectData.getDateType();
        Object lowerBound = lineItem.getLowerBound();
        boolean hasLowerBound = false;
        // Only Double or Date bounds count; a null bound, or a bound of any other type such as
        // Integer, is treated as absent.
        if ((lowerBound instanceof Double) || (lowerBound instanceof Date))
        {
            hasLowerBound = true;
        }
        if (hasLowerBound)
        {
            test.append("(");
            test.append(variableName);
            if (lineItem.isLowerBoundInclusive())
            {
                test.append(" GE ");
            }
            else
            {
                test.append(" GT ");
            }
            test.append(formatValueToString(lowerBound, true, dateType));
            test.append(")");
        }

        Object upperBound = lineItem.getUpperBound();
        boolean hasUpperBound = false;
        if ((upperBound instanceof Double) || (upperBound instanceof Date))
        {
            hasUpperBound = true;
        }
        if (hasUpperBound)
        {
            if (hasLowerBound)
            {
                test.append(" AND ");
            }
            test.append("(");
            test.append(variableName);
            if (lineItem.isUpperBoundInclusive())
            {
                test.append(" LE ");
            }
            else
            {
                test.append(" LT ");
            }

            // An inclusive Date upper bound is moved 59 seconds later, so a bound at 10:00:00
            // becomes 10:00:59 and LE still matches times within that minute. The Calendar uses
            // the default time zone, and the line item's own Date object is not changed.
            if ((upperBound instanceof Date) && (lineItem.isUpperBoundInclusive()))
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime((Date)upperBound);
                cal.add(Calendar.SECOND, 59);
                upperBound = cal.getTime();
            }
            test.append(formatValueToString(upperBound, true, dateType));
            test.append(")");
        }

        if (lineItem.isMissingGroup())
        {
            if (hasLowerBound || hasUpperBound)
            {
                test.append(" OR ");
            }
            test.append("MISSING(");
            test.append(variableName);
            test.append(")");
        }

        if (!hasLowerBound && !hasUpperBound && !lineItem.isMissingGroup())
        {
            test.append("true");
        }

        test.append(")");
        return test.toString();

    }

    /**
     * Renders a value as runtime expression text when formatForRunTime is set, or as plain text
     * otherwise, dispatching on its class. Types not listed keep their toString text, and null
     * starts as the empty string. Lists recurse element by element with the same flags, giving {
     * a, b }, or {} when empty. Under runtime formatting, an empty result becomes the missing
     * value.
     */
    public String formatValueToString(Object value, boolean formatForRunTime, String dateType)
    {
        String valueStr = "";
        String escapedString;
        if (value != null)
        {
            valueStr = value.toString();
        }
        // Numbers use US formatting without grouping and with at least eight decimals.
        // setMinimumFractionDigits also raises the maximum to eight, so 7 gives 7.00000000,
        // 3.123456789 gives 3.12345679 after half-even rounding, and 1234567 prints with no comma.
        if ((value instanceof Double) || (value instanceof Integer))
        {
            NumberFormat f = NumberFormat.getInstance(Locale.US);
            f.setGroupingUsed(false);
            f.setMinimumFractionDigits(8); // Ensure that there are at least 8
            // decimal places
            valueStr = f.format(value);
        }
        else if (value instanceof String)
        {
            // Runtime strings are wrapped in double quotes with inner quotes doubled; plain
            // strings pass through untouched.
            if (formatForRunTime)
            {
                escapedString = ((String)value).replaceAll(RUNTIME_STRING_QUOTES, RUNTIME_STRING_QUOTES + RUNTIME_STRING_QUOTES);
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            }
            else
            {
                valueStr = (String)value;
            }
        }
        else if (value instanceof Date)
        {
            if (formatForRunTime)
            {
                // the date format needs to be specified to get exactly the format desired.
                String formatPattern = "";
                // A dateType of time prints only the time part and whole only the date part; any
                // other value, or null, prints the full datetime constant.
                if (dateType != null)
                {
                    if (dateType.equals("time"))
                    {
                        formatPattern = SAS_TIME_FORMAT;
                    }
                    else if (dateType.equals("whole"))
                    {
                        formatPattern = SAS_DATE_FORMAT;
                    }
                    else
                    {
                        formatPattern = SAS_DATETIME_FORMAT;
                    }
                }
                else
                {
                    formatPattern = SAS_DATETIME_FORMAT;
                }
                SimpleDateFormat formatter = new SimpleDateFormat(formatPattern, Locale.US);
                valueStr = formatter.format((Date)value);
            }
            else
            {
                // Non-runtime dates use the UTC text from formatUTCDateTime instead of a runtime
                // date constant.
                valueStr = formatUTCDateTime((Date)value);

            }
        }
        else if (value instanceof List)
        {
            List values = (List)value;
            if (!values.isEmpty())
            {
                Iterator it = values.iterator();
                Object nextValue;
                StringBuffer buf = new StringBuffer();
                buf.append("{ ");
                boolean first = true;
                while (it.hasNext())
                {
                    if (!first)
                    {
                        buf.append(", ");
                    }
                    nextValue = it.next();
                    buf.append(formatValueToString(nextValue, formatForRunTime, dateType));
                    first = false;
                }
                buf.append(" }");
                valueStr = buf.toString();
            }
            else
            {
                valueStr = "{}";
            }
        }
        else if (value instanceof ListValueDisplayDO)
        {
            // List-value displays and links are formatted from their stored value or link text,
            // quoted and escaped like plain strings; that text must be non-null.
            String actualValue = ((ListValueDisplayDO)value).getValue();
            if (formatForRunTime)
            {
                escapedString = actualValue.replaceAll(RUNTIME_STRING_QUOTES, RUNTIME_STRING_QUOTES + RUNTIME_STRING_QUOTES);
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            }
            else
            {
                valueStr = actualValue;
            }
        }
        else if (value instanceof LinkDO)
        {
            String actualValue = ((LinkDO)value).getLink();
            if (formatForRunTime)
            {
                escapedString = actualValue.replaceAll(RUNTIME_STRING_QUOTES, RUNTIME_STRING_QUOTES + RUNTIME_STRING_QUOTES);
                valueStr = RUNTIME_STRING_QUOTES + escapedString + RUNTIME_STRING_QUOTES;
            }
            else
            {
                valueStr = actualValue;
            }
        }


        // SAS cannot handles zero-length string constants in runtime. So replace them
        // with the missing value symbol.
        if ((valueStr.length() == 0) && formatForRunTime)
        {
            valueStr = MISSING_VALUE;
        }

        return valueStr;
    }

    public String expressionFromIBVariable(IBVariableDO variable, IBFlow ibFlow) throws ApplicationException
    {
        // Uses the variable's own current value; the three-argument form does the work.
        return expressionFromIBVariable(variable, variable.getValue(), ibFlow);
    }

    public String expressionFromIBVariable(IBVariableDO variable, IBVariableValueDO value, IBFlow ibFlow)
            throws ApplicationException
    {
        // Produces the runtime expression that gives the variable its value. With no value, an
        // identifier-backed variable yields its base 10 identifier name, and any other variable
        // yields the missing value. Constants and the package-related sources are returned as
        // built. Otherwise, an array variable given a non-array value whose expression has no
        // brace is wrapped, so X becomes { X }.
        if ((value == null) && (variable.getIdentifier() != null))
        {
            return getPVForIBVar(10, variable, null);
        }
        if (value == null)
        {
            return formatMissing(variable.getType(), variable.isArray());
        }
        String exp = expressionFromIBVariableValue(value, variable.getType(), value.isArray(), ibFlow);
        if (value.isConstant())
        {
            return exp;
        }
        // When a source name is present and the first two checks fail, getVarInfoSource must also
        // be non-null, because equals is called on it.
        if (value.getVarInfoSourceName() != null)
        {
            // A package source name skips the array wrapping unless the field is code, compared
            // case-insensitively.
            if (value.getVarInfoSourceName().equals("package")
                    && !value.getVarInfoName().equalsIgnoreCase("code"))
            {
                return exp;  // campaign treatment object - rather than package code
            }

            if (value.getVarInfoSourceName().equals("packageTags"))
            {
                return exp;
            }

            if (value.getVarInfoSource().equals("Package")
                    && value.getVarInfoSourceName().equals("customDetailsLinkTags"))
            {
                return exp;
            }
        }
        if (variable.isArray())
        {
            if (!value.isArray())
            {
                // An expression that already contains an opening brace is returned as it is.
                if (exp.indexOf('{') == -1)
                {
                    StringBuffer sb = new StringBuffer();
                    sb.append("{ ").append(exp).append(" }");
                    return sb.toString();
                }
            }
        }
        return exp;
    }

    public String formatConstantValue(IBVariableValueDO value, boolean formatForRunTime) throws ApplicationException
    {
        // Returns the missing value for a null value or a null list; otherwise it formats the
        // scalar or list with no date type, so runtime dates take the full datetime form and plain
        // dates the UTC form.
        if (value == null)
        {
            return MISSING_VALUE;
        }

        Object formatValue = value.getValue();
        if (value.isArray())
        {
            if (value.getListValue() == null)
            {
                return MISSING_VALUE;
            }
            formatValue = value.getListValue();
        }
        return formatValueToString(formatValue, formatForRunTime, null);
    }

    public String runtimeVarForReplyNodeVar(String varInfoId) throws ApplicationException
    {
        // Maps ids of the form reply.field to fixed runtime names, comparing both parts
        // case-insensitively: reply.code gives _REPLY_CODE, and reply.description gives
        // _REPLY_DESC. The id must have a second token after the dot. An unknown field, or a first
        // token other than reply, throws IllegalArgumentException.
        String rval = "";
        String[] tokens = varInfoId.split("\\.");
        if (tokens.length > 0 && tokens[0].equalsIgnoreCase("reply"))
        {
            String name = tokens[1];
            if (name.equalsIgnoreCase("name"))
            {
                rval = "_REPLY_NAME";
            }
            else if (name.equalsIgnoreCase("code"))
            {
                rval = "_REPLY_CODE";
            }
            else if (name.equalsIgnoreCase("description"))
            {
                rval = "_REPLY_DESC";
            }
            else if (name.equalsIgnoreCase("responseTrackingCode"))
            {
                rval = "_RESPONSE_TRACKING_CODE";
            }
        }
        if (rval.length() == 0)
        {
            throw new IllegalArgumentException("VarInfoId [" + varInfoId
                    + "] doesn't contain reply node variable reference.");
        }
        return rval;
    }

    public IBVariableValueDO getCellPackageSK(CHandRHNodeDataDO nodeData) throws ApplicationException
    {
        // Scans the node's variables for the first whose name matches the localized
        // CellPackage.Name.txt resource, ignoring case, and returns that variable's value. It
        // returns null when nothing matches or the match has no value; variable names must be
        // non-null.
        IBVariableValueDO rval = null;
        Iterator variables = nodeData.getVariables().iterator();
        while (variables.hasNext())
        {
            IBVariableDO variable = (IBVariableDO)variables.next();
            if (variable.getName().equalsIgnoreCase(FlowResources.getResource("CellPackage.Name.txt")))
            {
                rval = variable.getValue();
                break;
            }
        }
        return rval;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.flow.RunTimeHelperInterface#defaultAssignmentsNodeFromFlow(com.ralnoro.rtdm.designserver.jaxb.FlowDefinition, com.ralnoro.rtdm.designserver.jaxb.ObjectFactory)
     */
    public AssignmentNodeType defaultAssignmentsNodeFromFlow(FlowDefinition flow, ObjectFactory factory)
            throws JAXBException, ApplicationException
    {
        // Returns the flow's assignment node named defaultAssignments if one exists; otherwise it
        // creates that node, appends it to the flow and returns it. Repeated calls therefore share
        // one node instead of adding copies.
        Iterator nodes = flow.getAssignmentNodes().iterator();
        while (nodes.hasNext())
        {
            AssignmentNodeType node = (AssignmentNodeType)nodes.next();
            if (node.getName().equals("defaultAssignments"))
            {
                return node;
            }
        }

        AssignmentNodeType defaultAssignment = factory.createAssignmentNodeType();
        defaultAssignment.setName("defaultAssignments");
        defaultAssignment.setDescription("Default values for reply and identifiers.");
        defaultAssignment.setDisplayName("defaultAssignments");

        flow.getAssignmentNodes().add(defaultAssignment);
        return defaultAssignment;
    }

    public String expressionFromIBVariableValue(IBVariableValueDO value, int type, boolean isArray, IBFlow ibFlow)
            throws ApplicationException
    {
        // Turns a value reference into runtime expression text. Null gives the missing value, and
        // constants are formatted for runtime. Otherwise the source decides the base code, and
        // test order matters because the VarHelper predicates receive both id and source; here
        // reply is tested before campaign. An unmatched source throws IllegalArgumentException.
        if (value == null)
        {
            return MISSING_VALUE;
        }

        if (value.isConstant())
        {
            return formatConstantValue(value, true);
        }

        String source = value.getVarInfoSource();
        String suffix = convertIBTypeToVarInfoType(type);
        suffix = getDataTypeSuffixForPV(suffix, isArray);
        String varInfoId = value.getVarInfoId();

        // Global, Request/StartNode, Identifier and Process use the same base codes as
        // getPVForVarInfo, but the identifier name is read from the value's variable name.
        if ("Global".equals(source))
        {
            return getPVName(13, value.getVarInfoPhysicalName(),
                    null, suffix);
        }
        else if ("Request".equals(source) || "StartNode".equals(source))
        {
            return getPVName(1, value.getVarInfoName(), null, suffix);

        }
        else if ("Identifier".equals(source))
        {
            return getPVName(10, value.getVarInfoName(), null, suffix);
        }
        else if ("TodaysDateAndTime".equals(source))
        {
            return "DATETIME()";
        }
        else if ("Process".equals(source))
        {
            return getPVName(12, value.getVarInfoName(), value
                    .getVarInfoSourceName(), suffix);
        }
        else if ("Cell".equals(source))
        {
            return cellPVVariable(value.getVarInfoName());
        }
        else if (VarHelper.isReplyVariable(varInfoId, source))
        {
            return getPVName(15, value.getVarInfoId(), null, suffix);
        }
        else if (VarHelper.isCampaignVariable(varInfoId, source))
        {
            return getPVName(16, varInfoId, null, suffix);
        }
        else if (VarHelper.isPackageVariable(varInfoId, source))
        {
            // The suffix is recomputed from the same type and array flag, so it equals the one
            // above. The inbound type code itself is passed on, so codes 5 to 9 select the array
            // forms in packageVariableForName.
            suffix = convertIBTypeToVarInfoType(type);
            suffix = getDataTypeSuffixForPV(suffix, isArray);
            return packageVariableForName(varInfoId, type, suffix);
        }
        else if ("CalculatedDataItem".equals(source))
        {
            // get the first part of the ID which includes just the calculated item id
            String id = (varInfoId.split("\\."))[1];
            // The id must contain a dot; its second token is the calculated item id, which
            // getPVForCalcVar joins with the variable name.
            String name = value.getVarInfoName();
            return getPVForCalcVar(id, name, suffix);

        }
        else if ("Node".equals(source))
        {
            // Looks the source node up by name in the inbound flow, which must find it, and copies
            // the node's id and type into a temporary VarInfo so getPVBasedOnPreviousNode can
            // apply its node type rules. The array flag comes from the value, not from the type
            // code.
            IBNode ibNode = ibFlow.getIBNodeByName(value.getVarInfoSourceName());
            VarInfoDO var = new VarInfoDO();
            var.setSourceNodeId(ibNode.getNodeID());
            var.setSourceNodeType(ibNode.getNodeType());
            var.setName(value.getVarInfoName());
            var.setArray(value.isArray());
            var.setType(convertIBTypeToVarInfoType(type));
            return getPVBasedOnPreviousNode(var);
        }
        else
        {
            throw new IllegalArgumentException("Invalid VarInfo source '" + source + "'.");
        }
    }

    private String packageVariableForName(String value, int type, String suffix)
    {
        // value is an id such as package.treatmentName whose second token picks the field,
        // ignoring case; type codes 5 to 9 mean array. Known treatment fields map to fixed names,
        // with an _ARRAY ending for arrays, so package.treatmentName with type 6 gives
        // _REPLY_TREAT_NAME_ARRAY. code maps to _REPLY_TREAT_PACKAGE_CODE either way.
        String name = (value.split("\\."))[1];
        boolean isArray = (type == 6 || type == 9
                || type == 7 || type == 5 || type == 8);

        if (name.equalsIgnoreCase("code"))
        {
            return "_REPLY_TREAT_PACKAGE_CODE";
        }
        if (name.equalsIgnoreCase("treatmentCode"))
        {
            return isArray ? "_REPLY_TREAT_CODE_ARRAY" : "_REPLY_TREAT_CODE";
        }
        if (name.equalsIgnoreCase("treatmentName"))
        {
            return isArray ? "_REPLY_TREAT_NAME_ARRAY" : "_REPLY_TREAT_NAME";
        }
        if (name.equalsIgnoreCase("treatmentDescription"))
        {
            return isArray ? "_REPLY_TREAT_DESC_ARRAY" : "_REPLY_TREAT_DESC";
        }
        if (name.equalsIgnoreCase("treatmentAsset"))
        {
            return isArray ? "_REPLY_TREAT_ASSET_URL_ARRAY" : "_REPLY_TREAT_ASSET_URL";
        }
        if (name.equalsIgnoreCase("treatmentTrackingCode"))
        {
            return isArray ? "_REPLY_TREAT_TRACKINGCODE_ARRAY" : "_REPLY_TREAT_TRACKINGCODE";
        }

        // Other ids are hashed and stripped whole, dots included, so package.color with suffix _C
        // gives _PACKAGE_COLOR_H_C, where H is the upper-cased hash tag.
        String expression = getPVName(17, value, null, suffix);
        // Package tag names get a trailing A when the type code marks an array but the suffix does
        // not end in A, as happens when the suffix came from a non-array flag or an empty type
        // name.
        if (value.startsWith("package.packageTags."))
        {
            // add an extra A if the tag is an array and the name lacks it
            if (isArray && !expression.endsWith("A"))
            {
                expression += "A";
            }
        }
        return expression;
    }

    private String cellPVVariable(String name)
    {
        // Matches the cell field name, ignoring case, against localized resource texts for name,
        // code, description and response tracking code, and returns the fixed runtime variable of
        // the first match. A name that matches none throws IllegalArgumentException; name must be
        // non-null.
        if (name.equalsIgnoreCase(CustdataResources.getResource("tree.folderItem.name.txt")))
        {
            return "_CELL_NAME";
        }
        if (name.equalsIgnoreCase(CustdataResources.getResource("tree.folderItem.code.txt")))
        {
            return "_CELL_CODE";
        }
        if (name.equalsIgnoreCase(CustdataResources.getResource("tree.folderItem.description.txt")))
        {
            return "_CELL_DESC";
        }
        if (name.equalsIgnoreCase(CustdataResources.getResource("tree.folderItem.responseTrackingCode.txt")))
        {
            return "_RESPONSE_TRACKING_CODE";
        }

        throw new IllegalArgumentException("Cell does not have a variable named " + name);
    }

    /**
     * @param caller
     *            string
     * @param callee
     *            string
     * @throws ApplicationException
     * @throws JAXBException
     */
    public PV2AVMapType createActivityVariableMap(String caller, String callee, ObjectFactory factory)
            throws ApplicationException, JAXBException
    {
        // Only builds the caller-to-callee mapping entry; it is not attached to any flow object
        // here, so the caller must add it where it belongs.
        PV2AVMapType mapVariable = factory.createPV2AVMapType();
        mapVariable.setCaller(caller);
        mapVariable.setCallee(callee);
        return mapVariable;
    }

    /**
     * @param processVariableName
     *            string
     * @param expression
     *            string
     * @throws ApplicationException
     * @throws JAXBException
     */
    public AssignmentNodeEntryType createAssignmentEntry(String processVariableName, String expression,
            ObjectFactory factory) throws ApplicationException, JAXBException
    {
        // Builds an assignment of an expression to a process variable without checking that the
        // variable exists and without adding the entry to any node; the caller adds it.
        AssignmentNodeEntryType assign = factory.createAssignmentNodeEntryType();
        assign.setProcessVariableName(processVariableName);
        assign.setExpr(expression);
        return assign;
    }

    /*
     * Private implementation details.
     */
    private String formatMissing(int type, boolean array)
    {
        // Every accepted type code, 0 through 10, array or scalar, yields the same missing value
        // text; the switch only rejects codes outside that range with IllegalArgumentException.
        String result = MISSING_VALUE;
        switch (type)
        {
            case 0:
            case 2:
            case 3:
            case 4:
                result = MISSING_VALUE;
                break;
            case 1:
                result = MISSING_VALUE;
                break;
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                result = MISSING_VALUE;
                break;
            case 6:
                result = MISSING_VALUE;
                break;
            default:
                throw new IllegalArgumentException(
                "RunTimeHelper.createDataType: Illegal type for creating a process variable.");
        }

        return result;
    }

    private String formatUTCDateTime(Date value)
    {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls. Output has millisecond precision in GMT, in the form yyyy-MM-ddTHH:mm:ss.SSSZ.
        SimpleDateFormat formatter = new SimpleDateFormat(UTC_DATE_TIME_FORMAT, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String dateString = formatter.format(value);

        return dateString;

    }

    private String getDataTypeSuffixForPV(String dataType, boolean isArray)
    {
        // Maps a VarInfo type name to a suffix: Char gives _C, Date _D, Numeric _N, and any other
        // name the empty string. An array adds A, so a Numeric array gives _NA. Data Grid returns
        // _G at once and never gets the A. dataType must be non-null.
        String rval = "";

        if (dataType.equals("Char"))
        {
            rval = "_C";
        }
        else if (dataType.equals("Date"))
        {
            rval = "_D";
        }
        else if (dataType.equals("Numeric"))
        {
            rval = "_N";
        }
        else if (dataType.equals("Data Grid"))
        {
            return "_G";
        }

        if (isArray)
        {
            rval += "A";
        }

        return rval;
    }

    private String convertIBTypeToVarInfoType(int type)
    {
        // Maps inbound type codes to VarInfo type names in the same pairs as createDataType.
        // Integer, boolean and float codes all become Numeric, so they share the _N suffix;
        // unknown codes give an empty name and thus an empty suffix.
        String rval = "";
        switch (type)
        {
            case 0:
            case 5:
                rval = "Numeric";
                break;
            case 1:
            case 6:
                rval = "Char";
                break;
            case 2:
            case 9:
                rval = "Numeric";
                break;
            case 3:
            case 7:
                rval = "Numeric";
                break;
            case 4:
            case 8:
                rval = "Date";
                break;
            case 10:
                rval = "Data Grid";
                return rval;

        }
        return rval;
    }

    private String convertCalcTypetoVarInfoType(int calcType)
    {
        // Maps calculated item type codes to VarInfo type names: 0 is Char, 1 and 2 are Date, 3 to
        // 5 are Numeric, and any other code gives null.
        String rval = null;
        switch (calcType)
        {
            case 0:
                rval = "Char";
                break;
            case 1:
            case 2:
                rval = "Date";
                break;
            case 3:
            case 4:
            case 5:
                rval = "Numeric";
                break;
        }
        return rval;
    }

    public DataType createDataTypeFromibVar(SID sid, ObjectFactory objectFactory, IBVariableDO ibVar)
    throws ApplicationException
    {
        // Builds a typed JAXB value named after the variable's physical name and fills it from the
        // current value according to the type code. Scalar types leave the value unset when the
        // variable has no value. Array types delegate to the array builders, and type 10 reads a
        // data grid table through sid. Other codes throw IllegalStateException.
        DataType dataType = objectFactory.createDataType();
        dataType.setName(ibVar.getPhysicalName());
        switch (ibVar.getType())
        {
            case 0:
                Int rdmInt = objectFactory.createInt();
                if (ibVar.getValue() != null)
                {
                    rdmInt.setVal(ibVar.getValue().getLongValue());
                }
                dataType.setInt(rdmInt);
                break;
            case 1:
                com.ralnoro.rtdm.designserver.jaxb.String rdmString = objectFactory.createString();
                if (ibVar.getValue() != null)
                {
                    rdmString.setVal(ibVar.getValue().getStringValue());
                }
                dataType.setString(rdmString);
                break;
            case 2:
                com.ralnoro.rtdm.designserver.jaxb.Boolean rdmBoolean = objectFactory.createBoolean();
                if (ibVar.getValue() != null)
                {
                    rdmBoolean.setVal(ibVar.getValue().getBooleanValue());
                }
                dataType.setBoolean(rdmBoolean);
                break;
            case 3:
                com.ralnoro.rtdm.designserver.jaxb.Float rdmFloat = objectFactory.createFloat();
                if (ibVar.getValue() != null)
                {
                    rdmFloat.setVal(ibVar.getValue().getDoubleValue());
                }
                dataType.setFloat(rdmFloat);
                break;
            case 4:
                DateTime rdmDate = objectFactory.createDateTime();
                if (ibVar.getValue() != null)
                {
                    // Dates go through RDMDesignTimeHelper to become XML calendar values.
                    XMLGregorianCalendar cal = RDMDesignTimeHelper
                    .getXMLGregorianCalendar(ibVar.getValue().getDateValue());
                    rdmDate.setVal(cal);
                }
                dataType.setDateTime(rdmDate);
                break;
            case 5:
                dataType.setIntArray(createIntArray(objectFactory, ibVar.getValue()));
                break;
            case 6:
                dataType.setStringArray(createStringArray(objectFactory, ibVar.getValue()));
                break;
            case 7:
                dataType.setFloatArray(createFloatArray(objectFactory, ibVar.getValue()));
                break;
            case 8:
                dataType.setDateTimeArray(createDateTimeArray(objectFactory, ibVar.getValue()));
                break;
            case 9:
                dataType.setBooleanArray(createBooleanArray(objectFactory, ibVar.getValue()));
                break;
            case 10:
                Table table = createTableFromDataGrid(sid,objectFactory, ibVar.getValue());
                dataType.setTable(table);
                break;
            default:
                throw new IllegalStateException("IB variable has unsupported type for getting a value: "
                        + ibVar.getType());
        }
        return dataType;
    }

    private Table createTableFromDataGrid(SID sid, ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO) throws ApplicationException
    {
        // Only a value that holds an ExternalTableRefDO produces a table; a null value or any
        // other content gives null, leaving the data type with a null table.
        if (ibVariableValueDO==null)
        {
            return null;
        }
        if (ibVariableValueDO.getValue()  instanceof ExternalTableRefDO )
        {
            Table table = objectFactory.createTable();
            TableType tableType = createTable(sid, objectFactory,(ExternalTableRefDO)ibVariableValueDO.getValue());
            table.setVal(tableType);
            return table;
        }
        return null;
    }

    private BooleanArray createBooleanArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO)
    {
        // Copies the list into a new Val holder. A null value object leaves the array without a
        // Val, a null list gives an empty Val, and null elements are kept as null.
        BooleanArray rdmBooleanArray = objectFactory.createBooleanArray();
        if (ibVariableValueDO!=null)
        {
            BooleanArray.Val rdmBooleanArrayValue = objectFactory.createBooleanArrayVal();
            List<Boolean> values = ibVariableValueDO.getListValue();
            if (values!=null)
            {
                Iterator<Boolean> iter = values.iterator();
                while (iter.hasNext())
                {
                    Boolean value = iter.next();
                    rdmBooleanArrayValue.getItem().add(value);
                }
            }
            rdmBooleanArray.setVal(rdmBooleanArrayValue);
        }
        return rdmBooleanArray;
    }

    private DateTimeArray createDateTimeArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO) throws ApplicationException
    {
        // Converts each date to an XML calendar and keeps null entries as null placeholders, so
        // positions stay aligned with the source list; a null value object leaves the array
        // without a Val.
        DateTimeArray rdmDateTimeArray = objectFactory.createDateTimeArray();
        if (ibVariableValueDO!=null)
        {
            DateTimeArray.Val rdmDateTimeArrayValue = objectFactory.createDateTimeArrayVal();
            List<Date> values = ibVariableValueDO.getListValue();
            if (values!=null)
            {
                Iterator<Date> iter = values.iterator();
                while (iter.hasNext())
                {
                    Date value = iter.next();
                    if (null!=value)
                    {
                        XMLGregorianCalendar xmlGC = RDMDesignTimeHelper.getXMLGregorianCalendar(value);
                        rdmDateTimeArrayValue.getItem().add(xmlGC);
                    }
                    else
                    {
                        rdmDateTimeArrayValue.getItem().add(null);
                    }
                }
            }
            rdmDateTimeArray.setVal(rdmDateTimeArrayValue);
        }
        return rdmDateTimeArray;
    }

    private FloatArray createFloatArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO)
    {
        // Follows the same copy rules as createBooleanArray for double values: null elements stay
        // null, and a null list gives an empty Val.
        FloatArray rdmFloatArray = objectFactory.createFloatArray();
        if (ibVariableValueDO!=null)
        {
            FloatArray.Val rdmFloatArrayValue = objectFactory.createFloatArrayVal();
            List<Double> values = ibVariableValueDO.getListValue();
            if (values!=null)
            {
                Iterator<Double> iter = values.iterator();
                while (iter.hasNext())
                {
                    Double value = iter.next();
                    rdmFloatArrayValue.getItem().add(value);
                }
            }
            rdmFloatArray.setVal(rdmFloatArrayValue);
        }
        return rdmFloatArray;
    }

    private IntArray createIntArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO)
    {
        // Follows the same copy rules for long values; elements must be Long, because they are
        // read through a Long iterator.
        IntArray rdmIntArray = objectFactory.createIntArray();
        if (ibVariableValueDO!=null)
        {
            IntArray.Val rdmIntArrayValue = objectFactory.createIntArrayVal();
            List<Long> values = ibVariableValueDO.getListValue();
            if (values!=null)
            {
                Iterator<Long> iter = values.iterator();
                while (iter.hasNext())
                {
                    Long value = iter.next();
                    rdmIntArrayValue.getItem().add(value);
                }
            }
            rdmIntArray.setVal(rdmIntArrayValue);
        }
        return rdmIntArray;
    }

    private StringArray createStringArray(ObjectFactory objectFactory, IBVariableValueDO ibVariableValueDO)
    {
        // Copies strings and writes the missing value text in place of each null element, so the
        // resulting array never holds a null string.
        StringArray rdmStringArray = objectFactory.createStringArray();
        if (ibVariableValueDO!=null)
        {
            StringArray.Val rdmStringArrayValue = objectFactory.createStringArrayVal();
            List<String> values = ibVariableValueDO.getListValue();
            if (values!=null)
            {
                Iterator<String> iter = values.iterator();
                while (iter.hasNext())
                {
                    String value = iter.next();
                    if (value==null)
                    {
                        rdmStringArrayValue.getItem().add(".");
                    }
                    else
                    {
                       rdmStringArrayValue.getItem().add(value);
                    }
                }
            }
            rdmStringArray.setVal(rdmStringArrayValue);
        }
        return rdmStringArray;
    }


    private TableType createTable(SID sid, ObjectFactory objectFactory, ExternalTableRefDO externalTableRefDO) throws ApplicationException
    {
        // Builds column definitions and rows for a data grid reference. The library is found by
        // case-insensitive name among the configured librefs; its libref statement and libref are
        // both needed, or a UserException names the library. Column types come from each column's
        // format, or from its raw column type when it has no format. RemoteException and
        // ServiceException are wrapped in ApplicationException.
        TableType tableType = objectFactory.createTableType();
        try
        {
            if (externalTableRefDO==null)
            {
                return null;
            }
            String libName = externalTableRefDO.getLibname();
            String tableName = externalTableRefDO.getTableName();
            MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
            String librefStatement = null;
            String libref = null;
            // The first configured library whose name matches, ignoring case, supplies both
            // values; later matches are not examined.
            SASLibraryInterface[] libRefs = config.getLibrefs(sid);
            for(int i = 0 ; i < libRefs.length ; i++)
			{
				if(libRefs[i].getName().equalsIgnoreCase(libName))
				{
					librefStatement = libRefs[i].generateLibref();
					libref = libRefs[i].getLibref();
					break;
				}
			}
            
            if(librefStatement==null || libref==null)
            {
            	Serializable [] args = {libName};
            	throw new UserException(ErrorCode.DATA_GRID_LIBRARY_NOT_FOUND,args);
            }
            
            List<ColumnAttributes> columnList = config.getLibnameTableColumns(sid, libName, tableName);
            // An empty column list is an error only when the table does not exist; an existing
            // table with no columns yields a table with neither columns nor rows.
            if (columnList.isEmpty())
            {
                if (!config.isTableExists(sid, libName, tableName))
                {
                	Serializable [] args = {tableName,libName};
                	throw new UserException(ErrorCode.DATA_GRID_NOT_FOUND, args);
                }
            }
            // columnNames keeps the column order, and populateTableFromDataGrid relies on it to
            // pair data columns with these definitions by index.
            String[] columnNames = new String[columnList.size()];
            for(int i=0; i< columnList.size(); i++)
            {
                ColumnAttributes colAttr = columnList.get(i);
                TableColumnType column = objectFactory.createTableColumnType();
                column.setName(colAttr.getColumnName());
                columnNames[i]=colAttr.getColumnName();
                // With a format, character formats become STRING. Datetime-family formats become
                // DATETIME only when the base format name starts with DATETIME in any case;
                // otherwise they become FLOAT. Numeric formats become INT when they have zero
                // decimal places, otherwise FLOAT.
                if (colAttr.getSasFormat()!=null && colAttr.getSasFormat().length()>0)
                {
                    SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
                    if (sasFormat instanceof SASCharacterFormat)
                    {
                        column.setType(DataTypes.STRING);
                    }
                    else if (sasFormat instanceof SASDateTimeFormat)
                    {
                        SASDateTimeFormat sasDateFormat = (SASDateTimeFormat)sasFormat;
                        String prefix = "DATETIME";
                        if (sasDateFormat.getBaseFormatName().regionMatches(true,0,prefix,0,prefix.length()))
                        {
                            column.setType(DataTypes.DATETIME);
                        }
                        else
                        {
                            column.setType(DataTypes.FLOAT);
                        }
                    }
                    else if (sasFormat instanceof SASNumericFormat)
                    {
                        SASNumericFormat sasNumericFormat = (SASNumericFormat)sasFormat;
                        if (sasNumericFormat.getDecimalWidth()==0)
                        {
                            column.setType(DataTypes.INT);
                        }
                        else
                        {
                            column.setType(DataTypes.FLOAT);
                        }
                    }
                }
                else
                {
                    // Without a format, a raw column type of C becomes STRING and everything else
                    // becomes FLOAT.
                    if (colAttr.getSasColumnType().equals("C"))
                    {
                        column.setType(DataTypes.STRING);
                    }
                    else
                    {
                        column.setType(DataTypes.FLOAT);
                    }
                }
                tableType.getColumn().add(column);
            }
            if (!columnList.isEmpty())
            {
                // Rows are read by the two-level libref.table name together with the libref
                // statement.
                String tableNameFullPath = libref + "." + tableName;
                tableType = populateTableFromDataGrid(sid, objectFactory, tableNameFullPath, columnNames, librefStatement, tableType);
            }

        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
        catch (ServiceException e)
        {
            throw new ApplicationException(e);
        }
        return tableType;
    }

    private TableType populateTableFromDataGrid(SID sid, ObjectFactory objectFactory, String tableName, String[] columnNames, String librefStatement, TableType tableType) throws ApplicationException
    {
        // Reads every row for the named columns through the data pattern manager and converts each
        // cell by its column's type. The data must not have more columns than tableType has
        // definitions, because data column j is matched to definition j. Each row gets one entry
        // per data column, and a column type with no converter below leaves that cell empty.
        List<TableColumnType> tableColumnTypes = tableType.getColumn();
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        TableDataDO data = dpml.getTableColumnsData(sid, tableName, columnNames, librefStatement);
        int rows = data.getNumRows();
        int columns = data.getNumColumns();
        for(int i = 0; i< rows; i++)
        {
            TableRowType row = objectFactory.createTableRowType();
            for(int j=0; j<columns; j++)
            {
                TableDataType dataType = objectFactory.createTableDataType();
                TableColumnType column = tableColumnTypes.get(j);
                Object columnValue = data.getValue(i,j);
                if (column.getType().equals(DataTypes.STRING))
                {
                    dataType.setString(getString(objectFactory,columnValue));
                }
                if (column.getType().equals(DataTypes.INT))
                {
                    dataType.setInt(getInt(objectFactory,columnValue));
                }
                if (column.getType().equals(DataTypes.FLOAT))
                {
                    dataType.setFloat(getFloat(objectFactory,columnValue));
                }
                if (column.getType().equals(DataTypes.DATETIME))
                {
                    dataType.setDateTime(getDateTime(objectFactory,columnValue));
                }
                row.getCol().add(dataType);
            }
            tableType.getRow().add(row);
        }
        return tableType;
    }

    private com.ralnoro.rtdm.designserver.jaxb.Float getFloat(ObjectFactory objectFactory, Object value)
    {
        // Cells read as floats must hold Double values; null or NaN leaves the value unset, giving
        // an empty float.
        com.ralnoro.rtdm.designserver.jaxb.Float rdmFloat =  objectFactory.createFloat();
        if (value!=null)
        {
            Double doubleValue = new Double(((Double)value).doubleValue());
            if (! Double.isNaN(doubleValue.doubleValue()) )
            {
                rdmFloat.setVal(doubleValue);
            }
        }
        return rdmFloat;
    }

    private Int getInt(ObjectFactory objectFactory, Object value)
    {
        // Integer columns arrive as Double and are truncated toward zero by longValue, so 3.9
        // gives 3 and -3.9 gives -3; null or NaN leaves the value unset.
        Int rdmInt =  objectFactory.createInt();
        if (value!=null)
        {
            Double doubleValue = new Double(((Double)value).doubleValue());
            if (! Double.isNaN(doubleValue.doubleValue()) )
            {
                Long longValue = doubleValue.longValue();
                rdmInt.setVal(longValue);
            }
        }
        return rdmInt;
    }

    private com.ralnoro.rtdm.designserver.jaxb.String getString(ObjectFactory objectFactory, Object value)
    {
        // Any non-null cell is converted with toString and trimmed, so padded text such as "  ab
        // " gives ab; null leaves the value unset.
        com.ralnoro.rtdm.designserver.jaxb.String rdmString =  objectFactory.createString();
        if (value!=null)
        {
            rdmString.setVal(value.toString().trim());
        }
        return rdmString;
    }

    private DateTime getDateTime(ObjectFactory objectFactory, Object value) throws ApplicationException
    {
        // Datetime cells arrive as Double. The value is truncated toward zero, converted by
        // SASDateTimeFormat.SASDateTimeToJavaDate into the milliseconds that Date.setTime expects,
        // and then turned into an XML calendar. Null or NaN leaves the value unset.
        DateTime rdmDate =  objectFactory.createDateTime();
        if (value!=null)
        {
            Double doubleValue = (Double)value;
            if (!doubleValue.isNaN())
            {
                Date dateValue = new Date();
                long javaDate = doubleValue.longValue();
                dateValue.setTime(SASDateTimeFormat.SASDateTimeToJavaDate(javaDate));
                XMLGregorianCalendar cal = RDMDesignTimeHelper.getXMLGregorianCalendar(dateValue);
                rdmDate.setVal(cal);
            }
        }
        return rdmDate;
    }
}
