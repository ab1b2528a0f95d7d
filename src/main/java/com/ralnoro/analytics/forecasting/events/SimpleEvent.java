package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.rmi.events.EventDefRmi;

/**
 * Defines an interface for a SimpleEvent.
 *
 * @see		RampEvent
 * @see		SimpleEvent
 * @see		PointEvent
 * @see		LevelShiftEvent
 * @see		TemporaryChangeEvent
 */
public interface SimpleEvent extends ForecastingEvent {

    /**
     * Sets the periodicity of events with this timing template. 
     * <P>
     * @see		EventPeriodicity
     * @param p Periodicity property of this timing template
     **/
    void setPeriodicity(EventPeriodicity p);

    /**
     * Retrieves the periodicity of events with this timing spec. 
     * <P>
     * @see		EventPeriodicity
     * @return  Periodicity object
     * @throws EventException if an error occurs while creating EventPeriodicity. 
     */
    EventPeriodicity getPeriodicity() throws EventException;

    /**
     * Returns the object that defines the timing information for the event.
     * The timing spec can be empty for the purpose of establishing defaults or
     * for arbitrary timing.
     * @return Timing object
     *
     * @see     com.ralnoro.analytics.forecasting.events.EventTiming
     * @see     com.ralnoro.analytics.forecasting.events.EventTimingFactory#createInstance()
     * @see     com.ralnoro.analytics.forecasting.events.EventTiming#addTimingValue(com.ralnoro.analytics.forecasting.events.TimingValue)
     */
   EventTiming getEventTiming() throws EventException;
    /**
     * Sets the object that defines the timing information for the event.
     * The timing spec can be empty for the purpose of establishing defaults or
     * for arbitrary timing.
     * <P>
     * 
     * @see com.ralnoro.analytics.forecasting.events.EventTiming
     * @param timing Timing object
     * 
     */
    void setEventTiming(EventTiming timing);

    /**
     * Returns the value to be used in a change parameterization,
     * such as log, diff, or power parameterization.
     * <P>
     * @return Change parameter
     **/
    double getChangeParameter();
    /**
     * Sets the value to be used in a change parameterization,
     * such as log, diff, or power parameterization.
     * <P>
     * @param value Parameter value
     **/
    void setChangeParameter(double value);

    /**
     * Returns whether this event is controllable or uncontrollable.
     * <P>
     * @return Boolean indicating whether the event is controllable
     **/
    boolean getControllability();
    /**
     * Sets whether this event is controllable or uncontrollable.
     * <P>
     * @param bControllable Boolean indicating whether the event is controllable
     **/
    void setControllability(boolean bControllable);
    
    /**
     * Sets the forecast value, typically associated with a uc event.
     * <P>
     * @param value Forecast value
     **/
    void setValue(double value);
    /**
     * Returns the forecast value, typically associated with a uc event.
     * <P>
     * @return Forecast value
     **/
    double getValue();
    
    /**
     * Sets the event attributes based on a <code>EventDefRmi</code>.
     * 
     * @param forecastingEventRmi The <code>EventDefRmi</code> containing the 
     *        attributes.
     *        
     * @throws EventException If an event error occurs.
     * @throws com.ralnoro.analytics.forecasting.SASNameException If a SASName error occurs.
     */
    void setAttributes(EventDefRmi forecastingEventRmi) throws EventException, SASNameException;
    /**
	 * <i>For unit test usage only</i>. 
         * <p>
	 * Compares the internal event variables of a <code>SimpleEvent</code> object with 
	 * that of the <code>object</code> parameter.
         * </p>
         * 
	 * @param object Object to compare with.
	 * @return Returns <code>String</code> with internal fields which are <b>not</b> equal to the corresponding fields of the <code>object</code> 
	 * parameter or null if all variables are equal.
	 */	
        String compare(ForecastingEvent object);

}
