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

/**
 * Static helpers that check contact history mapping and build expression code for inbound subject
 * tables.
 */
public class ContactHistoryHelper
{

   /**
    * A null sid returns false without calling the bean. "sAsSubjectNotDefined" is treated like
    * null, so the bean gets a null subject id.
    */
   public static boolean isContactHistoryMapped(SID sid, String business) throws ApplicationException
   {
      if (sid == null) return false;
      String subID = null;
      if (business != null && !business.equals("sAsSubjectNotDefined"))
      {
         subID = business;
      }
      else
         subID = null;
      DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
      return dpml.isContactHistoryMapped(sid, subID);
   }

   /**
    * Same subject rule as isContactHistoryMapped, applied to inbound contact history.
    */
   public static boolean isInboundContactHistoryMapped(SID sid, String business) throws ApplicationException
   {
      if (sid == null) return false;
      String subID = business;
      if (business == null || business.equals("sAsSubjectNotDefined"))
         subID = null;
      DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
      return dpml.isInboundContactHistoryMapped(sid, subID);
   }

   /**
    * Returns expression for an array as an argument to the GetTableData function
    * 
    * @param subjectId
    * @param inboundFlow
    * @param subjectVariables
    * @return array expression
    * @throws ApplicationException
    */
   public static String subjectArray(String subjectId, IBFlow inboundFlow, List<IBVariableDO> subjectVariables)
         throws ApplicationException
   {
      StringBuilder subjectExpr = new StringBuilder();
      RunTimeHelper helper = new RunTimeHelper();

      // Only the size of this list is used. It caps how many of subjectVariables go into the
      // array.
      List<?> subjectVars = FlowUtility.getSubjectVars(subjectId, inboundFlow.getMASession().getSessionId());

      int subjectSize = subjectVars.size();
      subjectExpr.append("{ ");

      Iterator<IBVariableDO> vars = subjectVariables.iterator();
      int i = 0;

      while (vars.hasNext())
      {
         IBVariableDO variable = vars.next();
         String value = helper.expressionFromIBVariable(variable, variable.getValue(), inboundFlow);

         // Variables of type 0 and 3 are wrapped in TOSTRING
         if (variable.getType() == 0 || variable.getType() == 3)
         {
            subjectExpr.append("TOSTRING(").append(value).append(")");
         }
         else
         {
            subjectExpr.append(value);
         }

         i++;
         // The check runs before the separator is added, so the output never ends with ", ".
         // Example: with three variables a, b, c and a subject of two variables, the result is "{
         // a, b }". An empty subjectVariables list gives "{  }".
         if (i >= subjectSize) break;

         if (vars.hasNext())
         {
            subjectExpr.append(", ");
         }

      }

      subjectExpr.append(" }");

      return subjectExpr.toString();
   }

   /**
    * Generates code that creates a subject table and adds a row for each subject key.
    * 
    * @param tableVariable
    * @param subjectDetails
    */
   public static String subjectTableCode(String tableVariable, SubjectDetailsDO subjectDetails,
         IBFlow inboundFlow, List<IBVariableDO> subjectVariables) throws ApplicationException
   {
      StringBuilder expression = new StringBuilder();
      // The four columns, in order, are name, type, string value and numeric value.
      // subjectTableRowEntry must write its values in this same order.
      expression.append(tableVariable)
            .append(" = TableNew();\nTableColumnsAdd(")
            .append(tableVariable)
            .append(", {")
            .append("{'COLUMN_NAME', 'STRING'}, ")
            .append("{'TYPE', 'STRING'}, ")
            .append("{'STRING_VALUE', 'STRING'}, ")
            .append("{'NUMERIC_VALUE', 'FLOAT'}")
            .append("});\n");

      // With null details, only the empty-table code is returned.
      if (subjectDetails != null)
      {
         List keys = subjectDetails.getKeys();

         VarInfoDO varInfo;

         // Loops by index up to the smaller of keys.size() and subjectVariables.size(). The key
         // match itself is by id or name, not by position.
         for (int i = 0; i < keys.size() && i < subjectVariables.size(); i++)
         {
            IBVariableDO variable = subjectVariables.get(i);
            varInfo = varInfoForIBVariableDO(keys, variable);
            // An unmatched variable is logged and gets no row. The generated code stays complete.
            if (varInfo != null)
            {
               expression.append(subjectTableRowEntry(variable, varInfo, tableVariable, inboundFlow));
            }
            else
            {
               LoggingService ls = LoggingService.getInstance();
               String className = ContactHistoryHelper.class.getName();
               Log log = ls.getLog(className);
               log.error("subject variable defined in node\"" + variable.getId()
                     + "\" not found in Information Map");
            }
         }
      }
      return expression.toString();
   }

   /**
    * Return the varInfo object matching the variable, by id if it has one, otherwise by name.
    * 
    * @param keys list of VarInfoDO
    * @param variable varInfo being looked for in the keys list
    * @return returns the varInfo object if found otherwise null.
    */
   private static VarInfoDO varInfoForIBVariableDO(List keys, IBVariableDO variable)
   {
      // A non-empty id is matched by id only, with no fallback to the name. The name is used only
      // when the id is null or empty.
      String id = variable.getId();
      if (id != null && id.length() > 0)
      {
         Iterator iter = keys.iterator();
         while (iter.hasNext())
         {
            VarInfoDO v = (VarInfoDO) iter.next();
            if (v.getId().equals(id))
            {
               return v;
            }
         }
      }
      else
      {
         String name = variable.getName();
         Iterator iter = keys.iterator();
         while (iter.hasNext())
         {
            VarInfoDO v = (VarInfoDO) iter.next();
            if (v.getName().equals(name))
            {
               return v;
            }
         }
      }
      return null;
   }

   /**
    * Generates an expression to add an inbound subject variable to a subject table
    * 
    * @param variable
    * @param varInfo
    * @param tableVariable
    * @param flow
    * @return row expression
    */
   private static String subjectTableRowEntry(IBVariableDO variable, VarInfoDO varInfo, String tableVariable,
         IBFlow flow)
   {
      StringBuilder s = new StringBuilder();
      RunTimeHelper h = new RunTimeHelper();

      // Writes the row as name, upper-cased type, string value, then numeric value. "." fills
      // whichever value column does not apply.
      s.append("TableRowsAdd(").append(tableVariable).append(", { {'")
            .append(varInfo.getSasName())
            .append("', '")
            .append(varInfo.getType().toUpperCase())
            .append("', ");

      int valuesStart = s.length();
      try
      {
         // Add the string_value column
         if (variable.getType() == 1)
         {
            s.append(h.expressionFromIBVariable(variable, flow));
         }
         else
            s.append(".");

         s.append(",");

         // Add the numeric_value column
         if (variable.getType() == 3 || variable.getType() == 0)
         {
            s.append("TOFLOAT(");
            s.append(h.expressionFromIBVariable(variable, flow));
            s.append(")");
         }
         else
            s.append(".");

      }
      catch (ApplicationException ae)
      {
         // if there is an issue generating code, fill both value columns with "."
         s.setLength(valuesStart);
         s.append(".,.");
      }

      s.append("}} );\n");

      return s.toString();
   }

   /**
    * Get SAS path information from the libref name.
    * Resolves the given libname from libref and returns the schema name.
    * 
    * @param session
    * @param libRefName
    * @return String schema name
    */
   public static String schemaNameForLibRefName(SID session, String libRefName) throws ApplicationException
   {
      SASLibraryInterface sasLibrary = LibraryHelper.getLib(session, libRefName);

      // call the generateLibrefMap method to get all the library info. arguments false means don't need DB specific options
      // and hence they work against SAS datasets aswell
      // get whats included in the options tag
      // check whats the value of SCHEMA= options.
      String schema = "";
      try
      {
         Map props = sasLibrary.generateLibrefMap("", true, false, true, null);
         String options = (String) props.get("Options");
         // The value runs until whitespace or '+', and it must be followed by whitespace or the end
         // of the options to match.
         // Example: options SCHEMA="sales" PORT=1 gives group 1 "sales" with quotes, and the line
         // below strips them to sales.
         Pattern p = Pattern.compile("\\bSCHEMA=([^\\s+]+)(\\s+|$)");
         Matcher m = p.matcher(options);
         if (m.find())
         {
            // strip double quotes if present
            schema = m.group(1).replaceAll("^\"|\"$", "");
         }
      }
      catch (Exception e)
      {
         /* ignore exception */
      }

      // "" means no SCHEMA= option was found or it could not be read.
      return schema;
   }

   /**
    * Return a subject details and subjects meta data object for the given subjectDO
    * 
    * @param subject subjectDO to use to get the SubjectDetailsDO
    * @return the SubjectDetailsDO corresponding to the parameterized subject DO
    */
   public static SubjectDetailsDO subjectToSubjectDetails(SID sid, SubjectDO subject) throws ApplicationException
   {
      // A null subject gives null, and no metadata lookup is made.
      SubjectDetailsDO details = null;

      if (subject != null)
      {
         SubjectMetaData subjectMeta = DataPatternManager.getInstance().getSubjectMetaData(sid, subject.getId());
         List keys = DataPatternManager.getInstance().getVariableList(sid, "keys", subject.getId());
         details = new SubjectDetailsDO(subject, subjectMeta, keys);
      }

      return details;
   }

   /**
    * Strip the schema from SCHEMANAME.TABLENAME and return just tablename
    * 
    * @param tableName subject table name
    * @return subject table name
    */
   public static String stripSchemaFromTableName(String tableName)
   {
      String tablename = tableName;
      // [0] = schema name, [1] = tablename
      if (tableName.contains(".")) tablename = StringUtils.split(tableName, '.')[1];
      return tablename;
   }
}
