/*
 * Static helpers for the events UI: they create a new event of a chosen type with preset timing
 * and map event classes back to that type. They also turn an event's timing values and periodicity
 * into display text. Holiday keywords are shown through EventOccurenceHoliday display names, and
 * the list separator comes from the package resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.events.LevelShiftEventFactory;
import com.ralnoro.analytics.forecasting.events.PointEvent;
import com.ralnoro.analytics.forecasting.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.events.RampEvent;
import com.ralnoro.analytics.forecasting.events.RampEventFactory;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEventFactory;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

public class EventHelper {

    /**
     * Loaded once when the class initialises; a missing bundle fails class loading.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

    /**
     * Each of the four simple types gets its own after-timing values, and all four get
     * before-timing (0, 1). Any other type, including combination, returns null.
     */
    public static SimpleEvent getEventInstance(final EventType eventType) throws EventException {

        SimpleEvent event = null;
        if (eventType == EventType.point) {
            event = PointEventFactory.createInstance();
            event.getEventTiming().setAfter(0, 2);
            event.getEventTiming().setBefore(0, 1);
        } else if (eventType == EventType.levelShift) {
            event = LevelShiftEventFactory.createInstance();
            event.getEventTiming().setAfter(9999, 1);
            event.getEventTiming().setBefore(0, 1);
        } else if (eventType == EventType.ramp) {
            event = RampEventFactory.createInstance();
            event.getEventTiming().setAfter(1, 1);
            event.getEventTiming().setBefore(0, 1);
        } else if (eventType == EventType.temporaryChange) {
            event = TemporaryChangeEventFactory.createInstance();
            event.getEventTiming().setAfter(9999, 2);
            event.getEventTiming().setBefore(0, 1);
        }
        return event;
    }

    /**
     * Checks run in a fixed order, and anything unmatched, including null, falls back to point.
     */
    public static EventType getEventType(final ForecastingEvent event) {
        if (event instanceof PointEvent) {
            return EventType.point;
        }
        if (event instanceof LevelShiftEvent) {
            return EventType.levelShift;
        }
        if (event instanceof RampEvent) {
            return EventType.ramp;
        }
        if (event instanceof TemporaryChangeEvent) {
             return EventType.temporaryChange;
        }
        if (event instanceof EventCombination) {
            return EventType.combination;
        }
        return EventType.point;
    }

    /**
     * Uses the first element of the array built from the timing-value set, so which value counts
     * as "start" follows the set's iteration order. An EventException is printed and null is
     * returned.
     */
    public static String getStartDate(final SimpleEvent event, final SASDateTimeFormat format) {
        String startDate = null;
        try {
            final TimingValue[] tvals = (TimingValue[])
                (TimingValue[])event.getEventTiming().getTimingValues().toArray(new TimingValue[0]);
            if (tvals[0] instanceof KeywordTimingValue) {
                String holidayText = ((KeywordTimingValue)tvals[0]).getStringValue();
                startDate = EventOccurenceHoliday.getDisplayName(holidayText);
            } else {
                startDate = format.format(tvals[0].getDateValue()).toString();
            }
        } catch (EventException e) {
            e.printStackTrace();
        }
        return startDate;
    }

    /**
     * The range interval name is preferred here, falling back to the period interval name. A null
     * periodicity gives "", and if both names are null the result is null.
     */
    public static String getRecurrenceType(final SimpleEvent event) {
        String recurrenceType = "";
        try {
            EventPeriodicity eventPeriodicity = event.getPeriodicity();
            if (eventPeriodicity != null) {
                String rangeInt = eventPeriodicity.getRangeIntervalName();
                String periodInt = eventPeriodicity.getPeriodIntervalName();
                recurrenceType = (rangeInt == null) ? periodInt : rangeInt;
            }
            return recurrenceType;
        } catch (EventException e) {
            // Wrapped unchecked, unlike the other helpers, which print the exception and return a
            // default.
            throw new RuntimeException(e);
        }
    }

    /**
     * Only simple events produce text; other events give "". Three dated values a, b and c yield
     * "a<sep>b<sep>c", with the separator taken from the bundle.
     */
    public static String getEventOccurence(final ForecastingEvent event,
                                           final SASFormat dtFormat) {
        final StringBuffer eventOccurence = new StringBuffer("");
        if (event instanceof SimpleEvent) {
            SimpleEvent simpleEvent = (SimpleEvent)event;
            try {
                final TimingValue[] tvals = (TimingValue[])
                    (TimingValue[])simpleEvent.getEventTiming().getTimingValues().toArray(new TimingValue[0]);
                String separator = rb.getString("EventHelper.eventOccurenceList.separator.txt");
                for (int i = 0; i < tvals.length; i++) {
                    // Null entries are skipped, but the separator test uses the array index, so
                    // separators still follow the array length.
                    if (tvals[i] != null) {
                        if (tvals[i] instanceof KeywordTimingValue) {
                            final String holidayName =
                                ((KeywordTimingValue)tvals[i]).getStringValue();
                            eventOccurence.append(EventOccurenceHoliday.getDisplayName(holidayName));
                        } else {
                            try {
                                // A formatting failure of this kind appends nothing for that
                                // value, while its separator is still added.
                                eventOccurence.append((dtFormat.format(tvals[i].getDateValue())));
                            } catch (StringIndexOutOfBoundsException e) {
                                // do nothing here
                            }
                        }
                        if (i != tvals.length - 1){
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
