package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.AbstractExportListener;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.TransportException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Export listener for treatment campaign set objects. It writes each selected object's content,
 * dependency lists and access controls into the package.
 */
class CITreatmentCampaignSetExportListener extends AbstractExportListener {

    /* ==========================================================
     * ========================= Constructor
     * ========================================================== */
    
    public CITreatmentCampaignSetExportListener( TransportableTypeInterface _type )
    {
        super( _type );
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.promotion.AbstractExportListener#analyzeObjectsToExport
	 * (com.ralnoro.metadata.promotion.ExportOperationInterface, java.util.List)
	 */
	@Override
	public int analyzeObjectsToExport(ExportOperationInterface operation, List objects) throws MdException {

		// Call the superclass method first.
        int rv = super.analyzeObjectsToExport(operation, objects);
		
        // Abort if the superclass declined to continue.
        if (0 != rv) {
            // A non-zero code from the superclass ends the analysis before the promotion check
            // runs.
            return(rv);
        }
        
        // Validate the Export operation.
        LOHelper.validatePromotionAllowed(operation, objects);
        
        return(rv);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.metadata.promotion.AbstractExportListener#createExportItem(java.lang.String, java.lang.String, com.ralnoro.metadata.logical.TransportableTypeInterface)
     */
    @Override
    public ExportItemInterface createExportItem( String _objectPath
                                               , String _id
                                               , TransportableTypeInterface _type )
    {
        // exportContent casts every list element to this type, so items must be created here.
        return new CITreatmentCampaignSetExportItem( _objectPath
        											, _id
        											, _type );
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.metadata.promotion.AbstractExportListener#exportContent(com.ralnoro.metadata.promotion.ExportOperationInterface, java.util.List)
     */
    @Override
    public int exportContent( ExportOperationInterface _operation
                            , List _objects )
                         throws TransportException
                              , IOException
                              , MdException
    {
    	CITreatmentCampaignSetLogicalObject tcsLO = null;
    	
    	// Stamp the SAS CI system information into this package.
    	LOHelper.addCISystemVersionToProperties( _operation );
    	
		// Access the properties file of the package.
		_operation.getPropertiesFile();

		// Get the binary content handler.
		ContentHandlerInterface contentHandler = _operation.getContentHandler();

		// Default our return value to no error.
		int retVal = 0;

		// For each CI Object...
		Iterator it = _objects.iterator();
		// Every element must be a CITreatmentCampaignSetExportItem. Items whose content is not
		// included are skipped and add nothing to the package.
		while (it.hasNext()) {
			// export item for the treatment campaign set.
			CITreatmentCampaignSetExportItem tcsExpItem 
											= (CITreatmentCampaignSetExportItem) it.next();
			// should we export content and properties files?
			if (tcsExpItem.getIncludeContent()) {
				// The object we're exporting.
				String objID = tcsExpItem.getID();
				
				// The "DAVContent" key and the three dependency list names must match the keys the
				// import listener reads. The first ApplicationException is rethrown as
				// MdException, which stops the export at that item.
				try {
    				// Get the logical object for this export item.
    				tcsLO = tcsExpItem.getLogicalObject();
    				
	                //stamp this object with the version information of MAPO used to create
	                // it (if it is a valid CI object)
    				LOHelper.addCIObjectVersionToContent(objID, _operation, tcsLO);
    				
    				// Add the data content for this object.
    				ByteArrayInputStream davContent = 
    						new ByteArrayInputStream( tcsLO.getContent() );
    				
    				// Export the data object
    				contentHandler.addBinaryContent( objID, "DAVContent", davContent );
    				
    				// Get the strongly typed DO from the Logical Object.
    				TreatmentCampaignSetDO tcsDO = tcsLO.loadDO();
    				
					// Access the CampaignsReferenced dependencies.
					LOHelper.addItemListToExportItem( tcsDO.getCampaignsReferenced()
													, tcsExpItem
													, "CampaignsReferenced" );
					
					// Access the CampaignsReferencedBy dependencies.
					LOHelper.addItemListToExportItem( tcsDO.getCampaignsReferencedBy()
													, tcsExpItem
													, "CampaignsReferencedBy" );
					
					// Access the CampaignsReferencedPriority dependencies.
					LOHelper.addItemListToExportItem( tcsDO.getCampaignsReferencedPriority()
													, tcsExpItem
													, "CampaignsReferencedPriority" );
					
					// Store the ACL for this TMCS.
					tcsLO.storeAccessControls( contentHandler 
											, objID );
					
    			} catch (ApplicationException cie) {	
    				// Abort Export
    				throw new MdException(cie);
    			}
			}
		}
		
		// Always 0, since failures leave this method only as exceptions.
		return retVal;	
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.metadata.promotion.AbstractExportListener#getOptionsPanel
     * (com.ralnoro.metadata.promotion.ImportItemInterface[], com.ralnoro.metadata.promotion.ImportOperationInterface)
     */
    public JPanel getOptionsPanel( ImportItemInterface[] items
                                 , ImportOperationInterface importHandler )
    {
    	// No options panel is offered for this type.
    	return null;
    }

    // Override this if you want to save settings.
    public void saveSettings()
    {
    }
}
