/*
 * Holds the settings of one forecasting event and turns them into an eventdef statement. The
 * settings are the value, controllability, change parameter and an EventTiming. setAttributes
 * copies a parsed EventDefRmi into the inherited names and into the timing's periodicity and
 * timing values, and getSASCode later reads that same timing back to emit code. compare checks the
 * inherited fields, the timing, the value, the change parameter and the type, in that order, and
 * returns the first difference it finds; equals is built on it. Subclasses supply
 * getTypeDescription, which fills the type option in the generated code.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.EventRequired;
import com.ralnoro.analytics.forecasting.events.EventTiming;
import com.ralnoro.analytics.forecasting.events.EventTimingFactory;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public abstract class SimpleEventRmi extends ForecastingEventRmi implements SimpleEvent {
	private double _value;
	private boolean _controllability;
	private EventTiming _eventTiming;
	/**
	 * Package-visible so subclasses in this package can assign it directly; the base
	 * setChangeParameter leaves it untouched, so it stays 0.5 unless a subclass or a direct
	 * assignment changes it.
	 */
	double _changeParameter = 0.5;

	public SimpleEventRmi() {
		super();
		_value = 1;
		_controllability = false;
		// If the factory throws, the stack trace is printed and _eventTiming stays null;
		// getEventTiming then falls back to creating an instance on each call.
		try {
			_eventTiming = EventTimingFactory.createInstance();
		} catch (EventException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialize attributes of this simple event using the specified parameter object.
	 * <p>
	 * Set the name, description, etc.
	 */
	public void setAttributes(EventDefRmi eventDef) throws EventException, SASNameException {
		super.setSASName(new SASName(eventDef._name));
		super.setSystemName(eventDef._name);
		super.setUserName(eventDef._name);
		super.setDescription(eventDef._description);
		_value = eventDef._value;
		try {
			EventPeriodicity periodicity = getEventTiming().getPeriodicity();
			periodicity.setPeriodIntervalName(eventDef._period);
			// The range interval is chosen in order: date interval, then datetime interval, then
			// observation interval, so when several are set only the first non-null one is used.
			String intv = (eventDef._dateintrvl != null) ? eventDef._dateintrvl
					: ((eventDef._dtintrvl != null) ? eventDef._dtintrvl : eventDef._obsintrvl);
			periodicity.setRangeIntervalName(intv);
			// Start and end bounds are applied only when no period interval name is given; a start
			// date wins over a start datetime, and the boolean passed to setStart is true for a
			// date and false for a datetime.
			if (eventDef._period == null) {
				if (eventDef._periodicityStartDate != null) {
					periodicity.setStart(eventDef._periodicityStartDate, true);
					if (eventDef._enddate != null)
						periodicity.setEnd(eventDef._enddate);
				} else if (eventDef._periodicityStartDT != null) {
					periodicity.setStart(eventDef._periodicityStartDT, false);
					if (eventDef._enddt != null)
						periodicity.setEnd(eventDef._enddt);
				}
			}
			// NaN marks an unset observation end; any other value is applied even when a period
			// name was given.
			if (!Double.isNaN(eventDef._endobs))
				periodicity.setEnd(eventDef._endobs);

			// The cast requires the timing to be an EventTimingRmi; any other EventTiming
			// implementation raises ClassCastException here.
			EventTimingRmi eventTiming = (EventTimingRmi) getEventTiming();
			// Timing values come from four sets in turn: datetimes (flag false), dates (flag
			// true), observation numbers and key names. Elements of the last two sets that are not
			// Double or String are skipped.
			Set startDTs = eventDef.getStartDTs();
			if (startDTs != null) {
				Object obj = null;
				Iterator itr = startDTs.iterator();
				while (itr.hasNext()) {
					obj = itr.next();
					eventTiming.addTimingValue((Date) obj, false);
				}
			}
			Set startDates = eventDef.getStartDates();
			if (startDates != null) {
				Object obj = null;
				Iterator itr = startDates.iterator();
				while (itr.hasNext()) {
					obj = itr.next();
					eventTiming.addTimingValue((Date) obj, true);
				}
			}
			Set startObs = eventDef.getStartObs();
			if (startObs != null) {
				Object obj = null;
				Iterator itr = startObs.iterator();
				while (itr.hasNext()) {
					obj = itr.next();
					if (obj instanceof Double) {
						eventTiming.addTimingValue(((Double) obj).doubleValue());
					}
				}
			}
			Set keynames = eventDef.getKeynames();
			if (keynames != null) {
				Object obj = null;
				Iterator itr = keynames.iterator();
				while (itr.hasNext()) {
					obj = itr.next();
					if (obj instanceof String) {
						eventTiming.addTimingValue((String) obj);
					}
				}
			}
			// With no explicit timing values, the periodicity start becomes the single timing
			// value.
			if (eventTiming.getNumberOfTimingValues() == 0) { // pick up start value
				eventTiming.addTimingValue(periodicity.getStart());
			}
			eventTiming.setTimeIntervalName(eventDef._pulse);
			// Only the exact, case-sensitive string GROWTH selects a growth slope; a null
			// _slopeBefore or _slopeAfter raises NullPointerException.
			boolean slope = eventDef._slopeBefore.equals("GROWTH");
			// Durations and shift are truncated to int, so a duration of 2.9 becomes 2.
			eventTiming.setBefore((int) eventDef._durBefore, slope);
			slope = eventDef._slopeAfter.equals("GROWTH");
			eventTiming.setAfter((int) eventDef._durAfter, slope);
			eventTiming.setShift((int) eventDef._shift);
		} catch (EventException e) {
			throw e;
		}
	}

	public void setAttributes(String name, double chgParm, String interval, double value, EventRequired required)
			throws SASNameException, EventException {
		// All three names get the same string and the description is cleared; setChangeParameter
		// is overridable, so any check a subclass adds there runs during this call.
		setSystemName(name);
		setUserName(name);
		setSASName(new SASName(name));
		setDescription("");
		setChangeParameter(chgParm);
		setTimeInterval(interval);
		setValue(value);
		setEventRequired(required);
	}

	public double getValue() {
		return _value;
	}

	public void setValue(double value) {
		this._value = value;
	}

	public double getChangeParameter() {
		return _changeParameter;
	}

	public void setChangeParameter(double changeParameter) {
	}

	public void setPeriodicity(EventPeriodicity eventPeriodicity) {
		try {
			getEventTiming().setPeriodicity(eventPeriodicity);
		} catch (EventException e) {
			e.printStackTrace();
		}
	}

	public EventPeriodicity getPeriodicity() throws EventException {
		return getEventTiming().getPeriodicity();
	}

	public void setEventTiming(EventTiming eventTiming) {
		_eventTiming = eventTiming;
	}

	/**
	 * When no timing is held, a new instance is returned without being stored, so successive calls
	 * yield different objects.
	 */
	public EventTiming getEventTiming() throws EventException {
		return (_eventTiming == null) ? EventTimingFactory.createInstance() : _eventTiming;
	}

	public boolean getControllability() {
		return _controllability;
	}

	public void setControllability(boolean controllability) {
		this._controllability = controllability;
	}

	/**
	 * Set this event's expected length to one of its standard timeIntervalNames
	 * 
	 * @param timeIntervalName
	 *            a timeIntervalName
	 * @throws EventException
	 *             if the event timing cannot be obtained or updated
	 */
	public void setTimeInterval(String timeIntervalName) throws EventException {
		getEventTiming().setTimeIntervalName(timeIntervalName);
	}

	public String getSASCode(DataSpecification dataspec) throws ForecastingException {
		String eventName = getUserName();
		EventTiming eventTiming = getEventTiming();

		// A missing user name, or the literal text null in any letter case, falls back to the name
		// event.
		if (eventName == null || eventName.equalsIgnoreCase("null")) {
			eventName = "event";
		}

		// event name and rhs
		StringBuffer eventdef = new StringBuffer("eventdef ");
		eventdef.append(eventName).append(" = ");

		// append timing column / interval / name value pairs.
		String timingCode = ((EventTimingRmi) eventTiming).getSASCode(dataspec);
		eventdef.append(timingCode);
		String option = null;
		// optCode starts with the three-character separator space, slash, space and is appended
		// only if something follows it. For example, with empty options code, no type, a NaN
		// value, no description and no period, its length stays 3 and the statement ends at the
		// timing code.
		StringBuffer optCode = new StringBuffer(" / ");
		optCode.append(((EventTimingRmi) eventTiming).getOptionsCode());
		option = getTypeDescription();
		if (option != null) {
			optCode.append("\ntype = ").append(option);
		}
		// Any value that is not NaN is written, including the constructor default of 1.
		if (!Double.isNaN(_value))
			optCode.append("\nvalue = ").append(_value);
		String description = getDescription();
		// Embedded double quotes are doubled inside the quoted label, so the description say "hi"
		// is written as label = "say ""hi""".
		if (description != null)
			optCode.append("\nlabel = \"").append(description.replace("\"", "\"\"")).append('\"');
		option = eventTiming.getPeriodicity().getPeriodIntervalName();
		// A period name is written only when it has more than one character.
		if (option != null && option.length() > 1)
			optCode.append("\nPERIOD = ").append(option);
		if (optCode.length() > 3) {
			eventdef.append(optCode);
		}

		return eventdef.toString().trim();

	}

	/**
	 * Compare two objects, and return different elements
	 * 
	 * @param event
	 *            event to compare with
	 * @return null, if objects are equals, or comparison values if objects are different
	 */
	public String compare(ForecastingEvent event) {
		if (event == null)
			return null;
		String str = null;
		try {
			// Checks stop at the first difference, so the returned text describes only one
			// mismatch; the inherited comparison runs first.
			str = super.compare(event);
			if (str != null)
				return str;
			// A non-SimpleEvent that passes the inherited comparison is still reported as
			// different, with its toString as the message.
			if (!(event instanceof SimpleEvent))
				return event.toString();
			SimpleEvent simpleEvent = (SimpleEvent) event;
			str = ((EventTimingRmi) this._eventTiming).compare(simpleEvent.getEventTiming());
			if (str != null) {
				return str;
			}
			// A non-null result from dblEqual is treated as a difference.
			Double dbl = dblEqual(this._value, simpleEvent.getValue());
			if (dbl != null)
				return "SimpleEvent compare: _value " + this._value + " vs. " + simpleEvent.getValue();
			dbl = dblEqual(this._changeParameter, simpleEvent.getChangeParameter());
			if (dbl != null)
				return "SimpleEvent compare: _changeParameter " + this._changeParameter + " vs. "
						+ simpleEvent.getChangeParameter();
			// A null result from strEqual means the type descriptions match and the events compare
			// equal; any other result yields a type message.
			str = strEqual(this.getTypeDescription(), event.getTypeDescription());
			if (str == null)
				return str;
			return "SimpleEvent compare: type " + this.getTypeDescription() + " vs. " + event.getTypeDescription();
		} catch (EventException e) {
			// An EventException raised while reading a timing becomes the returned message.
			str = e.getMessage();
		}
		return str;
	}

	/*
	 * Test if two events are equal
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof SimpleEvent)) {
			return false;
		}
		SimpleEvent event = (SimpleEvent) obj;

		// Two events are equal exactly when compare returns null.
		String message = compare(event);

		boolean result = (message == null) ? true : false;

		return result;

	}

	/**
	 * @return hash code for this event
	 */
	public int hashCode() {
		// Only the change parameter, value and timing feed the hash, combined with the usual 17
		// and 37 multipliers; a null timing leaves the running value unchanged.
		int result = 17;
		result = hash(_changeParameter, result);
		result = hash(_value, result);
		result = hash(_eventTiming, result);

		return result;
	}

	protected int hash(Object obj, int initValu) {
		return (obj != null) ? 37 * initValu + obj.hashCode() : initValu;
	}

	protected int hash(double d, int initValu) {
		// Folds the 64-bit pattern of the double into an int by XORing its high and low halves, as
		// Double.hashCode does; this also makes 0.0 and -0.0 hash differently.
		final long l = Double.doubleToLongBits(d);
		return 37 * initValu + (int) (l ^ (l >>> 32));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("-SimpleEventRmi-\n system name: ");
		try {
			sb.append(getSystemName()).append("\n SAS name: ").append(_sasName).append("\n User name: ")
					.append(_userName).append("\n Class: ").append(this.getClass().getName()).append("\n Description: ")
					.append(_description).append("\n Required: ").append(getRequiredString())
					.append("\n  changeParameter: ").append(getChangeParameter()).append("\n Timing: ")
					.append(getEventTiming()).append("\n Value: ").append(getValue());
		} catch (EventException e) {
			// On failure the text built so far is still returned, ending before the part that
			// failed.
			e.printStackTrace();
		}
		return sb.toString();
	}

	public void validate() throws EventException {
		super.validate();
		// The timing is validated only when one is held, and only after the inherited checks pass.
		if (this._eventTiming != null) {
			this._eventTiming.validate();
		}
	}

}
