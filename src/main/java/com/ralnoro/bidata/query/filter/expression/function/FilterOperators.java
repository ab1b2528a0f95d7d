/*
 * Names every operator and function a filter expression can use, and turns a few of them into
 * where-clause text. isFunctionOperator and getOperator match a token to a constant
 * case-insensitively, with "int" as an extra spelling of intFunc. constructWhereClause takes
 * operand strings the caller has already resolved to clause text and hands them to one construct*
 * builder chosen by the operator. Each builder that checks its operand count reports a wrong count
 * through addParseError and still returns whatever text it built, often an empty string, so the
 * caller should check the handler as well as the result.
 */
package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.List;

/**
 * Constant names are compared only in lower case, so mixed-case names such as
 * betweenExcludingBounds match the token "betweenexcludingbounds" and two constants must not
 * differ only in case.
 */
public enum FilterOperators {
  eq,
  ne,
  in,
  notcontains,
  notin,
  notmissing,
  beginswith,
  endswith,
  contains,
  ismissing,
  isnotmissing,
  isnotnull,
  isnull,
  gt,
  ge,
  lt,
  le,
  between,
  betweenExcludingBounds,
  outsideIncludingBounds,
  outsideExcludingBounds,
  not,
  and,
  or,
  upper,
  trim,
  ktrim,
  filterMatchesNothing,
  filterMatchesEverything,
  noOperation,
  timeframe,
  typecast,

  lower,
  reverse,
  length,
  concatenate,
  find,
  findcharacter,
  removecharacters,
  substring,
  getwordattokenindex,
  removewordattokenindex,
  replacewordattokenindex,
  findandreplacestring,
  replacesubstringatindex,
  removewhitespace,
  applysasformat,
  applysasinformat,
  kreverse,

  plus,
  minus,
  times,
  div,
  neg,

  min,
  max,
  pow,
  root,
  abs,
  intFunc,
  
  mod,
  floor,
  ceil,
  round,
  exp,
  ln,
  log,

  now,
  timepart,
  datepart,
  dhms,
  tmdy,
  mdy,
  yyq,
  hms,
  dom,
  dow,
  doy,
  month,
  year,
  qtr,
  week,
  hour,
  minute,
  second,
  
  cond,
  
  aggregate,
  aggregatedCellTotal,
  aggregatedGrandTotal,
  aggregatedColumnTotal,
  aggregatedRowTotal,
  aggregatedColumnSubtotal,
  aggregatedRowSubtotal,
 
  period,
  periodIncludingDate,
  relativeperiod,
  partialperiod,
  relativepartialperiod,
  parallelperiod,
  cumulativeperiod,

  value,
;
  
  
  /**
   * Returns true when testValue equals some constant name, ignoring case, or the alias "int". For
   * example "GT" and "intfunc" give true, and null gives false.
   */
  public static boolean isFunctionOperator(String testValue) {
    boolean result = false;
    
    if(testValue != null) {
      testValue = testValue.toLowerCase();
      
      for(FilterOperators operator : FilterOperators.values()) {
        // Both sides are lowercased, so the token's case never matters.
        if(operator.toString().toLowerCase().equals(testValue) == true) {
          return true;
        }
      }
      
      // The alias is needed because the constant is named intFunc and the token "int" would not
      // match it in the loop.
      if(EqualsUtil.areEquals(testValue, "int")) {
        return true;
      }
    }
    
    return result;
  }
  
  /**
   * Same matching as isFunctionOperator, but returns the constant itself, or null for null or
   * unknown tokens. For example "Int" and "INTFUNC" both give intFunc.
   */
  public static FilterOperators getOperator(String testValue) {
    if (testValue != null) {
      testValue = testValue.toLowerCase();

      for (FilterOperators operator : FilterOperators.values()) {
        if (operator.toString().toLowerCase().equals(testValue) == true) {
          return operator;
        }
      }
      
      if(EqualsUtil.areEquals(testValue, "int")) {
        return FilterOperators.intFunc;
      }
    }
    return null;
  }
  
  /**
   * Lists the operators that count as usable in a where clause, returning false for null and for
   * every other constant. Each listed operator has its own case in constructWhereClause.
   */
  public static boolean isOperatorSupportedInWhereClause(FilterOperators filterOperator){
    boolean result = false;
    if(filterOperator != null) {
      switch(filterOperator){
        case eq:
        case ne:
        case in:
        case notcontains:
        case notin:
        case notmissing:
        case ismissing:
        case isnotmissing:
        case isnotnull:
        case isnull:
        case gt:
        case ge:
        case lt:
        case le:
        case between:
        case not:
        case and:
        case or:
        case upper:
        case beginswith:
        case endswith:
        case contains:
        case trim:
        case ktrim:
        case filterMatchesNothing:
        case filterMatchesEverything:
        case noOperation:
          result = true;
          break;
        default:
          result = false;
      }
    }
    
    return result;
  }

  /**
   * Picks the builder for filterOperator and returns its text. Null and operators without a case
   * give an empty string and record no error.
   */
  public static String constructWhereClause(FilterOperators filterOperator, List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();

    if (filterOperator != null) {
      switch (filterOperator) {
        case timeframe:
          // timeframe writes no clause of its own and passes on only the second operand, the first
          // being dropped.
          whereClause.append(constructNoOperationClauseLiftingSecondOperand(resolvedOperands, dataErrorHandler));
          break;
        case eq:
          whereClause.append(constructTwoOperandWhereClause("=", resolvedOperands, dataErrorHandler));
          break;
        case ne:
          whereClause.append(constructTwoOperandWhereClause("<>", resolvedOperands, dataErrorHandler));
          break;
        case in:
          whereClause.append(constructINClause(resolvedOperands, dataErrorHandler));
          break;
        case notcontains:
          // notcontains is contains wrapped in NOT(...), giving for example NOT(col LIKE ...).
          whereClause.append(negate(constructLikeClause(true, true, resolvedOperands, dataErrorHandler)));
          break;
        case notin:
          whereClause.append(negate(constructINClause(resolvedOperands, dataErrorHandler)));
          break;
        case notmissing:
        // notmissing and isnotmissing are two spellings of the same test and give the same text.
        case isnotmissing:
          whereClause.append(constructPostfixSingleOperandWhereClause("IS NOT MISSING", resolvedOperands, dataErrorHandler));
          break;
        case ismissing:
          whereClause.append(constructPostfixSingleOperandWhereClause("IS MISSING", resolvedOperands, dataErrorHandler));
          break;
        case isnotnull:
          whereClause.append(constructPostfixSingleOperandWhereClause("IS NOT NULL", resolvedOperands, dataErrorHandler));
          break;
        case isnull:
          whereClause.append(constructPostfixSingleOperandWhereClause("IS NULL", resolvedOperands, dataErrorHandler));
          break;
        case gt:
          whereClause.append(constructTwoOperandWhereClause(">", resolvedOperands, dataErrorHandler));
          break;
        case ge:
          whereClause.append(constructTwoOperandWhereClause(">=", resolvedOperands, dataErrorHandler));
          break;
        case lt:
          whereClause.append(constructTwoOperandWhereClause("<", resolvedOperands, dataErrorHandler));
          break;
        case le:
          whereClause.append(constructTwoOperandWhereClause("<=", resolvedOperands, dataErrorHandler));
          break;
        case between:
          whereClause.append(constructBetweenClause(resolvedOperands, dataErrorHandler));
          break;
        case not:
          // With parentheses and one operand "a" this gives "NOT(a)". Any other count gives an
          // empty string plus an error.
          whereClause.append(constructPrefixSingleOperandWhereClause("NOT", resolvedOperands, dataErrorHandler, true));
          break;
        case and:
          whereClause.append(constructMultipleOperandWhereClause("AND", resolvedOperands, dataErrorHandler));
          break;
        case or:
          whereClause.append(constructMultipleOperandWhereClause("OR", resolvedOperands, dataErrorHandler));
          break;
        case upper:
          whereClause.append(constructPrefixSingleOperandWhereClause("UPCASE", resolvedOperands, dataErrorHandler, true));
          break;
        case beginswith:
        	whereClause.append(constructLikeClause(false, true, resolvedOperands, dataErrorHandler));
        	break;
        case endswith:
        	whereClause.append(constructLikeClause(true, false, resolvedOperands, dataErrorHandler));
        	break;
        case contains:
        	whereClause.append(constructLikeClause(true, true, resolvedOperands, dataErrorHandler));
        	break;
        case trim:
        case ktrim:
        	// trim and ktrim both map to the same TRIM(...) call.
        	whereClause.append(constructPrefixSingleOperandWhereClause("TRIM", resolvedOperands, dataErrorHandler, true));
        	break;
        case filterMatchesNothing:
          // These two constants need no operands and give a clause that is always false, "(1 =
          // 0)", or always true, "(1 = 1)".
          whereClause.append(constructFilterWithStaticExpression("(1 = 0)"));
          break;
        case filterMatchesEverything:
          whereClause.append(constructFilterWithStaticExpression("(1 = 1)"));
          break;
        case noOperation:
          whereClause.append(constructNoOperationClause(resolvedOperands, dataErrorHandler));
          break;
        default:
          whereClause.append("");
          break;
      }
    }
    return whereClause.toString();
  }

  /**
   * Writes the operator before its single operand. With needsParenthesis the operand is wrapped
   * directly, as "UPCASE(x)"; without it a space is used, as "NOT x".
   */
  public static String constructPrefixSingleOperandWhereClause(String actualOperator, List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler, boolean needsParenthesis) {
    StringBuilder whereClause = new StringBuilder();

    if (resolvedOperands.size() == 1) {
      whereClause.append(actualOperator);
      if (needsParenthesis) {
        whereClause.append('(');
      } else {
        whereClause.append(' ');
      }

      whereClause.append(resolvedOperands.get(0));

      if (needsParenthesis) {
        whereClause.append(')');
      }
    } else {
      addParseError(dataErrorHandler, new Exception("Wrong operand count for " + actualOperator));
    }

    return whereClause.toString();
  }

  /**
   * Ignores its operands and always returns an empty string, so noOperation adds no text to the
   * clause.
   */
  public static String constructNoOperationClause(List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();

    return whereClause.toString();
  }
  
  /**
   * Returns the second operand, or an empty string with no error when the list is null or has
   * fewer than two entries. For example ["a","b","c"] gives "b".
   */
  public static String constructNoOperationClauseLiftingSecondOperand(List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    
    if(resolvedOperands != null && resolvedOperands.size() > 1) {
      whereClause.append(resolvedOperands.get(1));
    } 
    
    return whereClause.toString();
  }

  public static String constructFilterWithStaticExpression(String expression) {
    StringBuilder whereClause = new StringBuilder();
    whereClause.append(expression);

    return whereClause.toString();
  }

  /**
   * Writes the single operand before the operator, for example ["x"] with "IS NULL" gives "x IS
   * NULL". The result is not parenthesised.
   */
  public static String constructPostfixSingleOperandWhereClause(String actualOperator, List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    if (resolvedOperands.size() == 1) {
      whereClause.append(resolvedOperands.get(0));
      whereClause.append(' ');
      whereClause.append(actualOperator);
    } else {
      addParseError(dataErrorHandler, new Exception("Wrong operand count for " + actualOperator));
    }
    return whereClause.toString();
  }

  /**
   * Wraps any clause as NOT(clause), even an empty one, so NOT() can come out when the inner
   * builder failed.
   */
  public static String negate(String clauseToNegate) {
    StringBuilder whereClause = new StringBuilder();
    whereClause.append("NOT");
    whereClause.append('(');
    whereClause.append(clauseToNegate);
    whereClause.append(')');
    return whereClause.toString();
  }

  /**
   * Builds "operand0 LIKE pattern", where ExpressionHelper.prepareLike forms the pattern from the
   * second operand and the wildStart and wildEnd flags. Exactly two operands are required.
   */
  public static String constructLikeClause(boolean wildStart, boolean wildEnd, List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    if (resolvedOperands.size() == 2) {
      whereClause.append(resolvedOperands.get(0));
      whereClause.append(' ');
      whereClause.append("LIKE");
      whereClause.append(' ');
      
      String resolvedOperandString = resolvedOperands.get(1);
      
      whereClause.append(ExpressionHelper.prepareLike(wildStart, wildEnd, resolvedOperandString));
      
      // The check is made on the raw second operand, not on the prepared pattern. When it holds
      // '^' or '%', an " ESCAPE '^' " suffix with a trailing space is added.
      if(resolvedOperandString != null){
        int charIndex = resolvedOperandString.indexOf('^');
        int percIndex = resolvedOperandString.indexOf('%');
        if(charIndex >=0 || percIndex >= 0 ) {
          whereClause.append(' ');
          whereClause.append("ESCAPE"); 
          whereClause.append(' '); 
          whereClause.append("'^'");
          whereClause.append(' ');
        }
      }      
    }
    else {
      addParseError(dataErrorHandler, new Exception("Wrong operand count for matching clause."));
    }
    return whereClause.toString();
  }

  /**
   * Gives a parenthesised binary comparison, for example eq with ["x","1"] gives "(x = 1)". Any
   * count other than two gives an empty string plus an error.
   */
  public static String constructTwoOperandWhereClause(String actualOperator, List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    if (resolvedOperands.size() == 2) {
      whereClause.append('(');
      whereClause.append(resolvedOperands.get(0));
      whereClause.append(' ');
      whereClause.append(actualOperator);
      whereClause.append(' ');
      whereClause.append(resolvedOperands.get(1));
      whereClause.append(')');
    } else {
      addParseError(dataErrorHandler, new Exception("Incorrect operand count for: " + actualOperator));
    }
    return whereClause.toString();
  }

  /**
   * Records the exception as a Severe QueryFailed DataError. dataErrorHandler is dereferenced, so
   * it must not be null.
   */
  public static void addParseError(DataErrorHandlerInterface dataErrorHandler, Exception e) {
    DataError ane = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, e);
    dataErrorHandler.addError(ane);
  }

  /**
   * Joins all operands with the operator inside one pair of parentheses, for example AND with
   * ["a","b","c"] gives "(a AND b AND c)". There is no count check: one operand gives "(a)" and an
   * empty list gives "()".
   */
  public static String constructMultipleOperandWhereClause(String actualOperator, List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    boolean alreadyWritten = false;
    whereClause.append('(');
    
    for(String operand : resolvedOperands) {
      if (alreadyWritten) {
        whereClause.append(' ');
        whereClause.append(actualOperator);
        whereClause.append(' ');
      }
    
      whereClause.append(operand);
      alreadyWritten = true;
    }
    
    whereClause.append(')');
    return whereClause.toString();
  }

  /**
   * Gives "first IN (rest)", for example ["x","1","2"] gives "x IN (1,2)".
   */
  public static String constructINClause(List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    boolean alreadyWritten = false;
    if (resolvedOperands.size() > 1) {
      whereClause.append(resolvedOperands.get(0));
      // The first operand is removed from the caller's list itself, so after this call the list
      // holds only the value operands.
      resolvedOperands.remove(0);
      whereClause.append(' ');
      whereClause.append("IN");
      whereClause.append(' ');
    } else {
      // With one operand or none, the error is recorded but the loop below still writes the
      // remaining operands in parentheses, so ["x"] gives "(x)".
      addParseError(dataErrorHandler, new Exception("Wrong operand count for IN"));
    }
    whereClause.append('(');
    for (String operand : resolvedOperands) {
      if (alreadyWritten) {
        whereClause.append(',');
      }
      whereClause.append(operand);
      alreadyWritten = true;
    }
    whereClause.append(')');

    return whereClause.toString();
  }

  /**
   * Gives "a BETWEEN b AND c" without surrounding parentheses. Exactly three operands are
   * required, in the order value, low, high.
   */
  public static String constructBetweenClause(List<String> resolvedOperands, DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    if (resolvedOperands.size() == 3) {
      whereClause.append(resolvedOperands.get(0));
      whereClause.append(' ');
      whereClause.append("BETWEEN");
      whereClause.append(' ');
      whereClause.append(resolvedOperands.get(1));
      whereClause.append(' ');
      whereClause.append("AND");
      whereClause.append(' ');
      whereClause.append(resolvedOperands.get(2));
    } else {
      addParseError(dataErrorHandler, new Exception("Wrong operand count for BETWEEN"));
    }
    return whereClause.toString();
  }
}
