/*
 * Contract for an event editor's view model. It offers getters and setters for the event's name,
 * description, type and status, and read-only access to its dates, format, generated code and
 * plot. It also holds a save-as-copy option, with ok and cancel to commit or abandon the edit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.Date;

/**Base view model interface used by the event editors for managing data displayed on the editor.
 */
public interface BaseEventViewModel
{

    public String getUserName();

    public void setUserName(String name) throws ForecastingException;

    public String getDescription();

    public void setDescription(String description);

    public EventType getEventType();

    public void setEventType(EventType eventType) throws ForecastingException;

    public InterventionPlotModel getPlotModel() throws ForecastingException;

    public String getCode() throws ForecastingException;

    public boolean isNewEvent();

    public boolean isCopySupported();

    public boolean isSaveAsCopy();

    public void setSaveAsCopyOption(boolean saveAsCopy);

    /**
     * In the combination implementation, overwrite false makes ok throw when the name was flagged
     * as a duplicate.
     */
    public void ok(boolean overwrite) throws ForecastingException;

    public boolean cancel();

    public Date getStartDate();

    public Date getEndDate() throws ForecastingException;

    public Date getOutOfRangeDate();

    public SASDateTimeFormat getFormat() throws ForecastingException;

    public void setEventStatus(EventStatus status) throws EventException;

}
