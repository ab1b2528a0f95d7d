/*
 * Reads date and datetime columns from a JDBC ResultSet, first as a number converted through
 * SASDateTimeFormat. If that read or conversion throws, it reads the column again through
 * getObject, accepting a null or a java.util.Date and rejecting anything else.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.text.SASDateTimeFormat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DateUtil
{	
	
	public static java.util.Date getDateColumnValue(ResultSet rs, int columnIdx) throws SQLException
	{
		Date foundValue = null;
		try
		{
			// JDBC getDouble returns 0 for SQL NULL, and toJavaDateTime maps 0.0 to null, so a
			// null column yields null here without reaching the fallback.
			double sasDateTime = rs.getDouble(columnIdx);
			foundValue = toJavaDateTime(sasDateTime);
		}
		catch (Exception e)
		{
			// Any exception from the numeric read or the conversion lands here; getObject may
			// itself throw SQLException, which propagates to the caller.
			Object testObj = rs.getObject(columnIdx);
			foundValue = handleGetDateValueException(foundValue, testObj);
		
		}
		return foundValue;
	}

	public static java.util.Date getDateColumnValue(ResultSet rs, String columnName) throws SQLException
	{
		Date foundValue = null;
		try
		{
			double sasDateTime = rs.getDouble(columnName);
			foundValue = toJavaDateTime(sasDateTime);
		}
		catch (Exception e)
		{
			Object testObj = rs.getObject(columnName);
			foundValue = handleGetDateValueException(foundValue, testObj);
		
		}
		return foundValue;
	}
		
    public static java.util.Date getDateOnlyColumnValue(ResultSet rs, int columnIdx) throws SQLException
	{
		Date foundValue = null;
		try
		{
			double sasDate = rs.getDouble(columnIdx);
			// Same flow as the datetime readers, but the number goes through SASDateToJavaDate
			// rather than SASDateTimeToJavaDate.
			foundValue = toJavaDate(sasDate);
		}
		catch (Exception e)
		{
			Object testObj = rs.getObject(columnIdx);
			foundValue = handleGetDateValueException(foundValue, testObj);
		
		}
		return foundValue;
	}

	public static java.util.Date getDateOnlyColumnValue(ResultSet rs, String columnName) throws SQLException
	{
		Date foundValue = null;
		try
		{
			double sasDate = rs.getDouble(columnName);
			foundValue = toJavaDate(sasDate);
		}
		catch (Exception e)
		{
			Object testObj = rs.getObject(columnName);
			foundValue = handleGetDateValueException(foundValue, testObj);
		
		}
		return foundValue;
	}


	private static Date toJavaDateTime(double sasDateTime) 
	{
		Date result = null;
		if (sasDateTime != 0.0)
		{
			long javaDateTime = SASDateTimeFormat.SASDateTimeToJavaDate(sasDateTime);
			result = new Date(javaDateTime);
		}
		return result;
	}
	
	/**
	 * The incoming foundValue is replaced in both returning branches, so only testObj decides the
	 * result; a non-Date object such as a String throws IllegalArgumentException naming the value.
	 */
	private static Date handleGetDateValueException(Date foundValue, Object testObj) 
	{
		if (testObj == null)
		{
			// missing value
			foundValue = null;
		}
		else if (testObj instanceof java.util.Date)
		{
			foundValue = (Date)testObj;
		}
		else
		{
			throw new IllegalArgumentException("Found unknown value type for date column: " + testObj);
		}
		return foundValue;
	}

	private static Date toJavaDate(double sasDate) 
	{
		Date result = null;
		if (sasDate != 0.0)
		{
			long javaDate = SASDateTimeFormat.SASDateToJavaDate(sasDate);
			result = new Date(javaDate);
		}
		return result;
	}
}
