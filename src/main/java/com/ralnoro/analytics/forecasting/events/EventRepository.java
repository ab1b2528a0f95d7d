package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.SASNameException;

import java.util.ArrayList;

/**
 * An EventRepository manages all aspects of the events used by a project. The user may
 * access it either through {@link ForecastingSession#getEventRepository()}. The EventRepository
 * will also be set through the {@link ForecastingEvent} which is part of the repository.
 * Once an EventRepository is available, you may access all events in the session, and access
 * the methods to delete, add, copy and export events. Every session is guaranteed to have an
 * EventRepository. The EventRepository will contain a list of all events that can be used by a project.
 */
public interface EventRepository {


	/**
	 * The name of the repository stored on the server
	 *
	 */
	final static String REPOSITORY_NAME = "_project.EventRepository";

	/** indicates existing event */
	final static int EXISTING_EVENT = 0;
	/** indicates event is unnamed */
	final static int TEMPORARY_EVENT = 1;
	/** indicates event does not exist */
	final static int NEW_EVENT = 2;
	/**
	 * Gets all ForecastingEvents defined in this repository as an ArrayList
	 * @return a list of all ForecastingEvents defined in this project
	 * @throws EventException
	 */
	ArrayList<ForecastingEvent> getEvents() throws EventException;

	/**
	 * Returns the event from the repository with the specified name.
	 * @param eventName name of event to get information about
	 * @return the event with {@code eventName} as its name
	 * @throws EventException
	 */
	ForecastingEvent getEvent(String eventName) throws EventException;

	/**
	 * Returns a String array containing the names of all events defined in the
	 * EventRepository. This works regardless of viewOwner if a remote session is used
	 * @return a String containing the names of the events
	 * @throws EventException
	 */
	String[] getEventNames() throws EventException;

	/**
	 * Returns all of the event names that are found between (inclusive) the start and end names, after sorting the names
	 * @param start the event to start with
	 * @param end the event to end with
	 * @return all of the event names that are between the two names
	 * @throws EventException
	 * @throws SASNameException
	 */
	String[] getEventNames(String start, String end) throws EventException, SASNameException;

        /**
         * Returns all of the event names that are found between (inclusive) the start and end names, after sorting the names
         * but are not blank or null. This applies to CHAR-type events and take effect when an error or warning is about
         * possible duplicate event names.
         * @param start the start value of the events to be checked for duplicate values before changing the frequency
         * @param end the end value of the events to be checked for duplicate values before changing the frequency
         * @return all of the event names that are between the two names and not blank or null
         * @throws EventException
         * @throws SASNameException
         */
        String[] getDuplicateEventNames(String start, String end) throws EventException, SASNameException;

    /**
	 * Adds a new ForecastingEvent to this repository. The event will then be saved
	 * to the repository if successful.
	 * @param event the ForecastingEvent to add to this repository
	 * @throws ForecastingException
	 */
	void addEvent(ForecastingEvent event) throws ForecastingException;


    /**
     * Removes an event from the repository.
     * @param event the event to remove
     * @return the number of events removed
     * @throws EventException
     */
    int removeEvent(ForecastingEvent event) throws EventException;

    /**
     * Removes an event from the repository by name.
     * @param eventName the name of the event to remove
     * @return the number of events removed
     * @throws EventException
     */
    int removeEvent(String eventName) throws EventException;


	/**
	 * Removes all ForecastingEvents from this object's repository
	 * @throws EventException
	 */
	void removeAllEvents() throws EventException;

	/**
	 * Removes the given ForecastingEvents. If a EventCombination includes one of the removed
	 * events and that EventCombination does not get removed, the removed event will become
	 * activeOnlyInCombo and in the repository it will be as if the event became unusedByModel
	 * and Model. Components will be resolved separately.
	 * @param eventNames names of ForecastingEvents to remove
	 * @throws EventException
	 */
	void removeEvents(String[] eventNames) throws EventException;

	/**
	 * Sets the UI session.
	 * @param session {@link ForecastingSession}
	 */
	void setForecastingSession(ForecastingSession session);

	/**
	 * Gets the name of the EventRepository associated with the ForecastingSession
	 * @return {@link String}
	 */
	String getName() ;

	/**
	 * Retrieves the timing value of a ForecastingEvent associated with an event name
	 * @param eventName name of the event to retrieve the timing value for.
	 * @return a {@link TimingValue} representing the value of this event's property that represents time.
	 */
	TimingValue getEventDate(String eventName);

	/**
	 * Like getEventDate(String), this declares no checked exception, so failures cannot reach
	 * callers as EventException.
	 */
	TimingValue getEventDate(int eventType, String eventName);

	/**
	 * Retrieves the data associated with an event
	 * @param roi ForecastingEvent to get data for
	 * @param includeTimestamp true if timestamp should be included
	 * @param includeKey true if key should be included
	 * @param interpolate true if missing values should be included
	 * @param start start timing value
	 * @param end end timing value
	 * @return the event values
	 * @throws ForecastingException
	 */
	ArrayList<Object> getEventData(ForecastingEvent roi, boolean includeTimestamp,
			boolean includeKey, boolean interpolate,
			double start, double end)
			throws ForecastingException ;

	/**
	 * Retrieves the data associated with an event
	 * @param roi of type Object - ForecastingEvent to get data for
	 * @param includeTimestamp true if timestamp should be included
	 * @param includeKey true if key should be included
	 * @param interpolate true if missing values should be included
	 * @return the event values
	 * @throws ForecastingException
	 */
	ArrayList<Object> getEventData(ForecastingEvent roi, boolean includeTimestamp,
			boolean includeKey, boolean interpolate)
			throws ForecastingException ;
	/**
	 * Retrieves the data associated with an event
	 * @param roi of type Object - ForecastingEvent to get data for
	 * @param includeTimestamp true if timestamp should be included
	 * @param includeKey true if key should be included
	 * @return the event values
	 * @throws ForecastingException
	 */
	ArrayList<Object> getEventData(ForecastingEvent roi, boolean includeTimestamp, boolean includeKey) throws ForecastingException ;

	/**
	 * Retrieves the data associated with an event
	 * @param roi ForecastingEvent to get data for
	 * @param topLevel {@link ForecastableUnit}
	 * @param includeTimestamp true if timestamp should be included
	 * @param includeKey true if key should be included
	 * @param interpolate true if missing values should be included
	 * @param start start timing value
	 * @param end end timing value
	 * @param modelName the name of the model that is currently defined in the GUI
	 * @return the event values
	 * @throws ForecastingException
	 */
	ArrayList<Object> getEventData(ForecastingEvent roi, ForecastableUnit topLevel,
			boolean includeTimestamp, boolean includeKey, boolean interpolate,
			double start, double end, String modelName)
			throws ForecastingException ;

	/**
	 * Retrieves the data associated with an event
	 * @param roi of type Object - ForecastingEvent to get data for
	 * @param topLevel of type ForecastableUnit
	 * @param includeTimestamp true if timestamp should be included
	 * @param includeKey true if key should be included
	 * @param interpolate true if missing values should be included
	 * @return ArrayList - event values
	 * @exception ForecastingException
	 */
	ArrayList<Object> getEventData(ForecastingEvent roi,
			ForecastableUnit topLevel, boolean includeTimestamp,
			boolean includeKey, boolean interpolate)
			throws ForecastingException ;

	/**
	 * Updates TimingValue attributes associated with the repository. An exception
	 * is thrown if the event is not updated successfully, in which case the old event will be preserved.
	 * @param event  ForecastingEvent with updated settings
	 * @throws ForecastingException
	 */
	void saveEvent(ForecastingEvent event) throws ForecastingException;

	/**
	 * Checks whether the name of a ForecastingEvent exists in the repository.
	 * the events must be loaded.
	 * @param eventName name of event to check for in the repository
	 * @return true if the event is currently in the repository, false otherwise
	 * @throws EventException
	 */
	boolean eventExists(String eventName) throws EventException;

	/**
	 * Retrieves the number of the ForecastingEvents in the repository
	 * @return the number of the ForecastingEvents in the repository
	 * as an integer
	 */
	int getNumberOfEvents();

	/**
	 * Retrieves a list of the events defined in the repository
	 * ordered by required
	 * @return  array of all the events defined in the repository ordered by required status
	 * @throws EventException
	 */
	String[] getEventsByRequired() throws EventException;

	/**
	 * Append the given events to a PROC EVENT statement that references
	 * the repository.
	 *
	 * @param lib the library for the dataset
	 * @param ds the dataset of the ForecastingEvents
	 * @param rois the forecasting events to add
	 * @throws EventException
	 */
	void appendToRepository(String lib, String ds, String[] rois) throws EventException;

	/**
	 * Exports all of the events to a SAS dataset with the specified library and member name. The
	 * user will be asked whether to overwrite a member if one exists with that name.
	 * @param library the SAS library to create the member in
	 * @param member the member name to create, the default will be "events" if not specified
	 * @param promptOverwrite whether to prompt a Message Dialog to ask the user whether to overwrite the member
	 * @return true if the export was successful, false if the user chose not to overwrite the member
	 * @throws ForecastingException
	 */
	boolean export(String library, String member, boolean promptOverwrite) throws ForecastingException;

	/**
	 * Get the names of the ModelSpecifications associated with an event MSL
	 */
	public String[] getMSLsThatUseEventNamed(String eventName) throws ForecastingException;

	/**
	 * Get the names of the ModelSpecifications associated with an event Name
	 */
	public String[] getModelSpecsThatUseEvent(String eventName) throws ForecastingException;
	/**
	 * Get the names of the EventCombinations that use an event Name
	 */
	public String[] getEventCombinationsThatUseEventNamed(String eventName) throws ForecastingException;
	/**
	 * Removes an event from all model specifications
	 */
	public void removeEventFromModels(String eventName) throws ForecastingException;

	/**
	 * Removes an event from the given model specifications
	 */
	public void removeEventFromModels(String eventName, String[] models) throws ForecastingException;
	/**
	 * Returns the SAS code for the data of an event
	 */
	public String getSASCode(ForecastingEvent roi,ForecastableUnit topLevel, boolean includeTimestamp,
			boolean includeKey, boolean interpolate) throws ForecastingException ;

    /**
     * Declares ForecastingException rather than EventException, unlike removeEvent, so callers
     * need the broader catch.
     */
    public int removeEventWithIntegrityChecks(String eventName) throws ForecastingException;

    /**
     * Declares ForecastingException, so callers checking usage before a removal must catch that
     * type.
     */
    public boolean isEventInUse(String eventName) throws ForecastingException;

    /**
     * Declares ForecastingException rather than EventException, so callers need the broader catch.
     */
    public int removeEventWithForcedIntegrity(String eventName) throws ForecastingException;
}
