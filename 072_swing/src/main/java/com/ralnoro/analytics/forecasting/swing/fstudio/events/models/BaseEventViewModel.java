/*
 * Declares what an event editor asks of its model: the event's name, description and type, a plot
 * model and generated code, the new-event and save-as-copy flags, date bounds, a date format and
 * the event's status. Edits go through the setters, and ok or cancel ends the editing session.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;

public interface BaseEventViewModel {	
	public abstract String getUserName();
	public abstract void setUserName(String userName) throws ForecastingException;
	public abstract String getDescription();
	public abstract void setDescription(String description);
	public abstract EventType getEventType();
	public abstract void setEventType(EventType newType) throws ForecastingException;
	public abstract InterventionPlotModel getPlotModel() throws ForecastingException;
	public abstract String getCode() throws ForecastingException;
	public abstract boolean isNewEvent();
	public abstract boolean isCopySupported();
	public abstract boolean isSaveAsCopy();
	public abstract void setSaveAsCopyOption(boolean b);
	/**
	 * Passing false lets an implementation refuse a name already flagged as a duplicate; the
	 * combination model throws DuplicateEventNameException in that case.
	 */
	public abstract void ok(boolean isDuplEventNameAccepted) throws ForecastingException;
	public abstract boolean cancel();
	public abstract Date getStartDate();
	public abstract Date getEndDate();
	public abstract Date getOutOfRangeDate();
	public abstract SASDateTimeFormat getFormat() throws ForecastingException;
	public abstract void setEventStatus(EventStatus status) throws EventException;
}
