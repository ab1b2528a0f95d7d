/*
 * Builds simple forecasting events from an EventDefinition and turns them into eventdef SAS
 * statements. setAttributes copies names, value, periodicity and timing values from the definition
 * into one EventTiming held per event. getSASCode then joins the timing code, timing options,
 * type, value, label and PERIOD. compare checks fields in a fixed order and returns the first
 * difference found, or null; equals is built on it, and hashCode uses value, change parameter and
 * timing.
 */
package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventRequired;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Class SimpleEventImpl provides code and interface for defining simple events.
 */
public abstract class SimpleEventImpl extends ForecastingEventImpl implements SimpleEvent {
  private static final long serialVersionUID = 1L;
  private double _value = 1.0;
  private boolean _controllability;
  private EventTiming _eventTiming;

  /**
   * Package-visible so subclasses can read and write it directly; it starts at 0.5, and the base
   * setter ignores writes.
   */
  double _changeParameter = 0.5;

  /**
   * Every event starts with its own EventTimingImpl, so setAttributes and the getters below find a
   * timing object already in place.
   */
  public SimpleEventImpl() {
    _controllability = false;
    _eventTiming = new EventTimingImpl();
  }

  /**
   * this() must run first so the timing object exists before setAttributes fills it; setAttributes
   * is overridable, so a subclass version runs here too.
   */
  public SimpleEventImpl(EventDefinition def, String[] names) throws EventException, SASNameException {
    this();
    setAttributes(def, names);
  }

  protected void setAttributes(EventDefinition eventDef, String[] names)
      throws EventException, SASNameException {

    // The definition's one name serves as SAS, system and user name; an invalid SAS name throws
    // SASNameException here.
    super.setSASName(new SASName(eventDef._name));
    super.setSystemName(eventDef._name);
    super.setUserName(eventDef._name);
    super.setDescription(eventDef._description);

    _value = eventDef._value;
    try {
      EventPeriodicity periodicity = getEventTiming().getPeriodicity();
      periodicity.setPeriodIntervalName(eventDef._period);

      // Interval preference is date, then datetime, then observation: if only _obsintrvl is set,
      // that is the range interval.
      String intv = (eventDef._dateintrvl != null) ? eventDef._dateintrvl
          : ((eventDef._dtintrvl != null) ? eventDef._dtintrvl : eventDef._obsintrvl);
      periodicity.setRangeIntervalName(intv);

      // if we don't have a period, but we have a start (and optionally an end) date then this needs to
      // be added to the periodicity as well
      if (eventDef._period == null) {
        // A date start is used before a datetime start, and an end is only set with the matching
        // kind; true marks date values and false datetime values.
        if (eventDef._periodicityStartDate != null) {
          periodicity.setStart(eventDef._periodicityStartDate, true);
          if (eventDef._enddate != null) {
            periodicity.setEnd(eventDef._enddate, true);
          }
        } else if (eventDef._periodicityStartDT != null) {
          periodicity.setStart(eventDef._periodicityStartDT, false);
          if (eventDef._enddt != null) {
            periodicity.setEnd(eventDef._enddt, false);
          }
        }
      }
      // NaN means no end observation; otherwise it is applied even when a period name was given.
      if (!Double.isNaN(eventDef._endobs))
        periodicity.setEnd(eventDef._endobs);

      // The cast requires the timing to be an EventTimingImpl, which the constructor provides.
      EventTimingImpl eventTiming = (EventTimingImpl) getEventTiming();

      Set<Date> startDTs = eventDef.getStartDTs();
      if (startDTs != null) {
        Object obj = null;
        // The update clause runs after the body sets obj, so each date is added exactly once and
        // an empty set adds nothing.
        for (Iterator<Date> iterator = startDTs.iterator(); iterator.hasNext(); eventTiming.addTimingValue(
            (Date) obj, false)) {
          obj = iterator.next();
        }
      }

      Set<Date> startDates = eventDef.getStartDates();
      if (startDates != null) {
        Object obj = null;
        for (Iterator<Date> iterator = startDates.iterator(); iterator.hasNext(); eventTiming.addTimingValue(
            (Date) obj, true)) {
          obj = iterator.next();
        }
      }

      Set<Double> startObs = eventDef.getStartObs();
      if (startObs != null) {
        Object obj = null;
        for (Iterator<Double> iterator = startObs.iterator(); iterator.hasNext();) {
          obj = iterator.next();
          // The instanceof check skips null elements.
          if (obj instanceof Double)
            eventTiming.addTimingValue(((Double) obj).doubleValue());
        }
      }

      Set<String> keynames = eventDef.getKeynames();
      if (keynames != null) {
        Object obj = null;
        for (Iterator<String> iterator = keynames.iterator(); iterator.hasNext();) {
          obj = iterator.next();
          if (obj instanceof String)
            eventTiming.addTimingValue((String) obj, names);
        }
      }
      // When no start values came from any set, the periodicity start becomes the single timing
      // value.
      if (eventTiming.getNumberOfTimingValues() == 0)
        eventTiming.addTimingValue(periodicity.getStart());

      eventTiming.setTimeIntervalName(eventDef._pulse);

      // Only the exact, case-sensitive text "GROWTH" gives true; any other value gives false.
      boolean slope = eventDef._slopeBefore.equals("GROWTH") == true;
      eventTiming.setBefore(eventDef._durBefore, slope);

      slope = eventDef._slopeAfter.equals("GROWTH") == true;
      eventTiming.setAfter(eventDef._durAfter, slope);

      // The cast truncates toward zero, so a shift of 2.9 becomes 2.
      eventTiming.setShift((int) eventDef._shift);

    } catch (TimeIntervalException e) {
      // A timing keyword that is not accepted makes the definition invalid.
      throw new EventException(EventException.INVALID_EVENT_KEYWORD, e);
    }
  }

  /**
   * Sets all names from one string and clears the description; chgParm only takes effect in
   * subclasses that override setChangeParameter.
   */
  public void setAttributes(String name, double chgParm, String timeIntv,
      double val, EventRequired required) throws SASNameException,
      EventException {
    setSystemName(name);
    setUserName(name);
    setSASName(new SASName(name));
    setDescription("");
    setChangeParameter(chgParm);
    setTimeInterval(timeIntv);
    setValue(val);
    setEventRequired(required);
  }

  public double getValue() {
    return _value;
  }

  /**
   * Set the value parameter for this event<br />
   * This value defaults to 1<br />
   * 
   * @param value
   *          the new value parameter for this event
   */
  public void setValue(double value) {
    _value = value;
  }

  public double getChangeParameter() {
    return _changeParameter;
  }

  /**
   * A no-op in this class, so getChangeParameter keeps returning 0.5 unless a subclass changes it.
   */
  public void setChangeParameter(double changeParameter) {
    // ignored here; subclasses that use a change parameter override this
    return;
  }

  public void setPeriodicity(EventPeriodicity eventPeriodicity) {
    getEventTiming().setPeriodicity(eventPeriodicity);
  }

  public EventPeriodicity getPeriodicity() throws EventException {
    return getEventTiming().getPeriodicity();
  }

  public void setEventTiming(EventTiming eventTiming) {
    _eventTiming = eventTiming;
  }

  public EventTiming getEventTiming() {
    // When the field is null, a new EventTimingImpl is returned each time without being stored, so
    // the field stays null.
    return (_eventTiming == null) ? new EventTimingImpl() : _eventTiming;
  }

  public boolean getControllability() {
    return _controllability;
  }

  public void setControllability(boolean controllability) {
    _controllability = controllability;
  }

  public void setTimeInterval(String timeIntervalName) throws EventException {
    getEventTiming().setTimeIntervalName(timeIntervalName);
  }

  public String getSASCode(DataSpecification dataspec)
      throws ForecastingException {

    if (dataspec == null) {
      throw new NullPointerException();
    }
    String eventName = getUserName();
    EventTiming eventTiming = getEventTiming();

    // A missing name, or the literal text null in any case, is written as "event".
    if ((eventName == null) || (eventName.equalsIgnoreCase("null"))) {
      eventName = "event";
    }
    StringBuffer eventdef = new StringBuffer("eventdef ");
    eventdef.append(eventName);
    eventdef.append(" = ");

    // The cast requires an EventTimingImpl; a timing of another EventTiming type fails here.
    String timingCode = ((EventTimingImpl) eventTiming).getSASCode(dataspec);
    eventdef.append(timingCode);

    StringBuffer optCode = new StringBuffer(" / ");
    optCode.append(((EventTimingImpl) eventTiming).getOptionsCode());

    // add properties based on the type of the event
    String option = getTypeDescription();
    if (option != null) {
      optCode.append("\ntype = ").append(option);
    }
    // A NaN value is left out of the options.
    if (!Double.isNaN(_value)) {
      optCode.append("\nvalue = ").append(_value);
    }
    String description = getDescription();
    if (description != null) {
      // Inner quotes are doubled, so a description a"b becomes label = "a""b".
      optCode.append("\nlabel = \"").append(description.replace("\"", "\"\"")).append("\"");
    }

    // add optional PERIOD name property
    option = eventTiming.getPeriodicity().getPeriodIntervalName();
    // Period names of one character or fewer are skipped.
    if ((option != null) && (option.length() > 1)) {
      optCode.append("\nPERIOD = ").append(option);
    }

    // Options are only appended when something was added after " / ".
    if (optCode.length() > 3) { // longer than the leading " / "
      eventdef.append(optCode);
    }

    // Trimming drops the trailing whitespace left by the timing and options code.
    return eventdef.toString().trim();
  }

  /**
   * Returns null when the events match, or else a message naming the first difference, checked in
   * this order: inherited fields, class kind, timing, value, change parameter, type.
   */
  public String compare(ForecastingEvent event) {

    if (event == null)
      return null;
    String message = null;
    try {
      message = super.compare(event);
      if (message != null) {
        return message;
      }
      // An event that is not a SimpleEvent is reported by its own toString.
      if (!(event instanceof SimpleEvent)) {
        return event.toString();
      }
      SimpleEvent simpleEvent = (SimpleEvent) event;
      // This reads the field directly, so a null or non-EventTimingImpl timing fails at this cast.
      message = ((EventTimingImpl) _eventTiming).compare(simpleEvent.getEventTiming());
      if (message != null) {
        return (message);
      }

      Double difference = dblEqual(_value, simpleEvent.getValue());
      if (difference != null) {
        return ("SimpleEvent compare: _value " + _value + " vs. "
            + simpleEvent.getValue());
      }

      difference = dblEqual(_changeParameter, simpleEvent.getChangeParameter());
      if (difference != null) {
        return ("SimpleEvent compare: _changeParameter " + _changeParameter + " vs. "
            + simpleEvent.getChangeParameter());
      }

      // A null result from strEqual means the types match, so null is returned as "no difference".
      message = strEqual(getTypeDescription(), event.getTypeDescription());
      if (message == null) {
        return message;
      }
      return ("SimpleEvent compare: type " + getTypeDescription() + " vs. "
          + event.getTypeDescription());

    } catch (EventException e) {
      message = e.getMessage();
    }
    return (message);
  }

  /**
   * Equality is defined by compare, so any difference it reports makes the result false.
   */
  public boolean equals(Object obj) {
    if (obj == this)
      return true;

    if (!(obj instanceof SimpleEvent)) {
      return false;
    }
    SimpleEvent event = (SimpleEvent) obj;

    String message = compare(event);

    boolean result = message == null;
    return (result);

  }

  /** Generate a hash code for the object
   */
  public int hashCode() {
    // Combined as 37 * previous + hash of each part; for example 17 becomes 629 plus the change
    // parameter's hash.
    int result = 17;
    result = hash(_changeParameter, result);
    result = hash(_value, result);
    result = hash(_eventTiming, result);
    return result;
  }

  protected int hash(Object obj, int initValue) {
    return obj != null ? 37 * initValue + obj.hashCode() : initValue;
  }

  protected int hash(double number, int initValue) {
    // The high and low 32 bits of the double are XORed together, as Double.hashCode does, so equal
    // values always hash alike.
    long bits = Double.doubleToLongBits(number);
    return 37 * initValue + (int) (bits ^ bits >>> 32);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("-SimpleEventRmi-\n system name: ")
        .append(getSystemName())
        .append("\n SAS name: ").append(_sasName)
        .append("\n User name: ").append(_userName)
        .append("\n Class: ").append(getClass().getName())
        .append("\n Description: ").append(_description)
        .append("\n Required: ").append(getRequiredString())
        .append("\n  changeParameter: ").append(getChangeParameter())
        .append("\n Timing: ").append(getEventTiming())
        .append("\n Value: ").append(getValue());
    return sb.toString();
  }

  /**
   * The inherited checks run first; the timing is only validated when one is set.
   */
  public void validate() throws EventException {
    super.validate();
    if (_eventTiming != null) {
      _eventTiming.validate();
    }
  }
}
