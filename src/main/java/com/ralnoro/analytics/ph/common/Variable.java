/*
 * Holds a named, typed value, scalar or list, for the expression engine, together with the
 * expression strings that produce its defaults. Defaults are computed by compiling each string as
 * an assignment to a scratch Variable in a one-entry VariableList and reading the scratch value
 * back after execution. Values are stored unchecked with setValue or type-checked element by
 * element with setValueFromTypedObject. compare checks this value against an expected Variable and
 * throws EVENTSCompareException on the first mismatch.
 */
package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.EVENTSCompareException;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.ParseTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.VariableBaseType;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class Variable implements NamedItemInterface, Serializable
{
	private static final Logger _logger = Logger.getLogger(Variable.class);
	
	private static final long serialVersionUID = 1L;
    private final String m_name;
    private DataTypes m_type;
    private final boolean m_isArray;
    /**
     * Null means unset; for arrays this holds a List whose elements are of the scalar type.
     */
    private Object m_value;
    /**
     * Expression strings, not values; a scalar uses only the first one.
     */
    private final List<String> m_initialValues = new ArrayList<String>();
    
    /**
     * The name must contain a non-blank character and the type must be non-null; the value is
     * stored as given, with no type check.
     */
    public Variable(String name, DataTypes type, boolean isArray, Object value)
    {
    	verifyName(name);
        if ( type == null )
            throw new IllegalArgumentException("Null type supplied for class Variable");

        m_name = name;
        m_type = type;
        m_isArray = isArray;
        m_value = value;
        
    }
    
    private void verifyName(String name)
    {
        if ( ( name == null ) || ( name.trim().length() == 0 ) )
            throw new IllegalArgumentException("Null name supplied for class Variable");
    }
    
    public Variable(String name, DataTypes type, boolean isArray)
    {
    	this(name, type, isArray, null);
    }

    public Variable(Variable rhs)
    {
    	this(rhs.m_name, rhs);
    }
    
    /**
     * Copies the type, array flag and initial strings from rhs under the new name, and deep-copies
     * the value so that later changes to lists, Calendars or tables in either variable don't reach
     * the other.
     */
    public Variable(String newName, Variable rhs)
    {
    	this(newName, rhs.m_type, rhs.m_isArray);
    	m_initialValues.addAll(rhs.m_initialValues);
    	m_value = copyValue(rhs.m_value);
    }

    public Variable(GlobalVariable rhs)
    { 
    	this(rhs.getName(), rhs.getType(), rhs.isArray() );
    	m_initialValues.addAll(rhs.getExpressions());
    }
    
    public Variable(VariableBaseType rhs)
    { 
    	this(rhs.getName(), rhs.getType(), rhs.isArray(), null );
    	m_initialValues.addAll( rhs.getDefaultValues() );
    }
    
    /**
     * Evaluates the defaults with a fresh function table and returns them without storing them.
     */
    public Object computeDefaultValues(String clientTimeZoneID)
    {
    	return computeValueFromStrings(new FunctionTable(), m_initialValues, clientTimeZoneID);
    }
    
    public void computeAndSetDefaultValues(String clientTimeZoneID)
    {
    	try
    	{
    		m_value = computeValueFromStrings(new FunctionTable(), m_initialValues, clientTimeZoneID);
    	} 
    	catch( RTDMException e )
    	{
    		// Adds the variable name to the exception before rethrowing it, so the caller learns
    		// which variable failed.
    		e.addContext("Error computing and setting default values for variable " + getName());
    		throw e;
    	}
    }
    
    private Object computeValueFromStrings(FunctionTable userDefinedFunctionTable, List<String> inputValues, String clientTimeZoneID)
    {
    	// The scratch variable has this variable's type but is always scalar, so each string is
    	// evaluated on its own as a single element.
    	VariableList varList = VariableListLoader.createVariableList();
    	String placeholderName = "placeholder_";
    	Variable var = new Variable(placeholderName, m_type, false);
    	VariableListLoader.add(varList, var);
    	
    	Object result; 
	    if (isArray()) 
	    { 
	        if (List.class.isInstance(inputValues) == false) 
	        { 
	            throw new RTDMException("Identifer " + getName() + " should be an array but is a scalar"); 
	        } 
	        
	        List<Object> myList = new ArrayList<Object>(); 

	        // Each string becomes one element, in order. For example, initial values "1" and "2"
	        // give a two-element list, and no strings give an empty list rather than null.
	        for (String curVal : inputValues) 
	        { 
	        	myList.add( computeScalarValueFromString(varList, userDefinedFunctionTable, var.getName(), curVal, clientTimeZoneID) );
	        } 
	        
	        result = myList; 
	    } 
	    else 
	    {
	    	// A scalar with no initial strings stays null, which isMissing reports as missing.
	    	if( inputValues.isEmpty() )
	    	{
	    		result = null;
	    	}
	    	else
	    	{
		        result = computeScalarValueFromString(varList, userDefinedFunctionTable, var.getName(), inputValues.get(0), clientTimeZoneID);
	    	}
	    }
	    
	    return result;
    }

    private Object computeScalarValueFromString(VariableList varList, FunctionTable userDefinedFunctionTable, String varName, String varValueExpression, String clientTimeZoneID) 
    {
        // Compiles the string as the right side of an assignment to varName and runs it. The
        // result is read from the first entry of varList, which is the scratch variable because it
        // is the only entry.
        ParseTree parsedExp = ParseTree.compileExpressionForAssignmentNode(varName, varValueExpression, varList, userDefinedFunctionTable);
        parsedExp.exec(new ParseTreeExecutionContext(varList, userDefinedFunctionTable, clientTimeZoneID, _logger));

        Variable var = ((Variable) varList.get().get(0));
        return var.m_value;
    }

    /**
     * The casts check that the value matches m_type and throw ClassCastException otherwise; for
     * example, an Integer given to an INT variable fails because Long is required. Null passes
     * every cast, and ANY accepts any value.
     */
    private Object getCheckedScalarValue(Object value)
    {
        if (m_type == DataTypes.BOOLEAN) 
        {
            return (Boolean) value;
        }
        else if (m_type == DataTypes.FLOAT) 
        {
            return (Double) value;
        }
        else if (m_type == DataTypes.INT) 
        {
            return (Long) value;
        } 
        else if (m_type == DataTypes.STRING) 
        {
            return (String) value;
        } 
        else if (m_type == DataTypes.DATETIME) 
        {
            return (Calendar) value;
        } 
        else if (m_type == DataTypes.TABLE) 
        {
            return (RTDMTable) value;
        }
        else if (m_type == DataTypes.ANY)
        {
        	return value;
        }
        else
        {
            throw new RDMAssertionException("Invalid data type");
        }
    }

    @SuppressWarnings("unchecked")
	public void setValueFromTypedObject(Object value)
    {        
        // For arrays, a null value clears the variable. Otherwise each element is checked and
        // copied into a new list, so the caller's list is never the one stored.
        if (isArray()) 
        {
            if ( null == value )
            {
            	m_value = null;
            }
            else if ( List.class.isInstance(value) == false )
            {
	            throw new RTDMException("Identifer " + getName() + " should be an array but is a scalar");
            }
            else
            {
	            List<Object> myList = new ArrayList<Object>();
	
	            List<Object> values = (List<Object>) value;
	            for (Object curVal : values) 
	            {
	            	myList.add(getCheckedScalarValue(curVal));
	            }
	            
	           	m_value = myList; 
            }
        } 
        else
        {
        	m_value = getCheckedScalarValue(value);
        }
    }
    
    /**
     * Stores the value with no type or array check.
     */
    public void setValue(Object value)
    {
    	m_value = value;
    }

    /**
     * Two null values count as equal; exactly one null is a mismatch.
     */
    @SuppressWarnings("unchecked")
	public void compare(Variable expectedDataItem) 
    {
        if (expectedDataItem.m_value == null && m_value == null) 
        {
            return;
        }

        if (expectedDataItem.m_value == null || m_value == null) 
        {
            throw new EVENTSCompareException(expectedDataItem.getName(), String.valueOf(expectedDataItem.m_value), String.valueOf(m_value));
        }
        
        // Array handling follows the expected item's flag, while the DATETIME test uses this
        // variable's own type.
        if (expectedDataItem.isArray())
        {
            List<Object> actual = (List<Object>)m_value;
            List<Object> expected = (List<Object>)expectedDataItem.m_value;

            if (expected.size() != actual.size()) 
            {
                throw new EVENTSCompareException(expectedDataItem.getName(), new ArrayList<Object>(expected).toString(), String.valueOf(actual));
            }

            for (int ndx = 0; ndx < actual.size(); ++ndx) 
            {
                Object actualObj = actual.get(ndx);
                Object expectedObj = expected.get(ndx);

                if (m_type == DataTypes.DATETIME)
                {
                    compare(expectedDataItem.getName(), (Calendar)actualObj, (Calendar)expectedObj );
                }
                else
                {
                    boolean isEqual;
                	// Elements are compared with equals, and null equals only null.
                	if( null == actualObj || null == expectedObj )
                	{
                		isEqual = (actualObj == expectedObj);
                	}
                	else
                	{
                		if( !actualObj.equals(expectedObj) )
                		{
                			isEqual = false;
                		}
                		else
                		{
                			isEqual = true;
                		}
                	}
                    if( false == isEqual )
                    {
                        throw new EVENTSCompareException(expectedDataItem.getName(), String.valueOf(expected), String.valueOf(actual));
                    }
                }
            }
        }
        else 
        {
            if (m_type == DataTypes.DATETIME) 
            {
                compare(expectedDataItem.getName(), (Calendar)m_value, (Calendar)expectedDataItem.m_value );
            }
            else if( !m_value.equals( expectedDataItem.m_value ) )
            {
	            throw new EVENTSCompareException(expectedDataItem.getName(), String.valueOf(expectedDataItem.m_value), String.valueOf(m_value));
            }
        }
    }
    
    /**
     * Two Calendars match only when they mark the same instant and their zones have the same raw
     * offset. Daylight saving is not part of the raw offset, so distinct zone IDs with equal raw
     * offsets also match. Two nulls also match.
     */
    private void compare(String itemName, Calendar actualCal, Calendar expectedCal)
    {
        boolean isEqual;
        if( (null != actualCal) && (null != expectedCal) )
        {
        	if( actualCal.getTimeInMillis() == expectedCal.getTimeInMillis()
        			&& (actualCal.getTimeZone().getRawOffset() == expectedCal.getTimeZone().getRawOffset()) )
        	{
        		isEqual = true;
        	}
        	else
        	{
        		isEqual = false;
        	}
        }
        else
        {
    		isEqual = actualCal == expectedCal;
        }
        if (!isEqual)
        {
        	String expectedValue = "null";
        	if( null != expectedCal )
        	{
        		expectedValue = "Calendar, ms=" + expectedCal.getTimeInMillis() + ", tz=" + expectedCal.getTimeZone().getID();
        	}
        	String actualValue = "null";
        	if( null != actualCal )
        	{
        		actualValue = "Calendar, ms=" + actualCal.getTimeInMillis() + ", tz=" + actualCal.getTimeZone().getID();
        	}
			    throw new EVENTSCompareException(itemName, expectedValue, actualValue);
            
        }
    }
    
    /**
     * Lists are copied recursively, Calendars are cloned and tables are copied through RTDMTable's
     * copy constructor. Other values, such as Strings and boxed numbers, are shared.
     */
    @SuppressWarnings("unchecked")
	private static Object copyValue(Object obj)
    {
    	if( obj == null )
    	{
    		return null;
    	}
    	else if( obj instanceof List )
    	{
    		List<Object> src = (List<Object>) obj;
    		List<Object> retVal = new ArrayList<Object>(src.size());
    		for( Object curObj : src )
    		{
    			retVal.add( copyValue(curObj) );
    		}
    		return retVal;
    	}
    	else if( obj instanceof Calendar )
    	{
    		return (( Calendar) obj).clone();
    	}
    	else if( obj instanceof RTDMTable )
    	{
    		return new RTDMTable((RTDMTable) obj);
    	}
    	else
    	{
    		return obj;
    	}
    }
    
	public String getName()
	{
		return m_name;
	}

	public DataTypes getType()
	{
		return m_type;
	}

	/**
	 * An unset array reads as a new empty list on each call, so adding to the returned list
	 * doesn't change the variable.
	 */
	public Object getValue()
	{
		if( m_isArray && null == m_value )
		{
			return new ArrayList<Object>();
		}
		else
		{
			return m_value;
		}
	}

	/**
	 * Returns the live list, so callers can change the stored initial strings.
	 */
	public List<String> getInitialValues()
	{
		return m_initialValues;
	}
    
	public boolean isArray()
	{
		return m_isArray;
	}
	
	/**
	 * Null, infinite and NaN doubles count as missing; values of other types are missing only when
	 * null.
	 */
	public boolean isMissing()
	{
		if( null == m_value )
		{
			return true;
		}
		
		if( m_value instanceof Double )
		{
			Double dblVal = (Double) m_value;
			return Double.isInfinite(dblVal.doubleValue()) || Double.isNaN(dblVal.doubleValue()) ;
		}
		
		return false;
	}

    /**
     * Initial strings are appended with no separator, so "1" and "2" print as [12].
     */
    public String toString()
    {
        StringBuffer s = new StringBuffer();
        
        s.append("Name:"); s.append(m_name);s.append(", ");
        s.append("Type:"); s.append(m_type.toString());s.append(", ");
        s.append("isArray:"); s.append(m_isArray);s.append(", ");
        s.append("Value:"); s.append(String.valueOf(m_value));s.append(", ");
        s.append("Initial Value:[");
        for( String curVal : m_initialValues )
        {
            s.append(curVal);
        }
        s.append("]");
        
        return s.toString();
    }
}
