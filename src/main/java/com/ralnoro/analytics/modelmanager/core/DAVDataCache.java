package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModel;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.util.Stopwatch;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is a memory-resident cache of data.  It's based on the 
 * contents of the Metadata Repository but it doesn't have to stay in-sync 
 * with that data.  The information in this cache is only used as source data 
 * for reports that don't need to be accurate down the minute.<p>
 * It has a single instance.  The startup method should be called 
 * when the app context is started up.
 *
 * Generally, the data returned from this cache should not be altered.  That would 
 * cause the cache to be out of sync with the corresponding data in the metadata 
 * repository.  Developers may make changes to the data here temporarily in order 
 * to change the ordering of the data, change the data&apos;s appearance in a UI, 
 * etc.
 * 
*/
public class DAVDataCache {

	/**
	 * Lazily created single instance. startup() must be called on it exactly once before any
	 * client takes the lock.
	 */
	private static DAVDataCache SELF = null;
	private static LoggerInterface _log = Logger.getLogger(DAVDataCache.class.getName());
	
	public static DAVDataCache getInstance() {
		if( SELF == null ) {
			SELF = new DAVDataCache();
		}
		return(SELF);
	}

	/**
	 * This "raw" data is collected from the Metadata Repository via DAV.
	 */
	private MMFolderInterface root; // the "MMRoot" folder
	/**
	 * Scratch lists filled by collectData during one collection pass. They are set back to null
	 * once their rows are copied into the permanent lists.
	 */
	private ArrayList tmpRawObjData = null;
	private ArrayList tmpRawEntityData = null;
	/**
	 * Never reset after startup, so ids added later by add() cannot collide with existing ones and
	 * parentObjId links stay unambiguous.
	 */
	private int nextObjId;
	private ArrayList rawObjData = new ArrayList(); // rawObjData.get(0) is an "MMRoot" folder
	private ArrayList rawEntityData = new ArrayList(); // rawEntityData.get(0) is an "MMRoot" folder
	/**
	 * Positions shift whenever rows are inserted or removed, so generateMaps() rebuilds both maps
	 * after every structural change.
	 */
	private HashMap objDataNdx = null; // objDataNdx['objId'] = int.obj(int index into objData)
	private HashMap entityDataNdx = null; // entityDataNdx['objId'] = int.obj(int index into entityData)
	private HashMap modelAlgorithms = null;
	private HashMap modelFunctions = null;
	private long lastUpdatedTS = 0; // 0L means it has never been updated/built
	/**
	 * Doubles as the lock flag: true means no client holds the lock. It stays false until
	 * startup() finishes, so obtainLock() cannot return before the data is built.
	 */
	private boolean isRawDataAvailable = false;
	
	// Valid values for "RawObjData.type"
	static final short UNKNOWN_OBJ_TYPE = 0;
	static final short MMROOT_FOLDER = 1;
	static final short BUSINESS_FOLDER = 2;
	static final short PROJECT_FOLDER = 3;
	static final short VERSION_FOLDER = 4;
	static final short DOCUMENT_FOLDER = 5;
	static final short MODEL_FOLDER = 6;
	static final short REPORT_FOLDER = 7;
	static final short RESOURCE_FOLDER = 8;
	static final short TASK_FOLDER = 9;
	/**
	 * Variable rows (INPUT_VARIABLE, TARGET_VARIABLE) exist only in rawObjData. They never get a
	 * RawEntityData row.
	 */
	static final short ANALYTICAL_MODEL = 10;
	static final short INPUT_VARIABLE = 11;
	static final short TARGET_VARIABLE = 12;
	static final short REPORTING_TASK = 13;
	static final short SCORING_TASK = 14;
	static final short TRAINING_TASK = 15;

	// Valid values for RawObjData.modelAge
	static final short MAD_EXCLUDED = -1;
	/**
	 * Buckets run from newest (0) to oldest (5). MAD_EXCLUDED marks everything determineModelAge
	 * does not place in a bucket.
	 */
	static final short MAD_BUCKET1 = 0;
	static final short MAD_BUCKET2 = 1;
	static final short MAD_BUCKET3 = 2;
	static final short MAD_BUCKET4 = 3;
	static final short MAD_BUCKET5 = 4;
	static final short MAD_BUCKET6 = 5;
	
	/**
	 * One cached object: a folder, model or variable, linked to its parent by id.
	 */
	final class RawObjData {
		int objId;
		/**
		 * For the root this is 0, its own objId, because startup() passes 0 as the root's parent.
		 */
		int parentObjId;
		String name;
		short type = UNKNOWN_OBJ_TYPE;
		short modelAge = MAD_EXCLUDED;
	}
	
	/**
	 * The repository identity of a cached folder.
	 */
	final class RawEntityData {
		/**
		 * Same id as the matching RawObjData row. It is the key that joins the two lists.
		 */
		int objId;
		String uuid;
		String reposKey;
		String entityKey;
	}

	private DAVDataCache() {
		_log.debug("DAVDataCache()");
	}
	
	/**
	 * This is called when the app context is starting
	 */
	public void startup( MMFolderInterface root )
				throws RemoteException, ServiceException 
	{
		if( this.root != null ) {
			// Looks like this method was already called
			throw( new RuntimeException("The DAVDataCache.startup() method was called more then one.") );
		}
		if( root == null ) {
			// Don't allow a null argument
			throw( new IllegalArgumentException("The passed in 'root' folder was null.") );
		}
		if( !"MMRoot".equals(root.getName()) ) {
			throw( new IllegalArgumentException("Expected MMRoot but received '" + root.getName() + "'") );
		}

		this.root = root;
		// Ids start at 0 so the root folder gets objId 0.
		nextObjId = 0;
		tmpRawObjData = new ArrayList(4096);
		tmpRawEntityData = new ArrayList(512);
		modelAlgorithms = new HashMap(32);
		modelFunctions = new HashMap(32);
		collectRawData(this.root, 0);
		// Must follow collectRawData, because the maps index the now-filled permanent lists.
		generateMaps();
		lastUpdatedTS = Math.max(System.currentTimeMillis(), lastUpdatedTS + 1);
		// Set last, so a client waiting in obtainLock() only ever sees a complete cache.
		isRawDataAvailable = true;
	}

	/**
	 * Clients should obtain this lock before getting any data.
	 */
	synchronized void obtainLock() {
		// The flag is false both before startup and while another client holds the lock. Either
		// way the caller waits.
		while( isRawDataAvailable != true ) {
			try {
				wait();
			} catch( InterruptedException ie ) {
				// We won't break the lock in any way
				_log.error("DAVDataCache.obtainLock() was interrupted.");
				// When interrupted, the lock is not taken and the flag is left unchanged.
				throw( new RuntimeException("DAVDataCache.obtainLock() was interrupted.") );
			} 
		}
		isRawDataAvailable = false;
		notify();
	}

	/**
	 * Only the client that obtained the lock should call this. It wakes one waiting thread.
	 */
	synchronized void releaseLock() {
		isRawDataAvailable = true;
		notify();
	}
	
	synchronized long getLastUpdatedTimeStamp() {
		return( lastUpdatedTS );
	}
	
	/**
	 * Returns the live list, not a copy. Read it only while holding the lock.
	 */
	synchronized ArrayList getRawEntityData() {
		return( rawEntityData );
	}

	synchronized ArrayList getRawObjData() {
		return( rawObjData );
	}

	synchronized Map getObjIndices() {
		return( objDataNdx );
	}
	
	synchronized Map getEntityIndices() {
		return( entityDataNdx );
	}

	synchronized int getObjNdx( Integer objId ) {
		// The id must be in the map; unboxing a missing entry's null throws NullPointerException.
		return( (Integer)objDataNdx.get(objId) );
	}

	synchronized int getEntityNdx( Integer objId ) {
		return( (Integer)entityDataNdx.get(objId) );
	}

	/**
	 * Adds the given folder and its subtree right after the entity at the given index.
	 * On return, the last updated time stamp reflects the current time.
	 */
	synchronized void add( MMFolderInterface mmfi, int entityIndex )
				throws RemoteException, ServiceException 
	{
		// Caller must hold the lock, which leaves isRawDataAvailable false.
		if( mmfi == null ) {
			throw new IllegalArgumentException("A null argument was received.");
		}

		if( isRawDataAvailable == true ) {
			throw new RuntimeException("Attempting to update the cache without first setting the lock.");
		}
		
		tmpRawObjData = new ArrayList(64);
		tmpRawEntityData = new ArrayList(16);
		Stopwatch timer = new Stopwatch();
		try {
			timer.start();
			// The raw bits
			collectData(mmfi, ((RawEntityData)rawEntityData.get(entityIndex)).objId);
			// Object rows go to the end of rawObjData, and their order there carries no meaning.
			// Entity rows are inserted right after the parent.
			rawObjData.addAll( tmpRawObjData );
			tmpRawObjData = null;
			int targetNdx = entityIndex;
			for( Iterator itr = tmpRawEntityData.iterator(); itr.hasNext(); ) {
				// Example: with entityIndex 5 and three new entities, they land at 6, 7 and 8, and
				// the old row 6 moves to 9.
				rawEntityData.add( ++targetNdx, (RawEntityData)itr.next() );
			}
			tmpRawEntityData = null;
			// Build the automatically maintained index map
			generateMaps();
			lastUpdatedTS = Math.max(System.currentTimeMillis(), lastUpdatedTS + 1);
		} finally {
			timer.stop();
			timer.output("add()", _log);
		}
	}

	/**
	 * Refreshes the model age of the models in a version folder.
	 */
	synchronized void update( MMFolderInterface mmfi )
				throws RemoteException, ServiceException 
	{
		if( mmfi == null ) {
			throw new IllegalArgumentException("The passed in folder was null.");
		}

		if( isRawDataAvailable == true ) {
			throw new RuntimeException("Attempting to update the cache without first setting the lock.");
		}
		
		Stopwatch timer = new Stopwatch();
		try {
			timer.start();
			// Only version folders are handled here
			if( mmfi instanceof VersionInterface ) {
				VersionInterface vi = (VersionInterface)mmfi;
				Object[] kids = vi.getModelFolder().getSubfolders().toArray();
				for( int ctr = 0; ctr < kids.length; ctr++ ) {
					if( kids[ctr] instanceof AnalyticalModelInterface ) {
						AnalyticalModelInterface ami = (AnalyticalModelInterface)kids[ctr];
						String uuid = ami.getGUID();
						// Scans every entity row for each model and does not stop at the first
						// match. All rows with this uuid get the new age.
						for( int ctr2 = 0, max = rawEntityData.size(); ctr2 < max; ctr2++ ) {
							RawEntityData red = (RawEntityData)rawEntityData.get(ctr2);
							if( uuid.equals(red.uuid) ) {
								int ro_ndx = getObjNdx( new Integer(red.objId) );
								RawObjData rod = (RawObjData)rawObjData.get(ro_ndx);
								rod.modelAge = determineModelAge(ami);
							}
						}
					}
				}
				lastUpdatedTS = Math.max(System.currentTimeMillis(), lastUpdatedTS + 1);
			}
		} finally {
			timer.stop();
			timer.output("update()", _log);
		}
	}


	/**
	 * 
	 * @param objIndices ndx into rawObjData
	 * @param entityIndices ndx into rawEntityData
	 */
	synchronized void delete( int[] objIndices, List entityIndices ) {
		if( objIndices == null || entityIndices == null ) {
			throw new IllegalArgumentException("The passed in folder was null.");
		}

		if( isRawDataAvailable == true ) {
			throw new RuntimeException("Attempting to update the cache without first setting the lock.");
		}
		
		Stopwatch timer = new Stopwatch();
		try {
			timer.start();
			// Removal runs from the last index down, which assumes ascending order. With [2, 5],
			// removing 5 first keeps index 2 valid; removing 2 first would shift the old row 5 to
			// 4.
			for( int ctr = objIndices.length - 1; ctr > -1; ctr-- ) {
				int fooOut = objIndices[ctr];
				rawObjData.remove(fooOut);
			}
			// The list must hold Integer values; any other element makes toArray throw
			// ArrayStoreException.
			Integer[] temp = (Integer[])entityIndices.toArray(new Integer[0]);
			for( int ctr = temp.length - 1; ctr > -1; ctr-- ) {
				int fooOut = temp[ctr];
				rawEntityData.remove(fooOut);
			}
			generateMaps();
			lastUpdatedTS = Math.max(System.currentTimeMillis(), lastUpdatedTS + 1);
		} finally {
			timer.stop();
			timer.output("delete()", _log);
		}
	}

	/**
	 * Assumes that the old and new paths are at the same level on the same container.
	 * There is no need to look at the rawObjData from the assumptions.
	 */
	synchronized void rename( String oldPath, String newPath, String oldEntityKey, String newEntityKey )
	{
		if( isRawDataAvailable == true ) {
			throw new RuntimeException("Attempting to update the cache without first setting the lock.");
		}
		
		String[] oldPathArray = oldPath.split("/");
		String[] newPathArray = newPath.split("/");
		if( oldPathArray.length != newPathArray.length ) {
			// The prereqs were not fulfilled.  This method is not appropriate.
			return;
		}
		
		// Find the last path segment that differs
		String oldName = null;
		String newName = null;
		// Scans from the deepest segment up. idx ends at the deepest position where the two paths
		// differ, or at -1 if they are identical.
		int idx = oldPathArray.length - 1;
		while( idx >= 0 ) {
			if( oldPathArray[idx].equals(newPathArray[idx]) == false ) {
				oldName = oldPathArray[idx];
				newName = newPathArray[idx];
				break;
			}
			idx--;
		}
		if( idx == -1 ) {
			// The names are the same, so no need to update the cache
			return;
		}

		// We're going to do a "startsWith" search routine
		StringBuffer keyMatch = new StringBuffer();
		// Joins segments 0 to idx-2 back with "/". Empty segments from a "//" in the path come
		// back as "//".
		for( int ctr = 0, max = idx - 1; ctr < max; ctr++ ) {
			keyMatch.append(oldPathArray[ctr]).append("/");
		}
		// Keeps only the part after the first "//". Example: "r//A/" gives the pattern "//A/".
		// Without exactly one "//", the pattern stays "//".
		String[] unpack_string = keyMatch.toString().split("//");
		String normalized_pattern = "//";
		if( unpack_string.length == 2 ) {
			normalized_pattern = new StringBuffer().append("//").append(unpack_string[1]).toString();
		}
		// Grab the ese startId name
		String newStartId;
		newStartId = null;
		// The differing segment must be at depth 3 or more, or the rename is rejected with an
		// exception.
		int startIdNdx = idx - 3;
		if( startIdNdx < 0 ) {
			throw new RuntimeException("Rename error.");
		}
		String[] tempArray = newEntityKey.split("/");
		newStartId = tempArray[startIdNdx];
		tempArray = null;
		// The update
		StringBuffer newMatch = new StringBuffer();
		for( Iterator itr = rawEntityData.iterator(); itr.hasNext(); ) {
			RawEntityData thisEntityData = (RawEntityData)itr.next();
			// Parse out the part of the "rl_key" that is not the "obj_id"
			String[] foo = thisEntityData.entityKey.split("//");
			newMatch.delete(0, newMatch.length());
			if( new StringBuffer().append("//").append(foo[1]).toString().startsWith(normalized_pattern) == false ) {
				continue;
			}
			String[] pathArray = thisEntityData.entityKey.split("/");
			// Rows with too few segments cannot hold the renamed segment at position idx.
			if( pathArray.length <= idx ) {
				// No match
				continue;
			}
			if( oldName.equals(pathArray[idx]) == false ) {
				// "ese startId", no match
				continue;
			}
			newMatch.delete(0, newMatch.length());
			// Rebuilds the key with only segment idx replaced. The trailing "/" is dropped by the
			// substring below.
			for( int ctr = 0, max = pathArray.length; ctr < max; ctr++ ) {
				if( ctr == idx ) {
					newMatch.append(newName).append("/");
				} else {
					newMatch.append(pathArray[ctr]).append("/");
				}
			}
			thisEntityData.entityKey = newMatch.substring( 0, newMatch.length() - 1 );
			// Now the "rl_key" of the repository
			String[] reposPathArray = thisEntityData.reposKey.split("/");
			newMatch.delete(0, newMatch.length());
			// The repository key takes its segment at startIdNdx from the same position in
			// newEntityKey.
			reposPathArray[startIdNdx] = newStartId;
			for( int ctr = 0, max = reposPathArray.length; ctr < max; ctr++ ) {
				newMatch.append(reposPathArray[ctr]).append("/");
			}
			thisEntityData.reposKey = newMatch.substring( 0, newMatch.length() - 1 );
		}
		if( idx != -1 ) {
			lastUpdatedTS = Math.max(System.currentTimeMillis(), lastUpdatedTS + 1);
		}
	}
	
	short typeOf( FolderInterface fi )
				throws RemoteException 
	{
		// Order matters: the first matching interface wins, so specific interfaces are checked
		// before the generic MMFolderInterface.
		int theType = UNKNOWN_OBJ_TYPE;
		if( fi instanceof AnalyticalModelInterface ) {
			theType = ANALYTICAL_MODEL;
		} else if( fi instanceof ScoringTaskInterface ) {
			theType = SCORING_TASK;
		} else if( fi instanceof VersionInterface ) {
			theType = VERSION_FOLDER;
		} else if( fi instanceof ModelGroupInterface ) {
			theType = BUSINESS_FOLDER;
		} else if( fi instanceof ProjectInterface ) {
			theType = PROJECT_FOLDER;
		} else if( fi instanceof ModelInterface ) {
			theType = MODEL_FOLDER;
		} else if( fi instanceof TaskInterface ) {
			theType = TASK_FOLDER;
		} else if( fi instanceof ResourceInterface ) {
			theType = RESOURCE_FOLDER;
		} else if( fi instanceof ReportInterface ) {
			theType = REPORT_FOLDER;
		} else if( fi instanceof ReportingTaskInterface ) {
			theType = REPORTING_TASK;
		} else if( fi instanceof TemplateInterface ) {
			// UNKNOWN_OBJ_TYPE makes collectData skip the object and its whole subtree.
			theType = UNKNOWN_OBJ_TYPE;
		} else if( fi instanceof MMFolderInterface ) {
			theType = UNKNOWN_OBJ_TYPE;
			if( "MMRoot".equals(fi.getName()) ) {
				theType = MMROOT_FOLDER;
			}
		}
		return( ((short)theType) );
	}
	
	String[] getModelAlgorithms() {
		// Returns the distinct names only; the counts are not exposed. Order follows the HashMap.
		// Valid only after startup().
		return( (String[])modelAlgorithms.keySet().toArray(new String[0]) );
	}
	
	String[] getModelFunctions() {
		return( (String[])modelFunctions.keySet().toArray(new String[0]) );
	}
	
	/** ********************************************************************* **
	 *   Private, Local Helpers
	 ** ********************************************************************* **/

	private void collectRawData( MMFolderInterface mmfi, int parentObjId )
		throws RemoteException, ServiceException
	{
		Stopwatch timer = new Stopwatch();
		try {
			timer.start();
			// Runs only from startup(). Everything is appended in collection order, so the root is
			// row 0 in both lists.
			collectData(mmfi, parentObjId);
			// Save the collected data
			rawObjData.addAll( tmpRawObjData );
			tmpRawObjData = null;
			rawEntityData.addAll( tmpRawEntityData );
			tmpRawEntityData = null;
		} finally {
			timer.stop();
			timer.output("collectRawData()", _log);
		}
	}
	
	private void collectData( MMFolderInterface mmfi, int parentObjId )
		throws RemoteException, ServiceException
	{
		RawObjData rod = null;
		RawEntityData red = null;
		short theType = typeOf(mmfi);
		if( theType == UNKNOWN_OBJ_TYPE ) {
			return;
		}

		// The id is taken before the children are visited. A parent's id is therefore always lower
		// than its descendants' ids.
		int objId = nextObjId++;
		rod = new RawObjData();
		rod.objId = objId;
		rod.parentObjId = parentObjId;
		rod.name = mmfi.getName();
		rod.type = theType;
		tmpRawObjData.add(rod);
		red = new RawEntityData();
		red.objId = objId;
		red.uuid = mmfi.getGUID();
		red.entityKey = mmfi.getEntityKey();
		red.reposKey = mmfi.getReposKey();
		tmpRawEntityData.add(red);
		red = null;						

		// Recurse the folder's kids
		switch( theType ) {
			case MMROOT_FOLDER:
			case BUSINESS_FOLDER:
			case PROJECT_FOLDER:
			case VERSION_FOLDER:
			case MODEL_FOLDER:
			case REPORT_FOLDER:
			case TASK_FOLDER:
				List children = mmfi.getSubfolders(true);
				if( children != null ) {
					MMFolderInterface child = null;
					for( Iterator itr = children.iterator(); itr.hasNext(); ) {
						Object tmp = itr.next();
						if( tmp instanceof MMFolderInterface ) {
							child = (MMFolderInterface)tmp;
						} else {
							// Unexpected here, so keep moving
							continue;
						}
						collectData(child, objId);
					}
				}
				break;

			case ANALYTICAL_MODEL:
				int model_objId = objId;
				AnalyticalModelInterface ami = (AnalyticalModelInterface)mmfi;

				// Input Variables				
				processVars( model_objId, INPUT_VARIABLE, ami.getModelInput() );
				
				// Target Variables
				Variable[] modelTarget = ami.getModelTarget();
				if( modelTarget.length > 0 ) {
					processVars( model_objId, TARGET_VARIABLE, modelTarget );
				} else {
					// No target variables, so fall back to the model's "TargetVariable" attribute
					String targetVar = ami.getMMAttribute("TargetVariable");
					if( targetVar != null && "".equals(targetVar) == false ) {
					RawObjData targetRod = new RawObjData();
					targetRod.objId = nextObjId++;
					targetRod.parentObjId = model_objId;
					targetRod.name = targetVar;
					targetRod.type = TARGET_VARIABLE;
					tmpRawObjData.add(targetRod);
					}
				}
								
				// Model Age
				rod.modelAge = determineModelAge(ami);

				collectOtherModelData(ami);					
				break;
		}
	}
	
	/**
	 * Adds one row per variable, in array order, each with a fresh id. vars must not be null.
	 */
	private void processVars( int parentObjId, short astType, Variable[] vars ) {
		RawObjData rod;
		rod = null;
		for( int ctr = 0; ctr < vars.length; ctr++ ) {
			rod = new RawObjData();
			rod.objId = nextObjId++;
			rod.parentObjId = parentObjId;
			rod.name = vars[ctr].getName();
			rod.type = astType;
			tmpRawObjData.add(rod);
		}
	}
	
	/**
	 * Only champion models qualify. The parent version must be unretired, with a nonzero
	 * production date. The cast requires an AnalyticalModel.
	 */
	private short determineModelAge( AnalyticalModelInterface ami )
				throws RemoteException, ServiceException 
	{
		int modelAge = MAD_EXCLUDED;
		if( ami.isChampion() ) {
			VersionInterface vi = ((AnalyticalModel)ami).findParentVersion();
			if( vi.getRetiredDate().getTime() == 0L ) {
				// The version has not been retired
				long productionDate = vi.getProductionDate().getTime();
				if( productionDate != 0L ) {
					// 86,400,000 ms, small enough to compute in int before widening. oneDay * 730
					// is then computed in long.
					long oneDay = 1000 * 60 * 60 * 24;
					long diff = System.currentTimeMillis() - productionDate;
					if( diff >= oneDay * 730 ) { // two years
						modelAge = MAD_BUCKET6;
					} else if( diff >= oneDay * 365 ) { // one year
						modelAge = MAD_BUCKET5;
					} else if( diff >= oneDay * 270 ) { // nine months
						modelAge = MAD_BUCKET4;
					} else if( diff >= oneDay * 180 ) { // six months
						modelAge = MAD_BUCKET3;
					} else if( diff >= oneDay * 90 ) { // three months
						modelAge = MAD_BUCKET2;
					} else if( diff >= 0L ) { // less than three months
						modelAge = MAD_BUCKET1;
					}
				}
			}
		}
		return( (short)modelAge );
	}
	
	/**
	 * Maps each objId to its current list position.
	 */
	private void generateMaps() {
		int size = rawObjData.size();
		int targetSize = size + size/5; // "size" by one-fifth
		int eSize = rawEntityData.size();
		int eTargetSize = eSize + eSize/5; // "eSize" by one-fifth
		entityDataNdx = new HashMap(eTargetSize);
		// Assigns new map objects, so maps handed out earlier by getObjIndices() or
		// getEntityIndices() no longer reflect the lists.
		objDataNdx = new HashMap(targetSize);
		for( int ctr1 = 0, max1 = rawObjData.size(); ctr1 < max1; ctr1++ ) {
			RawObjData rod = (RawObjData)rawObjData.get(ctr1);
			int objId = rod.objId;
			objDataNdx.put( new Integer(objId), new Integer(ctr1) );
		}
		for( int ctr2 = 0, max2 = rawEntityData.size(); ctr2 < max2; ctr2++ ) {
			RawEntityData red = (RawEntityData)rawEntityData.get(ctr2);
			int objId = red.objId;
			entityDataNdx.put( new Integer(objId), new Integer(ctr2) );
		}
	}
	
	/**
	 * Counts models per algorithm and per function. add() also feeds these through collectData;
	 * nothing here lowers a count.
	 */
	private void collectOtherModelData( AnalyticalModelInterface ami )
		throws RemoteException, ServiceException
	{
		String mAlgorithm = ami.getModelAlgorithm();
		String mFunction = ami.getModelFunction();
		Integer aCount = null;
		if( ( mAlgorithm != null ) && ( "".equals(mAlgorithm) == false ) ) {
			if( (aCount = (Integer)modelAlgorithms.get(mAlgorithm)) == null ) {
				aCount = new Integer(0);
			}
			modelAlgorithms.put( mAlgorithm, new Integer(aCount.intValue() + 1) );
		}
		if( ( mFunction != null ) && ( "".equals(mFunction) == false ) ) {
			if( (aCount = (Integer)modelFunctions.get(mFunction)) == null ) {
				aCount = new Integer(0);
			}
			modelFunctions.put( mFunction, new Integer(aCount.intValue() + 1) );
		}
	}

}
