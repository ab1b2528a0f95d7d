package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.PromotionUtil;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Import item for treatment campaign sets. It resolves the logical object from the repository
 * object of the running import.
 */
public class CITreatmentCampaignSetImportItem extends CIImportItem
{
	/**
	 * CITreatmentCampaignSetImportItem.
	 * @param _targetPath
	 * @param _targetUuri
	 * @param _type
	 */
	public CITreatmentCampaignSetImportItem( String _targetPath
		                                   , String _targetUuri
		                                   , TransportableTypeInterface _type )
        
    {
        super( _targetPath
        	 , _targetUuri
        	 , _type );
        
        // Addition operations are allowed by default.
        readyForImportUse = true;
        
        // Prevent auto overwrite.  If the Import Listener wants to overwrite,
        // this value can be modified at that time.
        _allowOverwrite = false;
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem#getLogicalObject()
	 */
    public CITreatmentCampaignSetLogicalObject getLogicalObject()
            throws ApplicationException
    {
    	// The LogicalObject we will build from the Metadata import transaction.
    	CITreatmentCampaignSetLogicalObject tcsLO = null;
    	CITreatmentCampaignSetType tcsType = (CITreatmentCampaignSetType)getTypeInterface();
    	try
        {
    		// The smart object is looked up by target ID, so it is the object written by this
    		// import rather than the source.
    		MASmartObjectIOInterface masoi = (MASmartObjectIOInterface)
    										 PromotionUtil.getSmartObject( getImportOperation() 
    												                     , getTargetID() 
    												                     , tcsType.getMetadataType() );
    		tcsLO = (CITreatmentCampaignSetLogicalObject) tcsType.createObjectFactory().
						                createItemFromMetadataObject((Root) masoi.getRepositoryEntity());
    		return tcsLO;
    	
    	} catch (ServiceException see) {
    		// ServiceException and RemoteException are both wrapped as
    		// ApplicationException, the one checked type callers handle.
    		throw new ApplicationException(see);
    	
    	} catch (RemoteException re) {
    		throw new ApplicationException(re);
    	
    	}
    }
}
