/*
 * Generates expression-language code for contact history subjects and answers whether contact
 * history is mapped. The two mapping checks normalize the subject ID and then ask the data pattern
 * manager bean from the web context. For code generation, subjectToSubjectDetails builds subject
 * details whose keys subjectTableCode matches against the flow's subject variables, writing one
 * table row per match through subjectTableRowEntry. subjectArray instead renders the variables as
 * a brace list. The schema helpers read a schema from a library's options or strip it from a
 * qualified table name.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ContactHistoryHelper 
{
    /**
     * Returns false for a null session without consulting the bean. Both null and the
     * "sAsSubjectNotDefined" marker are passed on as a null subject ID, so the bean sees a single
     * form for an undefined subject.
     */
    public static boolean isContactHistoryMapped(SID sid, String subjectId) throws ApplicationException
    {
        if(sid == null)
            return false;
        
        String subID = null;
        if(subjectId != null && !subjectId.equals("sAsSubjectNotDefined"))
            subID = subjectId;
        else
            subID = null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        return dpml.isContactHistoryMapped(sid, subID);
    }
    
    /**
     * Uses the same subject ID normalization as isContactHistoryMapped, but asks the bean about
     * inbound contact history.
     */
    public static boolean isInboundContactHistoryMapped(SID sid, String subjectId) throws ApplicationException
    {
        if(sid == null)
            return false;
        
        String subID = subjectId;
        if(subjectId == null || subjectId.equals("sAsSubjectNotDefined"))
            subID = null;
        
        
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        return dpml.isInboundContactHistoryMapped(sid, subID);
        
    }
    
    /**
     * Builds a brace list with one expression per subject variable, capped at the number of
     * subject variables the session's subject defines. For example, variables of types 0 and 2
     * with expressions a and b give "{ TOSTRING(a), b }".
     */
    public static String subjectArray(String subjectId, IBFlow inboundFlow, List<IBVariableDO> subjectVariables) throws ApplicationException {
        StringBuilder subjectExpr = new StringBuilder();
        RunTimeHelper helper = new RunTimeHelper();
        List<?> subjectVars= FlowUtility.getSubjectVars(subjectId, inboundFlow.getMASession().getSessionId());
        int subjectSize = subjectVars.size();
        subjectExpr.append("{ ");
        int i = 0;
        for(Iterator<IBVariableDO> vars = subjectVariables.iterator(); vars.hasNext();) {
            IBVariableDO variable = vars.next();
            // Each expression is built from the variable's own value in the context of the flow; a
            // failure here propagates as ApplicationException.
            String value = helper.expressionFromIBVariable(variable, variable.getValue(), inboundFlow);
            //variable types 0 and 3 are converted to strings
            if(variable.getType() == 0 || variable.getType() == 3) {
                subjectExpr.append("TOSTRING(").append(value).append(")");
            } else {
                subjectExpr.append(value);
            }
            i++;
            // Breaking here, before the separator is appended, keeps the list from ending in a
            // comma when the cap cuts off extra variables.
            if(i >= subjectSize) break;
            if(vars.hasNext()) {
                subjectExpr.append(", ");
            }
        }
        subjectExpr.append(" }");
        return subjectExpr.toString();
    }
    
    /**
     * Emits code that creates a four-column table, then adds one row per matched subject key. With
     * null subject details, only the table creation lines are returned.
     */
    public static String subjectTableCode(String tableVariable, SubjectDetailsDO subjectDetails, IBFlow inboundFlow, List<IBVariableDO> subjectVariables) throws ApplicationException {
        StringBuilder expression = new StringBuilder();
        expression.append(tableVariable).append(" = TableNew();\nTableColumnsAdd(").append(tableVariable).append(", ").append(
        "{{'COLUMN_NAME', 'STRING'}, {'TYPE', 'STRING'}, {'STRING_VALUE', 'STRING'}, {'NUMERIC_VALUE', 'FLOAT'}});\n");
        
        
        if (subjectDetails != null)
        {
        	List keys = subjectDetails.getKeys ( ); 
        	// Rows pair the i-th subject variable with its key, found by ID or name, up to the
        	// smaller of the two counts. A variable with no matching key is logged and gets no row.
        	for (int i=0; i<keys.size() && i<subjectVariables.size(); i++)
        	{
        		IBVariableDO variable = subjectVariables.get(i);
                VarInfoDO varInfo = varInfoForIBVariableDO(keys, variable);
                if(varInfo != null) {
                    expression.append(subjectTableRowEntry(variable, varInfo, tableVariable, inboundFlow));
                } else {
                    // The logger is fetched only on this failure path, keyed by this class's name.
                    LoggingService ls = LoggingService.getInstance();
                    String className = ContactHistoryHelper.class.getName();
                    Log log = ls.getLog(className);
                    log.error("subject variable defined in node\"" +  variable.getId() + "\" not found in Information Map");
                }
        	}
        }

        return expression.toString();
    }

    /**
     * Matches by ID when the variable has a non-empty ID, otherwise by name. Returns the first key
     * in list order that matches, or null when none does.
     */
    private static VarInfoDO varInfoForIBVariableDO(List keys, IBVariableDO variable) {
        String id = variable.getId();
        if(id != null && id.length()>0) {
            for(Object o : keys) {
                VarInfoDO v = (VarInfoDO) o;
                if(v.getId().equals(id)) {
                    return v;
                }
            }
        } else {
            String name = variable.getName();
            for(Object o : keys) {
                VarInfoDO v = (VarInfoDO) o;
                if(v.getName().equals(name)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Writes a row of column name, type, string value and numeric value. Type 1 fills the string
     * column, and types 0 and 3 fill the numeric column through TOFLOAT. The unused column, and
     * both columns for any other type, get ".". For a type 3 variable keyed as CUST_ID of type
     * numeric, the row is TableRowsAdd(t, { {'CUST_ID', 'NUMERIC', .,TOFLOAT(expr)}} );
     */
    private static String subjectTableRowEntry(IBVariableDO variable,
            VarInfoDO varInfo, String tableVariable, IBFlow flow) {
        StringBuilder s = new StringBuilder();
        RunTimeHelper h = new RunTimeHelper();
        s.append("TableRowsAdd(").append(tableVariable).
            append(", { {'").append(varInfo.getSasName()).append("', '").
            append(varInfo.getType().toUpperCase()).
            append("', ");
        // Remembered so the catch block can cut off any value text written before a failure,
        // leaving the name and type prefix intact.
        int valuesStart = s.length();
        try {
		    if(variable.getType() == 1) {
		        s.append(h.expressionFromIBVariable(variable, flow));
            } else {
                s.append(".");
            }            
            s.append(",");
            if(variable.getType() == 3 || variable.getType() == 0) {
                s.append("TOFLOAT(");
                s.append(h.expressionFromIBVariable(variable, flow));
                s.append(")");
            } else {
                s.append(".");
            }            
		} catch(ApplicationException e) {
		    // if there is an issue generating code, fill both value columns with "."
		    s.setLength(valuesStart);
		    s.append(".,.");
		}
        s.append("}} );\n"); 
        return s.toString();
    }

    public static String schemaNameForLibRefName(SID session, String libRefName) throws ApplicationException {
	    // The lookup sits outside the try, so a failure to find the library reaches the caller as
	    // ApplicationException rather than yielding an empty schema.
	    SASLibraryInterface sasLibrary = LibraryHelper.getLib(session, libRefName);
        String schema = "";
        try{
        Map props = sasLibrary.generateLibrefMap("", true, false, true, null);
        String options = (String) props.get("Options");
        // Captures the value after SCHEMA= up to the next whitespace or the end of the options.
        // Surrounding quotes are dropped, so `SCHEMA="SALES" ` gives SALES. Any exception leaves
        // the empty string.
        Pattern p = Pattern.compile("\\bSCHEMA=([^\\s+]+)(\\s+|$)");
        Matcher m = p.matcher(options);
        if (m.find()) {
            schema = m.group(1).replaceAll("^\"|\"$", "");
        }
        } catch(Exception e) {}
        return schema;
    }

    /**
     * Combines the subject's metadata with its key variable list, both looked up by the subject's
     * ID. A null subject yields null.
     */
    public static SubjectDetailsDO subjectToSubjectDetails(SID session, SubjectDO subject) throws ApplicationException 
    {
        if(subject != null) 
        {
        	SubjectMetaData subjectMeta = DataPatternManager.getInstance().getSubjectMetaData(session, subject.getId());

        	List keys = DataPatternManager.getInstance ( ).getVariableList(session, "keys", subject.getId());
            SubjectDetailsDO details = new SubjectDetailsDO(subject, subjectMeta, keys);
            return details;
        } 
        else 
        {
            return null;
        }
    }

    /**
     * This method strips the schema name from the table name
     * @param tableName table name with or without schema name
     * @return Table name without schema name
     */
    public static String stripSchemaFromTableName(String tableName) {
        if(!tableName.contains("."))
            return tableName;
        // With a dot present, the second dot-separated token is returned, so SALES.ORDERS gives
        // ORDERS.
        return StringUtils.split(tableName, '.')[1];
    }

}
