package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * This remote table object builds and serves {@link RemoteTableInterface}
 * objects.
 * 
 */
public class RemoteTableFactoryImpl extends UnicastRemoteObject
                                    implements RemoteTableFactoryInterface
{

  /**
   * This is the same fixed value used by RemoteTableImpl. Change it only when the serialized form
   * changes.
   */
  private static final long serialVersionUID = 16448L;

  /**
   * The remote session listener helper
   */
  private RemoteListenerHelper _listenerHelper;

  /**
   * Construct the remote server object.
   *
   * @throws RemoteException
   */
  public RemoteTableFactoryImpl()
    throws RemoteException
  {
    // The object is exported during construction through the SSL RMI socket factories registered
    // for this class, so a failed export surfaces as RemoteException here.
    super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteTableFactoryImpl.class),
        SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteTableFactoryImpl.class),
        SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteTableFactoryImpl.class));
    _listenerHelper = new RemoteListenerHelper();
  }

  /**
   * Add a remote session
   *
   * @param session {@link RemoteSession} client
   */
  public void addRemoteListener(RemoteSession session)
  { _listenerHelper.addRemoteListener(session); }

  /**
   * Delete a remote session
   *
   * @param session {@link RemoteSession} client
   */
  public void deleteRemoteListener(RemoteSession session)
  { _listenerHelper.deleteRemoteListener(session); }

  /**
   * Does nothing
   *
   * @param si {@link SessionInfo}
   *
   * @throws RemoteException
   */
  public void close(SessionInfo si)
    throws RemoteException
  { /* does nothing */}

  /**
   * Fetch the table metadata and create a remote table for it,
   * using the default server type
   *
   * @param si {@link SessionInfo}
   * @param tm {@link TableMetadata}
   *
   * @return {@link RemoteTableInterface}
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public RemoteTableInterface getTable(SessionInfo si, TableMetadata tm)
    throws RemoteException, WarrantyException
  {
    // Every overload without a server type passes 3. Keep all of these defaults in step.
    return getTable(si, tm, 3);
  }


  public RemoteTableInterface getTable(SessionInfo si, TableMetadata tm, int serverType)
      throws RemoteException, WarrantyException
    {
      // The table is built from freshly fetched metadata rather than the caller's instance, and it
      // starts with no filter.
      tm = updateTableMetaData(si, tm, serverType);
      RemoteTableImpl table = new RemoteTableImpl(si, tm, serverType);
      return table;
    }

  public TableMetadata updateTableMetaData(SessionInfo si, TableMetadata tm)
      throws WarrantyException
    {
      return updateTableMetaData(si,tm, 3);
    }
    public TableMetadata updateTableMetaData(SessionInfo si, TableMetadata tm, int serverType)
        throws WarrantyException
      {
      // With no filter, the fetched metadata (e.g. the row count) describes the whole table.
      FetchTableMetadataCommand cmd = new FetchTableMetadataCommand(si, tm, null, serverType);
      tm = (TableMetadata)cmd.execute();
      return tm; 
      }

    public List updateSmartFilter(SessionInfo si, List smartFilter) throws RemoteException,
        WarrantyException
      {
         return updateSmartFilter(si, smartFilter, 3);
      }

  public List updateSmartFilter(SessionInfo si, List smartFilter, int serverType) throws RemoteException,
      WarrantyException
    {
      // The builder fills the list in place, so the caller's list is modified as well as returned.
      SmartFilterBuilderCommand cmd = new SmartFilterBuilderCommand(si, smartFilter, serverType);
      smartFilter = (List)cmd.execute();
      return smartFilter;

    }

}
