/*
 * Base for monitors that collect response-time and error samples in three windows: the current
 * hour, up to 24 earlier hours, and the monitor's lifetime. Each sample goes to the hourly and
 * lifetime data at once. resetHourlyData closes the hour by pushing the hourly data onto the front
 * of the daily list and starting a new one. Subclasses either take samples when runMonitor is
 * called or have samples pushed in from outside, and getReport combines the windows into text.
 * Logs are kept in static fields shared by every subclass.
 */
package com.ralnoro.analytics.crm.performance.monitoring;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class PerformanceMonitor
{
    /**
     * The logs are cached statically and shared by all monitors. The log with a sid is rebuilt
     * whenever a caller passes a different sid.
     */
    private static Log _log = null, _logWithoutSid = null;
    /**
     * Compared by reference in getLog, so a different SID object, even for the same session,
     * causes the log to be rebuilt.
     */
    private static SID _logSid = null;
    
    protected String _name;
    protected String _description;
    
    /**
     * Replaced by a fresh instance on every hourly reset, so the object moved into the daily list
     * is no longer written to.
     */
    private ResponseTimeData _hourlyPerfData = new ResponseTimeData();
    // Hourly samples, newest first; rolls over as hours pass (list capped at 24 entries):
    private List<ResponseTimeData> _dailyPerfData = new ArrayList<ResponseTimeData>();
    private Date _dailyStartDate;

    // The reset of this data is available to the user:
    private ResponseTimeData _lifetimePerfData = new ResponseTimeData();

    /**
     * Only stored and returned here; runMonitor receives its user as a parameter instead.
     */
    private MAUser _maUser;
    
    PerformanceMonitor(String name, String description)
    {
        _name = name;
        _description = description;
    }
    
    public MAUser getMAUser()
    {
        return _maUser;
    }

    void setMAUser(MAUser user)
    {
        _maUser = user;
    }

    public String getName()
    {
        return _name;
    }

    public String getDescription()
    {
        return _description;
    }

    public abstract void runMonitor(final MAUser maUser) throws ApplicationException;

    public void resetAllData()
    {
        // The hourly and lifetime objects are reset in place, but the daily list is replaced,
        // dropping all earlier hours.
        _hourlyPerfData.resetResponseStats();
        _dailyPerfData = new ArrayList<ResponseTimeData>();
        _lifetimePerfData.resetResponseStats();
    }
    
    public void resetHourlyData()
    {
        updateDailyData();
        _hourlyPerfData = new ResponseTimeData();
    }
    
    private void updateDailyData()
    {
        // An hour with no samples is not kept, so the list holds only hours that had activity and
        // may span more than 24 clock hours.
        if( _hourlyPerfData != null && _hourlyPerfData.getSampleCount() > 0l )
        {
            _dailyPerfData.add(0,_hourlyPerfData);
        }
        // Keep only last 24 measurements:
        if( _dailyPerfData.size() == 25 )
        {
            _dailyPerfData.remove(24);
        }
    }
    
    public void resetLifetimeData()
    {
        _lifetimePerfData.resetResponseStats();
    }

    public long getHourlySampleCount()
    {
        return _hourlyPerfData.getSampleCount();
    }

    public Date getHourlyStartTime()
    {
        return _hourlyPerfData.getStartTime(); 
    }

    public Date getDailyStartTime()
    {
        Date startDate;
        // Returns the start of the oldest stored hour, which is the last element when there are
        // fewer than 24 entries and index 23 when the list is full; for example, 5 entries gives
        // index 4. The list must hold at least one entry, otherwise the index is -1 and get
        // throws.
        if( _dailyPerfData.size() < 24 )
        {
            startDate = _dailyPerfData.get(_dailyPerfData.size()-1).getStartTime();
        }
        else
        {
            startDate = _dailyPerfData.get(23).getStartTime();
        }
        return startDate; 
    }

    public String getReport()
    {
        String nl = SystemPerformanceManager.nl;
        
        String header = nl + nl + getMonitorDescription() + ":" + nl + ResponseTimeData.getReportHeader();
        String hourly = nl + getHourlyReportString();
        String daily = "";
        // Only add daily stats once at least one hour's worth of data is available.
        if( _dailyPerfData.size() >= 1 )
        {
             daily = nl + getDailyReportString();
        }
        String lifeTime = nl + getLifetimeReportString();
        String rptString = header + hourly + daily  + lifeTime +  nl;
        return rptString;
    }

    public String getReportHeader()
    {
        return ResponseTimeData.getReportHeader();
    }

    public String getMonitorDescription()
    {
        return _name + "(" + _description + ")";
    }

    public String getHourlyReportString()
    {
        ResponseTimeData rt = _hourlyPerfData;
        return "  Current " + getReportString(rt);
    }

    public String getDailyReportString()
    {
        ResponseTimeData rtd24 = new ResponseTimeData();
        // The stored hours are merged into a fresh object, so the report covers all of them as one
        // window.
        rtd24.accumulateResponses(_dailyPerfData);
        return  "  Prev-24 " + getReportString(rtd24); 
    }

    public String getLifetimeReportString()
    {
        ResponseTimeData rt = _lifetimePerfData;
        return  "  Lifetime" + getReportString(rt);
    }
    
    private String getReportString( ResponseTimeData rtd )
    {
        return rtd.getReportString();
    }
    
    public void addResponseTime( long millisecs )
    {
        // Each sample counts in both the current hour and the lifetime, so resetting one window
        // leaves the other intact.
        _hourlyPerfData.addResponseTime(millisecs);
        _lifetimePerfData.addResponseTime(millisecs);
    }
    
    public void addResponseError( Throwable t )
    {
        _hourlyPerfData.addResponseError(t);
        _lifetimePerfData.addResponseError(t);
    }
    
    protected static Log getLog(SID sid) 
    {
        Log log = _log;
        // Only the last sid's log is cached, so callers that alternate between sessions rebuild it
        // each time.
        if (log == null || _logSid != sid)
        {
            log = LoggingService.getInstance().getLog(sid, PerformanceMonitor.class.getName());
            _log = log;
            _logSid = sid;
        }
        return log;
    }
     
    protected static Log getLogWithoutSid() 
    {
        if (_logWithoutSid == null)
        {
            _logWithoutSid = LoggingService.getInstance().getLog(PerformanceMonitor.class.getName());
        }
        return _logWithoutSid;
    }

}
