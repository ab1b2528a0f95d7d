/*
 * Caches library, table, column and data-source-assignment metadata that it fetches through an
 * APServerDelegate's application, and serves copies and derived lists from that cache. refresh
 * fills the cache in two server calls, library/table info first and then the per-repository
 * assignments, and then sets a populated flag. Most public readers call refresh lazily while that
 * flag is false. Columns are fetched per table on demand and kept until the next refresh. Each
 * assign, unassign, create and remove operation forwards to the application or metadata interfaces
 * and then calls refresh, so later reads see the server's new state; server failures are rethrown
 * wrapped in RuntimeException.
 */
package com.ralnoro.analytics.modelmanager.client;

import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.dto.SASLibraryDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * An instance stays bound to one delegate for its whole life. refresh replaces its caches
 * wholesale instead of updating them in place.
 */
public class DataManager {

	/**
	 * These are positions in each repository's list in repositories. The element at one of these
	 * indexes is the ArrayList of table IDs assigned to that role, and getDataSource reads it.
	 */
	private static final int INPUT_DS_NDX          = 0;
	private static final int OUTPUT_DS_NDX         = 1;
	private static final int TRAIN_DS_NDX          = 2;
	private static final int TEST_DS_NDX           = 3;
	private static final int RESPONSE_DS_NDX       = 4;
	private static final int PRJ_INPUT_DS_NDX      = 5;
	private static final int PRJ_OUTPUT_DS_NDX     = 6;
	
	private APServerDelegate apServer = null;
	/**
	 * False until a refresh completes. If retrieval throws part way through, it stays false, so
	 * the next reader retries the full load.
	 */
	private boolean populated         = false;
	/**
	 * Maps table ID to the cached PhysicalTableDTO; this is where table DTOs are kept after load,
	 * and public getters hand out copies of them.
	 */
	private HashMap physicalTables    = null;
	/**
	 * Maps table ID to a TreeMap of columns, or to null until retrieveColumnInfo has fetched that
	 * table's columns.
	 */
	private HashMap columnInfo        = null;
	/**
	 * Maps repository ID to the list of assignment lists, indexed by the *_DS_NDX constants, as
	 * returned by getAssignedDataSourceInfo.
	 */
	private HashMap repositories      = null;
	/**
	 * Maps a LibraryName.TableName string to the table's entity key; it is taken from the first
	 * element of getLibAndTableInfo's result.
	 */
	private TreeMap libTblNdx         = null;
	/**
	 * Holds one two-element Vector per library: index 0 is the SASLibraryDTO with its tables
	 * detached, index 1 is the Vector of that library's table IDs.
	 */
	private Vector sasLibraries       = null;
	
	
    /**
     * Holds a reference to the APServerDelegate whose application supplies
     * the library, table and data source information.
     */
    public DataManager(APServerDelegate apServer) {
    	this.apServer = apServer;
    	
    	// The delegate is checked only after it has been assigned. A null delegate, or one without
    	// an application, fails construction with a RuntimeException.
    	if ((apServer == null) || (apServer.getApplication() == null)) {
    		throw new RuntimeException("The APServerDelegate was not properly initialized.");
    	}
    }

    
    /**
     * References to the non-global data will be invalidated by this call. They will be 
     * re-populated next time access attempted.
     * 
     */
    public void refresh() {
    	populated = false; // causes retrieval of master data on subsequent access attempts.
    	sasLibraries   = null;
    	repositories   = null;
    	physicalTables = null;
    	
    	// Order matters here: retrieveLibAndTableInfo rebuilds physicalTables and columnInfo,
    	// which the later assignment filtering relies on. populated becomes true only after both
    	// loads succeed, so an exception leaves it false.
    	retrieveLibAndTableInfo();
    	retrieveAssignedDataSourceInfo();
    	populated = true;
    }
	
	public List getSASLibraries() {
		
		if (!isPopulated()) {
			refresh();
		}
		
		// NOTE : we MUST copy our own representation of the data. We cannot return references
		//        to our home grown structures.
		ArrayList data = null;
		SASLibraryDTO lib = null;

		data = new ArrayList();
		// Each entry is a library/ID-list pair, and only the library at index 0 is copied. The
		// result therefore holds one DTO per cached library, in load order.
		for (Iterator iter = sasLibraries.iterator(); iter.hasNext(); ) {
			lib = (SASLibraryDTO)((Vector)iter.next()).get(0);
			data.add(new SASLibraryDTO(lib));
		}
		
		return data;
	}
	
	
	public SASLibraryDTO getSASLibrary(final String id) {
		
		if (id == null) {
			return null;
		}
		
		if (!isPopulated()) {
			refresh();
		}
		
		SASLibraryDTO lib = null;
		// Scans linearly by ID. lib is reset to null on each mismatch, so a missing ID ends the
		// loop with null rather than with the last library seen.
		for (Iterator iter = sasLibraries.iterator(); iter.hasNext(); ) {
			
			lib = (SASLibraryDTO)((Vector)iter.next()).get(0);
			if (id.equals(lib.getId())) {
				break;
			} else {
				lib = null;
			}
		}
		
		return (lib == null) ? null : new SASLibraryDTO(lib) ;
	}
	
	
	public SASLibraryDTO getSASLibraryForPhysicalTable(final String tableID) {
		
		if (tableID == null) {
			return null;
		}
		
		if (!isPopulated()) {
			refresh();
		}
		
		Vector v          = null;
		List libTbls      = null;
		SASLibraryDTO sld = null;
		String tId        = null;
		boolean found     = false;
		
		// Searches each library's ID list in load order and stops at the first library that holds
		// the table. For example, with libraries A [T1,T2] and B [T3], T3 is found on the second
		// pass and a copy of B is returned.
		for (Iterator iter = sasLibraries.iterator(); iter.hasNext(); ) {

			v = (Vector)iter.next();
			sld = (SASLibraryDTO)v.get(0);
			libTbls = (List)v.get(1);
	    	for (Iterator i = libTbls.iterator(); i.hasNext(); ) {
	    		tId = (String)i.next();
	    		if (tableID.equals(tId)) {
	    			found = true;
	    			break;
	    		}
	    	}
	    	
	    	if (found) {
	    		// NOTE : this is a copy.
	    		sld = new SASLibraryDTO(sld);
	    		break;
	    	}
		}

		return (found) ? sld : null;
	}
	
	
	public List getUnassignedPhysicalTablesForInput(String repositoryID) {

		// The table map and the assignment list are both keyed by table ID, so the difference is
		// computed on IDs and the result is a list of IDs, not DTOs.
		Map allTbls      = getAllPhysicalTables();
		List assignedIDS = getAssignedInputDataSources(repositoryID);

	    return getUnassignedPhysicalTables(allTbls, assignedIDS);
	}
	
	
	public List getUnassignedPhysicalTablesForOutput(String repositoryID) {
		
		Map allTbls      = getAllPhysicalTables();
		List assignedODS = getAssignedOutputDataSources(repositoryID);

	    return getUnassignedPhysicalTables(allTbls, assignedODS);
	}
	
	/**
	 * Merges each library's table map into one new HashMap keyed by table ID and skips libraries
	 * whose map stays null. Since getSASLibraries returns copies, filling in tables touches only
	 * those copies.
	 */
	public Map getAllPhysicalTables() {
		
        List libs = null;
    	Map tbls = null;
    	Map allTbls = new HashMap();
    	
    	libs = getSASLibraries();
    	for (Iterator iter = libs.iterator(); iter.hasNext(); ) {
    		tbls = getPhysicalTables((SASLibraryDTO)iter.next());
    		if (tbls != null) {
    			allTbls.putAll(tbls);
    		}
    	}
    	
		return allTbls;
	}
	
	
	public List getUnassignedPhysicalTablesForInput(SASLibraryDTO sourceLib,
			                                               String repositoryID){
		
		// getPhysicalTables fills sourceLib's table map in place when it is absent. An unknown
		// library leaves the map null, which yields an empty list.
		Map tbls = getPhysicalTables(sourceLib);
		if (tbls == null) {
			return new ArrayList();
		}
		
	    List assignedIDS = getAssignedInputDataSources(repositoryID);
	    
	    return getUnassignedPhysicalTables(tbls, assignedIDS);
	}
	
	
	public List getUnassignedPhysicalTablesForOutput(SASLibraryDTO sourceLib,
			                                                String repositoryID){

		// Works like the input variant, but subtracts the output assignments.
		Map tbls = getPhysicalTables(sourceLib);
		if (tbls == null) {
			return new ArrayList();
		}
		
	    List assignedODS = getAssignedOutputDataSources(repositoryID);
	    
	    return getUnassignedPhysicalTables(tbls, assignedODS);
	}
	
	
	public PhysicalTableDTO getPhysicalTable(final String physicalTableID) {
		
		if (physicalTableID == null) {
			return null;
		}
		
		if (!isPopulated()) {
			refresh();
		}
		
		// Looks up by table ID only. getDataSource and fillInThePhysicalTables rely on a null
		// result here to drop IDs that are no longer in the cache.
		PhysicalTableDTO t =  
			(PhysicalTableDTO)physicalTables.get(physicalTableID);
		
		if (t == null) {
			physicalTables.remove(physicalTableID);
			return null;
		}
		
		// NOTE : We return a copy of the internal data structure rather than
		// the single shared instance.
		return new PhysicalTableDTO(t);
	}
	
	
	public void fillInThePhysicalTables(SASLibraryDTO sourceLib) {
		
		if (sourceLib == null) {
			return;
		}
		
		if (!isPopulated()) {
			refresh();
		}
		
		Vector v                  = null;
		List tblIDS               = null;
		String libId              = null;
		String tblId              = null;
		PhysicalTableDTO t        = null;
		TreeMap tbls              = new TreeMap();

		// Cleared first so that a library ID not found in the cache ends up with null tables,
		// which getPhysicalTables then treats as having no tables.
		sourceLib.setTables(null);
		for (Iterator iter = sasLibraries.iterator(); iter.hasNext(); ) {
			
			v     = (Vector)iter.next();
			libId = ((SASLibraryDTO)v.get(0)).getId();
			// sourceLib.getId() must be non-null here. A matching library receives a TreeMap of
			// table copies keyed and ordered by table ID; IDs without a cached table are skipped.
			if (sourceLib.getId().equals(libId)) {
				tblIDS = (List)v.get(1);
				for (Iterator i = tblIDS.iterator(); i.hasNext(); ) {
					tblId = (String)i.next();
					t = getPhysicalTable(tblId);
					if (t == null) {
						continue;
					}
				    tbls.put(tblId, t);
				}
				sourceLib.setTables(tbls);
			}
		}
	}
	
	
	public void fillInTheColumns(PhysicalTableDTO targetTbl) {
		
		if (targetTbl == null) {
			return;
		}
		
		if (!isPopulated()) {
			refresh();
		}
		
		// Cleared first so that a table whose columns cannot be found keeps null columns instead
		// of a stale map. retrieveColumnInfo contacts the server only on the first call per table
		// after a refresh.
		targetTbl.setColumns(null);
		retrieveColumnInfo(targetTbl);
		
		TreeMap cols = (TreeMap)columnInfo.get(targetTbl.getId());
		if (cols == null) {
			return;
		}
		
		// The map cached in columnInfo is what gets passed to setColumns, so repeated calls reuse
		// the cached entry instead of fetching again.
		targetTbl.setColumns(cols);
	}
	
	
	/**
	 * Each getAssigned* method reads one role's list from the cached repository assignments using
	 * the matching *_DS_NDX. The result holds only the IDs of tables still in the cache.
	 */
	public ArrayList getAssignedInputDataSources(String repositoryID)
	{ return getDataSource(repositoryID, INPUT_DS_NDX); }

	public ArrayList getAssignedOutputDataSources(String repositoryID) 
	{ return getDataSource(repositoryID, OUTPUT_DS_NDX); }

	public ArrayList getAssignedTrainingDataSources(String repositoryID) 
	{ return getDataSource(repositoryID, TRAIN_DS_NDX); }

	public ArrayList getAssignedTestDataSources(String repositoryID)
	{ return getDataSource(repositoryID, TEST_DS_NDX); }               

	public ArrayList getAssignedResponseDataSources(String repositoryID)
	{ return getDataSource(repositoryID, RESPONSE_DS_NDX); }
	
	public ArrayList getAssignedProjectInputDataSources(String repositoryID) 
	{ return getDataSource(repositoryID, PRJ_INPUT_DS_NDX); }  

	public ArrayList getAssignedProjectOutputDataSources(String repositoryID)
	{ return getDataSource(repositoryID, PRJ_OUTPUT_DS_NDX); }
	
	
	public ArrayList getColumnChoiceList(String repositoryID, String choiceType) {
		
		ArrayList columns = new ArrayList();
		
		if ((choiceType != null) &&
				!("".equals(choiceType))) { 
			
			try {

				// choiceType is a LibraryName.TableName string. It is mapped to an entity key; the
				// repository object for that key supplies a repository ID; that ID selects the
				// cached table, whose column names are collected in the column map's key order.
				String keyValue = getTblsEntityKey(choiceType);

				PhysicalTableDTO physicalTable =
					getPhysicalTable(apServer.getRepository().getObjectByEntityKey(keyValue).getReposId());

				fillInTheColumns(physicalTable);

				Map cols = physicalTable.getColumns();
				ColumnDTO c = null;
				for (Iterator iter = cols.keySet().iterator(); iter.hasNext(); ) {
					c = (ColumnDTO)cols.get(iter.next());
					columns.add(c.getName());
				}

			} catch (Exception e) { throw new RuntimeException(e); }
		}

		// The empty string is always appended last, so a null or empty choiceType yields a
		// one-element list. Any failure along the lookup chain is rethrown as a RuntimeException.
		columns.add("");
		
		return columns;
	}

    
    // choices will be of format LIBNAME.TABLENAME
	public ArrayList getIDSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedInputDataSources(repositoryID)); }
	
	/**
	 * Each *ChoiceList method turns one role's assigned table IDs into names via
	 * getLibDotTblNames, which puts an empty entry first.
	 */
	public ArrayList getODSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedOutputDataSources(repositoryID)); }
	
	public ArrayList getRDSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedResponseDataSources(repositoryID)); }

	public ArrayList getTDSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedTestDataSources(repositoryID)); }
	
	public ArrayList getNDSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedTrainingDataSources(repositoryID)); }
	
	public ArrayList getPIDSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedProjectInputDataSources(repositoryID)); }

	public ArrayList getPODSChoiceList(String repositoryID)
	{ return getLibDotTblNames(getAssignedProjectOutputDataSources(repositoryID)); }

	
	
	public void assignInputDataSource
	(String rId, PhysicalTableDTO physicalDataSource) {
		// Each assign and unassign method passes the table's interface to the application and then
		// reloads all caches. If the server call throws, refresh is skipped and the exception is
		// rethrown wrapped in a RuntimeException.
		try {
		    apServer.getApplication().assignInputDataSource(rId, physicalDataSource.getInterface());
		    refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}
	
	
	public void assignOutputDataSource
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
		    apServer.getApplication().assignOutputDataSource(rId, physicalDataSource.getInterface());
		    refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                         
	
	
	public void assignResultDataSource
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
		    apServer.getApplication().assignResultDataSource(rId, physicalDataSource.getInterface());
		    refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                         
	
	
	public void assignTestDataSource
	(String rId, PhysicalTableDTO physicalDataSource) {
		try{
		    apServer.getApplication().assignTestDataSource(rId, physicalDataSource.getInterface());
		    refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                         
	
	
	public void assignTrainDataSource
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().assignTrainDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void assignProjectInputDataSource   
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().assignProjectInputDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void assignProjectOutputDataSource   
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().assignProjectOutputDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}
	
	
	public void unassignInputDataSource   
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			// Unassigning reloads all caches too; PhysicalTableDTO copies that callers already
			// hold are not changed by that refresh.
			apServer.getApplication().unassignInputDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void unassignOutputDataSource   
	(String rId, PhysicalTableDTO physicalDataSource)  {
		try {
			apServer.getApplication().unassignOutputDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void unassignResultDataSource   
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().unassignResultDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void unassignTestDataSource    
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().unassignTestDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void unassignTrainDataSource   
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().unassignTrainDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void unassignProjectInputDataSource
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
			apServer.getApplication().unassignProjectInputDataSource(rId, physicalDataSource.getInterface());
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void unassignProjectOutputDataSource 
	(String rId, PhysicalTableDTO physicalDataSource) {
		try {
		    apServer.getApplication().unassignProjectOutputDataSource(rId, physicalDataSource.getInterface());
		    refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                 
	
	
	public void createInputDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {

			// The table and its columns are created on the server before the role assignment. If
			// the assignment then throws, the created table remains in the library and no refresh
			// takes place.
			PhysicalTableInterface newTbl =
				createDataSource(sourceLib, physicalDSName, columns);
			apServer.getApplication().assignInputDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void createOutputDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {

			PhysicalTableInterface newTbl = createDataSource(sourceLib, physicalDSName, columns);
			// Follows the same sequence as createInputDataSource: create, assign to the output
			// role, reload caches.
			apServer.getApplication().assignOutputDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void createResultDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {
		    
			PhysicalTableInterface newTbl =
				createDataSource(sourceLib, physicalDSName, columns);
			apServer.getApplication().assignResultDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void createTestDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {
		    
			PhysicalTableInterface newTbl =
				createDataSource(sourceLib, physicalDSName, columns);
			apServer.getApplication().assignTestDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void createTrainDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {
		    
			PhysicalTableInterface newTbl =
				createDataSource(sourceLib, physicalDSName, columns);
			apServer.getApplication().assignTrainDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void createProjectInputDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {
		    
			PhysicalTableInterface newTbl =
				createDataSource(sourceLib, physicalDSName, columns);
			apServer.getApplication().assignProjectInputDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}                                                                
	
	
	public void createProjectOutputDataSource
	(SASLibraryDTO sourceLib, String rId, String physicalDSName, List columns) {
		try {
		    
			PhysicalTableInterface newTbl =
				createDataSource(sourceLib, physicalDSName, columns);
			apServer.getApplication().assignProjectOutputDataSource(rId, newTbl);
			refresh();
			
		} catch (Exception e) { throw new RuntimeException(e); }
	}

	
	public void removeDataSource(String repositoryID, PhysicalTableDTO physicalTable) {
		try {
			// Deletes the table's columns and then the table itself. refresh follows only when
			// every one of these deletions succeeded.
			removeDataSource(physicalTable);
			refresh();
		} catch (Exception e) { throw new RuntimeException(e); }
	}
	
	
	/**
	 * 
	 * NOTE : Expected format for tblName is LibraryName.TableName.
	 * 
	 */
	public String getTblsEntityKey(String tblName) {

		// libTblNdx keys are LibraryName.TableName strings; a name not in the index returns null.
		if (!isPopulated()) { refresh();}
		return (String)libTblNdx.get(tblName);
	}
	

	/**
	 * NOTE : Expected format for tblName is LibraryName.TableName.
	 * 
	 */
	public String getTblsReposId(String tblName) {
		
		String key = getTblsEntityKey(tblName);
		if (key == null) {
			return null;
		}
		
	    // the repository id follows ";id=" in the entity key
		int idNdx = key.indexOf(";id=");
		if (idNdx < 0) {return null;}
		// Takes everything after the four characters of ";id=". For example, the key "x;id=T7"
		// yields "T7"; a key without the marker has already returned null.
		String reposId = key.substring(idNdx + 4);
		if (reposId.equals(key)) {return null;}
		
		return reposId;
	}
	
	
	//-----------------------------------------------------------------
	//    PRIVATE METHODS
	//-----------------------------------------------------------------

	
	private final boolean isPopulated() {return populated;}
	
	
	private void retrieveLibAndTableInfo() {
	
		Map libsTables = null;
		List list = null;
		
		// Every failure in the load, including failed casts, is rethrown as a RuntimeException
		// that keeps the cause; populated then stays false.
		try {
		     list = apServer.getApplication().getLibAndTableInfo();
		     // The application returns a two-element list: the name-to-entity-key index at 0 and
		     // the libraries at 1. Both are cast to TreeMap, so libraries are visited in key
		     // order.
		     libTblNdx      = (TreeMap)list.get(0);
		     libsTables     = (TreeMap)list.get(1);
		     // All caches, columnInfo included, are replaced with new objects here, so columns
		     // fetched earlier are discarded.
		     sasLibraries   = new Vector(libsTables.size());
		     physicalTables = new HashMap(128);
		     columnInfo     = new HashMap(128);
		     for (Iterator iter = libsTables.keySet().iterator(); iter.hasNext(); ) {
		    	 SASLibraryDTO lib          = (SASLibraryDTO)libsTables.get(iter.next());
		    	 Vector libPTables          = new Vector(2);
		    	 Vector physicalTableList   = new Vector(lib.getTables().size());
		    	 PhysicalTableDTO physTable = null;
		    	 String key                 = null;
		    	 for (Iterator i = lib.getTables().keySet().iterator(); i.hasNext(); ) {
		    		 key       = (String)i.next();
		    		 physTable = (PhysicalTableDTO)lib.getTables().get(key);
		    		 physicalTableList.add(key); // key = table ID
		    		 physicalTables.put(key, physTable);
		    		 // A null placeholder marks the table as known but with its columns not yet
		    		 // fetched.
		    		 columnInfo.put(key, null);
		    	 }
		    	 // Tables are detached from the library DTO once they are stored in
		    	 // physicalTables, so the stored library holds no table map;
		    	 // fillInThePhysicalTables builds one on request.
		    	 lib.setTables(null);
		    	 libPTables.add(lib);
		    	 libPTables.add(physicalTableList);
		    	 sasLibraries.add(libPTables);
		     }
			
		} catch (ModelServerException e) {
			throw new RuntimeException(e);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}

	}
	
	
	private void retrieveColumnInfo(PhysicalTableDTO tbl) {
		
		// A non-null entry means the columns were fetched since the last refresh. A null returned
		// by the server is stored as null, so that table is queried again on the next call.
		TreeMap tableColumns = (TreeMap)columnInfo.get(tbl.getId());
		if (tableColumns != null) {
			return; // we already have the data ...
		}

		try {
		    columnInfo.put(tbl.getId(), apServer.getApplication().getColumnInfo(tbl));
		} catch (ModelServerException e) {
			throw new RuntimeException(e);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	
	private Map getPhysicalTables(SASLibraryDTO lib) {
		// Mutates lib: when it has no table map, the cached table copies for its ID are filled in
		// first and then returned.
		Map tbls = lib.getTables();
		if (tbls == null) {
			fillInThePhysicalTables(lib);
			tbls = lib.getTables();
		}
		return tbls;
	}
	
	private List getUnassignedPhysicalTables(Map tbls, List assignedIDS) {
		
	    ArrayList unassignedTables = new ArrayList();
        Iterator i = null;
        String key = null;
	    boolean skip = false;
	    String id    = null;
	    
        // Runs a nested linear scan: each map key is kept unless it equals an assigned ID. For
        // example, keys T1, T2, T3 with assigned [T2] give [T1, T3], in the map's iteration order.
        for (Iterator iter = tbls.keySet().iterator(); iter.hasNext(); ) {
     	    skip = false;
     	    key = (String)iter.next();

     	    for (i = assignedIDS.iterator(); i.hasNext(); ) {
     		    id = (String)i.next();
     		    if (key.equals(id)) {
     			    skip = true;
     			    break;
     		    }
     	    }

     	    if (!skip) {unassignedTables.add(key);}
        }
        
        return unassignedTables;
	}
	
	
	private void retrieveAssignedDataSourceInfo() {
		try {
			// The result is cast to HashMap; a different Map implementation fails the cast and
			// surfaces as a RuntimeException.
			repositories =
				(HashMap)apServer.getApplication().getAssignedDataSourceInfo();
		} catch (ModelServerException e) {
			throw new RuntimeException(e);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	
	private ArrayList getDataSource(String repositoryID, int ndx) {
		
		// Null or empty IDs are rejected before any load. repositoryID must be a key of
		// repositories, and its list must have an element at ndx; otherwise the lookup chain
		// throws.
		if ((repositoryID == null) || ("".equals(repositoryID))) {
		    throw new IllegalArgumentException();	
		}
		
		if (!isPopulated()) {
			refresh(); 
		}
		
		ArrayList tbls = new ArrayList();
		for (Iterator iter = 
			 ((ArrayList)((ArrayList)repositories.get(repositoryID)).get(ndx)).iterator() ; 
		     iter.hasNext(); ) {
			
			String tblId = (String)iter.next();
			
			// NOTE : only keep the ids of tables that are still known.
		    if (getPhysicalTable(tblId) != null) {
			    tbls.add(tblId);
		    }
		}
		   
		return tbls;
	}
	
	
	private PhysicalTableInterface createDataSource
	(SASLibraryDTO sourceLib, String name, List columns)
	throws RemoteException, ServiceException, ModelServerException {

		// The table object is created and added before any columns, so each column can be linked
		// to an existing table.
		PhysicalTableInterface newTbl =
			(PhysicalTableInterface)apServer.getApplication().createOMRObject(name, "PhysicalTable");
		newTbl.add();
		
		ColumnInterface c      = null;
		ColumnAttributes attrs = null;
		Object o               = null;
		for (Iterator iter = columns.iterator(); iter.hasNext(); ) {
			o = iter.next();
			// Columns may be ColumnDTO or Variable objects; any other element is skipped without
			// notice. A Variable's int length is boxed with Integer.valueOf for
			// setSasColumnLength.
			if (o instanceof ColumnDTO) {
				ColumnDTO col = (ColumnDTO)o;
				c              = (ColumnInterface)apServer.getApplication().createOMRObject(col.getName(), "Column");
			    attrs          = c.getColumnAttributes();
			    attrs.setSasColumnLength(col.getSasColumnLen());
			    attrs.setSasColumnName(col.getName());
			    attrs.setSasColumnType(col.getSasColumnType());
			} else if (o instanceof Variable) {
				Variable col = (Variable)o;
				c              = (ColumnInterface)apServer.getApplication().createOMRObject(col.getName(), "Column");
			    attrs          = c.getColumnAttributes();
			    attrs.setSasColumnLength(Integer.valueOf(col.getLength()));
			    attrs.setSasColumnName(col.getName());
			    attrs.setSasColumnType(col.getType());
			} else {
				continue;
			}
		    
			// The attributes are set back onto the column, and the column is linked to the table
			// in both directions; only then is the column itself added.
			c.setColumnAttributes(attrs);
		    
		    newTbl.addColumn(c);
		    c.setTable(newTbl);
		    c.add();
		}

	    // The new table is attached to sourceLib's interface, and the library is added again so
	    // that the link is stored.
	    SASLibraryInterface lib = sourceLib.getTheInterface();
	    lib.addTable(newTbl);
	    lib.add();

	    return newTbl;
	}
	
	
	private void removeDataSource(PhysicalTableDTO tbl)
	throws RemoteException, ServiceException {
		
		// The owning library is found by scanning the cached table-ID lists, so tbl must belong to
		// a library known since the last refresh.
		SASLibraryDTO lib = getSASLibraryForPhysicalTable(tbl.getId());
		SASLibraryInterface libInterface = lib.getTheInterface();
		PhysicalTableInterface ptInterface = tbl.getTheInterface();

		ColumnInterface ci = null;
		for (Iterator iter = ((List)ptInterface.getColumns()).iterator(); 
		     iter.hasNext(); ) {
			
			// Each column is detached from the table and deleted before the table is removed from
			// its library and deleted.
			ci = (ColumnInterface)iter.next();
			ptInterface.removeColumn(ci);
			ci.delete();
		}
		
		libInterface.removeTable(ptInterface);
		ptInterface.delete();
	}
	
	
	private ArrayList getLibDotTblNames(ArrayList dsInfo) {
		ArrayList tblNames = new ArrayList();
		// The empty entry comes first, ahead of names built from the parent library name, a dot
		// and the table name. For example, library WORK and table SCORES give WORK.SCORES.
		tblNames.add("");
		PhysicalTableDTO t = null;
		for (Iterator iter = dsInfo.iterator(); iter.hasNext(); ) {
			// The IDs come from getDataSource, which has already dropped IDs not in the cache, so
			// each lookup here finds a table.
			t = getPhysicalTable((String)iter.next());
			tblNames.add(
				new StringBuffer().append(t.getParentLibName()).
			    append(".").
			    append(t.getName()).
			    toString());
		}
		return tblNames;
	}
	
}
