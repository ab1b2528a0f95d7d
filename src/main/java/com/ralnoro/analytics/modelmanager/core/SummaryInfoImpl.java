/*
 * Keeps a summary for each entity of the object tree held by DAVDataCache and serves it over RMI
 * from one shared instance. find, add, delete and update take the cache lock and call refresh().
 * refresh() rebuilds everything when the cache timestamp has moved. buildTree() turns the raw
 * object rows into Node objects, and assignPreAndPost() numbers them depth-first so a node's
 * descendants lie strictly between its preorder and postorder. generateSummaryInfo() then fills
 * each entity's SummaryDetail with counts by object type, model-age buckets and input/target
 * variable names, and add, update and delete refresh again after changing the cache.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.util.Stopwatch;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Methods that read or rebuild the tree are synchronized on this instance, and the ones that
 * change the cache also hold the cache lock around both the refresh and the change.
 */
public class SummaryInfoImpl extends UnicastRemoteObject implements SummaryInfo {
	
	private static final long serialVersionUID = 4L;
	
	private final DAVDataCache cache;
	private final UUIDInfo uuidInfo;
	/**
	 * Created lazily by getInstance and returned by every later call.
	 */
	private static SummaryInfoImpl SELF = null;
	
    private static LoggerInterface _log =
        Logger.getLogger(SummaryInfoImpl.class.getName());	
    
    /**
     * Cache timestamp seen at the last rebuild; refresh() rebuilds only when the cache reports a
     * different value.
     */
    private long lastRefreshedTS = 0;
	/**
	 * Shared counter for assignPreAndPost; each non-root node consumes two values, so with n nodes
	 * the root's postorder ends at 2n-1.
	 */
	private int prePost;
	private Node rootNode = null;
	/**
	 * Maps a preorder number to its node during a rebuild; slots at postorder numbers stay null,
	 * and calculate() clears the entries it has counted.
	 */
	private Node[] ordered = null;
	/**
	 * Nodes in the same order as the cache's raw object data, so cache.getObjNdx(objId) indexes
	 * it.
	 */
	private Node[] nodes = null;
	
	public static SummaryInfo getInstance() throws RemoteException, ServiceException {
		if (SELF == null) {
			SELF = new SummaryInfoImpl();
		}
		return SELF;
	}
	
	/**
	 * Returns each node, in nodes order, as a six-element list of objId, objType, parentObjId,
	 * preorder, postorder and name.
	 */
	public synchronized List getNodes() throws RemoteException, ServiceException {
		List list = new ArrayList();
		refresh();
		ArrayList node = null;
		int size = nodes.length;
		Node n = null;
		for (int i = 0; i < size; i++) {
			n = nodes[i];
			node = new ArrayList(6);
			node.add(new Integer(n.objId));
			node.add(new Integer(n.objType));
			node.add(new Integer(n.parentObjId));
			node.add(new Integer(n.preorder));
			node.add(new Integer(n.postorder));
			node.add(n.name);
			list.add(node);
		}
		return list;
	}

	/**
	 * An unknown key yields an empty SummaryDetail; otherwise the node's stored detail object is
	 * returned.
	 */
	public synchronized SummaryDetail find(final String entityKey) throws RemoteException, ServiceException {
		if (entityKey==null) {
			throw new IllegalArgumentException();
		}
		try {
			cache.obtainLock();
			// Refreshing under the lock makes the indexes looked up next match the current cache
			// contents.
			refresh();
			
			String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(entityKey);
			if ("".equals(uuid)) {
				return new SummaryDetail();
			} else {
				int objNdx = ((UUIDInfoImpl)uuidInfo).getRawObjNdx(uuid);
				return nodes[objNdx].summary;
			}
		} finally {
			cache.releaseLock();
		}
	}
	
	/**
	 * Only entries not yet known are added, and the parent's entity key must already be in the
	 * cache.
	 */
	public synchronized void add(MMFolderInterface mmI) throws RemoteException, ServiceException {
		if (mmI==null) {
			throw new IllegalArgumentException();
		}
		short type = cache.typeOf(mmI);
        // types 0 and 1 are not tracked in the summary
        if (type==0 || type==1) {
        	return;
        }
        
		try {
			cache.obtainLock();
			refresh();
			
			// if it already exists, there is nothing to add
			if (!"".equals(((UUIDInfoImpl)uuidInfo).getUUIDwoLock(mmI.getEntityKey()))) {
				return;
			}
						
			// find the parent ndx
			int parentNdx = ((UUIDInfoImpl)uuidInfo).getRawEntityNdx(mmI.getParent().getEntityKey());
			// -1 means the parent's entity key is not in the cache, so nothing is added.
			if (parentNdx==-1) {
				throw new ServiceException("The parent Folder of "+ mmI.getName() +" was not found.");
			}
			
			cache.add(mmI, parentNdx);				
				
			// Rebuilds only if cache.add moved the cache timestamp.
			refresh();
		} finally {
			cache.releaseLock();
		}
	}

	/**
	 * Removes the entity's subtree through the cache; an unknown key only logs a warning.
	 */
	public synchronized void delete(final String entityKey) throws RemoteException, ServiceException {
		if (entityKey==null) {
			throw new IllegalArgumentException();
		}
		try {
			cache.obtainLock();
			refresh();
			
			String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(entityKey);
			if ("".equals(uuid)) {
				_log.warn("The delete() request on the entityKey '"+ entityKey +"' could not be performed since the key is not in the system.");
				return;
			} else {
				int orderNdx = ((UUIDInfoImpl)uuidInfo).getRawObjNdx(uuid);

				// Descendants of this node are exactly the nodes whose preorder and postorder both
				// fall within preStart..postEnd.
				int preStart = nodes[orderNdx].preorder;
				int postEnd = nodes[orderNdx].postorder;
				
				// Each subtree node uses two numbers, so the subtree has (postEnd-preStart)/2+1
				// nodes; e.g. a node at 1..4 with one leaf child at 2..3 gives 3/2+1 = 2.
				int[] array = new int[(postEnd-preStart)/2 + 1];
				int arrayCnt = 0;
				Node node = null;
				int size = nodes.length;
				// Scanning from orderNdx finds every descendant only when descendants follow their
				// ancestor in nodes, the same order buildTree needs for its parent lookup.
				for (int i = orderNdx; i < size; i++) {
					node = nodes[i];
					if (node.postorder <= postEnd && node.preorder >= preStart) {
						array[arrayCnt++] = i;
					}
				}

				// get entityKey from uuid
				int idx = ((UUIDInfoImpl)uuidInfo).getRawEntityNdx(uuid);
				DAVDataCache.RawEntityData red = (DAVDataCache.RawEntityData)cache.getRawEntityData().get(idx);
				String eKey = red.entityKey;
				// Keeps the text after the first "//", puts "//" back in front and cuts after the
				// last '/': text a/b/c after "//" gives the prefix //a/b/. A key without "//"
				// makes parts[1] throw ArrayIndexOutOfBoundsException.
				String[] parts = eKey.split("//");
				String ek = new StringBuffer("//").append(parts[1]).toString();
				String filterPath = ek.substring(0, ek.lastIndexOf("/") + 1);
				
				ArrayList filtered = new ArrayList();
				int cnt = cache.getRawEntityData().size();
				// Collects the index of every raw entity whose key, normalized the same way,
				// starts with that prefix.
				for (int i = 0; i < cnt; i++) {
					red = (DAVDataCache.RawEntityData)cache.getRawEntityData().get(i);
					ek = red.entityKey;
					parts = ek.split("//");
					ek = new StringBuffer("//").append(parts[1]).toString();
					if (ek.startsWith(filterPath)) {
						filtered.add(new Integer(i));
					}
				}
				
				// Hands the subtree's node indexes and the matching entity indexes to the cache in
				// one call.
				cache.delete(array, filtered);
				
				refresh();
			}
		} finally {
			cache.releaseLock();
		}
	}
	
	/**
	 * Applies the changed folder to the cache when its key is known; otherwise logs a warning and
	 * changes nothing.
	 */
	public synchronized void update(final MMFolderInterface mmI) throws RemoteException, ServiceException {
		if (mmI==null) {
			throw new IllegalArgumentException();
		}
		try {
			cache.obtainLock();
			refresh();
			String entityKey = mmI.getEntityKey();
			String uuid = ((UUIDInfoImpl)uuidInfo).getUUIDwoLock(entityKey);
			if ("".equals(uuid)) {
				_log.warn("The update() request on the entityKey '"+ entityKey +"' could not be performed since the key is not in the system.");
				return;
			}
			
			cache.update(mmI);
			
			refresh();
		} finally {
			cache.releaseLock();
		}
	}	
	
	/**
	 * Exports the object on an anonymous port (0) with SSL socket factories and binds it to the
	 * shared cache and UUID lookup instances.
	 */
	private SummaryInfoImpl() throws RemoteException {
		super(0, 
        SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(SummaryInfoImpl.class),
        SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(SummaryInfoImpl.class));
		
		cache = DAVDataCache.getInstance();
		uuidInfo = UUIDInfoImpl.getInstance();
	}
	
	/**
	 * The timestamp is stored only after refreshFromRawData returns, so a rebuild that throws is
	 * tried again on the next call.
	 */
	private void refresh() throws RemoteException, ServiceException {
		if (lastRefreshedTS == cache.getLastUpdatedTimeStamp()) {
			return;
		}
		
		Stopwatch timer = new Stopwatch();
		try {
			timer.start();
			refreshFromRawData();
			lastRefreshedTS = cache.getLastUpdatedTimeStamp();
		} finally {
			timer.stop();
			timer.output("TOTAL FOR: refresh()",_log);
		}
	}
		
	private void refreshFromRawData() throws RemoteException, ServiceException {
		// With no raw object data the previous tree and summaries stay as they are.
		if (cache.getRawObjData()==null) return;
		
		// The root takes 0, so its children start numbering at 1.
		prePost = 1;

		buildTree();

		Stopwatch timer = new Stopwatch();
		try {
			timer.start();
			rootNode.preorder = 0;
			
			if (rootNode.childList != null && rootNode.childList.size() > 0) {
				Integer cId = null;
				for (Iterator iterC=rootNode.childList.iterator(); iterC.hasNext();) { 
					cId = (Integer)iterC.next();
					assignPreAndPost(getNode(cId));	
				}
			}
			rootNode.postorder = prePost++;
		} finally {
			timer.stop();
			timer.output("assignPreAndPost()",_log);
		}
		
		// Let's generate the summary info
		generateSummaryInfo();
		
		// Releases the preorder table, which is only needed while summaries are computed.
		ordered = null;
	}	
		
	/**
	 * Creates one Node per raw object row and appends each non-root objId to its parent's
	 * childList. The parent is read from the list built so far via cache.getObjNdx, so a parent's
	 * row must come before its children, and nodes[0] is taken as the root.
	 */
	private void buildTree() throws ServiceException {
		Stopwatch timer = new Stopwatch();
		try {
		timer.start();
		int size = cache.getRawObjData().size();
		if (_log!=null) _log.debug("The number of objectData entries is: "+ size);
		// Keeps size*2 in the allocation below from overflowing int.
		if (size>=Integer.MAX_VALUE/2) {
			throw new ServiceException("The Object data is too large - it contains more then "+ 
					Integer.MAX_VALUE/2 + " objects"+
					", we are unable to process it.");
		}
		// Two slots per node, because every number from 0 to 2*size-1 is used as a preorder or a
		// postorder.
		this.ordered = new Node[size*2];	
		List l = new ArrayList();
		List childList = null;
		Node p = null, n = null;
		int objId = 0, pid = 0;
		DAVDataCache.RawObjData rod = null;
		for (Iterator iter = cache.getRawObjData().iterator(); iter.hasNext();) {
			rod = (DAVDataCache.RawObjData)iter.next();
			objId = rod.objId;
			pid = rod.parentObjId;
			n = new Node(objId, pid, rod.type, rod.name, rod.modelAge);
			l.add(n);
			
			if (objId==0) {
				continue;
			}
			
			p = (Node)l.get(cache.getObjNdx(new Integer(pid)));
			childList = p.childList;
			if (childList==null) {
				childList = new ArrayList();
				p.childList = childList;
			}
			childList.add(new Integer(objId));
		}
		
		this.nodes = (Node[])l.toArray(new Node[l.size()]);
		this.rootNode = nodes[0];
		
		} finally {
			timer.stop();
			timer.output("buildTree()",_log);
		}
	}
	
	/**
	 * Preorder is taken on entry and postorder after all children, both from prePost; e.g. under
	 * root 0, child A gets 1, its leaf B gets 2 and 3, A closes at 4 and the root at 5. Recursion
	 * depth equals tree depth.
	 */
	private void assignPreAndPost(Node n) throws ServiceException {
		n.preorder = prePost++;
        ordered[n.preorder] = n;

		if (n.childList != null) {
			Integer cId = null;
			for (Iterator iterC=n.childList.iterator(); iterC.hasNext();) {
				cId = (Integer)iterC.next();
				assignPreAndPost(getNode(cId));
			}
		}
		n.postorder = prePost++;
	}	
	
	private void generateSummaryInfo() throws ServiceException {
		Stopwatch timer = new Stopwatch();
		try {
			timer.start();		
			if (_log!=null) _log.debug("The number of rawEntityData entities is: "+ cache.getRawEntityData().size());
		
			// entries are stored in reverse order of the raw entity data
			ArrayList[] al = new ArrayList[cache.getRawEntityData().size()];
			int counter = cache.getRawEntityData().size() - 1;
			ArrayList data;
			for (Iterator iter = cache.getRawEntityData().iterator(); iter.hasNext();) {
				DAVDataCache.RawEntityData red = (DAVDataCache.RawEntityData)iter.next();
				data = new ArrayList(2);
				data.add(new Integer(red.objId));
				data.add(red.entityKey);
				al[counter--] = data;
			}
			
			String entityKey, delim = "/";
			ArrayList al2;
			int pathSetCnt = 0, splitCnt = 0;
			Node node;
			for (int i=0, size=al.length; i < size; i++) {
				al2 = al[i];
				entityKey = (String)al2.get(1);
				node = getNode((Integer)al2.get(0));
				// splitCnt is the number of '/'-separated segments in the key, leading empty ones
				// included, so it grows with path depth.
				splitCnt = entityKey.split(delim).length;
				if (_log!=null) _log.debug("PATHSETPCNT: "+ pathSetCnt +", CNT: "+ splitCnt +", ENTITYKEY: "+ entityKey);
				
				// A key as deep as or deeper than the previous one is counted from its subtree in
				// ordered; a shallower key is built from its children's summaries, which must
				// already exist. E.g. segment counts 5, 5, 4 give calculate, calculate,
				// sumForParent.
				if (pathSetCnt == 0 || splitCnt > pathSetCnt) {
					pathSetCnt = splitCnt;
				} else {
					if (splitCnt < pathSetCnt) {
						pathSetCnt = splitCnt;
						if (_log!=null) _log.debug("Sum for the parent "+ entityKey);
						sumForParent(node);
						node.childList = null;
						continue;
					} 
				}
				
				if (_log!=null) _log.debug("Calculate for "+ entityKey);
				calculate(node, node.preorder, node.postorder);
				// The child list is not needed once this node's summary is stored.
				node.childList = null;
			}
		} finally {
			timer.stop();
			timer.output("generateSummaryInfo()",_log);
		}
	}

	/**
	 * Counts every node still present in ordered between n's preorder and postorder and stores the
	 * totals as n's summary. Each counted slot is set to null, so a node is counted by at most one
	 * calculate call per rebuild.
	 */
	private void calculate(Node n, int preorder, int postorder) {
		
		Summary summary = new Summary();
		Node curNode = null;
		// ordered holds nodes only at preorder slots, and postorder-1 is either n's own preorder
		// (a leaf) or its last child's postorder, so stopping before it skips no descendant.
		int stop = postorder - 1;
		Integer i, count = null;
		for (int idx = preorder + 1; idx < stop; idx++) {

            curNode = ordered[idx];
            if (curNode != null) {
                // Types 4, 10, 13 and 14 raise plain counters; 11 and 12 also count occurrences by
                // name; nodes of any other type are cleared from ordered without being counted.
                switch (curNode.objType) {
                	case 4:
                	{
                		summary.trackCnt++;
                		break;
                	}
                    case 10:
                        {
                            summary.modelCnt++;
                            // modelAge -1 goes to madExcluded and 0 to 5 to buckets 1 to 6; any
                            // other value counts only toward modelCnt.
                            if (curNode.modelAge==-1) {
                            	summary.madExcluded++;
                            } else if (curNode.modelAge==0) {
                                summary.madBucket1++;	
                            } else if (curNode.modelAge==1) {
                                summary.madBucket2++;	
                            } else if (curNode.modelAge==2) {
                                summary.madBucket3++;	
                            } else if (curNode.modelAge==3) {
                                summary.madBucket4++;	
                            } else if (curNode.modelAge==4) {
                                summary.madBucket5++;	
                            } else if (curNode.modelAge==5) {
                                summary.madBucket6++;	
                            }                            
                            break;
                        }
                    case 13:
                        {
                            summary.reportCnt++;
                            break;
                        }
                    case 14:
                        {
                            summary.scoringTaskCnt++;
                            break;
                        }
                    case 11:
                        {
                            summary.inputVarCnt++;
                            count = (Integer)summary.iVars.get(curNode.name);
                            i = new Integer((count == null) ? 1 : count.intValue()+1);
                            summary.iVars.put(curNode.name, i);
                            break;
                        }
                    case 12:
                        {
                            summary.targetVarCnt++;
                            count = (Integer)summary.tVars.get(curNode.name);
                            i = new Integer((count == null) ? 1 : count.intValue()+1);
                            summary.tVars.put(curNode.name, i);                            
                            break;
                        } 
                }
                ordered[idx] = null;
            }
		}

		n.summary = new SummaryDetail(
                summary.trackCnt, summary.modelCnt, summary.reportCnt, summary.scoringTaskCnt,
                summary.madExcluded, summary.madBucket1, summary.madBucket2, summary.madBucket3, 
                summary.madBucket4, summary.madBucket5, summary.madBucket6,  
                summary.inputVarCnt, summary.targetVarCnt, summary.iVars, summary.tVars);
	}
	
	/**
	 * Adds up n's direct children: each child is counted by its own type (11 and 12 are not
	 * counted here), then its stored totals and name maps are merged in. n.childList and every
	 * child's summary must be non-null, or a NullPointerException follows.
	 */
	private void sumForParent(Node n) throws ServiceException {
		Summary summary = new Summary();
		Node curNode = null;
		int i = 0;
		Integer cId, count = null;
		for (Iterator iter=n.childList.iterator(); iter.hasNext();) {
			cId = (Integer)iter.next();
			curNode = getNode(cId);
			switch (curNode.objType) {
            	case 4:
            	{
            		summary.trackCnt++;
            		break;
            	}
                case 10:
                    {
                        summary.modelCnt++;
                        if (curNode.modelAge==-1) {
                        	summary.madExcluded++;
                        } else if (curNode.modelAge==0) {
                            summary.madBucket1++;	
                        } else if (curNode.modelAge==1) {
                            summary.madBucket2++;	
                        } else if (curNode.modelAge==2) {
                            summary.madBucket3++;	
                        } else if (curNode.modelAge==3) {
                            summary.madBucket4++;	
                        } else if (curNode.modelAge==4) {
                            summary.madBucket5++;	
                        } else if (curNode.modelAge==5) {
                            summary.madBucket6++;	
                        }                           	
                        break;
                    }
                case 13:
                    {
                        summary.reportCnt++;
                        break;
                    }
                case 14:
                    {
                        summary.scoringTaskCnt++;
                        break;
                    }
			}
			
			summary.trackCnt += curNode.summary.getTrackCnt();
			summary.modelCnt += curNode.summary.getModelCnt();
			summary.scoringTaskCnt += curNode.summary.getScoringTaskCnt();
			summary.reportCnt += curNode.summary.getReportCnt();

			summary.inputVarCnt += curNode.summary.getInputVarCnt();
			summary.targetVarCnt += curNode.summary.getTargetVarCnt();
			
			summary.madBucket1 += curNode.summary.getMadBucket1();
			summary.madBucket2 += curNode.summary.getMadBucket2();
			summary.madBucket3 += curNode.summary.getMadBucket3();
			summary.madBucket4 += curNode.summary.getMadBucket4();
			summary.madBucket5 += curNode.summary.getMadBucket5();
			summary.madBucket6 += curNode.summary.getMadBucket6();
			summary.madExcluded += curNode.summary.getMadExcluded();
			
			// Name counts are merged by key; e.g. a child holding x=2 merged into a running x=1
			// gives x=3.
			for (Iterator iter2=curNode.summary.getInputVars().keySet().iterator(); iter2.hasNext();) {
				String k = (String)iter2.next();
				i = ((Integer)curNode.summary.getInputVars().get(k)).intValue();
				count = (Integer)summary.iVars.get(k);
				i = new Integer((count == null) ? i : count.intValue() + i);
				summary.iVars.put(k, i);
			}
			
			for (Iterator iter2=curNode.summary.getTargetVars().keySet().iterator(); iter2.hasNext();) {
				String k = (String)iter2.next();
				i = ((Integer)curNode.summary.getTargetVars().get(k)).intValue();
				count = (Integer)summary.tVars.get(k);
				i = new Integer((count == null) ? i : count.intValue() + i);
				summary.tVars.put(k, i);
			}
		}
		
		n.summary = new SummaryDetail(
                summary.trackCnt, summary.modelCnt, summary.reportCnt, summary.scoringTaskCnt,
                summary.madExcluded, summary.madBucket1, summary.madBucket2, summary.madBucket3, 
                summary.madBucket4, summary.madBucket5, summary.madBucket6,   
                summary.inputVarCnt, summary.targetVarCnt, summary.iVars, summary.tVars);
	}
	
	/**
	 * Translates an objId to an index into nodes through the cache's index map.
	 */
	private Node getNode(Integer objId) throws ServiceException {
		return nodes[cache.getObjNdx(objId)];
	}
	
	/**
	 * Tree node rebuilt on each refresh; childList holds child objIds as Integer, and summary is
	 * filled by generateSummaryInfo.
	 */
	private final class Node {
		final int objId;
		int parentObjId;
		int objType, preorder = -1, postorder = -1;
		short modelAge;   // -1 excluded, 0 bucket1, 1 bucket2, 2 bucket3, 3 bucket4, 4 bucket5, 5 bucket6
		String name;
		List childList = null;
		SummaryDetail summary = null;

		Node(int oId, int pParentId, int oType, String oName, short ma) {
			objId = oId;
			parentObjId = pParentId;
			objType = oType;
			name = oName;
			modelAge = ma;
		}	
	}	

	/**
	 * Mutable accumulator for one summary; iVars and tVars map a variable name to how many times
	 * it occurs, sorted by name.
	 */
	private final static class Summary {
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
		Map iVars = new TreeMap();
		Map tVars = new TreeMap();
	}	
}
