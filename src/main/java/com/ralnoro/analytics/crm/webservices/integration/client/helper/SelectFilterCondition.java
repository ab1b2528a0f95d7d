/*
 * Parses a textual filter condition into a typed filter: a single value with an optional
 * comparison operator, a range split at "-", or an IN list of values. The main constructor records
 * the raw text, the discrete flag and the variable type, then calls generateFilterItem. That
 * method strips parentheses, calls breakConditionToTokens, which calls nextTokenAndRemainder
 * repeatedly, and then assigns each token to operator1/value1 or operator2/value2 depending on
 * whether a range separator has been seen. The handleAsRange accessors let callers treat both
 * single and range filters as a lower and upper bound.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectFilterCondition
{
	// Variable types. Order of statics must be respected!
	private static final String[] VAR_TYPES =
		{ "Char", "Date", "Numeric" };

	// Range filter conditions. Order of statics must be respected!
	public static final String LESS_THAN = ".lt.";
	public static final String LESS_THAN_OR_EQUAL = ".le.";
	public static final String EQUAL = ".eq.";
	public static final String GREATER_THAN_OR_EQUAL = ".ge.";
	public static final String GREATER_THAN = ".gt.";
	public static final String RANGE_SEPARATOR = "-";

	/**
	 * isOperator matches tokens against this list after lower-casing them, so ".GE." is accepted
	 * and stored as ".ge.". The range separator is included so that the tokenizer treats "-" as an
	 * operator token.
	 */
	private static final String[] OPERATORS =
		{LESS_THAN, LESS_THAN_OR_EQUAL, EQUAL, GREATER_THAN_OR_EQUAL, GREATER_THAN, RANGE_SEPARATOR};

	/**
	 * Operators allowed on the lower bound of a range; validateRangeConditions rejects others,
	 * e.g. ".lt." as the first operator.
	 */
	private static final String[] LOWER_RANGE_OPERATORS =
		{EQUAL, GREATER_THAN_OR_EQUAL, GREATER_THAN};

	private static final String[] UPPER_RANGE_OPERATORS =
		{LESS_THAN, LESS_THAN_OR_EQUAL, EQUAL};

	// Filter types. Order of statics must be respected!
	public static final String FILTER_ITEM_TYPE_SINGLE = "single_value";
	public static final String FILTER_ITEM_TYPE_RANGE = "range";
	public static final String FILTER_ITEM_TYPE_IN = "in";

	private static final String[] FILTER_TYPES =
		{FILTER_ITEM_TYPE_SINGLE, FILTER_ITEM_TYPE_RANGE, FILTER_ITEM_TYPE_IN};

	private static final String WILD_CARD_STRING = "*";
	
	/**
	 * Must be one of VAR_TYPES once set through setVarType; the parser reads it to choose how to
	 * tokenize and convert values.
	 */
	String _varType = null;
	/**
	 * Starts as single; generateFilterItem switches it to range on the first "-", and the list
	 * constructor sets it to IN.
	 */
	String _filterType = FILTER_ITEM_TYPE_SINGLE;
	/**
	 * In the Numeric tokenizer, a true value lets text that is neither a number nor an operator
	 * become a value token; it is also read through isIntervalValueFilter.
	 */
	boolean _discreteValueFilter = false;
	/**
	 * Holds the single value or the lower bound: a Double for Numeric, a Date for dates, and
	 * otherwise the raw token String.
	 */
	Object _value1 = null;
	Object _value2 = null;
	/**
	 * Only filled for IN filters; created on first use by addInValue or getInValues.
	 */
	List<Object> _inValues = null;
	/**
	 * Null means no operator was written; getOperator1 and getOperator2 then supply defaults based
	 * on the filter type.
	 */
	String _operator1 = null;
	String _operator2 = null;

	/**
	 * The raw condition text, parentheses included; it is used in error messages and by
	 * getConditionStrings.
	 */
	private String _condition = null;

	// Slightly persistent so a filter knows
	// where it is in a series of SELECT statements.
	private int _filterConditionLine = 0;

	/**
	 * Describes a single-value filter as a range: a bound whose flag is false has a null value and
	 * a placeholder ".eq." operator.
	 */
	private class RangeConditionsFromSingle
	{
		Object __value1 = null;
		Object __value2 = null;
		String __operator1 = null;
		String __operator2 = null;

		boolean __lowerBoundSet = false;
		boolean __upperBoundSet = false;

		private Object getValue1()
		{
			return __value1;
		}

		private Object getValue2()
		{
			return __value2;
		}

		private String getOperator1()
		{
			return __operator1;
		}

		private String getOperator2()
		{
			return __operator2;
		}

		private boolean isLowerBoundSet()
		{
			return __lowerBoundSet;
		}

		private boolean isUpperBoundSet()
		{
			return __upperBoundSet;
		}
	}

	/**
	 * Leaves every field at its default, so the filter is single-valued with no condition; used
	 * only by makeListFiltersFromInFilter.
	 */
	private SelectFilterCondition()
	{

	}

	public SelectFilterCondition(String varType, boolean discreteValues, String condition)
			throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		// The order matters: generateFilterItem and the tokenizer read the var type and the
		// discrete flag, so both must be set before parsing.
		setCondition(condition);
		setDiscreteValueFilter(discreteValues);
		setVarType(varType);
		generateFilterItem(condition);
	}

	/**
	 * Builds an IN filter from single-value filters that all share one var type; their first
	 * values are collected in list order, duplicates included.
	 */
	public SelectFilterCondition(List<SelectFilterCondition> selectFilters) throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		// A null or empty list is rejected through MarketingIntegrationHelper before any state is
		// set.
		if(selectFilters == null || selectFilters.size()==0)
		{
			String msg = "No data passed to FILTER_ITEM_TYPE_IN constructor";
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}
		
		setFilterType(FILTER_ITEM_TYPE_IN);
		String thisVarType, varType = null;
		for(SelectFilterCondition selectFilterCondition:selectFilters)
		{
			thisVarType = selectFilterCondition.getVarType();
			
			// Each filter's type is compared with the previous one, so the first differing entry
			// raises InconsistentTypes.
			if(varType != null && !varType.equals(thisVarType))
			{
				SelectFilterConditionParsingException.throwFromResource(
						"SelectionFilter.InconsistentTypes.error.fmt", 
						varType, thisVarType);
			}
			varType = thisVarType;
			
			
			// Only single value filters can be collected into an IN filter.
			String thisFilterType = selectFilterCondition.getFilterType();
			if(!FILTER_ITEM_TYPE_SINGLE.equals(thisFilterType))
			{
				SelectFilterConditionParsingException.throwFromResource(
						"SelectionFilter.OutOfContext.error.fmt", 
						selectFilterCondition.getCondition());	
			}

			// The flag is overwritten on every pass, so the result carries the last filter's
			// discrete setting.
			setDiscreteValueFilter(selectFilterCondition.isDiscreteValueFilter());
			Object value = selectFilterCondition.getValue1();
			addInValue(value);
		}
		
		// Set after the loop so it is validated once; setVarType raises UnknownVariableType if the
		// shared type is not a known one.
		setVarType(varType);
	}
	
	/**
	 * Expands an IN filter back into one single-value filter per value, with the IN filter's var
	 * type. These filters have no condition text and a discrete flag of false. A null argument
	 * gives an empty list, and a filter that is not IN is rejected.
	 */
	public static List<SelectFilterCondition> makeListFiltersFromInFilter(SelectFilterCondition inFilter)
		throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		List<SelectFilterCondition> filters = new ArrayList<SelectFilterCondition>();
		
		if(inFilter != null)
		{
			if(!inFilter.isFilterTypeIn())
			{
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
					"Attempt to create list filters from filter not type IN");
			}
			
			List<Object> values = inFilter.getInValues();
			String varType = inFilter.getVarType();
			if(values != null)
			{
				for(Object value : values)
				{
					SelectFilterCondition filter = new SelectFilterCondition();
					filter.setVarType(varType);
					filter.setValue1(value);
					filters.add(filter);
				}
			}
		}
		
		return filters;
	}

	private void setVarType(String varType) throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		validateVarType(varType);
		_varType = varType;
	}

	public String getVarType()
	{
		return _varType;
	}

	/**
	 * Exact, case-sensitive match against VAR_TYPES; null never matches and raises
	 * UnknownVariableType.
	 */
	public void validateVarType(String type) throws SelectFilterConditionParsingException
	{
		boolean match = false;
		if (type != null)
		{
			for (String testType : VAR_TYPES)
			{
				if (type.equals(testType))
				{
					match = true;
					break;
				}
			}
		}

		if (!match)
		{
			SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.UnknownVariableType.error.fmt", type);
		}
	}

	public void validateFilterType(String type) throws SelectFilterConditionParsingException
	{
		boolean match = false;
		if (type != null)
		{
			for (String testType : FILTER_TYPES)
			{
				if (type.equals(testType))
				{
					match = true;
					break;
				}
			}
		}

		if (!match)
		{
			SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.UnknownFilterType.error.fmt", type);
		}
	}

	private void validateOperator(String operator) throws SelectFilterConditionParsingException
	{
		if (!isOperator(operator))
		{
			SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.InvalidOperator.error.fmt", operator);
		}
	}

	/**
	 * After the parentheses are removed, Char conditions must give exactly one token, which
	 * becomes value1. Numeric and Date conditions are processed token by token. For example, ".ge.
	 * 10 - .lt. 20" gives operator1 ".ge.", value1 10.0, then range type, operator2 ".lt." and
	 * value2 20.0. A value that appears again before the separator overwrites the earlier one.
	 */
	private void generateFilterItem(String condition) throws MarketingExceptionHolder, SelectFilterConditionParsingException 
	{
		if (condition != null)
		{
			String varType = getVarType();

			if (varType == null)
			{
				SelectFilterConditionParsingException.throwFromResource(
						"SelectionFilter.NullVariableType.error.txt");
			}

			//
			// Look for parentheses. They count, but break statement into tokens.
			//
			int nestingLevel = 0;
			StringBuffer buf = new StringBuffer(condition);
			for (int index = 0; index < buf.length(); index++)
			{
				String thisChar = buf.substring(index, index + 1);
				if ("(".equals(thisChar))
				{
					nestingLevel++;
					buf.replace(index, index + 1, " ");
				} 
				else 
				if (")".equals(thisChar)) 
				{
					nestingLevel--;
					buf.replace(index, index + 1, " ");
				}
 
				if (nestingLevel < 0)
				{
					SelectFilterConditionParsingException.throwFromResource(
							"SelectionFilter.MissmatchedParentheses.error.fmt", condition);
				}
			}

			// Catches unclosed groups such as "(10", which never go below zero.
			if (nestingLevel != 0)
			{
				SelectFilterConditionParsingException.throwFromResource(
						"SelectionFilter.MissmatchedParentheses.error.fmt", condition);
			}

			//
			// Now break condition into tokens
			//
			condition = buf.toString();
			List<String> tokens = breakConditionToTokens(condition);
			
			if (tokens != null)
			{
				if (varType.equals("Char"))
				{
					// An empty or blank Char condition yields no tokens and so fails here.
					if (tokens.size() != 1)
					{
						throw new SelectFilterConditionParsingException(condition);
					}

					setFilterType(FILTER_ITEM_TYPE_SINGLE);
					setValue1(tokens.get(0));
				}
				else 
				if (varType.equals("Numeric") || varType.equals("Date"))
				{
					// Starts as single; the first "-" token switches to range, and a second one
					// raises ManyRangeSeparators.
					setFilterType(FILTER_ITEM_TYPE_SINGLE);
					while (tokens.size() > 0)
					{
						String token = tokens.remove(0);
						if (token.equals(RANGE_SEPARATOR))
						{
							if (isFilterTypeRange())
							{
								SelectFilterConditionParsingException.throwFromResource(
										"SelectionFilter.ManyRangeSeparators.error.fmt", condition);
							}

							setFilterType(FILTER_ITEM_TYPE_RANGE);
						} 
						else 
						if (isOperator(token))
						{
							if (isFilterTypeRange())
							{
								setOperator2(token);
							} 
							else
							{
								setOperator1(token);
							}
						} 
						else
						{
							// Just about anything goes. Assume it is a "value".
							Object valueToUse = null;
							// Numbers and dates are both converted with the filter's var type, not
							// the form they matched; any other token is kept as a String.
							if (isNumber(token))
							{
								valueToUse = getValueFromToken(token, varType);
							}
							else
							if (isDate(token))
							{
								valueToUse = getValueFromToken(token, varType);
							}
							else
							{
								valueToUse = token;
							}

							if (isFilterTypeRange())
							{
								setValue2(valueToUse);
							} 
							else
							{
								setValue1(valueToUse);
							}
						}
					}
				}
			}
		}
	}

	public boolean isFilterTypeRange()
	{
		return FILTER_ITEM_TYPE_RANGE.equals(getFilterType());
	}

	public boolean isFilterTypeSingle()
	{
		return FILTER_ITEM_TYPE_SINGLE.equals(getFilterType());
	}

	public boolean isFilterTypeIn()
	{
		return FILTER_ITEM_TYPE_IN.equals(getFilterType());
	}

	/**
	 * Repeatedly takes the next token off the front of the condition and passes the previous token
	 * to nextTokenAndRemainder, which uses it to split a value from a following operator.
	 */
	private List<String> breakConditionToTokens(String condition) throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		List<String> tokens = new ArrayList<String>();

		int deadLoopCounter = 0;
		int deadLoopCounterLimit = 0;
		
		if (condition != null)
		{
			// At most length + 1 passes are allowed, since each defined token consumes at least
			// one character. If no token is found, the condition does not shrink and the
			// ContextParsingProblem exception is raised instead of looping forever. For example,
			// Date text that is neither a date nor an operator ends this way.
			deadLoopCounterLimit = condition.length();
		}
		
		String originalCondition = condition;

		String previousToken = null;
		
		while (condition != null && condition.length() > 0)
		{
			if(deadLoopCounter++ > deadLoopCounterLimit)
			{
				SelectFilterConditionParsingException.throwFromResource(
						"SelectionFilter.ContextParsingProblem.error.fmt", originalCondition);
			}
			
			List <String> tokenAndRemainingCondition = nextTokenAndRemainder(condition, previousToken);

			if (isTokenDefined(tokenAndRemainingCondition))
			{
				String thisToken = getTokenFromTokenAndRemainder(tokenAndRemainingCondition).trim();
			
				tokens.add(thisToken);
				
				condition = getRemainderFromTokenAndRemainder(tokenAndRemainingCondition);
				
				previousToken = thisToken;
			}
		}
		
		return tokens;
	}
	

	/**
	 * For Numeric and Date, every prefix length is tried and the last prefix that is a value or an
	 * operator wins, so the longest match is kept. Returns a two-element list of token and
	 * remainder; the token is null when nothing matched.
	 */
	private List<String> nextTokenAndRemainder(String condition, String previousToken)
		throws MarketingExceptionHolder, SelectFilterConditionParsingException 
	{
		// Find the next token at the start of the condition.
		// For Char variable types, the whole condition is one token.
		// Parentheses are handled earlier so they will not be an issue.
		// Otherwise, take the longest leading text that is a valid value or operator.
		String token = null;
		String remainder = null;
		String varType = getVarType();
		validateVarType(varType);
		
		if(condition == null)
		{
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
				"null condition string generated.");
		}

		if(varType.equals(VAR_TYPES[0]))
		{
			// Char. Anything.
			token = condition.trim();
			remainder = "";
		}
		else
		if(varType.equals(VAR_TYPES[2]))
		{
			// Numeric. 
			condition = condition.trim();
			int conditionLength = condition.length();

			if(conditionLength == 0)
			{
				token = "";
				remainder = "";
			}
			else
			{
				String formattedValue = null;
				boolean forceBreak = false;
				// Worked example "10-20": "1" and "10" parse as numbers, while "10-" and "10-20"
				// do not, so the token is "10" and the remainder is "-20". On the next call the
				// previous token is "10", so "-" sets forceBreak and is returned alone. Without
				// the break, "-20" would parse as a negative number. A leading "-5" with no number
				// before it stays one number token.
				for (int tokenLength=1; (tokenLength <= conditionLength) && !forceBreak; tokenLength++)
				{
					String testToken = condition.substring(0, tokenLength).trim();
					String testRemainder = condition.substring(tokenLength, conditionLength).trim();

					if(isNumber(testToken))
					{
						token = testToken;
						remainder = testRemainder;
					}
					else if(isOperator(testToken))
					{
						// If we have an operator, see if we had a token immediately
						// before. If we do, then set force break so we may have a
						// lead in value and do not run into concatenating operators.
						if(isNumber(previousToken))
						{
							forceBreak = true;
						}
						token = testToken;
						remainder = testRemainder;
					}
					else if(isDiscreteValueFilter())
					{
						// "Anything" is a value.
						formattedValue = testToken;
						remainder = testRemainder;
					}					
				}

				if(token == null || token.length()==0)
				{
					if(formattedValue != null && formattedValue.length()>0)
					{
						token = formattedValue;
					}
				}
			}
		}
		else
		if(varType.equals(VAR_TYPES[1]))
		{
			// Date. A token is either a date or an operator. As with numbers, concatenating
			// operators next to a date value is troublesome. Hence, when we see an operator,
			// we check if the previous token was a date. If it was, we break the statement
			// into formal tokens.
			condition = condition.trim();
			int conditionLength = condition.length();

			if(conditionLength == 0)
			{
				token = "";
				remainder = "";
			}
			else
			{
				boolean forceBreak = false;
				for (int tokenLength=1; (tokenLength <= conditionLength) && !forceBreak; tokenLength++)
				{
					String testToken = condition.substring(0, tokenLength).trim();
					String testRemainder = condition.substring(tokenLength, conditionLength).trim();
					
					if(isDate(testToken))
					{
						token = testToken;
						remainder = testRemainder;
					}
					else if(isOperator(testToken))
					{
						// If we have an operator, see if we had a token immediately
						// before. If we do, then set force break so we may have a
						// lead in value and do not run into concatenating operators.
						if(isDate(previousToken))
						{
							forceBreak = true;
						}
						token = testToken;
						remainder = testRemainder;
					}				
				}
			}
		}
		else
		{
			SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.UnknownVariableType.error.fmt", varType);
		}
		
		List<String> tokenAndRemainder = new ArrayList<String>();
		tokenAndRemainder.add(token);
		tokenAndRemainder.add(remainder);
		
		return tokenAndRemainder;
	}
	
	/**
	 * Returns null unless the list holds exactly two entries; the same holds for the remainder
	 * accessor below.
	 */
	private String getTokenFromTokenAndRemainder(List <String> tokenAndRemainder)
	{
		String token = null;
		
		if(tokenAndRemainder != null && tokenAndRemainder.size()==2)
		{
			token = tokenAndRemainder.get(0);
		}
		
		return token;
	}

	private String getRemainderFromTokenAndRemainder(List <String> tokenAndRemainder)
	{
		String token = null;
		
		if(tokenAndRemainder != null && tokenAndRemainder.size()==2)
		{
			token = tokenAndRemainder.get(1);
		}
		
		return token;
	}

	private boolean isTokenDefined(List <String> tokenAndRemainder)
	{
		String token = getTokenFromTokenAndRemainder(tokenAndRemainder);
		boolean ok = token != null && token.length()>0;
		return ok;
	}

	private boolean isRemainderDefined(List <String> tokenAndRemainder)
	{
		String token = getTokenFromTokenAndRemainder(tokenAndRemainder);
		boolean ok = token != null && token.length()>0;
		return ok;
	}
	

	
	

	private void setFilterType(String filterType) throws SelectFilterConditionParsingException
	{
		validateFilterType(filterType);
		_filterType = filterType;
	}

	public String getFilterType()
	{
		return _filterType;
	}

	/**
	 * Uses Double.parseDouble on the trimmed text, so forms such as "1e3", "NaN" and "Infinity"
	 * also count as numbers; a lone "-" or "." does not.
	 */
	private boolean isNumber(String testString)
	{
		boolean ok = false;
		if (testString != null)
		{
			testString = testString.trim();
			try
			{
				Double value = Double.parseDouble(testString);
				ok = value != null;
			} 
			catch (NumberFormatException e)
			{
				// Not a number.
			}
		}

		return ok;
	}

	private boolean isDate(String testString)
	{
		return MarketingIntegrationHelper.isDate(testString);	
	}


	/**
	 * Double.valueOf throws NumberFormatException for text that isNumber would reject.
	 */
	private Double getNumberFromToken(String token) throws SelectFilterConditionParsingException 
	{
		Double value = null;
		value = Double.valueOf(token);
		
		return value;
	}


	private Date getDateFromToken(String token) throws MarketingExceptionHolder
	{
		return MarketingIntegrationHelper.makeDate(token);
	}

	private boolean isOperator(String testString)
	{
		boolean ok = false;
		if (testString != null)
		{
			testString = foldOperatorCase(testString);
			
			for (String operator : OPERATORS)
			{
				if (testString.equals(operator))
				{
					ok = true;
				}
			}
		}

		return ok;
	}

	private void setValue1(Object value)
	{
		_value1 = value;
	}

	public Object getValue1()
	{
		return _value1;
	}

	/**
	 * The operator is lower-cased before validation so it matches the OPERATORS entries.
	 */
	private void setOperator1(String operator) throws SelectFilterConditionParsingException
	{
		operator = foldOperatorCase(operator);
		validateOperator(operator);
		_operator1 = operator;
	}

	private void setOperator2(String operator) throws SelectFilterConditionParsingException
	{
		operator = foldOperatorCase(operator);
		validateOperator(operator);
		_operator2 = operator;
	}

	private void setValue2(Object value)
	{
		_value2 = value;
	}

	public Object getValue2()
	{
		return _value2;
	}

	/**
	 * Defaults when no operator was parsed: ".ge." for a range lower bound and ".eq." for a single
	 * value; IN filters get null.
	 */
	public String getOperator1()
	{
		String opToUse = _operator1;
		if(opToUse == null)
		{
			if(isFilterTypeRange())
			{
				opToUse = GREATER_THAN_OR_EQUAL;
			}
			else
			if(isFilterTypeSingle())
			{
				opToUse = EQUAL;				
			}
		}
		
		return opToUse;
	}

	/**
	 * Defaults when no operator was parsed: ".le." for a range upper bound and ".eq." for a single
	 * value; IN filters get null.
	 */
	public String getOperator2()
	{
		String opToUse = _operator2;
		if(opToUse == null)
		{
			if(isFilterTypeRange())
			{
				opToUse = LESS_THAN_OR_EQUAL;
			}
			else
			if(isFilterTypeSingle())
			{
				opToUse = EQUAL;				
			}
		}
		
		return opToUse;
	}

	private void addInValue(Object value)
	{
		if(_inValues == null)
		{
			_inValues = new ArrayList<Object>();
		}
		_inValues.add(value);
	}

	/**
	 * Creates the list if it is absent and returns the field itself, so changes made by the caller
	 * alter this filter.
	 */
	public List<Object> getInValues()
	{
		if(_inValues == null)
		{
			_inValues = new ArrayList<Object>();
		}
		
		return _inValues;
	}

	/**
	 * Numeric gives a Double and Date gives the result of MarketingIntegrationHelper.makeDate;
	 * Char raises UnknownVariableType, since Char values are never converted.
	 */
	private Object getValueFromToken(String token, String varType) throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		Object obj = null;
		if(VAR_TYPES[2].equals(varType))
		{
			obj = getNumberFromToken(token);
		}
		else
		if(VAR_TYPES[1].equals(varType))
		{
			obj = getDateFromToken(token);
		}
		else
		{
			SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.UnknownVariableType.error.fmt", varType);
		}
		
		return obj;
	}

	/**
	 * Maps a single value to bounds. For example, ".lt. 5" has no lower bound and an upper bound
	 * of 5 with ".lt.". A bare "5" defaults to ".eq." and becomes 5 to 5. ".gt. 5" has a lower
	 * bound of 5 with ".gt." and no upper bound. Any filter type other than single is rejected.
	 */
	private RangeConditionsFromSingle getRangeConditionsFromSingle() throws MarketingExceptionHolder
	{
		RangeConditionsFromSingle rangeConditions = new RangeConditionsFromSingle();

		if(!isFilterTypeSingle())
		{
			String msg = "Filter condition " + getCondition() +
					" getRangeConditionsFromSingle() called for filter type " +
					getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);					
		}
		
		String operator = getOperator1();

		if(LESS_THAN.equals(operator) || LESS_THAN_OR_EQUAL.equals(operator))
		{
			rangeConditions.__value1 = null;
			rangeConditions.__lowerBoundSet = false;
			rangeConditions.__operator1 = EQUAL;

			rangeConditions.__value2 = getValue1();
			rangeConditions.__upperBoundSet = true;
			rangeConditions.__operator2 = operator;			
			
		}
		else
		if(EQUAL.equals(operator))
		{
			rangeConditions.__value1 = getValue1();
			rangeConditions.__lowerBoundSet = true;
			rangeConditions.__operator1 = EQUAL;

			rangeConditions.__value2 = getValue1();
			rangeConditions.__upperBoundSet = true;
			rangeConditions.__operator2 = operator;			
		}
		else
		if(GREATER_THAN.equals(operator) || GREATER_THAN_OR_EQUAL.equals(operator))
		{
			rangeConditions.__value1 = getValue1();
			rangeConditions.__lowerBoundSet = true;
			rangeConditions.__operator1 = operator;

			rangeConditions.__value2 = null;
			rangeConditions.__upperBoundSet = false;
			rangeConditions.__operator2 = EQUAL;
		}
		
		return rangeConditions;
	}

	/**
	 * For range filters, the conditions are validated on every call, and true is returned even if
	 * a bound value was not given.
	 */
	public boolean handleAsRangeIsLowerBoundSet() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		boolean set = false;

		if(isFilterTypeRange())
		{
			validateRangeConditions();
			set = true;
		}
		else
		if(isFilterTypeSingle())
		{
			set = getRangeConditionsFromSingle().isLowerBoundSet();
		}
		else
		{
			String msg = "Unexpected filter type " + getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}

		return set;
	}
	
	public boolean handleAsRangeIsUpperBoundSet() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		boolean set = false;

		if(isFilterTypeRange())
		{
			validateRangeConditions();
			set = true;
		}
		else
		if(isFilterTypeSingle())
		{
			set = getRangeConditionsFromSingle().isUpperBoundSet();
		}
		else
		{
			String msg = "Unexpected filter type " + getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}

		return set;
	}
	
	/**
	 * Range filters return the stored lower value after validation. Single filters return the
	 * derived lower value, which is null for ".lt." or ".le.". IN filters are rejected.
	 */
	public Object handleAsRangeGetValue1() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		Object value = null;

		if(isFilterTypeRange())
		{
			validateRangeConditions();
			value = getValue1();
		}
		else
		if(isFilterTypeSingle())
		{
			value = getRangeConditionsFromSingle().getValue1();
		}
		else
		{
			String msg = "Unexpected filter type " + getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}

		return value;
	}

	/**
	 * Range filters return the stored upper value after validation. Single filters return the
	 * derived upper value, which is null for ".gt." or ".ge.".
	 */
	public Object handleAsRangeGetValue2() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		Object value = null;

		if(isFilterTypeRange())
		{
			validateRangeConditions();
			value = getValue2();
		}
		else
		if(isFilterTypeSingle())
		{
			value = getRangeConditionsFromSingle().getValue2();
		}
		else
		{
			String msg = "Unexpected filter type " + getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}

		return value;
	}

	/**
	 * The operators come through getOperator1 and getOperator2, so range defaults apply; for a
	 * single filter with an unset bound, the ".eq." placeholder is returned.
	 */
	public String handleAsRangeGetOperator1() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		String value = null;

		if(isFilterTypeRange())
		{
			validateRangeConditions();
			value = getOperator1();
		}
		else
		if(isFilterTypeSingle())
		{
			value = getRangeConditionsFromSingle().getOperator1();
		}
		else
		{
			String msg = "Unexpected filter type " + getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}

		return value;
	}

	public String handleAsRangeGetOperator2() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		String value = null;

		if(isFilterTypeRange())
		{
			validateRangeConditions();
			value = getOperator2();
		}
		else
		if(isFilterTypeSingle())
		{
			value = getRangeConditionsFromSingle().getOperator2();
		}
		else
		{
			String msg = "Unexpected filter type " + getFilterType();
			MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(msg);
		}

		return value;
	}


	private void setCondition(String condition)
	{
		_condition = condition;
	}

	public String getCondition()
	{
		return _condition;
	}

	/**
	 * Null filters and null conditions become "", so the result has one string per input element
	 * in the same order.
	 */
	public static List <String> getConditionStrings(List<SelectFilterCondition> conditions)
	{
		List <String> strings = new ArrayList<String>();

		if (conditions != null)
		{
			for (SelectFilterCondition condition : conditions)
			{
				String string = null;
				if (condition != null)
				{
					string = condition.getCondition();
				}

				if (string == null)
				{
					string = "";
				}

				strings.add(string);
			}
		}

		return strings;
	}

	/**
	 * Stored for callers only; nothing in parsing reads it.
	 */
	public void setFilterConditionLine(int filterConditionLine)
	{
		_filterConditionLine = filterConditionLine;
	}

	public int getFilterConditionLine()
	{
		return _filterConditionLine;
	}

	private void setDiscreteValueFilter(boolean discreteValueFilter)
	{
		_discreteValueFilter = discreteValueFilter;
	}
	
	boolean isIntervalValueFilter()
	{
		return !_discreteValueFilter;
	}
	
	boolean isDiscreteValueFilter()
	{
		return _discreteValueFilter;
	}

	/**
	 * Checks the range in order: the lower operator, the upper operator, matching value classes,
	 * then bound order, and reports only the first failure. For example, "20 - 10" gives 20.0 >
	 * 10.0 and raises ValuesBadPrecedence, while equal bounds pass. The class check runs only when
	 * both values are present.
	 */
	private void validateRangeConditions() throws MarketingExceptionHolder, SelectFilterConditionParsingException
	{
		if(isFilterTypeRange())
		{
			String condition = getCondition();
			String lowerOperator = getOperator1();
			String upperOperator = getOperator2();

			boolean lowerRangeOperatorBad = !
				MarketingIntegrationHelper.makeList(LOWER_RANGE_OPERATORS).contains(lowerOperator);

			boolean upperRangeOperatorBad = !
				MarketingIntegrationHelper.makeList(UPPER_RANGE_OPERATORS).contains(upperOperator);
			
			boolean classMissMatch = false;
			boolean lowerLargerThanUpper = false;
			Object value1 = getValue1();
			Object value2 = getValue2();
			
			if(value1 != null && value2 != null)
			{
				long long1, long2;
				double double1, double2;
				
				// Compares class names, so a Date lower bound with a Double upper bound is a
				// mismatch.
				if(!value1.getClass().getName().equals(value2.getClass().getName()))
				{
					classMissMatch = true;
				}
				else
				if(value1 instanceof Date)
				{
					long1 = ((Date) value1).getTime();
					long2 = ((Date) value2).getTime();
					lowerLargerThanUpper = long1 > long2;
				}
				else
				if(value1 instanceof Double)
				{
					double1 = ((Double)value1).doubleValue();
					double2 = ((Double)value2).doubleValue();
					lowerLargerThanUpper = double1 > double2;
				}
				else
				{
					String errMsg = "Objects of class " + value1.getClass().getSimpleName() + 
							" generated by range filter " + condition;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);				
				}
			}
			
			if(lowerRangeOperatorBad)
			{
				SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.Range.BadLowerOperator.fmt", 
					condition,
					MarketingIntegrationHelper.makeEnumeratedValueString(LOWER_RANGE_OPERATORS, true)); 
			}
			else
			if(upperRangeOperatorBad)
			{
				SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.Range.BadUpperOperator.fmt", 
					condition,
					MarketingIntegrationHelper.makeEnumeratedValueString(UPPER_RANGE_OPERATORS, true)); 
			}
			else
			if(classMissMatch)
			{
				SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.Range.ValuesBadTypes.fmt", 
					condition); 
			}
			else
			if(lowerLargerThanUpper)
			{
				SelectFilterConditionParsingException.throwFromResource(
					"SelectionFilter.Range.ValuesBadPrecedence.fmt", 
					condition); 
			}
		}
	}

	/**
	 * Null passes through, so isOperator and validateOperator can handle a missing operator.
	 */
	private String foldOperatorCase(String string)
	{
		if(string != null)
		{
			return string.toLowerCase();
		}
		return null;
	}
	
	/**
	 * Compares with the literal "*"; values that are not Strings are never wild cards.
	 */
	private boolean isWildCard(Object object)
	{
		boolean isWildCard = false;
		if(object instanceof String)
		{
			isWildCard = WILD_CARD_STRING.equals((String)object);
		}
		return isWildCard;
	}
	
	private void generateImplicitRangeTokens(List<String> tokens)
	{
		if(tokens != null && isIntervalValueFilter() && tokens.size()==2)
		{
		}
	}

}
