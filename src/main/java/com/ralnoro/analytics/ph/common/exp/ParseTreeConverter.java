package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.ArrayExpectedEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ArrayExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.DataTypeConversionUnexpectedEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.DataTypeUnexpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.DoubleLossOfPrecisionEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ScalarExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;
import java.util.List;

/**
 * Implements a parse tree node conversion utilities for verifying the type
 * conversion is valid as part of semantic checking and for performing expression
 * node data output type conversion during evaluation.
 */
public class ParseTreeConverter 
{

    /////////////////////////////////////////////////////////////////////////////
    //
    // Class Members
    //
    /////////////////////////////////////////////////////////////////////////////

    // 2^53: largest magnitude at which every integer is exactly representable as a double
    private final static double MACINTDOUB = 9.007199254740992E15;

    /////////////////////////////////////////////////////////////////////////////
    //
    // Constructor(s)
    //
    /////////////////////////////////////////////////////////////////////////////

        
    /**
     * Default constructor is private to disallow.
     */
    private ParseTreeConverter() 
    {   
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // Common Methods
    //
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Verifies a parse tree data type conversion is valid.
     *
     * @param oldType Expression actual type.
     * @param newType Expression expected type.
     * @param parseNode The parse node.
     * @throws SemanticException Thrown if an invalid data type conversion is detected.
     */
    public static void verifyConversion(ParseTreeType oldType, ParseTreeType newType, ParseTree parseNode) throws SemanticException 
    {
        // A null-typed source is accepted before any other check, so it may feed any target type,
        // array targets included.
        if (oldType.isNull()) 
        {
            // Source is of null type. Conversion between it and the destination is assumed to be valid.
            return;
        }

        // Equal types return here, so the per-target checks below run only when the types differ.
        // That is why STRING, DATE, TIME and TABLE simply reject.
        if ((oldType.equals(newType))) 
        {
            // Source and destination types are equal. Conversion is assumed to be valid.
            return;
        }

        // The source expression has no valid data type.
        if (oldType.isNoType()) 
        {
            // A typeless source is reported as a type mismatch before the array-shape checks can
            // raise a scalar or array error.
            throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);
        }

        // oldType != newType.
        if (oldType.isArray() && !newType.isArray()) 
        {
            throw new ScalarExpectedSemanticException(parseNode);
        }

        // oldType != newType.
        if (!oldType.isArray() && newType.isArray()) 
        {
            throw new ArrayExpectedSemanticException(parseNode);
        }

        if (oldType.isArray() && newType.isArray()) 
        {
            // Arrays are compared by element type. valueOf with false strips the array flag, and
            // ANY on either side leaves the check to evaluation.
            ParseTreeType oldScalarType = ParseTreeType.valueOf(oldType, false);
            ParseTreeType newScalarType = ParseTreeType.valueOf(newType, false);
            if ((oldScalarType.isAny()) || (newScalarType.isAny())) 
            {
                // Conversion is dependent on values. This is assumed to be valid.
            } 
            else 
            {
                // If both arrays consist of scalars of the same null/int/float/... type it is assumed to be valid, otherwise it is not allowed.
                if (oldScalarType != newScalarType)
                {
                    throw new DataTypeUnexpectedSemanticException(parseNode, newScalarType, oldScalarType);
                }
            }
        } 
        else if ((oldType.isAny()) || (newType.isAny())) 
        {
            // Conversion is dependent on values. This is assumed to be valid.
        } 
        else 
        {  // Neither [oldtype] nor [vtype] are array type / any type.
            // Scalar rules: BOOL from INT or FLOAT, FLOAT from INT or BOOL, INT from FLOAT or
            // BOOL. DATE, TIME, STRING and TABLE are accepted only from the same type, which
            // returned earlier.
            if (newType == ParseTreeType.BOOL) 
            {
                // Only int to/from boolean or float to/from logical are supported.
                if ((oldType == ParseTreeType.INT) || (oldType == ParseTreeType.FLOAT)) 
                {
                // Conversion is valid.
                } 
                else 
                {
                    // Conversion denied
                    throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);
                }
            } 
            else if (newType == ParseTreeType.DATE) 
            {
                // No type conversions are allowed.
                throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);   // No type conversions are allowed.
            } 
            else if (newType == ParseTreeType.TIME) 
            {
                // No type conversions are allowed.
                throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);
            } 
            else if (newType == ParseTreeType.FLOAT) 
            {
                if ((oldType.isInt()) || (oldType.isBoolean())) 
                {
                    // Conversion is allowed.
                } 
                else 
                {
                    throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);   // Conversion is allowed only if [vtype] has a data type of int or boolean (and not term/date/time).
                }
            } 
            else if (newType == ParseTreeType.INT) 
            {
                if ((oldType.isFloat()) || (oldType.isBoolean())) 
                {
                    // Conversion is allowed.
                } 
                else 
                {
                    throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);   // Conversion is allowed only if [vtype] has a data type of float or boolean (and not term/date/time).
                }
            } 
            else if (newType == ParseTreeType.STRING) 
            {
                // No type conversions are allowed.
                throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);
            } 
            else if (newType == ParseTreeType.TABLE) 
            {
                // No type conversions are allowed.
                throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);
            } 
            else 
            {
                // Conversion denied
                throw new DataTypeUnexpectedSemanticException(parseNode, newType, oldType);
            }
        } // End of ValueReference type matching (verifying conversion validity)
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // Core Runtime Methods (can call core methods)
    //
    /////////////////////////////////////////////////////////////////////////////

    private static double getCheckedDoubleValue(double dVal) throws EvaluationException 
    {
        // Infinity and NaN are both reported as a missing value with no variable name, so callers
        // see them the same way as a null.
        if (Double.isInfinite(dVal)) 
        {
            throw new NullValueEvaluationException(null);
        }

        if (Double.isNaN(dVal)) 
        {
            throw new NullValueEvaluationException(null);
        }

        return dVal;
    }

    /**
     * Converts a node's runtime value from the type it was produced as (getDataType) to the type
     * its consumer expects (getExpectedType). The node text is used as the token in error
     * messages.
     */
    protected static Object convert(ParseTreeExecutionContext cxt, ParseTree lnode, Object val) 
    		throws EvaluationException 
    {
        ParseTreeType valExpectedType = lnode.getDataType();
        ParseTreeType targetType = lnode.getExpectedType();
        
	    return convert(cxt, lnode.getText(), targetType, valExpectedType, val);
    }

    public static Object convert(ParseTreeExecutionContext cxt, 
    								String token,
    								ParseTreeType targetType, 
    								ParseTreeType valueType, 
    								Object val) 
    		throws EvaluationException 
    {
    	try 
    	{
	        // A null value returns at once, whatever its declared and target types.
	        if (null == val) 
	        {
		        // Return the source value as is (it is null)
	            return val;
	        }

	        // Must be care if the value is array to ensure that all the values in the array
	        // are exactly of the correct type, even if they don't match each other.
		    if (targetType.isArray()) 
		    {
			    // Array targets are handled before any scalar target. convertToArray rejects a
			    // source that is not an array.
			    ParseTreeType checkType = (valueType.isArray() && ParseTreeType.valueOf(valueType, false).isAny()) ? targetType : valueType;
			    return convertToArray(cxt, token, checkType, val);
		    }

			if (targetType == ParseTreeType.BOOL)
			{
				return convertToBoolean(cxt, token, valueType, val);
			}
			else if (targetType == ParseTreeType.DATE)
			{
				return convertToDate(cxt, token, valueType, val);
			}
			else if (targetType == ParseTreeType.TIME)
			{
				return convertToTime(cxt, token, valueType, val);
			}
			else if (targetType == ParseTreeType.FLOAT)
			{
				// The result is boxed as a Double, the wrapper class that FLOAT values are cast to
				// elsewhere.
				return new Double(convertToDouble(cxt, token, valueType, val));
			}
			else if (targetType == ParseTreeType.INT)
			{
				// The result is boxed as a Long, the wrapper class that INT values are cast to
				// elsewhere.
				return new Long(convertToLong(cxt, token, valueType, val));
			}
			else if (targetType == ParseTreeType.STRING)
			{
				return convertToString(cxt, token, valueType, val);
			}
			else if (targetType == ParseTreeType.TABLE)
			{
				return convertToTable(cxt, token, valueType, val);
			}
			else if (targetType == ParseTreeType.ANY)
			{
				// If target type is "any" then no converting should be done -- val is already of its wrapper type
				return val;
			}
			else
			{
				// Should never happen.
				throw new RDMAssertionException("Unexpected data type");
			}
    	}
    	catch( ClassCastException ex )
    	{
    	    // The extrinsic object didn't match the type so throw an exception
    		throw new DataTypeConversionUnexpectedEvaluationException( token, targetType.toString(), val.getClass().getName() );
    	}
    }

    protected static long convertToLong(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        long llval;
        ParseTreeType dType = lnode.getDataType();

        // Conversion to INT not allowed for arrays
        if (dType.isArray()) 
        {
            throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.INT, dType);
        }

        if (dType.equals(ParseTreeType.FLOAT)) 
        {
            // A FLOAT source goes through doubleToLong. Values of magnitude 2^53 or more, NaN and
            // infinities raise errors instead of being truncated.
            llval = doubleToLong(lnode.getDoubleValue(cxt));
        } 
        else if (dType.equals(ParseTreeType.BOOL)) 
        {
            // true maps to 1 and false to 0.
            llval = lnode.getBooleanValue(cxt) ? (long)1 : (long)0;
        } 
        else 
        {
            // Conversion to INT not allowed for any other type.
            throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.INT, dType);
        }

        return llval;
    }

    protected static long convertToLong(ParseTreeExecutionContext cxt, 
										String token, 
										ParseTreeType valExpectedType, 
										Object val) 
    		throws EvaluationException 
    {
    	ParseTreeType targetType = ParseTreeType.INT;
    	
    	try
    	{
    	    // An array source is rejected before any cast. Each scalar branch casts val to the
    	    // wrapper of its declared type.
    	    if (valExpectedType.isArray()) 
    	    {
    	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	    }
    	    
	    	// Check against all the allowed types, if one matches immediately return;
	        if (valExpectedType.isInt()) 
	        {
	            // This is a cast only. A value whose runtime class is not Long raises
	            // ClassCastException, which becomes a conversion error below.
	            return (Long) val;
	        } 
        
	        if (valExpectedType.isFloat()) 
	        {
	            return doubleToLong(((Double) val).doubleValue());
	        } 

	        if (valExpectedType.isBoolean()) 
	        {
	            return ((Boolean) val).booleanValue() ? (long)1 : (long)0;
	        } 
	        
	        if (valExpectedType.isAny()) 
	        {
	            // For an ANY value the call re-enters with INT as the declared type, so the value
	            // must already be a Long. A Double or Boolean held as ANY is not converted; it
	            // fails the cast and ends as a conversion error. This recursion happens only once,
	            // because INT is not ANY.
	            return convertToLong(cxt, token, targetType, val);
	        } 
        
	        // Conversion to INT not allowed for any other type.
	        throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	}
        catch( ClassCastException ex )
        {
            // The extrinsic object didn't match the type so throw an exception
            throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
        }
    }

    protected static long convertToLong(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		// Missing is checked first, so getValue is never read for a missing variable. The declared
		// type is rebuilt from the scalar type and the array flag.
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToLong( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    public static long doubleToLong(double val) throws EvaluationException 
    {
        // This check runs before the range check. Without it NaN would cast silently to 0, and an
        // infinity would be reported as precision loss instead of a missing value.
        getCheckedDoubleValue(val);

        // Rejects magnitudes of 2^53 and above, because past that point a double no longer holds
        // every integer. The bound 9007199254740992.0 is itself rejected. Inside the range the
        // cast truncates toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
        if ((val >= MACINTDOUB) || (val <= -MACINTDOUB)) 
        {
            throw new DoubleLossOfPrecisionEvaluationException(Double.toString(val));
        } 
        else 
        {
            return (long)(val);
        }
    }

    public static double longToDouble(long val) throws EvaluationException 
    {
        // The long is widened to double for the comparison. 2^53 + 1 widens to 2^53 and is caught.
        // 2^53 - 1 falls below the bound and converts exactly.
        if ((val >= MACINTDOUB) || (val <= -MACINTDOUB)) 
        {
            throw new DoubleLossOfPrecisionEvaluationException(Double.toString(val));
        } 
        else 
        {
            return (double)val;
        }
    }

    protected static double convertToDouble(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        ParseTreeType dType = lnode.getDataType();

        // Conversion to FLOAT not allowed for arrays
        if (dType.isArray()) 
        {
            throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.FLOAT, dType);
        }

        if (dType.isInt()) 
        {
            return longToDouble(lnode.getLongValue(cxt));
        } 
        else if (dType.isBoolean()) 
        {
            return lnode.getBooleanValue(cxt) ? (double)1 : (double)0;
        } 
        else 
        {
            throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.FLOAT, dType);   // Conversion to FLOAT not allowed for any other type.
        }
    }

    protected static double convertToDouble(ParseTreeExecutionContext cxt, 
    										String token, 
    										ParseTreeType valExpectedType, 
    										Object val) 
    		throws EvaluationException 
    {
    	ParseTreeType targetType = ParseTreeType.FLOAT;
    	
    	try
    	{
    	    if (valExpectedType.isArray()) 
    	    {
    	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	    }
    	    
	    	// Check against all the allowed types, if one matches immediately return;
	        if (valExpectedType.isInt()) 
	        {
	            // INT to FLOAT goes through longToDouble, so ints of magnitude 2^53 or more are
	            // refused.
	            return longToDouble((Long) val);
	        } 
	        
	        if (valExpectedType.isFloat()) 
	        {
	            // A FLOAT value is returned only after the NaN and infinity check.
	            return getCheckedDoubleValue((Double) val);
	        } 

	        if (valExpectedType.isBoolean()) 
	        {
	            return ((Boolean) val).booleanValue() ? (double)1 : (double)0;
	        } 
	        
	        if (valExpectedType.isAny()) 
	        {
	            // Re-enters with FLOAT as the declared type, so an ANY value must already be a
	            // Double. A Long held as ANY fails the cast and is not widened.
	            return convertToDouble( cxt, token, targetType, val);
	        } 
        
	        // Conversion to FLOAT not allowed for any other type.
	        throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	}
        catch( ClassCastException ex )
        {
            // The extrinsic object didn't match the type so throw an exception
            throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
        }
    }

    protected static double convertToDouble(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToDouble( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    /**
     * Dispatches on the runtime class, not on a declared type. There is no token, so the error
     * carries an empty one.
     */
    protected static double convertToDouble(Object val) throws EvaluationException 
    {
    	if( val instanceof Double )
    	{
    		return getCheckedDoubleValue((Double)val);
    	}
    	else if( val instanceof Long )
    	{
    		return longToDouble((Long)val);
    	}
    	else if( val instanceof Boolean )
    	{
    		return ((Boolean)val)?(double)1:(double)0;
    	}
    	else
    	{
    		throw new DataTypeConversionUnexpectedEvaluationException("", Double.class.getName(), val.getClass().getName());
    	}
    }

    /**
     * Always throws; a node is never converted to STRING here.
     */
    protected static String convertToString(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.STRING, lnode.getDataType());
    }

    protected static String convertToString(ParseTreeExecutionContext cxt, 
    										String token, 
    										ParseTreeType valExpectedType, 
    										Object val) 
    		throws EvaluationException 
    {
    	ParseTreeType targetType = ParseTreeType.STRING;
    	
    	try
    	{
    	    if (valExpectedType.isArray()) 
    	    {
    	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	    }
    	    
	    	// Check against all the allowed types, if one matches immediately return;
	        if (valExpectedType.isString()) 
	        {
	        	return (String)val;
	        } 
	        
	        if (valExpectedType.isAny()) 
	        {
	            // Re-enters with STRING as the declared type, so an ANY value must already be a
	            // String.
	            return convertToString(cxt, token, targetType, val);
	        } 
        
	        // Conversion to STRING not allowed for any other type.
	        throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	}
        catch( ClassCastException ex )
        {
            // The extrinsic object didn't match the type so throw an exception
    		throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
        }
    }
    
    protected static String convertToString(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToString( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    protected static boolean convertToBoolean(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        ParseTreeType dType = lnode.getDataType();

        // Conversion to BOOL not allowed for arrays
        if (dType.isArray()) 
        {
            throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.BOOL, dType);
        }

        if (dType.isInt()) 
        {
            return (lnode.getLongValue(cxt) != 0) ? true : false;
        } 
        else if (dType.isFloat()) 
        {
            // NaN and infinities are rejected before the nonzero test, which would otherwise turn
            // NaN into true.
            return (getCheckedDoubleValue(lnode.getDoubleValue(cxt)) != 0) ? true : false;
        } 
        else 
        {
            // Conversion to BOOL not allowed for any other type.
            throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.BOOL, dType);
        }
    }

    protected static boolean convertToBoolean(ParseTreeExecutionContext cxt, 
    										String token, 
    										ParseTreeType valExpectedType, 
    										Object val) 
    		throws EvaluationException 
    {
    	ParseTreeType targetType = ParseTreeType.BOOL;
    	
    	try
    	{
    	    if (valExpectedType.isArray()) 
    	    {
    	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	    }
    	    
	    	// Check against all the allowed types, if one matches immediately return;
	        if (valExpectedType.isBoolean()) 
	        { 
	            return ((Boolean)val).booleanValue();
	        } 
	        
	        if (valExpectedType.isInt()) 
	        { 
	            return ((Long)val).longValue() != (long)0;
	        }
	        
	        if (valExpectedType.isFloat()) 
	        { 
	            // The NaN check has to come before the comparison, because NaN != 0 is true and
	            // would give true. Any other nonzero value gives true, e.g. -0.5.
	            return getCheckedDoubleValue(((Double)val).doubleValue()) != (double)0;
	        } 
	        
	        if (valExpectedType.isAny()) 
	        {
	            // Re-enters with BOOL as the declared type, so an ANY value must already be a
	            // Boolean. A numeric value held as ANY is not tested against zero.
	            return convertToBoolean(cxt, token, targetType, val);
	        } 
        
	        // Conversion to BOOL not allowed for any other type.
	        throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	}
        catch( ClassCastException ex )
        {
            // The extrinsic object didn't match the type so throw an exception
    		throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
        }
    }
    
    protected static boolean convertToBoolean(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToBoolean( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    /**
     * Always throws; a node is never converted to DATE here.
     */
    protected static Calendar convertToDate(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.DATE, lnode.getDataType());
    }

    protected static Calendar convertToDate(ParseTreeExecutionContext cxt, 
    										String token, 
    										ParseTreeType valExpectedType, 
    										Object val) 
    		throws EvaluationException 
    {
    	ParseTreeType targetType = ParseTreeType.DATE;
    	
    	try
    	{
    	    if (valExpectedType.isArray()) 
    	    {
    	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	    }
    	    
	    	// Check against all the allowed types, if one matches immediately return;
	        if (valExpectedType.isDate()) 
	        {
	        	return (Calendar)val;
	        } 
	        
	        if (valExpectedType.isAny()) 
	        {
	            // Re-enters with DATE as the declared type, so an ANY value must already be a
	            // Calendar.
	            return convertToDate(cxt, token, targetType, val);
	        } 
        
	        // Conversion to DATE not allowed for any other type.
	        throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	}
        catch( ClassCastException ex )
        {
            // The extrinsic object didn't match the type so throw an exception
    		throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
        }
    }
    
    protected static Calendar convertToDate(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToDate( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    /**
     * Always throws; a node is never converted to TIME here.
     */
    protected static TimeValue convertToTime(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.TIME, lnode.getDataType());
    }

    protected static TimeValue convertToTime(ParseTreeExecutionContext cxt,
    										String token, 
    										ParseTreeType valExpectedType, 
    										Object val) 
    		throws EvaluationException 
    {
    	ParseTreeType targetType = ParseTreeType.TIME;
    	
    	try
    	{
    	    if (valExpectedType.isArray()) 
    	    {
    	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	    }
    	    
	    	// Check against all the allowed types, if one matches immediately return;
	        if (valExpectedType.isTime()) 
	        {
	        	return (TimeValue)val;
	        } 
	        
	        if (valExpectedType.isAny()) 
	        {
	            // Re-enters with TIME as the declared type, so an ANY value must already be a
	            // TimeValue.
	            return convertToTime(cxt, token, targetType, val);
	        } 
        
	        // Conversion to TIME not allowed for any other type.
	        throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
    	}
        catch( ClassCastException ex )
        {
            // The extrinsic object didn't match the type so throw an exception
    		throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
        }
    }
    
    protected static TimeValue convertToTime(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    {
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToTime( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    /**
     * Always throws; a node is never converted to TABLE here.
     */
    protected static RTDMTable convertToTable(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.TABLE, lnode.getDataType());
    }

    protected static RTDMTable convertToTable(ParseTreeExecutionContext cxt, 
    											String token, 
    											ParseTreeType valExpectedType, 
    											Object val) 
    		throws EvaluationException 
    {
   		ParseTreeType targetType = ParseTreeType.TABLE;
   	
	   	try
	   	{
	   	    if (valExpectedType.isArray()) 
	   	    {
	   	    	throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
	   	    }
	    	    
		   	// Check against all the allowed types, if one matches immediately return;
		    if (valExpectedType.isTable()) 
		    {
		        return (RTDMTable)val;
		    } 
		        
		    if (valExpectedType.isAny()) 
		    {
		        // Re-enters with TABLE as the declared type, so an ANY value must already be an
		        // RTDMTable.
		        return convertToTable(cxt, token, targetType, val);
		    } 
        
		    // Conversion to TABLE not allowed for any other type.
		    throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
	   	}
	    catch( ClassCastException ex )
	    {
	        // The extrinsic object didn't match the type so throw an exception
			throw new DataTypeConversionUnexpectedEvaluationException( token, targetType, valExpectedType );
	    }
    }
    
    protected static RTDMTable convertToTable(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToTable( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    protected static List<Object> convertToArray(ParseTreeExecutionContext cxt, ParseTree lnode) throws EvaluationException 
    {
        // Always throws, with ANY_A as the target type.
        throw new DataTypeConversionUnexpectedEvaluationException(lnode.getText(), ParseTreeType.ANY_A, lnode.getDataType());   // Conversion to non array type not allowed.
    }

    protected static List<Object> convertToArray(ParseTreeExecutionContext cxt, 
    										String token, 
    										ParseTreeType valExpectedType, 
    										Object val) 
    		throws EvaluationException 
    {
    	// The declared shape is checked before the value's runtime class.
    	if ( !valExpectedType.isArray() )
		{
			// Conversion from non array type not allowed.
			throw new ArrayExpectedEvaluationException(null);
		}
    	
    	// The list is checked and updated in place, and the same instance is returned. The result
    	// therefore refers to the caller's own list.
    	if( val instanceof List )
    	{
    		@SuppressWarnings("unchecked")
			List<Object> listVal = (List<Object>)val;
    		// The element type is the array type with the array flag cleared; an INT array yields
    		// INT.
    		ParseTreeType scalarType = ParseTreeType.valueOf(valExpectedType, false);
    		int ndx = 0;
    		for( java.lang.Object curObj : listVal )
    		{
    			// Elements are only type-checked, never converted. A Long inside a FLOAT array is
    			// rejected rather than widened.
    			Object convertedObj = convertScalarValue( cxt, scalarType, curObj );
    			// Replace in struct if changed
    			if ( convertedObj != curObj )
    			{
    				// set leaves the list size unchanged, so java.util lists do not treat it as a
    				// structural change during the for-each.
    				listVal.set( ndx, convertedObj );
    			}
    			++ndx;
    		}
    		
    		return listVal;
    	}
    	else
    	{
    		// A value declared as an array that is not a List is rejected in the same way.
    		throw new ArrayExpectedEvaluationException(null);
    	}
    }
    
    protected static List<Object> convertToArray(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException 
    { 
		if( var.isMissing() )
		{
			throw new NullValueEvaluationException( var.getName() );
		}
		return convertToArray( cxt, var.getName(), ParseTreeType.valueOf(var.getType(), var.isArray()), var.getValue() );
    }

    private static Object convertScalarValue(ParseTreeExecutionContext cxt,
    										  ParseTreeType dType, 
    										  Object val) 
    		throws EvaluationException 
    {
    	// To be called only on runtime values for the expected type (so can ignore conversions!)
    	try
    	{
		    // Null elements are kept as they are. No element type is checked for them.
		    if (null == val) 
		    {
		        return val;
		    }
		    // Elements of an ANY array pass through unchecked.
		    if( dType == ParseTreeType.ANY )
		    {
		    	return val;
		    }
		    else if( dType == ParseTreeType.BOOL )
		    {
		    	return (Boolean)val;
		    }
		    else if( dType == ParseTreeType.DATE )
		    {
		    	return (Calendar)val;
		    }
		    else if( dType == ParseTreeType.TIME )
		    {
		    	return (TimeValue)val;
		    }
		    else if( dType == ParseTreeType.FLOAT )
		    {
				return (Double)val;
		    }
    		else if( dType == ParseTreeType.INT )
		    {
		    	return (Long)val;
		    }
		    else if( dType == ParseTreeType.STRING )
		    {
		    	return (String)val;
		    }
		    else if( dType == ParseTreeType.TABLE )
		    {
		    	return (RTDMTable)val;
		    }
		    else
		    {
		    	// Should never happen.
		    	throw new RDMAssertionException("Unexpected data type");
		    }
    	}
		catch( ClassCastException ex )
		{
		    // The extrinsic object didn't match the type so throw an exception
			throw new DataTypeConversionUnexpectedEvaluationException( "", val.getClass().getName(), dType );
		}
    }
    
}
