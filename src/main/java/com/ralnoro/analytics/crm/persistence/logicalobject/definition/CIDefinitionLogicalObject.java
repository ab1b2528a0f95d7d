package com.ralnoro.analytics.crm.persistence.logicalobject.definition;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILockableLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectLockableInterface;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.campaign.CICampaignDefinitionType;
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
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Class to represent a generic CI Logical Object.
 * This helps to implement many generic methods.
 */ 
public class CIDefinitionLogicalObject extends CILockableLogicalObject implements MemberInterface  
{
	Icon _icon = null;
	// This is MA lookup for this object.
	MALWDefinitionIOInterface _mi = null;
	private int _type;
	Group _root = null;
	String _publicType = null;
	
	/**
	 * ApplicationException is rethrown as RemoteException because that is the only checked
	 * exception this constructor declares.
	 */
	CIDefinitionLogicalObject(Group root, TypeInterface type, Factory factory) throws RemoteException
	{
		super(root, type, factory); 
		_root = root; 
		try
		{
			CIDefinitionType tiDef = (CIDefinitionType)type;
			String iconName = null;
			setCompatibility(ObjectFactory.OLDEST_VERSION, ObjectFactory.CURRENT_VERSION);
			_publicType = root.getPublicType();
			// Only campaign definitions get a computed _type. It is 6 for an "ibFlow" flow, 9 for
			// an "ibFlow" decision treatment campaign, and 7 for any other flow type. When
			// _flowType is absent it stays 0.
			if(_publicType.equals("CICampaignDefinition"))
			{
				iconName = "campaign";  // this is the default campaign icon used for import
				
				// Try to determine the MAType...
				String flowType = getDefinitionAttributeFromMetadataString("_flowType");
				if(flowType!=null)
				{
					if(flowType.equals("ibFlow"))
					{
						_type = 6;
						
						String decisionCampType = getDefinitionAttributeFromMetadataString("_decisionCampaignType");
						if((null != decisionCampType) && decisionCampType.equals("decisionTreatmentCampaign"))
						{
							 _type = 9;
						}
						// setMaType is called on the class, not on tiDef.
						CIDefinitionType.setMaType(_type);
					}
					else
					{
						_type = 7;
						CIDefinitionType.setMaType(_type);
					}
				}
			}
			else if(_publicType.equals("CINodeDefinition"))
			{
				// Node definitions get an empty icon name, which is still non-null and is applied.
				// Any other public type keeps the type's current default icon.
				iconName = "";
			}

			if(null != iconName)
			{
				tiDef.setDefaultIconName(iconName);
			}
		}
		catch(ApplicationException e)
		{
			throw new RemoteException(e.getMessage(),e );
		}
	}
	
	/**
	 * @return an object representing the UUID for the metadaata for this logical object. 
	 */
	public String getUUID() throws ApplicationException {
		// The stored id may carry a prefix before the first colon, and only the part after it is
		// returned: "abc:123" gives "123". With no colon, indexOf is -1 and substring(0) returns
		// the whole value.
		String uuid = getDefinitionAttribute("_id");
		int i = uuid.indexOf(":");
		uuid = uuid.substring(i + 1);
		return uuid;
	}	
	
	/**
	 * Sets the UUID to be the value desired.
	 * @param newUUID a UUID valid in the case of the type of definition represented by this object. 
	 */
	public void setUUID(String newUUID) throws ApplicationException {
		MetadataInterface mi = getSmartObject();
		MALWDefinitionIOInterface malwdefinition = (MALWDefinitionIOInterface) mi;
		try {
			malwdefinition.updateId(newUUID);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Returns the value of the given attribute; the id is read from the concise metadata.
	 * @param attributeName the attribute to read
	 * @return the attribute value
	 * @throws ApplicationException
	 */
	public String getDefinitionAttribute(String attributeName)
	throws ApplicationException
	{ 
		// Only "_id" is read from the concise metadata; every other attribute comes from the
		// superclass.
		if(!attributeName.equals("_id"))
		{
			return super.getAttributeValue(attributeName);
		}

		String desc = null;
		desc = getDefinitionAttributeFromMetadataString(attributeName);

		return desc;
	}

	public String getDefinitionAttributeFromMetadataString(String attributeName)
	throws ApplicationException
	{
		String retVal = null;
		// Load in the smartObject from the metadata...
		MetadataInterface mi = getSmartObject();
		MALWDefinitionIOInterface malwdefinition = (MALWDefinitionIOInterface) mi;
		try
		{
			retVal = (String) malwdefinition.getConciseAttribute(attributeName);
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
		return retVal;
	}
	
	
	/**
	 * Function to get the smart object used
	 * to talk to the metadata. 
	 * 	 
	 * @throws ApplicationException  
	 */
	@Override
	public MetadataInterface getSmartObject() throws ApplicationException
	{
		// The first lookup is cached in _mi, and later calls reuse that object.
		if(null != _mi)
		{
			return _mi;
		}
		try
		{
			Factory factory = getFactory();
			MetadataServerInterface msi = factory.getMetadataServerInterface();
			String id = getID();

			// This gets a SmartObject object, not just a MetadataObject...
			// This is better since this has the ability to load and save the content...
			_mi = (MALWDefinitionIOInterface)PromotionUtil.getSmartObject(msi, id, "Group");
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}

		return _mi; 
	}

	/**
	 * Loads the Group with the given id on every call, without touching the _mi cache.
	 */
	private MetadataInterface getSmartObject(String id) throws ApplicationException
	{
		// Load in the smartObject from the metadata...
		MetadataInterface mi = null;
		try
		{
			Factory factory = getFactory();
			MetadataServerInterface msi = factory.getMetadataServerInterface();

			// This gets a SmartObject object, not just a MetadataObject...
			// This is better since this has the ability to load and save the content...
			mi = (MALWDefinitionIOInterface)PromotionUtil.getSmartObject(msi, id, "Group");
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}

		return mi; 
	}

	/**
	 * Checks run in this order: compatibility first, then the delete permission, both before any
	 * state changes. Returns false without throwing only when the treatment path cannot switch
	 * business context.
	 */
	public boolean delete(OperationUserInteractionInterface oui)
	throws RemoteException, LogicalTypeException
	{
		boolean rv = false;
		if(! isCompatible())
		{
			throw new LogicalTypeException(getNotCompatibleMessage());
		}
		
		// Make sure that we are allowed to delete...
		if(!isDeleteAllowed())
		{
			throw new LogicalTypeException(getNotDeletableMessage());
		}
		
		// The context class loader may be switched below; remember it so it can be restored.
		ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
		try
		{
			TypeInterface ti = getTypeInterface();
			if(! isPartiallyImported() && ti instanceof CIDefinitionType)
			{
				if ("CITreatment".equals(_publicType))
				{
					String id = getDefinitionAttribute("_id");
					FolderDO folder = getFolder();
					MdObjectStore store = LOHelper.getObjectStore(_root);

					// Treatments are deleted through the TreatmentManager, so we
					// - get the class Loader for the plug in...
					// - set that as the context class loader
					// - switch into the correct business context...
					// - set the class loader back afterwards...
					ClassLoader pluginCL = this.getClass().getClassLoader();
					// The treatment manager is reached with this plug-in's class loader as the
					// context loader. The outer finally puts the caller's loader back on every
					// exit, including exceptions.
					Thread.currentThread().setContextClassLoader(pluginCL);

					SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
					SID sid = null;
					try
					{
						// Logon with a user that can switch business context and delete through the treatment manager.
						MAUser user = logonWithGeneratedPassword(smi);
						sid = user.getSessionId();

						// Now we need to switch in to the business context...
						String folderPath = folder.getFullPathName();
						// A null result means the business context could not be switched. Nothing
						// is deleted, the object is not marked deleted, and false is returned.
						if(null != LOHelper.switchBusinessContextByFolderPath(oui, smi, sid, folderPath, getLog()))
						{
							// Now that we have switched business context, we can send in the delete request...
							TreatmentInterface tm = TreatmentFactory.getInstance().getBusinessInterfaceImpl(user);
							tm.deleteTreatment(sid, id);
							setHasBeenDeleted(true);
							
							// The folder is refreshed only after a successful delete, so that its
							// contents no longer list the treatment.
							LOHelper.refreshFolder(_root, store);
							
							rv = true;
							
						}
					}
					finally
					{
						// sid stays null if logon failed, so logout runs only for a session this
						// method opened.
						if (sid != null)
						{
							smi.logout(sid);
						}
					}
				}
				else
				{
					CIDefinitionType ciType = (CIDefinitionType)getTypeInterface();
					ciType.delete(this);
					rv = true;
				}
			}
			else
			{
				// Partially imported or not a CI definition type, so just delete it directly...
				MALWDefinitionIOInterface definition = (MALWDefinitionIOInterface)getSmartObject();
				definition.delete();
				setHasBeenDeleted(true); 
				rv = true;
			}
		}
		catch (ServiceException e)
		{
			throw new LogicalTypeException(e);
		}
		catch(ApplicationException e)
		{
			Exception e2 = e;
			ErrorCode ec = e.getErrorCode();
			if(ec != null)
			{
				// A read-only violation is reported with the same not-deletable message that
				// isDeleteAllowed produces. Every other ApplicationException is wrapped as it is.
				if(ec.equals(ErrorCode.GENERIC_READ_ONLY_VIOLATION))
				{
					e2 = new LogicalTypeException(getNotDeletableMessage());
				}
			}
			throw new LogicalTypeException(e2);
		}
		finally
		{
			Thread.currentThread().setContextClassLoader(originalCL);
		}
		return rv;
	}

	
	/**
	 * Delegates the rename decision to the CI definition type, if there is one.
	 */
	@Override
	public boolean isRenameAllowed() throws LogicalTypeException
	{
		TypeInterface ti = getTypeInterface();
		if (ti instanceof CIDefinitionType)
		{
			// Types that are not CI definition types always allow rename.
			return ((CIDefinitionType)ti).isRenameAllowed(this);
		}
		return true;
	}

	/**
	 * @return whether the superclass allows renaming
	 * @throws LogicalTypeException
	 */
	public boolean isSuperRenameAllowed() throws LogicalTypeException
	{
		// Exposes the base-class rule, which the isRenameAllowed override here does not consult.
		return super.isRenameAllowed();
	}

	
	/**
	 * NOTE: if this is partially imported then we are unsure of the delete may be allowed so let it go thru...  
	 * And since this lets things go thru in the case its partially imported,
	 * This means it could change the decision as to whether delete is or isn't available, so be sure that
	 * in the partially imported case we return true so that nothing is missed.  
	 */
	@Override
	public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException
	{
		boolean isDeleteAllowed = true;
        TypeInterface ti = getTypeInterface();
		if(ti instanceof CIDefinitionType)
		{
			// A partially imported object always reports true, so the type's checks cannot hide
			// delete. Types that are not CI definition types also get true.
			isDeleteAllowed = isPartiallyImported() ? true :((CIDefinitionType)ti).isDeleteAllowed(this);
		}

		return isDeleteAllowed;
	}	
	
	/**
	 * @return whether the superclass allows deleting
	 */
	public boolean isSuperDeleteAllowed() throws LogicalTypeException, RemoteException
	{
		// Exposes the base-class rule, which the isDeleteAllowed override here does not consult.
		return super.isDeleteAllowed();
	}
	
	/**
	 * Method to get the type interface for the class. 
	 */
	@Override
	public TypeInterface getTypeInterface()
	{
		return super.getTypeInterface();
	}
	
	
	/**
	 * Method to support renaming the object. 
	 * 
	 * @throws LogicalTypeException 
	 */
	public void rename(String newName) throws LogicalTypeException, RemoteException
	{
		try
		{
			MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
			String existingName = (String) malwDefinitionIO.getConciseAttribute("_name");
			// The comparison is case-sensitive, and a name equal to the current "_name" causes no
			// write.
			if(!newName.equals(existingName)) 
			{
				malwDefinitionIO.rename(newName); 
			}
		}
		catch (ServiceException e)
		{
			throw new LogicalTypeException(e);
		}
		catch (ApplicationException e)
		{
			throw new LogicalTypeException(e);
		}
	}
	
	/**
	 * Method to support renaming the object. 
	 * @throws RemoteException 
	 * 
	 * @throws LogicalTypeException 
	 */
	public void rename(String name, OperationUserInteractionInterface deleteInterface) throws LogicalTypeException, RemoteException
	{
		if(! isRenameAllowed())
		{
			// This is unchecked, unlike the LogicalTypeException the one-argument rename throws.
			throw new UnsupportedOperationException("Logic error - this object does not support renaming");
		}
		rename(name);
	}
	

	/**
	 * Loads the currently persisted content of the definition.
	 */
	public byte[] loadContent() throws ApplicationException
	{
		return getContent();
	}



	/**
	 * Gets the currently persisted form of the definition
	 * as an XML byte[].
	 * @ return a byte[] containing the XML representation of the 
	 * definition.
	 * @throws ApplicationException if an error occurs.
	 */
	public byte[] getContent() throws ApplicationException
	{
		byte[] content = null;
		try
		{
			MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
			MASmartObjectIOInterface maSmartObject = malwDefinitionIO;
			content = maSmartObject.getContent();
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		return content;
	}

	/**
	 * Method to save content back to the metadata. 
	 * @param content the content to save
	 * @throws ApplicationException 
	 */
	public void saveContent(byte[] content)
	throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
		malwDefinitionIO.saveContent(content);
	}
	
	
	/**
	 * utility Method to save updated CI definition DO back to the metadata. 
	 * @param lockableDO the definition DO to save
	 * @throws ApplicationException 
	 */
	public void saveDefinitionDO(LockableDO lockableDO)
	throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
		malwDefinitionIO.saveObject(lockableDO);
	}
	

	/** 
	 * Util method to load a DO from the MA. 
	 * @return a valid DO 
	 * @throws ApplicationException 
	 */
	public BaseDO loadDefinitionDO(String id)
	throws ApplicationException
	{
		return getDefinitionDO(id);
	}

	/** 
	 * Util method to load a DO from the MA. 
	 * @return a valid DO 
	 * @throws ApplicationException 
	 */
	public BaseDO loadDefinitionDO(String id, Boolean diffDO)
	throws ApplicationException
	{
		// 
		// refresh of each object (reply def/ or Response Def, etc.) should be using its inner 'true' MALWDefinitionIOInterface obj.
		// and pass in the id instead of default (this).
		// 
		BaseDO DO = null;
		DO = getDefinitionDO(id, diffDO);
		
		return DO; 
	}
	
	/** 
	 * Util method to load a DO from the MA. 
	 * @return a valid DO 
	 * @throws ApplicationException 
	 */
	public BaseDO getDefinitionDO(String id)
	throws ApplicationException
	{
		BaseDO DO = null;
		// Passes false, so id is not used to choose the object that is loaded.
		DO = getDefinitionDO(id, Boolean.valueOf(false));
		
		return DO; 
	}	
	
	public BaseDO getDefinitionDO()
	throws ApplicationException
	{
		return getDefinitionDO(getUUID());
	}
	
	/**
	 * diffLO must not be null, because unboxing it would throw. When it is false, id is ignored
	 * and this object's own smart object is loaded. Any failure, checked or not, is wrapped in
	 * ApplicationException.
	 */
	public BaseDO getDefinitionDO(String id, Boolean diffLO)
	throws ApplicationException
	{
		BaseDO DO = null;
		MALWDefinitionIOInterface malwDefinitionIO = null;
		// true loads the definition stored under id, not this object's own definition.
		if(diffLO)
			malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject(id);
		else
			malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
		
		try {
			DO = malwDefinitionIO.loadObject();
		} catch (Exception e) {
			throw new ApplicationException(e);
		} 		
			
		return DO;
	}

	/**
	 * Method to obtain a list of response definition IDs associated
	 * this communication definition.
	 * @return a list of ID values
	 * @throws ApplicationException if an application error occurs. 
	 * @throws RemoteException if a remote error occurs.
	 */
	public List getResponseDefinitionIDsForThisCommunicationDefinition()
	throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface commDefIO = (MALWDefinitionIOInterface) getSmartObject();
		return commDefIO.getIDsFromConciseAttribute("_responseIds");
	}
	
	/**
	 * Method to obtain a list of tag definitions for custom details tags 
	 * used in this export definition.
	 * @return an List of ID values
	 * @throws ApplicationException if an application error occurs. 
	 * @throws RemoteException if a remote error occurs.
	 */
	public List getCustomDetailTagIDsForThisExportDefinition(String expDefID)
	throws ApplicationException, RemoteException
	{
		List IDs = new ArrayList();
		BaseDO baseDO = loadDefinitionDO(expDefID);
		// Any other kind of definition gives an empty list.
		if (baseDO instanceof ExportDefinitionDO) {
			ExportDefinitionDO exportDefDO = (ExportDefinitionDO) baseDO;
			List<ExportDefinitionLineItemDO> fields = exportDefDO.getLineItems();
			if(null != fields && !fields.isEmpty()) {
				for(ExportDefinitionLineItemDO field: fields) {
					FieldInfoTagDO fieldITDO = field.getExportFieldKey().getFieldInfoTagDO();
					// Only valid tags are included. A tag used by several line items is added once
					// per item, so the list can hold duplicates.
					if(fieldITDO != null && fieldITDO.isValid()) {
						// Each tag GUID is translated into its metadata id in this object's
						// repository.
						String omrID = MAOMRQueries.getMetadataIdFromGUID(fieldITDO.getId(), getMASmartObjectIO().getRepository());
						IDs.add(omrID);
					}
				}
			}
		}
		return IDs;
	}

	/**
	 * Method to obtain a list of export definition IDs associated
	 * this communication definition.
	 * @return a list of ID values
	 * @throws ApplicationException if an application error occurs. 
	 * @throws RemoteException if a remote error occurs.
	 */
	public List getExportDefinitionIDsForThisCommunicationDefinition()
	throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface commDefIO = (MALWDefinitionIOInterface) getSmartObject();
		return commDefIO.getIDsFromConciseAttribute("_exportDefinitionIds");
	}

	/**
	 * Method to obtain a list of seed definition IDs associated
	 * this communication definition.
	 * @return a list of ID values
	 * @throws ApplicationException if an application error occurs. 
	 * @throws RemoteException if a remote error occurs.
	 */
	public List getSeedDefinitionIDsForThisCommunicationDefinition()
	throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface commDefIO = (MALWDefinitionIOInterface) getSmartObject();
		return commDefIO.getIDsFromConciseAttribute("_seedListIds");
	}
	
	/**
	 * Method to obtain a list of response definition IDs associated
	 * with this reply definition.
	 * @return a list of ID values
	 * @throws ApplicationException if an application error occurs. 
	 * @throws RemoteException if a remote error occurs.
	 */
	public List getResponseDefinitionIDsForThisReply()
	throws ApplicationException, RemoteException
	{
		MALWDefinitionIOInterface replyDefIO = (MALWDefinitionIOInterface) getSmartObject();
		return replyDefIO.getIDsFromConciseAttribute("_responseIds");
	}
	
	/** 
	 * utility to take a valid name and update the metadata object with the supplied name. 
	 * @param name
	 */
	public void setName(String name) throws ApplicationException
	{
		try
		{
			MetadataInterface mi = getSmartObject();
			// setName only changes the object in memory; update() writes it back.
			mi.setName(name);
			mi.update();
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
	
	public void setDescription(String newDescription) throws ApplicationException {
		MASmartObjectIOInterface mi = (MASmartObjectIOInterface) getSmartObject();
		try {
			mi.updateDescription(newDescription);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Method to obtain a list of all response definitions by querying the OMR
	 * for the response definitions configuration folder.
	 */
	public List getAllResponseDefinitions() 
	throws ApplicationException, RemoteException
	{
		// The query is tied to one fixed configuration folder path. Definitions outside that
		// folder are not returned.
		return MAOMRQueries.getConciseInfoList(getMASmartObjectIO().getRepository(), "Group", "CIResponseDefinition", 
				"<Templates><Group><Notes/><Trees/></Group></Templates>", 
				"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Response Definitions", 
				false);
	}	
	
	/**
	 * Method to obtain the latest MAversion.
	 * @return an updated MAversion.
	 */
	@Override
	protected String getMAVersion()
	throws com.ralnoro.analytics.crm.error.client.ApplicationException, RemoteException{
		//Pass in the UUID for this tree..
		BaseDO DO = getDefinitionDO(getUUID());
		// The version comes from this object's own definition DO, which is reloaded on every call.
		String versionNumber = DO.getVersionNumber();
		return versionNumber;
	}
	
	/**
	 * Get a list of business context IDs that this definition is a member of. This is an expensive operation, 
	 * and it is recommended that the caller cache the results when used. 
	 * @return a map of key vals represented by <BC ID, BC Name>. If there are now BCs, the map will not be null but will be empty..
	 * @throws RemoteException 
	 * @throws ApplicationException 
	 */
	public Map<String, String> getBusinessContextMembership() throws RemoteException, ApplicationException
	{
		Map<String, String> retMap = new HashMap<String, String>();
		try
		{
			MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
			List<BusinessContextConciseInfoDO> bcList = malwDefinitionIO.getAssociatedBCs();
			// A null list from the metadata gives an empty map, never null. If an id repeats, the
			// last name read wins.
			if(null != bcList)
			{
				for(BusinessContextConciseInfoDO bc : bcList)
				{
					retMap.put(bc.getId(), bc.getName());
				}
			}
		}
		catch (RemoteException e)
		{
			// RemoteException is wrapped, so callers see ApplicationException here even though
			// RemoteException is declared.
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}

		return retMap;
	}
	
	
	public void updateBusinessContextList(List bcIdList) throws RemoteException, ServiceException, ApplicationException
	{
		MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
		malwDefinitionIO.updateBusinessContextList(bcIdList);
	}

	/**
	 * Use type information to correct a URL pointer if needed
	 * Call Type interface.
	*/
	@Override
	public void utilCorrectInfoMapURL()
	{
		TypeInterface ti = getTypeInterface();
		if(ti instanceof CIDefinitionType)
		{
			((CIDefinitionType)ti).utilCorrectInfoMapURL(this);
		}
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectLockableInterface#isUtilAvailable(CILogicalObjectLockableInterface.UtilType)
	 */
	@Override
	public boolean isUtilAvailable(CILogicalObjectLockableInterface.UtilType type)
	{
		TypeInterface ti = getTypeInterface();
		if(ti instanceof CIDefinitionType)
		{
			return ((CIDefinitionType)ti).isUtilAvailable(this, type);
		}
		// Types that are not CI definition types offer no utilities.
		return false;
	}

	public int getType()
	{
		return _type;
	}
	
	
	@Override
	public Icon getDefaultIcon()
	{
		TypeInterface ti = getTypeInterface();
		// Campaign icons depend on _type, which is 0 when the campaign has no flow type.
		if(ti instanceof CICampaignDefinitionType)
		{
			// Icon state 1 with the campaign's MA type
			return ((CICampaignDefinitionType)ti).getIcon(1, getType());
		}
		return super.getDefaultIcon();
	}
	
	
	/**
	 * The scenario is when you have a response list tree with 1 response item, and that is duplicated. In that scenario,
	 * even though we have duplicated the response list tree, you only had a 1-1 mapping for source/duplicated response item. In 
	 * that case, we no longer have mappings for any communication definition that has an association to the source, so in order to fix the 
	 * associations between Response List Items and Communication Definitions, we will re-map all Response List Item Associations.  
	 * By Tree ID, update every communication definition having the Tree ID in its associations.
	 * @param sourceResponseName
	 * @param duplicatedResponse
	 * @throws ApplicationException
	 * @throws RemoteException
	 */ 
	public void updateCommunicationDefinitionsWithDuplicatedResponse(String sourceResponseName, 
			ResponseListItemDO duplicatedResponse) throws ApplicationException, RemoteException 
			{
		MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
		malwDefinitionIO.updateCommunicationDefinitionsWithDuplicatedResponse(sourceResponseName, duplicatedResponse);
			}
	

	/**
	 * Updates the reply definitions that reference the source response with the duplicated response.
	 * @param sourceResponseName
	 * @param duplicatedResponse
	 * @throws ApplicationException
	 * @throws RemoteException
	 */ 
	public void updateReplyDefinitionsWithDuplicatedResponse(String sourceResponseName,
			ResponseListItemDO duplicatedResponse) throws ApplicationException, RemoteException 
			{
		MALWDefinitionIOInterface malwDefinitionIO = (MALWDefinitionIOInterface) getSmartObject();
		malwDefinitionIO.updateReplyDefinitionsWithDuplicatedResponse(sourceResponseName, duplicatedResponse);
			}

}
