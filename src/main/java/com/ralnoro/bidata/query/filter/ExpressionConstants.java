/*
 * Collects the fixed words, operator names, prefixes and punctuation shared by filter expression
 * parsing and where clause building, as String or char constants with no behaviour of their own.
 * ExpressionHelper uses ONE, WHITESPACE, AND and SUB_EXPRESSION_TOKEN from here: it joins filter
 * operations with a spaced AND and replaces the token with a column name or a sub expression.
 */
package com.ralnoro.bidata.query.filter;

/**
 * Holds only static final fields set to literals, so each value is a compile time constant copied
 * into the classes that read it; changing one means recompiling those classes as well.
 */
public class ExpressionConstants {
  public static final String ALL = "ALL";
  public static final String LEADING = "LEADING";
  public static final String TRAILING = "TRAILING";
  public static final String LEADING_AND_TRAILING = "LEADING_AND_TRAILING";
  public static final String FIRST = "FIRST";
  public static final String LAST = "LAST";

  public static final String DOUBLE = "DOUBLE";
  public static final String TIME = "TIME";
  public static final String DATE = "DATE";
  public static final String DATETIME = "DATETIME";
  
  public static final String AGGREGATE_AVERAGE = "average";
  public static final String AGGREGATE_SUM = "sum";
  public static final String AGGREGATE_COUNT = "count";
  
  public static final String INT_FUNCTION_STRING = "int";
  public static final String LENGTH = "length";
  
  public static final String EQ = "EQ";
  public static final String NEQ = "NEQ";
  public static final String LT = "LT";
  public static final String LEQ = "LEQ";
  public static final String GT = "GT";
  public static final String GEQ = "GEQ";
  public static final String NOT = "NOT";
  public static final String AND = "AND";
  public static final String OR = "OR";
  
  public static final String SUM = "SUM";
  /**
   * Any text that starts with TIMEFRAME_PREFIX also starts with DATA_ITEM_PREFIX, because both
   * begin with the same two characters, so a prefix test for a plain data item also accepts a
   * timeframe reference.
   */
  public static final String TIMEFRAME_PREFIX = "${tf";
  public static final String SASFORMAT_PREFIX = "$SASFormat{";
  public static final String SASINFORMAT_PREFIX = "$SASInformat{";
  public static final String EXTERNAL_COLUMN_PREFIX = "$xref{";
  public static final String DATA_ITEM_PREFIX = "${";

  public static final String OPEN_BRACE = "{";
  public static final String CLOSING_BRACE = "}";
  
  public static final String DO = "do";
  public static final String END = "end";
  public static final String PUT = "PUT";
  
  public static final String IN = "IN";
  public static final String NOTIN = "NOTIN";
  public static final String BETWEEN = "BETWEEN";
  
  public static final String CONTAINS = "CONTAINS";
  public static final String NOTCONTAINS = "NOTCONTAINS";
  public static final String BEGINSWITH = "BEGINSWITH";
  public static final String ENDSWITH = "ENDSWITH";
  public static final String MISSING = "MISSING";
  public static final String NOTMISSING = "NOTMISSING";
  /**
   * These spaced, multi-word forms are different strings from the single-word MISSING and
   * NOTMISSING above, so text matched against one set does not match the other.
   */
  public static final String IS_MISSING = "IS MISSING";
  public static final String IS_NULL = "IS NULL";
  public static final String IS_NOT_MISSING = "IS NOT MISSING";
  public static final String IS_NOT_NULL = "IS NOT NULL";
  public static final String LIKE = "LIKE";

  public static final String ESCAPE = "ESCAPE";

  /**
   * The surrounding quotes are part of the value, so this and FORWARD_SLASH can go straight into
   * expression text as quoted character literals.
   */
  public static final String QUOTED_HAT = "'^'";

  public static final String FORWARD_SLASH = "'/'";
  
  /**
   * Parenthesised constant comparisons, always false and always true respectively for every row,
   * so either can stand in for a whole clause or be joined to others with AND or OR.
   */
  public static final String FILTER_MATCHES_NOTHING = "(1 = 0)";
  public static final String FILTER_MATCHES_EVERYTHING = "(1 = 1)";
  
  /**
   * These single characters are declared as char so that they append to a StringBuffer as one
   * character; ExpressionHelper places WHITESPACE on each side of AND this way.
   */
  public static final char WHITESPACE = ' ';
  public static final char STRING_DELIMITER = '\'';
  public static final char COMMA = ','; 
  public static final char SEMICOLON = ';';
  public static final char COLON = ':';
  public static final char NEWLINE = '\n';
  public static final char HAT = '^';
  public static final String KREVERSE = "KREVERSE";
  
  public static final char OPEN_PAREN = '(';
  public static final char CLOSE_PAREN = ')';
  public static final char OPEN_BRACKET = '[';
  public static final char CLOSE_BRACKET = ']';
  
  public static final String UPCASE = "UPCASE";
  public static final String LOWCASE = "LOWCASE";

  public static final String TRIM = "TRIM";
  public static final String KTRIM = "KTRIM";

  /**
   * Placeholder that substituteColumnNameIntoExpression and substituteSubExpressionIntoExpression
   * search for and replace, once for every occurrence, with a column name or a sub expression.
   */
  public static final String SUB_EXPRESSION_TOKEN = "@@@xxx@@@";
  
  public static final String SINGLE_QUOTE = "'";
  
  public static final String SINGLE_QUOTE_N = "'n";
  public static final char SINGLE_QUOTE_CHAR = '\''; 
  public static final char PERCENTAGE_CHAR = '%'; 
  
  public static final String ONE = "1";

  public static final String IF = "if";
  public static final String THEN = "then";
  public static final String ELSE = "else";

  public static final String EQUALS_SIGN = "=";
  public static final String NOT_EQUALS_SIGN = "<>";
  public static final String GREATER_THAN_SIGN = ">";
  public static final String GREATER_THAN_OR_EQUALS_SIGN = ">=";
  public static final String LESS_THAN_SIGN = "<";
  public static final String LESS_THAN_OR_EQUALS_SIGN = "<=";

  public static final String NUMERIC_MISSING = ".";
  public static final String DOLLAR_SIGN = "$";


}
