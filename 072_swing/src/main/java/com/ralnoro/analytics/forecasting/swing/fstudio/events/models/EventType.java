package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.events.PointEvent;
import com.ralnoro.analytics.forecasting.events.RampEvent;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * EventType is the base class for the various supported event types. It is an
 * extension of AbstractAction, so different event types can support action
 * events.
 */
public class EventType extends AbstractAction {
	/** The description of this event type. */
	private String _name;

	/** The value of this event type */
	private int _value;

	/** The resource bundle for this class. */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting" +
			".swing.fstudio.events.models.resources");

	/** Possible values for event type */
	public static final EventType point = new EventType(rb.getString("EventType.pulse.label.txt"), 0);
	public static final EventType levelShift = new EventType(rb.getString("EventType.levelShift.label.txt"), 1);
	public static final EventType ramp = new EventType(rb.getString("EventType.ramp.label.txt"), 2);
	public static final EventType temporaryChange =
		new EventType(rb.getString("EventType.temporaryChange.label.txt"), 3);
	public static final EventType combination =
		new EventType(rb.getString("EventType.combination.label.txt"), 4);

	/**
	 * offset is 0, so get(index) reads PRIVATE_VALUES[index] directly, and each constant's value
	 * must equal its position in the array. The constants are declared above this array so that it
	 * is filled with them and not with nulls.
	 */
	private static int offset = 0;
	private static final EventType[] PRIVATE_VALUES = {point, levelShift, ramp, temporaryChange, combination};

	/**
	 * Retrieve a type value based on its integer constant.
	 *
	 * @param index the integer constant value to retrieve.
	 *
	 * @return an event type.
	 */
	public static EventType get (int index) {
		EventType value;

		try {
			// An index outside 0..4 (negative, or 5 and above) returns null instead of throwing.
			value = PRIVATE_VALUES[index - offset];
		}
		catch (ArrayIndexOutOfBoundsException e) {
			value = null;
		}

		return value;
	}
	
	/**
	 * Retrieve the event type from a forecasting event
	 */
	public static EventType getEventType(ForecastingEvent event)
	{
		// The more specific event classes are tested before the combination class.
		if (event instanceof PointEvent)
			return point;
		else if (event instanceof LevelShiftEvent)
			return levelShift;
		else if (event instanceof RampEvent)
			return ramp;
		else if (event instanceof TemporaryChangeEvent)
			return temporaryChange;
		else if (event instanceof EventCombination)
			return combination;
		// Any other event class, and a null event (instanceof is false for null), falls back to
		// point.
		return point;
	}

	/**
	 * Constructor for event type. Creates a new event type with the specified
	 * value and description.
	 *
	 * @param name the description of the event type.
	 * @param value the value of the event type.
	 */
	private EventType (String name, int value) {
		_name = name;
		_value = value;
	}

	/**
	 * Returns the event type description as its string representation.
	 * @return the event type description.
	 */
	public String toString() {
		return _name;
	}

	/**
	 * Get the value associated with this event type.
	 *
	 * @return the value.
	 */
	public int getValue() {
		return _value;
	}
	
	/**
	 * Returns whether this event type is Ramp or Temporary Change
	 * @return <tt>true</tt> if this is RAMP or TC event
	 */
	public boolean isRampOrTC()
	{
		// Compares int values rather than instances, so any EventType carrying value 2 or 3
		// matches.
		if (_value == ramp._value ||
		    _value == temporaryChange._value)
		    return true;
		return false;
	}

	/**
	 * Handle actions firings on this object. Currently does nothing.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
