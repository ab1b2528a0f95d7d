package com.ralnoro.analytics.forecasting.client.api.model.support;

import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;

import java.io.Serializable;

/**
 * Class to represent an Event as defined for use in ESM, IDM, and possibly UCM
 * models. <br>
 * ESM requires only an event name to be specified for the event to be used in
 * the model, but optionally the DIF= option for an event may be set to 1 or 0.
 * Note that the Forecast Server uses the inverse of this value represented by
 * the nodiff property of this class.
 * 
 */
public class EventEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifies the event to be used in the model
	 */
	private String _eventName;

	/**
	 * Optional property specifying that the dif attribute of the event should
	 * not be set in ESM input. Default is false.
	 * 
	 * <pre>
	 * 	If eventName refers to a externally defined event
	 * 	then nodif=false will set the ESM DIF attribute of this event to 1
	 * 	in the ESM input. If internal or nodif=true then DIF is not set.
	 * </pre>
	 */
	private boolean _nodiff;

	/**
	 * Constructor to create a model event entry
	 * 
	 * @param eventName - event name to be used in the model definition
	 * @param nodiff    - sets the nodiff property
	 */
	public EventEntry(String eventName, boolean nodiff) {
		// No check is made here; a null or empty name is stored as given.
		this._eventName = eventName;
		this._nodiff = nodiff;
	}

	/**
	 * Constructor to create a model event entry with nodiff defaulted to false
	 * 
	 * @param eventName - event name to be used in the model definition
	 */
	public EventEntry(String eventName) {
		this(eventName, false);
	}

	/**
	 * Constructor that takes a ForecastingEvent to easily associate an event
	 * definition with a model event entry
	 * 
	 * @param event - the ForecastingEvent object
	 */
	public EventEntry(ForecastingEvent event) {
		// The event's diff flag is stored inverted because this class keeps nodiff: diff true
		// gives nodiff false. A null event or SAS name throws NullPointerException.
		this(event.getSASName().toString(), !(event.getDiff()));
	}

	/**
	 * Optional property specifying that the dif attribute of the event should not
	 * be set in ESM input. Default is false.
	 * 
	 * <pre>
	 * 	If eventName refers to a externally defined event
	 * 	then nodif=false will set the ESM DIF attribute of this event to 1
	 * 	in the ESM input. If internal or nodif=true then DIF is not set.
	 * </pre>
	 * 
	 * @return the nodiff property
	 */
	public boolean isNodiff() {
		return _nodiff;
	}

	public String eventName() {
		return this._eventName;
	}

	/**
	 * Sets the nodiff property of this entry.
	 * 
	 * @param nodiff - the new value of the nodiff property
	 */
	public void setNoDiff(boolean nodiff) {
		// The flag is a copied boolean, so later changes here and on a ForecastingEvent used to
		// build the entry do not affect each other.
		this._nodiff = nodiff;
	}

}
