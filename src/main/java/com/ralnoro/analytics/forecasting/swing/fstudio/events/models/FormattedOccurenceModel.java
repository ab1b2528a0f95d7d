/*
 * Wraps an OccurenceModel as a Swing list model that shows its occurrence dates, and keeps the
 * interval name alongside for callers. Adds and removes go to the wrapped model first. List
 * listeners then get a contents-changed event, and the shared property-change broker publishes
 * "Event.OccurenceDates.Modified", so both list views and other listeners see the change.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;

import java.util.ResourceBundle;

import javax.swing.AbstractListModel;

public class FormattedOccurenceModel  extends AbstractListModel  {

	private OccurenceModel 	model;
	private String			intervalName;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");
	
	public FormattedOccurenceModel(OccurenceModel model,String intervalName) throws ForecastingException {
		this.model = model;
		this.intervalName = intervalName;
	}
	
	@SuppressWarnings("unchecked")
	public void addOccurenceDates(EventOccurenceDate dates[]) {		
			try {
				// A TimeIntervalException only prints its stack trace, and the change
				// notifications below still fire.
				model.addOccurrenceDates(dates);
			} catch (TimeIntervalException e) {
				e.printStackTrace();
			}
		
			// The range end is the list size after the change has been applied.
			this.fireContentsChanged(this, 0, this.getSize());
			EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.OccurenceDates.Modified");
	}	
	
	@SuppressWarnings("unchecked")
	public void removeOccurenceDates(EventOccurenceDate dates[]) {		
			try {
				model.removeOccurenceDates(dates);
			} catch (TimeIntervalException e)
			{
				e.printStackTrace();
			}
		
			this.fireContentsChanged(this, 0, this.getSize());
			EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.OccurenceDates.Modified");
	}	
	
	public Object getElementAt(int index) {
		Object entry = model.getOccurenceDates().get(index);
		Object element =null;
		
		// Holidays are returned as objects, other EventOccurenceDate entries as their toString
		// text, and any other entry as null.
		if (entry instanceof EventOccurenceHoliday)
			element = entry;
		
		else if (entry instanceof EventOccurenceDate) {
			
			element = ((EventOccurenceDate)entry).toString();
		}

		return element;
	}

	public int getSize() {
		return model.getOccurenceDates().size();
	}

	public String getTimeInterval() {
		
		
			return intervalName;
		
	}

}
