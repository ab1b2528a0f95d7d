package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowFixupStatusDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.IOScheduleRepositoryManager;
import com.ralnoro.analytics.crm.persistence.filters.MAAnyObjectTypeFilter;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILockableLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.diagram.CIDiagramType;
import com.ralnoro.analytics.crm.persistence.logicalobject.storedprocess.MADeleteStoredProcess;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CICellHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.metadata.MABusinessContextIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MANodeIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalObjectInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.MemberInterface;
import com.ralnoro.metadata.logical.OperationUserInteractionInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.logical.visuals.UtilGui;
import com.ralnoro.metadata.promotion.ConnectionPointInterface;
import com.ralnoro.metadata.promotion.ConnectionPointUtil;
import com.ralnoro.metadata.promotion.DefaultExportItem;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.promotion.PromotionInterface;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Represents a Campaign or a Diagram in the UI and behavior in the platform.
 */
public class CICampaignLogicalObject extends CILockableLogicalObject implements MemberInterface
{
	/**
	 * Object type code: 1 campaign, 4 inbound campaign, 8 decision treatment campaign,
	 * 5 campaign of another flow type, 2 inbound diagram, 3 outbound diagram.
	 */
	private int _type;

	/**
	 * Cached flow smart object. It stays null until the first getSmartObject call, which may
	 * already happen inside the constructor while the flow type is read; afterwards every accessor
	 * in this class casts and reuses this same instance rather than fetching it again.
	 */
	MAFlowIOInterface _fi = null;


	/**
	 * Indicates the MAPO classes that may have Marketing Cell behavior.
	 */
	public static final String[] SUPPORTS_MARKETING_CELL_BEHAVIOR =
																	{  ".CellNodeDataDO", ".LinkNodeDataDO",
																			".ReportLinkNodeDataDO"};

	/**
	 * The time stamp of the last Campaign Group membership check.
	 */
	private long _lastCheckedCampGroup = 0;

	/**
	 * True if this object was a member of a Campaign Group at the time of the last check of it, false otherwise.
	 */
	private boolean _lastMemberCampGroup = false;


	/**
	 * The activity passed to the constructor, kept so that delete and markForDeployment can reach
	 * the object store through LOHelper.getObjectStore, and so that delete can refresh the folder
	 * after removing the object.
	 */
	private TransformationActivity _root;

	/**
	 * Minimum time in milliseconds between two Campaign Group membership checks.
	 */
	private static final long TIME_BETWEEN_CG_CHECKS = 1000L;
	

    /**
     * Creates a new instance of a CICampaignLogicalObject.
     * 
     * @param transformationActivity  The instance of the SAS Platform Transformation Activity on which this logical object is based.
     * @param ti  the type of this logical object
     * @param factory  the logical object factory
     */
    public CICampaignLogicalObject(TransformationActivity transformationActivity, TypeInterface ti, Factory factory) throws RemoteException {
      // Call the superclass constructor to perform setup.
      super(transformationActivity, ti, factory);
      // Stored only after the superclass constructor returns; getID and getFactory, which
      // getSmartObject needs when the flow type is read below, are then usable.
      _root = transformationActivity;

      // Identify the range of versions of the repository object model supported
      // by this plugin.
      setCompatibility(ObjectFactory.OLDEST_VERSION, ObjectFactory.CURRENT_VERSION);
      
      // getTransformRole reports failures as MdException, but the constructor declares only
      // RemoteException, so the cause is wrapped with its message kept.
      String transformRole;
      try
      {
        transformRole = transformationActivity.getTransformRole();
      }
      catch (com.ralnoro.metadata.remote.MdException e)
      {
        throw new RemoteException(e.getMessage(), e);
      }
      // The role picks the type code. A role matching none of the three branches leaves _type at
      // its default 0, so isCampaign and isInboundCampaignOrDiagram both answer false and delete
      // takes the flow-manager branch.
      if (transformRole.equals("CICampaign"))
      {
    	  _type = 1;
    	  try
    	  {
    		  // With no _flowType attribute the code stays 1 and the type object is not told.
    		  // Worked cases: "ibFlow" plus "decisionTreatmentCampaign" gives 8, "ibFlow" with any
    		  // other or no decision type gives 4, and any other non-null flow type gives 5.
    		  String flowType = getCampaignOrFlowAttributeFromMetadataString("_flowType");
    		  if (null != flowType)
    		  {
    			  if (flowType.equals("ibFlow"))
    			  {
    				  _type = 4;
    				  String decisionCampType = getCampaignOrFlowAttributeFromMetadataString("_decisionCampaignType");
    				  if (null != decisionCampType && decisionCampType.equals("decisionTreatmentCampaign"))
    				  {
    					  _type = 8;
    				  }
    			  }
    			  else
    			  {
    				  _type = 5;
    			  }
                  // Only reached when a flow type was found; the type object is cast to
                  // CICampaignType and given the refined code so its icons and labels can match
                  // the campaign kind.
                  CICampaignType type = (CICampaignType)ti;
                  type.setMaType(_type);
    		  }
    	  }
    	  catch (ApplicationException ae)
    	  {
    		  // Failures while reading the attributes from metadata surface to the caller as
    		  // RemoteException, the only checked type this constructor may throw.
    		  throw new RemoteException(ae.getMessage(), ae);
    	  }
      }
      else if (transformRole.equals("CIInboundDiagram"))
      {
    	  _type = 2;
          // Diagram roles always use a CIDiagramType, which receives code 2 for inbound or 3 for
          // outbound diagrams.
          CIDiagramType type = (CIDiagramType)ti;
          type.setMaType(_type);
      }
      else if (transformRole.equals("CIOutBoundDiagram"))
      {
    	  _type = 3;
          CIDiagramType type = (CIDiagramType)ti;
          type.setMaType(_type);
      }
    }

    /**
     * Retrieves the UUID for the logical object (campaign or diagram)
     * @return
     * @throws ApplicationException
     */
    public String getUUID() throws ApplicationException
    {
    	// The id comes from the repository metadata, not the logical object. Everything up to and
    	// including the first colon is dropped: "ns:1234" becomes "1234"; with no colon indexOf
    	// returns -1 and substring(0) keeps the whole string.
    	String uuid = this.getCampaignOrFlowAttribute("_id");

    	//UUID format with namespace stripped	
    	int i = uuid.indexOf(":");
    	uuid = uuid.substring(i+1);
		return uuid;
    }

    /**
     * Sets the UUID for the logical object
     * @param newUUID
     * @throws ApplicationException
     */
    public void setUUID(String newUUID) throws ApplicationException
    {
    	try {
			// The smart object must implement MAFlowIOInterface for the cast; a RemoteException
			// from the update is reported as ApplicationException so callers handle one checked
			// type.
			MetadataInterface fi = getSmartObject();
			((MAFlowIOInterface)fi).updateId(newUUID);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
    }

    
    /**
     * Sets the flow id for the logical object
     * @param newId
     * @throws ApplicationException
     */
    public void setFlowId(String newId) throws ApplicationException
    {
        try {
            // Same pattern as setUUID but writes the flow id rather than the object id; a
            // RemoteException is wrapped as ApplicationException.
            MetadataInterface fi = getSmartObject();
            ((MAFlowIOInterface)fi).updateFlowId(newId);
        } catch (RemoteException e) {
            throw new ApplicationException(e);
        }
    }    

    
    /**
     * Only "_id" is read from the smart object's metadata; every other name is answered by the
     * superclass's attribute values, so the two sources can differ for attributes stored in both
     * places.
     */
    public String getCampaignOrFlowAttribute(String attributeName) throws ApplicationException
    {
    	// The id is read from the metadata of the smart object; other attributes
    	// come from the logical object.
    	if (attributeName.equals("_id") )
    	{
    		String desc = getCampaignOrFlowAttributeFromMetadataString("_id");
    		return desc;
    	}
    	else
    	{
    		return super.getAttributeValue(attributeName);
    	}
    }

    /**
     * Reads one attribute straight from the cached flow smart object and casts it to String. Both
     * RemoteException and ServiceException are converted to ApplicationException; a missing
     * attribute yields whatever the smart object returns, which the constructor and isInCampGroup
     * treat as possibly null.
     */
    public String getCampaignOrFlowAttributeFromMetadataString(String attributeName) throws ApplicationException
    {
    	String retVal = null;
    	MetadataInterface mi = getCampaignSmartObject();
    	MAFlowIOInterface maflow = (MAFlowIOInterface)mi;
    	try
    	{
    		retVal = (String)maflow.getCampaignOrFlowAttribute(attributeName);
    	}
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		catch (ServiceException e)
		{
			throw new ApplicationException(e);
		}
    	return retVal; 
    }

    /**
     * Delegates to getSmartObject, so campaign lookups share the same cached instance and the same
     * error wrapping.
     */
    private MetadataInterface getCampaignSmartObject() throws ApplicationException
    {
    	MetadataInterface mi = getSmartObject();
    	return mi;
    }
    
    public boolean delete(OperationUserInteractionInterface oui) throws RemoteException, LogicalTypeException 
    {
    	// rv becomes true only after a full manager-based delete; the partially imported branch
    	// and a failed business-context switch both leave it false.
    	boolean rv = false;
		logIt("In CICampaignLogicalObject:delete:");
        // Checked before anything else so that no metadata is touched for an object this plugin
        // cannot interpret.
        if (!isCompatible())
        { 
            // Well, this plugin does not know about this object in the repository.
            throw new LogicalTypeException(getNotCompatibleMessage());
        }
        
        // isDeleteAllowed also answers false once this object has been deleted and while it
        // belongs to a Campaign Group, so those cases fail here with the not-deletable message.
        if (!isDeleteAllowed())
        {
            // The designer of this plugin does not want its delete used.
            throw new LogicalTypeException(getNotDeletableMessage());
        }
        // Remembered before the try so the outer finally can restore it whether the delete
        // succeeds, fails or returns early.
        ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // A partially imported object is removed from the repository directly, without the
            // group check, the security logon or the manager calls.
            if (isPartiallyImported())
            {
                // Just remove this object from the repository, nothing more.
                getSmartObject().delete();
                setHasBeenDeleted(true);
            }
            else
            {
            	// getAssociatedGroups only finds associations for type 5 and type 8 objects; other
            	// types get an empty list and skip this check.
            	List<AssociationDO> assocGroups = getAssociatedGroups();
            	if ( (null != assocGroups) && !assocGroups.isEmpty() )
            	{
            		// Builds a comma-separated list of the owning objects' names for the error
            		// text, for example "Group A, Group B"; the buffer is created lazily on the
            		// first name.
            		StringBuffer buf = null;
            		for ( AssociationDO item : assocGroups )
            		{
            			if ( null == buf )
            			{
            				buf = new StringBuffer(1024);
            			}
            			else
            			{
            				buf.append(", ");
            			}
            			buf.append(item.getDefiningObjectName());
            		}
					String errorMessage = "";
            		// A decision treatment campaign (type 8) is blocked by treatment campaign set
            		// membership, every other type by Campaign Group membership, so each gets its
            		// own error code with the names as argument.
            		if ( _type == 8)
            		{
						Serializable[] args = { buf.toString() };
						errorMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER, args);
            		}
					else
					{
						Serializable[] args = { buf.toString() };
						errorMessage = ErrorCodeHelper.getErrorMessage(ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER, args);
					}
					throw new LogicalTypeException(errorMessage);
            	}
            	
                // Get the id of the smart object in the repository
	            String id = getCampaignOrFlowAttributeFromMetadataString("_id");

            	// The folder is needed twice: its path selects the business context, and the
            	// manager delete call receives it with the id.
            	FolderDO folder = getFolder();
                MdObjectStore  store = LOHelper.getObjectStore(_root);
                // If all goes well, the object is deleted and
                // the repository folder is updated. No MATable delete.

                // Use the plugin's class loader as the context class loader while
                // the security manager is used.
                ClassLoader pluginCL = (getClass().getClassLoader());
                // The security manager is looked up only after the plugin loader is the context
                // loader, so any classes it loads through the context loader come from the plugin.
                Thread.currentThread().setContextClassLoader(pluginCL);  
                SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
                SID sid = null;
                try
                {
                	// sid is set only after a successful logon; if logon throws, sid stays null
                	// and the finally block skips logout.
                	MAUser user = logonWithGeneratedPassword(smi);
                	sid = user.getSessionId();
                	
	                // Now switch the BC in the UI to match the folder location
	            	String folderPath = folder.getFullPathName();
	            	// A null result from the context switch means the delete is abandoned
	            	// silently: nothing is deleted, the object stays undeleted and rv remains
	            	// false.
	            	if (null != LOHelper.switchBusinessContextByFolderPath(oui, smi, sid, folderPath, getLog()))
	            	{
		                // All four campaign codes go through the campaign manager; diagram codes 2
		                // and 3, and any other code, go through the flow manager.
		                if ( (_type == 1) ||
		                     (_type == 4) ||  
		                	 (_type == 8) ||
		                	 (_type == 5))
		                {
		                    CampaignManagerInterface cm = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
		                    
		                    cm.deleteCampaign(user.getSessionId(), id, folder);

		                }
		                else
		                {
		                    FlowManagerInterface fm = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(user);
		                    fm.deleteFlow(user.getSessionId(), id, folder);
		                }
		                // Marked before the folder refresh so that later isDeleteAllowed calls
		                // return false even if the refresh fails.
		                setHasBeenDeleted(true);
		                
	                    // Update the folder without the extra load.
	                    LOHelper.refreshFolder(_root, store);
		                // Reached only after the manager delete and the folder refresh both return
		                // normally.
		                rv = true;
	            	}
                }
                finally
                {
	                if (sid != null)
	                {
	                    smi.logout(sid);
	                }
                }
            }
        }            
        catch (ApplicationException e)
        {
        	// Every failure is logged first. A UserException with a null or empty message is
        	// rethrown with text built from its error code; all other ApplicationExceptions,
        	// including UserExceptions that carry a message, are wrapped as they are.
        	getLog().error(e.getLocalizedMessage(), e);
            if(e instanceof UserException) {
            	if ( (null == e.getLocalizedMessage()) || (e.getLocalizedMessage().length() == 0))
            	{
            		String msg = ErrorCodeHelper.getErrorMessage(e);
                    throw new LogicalTypeException(msg);
            	}
            }
            throw new LogicalTypeException(e);
        }
        catch (IOException e)
        {
        	getLog().error(e.getLocalizedMessage(), e);
            throw new LogicalTypeException(e);
        }
        catch (ServiceException e)
        {
        	getLog().error(e.getLocalizedMessage(), e);
            throw new LogicalTypeException(e);
        }
        finally
        {
        	// Restores the caller's context class loader on every path, including the early
        	// partially imported branch and every exception.
        	Thread.currentThread().setContextClassLoader(originalCL);
        }
        return rv;
    }


    /**
     * Retrieves the names of the member tables of this object, without their library prefix.
     * 
     * @return A Set<String> of the MATable names, or null if there are none.
     */
    private Set<String> getMemberTableNames() throws RemoteException, LogicalTypeException, ApplicationException
    {
       	// Library prefixes are removed at the first dot: "LIB.TAB" gives "TAB", a name without a
       	// dot is kept, and a name starting with a dot (index 0) is also kept whole. Duplicates
       	// collapse in the set; no tables gives null rather than an empty set.
       	MAFlowIOInterface maflow = (MAFlowIOInterface)getCampaignSmartObject();
    	List<MemberTableDO>  memberTables = maflow.getMemberTables();
    	if (null == memberTables || memberTables.isEmpty()) {
    		return null;
    	}
    	
    	Set<String> rv = new HashSet<String>(memberTables.size());
    	Iterator<MemberTableDO> i = memberTables.iterator();
    	
    	while (i.hasNext()) {
    		MemberTableDO table = i.next();
    		
    		int dotIdx = table.getTableName().indexOf('.');
    		if (dotIdx > 0) {
    			rv.add(table.getTableName().substring(dotIdx + 1));
    		} else {
    			rv.add(table.getTableName());
    		}
    	}    	
    	return rv;
    }

    /**
     * A member of a Campaign Group can't be renamed.
     */
    public boolean isRenameAllowed() throws LogicalTypeException
    {
        try
        {
            // Membership is read with ignoreCache false; any failure, including metadata errors,
            // becomes a LogicalTypeException.
            return super.isRenameAllowed() && !isInCampGroup(false);
        }
        catch (Exception e)
        {
            throw new LogicalTypeException(e);
        }
    }

    public boolean isDeleteAllowed() throws LogicalTypeException, RemoteException
    {
        // A deleted object short-circuits to false without any metadata lookup; otherwise the
        // private overload runs with the membership cache allowed.
        return getHasBeenDeleted() ? false : isDeleteAllowed(false);
    }
    
    /**
     * A member of a Campaign Group can't be deleted.
     */
    private boolean isDeleteAllowed(boolean ignoreCache) throws LogicalTypeException
    {
    	// Both the superclass rule and non-membership in a Campaign Group must hold; any exception
    	// from either is wrapped as LogicalTypeException.
    	try
    	{
    		return super.isDeleteAllowed() && !isInCampGroup(ignoreCache);
    	}
    	catch (Exception e)
    	{
    		throw new LogicalTypeException(e);
    	}
    }

    public TypeInterface getTypeInterface()
    {
        return super.getTypeInterface();
    }

    /**
     * Debug-level only, so these entries appear only when the log is configured at debug.
     */
    private void logIt(String logEntry)
    {
		getLog().debug(logEntry);
    }

    /**
     * Unlike the permission checks elsewhere in this class, a refused rename here throws the
     * unchecked UnsupportedOperationException rather than LogicalTypeException.
     */
    public void rename(String name, OperationUserInteractionInterface deleteInterface)
            throws LogicalTypeException, RemoteException {

        if (!isRenameAllowed()) {
            throw new UnsupportedOperationException("Logic error - this object does not support renaming");
        }

      	rename(name);	
    }
    
    /**
     * The current "_name" is read from the smart object and rename is only called when the new
     * name differs, so renaming to the same name makes no repository call.
     */
    public void rename(String newName)
    throws LogicalTypeException, RemoteException {

	try
	{
		MAFlowIOInterface maflow = (MAFlowIOInterface)getCampaignSmartObject();
		String existingName  = (String)maflow.getCampaignOrFlowAttribute("_name");
    	// equals is called on newName, so the comparison is exact and case-sensitive: "Camp" and
    	// "camp" count as different names and trigger a rename.
    	if (!newName.equals(existingName))
		{
			maflow.rename(newName);
		}	
	}
	catch (ServiceException se)
	{
		throw new LogicalTypeException (se);
	}
	catch (ApplicationException ae)
	{
		throw new LogicalTypeException(ae);
	}
}
    
    /**
     * The description is written only when it differs from the stored one, but the refresh below
     * always runs so the logical object's properties track the smart object.
     */
    public void setDescription(String newDescription)
    throws LogicalTypeException, RemoteException, ApplicationException {
	try
	{
		MAFlowIOInterface maflow = (MAFlowIOInterface)getCampaignSmartObject();
		String existingDescription = maflow.getDescription();
		if (!newDescription.equals(existingDescription))
		{
			maflow.updateDescription(newDescription);	
		}
		// Refresh the smart object (cache load) and the properties of this LO.  But the object
		// is not reloaded from the repository as would be when calling loadMAPO() or loadDO()
		refresh((TransformationActivity) maflow.getRepositoryEntity());	
	}
	catch (ServiceException se)
	{
		throw new LogicalTypeException(se);
	}
    }


    /**
     * Loads the campaign bundle of this object.
     */
    public CampaignBundle loadDO() throws ApplicationException, RemoteException
    {
        // The smart object's loaded object is cast to CampaignBundle; a flow smart object of
        // another kind would fail the cast here.
        MAFlowIOInterface flowIO = (MAFlowIOInterface)getCampaignSmartObject();
        CampaignBundle cb = (CampaignBundle)flowIO.loadObject();
    	return cb;
    }
    
    /**
     * Loads the MAPO of this object through its flow smart object.
     */
    public MAPO loadMAPO() throws ApplicationException, RemoteException
    {
        // Returns the raw property tree that findMAPOs searches and that fixupCampaignOrDiagram
        // rewrites before saving.
        MAFlowIOInterface flowIO = (MAFlowIOInterface)getCampaignSmartObject();
        MAPO mapo = flowIO.loadMAPO();
    	return mapo; 
    }
    
   /**
    * Saves the MAPO of this object through its flow smart object.
    */
   public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException
   {
       // Writes the given tree through the same cached smart object that loadMAPO reads from.
       MAFlowIOInterface flowIO = (MAFlowIOInterface)getCampaignSmartObject();
       flowIO.saveMAPO(mapo);
   }
   
   /**
    * Getter for the object content stored in DAV.
    * 
    * @return Binary object representing content
    */
   public byte[] getContent() throws ApplicationException {
           // Any RemoteException from the content read is wrapped; the returned array is exactly
           // what the smart object supplies, so it may be null.
           byte[] content = null;
           try {
                   MAFlowIOInterface maFlowIO = (MAFlowIOInterface)getSmartObject();
                   MASmartObjectIOInterface maSmartObject = maFlowIO;
                   content = maSmartObject.getContent();
           } 
           catch (RemoteException e) {
                   throw new ApplicationException(e);
           }
           return content;
   }

   /**
    * Setter for the object content storing in DAV.
    * 
    * @param content  Binary object representing content
    * 
    */
	public void saveContent(byte[] content) throws ApplicationException, RemoteException 
	{	
           // Unlike getContent, a RemoteException from the save is passed through unwrapped, since
           // this method declares it.
           MAFlowIOInterface maFlowIO = (MAFlowIOInterface)getSmartObject();
           maFlowIO.saveContent(content);
	}
   
    /**
     * Gets the smart object that backs up this logical object.
     */
    public MetadataInterface getSmartObject() throws ApplicationException
    {
      // Once set, the cached smart object is returned without contacting the server again, so all
      // later reads see the state from the last refresh.
      if (null != _fi)
      {
          return _fi;
      }
      try
      {
          // The lookup needs this object's repository id and the factory's metadata server; the
          // result is fetched as a TransformationActivity and refreshed before first use.
          Factory factory = getFactory();
          MetadataServerInterface msi = factory.getMetadataServerInterface();

          String id = getID();
          
			logIt("CICampaignLogicalObject.getSmartObject - " + id);

		  _fi = (MAFlowIOInterface)
			  PromotionUtil.getSmartObject(msi, id, "TransformationActivity");			 	 
		  _fi.refresh();
      }
     catch(ServiceException e)
      {
          throw new ApplicationException(e);
      }
      catch (RemoteException e)
      {
          throw new ApplicationException(e);
      }
 
      return _fi;
    }
    
    private void deleteAssociatedMATables(Set<String> tableNames) throws LogicalTypeException, RemoteException
    {
    	// Nothing to delete for a null or empty set, so no server searches are made.
    	if ( (null == tableNames) || tableNames.isEmpty() )
    	{
    		return;
    	}

    	try
    	{
    		MAFlowIOInterface maflow = (MAFlowIOInterface)getCampaignSmartObject();
    		ServerInterface server = maflow.getRepository().getServer();

    		//  Search Metadata for the associated BusinessContext for this flow.
			String bctx = (String)maflow.getCampaignOrFlowAttribute("_businessContextId");
			if (null == bctx)
			{
				throw new CodingException("null bctx id");
			}

			FilterInterface filter = new MAAnyObjectTypeFilter(bctx,"Group",true);
	        // The search uses the filter with flags 640 and takes the first match as the business
	        // context; an empty result fails with the context id as the message.
	        filter.setOMRFlags(640);
	        List objectsList = server.search(filter);
	        
	        if ( null == objectsList || objectsList.isEmpty() )
			{
	        	throw new ApplicationException(bctx);
			}
			
	        MetadataInterface mi = (MetadataInterface)objectsList.get(0);
	                
			//  Connect MATables to BusinessContext 
			String libStmt = null;
			// The libref statement stays null when the business context names no libref, or when
			// no SASLibrary of that name is found; in both cases the stored process still runs
			// with a null statement.
			try
			{
				MABusinessContextIOInterface bctxLO = (MABusinessContextIOInterface) mi;
				BusinessContextDO bcDO = bctxLO.loadBusinessContextDO();
				String librefName = bcDO.getMatablesLibref();
				if ((null != librefName) && (librefName.length() > 0))
				{
					filter = new Filter();
					filter.setType("SASLibrary");
					filter.setName(librefName);
					
					List libList = server.search(filter);
			        
			        Iterator iter = libList.iterator();
			        if (iter.hasNext())
			        {
			        	SASLibraryInterface lib = (SASLibraryInterface) iter.next();
			        	libStmt = lib.generateLibref();
			        }
				}
			}
			catch (ClassCastException ce)
			{
				// A ClassCastException here means the found object is not a business-context smart
				// object, and the delete is refused rather than leaving the tables behind.
				throw new LogicalTypeException("The BC for this Flow is old.  You may not delete from this interface because you would orphan MATables.");
			}
			
			// The stored process always receives the library name "MATables" together with the
			// optional libref statement and the stripped table names.
			String libName = "MATables";
			
            MADeleteStoredProcess dtSP = new MADeleteStoredProcess(server, libName, libStmt, tableNames);
            dtSP.execute();	
    	}
        catch (ServiceException e)
        {
            throw new LogicalTypeException(e);
        }
       catch (LogicalTypeException e2)
        {
        	// A LogicalTypeException, including the one raised for the old business context, is
        	// rethrown unchanged; every other exception not caught earlier, including the
        	// ApplicationException and CodingException raised above, reaches the last catch and is
        	// wrapped twice.
        	throw e2;
        }
        catch (Exception e)
        {
            throw new LogicalTypeException(new ApplicationException(e));
        }
    }
    
    /**
     * Returns the campaign or diagram uuids that are linked in the flow.
     * NOTE: Diagrams can only be linked in inbound campaigns.
     * 
     * @return
     * @throws ApplicationException
     */
    public List<String> getLinkedCampaignAndDiagramIds() throws ApplicationException
    {
    	// Returns the smart object's list as is, so a null or empty result passes straight to the
    	// caller; only RemoteException is converted.
    	List <String> retIds = null;
    	try {
    		retIds = ((MAFlowIOInterface)getSmartObject()).getLinkedCampaignAndDiagramIds();
    	} catch (RemoteException e) {
    		throw new ApplicationException (e);
    	}
    	return retIds;
    }


    /**
     * Returns the campaign uuids that are linked in the flow.
     * 
     * @return
     * @throws ApplicationException
     */
    public List<String> getLinkedCampaignIds() throws ApplicationException
    {
    	// Same as the combined lookup but limited to campaign ids.
    	List <String> retIds = null;
    	try {
    		retIds = ((MAFlowIOInterface)getSmartObject()).getLinkedCampaignIds();
    	} catch (RemoteException e) {
    		throw new ApplicationException (e);
    	}
    	return retIds;
    }
    
    
    /**
     * Returns the diagram uuids that are linked in the flow.
     * NOTE: Diagrams can only be linked in inbound campaigns.
     * 
     * @return
     * @throws ApplicationException
     */
    public List<String> getLinkedDiagramIds() throws ApplicationException
    {
    	// Same pattern, limited to diagram ids; per the note above these occur only in inbound
    	// campaigns.
    	List <String> retIds = null;
    	try {
    		retIds = ((MAFlowIOInterface)getSmartObject()).getLinkedDiagramIds();
    	} catch (RemoteException e) {
    		throw new ApplicationException (e);
    	}
    	return retIds;
    }
    
    
    /**
     * Returns the treatment campaign set uuids that are linked in the flow.
     * 
     * @return
     * @throws ApplicationException
     */
    public List<String> getLinkedTreatmentCampaignSetIds() throws ApplicationException
    {
    	// Same pattern for treatment campaign set ids.
    	List <String> retIds = null;
    	try {
    		retIds = ((MAFlowIOInterface)getSmartObject()).getLinkedTreatmentCampaignSetIds();
    	} catch (RemoteException e) {
    		throw new ApplicationException (e);
    	}
    	return retIds;
    }
    
    
	/**
	 * Looks up all the CIDecisionEvent logical objects in the repository
	 * that are referenced by the campaign or diagram.
	 * 
	 * @param op
	 * @return
	 * @throws ApplicationException
	 */
	public List<LogicalObjectInterface> getLinkedEvents(PromotionInterface op) throws ApplicationException
	{
		List<LogicalObjectInterface> retLOs = new ArrayList<LogicalObjectInterface>();
		try {
			// Each event is resolved by both id and name as type "CIDecisionEvent"; unresolved
			// events are skipped and contains keeps one entry per distinct logical object.
			List <EventDataDO> eventDDOs = ((MAFlowIOInterface)getSmartObject()).getLinkedEvents();
			
			for (EventDataDO eventDDO : eventDDOs) {
				
				LogicalObjectInterface li = LOHelper.findDefinitionLO(op, getMASmartObjectIO().getRepository().getServer(), eventDDO.getId(),
																	eventDDO.getName(), "CIDecisionEvent");
				
				if ( (null != li) && !retLOs.contains(li) )
				{
					retLOs.add(li);
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (LogicalTypeException e) {
            throw new ApplicationException(e);
        }
		return retLOs;
	}

	
	/**
	 * Looks up all the CIReportExport logical objects in the repository
	 * that are referenced by the campaign or diagram.
	 * 
	 * @param op
	 * @return
	 * @throws ApplicationException
	 */
	public List<LogicalObjectInterface> getLinkedReportExports(PromotionInterface op) throws ApplicationException
	{
		List<LogicalObjectInterface> retLOs = new ArrayList<LogicalObjectInterface>();
		try {
			
			// Loads the full property tree rather than the bundle because report link nodes may be
			// nested anywhere in it.
			MAPO myMAPO = loadMAPO();
			List<MAPO> allMAPOs = new ArrayList<MAPO>();
			// The leading dot makes the match exact on the class's simple name: a class name
			// ending in ".ReportLinkNodeDataDO" matches, while one ending in
			// "XReportLinkNodeDataDO" does not.
			findMAPOs(myMAPO, allMAPOs, ".ReportLinkNodeDataDO");
			
			if (!allMAPOs.isEmpty() )
			{
				for (MAPO mapo : allMAPOs )
				{
					ReportLinkNodeDataDO rlndo = (ReportLinkNodeDataDO)mapo.toDO(IODavUtil.getMigrationMap(), false);
					
					// Link nodes without an export id are skipped; a GUID that maps to no metadata
					// id also yields nothing.
					if ( null != rlndo.getReportExportId() )
					{
						MASmartObjectIOInterface so = (MASmartObjectIOInterface)getSmartObject();
						
						String id = MAOMRQueries.getMetadataIdFromGUID(rlndo.getReportExportId(), so.getRepository());
						
						LogicalObjectInterface li = null;
												
						if ( null != id )
						{
							li = LOHelper.getGroupLogicalObject(op, id);
						}

						if ( null != li )
						{
							// There is no duplicate check here, so an export referenced by two
							// link nodes appears twice in the result.
							retLOs.add(li);
						}
					}
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (LogicalTypeException e) {
            throw new ApplicationException(e);
        }
		return retLOs;
	}
	
	
	
	/**
	 * Looks up all the Process logical objects in the repository
	 * that are referenced by the campaign or diagram.
	 * 
	 * @param op
	 * @return
	 * @throws ApplicationException
	 */
	public List<LogicalObjectInterface> getLinkedProcesses(PromotionInterface op) throws ApplicationException
	{
		List<LogicalObjectInterface> retLOs = new ArrayList<LogicalObjectInterface>();
		try {
			// Two passes share one result list: explicit process references are resolved by id and
			// name, then implicit ones by name only, with contains keeping a process found in both
			// passes from being added twice.
			List <ProcessDO> processDOs = ((MAFlowIOInterface)getSmartObject()).getLinkedProcesses();
			
			for (ProcessDO processDO : processDOs) {
				
				LogicalObjectInterface li = LOHelper.findDefinitionLO(op, getMASmartObjectIO().getRepository().getServer(), processDO.getId(),
																	processDO.getName(), "CIDecisionProcess");
				if ( (null != li) && !retLOs.contains(li) )
				{
					retLOs.add(li);
				}
			}
			
			// Implicit processes are known only by name, so the lookup passes a null id.
			List <String> names = ((MAFlowIOInterface)getSmartObject()).getLinkedImplicitProcesses();
			
			for (String name : names) {
				
				LogicalObjectInterface li = LOHelper.findDefinitionLO(op, getMASmartObjectIO().getRepository().getServer(), null,
																	  name, "CIDecisionProcess");
				if ( (null != li) && !retLOs.contains(li) )
				{
					retLOs.add(li);
				}
			}
			
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (LogicalTypeException e) {
            throw new ApplicationException(e);
        }
		return retLOs;
	}
	
	
	/**
	 * Looks up all the Global Variable logical objects in the repository
	 * that are referenced by the campaign or diagram.
	 * 
	 * @param op
	 * @return
	 * @throws ApplicationException
	 */
	public List<LogicalObjectInterface> getLinkedGlobalVariables(PromotionInterface op) throws ApplicationException
	{
		List<LogicalObjectInterface> retLOs = new ArrayList<LogicalObjectInterface>();
		try {
			// Global variables are referenced by name only, so each lookup passes a null id and
			// type "CIDecisionGlobalVariable"; unresolved names are skipped and duplicates
			// dropped.
			List <String> names = ((MAFlowIOInterface)getSmartObject()).getLinkedGlobalVariables();
			
			for (String name : names) {
				
				LogicalObjectInterface li = LOHelper.findDefinitionLO(op, getMASmartObjectIO().getRepository().getServer(), null,
						name, "CIDecisionGlobalVariable");
				
				if ( (null != li) && !retLOs.contains(li) )
				{
					retLOs.add(li);
				}
			}
			
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (LogicalTypeException e) {
            throw new ApplicationException(e);
        }
		return retLOs;
	}
	
	
	/**
	 * Looks up all the Identifier logical objects in the repository
	 * that are referenced by the campaign or diagram.
	 * 
	 * @param op
	 * @return
	 * @throws ApplicationException
	 */
	public List<LogicalObjectInterface> getLinkedIdentifiers(PromotionInterface op) throws ApplicationException
	{
		List<LogicalObjectInterface> retLOs = new ArrayList<LogicalObjectInterface>();
		try {
			// Identifiers are resolved by name only as "CIIdentifier"; duplicates and unresolved
			// names are dropped.
			List <String> names = ((MAFlowIOInterface)getSmartObject()).getLinkedIdentifiers();
			
			for (String name : names) {
				LogicalObjectInterface li = LOHelper.findDefinitionLO(op, getMASmartObjectIO().getRepository().getServer(), null,
																		name, "CIIdentifier");
				
				if ( (null != li) && !retLOs.contains(li) )
				{
					retLOs.add(li);
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (LogicalTypeException e) {
            throw new ApplicationException(e);
        }
		return retLOs;
	}
	
	
	/**
	 * Looks up all the CICustomDetailTag logical objects in the repository
	 * that are referenced by the reply definitions of the campaign or diagram.
	 * 
	 * @param op
	 * @return
	 * @throws ApplicationException
	 */
	public List<LogicalObjectInterface> getLinkedReplyDefinitionCustomDetailTags(PromotionInterface op) throws ApplicationException
	{
		List<LogicalObjectInterface> retLOs = new ArrayList<LogicalObjectInterface>();
		CampaignBundle cb = null;
		try {
			// Works on the loaded bundle's flat node list rather than the MAPO tree, so only
			// top-level reply nodes are examined.
			cb = (CampaignBundle)((MAFlowIOInterface)getSmartObject()).loadObject();
			List<BaseDO> nodeList = cb.getNodes();
			if (null != nodeList)
			{
				for (BaseDO nDO : nodeList)
				{
					// Only reply nodes with a definition that has at least one user-defined field
					// contribute; their tags are appended without a duplicate check.
					if (nDO instanceof ReplyNodeDataDO)
					{
						ReplyNodeDataDO rndDO = (ReplyNodeDataDO)nDO;
						ReplyDefinitionDO replyDefDO = rndDO.getDefinition();
						if (null != replyDefDO)
						{
							List<FieldInfoDO> fields = replyDefDO.getUserDefinedFields();
							if (null != fields && !fields.isEmpty())
							{
								List<LogicalObjectInterface> rv = LOHelper.getCustomDetailTagLOs(op, fields);
								retLOs.addAll(rv);
							}	
						}
					}
				}
			}
		} catch (RemoteException e) {
			throw new ApplicationException (e);
		} catch (ServiceException e) {
            throw new ApplicationException(e);
        } catch (LogicalTypeException e) {
            throw new ApplicationException(e);
        }
		return retLOs;
	}
	
	
	/**
	 * Checks whether this campaign is a member of a Campaign Group, using the values
	 * in _lastCheckedCampGroup and _lastMemberCampGroup unless ignoreCache is set.
	 * 
	 * @param ignoreCache
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	private boolean isInCampGroup(boolean ignoreCache) throws RemoteException, ApplicationException
	{
        // Non-campaigns and partially imported objects are never members, and answer without a
        // metadata lookup.
        if (! isCampaign() || isPartiallyImported() )
        {
            return false;
        }

        // The attribute is re-read when ignoreCache is set or when more than
        // TIME_BETWEEN_CG_CHECKS milliseconds separate now from _lastCheckedCampGroup; otherwise
        // the previous answer is returned.
        if (ignoreCache || (System.currentTimeMillis()-_lastCheckedCampGroup) > TIME_BETWEEN_CG_CHECKS )
        {
        		String groupId = this.getCampaignOrFlowAttributeFromMetadataString("_parentGroupId");
        		// Membership needs a group id that is neither null nor the literal text "null": a
        		// stored "null" string counts as no group.
        		_lastMemberCampGroup = ((null != groupId) && !groupId.equals("null"));
        }
        return _lastMemberCampGroup;
	}
	
	/**
	 * Returns the list of groups to which this object is associated, if any.
	 * The association with a Campaign Group is a OwningObjectAssociation metadata object. The
	 * group may not be returned by the metadata filter.
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List<AssociationDO> getAssociatedGroups() throws RemoteException, ApplicationException
	{
		List<AssociationDO> rv = new ArrayList<AssociationDO>();
		
		MASmartObjectIOInterface so = (MASmartObjectIOInterface)getSmartObject();
		
		// Type 5 uses the single owning-object association to a CICampaignGroup, which may be
		// absent. Type 8 gathers every CITreatmentCampaignSet association that refers to this
		// object's id. Any other type returns an empty list, never null.
		if ( getType() == 5)
		{
			AssociationDO campGroup = MAOMRQueries.getOwningObjectAssociation(so.getRepository(),
					"CICampaignGroup", so.getId());

			if ( null != campGroup )
			{
				rv.add(campGroup);
			}
		}
		else if (getType() == 8)
		{
			List<AssociationDO> treatmentCampSets = MAOMRQueries.getAssociations(so.getRepository(), "CITreatmentCampaignSet", null, null, so.getId(), null);
			rv.addAll(treatmentCampSets);
		}
			
		return rv;
	}
	
	/**
	 * Returns the list of SAS repository object IDs (#A5...) of the groups to which this campaign is associated, if any.
	 * The association with a Campaign Group is a OwningObjectAssociation metadata object. The
	 * group may not be returned by the metadata filter.
	 * 
	 * @return
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public List<String> getAssociatedGroupOMRIDs() throws RemoteException, ApplicationException
	{
		// The smart object supplies both this object's id, used to tell which end of each
		// association is the group, and the repository for the id conversion.
		MASmartObjectIOInterface so = (MASmartObjectIOInterface)getSmartObject();

		List<String> rv = null;
		List<AssociationDO> groups = getAssociatedGroups();
		// Returns null, not an empty list, when there are no groups.
		if ( (null != groups) && !groups.isEmpty() )
		{	
			rv = new ArrayList<String>(groups.size());
			for (AssociationDO assoc : groups)
			{
				// The association may name this object on either end, so the other end is taken.
				// For example, if the defining object is this campaign, the referenced object is
				// the group.
				String groupID = so.getId().equals(assoc.getDefiningObjectId()) ?
						assoc.getReferencedObjectId() : assoc.getDefiningObjectId();
				
				groupID = MAOMRQueries.getMetadataIdFromGUID(groupID, so.getRepository());
				
				rv.add(groupID);
			}
		}
		return rv;
	}
	
	/**
	 * Deletes all the schedules associated with the campaign
	 * 
	 * @param bundle
	 * @throws ApplicationException
	 */
	private void deleteScheduleFlows(CampaignBundle bundle ) throws RemoteException, ApplicationException
	{
		List<String> scheduledFlows = new ArrayList<String>();
		
		// The flow-level schedule id and each communication node's schedule id are collected; null
		// and empty ids are skipped.
		String scheduleId = bundle.getFlowDO().getScheduleFlowId();
		if (null != scheduleId && !"".equals(scheduleId))
		{
			scheduledFlows.add(scheduleId);
		}
		if (null != bundle.getNodes())
		{
			for (BaseDO nDO : (List<BaseDO>) bundle.getNodes() )
			{
				if (nDO instanceof CommunicationDO)
				{
					CommunicationDO cDO = (CommunicationDO)nDO;
					if (null != cDO.getScheduleFlowId() && !"".equals(cDO.getScheduleFlowId()))
					{
						scheduledFlows.add(cDO.getScheduleFlowId());
					}	
				}
			}
		}

		// The schedule manager, built from a new persistence session, is created only when at
		// least one schedule id was found.
		if ( !scheduledFlows.isEmpty() )
		{
			MASmartObjectIOInterface so = (MASmartObjectIOInterface)getSmartObject();
			IOScheduleRepositoryManager iosched = new IOScheduleRepositoryManager(so.createPersistenceSessionDO());
			iosched.deleteScheduleFlows(scheduledFlows);
		}
	}
	
	protected String getMAVersion() throws ApplicationException, RemoteException
	{
		// The campaign reference data's version wins over the flow's; an empty string is returned
		// when the bundle or both parts are absent.
		String rv = "";
		CampaignBundle cb = this.loadDO();
		if (null != cb)
		{
			if (null != cb.getCampRefDataDO())
			{
				rv = cb.getCampRefDataDO().getVersionNumber();
			}
			else if (null != cb.getFlowDO())
			{
				rv = cb.getFlowDO().getVersionNumber();
			}
		}
		return rv;
	}
	
	@SuppressWarnings("rawtypes")
	public List getAllEvents() throws RemoteException, ApplicationException 
 	{
		List conciseEvents = null;
		try {
			MAFlowIOInterface maFlowIO = (MAFlowIOInterface)getSmartObject();
			// Concise info for every Group of type "CIDecisionEvent" under the fixed configuration
			// path, using the given template; the list is raw and its element type is whatever the
			// query returns.
			conciseEvents = MAOMRQueries.getConciseInfoList(maFlowIO.getRepository (),"Group", "CIDecisionEvent", 
 					"<Templates><Group><Notes/><Trees/></Group></Templates>", 					
 					"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Events", false);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return conciseEvents;
	}
	
	@SuppressWarnings("rawtypes")
	public List getAllProcesses() throws RemoteException, ApplicationException 
	{
		List conciseProcesses = null;
		try {
			MAFlowIOInterface maFlowIO = (MAFlowIOInterface)getSmartObject();
			// Same query as getAllEvents but for "CIDecisionProcess" objects under the processes
			// configuration path.
			conciseProcesses = MAOMRQueries.getConciseInfoList(maFlowIO.getRepository(), "Group", "CIDecisionProcess", 
 					"<Templates><Group><Notes/><Trees/></Group></Templates>",
					"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Processes", false);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return conciseProcesses;
	}
    
	/**
	 * Rewrites an imported or pasted campaign or diagram in place. The order matters: the id
	 * mappings are built, applied to the property tree, saved, and only then is the bundle
	 * reloaded for the field-level changes and the final save.
	 */
	@SuppressWarnings("rawtypes")
	public void fixupCampaignOrDiagram(
			CIImportListener.ImportContext context,
            String newBCId,
            String user, CIPromotionLog logger, 
            ListUserAndGroupDO accessControls)
            throws RemoteException, ApplicationException, ServiceException
    {
		// Force release of any lock held on the object.
		this.forceUnlock();
		
		// The import item supplies the state, name, target path and target id used below, and may
		// have its state set to 0 when no target path exists.
		CIImportItem ciImpItem = context.getImportItem();
		// One generator is shared by the whole import, so ids remapped here agree with references
		// remapped in other imported objects.
		UUIDGenerator uuidGen = context.getUUIDMap();
		
		MAPO mapo = loadMAPO();

		// topLevelId is the current id without namespace; for diagrams the campaign id stays equal
		// to it.
		String topLevelId = getUUID();
		String campaignId = topLevelId;
		
		if (isCampaign())
		{
			CampaignBundle cb = loadDO();
			FlowDO flowDO = cb.getFlowDO();
			
			// For campaigns the flow's id is mapped through the context, so every object in the
			// same import that links to this flow gets the same new campaign id; the first lookup
			// generates and records it.
			campaignId = context.getSubDiagramLinkage(flowDO.getId());
			if (null == campaignId)
			{
				campaignId = uuidGen.getNewUUID(null);
				context.setSubDiagramLinkage(flowDO.getId(), campaignId);
			}
		}
		
		// Paste operations record two markers in the context; later steps only test whether the
		// schedule marker is present, not its value.
		if (CIImportListener.isAnyPaste(context.getOperation().getPromotionType()))
		{
			context.putUserObject("ImportContext.UpdateCodes", "ImportContext.UpdateCodes");
			context.putUserObject("ImportCentext.EraseSchedule", "ImportCentext.EraseSchedule");
		}

		// Every type except inbound diagrams (2) has its calculated item keys remapped; the MAPO
		// is saved first so the reloaded bundle reflects the current tree.
		if (_type != 2)
		{
			// Update CalculatedItem keys
			this.saveTemporaryMAPO(mapo);
			
			CampaignBundle cb = loadDO();
			FlowDO flowDO = cb.getFlowDO();
			// Only flows of type "maFlow" carry calculated items that need new ids, and the flow
			// type is also recorded in the context for later steps.
			if ("maFlow".equals(flowDO.getFlowType()))
			{
				context.putUserObject("ImportContext.FlowType", "maFlow");
				List<CalculatedItemDO> cItems = flowDO.getCalculatedDataItemList();
				if (null != cItems)
				{
					// The prefix used for unqualified ids is searched for in the stored MAPOs only
					// once, at the first unqualified id; if none is found the empty prefix is
					// used.
					String foundPrefix = null;
					for ( CalculatedItemDO cItem : cItems )
					{	
						String fullId = cItem.getQualifiedId();
						
						int idx = fullId.indexOf('.');
						if ( 0 > idx && null == foundPrefix)
						{
							MAPOLocateIDPrefix locator = new MAPOLocateIDPrefix();
							LOHelper.visitStoredMAPOs(locator, mapo);
							foundPrefix = locator.getPrefix();
							if (null == foundPrefix)
							{
								foundPrefix = "";
							}
						}
						// Worked examples: qualified "P.abc" gives prefix "P.", old id "abc", and
						// maps "P.abc" to "P." plus the new id; unqualified "abc" with found
						// prefix "Q." maps "Q.abc" to "Q." plus the new id.
						String prefix = 0 > idx ? foundPrefix : fullId.substring(0, idx + 1);
						String oldId = 0 > idx ? fullId : fullId.substring(idx + 1);
						String replId = 0 > idx ? foundPrefix + fullId : fullId;
						String newId = uuidGen.getNewUUID(oldId);
						uuidGen.setMappedUUID(replId, prefix + newId);
					}
				}
			}
		}
    				
		// The collected mappings are applied to the tree, which is then saved and reloaded so the
		// DOs below carry the rewritten ids.
		LOHelper.updateFlowMAPO(context, topLevelId, campaignId, mapo, logger);
		
		this.saveTemporaryMAPO(mapo);
		CampaignBundle cb = loadDO();
		
		FlowDO flowDO = cb.getFlowDO();
		CampaignDO campDO = cb.getCampRefDataDO();
		CampaignDefinitionDO campDefDO = cb.getCampaignDefinitionDO();
		List nodes = cb.getNodes();
		
		//
		// Tell the UI it needs to do some fixup when the object is opened.
		//
		FlowFixupStatusDO fixup = flowDO.getFixupStatus();
		// Defaults are restored before the flag is set, so the object is marked to need fixup when
		// it is next opened.
		fixup.resetToDefaults();
		fixup.setNeedsFixupOnLoad(true);
		
		if ( null != campDO )
		{
			// Both the campaign and the flow take the new business context; clearing the group
			// schedule sync date forces the group hierarchy to be reloaded.
			campDO.setBusinessContextId(newBCId);
			// importing outside of the current bc at this time will
			// guarantee the group hierarchy will be reloaded in the UI.
			campDO.setGroupScheduleSyncDate(null);
		}

		flowDO.setBusinessContextId(newBCId);
		
		// The flow's owner is kept unless the owner change below succeeds; the final value is
		// passed to the user consolidation.
		String owner = flowDO.getOwner();

		// Renaming and ownership changes apply only when the import item's state is 1 and its
		// content is included.
		if ((ciImpItem.getImportState() == 1) && ciImpItem.getIncludeContent())
		{
			String newName = ciImpItem.getName();
			flowDO.setName(newName);

			// If this is neither an import nor a promotion, set the owner to the logged in user, if there is one
			boolean setOwner = false;
			// Without a user context a warning naming the user is logged and the owner is left
			// unchanged.
			UserContextInterface uc = UtilPlatformServices.getUserContext();
			if ( null == uc )
			{
				context.getOperation().getLogger().warn(CILogicalObjectResources.getResource("CIGEN.NoUserContext.txt", new String[] {user}));
			}
			else
			{
				// The owner is replaced only for operations that are neither import nor promotion,
				// and only when the user is in the usage group or role named below; otherwise a
				// warning is logged and the import continues.
				if (!CIImportListener.isImportOrPromotion(context.getOperation().getPromotionType()))
				{
					// the logged in user has to be in the CI usage group or role to become the owner
					if ((uc.isInGroup("Customer Intelligence: Usage")) || (uc.isInRole("Customer Intelligence: Usage")))
					{
						// now change the owner from the export account name to the current user
						context.getOperation().getLogger().info(CILogicalObjectResources.getResource("CIGEN.ChangeImportOwner.fmt.txt", 
								new String[] { flowDO.getOwner(), user }));
						flowDO.setOwner(user);
						owner = user;
						setOwner = true;
					}
					else
					{
						// Add a warning, but allow the process to continue
						context.getOperation().getLogger().warn(CILogicalObjectResources.getResource("CIGEN.InvalidImportUser.fmt.txt", 
								new String[] { user }));
					}
				}
			}

			// The campaign copy takes the same new name, and the new owner only when the flow
			// owner was changed.
			if ( campDO != null )
			{
				campDO.setName(newName);
				if (setOwner)
				{
					campDO.setOwner(user);
				}
			}
			
			// Inbound campaigns and diagrams have their test case results reset against the import
			// version recorded for this object's id, and lose any deployment mark.
			if ((flowDO != null) && isInboundCampaignOrDiagram())
			{
				List resetTestCases = LOHelper.resetTestCaseResults(flowDO.getTestCases(),
						           context.getImportVersionFromReposKey(this.getID()));
				flowDO.setTestCases(resetTestCases);
				flowDO.setDeploymentStatus("notMarkedForDeployment");
			}
		}

		// Update the targetPath
		FolderDO flowFolder = flowDO.getFolderDO();
		// The last element is the folder name and the rest form its parent: ["A","B","C"] gives
		// folder "C" under makePath(["A","B"]).
		String[] targetPath = ciImpItem.getTargetPath();
		int size = targetPath.length;
		
		if (size > 0)
		{
			size--;
			flowFolder.setName(targetPath[size]);
			String[] targetParent = new String[size];
			for (int i = 0; i < size; i++)
			{
				targetParent[i] = targetPath[i];
			}
			flowFolder.setParentFolder(FolderDO.makePath(targetParent));
			flowDO.setFolderDO(flowFolder);
			
			if (campDO != null)
			{
				campDO.setFolder(flowFolder);
			}
		}
		else
		{
			// An empty target path is logged as an error and sets the import state to 0, but the
			// method still continues and saves.
			logger.error(CILogicalObjectResources.getResource("CIGEN.NoTargetPath.fmt.txt", new String[] {ciImpItem.getName()}));
			ciImpItem.setImportState(0);
		}

		// Consolidate the source user information with the user information on the target
		List requiredUserInfo = null != accessControls ? accessControls.getUsersAndGroups() : flowDO.getUserRoles();
		// Explicit access controls win over the flow's own roles; a null list becomes an empty one
		// before being merged with the target's users and groups, the owner and the importing
		// user.
		if (null == requiredUserInfo)
		{
			requiredUserInfo = new ArrayList(0);
		}
		MAFlowIOInterface maFlowIO = (MAFlowIOInterface)getMASmartObjectIO();
		List<UserAndGroupDO> allCIUsersAndGroups = context.getCIUsersAndGroups(maFlowIO.getRepository());
		List newUsers = LOHelper.consolidateUserInfo(requiredUserInfo,
													 allCIUsersAndGroups,
													 owner, user, logger);
		flowDO.setUserRoles(newUsers);
		
		// On a paste into a campaign that uses approvals, the definition's approvers are copied to
		// the campaign and allowed to edit under the new roles.
		if (null != campDO && CIImportListener.isAnyPaste(context.getOperation().getPromotionType()) && campDO.isApprovalProcessUsed())
		{
			ApprovalHelper.copyApprovalUsersToCampaign(campDO.getDefinition(), campDO);		
			ApprovalHelper.allowEditForApprovalUsers(campDO, flowDO.getUserRoles());
		}
		
		// Update the repositoryID
		String repositoryId = ciImpItem.getTargetID() + "/TransformationActivity";
		// The target id plus "/TransformationActivity" becomes the repository id on the campaign,
		// or on the flow when there is no campaign, and that object's schedule flow id is cleared.
		if (campDO != null)
		{
			campDO.setRepositoryID(repositoryId);
			campDO.setScheduleFlowId("");
			// Schedules are fixed up only when the paste marker is present; for other operations
			// they are kept as imported.
			if (context.getUserObject("ImportCentext.EraseSchedule") == null)
			{
				// take them at their word...
			}
			else
			{
				campDO.fixupSchedule();
			}

			//
			// Clear the schedule flow ids of the communication nodes.
			//
			ScheduleDO campSchedule = campDO.getIsScheduleUsed() ? campDO.getSchedule() : null;
			
			// Every communication node loses its schedule flow id; on paste its schedule is
			// rebuilt against the campaign schedule, or against null when the campaign does not
			// use one.
			for ( Object o: nodes )
			{
				if (o instanceof CommunicationDO)
				{
					CommunicationDO cdo = (CommunicationDO)o;
					cdo.setScheduleFlowId("");
					if (context.getUserObject("ImportCentext.EraseSchedule") == null)
					{
						// take them at their word...
					}
					else
					{
						cdo.fixupSchedule(campSchedule);
					}
				}
			}						
		}
		else
		{
			flowDO.setRepositoryID(repositoryId);
			flowDO.setScheduleFlowId("");
			if (context.getUserObject("ImportCentext.EraseSchedule") == null)
			{
				// take them at their word...
			}
			else
			{
				flowDO.fixupSchedule();
			}
		}

		// ensure that the cell scores are keyed by the new ids on save
		if (null != nodes)
		{
			// Only communication nodes with optimize data and a cell-score map are rekeyed.
			for ( Object o: nodes )
			{
				if (o instanceof CommunicationDO)
				{
					CommunicationDO cdo = (CommunicationDO)o;
					OptimizeDO optimizeData = cdo.getOptimizeData();
					if (null != optimizeData)
					{
						// There may not be any scores, or there may be scores that cannot be re-linked to existing
						// nodes.  If this is the case, just go ahead and save them as they are.
						Map cellScores = optimizeData.getCellScores();
						if (null != cellScores)
						{
							Set<String> keySet = cellScores.keySet();
							Map newCellScores = new HashMap();
							for ( String key : keySet )
							{
								// Each key is looked up in the shared id map and unmapped keys are
								// kept: with "c1" mapped to "n1", {"c1": s, "c9": t} becomes
								// {"n1": s, "c9": t}.
								String newKey = uuidGen.get(key);
								if (null == newKey)
								{
									newKey = key;
								}
								Object object = cellScores.get(key);
								newCellScores.put(newKey, object);
							    int x=1;
							}
							optimizeData.setCellScores(newCellScores);
						}
					}
				}
			}						
		}
		
		// Now update the flow and campaignDO with the import details
		Date dateImported = new Date();
		// The import date and the code 9 are recorded on the campaign, or on the flow when there
		// is no campaign.
		if (null != campDO)
		{
			campDO.setImportDetails(new ImportDetailsDO(dateImported, 9));
		}
		else
		{
			flowDO.setImportDetails(new ImportDetailsDO(dateImported, 9));
		}
		flowDO.setLastModDate(new Date());
		// The bundle takes the flow id read before the next statements change the flow's id to
		// campaignId, so the flow id given to the bundle stays the pre-import value.
		CampaignBundle cbToSave = new CampaignBundle(campDO, flowDO.getId(), campDefDO, flowDO, nodes);
			 
		flowDO.setId(campaignId);
		flowDO.setBusinessContextId(newBCId);

		String description;
		String name;
		
		// For campaign types the name and description come from the campaign DO, which also takes
		// the new business context; for diagrams they come from the flow DO.
		if (isCampaign())
		{
			campDO.setBusinessContextId(newBCId);
			description = campDO.getDescription();
			name = campDO.getName();
		}
		else
		{
			description = flowDO.getDescription();
			name = flowDO.getName();
		}

		// finally, persist
		maFlowIO.saveObject(cbToSave, topLevelId, name, description, null);
    }
	
	public int logSurrogateKeyCodes(CIPromotionLog logger)
	{
		// Non-campaigns return 0 without logging anything; campaigns log the bundle's surrogate
		// key codes.
		int retVal = 0;
		if (isCampaign())
		{
			try
			{
				CampaignBundle bundle = loadDO();
				StringBuilder logMessage = new StringBuilder();
				new SurrograteKeyCodeLogger(bundle, logMessage).appendLog();
				logger.info(logMessage);
			}
			catch (Exception cause)
			{
				// Any failure is only logged as a warning, and the method returns 4 instead of
				// throwing.
				logger.warn("Couldn't log surrogate keys", cause);
				retVal = 4;
			}	
		}
		return retVal;
	}
	
	/**
	 * polymorphic finds all the MAPOs matching a type, including MAPOs within collections of MAPOs at all levels.
	 * 
	 * @param root the root of the set to search
	 * @param target a list to append matching MAPO references
	 * @param doExclusions the MAPO types whose subtrees are skipped, may be null
	 * @param doTypes the target MAPO types to locate
	 */
	private static void findMAPOs(MAPO root, List<MAPO> target, String[] doExclusions, String ... doTypes)
	{
		// Depth-first search by class-name suffix. An excluded node ends the search of its whole
		// subtree, and a matching node is added while its own subtree is not searched further.
		// Other nodes are descended into through MAPO-valued properties and MAPO elements of list
		// properties; all other property values are ignored.
		boolean found = false;
		if ( isMAPOExcluded(root, doExclusions) )
		{
			// nothing to do, get out
			return;
		}
		else
		{
			for (String type : doTypes)
			{
				if (root.getClassName().endsWith(type))
				{
					target.add(root);
					found = true;
					break;
				}
			}
		}
		
		if (!found)
		{
			// The current MAPO is not the MAPO with the target type; traverse the MAPO tree.
			
			Map<String, Object> props = root.getProperties();
			for (Map.Entry<String, Object> prop : props.entrySet())
			{
				Object val = prop.getValue();
				if (val instanceof MAPO)
				{
					if ( ! isMAPOExcluded(root, doExclusions) )
					{
						findMAPOs((MAPO)val, target, doExclusions, doTypes);
					}
				}
				else if (val instanceof List)
				{
					for (Object o : (List<?>)val)
					{
						if (o instanceof MAPO)
						{
							if (! isMAPOExcluded(root, doExclusions) )
							{ 
								findMAPOs((MAPO)o, target, doExclusions, doTypes);
							}
						}
					}							
				}
			}
		}
	}	
	
	private static void findMAPOs(MAPO root, List<MAPO> target, String ... doTypes)
	{
		// Convenience form with no exclusions, so every subtree is searched.
		findMAPOs (root, target, null, doTypes);
	}
	
	private static boolean isMAPOExcluded(MAPO mapo, String[] doExclusions)
	{
		boolean rv = false;
		// A null exclusion array excludes nothing; otherwise a class name ending in any listed
		// suffix is excluded.
		if (null == doExclusions)
		{
			return rv;
		}
		
		for ( String doExclusion : doExclusions )
		{
			if (mapo.getClassName().endsWith(doExclusion))
			{
				rv = true;
				break;
			}
		}
		return rv;
	}

	/**
	 * Records the connection points and linkable content of the objects referenced
	 * by this campaign or diagram on its export item.
	 * 
	 * @param operation
	 * @param myItem
	 * @throws ApplicationException
	 * @throws ServiceException
	 * @throws RemoteException
	 * @throws MetadataPromotionException 
	 */
	public void analyzeExportConnections(ExportOperationInterface operation, DefaultExportItem myItem)
	throws ApplicationException, ServiceException, RemoteException, MetadataPromotionException
	{
		// Seven passes over the same tree: treatments and report exports get connection points,
		// three kinds of linkable ids are stored as text content, and link nodes and sub-diagram
		// nodes get connection points.
		MAPO myMAPO = loadMAPO();
		List<MAPO> allMAPOs = new ArrayList<MAPO>();
		// Exclude the treatments held in test case results.
		findMAPOs(myMAPO, allMAPOs, new String[]{"TestCaseNodeResultsDO"},
										"TreatmentDO");
				
		// Used to turn GUIDs into repository ids and, for link and sub-diagram nodes, to reach the
		// repository for lookups.
		MASmartObjectIOInterface mi = getMASmartObjectIO();
		
		for (MAPO mapo : allMAPOs)
		{
	       	  // The DO's name is used unless the treatment's repository object can be found, in
	       	  // which case its current name wins.
	       	  TreatmentDO tdo = (TreatmentDO)mapo.toDO(IODavUtil.getMigrationMap(), false);
              
	       	  String name = tdo.getName();
              String omrID = MAOMRQueries.getMetadataIdFromGUID(tdo.getId(), mi.getRepository());
              String metaType = LOHelper.getMetaTypeFromPublicType("CITreatment");
              LogicalObjectInterface li = null;
              if (null != omrID)
              {
            	  try {
						li = LOHelper.getMetadataLogicalObject(operation, omrID, metaType);
				  } catch (LogicalTypeException e) {
						throw new ApplicationException(e);
				  }
              	  if ( null != li )
              	  {
              		  name = li.getName();
              	  }
              }
              // Treatments without a folder get no connection point. The path joins the folder
              // path and name with backslashes turned into slashes: "\A\B" and "T" give "/A/B/T".
              if (null != tdo.getFolder())
              {
        		  String path = tdo.getFolder().getFullPathName() + "/" + name;
                  path = path.replace('\\', '/');
                  PathUrl  fullPath = LOHelper.newPathUrlFromAbsolutePath
                     (operation.getServer(), path, "CITreatment");
                  
                  ConnectionPointInterface cpoint = ConnectionPointUtil.createExportConnectionPoint(operation, myItem, fullPath);
                  if (cpoint != null)
                  {
                	  cpoint.addUserDefinedProperty("CIConnectionPoint.NodeID", tdo.getId());
                	  cpoint.setPublicType("CITreatment");
            		  cpoint.addAssociatedObject(myItem);
		              if (fullPath != null)
		              {
		                 cpoint.setSourcePath(fullPath.getAbsolutePath());
		              }            	  
                  }
              }
		}
		
		// Report exports reuse the link-node search but name their connection points with public
		// type "CIReportExport".
		allMAPOs = new ArrayList<MAPO>();
		findMAPOs(myMAPO, allMAPOs, ".ReportLinkNodeDataDO");

		if (!allMAPOs.isEmpty() )
		{
			for (MAPO mapo : allMAPOs )
			{
				ReportLinkNodeDataDO rlndo = (ReportLinkNodeDataDO)mapo.toDO(IODavUtil.getMigrationMap(), false);
				
				if ( null != rlndo.getReportExportId() )
				{
					String name = rlndo.getReportExportName();
					
					String omrID = MAOMRQueries.getMetadataIdFromGUID(rlndo.getReportExportId(), mi.getRepository());
	                String metaType = LOHelper.getMetaTypeFromPublicType("CIReportExport");
	                LogicalObjectInterface li = null;
	                if (null != omrID)
	                {
						try {
							li = LOHelper.getMetadataLogicalObject(operation, omrID, metaType);
						} catch (LogicalTypeException e) {
							throw new ApplicationException(e);
						}
	                	  if ( null != li )
	                	  {
	                		  name = li.getName();
	                	  }
	                }
	                
	                // The folder comes from the repository object when it is lockable; when the
	                // object is missing or of another kind, the folder stored on the link node is
	                // used.
	                FolderDO folder = null;
	                if ( li instanceof CILockableLogicalObject)
	                {
	                	folder = ((CILockableLogicalObject)li).getFolder();
	                }
	                else 
	                {
	                	folder = rlndo.getReportExportFolder();
	                }
	                if (null != folder)
	                {
		        		  String path = folder.getFullPathName() + "/" + name;
		                  path = path.replace('\\', '/');
		                  PathUrl  fullPath = LOHelper.newPathUrlFromAbsolutePath
		                     (operation.getServer(), path, "CIReportExport");
		                  
		                  ConnectionPointInterface cpoint =
		                        ConnectionPointUtil.createExportConnectionPoint(operation, myItem, fullPath);
		                  if (cpoint != null)
		                  {
		                	  cpoint.addUserDefinedProperty("CIConnectionPoint.NodeID", rlndo.getReportExportId());
		                	  cpoint.setPublicType("CIReportExport");
		            		  cpoint.addAssociatedObject(myItem);
				              if (fullPath != null)
				              {
				                  cpoint.setSourcePath(fullPath.getAbsolutePath());
				              }            	  
		                  }
	              	}  	  
				}
			}
		}

		// Record the ids of the marketing cell nodes that are available for linking.
		allMAPOs = new ArrayList<MAPO>();
		// Only nodes that really are marketing-cell nodes and are available for linking
		// contribute; their ids are newline-terminated, for example "id1\nid2\n".
		findMAPOs(myMAPO, allMAPOs, SUPPORTS_MARKETING_CELL_BEHAVIOR);

		if (!allMAPOs.isEmpty() )
		{
			StringBuilder ids = null;
			
			for (MAPO mapo : allMAPOs )
			{
				NodeDataDO ndo = (NodeDataDO)mapo.toDO(LOConstants.MigrationMap, false);
				if (ndo instanceof MarketingCellNodeDataDO)
				{
					MarketingCellNodeDataDO mndo = (MarketingCellNodeDataDO)ndo;
					
					if (mndo.isCellAvailableForLinking())
					{
						if ( null == ids )
						{
							ids = new StringBuilder(1024);
						}
						ids.append(ndo.getNodeId());
						ids.append('\n');
					}
				}
			}
			
			if (null != ids)
			{
				// The text is stored only when at least one id was collected; an I/O failure
				// becomes a MetadataPromotionException.
				Reader reader = new StringReader(ids.toString());
				try {
					operation.getContentHandler().addTextContent(myItem.getID(), "LinkableCells", reader);
				} catch (IOException e) {
					throw new MetadataPromotionException(e);
				}
			}
		}
		
		// Record the ids of the inbound flows that are available for linking.
		allMAPOs = new ArrayList<MAPO>();
		// The suffix "FlowDO" matches any class name ending in it, and because a match stops the
		// descent, flows nested inside a matched flow are not collected.
		findMAPOs(myMAPO, allMAPOs, "FlowDO");

		if (!allMAPOs.isEmpty() )
		{
			StringBuilder ids = null;
			
			for (MAPO mapo : allMAPOs )
			{
				// Only flows of type "ibFlow" are listed as linkable diagrams.
				FlowDO flowdo = (FlowDO)(Object)mapo.toDO(LOConstants.MigrationMap, false);
				if ("ibFlow".equals(flowdo.getFlowType()))
				{
					if ( null == ids )
					{
						ids = new StringBuilder(1024);
					}
					ids.append(flowdo.getId());
					ids.append('\n');
				}
			}
			
			if (null != ids)
			{
				Reader reader = new StringReader(ids.toString());
				try {
					operation.getContentHandler().addTextContent(myItem.getID(), "LinkableDiagrams", reader);
				} catch (IOException e) {
					throw new MetadataPromotionException(e);
				}
			}
		}

		// Record the ids of the treatment campaign sets referenced by arbitration groups.
		allMAPOs = new ArrayList<MAPO>();
		// Arbitration groups without a treatment campaign set id are skipped; the rest contribute
		// one newline-terminated id each.
		findMAPOs(myMAPO, allMAPOs, "ArbitrationGroupDO");

		if (!allMAPOs.isEmpty() )
		{
			StringBuilder ids = null;
			
			for (MAPO mapo : allMAPOs )
			{
				ArbitrationGroupDO ado = (ArbitrationGroupDO)mapo.toDO(LOConstants.MigrationMap, false);
				String trtCampSetId = ado.getTreatmentCampaignSetID();
				if (null != trtCampSetId)
				{
					if ( null == ids )
					{
						ids = new StringBuilder(1024);
					}
															
					ids.append(trtCampSetId);
					ids.append('\n');
				}
			}
			
			if (null != ids)
			{
				Reader reader = new StringReader(ids.toString());
				try {
					operation.getContentHandler().addTextContent(myItem.getID(), "LinkableTreatmentCampaignSets", reader);
				} catch (IOException e) {
					throw new MetadataPromotionException(e);
				}
			}
		}
		
		// Create connection points for the cell nodes referenced by link nodes.
		allMAPOs = new ArrayList<MAPO>();
		findMAPOs(myMAPO, allMAPOs, ".LinkNodeDataDO");

		if (!allMAPOs.isEmpty() )
		{
			// Several link nodes may point to the same cell, so each cell id is processed once.
			List<String> processedNodes = new ArrayList<String> ();
			for (MAPO mapo : allMAPOs )
			{
				LinkNodeDataDO lndo = (LinkNodeDataDO)(Object) mapo.toDO(LOConstants.MigrationMap, false);
				String nodeID = lndo.getCellId();
				
				if ( (null != nodeID) && (nodeID.length() > 0) && !processedNodes.contains(nodeID) )
				{
					processedNodes.add(nodeID);
					// The step may not be found, leaving the node interface null; the names below
					// then fall back to the link node's own data.
					MetadataInterface linkedNodeMI = 
						MAOMRQueries.getMIFromGUID(nodeID, "TransformationStep",
													"<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>",
													getMASmartObjectIO().getRepository());
					
					MANodeIOInterface nodeIO = (MANodeIOInterface)linkedNodeMI;

					// The path is chosen in order: the flow folder stored on the link node, then
					// the path of a parent cell-node activity of the step, then this object's own
					// path without its name, else empty.
					String path = null;
					if (null != lndo.getFlowFolder())
					{
						path = lndo.getFlowFolder().getFullPathName();
					}
					else if (null != linkedNodeMI)
					{
						String stepReposId = linkedNodeMI.getReposId();
						// When several parent activities are found, each one with a URL overwrites
						// the path, so the last one wins.
						List <BrowseMetadataInterface> targets = CICellHelper.getParentsOfStep(operation.getServer(), stepReposId, "CICellNode");
						if (targets != null && !targets.isEmpty())
						{
							for ( BrowseMetadataInterface bmi : targets )
							{
								String flowId = bmi.getISEntityKey();
								MetadataInterface actMI = operation.getServer().fetch(flowId, true);
								if ( null != actMI )
								{
									PathUrl url = actMI.getPathUrl();
									if ( null != url )
									{
										url = (PathUrl)url.clone();
										url.setName(null);
										path = url.getDisplayPath();
									}
								}
							}
						}
					}

					if ( null == path )
					{
						PathUrl url = getSmartObject().getPathUrl();
						if (null != url)
						{
							url = (PathUrl)url.clone();
							url.setName(null);
							path = url.getDisplayPath();
						}
						else
						{
							path = "";
						}
					}
					path += "/";
					
					// Both concise names are needed to build "flow/node"; with either missing the
					// link node's stored node name is appended instead.
					String flowName = null == nodeIO ? null : (String)nodeIO.getConciseAttribute("_flowName");
					String nodeName = null == nodeIO ? null : (String)nodeIO.getConciseAttribute("_name");
					if ( (null != nodeName) && (null != flowName) )
					{
						path += flowName + "/" + nodeName;
					}
					else
					{
						path += lndo.getNodeName();
					}
					PathUrl  fullPath = LOHelper.newPathUrlFromAbsolutePath
		                   (operation.getServer(), path.replace('\\', '/'), "");

					// A connection point is created only when the linked node's name is known;
					// without it this link node is recorded as processed but gets no connection
					// point.
					ConnectionPointInterface cpoint = null;
					if (null != nodeName)
					{
						cpoint =
		                   operation. getConnectionManager().createUnknownConnection("TransformationStep", nodeName);
					}
						
		            if (cpoint != null)
		            {
		            	cpoint.setPublicType("CICellNode");
		        		cpoint.addAssociatedObject(myItem);
		        		cpoint.addUserDefinedProperty("CIConnectionPoint.NodeID", nodeID);
		            	if (null != linkedNodeMI)
		            	{
		            		cpoint.addUserDefinedProperty("CIConnectionPoint.NodeKey", linkedNodeMI.getReposId());
		            	}
		        		if (null != flowName)
		        		{
		        			cpoint.addUserDefinedProperty("CIConnectionPoint.FlowName", flowName);
		        		}
		            	if (null != nodeName)
		            	{
		            		cpoint.addUserDefinedProperty("CIConnectionPoint.NodeName", nodeName);
		            	}
		                if (fullPath != null)
		                {
		                  cpoint.setSourcePath(fullPath.getAbsolutePath());
		                }            	  
		            }
				}
			}
			
		}
		
		// Create connection points for the diagrams referenced by sub-diagram nodes.
		allMAPOs = new ArrayList<MAPO>();
		// Sub-diagram nodes without a sub-diagram id are skipped.
		findMAPOs(myMAPO, allMAPOs, "SubDiagramNodeDataDO");

		if (!allMAPOs.isEmpty() )
		{
			for (MAPO mapo : allMAPOs )
			{
				SubDiagramNodeDataDO sndo = (SubDiagramNodeDataDO) mapo.toDO(LOConstants.MigrationMap, false);
				if (null != sndo.getSubdiagramId() && sndo.getSubdiagramId().length() > 0)
				{
					String subDiagID = sndo.getSubdiagramId();
					String subCampID = sndo.getCampaignId();

					//  Get the metadata for this linked sub-diagram
					MetadataInterface refMI = null;
					// The referenced activity is looked up by the campaign id when one is set,
					// otherwise by the sub-diagram id.
					if ( null != subCampID )
					{
						refMI = 
							MAOMRQueries.getMIFromGUID(subCampID, "TransformationActivity",
														"<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",
														getMASmartObjectIO().getRepository());
					}
					else
					{
						refMI = 
							MAOMRQueries.getMIFromGUID(subDiagID, "TransformationActivity",
														"<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",
														getMASmartObjectIO().getRepository());
					}
					
					MAFlowIOInterface flowIO = (MAFlowIOInterface)refMI;
					// The path falls back from the stored sub-diagram folder to this object's own
					// path without its name, then to empty.
					String path = null;
					if (null != sndo.getSubdiagramFolder())
					{
						path = sndo.getSubdiagramFolder().getFullPathName();
					}

					if ( null == path )
					{
						PathUrl url = getSmartObject().getPathUrl();
						if (null != url)
						{
							url = (PathUrl)url.clone();
							url.setName(null);
							path = url.getDisplayPath();
						}
						else
						{
							path = "";
						}
					}
					path += "/";
					
					// The referenced flow's concise name is preferred; without it the stored
					// sub-diagram name is appended and no connection point is created.
					String flowName = null == flowIO ? null : (String)flowIO.getConciseAttribute("_name");
					String nodeName = sndo.getNodeName();

					if ( null != flowName )
					{
						path += flowName;
					}
					else
					{
						path += sndo.getSubdiagramName();
					}
					PathUrl  fullPath = LOHelper.newPathUrlFromAbsolutePath
		                   (operation.getServer(), path.replace('\\', '/'), "");

					ConnectionPointInterface cpoint = null;
					if (null != flowName)
					{
						cpoint =
		                   operation. getConnectionManager().createUnknownConnection("TransformationActivity", flowName);
					}
						
		            if (cpoint != null)
		            {
		            	cpoint.setPublicType("CIDiagram");
		        		cpoint.addAssociatedObject(myItem);
		            	// With a campaign id, the campaign is recorded as the node id and the
		            	// sub-diagram as the sub-node id; without one, the sub-diagram id is the
		            	// node id.
		            	if (null != subCampID)
		            	{
		            		cpoint.addUserDefinedProperty("CIConnectionPoint.NodeID",  subCampID);
			            	cpoint.addUserDefinedProperty("CIConnectionPoint.SubNodeID",  subDiagID);
		            	}
		            	else
		            	{
		            		cpoint.addUserDefinedProperty("CIConnectionPoint.NodeID",  subDiagID);
		            	}
		        		if ( null != mi )
		        		{
		        			cpoint.addUserDefinedProperty("CIConnectionPoint.NodeKey", refMI.getReposId());
		        		}
		        		if (null != flowName)
		        		{
		        			cpoint.addUserDefinedProperty("CIConnectionPoint.FlowName",  flowName);
		        		}
		            	if (null != nodeName)
		            	{
		            		cpoint.addUserDefinedProperty("CIConnectionPoint.NodeName",  nodeName);
		            	}
		                if (fullPath != null)
		                {
		                  cpoint.setSourcePath(fullPath.getAbsolutePath());
		                }            	  
		            }
				}
			}
			
		}
	}
    
	public boolean hasSanityNoteId()
	{
		// Campaign types ask the flow smart object and treat any failure as false; diagrams defer
		// to the superclass.
		if (isCampaign())
		{
			try
			{
				MAFlowIOInterface flowIO = (MAFlowIOInterface)getMASmartObjectIO();
				return flowIO.hasNoteSanityId();
			}
			catch (Exception e)
			{
				return false;
			}
		}
		else
		{
			return super.hasSanityNoteId();
		}
	}

	/**
	 * Returns the code fixed in the constructor, which getAssociatedGroups, getDefaultIcon and the
	 * isCampaign family read.
	 */
	public int getType()
	{
		return _type;
	}

    public Icon getDefaultIcon()
    {
        // Both diagram and campaign type objects receive the type code so the icon can follow the
        // campaign or diagram kind; any other type object uses the default icon.
        TypeInterface ti = getTypeInterface();
        if (ti instanceof CIDiagramType)
        {
            return ((CIDiagramType)ti).getIcon(
            		1, getType());
        }
        else if (ti instanceof CICampaignType)
        {
            return ((CICampaignType)ti).getIcon(
            		1, getType());
        }
        else
        {
        	return super.getDefaultIcon();
        }
    }

    public boolean isCampaign()
    {
    	// Codes 1, 4, 5 and 8 are campaigns; diagrams (2, 3) and the unset code 0 are not.
    	if (1 == _type ||
    			4 == _type ||
    			8 == _type ||
                5 == _type)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public boolean isInboundCampaignOrDiagram()
    {
    	// Inbound means code 4, 8 or 2, so decision treatment campaigns and inbound diagrams are
    	// included.
    	if (4 == _type ||
    			8 == _type ||
    			2 == _type)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }    
    
    public boolean isInboundCampaign()
    {
    	// Only code 4; decision treatment campaigns (8) are excluded here although
    	// isInboundCampaignOrDiagram includes them.
    	if (4 == _type )
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Gets the calculated items associated with this MA campaign or diagram,
     * and stores them via the ExportOperationInterface contentHandler.
     * 
	 * @param objID the A5 ID of the campaign or diagram.
     * @param operation
     * @throws ApplicationException
     */
    public void storeCalculatedItems(String objID, ExportOperationInterface operation) throws ApplicationException, TransportException, IOException
    {
        // Objects whose version is exactly "5.3" store nothing; an empty version from a missing
        // bundle still proceeds.
        String objVersion = getMAVersion();
        if (!objVersion.equals("5.3"))
        {
            CampaignBundle cb = loadDO();
            if (null != cb)
            {
                FlowDO flowDO = cb.getFlowDO();
                if (null != flowDO)
                {
                    // The campaign id is the top-level GUID when present, otherwise the bundle's
                    // flow id; referenced calculated items are found from it and passed to the
                    // list-taking overload.
                    String topLevelGUID = flowDO.getCampaignId();
                    if (null == topLevelGUID)
                    {
                        topLevelGUID = cb.getFlowId();
                    }
                    
                    List<String> calcItemList = MAOMRQueries.getAllReferencedObjects(getMASmartObjectIO().getRepository(), topLevelGUID, "TransformationActivity", "CICalculatedItem", "Group");
                    storeCalculatedItems(calcItemList, objID, operation);
                }
            }
        } 
    }
    
    /**
     * Attempt to mark the selected object for deployment.  This will also warn the user of any problems.
     *
	 * @return ProblemReport instance representing the problems discovered if any.
     */
    public ProblemReport markForDeployment() throws RemoteException, LogicalTypeException
    {
        ProblemReport rv = null;

        String objName = "";

        // When deployment marking is disabled for this object a null report is returned and no
        // logon happens.
        if (!LOHelper.isMarkForDeploymentEnabled(this))
        {
        	// Return a null report if the deployment for this object type is disabled.
        	return rv;
        }
        
        ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
        
        try
        {
            // The id and folder are read before the logon; the folder path then selects the
            // business context for the session.
            String id = getCampaignOrFlowAttributeFromMetadataString("_id");
            
            FolderDO folder = getFolder();
            LOHelper.getObjectStore(_root);

            // Use the plugin's class loader as the context class loader while
            // the security manager is used.
            ClassLoader pluginCL = (getClass().getClassLoader());
            // Done before the security manager lookup so the plugin's classes are found; the outer
            // finally restores the caller's loader.
            Thread.currentThread().setContextClassLoader(pluginCL);
            
            SecurityManagerInterface smi = SecurityManagerFactory.getInstance().getSecurityManager();
            SID sid = null;
            
            try
            {
                // sid is set only after a successful logon, so the inner finally logs out only
                // sessions that were opened.
                MAUser user = logonWithGeneratedPassword(smi);
                sid = user.getSessionId();
                
                String folderPath = folder.getFullPathName();
                // Unlike delete, the switch here goes straight through the security manager and
                // its result is not checked before loading.
                smi.switchBusinessContextByFolderPath(sid, folderPath);
                // Only inbound campaigns (4, 8) and inbound diagrams (2) are marked; any other
                // type skips both branches, and a null report with an empty name is shown.
                if ( (_type == 4) || 
                	 (_type == 8))
                {
                	CampaignManagerInterface cm = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                	 
                    CampaignInterface camp = cm.loadCampaign(sid, id, folder, false);
                    FlowInterface flow = camp.getFlow();
                    
                    objName = flow.getFlowName();
                    rv = flow.checkDeployAvailable(sid);
                    
                    int okToDeploy = 0;
                    // When problems are found, the dialog result decides; a result of 0, or no
                    // problems at all, lets markReadyToDeploy run and its report becomes the
                    // result.
                    if ( null != rv && null != rv.getProblemList() && !rv.getProblemList().isEmpty() )
                    {                    	
                        String title = CILogicalObjectResources.getResource("CIMSG.MarkForDeploymentProblemReport.title.txt");
                        String msg = title + " - " + objName + "\n" + rv.getProblemsText();
                        
                        okToDeploy = UtilGui.displayYesYesToAllNoDialog(msg, title, 0, 0);
                        // If problems are detected, the user decides whether this campaign is marked for deployment.
                        // The problem report itself is not returned.
                        rv = null;
                    }
                    if (okToDeploy == 0)
                    {
                        rv = flow.markReadyToDeploy(sid);
                    }
                    // The campaign is closed after the check and the mark; the diagram branch
                    // below closes its flow in the same way.
                    camp.closeCampaign();
                }
                else if (_type == 2)
                {
                    FlowManagerInterface fm = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                    FlowInterface flow = fm.loadFlow(sid, id, folder, false);
                    
                    objName = flow.getFlowName();
                    rv = flow.checkDeployAvailable(sid);
                    
                    int okToDeploy = 0;
                    if ( null != rv && null != rv.getProblemList() && !rv.getProblemList().isEmpty() )
                    {                    	
                        String title = CILogicalObjectResources.getResource("CIMSG.MarkForDeploymentProblemReport.title.txt");
                        String msg = title + " - " + objName + "\n" + rv.getProblemsText();
                        
                        okToDeploy = UtilGui.displayYesYesToAllNoDialog(msg, title, 0, 0);
                        // If problems are detected, the user decides whether this flow is marked for deployment.
                        // The problem report itself is not returned.
                        rv = null;
                    }
                    if (okToDeploy == 0)
                    {
                        rv = flow.markReadyToDeploy(sid);
                    }
                    flow.closeFlow();
                }
                // Shown for every branch, including a null report; the same report is also
                // returned.
                LOHelper.showProblemReport(rv, objName);
            }
            finally
            {
                if (sid != null)
                {
                    smi.logout(sid);
                }
            }
        }
        catch (ApplicationException e)
        {
            // Failures are logged and wrapped; the outer finally still restores the class loader
            // after the inner finally has logged out.
            getLog().error(e.getLocalizedMessage(), e);
            throw new LogicalTypeException(e);
        }
        catch (IOException e)
        {
            getLog().error(e.getLocalizedMessage(), e);
            throw new LogicalTypeException(e);
        }
        finally
        {
        	Thread.currentThread().setContextClassLoader(originalCL);
        }
        return rv;
    	
    }
    
}
