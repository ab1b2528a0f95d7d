/*
 * Rewrites a WHERE clause that mixes table columns with :variable and :function(args) expressions
 * into a single expression over both. The clause is split into tokens at whitespace and
 * parentheses, and leading colons are stripped. Bare column names are then prefixed with the table
 * name. The result is checked by compiling it as a boolean, with the table's column references
 * declared in a temporary local scope. The constructor runs these steps in this order before any
 * subclass constructor body, so subclasses can rely on _rtdmStatement already being built and
 * validated.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A parser to parse an arbitrary WHERE clause to dynamically substitute
 * :variable-references and :function-call(param0, param1) type expressions with wildcard characters for
 * use in parameterized prepared statements.
 * For each table, there is one where clause.
 */
public class WhereClauseRTDM
{
   /**
    * Shared with subclasses; WhereClauseJDBC passes it into the execution context it builds when
    * none is supplied.
    */
   protected static final Logger _logger = Logger.getLogger(WhereClauseRTDM.class);

   /**
    * The symbol table inside is used both to analyze references and to compile; validate pushes a
    * scope onto it and pops it again, so the table is unchanged after construction.
    */
   protected final ParseTreeCompileContext _parserCompileContext;

   protected final String _tableName;
   protected final String _originalStatement;
   /**
    * The original clause with colons removed and unqualified column references prefixed by the
    * table name. It is computed once and never changes.
    */
   protected final String _rtdmStatement;

   /**
    * Pairs an evaluated parameter with its RTDM type, so the value and its type travel together to
    * the code that binds it.
    */
   public static class Value
   {
      /** boxed value */
      public final Object _value;
      /** RTDM data type of the corresponding _value */
      public final DataTypes _rtdmType;

      Value(Object value, DataTypes rtdmType)
      {
         _value = value;
         _rtdmType = rtdmType;
      }
   }

   public WhereClauseRTDM(ActivityExecutionContext context, String tableName, String originalStatement)
   {
      this(createCompileContext(context), tableName, originalStatement);
   }

   public WhereClauseRTDM(SymbolTable symbolTable, String tableName, String originalStatement)
   {
      this(createCompileContext(symbolTable), tableName, originalStatement);
   }

   /**
    * The field assignments must come before createRTDMStatement, which reads both
    * _parserCompileContext and _tableName. validate in turn reads _rtdmStatement and calls
    * toLowerCase on _tableName, so a null table name fails there.
    */
   private WhereClauseRTDM(ParseTreeCompileContext parserCompileContext, String tableName, String originalStatement)
   {
      _parserCompileContext = parserCompileContext;

      _tableName = tableName;

      if (null == originalStatement)
      {
         throw new NullPointerException("Original statement may not be null in WhereClause");
      }
      _originalStatement = originalStatement;

      _rtdmStatement = createRTDMStatement();

      validate();
   }

   public String getRTDMStatement()
   {
      return _rtdmStatement;
   }

   public ParseTreeCompileContext getCompileContext()
   {
      return _parserCompileContext;
   }

   /**
    * confirm that variable references do not contain array or table references
    */
   private void validate()
   {
      // Lower-cased so that matching column references against the table prefix ignores case.
      String lcTableName = _tableName.toLowerCase();

      Set<String> resolvedReferences = new HashSet<String>();
      Set<String> unresolvedReferences = new HashSet<String>();
      // Fills the two sets with the names that the symbol table does and does not know.
      ParseTree.analyzeReferences(_rtdmStatement, _parserCompileContext, resolvedReferences, unresolvedReferences);

      for (String curVarName : resolvedReferences)
      {
         // Only names that are known here resolve to declared variables; arrays and tables cannot
         // be bound as a single parameter, so they are rejected.
         Variable curVar = _parserCompileContext.getSymbolTable().getReference(curVarName);
         if (curVar.isArray())
         {
            throw new RTDMException("Array variable \"" + curVarName
                  + "\" may not be substituted in General IO where clause");
         }
         if (curVar.getType() == DataTypes.TABLE)
         {
            throw new RTDMException("Table variable \"" + curVarName
                  + "\" may not be substituted in General IO where clause");
         }
      }

      // add local references
      VariableList tableColumnRefs = VariableListLoader.createVariableList();

      if (!unresolvedReferences.isEmpty())
      {
         for (String curRef : unresolvedReferences)
         {
            String lcCurRef = curRef.toLowerCase();
            // An unresolved name is treated as a column only when it has the table prefix, for
            // example "cust.age" for table "CUST". Any other unresolved name gets no declaration
            // here.
            if (lcCurRef.startsWith(lcTableName + "."))
            {
               // Columns are typed ANY because their real types are not known to the symbol table.
               VariableListLoader.add(tableColumnRefs, new Variable(curRef, DataTypes.ANY, false));
            }
         }
      }

      // Makes the table columns visible only for the compile below.
      _parserCompileContext.getSymbolTable().pushScope(SymbolTable.ScopeType.LocalBlock, tableColumnRefs);

      try
      {
         // The compiled tree is discarded; this call only checks that the clause compiles as a
         // boolean expression.
         ParseTree.compileExpression(_rtdmStatement, _parserCompileContext, ParseTreeType.BOOL);
      }
      finally
      {
         // Popped in finally so that the shared symbol table is restored even when the compile
         // throws.
         _parserCompileContext.getSymbolTable().popScope();
      }
   }

   /**
    * @return a list of input space separated tokens
    */

   protected static List<String> tokenize1(String input)
   {
      // Splitting on a single whitespace character gives empty strings between repeated spaces;
      // for example "a  b" gives "a", "", "b", and the loop keeps only "a" and "b".
      String[] trialTokens = input.split("\\s");

      List<String> allTokens = new ArrayList<String>();
      for (String token : trialTokens)
      {
         if (!token.isEmpty())
         {
            allTokens.add(token);
         }
      }

      return allTokens;
   }

   /**
    * @return a list of input space separated tokens, with each parenthesis as
    *         a token of its own
    */
   protected static List<String> tokenize(String input)
   {
      List<String> allTokens = new ArrayList<String>();
      StringBuffer curToken = new StringBuffer();
      for (int ndx = 0; ndx < input.length(); ndx++)
      {
         char curChar = input.charAt(ndx);

         // Whitespace, including tabs and line feeds, and Unicode space separators split tokens.
         // Quoted text is split like any other text.
         if (Character.isWhitespace(curChar) || Character.isSpaceChar(curChar))
         {
            if (curToken.length() != 0)
            {
               allTokens.add(curToken.toString());
               curToken.setLength(0);
            }
         }
         else if (curChar == '(' || curChar == ')')
         {
            if (curToken.length() != 0)
            {
               allTokens.add(curToken.toString());
               curToken.setLength(0);
            }
            // Each parenthesis becomes its own token so that callers can count nesting levels.
            allTokens.add(new Character(curChar).toString());
         }
         else
         {
            curToken.append(curChar);
         }
      }

      // Flushes a token that runs to the end of the input.
      if (curToken.length() != 0)
      {
         allTokens.add(curToken.toString());
      }
      return allTokens;
   }

   protected String testNextToken(List<String> allTokens, int curNdx)
   {
      // Returns the token after curNdx, or null when curNdx is at the last token or beyond it.
      if ((curNdx + 1) < allTokens.size())
      {
         return allTokens.get(curNdx + 1);
      }
      return null;
   }

   /**
    * 
    * Qualify un-qualified column references with the table name and migrate
    * :function-calls(xxx,...) or :variables to unadorned references
    * 
    */

   private String createRTDMStatement()
   {
      StringBuffer trialWhereClause = new StringBuffer();
      boolean bFirst = true;

      List<String> allTokens = tokenize(_originalStatement);

      // first, remove colons
      for (int ndx = 0; ndx < allTokens.size(); ndx++)
      {
         String token = allTokens.get(ndx);
         if (!bFirst)
         {
            trialWhereClause.append(" ");
         }
         // remove leading colon if any
         if (token.charAt(0) == ':')
         {
            token = token.substring(1);
         }
         trialWhereClause.append(token);
         bFirst = false;
      }

      Set<String> resolvedReferences = new HashSet<String>();
      Set<String> unresolvedReferences = new HashSet<String>();
      // This first, colon-free text exists only to learn which tokens are references; it is
      // cleared right after.
      ParseTree.analyzeReferences(trialWhereClause.toString(), _parserCompileContext, resolvedReferences,
            unresolvedReferences);

      trialWhereClause.setLength(0);
      bFirst = true;

      for (int ndx = 0; ndx < allTokens.size(); ndx++)
      {
         String token = allTokens.get(ndx);
         if (!bFirst)
         {
            trialWhereClause.append(" ");
         }
         // remove leading colon if any
         if (token.charAt(0) == ':')
         {
            // A colon-prefixed token takes this branch, so it is never table-qualified and stays a
            // variable or function reference.
            token = token.substring(1);
         }
         // qualify with table name
         else if ((resolvedReferences.contains(token) || unresolvedReferences.contains(token)) && !token.contains("."))
         {
            // Example: with table "cust" and the reference "age", the clause "age GT 5" becomes
            // "cust.age GT 5". A token that already contains a dot is left as it is.
            token = _tableName + "." + token;
         }
         trialWhereClause.append(token);
         bFirst = false;
      }
      return trialWhereClause.toString();
   }

   /**
    * Creates a compileContext from the specified ActivityExecutionContext.
    */
   private static ParseTreeCompileContext createCompileContext(ActivityExecutionContext context)
   {
      // need to find the variable list - for now, using hierarchy from
      // activity context
      FlowExecutionContext flowExecContext = context.getParentContext().getParentContext();
      // The activity context's grandparent is the flow context, whose process variables form the
      // function scope; the activity's input parameters are pushed on top as a local scope.
      VariableList processVariables = flowExecContext.getProcessVariables();
      SymbolTable symbolTable = new SymbolTable(SymbolTable.ScopeType.Function, processVariables,
            context.getUserDefinedFunctionTable());
      symbolTable.pushScope(SymbolTable.ScopeType.LocalBlock, context.getInputParameters());
      return createCompileContext(symbolTable);
   }

   /**
    * Creates a ParseTreeCompileContext from the specified SymbolTable.
    */
   private static ParseTreeCompileContext createCompileContext(SymbolTable symbolTable)
   {
      // Both write operations and multiple statements are marked INVALID in the compile context.
      return new ParseTreeCompileContext(symbolTable, ParseTreeCompileContext.WriteOperations.INVALID,
            ParseTreeCompileContext.MultiStatement.INVALID);
   }
}
