/*
 * Declares the remote operations of an event repository: naming it, looking up, adding and
 * removing events, counting and listing names by query, reading event dates and data, and
 * appending or exporting data sets. Every method takes the caller's RemoteSession first and throws
 * RemoteException, so any call can fail in transport as well as in the repository. Events come
 * back as ForecastingEvent objects, singly or in ArrayLists.
 */
package com.ralnoro.analytics.forecasting.rmi.events;

import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
import com.ralnoro.iom.SAS.LNameNoAssign;
import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.rmi.RemoteException;
import java.util.ArrayList;

public abstract interface RemoteEventRepositoryRmi extends
		RemoteEventBroadcaster {
	public String getName(RemoteSession remoteSession) throws RemoteException;

	public void setName(RemoteSession remoteSession, String name)
			throws RemoteException;

	public String[] getEventNames(RemoteSession remoteSession,
			String query) throws RemoteException;

	public ArrayList<ForecastingEvent> getEvents(RemoteSession remoteSession,
			String query) throws RemoteException;

	public ForecastingEvent getEvent(RemoteSession remoteSession,
			String eventName) throws RemoteException;

	public void addEvent(RemoteSession remoteSession, String[] dataSets,
			String eventType, String token) throws RemoteException;

	public int removeEvent(RemoteSession remoteSession, String eventName)
			throws RemoteException;

	public void removeEvents(RemoteSession remoteSession,
			String[] eventNames) throws RemoteException;

	/**
	 * Same signatures as the listener methods of RemoteEventBroadcaster, where the stub in this
	 * package looks them up.
	 */
	public void addRemoteListener(RemoteSession remoteSession)
			throws RemoteException;

	public void deleteRemoteListener(RemoteSession remoteSession)
			throws RemoteException;

	public boolean eventExists(RemoteSession remoteSession, String query)
			throws RemoteException;

	public DateValue getEventDate(RemoteSession remoteSession, String token)
			throws RemoteException;

	/**
	 * The list holds plain Objects, so callers must cast each element.
	 */
	public ArrayList<Object> getEventData(RemoteSession remoteSession,
			String[] dataSets, boolean save, boolean plot,
			String token, String eventName) throws RemoteException;

	public int getNumberOfEvents(RemoteSession remoteSession,
			String query) throws RemoteException;

	public void removeAllEvents(RemoteSession remoteSession)
			throws RemoteException;

	public String[] getEventsByRequired(RemoteSession remoteSession)
			throws RemoteException;

	public String[] getEventCombinationsThatUsedEventNamed(
			RemoteSession remoteSession, String eventName)
			throws RemoteException;

	public void appendDatasets(RemoteSession remoteSession, String token)
			throws RemoteException;

	public void export(RemoteSession remoteSession, String token)
			throws RemoteException;

	public String[] getDuplicateEventNames(RemoteSession remoteSession,
			String twoLevelName) throws RemoteException;

	public boolean dataSetExists(RemoteSession remoteSession, String token,
			String memname) throws RemoteException;

	/**
	 * The only method here that also declares the three IOM errors, which callers must handle
	 * besides RemoteException.
	 */
	public boolean exportExists(RemoteSession remoteSession, String token,
			String memname) throws LNameNoAssign, NoLibrary, GenericError,
			RemoteException;
}
