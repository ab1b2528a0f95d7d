/*
 * Declares a mutable record of what was found about a Time ID variable. It holds the detected
 * interval names (overall, minimum, maximum, and most frequent with its count and percent), plus
 * seasonality, the value range, the format type, status codes and message text. Most getters have
 * a matching setter, so one component can fill the record while another reads it. getDateTime,
 * getDiagnosticMessage and getWarningMessage have no setter here.
 */
package com.ralnoro.analytics.timeseries.interval;

/**
 *   Defines an inspector for getting information about a Time ID data set and all of its time-related data.
 * 
 */
public interface TimeIdIntervalData {
    public int getStatus();
    
    public int getMaxStatus();
    
    public int getNIntervals();
    
    public int getSeasonality();
    
    public String getMessage();
    public String getLogMessages();
   
    public String getIntervalName();
    
    public String getMinIntervalName();
    
    public String getMaxIntervalName();
    
    public String getTimeIdName();
    
    /**
     * Superseded by getDateTime, which can also report UNKNOWN; the only setter, setIsDateTime,
     * still takes a boolean.
     */
    @Deprecated
    public boolean isDateTime();
    public DateTime getDateTime();
    
    /**
     * The range is kept as double, the same numeric form that DateValue and DateTimeValue hold.
     */
    public double getTimeIdMinimumValue();
    
    public double getTimeIdMaximumValue();
    
    public DateFormatType getDateFormatType();
    
    public int getMaxNintCnts();
    public int getMaxNoffsets();
    public int getMaxNspans();
    public String getDiagnosticMessage();
    public String getWarningMessage();
    
    public String getMostFrequentIntervalName();
    public int getMostFrequentCount();
    
    /**
     * Kept as a double alongside the integer count from getMostFrequentCount.
     */
    public double getMostFrequentPercent();
    
    public void setTimeIdName(String timeIdName);
    public void setSeasonality(int seasonality);
    public void setMessage(String message);
    public void setLogMessages(String lmsg);
    public void setIntervalName(String intervalName);
    public void setMinIntervalName(String minIntervalName);
    public void setMaxIntervalName(String maxIntervalName);
    public void setMostFrequentIntervalName(String mostFrequentIntvName);
    public void setMostFrequentCount(int mostFrequentCount);
    public void setMostFrequentPercent(double mostFrequentPercent);
    public void setIsDateTime(boolean isDateTime);
    public void setDateFormatType(DateFormatType fmtType);
    
    public void setStatus(int status) ;
    public void setMaxStatus(int maxStatus);
    public void setNIntervals(int nIntervals);
    public void setTimeIdMinimumValue(double minimumValue);
    public void setTimeIdMaximumValue(double maximumValue);
    public void setMaxNintCnts(int maxNintCnts);
    public void setMaxNoffsets(int maxNoffsets);
    public void setMaxNspans(int maxNspans);
}
