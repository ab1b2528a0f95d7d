/*
 * Holds the settings specific to a historical simulation, an overlap flag and a start and end
 * date, on top of the general simulation. Values arrive through setters or from a MappedList read
 * in fromMappedList, where dates are SAS date numbers converted to Date. When the simulation's
 * macro call is built, addMacroValues appends these settings after the base class's values. The
 * newInstance overloads create an instance; the named ones hand it to defaultLoad with an optional
 * list of analysis properties.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.HistoricalSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Date;

public class IHistoricalSimulation extends ISimulation implements HistoricalSimulation
{
    /**
     * Stored as an int, but only the value 1 turns on the overlap option in the macro call.
     */
    private int _overlap;
    private Date _startDate;
    private Date _endDate;

    public IHistoricalSimulation(ISession session)
    {
        super(session);
    }

    public IHistoricalSimulation(ISession session, String name)
    {
        super(session, name);
    }

    /**
     * Create a new instance of a HistoricalSimulation.
     */
    public static IAnalysis newInstance(ISession session) throws RiskException
    {
        return new IHistoricalSimulation(session);
    }
    /**
     * Create a new instance of this class.
     * @param name
     */
    public static IAnalysis newInstance(ISession session, String name) throws RiskException
    {
        // Delegates with a null property list.
        return newInstance(session, name, (MappedList)null);
    }

    /**
     * Create a new instance of this class.
     * @param name
     */
    public static IAnalysis newInstance(ISession session, String name, MappedList analysisList)
            throws RiskException
    {
        return defaultLoad(session, name, analysisList, new IHistoricalSimulation(session, name));
    }

    @Override
    protected String getMethodType()
    {
        return "HISTORICAL";
    }

    /**
     * @return Returns the overlap.
     */
    public int getOverlap()
    {
        return _overlap;
    }
    /**
     * @param overlap The overlap to set.
     */
    public void setOverlap(int overlap)
    {
        _overlap = overlap;
    }
    /**
     * Maps true to 1, the only value addMacroValues treats as on, and false to 0.
     */
    public void setOverlap(boolean overlap)
    {
        _overlap = overlap? 1 : 0;
    }
    /**
     * @return Returns the startDate.
     */
    public Date getStartDate()
    {
        return _startDate;
    }
    /**
     * @param startDate The startDate to set.
     */
    public void setStartDate(Date startDate)
    {
        _startDate = startDate;
    }
    public void setStartDate(double date)
    {
        _startDate = SASDate.fromSASDate(date);
    }
    /**
     * @return Returns the endDate.
     */
    public Date getEndDate()
    {
        return _endDate;
    }
    /**
     * @param endDate The endDate to set.
     */
    public void setEndDate(Date endDate)
    {
        _endDate = endDate;
    }
    public void setEndDate(double date)
    {
        _endDate = SASDate.fromSASDate(date);
    }
   /**
    * @return the analysis type of the simulation
    */
    @Override
    public AnalysisType getType()
    {
        return AnalysisType.HISTORICALSIM;
    }

    @Override
    protected void fromMappedList(MappedList mlist)
    {
        super.fromMappedList(mlist);

        Number lastNumberValue;

        // Each key is applied only when it is present with a non-null value, so a missing entry
        // leaves the field as it was. Values must be Numbers, and the two dates are read as SAS
        // date numbers.
        if (mlist.containsKey("OVERLAP"))
        {
            if ((lastNumberValue = (Number)mlist.get("OVERLAP")) != null)
            {
                setOverlap(lastNumberValue.intValue());
            }
        }

        if (mlist.containsKey("STARTDATE"))
        {
            if ((lastNumberValue = (Number)mlist.get("STARTDATE")) != null)
            {
                setStartDate(lastNumberValue.doubleValue());
            }
        }

        if (mlist.containsKey("ENDDATE"))
        {
            if ((lastNumberValue = (Number)mlist.get("ENDDATE")) != null)
            {
                setEndDate(lastNumberValue.doubleValue());
            }
        }
    }

    public static MappedList getAnalysisInfo(ISession session, String name) throws RiskException
    {
        return ISimulation.getAnalysisInfo(session, name);
    }

    /**
     * Appends after the base values in this order: overlap, end date, start date. For overlap 1
     * with only an end date set, it adds ",overlap=T,enddate=" followed by that date's SAS date
     * string. A date that is not set adds nothing.
     */
    @Override
    protected void addMacroValues(StringBuffer macroCall)
    {
        super.addMacroValues(macroCall);

        if (getOverlap() == 1)
        {
            macroCall.append(",overlap=T");
        }

        // End date
        Date endDate = getEndDate();
        if (endDate != null)
        {
            String s = SASDate.toSASDateString(endDate);
            macroCall.append(",enddate=" + s);
        }

        // Start date
        Date startDate = getStartDate();
        if (startDate != null)
        {
            String s = SASDate.toSASDateString(startDate);
            macroCall.append(",startDate=" + s);
        }
    }
}
