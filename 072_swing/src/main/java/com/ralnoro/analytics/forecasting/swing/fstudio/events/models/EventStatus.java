/*
 * Enumerates four model-generation statuses, each pairing a localized label with an int code: 0,
 * 201, 202 or 203. getEventStatus turns a stored code back into its shared constant, and VALUES
 * gives an unmodifiable list of all four. Sorting goes by the localized label, not by the code, so
 * the sort order depends on the resource bundle.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

public class EventStatus implements Comparable {

	private String _name;
	private int _value;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

	public static final EventStatus DO_NOT_USE = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.doNotUse.label.txt"), 0);

	public static final EventStatus NO = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.no.label.txt"), 201);

	public static final EventStatus MAYBE = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.maybe.label.txt"), 202);

	public static final EventStatus YES = new EventStatus(rb.getString("EventStatus.hpfDiagnose.required.yes.label.txt"), 203);

	/**
	 * The order DO_NOT_USE, NO, MAYBE, YES is the order of VALUES and the order getEventStatus
	 * searches in.
	 */
	private static final EventStatus[] PRIVATE_VALUES = new EventStatus[]
	{DO_NOT_USE, NO, MAYBE, YES};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(PRIVATE_VALUES));

	private EventStatus(String name, int value) {
		_name = name;
		_value = value;
	}

	/**
	 * Scans the four constants. A code outside 0, 201, 202 and 203, such as 100, returns null.
	 */
	public static EventStatus getEventStatus(int value) {

		EventStatus evtStatus=null;
		for(int i=0;i<PRIVATE_VALUES.length;i++) {
			if (PRIVATE_VALUES[i].getValue() == value) {
				evtStatus = PRIVATE_VALUES[i];	
				break;
			}
		}
		return evtStatus;
	}

	public String toString() {
		return(_name);
	}

	public int getValue() {
		return(_value);
	}

	/**
	 * Compares labels with a Collator for the default locale. Any argument that is not an
	 * EventStatus gives -1.
	 */
	public int compareTo(Object o) {

		Collator myCollator = Collator.getInstance();

		if (o instanceof EventStatus) {
			return(myCollator.compare(this.toString(), ((EventStatus)o).toString()));
		}
		else {
			return(-1);
		}
	}
}
