package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;

import java.util.Comparator;

/**
 * Orders occurrence values. Values of the same kind use their own ordering, and holidays sort
 * before dates.
 */
class DateComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		if (o1 instanceof DateValue && o2 instanceof DateValue) {
			return ((DateValue) o1).compareTo(((DateValue) o2));
		}

		else if (o1 instanceof KeywordTimingValue && o2 instanceof KeywordTimingValue) {
			return ((KeywordTimingValue) o1).compareTo(((KeywordTimingValue) o2));
		}

		else if (o1 instanceof EventOccurenceHoliday && o2 instanceof EventOccurenceHoliday) {
			return ((EventOccurenceHoliday) o1).compareTo((EventOccurenceHoliday) o2);
		}

		else if (o1 instanceof EventOccurenceHoliday && o2 instanceof EventOccurenceDate) {
			return -1;
		}

		else if (o1 instanceof EventOccurenceDate && o2 instanceof EventOccurenceHoliday) {
			return 1;
		}

		else if (o1 instanceof EventOccurenceDate && o2 instanceof EventOccurenceDate) {
			return ((EventOccurenceDate) o1).compareTo((EventOccurenceDate) o2);
		}

		// Any other pair yields -1, whichever order the arguments come in.
		return -1;
	}
}
