package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts over to a "question mark" parameterized statement with parameter
 * expressions instead of embedded expressions.
 * 
 * @see WhereClauseRTDM
 */
public class WhereClauseJDBC extends WhereClauseRTDM
{
   private String _parameterizedStatement;

   private List<ParseTree> _parameterExpressions = new ArrayList<ParseTree>();

   private List<String> _rawExpressions = new ArrayList<String>();

   public WhereClauseJDBC(ActivityExecutionContext context, String tableName, String originalStatement)
   {
      super(context, tableName, originalStatement);
      // Runs after the superclass has built and validated the RTDM statement. The list fields are
      // already set because field initialisers run once super() returns.
      createParameterizedStatement();
   }

   public WhereClauseJDBC(SymbolTable symbolTable, String tableName, String originalStatement)
   {
      super(symbolTable, tableName, originalStatement);
      createParameterizedStatement();
   }

   public String getParameterizedStatement()
   {
      return _parameterizedStatement;
   }

   /**
    * Gets the compiled parameter expressions, one per placeholder.
    */
   public List<ParseTree> getParameterExpressions()
   {
      return _parameterExpressions;
   }

   /**
    * Gets the source text of the parameter expressions, one per placeholder.
    */
   public List<String> getRawExpressions()
   {
      return _rawExpressions;
   }

   /**
    * 
    * Create the parameterized statement from the where clause by replacing the
    * :xxx and :xxx(a,b,c) with placeholders.
    * 
    */
   private void createParameterizedStatement()
   {
      StringBuffer newStatement = new StringBuffer();
      List<String> allTokens = tokenize(_originalStatement);
      int ndx = 0;
      while (ndx < allTokens.size())
      {
         String token = allTokens.get(ndx);
         // Tokens are rejoined with single spaces, so the original spacing is not kept.
         if (0 != newStatement.length())
         {
            newStatement.append(" ");
         }
         // Each :name or :name(...) becomes one "?" and adds one entry to both expression lists,
         // so the lists stay in placeholder order.
         if (token.charAt(0) == ':')
         {
            ndx += scanForRTDMExpression(newStatement, allTokens, token, ndx);
         }
         // TODO the following won't work for strings
         else if (token.equalsIgnoreCase("."))
         {
            // A "." in front of EQ or NE is moved behind it, so ". EQ x" becomes "x EQ .", which
            // the EQ branch turns into "x IS NULL". NE gives IS NOT NULL the same way.
            String token1 = testNextToken(allTokens, ndx);
            if ("EQ".equalsIgnoreCase(token1) || "NE".equalsIgnoreCase(token1))
            {
               String token2 = testNextToken(allTokens, ndx + 1);
               if (null != token2)
               {
                  // swap token and nextToken & avoid matching in other
                  // conditions
                  allTokens.set(ndx, allTokens.get(ndx + 2));
                  // continue skips the ndx++ below, so the token swapped into this index is
                  // handled next.
                  allTokens.set(ndx + 2, token);
                  // reprocess the swapped token at this position
                  continue;
               }
            }
            else
            {
               // TODO handle period for min/max SQL
               newStatement.append("NULL");
            }
         }
         else if (token.endsWith("\'dt") || token.endsWith("\'d"))
         {
            // TODO handle date format for GIO
            newStatement.append("?");
            // A token ending in 'd or 'dt is bound as a parameter and compiled with the DATE type.
            _parameterExpressions.add(ParseTree.compileExpression(token, _parserCompileContext, ParseTreeType.DATE));
            _rawExpressions.add(token);
         }
         else if (token.equalsIgnoreCase("EQ"))
         {
            // "EQ ." becomes IS NULL. This increment plus the one at the end of the loop steps
            // past the ".".
            if (".".equals(testNextToken(allTokens, ndx)))
            {
               newStatement.append("IS NULL");
               ++ndx;
            }
            else
            {
               newStatement.append("=");
            }
         }
         else if (token.equalsIgnoreCase("NE"))
         {
            if (".".equals(testNextToken(allTokens, ndx)))
            {
               newStatement.append("IS NOT NULL");
               ++ndx;
            }
            else
            {
               newStatement.append("<>");
            }
         }
         else if (token.equalsIgnoreCase("LT"))
         {
            newStatement.append("<");
         }
         else if (token.equalsIgnoreCase("LE"))
         {
            newStatement.append("<=");
         }
         else if (token.equalsIgnoreCase("GT"))
         {
            newStatement.append(">");
         }
         else if (token.equalsIgnoreCase("GE"))
         {
            newStatement.append(">=");
         }
         else
         {
            newStatement.append(token);
         }
         ndx++;
      }

      _parameterizedStatement = newStatement.toString();
   }

   /**
    * Appends one placeholder for the colon expression at startNdx and compiles its text without
    * the colon. When the next token is "(", tokens up to the matching ")" are joined without
    * spaces, counting nested parentheses. For example, ":f", "(", "a,b", ")" gives "f(a,b)".
    */
   public int scanForRTDMExpression(StringBuffer newStatement, List<String> allTokens, String startToken, int startNdx)
   {
      int curNdx = startNdx;
      StringBuffer expr = new StringBuffer(startToken.substring(1));

      newStatement.append("?");

      String curToken = testNextToken(allTokens, curNdx);

      if (null != curToken)
      {
         if (curToken.equals("("))
         {
            expr.append(curToken);
            curNdx++;

            // position on next token and start looking for closing paren
            curNdx++;
            for (int nestingLevel = 1; curNdx < allTokens.size() && nestingLevel > 0; curNdx++)
            {
               curToken = allTokens.get(curNdx);
               expr.append(curToken);
               if (curToken.equals("("))
               {
                  nestingLevel++;
               }
               else if (curToken.equals(")"))
               {
                  nestingLevel--;
               }
            }
            // leave curNdx on the closing paren; the caller steps past it
            curNdx--;
         }
      }

      _parameterExpressions.add(ParseTree.compileExpression(expr.toString(), _parserCompileContext, null));
      _rawExpressions.add(expr.toString());

      return curNdx - startNdx;
   }

   /**
    * Evaluates the expressions associated with this parameterized where clause.
    * If the context info is not specified, a new empty context info is created.
    */
   public List<Value> evaluateParameters(ParseTreeExecutionContext cxt)
   {
      // build a fake context info
      if (null == cxt)
      {
         // With no context, parameters are evaluated against an empty variable list and function
         // table.
         cxt = new ParseTreeExecutionContext(VariableListLoader.createVariableList(), new FunctionTable(), "GMT",
               _logger);
      }

      List<Value> parameterValues = new ArrayList<Value>();
      for (ParseTree exp : _parameterExpressions)
      {
         // Null results are kept, so there is always one Value per placeholder, in placeholder
         // order.
         Object value = ParseTree.execAndAllowNull(exp, cxt);
         parameterValues.add(new Value(value, ParseTreeType.valueOf(exp.getDataType())));
      }
      return parameterValues;
   }

}
