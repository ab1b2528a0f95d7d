package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * A simple subclass of {@link RemoteEITableImpl} which provides the additional logic of filtering the lookup results.
 * 
 */
public class RemoteMyEITableImpl extends RemoteEITableImpl implements RemoteTableInterface {

  /**
   * Fixed so that instances serialized for RMI stay compatible as long as the class itself does
   * not change.
   */
  static final private long serialVersionUID = 1512007903814991574L;

  private TableFilter myTableFilter;


  /**
   * Create an EI information table. Specific to MyEI information, subscribed alerts information filtering flags and sets filters.
   * 
   * @param si
   * @param tm
   * @throws RemoteException
   */
  public RemoteMyEITableImpl(SessionInfo si, TableMetadata tm) throws RemoteException {
    super(si, tm);
  }


  /**
   * Convenience method to additionally filter the table with a myFilter setting.
   * 
   * @see com.ralnoro.analytics.mfg.warranty.core.ei.RemoteEITableImpl#applyFilter(com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter)
   */
  @Override
  @SuppressWarnings("unchecked")
  public synchronized void applyFilter(TableFilter tableFilter) throws RemoteException, WarrantyException {
    // The first filter ever applied is kept as myTableFilter. Every later applyFilter call and
    // clearFilter reuse it, and nothing here replaces it afterwards.
    if (myTableFilter == null) {
      // Setting the global filter instance.
      myTableFilter = tableFilter;
    } else {
      // Only the internal search entry of the first filter is carried over. The old filter's other
      // entries may no longer fit the user's new search.
      TableFilter.ColumnSearchEntry columnSearchEntry = getInternalColumnSearchEntry(myTableFilter);
      // The caller's filter object is changed in place before the superclass applies it.
      tableFilter.addColumnSearchEntry(columnSearchEntry.getColumnMetadata(), columnSearchEntry.getColumnSearchOption(), columnSearchEntry.getWords());
    }

    super.applyFilter(tableFilter);
  }


  /**
   * Convenience method to additionally clear filter settings.
   * 
   * @see com.ralnoro.analytics.mfg.warranty.core.ei.RemoteEITableImpl#clearFilter
   */
  @Override
  @SuppressWarnings("unchecked")
  public synchronized void clearFilter() throws RemoteException, WarrantyException {
    if (myTableFilter != null) {
      // Clearing re-applies the stored first filter, so its internal search entry stays in effect.
      applyFilter(myTableFilter);
    } else {
      super.clearFilter();
    }
  }


  /**
   * The client-side implementation of the search type "Subscribed Alerts" involves each row to be searched. The underlying search tab can only process
   * search options for columns and only supports for one search option per column (in this case the respective subscribed alerts columns). Therefore,
   * the internal "Subscribed Alerts" search entry from the old filter is fetched. This also holds all relevant information but is not valid any more
   * after having introduced the new search entry from the user (e.g. SearchOption might not fit, or a new search entry was formed involving two
   * other columns then previously). Thus, the old search entry itself is invalid.
   * 
   * @param oldFilter
   * @return The search entry bearing the relevant search options. Only this entry is valid from the old filter.
   */
  private TableFilter.ColumnSearchEntry getInternalColumnSearchEntry(TableFilter oldFilter) {

    // Returns the first entry whose search option is internal, or null when the old filter has
    // none.
    List<TableFilter.ColumnSearchEntry> searchEntries = oldFilter.getColumnSearchEntries();
    for (Iterator<TableFilter.ColumnSearchEntry> searchEntriesIterator = searchEntries.iterator(); searchEntriesIterator.hasNext();) {
      TableFilter.ColumnSearchEntry columnSearchEntry = searchEntriesIterator.next();
      if (columnSearchEntry.getColumnSearchOption().isInternalOption()) {
        // there is only one column search entry internally,
        return columnSearchEntry;
      }
    }

    return null;
  }
}
