/*
 * Wraps one treatment campaign set metadata group as a lockable logical object. It resolves the
 * group's smart object once, caches it in _mi, and sends id, name, content, version and DO
 * load/save calls through it. Deleting and marking for deployment go through the business service
 * instead. Each of those swaps in the plugin class loader, logs on with a generated password and
 * switches business context to the set's folder path. It then calls the service, and finally logs
 * out and restores the original loader. Delete refuses while any campaign references the set, and
 * deployment may first ask the user whether to go on.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILockableLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.TreatmentCampaignSetIOInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.MemberInterface;
import com.ralnoro.metadata.logical.OperationUserInteractionInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.Icon;

public class CITreatmentCampaignSetLogicalObject extends CILockableLogicalObject implements MemberInterface
{
	Icon             _icon  = null;
	/**
	 * Cache filled by the first getSmartObject() call and never re-resolved, so every later call
	 * on this instance works on that same smart object.
	 */
	TreatmentCampaignSetIOInterface _mi = null;

	/**
	 * The metadata group this object was built from; delete uses it to find the object store and
	 * to refresh the in-memory folder after a successful delete.
	 */
	Group            _root = null;

	/**
	 * You should never instantiate this class directly.  Instead, ask its
	 * Object factory inter face (ObjectFactory) for an instance.
	 *
	 * @param root the root obj.
	 * @param ti the type interface
	 * @param factory the factory.
	 * @throws RemoteException if the calls to create a "standard" logical
	 * object cause one.
	 */
	CITreatmentCampaignSetLogicalObject(Group root, TypeInterface ti, Factory factory) throws RemoteException
		{
			super(root, ti, factory);
			_root = root;

			// The cast requires ti to be a CITreatmentCampaignSetType; ObjectFactory always passes
			// its own _type, which meets this.
			CITreatmentCampaignSetType logicalType = (CITreatmentCampaignSetType)ti;

            // Declares the usable version range 0.0 to 1.0 from ObjectFactory; delete() checks it
            // through isCompatible() before doing anything else.
            setCompatibility(ObjectFactory.OLDEST_VERSION, ObjectFactory.CURRENT_VERSION);

			// The type is a shared singleton, so this writes the default icon name on that shared
			// instance each time an object is constructed.
			logicalType.setDefaultIconName("TreatmentCampaignSet");

		}

    /**
     * Returns the text after the first colon of the stored _id, e.g. "X:1234" gives "1234". With
     * no colon indexOf is -1 and substring(0) returns the whole value. The _id attribute must be
     * present.
     */
    public String getUUID() throws ApplicationException
    {
        String uuid = getMetadataStringAttribute("_id");
        int i = uuid.indexOf(":");
        uuid = uuid.substring(i + 1);
        return uuid;
    }
    

    /**
     * Writes the new id through the smart object's updateId; a RemoteException surfaces as
     * ApplicationException.
     */
    public void setUUID(String newUUID) throws ApplicationException
    {
        MetadataInterface mi = getSmartObject();
        TreatmentCampaignSetIOInterface tcsi = (TreatmentCampaignSetIOInterface)mi;
        try
        {
            tcsi.updateId(newUUID);
        
        }
        catch (RemoteException e)
        {
            throw new ApplicationException(e);
        }
    }

    /**
     * Only "_id" is read as a concise attribute from the smart object; any other name goes to the
     * base class's getAttributeValue.
     */
    public String getMetadataStringAttribute(String attributeName) throws ApplicationException
    {
        if (!attributeName.equals("_id"))
        {
            return super.getAttributeValue(attributeName);
        }

        String desc = null;

		MetadataInterface      mi = getSmartObject();
		TreatmentCampaignSetIOInterface tcsi = (TreatmentCampaignSetIOInterface) mi;

		try
		{
			desc  = ((String)tcsi.getConciseAttribute("_id"));
		}
		catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
        catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}

        return desc;
    }

	/**
	 * Lazy lookup: the first call asks PromotionUtil for the "Group" smart object with this
	 * object's id and casts it. A smart object of another kind fails the cast, and service or
	 * remote errors are wrapped as ApplicationException.
	 */
	@Override
	public MetadataInterface getSmartObject() throws ApplicationException
	{
		if (null != _mi)
			return _mi;

		try
		{
			Factory factory = getFactory();
			MetadataServerInterface msi = factory.getMetadataServerInterface();

			String id = getID();
			_mi = (TreatmentCampaignSetIOInterface) PromotionUtil.getSmartObject(msi, id, "Group");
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
	 * This method uses the specificed id to cause the smart object attribute to be returned and populated, if possible.
	 * 
	 * @param id - the id of the object that you wish to get the Smart Object for.
	 *            
	 * @return - a handle to the populated Smart Object - if able to be populated.
	 *         
	 * @throws ApplicationException - paired exception associated with failures of 
	 *         this method.
	 */
	@SuppressWarnings("unused")
	private MetadataInterface getSmartObject(String id) throws ApplicationException
	{
		MetadataInterface mi = null;
		try
		{
			Factory factory = getFactory();
			MetadataServerInterface msi = factory.getMetadataServerInterface();

			mi = (TreatmentCampaignSetIOInterface) PromotionUtil.getSmartObject(msi, id, "Group");
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}
		return mi;
	}
	
	/**
	 * Checks run in order: version compatibility, then delete permission, then the import state. A
	 * partially imported set is removed straight from metadata. Any other set is deleted through
	 * the business service, but only when no campaign references it.
	 */
	public boolean delete(OperationUserInteractionInterface oui) throws RemoteException, LogicalTypeException
	{
		if (!isCompatible())
		{
			throw new LogicalTypeException(getNotCompatibleMessage());
		}

		if (!isDeleteAllowed())
		{
			throw new LogicalTypeException(getNotDeletableMessage());
		}
		
		try
		{
			if (isPartiallyImported())
			{
				getSmartObject().delete();
				setHasBeenDeleted(true);
			}
			else
			{
				List<String>referencedByCampaignIDs = getReferencedByCampaignIDs();
		
				// A null or empty reference list both allow the delete; any referencing campaign
				// leads to the LogicalTypeException in the else branch.
				if (null == referencedByCampaignIDs || referencedByCampaignIDs.isEmpty())
				{
					// Captured before anything can change it, so the outer finally restores it
					// even if logon or a later step fails.
					ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
					try
					{
						SID                    sid = null;
						SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
		
						try 
						{
							if (isPartiallyImported())
							{
								// a partially imported object is deleted directly from the metadata
								getSmartObject().delete();
								setHasBeenDeleted(true);
							}
							else
							{
								// The store is fetched before the delete so that the folder can be
								// refreshed from it afterwards.
								MdObjectStore store = LOHelper.getObjectStore(_root);
								// This passes the full stored _id, prefix included, to the
								// service, while markForDeployment passes the value stripped by
								// getUUID.
								String id = getMetadataStringAttribute("_id");
								FolderDO folder = getFolder();
		
								ClassLoader pluginCL = getClass().getClassLoader();
								// The service calls below run with this class's loader as the
								// thread's context loader until the outer finally restores the
								// original.
								Thread.currentThread().setContextClassLoader(pluginCL);

								MAUser user = logonWithGeneratedPassword(smi);
								// Kept as soon as logon succeeds so the inner finally can log this
								// session out whatever fails afterwards.
								sid = user.getSessionId();
								
								String folderPath = folder.getFullPathName();
								// Scopes the following business-service calls to the folder that
								// holds this set.
								smi.switchBusinessContextByFolderPath(sid, folderPath);

								TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
								
								campSet.delete(sid, id);

								// Set only after the service delete has returned, so a failed
								// service call leaves the object marked as not deleted.
								setHasBeenDeleted(true);
								
								// refresh the folder held in memory
								LOHelper.refreshFolder(_root, store);
							}
						}
						catch (ServiceException e)
						{
							// Service errors are logged and rethrown as LogicalTypeException; the
							// inner finally still logs out first.
							getLog().error(e.getLocalizedMessage(), e);
							throw new LogicalTypeException(e);
						}
						finally 
						{
							// sid stays null when the partial-import branch ran or logon failed,
							// and then there is no session to close.
							if (null != sid)
							{
								smi.logout(sid);
							}
						}
					}
					catch (ApplicationException e)
					{
						getLog().error(e.getLocalizedMessage(), e);
						throw new LogicalTypeException(e);
					}
					finally 
					{
						Thread.currentThread().setContextClassLoader(originalCL);
					}
				}
				else  
				{
					// the set is still referenced by campaigns and cannot be deleted
					throw new LogicalTypeException(CILogicalObjectResources.getResource("CITCSLO.NoDelTrtCampSet.fmt.txt", new String[]{getName(), getFolder().getFullPathName()}));
		        }
			}
		}
		catch (ApplicationException e)
		{
			// ApplicationException from the reference lookup, smart object or folder access is
			// reported to callers as LogicalTypeException.
			throw new LogicalTypeException(e);
		}
		catch (ServiceException e)
		{
			throw new LogicalTypeException(e);
		}
		
		// Reached only when nothing threw, so callers see failures as exceptions rather than a
		// false result.
		return true;
	}

	
	/**
	 * Can this logical object be deleted?
	 * 
	 * @throws LogicalTypeException if something goes wrong deleting the object.
	 * @return true if this logical object can be deleted, false if not.
	 */
	@Override
	public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException 
	{
		return true;
	}

	@Override
	public TypeInterface getTypeInterface()
	{
		return super.getTypeInterface();
	}
	
	/**
	 * Renames through the smart object alone, without the business service or folder refresh that
	 * delete uses.
	 */
	public void rename(String name) throws LogicalTypeException, RemoteException, ApplicationException
	{
		TreatmentCampaignSetIOInterface tcsi = (TreatmentCampaignSetIOInterface)getSmartObject();
		tcsi.rename(name);
	}


	/**
	 * This two-argument form always throws UnsupportedOperationException; renaming works only
	 * through rename(String).
	 */
	public void rename(String name, OperationUserInteractionInterface deleteInterface) throws LogicalTypeException, RemoteException
	{
		throw new UnsupportedOperationException ("Logic error - this object does not support renaming");
	}

	
	public byte[] loadContent() throws ApplicationException
	{
		return getContent();
	}

	/**
	 * Returns the content of the smart object.
	 *
	 * @throws ApplicationException 
	 */
	public byte[] getContent() throws ApplicationException
	{
		byte[] content = null;
		
		try
		{
			// The smart object must implement both TreatmentCampaignSetIOInterface and
			// MASmartObjectIOInterface for these casts to succeed.
			TreatmentCampaignSetIOInterface tcsi = (TreatmentCampaignSetIOInterface)this.getSmartObject();
			MASmartObjectIOInterface maSmartObject = (MASmartObjectIOInterface)tcsi;
			content = maSmartObject.getContent();

		} catch (RemoteException e)
		{
			throw new ApplicationException(e);
		}

		return content;
	}

	/**
	 * Sets the name of the smart object and updates it.
	 *
	 * @throws ApplicationException 
	 */
	public void setName(String name) throws ApplicationException
	{
		try
		{
			MetadataInterface mi = getSmartObject();
			// The name change is persisted only by the update() that follows; setName alone
			// changes just the smart object.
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

	/**
	 * Returns the MAVersionNumber of the resource, in String form.
	 */
	@Override
	protected String getMAVersion() throws ApplicationException, RemoteException
	{
		TreatmentCampaignSetIOInterface tcsi = (TreatmentCampaignSetIOInterface)this.getSmartObject();
		// Loads the whole DO from the smart object on every call just to read its version number.
		return tcsi.loadObject().getVersionNumber();
	}
	
	
	public List<String> getIncludedCampaignIDs() throws ApplicationException, RemoteException
	{
		TreatmentCampaignSetIOInterface so = (TreatmentCampaignSetIOInterface)this.getSmartObject();
		TreatmentCampaignSetDO tcsdo = loadDO();
		// Turns the campaign GUIDs stored in the DO into metadata ids looked up in the smart
		// object's repository.
		List<String> rv = MAOMRQueries.getMetadataIdsFromGUIDs(tcsdo.getCampaignsReferenced(), so.getRepository());

		return rv;
	}
	

	public List<String>getReferencedByCampaignIDs() throws ApplicationException, RemoteException
	{
		TreatmentCampaignSetIOInterface so = (TreatmentCampaignSetIOInterface)this.getSmartObject();
		TreatmentCampaignSetDO tcsdo = loadDO();
		// The campaigns that refer to this set; delete() refuses to proceed while this list has
		// any entry.
		List<String> rv = MAOMRQueries.getMetadataIdsFromGUIDs(tcsdo.getCampaignsReferencedBy(), so.getRepository());
		
		return rv;
	}
	
	/**
	 * @return the object
	 * @throws RemoteException
	 * @throws ApplicationException
	 * 
	 *             loads the object's DO definition
	 */
	public TreatmentCampaignSetDO loadDO() throws RemoteException, ApplicationException
	{
		TreatmentCampaignSetIOInterface so = (TreatmentCampaignSetIOInterface)this.getSmartObject();
		BaseDO bdo = so.loadObject();
		
		// The cast requires loadObject() to return a TreatmentCampaignSetDO for this smart object.
		return (TreatmentCampaignSetDO) bdo;
	}
	
	/**
	 * @param tcsDO a TreatmentCampaignSetDO to save.
	 * @throws RemoteException
	 * @throws ApplicationException
	 * 
	 *             saves the specified treatment campaign set's DO persisted metadata
	 */
	public void saveDO(TreatmentCampaignSetDO tcsDO) throws RemoteException, ApplicationException
	{
		TreatmentCampaignSetIOInterface so = (TreatmentCampaignSetIOInterface)this.getSmartObject();
		// Stores the given DO through the cached smart object.
		so.saveObject(tcsDO);
	}

	/**
	 * Marks this treatment campaign set for deployment.
	 * 
	 * @return a new ProblemReport that may/maynot contain problems if it failed.
	 */
    public ProblemReport markForDeployment() throws RemoteException, LogicalTypeException
    {
        // Stays null when mark-for-deployment is disabled, and the method then returns at once
        // without showing anything.
        ProblemReport rv = null;
        // Empty until the set is loaded, so an early failure produces a warning with no name
        // suffix.
        String objName = "";
        
        if (!LOHelper.isMarkForDeploymentEnabled(this))
        {
           return rv;
        }       
        
        ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
        try
        {
            // Uses the stripped id from getUUID, e.g. the part after "X:", to load the set from
            // the service.
            String id = getUUID();

            FolderDO folder = getFolder();

            LOHelper.getObjectStore(_root);
 
            ClassLoader pluginCL = getClass().getClassLoader();
            Thread.currentThread().setContextClassLoader(pluginCL);

            SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
            SID sid = null;
            try
            {
                MAUser user = logonWithGeneratedPassword(smi);
 
                sid = user.getSessionId();
                
                String folderPath = folder.getFullPathName();
                smi.switchBusinessContextByFolderPath(sid, folderPath);

                TreatmentCampaignSet trtCampSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
                TreatmentCampaignSetDO trtCampSetDO = trtCampSet.load(sid, id, false, false);
                objName = trtCampSetDO.getName();

                String title = CILogicalObjectResources.getResource("CIMSG.MarkForDeploymentProblemReport.title.txt");
                String msg = "";
                // 0 is the dialog's "yes" answer
                int okToDeploy = 0;
                boolean itsErrored = false;
                // A clean check leaves rv as the returned report and skips the dialog below.
                try
                {
                    // check whether the set can be deployed
                    rv = trtCampSet.checkDeployAvailable(sid, trtCampSetDO);
                    msg = title + " - " + objName + "\n" + rv.getProblemsText();
                }
                catch (UserException ue)
                {
                    // a member campaign that still needs deployment is shown to the user like a problem report
                    if (ue.getErrorCode().equals(ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT))
                    {
                        msg = title + " - " + objName + "\n" + ue.getLocalErrorString();
                        itsErrored  = true; 
                    }
                    else
                    {
                        // Any other user error goes to the outer catch, which logs it, shows a
                        // warning and skips deployment.
                        throw ue;
                    }
                }

                // The dialog appears when the check threw the member-campaign error or its report
                // lists at least one problem. A report with an empty or null problem list leads
                // straight to deployment.
                if (itsErrored || (rv != null && rv.getProblemList() != null && !rv.getProblemList().isEmpty()) )
                {
                    // Only a dialog result of 0 leads to deployment below; any other answer leaves
                    // rv null and deploys nothing.
                    okToDeploy = UtilGui.displayYesYesToAllNoDialog(msg, title, 0, 0);
                    // we'll still deploy if user says yes
                    rv = null;
                }
                
                // When no dialog was shown okToDeploy is still 0, so a clean check always deploys.
                if (okToDeploy == 0)
                {
                    // The deployment's own report replaces rv and is what gets shown and returned.
                    rv = trtCampSet.deploy(sid, trtCampSetDO);
                }
            }
            finally
            {
                // Logs out only when logon produced a session.
                if (sid != null)
                    smi.logout(sid);
            }
        }
        catch (UserException e)
        {
            // fall back to the local error string when there is no localized message
            String errString = e.getLocalizedMessage();
            // Either a null or an empty localized message falls back to the local error string.
            if (errString == null || errString.equals(""))
            {
                errString = e.getLocalErrorString();
            }
            getLog().error(errString, e);
            // Builds the name suffix: objName "Set1" yields a message "error text - Set1", and an
            // unloaded name adds nothing.
            if (null == objName || objName.length() == 0)
            {
                objName = "";
            }
            else
            {
                objName = " - " + objName;
            }
            String title = CILogicalObjectResources.getResource("CIMSG.MarkForDeploymentProblemReport.title.txt");
            String message = errString + objName;
            // The user error is shown as a warning instead of being thrown. The method then goes
            // on to the problem report with whatever rv holds.
            UtilGui.displayWarning(title + "\n\n" + message);
        }
        catch (ApplicationException e)
        {
            getLog().error(e.getLocalizedMessage(), e);
            // Application and I/O errors are logged and rethrown, so in those cases no problem
            // report is shown.
            throw new LogicalTypeException(e);
        }
        catch (IOException e)
        {
            getLog().error(e.getLocalizedMessage(), e);
            throw new LogicalTypeException(e);
        }
        finally
        {
            // Restores the caller's context class loader on every path, including the rethrown
            // ones.
            Thread.currentThread().setContextClassLoader(originalCL);
        }

        // Shows the final report, which may be null, together with the set's name.
        LOHelper.showProblemReport(rv, objName);
        
        return rv;
    }	
}
