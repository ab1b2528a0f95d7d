/*
 * Fills a SelectExternalTableRefDialog with a map from library names to their tables, or to tables
 * with their columns, and caches that map in the dialog's library data provider. The worker step
 * reuses the provider's map when one is present. Otherwise it asks the config interface for one
 * library or for all of them, orders the result with sortMap and stores it back in the provider.
 * preExecute and cleanup switch the dialog's waiting state around the fetch.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.SelectExternalTableRefDialog;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class RefreshSelectExternalTableRefDialogCommand extends ThreadedCommand{
    
    /**
     * After sortMap each library name maps either to a TreeSet of table names or to a TreeMap of
     * table name to column map.
     */
    private Map _libRefmap;
    /**
     * True fetches columns per table, and false fetches table names only. The choice also decides
     * which shape sortMap receives.
     */
    boolean _retrieveAvailableTableColumns = false;
    //optional libname to filter the request by
    private String _libname = null;

	/**
	 * A null or empty libname asks for every library rather than a single one.
	 */
	public RefreshSelectExternalTableRefDialogCommand(boolean retrieveAvailableTableColumns, String libname)
	    {
		    _libname = libname;
			_retrieveAvailableTableColumns = retrieveAvailableTableColumns;
	    }

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#preExecute(java.lang.Object)
	 */
	@Override
	protected void preExecute(Object args) {
		setDialogWaitingState(args, true);
	}

	/**
	 * Retrieves the external tables or columns dependning on the
	 * open dialog this command is associated with.
	 */
	@Override
	protected void executeThreaded(Object args) throws Exception {
		SelectExternalTableRefDialog dialog = (SelectExternalTableRefDialog)args;
		_libRefmap = dialog.getLibraryDataProvider().getLibraryMap();
		// A map already in the provider means an earlier run fetched it, so the server is not
		// called again for this dialog.
		if (_libRefmap == null){
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
			if (_retrieveAvailableTableColumns == true){
				//get columns
				if(this._libname != null && _libname.length() > 0){
					// The single-library overloads are used only for a non-empty name, so null and
					// "" both fall back to all libraries.
					_libRefmap = sortMap(config.getLibnameTableColumns(getSID(), _libname));
				}else{
					_libRefmap = sortMap(config.getLibnameTableColumns(getSID()));
				}
			}else{
				//get tables
				if(this._libname != null && _libname.length() > 0){
					_libRefmap = sortMap(config.getLibnameTables(getSID(), _libname));
				}else{
					_libRefmap = sortMap(config.getLibnameTables(getSID()));
				}
			}
			// Cached so the next run with the same dialog takes the early path above.
			dialog.getLibraryDataProvider().setLibraryMap(_libRefmap);
		}
		// Runs for both the cached map and the newly fetched one.
		dialog.refreshData(_libRefmap);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.app.commands.BaseCommand#cleanup(java.lang.Object)
	 */
	@Override
	protected void cleanup(Object args) {
		setDialogWaitingState(args, false);
	}	
	
	/**
	 * Returns a new TreeMap ordered by CaseInsensitiveComparator and leaves the input map
	 * unchanged. A value that is a Map is read as table name to column map and rebuilt as ordered
	 * maps at both levels. Any other value must be an ArrayList of table names and becomes a
	 * TreeSet with the same comparator. Keys that the comparator ranks equal collapse into one
	 * entry.
	 */
	public static Map sortMap(Map libRefMap){
		//sort the map
		TreeMap sortedLibMap = new TreeMap(new CaseInsensitiveComparator());
		sortedLibMap.putAll(libRefMap);
		// Swapping the value of an existing key while walking keySet does not change the map's
		// structure, so the iterator stays valid.
		Iterator libIter = sortedLibMap.keySet().iterator();
		String libName;
		String tableName;
		TreeMap sortedTableMap;
		TreeMap sortedColumnMap;
		while(libIter.hasNext()){
			libName = (String)libIter.next();
			//if the item is a map then this dialog has columns on the right side
			if (sortedLibMap.get(libName) instanceof Map){
				sortedTableMap = new TreeMap(new CaseInsensitiveComparator());
				sortedTableMap.putAll((Map)sortedLibMap.get(libName));
				Iterator tableIter = sortedTableMap.keySet().iterator();
				while (tableIter.hasNext()){
					tableName = (String)tableIter.next();
					sortedColumnMap = new TreeMap(new CaseInsensitiveComparator());
					// Each table's value must itself be a Map, or this cast throws.
					sortedColumnMap.putAll((Map)sortedTableMap.get(tableName));
					sortedTableMap.put(tableName, sortedColumnMap);
				}
				sortedLibMap.put(libName, sortedTableMap);
			}else{
				//sort the tables without column map
				TreeSet sortedTableList = new TreeSet(new CaseInsensitiveComparator());
				// Only ArrayList values are accepted here. Any other List type fails the cast.
				sortedTableList.addAll((ArrayList)sortedLibMap.get(libName));
				sortedLibMap.put(libName, sortedTableList);
			}
		}
		return sortedLibMap;
	}
}
