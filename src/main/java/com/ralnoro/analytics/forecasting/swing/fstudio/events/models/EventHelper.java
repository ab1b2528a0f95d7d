/*
 * Static helpers that map between EventType values and the event client classes, and render a
 * SimpleEvent's start, recurrence interval and occurrence list as display text. Holiday keyword
 * values are shown through EventOccurenceHoliday.getDisplayName, explicit dates through the
 * caller's format. The list separator comes from the package resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.PointEvent;
import com.ralnoro.analytics.forecasting.client.api.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.RampEvent;
import com.ralnoro.analytics.forecasting.client.api.events.RampEventFactory;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEventFactory;
import com.ralnoro.analytics.timeseries.interval.TimingValue;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

/**
 * This is a helper class that contains various methods used for manipulating or converting event objects.
 */
public class EventHelper {
    /**
     * Loaded once during class initialization. If the bundle is missing, the first use of this
     * class fails.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

    /**
     * Factory method to return an instance of the SimpleEvent type.
     */
    public static SimpleEvent getEventInstance(EventType eventType)
        throws EventException {
        // Types with no matching factory, such as combination, leave o null, so null is returned.
        Object o = null;

        if (eventType == EventType.point) {
            o = PointEventFactory.createInstance();
        } else if (eventType == EventType.levelShift) {
            o = LevelShiftEventFactory.createInstance();
        } else if (eventType == EventType.ramp) {
            o = RampEventFactory.createInstance();
        } else if (eventType == EventType.temporaryChange) {
            o = TemporaryChangeEventFactory.createInstance();
        }

        return (SimpleEvent) o;
    }

    /**
         * Returns an EventType object associated with the event object.
         * 
         * @param event - ForecastingEvent object
         * 
         * @return EventType object
         */
    public static EventType getEventType(ForecastingEvent event) {
        // The first matching instanceof check wins. Anything unmatched, including null, falls back
        // to point.
        if (event instanceof PointEvent) {
            return EventType.point;
        } else if (event instanceof LevelShiftEvent) {
            return EventType.levelShift;
        } else if (event instanceof RampEvent) {
            return EventType.ramp;
        } else if (event instanceof TemporaryChangeEvent) {
            return EventType.temporaryChange;
        } else if (event instanceof EventCombination) {
            return EventType.combination;
        }

        return EventType.point;
    }

    /**
     * Returns the start date of the simple event occurences as a String.
     * @param event
     * @param format - SASDateTimeFormat - project date format.
     * @return String
     */
    public static String getStartDate(SimpleEvent event, SASDateTimeFormat format) {
        String startDate = null;

        try {
            // Only the first element of the timing-value set's array is used, so which occurrence
            // counts as the start follows the set's iteration order. An empty set throws
            // ArrayIndexOutOfBoundsException.
            TimingValue[] tvals = event.getEventTiming()
                                                       .getTimingValues()
                                                       .toArray(new TimingValue[0]);

            if (tvals[0] instanceof KeywordTimingValue) {
                String holidayText = ((KeywordTimingValue) tvals[0]).getStringValue();
                startDate = EventOccurenceHoliday.getDisplayName(holidayText);
            } else {
                startDate = format.format(tvals[0].getDateValue()).toString();
            }
        } catch (EventException e) {
            // On EventException the trace is printed and null is returned.
            e.printStackTrace();
        }

        return startDate;
    }

    /**
     * The recurrence type is the range interval name.  If the Recurrence interval is not specified, then
     * the period interval name is the recurrence type interval.
     * @param event
     * @return the recurrence interval name
     */
    public static String getRecurrenceType(SimpleEvent event) {
        // A null periodicity gives "". The range interval is preferred over the period interval,
        // and if both are null the result is null. EventException is rethrown unchecked.
        String recurrenceType = "";

        try {
            EventPeriodicity eventPeriodicity = event.getPeriodicity();

            if (eventPeriodicity != null) {
                String rangeInt = eventPeriodicity.getRangeIntervalName();
                String periodInt = eventPeriodicity.getPeriodIntervalName();
                recurrenceType = (rangeInt == null) ? periodInt : rangeInt;
            }
        } catch (EventException e) {
            throw new RuntimeException(e);
        }

        return recurrenceType;
    }

    /**
         * Return a String containing the formatted event occurence dates.
         * 
         * @param event
         * @param dtFormat
         * @return    String
         */
    public static String getEventOccurence(ForecastingEvent event,
        SASFormat dtFormat) {
        // Events that are not a SimpleEvent produce an empty string.
        StringBuffer eventOccurence = new StringBuffer("");

        if (event instanceof SimpleEvent) {
            SimpleEvent simpleEvent = (SimpleEvent) event;

            try {
                TimingValue[] tvals = simpleEvent.getEventTiming()
                                                                 .getTimingValues()
                                                                 .toArray(new TimingValue[0]);

                String separator = rb.getString(
                        "EventHelper.eventOccurenceList.separator.txt");

                for (int i = 0; i < tvals.length; i++) {
                    // Null entries add no text, and the separator rule below is skipped for them
                    // as well.
                    if (tvals[i] != null) {
                        if (tvals[i] instanceof KeywordTimingValue) {
                            String holidayName = ((KeywordTimingValue) tvals[i]).getStringValue();
                            eventOccurence.append(EventOccurenceHoliday.getDisplayName(
                                    holidayName));
                        } else {
                            // If formatting throws StringIndexOutOfBoundsException, that
                            // occurrence's text is dropped but the separator after it is still
                            // appended.
                            try {
                                eventOccurence.append(dtFormat.format(
                                        tvals[i].getDateValue()));
                            } catch (StringIndexOutOfBoundsException e) {
                            }
                        }

                        // The separator position is decided by array index, so no separator
                        // follows the entry at the last index.
                        if (i != (tvals.length - 1)) {
                            eventOccurence.append(separator);
                        }
                    }
                }
            } catch (EventException e) {
                e.printStackTrace();
            }
        }

        return eventOccurence.toString();
    }
}
