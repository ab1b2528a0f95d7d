/*
 * Backs the editor for one EventCombination, letting the user add or remove member simple events,
 * rename it, and change its rule and description. For an existing event, the superclass
 * constructor backs it up and removes it from the repository before editing. cancel puts it back,
 * while ok stores the edited event and fires a repository domain event. Member changes mutate the
 * shared combination, then refresh the cached plot model's event data and the lazily built table,
 * and announce the change through the EventManager property-change broker.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

/**View model for editing an event combination.
 */
public class DefaultCombinationEventViewModel extends DefaultEventViewModel implements CombinationEventViewModel
{

    /**
     * Every getter and setter here reads or mutates this one object, and both the table model and
     * the plot model are built from it.
     */
    private EventCombination event;
    private EventRepositoryHolder eventRepositoryHolder;

    private SimpleEventsTableModel simpleEventsModel;
    /**
     * Fetched once in the constructor and never refreshed, so events added to the repository later
     * do not appear in getAvailableSimpleEvents.
     */
    private SimpleEvent[] allSimpleEvents;
    /**
     * Built lazily by getPlotModel; recalculatePlotModel only swaps its event model, while
     * setUserName replaces the whole object.
     */
    private InterventionPlotModel plotModel;
    private boolean saveAsCopy;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.models.resources");

    public DefaultCombinationEventViewModel(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, EventCombination event,
            boolean isNewEvent) throws ForecastingException
    {
        super(event, projectHolder, unitHolder, isNewEvent);
        this.event = event;
        this.isNewEvent = isNewEvent;
        this.allSimpleEvents = projectHolder.getEventRepositoryHolder().getSimpleEvents();
        this.projectHolder = projectHolder;
        this.eventRepositoryHolder = projectHolder.getEventRepositoryHolder();
        this.saveAsCopy = false;
        subscribe();
    }

    private void subscribe()
    {
    }

    public void unsubscribe()
    {
    }

    /**
     * No check against existing members is made here; getAvailableSimpleEvents is the filtered
     * list. A null array throws. recalculatePlotModel already fires SimpleEvents.List.Modified, so
     * listeners receive it twice per call, and the result is always true.
     */
    public boolean addEvents(SimpleEvent[] events)
    {
        for (int i = 0; i < events.length; i++)
        {
            getEvent().addSimpleEvent(events[i]);
        }
        recalculatePlotModel();
        getSimpleEventsModel().fireTableDataChanged();
        EventManager.getPropertyChangeBroker().firePropertyChange(this, "SimpleEvents.List.Modified");
        return true;
    }

    /**
     * Same refresh as recalculatePlotModel but without a property change; on failure the trace is
     * printed and the plot keeps its previous data.
     */
    public void redrawGraph()
    {
        ArrayList eventData = null;
        try
        {
            ForecastingEventsTableModel eventModel = null;
            eventData = evtRepoHolder.getEventData(getEvent(), false, true);
            eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
            getPlotModel().setEventModel(eventModel);
        }
        catch (EventException e)
        {
            e.printStackTrace();
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created on first use over the same combination, so after each member change
     * fireTableDataChanged is needed for the table to redraw.
     */
    private SimpleEventsTableModel getSimpleEventsModel()
    {
        if (simpleEventsModel == null)
            simpleEventsModel = new SimpleEventsTableModel(eventRepositoryHolder, getEvent());
        return simpleEventsModel;
    }

    public TableModel getEvents()
    {
        return getSimpleEventsModel();
    }

    /**
     * Filters by system name against the combination's member list, the name that addEvents
     * stores. An event is hidden only when the two strings are equal, because contains uses equals.
     * Returns an empty array when every event is used.
     */
    public SimpleEvent[] getAvailableSimpleEvents()
    {
        ArrayList allSimpleEventsList = new ArrayList();
        ArrayList usedSimpleEventNames = getEvent().getSimpleEvents();
        for (int i = 0; i < allSimpleEvents.length; i++)
        {
            if (!usedSimpleEventNames.contains(allSimpleEvents[i].getSystemName()))
            {
                allSimpleEventsList.add(allSimpleEvents[i]);
            }
        }
        return (SimpleEvent[]) allSimpleEventsList.toArray(new SimpleEvent[0]);
    }

    public SimpleEvent[] getAllSimpleEvents()
    {
        return allSimpleEvents;
    }

    /**
     * Removes members by their SAS name string, then refreshes plot, table and broker in the same
     * order as addEvents, always returning true.
     */
    public boolean removeEvents(SimpleEvent[] events)
    {

        for (int i = 0; i < events.length; i++)
        {
            getEvent().removeSimpleEvent(events[i].getSASName().toString());
        }
        recalculatePlotModel();
        getSimpleEventsModel().fireTableDataChanged();
        EventManager.getPropertyChangeBroker().firePropertyChange(this, "SimpleEvents.List.Modified");
        return true;
    }

    /**
     * Re-stores the event and the combinations backed up by the constructor, then fires a domain
     * event with no affected names and code 3; cancelling is never refused.
     */
    public boolean cancel()
    {
        restoreEvent();
        EventRepositoryEvent domainEvent = eventRepositoryHolder.createDomainEvent(null, 3);
        domainEvent.fire();
        return true;
    }

    public String getCode() throws ForecastingException
    {
        EventRepositoryHolder repositoryHolder = projectHolder.getEventRepositoryHolder();
        return repositoryHolder.getEventSASCode(getEvent());
    }

    public String getDescription()
    {
        return (getEvent().getDescription());
    }

    public EventCombinationRule getCombinationRule()
    {
        return getEvent().getEventCombinationRule();
    }

    /**
     * Start, end and out-of-range dates all return null for a combination, so callers must handle
     * null.
     */
    public Date getEndDate()
    {
        return null;
    }

    public EventCombination getEvent()
    {
        return event;
    }

    public EventType getEventType()
    {
        return EventType.combination;
    }

    public Date getOutOfRangeDate()
    {
        return null;
    }

    /**
     * Built only on the first call from the data specification's time interval, the repository's
     * event data for this combination and the unit's series. getTimeID must return a value, and
     * the cast throws ClassCastException when the interval format is not a SASDateTimeFormat.
     */
    public InterventionPlotModel getPlotModel() throws ForecastingException
    {
        if (plotModel == null)
        {

            ArrayList eventData = null;
            TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
            SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat) SASFormat.getInstance(timeInterval.getIntervalFormat());
            eventData = evtRepoHolder.getEventData(event, false, true);
            ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
            SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder());
            plotModel = new InterventionPlotModel(eventModel, seriesModel, getEvent().getUserName(), dateTimeFormat);

        }
        return plotModel;
    }

    /**
     * Recomputed on every call, the same way getPlotModel derives its format.
     */
    public SASDateTimeFormat getFormat() throws ForecastingException
    {
        TimeInterval ti = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
        return (SASDateTimeFormat) SASFormat.getInstance(ti.getIntervalFormat());
    }

    public Date getStartDate()
    {
        return null;
    }

    public String getUserName()
    {
        return (getEvent().getUserName());
    }

    public boolean isCopySupported()
    {
        return false;
    }

    public boolean isNewEvent()
    {
        return isNewEvent;
    }

    public boolean isSaveAsCopy()
    {
        return saveAsCopy;
    }

    /**
     * With overwrite true the duplicate flag set by setUserName is ignored; otherwise a flagged
     * name throws before anything is stored.
     */
    public void ok(boolean overwrite) throws ForecastingException
    {
        if (!overwrite && isDuplicateEvent())
        {
            throw new DuplicateEventNameException(rb.getString("DefaultCombinationEventViewModel.error.duplicateEventName.txt"));
        }

        // Store the event in the event repository holder, then fire the domain event.
        if (isNewEvent())
        {
            // This (true, false) form of getEventData is the call restoreEvent uses to put
            // backed-up events into the repository, whereas plot refreshes pass (false, true).
            evtRepoHolder.getEventData(getEvent(), true, false);
        }
        else
        {
            if (isSaveAsCopy())
            {
                String eventName = getEvent().getUserName();
                String eventNameList[] = evtRepoHolder.getEventNames();
                // get the copy prefix from properties
                String copyPrefix = rb.getString("DefaultCombinationEventViewModel.event.copy.prefix.txt");
                // eventName is read once, so every matching entry compares against the old name. A
                // match after trimming and ignoring case renames the event to the prefix plus the
                // untrimmed entry. Example: user name Promo and entry promo give prefix + promo.
                // With no match the name stays unchanged before addEvent.
                for (int i = 0; i < eventNameList.length; i++)
                {
                    if (eventNameList[i].trim().compareToIgnoreCase(eventName) == 0)
                    {
                        getEvent().setUserName(copyPrefix + eventNameList[i]);
                        getEvent().setSystemName(copyPrefix + eventNameList[i]);
                    }
                }

                evtRepoHolder.addEvent(getEvent());
            }
            else
            {
                evtRepoHolder.getEventData(getEvent(), true, false);
            }
        }

        // Fire the domain event.

        EventRepositoryEvent domainEvent;
        domainEvent = null;
        // Read after any save-as-copy rename, so listeners receive the prefixed name.
        String affectedEventNames[] =
        { getEvent().getUserName() };
        if (isNewEvent())
            domainEvent = eventRepositoryHolder.createDomainEvent(affectedEventNames, 0);
        else
            domainEvent = eventRepositoryHolder.createDomainEvent(affectedEventNames, 2);
        domainEvent.fire();
    }

    public void setDescription(String desc)
    {
        getEvent().setDescription(desc);
    }

    public void setCombinationRule(EventCombinationRule rule)
    {
        getEvent().setEventCombinationRule(rule);
    }

    public void setEventType(EventType eventType) throws EventException
    {
    }

    public void setSaveAsCopyOption(boolean saveAsCopy)
    {
        this.saveAsCopy = saveAsCopy;
    }

    /**
     * The SAS, user and system names are all written before the check, so a flagged name still
     * renames the event; the flag only makes ok refuse later.
     */
    public void setUserName(String name) throws ForecastingException
    {
        String oldEventName = getEvent().getUserName();
        SASName sasName = new SASName(name);
        getEvent().setSASName(sasName);
        getEvent().setUserName(name);
        getEvent().setSystemName(name);
        TimeInterval timeInterval = projectHolder.getDataSpecificationHolder().getTimeID().getTimeInterval();
        SASDateTimeFormat dateTimeFormat = (SASDateTimeFormat) SASFormat.getInstance(timeInterval.getIntervalFormat());

        // A name that differs from the current one must not already exist in the repository.
        if (!name.equals(oldEventName) && evtRepoHolder.eventExists(name))
        {
            // Example: renaming Promo to Sale while Sale exists sets the flag, while keeping Promo
            // clears it. The comparison with the old name is case-sensitive.
            setDuplicateEventNameState(true);
        }
        else
        {
            setDuplicateEventNameState(false);
        }
        ArrayList eventData = evtRepoHolder.getEventData(getEvent(), false, true);
        ForecastingEventsTableModel eventTableModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
        SeriesTableModel seriesModel = new SeriesTableModel(getUnitHolder());
        // Rebuilt because the plot title comes from the constructor, so any plot model handed out
        // earlier stops receiving updates.
        plotModel = new InterventionPlotModel(eventTableModel, seriesModel, getEvent().getUserName(), dateTimeFormat);
        EventManager.getPropertyChangeBroker().firePropertyChange(this, "Event.Name.Modified");
    }

    /**
     * Creates the plot model if needed; exceptions are printed and swallowed, and the property
     * change fires even when the refresh failed.
     */
    private void recalculatePlotModel()
    {
        ArrayList eventData = null;
        try
        {
            ForecastingEventsTableModel eventModel = null;
            eventData = evtRepoHolder.getEventData(getEvent(), false, true);
            eventModel = new ForecastingEventsTableModel(eventData, getUnitHolder());
            getPlotModel().setEventModel(eventModel);
        }
        catch (EventException e)
        {
            e.printStackTrace();
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
        }
        EventManager.getPropertyChangeBroker().firePropertyChange(this, "SimpleEvents.List.Modified");
    }

    public void setEventStatus(EventStatus status) throws EventException
    {
        // status must not be null; its value becomes the combination's required setting.
        getEvent().setEventRequired(status.getValue());
    }
}
