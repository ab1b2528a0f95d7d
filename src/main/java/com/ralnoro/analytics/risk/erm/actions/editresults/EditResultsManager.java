/*
 * Supplies the edit-results page with prompt definitions and prepares SAS work datasets for it,
 * through a ConnectionManager that yields both a JDBC connection for SQL queries and IOM sessions
 * for submitting SAS macro calls. Fact table names pass through checkFactTable, which accepts only
 * names returned by the RD_RPT listing query, before they are concatenated into SQL or macro text.
 * The create methods submit macros whose outputs, named in their Javadoc, are the RD_WORK datasets
 * that the later queries and dynamic prompt providers select from, so those macros must run first.
 * Most methods log and swallow exceptions, returning an empty, default or null result;
 * getUneditableFactColumns, updateFactTable and the fact-table and project prompt builders let
 * them propagate.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.Config;
import com.ralnoro.analytics.risk.erm.ConnectionManager;
import com.ralnoro.analytics.risk.erm.SASSession;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.datatypes.TimeType;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.definitions.DoubleDefinition;
import com.ralnoro.prompts.definitions.TextDefinition;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.simplesqlmodel.PromptValueOperand;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.simplesqlmodel.ColumnOperand;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.FormattedOperator;
import com.ralnoro.storage.simplesqlmodel.SelectStatement;
import com.ralnoro.storage.simplesqlmodel.StringOperand;
import com.ralnoro.storage.simplesqlmodel.WhereClause;
import com.ralnoro.storage.valueprovider.StaticValueProvider;
import com.ralnoro.util.ValueItem;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
* Provides prompt values and data preparation for the edit results page.
*/
public class EditResultsManager
{

    /**
     * Shared by every instance; each method that catches an exception logs it here instead of
     * rethrowing, and debug level also controls whether the SAS log is flushed after each submit.
     */
    static Logger log = Logger.getLogger(EditResultsManager.class);
    
    /**
     * Source of both the JDBC connection used by every SQL query and the IOM sessions used by
     * every macro submit; set once by the constructor and never replaced.
     */
    private ConnectionManager mConnMgr = null;

    public EditResultsManager( ConnectionManager connMgr )
    {
        mConnMgr = connMgr;
    }
    
    /**
    * Returns a list of fact tables in the RD_RPT library whose names end with _FACT
    */
    public List<String> getFactTables() 
    {
        ArrayList<String> factTables = new ArrayList<String>();
        try
        {
            Connection conn = mConnMgr.getConnection();
            // The Java literal yields the SQL pattern '%\_FACT' with backslash as escape, so the
            // underscore is matched literally rather than as the one-character wildcard; without
            // it a name like ABFACT would also match. upcase lets lower-case member names ending
            // in _fact qualify, and trim guards against padded library names.
            String selectStmt = new String("SELECT DISTINCT memname FROM Sashelp.Vtable WHERE trim(libname)='RD_RPT' AND trim(upcase(memname)) like '%\\_FACT' escape '\\'");
            PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
            ResultSet rs = prepStmt.executeQuery();
            while( rs.next() ) 
            {
                // Names are returned as stored; checkFactTable does its own trimming and case
                // folding when comparing against them.
                String tableName = new String( rs.getString("memname"));
                factTables.add(tableName);
            }	   
            rs.close();
            prepStmt.close();
            prepStmt = null;
            rs = null;		
        }
        catch(Exception e)
        {
            // A failure part-way leaves whatever names were read so far; a failure before the
            // first row yields an empty list, which makes checkFactTable reject every name.
            log.error(null, e);
        }
        return factTables;
    }

    /**
    * Returns the name of the RD_RPT fact table matching the given name, as listed by getFactTables().
    */
    private String checkFactTable(String table)
    {
        // Runs the listing query again on every call, so each validation reflects the current
        // RD_RPT contents. Matching trims both sides and ignores case: input " abc_fact " against
        // a listed "ABC_FACT" returns "ABC_FACT", so callers get the spelling from the listing
        // rather than their own.
        if (table != null)
        {
            for (String factTable : getFactTables())
            {
                if (factTable != null && factTable.trim().equalsIgnoreCase(table.trim()))
                {
                    return factTable.trim();
                }
            }
        }
        // Reached for null input, an unlisted name, or an empty listing; the public callers that
        // catch exceptions will log this and skip their SQL or macro submit.
        throw new IllegalArgumentException("Unknown fact table: " + table);
    }

    /**
     * Builds a single mandatory fact-table choice whose values are fixed at build time from
     * getFactTables, with each table name serving as both value and display text.
     */
    PromptValues getFactTablePromptValues( Locale locale ) 
    {
        PromptGroup promptGroup = new PromptGroup();
        ResourceBundle rb = Config.getRB(locale);

        // Create the Fact Table prompt definition

        TextDefinition factTablePrompt = new TextDefinition("factTable");
        String factTableLabel = rb.getString("jsp.erw.fact.table.prompt.label.txt");
        factTablePrompt.setPromptLabel(factTableLabel,locale);
        // Together with the static provider, this restricts the user to names from the listing,
        // which checkFactTable will accept later.
        factTablePrompt.setAllowUserValues(false);
        factTablePrompt.setMinimumValueCount(1);

        List<String> factTableList = getFactTables();
        ArrayList factTableValues = new ArrayList();
        for (String factTable : factTableList)
        {
            ValueItem item = new ValueItem(factTable, factTable);
            factTableValues.add(item);
        }				

        StaticValueProvider factValueProvider = new StaticValueProvider(factTableValues, locale);	
        factTablePrompt.setValueProvider(factValueProvider);
        // Defaults to the first listed table; with tables A_FACT and B_FACT the default is A_FACT,
        // and with no tables the prompt has no default and no selectable value.
        if (factTableValues.size() > 0)
            {factTablePrompt.setDefaultValue(factTableValues.get(0)); }
        promptGroup.addPromptDefinition(factTablePrompt);
        PromptValues promptValues = new PromptValues(promptGroup);
        return promptValues;
    }
    
    /**
    * Returns the zero-based indexes of all columns of RD_WORK.proj_cc_edit that should not be allowed for editing
    * for the given fact table.
    */
    public List<Integer> getUneditableFactColumns(String rptDataset /*in*/) throws Exception
    {

        // Run macro rmb_get_non_edited_columns(in:rptDataset,out:rd_work.non_edited) to obtain list of columns that cannot be edited.

        rptDataset = checkFactTable(rptDataset);
        // Validation happens before any session is created, so an unknown table throws
        // IllegalArgumentException to the caller without submitting anything.
        SASSession iomSession = mConnMgr.createIOMSession();
        ILanguageService ils = iomSession.getLanguageService();

        // One submit runs the macro, which per the SQL below yields RD_WORK.Non_edited, and then
        // proc contents writes each column name and position of RD_WORK.proj_cc_edit into
        // RD_WORK.ColMap; both datasets must exist before the join below can run.
        String cmd = "%rmb_get_non_edited_columns(outlib=RD_WORK, fact_tbl_nm=" + rptDataset + ")" +
        "; run; " +
        "proc contents data=RD_WORK.proj_cc_edit out=RD_WORK.ColMap (keep=NAME VARNUM)" +
        "; run;";
        log.debug("submitting cmd on lang service: " + cmd);
        ils.Submit(cmd);
        log.debug("cmd submitted");		
        if (log.isDebugEnabled()) 
        {
            // The log is read only when debug logging is enabled, so at other levels the macro
            // output is never retrieved.
            log.debug("log after cmd=" + ils.FlushLog(10000));
        }

        // Determine the column indexes of the non editable columns

        Connection conn = mConnMgr.getConnection();
        // Joins column names in ColMap with the var names in Non_edited, trimming both because SAS
        // character values are blank-padded; each matching name contributes its column position.
        String selectStmt = new String("SELECT colmap.VARNUM FROM RD_WORK.ColMap colmap, RD_WORK.Non_edited nonedited WHERE TRIM(colmap.NAME)=TRIM(nonedited.var)");
        PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
        ResultSet rs = null;
        ArrayList<Integer> nonEditedColNums = new ArrayList<Integer>();
        try
        {
            rs = prepStmt.executeQuery();
            while( rs.next() )
            {
                // VARNUM is one-based
                nonEditedColNums.add( rs.getInt(1) - 1 ); 
            }
        }
        finally
        {
            // executeQuery can throw before rs is assigned, so rs is checked; the statement is
            // closed in either case and the exception still reaches the caller.
            if (rs != null)
            {
                rs.close();
            }
            prepStmt.close();
        }
        prepStmt = null;
        rs = null;
        return nonEditedColNums;
    }	

    /**
    * Returns true if the current fact table has no data
    */
    public boolean isEmptyFactTable(String targetTable)
    {
        // Starts as true, so an unknown table, a query error or a missing count row all report the
        // table as empty.
        boolean result = true;
        try 
        {
            String factTable = checkFactTable(targetTable);
            Connection conn = mConnMgr.getConnection();
            // The table name is concatenated only after checkFactTable has replaced it with the
            // spelling from the listing.
            String selectStmt = new String("SELECT COUNT(*) as numRows from RD_RPT." + factTable);
            PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
            ResultSet rs = prepStmt.executeQuery();
            if( rs.next() )
            {
                Long numRows = rs.getLong("numRows");
                // A count of 0 leaves the result true; a count of 12 sets it to false.
                if(numRows > 0)
                {
                    result = false;
                }
            }
            rs.close();
            prepStmt.close();
            prepStmt = null;
            rs = null;
        }
        catch(Exception e)
        {
            log.error(null, e);
        }
        return result;
    }

    /**
    * Creates the RD_WORK.unique_projects dataset consistent with the current fact table selection
    */	
    public void createUniqueProjectsTable(String targetTable) 
    {	
        try
        {
            SASSession iomSession = mConnMgr.createIOMSession();
            ILanguageService ils = iomSession.getLanguageService();
            // mprint and mlogic are SAS system options that add macro-generated code and macro
            // logic tracing to the SAS log, which is flushed below under debug logging.
            String cmd = "options mprint mlogic;%rsk_get_project_names(outlib=RD_WORK,fact_tbl_nm=" + checkFactTable(targetTable) + ")";
            log.debug("submitting cmd on lang service: " + cmd);
            ils.Submit(cmd);
            log.debug("cmd submitted");		
            if (log.isDebugEnabled()) 
            {
                log.debug("log after cmd=" + ils.FlushLog(10000));
            }
        }
        catch(Exception e)
        {
            // Any failure, including an unknown table name from checkFactTable, is only logged, so
            // the caller cannot tell whether RD_WORK.unique_projects was rebuilt.
            log.error(null, e);
        }		
    }		

    /**
    * Creates the RD_WORK.unique_analysis dataset consistent with current fact table and project selection
    */
    public void createUniqueAnalysisTable(String targetTable, long projectSK) 
    {
        try
        {
            SASSession iomSession = mConnMgr.createIOMSession();
            ILanguageService ils = iomSession.getLanguageService();
            // projectSK is a long, so it enters the macro call as a plain decimal number such as
            // project_sk_in=42.
            String cmd = "%rsk_get_analysis_result(outlib=RD_WORK,fact_tbl_nm=" + checkFactTable(targetTable) + ",project_sk_in=" + projectSK + ")";
            log.debug("submitting cmd on lang service: " + cmd);
            ils.Submit(cmd);
            log.debug("cmd submitted");		
            if (log.isDebugEnabled()) 
            {
                log.debug("log after cmd=" + ils.FlushLog(10000));
            }
        }
        catch(Exception e)
        {
            log.error(null, e);
        }	
    }

    /**
    * Creates a dataset RD_WORK.proj_sk_comb consistent with the current fact table, analysis, and project selection
    */
    public void createProjSKCombTable(String targetTable, long projectSK, long analysisSK) 
    {
        try
        {
            SASSession iomSession = mConnMgr.createIOMSession();
            ILanguageService ils = iomSession.getLanguageService();
            // The project and analysis keys are expected to come from getProjectSK and the
            // ANALYSIS_RESULT_SK values listed by getAnalyses; the resulting proj_sk_comb is what
            // getHierarchyVarsStr, getHierarchyVarSks and the hierarchy prompts read.
            String cmd = "%rsk_get_fact_data(outlib=RD_WORK,fact_tbl_nm=" + checkFactTable(targetTable) + ",project_sk_in=" + projectSK + ",analysis_result=" + analysisSK + ")";
            log.debug("submitting cmd on lang service: " + cmd);
            ils.Submit(cmd);
            log.debug("cmd submitted");		
            if (log.isDebugEnabled()) 
            {
                log.debug("log after cmd=" + ils.FlushLog(10000));
            }
        }
        catch(Exception e)
        {
            log.error(null, e);
        }	
    }

    /**
    * Creates a table containing observations corresponding to the given classification
    * hierarchy surrogate keys.
    */
    public void createTableToEdit(String targetTable, String ccList) 
    {
        try
        {
            SASSession iomSession = mConnMgr.createIOMSession();
            ILanguageService ils = iomSession.getLanguageService();
            // Accepts only digits and whitespace, the format getHierarchyVarSks produces: "101 205
            // " passes, while "101,205" throws here, is caught below and logged, and no macro is
            // submitted.
            if (ccList != null && !ccList.matches("[0-9\\s]*"))
            {
                throw new IllegalArgumentException("Invalid classification key list: " + ccList);
            }
            String cmd = "%rsk_get_data_to_edit(outlib=RD_WORK,crossclass_sk=" + ccList + ")";
            log.debug("submitting cmd on lang service: " + cmd);
            ils.Submit(cmd);
            log.debug("cmd submitted");		
            if (log.isDebugEnabled()) 
            {
                log.debug("log after cmd=" + ils.FlushLog(10000));
            }
        }
        catch(Exception e)
        {
            log.error(null, e);
        }		
    }		

    /**
    * Updates the specified fact table in the RD_RPT library by calling the rsk_update_fact_table macro.
    */
    public void updateFactTable(String factTable) throws Exception
    {

        // The name is validated before any session is created or the connection closed, so an
        // unknown table throws to the caller and leaves the connection open.
        factTable = checkFactTable(factTable);
        // The IOM session is obtained before the JDBC connection is closed, and the submit below
        // goes through that session rather than the closed connection.
        SASSession iomSession = mConnMgr.createIOMSession();

        // Close the current connection before the update runs.
        mConnMgr.getConnection().close();

        ILanguageService ils = iomSession.getLanguageService();
        String cmd = "%rsk_update_fact_table(fact_tbl_nm=" + factTable + ")";
        log.debug("submitting cmd on lang service: " + cmd);		
        // Unlike the create methods, exceptions from the submit propagate to the caller.
        ils.Submit(cmd);
        log.debug("cmd submitted");	
        if (log.isDebugEnabled()) 
        {
            log.debug("log after cmd=" + ils.FlushLog(10000));
        }
    }

    /**
    * Retrieves the project SK for a particular project description, baseDate, valuationDate, and valuationTime combination
    */
    public Long getProjectSK(String project, Double baseDate, Double valuationDate, Double valuationTime)
    {
        Long result = null;
        try
        {
            Connection conn = mConnMgr.getConnection();
            // Selects from RD_WORK.unique_projects, so createUniqueProjectsTable must have run for
            // the current fact table; PROJECT_ID is trimmed because stored values are blank-padded
            // while the parameter is compared as given.
            String selectStmt = new String("SELECT DISTINCT PROJECT_SK FROM RD_WORK.unique_projects where TRIM(PROJECT_ID) = ? AND BASE_DT = ? AND VAL_DT = ? AND VAL_TM = ?");
            PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
            prepStmt.setString(1, project);
            // The Double arguments are unboxed here; a null date or time raises
            // NullPointerException, which is logged below and leaves the result null.
            prepStmt.setDouble(2, baseDate);
            prepStmt.setDouble(3, valuationDate);
            prepStmt.setDouble(4, valuationTime);
            ResultSet rs = prepStmt.executeQuery();
            // Only the first matching key is returned; no match, or any error, yields null.
            if( rs.next() )        
            {
                result = new Long(rs.getLong(1));
            }
            rs.close();
            prepStmt.close();
            prepStmt = null;
            rs = null;		
        }
        catch(Exception e)
        {
           log.error(null, e);
        }
        return result;
    }

    /**
    * Test method that reads a base date and prints the project SKs matching it.
    */
    public void testDates()
    {
        // Reads one BASE_DT from the first row, then lists every PROJECT_SK sharing that date on
        // standard output.
        Date result = null;
        try
        {
            Connection conn = mConnMgr.getConnection();

            String selectStmt = new String("SELECT DISTINCT BASE_DT FROM RD_WORK.unique_projects");
            PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
            ResultSet rs = prepStmt.executeQuery();
            if( rs.next() )        
            {
                result = rs.getDate(1);
            }
            rs.close();
            prepStmt.close();
            prepStmt = null;
            rs = null;
            
            selectStmt = new String("SELECT DISTINCT PROJECT_SK FROM RD_WORK.unique_projects where BASE_DT=?");
            prepStmt = conn.prepareStatement(selectStmt);
            // The same Date object read above is bound back, so the second query compares against
            // a value taken from the table itself.
            prepStmt.setDate(1, result);
            rs = prepStmt.executeQuery();
            while( rs.next() )        
            {
                int myInt = rs.getInt(1);
                System.out.println("PROJECT_SK: " + myInt);
            }
            rs.close();
            prepStmt.close();
        }
        catch(Exception e)
        {
           log.error(null, e);
        }
    }		

    /**
    * Returns the string representation of the classification hierarchies in proj_sk_comb.  This string representation is a space delimited sequence
    * of classification hierarchy IDs (e.g., CLASS1 CLASS23).
    */		    
    public String getHierarchyVarsStr() 
    {
        String result = null;
        try
        {
            Connection conn = mConnMgr.getConnection();
            String selectStmt = new String("SELECT DISTINCT class_var_txt FROM RD_WORK.proj_sk_comb");
            PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
            ResultSet rs = prepStmt.executeQuery();
            // Only the first distinct class_var_txt row is used; an empty proj_sk_comb or an error
            // returns null, which getHierarchyVarsPromptValues receives as its hierarchy string.
            if( rs.next() )        
            {
                result = new String(rs.getString("class_var_txt"));
            }
            rs.close();
            prepStmt.close();
            prepStmt = null;
            rs = null;		
        }
        catch(Exception e)
        {
            log.error(null, e);
        }
        return result;
    }
    
    /**
    * Returns a string representing the classification hierachy surrogate keys to be used in a where clause matching the currently selected
    * classification hierarchy values input by the user.
    */
    String getHierarchyVarSks(HashMap varMap)
    {
        String result = null;
        try
        {
           Connection conn = mConnMgr.getConnection();
     
           // Keys of varMap are classification IDs used as column names and each value is an
           // ArrayList of selected strings. Example: {CLASS1:[A,B], CLASS2:[X]} builds "... WHERE
           // CLASS1 IN (?,?) AND CLASS2 IN (?)" with A, B, X bound to parameters 1 to 3.
           StringBuffer selectStmt = new StringBuffer("SELECT DISTINCT CLASSIFICATION_SK FROM RD_WORK.proj_sk_comb WHERE ");  
           ArrayList<String> params = new ArrayList<String>();

           Set ccVars = varMap.keySet();  //get the class_var_ids in the where clause
           Iterator iter = ccVars.iterator(); //iterate over the class_var_ids
           while(iter.hasNext()) 
           {
               String ccVar = (String)iter.next();
               selectStmt.append(ccVar + " IN (");
               ArrayList<String> ccVarVals = (ArrayList)varMap.get(ccVar); //get all selected values for the class_var_id
               Iterator<String> i = ccVarVals.iterator();
               while(i.hasNext())
               {
                   String val = i.next();
                   selectStmt.append("?");
                   // Values are collected in the same order their placeholders are appended, so
                   // parameter p+1 always receives the value written for the p-th question mark.
                   params.add(val);
                   if(i.hasNext()) 
                   {
                       selectStmt.append(",");
                   }
               }
               selectStmt.append(")");
               // AND is appended only between conditions, never after the last key, so every
               // selected hierarchy must match.
               if(iter.hasNext())
               {
                   selectStmt.append(" AND ");
               }
           }
           PreparedStatement prepStmt = conn.prepareStatement(selectStmt.toString());
           for (int p = 0; p < params.size(); p++)
           {
               prepStmt.setString(p + 1, params.get(p));
           }
           ResultSet rs = prepStmt.executeQuery();
           StringBuffer skStr = new StringBuffer();
           while( rs.next() )		
           {
               // Each key is followed by a space, giving output like "101 205 ", the
               // digits-and-whitespace form that createTableToEdit accepts; no matching rows give
               // an empty string, while an error gives null.
               skStr.append(Long.toString(rs.getLong(1)) + " ");		
           }
           result = skStr.toString();
           rs.close();
           prepStmt.close();
           prepStmt = null;
           rs = null;
        }	
        catch(Exception e)
        {
            log.error(null, e);
        }
        return result;	
    }

    /**
    * Retrieves the label for the classification hierarchy ID passed in.
    */
    String getHierarchyVarLabel(String hierarchyVar) 
    {
        String result = null;
        try
        {
            Connection conn = mConnMgr.getConnection();
            // CLASS_VAR_ID is trimmed to strip SAS padding before comparing with the ID token; an
            // unknown ID leaves the result null, which then becomes the prompt label.
            String selectStmt = new String("SELECT DISTINCT class_var FROM RD_RPT.Class_var_reference WHERE trim(CLASS_VAR_ID)=?");
            PreparedStatement prepStmt = conn.prepareStatement(selectStmt);
            prepStmt.setString(1, hierarchyVar);
            ResultSet rs = prepStmt.executeQuery();
            if( rs.next() )        
            {
                result = new String(rs.getString("class_var"));
            }
            rs.close();
            prepStmt.close();
            prepStmt = null;
            rs = null;	
        }
        catch(Exception e)
        {
            log.error(null, e);
        }
        return result;
    }


    /**
    * Creates prompt definitions corresponding to the list of space delimited classification hierarchy IDs found in proj_sk_comb.
    */
    public PromptValues getHierarchyVarsPromptValues( Locale locale, String hierarchyVarsStr ) 
    {
        PromptValues promptValues = null;
        try
        {
           PromptGroup promptGroup = new PromptGroup();

           // Create an expression which will eventually be the cumulative where clause for all input prompts
     
           //Column Operand
           ColumnOperand hierarchyVarsColOp = new ColumnOperand("class_var_txt");
           // The first condition restricts every prompt's values to proj_sk_comb rows whose
           // class_var_txt equals the whole hierarchy string passed in.
           Expression prevExpression = new Expression(FormattedOperator.EQUAL_OPERATOR, hierarchyVarsColOp, new StringOperand(hierarchyVarsStr));
           // Tokens are split on whitespace, one prompt per token in string order. Example "CLASS1
           // CLASS23": the CLASS1 prompt lists values where class_var_txt matches; the CLASS23
           // prompt additionally requires CLASS1 IN the user's CLASS1 selections.
           StringTokenizer tokenizer = new StringTokenizer(hierarchyVarsStr);
           while( tokenizer.hasMoreTokens() )
           {
               String hierarchyVar = tokenizer.nextToken();
               // Runs one label query per token through getHierarchyVarLabel.
               String label = getHierarchyVarLabel(hierarchyVar);
               TextDefinition prompt = new TextDefinition(hierarchyVar);
               prompt.setPromptLabel(label,locale);
               prompt.setAllowUserValues(false);
               prompt.setMinimumValueCount(1);
               prompt.setMaximumValueCount(-1);// -1 allows multiple values
          
               //Select Statement
               SelectStatement stmt = new SelectStatement();
               stmt.setDistinct(true);
               stmt.setTable("RD_WORK.proj_sk_comb");
               ColumnInfo oi = new ColumnInfo(hierarchyVar);
               ArrayList columns = new ArrayList();
               columns.add(oi);
               stmt.setColumns(columns);

               //WhereClause where the whereClause values depend on the overall where clause accumulated in prevExpression 
               WhereClause whereClause = new WhereClause();
               // The condition is the one accumulated before this prompt is added, so each prompt
               // depends only on the prompts created ahead of it.
               whereClause.setCondition(prevExpression);
               stmt.setWhereClause(whereClause);

               // SelectStatment ValueProvider
               ERMJDBCDynamicValueProvider jdbcDynValProvider = new ERMJDBCDynamicValueProvider(mConnMgr, stmt, new StringType());
               prompt.setValueProvider(jdbcDynValProvider); 
               promptGroup.addPromptDefinition(prompt);        
               PromptValueOperand promptOp = new PromptValueOperand(prompt);
               ColumnOperand promptCol = new ColumnOperand(hierarchyVar);
               Expression promptExpression = new Expression(FormattedOperator.IN_OPERATOR, promptCol, promptOp);

               // Clone the accumulated expression before nesting it in the new one
               prevExpression = new Expression(FormattedOperator.AND_OPERATOR, (Expression)prevExpression.clone(), promptExpression);     
           }

           // Create the PromptValues using the promptGroup
           
           promptValues = new PromptValues(promptGroup);       
       }
       catch(Exception e)
       {
           // Any failure, including a null hierarchy string reaching the tokenizer, returns null
           // PromptValues rather than a partial group.
           log.error( e );
        }
        return promptValues;
    }

    /**
    * Returns a list of all analyses available for the current fact table/project selection.
    */
    public List getAnalyses() {

        ArrayList analyses = new ArrayList();
        try 
        {
            // Reads RD_WORK.unique_analysis, so createUniqueAnalysisTable must have run for the
            // current fact table and project.
            String strSelectClause = "SELECT DISTINCT ANALYSIS_RESULT_DESC, RESULT_ID, ANALYSIS_RESULT_SK from RD_WORK.unique_analysis";
            Connection conn = mConnMgr.getConnection();
            PreparedStatement ps = conn.prepareStatement(strSelectClause);
            ResultSet rs = ps.executeQuery();
            while( rs.next() )
            {
                AnalysisInfo info = new AnalysisInfo();
                info.setAnalysisResultDesc(rs.getString("ANALYSIS_RESULT_DESC"));
                info.setAnalysisResultId(rs.getString("RESULT_ID"));
                info.setAnalysisResultSK(rs.getLong("ANALYSIS_RESULT_SK"));
                // Each row becomes one AnalysisInfo in query order; on error the rows read so far
                // are returned.
                analyses.add(info);
            }
            rs.close();
            ps.close();
            ps = null;
            rs = null;
        }
        catch(Exception e) 
        {
           log.error(null, e);
        }
        return analyses;
    }

    /**
    * Builds JDBC dynamic prompts for project, base date, valuation date and valuation time, each filtered by the previous selections.
    */
    public PromptValues getProjectPromptValues( Locale locale ) 
    {
        // Builds four cascading prompts over RD_WORK.unique_projects: project, base date,
        // valuation date and valuation time, each with values filtered by the prompts before it.
        // The table comes from createUniqueProjectsTable, so that must run first for the chosen
        // fact table.
        PromptGroup promptGroup = new PromptGroup();

        ResourceBundle rb = Config.getRB(locale);

        // Create a Project prompt.
        TextDefinition projectPrompt = new TextDefinition("project");
        String projectLabel = rb.getString("jsp.erw.project.prompt.label.txt");
        projectPrompt.setPromptLabel(projectLabel,locale);
        projectPrompt.setAllowUserValues(false);
        projectPrompt.setMinimumValueCount(1);

        //SELECT STATEMENT
        SelectStatement stmt = new SelectStatement();
        stmt.setDistinct(true);
        stmt.setTable("RD_WORK.unique_projects");
        ColumnInfo oi = new ColumnInfo("PROJECT_ID");
        ArrayList columns = new ArrayList();
        columns.add(oi);
        stmt.setColumns(columns);

        //SELECTSTATEMENT VALUEPROVIDER
        ERMJDBCDynamicValueProvider projecjdbcDynValProvider = new ERMJDBCDynamicValueProvider(mConnMgr, stmt, new StringType());

        projectPrompt.setValueProvider(projecjdbcDynValProvider);   
        promptGroup.addPromptDefinition(projectPrompt);

        // Create a Base Date prompt.
        DoubleDefinition baseDatePrompt = new DoubleDefinition("baseDate");
        String baseDateLabel = rb.getString("jsp.erw.base.date.prompt.label.txt");
        baseDatePrompt.setPromptLabel(baseDateLabel,locale);
        baseDatePrompt.setAllowUserValues(false);
        baseDatePrompt.setMinimumValueCount(1);

        //SELECT STATEMENT
        SelectStatement baseDateStmt = new SelectStatement();
        baseDateStmt.setDistinct(true);
        baseDateStmt.setTable("RD_WORK.unique_projects");
        ColumnInfo baseDateCol = new ColumnInfo("BASE_DT");
        ArrayList baseDateColumns = new ArrayList();
        baseDateColumns.add(baseDateCol);
        baseDateStmt.setColumns(baseDateColumns);

        //WhereClause
        WhereClause baseDateWhereClause = new WhereClause();
        PromptValueOperand projectDescOp = new PromptValueOperand(projectPrompt);
        ColumnOperand projectDescColOp = new ColumnOperand("PROJECT_ID");
        // This PROJECT_ID equality is reused as the first operand of the valuation date condition
        // and, through valExpression, of the valuation time condition, so all later prompts follow
        // the project choice.
        Expression projectDescExpression = new Expression(FormattedOperator.EQUAL_OPERATOR, projectDescColOp, projectDescOp);
        baseDateWhereClause.setCondition(projectDescExpression);
        baseDateStmt.setWhereClause(baseDateWhereClause);

        //SELECTSTATEMENT VALUEPROVIDER
        ERMJDBCDynamicValueProvider baseDatejdbcDynValProvider = new ERMJDBCDynamicValueProvider(mConnMgr, baseDateStmt, new DateType());
        baseDatePrompt.setValueProvider(baseDatejdbcDynValProvider);	
        promptGroup.addPromptDefinition(baseDatePrompt);

        // Create a Valuation Date prompt.
        DoubleDefinition valDatePrompt = new DoubleDefinition("valuationDate");
        String valDateLabel = rb.getString("jsp.erw.valuation.date.prompt.label.txt");
        valDatePrompt.setPromptLabel(valDateLabel,locale);
        valDatePrompt.setAllowUserValues(false);
        valDatePrompt.setMinimumValueCount(1);

        //SELECT STATEMENT
        SelectStatement valDateStmt = new SelectStatement();
        valDateStmt.setDistinct(true);
        valDateStmt.setTable("RD_WORK.unique_projects");
        ColumnInfo valDateCol = new ColumnInfo("VAL_DT");
        ArrayList valDateColumns = new ArrayList();
        valDateColumns.add(valDateCol);
        valDateStmt.setColumns(valDateColumns);

        //WhereClause
        WhereClause valDateWhereClause = new WhereClause();
        PromptValueOperand baseDateOp = new PromptValueOperand(baseDatePrompt);
        ColumnOperand baseDateColOp = new ColumnOperand("BASE_DT");
        Expression baseDateExpression = new Expression(FormattedOperator.EQUAL_OPERATOR, baseDateColOp, baseDateOp);
        // Valuation dates are filtered by both project and base date.
        Expression valExpression = new Expression(FormattedOperator.AND_OPERATOR, projectDescExpression, baseDateExpression);
        valDateWhereClause.setCondition(valExpression);
        valDateStmt.setWhereClause(valDateWhereClause);

        //SELECTSTATEMENT VALUEPROVIDER
        ERMJDBCDynamicValueProvider valDatejdbcDynValProvider = new ERMJDBCDynamicValueProvider(mConnMgr, valDateStmt, new DateType());
        valDatePrompt.setValueProvider(valDatejdbcDynValProvider);	
        promptGroup.addPromptDefinition(valDatePrompt);

        // Create a Valuation Time prompt.
        TextDefinition valTimePrompt = new TextDefinition("valuationTime");
        String valTimeLabel = rb.getString("jsp.erw.valuation.time.prompt.label.txt");
        valTimePrompt.setPromptLabel(valTimeLabel,locale);
        valTimePrompt.setAllowUserValues(false);
        valTimePrompt.setMinimumValueCount(1);

        //SELECT STATEMENT
        SelectStatement valTimeStmt = new SelectStatement();
        valTimeStmt.setDistinct(true);
        valTimeStmt.setTable("RD_WORK.unique_projects");
        ColumnInfo valTimeCol = new ColumnInfo("VAL_TM");
        ArrayList valTimeColumns = new ArrayList();
        valTimeColumns.add(valTimeCol);
        valTimeStmt.setColumns(valTimeColumns);

        //WhereClause
        WhereClause valTimeWhereClause = new WhereClause();
        PromptValueOperand valDateOp = new PromptValueOperand(valDatePrompt);
        ColumnOperand valDateColOp = new ColumnOperand("VAL_DT");
        Expression valDateExpression = new Expression(FormattedOperator.EQUAL_OPERATOR, valDateColOp, valDateOp);
        // The time prompt's condition nests all three earlier selections, so its values are times
        // that exist for the chosen project, base date and valuation date together.
        Expression projBaseValExpression = new Expression(FormattedOperator.AND_OPERATOR, valExpression, valDateExpression);
        valTimeWhereClause.setCondition(projBaseValExpression);
        valTimeStmt.setWhereClause(valTimeWhereClause);

        //SELECTSTATEMENT VALUEPROVIDER
        ERMJDBCDynamicValueProvider valTimejdbcDynValProvider = new ERMJDBCDynamicValueProvider(mConnMgr, valTimeStmt, new TimeType());
        valTimePrompt.setValueProvider(valTimejdbcDynValProvider);	
        promptGroup.addPromptDefinition(valTimePrompt);

        // Create the PromptValues using the promptGroup	
        PromptValues promptValues = new PromptValues(promptGroup);
        return promptValues;
    }
}
