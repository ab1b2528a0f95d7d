package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.util.Stopwatch;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * The Model Manager API's SummaryInfo RMI implementation.
 * It uses a singleton pattern, where the only instance is created and retrieved via the factory method getInstance().
 */
public class SummaryInfoImpl extends UnicastRemoteObject implements SummaryInfo {
	
	 /**
	  * Bump this serial version ID when changing class structure.
	  */
	 private static final long serialVersionUID = 4L;
	 
	 /**
	  * The DAVDataCache.
	  */
	private final DAVDataCache cache = DAVDataCache.getInstance();
	 
	/**
	 * The UUIDInfoImpl.
	 */
	private final UUIDInfo uuidInfo = UUIDInfoImpl.getInstance();
	 
	/**
	 * The instance of this class; only one per JVM.
	 */
	private static SummaryInfoImpl SELF = null;

	private static Logger logger = Logger.getLogger(SummaryInfoImpl.class.getName());
	
	private long lastRefreshedTS = 0;
	private int prePost;
	private Node rootNode = null;
	private Node[] nodes = null;
	private Node[] ordered = null;
  
	/**
	 * Returns the instance of this class, creating it on first use.
	 * @return The instance of this class.
	 * @throws RemoteException Thrown when there's an exception communicating with the RMI remote interface.
	 * @throws ServiceException Thrown when there's a service failure.
	 */
	public static SummaryInfo getInstance() throws RemoteException, ServiceException{
		if(SELF==null){
			SELF = new SummaryInfoImpl();
		}
		return SELF;
	}	
	
	// Holds a temporary key (Integer objectId, path string).
	private class TempSummaryInfo {
		Integer objId;
		String entityKey;
	}

	/**
	 * Gets the Model Manager Summary Object for this entityKey.
	 * @param  entityKey  The entityKey associated with the track or known object to return the counts of.
	 * @return An empty Summary object if the entityKey is unknown, otherwise the cached version of the summary object.
	 * @throws RemoteException Thrown when there's an exception communicating with the RMI remote interface.
	 * @throws ServiceException Thrown when there's a service failure.
	 */
	public synchronized SummaryDetail find(String entityKey) 
	throws RemoteException, ServiceException {
	    if (entityKey == null) {
	    	throw new IllegalArgumentException();
	    }
	    try {
	    	// Every entry point takes the cache lock before refresh(), so the tree, the UUID
	    	// lookups and the raw data come from one state; the finally block always releases it.
	    	cache.obtainLock();
	    	this.refresh();
	        String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(entityKey);
	        // An empty UUID marks an unknown key, and the caller gets a new empty summary rather
	        // than an exception.
	        if ("".equals(uuid)) {
	        	return new SummaryDetail();
	        }
	        
	        // The raw object index is also the index into nodes, because buildTree() creates one
	        // node per raw object in the same order.
	        int ndx = ((UUIDInfoImpl)uuidInfo).getRawObjNdx(uuid);

	        // Returns the summary held on the node; a rebuild replaces it with a new object
	        // instead of changing it.
	        return nodes[ndx].summary;
	        
	    } finally {
	    	cache.releaseLock();
	    }
	}
  
	/**
	 * Adds a Model Manager object to the Summary Object.
	 * 
	 * @param child The object to add
	 * @throws RemoteException Thrown when there's an exception communicating with the RMI remote interface.
	 * @throws ServiceException Thrown when the parent folder is not found or there's a service failure.
	 */
	public synchronized void add(MMFolderInterface child) throws RemoteException, ServiceException{
		if (child == null) {
			throw new IllegalArgumentException();
		}
		
		// The type check runs before the lock is taken, so objects of type 0 or 1 return without a
		// refresh.
		short type = cache.typeOf(child);
		// types 0 and 1 are not added
		if (type == 0 || type == 1) {
			return;
		}
		
		try {
			cache.obtainLock();
			this.refresh();
			String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(child.getEntityKey());
			// A key that already has a UUID is left as it is; add() never updates an existing
			// object.
			if (!"".equals(uuid)) {
				// Already known.
				return;
			}
			
			// -1 means the parent's entity key has no raw entity entry.
			int parentNdx = ((UUIDInfoImpl)uuidInfo).getRawEntityNdx(child.getParent().getEntityKey());
			if (parentNdx == -1) {
				// Parent doesn't exist?
				throw new ServiceException("The parent Folder of " + child.getName() + " was not found.");
			}
			
			cache.add(child, parentNdx);
			// refresh() rebuilds only when the cache timestamp differs from the last one seen.
			this.refresh();
		} finally {
			cache.releaseLock();
		}
  	}
  
	/**
	 * Deletes this entityKey and all children from Model Manager Summary Object.
	 * @param  entityKey  The entityKey associated with the track or known object.
	 * @throws RemoteException Thrown when there's an exception communicating with the RMI remote interface.
	 * @throws ServiceException Thrown when there's a service failure.
	 */
	public synchronized void delete(String entityKey)
		throws RemoteException, ServiceException {

		if (entityKey == null) {
			throw new IllegalArgumentException();
		}
	    try {
	    	cache.obtainLock();
	    	this.refresh();
	        String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(entityKey);
	        if ("".equals(uuid)) {
	        	logger.warn("The delete() request on the entityKey '" + entityKey + "' could not be performed since the key is not in the system.");
	        	return;
	        }
	        
	        int objNdx = ((UUIDInfoImpl)uuidInfo).getRawObjNdx(uuid);

			// A node's descendants are exactly the nodes whose preorder and postorder both fall
			// inside its own pair.
			int pre = nodes[objNdx].preorder;
			int post = nodes[objNdx].postorder;
			
			// Each node in the subtree uses two numbers, so the span gives the node count: a leaf
			// at 5/6 gives (1 / 2) + 1 = 1, and a node at 5/10 with leaves at 6/7 and 8/9 gives (5
			// / 2) + 1 = 3.
			int size = ((post - pre) / 2) + 1;
			int[] objIndices = new int[size];
			
			Node node = null;
			int len = nodes.length;
			int j = 0;
			// The scan starts at the object's own index because buildTree() needs every parent
			// before its children in the raw data, so no descendant sits at a lower index.
			for (int i = objNdx; i < len; i++) {
				node = nodes[i];
				if (node.postorder <= post && node.preorder >= pre) {
					objIndices[j++] = i;
				}
			}
			
			// Need to remove all entIndices and Counts
			int entNdx = ((UUIDInfoImpl)uuidInfo).getRawEntityNdx(uuid);

			// The key is rebuilt from the segment after "//", dropping the repository designator;
			// a key without "//" throws ArrayIndexOutOfBoundsException here.
			String prefix = ((DAVDataCache.RawEntityData)cache.getRawEntityData().get(entNdx)).entityKey;
			prefix = "//" + prefix.split("//")[1];

			// Appends "/": "R//a/b/c" becomes "//a/b/c" and then "//a/b/c/".
			prefix = prefix + "/";
			List<Integer> entIndices = new ArrayList<Integer>();
			DAVDataCache.RawEntityData rawEntity = null;
			String ekPrefix = null;
			int len1 = cache.getRawEntityData().size();
			for (int i = 0; i < len1; i++) {
				rawEntity = (DAVDataCache.RawEntityData)cache.getRawEntityData().get(i);
				ekPrefix = "//" + rawEntity.entityKey.split("//")[1];
				// Candidates are reduced to the same designator-free form, so keys are compared by
				// path alone.
				if ((ekPrefix + "/").startsWith(prefix)) {
					entIndices.add(new Integer(i));
				}
			}

	        cache.delete(objIndices, entIndices);

	        this.refresh();
	        
	    } finally {
	    	cache.releaseLock();
	    }
	}
	
	/**
	 * Updates a Model Manager object in the Summary Object.
	 *
	 * @param folder The object information to update in the Summary Object.
	 * @throws RemoteException Thrown when there's an exception communicating with the RMI remote interface.
	 * @throws ServiceException Thrown when there's a service failure.
	 */
	public synchronized void update(MMFolderInterface folder)
		throws RemoteException, ServiceException {

		if (folder == null) {
	    	throw new IllegalArgumentException();
		}
	    try {
	    	cache.obtainLock();
	    	this.refresh();
	    	
	    	String entityKey = folder.getEntityKey();

	        String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(entityKey);
	        // An unknown key is only logged; update() never adds it.
	        if ("".equals(uuid)) {
	        	logger.warn("The update() request on the entityKey '" + entityKey + "' could not be performed since the key is not in the system.");
	        	return;
	        }
	        
	        cache.update(folder);

	        this.refresh();
	        
	    } finally {
	    	cache.releaseLock();
	    }
	}

	/**
	 * Exports this object on an anonymous port using the SSL RMI socket factories.
	 */
	private SummaryInfoImpl() throws RemoteException {
		// Port 0 lets RMI export on any free port; the socket factories make calls to this object
		// use SSL.
		super(0, SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(SummaryInfoImpl.class),
				SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(SummaryInfoImpl.class));
	}

  /**
   * Counts for one entity before they go into a SummaryDetail. The object counters are short and
   * hold at most 32767; += narrows silently and wraps past that.
   */
  private static final class Summary {
	short trackCnt = 0;
	short modelCnt = 0;
	short reportCnt = 0;
	short scoringTaskCnt = 0;
	short madExcluded = 0;
	short madBucket1 = 0;
	short madBucket2 = 0;
	short madBucket3 = 0;
	short madBucket4 = 0;
	short madBucket5 = 0;
	short madBucket6 = 0;
	int inputVarCnt = 0;
	int targetVarCnt = 0;
	Map<String, Integer> iVars = new TreeMap<String, Integer>();
	Map<String, Integer> tVars = new TreeMap<String, Integer>();
  }
  
  private final class Node {
	  final int objId;
	  int parentObjId;
	  int objType;
	  /**
	   * Stays -1 until assignPreAndPost() reaches the node, so a node not reachable from the root
	   * keeps -1.
	   */
	  int preorder = -1;
	  int postorder = -1;
	  short modelAge;
	  String name;
	  /**
	   * Child object ids, filled by buildTree() and cleared once the node's summary is built.
	   */
	  List<Integer> childList = null;
	  SummaryDetail summary = null;
	  
	  Node(int objId, int parentObjId, int objType, String name, short modelAge) {
		  this.objId = objId;
		  this.parentObjId = parentObjId;
		  this.objType = objType;
		  this.name = name;
		  this.modelAge = modelAge;
	  }
  }
  
  private void refresh() throws RemoteException, ServiceException {
	  
	  // The timestamp is stored only after a successful rebuild, so a failed rebuild is retried on
	  // the next call.
	  if (lastRefreshedTS == cache.getLastUpdatedTimeStamp()) {
		  return;
	  }
	  
	  Stopwatch stopwatch = new Stopwatch();
	  
	  try {
		  stopwatch.start();
		  this.refreshFromRawData();
		  lastRefreshedTS = cache.getLastUpdatedTimeStamp();

	  } finally {
		  stopwatch.stop();
		  stopwatch.output("TOTAL FOR: refresh()", logger);
	  }
  }
  
  private void refreshFromRawData() throws RemoteException, ServiceException {
	  
	  // With no raw object data, the previous tree and summaries stay in place.
	  if (cache.getRawObjData() == null) {
		  return;
	  }
	  
	  // Numbering starts at 1 because the root takes preorder 0.
	  prePost = 1;
	  
	  // Building first tree of objectData - this tree is used to build the summary Tree.
	  this.buildTree();
	  
	  Stopwatch stopwatch = new Stopwatch();
	  
	  try {
		  stopwatch.start();
		  // Root object preorder is always 0.
		  rootNode.preorder = 0;
		  if (rootNode.childList != null && rootNode.childList.size() > 0) {
			  for (Integer id : rootNode.childList) {
				  this.assignPreAndPost(this.getNode(id));
			  }
		  }
		  // Root object postorder is always the last number assigned.
		  rootNode.postorder = prePost++;
		  
	  } finally {
		  stopwatch.stop();
		  stopwatch.output("assignPreAndPost()", logger);
	  }
	  
	  // Reverse rawEntityData array so that most nested objects are worked first.
	  this.generateSummaryInfo();
	  // ordered is only needed during a rebuild, and calculate() has already cleared the slots it
	  // read.
	  ordered = null;
  }
  
  private void buildTree() throws ServiceException {
	  Stopwatch stopwatch = new Stopwatch();
	  
	  try {
		  stopwatch.start();
		  
		  int size = cache.getRawObjData().size();
		  if (logger != null) {
			  logger.debug("The number of objectData entries is: " + size);
		  }
		  
		  // The limit keeps size * 2 within int range for the ordered array.
		  if (size >= 0x3fffffff) {
			  throw new ServiceException("The Object data is too large - it contains more then 1073741823 objects, we are unable to process it.");
		  }
		  
		  // Each node takes a preorder and a postorder number, so 2x slots are needed.
		  ordered = new Node[size * 2]; 
		  List<Node> nodeList = new ArrayList<Node>();
		  
		  Node node = null;
		  int objId = 0;
		  int parentObjId = 0;
		  Node parent = null;
		  for (DAVDataCache.RawObjData rawObj : cache.getRawObjData()) {
			  objId = rawObj.objId;
			  parentObjId = rawObj.parentObjId;
			  node = new Node(objId, parentObjId, rawObj.type, rawObj.name, rawObj.modelAge);
			  nodeList.add(node);
			  // Object id 0 is the root and has no parent to attach to.
			  if (objId == 0) {
				  continue;
			  }
			  // getObjNdx gives the parent's position in the raw data, which is valid in nodeList
			  // only if the parent came earlier; a later parent throws IndexOutOfBoundsException.
			  parent = nodeList.get(cache.getObjNdx(new Integer(parentObjId)));
			  if (parent.childList == null) {
				  parent.childList = new ArrayList<Integer>();
			  }
			  parent.childList.add(new Integer(objId));
		  }
		  
		  // With no raw objects this array is empty, and reading entry 0 below throws
		  // ArrayIndexOutOfBoundsException.
		  nodes = (Node[])nodeList.toArray(new Node[nodeList.size()]);
		  // Grab root node based on our "set contract" that it is entry 0.
		  rootNode = nodes[0];
		  
	  } finally {
		  stopwatch.stop();
		  stopwatch.output("buildTree()", logger);
	  }
  }
  
  /**
   * Depth-first numbering: root 0, child A 1, A's child B 2 and 3, A's postorder 4. Recursion
   * depth equals tree depth.
   */
  private void assignPreAndPost(Node node) throws ServiceException {
	  node.preorder = prePost++;
	  // Only preorder numbers are stored, so slots for postorder numbers stay null.
	  ordered[node.preorder] = node;
	  if (node.childList != null) {
		  for (Integer id : node.childList) {
			  this.assignPreAndPost(this.getNode(id));
		  }
	  }
	  node.postorder = prePost++;
  }
  
  private void generateSummaryInfo() throws ServiceException {
	  Stopwatch stopwatch = new Stopwatch();
	  
	  try {
		  stopwatch.start();
		  
		  if (logger != null) {
			  logger.debug("The number of rawEntityData entities is: " + cache.getRawEntityData().size());
		  }
		  
		  List<TempSummaryInfo> entities = new ArrayList<TempSummaryInfo>(cache.getRawEntityData().size());
		  TempSummaryInfo tsi;
		  for (DAVDataCache.RawEntityData rawEntity : cache.getRawEntityData()) {
			  tsi = new TempSummaryInfo();
			  tsi.objId = rawEntity.objId;
			  tsi.entityKey = rawEntity.entityKey;
			  entities.add(tsi);
		  }
		  Collections.reverse(entities);
		  
		  // Stack is now ready, let's start pulling off the summaryInfo and creating summary info.
		  String pathSep = "/";
		  // Segment count of the previous key, 0 before the first key.
		  int pathSepCnt = 0;
		  String entityKey = null;
		  int cnt = 0;
		  Node node = null;
		  
		  if (entities != null && entities.size() > 0) {
			  int len = entities.size();
			  for (int i = 0;i < len; i++) {
				  tsi = (TempSummaryInfo)entities.get(i);
				  entityKey = tsi.entityKey;
				  node = this.getNode(tsi.objId);
				  // "R//a/b" splits into R, an empty string, a and b, so it counts 4; split drops
				  // trailing empty segments.
				  cnt = entityKey.split(pathSep).length;
				  if (logger != null) {
					  logger.debug("PATHSETPCNT: " + pathSepCnt + ", CNT: " + cnt + ", ENTITYKEY: " + entityKey);
				  }
				  // A key with fewer segments than the previous one is summed from its children.
				  // The first key, and any key at the same or greater depth, is counted from the
				  // ordered slots.
				  if (pathSepCnt != 0 && cnt <= pathSepCnt) {
					  if (cnt < pathSepCnt) {
						  pathSepCnt = cnt;
						  if (logger != null) {
							  logger.debug("Sum for the parent " + entityKey);
						  }
						  // sumForParent() reads every child's summary, so a child without one
						  // causes a NullPointerException.
						  this.sumForParent(node);
						  // Dropped once the summary exists; later steps read only the summary.
						  node.childList = null;
						  continue;
					  }
				  } else {
					  pathSepCnt = cnt;
				  }
				  if (logger != null) {
					  logger.debug("Calculate for " + entityKey);
				  }
				  this.calculate(node, node.preorder, node.postorder);
				  node.childList = null;
			  }
		  }
		  
	  } finally {
		  stopwatch.stop();
		  stopwatch.output("generateSummaryInfo()", logger);
	  }
  }
  
  /**
   * Counts every entity below node by scanning ordered between its preorder and postorder.
   */
  private void calculate(Node node, int pre, int post) {
	  Summary summary = new Summary();
	  
	  Node entry = null;
	  Integer varCnt = null;

	  // We already processed matching nodes (children) so pre + 1 is 
	  // next element and node is at pre.  There are no elements at post.
	  int end = post - 1;
	  // Descendant preorders run from pre + 1 to post - 2. A node at 1/6 with leaves at 2/3 and
	  // 4/5 scans slots 2, 3 and 4, and slot 3 is null. Each visited slot is cleared, so a later
	  // scan of an enclosing range skips these entries.
	  for (int i = pre + 1; i < end; i++) {
		  entry = (Node)ordered[i];
		  if (entry == null) { 
			  // Already processed or no node at this slot, skip it.
			  continue; 
		  }
		  switch (entry.objType) {
		  	case 14 : {
		  		summary.scoringTaskCnt += 1;
		  	} break;
		  		
		  	case 10 : {
		  		summary.modelCnt += 1;
		  		
		  		// Ages -1 to 5 map to the excluded count and buckets 1 to 6; any other age is
		  		// counted only in modelCnt.
		  		if (entry.modelAge == -1) {
		  			summary.madExcluded += 1;
		  		} else if (entry.modelAge == 0) {
		  			summary.madBucket1 += 1;
		  		} else if (entry.modelAge == 1) {
		  			summary.madBucket2 += 1;
		  		} else if (entry.modelAge == 2) {
		  			summary.madBucket3 += 1;
		  		} else if (entry.modelAge == 3) {
		  			summary.madBucket4 += 1;
		  		} else if (entry.modelAge == 4) {
		  			summary.madBucket5 += 1;
		  		} else if (entry.modelAge == 5) {
		  			summary.madBucket6 += 1;
		  		}
		  		
		  	} break;
		  		
		  	case 4 : {
		  		summary.trackCnt += 1;
		  	} break;
		  		
		  	case 13 : {
		  		summary.reportCnt += 1;
		  	} break;
		  		
		  	case 12 : {
		  		summary.targetVarCnt += 1;
		  		// Variables are also counted per name; the TreeMap keeps names sorted.
		  		varCnt = (Integer)summary.tVars.get(entry.name);
		  		varCnt = new Integer(varCnt == null ? 1 : varCnt.intValue() + 1);
		  		summary.tVars.put(entry.name, varCnt);
		  	} break;
		  	
		  	case 11 : {
		  		summary.inputVarCnt += 1;
		  		varCnt = (Integer)summary.iVars.get(entry.name);
		  		varCnt = new Integer(varCnt == null ? 1 : varCnt.intValue() + 1);
		  		summary.iVars.put(entry.name, varCnt);
		  	} break;
		  }
		  
		  // Clean off the ordered stack.
		  ordered[i] = null;
	  }
	  
	  node.summary = new SummaryDetail(
			  				summary.trackCnt,
			  				summary.modelCnt,
			  				summary.reportCnt,
			  				summary.scoringTaskCnt,
			  				
			  				summary.madExcluded,
			  				summary.madBucket1,
			  				summary.madBucket2,
			  				summary.madBucket3,
			  				summary.madBucket4,
			  				summary.madBucket5,
			  				summary.madBucket6,
			  				
			  				summary.inputVarCnt,
			  				summary.targetVarCnt,
			  				summary.iVars,
			  				summary.tVars);
  }
  
  /**
   * Builds node's summary from its direct children. Each child of a track, model, scoring task or
   * report type counts once itself, and its whole summary is then added.
   */
  private void sumForParent(Node node) throws ServiceException {
	  Summary summary = new Summary();
	  int childVarCnt = 0;
	  
	  Node child = null;
	  for (Integer key : node.childList) {
		  child = this.getNode(key);

		  // Determine type of dav object
		  switch (child.objType) {
		  	// TRACK
		  	case 4 : {
		  		summary.trackCnt += 1;
		  	} break;
		  	
		  	// MODEL
		  	case 10 : {
		  		summary.modelCnt += 1;
		  		
		  		if (child.modelAge == -1) {
		  			summary.madExcluded += 1;
		  		} else if (child.modelAge == 0) {
		  			summary.madBucket1 += 1;
		  		} else if (child.modelAge == 1) {
		  			summary.madBucket2 += 1;
		  		} else if (child.modelAge == 2) {
		  			summary.madBucket3 += 1;
		  		} else if (child.modelAge == 3) {
		  			summary.madBucket4 += 1;
		  		} else if (child.modelAge == 4) {
		  			summary.madBucket5 += 1;
		  		} else if (child.modelAge == 5) {
		  			summary.madBucket6 += 1;
		  		}
		  		
		  	} break;
		  		
			// SCORING TASK
		  	case 14 : {
		  		summary.scoringTaskCnt += 1;
		  	} break;
		  		
			// REPORT
	  		case 13 : {
		  		summary.reportCnt += 1;
	  		} break;
		  }
		  
		  summary.trackCnt += child.summary.getTrackCnt();
		  summary.modelCnt += child.summary.getModelCnt();
		  summary.scoringTaskCnt += child.summary.getScoringTaskCnt();
		  summary.reportCnt += child.summary.getReportCnt();
		  summary.inputVarCnt += child.summary.getInputVarCnt();
		  summary.targetVarCnt += child.summary.getTargetVarCnt();
		  
		  summary.madBucket1 += child.summary.getMadBucket1();
		  summary.madBucket2 += child.summary.getMadBucket2();
		  summary.madBucket3 += child.summary.getMadBucket3();
		  summary.madBucket4 += child.summary.getMadBucket4();
		  summary.madBucket5 += child.summary.getMadBucket5();
		  summary.madBucket6 += child.summary.getMadBucket6();
		  summary.madExcluded += child.summary.getMadExcluded();
		  
		  for (String varName : child.summary.getInputVars().keySet()) {
			  // Per-name counts from all children are merged by addition.
			  childVarCnt = (Integer)child.summary.getInputVars().get(varName);
			  Integer varCnt = (Integer)summary.iVars.get(varName);
			  varCnt = new Integer(varCnt == null ? childVarCnt : varCnt.intValue() + childVarCnt);
			  summary.iVars.put(varName, varCnt);
		  }
		  for (String varName : child.summary.getTargetVars().keySet()) {
			  childVarCnt = (Integer)child.summary.getTargetVars().get(varName);
			  Integer varCnt = (Integer)summary.tVars.get(varName);
			  varCnt = new Integer(varCnt == null ? childVarCnt : varCnt.intValue() + childVarCnt);
			  summary.tVars.put(varName, varCnt);
		  }
	  }
	  
	  node.summary = new SummaryDetail(
			  				summary.trackCnt,
			  				summary.modelCnt,
			  				summary.reportCnt,
			  				summary.scoringTaskCnt,
			  				
			  				summary.madExcluded,
							summary.madBucket1,
							summary.madBucket2,
							summary.madBucket3,
							summary.madBucket4,
							summary.madBucket5,
							summary.madBucket6,
			  				
							summary.inputVarCnt,
							summary.targetVarCnt,
							summary.iVars,
							summary.tVars);
  }
  
  private Node getNode(Integer objId) throws ServiceException {
	  // Object ids go through the cache's index map; nodes shares the raw data order, so that
	  // index applies directly.
	  return nodes[cache.getObjNdx(objId)];
  }
}
