/*
 * Defines five fixed event kinds, pulse, level shift, ramp, temporary change and combination, each
 * with a localized label and an integer value. get looks a kind up by index and getEventType maps
 * an event object to its kind. The class extends a Swing action, with the label returned as its
 * string form.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.client.api.events.PointEvent;
import com.ralnoro.analytics.forecasting.client.api.events.RampEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * This class enumerates different type of events supported by this application
 */
public class EventType extends AbstractAction 
{
	/**
	 * Localized label read from the resource bundle, returned by toString.
	 */
	private String _name;
    private int 	  _value;
  	private static ResourceBundle rb = 
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
    
    public static final EventType point = 
        new EventType(rb.getString("EventType.pulse.label.txt"),0);
    public static final EventType levelShift = 
        new EventType(rb.getString("EventType.levelShift.label.txt"),1);
    public static final EventType ramp = 
        new EventType(rb.getString("EventType.ramp.label.txt"),2);
    public static final EventType temporaryChange = 
        new EventType(rb.getString("EventType.temporaryChange.label.txt"),3);
    public static final EventType combination = 
        new EventType(rb.getString("EventType.combination.label.txt"),4);
    
    /**
     * Index base for get; with 0, index 2 maps to the entry at position 2, ramp.
     */
    private static int offset = 0;

    /**
     * Declared after the constants, so static initialization has already created each entry and
     * none is null.
     */
    private static final EventType[] PRIVATE_VALUES =
      { point, levelShift,ramp,temporaryChange,combination};

    public static EventType get(int index)
    {

        EventType value;
        try
        {
            // Any index outside 0 to 4 gives null instead of throwing.
            value = PRIVATE_VALUES[index - offset];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
			value = null;
        }
        return value;
    }

	public static EventType getEventType(ForecastingEvent event) {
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
		
		// Any event not matched above, including null, is treated as a pulse.
		return point;
	}

	private EventType(String name, int value)
    {
         _name = name; 
         _value = value;
    }
    public String toString()
    {
        return _name;
    }

    public int getValue()
    {
       return _value;
    }
    /**
     * True only for the ramp (2) and temporary change (3) values.
     */
    public boolean isRampOrTC()
    {
    	if(_value == ramp.getValue() || _value == temporaryChange.getValue())
    		return true;
    	return false;
    }
	public void actionPerformed(ActionEvent e)
	{
		
	}
}
