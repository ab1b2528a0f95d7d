package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * Factory class to construct, in an implementation-independent 
 * manner, new <code>LevelShiftEvent</code> instances.
 */
public class LevelShiftEventFactory {

	/**
	 * Creates a new instance of the <code>LevelShiftEvent</code> interface.
         * 
	 * @return Instance of implementation of the <code>LevelShiftEvent</code> interface.
         * @throws EventException if an error occurs during instantiation.
	 */
	public static LevelShiftEvent createInstance() throws EventException {
		try {
                    // The lookup is keyed by the LevelShiftEvent interface. A failure is rethrown
                    // as EventException code 161.
                    return (LevelShiftEvent) ObjectFactory.getImplInstance(LevelShiftEvent.class);
		} catch (ForecastingException ex) {
			throw new EventException(161, ex);
		}  
	}

    /**
     * Creates a new instance of the <code>LevelShiftEvent</code> interface, 
     * initialized with a <code>SimpleEvent</code>.
     * 
     * @param simpleEvent The event to initialize the <code>LevelShiftEvent</code>.
     * <P>
     * @return Instance of implementation of the <code>LevelShiftEvent</code> interface.
     *         The instance will be initialized from the specified <code>SimpleEvent</code>.
     * @throws EventException if an error occurs during instantiation.
     */
	public static LevelShiftEvent createInstance(SimpleEvent simpleEvent) throws EventException {
                // Copies only controllability, description, timing, note, names and required
                // state. Change parameter, value, diff, combination rule and periodicity keep the
                // new instance's own values.
                LevelShiftEvent levelShiftEvent = createInstance();
                levelShiftEvent.setControllability(simpleEvent.getControllability());
                levelShiftEvent.setDescription(simpleEvent.getDescription());
                levelShiftEvent.setEventTiming(simpleEvent.getEventTiming());
                levelShiftEvent.setNote(simpleEvent.getNote());
                levelShiftEvent.setSASName(simpleEvent.getSASName());
                levelShiftEvent.setSystemName(simpleEvent.getSystemName());
                levelShiftEvent.setUserName(simpleEvent.getUserName());
                // This uses the deprecated int required accessors. An EventException from
                // setRequired(int) propagates, and no event is returned.
                levelShiftEvent.setRequired(simpleEvent.getRequired());
                
                return levelShiftEvent;
	}
	
	
}
