/*
 * Represents a historical simulation analysis with an overlap flag and optional start and end
 * dates, read from a keyed list and written out as macro arguments. newInstance hands a new named
 * object to defaultLoad. fromMappedList fills these fields after the parent's fields, and
 * addMacroValues appends overlap, enddate and startDate after the parent's arguments. Dates arrive
 * as SAS date numbers, are held as Date and are written back as SAS date strings.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.analysis;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.HistoricalSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Date;

public class IHistoricalSimulation extends ISimulation implements HistoricalSimulation
{
	/**
	 * Holds 1 for on and 0 for off; setOverlap(int) stores any int, but only exactly 1 is emitted
	 * as overlap=T.
	 */
	private int	   _overlap;
	private Date	  _startDate;
	private Date	  _endDate;

	public IHistoricalSimulation(ISession session)
	{
		super(session);
	}

	public IHistoricalSimulation(ISession session, String name)
	{
		super(session, name);
	}

	public static IAnalysis newInstance(ISession session) throws RiskException {
		return new IHistoricalSimulation(session);
	}

	public static IAnalysis newInstance(ISession session, String name) throws RiskException {
		// The cast selects the three-argument overload, passing no preloaded analysis list.
		return newInstance(session, name, (MappedList) null);
	}

	public static IAnalysis newInstance(ISession session, String name, MappedList analysisList) throws RiskException
	{
		return defaultLoad(session, name, analysisList, new IHistoricalSimulation(session, name));
	}

	@Override
	protected String getMethodType()
	{
		return "HISTORICAL";
	}

	public int getOverlap()
	{
		return _overlap;
	}

	public void setOverlap(int overlap)
	{
		_overlap = overlap;
	}

	public void setOverlap(boolean overlap)
	{
		// Maps the boolean onto the 1/0 convention that addMacroValues tests.
		_overlap = (overlap) ? 1 : 0;
	}

	public Date getStartDate()
	{
		return _startDate;
	}

	public void setStartDate(Date date)
	{
		_startDate = date;
	}

	public void setStartDate(double date)
	{
		_startDate = SASDate.fromSASDate(date);
	}

	public Date getEndDate()
	{
		return _endDate;
	}

	public void setEndDate(Date date)
	{
		_endDate = date;
	}

	public void setEndDate(double date)
	{
		_endDate = SASDate.fromSASDate(date);
	}

	public AnalysisType getType()
	{
		return AnalysisType.HISTORICALSIM;
	}

	@Override
	protected void fromMappedList(MappedList mlist)
	{
		// The parent's fields are read first, then the keys specific to this type.
		super.fromMappedList(mlist);
		// Each key is optional: an absent key or a null value leaves the current field as it was.
		// A value that is not a Number fails the cast with ClassCastException.
		if (mlist.containsKey("OVERLAP"))
		{
			Number n = (Number) mlist.get("OVERLAP");
			if (n != null)
			{
				// intValue truncates, so 1.0 gives 1 (overlap on) and 0.9 gives 0 (off).
				setOverlap(n.intValue());
			}
		}
		if (mlist.containsKey("STARTDATE"))
		{
			Number n = (Number) mlist.get("STARTDATE");
			if (n != null)
				setStartDate(n.doubleValue());
		}
		if (mlist.containsKey("ENDDATE"))
		{
			Number n = (Number) mlist.get("ENDDATE");
			if (n != null)
				setEndDate(n.doubleValue());
		}
	}

	public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
	{
		return ISimulation.getAnalysisInfo(session, name);
	}

	@Override
	protected void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
		// Any value other than 1, such as 2 or -1, is written as overlap=F.
		if (getOverlap() == 1)
			macroCall.append(",overlap=T");
		else
			macroCall.append(",overlap=F");

		Date endDate = getEndDate();
		// Null dates are left out of the call; with overlap 1 and only an end date set, the
		// appended text is ,overlap=T,enddate= followed by the SAS date string.
		if (endDate != null)
		{
			String s = SASDate.toSASDateString(endDate);
			macroCall.append(",enddate=" + s);
		}
		Date startDate = getStartDate();
		if (startDate != null)
		{
			String s = SASDate.toSASDateString(startDate);
			macroCall.append(",startDate=" + s);
		}
	}
}
