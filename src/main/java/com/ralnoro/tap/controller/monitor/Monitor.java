/*
 * Declares how counters are switched on or off, statistics collected, and a SystemStatistics
 * obtained for a start and end time.
 */
package com.ralnoro.tap.controller.monitor;

import javax.xml.datatype.XMLGregorianCalendar;

public interface Monitor {
	void enableCounters();
	void disableCounters();
	SystemStatistics getSystemStatistics(XMLGregorianCalendar startTime, XMLGregorianCalendar endTime);
	void collectStatistics();
}
