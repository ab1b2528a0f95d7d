package com.ralnoro.analytics.forecasting.events;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;

/*
 * Defines the timing information for an EventDef instance.
*/
public interface EventTiming {
        /**
         * Deprecated int slope code for the int slope accessors below; the boolean growth flags
         * take their place.
         */
        @Deprecated
	public static final int SLOPE_GROWTH =      1;
        @Deprecated
	public static final int SLOPE_DECAY =       2;
	/**
	 * Returns the Set of timing values.
	 * @return The set of TimingValue objects.
	 * @see #addTimingValue(com.ralnoro.analytics.forecasting.events.TimingValue)
	 */
	public Set<TimingValue> getTimingValues();
	/** Sets the set of timing values.
	 * 
	 * @param timingValues the set of timing values
	 * @see #addTimingValue(com.ralnoro.analytics.forecasting.events.TimingValue)
	 * @see #removeTimingValue(java.lang.Object)
	 * 
	 */
	public void setTimingValues(Set<TimingValue> timingValues);
        
	/** Adds timing value to the list of timing values.
         * 
         * @param timingValue
         */
        void addTimingValue(TimingValue timingValue);
        
	/**
	 * Numeric form of addTimingValue. The overloads below take keyword, date and timestamp forms
	 * of the value.
	 */
	public void addTimingValue(double value);
        /**
         * Adds a keyword timing value.
         * @param value The keyword timing value. String value is converted to a {@code KeywordTimingValue}.
         * @throws EventException If the {@code value} cannot be added as a keyword timing value.
         */
	public void addTimingValue(String value) throws EventException;
        
	public void addTimingValue(KeywordTimingValue timingValue);
	public void addTimingValue(Date value, boolean dateWithTimeAllowed);
	/**
	 * Overloads resolve on the static type. A Timestamp or java.sql.Date held in a java.util.Date
	 * variable reaches the Date overload, not its own.
	 */
	public void addTimingValue(Date value);
	public void addTimingValue(java.sql.Date value);
	public void addTimingValue(Timestamp value);
	
	public int getNumberOfTimingValues();
	
	/**
	 * Use this overload rather than the deprecated one that takes the flag as an int.
	 */
	public void setBefore(int iBefore_b, boolean bBefore) throws EventException;
	/**
	 * Sets the "Before" flag for the given timing.
	 * @param iBefore_b the iBefore_b value.
	 * @param iBefore the flag value.
	 * @throws EventException 
	 * 
	 * @deprecated  Use setBefore(int iBefore_b, boolean bBefore) instead
	 * @see #setBefore(int, boolean) 
	 *
	 */
	@Deprecated
	public void setBefore(int iBefore_b, int iBefore) throws EventException;
	/**
	 * Use this overload rather than the deprecated one that takes the flag as an int.
	 */
	public void setAfter(int iAfter_b, boolean bAfter) throws EventException;
	/**
	 * Sets the "After" flag for the given timing.
	 * @param iAfter_b the iAfter_b value.
	 * @param iAfter the flag value.
	 * @throws EventException 
	 * 
  	 * @deprecated  Use setAfter(int iAfter_b, boolean bAfter) instead
	 * @see #setAfter(int, boolean) 
	 * 
	 */
	@Deprecated
	public void setAfter(int iAfter_b, int iAfter) throws EventException;
	/**
	 * Duration, growth flag and slope accessors for the span before the event. The same group
	 * appears below for the span after it.
	 */
	public int getDurationBefore();
	public void setDurationBefore(int iDurationBefore) throws EventException;
	public void setGrowthBefore(boolean bGrowthBefore);
	public boolean isGrowthBefore();
	/**
	 * Sets the slope type (before) of the event
	 * @param iSlopeBefore the slope type (before)
	 * 
  	 * @deprecated  Use setGrowthBefore
	 * @see #setGrowthBefore(boolean) 
	 */
	@Deprecated
	public void setSlopeBefore(int iSlopeBefore);
	/**
	 * Returns the slope type (before).
	 * @return the slope type (before)
	 * 
  	 * @deprecated  Use isGrowthBefore
	 * @see #isGrowthBefore() 
	 */
	@Deprecated
	public int getSlopeBefore();
	/**
	 * Returns the slope type (after).
	 * @return the slope type (after)
	 * 
  	 * @deprecated  Use isGrowthAfter
	 * @see #isGrowthAfter() 
	 */
	@Deprecated
	public int getSlopeAfter();
	/**
	 * Counterparts of the before-event accessors, for the span after the event.
	 */
	public int getDurationAfter();
	public void setDurationAfter(int iDurationAfter) throws EventException;
	public void setGrowthAfter(boolean bGrowthAfter);
	/**
	 * Sets the slope type (after) of the event
	 * @param iSlopeAfter the slope type (after)
	 * 
  	 * @deprecated  Use setGrowthAfter
	 * @see #setGrowthAfter(boolean) 
	 */
	@Deprecated
	public void setSlopeAfter(int iSlopeAfter);
	public boolean isGrowthAfter();   
	public void setTimeIntervalName(String timeIntervalName) throws EventException;
	public String getTimeIntervalName();
	/**
	 * Gets the shift for a monthly timing. 
	 * @return The shift (in months) to be applied to the event.
	 */
	public int getShift();
	/**
	 * Sets the shift for a monthly timing. 
     * @param iShift Shift (in months) to be applied to the event.
	 * @see com.ralnoro.analytics.forecasting.events.EventTiming#addTimingValue(com.ralnoro.analytics.forecasting.events.TimingValue) 
	 */         
	public void setShift(int iShift);
	
	/**
	 * Redeclared to make content equality part of the contract. An implementation that overrides
	 * it must keep hashCode consistent, as Object requires.
	 */
	public boolean equals(Object obj);
	/**
	 * The Date overload is more specific, so an argument typed as Date binds here at compile time,
	 * not to the Object form.
	 */
	public void removeTimingValue(Date date) throws EventException;
	public void removeTimingValue(Object thTimVal) throws EventException;

	/**
	 * Retrieves the periodicity of events with this timing spec. 
	 *	
	 * @return The periodicity object.
	 * @throws EventException 
	 */
	public EventPeriodicity getPeriodicity() throws EventException;
	/**
	 * Sets the periodicity of events with this timing spec.
	 * 
	 * @see		EventPeriodicity
	 * @param p Periodicity property of this timing spec
	 **/
	public void setPeriodicity(EventPeriodicity p);
	/**
	 * validates if the event timing information is correct based on the value of Periodicity.
	 * @throws EventException
	 */
	public void validate() throws EventException;
	
}
