/*
 * Holds the settings of one cash-flow bucket: a time grid name, a start type (ABSOLUTE, RELATIVE
 * or DATE), a start date used with DATE, a cash-flow type and the owning Project. The project
 * serves to fetch the available cash-flow types from its environment. toString writes the settings
 * as CFBUCKET name = value lines, and equals compares all five fields.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CashFlowBucket
{

	public static final int ABSOLUTE = 0;
	public static final int RELATIVE = 1;
	public static final int DATE = 2;

	public static final String MATURITY = "maturity";
	public static final String REPRICING = "repricing";

	/**
	 * True only for ABSOLUTE (0); isRepricing likewise is true only for RELATIVE (1).
	 */
	public static boolean isMaturity(int value)
	{
		return value == ABSOLUTE;
	}

	public static boolean isRepricing(int value)
	{
		return value == RELATIVE;
	}

	private String _timeGridName;
	/**
	 * Starts at 0, which is ABSOLUTE.
	 */
	private int _startType;
	private Date _startDate;
	private String _cashFlowType;
	private Project _project;

	public CashFlowBucket(Project project)
	{
		super();
		this._project = project;
	}

	public void setTimeGridName(String timeGridName)
	{
		// A null or empty name is ignored and the previous name kept, so this setter cannot clear
		// the name.
		if (!StringUtility.isNullOrEmpty(timeGridName))
			_timeGridName = timeGridName;
	}

	public void setStartType(int startType)
	{
		switch (startType)
		{
			case ABSOLUTE:
			case RELATIVE:
				// Switching to ABSOLUTE or RELATIVE keeps any stored start date.
				_startType = startType;
				break;
			case DATE:
				// Only a change into DATE does anything; if no start date exists it becomes today
				// at local midnight, while an existing date is kept.
				if (_startType != startType)
				{
					_startType = startType;
					if (getStartDate() == null)
					{
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.MILLISECOND, 0);
						setStartDate(cal.getTime());
					}
				}
				break;
			default:
				// Any other value, e.g. 3, throws IllegalArgumentException with the number as its
				// message.
				throw new IllegalArgumentException(String.valueOf(startType));
		}
	}

	public void setStartDate(Date startDate)
	{
		this._startDate = startDate;
	}

	public void setCashFlowType(String cashFlowType)
	{
		this._cashFlowType = cashFlowType;
	}

	public String getTimeGridName()
	{
		// An unset or empty name is reported as null.
		if (StringUtility.isNullOrEmpty(_timeGridName))
			return null;
		return _timeGridName;
	}

	public int getStartType()
	{
		return _startType;
	}

	public String getStartTypeStr()
	{
		switch (_startType)
		{
			case ABSOLUTE:
				return "ABSOLUTE";
			case RELATIVE:
				return "RELATIVE";
			case DATE:
				// For DATE, the stored date is formatted as a SAS date string; it can be null
				// after setStartDate(null).
				return SASDate.toSASDateString(_startDate);
			default: return "";
		}
	}

	public Date getStartDate() // part of the DATE startType
			{
		return _startDate;
	}

	public String getCashFlowType()
	{
		return _cashFlowType;
	}

	public List<String> getAvailableCashFlowTypes()
	{
		try
		{
			return getProject().getEnvironment().getAvailableCashFlowTypes();
		}
		catch (RiskException e)
		{
			// The checked RiskException is rewrapped unchecked; a null project fails earlier with
			// NullPointerException.
			throw new RuntimeException(e);
		}
	}

	public boolean equals(Object o)
	{
		if (! (o instanceof CashFlowBucket))
			return false;

		CashFlowBucket bucket = (CashFlowBucket)o;
		// After the start type, a field that is null on this bucket matches only a null field on
		// the other bucket.
		if (getStartType() != bucket.getStartType())
			return false;
		String grid = getTimeGridName();
		if (grid == null ? bucket.getTimeGridName() != null : !grid.equals(bucket.getTimeGridName()))
			return false;
		String type = getCashFlowType();
		if (type == null ? bucket.getCashFlowType() != null : !type.equals(bucket.getCashFlowType()))
			return false;
		Date date = getStartDate();
		if (date == null ? bucket.getStartDate() != null : !date.equals(bucket.getStartDate()))
			return false;

		Project project = getProject();
		if (project == null ? bucket.getProject() != null : !project.equals(bucket.getProject()))
			return false;

		return true;
	}

	public String toString()
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		pw.println("CFBUCKET = " + getTimeGridName());
		pw.println("CFBUCKETBY = " + getCashFlowType());
		// The start type prints as its number (0, 1 or 2), not as the text from getStartTypeStr.
		pw.println("CFBUCKETTYPE = " + getStartType());
		pw.println("CFBUCKETSTART = " + getStartDate());
		pw.close();
		return sw.toString();
	}

	protected Project getProject()
	{
		return this._project;
	}
}
