package com.ralnoro.analytics.mfg.warranty.core.table;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPage;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.MacroTableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A remote table object used to represent a remotely
 * stored dataset.
 *
 */
public class RemoteTableImpl extends UnicastRemoteObject
                             implements RemoteTableInterface
{
  private static final long serialVersionUID = 16448L;
  /**
   * Used only to log macro table action runs at info level.
   */
  private static LoggerInterface LOGGER = Logger.getLogger(RemoteTableImpl.class.getName());

  private static final String RUNNING_MACRO_TABLE_ACTION_FORMAT =
    "Running {0} table action on {1}";

  /**
   * The remote session listener helper
   */
  private RemoteListenerHelper _listenerHelper;
  
  /**
   * The user session information
   */
  private SessionInfo _sessionInfo;
  
  /**
   * The table metadata information
   */
  private TableMetadata _tableMeta;
  
  /**
   * The filtering rules for the table.
   */
  private TableFilter _tableFilter;
  
  /**
   * The sort rules used in displaying the table.
   */
  private ColumnSortOrder _columnSortOrder;
  
  /**
   * The database server type passed to the commands
   */
  private int _serverType;

  /**
   * Construct the remote server object.
   *
   * @param si {@link SessionInfo} the user session information.
   * @param tm {@link TableMetadata} the table that this object represents.
   * @param serverType the database server type.
   * @throws RemoteException
   */
  public RemoteTableImpl(SessionInfo si, TableMetadata tm, int serverType)
    throws RemoteException
  {
    // The object is exported through the SSL RMI socket factories registered for this class, so a
    // failed export surfaces as RemoteException.
    super(SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteTableImpl.class),
        SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteTableImpl.class),
        SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteTableImpl.class));
    _listenerHelper = new RemoteListenerHelper();
    if(si == null)
    { throw new IllegalArgumentException("null user session information"); }

    if(tm == null)
    { throw new IllegalArgumentException("null table metadata"); }

    _sessionInfo = si;
    _tableMeta = tm;
    _serverType = serverType;
  }

  /**
   * Apply a filter to the table and refresh the table metadata.
   *
   *
   * @param tableFilter the filtering to apply to the rows in
   * the table.
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized void applyFilter(TableFilter tableFilter)
    throws RemoteException, WarrantyException
  {
    // update the table filter
    _tableFilter = tableFilter;

        // refresh the table metadata, which depends on the current table
        // filter (e.g. the row count).
        FetchTableMetadataCommand cmd = new FetchTableMetadataCommand(_sessionInfo,
                 _tableMeta, _tableFilter, _serverType);
        // Metadata values such as the row count depend on the filter, so they are fetched again
        // with it.
        _tableMeta = (TableMetadata)cmd.execute();
  }

  /**
   * Apply a table action to the table currently being displayed.
   *
   *
   * @param tableAction The table action to apply to the table
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized void applyTableAction(TableAction tableAction)
    throws RemoteException, WarrantyException
  {
    // MacroTableAction is the only supported action. Any other type, or null, is rejected.
    if(tableAction instanceof MacroTableAction)
    {
      // The guard skips the toString calls and formatting when info logging is off.
      if(LOGGER.isInfoEnabled())
      {
        LOGGER.info(MessageFormat.format(RUNNING_MACRO_TABLE_ACTION_FORMAT,
                                         tableAction, _tableMeta));
      }

      // The command constructor checks the scope and the row key. Its IllegalArgumentException or
      // UnsupportedOperationException reaches the caller unchanged.
      MacroTableActionCommand cmd = new MacroTableActionCommand(_sessionInfo,
                                                         (MacroTableAction)tableAction);
      cmd.execute();
    }
    else
    { throw new IllegalArgumentException("Unknown table action: " + tableAction); }
  }

  /**
   * Get the currently applied filter for the table
   *
   * @return The current filtering to apply to the rows in
   * the table.
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized TableFilter getFilter()
    throws RemoteException, WarrantyException
  { return _tableFilter; }

  /**
   * Clear any filters currently applied to the table.
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized void clearFilter()
    throws RemoteException, WarrantyException
  {
    // Clearing also refetches the metadata, so the row count reverts to the unfiltered table.
    _tableFilter = null;

    // refresh the table metadata, which depends on the current table
    // filter (e.g. the row count).
    FetchTableMetadataCommand cmd = new FetchTableMetadataCommand(_sessionInfo,
                _tableMeta, _tableFilter, _serverType);
    _tableMeta = (TableMetadata)cmd.execute();
  }

  /**
   * Update the dataset being returned in the table with the
   * sort order specified in the column order instance.
   *
   *
   * @param sortOrder The sort order to apply to the table
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized void applyColumnSortOrder(ColumnSortOrder sortOrder)
    throws RemoteException, WarrantyException
  {
    // The sort order is only stored and takes effect on the next getPage or getRows call. Metadata
    // is not refreshed, since sorting does not change the row count.
    _columnSortOrder = sortOrder;
  }

  /**
   * Get the sort order currently applied to the table.
   *
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized ColumnSortOrder getColumnSortOrder()
    throws RemoteException, WarrantyException
  { return _columnSortOrder; }

  /**
   * Clear any sort orders currently applied to the table.
   *
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized void clearColumnSortOrder()
    throws RemoteException, WarrantyException
  {
    _columnSortOrder = null;
  }

  /**
   * Use the sort order and table filter to return the current data
   * page.
   *
   * @param pageNumber The page number to return
   *
   * @return A page of row-column values
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized Page getPage(int pageNumber)
    throws RemoteException, WarrantyException
  {
    // Page 1 of a table with zero pages returns an empty page without a query. Any other page
    // number still runs the command.
    if(pageNumber == 1 && _tableMeta.getPagination().getPageCount() == 0)
    { return new DefaultPage(1, new ArrayList(0)); }

	// Each fetch uses the filter and sort order current at call time.
	FetchTableCommand cmd = new FetchTableCommand(_sessionInfo, _tableMeta,
			_tableFilter, _columnSortOrder, pageNumber, _serverType);
    Page page = (Page)cmd.execute();
    // This is a hook for subclasses. It can adjust the page before it is returned.
    doPostPageProcessing(page, _tableMeta);
    return page;
  }

  /**
   * Use the sort order and table filter to return the current data
   * page (typically starting with the row identified by rowKey).
   *
   * @param rowKey Row within the page.
   *
   * @return A page of row-column values
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized Page getPage(RowKey rowKey)
    throws RemoteException, WarrantyException
  {
    FetchTableCommand cmd = new FetchTableCommand(_sessionInfo, _tableMeta,
                      _tableFilter, _columnSortOrder, rowKey, _serverType);
    Page page = (Page)cmd.execute();
    doPostPageProcessing(page, _tableMeta);
    return page;
  }

  /**
   * Returns all rows in the table (without applying
   * pagination)
   * 
   * @return	{@link List}		The rows
   * 
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized List getRows() throws RemoteException,
      WarrantyException
    {
      // Returns a List of all matching rows, sorted and filtered, rather than a Page. This method
      // is synchronized.
      FetchTableCommand cmd = new FetchTableCommand(_sessionInfo, _tableMeta,
                      _tableFilter, _columnSortOrder, _serverType);
      List rows = (List)cmd.execute();
      return rows;
    }  
  
  /**
   * Method provided to allow extending classes to do
   * some post processing of the returned <code>Page</code>
   * if necessary.
   *
   * Currently does nothing.
   *
   * @param page
   * @param tableMeta
   */
  protected void doPostPageProcessing(Page page,
                                      TableMetadata tableMeta)
  { /* really does nothing at this time */}

  /**
   * Provides access to the underlying table metadata
   *
   * @return The table metadata
   *
   * @throws RemoteException
   * @throws WarrantyException
   */
  public synchronized TableMetadata getTableMetadata()
    throws RemoteException, WarrantyException
  { return _tableMeta; }

  /**
   * Returns the number of rows in the table, with currently applied
   * filters
   * 
   * @return	<code>int</code>			The row count
   * 
   * @throws RemoteException
   * @throws WarrantyException
   */
  public int getRowCount() throws RemoteException,
      WarrantyException
    {
      // Metadata and filter are read through the synchronized getters, but the count query runs
      // outside the lock.
      TableMetadata tableMetadata = getTableMetadata();
      TableFilter tableFilter = getFilter();
      
      FetchTableRowCountCommand command = 
        new FetchTableRowCountCommand(_sessionInfo, tableMetadata, tableFilter, _serverType);

      // The command's result is an Integer.
      int rowCount = ((Integer)command.execute()).intValue();

      return rowCount;
    }  

  /**
   * Add a remote session
   *
   * @param session
   */
  public void addRemoteListener(RemoteSession session)
  { _listenerHelper.addRemoteListener(session); }

  /**
   * Delete a remote session
   *
   * @param session
   */
  public void deleteRemoteListener(RemoteSession session)
  { _listenerHelper.deleteRemoteListener(session); }

  /**
   * Does nothing
   *
   * @throws RemoteException
   */
  public synchronized void close()
    throws RemoteException
  {
  }

}
