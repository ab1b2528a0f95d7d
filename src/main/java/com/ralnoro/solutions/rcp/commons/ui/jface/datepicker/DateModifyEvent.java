package com.ralnoro.solutions.rcp.commons.ui.jface.datepicker;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

public class DateModifyEvent extends Event {
    private Widget eventInitiater;
    public DateModifyEvent(Widget object, Date newDate) {
        super();

        super.display = (object != null) ? object.getDisplay() : null;
        super.widget = object;

        // Even a single date is wrapped in a sorted set, so both getters behave as they do for a
        // set of dates. A null date throws here, because TreeSet does not accept null.
        TreeSet<Date> dates = new TreeSet<Date>();
        dates.add(newDate);

        super.data = dates;
    }

    public DateModifyEvent(Widget object, Set<Date> newDates) {
      super();

        super.display = (object != null ) ? object.getDisplay() : null;
        super.widget = object;

        // The caller's set is kept as is. getNewDate returns its first element in the set's own
        // iteration order.
        super.data = newDates;
    }

    /**
     * Returns the first of the new dates.
     * @return The new date or <code>null</code> if there is none.
     */
    public Date getNewDate() {
        if ( !((Set<?>)data).isEmpty() ) {
            return (Date)((Set<?>)data).iterator().next();
        }
        return null;
    }

    /**
     * Returns all new dates.
     * @return A set with all new dates.
     */
    public  Set<Date> getNewDates() {
        return (Set<Date>)data;
    }

    public Widget getEventInitiater() {
        return eventInitiater;
    }

    public void setEventInitiater(Widget eventInitiater) {
        this.eventInitiater = eventInitiater;
    }

}
