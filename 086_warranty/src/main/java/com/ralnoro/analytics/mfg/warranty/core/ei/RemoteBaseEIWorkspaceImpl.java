/*
 * Exports a server object over RMI and builds remote tables of Emerging Issues alerts for clients.
 * getAlertsTable reads the alert organizer's type from the descriptor and picks one of three fetch
 * commands. It runs that command, treats the result as table metadata and wraps it in a remote
 * table through createTableImpl, which subclasses can override. Each instance keeps its own
 * listener helper, and the two listener methods only pass sessions on to it.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.table.RemoteTableImpl;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote base of the Emerging Issues Workspace object.  This class
 *  handles the initial communication between the client and the
 *  server when an Emerging Issues Workspace is initialized.
 *  <br>
 *  This is the remote implementation
 *  <p>
 *  Remote interface is:
 * <A href="../../coreapi/ei/client/RemoteBaseEIWorkspaceInterface.html">RemoteBaseEIWorkspaceInterface</A>
 */
public class RemoteBaseEIWorkspaceImpl extends
UnicastRemoteObject implements RemoteBaseEIWorkspaceInterface
{
	private static final long serialVersionUID = 16448L;
   /**
    * One helper per workspace object; addRemoteListener and deleteRemoteListener hand sessions
    * straight to it.
    */
   protected  RemoteListenerHelper  _listenerHelper = new RemoteListenerHelper();

   public RemoteBaseEIWorkspaceImpl() throws RemoteException {
	   // The port and both socket factories are looked up by the class literal, not getClass(), so
	   // subclasses using this constructor get the settings registered for this class.
	   super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteBaseEIWorkspaceImpl.class), 
	         SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteBaseEIWorkspaceImpl.class), 
	         SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteBaseEIWorkspaceImpl.class));
   }
   
   /**
    *  Constructor.
    *
    *  @param si  SessionInfo. 
    * 
    *  @throws RemoteException 
    */
   public RemoteBaseEIWorkspaceImpl(SessionInfo si) throws RemoteException
   {
      this();
      // this() has already exported the object, so a null si throws only after export; si is not
      // kept.
      if(null == si)
         throw new IllegalArgumentException("null user session information");
      
   }

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface#getAlertsTable(SessionInfo, EITableDescriptor)
	 */	
	public RemoteTableInterface getAlertsTable(SessionInfo sessionInfo,
			EITableDescriptor tableDefinitionAlertsOrganizer) throws RemoteException 
	{
		RemoteTableImpl table = null;
	   
		try
		{
			// A null descriptor or organizer throws NullPointerException here, which the catch
			// below turns into a RemoteException.
			EIAlertOrganizer alertOrganizer = tableDefinitionAlertsOrganizer.getAlertOrganizer();
			BaseFetchEIAlertsCommand cmd = null;
			if (alertOrganizer.getType().equals(EIType.AUTOMATED))
		   {
				cmd = new FetchEIAutomatedAlertsCommand(sessionInfo,
					tableDefinitionAlertsOrganizer); 
		   }
			else if(alertOrganizer.getType().equals(EIType.ANALYTICAL))
		   {
				// Only the analytical command also takes the report variable name and whether that
				// variable holds a string.
				cmd = new FetchEIAnalyticAlertsCommand(sessionInfo, 
					tableDefinitionAlertsOrganizer,
		         alertOrganizer.getReportVarName(), 
		         alertOrganizer.getReportVarIsString()); 
		   }
		   else if(alertOrganizer.getType().equals(EIType.THRESHOLD))
		   {
		   	cmd = new FetchEIThresholdAlertsCommand(sessionInfo, 
		   		tableDefinitionAlertsOrganizer); 
		   }
		   else
		   {
		   	// Thrown inside the try, so the caller receives it wrapped in a RemoteException, not
		   	// as IllegalArgumentException.
		   	throw new IllegalArgumentException("Unknown Emerging Issues type: " + alertOrganizer.getType());
		   }
		   
		   Object obj = cmd.execute();
			// Assumes every fetch command returns TableMetadata; any other result causes a
			// ClassCastException, which is also wrapped below.
			TableMetadata tableMeta = (TableMetadata)obj;
			table = createTableImpl(sessionInfo, tableMeta);
			return table;
		}
		catch(Exception e)
		{
			// Checked and unchecked failures alike reach the client as a RemoteException, with the
			// original exception as its cause.
			throw new RemoteException("Failed to get run group table",  e);
		}
	}

	/**
	 * Override point for subclasses that need another table type; the default builds a
	 * RemoteEITableImpl from the fetched metadata.
	 */
	protected RemoteTableImpl createTableImpl(SessionInfo sessionInfo,
			TableMetadata tableMeta) throws RemoteException 
	{
		RemoteTableImpl table = new RemoteEITableImpl(sessionInfo, tableMeta);
		return table;
	}

	/**
	 * Lets a caller or subclass pick the port and socket factories directly instead of looking
	 * them up by class.
	 */
	public RemoteBaseEIWorkspaceImpl(int port,
			RMIClientSocketFactory clientSocketFactoryForClass,
			RMIServerSocketFactory serverSocketFactoryForClass)
			throws RemoteException {
		super(port, clientSocketFactoryForClass, serverSocketFactoryForClass);
	}
	
	public void addRemoteListener(RemoteSession session) 
	{
		_listenerHelper.addRemoteListener(session);
	}
	public void deleteRemoteListener(RemoteSession session) 
	{
		_listenerHelper.deleteRemoteListener(session);
	}
	   
}
