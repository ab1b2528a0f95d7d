package com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.IOScheduleRepositoryManager;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILockableLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.MemberInterface;
import com.ralnoro.metadata.logical.OperationUserInteractionInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

/**
 * This class provides "campaign group" LogicalTreeItem functionality.
 */
public class CICampaignGroupLogicalObject extends CILockableLogicalObject implements MemberInterface
{

	Icon _icon = null;
	/**
	 * Caches the group's smart proxy. getSmartObject() fills it on the first call and then returns
	 * the same proxy for the life of this object.
	 */
	MALWDefinitionIOInterface _mi = null;
	/**
	 * The Group this object was built from. delete() uses it to find the object store and to
	 * refresh the containing folder afterwards.
	 */
	Group _root = null;

	/**
	 * constructor
	 *
	 * @param sp - metadata
	 */
	CICampaignGroupLogicalObject(Group sp, TypeInterface ti, Factory factory) throws RemoteException
	{
		super(sp, ti, factory);
		_root = sp;
		CICampaignGroupType tiDef = (CICampaignGroupType) ti;

		// Accepted version range is 0.0 to 1.0 (see ObjectFactory). delete() refuses to run when
		// isCompatible() fails.
		setCompatibility(ObjectFactory.OLDEST_VERSION, ObjectFactory.CURRENT_VERSION);

		MetadataInterface mi;
		MALWDefinitionIOInterface madefinition;

		try
		{
			// Looking up the proxy here fills the _mi cache, and a failed lookup fails
			// construction as a RemoteException.
			mi = getSmartObject();
		} catch (ApplicationException e)
		{
			throw new RemoteException(e.getMessage(), e);
		}

		madefinition = (MALWDefinitionIOInterface) mi;
		// The type is a single shared instance, so this sets the default icon name for every
		// campaign group.
		tiDef.setDefaultIconName("com.ralnoro.visuals.SASIcons.GIF_16/CampaignGroups");
	}

	public String getUUID() throws ApplicationException
	{
		String uuid = getDefinitionAttribute("_id");
		// The stored id may carry a prefix up to the first colon, e.g. "X:abc" gives "abc". With
		// no colon, indexOf is -1 and the whole string is returned.
		int i = uuid.indexOf(":");
		uuid = uuid.substring(i + 1);
		return uuid;
	}

	public void setUUID(String newUUID) throws ApplicationException
	{
		MetadataInterface mi = getSmartObject();
		MALWDefinitionIOInterface malwdefinition = (MALWDefinitionIOInterface) mi;

		try
		{
			malwdefinition.updateId(newUUID);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * Reads the id from the definition's metadata; all other attributes
	 * come from the superclass.
	 */
	public String getDefinitionAttribute(String attributeName) throws ApplicationException
	{
		// Only "_id" is read from the definition's concise metadata. Every other name goes to the
		// superclass.
		if (!attributeName.equals("_id"))
		{
			return super.getAttributeValue(attributeName);
		}
		String desc = null;
		desc = getDefinitionAttributeFromMetadataString(attributeName);

		return desc;
	}

	public String getDefinitionAttributeFromMetadataString(String attributeName) throws ApplicationException
	{
		String retVal = null;
		MetadataInterface mi = getSmartObject();
		MALWDefinitionIOInterface malwdefinition = (MALWDefinitionIOInterface) mi;

		try
		{
			retVal = (String) malwdefinition.getConciseAttribute(attributeName);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		} catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}

		return retVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MetadataInterface getSmartObject() throws ApplicationException
	{
		// The cached proxy is returned from here on; nothing in this class clears _mi.
		if (null != _mi)
			return _mi;

		try
		{
			Factory factory = getFactory();
			MetadataServerInterface msi = factory.getMetadataServerInterface();

			String id = getID();

			// set up the _mi member, the smart proxy of the group.
			_mi = (MALWDefinitionIOInterface) PromotionUtil.getSmartObject(msi, id, "Group");
		} catch (ServiceException e)
		{
			throw new ApplicationException(e);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}

		return _mi;
	}

	/**
	 * Same as getSmartObject(), but takes id as arg.
	 */
	private MetadataInterface getSmartObject(String id) throws ApplicationException
	{
		// Unlike getSmartObject(), the proxy found here is not stored in _mi.
		MetadataInterface mi = null;

		// look up the smart proxy of the group with the given id.
		try
		{
			Factory factory = getFactory();
			MetadataServerInterface msi = factory.getMetadataServerInterface();
			mi = (MALWDefinitionIOInterface) PromotionUtil.getSmartObject(msi, id, "Group");

		} catch (ServiceException e)
		{
			throw new ApplicationException(e);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}

		return mi;
	}

	public boolean delete(OperationUserInteractionInterface oui) throws RemoteException, LogicalTypeException
	{

		boolean rv = false;

		// Both checks run before any server call, so a refused delete leaves nothing half done.
		if (!isCompatible())
		{
			throw new LogicalTypeException(getNotCompatibleMessage());
		}
		if (!isDeleteAllowed())
		{
			throw new LogicalTypeException(getNotDeletableMessage());
		}

		// The context class loader is switched to this plugin's loader so the security and service
		// factories resolve from it. The outer finally always restores the caller's loader.
		ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
		try
		{
			// get the metadata server object:
			String id = this.getDefinitionAttribute("_id");
			FolderDO folder = getFolder();
			// The store is taken before the delete so the folder can still be refreshed once the
			// group is gone.
			MdObjectStore store = LOHelper.getObjectStore(_root);
			ClassLoader pluginCL = this.getClass().getClassLoader();
			Thread.currentThread().setContextClassLoader(pluginCL);
			SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
			SID sid = null;
			try
			{
				MAUser user = logonWithGeneratedPassword(smi);
				sid = user.getSessionId();

				String folderPath = folder.getFullPathName();
				// A null result means the business context could not be switched. Nothing is
				// deleted and the method returns false.
				MAUser newUser = LOHelper.switchBusinessContextByFolderPath(oui, smi, sid, folderPath, getLog());
				if (null != newUser)
				{

					CampaignGroupServiceInterface cgs = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(user);

					cgs.deleteCampaignGroup(user.getSessionId(), id, folder);
					// Marked deleted before the folder refresh, so the refresh sees this object as
					// removed.
					setHasBeenDeleted(true);
					LOHelper.refreshFolder(_root, store);
					rv = true;
				}
			} finally
			{
				// Logout happens only if logon produced a session, even when the delete throws.
				if (null != sid)
					smi.logout(sid);
			}
		} catch (IOException e)
		{
			// IO and application failures are both logged and then rethrown as
			// LogicalTypeException.
			getLog().error(e.getLocalizedMessage(), e);
			throw new LogicalTypeException(e);
		} catch (ApplicationException e)
		{
			getLog().error(e.getLocalizedMessage(), e);
			throw new LogicalTypeException(e);
		} finally
		{
			Thread.currentThread().setContextClassLoader(originalCL);
		}

		return rv;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public TypeInterface getTypeInterface()
	{
		return super.getTypeInterface();
	}

	/**
	 * Writes a log entry to standard output.
	 */
	private void logIt(String logEntry)
	{
		System.out.println(logEntry);
	}

	/**
	 * Renames the underlying definition.
	 *
	 * @throws ApplicationException
	 */
	public void rename(String name) throws LogicalTypeException, RemoteException, ApplicationException
	{

		
		// This overload does no isRenameAllowed() check; rename(String,
		// OperationUserInteractionInterface) performs it first.
		MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface)getSmartObject();
		malwDefinitionIO.rename(name);
	}

	/**
	 * {@inheritDoc}
	 */
	public void rename(String name, OperationUserInteractionInterface deleteInterface) throws LogicalTypeException, RemoteException
	{
		if (!isRenameAllowed())
		{
			// Reported as an unchecked exception, not as LogicalTypeException.
			throw new UnsupportedOperationException("Logic error - this object does not support renaming");
		}

		try
		{
			rename(name);
		} catch (ApplicationException e)
		{
			throw new LogicalTypeException(e);
		}

	}
	/**
	 * Loads the content of this object. This method is an API method, meaning
	 * that it's primarily used by other developers who are building on top of
	 * this architecture.
	 */
	public byte[] loadContent() throws ApplicationException
	{

		return getContent();
	}
	/**
	 * Returns the content of the underlying definition.
	 *
	 * @throws ApplicationException
	 */
	public byte[] getContent() throws ApplicationException
	{
		byte[] content = null;
		MALWDefinitionIOInterface malwDefinitionIO;
		try {
			malwDefinitionIO = (MALWDefinitionIOInterface)getSmartObject();
			MASmartObjectIOInterface maSmartObject = malwDefinitionIO;
			content = maSmartObject.getContent();
		} catch (RemoteException e) {			
			throw new ApplicationException(e);
		}
		
		return content;
	}
	public void setName(String name) throws ApplicationException
	{
		try
		{
			MetadataInterface mi = getSmartObject();
			mi.setName(name);
			// setName only changes the proxy; update() writes the new name to the server.
			mi.update();
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		} catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
	}
	@Override
	protected String getMAVersion() throws ApplicationException, RemoteException
	{
	 MALWDefinitionIOInterface ioi =(MALWDefinitionIOInterface) getSmartObject();
	 // Loads the whole data object just to read its version number.
	 return ioi.loadObject().getVersionNumber();
	}
    /**
     * Extract the GUIDs of the members included on this group from the contained
     * {@link CampaignGroupDO} object and convert those GUID values to Metadata Object IDs.
     * @return the resulting list.
     * @throws ApplicationException if the data objects cannot be loaded.
     * @throws RemoteException if there is a remoting issue.
     */
	public List<String> getIncludedCampaignIDs() throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface so = (MALWDefinitionIOInterface)getSmartObject();
		CampaignGroupDO cdo = loadDO();
	    // GUIDs are resolved within the same repository as this group.
	    List<String> rv = MAOMRQueries.getMetadataIdsFromGUIDs(cdo.getMembers(), so.getRepository());		
		return rv;
	}
    /**
     * Extract the GUID of the campaign group definition for this group from the contained
     * {@link CampaignGroupDO} object and convert that GUID value to a Metadata Object ID.
     * @return the resulting id, or null if the group has no definition id.
     * @throws ApplicationException if the data objects cannot be loaded.
     * @throws RemoteException if there is a remoting issue.
     */
	public String getCampaignGroupDefinitionID() throws RemoteException, ApplicationException
	{
		MALWDefinitionIOInterface so = (MALWDefinitionIOInterface)getSmartObject();
		CampaignGroupDO cdo = loadDO();
		String rv = null;
		// With no definition or no definition id, null is returned and no query is made.
		if(null != cdo.getDefinition() && null != cdo.getDefinition().getId())
		    rv = MAOMRQueries.getMetadataIdFromGUID(cdo.getDefinition().getId(),so.getRepository());		
		return rv;
	}
	/**
	* Loads the campaign group data object from the smart object.
	* @return the loaded campaign group.
	* @throws ApplicationException
	* @throws RemoteException
	*/
	public CampaignGroupDO loadDO() throws RemoteException, ApplicationException
	{
	    MALWDefinitionIOInterface so = (MALWDefinitionIOInterface)getSmartObject();
	    BaseDO bdo = so.loadObject();
	    // The stored object must be a CampaignGroupDO, or this cast throws ClassCastException.
	    return ((CampaignGroupDO)bdo);
	}
	public void saveDO(CampaignGroupDO group) throws RemoteException, ApplicationException 
	{
	    // The association list is rebuilt from the current members before saving, so the stored
	    // associations match the member list.
	    group.createAssociationList(group.getMembers());
	    MALWDefinitionIOInterface so = (MALWDefinitionIOInterface)getSmartObject();
	    so.saveObject(group);
	}
	/**
	 * Delete all schedule objects that contain flows associated with this group.
	 * 
	 * @param group - object whose schedule flows are to be removed.
	 * @throws RemoteException if there is a remoting issue.
	 * @throws ApplicationException if there is a persistence issue.
	 */
	private void deleteScheduleFlows(CampaignGroupDO group) throws RemoteException, ApplicationException
	{
	   // A null group or an empty flow list returns before a persistence session is created.
	   if(null == group)
	       return;
	   List<String> scheduledFlows = group.getAllScheduleFlowIDs();
	   if(null == scheduledFlows || scheduledFlows.isEmpty())
	       return;
	  MASmartObjectIOInterface so = (MASmartObjectIOInterface)getSmartObject();
	  IOScheduleRepositoryManager iosched = new IOScheduleRepositoryManager(so.createPersistenceSessionDO());
	  iosched.deleteScheduleFlows(scheduledFlows);		
	}
	/**
	 * Stores the calculated items referenced by this group, except for 5.3 objects.
	 */
	public void storeCalculatedItems(String objID,
			ExportOperationInterface operation) throws ApplicationException,
			TransportException, IOException
	{
		String objVersion = getMAVersion();
		// Objects at version "5.3" are skipped; the match is an exact string comparison.
		if(!objVersion.equals("5.3")){
			BaseDO bdo = loadDO();
			CampaignGroupDO campGroupDO;
			// A null data object skips the store; the cast itself passes null through.
			if(null != (campGroupDO=(CampaignGroupDO)bdo)){
				String topLevelGUID = campGroupDO.getId();
				List<String> calcItemList = MAOMRQueries.getAllReferencedObjects(getMASmartObjectIO().getRepository(), topLevelGUID, "Group", "CICalculatedItem", "Group");
				storeCalculatedItems(calcItemList, objID, operation);
			}
		}
	}
	public void updateReferencedCalcItems(CampaignGroupDO cgdo) throws RemoteException, ApplicationException {
		if(null == cgdo)
			return;
		// Walk the graph of scores - we need to notify any calculated items we use.
		OptimizeSummaryDO proposedSummaryDO = cgdo.getOptimizationData();
		// Collects the scores whose variable lookup threw.
		Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());
		Set<String> calcItemIDs = updateCalculatedItemReferences(cgdo.getId(), proposedSummaryDO, missingScores);
		// With no ids, an empty list is stored, so earlier references are cleared rather than
		// kept.
		List<String> itemsReferenced = null == calcItemIDs ? new ArrayList<String>(0) : new ArrayList<String>(calcItemIDs.size());
		if(null != calcItemIDs){
			for(String id : calcItemIDs){
				// References are stored in unqualified form; see getUnqualifiedCalcItemId.
				itemsReferenced.add(getUnqualifiedCalcItemId(id));
			}
		}
		cgdo.setCalculatedItemsReferenced(itemsReferenced);
			
		
	}
	/**
	 * Strip everything up to the last period.  This is intended for cases where a fully qualified path
	 * to calculated item objects is passed in.
	 * @param possiblyQualifiedId - String to unqualify if necessary (possibly null).
	 * @return the unqualifed value.
	 */
	private static String getUnqualifiedCalcItemId(String possiblyQualifiedId){
		if(null == possiblyQualifiedId)
			return null;
		int idx = possiblyQualifiedId.lastIndexOf('.');
		// "a.b.Item1" gives "Item1", a value with no period is unchanged, and "a." gives "".
		return idx > -1 ? possiblyQualifiedId.substring(idx + 1) : possiblyQualifiedId;
	}
	/**
	 * Updates the session calculated item references of the group from the scores in summaryDO.
	 *
	 * @param groupID - group id
	 * @param summaryDO - note, may be  null.
	 * @param missingItems - optional, may be null.
	 * @return the ids of the referenced calculated items, or null.
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	private Set<String> updateCalculatedItemReferences(String groupID, OptimizeSummaryDO summaryDO, Set<VarRefDO> missingItems) throws ApplicationException, RemoteException
	{
		if(null == summaryDO)
			return null;
		ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
		ClassLoader pluginCL = this.getClass().getClassLoader();
		Thread.currentThread().setContextClassLoader(pluginCL);
		Set<String> calcItemIDs = null;
		Set<VarRefDO> varRefs = fetchScores( summaryDO);
		SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
		SID sid = null;
		try
		{
			MAUser user = logonWithGeneratedPassword(smi);
			sid = user.getSessionId();
			DataPatternManagerInterface dpmi = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(user);
			// With no scores, the server is told the group has no calculated items (null set), and
			// this method returns null.
			if(varRefs.isEmpty()){
				dpmi.updateAllSessionCalcItemReferences(sid, groupID, null);
			}else{
			    // Capacity of twice the score count, so the set is not rehashed while it is
			    // filled.
			    calcItemIDs = new HashSet<String>(2 * varRefs.size());
				for(VarRefDO ref: varRefs){
					// One failed lookup does not stop the walk. The reference is recorded in
					// missingItems if a set was given.
					try{
						VarInfoDO varInfo = dpmi.getVarInfo(sid, ref.getVarInfoId());
						if(null != varInfo && varInfo.isCalculatedItem())
						    calcItemIDs.add(varInfo.getId());
					}catch(Exception e){
						getLog().error("Unable to look up variable info " + ref.getVarInfoId() + ": " + e.getLocalizedMessage(), e);
						if(null != missingItems)
							missingItems.add(ref);
					}
				}
			    // The set is sent even when empty, i.e. when no score turned out to be a
			    // calculated item.
			    dpmi.updateAllSessionCalcItemReferences(sid, groupID, calcItemIDs);
			}
		}finally{
			if(null != sid)
				smi.logout(sid);
			// Runs after logout, so the plugin loader is still in place while the session is
			// closed.
			Thread.currentThread().setContextClassLoader(originalCL);
		}
		return calcItemIDs;
	}
	/**
	 * Fetches the scores contained within the tree below optSummary, keeping only the first
	 * score for each var info id.
	 * @param optSummary - possibly null.
	 * @return a non-null set of score variables
	 * @throws ApplicationException
	 */
	private Set<VarRefDO> fetchScores(OptimizeSummaryDO optSummary) throws ApplicationException {
		Set<VarRefDO> varRefs  = new HashSet<VarRefDO>();
		if(null == optSummary)
			return varRefs;
		// Keeps the first score seen for each var info id. Later scores with the same id are
		// dropped even when they are different objects.
		Set<String> usedVarIDSet = new HashSet<String>();
		List<CampaignOptimizeSummaryDO> campaigns =  optSummary.getCampaignList();
		if(null != campaigns){
	
			for(CampaignOptimizeSummaryDO camp:campaigns){
				if(null == camp)
					continue;
				List<CommOptimizeSummaryDO> communications = camp.getCommunicationList();
				if(null == communications)
					continue;
				for(CommOptimizeSummaryDO comm:communications){
					if(null == comm)
						continue;
					List<CellOptimizeSummaryDO> cellList = comm.getCellList();
					if(null == cellList)
						continue;
					for(CellOptimizeSummaryDO cell:cellList){
						List<VarRefDO> scores = cell.getScores();
						if(null == scores)
							continue;
						for(VarRefDO sc : scores){
							// Null scores and scores without a var info id are skipped.
							if(null != sc  && null != sc.getVarInfoId() && !usedVarIDSet.contains(sc.getVarInfoId())){
								String varInfoID = sc.getVarInfoId();
								usedVarIDSet.add(varInfoID);
								varRefs.add(sc);
							}
						}

					}
				}
			}
		}
		return varRefs;
	}
}
