/*
 * Provides the shared load, save, delete, lookup and locking logic for metadata-backed objects.
 * The subclass supplies the repository, object type, public type, folder and query templates
 * through abstract hooks. Most public operations first resolve the object's metadata interface by
 * id or name. When supportsLocking is true, they then guard changes with a per-session lock stored
 * on that object. checkOut and checkIn keep that lock reentrant through a usage count, so each
 * successful checkOut, including the one inside loadObjectByMI, needs a matching checkIn to
 * release it, while checkOutWithOverride can take a lock from another holder after warning a UI
 * client for a configurable time.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UserMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.MAPersistenceManagerBase;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.util.XMLUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MAPersistenceManager extends MAPersistenceManagerBase
{ 
	/**
	 * Repository for business-context-related data, kept in the persistence session so it is
	 * resolved at most once per session; it stays null when the session has no data folder path.
	 */
	private RepositoryInterface _bcDataRepository = null;
	/**
	 * Foundation repository and its server, both taken from the session at construction; the
	 * server is used for folder lookups and for the duplicate-name count on create.
	 */
	private RepositoryInterface _foundationRepository;
	private ServerInterface _serverInterface;
	
	/**
	 * Every manager built on the same persistence session shares the data repository stored there,
	 * so only the first construction on a session does the folder lookup.
	 */
	public MAPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
		try
		{
			_foundationRepository = getPersistenceSessionDO().getFoundationRepository();
			_serverInterface = _foundationRepository.getServer();
			_bcDataRepository = getPersistenceSessionDO().getBcRelatedRepository();
						
			// If the persistence session has no data related repository yet, look it up
			// from the root data folder and remember it in the session.
			if (_bcDataRepository == null)
			{
				String rootBCDataFolder = getPersistenceSessionDO().getDataFolderPath();
				if (rootBCDataFolder != null)
				{
			        // The root data folder is resolved on the foundation repository's server, and
			        // the data repository is whichever repository owns that folder.
			        ServerInterface serverInterface = getFoundationRepository().getServer(); // preexisting server
			        FolderInterface bcRootFI = OMRFolderUtil.getOMRRootFolder(serverInterface, rootBCDataFolder);
					_bcDataRepository = bcRootFI.getRepository();
					getPersistenceSessionDO().setBcRelatedRepository(_bcDataRepository);
				}
			}
		}
		catch (ServiceException se)
		{
			// Service and remote failures while resolving repositories leave the constructor
			// through an InfrastructureException, so no manager is returned.
			throw new InfrastructureException("ServiceException in PersistenceManager()", se);
		}
		catch (RemoteException re)
		{
			throw new InfrastructureException("RemoteException in PersistenceManager()", re);
		}
	}
	
	/**
	 * Returns the actual BaseDO of the object specified by the <code>name</code>.  If there is no
	 * such object null is returned.
	 * 
	 * @param name
	 *            The name of the object to fetch.
	 * @return the corresponding BaseDO for the object specified
	 */
	public BaseDO loadObjectByName(String name, boolean readOnly) throws ApplicationException
	{
		// Filters by both metadata object type and public type and asks for the full object
		// template; the result then goes through loadObjectByMI, which takes a lock unless
		// readOnly is set.
		MASmartObjectIOInterface mi = 
			MAOMRQueries.getMIFromName(name, getMetadataObjectType(), getPublicType(), getFullObjectOMRTemplate(), getRepository());
		
		if (mi == null)
			return null;
		return loadObjectByMI(mi, readOnly);
	}

	/**
	 * Returns the actual BaseDO of the object specified by the <code>guid</code>.  If there is no
	 * such object null is returned.
	 * 
	 * @param guid
	 *            The guid of the object to fetch.
	 * @return the corresponding BaseDO for the object specified
	 */
	public BaseDO loadObjectByID(String guid, boolean readOnly) throws ApplicationException
	{
		// Same flow as the name lookup, but resolved by id through getMIFromGUID.
		MASmartObjectIOInterface mi = getMIFromGUID(guid);
		
		if (mi == null)
			return null;
		return loadObjectByMI(mi, readOnly);
	}
	
	/**
	 * Saves a lockable object under its own id, name and description.
	 */
	public MASmartObjectIOInterface saveObject(LockableDO lockableDO) throws ApplicationException
	{	
		return saveObject(lockableDO, lockableDO.getId(), lockableDO.getName(), lockableDO.getDescription());
	}
	
	/**
	 * First resolves the target folder and validates, then updates when the id exists or creates
	 * otherwise. With locking, an update requires this session to already hold the object's lock,
	 * as taken when it was loaded for edit; without it OBJECT_NO_LONGER_LOCKED is raised before
	 * anything is written.
	 */
	public MASmartObjectIOInterface saveObject(BaseDO baseDO, String guid, String name, String description) throws ApplicationException
	{	
		try
		{
			FolderInterface newOMRfi = null;
			
			// A null folder name leaves newOMRfi null; that null goes on to assertValid, the save
			// and createMI, and it skips the duplicate-name check on create.
			String newFolderName = getFolderNameFromObject(baseDO);
			if (newFolderName != null)
				newOMRfi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), newFolderName);

			 // Throws an exception if invalid, is implemented by the subclasses if needed
			assertValid(baseDO, newOMRfi);
			
			// Save or create?
			MASmartObjectIOInterface mi = getMIFromGUID(guid);
						
			if (mi != null)
			{ // save
	        	if (supportsLocking())
	        	{
					// make sure that the lock is still valid, don't allow save without lock
	        		assertCanUpdate(getPersistenceSessionDO().getMAUser(), mi, ErrorCode.OBJECT_NO_LONGER_LOCKED);
					
					mi.saveObject(baseDO, guid, name, description, newOMRfi);
						
					// checkIn decrements the usage count taken by the edit load, so with the
					// default hook, saving an object loaded once for edit releases its lock; an
					// object checked out twice stays locked with count 1.
					if (checkInAfterSaving())
						checkIn(getPersistenceSessionDO().getMAUser(), mi);
	        	}
	        	else
	        	{
	        		mi.saveObject(baseDO, guid, name, description, newOMRfi);
	        	}
			}
			else
			{ // create
				if (newOMRfi != null)
				{
					Filter filter = new Filter();
					filter.setOMRFlags(67109252);
					filter.setType(getMetadataObjectType ());
					
					// Count existing objects with the same name and public type in the target folder
					StringBuffer searchString = new StringBuffer("<XMLSelect search=\"*[@Name='");
					// The name is normalized by XMLUtil before it goes inside the quoted
					// predicate. For name Q1, public type P and folder repository id R, the filter
					// reads <XMLSelect search="*[@Name='Q1' and
					// @PublicType='P'][Trees/Tree[@Id='R']]"/>.
					searchString.append(XMLUtil.normalize(name) + "' and @PublicType='");
					searchString.append(getPublicType()).append("']");
					searchString.append("[Trees/Tree[@Id='"+newOMRfi.getReposId()+"']]");
					searchString.append("\"/>");
					filter.setExplicitSearchString("omi", searchString.toString()); 
			
					// Any match in the folder rejects the create with OBJECTALREADYEXISTS, so
					// through this path two objects of one public type cannot share a name in the
					// same folder.
					if (((MetadataServerInterface) _serverInterface).getCountNoSecurity(filter, "") > 0)
						throw new UserException(ErrorCode.OBJECTALREADYEXISTS, name);
				}

				// createMI is the subclass hook that writes the new object. With
				// checkInAfterSaving true, a new object is left unlocked; otherwise it is checked
				// out so the creator keeps editing under a lock with usage count 1.
				mi = createMI(baseDO, guid, name, description, newOMRfi);
	        	if (supportsLocking())
	        	{
	        		if (!checkInAfterSaving()) // Not needed if we are just going to be checking it right back in
						checkOut(getPersistenceSessionDO().getMAUser(), mi, "normal");
	        	}
			}
			return mi;
		}
        catch (RemoteException re)
        {
            throw new ApplicationException("RemoteException in PersistenceManager:saveObject", re);
        }
		catch (ServiceException se)
		{
            throw new ApplicationException("ServiceException in PersistenceManager:saveObject", se);
		}
	}
		
	// This method assumes that conflict checking has already been done. At this point the objects dont have
	// their IDs and this API needs IDs. Establish the set of IDs and then verify their existence and
	// proceed with the delete.
	private List<CIReferenceDO> getIdsFromCIReferenceDOs(List<CIReferenceDO> objects) throws ApplicationException 
	{
		// Keyed by type concatenated with folder, so each distinct type and folder pair is queried
		// once however many references share it.
		Map<String, List<BaseDO>> cache = new HashMap<String,List<BaseDO>>();
		
		for (CIReferenceDO object : objects) 
		{
			String name = object.getName();
			String folder = object.getFolder();
			String type = object.getType();
			
			String metadataObjectType = OMRUtil.getOMRTypeFromCIType(type);
			String publicType = OMRUtil.getPublicTypeTypeFromCIType(type);
	
			// The template asks only for Notes; the loop below reads nothing but each entry's name
			// and id.
			final String OMR_TEMPLATE = "<Templates><" + metadataObjectType + "><Notes/></" + metadataObjectType + "></Templates>";  
	
			List<BaseDO> conciseInfoList = cache.get(type+folder);
			if (null == conciseInfoList)
			{
				conciseInfoList = MAOMRQueries.getConciseInfoList(getRepository(), metadataObjectType, publicType, OMR_TEMPLATE, folder, false);
				cache.put(type+folder, conciseInfoList);
			}
			
			// Every LockableDO in the folder whose name equals the reference's name sets the id.
			// If several match, the last one wins, and a reference with no match keeps whatever id
			// it already had.
			for (BaseDO baseDO : conciseInfoList) 
			{
				
				if (baseDO instanceof LockableDO)
				{
					String DOname = ((LockableDO) baseDO).getName();
					if (null != name && name.equals(DOname))
					{
						String id = ((LockableDO) baseDO).getId();
						if (null != id && !id.equals(""))
						{
							object.setId(id);
						}
					}
					
				}
			}
		}
		// The same list is returned, its elements updated in place.
		return objects;
	}
	
    /**
     * @param objects List of CIReference objects to delete.
     * @param allOrNone if any one is locked, none will be deleted. Else, delete
     * those that can.
     * @throws UserException
     */
    public List deleteObjects(List<CIReferenceDO> objects, boolean allOrNone) throws ApplicationException
    {
		// Stays true unless allOrNone is set and some object fails the write or lock checks. It
		// decides both whether any delete runs and whether failures are thrown or returned.
		boolean bCarryOutDelete = true;
		List<MASmartObjectIOInterface> misToDelete = new ArrayList<MASmartObjectIOInterface>();
		List<String> cantDelete = new ArrayList<String>();
		List<CIReferenceDO> objectsWithIds = getIdsFromCIReferenceDOs(objects);
		
		try
		{
			for (CIReferenceDO ciReferenceDO : objectsWithIds) 
			{
				String guid = ciReferenceDO.getId();
	
				/**
				 * safety: Even though the UI and service might try to prevent malformed request, one
				 * cannot assume all client will do the right thing. Return failure if ID is not found
				*/
				MASmartObjectIOInterface mi = getMIFromGUID(guid);
				// A missing id is recorded as type plus reference name but never clears
				// bCarryOutDelete, so even with allOrNone it alone does not stop the batch.
				if (mi == null)
				{
					cantDelete.add(ciReferenceDO.getType() + " " + ciReferenceDO.getName());
					continue;
				}
				
				if (!mi.isAuthorized("WriteMetadata"))
				{
					if (allOrNone)
						bCarryOutDelete = false;
					cantDelete.add(ciReferenceDO.getType() + " " + mi.getName());
					continue;
				}
	            
	        	// With locking, each object is checked out, verified as held by this session,
	        	// queued and checked back in at once. Every checkout in this loop is therefore
	        	// matched by a checkIn before the delete phase.
	        	if (supportsLocking())
	        	{
					// make sure that the object can be locked, don't allow delete without lock
					if (!checkOut(getPersistenceSessionDO().getMAUser(), mi, "normal"))
					{
						// checkIn only changes a lock held by this session, so after a failed
						// checkOut it leaves the other holder's lock untouched.
						checkIn(getPersistenceSessionDO().getMAUser(), mi);
						if (allOrNone)
							bCarryOutDelete = false;
						cantDelete.add(ciReferenceDO.getType() + " " + mi.getName());
						continue;
					}
					else
					{
						try
						{
			        		assertCanUpdate(getPersistenceSessionDO().getMAUser(), mi, ErrorCode.GENERIC_READ_ONLY_VIOLATION);
			        		misToDelete.add(mi);
			            	checkIn(getPersistenceSessionDO().getMAUser(), mi);
						}
						catch(UserException ue)
						{
							if (allOrNone)
								bCarryOutDelete = false;
							
							if (mi != null)
							{
								cantDelete.add(ciReferenceDO.getType() + " " + mi.getName());
								checkIn(getPersistenceSessionDO().getMAUser(), mi);
							}

						}
					}
				}
				else
				{
					misToDelete.add(mi);
				}

			}

			// When allOrNone is false, bCarryOutDelete cannot turn false, so the objects that
			// passed are deleted and the failures are returned rather than thrown.
			if (bCarryOutDelete)
			{
				for (MASmartObjectIOInterface mi : misToDelete) 
				{
					try
					{
						mi.getId();//To verify
						mi.delete();
						// Clearing mi after a successful delete keeps the finally block from
						// checking in a deleted object. If getId or delete throws, checkIn runs
						// and the exception propagates, so the remaining deletes do not happen.
						mi = null;
					}
					finally
					{
						if (mi != null)
							checkIn(getPersistenceSessionDO().getMAUser(), mi);
					}
				}
			}
			
			// Reached only in all-or-none mode, where nothing was deleted. Entries are joined with
			// commas, so ["campaign A", "flow B"] becomes "campaign A, flow B" with
			// CANNOT_DELETE_ITEMS; a single entry uses CANNOT_DELETE_ITEM.
			if (bCarryOutDelete == false && cantDelete.size() > 0)
			{
				StringBuffer nameSB = new StringBuffer();
				int cantDeleteSize = cantDelete.size();
				for(int i=0; i<cantDeleteSize; i++)
				{
					String name = cantDelete.get(i);
					if (i>0)
					{
						nameSB.append(", ");
					}
					nameSB.append(name);
				}
	
				ErrorCode ec = null;
				
				if (cantDeleteSize==1)
				{
					ec = ErrorCode.CANNOT_DELETE_ITEM;
				}
				else
				{
					ec = ErrorCode.CANNOT_DELETE_ITEMS;
				}
				throw new UserException(ec, new Serializable[] { nameSB.toString() });
			}
			
			// Empty when everything was deleted; otherwise it lists the type and name of each
			// skipped object.
			return cantDelete;
		}
		catch(ServiceException sex)
		{
			throw new ApplicationException(sex);
		}
		catch(RemoteException rx)
		{
			throw new ApplicationException(rx);
		}

    }

	public void deleteObject(String guid) throws ApplicationException
	{
		MASmartObjectIOInterface mi = getMIFromGUID(guid);
		
		if (mi == null)
		{ // Return success if ID is not found
			return;
		}
		try
		{
			// Authorization is checked before any lock is taken, so a user without write
			// permission gets GENERIC_READ_ONLY_VIOLATION even on an unlocked object.
			if (!mi.isAuthorized("WriteMetadata"))
			{
				throw new UserException(ErrorCode.GENERIC_READ_ONLY_VIOLATION, new Serializable[] { mi.getName() });
			}
			
			if (supportsLocking())
			{
				// A failed checkOut means another session, or this session's lockOutAllSession
				// lock, holds the object; the error carries the object name and the holder's user
				// name.
				if (!checkOut(getPersistenceSessionDO().getMAUser(), mi, "normal"))
				{
					checkIn(getPersistenceSessionDO().getMAUser(), mi);
					throw new UserException(ErrorCode.CANNOT_DELETE_WHILE_LOCKED, 
			                   new Serializable[] { mi.getName(), mi.getLockedByUsername() });
				}
				else
				{
					try
					{
						assertCanUpdate(getPersistenceSessionDO().getMAUser(), mi, ErrorCode.GENERIC_READ_ONLY_VIOLATION);
						mi.delete();
						// After a successful delete, mi is set to null so no checkIn is attempted
						// on the removed object.
						mi = null;
					}
					finally
					{
						// Clean up if an error occurs
						if (mi != null)
							checkIn(getPersistenceSessionDO().getMAUser(), mi);
					}
				}
			}
			else
			{
				// Without locking, the object is deleted right after the authorization check.
				mi.delete();
			}
		}
		catch(ServiceException sex)
		{
			throw new ApplicationException(sex);
		}
		catch(RemoteException rx)
		{
			throw new ApplicationException(rx);
		}
	}
	
	/**
	 * Shared-mode checkOut: a later checkOut by the same session succeeds and raises the usage
	 * count. Returns true without locking when locking is off or the id is unknown.
	 */
	public boolean checkOutObject(String guid) throws ApplicationException 
	{
		MASmartObjectIOInterface mi = getMIFromGUID(guid);
		if (supportsLocking() && mi != null)
			return checkOut(getPersistenceSessionDO().getMAUser(), mi, "normal");
		
		return true;
	}
	
	/**
	 * A lockOutAllSession request upgrades this session's existing normal lock. Once that type is
	 * set, further checkOut calls fail, even from this session, until checkIn lowers the count and
	 * resets the type.
	 */
	public boolean checkOutExclusive(String guid) throws ApplicationException 
	{
		MASmartObjectIOInterface mi = getMIFromGUID(guid);
		if (supportsLocking() && mi != null)
			return checkOut(getPersistenceSessionDO().getMAUser(), mi, "lockOutAllSession");
		
		return true;
	}

	/**
	 * Takes the lock for the current session and, if another holder has it, tries to force it
	 * free. Only campaignGroup, campaign and flow objects are accepted; any other type raises
	 * IllegalArgumentException before any lookup. After each attempt, the lockable's read-only
	 * flag and holder fields are updated to mirror the object's lock.
	 */
	public boolean checkOutWithOverride(LockableDO lockable, String overrideReason)
			throws ApplicationException 
	{
		try
		{
			// Check that the object type is known
			String objectTypeName = null;
			if (lockable.getObjectType().equals("campaignGroup"))
				objectTypeName = MaResources.getResource("CampaignGroup.txt");
			else if (lockable.getObjectType().equals("campaign"))
				objectTypeName = MaResources.getResource("Campaign.txt");
			else if (lockable.getObjectType().equals("flow"))
				objectTypeName = MaResources.getResource("Diagram.txt");
			if (objectTypeName == null)
				throw new IllegalArgumentException("MAPersistenceType:checkOutWithOverride Object type " + lockable.getObjectType()
						+ " not supported.");

			MASmartObjectIOInterface mi = getMIFromGUID(lockable.getId());

			if (!supportsLocking() || mi == null)
				return true;

			// Get the persistence session DO of the current session.
			SID sid = getPersistenceSessionDO().getSessionId();

			boolean gotLock = false;
			// Every checkOut here uses the user from the session registered under this manager's
			// session id, not the one from getPersistenceSessionDO.
			MASessionInterface maSession =  MASessionHelper.getMASession(sid);
			PersistenceSessionDO persistenceSessionDO = maSession.getPersistenceSessionDO();				

			// Try to lock the object
			lockable.setReadOnly(false);
 	    	boolean locked = checkOut(persistenceSessionDO.getMAUser(), mi, "normal");
 	    	lockable.setReadOnly(!locked);
 	    	lockable.setLockedBy(mi.getLockedByUsername());
			lockable.setLockedBySid(mi.getLockedBySid());
			if (locked)
			{ // The lock was free
				getLog().debug(lockable.getName() + " locked since no one else had it locked.");
			}
			else
			{ // There is someone else already holding a lock
		        SID sidHoldingLock = lockable.getLockedBySID();	
				// A holder that is a UI client is warned and given time to release; any other
				// holder loses its lock at once.
				if (MASessionHelper.isClientListner(sidHoldingLock))
				{ // It is another UI client
					TaskManagerLocal tm = TaskManagerLocalFactory.getTaskManager();

					// Send a message requesting they free the lock
					int timeLeft = totalWaitTime;
					while (!gotLock && timeLeft > 0)
					{
						lockable.setReadOnly(false);
						String units = "";
						String strTimeLeft = "";
						// Time left is shown as now below one second, in whole seconds below a
						// minute (45000 ms gives 45 seconds), and otherwise in whole minutes
						// rounded down (90000 ms gives 1 minute).
						int timeLeftSec = timeLeft / 1000;
						if (timeLeftSec == 0)
						{
							strTimeLeft = "now";
						}
						else if (timeLeftSec < 60)
						{ // Display in seconds
							strTimeLeft = new Integer(timeLeftSec).toString();
							units = MaResources.getResource(timeLeftSec == 1 ? "Lock.Unit.Second.txt" : "Lock.Unit.Seconds.txt"); 
						}
						else
						{ // Display in minutes
							timeLeftSec = timeLeftSec / 60;
							strTimeLeft = new Integer(timeLeftSec).toString();
							units = MaResources.getResource(timeLeftSec == 1 ? "Lock.Unit.Minute.txt" : "Lock.Unit.Minutes.txt"); 
						}
						Object[] args =
						{ objectTypeName, lockable.getName(), strTimeLeft, units };
						String msg = MaResources.getResource("Lock.BreakSoonWarning.fmt", args);
						UserMessageDO message = new UserMessageDO(msg, MASessionHelper.getMAUser(sid).getUserName(), overrideReason);
						tm.fireUserMessageEvent(sid, lockable, message);

						// Wait to see if they free it
						int waitThisTime = 0;
						// Each pass sleeps 10 seconds and retries checkOut, so waitThisTime grows
						// in 10-second steps up to msgWaitTime. A msgWaitTime that is not a
						// multiple of 10000 is rounded up to the next step; for example, 15000
						// waits 20000.
						while (!gotLock && waitThisTime < msgWaitTime)
						{
							try
							{
								waitThisTime += 10000;
								Thread.sleep(10000);
							}
							catch (InterruptedException e)
							{
								// Just end the wait but leave message showing on client
								timeLeft = 0;
								waitThisTime = msgWaitTime ;	
							}
							// The retry still runs after an interrupt, giving one last try before
							// both loops end.
							gotLock = checkOut(persistenceSessionDO.getMAUser(), mi, "normal");
					    	lockable.setReadOnly(!gotLock);
					    	lockable.setLockedBy(mi.getLockedByUsername());
							lockable.setLockedBySid(mi.getLockedBySid());
							if (gotLock)
								getLog().debug(lockable.getName() + " locked after being freed by " + lockable.getLockedBy());
							else
								lockable.setReadOnly(false);
						}
						// timeLeft drops by the full interval even when the lock came early, but
						// the outer loop then stops on gotLock.
						timeLeft -= msgWaitTime;
					}

					// Try to get the lock one final time
					if (!gotLock)
					{
						// Closing the warning comes first; unlockObject then removes the other
						// holder's lock outright, whatever its usage count, so this session's
						// checkOut starts a new lock.
						tm.fireUnlockEvent(sid, lockable); // Close the message
						mi.unlockObject(); // Release the lock

						gotLock = checkOut(persistenceSessionDO.getMAUser(), mi, "normal");
				    	lockable.setReadOnly(!gotLock);
				    	lockable.setLockedBy(mi.getLockedByUsername());
						lockable.setLockedBySid(mi.getLockedBySid());
						// Every run that reaches the final attempt is flagged forced, so it always
						// logs the warning and fires a broken-lock message under this session's
						// id.
						lockable.setForced(true);
						if (lockable.isForced())
						{
							String warnMessage = "Lock broken on campaign group " + lockable.getName() + ". Reason: " + overrideReason;
							getLog().warn(warnMessage);
							Object[] args =
							{ objectTypeName, lockable.getName() };
							String msg = MaResources.getResource("Lock.BrokenWarning.fmt", args);
							UserMessageDO message = new UserMessageDO(msg, MASessionHelper.getMAUser(sid).getUserName(), overrideReason);
							tm.fireUserMessageEvent(sid, lockable, message);
						}
					}
				}
				else
				{// Not a UI Client so just unlock it.
					// The lock is removed without notice; the warning below is logged only if the
					// lockable already arrived flagged as forced.
					mi.unlockObject(); // Release the lock

					gotLock = checkOut(persistenceSessionDO.getMAUser(), mi, "normal");
				
					if (lockable.isForced())
					{
						String warnMessage = "Lock broken on campaign group " + lockable.getName() + ". Reason: " + overrideReason;
						getLog().warn(warnMessage);
					}
				}
			}

			if (gotLock)
			{
				return true;
			}
			else
			{
		    	// On failure, the lockable is left read-only, carrying the current holder's name
		    	// and session id.
		    	lockable.setReadOnly(true);
		    	lockable.setLockedBy(mi.getLockedByUsername());
				lockable.setLockedBySid(mi.getLockedBySid());
				return false;
			}
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Decrements or releases only a lock held by this session. Returns false when there is no lock
	 * or another session holds it, and true when locking is off or the id is unknown.
	 */
	public boolean releaseObject(String guid) throws ApplicationException 
	{
		MASmartObjectIOInterface mi = getMIFromGUID(guid);
		if (supportsLocking() && mi != null)
			return checkIn(getPersistenceSessionDO().getMAUser(), mi);
		
		return true;
	}
	
	/**
	 * Removes the lock whichever session holds it and whatever its usage count, with no ownership
	 * check.
	 */
	public void releaseObjectWithOverride(String guid) throws ApplicationException 
	{
		try
		{
			MASmartObjectIOInterface mi = getMIFromGUID(guid);
			if (supportsLocking() && mi != null)
				mi.unlockObject();
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public String getLockedByForObject(String guid) throws ApplicationException 
	{
		try
		{
			MASmartObjectIOInterface mi = getMIFromGUID(guid);
			if (!supportsLocking() || mi == null)
				return null;
			return mi.getLockedByUsername();
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * Returns null when locking is off, the id is unknown or nothing is locked; otherwise returns
	 * the client type recorded when the lock was created.
	 */
	public Integer getClientType(String guid) throws ApplicationException 
	{
		try
		{
			MASmartObjectIOInterface mi = getMIFromGUID(guid);
			if (!supportsLocking() || mi == null)
				return null;
			LockedObject lock = mi.getLock();
			if (lock == null)
				return null;
			return lock.getClientType();
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	
	/**
	 * Does not consult supportsLocking: true only when a lock exists and its session id equals
	 * this user's session id.
	 */
	public boolean isObjectOutForUpdateByUser(String id) throws ApplicationException 
	{
		MASmartObjectIOInterface mi = getMIFromGUID(id);
		
		if (mi == null)
			return false;

		try
		{
			LockedObject lockedObject = mi.getLock();
			return (lockedObject != null && lockedObject.getSessionId().equals(getPersistenceSessionDO().getMAUser().getSessionId().asString()));
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * True for a lock held by any session.
	 */
	public boolean isObjectOutForUpdate(String id) throws ApplicationException 
	{
		try
		{
			MASmartObjectIOInterface mi = getMIFromGUID(id);
			
			if (mi == null)
				return false;
			
			return mi.isLocked();
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Returns -1 when locking is off, the id is unknown or nothing is locked, and 0 when another
	 * session holds the lock. Otherwise returns this session's usage count; loading for edit and
	 * then calling checkOutObject gives 2.
	 */
	public int getLockUsageCountForObject(String id) throws ApplicationException 
	{
		try
		{
			MASmartObjectIOInterface mi = getMIFromGUID(id);
			if (!supportsLocking() || mi == null)
				return -1;
			LockedObject lockedObject = mi.getLock();
			if (lockedObject == null)
				return -1;
			String sessionId = getPersistenceSessionDO().getMAUser().getSessionId().asString();
			if (!sessionId.equals(lockedObject.getSessionId()))
				return 0;
			return lockedObject.getUsageCount();
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public List getConciseInfoList() throws ApplicationException
	{		
		// Lists the folder given by getFolderNameFromObject(null), and searches subfolders only
		// when isFolderConfigurable returns true.
		return MAOMRQueries.getConciseInfoList(getRepository(), getMetadataObjectType (), getPublicType(), getConciseFilterOMRTemplate(), getFolderNameFromObject(null), isFolderConfigurable());
	}
	
	public List getConciseInfoList(FolderDO folderDO) throws ApplicationException
	{
		return getConciseInfoList(folderDO, false);
	}
	
	public List getConciseInfoList(FolderDO folderDO, boolean bSearchAllSubFolders) throws ApplicationException
	{
		try
		{
			// Queries the repository that owns the given folder rather than getRepository(), so
			// folders in other repositories can be listed.
			FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), folderDO.getFullPathName());
			return MAOMRQueries.getConciseInfoList(fi.getRepository(), getMetadataObjectType (), getPublicType(), getConciseFilterOMRTemplate(), folderDO.getFullPathName(), bSearchAllSubFolders);
		}
		catch (RemoteException re)
		{
			throw new ApplicationException(re);
		}
	}
	
	
	/**
	 * This method looks up the object identifier specified by <code>guid</code>.  A boolean result is returned
	 * indicating whether an object exist that has that identifier.
	 * 
	 * @param guid
	 *            The id of the object to look up.
	 */
	public boolean exists(String guid) throws ApplicationException
	{
		MASmartObjectIOInterface mi = getMIFromGUID(guid);
					
		if (mi == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method looks up the object identifier specified by <code>guid</code>.
	 * A boolean result is returned indicating whether the user has edit/write
	 * privilege on the object.
	 * 
	 * @param guid
	 *            The id of the object to fetch.
	 * @return boolean
	 */
	public boolean isEditable(String guid) throws ApplicationException
	{
		try
		{
			MASmartObjectIOInterface conciseMI = getMIFromGUID(guid);
			
			if (conciseMI == null)
				return false;
			
			// Only WriteMetadata permission is checked; a lock held by another session does not
			// make this false.
			if (!conciseMI.isAuthorized("WriteMetadata"))
				return false;
			
			return true;
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * This method looks up the object specified by <code>guid</code>.  A base object result is returned
	 * that has that identifier or null if no such object exists.
	 * 
	 * @param guid
	 *            The id of the object to fetch.
	 * @return BaseDO
	 */
	public BaseDO getConciseByID(String guid) throws ApplicationException
	{
        try
        {
			MASmartObjectIOInterface mi = getMIFromGUID(guid);

			if (mi == null)
				return null;

			// Returns the concise form from the metadata interface without loading the full object
			// or touching locks.
			return mi.getConcise();
		}
		catch (RemoteException e)
		{
            throw new ApplicationException("RemoteException in PersistenceManager:saveObject", e);
		}
	}
	
	public FolderDO getOwningFolder(String guid) throws ApplicationException
	{
		 try
		 {
			 MetadataInterface mi = getMIFromGUID(guid);
			 
			if (null == mi)
			{
				String msg = "PersistenceManager:getOwningFolderFromId found 0 objects for id:"+guid+":";
				getLog().debug(msg);

				return null;
			}
			 
			String path = mi.getParentPath(null);
			
			// The folder DO carries only the parent path, with an empty name.
			FolderDO folderDO = new FolderDO("",path);
			
			return folderDO;
		 }
		catch (ServiceException e)
		{
            throw new ApplicationException(e);
		}
		catch (RemoteException e)
		{
            throw new ApplicationException(e);
		}
		
	}


    
    ///////////////////////////////////////////////////////////////////////////////////////
    //  Internal/Private/Protected Processing
    ///////////////////////////////////////////////////////////////////////////////////////
   
    
    protected List<MASmartObjectIOInterface> getMIList() throws ApplicationException
    {       
        // Uses the same query inputs as getConciseInfoList() but returns the metadata interfaces
        // instead of concise objects.
        return MAOMRQueries.getMIList(getRepository(), getMetadataObjectType (), getPublicType(), getConciseFilterOMRTemplate(), getFolderNameFromObject(null), isFolderConfigurable());
    }
    
    /**
     * Loads the full object and then, with locking, either marks it read-only without locking
     * (when readOnly is requested or the loaded object is already read-only) or tries a shared
     * checkOut. A successful checkOut leaves the lock held with its usage count raised, to be
     * released by saveObject or releaseObject. A failed one returns the object read-only with the
     * holder's name and session id.
     */
    protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException
    {
    	try
    	{
			BaseDO baseDO = mi.loadObject();
			if (baseDO == null)
				return null;
	    	
	    	if (supportsLocking())
	    	{
				LockableDO lockableDO = getLockableDOFromLoadedDO(baseDO);
				if (lockableDO != null)
				{
					if (readOnly || lockableDO.getReadOnly())
					{
						lockableDO.setReadOnly(true);
					}
					else
					{
						if (!checkOut(getPersistenceSessionDO().getMAUser(), mi, "normal"))
						{
							lockableDO.setReadOnly(true);
							lockableDO.setLockedBy(mi.getLockedByUsername());
							lockableDO.setLockedBySid(mi.getLockedBySid());
						}
					}
				}
	    	}
 	
	    	return baseDO;
    	}
    	catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
    }
    
    protected MASmartObjectIOInterface getMIFromGUID(String id) throws ApplicationException
    {       
		// Unlike the name lookup, no public type is passed, only the metadata object type and the
		// full template.
		return MAOMRQueries.getMIFromGUID(id, getMetadataObjectType (), getFullObjectOMRTemplate(), getRepository());
    }

	protected ServerInterface getServerInterface() throws ApplicationException
    {
		return _serverInterface; 
    }
	
	protected RepositoryInterface getFoundationRepository()
	{
		return _foundationRepository;
	}

	protected RepositoryInterface getBCDataRepository()
	{
		return _bcDataRepository;
	}
    
    protected abstract String getConciseFilterOMRTemplate();
    
    /**
     * Defaults to the concise template; a subclass whose full load needs more attributes overrides
     * this.
     */
    protected String getFullObjectOMRTemplate()
    {
    	return getConciseFilterOMRTemplate();
    }
    
    protected abstract String getPublicType();
    
    protected abstract String getMetadataObjectType ();
    
    /**
     * Called with null for the manager's default folder, and with the object being saved to choose
     * its target folder; a null result means no folder is resolved.
     */
    protected abstract String getFolderNameFromObject(BaseDO baseDO) throws ApplicationException;
    
    protected boolean isFolderConfigurable() { return false; }

	protected abstract RepositoryInterface getRepository();
    
    protected abstract MASmartObjectIOInterface createMI(BaseDO baseDO, 
			   															String guid,
                                                                        String name,
                                                                        String description, 
                                                                        FolderInterface newOMRfi) throws ApplicationException, RemoteException;

    
    protected boolean supportsLocking() { return true; }
    
    /**
     * Defaults to true; returning false makes saveObject keep the lock after an update and take
     * one on create.
     */
    protected boolean checkInAfterSaving() { return true; }

    /**
     * The default cast requires every loaded object to be a LockableDO; an override returning null
     * skips locking for that object.
     */
    protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO)
    {
    	return (LockableDO)loadedDO;
    }
    
    /**
     * Runs before every save with the resolved target folder, which may be null; throwing here
     * aborts the save before anything is written.
     */
    protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException
    {
    	//Not validated by default
    }

    /**
     * Synchronized on this manager instance, so lock reads and writes through it are serialized,
     * though not against other instances. A null user fails without touching the lock.
     */
    private synchronized boolean checkOut(MAUser user,
                              MASmartObjectIOInterface mi,
                              String checkOutType) throws ApplicationException {
		String msg = "In MAPersistenceManager:checkOut(MAUser user, String objId). ";
		try {
			String objId;
			objId = mi.getId();
			if (null == user) {
				msg = msg + "Checkout failed because user = null";
				return false;
			}
			msg = msg + "CheckOut by user " + user.getUserId() + " of " + objId + " for edit ";
			
			int clientType = user.getClientType();
			LockedObject lockedObject = mi.getLock();
			
			boolean gotTheLock;
			// A new lock records the object's display type, business context, check-out type and
			// the user's client type, and starts at usage count 1.
			if (lockedObject == null)
			{ // There was no lock being held
				String ciType = OMRUtil.getCITypeFromPublicType(mi.getPublicType());
				// A campaign whose _flowType is maFlow maps from selectionCampaign, and an ibFlow
				// one from its _decisionCampaignType, through
				// getCampaignOrFlowDisplayTypeFromFlowType. When that mapping yields null, the
				// plain campaign type is kept.
				if (ciType.equals("campaign"))
				{ // if campaign is actually a selection campaign, return ciType as selectionCampaign
					String ciNewType = null;
	                String flowType = (String)mi.getConciseAttribute("_flowType");
	                if ("maFlow".equals(flowType))
	                {
	                	ciNewType = "selectionCampaign";
	                }
	            	else if ("ibFlow".equals(flowType))
	            	{
	            		ciNewType = (String)mi.getConciseAttribute("_decisionCampaignType");
	            	}
					ciNewType = OMRUtil.getCampaignOrFlowDisplayTypeFromFlowType(ciNewType);
					if (null != ciNewType)
						ciType = ciNewType;
				}
				// Flows are mapped the same way, passing maFlow or ibFlow to the display-type
				// lookup.
				if (ciType.equals("flow"))
				{ // if flow is actually a decision flow, return ciType as decision flow
					String ciNewType = null;
	                String flowType = (String)mi.getConciseAttribute("_flowType");
	                if ("maFlow".equals(flowType))
	                {
	                	ciNewType = "maFlow";
	                }
	            	else if ("ibFlow".equals(flowType))
	            	{
	            		ciNewType = "ibFlow";
	            	}
					ciNewType = OMRUtil.getCampaignOrFlowDisplayTypeFromFlowType(ciNewType);
					if (null != ciNewType)
						ciType = ciNewType;
				}
	            String midTierId = null;
	            String businessContext = null;
		    	// Calculated items take the persistence session's business context. Other
		    	// business-context-related types take the one the object derives from the map of
		    	// context paths, and all remaining types get none.
		    	final Map<String, String> mapOfPaths = MABusinessContextIO.getMapOfBusinessContextPaths(getRepository());
		    	if (ciType.equals("calculateditem")) // we need a business context of the persistence session
		    	{
				PersistenceSessionDO persistenceSessionDO = getPersistenceSessionDO();
				BusinessContextDO contextDO = persistenceSessionDO.getBusinessContext();
				
				businessContext = contextDO == null ? null : contextDO.getName();
			}
		    	else if (mi.isBcRelatedType(ciType))
		    	 businessContext = mi.getRelatedBusinessContext(mapOfPaths);
	            lockedObject = new LockedObject(  objId
	                                             ,user.getUserId()
	                                             ,user.getUserName()
	                                             ,user.getSessionId().asString()
	                                             ,mi.getName()
	                                             ,businessContext
	                                             ,ciType
	                                             ,checkOutType
	                                             ,1
	                                             ,clientType
	                                             ,midTierId
	                                             ,null
	                                             ,new Date()
	                                             ,true);
	            mi.lockObject(lockedObject);
	            gotTheLock = true;
			}
			else if (lockedObject.getSessionId().equals (user.getSessionId ().asString ()) && 
					!"lockOutAllSession".equals(lockedObject.getLockType()))
			{
			 // The same session has checked out a non-lockOutAllSession lock
				if ("lockOutAllSession".equals(checkOutType))
					lockedObject.setLockType("lockOutAllSession");
				
                // Reentry is allowed only for the same session and only while the existing lock is
                // not lockOutAllSession; a normal lock at count 1 becomes count 2 here.
                lockedObject.incrementUsageCount();

                mi.lockObject(lockedObject);
                gotTheLock = true;
			}
			else
			{ // It is locked by another (or the same) session and may not be shared
				gotTheLock = false;
			}
			
			if (gotTheLock)
			{
				msg = msg + "was successful. Usage count = " + String.valueOf(lockedObject.getUsageCount());
				return true;
			}
			if (null != lockedObject)
			{
				msg = msg + "failed (object already locked by " + lockedObject.getUserName() + "). Object returned read-only.";
			}
			else
			{
				msg = msg + "failed. Object returned read-only.";
			}
			return false;
		}
		catch (RemoteException re) {
                throw new ApplicationException(re);
        }
		catch (ServiceException e) {
			throw new ApplicationException(e);
		}
		finally {
			// The trace message is logged on every outcome, including when an exception leaves the
			// method.
			if (getLog().isDebugEnabled())
				getLog().debug(msg);
		}
	}

	/**
	 * Mirror of checkOut. For this session's lock, a count above 1 is decremented and any
	 * lockOutAllSession type reset to normal, while a count of 1 removes the lock. For example, a
	 * normal checkOut and then an exclusive one give count 2, lockOutAllSession; one checkIn gives
	 * count 1, normal, and another unlocks.
	 */
	private synchronized boolean checkIn(MAUser user, MASmartObjectIOInterface mi)
	        throws ApplicationException
	{
	    
	    String msg = "In MAPersistenceManager:checkIn(MAUser user, String objId, LockableDO lockableObj). ";
	    try
	    {
	        LockedObject lockedObject = mi.getLock();
	        if (null == user)
	        {
	            msg = msg + "Checkin failed because user = null";
	            return false;
	        }
            String objId;

            objId = mi.getId();
	        if (lockedObject == null)
	        {
	            String lockableObjName = "";
	                msg = msg + "Checkin by user " + user.getUserId() + " of " + objId + " (" +
	                        lockableObjName + ") failed because the object is not locked by any user.";
	            return false;
	        }
	        if (user.getSessionId().asString().equals(lockedObject.getSessionId()))
	        {
		        if (lockedObject.getUsageCount() > 1)
		        {
		            lockedObject.decrementUsageCount();
		        	if ("lockOutAllSession".equals(lockedObject.getLockType()))
		        		lockedObject.setLockType("normal");
		            mi.lockObject(lockedObject);

		            msg = msg + "Checkin by user " + user.getUserId() + " of " + objId + " (" +
		                    lockedObject.getClass().getName() + ") was successful but the object is still locked " +
		                    "out to the user (i.e. usageCount is still " + lockedObject.getUsageCount() + ").";
		            return true;
		        }
		        else
		        {
		            mi.unlockObject();
	
		            msg = msg + "Checkin by user " + user.getUserId() + " of " + objId + " (" +
		                    lockedObject.getClass().getName() + ") was successful.";
		            return true;
		        }
	        }
	        // A lock held by another session is left as is and false is returned.
	        msg = msg + "Checkin by user " + user.getUserId() + " of " + objId + " (" +
	                lockedObject.getClass().getName() + ") failed because the object is locked by user " + 
	                lockedObject.getUserId() + ".";
	        return false;
	    }
        catch (RemoteException re)
        {
            throw new ApplicationException(re);
        }
	    finally
	    {
			if (getLog().isDebugEnabled())
				getLog().debug(msg);
	    }
	}
	
	/**
	 * Passes only if this user's session holds the lock; otherwise it throws a UserException with
	 * the given code. For GENERIC_READ_ONLY_VIOLATION, the argument is the object's name. That
	 * name comes from the metadata interface when there is no lock (empty if that lookup fails
	 * remotely) and from the lock when another session holds it. Other codes carry no arguments.
	 */
	private synchronized void assertCanUpdate(MAUser user, MASmartObjectIOInterface mi, ErrorCode error)
		throws ApplicationException, UserException
	{
			try
			{
				LockedObject lockedObject = mi.getLock();
				if ((lockedObject == null) || (!lockedObject.getSessionId().equals(user.getSessionId().asString())))
				{
				    
					String info = "This session for the user [" + user.getUserName() +
                                  "] does not have update rights on object, id=" +  mi.getId();
					UserException ue = null;
					String extraInfo;
					if (lockedObject == null)
					{
						extraInfo = "lockedObject = null";
						if (error.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION))
                        {
                            try
                            {
                                ue = new UserException(error, new String[] { mi.getName() });
                            }
                            catch (RemoteException re)
                            {
                                ue = new UserException(error, new String[] { "" });
                            }

                        }
					}
					else
					{
						extraInfo = "lockedBy/sessionId = " + lockedObject.getUserId() + "/" + lockedObject.getSessionId() +
										", user/sessionId = " + user.getUserId() + "/" + user.getSessionId().asString();
						if (error.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION))
						    ue = new UserException(error, new String[] {lockedObject.getName()});
					}
					if (ue == null)
						ue = new UserException(error);
					// Frames 0 and 1 of the new exception's stack name this method and its caller
					// for the debug log.
					StackTraceElement[] ste = ue.getStackTrace();
					String thisElementInfo = ste[0] == null ? null : ste[0].toString();
					String callingElementInfo = ste[1] == null ? null : ste[1].toString();
					if (getLog().isDebugEnabled())
						getLog().debug(info + " in " + thisElementInfo + " called from " + callingElementInfo +
									(extraInfo == null || extraInfo.equals("") ? "" : ", extra info: " + extraInfo));
					throw ue;
				}
			}
			catch (RemoteException re)
			{
				throw new ApplicationException(re);
			}
		}

	/**
	 * In milliseconds. msgWaitTime is computed from this default when the field is initialized,
	 * before the static block runs, so overriding only the total leaves the message interval at
	 * 300000.
	 */
	private static int totalWaitTime = 1200000; // 20 minutes
	private static int msgWaitTime = totalWaitTime / 4;

	static {
		try {
			String timeString = System
					.getProperty("com.ralnoro.ci.totalUnlockWaitTime");
			// The property is in seconds and is accepted from 0 to 3600; a missing or non-numeric
			// value makes parseInt throw and keeps the default, while 600 gives 600000 ms.
			int overrideTime = Integer.parseInt(timeString);
			if (overrideTime >= 0 && overrideTime <= 3600) { // Do not allow to
																// set more than
																// one hour of
																// total wait
																// time
				totalWaitTime = overrideTime * 1000; // Convert from seconds to
														// milliseconds.
			}
		} catch (Exception e) {
			// Use the default if there is an error (e.g. property not set or not
			// an integer)
		}

		try {
			String timeString = System.getProperty("com.ralnoro.ci.messageUnlockWaitTime");
			// Checked against the total after any override above, so the message interval must lie
			// between 1 second and the total wait. With a 600-second total, 120 gives five
			// 2-minute warning rounds, while 900 is ignored.
			int overrideTime = Integer.parseInt(timeString);
			if (overrideTime > 0 && overrideTime <= totalWaitTime/1000) { // Must be positive, and shorter than total wait time
				msgWaitTime = overrideTime * 1000; // Convert from seconds to
													// milliseconds.
			}
		} catch (Exception e) {
			// Use the default if there is an error (e.g. property not set or not
			// an integer)
		}
	}


}
