/*
 * Wraps an event table model and the project's event repository holder behind one model of event
 * operations. Queries, deletes, imports and exports mostly pass straight through to one of these
 * two. The creation methods build point events or combinations under generated names that do not
 * yet exist in the repository. Copying and importing fire a repository domain event afterwards so
 * listeners can refresh, and updateEventReferences re-diagnoses the unit holders whose selection
 * lists use the given events.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventCombinationFactory;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.PointEventFactory;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

public class DefaultManageEventsModel implements ManageEventsModel {
    private EventTableModel eventsModel;
    /**
     * Set only by getOutOfRangeDate, which overwrites it on every call, so it holds the last
     * computed value rather than a lazily cached one.
     */
    private Date outOfRangeDate;
    /**
     * Read once in the constructor, so isDateTime keeps answering for the interval the project had
     * when this model was built.
     */
    private String intervalName;
    private ForecastingProjectHolder projectHolder;
    private ForecastableUnitHolder unitHolder;
    /**
     * Static but not final, so a reassignment would affect every instance and every later
     * generated name.
     */
    private static String EVENT_NAME_PREFIX = "EVENT";
    private static String EVENT_COPY_SUFFIX = "_COPY_";

    public DefaultManageEventsModel(ForecastingProjectHolder projectHolder,
                                    ForecastableUnitHolder unitHolder)
        throws ForecastingException {
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        // The table model gets the same project holder, so deletions through it and lookups
        // through the repository holder act on the same project.
        eventsModel = new EventTableModel(projectHolder);
        intervalName = projectHolder.getDataSpecificationHolder().getTimeID().getTimeIntervalName();
    }


    public String deleteEvents(ForecastingEvent[] events) throws ForecastingException {
        return eventsModel.deleteEvents(events);
    }


    public ForecastingEvent getEvent(String name) throws ForecastingException {
        return projectHolder.getEventRepositoryHolder().getEvent(name);
    }


    public String[] getEventNames(String libname, String memname) throws ForecastingException {
        return projectHolder.getEventRepositoryHolder().getEventNames(libname, memname);
    }


    public ForecastingEvent[] deleteEvents(ForecastingEvent[] events, boolean forceDelete) {
        return eventsModel.deleteEvents(events, forceDelete);
    }


    public EventTableModel getEvents() {
        return eventsModel;
    }


    public SimpleEvent[] getAllSimpleEvents() {
        return getEvents().getAllSimpleEvents();
    }


    public ForecastingEvent createEventCopy(ForecastingEvent event) throws ForecastingException {
        // A copy of an event named SALES gets a prefix of SALES_COPY_, so the first free name
        // would be SALES_COPY_1.
        String eventCopyNamePrefix = event.getUserName() + EVENT_COPY_SUFFIX;
        String eventCopyName = generateEventName(eventCopyNamePrefix);
        // The argument object itself is renamed and returned; no new event instance is created
        // here.
        event.setUserName(eventCopyName);
        event.setSystemName(eventCopyName);
        event.setSASName(new SASName(eventCopyName));
        // The user, system and SAS names must all be set before this repository call and before
        // the domain event, because the event carries the new user name.
        projectHolder.getEventRepositoryHolder().getEventData(event, true, false);
        String[] newlyAddedEvents = new String[] { event.getUserName() };
        EventRepositoryEvent domainEvent =
            projectHolder.getEventRepositoryHolder().createDomainEvent(newlyAddedEvents,
                                                                       0);
        domainEvent.fire();

        return event;
    }

    public EventStatus getEventStatus(ForecastingEvent event) {
        return EventStatus.getEventStatus(event.getRequired());
    }

    public EventStatus[] getEventStatusOptions() {
        // Passing a zero-length array makes toArray allocate a new array of the exact size, so
        // callers get a fresh array each time.
        return (EventStatus[]) EventStatus.VALUES.toArray(new EventStatus[] { });
    }

    public void setEventStatus(ForecastingEvent[] events,
                               EventStatus status) throws ForecastingException {

        // Each event is updated and re-added in turn. If addEvent throws partway through, the
        // earlier events keep the new status and the later ones keep the old status.
        for (int i = 0; i < events.length; i++) {
            events[i].setRequired(status.getValue());
            projectHolder.getEventRepositoryHolder().addEvent(events[i]);
        }
    }


    public EventCombination createUntitledCombinationEvent(SimpleEvent[] events) throws ForecastingException {
        EventCombination event = EventCombinationFactory.createInstance();
        // The required value and the combination rule below are fixed literals, so every untitled
        // combination starts with the same settings.
        event.setRequired(202);
        String eventName = generateEventName(EVENT_NAME_PREFIX);
        event.setUserName(eventName);
        event.setSystemName(eventName);
        event.setSASName(new SASName(eventName));
        event.setCombinationRule(18);
        // Members are recorded by SAS name string in array order, and duplicates in the input are
        // not filtered here.
        for (int i = 0; i < events.length; i++) {
            event.addSimpleEvent(events[i].getSASName().toString());
        }
        return event;
    }

    public SimpleEvent createUntitledSimpleEvent() throws ForecastingException {
        SimpleEvent event = PointEventFactory.createInstance();
        // This method stores nothing, so two calls made before either event is added to the
        // repository produce the same name.
        String eventName = generateEventName(EVENT_NAME_PREFIX);
        event.setUserName(eventName);
        event.setSystemName(eventName);
        event.setSASName(new SASName(eventName));
        return event;
    }


    public String[] getDuplicateEventNames(String libName,
                                           String memName) throws ForecastingException, SASNameException {
        return projectHolder.getEventRepositoryHolder().getDuplicateEventNames(libName, memName);
    }


    public void importEvents(String libName, String memberName,
                             String[] replace) throws ForecastingException {
        projectHolder.getEventRepositoryHolder().append(libName, memberName, replace);
        // An empty name array is passed here, unlike createEventCopy, which lists the single new
        // name.
        EventRepositoryEvent domainEvent =
            projectHolder.getEventRepositoryHolder().createDomainEvent(new String[] {
                                                                       }, 4);
        domainEvent.fire();
    }


    public boolean exportEvents(String libName, String memberName,
                                boolean overwrite) throws ForecastingException {
        return projectHolder.getEventRepositoryHolder().export(libName, memberName, overwrite);
    }


    public ForecastingProjectHolder getProjectHolder() {
        return projectHolder;
    }

    public boolean isDateTime() {
        return TimeIntervalUtility.isDateTime(intervalName);
    }

    private Date getOutOfRangeDate() throws ForecastingException {

        // get project start date in GMT (avoid issues with timezone)
        Date projectStartDate = getProjectStartDate();
        Calendar calendar = GMTCalendar.getInstance();
        calendar.setTime(projectStartDate);

        // roll back one year to get outOfRangeDate
        calendar.roll(Calendar.YEAR, false);

        // set to outOfRange date
        outOfRangeDate = calendar.getTime();
        return outOfRangeDate;

    }


    private Date getProjectStartDate() throws ForecastingException {
        ProcedureSettings settings =
            projectHolder.openProjectPreferences().getProcedureSettings();
        ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");
        // The cast assumes the StartOption setting holds a Date; any other value type makes this
        // throw ClassCastException.
        return (Date)startDateOption.getValue();
    }


    protected boolean isProjectForecasted() {
        boolean state = false;
        int stage = projectHolder.getStage();
        // Any stage other than 0 or 1 counts as forecasted, including negative values. For
        // example, stage 2 gives true and stage 1 gives false.
        if (stage != 0 && stage != 1) {
            state = true;
        } else {
            state = false;
        }
        return state;
    }

    private String generateEventName(String eventName) throws ForecastingException {
        int i = 1;
        // Probes suffixes from 1 upward until a name is free. If EVENT1 and EVENT2 exist, the
        // result is EVENT3. There is no upper bound, and each probe is a separate repository
        // lookup.
        for (i = 1;
             projectHolder.getEventRepositoryHolder().eventExists(eventName + i);
             i++)
            ;
        return eventName + i;
    }


    public void updateEventReferences(ForecastingEvent[] events) throws ForecastingException {
        //update descendants with unit holders in case model diagnostic status needs to change
        HashSet affectedUnitHolders = new HashSet();
        for (int i = 0; i < events.length; i++) {
            String[] mslNames = null;
            // When the stage is 0 or below, no selection-list lookup happens and nothing is
            // collected, but the domain event at the end still fires.
            if (projectHolder.getStage() > 0) {
                mslNames =
                    projectHolder.getSelectionListNamesThatUseEventNamed(events[i].getUserName());
            }
            // A null result means no selection list uses the event, so no hierarchy filters are
            // built for it.
            if (projectHolder.getStage() > 0 &&
                mslNames != null) {
                HierarchyFilter[] filters =
                    projectHolder.getHierarchyHolder().getUnitKeyFiltersByModelSelectionListNames(mslNames);

                affectedUnitHolders.addAll(projectHolder.getHierarchyHolder().toList(filters));
            }
        }
        Iterator iter = affectedUnitHolders.iterator();
        while (iter.hasNext()) {
            ForecastableUnitHolder fUnitHolder = (ForecastableUnitHolder)iter.next();
            fUnitHolder.diagnose();
        }
        // This fires on the holder passed to the constructor, not on the re-diagnosed holders, and
        // it fires even when the events array is empty.
        getUnitHolder().createDomainEvent(1).fire();
    }

    public ForecastableUnitHolder getUnitHolder() {
        return unitHolder;
    }
}
