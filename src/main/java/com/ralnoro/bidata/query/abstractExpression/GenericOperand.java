package com.ralnoro.bidata.query.abstractExpression;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.format.FormatUtil;
import com.ralnoro.bidata.query.AbstractExpressionParser;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.List;

/************************************************************************************
 *
 * This class is a "simple" operand for an operator. It is either data item
 * identifier, constant or format.
 *
 ************************************************************************************/
public class GenericOperand implements OperandInterface
{
    /**
     * Holds the raw operand text: a wrapped data item identifier, an external column identifier, a
     * format, an informat, a quoted string constant, or otherwise unvalidated numeric text.
     */
    protected String _value;

    /**
     * Set by a binned modifier on a data item identifier, or by setExplicitlyUseBinnedForm, which
     * also clears the raw flag.
     */
    protected boolean _explicitlyUseBinnedForm = false;

    /**
     * Set by a raw modifier on a data item identifier, or by setExplicitlyUseRawForm, which also
     * clears the binned flag.
     */
    protected boolean _explicitlyUseRawForm = false;

    /**
     * For a data item identifier, the reference is split into tokens. The text before the first
     * comma, trimmed, is rewrapped as the identifier, so a name keeps its inner spaces, and the
     * second token may carry a modifier. Any further tokens are dropped. If the token list is
     * empty, _value stays null.
     */
    public GenericOperand(String value, DataErrorHandlerInterface dataErrorHandler)
    {
        if(AbstractExpressionParser.isDataItemIdentifier(value))
        {
            //extract the name and modifiers
            String dataItemExpression = AbstractExpressionParser.extractDataItemReference(value);
            List<String> dataItemAspectList = AbstractExpressionParser.parseStringIntoTokens(dataItemExpression, dataErrorHandler);
            
            if(dataItemAspectList.size() > 0)
                _value = AbstractExpressionParser.makeDataItemIdentifier(dataItemExpression.split(",")[0].trim());
            if(dataItemAspectList.size() > 1)
            {
                // Both flags are read from the same second token, so a modifier that is neither
                // raw nor binned leaves both false.
                _explicitlyUseRawForm = AbstractExpressionParser.isModifierUnbin(dataItemAspectList.get(1));
                _explicitlyUseBinnedForm = AbstractExpressionParser.isModifierBin(dataItemAspectList.get(1));
            }
        }
        else
            _value = value;
    }

    /**
     * Only constants are changed. The steps run in the order upper, lower, trim, reverse, so if
     * both upper and lower are set, lower wins.
     */
    @Override
    public void cleanExpressionForConstantModifiers(ConstantModifiers constantModifiers) 
    {
        //if it is a dataItem then do nothing
        if(!AbstractExpressionParser.isDataItemIdentifier(_value) && (constantModifiers != null))
        {
            //otherwise clean the string constant
            if(constantModifiers.isUpper())
                _value = StringUtil.toUpperCase(_value);
            if(constantModifiers.isLower())
                _value = StringUtil.toLowerCase(_value);
            if(constantModifiers.isTrim())
                _value = StringUtil.SAStrim(_value);
            if(constantModifiers.isReverse())
                _value = StringUtil.reverse(_value);
        }
    }    
    
    /**
     * Returns the first non-null column whose name equals the identifier. Returns null when the
     * list is null or nothing matches.
     */
    public NamedColumnInterface findMatchingNamedColumnInterface(String dataItemIdentifier, 
                                                                List<NamedColumnInterface> namedColumnList)
    {
        NamedColumnInterface namedColumnInterface = null;
        if(namedColumnList != null)
        {
            for(NamedColumnInterface namedColumn: namedColumnList)
            {
                if ((namedColumn != null) && (EqualsUtil.areEquals(namedColumn.getName(), dataItemIdentifier)))
                    return namedColumn;
            }
        }
        return namedColumnInterface;
    }

    /**
     * The checks run in a fixed order. Anything that is not a data item, external column, format,
     * informat or string constant falls through and is treated as number text. For data items,
     * calculationSupportInfo must be non-null.
     */
    public ResolvedOperand constructClause(CalculationSupportInfo calculationSupportInfo, List<String> calculatedColumnsReferredToList) 
    {
        StringBuilder clause = new StringBuilder();
        ResolvedOperand returnResolvedOperand = ResolvedOperand.createUnknown("");
        if (AbstractExpressionParser.isDataItemIdentifier(_value)) 
        {
            String dataItemReference = AbstractExpressionParser.extractDataItemReference(_value);
            
            NamedColumnInterface namedColumn = findMatchingNamedColumnInterface(dataItemReference, calculationSupportInfo.getNamedColumnList());
            
            boolean applyPut = false;
            // When the column asks for PUT, the binned column name is always used, whatever the
            // raw or binned flags say, and the result is typed as a string.
            if ((namedColumn != null) && (namedColumn.applyPutInWhereClause()))
                applyPut = true;
            
            if(applyPut)
            {
                String executionFormat = namedColumn.getPutFormat();
                executionFormat = FormatUtil.cleanFormatForPutFunction(executionFormat);
                
                clause.append("PUT");
                clause.append('(');
                clause.append(StringUtil.escapeColumnName(namedColumn.getBinnedColumnName()));
                clause.append(',');
                clause.append(executionFormat);
                clause.append(')');
                
                returnResolvedOperand = ResolvedOperand.createSASClause(clause.toString(), ResolvedOperand.ResultType.string, true);
            }
            else
            {
                ResolvedOperand.ResultType operandResultType = ResolvedOperand.ResultType.unknown;
                // Measures resolve as numbers and character or string categories resolve as
                // strings. Everything else, including an unmatched item, stays unknown. A category
                // column must report a non-null data type here.
                if (namedColumn instanceof MeasureColumn)
                    operandResultType = ResolvedOperand.ResultType.number;
                else if (namedColumn instanceof CategoryColumn)
                {
                    CategoryColumn catColumn = (CategoryColumn)namedColumn;

                    if (catColumn.getDataType().equals("character") || catColumn.getDataType().equals("string"))
                        operandResultType = ResolvedOperand.ResultType.string;
                    else
                        operandResultType = ResolvedOperand.ResultType.unknown;
                }

                // This may append calculated column names to calculatedColumnsReferredToList. It
                // yields an empty name and reports an error when the item is unresolved.
                clause.append(resolveDataItemToColumnName(dataItemReference, calculationSupportInfo.getNamedColumnList(), calculatedColumnsReferredToList, calculationSupportInfo.getDataErrorHandler()));
                returnResolvedOperand = ResolvedOperand.createNamedColumn(clause.toString(), operandResultType);
            }
        } 
        else if(AbstractExpressionParser.isExternalColumnIdentifier(_value))
        {
            String externalColumn = AbstractExpressionParser.extractExternalColumnReference(_value);
            clause.append(StringUtil.escapeColumnName(externalColumn));
            returnResolvedOperand = ResolvedOperand.createExternalColumnIdentifier(clause.toString());
        }
        else if (AbstractExpressionParser.isFormat(_value)) 
        {
            String format = AbstractExpressionParser.extractFormat(_value);
            clause.append(format);            
            returnResolvedOperand = ResolvedOperand.createSASFormat(clause.toString());
        } 
        else if (AbstractExpressionParser.isInformat(_value)) 
        {
            String format = AbstractExpressionParser.extractInformat(_value);
            clause.append(format);
            returnResolvedOperand = ResolvedOperand.createSASInformat(clause.toString());
        } 
        else if (AbstractExpressionParser.isStringConstant(_value))
        {
            // The quoted text is passed through unchanged. The clause builder is not used on this
            // path.
            returnResolvedOperand = ResolvedOperand.createStringConstant(_value);
        } 
        else 
        {
            //must be a number
            clause.append(_value);
            // The text is not checked to be a number, so any unrecognised text ends up here.
            returnResolvedOperand = ResolvedOperand.createUnknown(_value);
        }
        return returnResolvedOperand;
    }
    
    /************
     * this does the "work" of the converting a measure to either the unbinned or 
     * binned column name with the associated "changes" to the namedColumnInterface
     */    
    public String resolveDataItemToColumnName(String dataItemIdentifier, 
                                              List<NamedColumnInterface> namedColumnList,
                                              List<String> calculatedColumnsReferredToList,
                                              DataErrorHandlerInterface dataErrorHandler)
    {

         // namedColumnList must be non-null. Only the first column with a matching name is used.
         for(NamedColumnInterface namedColumn: namedColumnList)
         {
             if((namedColumn != null) && (EqualsUtil.areEquals(namedColumn.getName(), dataItemIdentifier)))
             {
                 //the default rule is the binned column is used unless it is a MeasureColumn
                 if(namedColumn instanceof MeasureColumn)
                 {
                     boolean useBinnedForm = false;
                     if(_explicitlyUseBinnedForm)
                         useBinnedForm = true;
                     
                     //record the calculated column as referred to
                     if(namedColumn.isUnbinnedColumnCalculated())
                     {
                         calculatedColumnsReferredToList.add(namedColumn.getUnbinnedColumnName());
                     }
                     
                     String columnName = namedColumn.getUnbinnedColumnName();
                     
                     if(useBinnedForm)
                     {
                         columnName = namedColumn.getBinnedColumnName();
                         if(namedColumn.isBinnedColumnCalculated())
                         {
                             calculatedColumnsReferredToList.add(columnName);
                         }                           
                     }
                     
                     return StringUtil.escapeColumnName(columnName);
                 }
                 else
                 {
                     boolean useBinnedForm = true;
                     if(_explicitlyUseRawForm)
                         useBinnedForm = false;
                     
                     //record the calculated column as referred to
                     if(namedColumn.isUnbinnedColumnCalculated())
                     {
                         calculatedColumnsReferredToList.add(namedColumn.getUnbinnedColumnName());
                     }
                     
                     String columnName = namedColumn.getUnbinnedColumnName();
                     
                     if(useBinnedForm)
                     {
                         columnName = namedColumn.getBinnedColumnName();
                         if(namedColumn.isBinnedColumnCalculated())
                         {
                             calculatedColumnsReferredToList.add(columnName);
                         }                           
                     }
                     
                     return StringUtil.escapeColumnName(columnName);
                 }
             }
         }
         
         // An unresolved identifier becomes a Severe QueryFailed error when a handler is given,
         // and the caller receives an empty column name either way.
         if (dataErrorHandler != null) 
         {
             // report the unresolved data item as a failed query
             DataError error = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, new Exception("Unable to resolve data item in calculation:" + dataItemIdentifier));
             dataErrorHandler.addError(error);
         }       
         
         return "";
    }

    /**************************************************
     *
     * copy constructor
     *
     */
    public GenericOperand(GenericOperand genericOperand)
    {
        // The copy carries the value and both flags, so it stays equal to the source.
        _value = genericOperand._value;
        _explicitlyUseBinnedForm = genericOperand._explicitlyUseBinnedForm;
        _explicitlyUseRawForm = genericOperand._explicitlyUseRawForm;
    }

    public boolean getExplicitlyUseBinnedForm()
    {
        return _explicitlyUseBinnedForm;
    }

    public boolean getExplicitlyUseRawForm()
    {
        return _explicitlyUseRawForm;
    }

    /**
     * The two flags are kept mutually exclusive here.
     */
    public void setExplicitlyUseRawForm()
    {
        _explicitlyUseRawForm = true;
        _explicitlyUseBinnedForm = false;
    }

    public void setExplicitlyUseBinnedForm()
    {
        _explicitlyUseRawForm = false;
        _explicitlyUseBinnedForm = true;
    }

    public String getValue()
    {
        return _value;
    }

    /*********************************************************************************
     * convenience constructors for various operand types
     */

    /** creates an empty operand; the static methods below create operands
     * from a parsed value.
     */
    public GenericOperand()
    {
    }

    /*********************************************************************************
     * convenience static method to get a dataStepOperand that is data item identifier
     */
    public static GenericOperand getRawIdentifierInstance(String value,
                                                                DataErrorHandlerInterface dataErrorHandler)
    {
        // The name is wrapped before construction so the constructor treats it as a data item. The
        // raw flag is set afterwards, which overrides any modifier parsed from the name.
        value = AbstractExpressionParser.makeDataItemIdentifier(value);
        GenericOperand result = new GenericOperand(value, dataErrorHandler);
        result.setExplicitlyUseRawForm();
        return result;
    }

    public static GenericOperand getIdentifierInstance(String value,
                                                             DataErrorHandlerInterface dataErrorHandler)
    {
        value = AbstractExpressionParser.makeDataItemIdentifier(value);
        return new GenericOperand(value, dataErrorHandler);
    }
    
    public static GenericOperand getExternalColumnInstance(String value,
                                                             DataErrorHandlerInterface dataErrorHandler)
    {
        value = AbstractExpressionParser.makeExternalColumnIdentifier(value);
        return new GenericOperand(value, dataErrorHandler);
    }    

    /*********************************************************************************
     * convenience static method to get a dataStepOperand that is numeric constant
     */
    public static GenericOperand getDoubleInstance(Double value,
                                                         DataErrorHandlerInterface dataErrorHandler)
    {
        // Null becomes NaN, so the operand text is "NaN". Other values use Double.toString, for
        // example 1.0 gives "1.0" and 1.0E7 gives "1.0E7".
        if(value == null)
            value = Double.NaN;
        GenericOperand result = new GenericOperand(value.toString(), dataErrorHandler);
        return result;
    }

    /*********************************************************************************
     *
     * convenience static method to get a dataStepOperand that is a string constant
     *
     */
    public static GenericOperand getStringInstance(String value,
                                                         DataErrorHandlerInterface dataErrorHandler)
    {
        // Null becomes a single blank, which is then quoted like any other string constant.
        if(value == null)
            value = " ";

        value = StringUtil.encodeSingleQuoteStringConstant(value);

        GenericOperand result = new GenericOperand(value, dataErrorHandler);
        return result;
    }

    /*********************************************************************************
     *
     * convenience static method to get a dataStepOperand that is just a string
     *
     */
    public static GenericOperand getEnumInstance(String value,
                                                       DataErrorHandlerInterface dataErrorHandler)
    {
        // The value is not quoted, so constructClause treats it as number text unless it happens
        // to match one of the other forms.
        if(value == null)
            value = " ";

        GenericOperand result = new GenericOperand(value, dataErrorHandler);
        return result;
    }

    /*********************************************************************************
     *
     * warning:  Datastep constants do not have a data type since they can
     * promoted to a character when compared to a character variable.
     *
     */
    public boolean isStringConstant()
    {
        return StringUtil.isEncodedSingleQuoteString(_value);
    }

    public boolean isSASFormat()
    {
        return AbstractExpressionParser.isFormat(_value);
    }

    public boolean isSASInformat()
    {
        return AbstractExpressionParser.isInformat(_value);
    }

    /**
     * Returns an empty string when the value is neither a format nor an informat.
     */
    public String getFormat()
    {
        String returnFormat = "";
        if(isSASFormat())
            returnFormat = AbstractExpressionParser.extractFormat(_value);
        else if (isSASInformat())
            returnFormat = AbstractExpressionParser.extractInformat(_value);
        return returnFormat;
    }

    public boolean isDataItemIdentifier()
    {
        return AbstractExpressionParser.isDataItemIdentifier(_value);
    }

    public boolean isDataItem()
    {
        return AbstractExpressionParser.isDataItemIdentifier(_value);
    }

    /**
     * Formats, informats and external columns also count as numeric constants here.
     */
    public boolean isNumericConstant()
    {

        //there are only three possibilities - dataItem, stringConstant, or numericContant
        if(isDataItem())
            return false;
        if(isStringConstant())
            return false;

        //by default we assume that anything that is not a string or a data item reference is numericConstant
        //since we do not do validation of the value being a number.
        return true;
    }

    /**
     * Returns the unwrapped reference, or null when the value is not a data item identifier.
     */
    public String getDataItemIdentifier()
    {
        String result = null;
        if(AbstractExpressionParser.isDataItemIdentifier(_value))
            result = AbstractExpressionParser.extractDataItemReference(_value);
        return result;
    }

    public String getTimeframeDataItemIdentifier()
    {
        String result = null;
        if(AbstractExpressionParser.isTimeframeDataItemIdentifier(_value))
            result = AbstractExpressionParser.extractDataItemReference(_value);
        return result;
    }

    @Override
    public boolean equals(Object potentialDataStepOperand)
    {
        // Both flags take part in equality. hashCode uses only the value, and equal operands
        // always share it.
        if ( this == potentialDataStepOperand )
            return true;
        if ( !(potentialDataStepOperand instanceof GenericOperand) )
            return false;

        //potential GenericDataStepOperand has the right class type so do the cast and the real comparison
        GenericOperand dataStepOperand = (GenericOperand)potentialDataStepOperand;

        return  EqualsUtil.areEquals(_value, dataStepOperand._value) &&
                (_explicitlyUseBinnedForm == dataStepOperand._explicitlyUseBinnedForm) &&
                (_explicitlyUseRawForm == dataStepOperand._explicitlyUseRawForm);
    }

    /**
     * Operands that are not data items are left unchanged. The new name is wrapped if needed, and
     * the modifier flags are kept.
     */
    public void replaceDataItemIdentifier(String newIdentifier)
    {
        if(AbstractExpressionParser.isDataItemIdentifier(_value))
        {
            if(AbstractExpressionParser.isDataItemIdentifier(newIdentifier))
                _value = newIdentifier;
            else
                _value = AbstractExpressionParser.makeDataItemIdentifier(newIdentifier);
        }
    }

    @Override
    public int hashCode()
    {
        int result = 0;

        if(_value != null)
            result += _value.hashCode();

        return result;
    }

    public boolean equalsOrSubsets(OperandInterface otherDataStep)
    {
        return equals(otherDataStep);
    }

    /**
     * Rebuilds the identifier with its modifier so the constructor can parse it back. For example,
     * a binned reference "Sales" becomes the wrapped form of "Sales,binned".
     */
    @Override
    public String getExpressionAsString()
    {
        StringBuilder stringBuilder = new StringBuilder();


        //if it's a data step operand that is a representation of an identifier
        //we need to make it look like an identifier, so keep that format
        if(AbstractExpressionParser.isDataItemIdentifier(_value))
        {
            //append the measure name
            String dataItemReference = AbstractExpressionParser.extractDataItemReference(_value);
            stringBuilder.append(dataItemReference);

            //append a binned modifier if this is explicitly using the binned column name
            if (_explicitlyUseBinnedForm)
            {
                stringBuilder.append(',');
                stringBuilder.append("binned");
            }

            //append a raw modifier if this is explicitly using the raw column name
            if (_explicitlyUseRawForm)
            {
                stringBuilder.append(',');
                stringBuilder.append("raw");
            }

            //now wrap it in the expected syntax for an identifier
            stringBuilder = new StringBuilder ( AbstractExpressionParser.makeDataItemIdentifier(stringBuilder.toString()));
        }
        //other wise it's a simple datastep operand (string constant, number constant or format
        //just need to return the value
        else
            stringBuilder.append(_value);
        return stringBuilder.toString();
    }

    /*******************************************************************************************************************
     *
     * convenience method for getExpressionAsString
     *
     */
    @Override
    public String toString()
    {
        return getExpressionAsString();
    }

    @Override
    public boolean isOnlyConstants()
    {
        //is a constant as long as it is not a isDataItem - so return the NOT
        return !isDataItemIdentifier();
    }

    /**
     * The column default applies first, then the binned flag, then the raw flag, so raw wins if
     * both are set. A null column gives false unless the binned flag is set.
     */
    private boolean useBinnedForm(NamedColumnInterface namedColumn)
    {
        boolean result = false;

        if(namedColumn != null)
            result = namedColumn.getUseBinnedFormAsDefault();

        if(_explicitlyUseBinnedForm)
            result = true;

        if(_explicitlyUseRawForm)
            result = false;

        return result;
    }

    /**
     * A data item with no matching column returns false. Anything that is neither a data item nor
     * a string constant returns true.
     */
    public boolean isNumeric(List<NamedColumnInterface> namedColumnInterfaceList)
    {
        boolean result = false;

        if(AbstractExpressionParser.isDataItemIdentifier(_value))
        {
            String dataItemReference = AbstractExpressionParser.extractDataItemReference(_value);

            //find the referenced named column
            NamedColumnInterface namedColumn = CollectionUtil.getNamedColumn(dataItemReference, namedColumnInterfaceList);

            if(namedColumn != null)
            {
                boolean binnedForm = useBinnedForm(namedColumn);
                if(binnedForm)
                    result = namedColumn.isBinnedNumeric();
                else
                    result = namedColumn.isUnbinnedNumeric();
            }
        }
        else if(isStringConstant())
        {
            result = false;
        }
        else
            result = true;

        return result;
    }
}
