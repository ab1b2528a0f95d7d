package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persists a calculated item as an OMR Group with public type "CICalculatedItem". It has no DAV
 * content, so only the OMR side is read and written.
 */
public class CalculatedItemIO extends MASmartObjectIO implements CalculatedItemIOInterface, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String CALCITEM_OMR_TEMPLATE =
	    "<Templates><Group><Notes/><Trees/><CustomAssociations/></Group></Templates>";

	/**
     * Default public constructor.
     */
    public CalculatedItemIO() throws RemoteException {
        super();
    }

    /**
     * Public Constructor that allows loading of an object.
     * 
     * @param repositoryObject
     *            - the SAS object loaded from repository
     * @throws RemoteException
     */
    public CalculatedItemIO(Object repositoryObject) throws RemoteException {
        super(repositoryObject);
    }
	
    /**
     * Creates a CalculatedItemIO instance with a new Group with a CustomAssocName = [Calc_{id}]
     * @param calculatedItem
     * @param folder
     * @throws ApplicationException
     * @throws RemoteException 
     */
	public CalculatedItemIO(CalculatedItemDO calculatedItem, FolderInterface folder)
		throws ApplicationException, RemoteException {
		try {
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface)folder.getRepository();
			MetadataInterface metadata = omirepository.newMetadata(null, calculatedItem.getName(), "Group");
			Group omrCalcItem = (Group)metadata.getRepositoryEntity();
			
			super.init(omrCalcItem, calculatedItem.getId(), omirepository);
			
			omrCalcItem.setPublicType("CICalculatedItem");
			
			// Add a customAssociation to the Group
			String caName = formatCustomAssocName(calculatedItem.getId());
			CustomAssociation ca =
				(CustomAssociation)omirepository.createMetadata(caName, "CustomAssociation");
			omrCalcItem.getCustomAssociations().add(ca);
			
			add();
			saveObject(calculatedItem, 
					calculatedItem.getId(),
					calculatedItem.getName(), 
					calculatedItem.getDescription(), 
					folder);
		
		} catch(ServiceException se) {
			throw new ApplicationException("CalcItem Persistence Failure", se);
		} catch(MdException mex) {
			throw new ApplicationException("CalcItem Persistence Failure", mex);
		}
	}
	
	/**
     * Returns the name of the Custom Association for a CalculatedItem
     * @param calcItemName
     * @throws RemoteException
     * @throws ApplicationException
     */
	static String formatCustomAssocName(String calcItemName) throws RemoteException, ApplicationException {
		return getCustomAssocPrefix() + calcItemName;
	}
	
	/**
     * Returns the prefix for the name of the Custom Association
     */
	public static String getCustomAssocPrefix() {
		return "Calc_";
	}
	
	 /**
     * @param ciDO The CalculatedItem DO to be populated
     * @throws ApplicationException
     * @throws RemoteException
     * @throws MdException
     */
    private void populateReferences(CalculatedItemDO ciDO) throws ApplicationException, RemoteException, 
    															MdException {
        List<String> assocList = new ArrayList<String>();
        // Collects the ids of the defining objects of CICalculatedItem associations tied to this
        // item. They become calculatedItemsReferenced.
        List<AssociationDO> assocObjs = MAOMRQueries.getAssociations(getRepository(), "CICalculatedItem", 
        		null, "CICalculatedItem", ciDO.getId(), null);
        for (AssociationDO assoc : assocObjs) {
            CIReferenceDO refDO = assoc.getDefiningObject();
            assocList.add(refDO.getId());
        }
        ciDO.setCalculatedItemsReferenced(assocList);
        
        List<String> refList = new ArrayList<String>();
        // The custom association searched here is named from the item id in the same way as at
        // creation, for example "Calc_42".
        List<AssociationDO> refObjs = MAOMRQueries.getReferencedObjectAssociations(getRepository(), 
        		"CICalculatedItem", ciDO.getId(), null, formatCustomAssocName(ciDO.getId()));
        for (AssociationDO refObj : refObjs) {
            CIReferenceDO ref = refObj.getReferencedObject();
            // Only campaigns, flows, calculated items and campaign groups are kept as referencing
            // objects. References of any other type are dropped from referencedBy.
            if (ref.getType().equals("campaign") ||
            		ref.getType().equals("flow") || 
            		ref.getType().equals("calculateditem") ||
            		ref.getType().equals("campaignGroup")){
                refList.add(ref.getId());
            }
        }
        ciDO.setReferencedBy(refList);
    }
    
    /***
    * Builds a filter string to count the objects in the repository that reference the given calculated item.
    * 
    * @return the number of referencing objects
    * @throws ServiceException
    * @throws RemoteException
    */
   private int getUsageCount(String ciId)throws RemoteException,ServiceException {
       int usageCount = 0;
       OMIRepositoryInterface repos = (OMIRepositoryInterface)getRepository();
       // Matches any object whose ReferencedObjects custom association is owned by a Group that
       // carries an Extension named with the given id.
       StringBuffer filterString = new StringBuffer("<XMLSelect search=\"");
       filterString.append("*[ReferencedObjects/CustomAssociation" + 
    		   			   "/OwningObject/Group/Extensions/Extension[@Name='"+ciId+"']]"); 
       filterString.append("\"/>");
       Filter filter = new Filter();
       filter.setExplicitSearchString("omi", filterString.toString());
       filter.setOMRFlags(128);
       
       /** Count the referencing Group objects **/
       filter.setType("Group");
       // The same filter is run once per type, and the result is the sum of the Group count and
       // the TransformationActivity count.
       usageCount = repos.getCountNoSecurity(filter, "");
       
       /** Count the referencing transformation activities **/
       filter.setType("TransformationActivity");
       usageCount += repos.getCountNoSecurity(filter, "");
       
       return usageCount;
   }

	@Override
	protected void deleteDavContent() throws ApplicationException {
		// do nothing - calculated items have no contents to save apart from OMR.
	}

	@Override
	protected void updateDavContent(BaseDO baseDO, String id, String description,
			FolderInterface newOMRfi) throws ApplicationException {
		// do nothing - calculated items have no contents to save apart from OMR
	}

	@Override
	public BaseDO getConcise() throws ApplicationException {
		try {
		    String metadataString = getConciseMetadataString();
		    Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
		    CalculatedItemConciseInfoDO concise = null;
		    // If no metadata map is built, this returns null rather than an empty object.
		    if (metadataMap != null) {
			// build the object
			concise = (CalculatedItemConciseInfoDO) OMRUtil.loadDOFromMap(
			    CalculatedItemConciseInfoDO.class, metadataMap);
			concise.setDateModified(getDateModified());
		    }

		    return concise;
		} catch (Exception e) {
		    throw new ApplicationException("Exception in CalculatedItemIO:getConcise", e);
		}
	}

	@Override
	public BaseDO loadObject() throws ApplicationException {
		try {
		    String metadataString = getConciseMetadataString();
		    Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
		    CalculatedItemDO calcItemDO = null;
		    if (metadataMap != null) {
			// build the object
		    calcItemDO = (CalculatedItemDO) OMRUtil.loadDOFromMap(
			    CalculatedItemDO.class, metadataMap);
		    }
		    //then we load the assoc/refs:
		    populateReferences(calcItemDO);
		    calcItemDO.setUsageCount(getUsageCount(calcItemDO.getId()));
		    return calcItemDO;
		} catch (Exception e) {
		    throw new ApplicationException("Exception in CalculatedItemIO:getConcise", e);
		}
	}

	@Override
	protected void updateOmrContent(BaseDO obj, String id, 
									String name, String description) 
		throws ApplicationException {
		//need to first persist the references
		MAOMRQueries.updateReferencedObjectsListInOMR(
						((CalculatedItemDO) obj).getCalculatedItemsReferenced(), 
						this, 
						getCustomAssocPrefix());
		super.updateOmrContent(obj, id, name, description);
	}


}
