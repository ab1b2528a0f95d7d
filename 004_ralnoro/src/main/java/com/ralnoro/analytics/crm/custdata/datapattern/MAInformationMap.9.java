package com.ralnoro.analytics.crm.custdata.datapattern;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicator;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemUtil;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationInformationMap;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderHelper;
import com.ralnoro.analytics.crm.ma.client.FolderTreeDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CalculatedItemPersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelpers;
import com.ralnoro.iquery.metadata.business.InformationMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class MAInformationMap implements DataConstInterface, GenerationInformationMap {
	/**
	 * Releases acquired information maps back to the session's pool in the background.
	 */
	private static final Executor releaseMapPool =
		Executors.newFixedThreadPool(Integer.parseInt(System.getProperty("sas.ci.infomap.release.threads", "10")));
	
	private String _mapRootString = null;
	
	private class AsynchronousReleaseMap implements Runnable {
		final MASessionInterface fSession;
		final InformationMap fInfoMap;
		final ContextHelper helper;
		
		public AsynchronousReleaseMap(MASessionInterface fSession, InformationMap fInfoMap) {
			// The context is captured on the calling thread at construction and restored on the
			// pool thread before the release.
			helper = ContextHelpers.defaultContext();
			this.fSession = fSession;
			this.fInfoMap = fInfoMap;
		}
		
		@Override
		public void run() {
			try {
				helper.restore();
				fSession.getInformationMapPool().releaseInformationMap(MAInformationMap.this, fInfoMap);
			} catch(Throwable t) {
				// Nobody waits on this task, so a failure can only be logged.
				getLog().info("Failed to release information map:", t);
			}
		}
	}
	
	private final Map<String, Set<String>> bcsNeedCalcItemRefresh = new HashMap();
	
	private synchronized void refreshBCCalculatedItems(SID sid, Collection<String> itemIDs, InformationMap infoMap, boolean suppressMessage) throws ApplicationException {
		String bcid = getBCID(sid, true);
		Set<String> itemsForClearMessage = null;
		// An entry left in bcsNeedCalcItemRefresh is consumed here, whatever happens below. An
		// empty set means a full refresh was requested, a non-empty set adds those IDs to the
		// client's list, and null means nothing is pending. itemsForClearMessage stays null when
		// nothing has to be broadcast.
		if( null != bcid && ! suppressMessage )
			//Either we're refreshing all items and didn't already, or there was an item change event we need to service.
		{
			Set<String> remoteNotifiedSet = bcsNeedCalcItemRefresh.remove(bcid);
			
			if( null != itemIDs && ! itemIDs.isEmpty() )
			{
				itemsForClearMessage = new HashSet( itemIDs );
				if( null != remoteNotifiedSet && remoteNotifiedSet.isEmpty() )
				{
					itemIDs = null;  //A notification asked for a full refresh
				}
				else if( null != remoteNotifiedSet )
				{
					itemIDs = new HashSet( itemIDs );
					itemIDs.addAll( remoteNotifiedSet );
				}
			}
			else
			{
					itemIDs = null;  //The client wants us to clear everything.  No filtering!
				if( null != remoteNotifiedSet && ! remoteNotifiedSet.isEmpty() )
				{
					itemsForClearMessage = new HashSet();
				}
			}
		}

		loadDataPatterns(sid);
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		if( null != itemIDs )
		{
			// The IDs are converted to the full form so they match the keys of the cached items
			// and the persistence IDs. A capacity of twice the size avoids rehashing.
			Set<String> tID = new HashSet(2*itemIDs.size());
			for( String id : itemIDs )
			{
				tID.add(buildFullDataItemID(sid, id));
			}
			itemIDs = tID;
		}
		
		// Only a map acquired here is released in the finally block; a map passed in by the caller
		// stays with the caller.
		boolean needsRelease = null == infoMap;
		try
		{
			//First remove all affected items from the cache - easier than trying to do the entire cache
			//surgery spiel.
			if( null == infoMap )
				infoMap = session.getInformationMapPool().acquireInformationMap(this);
			
			//Get a consistent, up-to-date, set of references.
			List<CalculatedItemDO> persistenceItems = readCalculatedItemsFromPersistence(sid, bcid, itemIDs);
			// Null IDs mean a full refresh, so the whole cache for the context is dropped before
			// it is reloaded.
			if( null == itemIDs )
				getItemsByBC(sid, bcid, infoMap).clear();
			
			if( null != persistenceItems )
			{
				createCalculatedItems(sid, persistenceItems, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
			}
			// After a full reload, or when no IDs were given, no dependency walk is needed.
			if( null == itemIDs || itemIDs.isEmpty() )
				return;
			
			//cache is clear, persistence has been loaded into the cache, so all references are also in place
			Set<String> persistenceIDs = new HashSet(null == persistenceItems ? 0 : persistenceItems.size() * 2);
			if( null != persistenceItems )
			{
				for( CalculatedItemDO cdo : persistenceItems )
				{
					persistenceIDs.add(cdo.getQualifiedId());
				}
			}
			
			CalcItemsByID storedItems = getItemsByBC(sid, bcid, infoMap);
			// When the cache for this context is empty, deletedItems is the requested ID
			// collection itself, so the test below clears and returns. Otherwise it starts as an
			// empty set that the loop below fills.
			Collection<String> deletedItems = storedItems.isEmpty() ? itemIDs : new HashSet(storedItems.size());
			
			if( ! deletedItems.isEmpty() )
			{
				//Quick exit if the map is totally empty.
				getItemsByBC(sid, bcid, infoMap).clear();
				return;
			}
				
			//Set up the references between the cached items to handle deletions and referential checks on the
			//items that were deleted and the items that referenced the deleted items.
			List<CalculatedItemDO> relationshipItems = CalculatedItemUtil.setupItemDependencies(storedItems.values());
			if( null != relationshipItems )
			{
				Map<String, CalculatedItemDO> uncheckedItems = new HashMap(2*relationshipItems.size());
				for( CalculatedItemDO rItem : relationshipItems )
				{
					uncheckedItems.put(rItem.getQualifiedId(), rItem);
				}
				
				List<CalculatedItemDO> itemsToCheck = new ArrayList(storedItems.size());
				// The containment tests in the loop below need a Set.
				if( !(itemIDs instanceof Set) )
					itemIDs = new HashSet(itemIDs);
				
				for( String id : itemIDs )
				{
					CalculatedItemDO cdo = uncheckedItems.get(id);
					if( null != cdo )
					{
						uncheckedItems.remove(id);
						// A requested item still in persistence is only rechecked; an item missing
						// from persistence is treated as deleted.
						if( persistenceIDs.contains(id) )
						{
							itemsToCheck.add( cdo );
							continue;
						}
							
						deletedItems.add( id );
						//So, this item used to exist, and still doesn't.  Find all references and place them in
						//the itemsToCheck list.
						List<String> itemsThatReferenceMe = cdo.getReferencedBy();
						
						if( null != itemsThatReferenceMe )
						{
							for( String refID : itemsThatReferenceMe )
							{
								// Referrers that were themselves requested are handled by their
								// own pass of this loop and are not queued twice.
								if( itemIDs.contains(refID) )
									continue;
								CalculatedItemDO refDO = uncheckedItems.get(refID);
								if( null == refDO )
									continue;
								itemsToCheck.add(refDO);
								uncheckedItems.remove(refID);
							}
						}
					}
				}
				
				//Now, itemsToCheck also contains the items that referenced the items that were deleted.  Their
				//references are now broken.  Find them, and all items that reference *them.*
				for( int i = 0; i < itemsToCheck.size(); )
				{
					List<String> itemsThatReferenceMe = itemsToCheck.get(i++).getReferencedBy();
					if( null != itemsThatReferenceMe )
					{
						for( String refID : itemsThatReferenceMe )
						{
							CalculatedItemDO refDO = uncheckedItems.get(refID);
							if( null == refDO )
								continue;
							itemsToCheck.add(refDO);
							uncheckedItems.remove(refID);
						}
					}
				}
				
				//And now dereference and delete datapattern variables any deleted items, and do deeper cleanup on
				//items that reference deleted items.
				if( ! deletedItems.isEmpty() )
				{
					for( String delID : deletedItems )
					{
						// A failure on one deleted item is logged and skipped so the rest are
						// still removed.
						try
						{
							VarInfoDO varDO = getVarInfoDO(sid, delID);
							deleteCalculatedItem(sid, varDO, bcid, VarConst.CalcItemType.BUSINESS_CONTEXT, false);
							continue;
						}
						catch( Exception e )
						{
							getLog().debug("Unable to delete refreshed item from cache: ", new Object[]{e});
						}
					}
				}
				//And, now we can add this list into the cache for the BC.
				createCalculatedItems(sid, itemsToCheck, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
			}
		}
		finally
		{
			if( needsRelease && null != infoMap )
			{
				try
				{
					// The release runs on the shared pool so the caller does not wait for it. If
					// the executor rejects the task, the map is not returned to the pool.
					releaseMapPool.execute(new AsynchronousReleaseMap(session, infoMap));
				}
				catch( Throwable t )
				{
					getLog().warn("Failed to release the map.  It will be garbage collected.");
				}
			}
			// This runs even when the refresh threw. An empty set becomes null, which the event
			// takes as a clear of every item in the business context.
			if( null != itemsForClearMessage )
			{
				if( itemsForClearMessage.isEmpty())
					itemsForClearMessage = null;
				
				WebAppContext.getTaskManagerBean().fireCalcItemRefreshEvent(getInformationMapUrl(), bcid, itemsForClearMessage);
			}
		}
		
	}
	/**
	 * Only IDs missing from the cache are read from persistence and added. Cached items are not
	 * refreshed. Null or empty input returns before any map is acquired.
	 */
	public synchronized void checkExistenceOfCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException {
		
		if( null == itemIDs || itemIDs.isEmpty() )
			return;
		String bcid = getBCID(sid, true);
		List<String> tId = new ArrayList( itemIDs );
		ListIterator<String> iter = tId.listIterator();
		while( iter.hasNext() )
		iter.set(buildFullDataItemID(sid, iter.next()));
		itemIDs = tId;
		MASessionInterface session = MASessionHelper.getMASession(sid);
		InformationMap infoMap = null;
		try
		{
			infoMap = session.getInformationMapPool().acquireInformationMap(this);
			Set<String> newItems;
			CalcItemsByID itemsByBC = getItemsByBC(sid, bcid, infoMap);
			newItems = new HashSet(2*itemIDs.size());
			for( String id : itemIDs )
			{
				// The IDs were already converted above; a full ID comes back unchanged here.
				id = buildFullDataItemID(sid, id);
				if( !itemsByBC.containsKey(id) )
				{
					newItems.add(id);
				}
			}
	
			if( ! newItems.isEmpty() )
			{
				List<CalculatedItemDO> newItemInstances = readCalculatedItemsFromPersistence(sid, bcid, newItems);
				if( null != newItemInstances && ! newItemInstances.isEmpty() )
				{
					getLog().debug("Adding new items to the cache because of a sanity check.");
					//now, to add the newItemInstances to the BC. Have to hope that these instances point to the right stuff.
					createCalculatedItems(sid, newItemInstances, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
				}
				else
					getLog().error("Unable to add new Calculated Items to our cache (failed to read from persistence).  Continuing anyway.");
			}
	      
		}
		finally
		{
			if( null != infoMap )
			{
				session.getInformationMapPool().releaseInformationMap(this, infoMap);
			}
		}
	}
	
	private List<CalculatedItemDO> readCalculatedItemsFromPersistence(SID sid, String bcid, Collection<String> itemIDs) throws ApplicationException{
		startTimer();
		
		List<CalculatedItemDO> rv = new ArrayList();
		// An empty ID collection returns an empty list without reading persistence. A null
		// collection reads every item.
		if( null != itemIDs && itemIDs.isEmpty() )
			return rv;
		if( null == bcid )
			bcid = getBCID(sid, true);
		
		MASessionInterface session = MASessionHelper.getMASession(sid);
		PersistenceSessionDO psdo = session.getPersistenceSessionDO();
		CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
		List<CalculatedItemConciseInfoDO> conciseDOs = persistor.getConciseInfoList();
		if( null != conciseDOs )
		{
			Set<String> itemSet = ((Set)((itemIDs instanceof Set) ? itemIDs : (null == itemIDs ? null : new HashSet( itemIDs ) )));
			for(CalculatedItemConciseInfoDO conciseDO : conciseDOs )
			{
				String testId = buildFullDataItemID(sid, conciseDO.getId());
				if( null != itemSet && ! itemSet.contains(testId) )
					continue;
				// The concise record's ID is rewritten in place to the full form before the item
				// is built.
				conciseDO.setId(testId);
				rv.add(CalculatedItemUtil.buildUnreferencedItem(conciseDO));
			}
		}
		stopTimer("Time taken reading Calculated Items from Persistence: ");
		return rv;
	}
	
	/**
	 * A null item or root gives a null path, so the root itself is returned. A category with no
	 * name gives an empty path, so the item sits directly under the root.
	 */
	private DataPattern buildDataPatternTree(DataPattern root, CalculatedItemDO item) {
		String[] pathElements = null;
		if( null != item && null != root )
		{
			FolderDO fdo = item.getCategory();
			if( null != fdo && fdo.getName() != null && fdo.getName().length() != 0 )
			{
				pathElements = fdo.getPathElements();
			}
			else
				pathElements = new String[0];
		}
		
		return buildDataPatternTreeHelper(root, pathElements, 0);
	}
	/**
	 * This descends one level per path element, matching folder names without regard to case. A
	 * missing folder is created with the parent's subject list and added to both the children and
	 * childrenDO lists, which are re-sorted so they stay in step. It returns the deepest folder,
	 * or the parent when the path is null or used up.
	 */
	private DataPattern buildDataPatternTreeHelper(DataPattern parent, String[] path, int index) {
		if( null == parent )
			return null;
		
		List children = parent.getChildren();
		if( null == children )
		{
			children = new ArrayList();
			parent.setChildren(children);
		}
		List childrenDO = parent.getChildrenDO();
		if( null == childrenDO )
		{
			childrenDO = new ArrayList();
			parent.setChildrenDO(childrenDO);
		}
		DataPattern current = null;
		if( null != path && index < path.length )
		{
			//Look for the current pathElement in children.  If we don't find it, create a new one.
			String myPathName = path[index];
			
			for( Object o : children )
			{
				if( ! (o instanceof DataPattern ) )
					continue;
				DataPattern potentialCurrent = (DataPattern)o;
				if( myPathName.equalsIgnoreCase( potentialCurrent.getName() ) )
				{
					current = potentialCurrent;
					break;
				}
			}
			if( null == current )
			{
				current = new DataPattern( new UUID().getUUID() );
				current.setName(myPathName);
				current.setDescription( CustdataResources.getResource("tree.folderDescription.calculatedItems.txt"));
				current.getDataPatternDO().setCalculatedItemFolder(true);
				current.setSubjectList(parent.getSubjectList());
				current.setParent(parent);
				
				children.add(current);
				childrenDO.add(current.getDataPatternDO());
				
				DataPatternCMP.sortDataPatterns(children);
				DataPatternCMP.sortDataPatterns(childrenDO);
			}
		}
		else
		{
			//So, path is null or to the end of the tree.  Just return the parent.
			return parent;
		}
		return buildDataPatternTreeHelper(current, path, index + 1);
	}
	/**
	 * The variable is removed, then every ancestor left with no children is removed from its own
	 * parent. The walk stops at the first ancestor that still has children.
	 */
	private void removeAndPrune(DataPatternVar dpVar) {
		if( null == dpVar )
			return;
		
		Object varChild = dpVar;
		Object varDOChild = dpVar.getVarInfoDO();
		DataPattern parent = dpVar.getDataPattern();
		while( null != parent )
		{
			List children = parent.getChildren();
			List childrenDO = parent.getChildrenDO();
			if( null != children )
				children.remove(varChild);
			if( null != childrenDO )
				childrenDO.remove(varDOChild);
			
			if( null == children || children.isEmpty())
			{
				varChild = parent;
				varDOChild = parent.getDataPatternDO();
				parent = parent.getParent();
			}
			else
				parent = null;
			
		}
	}

   /**
    * IDs that already start with the map root are returned unchanged. Otherwise only the text
    * after the last '.' is kept and the root is put in front. Example: with root "r/", "a.b.c"
    * becomes "r/c" and "x" becomes "r/x".
    */
   public synchronized String buildFullDataItemID(SID sid, String inputID) throws ApplicationException {
		if( null == inputID )
			return null;
		loadDataPatterns(sid);
		if( inputID.startsWith(_mapRootString) )
			return inputID; //Already in full ID format
		int idx = inputID.lastIndexOf('.');
		return _mapRootString + ((-1 < idx) ? inputID.substring(idx+1) : inputID);
   }

	public synchronized CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability) throws ApplicationException {
		MASessionInterface session = MASessionHelper.getMASession(sid);
		StopWatch myWatch = new StopWatch();

		startTimer(myWatch);

		// Only items without an information map ID have their IDs converted to the full form.
		for( CalculatedItemDO cdo : MAUtil.nonNullList(newItems) )
		{
			if( null == cdo.getImapId() )
				cdo.setId(buildFullDataItemID(sid, cdo.getId()));
		}

		String bcid = getBCID(sid, true);
		CalculatedItemDeduplicator deduplicator = session.getCalculatedItemDeduplicator();
		CalcItemsByID globalItems = getItemsByBC(sid, bcid, null);
		// Deduplication is done against the items currently cached for this business context.
		deduplicator.initialize( globalItems.values(), false);

		deduplicator.deduplicateAndAddCalculatedItems(newItems);
		stopTimer(myWatch, "In memory deduplication took: ");

		List<CalculatedItemDO> itemsToCreate = deduplicator.getNewCalculatedItems();
		if( null == itemsToCreate || itemsToCreate.isEmpty() )
			return deduplicator;

		//Don't let people add calc items via this, unless they're manage calc items.
		if( honorCapability )
			CapabilityHelper.requireCapability(null, "MAManageCalculatedItems", getLog(), sid);

		startTimer(myWatch);

		PersistenceSessionDO psdo = session.getPersistenceSessionDO();
		BusinessContextBean bcl = WebAppContext.getBusinessContextBean();
		CalculatedItemPersistenceManager persistor = new CalculatedItemPersistenceManager(psdo);
		final int RETRY_COUNT = 50;

		for( CalculatedItemDO item : itemsToCreate  )
		{
			// The category must exist before the item that uses it is saved.
			createCalculatedItemCategory(bcl, sid, item.getCategory());
			String baseName = item.getName();
			int i = 1;
			while( i <= RETRY_COUNT )
			{
				try
				{
					persistor.saveObject(item);
					break;
				}
				catch( UserException ue)
				{
					// On a name collision, the taken name is reserved and a new unique name is
					// derived from the original name. At most RETRY_COUNT saves are tried per
					// item.
					if( ErrorCode.OBJECTALREADYEXISTS.equals(ue.getErrorCode()) )
					{
						FolderDO catDO = item.getCategory();
						String category = (null == catDO) ? "" : catDO.getFullPathName();
						String oldName = item.getName();
						deduplicator.addReservedName(category, item.getName());
						String newName = deduplicator.getUniqueName(category, baseName);
						item.setName(newName);
						if( getLog().isWarnEnabled() )
						{
							StringBuilder builder = new StringBuilder(512);
							builder.append("Found a name collision with ");
							builder.append(category).append('/').append(oldName);
							builder.append(" while deduplicating.  Trying with: ").append(newName);
							builder.append(", attempt ").append(i).append('/').append(RETRY_COUNT);
							getLog().warn(builder.toString());
						}
						i++;
						continue;
					}
					else // Any other error aborts
					{
						// Items already saved in this loop stay saved when this throws.
						getLog().error("ABORT: Couldn't persist a Calculated item while deduplicating.", ue);
						throw ue;
					}
				}
			}
		}

		stopTimer(myWatch, "Persisted new calculated items in: ");
		InformationMap infoMap = null;
		try
		{
			infoMap = session.getInformationMapPool().acquireInformationMap(this);
			createCalculatedItems(sid, itemsToCreate, bcid, infoMap, VarConst.CalcItemType.BUSINESS_CONTEXT);
		}
		finally
		{
			if( null != infoMap )
				session.getInformationMapPool().releaseInformationMap(this, infoMap);
		}
		return deduplicator;
	}

    /**
     * Each prefix of the category path is checked in turn and created if missing. For A/B/C it
     * checks A, then A/B, then A/B/C. The tree list is reloaded only after a create, so later
     * levels see the folder just added.
     */
    private void createCalculatedItemCategory( BusinessContextBean bcl, SID sid, FolderDO category ) throws ApplicationException
    {
        if( (bcl != null) && (sid != null) && (category != null) )
        {
            // Make sure everything in the category path exists
            String pathElements[] = category.getPathElements();
            int maxNumPathElements = pathElements.length;
            List<FolderTreeDO> trees = null;
            boolean refreshTreeList = true;

            // A blank or empty first element means no category is created.
            if( (maxNumPathElements > 0) && (pathElements[0] instanceof String) && (pathElements[0].trim().length() > 0) )
            {
                int numPathElements = 1;
                while( numPathElements <= maxNumPathElements )
                {
                    // need to query for the tree after categories have been added so they exist
                    if( refreshTreeList )
                    {
                        trees = getCategoryTrees(bcl, sid);
                        refreshTreeList= false;
                    }
                    String name = pathElements[numPathElements - 1];
                    String parent = "";
                    String parentElements[] = new String[0];
                    if( numPathElements > 1 )
                    {
                        parentElements = new String[numPathElements - 1];
                        for( int eleIndex = 0; eleIndex < numPathElements - 1; ++eleIndex )
                        {
                            parentElements[eleIndex] = pathElements[eleIndex];
                        }
                        parent = FolderDO.makePath(parentElements);
                    }
                    boolean found = false;
                    // make sure the category exists; create it if it does not
                    // with a parent path, test the parent levels and then parent and name; otherwise test the name only
                    if( parent != null && ! parent.equals("") )
                    {
                        // There can be arbitrary levels to parent path - we must test for each of the parentPath levels
                        // If a parent level is missing, throw.
                        List<FolderTreeDO> searchList = new ArrayList<FolderTreeDO>();
                        searchList.addAll(trees);
                        for( int parentDepth = 1; parentDepth <= parentElements.length; ++parentDepth)
                        {
                            // Did this parent exist?
                            String [] testParentElements = new String[parentDepth];

                            for( int i=0; i < parentDepth ; ++i )
                                testParentElements[i] = parentElements[i];

                            String testParentPath = FolderDO.makePath(testParentElements);
                            Iterator<FolderTreeDO> pit = searchList.iterator();
                            FolderTreeDO parentFound = null;
                            while( pit.hasNext() )
                            {
                                FolderTreeDO thisParent = pit.next();
                                if( FolderHelper.treeStartsWithFolder(thisParent, testParentPath) )
                                {
                                    parentFound = thisParent;
                                    break;
                                }
                            }
                            // The parent levels were created by earlier passes of this loop, so a
                            // missing parent means a create did not appear in the reloaded trees.
                            if( parentFound == null )
                            { 
                                String errMsg = "Failed to find parent path <" + testParentPath + ">";
                                throw new ApplicationException(errMsg);
                            }
                        }

                        // Now test for parent & specific name category
                        FolderDO parentAndNameFolder = FolderHelper.makeFolder(pathElements, numPathElements);
                        Iterator<FolderTreeDO> pnit = searchList.iterator();
                        boolean parentAndNameCategoryFound = false;
                        while( pnit.hasNext() )
                        {
                            FolderTreeDO tree = pnit.next();
                            if( FolderHelper.treeStartsWithFolder(tree, parentAndNameFolder) )
                            {
                                parentAndNameCategoryFound = true;
                                break;
                            }
                        }
                        if( ! parentAndNameCategoryFound )
                        {
                            // create the parent/name category and refresh the tree list
                            bcl.createCalculatedItemCategory(sid, parentAndNameFolder);
                            refreshTreeList = true;
                        }
                    }
                    else
                    {
                        FolderDO test = new FolderDO();
                        test.setName(name);
                        Iterator<FolderTreeDO> itf = trees.iterator();
                        while( itf.hasNext() )
                        {
                            // At the top level each tree is cast to FolderDO and compared with a
                            // folder that has only its name set.
                            FolderDO thisFolder = (FolderDO) itf.next();
                            if( test.equals(thisFolder) )
                            {
                                found = true;
                                break;
                            }
                        }
                        if( ! found )
                        {
                            // create the category and refresh the tree list
                            bcl.createCalculatedItemCategory(sid, test);
                            refreshTreeList = true;
                        }
                    }
                    numPathElements++;
                }
            }
        }
    }
}
