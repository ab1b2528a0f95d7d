/*
 * Prepares a query's filter operations and turns them into where clause text, using only static
 * methods and no shared state. cleanFilterForUsage rewrites every FilterOperation in place through
 * a fixed sequence of passes: hierarchies, then missing values and modifiers, then size reduction,
 * then removal of timeframe navigation filters. The constructWhereClause methods render each
 * operation through FilterExpressionHelper and join the results with AND. Other methods decide
 * whether the detail filter must become a calculated measure (operators the where clause cannot
 * hold, now, or numeric comparisons under a comparison epsilon), and splice a column name or sub
 * expression into an expression at SUB_EXPRESSION_TOKEN.
 */
package com.ralnoro.bidata.query.filter;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.expression.function.FilterDomain;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionHelper;
import com.ralnoro.bidata.query.filter.expression.string.FilterExpressionParser;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomDetailFilters;

import java.util.List;

public class ExpressionHelper {

  public static String getExpressionForOne() {
    return ExpressionConstants.ONE;
  }

  /**
   * Builds a quoted LIKE pattern: an opening quote, an optional leading %, the literal after
   * percent conversion, an optional trailing %, then a closing quote. For example, wildStart true,
   * wildEnd false and matchLiteral 'abc' lose their own quotes to give abc, and the result is a
   * quote, %, the converted abc, then a quote. A null literal still yields a quoted pattern, such
   * as '%%' when both flags are true or '' when neither is.
   */
  public static String prepareLike(boolean wildStart, boolean wildEnd, String matchLiteral) {
    StringBuilder like = new StringBuilder();
    like.append('\'');
    if(wildStart) {
      like.append('%');
    }
    if (matchLiteral != null) {
      if (matchLiteral.startsWith("'") && matchLiteral.endsWith("'")) {
        // attributes will normally be surrounded with single quotes, remove them
        matchLiteral = matchLiteral.substring(1, matchLiteral.length() - 1);
      }
      like.append(StringUtil.convertPercentageToHatPercentage(matchLiteral));
    }
    if(wildEnd) {
      like.append('%');
    }
    like.append('\'');
    return like.toString();
  }
  
  /**
   * True only when the detail filter business item list exists and holds at least one item; a null
   * definition, any missing link in the chain, or an empty list all give false.
   */
  public static boolean doesDataSourceDetailFilterExist(RomDataDefinition romDataDefinition) {
    boolean result = false;
    List<RomBusinessItem> romBusinessItemList = getDetailAppliedFilterDataSourceBusinessItemList(romDataDefinition);
    if(romBusinessItemList != null && romBusinessItemList.size() > 0) {
      result = true;
    }
    return result;
  }
  
  /**
   * Walks data source, applied filters and detail filters in turn and returns null as soon as any
   * link is null. Otherwise it returns whatever getBusinessItemList gives, which can itself be
   * null, so callers must check the result.
   */
  public static List<RomBusinessItem> getDetailAppliedFilterDataSourceBusinessItemList(RomDataDefinition romDataDefinition) {
    if(romDataDefinition != null) {
      RomDataSource romDataSource = romDataDefinition.getDataSource();
      if(romDataSource != null) {
        RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
        if(romAppliedFilters != null) {
          RomDetailFilters romDetailFilters = romAppliedFilters.getDetailFilters();
          if(romDetailFilters != null) {
            List<RomBusinessItem> businessItemList = romDetailFilters.getBusinessItemList();
            return businessItemList;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * For each data step that uses removeNavigationTimeframeFilters, asks every filter operation to
   * drop, recursively, the navigation filters tied to that step's timeframe data item. When
   * queryProperties is given, its data steps and their operation list are read without null
   * checks, so both are expected to be present.
   */
  private static void cleanFiltersToRemoveAppropriateTimeframeFilters(Filter dirtyFilter, QueryProperties queryProperties) {
    if(dirtyFilter != null && queryProperties != null) {
      DataSteps dataSteps = queryProperties.getDataSteps();
      List<DataStepOperation> dataStepOperationList = dataSteps.getDataStepOperationList();
      // Several steps may use the operator; each one runs its own removal pass over all
      // operations, using its own timeframe identifier.
      for(DataStepOperation dataStepOperation: dataStepOperationList) {
        if(dataStepOperation.usesOperator(DataStepOperators.removeNavigationTimeframeFilters)) {
          String timeFrameIdentifier = dataStepOperation.getTimeframeDataItemIdentifier();
          List<FilterOperation> filterOperationList = dirtyFilter.getFilterOperationList();
          for (FilterOperation filterOperation: filterOperationList) {
            if(filterOperation != null) {
              filterOperation.removeTimeFrameNavigationFiltersRecursively(timeFrameIdentifier, queryProperties);
            }
          }
        } 
      }
    } 
  }

  
  private static void cleanFilterToReduceSize(Filter dirtyFilter) {
    if(dirtyFilter != null) {
      List<FilterOperation> filterOperationList = dirtyFilter.getFilterOperationList();
      for (FilterOperation filterOperation: filterOperationList) {
        if(filterOperation != null) {
          filterOperation.cleanExpressionToReduceSize();
        }
      }
    }
  }
  
  /**
   * Every pass changes the filter operations in place, so each later pass sees the output of the
   * earlier ones; size reduction therefore works on the already rewritten hierarchy, missing-value
   * and modifier expressions. A null filter makes every pass do nothing.
   */
  public static void cleanFilterForUsage(Filter dirtyFilter, 
                                         QueryProperties queryProperties,
                                         LasrColumnSet lasrColumnSet,
                                         DataErrorHandlerInterface dataErrorHandler) {
    cleanFilterForHierarchies(dirtyFilter, queryProperties);
    cleanFilterForMissingValuesAndConstantModifiers(dirtyFilter, lasrColumnSet, dataErrorHandler);
    cleanFilterToReduceSize(dirtyFilter);
    cleanFiltersToRemoveAppropriateTimeframeFilters(dirtyFilter, queryProperties);
  }
  
  /**
   * Returns true only when all of these hold: a comparison epsilon above 0.0, a defined filter not
   * already in the CONVERTED_TO_CALCULATION domain, a numeric operand somewhere in its operation
   * tree, and at least one comparison operator. An epsilon of 0.0, for example, gives false
   * whatever the filter contains.
   */
  public static boolean isEpsilonFixRequiredOnWhereClause(Filter filterToTest, 
                                                          QueryProperties queryProperties, 
                                                          LasrColumnSet lasrColumnSet, 
                                                          DataErrorHandlerInterface dataErrorHandler) {
    boolean result = false;
    if (queryProperties != null) {
      QueryLimits queryLimits = queryProperties.getQueryLimits();
      if(queryLimits != null) {
        double comparisonEpsilon = queryLimits.getComparisonEpsilon();
        if(comparisonEpsilon > 0.0) {
          if(filterToTest != null && filterToTest.isFilterDefined()) {
            if (!filterToTest.containsDomain(FilterDomain.CONVERTED_TO_CALCULATION)) {
              FilterOperation filterOperation = filterToTest.getFilterOperation();
              if(filterOperation != null) {
                if (filterOperation.containsNumericRecursive(lasrColumnSet, dataErrorHandler)) {
                  if (containsFilterOperationExpressionNeedingEpsilon(filterOperation)) {
                    result = true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }
  
  /**
   * ORs seven recursive checks for eq, ne, gt, lt, ge, le and between; because the operator is a
   * non-short-circuit |=, all seven checks run even after one has matched.
   */
  private static boolean containsFilterOperationExpressionNeedingEpsilon(FilterOperation filterOperation) {
    boolean result = false;
    if(filterOperation != null) {
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.eq);
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.ne);
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.gt);
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.lt);
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.ge);
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.le);
      result |= filterOperation.recursivelyContainsOperator(FilterOperators.between);
    }
    return result;
  }
  

  public static void cleanFilterForHierarchies(Filter dirtyFilter, QueryProperties queryProperties) {
    if(dirtyFilter != null) {
      List<FilterOperation> filterOperationList = dirtyFilter.getFilterOperationList();
      for (FilterOperation filterOperation: filterOperationList) {
        if(filterOperation != null) {
          filterOperation.cleanExpressionForHierarchies(queryProperties);
        }
      }
    }
  }
 

  /**
   * Returns a new calculated measure column only when the detail filter needs calculation,
   * otherwise null. There are three reasons for that: an operator the where clause cannot hold,
   * now when nowRequiresCalculation is true, or the epsilon check above. The detail filter and,
   * when it is defined, its filter operation are read before any null check, so both are expected
   * to be non-null.
   */
  public static NamedColumnInterface createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(QueryProperties queryProperties, 
                                                                    LasrColumnSet lasrColumnSet,
                                                                    boolean nowRequiresCalculation) {
    NamedColumnInterface potentialNewColumn = null;
    if(queryProperties != null) {
      Filter filterToTest = queryProperties.getDataDetailFilter();
      if(filterToTest.isFilterDefined()) {
        boolean filterNeedsCalculation = filterToTest.getFilterOperation().recursiveUsesOperatorNotSupportedInWhereClause();
        if(filterToTest.getFilterOperation() != null && nowRequiresCalculation) {
          if (filterToTest.getFilterOperation().recursivelyContainsOperator(FilterOperators.now)) {
            filterNeedsCalculation = true;
          }
        }
        // The |= lets the epsilon check only add a reason; it never clears one already found.
        filterNeedsCalculation |= isEpsilonFixRequiredOnWhereClause(queryProperties.getDataDetailFilter(), queryProperties, lasrColumnSet, queryProperties.getDataErrorHandler());
        if(filterNeedsCalculation) {
          // The conversion works from queryProperties itself, so the detail where clause it
          // rewrites is the same filter tested above.
          potentialNewColumn = LasrQueryRunnerHelper.convertDetailWhereClauseToDetailCalculatedMeasure(queryProperties);
        }
      }
    }
    return potentialNewColumn;
  }
  
  /**
   * Runs four rewrites on each operation in this fixed order: missing values (checked against the
   * column set), constant modifiers, nulls, then keyword modifiers.
   */
  private static void cleanFilterForMissingValuesAndConstantModifiers(Filter dirtyFilter, LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler) {
    if(dirtyFilter != null) {
      List<FilterOperation> filterOperationList = dirtyFilter.getFilterOperationList();
      for (FilterOperation filterOperation: filterOperationList) {
        if(filterOperation != null) {
          filterOperation.cleanExpressionForMissing(lasrColumnSet, dataErrorHandler);
          filterOperation.cleanExpressionForConstantModifiers(false, false);
          filterOperation.cleanExpressionForNull();
          filterOperation.cleanExpressionForKeywordModifiers();
        }
      }
     
    }
  }

  
  /**
   * Returns exactly the text of constructWhereClauseForInteractiveFilters for the same arguments.
   */
  public static String constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(Filter filter,
                                                                                                          LasrColumnSet lasrColumnSet,
                                                                                                          DataErrorHandlerInterface dataErrorHandler) {
    StringBuffer whereClause = new StringBuffer();
    
    whereClause.append(constructWhereClauseForInteractiveFilters(filter, lasrColumnSet, dataErrorHandler));
    
    return whereClause.toString();
  }
  
  /**
   * Gives an empty string for a null filter or for a null or empty operation list, so callers can
   * test the result for emptiness instead of null.
   */
  public static String constructWhereClauseForInteractiveFilters(Filter filter, 
                                                                 LasrColumnSet lasrColumnSet,
                                                                 DataErrorHandlerInterface dataErrorHandler) {
    StringBuffer whereClause = new StringBuffer();
    if(filter != null) {
      List<FilterOperation> filterOperationList = filter.getFilterOperationList();
      if (filterOperationList != null && filterOperationList.size() > 0) {
        whereClause.append(constructWhereClause(filterOperationList, lasrColumnSet, dataErrorHandler));
      } 
    }
    return whereClause.toString();
  }
  
  /**
   * Puts " AND " before every operation except the first. For example, operations rendering as A,
   * B and C give A AND B AND C, and an empty list gives an empty string. The list must not be
   * null, and its elements go to FilterExpressionHelper unchecked.
   */
  public static String constructWhereClause(List<FilterOperation> filterOperationList, 
                                            LasrColumnSet lasrColumnSet,
                                            DataErrorHandlerInterface dataErrorHandler) {
    StringBuffer whereClause = new StringBuffer();
    boolean previousWhereOnAnyColumn = false;
    for (FilterOperation filterOperation: filterOperationList) {
      if(previousWhereOnAnyColumn) {
        whereClause.append(ExpressionConstants.WHITESPACE);
        whereClause.append(ExpressionConstants.AND);
        whereClause.append(ExpressionConstants.WHITESPACE);
      }
      whereClause.append(FilterExpressionHelper.constructWhereClause(filterOperation, lasrColumnSet, dataErrorHandler));
      previousWhereOnAnyColumn = true;
    }
    return whereClause.toString();
  }
  
  public static String substituteColumnNameIntoExpression(String newColumnName,
                                                          String originalColumnName,
                                                          String expression) {
    // Turning a null name into an empty string makes the loop below delete the tokens instead of
    // writing the text null.
    if(originalColumnName == null) {
      originalColumnName = "";
    }
    if(expression == null) {
      expression = originalColumnName;
    }
    StringBuffer finalExpression = new StringBuffer(newColumnName);
    finalExpression.append('=');
    finalExpression.append(expression);
    if(originalColumnName != null) {
      int locationOfColumnToken = finalExpression.lastIndexOf(ExpressionConstants.SUB_EXPRESSION_TOKEN);
      // A test of greater than zero is enough here: the '=' always comes before the expression, so
      // a token found in it is never at index 0.
      while(locationOfColumnToken > 0) {
        finalExpression.replace(locationOfColumnToken, locationOfColumnToken + ExpressionConstants.SUB_EXPRESSION_TOKEN.length(), originalColumnName);
        locationOfColumnToken = finalExpression.lastIndexOf(ExpressionConstants.SUB_EXPRESSION_TOKEN);
      }
    }
    
    return finalExpression.toString();
    
  }
  
  public static String substituteSubExpressionIntoExpression(String subExpression,
                                                             String expression)
  {
    
    StringBuilder finalExpression = new StringBuilder();
    if(subExpression != null)
    {
      finalExpression.append(expression);
      int locationOfSubExpressionToken = finalExpression.lastIndexOf(ExpressionConstants.SUB_EXPRESSION_TOKEN);
      // Unlike the column substitution above, nothing comes before the expression here, so a token
      // at index 0 must also count.
      while(locationOfSubExpressionToken >= 0) {
        finalExpression.replace(locationOfSubExpressionToken, locationOfSubExpressionToken + ExpressionConstants.SUB_EXPRESSION_TOKEN.length(), subExpression);
        locationOfSubExpressionToken = finalExpression.lastIndexOf(ExpressionConstants.SUB_EXPRESSION_TOKEN);
      }
    }
    
    return finalExpression.toString();
    
  }
  
  /**
   * True only for a GenericFilterOperand that is a literal rather than a data item and whose value
   * parses to NaN; any other operand type, and any data item, gives false.
   */
  public static boolean isMissingNumber(FilterOperandInterface operand, DataErrorHandlerInterface dataErrorHandler) {
    final boolean result;
    if (operand instanceof GenericFilterOperand) {
      GenericFilterOperand genericOperand = (GenericFilterOperand) operand;
      if (!genericOperand.isDataItem()) {
        final String value = genericOperand.getValue();
        result = isMissingNumber(value, dataErrorHandler);
      } else {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }
 
  /**
   * A null value gives false. The parsed Double is read without a null check, so
   * MathUtil.parseObjectIntoDouble is expected to return a value, with NaN marking a missing
   * number.
   */
  public static boolean isMissingNumber(String value, DataErrorHandlerInterface dataErrorHandler) {
    boolean result = false;
    if (value != null) {
      Double parsedDouble = MathUtil.parseObjectIntoDouble(value, dataErrorHandler);
      if (parsedDouble.isNaN()) {
        result = true;
      } 
    }
    return result;
  }

  /**
   * False for null and for a value that is already an encoded single-quoted string; otherwise the
   * parser decides whether the value holds a character that parsing treats as significant.
   */
  public static boolean requiresEscapingAsCharacter(String value) {
    boolean result = false;
    if (value != null && !StringUtil.isEncodedSingleQuoteString(value)) {
      result = FilterExpressionParser.containsSignificantParseCharacter(value);
    }
    return result;
  }
  
}
