package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree;
import com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.engine.EventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Derives from WhereClauseRTDM a parameterized WHERE clause for JDBC:
 * 	1. Date and datetime literals ('d, 'dt) are replaced with parameters whose values are evaluated
 *     from the cached expressions.
 * 	2. RTDM expressions that begin with a ':' are replaced with parameters, so they are evaluated before
 *     the statement is sent.
 * 	3. The SAS comparison operators (EQ, NE, LT, LE, GT, GE) are translated to SQL operators.
 * 	4. <column> EQ . and <column> NE . are translated to <column> IS NULL and <column> IS NOT NULL.
 * 
 * These modifications to the WHERE clause allow the statement to be sent to any JDBC data store for processing.
 * 
 */
public class WhereClauseJDBC extends WhereClauseRTDM {
	private String _parameterizedStatement;
	// Aligned sequentially with parameters in the parameterized statement
	private List<ExecutableTree> _parameterExpressions = new ArrayList<ExecutableTree>();
	// Aligned sequentially with parameters in the parameterized statement
	private List<String> _rawExpressions = new ArrayList<String>();
	
	public WhereClauseJDBC(ActivityExecutionContext context, String tableName, String originalStatement) {
		super(context, tableName, originalStatement);
		
		createParameterizedStatement();
	}
	
	public WhereClauseJDBC(SymbolTable symbolTable, String tableName, String originalStatement) {
		super(symbolTable, tableName, originalStatement);
		
		createParameterizedStatement();
	}
	
	public WhereClauseJDBC(SymbolTable symbolTable, String table1Name, String table2Name, String originalStatement) {
		super(symbolTable, table1Name, table2Name, originalStatement);
		
		createParameterizedStatement();
	}
	
	public String getParameterizedStatement() {
		return _parameterizedStatement;
	}

	public List<ExecutableTree> getParameterExpressions() {
		return _parameterExpressions;
	}

	public List<String> getRawExpressions() {
		return _rawExpressions;
	}

	/**
	 * Builds a parameterized WHERE clause for a JDBC statement
	 * 
	 * @param statement The where clause to format
	 * @param compileContext
	 * @param parameterExpressions The list to put the parameter expressions in
	 * @param rawExpressions The list of the raw expressions without quoting.
	 * @return The WHERE clause with '?' in place of each parameter
	 */
	public static String createParameterizedStatement(String statement, ParseTreeCompileContext compileContext, List<ExecutableTree> parameterExpressions, List<String> rawExpressions) {
		StringBuffer newStatement = new StringBuffer();
		List<String> allTokens = tokenize(statement);
		int ndx = 0;
		while(ndx < allTokens.size()) {
			String token = allTokens.get(ndx);
			if(0 != newStatement.length()) {
				newStatement.append(" "); // Add a space between tokens
			}
			// Expects every token to be non-empty, since charAt(0) is read.
			if(token.charAt(0) == ':') {
				//
				// Hold onto the prefixed expression for later evaluation.
				// Use the semaphore '?' to hold the place of the parameter
				// until we are ready to do the evaluations and fill in the
				// parameters.
				//
				ndx += scanForRTDMExpression(allTokens, token, ndx, compileContext, parameterExpressions, rawExpressions);
				newStatement.append("?");
			} else if(token.equalsIgnoreCase(".")) {
				String token1 = testNextToken(allTokens, ndx);
				if("EQ".equalsIgnoreCase(token1) || "NE".equalsIgnoreCase(token1)) {
					String token2 = testNextToken(allTokens, ndx+1);
					if(null != token2) {
						//
						// Rewrite ". EQ x" / ". NE x" as "x EQ ." / "x NE ." by swapping
						// the period with the token two places ahead, then process the
						// swapped tokens again so they become IS NULL / IS NOT NULL.
						//
						allTokens.set(ndx, allTokens.get(ndx+2));
						allTokens.set(ndx+2, token);
						continue;
					}
				} else {
					// A period by itself is a missing value.
					newStatement.append("NULL");
				}
			} else if(token.endsWith("'dt") || token.endsWith("'d")) {
				//
				// Evaluate the date or datetime literal as an expression
				// and replace it with a parameter.
				//
				newStatement.append("?");
				// Date and datetime literals compile as DATE. rawExpressions keeps the literal
				// text at the same index.
				parameterExpressions.add(RTDMCompiler.compileExpression(token, compileContext, ParseTreeType.DATE));
				rawExpressions.add(token);
			} else if(token.equalsIgnoreCase("EQ")) {
				// "x EQ ." becomes "x IS NULL". The ndx++ consumes the period so it is not emitted
				// as NULL.
				if(".".equals(testNextToken(allTokens, ndx))) {
					newStatement.append("IS NULL");
					ndx++; // Jump ahead one
				} else {
					newStatement.append("=");
				}
			} else if(token.equalsIgnoreCase("NE")) {
				if(".".equals(testNextToken(allTokens, ndx))) {
					newStatement.append("IS NOT NULL");
					ndx++; // Jump ahead one
				} else {
					newStatement.append("<>");
				}
			} else if(token.equalsIgnoreCase("LT")) {
				newStatement.append("<");
			} else if(token.equalsIgnoreCase("LE")) {
				newStatement.append("<=");
			} else if(token.equalsIgnoreCase("GT")) {
				newStatement.append(">");
			} else if(token.equalsIgnoreCase("GE")) {
				newStatement.append(">=");
			} else {
				newStatement.append(token);
			}
			ndx++;
		}
		return newStatement.toString();
	}
	 
	/**
	 * Creates the WHERE clause for JDBC execution from the original statement.
	 */
	private void createParameterizedStatement() {
		// Called after super(), which must already have set _originalStatement and
		// _parserCompileContext.
		_parameterizedStatement = createParameterizedStatement(_originalStatement, _parserCompileContext, _parameterExpressions, _rawExpressions);
	} 

	private static int scanForRTDMExpression(List<String> allTokens, String startToken, int startNdx, ParseTreeCompileContext compileContext, List<ExecutableTree> parameterExpressions, List<String> rawExpressions) {
		int curNdx = startNdx;
		
		// Drops the ':' prefix, so ":f" compiles as "f".
		StringBuffer expr = new StringBuffer(startToken.substring(1));
		
		String curToken = testNextToken(allTokens, curNdx);
		// Without a following "(", the expression is the prefixed token alone and 0 is returned.
		if(null != curToken && curToken.equals("(")) {
			expr.append(curToken);
			// Moves from the ':' token past "(" to the first argument token.
			curNdx++; // Skip open parenthesis
			curNdx++; // Move to next
			int nestingLevel = 1;
			// Stops at the matching ")" or at the end of the tokens. Tokens are joined without
			// spaces.
			while(curNdx < allTokens.size() && nestingLevel > 0) {
				curToken = allTokens.get(curNdx);
				expr.append(curToken);
				if(curToken.equals("(")) {
					nestingLevel++;
				} else if(curToken.equals(")")) {
					nestingLevel--;
				}
				curNdx++;
			}
		}
		
		parameterExpressions.add(RTDMCompiler.compileExpression(expr.toString(), compileContext, null));
		rawExpressions.add(expr.toString());
		
		return (curNdx > startNdx) ? curNdx-startNdx-1 : 0;
	}
	
	public List<WhereClauseRTDM.Value> evaluateParameters(ParseTreeExecutionContext cxt) {
		//
		// Evaluate the parameters
		//
		if(null == cxt) {
			//
			// No execution context given, so use a placeholder one.
			//
			EventInfo eventInfo = new EventInfo("Test", "No ID", "GMT", null);
			// A new context is built on each call without one. Its event info uses GMT and its
			// variable list is freshly created.
			cxt = new ParseTreeExecutionContext(VariableListLoader.createVariableList(), new FunctionTable(), eventInfo, _logger);
		}
		List<WhereClauseRTDM.Value> parameterValues = new ArrayList<WhereClauseRTDM.Value>();
		for(ExecutableTree exp : _parameterExpressions) {
			Object value = ExecutableTree.execAndAllowNull(exp, cxt);
			// The value's type comes from the compiled expression's data type. The loader uses it
			// to choose the JDBC binding.
			parameterValues.add(new WhereClauseRTDM.Value(value, ParseTreeType.valueOf(exp.getDataType())));
		}
		return parameterValues;
	}
}
