package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * Factory class to construct, in an implementation-independent 
 * manner, new <code>TemporaryChangeEvent</code> instances.
 */
public class TemporaryChangeEventFactory {

	/**
	 * Creates a new instance of the <code>TemporaryChangeEvent</code> interface.
         * 
	 * @return Instance of implementation of the <code>TemporaryChangeEvent</code> interface.
         * @throws EventException if error occurs during instantiation.
	 */
	public static TemporaryChangeEvent createInstance() throws EventException {
		try {
                    // The lookup is keyed by the TemporaryChangeEvent interface. A failure is
                    // rethrown as EventException code 164.
                    return (TemporaryChangeEvent) ObjectFactory.getImplInstance(TemporaryChangeEvent.class);
		} catch (ForecastingException ex) {
			throw new EventException(164, ex);
		}  
	}

    /**
     * Creates a new instance of the <code>TemporaryChangeEvent</code> interface, 
     * initialized with a <code>SimpleEvent</code>.
     * 
     * @param simpleEvent The event to initialize the <code>TemporaryChangeEvent</code>.
     * <P>
     * @return Instance of implementation of the <code>TemporaryChangeEvent</code> interface.
     *         The instance will be initialized from the specified <code>SimpleEvent</code>.
     * @throws EventException if error occurs during instantiation.
     */
	public static TemporaryChangeEvent createInstance(SimpleEvent simpleEvent) throws EventException {
                // Unlike the other event factories, this one also copies the forecast value.
                // Change parameter, diff, combination rule and periodicity keep the new instance's
                // own values.
                TemporaryChangeEvent temporaryChangeEvent = createInstance();
                temporaryChangeEvent.setControllability(simpleEvent.getControllability());
                temporaryChangeEvent.setValue(simpleEvent.getValue());
                temporaryChangeEvent.setDescription(simpleEvent.getDescription());
                temporaryChangeEvent.setEventTiming(simpleEvent.getEventTiming());
                temporaryChangeEvent.setNote(simpleEvent.getNote());
                temporaryChangeEvent.setSASName(simpleEvent.getSASName());
                temporaryChangeEvent.setSystemName(simpleEvent.getSystemName());
                temporaryChangeEvent.setUserName(simpleEvent.getUserName());
                // This uses the deprecated int required accessors. An EventException from
                // setRequired(int) propagates, and no event is returned.
                temporaryChangeEvent.setRequired(simpleEvent.getRequired());
                
                return temporaryChangeEvent;
	}
	
	
}
