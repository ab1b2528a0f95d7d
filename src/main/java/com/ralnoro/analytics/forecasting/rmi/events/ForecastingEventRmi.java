/*
 * Holds the fields shared by serializable forecasting event types: SAS name, user and system
 * names, description, note, combination rule, required flag and diff flag. Setters trim text.
 * String getters replace a null field with an empty string on first read. Integer codes for the
 * rule and the required flag map to and from enum constants. Equality goes through compare, which
 * reports the first differing field, and validate needs only a SAS name, which setUserName
 * supplies when it can.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRequired;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.util.logging.Logger;

public abstract class ForecastingEventRmi implements ForecastingEvent, Serializable,
		Comparable {
	/**
	 * Stays null until set directly or derived in setUserName; validate rejects an event while it
	 * is null.
	 */
	SASName _sasName;

	String _description;

	String _systemName;

	String _userName;

	String _note;

	/**
	 * Default rule, which getCombinationRule reports as code 18.
	 */
	EventCombinationRule _eventCombinationRule = EventCombinationRule.MINNZ;

	/**
	 * Default flag, which getRequired reports as code 0.
	 */
	EventRequired _eventRequired = EventRequired.UNDEFINED;

	private static RemoteForecastingEventRmi _delegate;

	private RemoteSession _remoteSession;

	/**
	 * Defaults to true and is the last field compare checks.
	 */
	private boolean _diff = true;

	static Logger logger = Logger.getLogger(ForecastingEventRmi.class.getName());

	/**
	 * Type keywords by index: 0 is the default from getTypeDescription here, and the shown
	 * subclasses use 0, 1 and 2.
	 */
	public static final String[] TYPE_KEYWORDS = { "POINT", "LS", "RAMP", "TEMPRAMP", "TC" };

	/**
	 * Folds one object's hash into a running value as 37 times the value plus obj.hashCode(), with
	 * null counting as 0. For example, hash(1, null) gives 37.
	 */
	static int hash(int hashValue, Object obj) {
		int result = (obj == null ? 0 : obj.hashCode());
		return (37 * hashValue) + result;
	}

	public ForecastingEventRmi() {
		super();
	}

	
	/**
	 * Stores only the session and delegate; every event field keeps its default.
	 */
	public ForecastingEventRmi(RemoteSession remoteSession, RemoteForecastingEventRmi remoteForecastingEventRmi) throws ForecastingException {
		_remoteSession = remoteSession;
		_delegate = remoteForecastingEventRmi;
	}
	
	
	public SASName getSASName() {
		return (_sasName);
	}

	public void setSASName(SASName sasName) {
		_sasName = sasName;
	}

	/**
	 * Stores the empty string back into the field, so later direct reads of _systemName, such as
	 * in compare's message, also see "".
	 */
	public String getSystemName() {
		if (_systemName == null)
			_systemName = "";
		return (_systemName);
	}

	public void setSystemName(String systemName) {
		// Trims the value; a null argument throws NullPointerException, as in setNote.
		_systemName = systemName.trim();
	}

	public String getUserName() {
		if (_userName == null)
			_userName = "";
		return (_userName);
	}

	/**
	 * Trims the name, then uses it as the system name and SAS name only where those are still
	 * null, so an earlier setSystemName or setSASName is kept. If the name is not a valid SAS
	 * name, the exception is dropped and _sasName stays null, so validate then fails.
	 */
	public void setUserName(String userName) {
		_userName = userName.trim();
		if (_systemName == null)
			_systemName = _userName;
		if (_sasName == null)
			try {
				setSASName(new SASName(_userName));
			} catch (SASNameException sne) {
			}
	}

	public String getNote() {
		if (_note == null)
			_note = "";
		return (_note);
	}

	public void setNote(String note) {
		_note = note.trim();
	}

	/**
	 * Returns the first keyword; subclasses return their own.
	 */
	public String getTypeDescription() {
		return (TYPE_KEYWORDS[0]);
	}

	public String getDescription() {
		if (_description == null)
			_description = "";
		return (_description);
	}

	public void setDescription(String description) {
		// A null argument is ignored and keeps the previous description.
		if (description != null)
			_description = description.trim();
	}

	/**
	 * Codes go in steps of six, so 24 selects MINMAG; any other code leaves the current rule
	 * unchanged.
	 */
	public void setCombinationRule(int combinationRule) {
		switch (combinationRule) {
		case 0:
			_eventCombinationRule = EventCombinationRule.ADD;
			break;
		case 6:
			_eventCombinationRule = EventCombinationRule.MAX;
			break;
		case 12:
			_eventCombinationRule = EventCombinationRule.MIN;
			break;
		case 18:
			_eventCombinationRule = EventCombinationRule.MINNZ;
			break;
		case 24:
			_eventCombinationRule = EventCombinationRule.MINMAG;
			break;
		case 30:
			_eventCombinationRule = EventCombinationRule.MULT;
			break;
		}
	}

	public void setEventCombinationRule(EventCombinationRule rule) {
		_eventCombinationRule = rule;
	}

	/**
	 * Inverse of setCombinationRule: ADD, and any rule not tested here, gives 0.
	 */
	public int getCombinationRule() {
		if (_eventCombinationRule == EventCombinationRule.MIN)
			return 12;
		if (_eventCombinationRule == EventCombinationRule.MAX)
			return 6;
		if (_eventCombinationRule == EventCombinationRule.MINNZ)
			return 18;
		if (_eventCombinationRule == EventCombinationRule.MINMAG)
			return 24;
		if (_eventCombinationRule == EventCombinationRule.MULT)
			return 30;
		// other
		return 0;
	}

	public EventCombinationRule getEventCombinationRule() {
		return _eventCombinationRule;
	}

	/**
	 * Builds a fragment like RULE=<rule> LABEL = "Sales peak"; from the rule's string form and the
	 * description. It reads _description directly, so the label is left out while the field is
	 * null. Once getDescription has stored "", an empty LABEL = "" is written instead.
	 */
	public String getSASCode(DataSpecification dataspec) throws ForecastingException {
		StringBuffer eventdef = new StringBuffer();
		eventdef.append("RULE=").append(_eventCombinationRule.toString());
		if (_description != null)
			eventdef.append(" LABEL = \"").append(_description).append("\"");
		eventdef.append(";");
		return (eventdef.toString());
	}

	abstract public String toString();

	public boolean getDiff() {
		return (_diff);
	}

	public void setDiff(boolean diff) {
		_diff = diff;
	}

	/**
	 * True when compare finds no difference; any ForecastingEvent implementation can match, not
	 * only this class.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof ForecastingEvent))
			return false;
		ForecastingEvent event = (ForecastingEvent) obj;
		return (compare(event) == null);
	}

	/**
	 * Returns null when the events match, otherwise text naming the first difference, checked in
	 * this order: user name, system name, description, required flag, SAS name, rule, diff. Text
	 * fields match ignoring case, and null matches "" because both sides are read through getters
	 * or the same substitution.
	 */
	public String compare(ForecastingEvent event) {
		if (event == null) // null events
			return (null); // ...are always the "same"
		// Both events' names are read through their getters.
		String cmpStr = event.getUserName();
		// A non-null result from strEqual means the names differ.
		String str = strEqual(getUserName(), cmpStr);
		if (str != null)
			return ("ForecastingEvent compare: _userName " + _userName + " vs. "
					+ cmpStr);
		cmpStr = event.getSystemName();
		str = strEqual(getSystemName(), cmpStr);
		if (str != null)
			return ("ForecastingEvent compare: _systemName " + _systemName + " vs. "
					+ cmpStr);
		cmpStr = event.getDescription();
		str = strEqual((_description == null) ? "" : _description, cmpStr);
		if (str != null)
			return ("ForecastingEvent compare: _description " + _description + " vs. "
					+ cmpStr);
		EventRequired req = event.getEventRequired();
		if (_eventRequired != req)
			return ("ForecastingEvent compare: _required " + _eventRequired + " vs. "
					+ req);
		SASName sn = event.getSASName();
		// When exactly one SAS name is null, the result is the other name's text rather than a
		// labelled message; it is still non-null, so equals is false.
		if (_sasName == null) {
			if (sn != null)
				return (sn.toString());
		} else if (sn == null)
			return (_sasName.toString());
		else if (_sasName.equals(sn) == false)
			return ("ForecastingEvent compare: _sasName " + _sasName + " vs. "
					+ sn);
		if (_eventCombinationRule != event.getEventCombinationRule()) {
			return ("ForecastingEvent compare: _combinationRule "
					+ _eventCombinationRule + " vs. "
					+ event.getEventCombinationRule());
		}
		if (_diff != event.getDiff())
			return ("ForecastingEvent compare: _diff: " + _diff + " vs. "
					+ event.getDiff());
		return (null);
	}

	public int compareTo(Object o) {
		return (0);
	}

	/**
	 * Returns null for a case-insensitive match or when both are null; otherwise returns the set
	 * value, s1 if present. Example: "Sales" vs "SALES" gives null, and "A" vs "B" gives "A".
	 */
	static String strEqual(String s1, String s2) {
		if (s1 == null)
			return (s2);
		if (s2 == null)
			return (s1);
		return (s1.equalsIgnoreCase(s2) ? null : s1);
	}

	/**
	 * Like strEqual but compares only the text before the first dot; a dot at index 0 keeps the
	 * whole string. "WEEK.2" vs "week.4" gives null, and "MONTH" vs "QTR.3" gives "MONTH".
	 */
	static String baseIntervalNameEqual(String s1, String s2) {
		if (s1 == null)
			return (s2);
		if (s2 == null)
			return (s1);
		int idx = s1.indexOf(".");
		String base1 = (idx > 0) ? s1.substring(0, idx) : s1;
		idx = s2.indexOf(".");
		String base2 = (idx > 0) ? s2.substring(0, idx) : s2;
		return (base1.equalsIgnoreCase(base2) ? null : base1);
	}

	/**
	 * Treats NaN as absent: two NaNs give null, and one NaN gives the other value. Two numbers
	 * give null if equal, otherwise d1, so (1.5, 2.0) gives 1.5.
	 */
	static Double dblEqual(double d1, double d2) {
		Double dobj1 = Double.isNaN(d1) ? null : new Double(d1);
		Double dobj2 = Double.isNaN(d2) ? null : new Double(d2);
		if (dobj1 == null)
			return (dobj2);
		if (dobj2 == null)
			return (dobj1);
		return (d1 == d2 ? null : dobj1);
	}

	/**
	 * A missing SAS name is the only condition checked.
	 */
	public void validate() throws EventException {
		if (_sasName == null)
			throw new EventException(150);
	}

	/**
	 * UNDEFINED, or any value not tested, gives 0.
	 */
	public int getRequired() {
		if (_eventRequired == EventRequired.MAYBE)
			return (202);
		if (_eventRequired == EventRequired.YES)
			return (203);
		if (_eventRequired == EventRequired.NO)
			return (201);
		return (0);
	}

	public EventRequired getEventRequired() {
		return _eventRequired;
	}

	public String getRequiredString() {
		return (_eventRequired.toString());
	}

	/**
	 * Inverse of getRequired; codes other than 0 and 201 to 203 leave the flag unchanged and throw
	 * nothing.
	 */
	public void setRequired(int required) throws EventException {
		switch (required) {
		case 203:
			_eventRequired = EventRequired.YES;
			break;
		case 201:
			_eventRequired = EventRequired.NO;
			break;
		case 202:
			_eventRequired = EventRequired.MAYBE;
			break;
		case 0:
			_eventRequired = EventRequired.UNDEFINED;
			break;
		}
	}

	public void setEventRequired(EventRequired eventRequired) {
		_eventRequired = eventRequired;
	}

	/**
	 * Matches YES, MAYBE, NO and UNDEF ignoring case. Only the exact empty string also means
	 * UNDEFINED, so whitespace is rejected with EventException, and a null argument throws
	 * NullPointerException.
	 */
	public void setRequired(String required) throws EventException {
		if (required.equalsIgnoreCase("YES")) {
			_eventRequired = EventRequired.YES;
		} else if (required.equalsIgnoreCase("MAYBE")) {
			_eventRequired = EventRequired.MAYBE;
		} else if (required.equalsIgnoreCase("NO")) {
			_eventRequired = EventRequired.NO;
		} else if (required.equals("") || required.equalsIgnoreCase("UNDEF")) {
			_eventRequired = EventRequired.UNDEFINED;
		} else
			throw new EventException(179, required);
	}

}
