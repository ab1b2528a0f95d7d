package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEvent;

/**
 * Event interface type for events whose effect decays over time from an initial shock due to the event occurrence.
 * 
 */
public class TemporaryChangeEventRmi extends SimpleEventRmi implements TemporaryChangeEvent {

	/**
	 * Which kind of event is this?
	 * 
	 * @return a string representation of this event, unique with respect to all other types of event -- currently "TC"
	 */
	public String getTypeDescription() {
		// This text is emitted as "type = TC" in the SAS code and is compared between events.
		return "TC";
	}

	/**
	 * Returns the "change parameter" for this event.
	 * 
	 * @return a value expressing this event's expected rate of decay
	 */
	public double getChangeParameter() {
		return _changeParameter;
	}

	/**
	 * Set this event's expected rate of decay (change parameter)
	 * 
	 * @param changeParameter
	 *            is the argument; it must lie on the inclusive interval [0,1]
	 * @throws IllegalArgumentException
	 *             if the argument is outside the interval [0,1]
	 */
	public void setChangeParameter(double changeParameter) {
		// Both ends are accepted, so 0 and 1 are valid. NaN fails both comparisons and is stored.
		if (changeParameter < 0 || changeParameter > 1)
			throw new IllegalArgumentException("Must be 0.0 through 1.0");
		this._changeParameter = changeParameter;
	}

	/**
	 * @return the SAS code for this event.
	 * @throws ForecastingException
	 *             if the SAS code cannot be generated
	 */
	public String getSASCode(DataSpecification dataspec) throws ForecastingException {
		// The base code is always built with a null data specification. TCPARM is added after it
		// on a new line.
		StringBuffer sb = new StringBuffer(super.getSASCode(null));

		sb.append("\nTCPARM = ");
		sb.append(getChangeParameter());
		return sb.toString();
	}

	public void setAttributes(EventDefRmi eventDef) throws EventException, SASNameException {
		super.setAttributes(eventDef);
		// Assigned directly, so this value is not range checked.
		this._changeParameter = eventDef._tcparm;
	}

}
