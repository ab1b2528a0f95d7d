package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.TimeIntervalException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;

import java.util.ResourceBundle;

import javax.swing.AbstractListModel;

/**
 * A model that returns formatted dates for the occurencies, calculated from
 * a reference date in the model
 */
public class FormattedOccurenceModel extends AbstractListModel
{
    /** The actual model for the occurence dates */
    private OccurenceModel model;

    /** The time interval used, e.g. HOUR1, DAY1, MONTH1, etc.*/
    private String intervalName;

    /** The resource bundle for this class. */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

    /**
     * Constructor
     * @param model
     * @param intervalName
     * @throws ForecastingException
     */
    public FormattedOccurenceModel(OccurenceModel model, String intervalName)
        throws ForecastingException
    {
        this.model = model;
        this.intervalName = intervalName;
    }

    /**
     * Add an occurence date. This triggers an update of the event
     */
    public void addOccurenceDates(EventOccurenceDate[] occurenceDates) {
        // A TimeIntervalException is printed and not rethrown, so the notifications below fire
        // even when the add failed.
        try {
            model.addOccurrenceDates(occurenceDates);
        }
        catch (TimeIntervalException e)
        {
            e.printStackTrace();
        }

        // List listeners are notified first, then the broker's "Event.OccurenceDates.Modified"
        // property change.
        fireContentsChanged(this, 0, getSize());
        EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.OccurenceDates.Modified");
    }

    /**
     * Remove an occurence date. This triggers an update of the event
     */
    public void removeOccurenceDates(EventOccurenceDate[] occurenceDates) {
        // As with adding, a failure is only printed, and both notifications still fire.
        try {
            model.removeOccurenceDates(occurenceDates);
        }
        catch (TimeIntervalException e)
        {
            e.printStackTrace();
        }

        fireContentsChanged(this, 0, getSize());
        EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.OccurenceDates.Modified");
    }

    /**
     * Retrieve the element at the specified index.
     *
     * @param index the index to retrieve.
     * @return the holiday, or the formatted occurence date.
     */
    public Object getElementAt(int index) {
        // The list is read live from the underlying model on every call, so indices follow its
        // current contents.
        Object element = model.getOccurenceDates().get(index);
        Object value = null;

        // Holidays are returned as objects and other dates as their string form. An element of
        // neither type yields null.
        if (element instanceof EventOccurenceHoliday) {
            value = element;

        }
        else if (element instanceof EventOccurenceDate) {
            value = ((EventOccurenceDate) element).toString();
        }

        return value;
    }

    /**
     * Retrieve the number of items in the model.
     *
     * @return the number of items.
     */
    public int getSize() {
        // The size comes straight from the wrapped model, so it matches getElementAt without any
        // caching here.
        return model.getOccurenceDates().size();
    }

    /**
     * Returns the time interval label for event
     */
    public String getTimeInterval()
    {
        return intervalName;
    }
}
