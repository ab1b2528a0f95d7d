/*
 * A filter operand wrapping one inherited string value, _value, which holds either an encoded data
 * item reference or a literal. It renders itself as where-clause text: references are resolved
 * through RomUtil against a LasrColumnSet to an escaped column name, or to a
 * trim(PUT(column,format)) call when the matching query data element asks for it, and literals are
 * written as numbers or quoted strings. Static factories build operands from identifiers or from
 * raw values, with or without single-quote encoding. Most of the clean* and list hooks of
 * FilterOperandInterface do nothing here.
 */
package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.AbstractExpressionParser;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.lasr.ColumnInfo;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;

public class GenericFilterOperand extends GenericOperand implements FilterOperandInterface {

  public GenericFilterOperand(GenericOperand operand) {
    super(operand);
  }
  
  public GenericFilterOperand(String value, DataErrorHandlerInterface dataErrorHandler) {
    super(value,dataErrorHandler);
  }

  @Override
  public FilterOperandInterface makeCopy() {
    return new GenericFilterOperand(this);
  }
  
  /**
   * When _value is not an encoded single-quote string, both sides are parsed to Double and
   * compared, and parse errors go to a local handler that is then dropped. Otherwise a raw match
   * is tried first, and then the object is quote-encoded and compared through equals.
   */
  public boolean equalsAsGenericFilterOperand(Object object) {
    if(StringUtil.isEncodedSingleQuoteString(_value) == false) {
      
      DataErrorHandler dataErrorHandler = new DataErrorHandler();
      
      Double ourDoubleValue = MathUtil.parseObjectIntoDouble(_value, dataErrorHandler);
      Double incomingValue = MathUtil.parseObjectIntoDouble(object, dataErrorHandler);
      
      return EqualsUtil.areEquals(ourDoubleValue, incomingValue);
    }
    
    if(EqualsUtil.areEquals(object, _value)) {
      return true;
    }

    GenericFilterOperand testOperand = getInstanceEscapingStrings(object);
    return equals(testOperand);
  }

  @Override
  public void markDataItemAsUnbinned(String dataItemIdentifier) {
    String ourDataItemIdentifier = getDataItemIdentifier();
    
    if(EqualsUtil.areEquals(dataItemIdentifier, ourDataItemIdentifier)) {
      _explicitlyUseBinnedForm = false;
    }
  }

  
  /**
   * Accepts either an already encoded identifier or a plain one, encoding only the plain form, so
   * both give the same operand value.
   */
  public static GenericFilterOperand getInstanceFromDataItemIdentifier(String dataItemIdentifier, DataErrorHandlerInterface dataErrorHandler) {
    String encodedIdentifier = dataItemIdentifier;
    if(AbstractExpressionParser.isDataItemIdentifier(dataItemIdentifier) == false) {
      encodedIdentifier = StringUtil.encodeDataItemReference(dataItemIdentifier);
    }
    
    return new GenericFilterOperand(encodedIdentifier,dataErrorHandler);
  }
  
  /**
   * String inputs are single-quote encoded, other objects use toString, and null stays null. Any
   * errors go to a new handler the caller never sees.
   */
  public static GenericFilterOperand getInstanceEscapingStrings(Object dataValue) {
    String value = null;
    if(dataValue instanceof String) {
      value = StringUtil.encodeSingleQuoteString((String)dataValue);
    }
    else {
      if(dataValue != null) {
        value = dataValue.toString();
      }
    }
    
    return new GenericFilterOperand(value,new DataErrorHandler());
  }

  /**
   * Like getInstanceEscapingStrings, but Strings are stored exactly as given with no encoding.
   */
  public static GenericFilterOperand getInstance(Object dataValue, DataErrorHandlerInterface dataErrorHandler) {
    String value = null;
    if(dataValue instanceof String) {
      value = (String)dataValue;
    }
    else {
      if(dataValue != null) {
        value = dataValue.toString();
      }
    }
    
    return new GenericFilterOperand(value,dataErrorHandler);
  }

  /**
   * Literal values always give false. Only data item references are looked up for their column
   * type.
   */
  public boolean isNumericDataItem(DataErrorHandlerInterface dataErrorHandler, LasrColumnSet lasrColumnSet) {
    boolean result = false;
    if(AbstractExpressionParser.isDataItemIdentifier(_value)) {
      String dataItemReference = AbstractExpressionParser.extractDataItemReference(_value);
      result = isDataItemNumeric(dataItemReference, lasrColumnSet, dataErrorHandler);
    }
    
    return result;
  }

  @Override
  public List<String> getComparisonValueList(FilterOperators operator, String dataItemIdentifier) {
    List<String> comparisonValueList = new ArrayList<String>();
    

    return comparisonValueList;
    
  }
  
  @Override
  public String constructWhereClause(LasrColumnSet lasrColumnSet,DataErrorHandlerInterface dataErrorHandler) {
    StringBuilder whereClause = new StringBuilder();
    
    if(AbstractExpressionParser.isDataItemIdentifier(_value)){
      String dataItemReference = AbstractExpressionParser.extractDataItemReference(_value);
      whereClause.append(GenericFilterOperand.resolveDataItemToColumnName(dataItemReference, _explicitlyUseBinnedForm, _explicitlyUseRawForm, lasrColumnSet, dataErrorHandler));
    }
    else {
      whereClause.append(_value);
    }
    
    return whereClause.toString();
  }

  @Override
  public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler, boolean isNumeric) {
    StringBuilder whereClause = new StringBuilder();
    
    if(AbstractExpressionParser.isDataItemIdentifier(_value)){
      String dataItemReference = AbstractExpressionParser.extractDataItemReference(_value);
      LasrQueryDataElement lasrQueryDataElement = RomUtil.getQueryDataElementMatchingIdentifier(dataItemReference, lasrColumnSet.getQueryDateElementList());
      
      boolean applyPut = false;
      
      if((lasrQueryDataElement != null) && lasrQueryDataElement.applyPutInWhereClause()){
        applyPut = true;
      }
      
      if(applyPut){
        String executionFormat = lasrQueryDataElement.getExecutionFormat();
        whereClause.append("trim(PUT(");
        // This lookup passes no error handler, and the column name from it is used without
        // escapeColumnName, unlike resolveDataItemToColumnName.
        ColumnInfo columnInfo = RomUtil.resolveDataItemIdentifierToFilterColumnInfo(dataItemReference, _explicitlyUseBinnedForm, _explicitlyUseRawForm, lasrColumnSet, null, null);
        whereClause.append(columnInfo.getColumnName());
        whereClause.append(",");
        whereClause.append(executionFormat);
        whereClause.append("))");
      }
      else {
        whereClause.append(GenericFilterOperand.resolveDataItemToColumnName(dataItemReference, _explicitlyUseBinnedForm, _explicitlyUseRawForm, lasrColumnSet, dataErrorHandler));
      }
    }
    else if(isNumeric){
      // A quoted literal in a numeric context is recorded as a Severe ParseError. _value is then
      // unquoted in place, so later calls see the bare value.
      if(StringUtil.isEncodedSingleQuoteString(_value)){
        DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.ParseError, new Exception("In filter unexpected numeric value of:" + _value ));
        dataErrorHandler.addError(dataError);
        _value = StringUtil.unencodeSingleQuoteString(_value);
      }
      whereClause.append(_value);
    }
    else {
      // Non-numeric literals are quoted unless they already are, so repeated rendering does not
      // quote twice.
      whereClause.append(StringUtil.encodeSingleQuoteStringIfNotAlreadyEscaped(_value));
    }
    
    return whereClause.toString();
  }

  /**
   * Resolves the column with both the binned and raw flags off and no data source items or
   * definition. An unresolvable item gives false, with an error only when a handler is supplied.
   */
  public boolean isDataItemNumeric(String dataItemIdentifier, LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler){
    boolean result = false;
    List<LasrDataSourceComponent> dataSourceItems = null;
    RomDataDefinition romDataDefinition = null;
    ColumnInfo columnInfo = RomUtil.resolveDataItemIdentifierToFilterColumnInfo(dataItemIdentifier, false, false, lasrColumnSet, dataSourceItems, romDataDefinition);
    
    if(columnInfo == null) {
      if(dataErrorHandler != null) {
        DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Unable to resolve data item:" + dataItemIdentifier));
        dataErrorHandler.addError(error);
      }
      
      return false;
    }
    
    result = columnInfo.isNumeric();

    return result;
  }

  /**
   * Returns the escaped column name of the resolved item. If it cannot be resolved, it returns an
   * empty string and records a Severe QueryFailed error when a handler is given.
   */
  public static String resolveDataItemToColumnName(String dataItemIdentifier, boolean explicitlyUseBinnedForm, 
      boolean explicitlyUseRawForm, LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler) {
    
    List<LasrDataSourceComponent> dataSourceItems = null;
    RomDataDefinition romDataDefinition = null;
    ColumnInfo columnInfo = RomUtil.resolveDataItemIdentifierToFilterColumnInfo(dataItemIdentifier, explicitlyUseBinnedForm, explicitlyUseRawForm, lasrColumnSet, dataSourceItems, romDataDefinition);
    
    if(columnInfo == null) {
      if(dataErrorHandler != null) {
        DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Unable to resolve data item" + dataItemIdentifier));
        dataErrorHandler.addError(error);
      }
      return "";
    }

    return StringUtil.escapeColumnName(columnInfo.getColumnName());
  }

  @Override
  public void cleanExpressionForMissing(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler) {
    
  }

  @Override
  public void cleanExpressionForConstantModifiers(boolean uppercase, boolean trim) {
    if(!AbstractExpressionParser.isDataItemIdentifier(_value)) {
      if(uppercase) {
       _value = StringUtil.toUpperCase(_value);
      }
      
      if(trim) {
        _value = StringUtil.SAStrim(_value);
      }
    }
  }
  
  @Override
  public boolean isOnlyConstants() {
    boolean onlyConstants = !AbstractExpressionParser.isDataItemIdentifier(_value);
    
    return onlyConstants;    
  }
  
  @Override
  public void cleanExpressionForNull() {
    return;
  }
}
