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

/**
 * Remote operations on an event repository. Every call takes the caller's session first and can
 * fail with RemoteException, because each call crosses the RMI boundary.
 */
public abstract interface RemoteEventRepositoryRmi extends
		RemoteEventBroadcaster {
	public String getName(RemoteSession paramRemoteSession) throws RemoteException;

	public void setName(RemoteSession paramRemoteSession, String paramString)
			throws RemoteException;

	public String[] getEventNames(RemoteSession paramRemoteSession,
			String paramString) throws RemoteException;

	/**
	 * Returns the events themselves, so ForecastingEvent implementations travel by serialization.
	 */
	public ArrayList<ForecastingEvent> getEvents(RemoteSession paramRemoteSession,
			String paramString) throws RemoteException;

	public ForecastingEvent getEvent(RemoteSession paramRemoteSession,
			String paramString) throws RemoteException;

	public void addEvent(RemoteSession paramRemoteSession, String[] dataSets,
			String eventType, String token) throws RemoteException;

	/**
	 * Returns an int, unlike removeEvents, which returns nothing.
	 */
	public int removeEvent(RemoteSession paramRemoteSession, String paramString)
			throws RemoteException;

	public void removeEvents(RemoteSession paramRemoteSession,
			String[] paramArrayOfString) throws RemoteException;

	public void addRemoteListener(RemoteSession paramRemoteSession)
			throws RemoteException;

	public void deleteRemoteListener(RemoteSession paramRemoteSession)
			throws RemoteException;

	public boolean eventExists(RemoteSession paramRemoteSession, String paramString)
			throws RemoteException;

	public DateValue getEventDate(RemoteSession paramRemoteSession, String token)
			throws RemoteException;

	/**
	 * Results come back as a list of plain Objects, so callers must know and cast each element's
	 * type.
	 */
	public ArrayList<Object> getEventData(RemoteSession paramRemoteSession,
			String[] dataSets, boolean paramBoolean1, boolean paramBoolean2,
			String token, String paramString) throws RemoteException;

	public int getNumberOfEvents(RemoteSession paramRemoteSession,
			String paramString) throws RemoteException;

	public void removeAllEvents(RemoteSession paramRemoteSession)
			throws RemoteException;

	public String[] getEventsByRequired(RemoteSession paramRemoteSession)
			throws RemoteException;

	public String[] getEventCombinationsThatUsedEventNamed(
			RemoteSession paramRemoteSession, String paramString)
			throws RemoteException;

	public void appendDatasets(RemoteSession paramRemoteSession, String token)
			throws RemoteException;

	public void export(RemoteSession paramRemoteSession, String token)
			throws RemoteException;

	public String[] getDuplicateEventNames(RemoteSession paramRemoteSession,
			String paramString) throws RemoteException;

	public boolean dataSetExists(RemoteSession paramRemoteSession, String token,
			String paramString2) throws RemoteException;

	/**
	 * Besides RemoteException, this can also propagate the SAS IOM library and generic errors
	 * declared here.
	 */
	public boolean exportExists(RemoteSession paramRemoteSession, String token,
			String paramString) throws LNameNoAssign, NoLibrary, GenericError,
			RemoteException;
}
