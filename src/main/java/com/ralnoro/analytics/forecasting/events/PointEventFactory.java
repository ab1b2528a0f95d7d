package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * Factory class to construct, in an implementation-independent 
 * manner, new <code>PointEvent</code> instances.
 * 
 */
public class PointEventFactory {

	/**
	 * Creates a new instance of the <code>PointEvent</code> interface.
         * 
	 * @return Instance of implementation of the <code>PointEvent</code> interface.
         * @throws EventException if an error occurs during instantiation.
	 */
	public static PointEvent createInstance() throws EventException {
		try {
                    // The lookup is keyed by the PointEvent interface. A failure is rethrown as
                    // EventException code 162.
                    return (PointEvent) ObjectFactory.getImplInstance(PointEvent.class);
		} catch (ForecastingException ex) {
			throw new EventException(162, ex);
		}  
	}

    /**
     * Creates a new instance of the <code>PointEvent</code> interface, 
     * initialized with a <code>SimpleEvent</code>.
     * 
     * @param simpleEvent The event to initialize the <code>PointEvent</code>.
     * <P>
     * @return Instance of implementation of the <code>PointEvent</code> interface.
     *         The instance will be initialized from the specified <code>SimpleEvent</code>.
     * @throws EventException if an error occurs during instantiation.
     */
	public static PointEvent createInstance(SimpleEvent simpleEvent) throws EventException {
                // Copies only controllability, description, timing, note, names and required
                // state. Change parameter, value, diff, combination rule and periodicity keep the
                // new instance's own values.
                PointEvent pointEvent = createInstance();
                pointEvent.setControllability(simpleEvent.getControllability());
                pointEvent.setDescription(simpleEvent.getDescription());
                pointEvent.setEventTiming(simpleEvent.getEventTiming());
                pointEvent.setNote(simpleEvent.getNote());
                pointEvent.setSASName(simpleEvent.getSASName());
                pointEvent.setSystemName(simpleEvent.getSystemName());
                pointEvent.setUserName(simpleEvent.getUserName());
                // This uses the deprecated int required accessors. An EventException from
                // setRequired(int) propagates, and no event is returned.
                pointEvent.setRequired(simpleEvent.getRequired());
                
                return pointEvent;
	}
	
	
}
