package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * This is a helper class used to get library, data name and model list names
 * from the Forecast Server. The names are cached after the first retrieval.
 * 
 */
public class LibraryModelHelper {

	/**
	 * There is one static holder for all callers. It must be set before any lookup runs, because
	 * every fetch goes through it.
	 */
	private static ForecastingSessionHolder _sessionHolder = null;

	private static String[] _serverNames;

	/**
	 * _libNames, _data, _catalogs and _modelLists run in parallel. Index i of each of the other
	 * three belongs to _libNames[i], and _modelLists[i][j] belongs to catalog _catalogs[i][j]. A
	 * null slot means "not fetched yet".
	 */
	private static String[] _libNames;
	private static String[][] _data;
	private static Map _eventDataSetNames;
	private static String[][] _catalogs;
	private static String[][][] _modelLists;

	private static String _writableLibNames[] = null;

	/**
	 * Every error dialog takes its message and title from this bundle.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common."
					+ "library.resources");

	private static Logger logger = Logger.getLogger(LibraryModelHelper.class
			.getName());

	/**
	 * Method to get the server name for the index specified the index has to be
	 * within the server array size
	 */
	public static String getServerName(int index) {
		// The application handler gets the exception first. The dialog is shown only when the
		// handler did not deal with it.
		try {
			getServerNamesFormSession();
		} catch (Exception ex) {
			
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler
					.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverNameErrorDetail.text"),
								rb.getString("Library.errorTitle.txt"), ex);		
			return null;
		}

		// index must be between 0 and the server count minus 1.
		return _serverNames[index];
	}
	/**
	   * Method to get the writable library name at the given index
	   * @param index
	   * @return
	   */
	public static String getWritableLibNamesByIndex(int index) {
		String libNames[] = null;
		try {
		    libNames = getWritableLibNamesFromSessionHolder();				

		} catch (ForecastingSessionException ex) {
			if (!ApplicationErrorHandler
					.handleException(ex))
				GenericOptionPane
				.showErrorDialog(
						rb
								.getString("LibraryTreeModel.serverOperationMessage.txt"),
						rb.getString("Library.errorTitle.txt"), ex);		
		}

		if (libNames == null)
			return null;
		return libNames[index];
	}
	/**
	 * Method to get the number of Writable Libraries  of a server we connect to
	 */
	
	public static int getWritableLibsCount(){
		// The count stays 0 when the session fails.
		int count =0;
		try {
		    count = getWritableLibNamesFromSessionHolder().length;				

		} catch (ForecastingSessionException ex) {
			if (!ApplicationErrorHandler
					.handleException(ex))
				GenericOptionPane
				.showErrorDialog(
						rb
								.getString("LibraryTreeModel.serverOperationMessage.txt"),
						rb.getString("Library.errorTitle.txt"), ex);		
		}
		return count;
		
	}
	
	/**
	 * Method to get the count of event repositories for each library
	 */
	public static int getEventRepositoryCount(String libName) {
		// The count stays 0 when the session fails.
		int count = 0;
		try {
			count = getEventRepoNamesFromSessionHolder(libName).length;
		} catch (ForecastingSessionException ex) {
		if (!ApplicationErrorHandler
					.handleException(ex))
				GenericOptionPane
				.showErrorDialog(
						rb
								.getString("LibraryTreeModel.serverOperationMessage.txt"),
						rb.getString("Library.errorTitle.txt"), ex);		
		
		}
		return count;
	}

	/**
	 * Method to get the eventRepo name for the given index in the Library
	 */

	public static String getEventRepositorForLibName(String libName, int index) {
		String evtRepoNames[] = null;

		try {
			
			evtRepoNames = getEventRepoNamesFromSessionHolder(libName);
		} catch (ForecastingSessionException ex) {
			if (!ApplicationErrorHandler
					.handleException(ex))
				GenericOptionPane
				.showErrorDialog(
						rb
								.getString("LibraryTreeModel.serverOperationMessage.txt"),
						rb.getString("Library.errorTitle.txt"), ex);
		
		}
		if (evtRepoNames == null)
			return null;
		return evtRepoNames[index];
	}
	/**
	 * Method which gets the Library name of a given Index.
	 */
	public static String getLibNameByIndex(int index) {
		try {
			getLibNamesFormSessionHolder();
		} catch (Exception ex) {
			
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return null;
		}
		// An index out of range gives null rather than an exception.
		if ((index < 0) || (index > (_libNames.length - 1)))
			return null;
		return _libNames[index];
	}

	/**
	 * Method which gets the Catalog name for a library name and for a given
	 * Index.
	 */
	public static String getCatalogForLibName(String libName, int index) {
		try {
			getCatalogsFromSessionHolder(libName);
		} catch (Exception ex) {
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return null;
		}
		// The library index is looked up after the catalogs are loaded, so libName must be a known
		// library.
		int libraryIndex = getIndexOf(libName, _libNames);
		return _catalogs[libraryIndex][index];
	}

	/**
	 * Method to get the modelSelectionList inside the Catergory, for the Model
	 * ListPanel
	 */

	public static String getModelListAt(String libName, String catalogName,
			int index) {
		try {
			getModelListNamesFromSessionHolder(libName, catalogName);
		} catch (Exception ex) {

			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return null;
		}
		// Both indices are recomputed against the caches filled just above.
		int libraryIndex = getIndexOf(libName, _libNames);
		int catalogIndex = getIndexOfCatalog(catalogName, libName);
		if (_modelLists[libraryIndex][catalogIndex] == null)
			return null;
		return _modelLists[libraryIndex][catalogIndex][index];
	}

	
	
	/**
	 * Get the data set for the given library name and for the given index
	 * which is the data set index inside the array.
	 */
	public static String getDataSetForLibName(String libName, int index) {
		
		try {
			getDataSetsFromSessionHolder(libName);
		} catch (Exception ex) {
			// DataSet names are not coming.

			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return null;
		}

		// libName must be a known library here. Unlike getDataCount, there is no -1 check.
		int libraryIndex = getIndexOf(libName, _libNames);
		return _data[libraryIndex][index];
	}

      
	
	/**
	 * Get the index of the server for which you are trying to get the selected
	 * Index
	 */
	public static int getIndexForServer(String serverName) {
		try {
			getServerNamesFormSession();
		} catch (Exception ex) {
			
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return -1;
		}

		// The comparison is exact, case-sensitive equals, and the first match wins.
		for (int i = 0; i < _serverNames.length; i++) {
			if (_serverNames[i].equals(serverName))
				return i;
		}
		return -1;
	}
	/**
	 * Get the index of the library for the library name passed.
	 * 
	 * @param libName
	 *            the name you want to find the index for
	 * @return the index of the library name
	 */
	public static int getIndexOf(String libName) {
		return getIndexOf(libName, _libNames);
	}

	/**
	 * Gets the index of the catalog under the library.
	 * 
	 * @param catName
	 *            the catalog name you want to find the index for
	 * @param libName
	 *            the library name
	 * @return the index of the catalog name
	 */
		
	public static int getIndexOfCatalog(String catName, String libName) {
		// The lookup methods below load lazily and turn a session failure into -1 without showing
		// a dialog.
		if (_libNames == null) {
			try {
				getLibNamesFormSessionHolder();
			} catch (ForecastingSessionException ex) {
				return -1;
			}
		}
		int libIndex = getIndexOf(libName, _libNames);
		if (libIndex != -1) {
			// The catalogs are fetched on first use, then searched.
			if (_catalogs[libIndex] == null) {
				try {
					getCatalogsFromSessionHolder(libName);
					return getIndexOf(catName, _catalogs[libIndex]);
				} catch (ForecastingSessionException ex) {
					return -1;
				}
			} else {
				return getIndexOf(catName, _catalogs[libIndex]);
			}
		}
		return -1;
	}


	public static int getIndexOfModelList(String listName, String catName, String libName) {
		if (_libNames == null) {
			try {
				getLibNamesFormSessionHolder();
			} catch (ForecastingSessionException ex) {
				return -1;
			}
		}
		int libIndex = getIndexOf(libName, _libNames);
		// getIndexOfCatalog may itself trigger the catalog fetch for libName.
		int catIndex = getIndexOfCatalog(catName, libName);
		if (libIndex != -1
				&& catIndex != -1) {
			// The model lists are fetched only when this catalog's slot is still null.
			if (_modelLists[libIndex][catIndex] == null) {
				try {
					getModelListNamesFromSessionHolder(libName, catName);
					return getIndexOf(listName,
							_modelLists[libIndex][catIndex]);
				} catch (ForecastingSessionException ex) {
					return -1;
				}
			} else {
				return getIndexOf(listName,
						_modelLists[libIndex][catIndex]);
			}
		}
		return -1;
	}
	/**
	 * This overload takes a library name. The private overload takes an array, and the argument
	 * type selects between them.
	 */
	public static int getIndexOf(String dataset, String libName) {
		if (_libNames == null) {
			try {
				getLibNamesFormSessionHolder();
			} catch (ForecastingSessionException ex) {
				return -1;
			}
		}
		int libIndex = getIndexOf(libName, _libNames);
		if (libIndex != -1) {
			// The data set names are fetched on first use, then searched.
			if (_data[libIndex] == null) {
				try {
					getDataSetsFromSessionHolder(libName);
					return getIndexOf(dataset, _data[libIndex]);
				} catch (ForecastingSessionException ex) {
					return -1;
				}
			} else {
				return getIndexOf(dataset, _data[libIndex]);
			}
		}
		return -1;
	}

	/**
	 * Method which gets the number of Servers connected to this ForecastStudio
	 */
	public static int getServerCount() {
		try {
			getServerNamesFormSession(); // to get all the server names
		
		} catch (Exception ex) {
			
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler
					.handleException(ex))
				
				GenericOptionPane.showErrorDialog(rb
						.getString("LibraryTreeModel.serverOperationMessage.txt"),
						rb.getString("Library.errorTitle.txt"),
						ex);
			
			// Failure gives -1 here, while getLibCount gives 0, so callers must check for -1.
			return -1;
		}
		return _serverNames.length;
	}

	/**
	 * Get the total number of libraries on the selected server
	 * 
	 * @return
	 */
	
	public static int getLibCount() {

		try {
			getLibNamesFormSessionHolder();
		} catch (Exception ex) {
			// Some error occurred which we are not aware of
			
			if (!ApplicationErrorHandler
					.handleException(ex))
				
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			// Failure is reported as zero libraries.
			return 0;
		}

		return _libNames.length;
	}
/**
	 * Get the total number of catalogs in a library
	 * 
	 * @param libName
	 * @return
	 */
	public static int getCatalogCount(String libName) {
		try {
			getCatalogsFromSessionHolder(libName);
		} catch (Exception ex) {
			// Some error occurred which we are not aware of
			
			if (!ApplicationErrorHandler
					.handleException(ex))
				
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			// Failure is reported as zero catalogs.
			return 0;
		}
		int libNameIndex = getIndexOf(libName, _libNames);

		return _catalogs[libNameIndex].length;
	}
	
	public static int getModelListCount(String libName, String catName) {
		try {
			getModelListNamesFromSessionHolder(libName, catName);
		} catch (Exception ex) {
			// Some error occurred which we are not aware of
			
			if (!ApplicationErrorHandler
					.handleException(ex))
				
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			// Failure is reported as zero model lists.
			return 0;
		}
		int libNameIndex = getIndexOf(libName, _libNames);
		int catNameIndex = getIndexOfCatalog(catName, libName);

		if (_modelLists[libNameIndex][catNameIndex] == null)
			return 0;
		return _modelLists[libNameIndex][catNameIndex].length;
	}
 
	public static int getDataCount(String libName) {

		try {
			getDataSetsFromSessionHolder(libName);
		} catch (Exception ex) {
			// Some error occurred which we are not aware of
			
			if (!ApplicationErrorHandler
					.handleException(ex))
				
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return 0;
		}
		int libNameIndex = getIndexOf(libName, _libNames);

		// An unknown library has no data sets, so the count is 0.
		if (libNameIndex < 0)
			return 0;

		return _data[libNameIndex].length;
	}

	/**
	 * Gets the data set label for the given parameters.
	 */
	public static String getDataSetLabel(String libName, String tableName) {

		try {
			getDataSetsFromSessionHolder(libName);
		} catch (Exception ex) {
		
			/*
			 * Messagebox will display the error.
			 */
			
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return null;
		}

		// These lookups load the library and data set caches as a side effect. The label returned
		// is always the empty string.
		getIndexOf(libName);
		getIndexOf(tableName, libName);

		// labels are not available yet, so an empty label is returned
		return "";
	}

	/**
	 * Gets the data set label for the given parameters.
	 */
	public static String getDataSetLabel(String libName, int tableNameIndex) {

		try {
			getDataSetsFromSessionHolder(libName);
		} catch (Exception ex) {
			
			/*
			 * Messagebox will display the error.
			 */
			// Some other error occurred which we are not aware of
			if (!ApplicationErrorHandler.handleException(ex))
				GenericOptionPane
						.showErrorDialog(
								rb
										.getString("LibraryTreeModel.serverOperationMessage.txt"),
								rb.getString("Library.errorTitle.txt"), ex);
			
			return null;
		}

		// This lookup loads library names as a side effect. tableNameIndex does not affect the
		// result.
		getIndexOf(libName);

		// labels are not available yet, so an empty label is returned
		return "";
	}

	/**
	 * reset the lib names
	 */
	public static void resetLibraries() {
		// The server names are not cleared here, so they stay cached once fetched.
		_libNames = null;
		_catalogs = null;
		_data = null;
		_modelLists = null;
		_writableLibNames = null;
		_eventDataSetNames= null;
	}

	/**
	 * Get the index of an item in the list.
	 * 
	 * @param item
	 *            the item to get the index for
	 * @param list
	 *            the list in which to find the index
	 * @return the index in the list that holds the item.
	 */
	private static int getIndexOf(String item, String[] list) {
		// A null list, such as a library not yet loaded, or a null item gives -1.
		if ((list == null) || (item == null))
			return -1;

		for (int i = 0; i < list.length; i++) {
			// Matching is exact and case-sensitive, and the first match wins if names repeat.
			if (item.compareTo(list[i]) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * This method gets the full list of server names from the current session.
	 * If the value of _serverNames has already been set. This method wil not
	 * perform any action and return.
	 * 
	 * @throws ForecastingSessionException
	 */
		private static void getServerNamesFormSession() throws ForecastingSessionException {
		// The server list is fetched once and never reset by this class.
		if (_serverNames == null)
			_serverNames = LibraryModelHelper.getSessionHolder()
					.getEnvironmentNames();
	
	}

	/**
	 * This method gets the full list of library names from the current session.
	 * If the value of _libNames has already been set. This method wil not
	 * perform any action and return. Also instantiated the _data array at the
	 * same time to store the tables for this server connection.
	 * 
	 * @throws ForecastingSessionException
	 */
	private  static void getLibNamesFormSessionHolder()
			throws ForecastingSessionException {
		// The per-library arrays are created only here, sized to the library count. For example, 5
		// libraries give 5 empty data, catalog and model-list slots. They are only rebuilt after
		// resetLibraries sets _libNames back to null.
		if (_libNames == null) {
			_libNames = LibraryModelHelper.getSessionHolder()
					.getSASLibraryNames();
			_data = new String[_libNames.length][];
			_catalogs = new String[_libNames.length][];
			_modelLists = new String[_libNames.length][][];	
		}
		
	}
	
	private static String[] getWritableLibNamesFromSessionHolder()
		throws ForecastingSessionException{
	    // The writable libraries are cached until resetLibraries runs.
	    if(_writableLibNames == null){
	    	_writableLibNames = getSessionHolder().getWritableLibNames();
	    	
	    }	
	    return _writableLibNames;
	}

	/**
	 * will reset the event data set names
	 */
	public static void resetEventRepoNames(){
	    // This clears the entries but keeps the map. resetLibraries drops the map instead.
	    if(_eventDataSetNames != null){
	    	_eventDataSetNames.clear();
	    }	    
	}
	/**
	 * This method returns the list of event repositories of a given library.
	 * If they have not been retrieved this method will retrieve them and cache
	 * them in the _eventDataSetNames map
	 * 
	 * @param libName
	 * @return
	 * @throws ForecastingSessionException
	 */
	private static String[] getEventRepoNamesFromSessionHolder(String libName)
	throws ForecastingSessionException {
		if (_eventDataSetNames == null){
		   _eventDataSetNames = new Hashtable();
		}
            	// Event repositories are cached per library name in their own map, apart from the
            	// parallel arrays.
            	Object eventRepoNameObj =_eventDataSetNames.get(libName);
		String evtRepoNames[]= null;
		if(eventRepoNameObj == null){
		    evtRepoNames = getSessionHolder().getEventRepositoryNames(libName);
		    _eventDataSetNames.put(libName, evtRepoNames);
		}else{
		     evtRepoNames  = (String[])eventRepoNameObj;
		}
	     
		return evtRepoNames;
	}
	
	 /**
	 * This method returns the list of catalogs of a given library. If they have not
	 * been retrieved this method will retrieve them and add them to the _catalogs
     * array
     * 
     * @param libName
     * @return
     * @throws ForecastingSessionException
     */
    private static String[] getCatalogsFromSessionHolder(String libName)
                    throws ForecastingSessionException {

            // This needs library names already loaded and libName present in them, since the index
            // is used directly on _catalogs.
            int libIndex = getIndexOf(libName);

            // An empty catalog array counts as not cached, so a library with no catalogs is asked
            // again on every call. A refetch replaces the model-list row for this library and
            // drops any model lists already cached under it.
            if ((_catalogs[libIndex] == null)
                            || (_catalogs[libIndex].length == 0)) {
                    // get all the catalogs for the library
                    _catalogs[libIndex] = getSessionHolder()
                                    .getSASCatalogNames(libName);
                    // There is one model-list slot per catalog, indexed like _catalogs[libIndex].
                    // For example, 3 catalogs give slots 0 to 2, each null until fetched.
                    _modelLists[libIndex] = new String[_catalogs[libIndex].length][];
                    
    }
            return _catalogs[libIndex];
    }

              
    /**
	 * This method returns the list of modelListNames of a given library and
	 * catalog. If they have not been retrieved this method will retrieve them
	 * and add them to the _modelLists array
	 * 
	 * @param libName
	 * @param catName
	 * @return
	 * @throws ForecastingSessionException
	 */
	private static String[] getModelListNamesFromSessionHolder(
			String libName, String catName) throws ForecastingSessionException {
		// This needs the library and its catalogs already loaded. Both indices are used without a
		// -1 check.
		int libIndex = getIndexOf(libName);
		int catIndex = getIndexOfCatalog(catName, libName);

		/*
		 * If the array that stores the created MSL for a given catalog is null
		 * then, retrieve the items. Otherwise, return the value that is cached
		 * for this catalog.
		 */
		if (_modelLists[libIndex][catIndex] == null) {
			// get all the model lists for the catalog
			ModelsRepository modelRepository = null;
			try{
			modelRepository = getSessionHolder()
					.getModelsRepository(libName,catName);
			_modelLists[libIndex][catIndex] = getFilteredMSLNames(libName, catName,
					modelRepository);		
			}catch(Exception e){
				if (!ApplicationErrorHandler.handleException(e))
					GenericOptionPane
							.showErrorDialog(
									rb
											.getString("LibraryTreeModel.serverOperationMessage.txt"),
									rb.getString("Library.errorTitle.txt"), e);
				
			}

		}
		
		return _modelLists[libIndex][catIndex];
	}
  /**
   * Filter the root model selection list names which are what are classic and User 
   * model selection list  
   * @param libName the library name
   * @param catName the catalog name
   * @param modelRepository the model reposiotory 
   * @return the model list names
   */
	private static String[] getFilteredMSLNames(String libName,
			String catName, ModelsRepository modelRepository) {
		// Only SASHELP.HPFDFLT is filtered, matched case-insensitively. Other catalogs return the
		// repository's list as is, which may be null.
		if (libName.equalsIgnoreCase("SASHELP")
				&& catName.equalsIgnoreCase("HPFDFLT")) {
			String[] allModelListNames = modelRepository
					.getModelSelectionListNames();
			ArrayList filteredModelList = new ArrayList();
			if (allModelListNames != null) {
				for (int index = 0; index < allModelListNames.length; index++) {
					// A name is dropped when its first two characters equal "EX" in any case.
					// "Ex1" is dropped and "BEST" is kept. Each name must be at least two
					// characters long for substring(0, 2).
					if (allModelListNames[index] != null
							&& !(allModelListNames[index].substring(0, 2)
									.equalsIgnoreCase("EX"))) {
						filteredModelList.add(allModelListNames[index]);
					}
				}
				return (String[]) filteredModelList
						.toArray(new String[filteredModelList.size()]);
			} else {
				
				// For the filtered catalog, a null list from the repository becomes an empty
				// array.
				return new String[0];
			}

		} else {
			return modelRepository.getModelSelectionListNames();
		}
	}

	/**
	 * This method returns the list of tables of a given library. If they have
	 * not been retrieved this method will retrieve them and add them to the
	 * _data array
	 * 
	 * @param libName
	 * @throws ForecastingSessionException
	 */
	private static void getDataSetsFromSessionHolder(String libName)
			throws ForecastingSessionException {
		int libIndex = getIndexOf(libName);
		// An unknown library leaves the cache untouched and raises no error.
		if (libIndex == -1)
			return;

		// As with catalogs, an empty result is treated as uncached and fetched again.
		if ((_data[libIndex] == null) || (_data[libIndex].length == 0)) {
			// get all the data sets for the library
			_data[libIndex] = getSessionHolder().getSASMemberNames(libName);
		}
	}

	/**
	 * This method gets all tables data for the library based on
	 * the session that is currently connected
	 * 
	 * @param sasLibraryName
	 * @return
	 * @throws ForecastingException
	 */
	private static TableMetaData[] getTableMetadataFromSession(String sasLibraryName) throws ForecastingException{
		// The table metadata is read straight from the session each call and is not cached.
		return LibraryModelHelper.getSessionHolder()
		.getTableMetaData(sasLibraryName);
	}
	
	/**
	 * Set the Session Holder
	 * 
	 * @param sessionHolder
	 *            An instance of SessionHolder.
	 */
	public static void setSessionHolder(ForecastingSessionHolder sessionHolder) {
		// Changing the holder does not clear the cached names. Call resetLibraries when switching
		// so stale lists are not reused.
		_sessionHolder = sessionHolder;
	}

	/**
	 * Get the session holder for this library model helper
	 * 
	 * @return the session holder
	 */
	public static ForecastingSessionHolder getSessionHolder() {
		return _sessionHolder;
	}

	/**
	 * Print this object out
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		// This needs library names loaded and every library's data sets cached. Otherwise
		// _libNames or _data[i] is null.
		for (int i = 0; i < _libNames.length; i++) {
			buf.append("\t" + _libNames[i] + "\n");

			for (int j = 0; j < _data[i].length; j++) {
				buf.append("\t\t" + _data[i][j] + "\n");
			}
		}

		return buf.toString();
	}

	
}
