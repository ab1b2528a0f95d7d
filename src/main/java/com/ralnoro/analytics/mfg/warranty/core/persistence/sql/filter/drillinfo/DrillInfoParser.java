/*
 * Parses a trimmed SQL-style where clause of one or two conditions joined by AND into
 * DrillInfoVariable objects, one per variable ID, returned in order of first appearance. parse
 * resets the cursor state held in _buf, _pos and _variables, then runs a small recursive-descent
 * chain. whereClause calls condition, which pulls three tokens from nextToken and merges them into
 * the map, using useBetweenOperator or createValueListFromInOpValues as the operator requires.
 * Rejected input raises a ParseException that carries the full clause and the cursor offset.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.drillinfo;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInfoVariable;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DrillInfoParser {
	
	/**
	 * Compared case-insensitively, so lowercase and is accepted too.
	 */
	public static final String AND        = "AND";
	
	public static final int SPACE  = (int) ' ';
	public static final int QUOTE  = (int) '\'';
	public static final int LPAREN = (int) '(';
	public static final int RPAREN = (int) ')';
	
	
	private String _whereClause;
	/**
	 * Character buffer and read cursor shared by nextToken and moreTokens; parse resets both on
	 * each call, so an instance can be reused.
	 */
	private char[] _buf;
	private int _pos;
	
	/**
	 * Keyed by variable ID so repeated conditions on one variable merge into a single entry;
	 * insertion order sets the order of the returned list.
	 */
	private LinkedHashMap _variables;
	
	
	
	
	
	public DrillInfoParser() {
		_variables = new LinkedHashMap();
	}
	
	
	
	/**
	 * Null or blank input returns an empty list without parsing; otherwise the trimmed clause is
	 * kept for error messages and copied into _buf.
	 */
	public List parse(String whereClause) throws ParseException {
		_whereClause = null;
		_variables.clear();
		_buf = null;
		_pos = 0;
		
		if (whereClause != null) {
			whereClause = whereClause.trim();
			if (whereClause.length() > 0) {
				_whereClause = whereClause;
				_buf = whereClause.toCharArray();
				whereClause();
			}
		}
		
		// Copied into a new list, so a later parse, which clears _variables, does not change the
		// list returned here.
		return new ArrayList( _variables.values() );
	}
	
	
	// WhereClause ::= Condition [ AND Condition ]
	private void whereClause() throws ParseException {
		condition();
		
		// A second condition is accepted only after AND; any other word here ends in a
		// ParseException.
		if (moreTokens()) {
			String logop = nextToken();
			if (AND.equalsIgnoreCase(logop)) {
				condition();
			}
			else {
				throwParseException("Where clause contains an unsupported logical operator " + logop);
			}
		}
		
		return;
	}
	
	
	// Condition ::= VarName LogicalOp Value
	private void condition() throws ParseException {
		// Each condition is exactly three tokens; for IN the third token is the list with its
		// parentheses already stripped by nextToken.
		String varIdStr = nextToken();
		ID varId = new ID(varIdStr);
		
		String opStr = nextToken();
		String value = nextToken();
		
		
		// multiple conditions on the same variable are combined into one DrillInfoVariable
		
		LogicalOperator op = LogicalOperator.getLogicalOperatorFromInternalRepresentation(opStr);
		DrillInfoVariable var = (DrillInfoVariable) _variables.get(varId);
		
		// An equality is stored as IN with one value, so further equalities on the same variable
		// just add values: x = 'A' AND x = 'B' yields x IN (A, B).
		if (LogicalOperator.EQ.equals(op)) {
			if (var == null) {
				var = new DrillInfoVariable( varId, LogicalOperator.IN, value );
				_variables.put(varId, var);
			}
			else {
				var.setOp( LogicalOperator.IN );
				var.addValue( value );
			}
		}
		else if (LogicalOperator.LE.equals(op)) {
			if (var == null) {
				var = new DrillInfoVariable( varId, op, value );
				_variables.put(varId, var);
			}
			else {
				// A second bound on a variable that already has one is folded into a BETWEEN.
				useBetweenOperator(var, value, op);
			}
		}
		else if (LogicalOperator.GE.equals(op)) {
			if (var == null) {
				var = new DrillInfoVariable( varId, op, value );
				_variables.put(varId, var);
			}
			else {
				useBetweenOperator(var, value, op);
			}
		}
		else if (LogicalOperator.IN.equals(op)) {
			// For x IN ('A', 7), nextToken returned 'A', 7, which splits into the values A and 7.
			List values = createValueListFromInOpValues(value);
			if (var == null) {
				var = new DrillInfoVariable( varId, op, values );
				_variables.put(varId, var);
			}
			else {
				var.setOp( LogicalOperator.IN );
				var.addValues( values );
			}
		}
		else {
			throwParseException("Where clause contains an unsupported operator " + op);
		}
		
		return;
	}
	
	
	
	private List createValueListFromInOpValues(String inOpValues)
	throws ParseException {
		
		String[] valueArray = TextFormatter.splitAndTrim(inOpValues, ",");
		ArrayList valueList = new ArrayList(valueArray.length);
		
		for (int i= 0; i < valueArray.length; i++) {
			String value = valueArray[i];
			
			if (value.charAt(0) == '\'') { // numeric values will not have the quotes
				// A quoted value needs at least one character between its quotes, so '' (length 2)
				// is rejected.
				if (value.length() < 3) {
					throwParseException("Unsupported or invalid IN operator value " + value);
				}
				else {
					value = value.substring(1, value.length() - 1); // remove surrounding single quotes (')
				}
			}
			
			valueList.add(value);
		}
		
		return valueList;
	}
	
	
	
	// If var has a <= or >= operator, and newOp is a >= or <= operator, then the BETWEEN operator is used
	private void useBetweenOperator(DrillInfoVariable var, String newValue, LogicalOperator newOp)
	throws ParseException {
		List values = var.getValues();
		// A variable that already holds two values, either an IN list or a finished BETWEEN,
		// cannot take another bound.
		if (values.size() > 1) {
			throwParseException("Attempting to use BETWEEN operator when variable has more than two subclauses");
		}
		else if (var.getOp().equals(LogicalOperator.LE)) {
			if (newOp.equals(LogicalOperator.GE)) {
				// Inserted at the front so the list reads [lower, upper]: x <= 10 AND x >= 2 gives
				// [2, 10].
				values.add(0, newValue);
				var.setValues(values);
				if (values.size() > 1) var.setOp(LogicalOperator.BETWEEN);
			}
			else {
				throwParseException("Attemping to use BETWEEN operator when sub-clauses have incompatible operators");
			}
		}
		else if (var.getOp().equals(LogicalOperator.GE)) {
			if (newOp.equals(LogicalOperator.LE)) {
				// Appended after the existing lower bound, so x >= 2 AND x <= 10 also gives [2,
				// 10].
				values.add(newValue);
				var.setValues(values);
				if (values.size() > 1) var.setOp(LogicalOperator.BETWEEN);
			}
			else {
				throwParseException("Attemping to use BETWEEN operator when sub-clauses have incompatible operators");
			}
		}
		else {
			throwParseException("Attemping to use BETWEEN operator when sub-clause(s) have unsupported operator(s)");
		}
		
		return;
	}
	
	
	
	
	private boolean moreTokens() throws ParseException {
		// True only while at least two characters remain unread, so a single trailing character is
		// not read as another logical operator.
		return (_pos < (_buf.length - 1));
	}
	
	
	
	private String nextToken() throws ParseException {
		StringBuffer sb = new StringBuffer();
		
		// skip leading whitespace
		while ((_pos < _buf.length) && (_buf[_pos] == SPACE)) {
			_pos++;
		}
		
		
		// grab next non-whitespace token respecting SQL quotes and parentheses
		char charToStopAt = 0;
		// The first non-space character picks the stopper: a quote reads to the next quote, a left
		// parenthesis to the next right parenthesis, and anything else to the next space. The
		// stopper is consumed but not returned, so 'AB CD' yields AB CD. At the end of input the
		// token is empty.
		while (_pos < _buf.length) {
			char c = _buf[_pos];
			
			if (charToStopAt == 0) {
				if (c == QUOTE) {
					charToStopAt = '\'';
				}
				else if (c == LPAREN) {
					charToStopAt = ')';
				}
				else {
					charToStopAt = ' ';
					sb.append(c); // don't catenate stoppers
				}
			}
			else { // we know what char we are looking for
				if (c == charToStopAt) {
					_pos++; break; // skip stopper
				}
				else {
					sb.append(c); // catenate non-stoppers
				}
			}
			_pos++;
		}
		
		return sb.toString();
	}
	
	
	
	private void throwParseException(String s) throws ParseException {
		// The error offset is the cursor position, which lies just past the last token read.
		throw new ParseException( s + " : " + _whereClause, _pos );
	}
}
