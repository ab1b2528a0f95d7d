/*
 * Generates DS2 code for a process node that calls one of six table I/O methods (delete, increment
 * update, insert, insert-or-update, read, update). writeMethod finds the method definition, takes
 * the G_IO_Where_Clause property, and wraps it in a GIOWhereClause. That object turns the clause
 * into a parameterized SQL string plus DS2 expressions for its parameters. writeMethod then pairs
 * the method's parameters with the node's mappings and dispatches on the method name. Each
 * generator writes its declarations, resolves the schema and SQL text, fetches a statement from
 * the cache, sets parameters in column order and executes. Insert-or-update nests an increment
 * update, using a name suffix so its locals do not clash.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.SASDS_to_DS2Translator;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rtdm.implementation.WhereClauseJDBC;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All write calls go to the output stream passed to the DS2Emitter superclass, in the order they
 * are made, so the order of calls in each generator is the order of the generated statements.
 */
public class GIOMethodCallNodeEmitter extends DS2Emitter
{
   /**
    * Method names are matched case-insensitively against the node's activity method name in
    * writeMethod, in the same delimited form used here.
    */
   private static final String METHOD_DELETE            = DelimitedStringBuilder.delimit("DeleteFromTable");
   private static final String METHOD_INCREMENT_UPDATE  = DelimitedStringBuilder.delimit("IncrementUpdateTable");
   private static final String METHOD_INSERT            = DelimitedStringBuilder.delimit("SCInsertIntoTable");
   private static final String METHOD_INSERT_UPDATE     = DelimitedStringBuilder.delimit("InsertUpdateTable");
   private static final String METHOD_READ              = DelimitedStringBuilder.delimit("SCReadTable");
   private static final String METHOD_UPDATE            = DelimitedStringBuilder.delimit("SCUpdateTable");

   /**
    * Parameter names are looked up in the ProcessVariableList of inputs or outputs by
    * getProcessVarName, which resolves each one to a package member reference.
    */
   private static final String PARAM_UPDATE_VALUES      = DelimitedStringBuilder.delimit("G_IO_Update_Values");
   private static final String PARAM_INCREMENT_VALUES   = DelimitedStringBuilder.delimit("G_IO_Increment_Values");
   private static final String PARAM_ROWS_UPDATED       = DelimitedStringBuilder.delimit("G_IO_Rows_Updated");
   private static final String PARAM_INSERT_VALUES      = DelimitedStringBuilder.delimit("G_IO_Insert_Values");
   private static final String PARAM_RESULT_TABLE       = DelimitedStringBuilder.delimit("G_IO_Result_Table");
   private static final String PARAM_LIB_NAME           = DelimitedStringBuilder.delimit("G_IO_libraryName");
   private static final String PARAM_TABLE_NAME         = DelimitedStringBuilder.delimit("G_IO_tableName");

   // Local variables (used within blocks corresponding to individual GIO method calls)
   
   static final String VAR_SQL_STRING                   = "sqlString";
   /**
    * These names are used verbatim in the generated block, except in generateGIOIncrementUpdate,
    * which appends a suffix to each so a nested copy can coexist with the caller's declarations.
    */
   static final String VAR_SCHEMA_NAME                  = "schemaName";
   static final String VAR_GIO_UTILS                    = "gioUtils";
   static final String VAR_SQLSTMT                      = "statement";
   static final String VAR_NUM_VALUES                   = "numValues";

   // Local structures (used within blocks corresponding to individual GIO method calls)
   
   private class GIOWhereClause
   {
      /**
       * Null when the node has no where clause; generateSQLString turns that into the text NULL.
       */
      private final String _sqlString;                // See WhereClauseJDBC.getParameterizedStatement
      /**
       * Indexed in step with _parameterTypes: generateSqlstmtSetCalls takes the type at the same
       * position as each expression, so both lists must have matching length and order.
       */
      private final List<String> _parameterExpressions; // Expressions are in DS2
      private final List<ParseTreeType> _parameterTypes;      
      /**
       * A single translator serves every expression of one where clause and is passed to each
       * translateSASDSCode call.
       */
      private final SASDS_to_DS2Translator _expressionTranslator = new SASDS_to_DS2Translator(SASDS_to_DS2Translator.UseContext.YES);
      
      /**
       * With a null clause both lists stay empty, so generateSqlstmtSetCalls writes nothing and
       * the SQL string is NULL.
       */
      public GIOWhereClause(String originalClause, SymbolTable pvSymbolTable)
      {
         this._parameterExpressions = new ArrayList<String>();
         this._parameterTypes = new ArrayList<ParseTreeType>();
         
         if(null != originalClause)
         {
            WhereClauseJDBC whereClauseJDBC = new WhereClauseJDBC(pvSymbolTable, "_MyTable", originalClause); // "_MyTable" is pointless; we don't do an evaluate
            List<String> sasdsExpressions = new ArrayList<String>();
            sasdsExpressions = whereClauseJDBC.getRawExpressions(); // need to check and see if it throws RDMAssertionException in case of failure in GIO situation
            for(String curExpr : sasdsExpressions)
            {                           
               // Each raw SAS DS expression is translated to DS2 with type ANY, as a non-input
               // expression, outside evaluate generation, resolving names through the
               // process-variable symbol table.
               String translatedExpr = DS2FlowEmitter.translateSASDSCode(ParseTreeType.ANY, curExpr, false/*inputExprs*/, false/*generatingEvaluate*/, pvSymbolTable, _expressionTranslator);
               this._parameterExpressions.add(translatedExpr);
            }
            
            // Types come from the parsed parameter expressions and later choose the set method for
            // each parameter.
            for(ParseTree curExpr : whereClauseJDBC.getParameterExpressions())
               this._parameterTypes.add(curExpr.getDataType());            
            
            this._sqlString = whereClauseJDBC.getParameterizedStatement();
         }
         else
            this._sqlString = null;
      }
      /*! Returns SQL string suitable for use in code as a constant in a ctor expression */
      public String generateSQLString()
      {
         // Callers wrap this result in squote before passing it as an argument in the generated
         // call.
         return null == this._sqlString ? "NULL" : this._sqlString; 
      }
      /*! Generates code to set where clause params in a DS2_SQLSTMT, using 'sqlstmtVarName' as the variable the sqlstmt
       * is assigned to and 'stmParamOffsetExpression' as an optional offset expression used in determining the sqlstmt
       * column numbers to set. If 'stmParamOffsetExpression' is "0" then the value in the first parameter of the where clause
       * is set in the first column of the DS2_SQLSTMT.
       * NOTE: Each set call is preceded by a newline.   */
      public void generateSqlstmtSetCalls(String sqlstmtVarName, String stmParamOffsetExpression)
      {  
         // Statement columns are numbered from 1 plus the offset expression. With offset numValues
         // and two where parameters, the generated indexes are "1 + numValues" and "2 +
         // numValues", which places the where parameters after the value columns already set.
         int whereParamNum = 1;
         for(String curExpr : this._parameterExpressions)
         {
            // The position in the type list is one less than the 1-based parameter number.
            ParseTreeType curType = this._parameterTypes.get(whereParamNum - 1);
            GIOMethodCallNodeEmitter.this.writeNewline();
            // Date parameters are converted to Java milliseconds and set as a double. Each one
            // gets its own block, so the fixed name tempDT is declared once per block even when
            // several date parameters occur.
            if(curType == ParseTreeType.DATE)
            {
               /* The dateTime value is converted to Java milliseconds and set as a double. */
               String tempVarName = "tempDT"; 
               GIOMethodCallNodeEmitter.this.writeBlockBegin();
               GIOMethodCallNodeEmitter.this.writeDeclaration(DataTypeMapping.DATETIME, tempVarName);
               GIOMethodCallNodeEmitter.this.writeAssignment(tempVarName,curExpr);
               GIOMethodCallNodeEmitter.this.writeMethodCall(sqlstmtVarName, "setdouble",
                     new String[] 
                     {
                        whereParamNum+" + "+stmParamOffsetExpression,
                        DS2FormattedWriter.getMethodCall(tempVarName, "toJavaMilliseconds")
                     });               
               GIOMethodCallNodeEmitter.this.writeBlockEnd();
            }
            else
               GIOMethodCallNodeEmitter.this.writeMethodCall(sqlstmtVarName, "set"+parserTypeToSqlstmtType(curType), 
                     new String[] 
                     {
                        whereParamNum+" + "+stmParamOffsetExpression,
                        curExpr
                     });
            ++whereParamNum;
         }            
      }
   }
   
   /*! Constructor */
   public GIOMethodCallNodeEmitter(OutputStream out)
   {
      // Hands the output stream to DS2Emitter, which owns all writing.
      super(out);
   }
   /*! Generates code corresponding to a GIO package method call. */
   public void writeMethod(ActivityMethodCallNodeType node, ActivityDefinition activity, SymbolTable pvSymbolTable)
   {
      String methodName = node.getActivityMethodName();
      // The method definition supplies the declared input and output parameters that are paired
      // with the node's mappings below.
      ActivityMethodDefinitionType method = getMethod(activity, methodName);
      
      String originalWhereClause = null;
      // Only the first property named G_IO_Where_Clause is used; if none exists the clause stays
      // null and the generated SQL gets NULL.
      for(PropertyType curProp : node.getProperties())
      {
         String curName = curProp.getName();
         String curVal = curProp.getValue();
         
         if(curName.equals("G_IO_Where_Clause")) 
         {
            originalWhereClause = curVal;
            break;
         }
      }
      
      // Built for every method, including insert, which does not use it.
      GIOWhereClause gioWhereClause = new GIOWhereClause(originalWhereClause, pvSymbolTable);
      
      // Each list pairs a method's declared parameters with the node's mappings, so the generators
      // can resolve GIO parameter names to package variables.
      ProcessVariableList pvInputs = new ProcessVariableList(method.getInputParameters(), node.getInputParameterMappings());
      ProcessVariableList pvOutputs = new ProcessVariableList(method.getOutputParameters(), node.getOutputParameterMappings());
      
      // The generated body is indented one level, and undent after the dispatch restores the
      // level.
      indent();
      // An unrecognized method name throws RDMAssertionException instead of writing code.
      if(methodName.equalsIgnoreCase(METHOD_DELETE))
         generateGIODelete(node, pvInputs, pvOutputs, gioWhereClause);
      else if(methodName.equalsIgnoreCase(METHOD_INCREMENT_UPDATE))
         generateGIOIncrementUpdate(node, pvInputs, pvOutputs, gioWhereClause, /*localSuffix*/null);
      else if(methodName.equalsIgnoreCase(METHOD_INSERT))
         generateGIOInsert(node, pvInputs, pvOutputs);
      else if(methodName.equalsIgnoreCase(METHOD_INSERT_UPDATE))
         generateGIOInsertUpdate(node, pvInputs, pvOutputs, gioWhereClause);
      else if(methodName.equalsIgnoreCase(METHOD_READ))
         generateGIORead(node, pvInputs, pvOutputs, gioWhereClause);
      else if(methodName.equalsIgnoreCase(METHOD_UPDATE))
         generateGIOUpdate(node, pvInputs, pvOutputs, gioWhereClause);
      else
         throw new RDMAssertionException("Unrecognized method name");
      undent();
   }
   /*! Generates code for the package's DeleteFromTable method. */
   private void generateGIODelete(ActivityMethodCallNodeType node, ProcessVariableList pvInputs,
                                  ProcessVariableList pvOutputs, GIOWhereClause gioWhereClause)
   {
      // Both names resolve to package member references of the form this.name and are evaluated at
      // run time.
      String varLibName = getLibNameVar(pvInputs);
      String varTableName = getTableNameVar(pvInputs);
      
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SQL_STRING);
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SCHEMA_NAME);
      // The GIO helper is declared with constructor syntax so it is usable by the calls that
      // follow.
      this.writeDeclaration(DataTypeMapping.TAP_GIO, VAR_GIO_UTILS, DataTypeMapping.DeclarationSyntax.CTOR);
      this.writeDeclaration(DataTypeMapping.DS2_SQLSTMT, VAR_SQLSTMT);
      this.writeNewline();
      // The schema is derived at run time from the library resource name through the globals
      // package variable.
      this.writeAssignment(VAR_SCHEMA_NAME, 
                           getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(), "getSchemaNameFromLibraryResourceName", new String[] { varLibName }));
      // The delete SQL is built with the where clause's parameter placeholders. The statement is
      // then fetched from the cache keyed by that SQL text.
      this.writeAssignment(VAR_SQL_STRING, 
                           getMethodCall(VAR_GIO_UTILS, "getDeleteClause", 
                                         new String[] { VAR_SCHEMA_NAME, varTableName, squote(gioWhereClause.generateSQLString()) }));
      this.writeAssignment(VAR_SQLSTMT, 
                           getMethodCall(DS2Constants.PKGVAR_SQLSTMT_CACHE.getVarName(), "getStatement", new String[] { VAR_SQL_STRING }));
      this.writeNewline();
      // Offset 0 because delete has no value columns, so the where parameters fill columns 1 to n.
      gioWhereClause.generateSqlstmtSetCalls(VAR_SQLSTMT, "0");
      this.writeNewline();
      this.writeMethodCall(VAR_SQLSTMT, "execute");
   }
   /*! Generates code for the package's IncrementUpdateTable method. Note that 'localVariableSuffix' is
    * expected to be null, except when used as a sub-part of generation for some other method. */
   private void generateGIOIncrementUpdate(ActivityMethodCallNodeType node, ProcessVariableList pvInputs,
                                           ProcessVariableList pvOutputs, GIOWhereClause gioWhereClause,
                                           String localVariableSuffix)
   {
      // A null suffix yields plain names such as updateTable and gioUtils. Insert-or-update passes
      // "1", giving updateTable1 and gioUtils1 inside its nested block.
      if(null == localVariableSuffix)
         localVariableSuffix = "";
      
      // Assignments are collected and written only after every declaration, so the generated block
      // keeps all declarations ahead of executable statements.
      List<String> assignments = new ArrayList<String>();
      String varLibName = getLibNameVar(pvInputs);
      String varTableName = getTableNameVar(pvInputs);
      String varUpdateTable = "updateTable"+localVariableSuffix;
      String varIncrementTable = "incrementTable"+localVariableSuffix;
      getProcessVarName(PARAM_ROWS_UPDATED, pvOutputs);
      
      this.writeDeclaration(DataTypeMapping.TABLE, varUpdateTable);
      assignments.add(getAssignment(varUpdateTable,getProcessVarName(PARAM_UPDATE_VALUES, pvInputs)));
      this.writeDeclaration(DataTypeMapping.TABLE, varIncrementTable);
      assignments.add(getAssignment(varIncrementTable,getProcessVarName(PARAM_INCREMENT_VALUES, pvInputs)));
      this.writeNewline();
      String varGIOUtils = VAR_GIO_UTILS+localVariableSuffix;
      this.writeDeclaration(DataTypeMapping.TAP_GIO, varGIOUtils, DataTypeMapping.DeclarationSyntax.CTOR);
      String varSchemaName = VAR_SCHEMA_NAME+localVariableSuffix;
      this.writeDeclaration(DataTypeMapping.STRING, varSchemaName);
      assignments.add(getAssignment(varSchemaName,
                           getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(), "getSchemaNameFromLibraryResourceName", new String[] { varLibName })));
      String varSQLString = VAR_SQL_STRING+localVariableSuffix;
      this.writeDeclaration(DataTypeMapping.STRING, varSQLString);
      assignments.add(getAssignment(varSQLString, 
                           getMethodCall(varGIOUtils, "getIncrementUpdateClause", 
                                         new String[] { varSchemaName, varTableName, squote(gioWhereClause.generateSQLString()), varUpdateTable, varIncrementTable })));
      String varSQLStmt = VAR_SQLSTMT+localVariableSuffix;
      this.writeDeclaration(DataTypeMapping.DS2_SQLSTMT, varSQLStmt);
      assignments.add(getAssignment(varSQLStmt, 
                           getMethodCall(DS2Constants.PKGVAR_SQLSTMT_CACHE.getVarName(), "getStatement", new String[] { varSQLString })));
      String varNumValues = VAR_NUM_VALUES+localVariableSuffix;
      this.writeDeclaration(DataTypeMapping.INT, varNumValues);      
      this.writeNewline();
      writeStatements(assignments);
      this.writeNewline();
      
      // Each table is positioned on its first row before its values are set. Update values fill
      // the first columns, increment values follow, and where parameters come last.
      this.writeMethodCall(varUpdateTable, "rowFirst");
      this.writeMethodCall(varGIOUtils, "setParametersFromTable", new String[] { varSQLStmt, varUpdateTable });
      this.writeNewline();
      // numValues tracks the running column offset. With 3 update columns and 2 increment columns
      // it becomes 3 and then 5, so the where parameters land at 6 and up.
      this.writeAssignment(varNumValues, getMethodCall(varUpdateTable, "column_count"));
      this.writeMethodCall(varIncrementTable, "rowFirst");
      this.writeMethodCall(varGIOUtils, "setParametersFromTable", new String[] { varSQLStmt, varIncrementTable });
      this.writeNewline();
      this.writeAssignment(varNumValues, varNumValues+" + "+getMethodCall(varIncrementTable, "column_count"));
      // The offset is the variable name, so the addition happens in the generated code, not here.
      gioWhereClause.generateSqlstmtSetCalls(varSQLStmt, varNumValues);
      this.writeNewline();
      this.writeMethodCall(varSQLStmt, "execute");      
   }
   /*! Generates code for the package's SCInsertIntoTable method. */
   private void generateGIOInsert(ActivityMethodCallNodeType node, ProcessVariableList pvInputs,
                                  ProcessVariableList pvOutputs)
   {
      // Insert takes no where clause. executeInsert receives the statement cache and does its own
      // statement handling.
      String varLibName = getLibNameVar(pvInputs);
      String varTableName = getTableNameVar(pvInputs);
      String varValueTable = getProcessVarName(PARAM_INSERT_VALUES, pvInputs);

      this.writeDeclaration(DataTypeMapping.TAP_GIO, VAR_GIO_UTILS, DataTypeMapping.DeclarationSyntax.CTOR);
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SCHEMA_NAME);
      this.writeNewline();
      this.writeAssignment(VAR_SCHEMA_NAME, 
                           getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(), "getSchemaNameFromLibraryResourceName", new String[] { varLibName }));
      this.writeMethodCall(VAR_GIO_UTILS, "executeInsert", 
                           new String[]
                           {
                              VAR_SCHEMA_NAME,
                              varTableName,
                              varValueTable,
                              DS2Constants.PKGVAR_SQLSTMT_CACHE.getVarName()
                           });
   }
   /*! Generates code for the package's InsertUpdateTable method. */
   private void generateGIOInsertUpdate(ActivityMethodCallNodeType node, ProcessVariableList pvInputs,
                                        ProcessVariableList pvOutputs, GIOWhereClause gioWhereClause)
   {
      String varLibName = getLibNameVar(pvInputs);
      String varTableName = getTableNameVar(pvInputs);
      // The update, increment and insert tables are combined by buildInsertTableForInsertUpdate
      // into one table that is inserted first.
      String varUpdateTable = getProcessVarName(PARAM_UPDATE_VALUES, pvInputs);
      String varIncrementTable = getProcessVarName(PARAM_INCREMENT_VALUES, pvInputs);
      String varInsertTable = getProcessVarName(PARAM_INSERT_VALUES, pvInputs);

      this.writeDeclaration(DataTypeMapping.INT, "rc");
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SCHEMA_NAME);
      this.writeDeclaration(DataTypeMapping.TAP_GIO, VAR_GIO_UTILS, DataTypeMapping.DeclarationSyntax.CTOR);      
      this.writeDeclaration(DataTypeMapping.TABLE, "compositeInsertTable");
      this.writeNewline();
      this.writeAssignment(VAR_SCHEMA_NAME, 
                           getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(), "getSchemaNameFromLibraryResourceName", new String[] { varLibName }));

      this.writeAssignment("compositeInsertTable", 
                           getMethodCall(VAR_GIO_UTILS, "buildInsertTableForInsertUpdate",
                                         new String[]
                                         {
                                            varUpdateTable,
                                            varIncrementTable,
                                            varInsertTable                                            
                                         }));
      // The insert's return code decides whether the update path runs.
      this.writeAssignment("rc", 
                           getMethodCall(VAR_GIO_UTILS, "executeInsert",
                                         new String[]
                                         {
                                            VAR_SCHEMA_NAME,
                                            varTableName,
                                            "compositeInsertTable",
                                            DS2Constants.PKGVAR_SQLSTMT_CACHE.getVarName()
                                         }));
      this.writeNewline();
      // When the insert returns nonzero, the generated code falls back to an increment update
      // inside its own block. Suffix "1" keeps its gioUtils1, schemaName1 and other locals
      // distinct from gioUtils and schemaName declared above.
      this.writeIfBegin("rc ^= 0");
      this.writeBlockBegin();
      generateGIOIncrementUpdate(node, pvInputs, pvOutputs, gioWhereClause, /*localSuffix*/"1");
      this.writeBlockEnd();
   }
   /*! Generates code for the package's SCReadTable method. */
   private void generateGIORead(ActivityMethodCallNodeType node, ProcessVariableList pvInputs,
                                ProcessVariableList pvOutputs, GIOWhereClause gioWhereClause)
   {
      String varLibName = getLibNameVar(pvInputs);
      String varTableName = getTableNameVar(pvInputs);
      // The result table is an output parameter and receives the rows read.
      String varResultTable = getProcessVarName(PARAM_RESULT_TABLE, pvOutputs);
      
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SQL_STRING);
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SCHEMA_NAME);
      this.writeDeclaration(DataTypeMapping.TAP_GIO, VAR_GIO_UTILS, DataTypeMapping.DeclarationSyntax.CTOR);
      this.writeDeclaration(DataTypeMapping.DS2_SQLSTMT, VAR_SQLSTMT);
      this.writeNewline();
      this.writeAssignment(VAR_SCHEMA_NAME, 
                           getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(), "getSchemaNameFromLibraryResourceName", new String[] { varLibName }));
      // The read clause takes the result table as well as the schema, table and where clause.
      this.writeAssignment(VAR_SQL_STRING, 
                           getMethodCall(VAR_GIO_UTILS, "getReadClause", 
                                         new String[] { VAR_SCHEMA_NAME, varTableName, squote(gioWhereClause.generateSQLString()), varResultTable }));
      this.writeAssignment(VAR_SQLSTMT, 
                           getMethodCall(DS2Constants.PKGVAR_SQLSTMT_CACHE.getVarName(), "getStatement", new String[] { VAR_SQL_STRING }));
      this.writeNewline();
      // Offset 0: the where parameters are the only parameters of the read statement.
      gioWhereClause.generateSqlstmtSetCalls(VAR_SQLSTMT, "0");
      this.writeNewline();
      this.writeMethodCall(VAR_SQLSTMT, "execute");
      // Must follow execute, since it copies the executed statement's result set into the output
      // table.
      this.writeMethodCall(VAR_GIO_UTILS, "transferResultSetToTable", 
                           new String[] { VAR_SQLSTMT, varResultTable });
   }
   /*! Generates code for the package's SCUpdateTable method. */
   private void generateGIOUpdate(ActivityMethodCallNodeType node, ProcessVariableList pvInputs,
                                  ProcessVariableList pvOutputs, GIOWhereClause gioWhereClause)
   {
      String varLibName = getLibNameVar(pvInputs);
      String varTableName = getTableNameVar(pvInputs);
      // Fixed local name; update is never nested, so no suffix is needed.
      String varValueTable = "valuesTable";
      getProcessVarName(PARAM_ROWS_UPDATED, pvOutputs);
      
      this.writeDeclaration(DataTypeMapping.TABLE, varValueTable);
      this.writeDeclaration(DataTypeMapping.TAP_GIO, VAR_GIO_UTILS, DataTypeMapping.DeclarationSyntax.CTOR);
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SCHEMA_NAME);
      this.writeDeclaration(DataTypeMapping.STRING, VAR_SQL_STRING);
      this.writeDeclaration(DataTypeMapping.DS2_SQLSTMT, VAR_SQLSTMT);
      this.writeDeclaration(DataTypeMapping.INT, VAR_NUM_VALUES);
      
      this.writeNewline();
      this.writeAssignment(varValueTable, getProcessVarName(PARAM_UPDATE_VALUES, pvInputs));
      this.writeNewline();
      this.writeAssignment(VAR_SCHEMA_NAME, 
                           getMethodCall(DS2Constants.PKGVAR_GLOBALS.getVarName(), "getSchemaNameFromLibraryResourceName", new String[] { varLibName }));
      // Update reuses the increment-update clause with NULL in place of the increment table, so
      // only the update values precede the where parameters.
      this.writeAssignment(VAR_SQL_STRING, 
                           getMethodCall(VAR_GIO_UTILS, "getIncrementUpdateClause", 
                                         new String[] { VAR_SCHEMA_NAME, varTableName, squote(gioWhereClause.generateSQLString()), varValueTable, "NULL" }));
      this.writeAssignment(VAR_SQLSTMT, 
                           getMethodCall(DS2Constants.PKGVAR_SQLSTMT_CACHE.getVarName(), "getStatement", new String[] { VAR_SQL_STRING }));
      this.writeMethodCall(varValueTable, "rowFirst");
      this.writeMethodCall(VAR_GIO_UTILS, "setParametersFromTable", new String[] { VAR_SQLSTMT, varValueTable });
      this.writeNewline();
      // The where parameters start after the value table's columns. For example, 4 columns place
      // the first where parameter at 1 + numValues = 5.
      this.writeAssignment(VAR_NUM_VALUES, getMethodCall(varValueTable, "column_count"));
      gioWhereClause.generateSqlstmtSetCalls(VAR_SQLSTMT, VAR_NUM_VALUES);
      this.writeNewline();
      this.writeMethodCall(VAR_SQLSTMT, "execute");
   }   
   
   /*! Returns parameter 'G_IO_libraryName' */
   private String getLibNameVar(ProcessVariableList gioInputs)
   {
      return getProcessVarName(PARAM_LIB_NAME, gioInputs);
   }
   /*! Returns parameter 'G_IO_tableName' */
   private String getTableNameVar(ProcessVariableList gioInputs)
   {
      return getProcessVarName(PARAM_TABLE_NAME, gioInputs);
   }
   /*! Returns the name of the DS2 package variable corresponding to a named GIO package parameter.
    * @param paramName The parameter name: for example, PARAM_TABLE_NAME
    * @param variables List of parameters being evaluated.
    */
   private String getProcessVarName(String paramName, ProcessVariableList variables)
   {
      // The lookup uses the parameter name; the this. prefix makes the generated code refer to the
      // package member bound to that parameter.
      ProcessVariableList.Item item = variables.getItemByEventVarName(paramName);
      return "this."+item.getNativeVariableReference();
   }
   /*! Converts 'type' to the type suffix of a DS2 sqlstmt set/get method.
    */
   private String parserTypeToSqlstmtType(ParseTreeType type)
   {
      // DATE maps to double to match the millisecond conversion in generateSqlstmtSetCalls; BOOL
      // shares integer with INT.
      switch(type)
      {
         case BOOL: return "integer";
         case DATE: return "double";
         case FLOAT: return "double";
         case INT: return "integer";
         case STRING: return "varchar";         
         // Types outside these five have no statement set method and throw RDMAssertionException.
         default:       
            throw new RDMAssertionException("Unrecognized ParseTreeType for use DS2 sqlstmt get/set");
      }
   }
}
