package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * Factory class to construct, in an implementation-independent 
 * manner, new <code>RampEvent</code> instances.
 */
public class RampEventFactory {

	/**
	 * Creates a new instance of the <code>RampEvent</code> interface.
         * 
	 * @return Instance of implementation of the <code>RampEvent</code> interface.
         * @throws EventException if an error occurs during instantiation.
	 */
	public static RampEvent createInstance() throws EventException {
		try {
                    // The lookup is keyed by the RampEvent interface. A failure is rethrown as
                    // EventException code 163.
                    return (RampEvent) ObjectFactory.getImplInstance(RampEvent.class);
		} catch (ForecastingException ex) {
			throw new EventException(163, ex);
		}  
	}

    /**
     * Creates a new instance of the <code>RampEvent</code> interface, 
     * initialized with a <code>SimpleEvent</code>.
     * 
     * @param simpleEvent The event to initialize the <code>RampEvent</code>.
     * <P>
     * @return Instance of implementation of the <code>RampEvent</code> interface.
     *         The instance will be initialized from the specified <code>SimpleEvent</code>.
     * @throws EventException if an error occurs during instantiation.
     */
	public static RampEvent createInstance(SimpleEvent simpleEvent) throws EventException {
                // Copies only controllability, description, timing, note, names and required
                // state. Change parameter, value, diff, combination rule and periodicity keep the
                // new instance's own values.
                RampEvent rampEvent = createInstance();
                rampEvent.setControllability(simpleEvent.getControllability());
                rampEvent.setDescription(simpleEvent.getDescription());
                rampEvent.setEventTiming(simpleEvent.getEventTiming());
                rampEvent.setNote(simpleEvent.getNote());
                rampEvent.setSASName(simpleEvent.getSASName());
                rampEvent.setSystemName(simpleEvent.getSystemName());
                rampEvent.setUserName(simpleEvent.getUserName());
                // This uses the deprecated int required accessors. An EventException from
                // setRequired(int) propagates, and no event is returned.
                rampEvent.setRequired(simpleEvent.getRequired());
                
                return rampEvent;
	}
	
	
}
