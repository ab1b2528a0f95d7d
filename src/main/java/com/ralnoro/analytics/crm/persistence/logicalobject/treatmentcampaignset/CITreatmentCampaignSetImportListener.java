package com.ralnoro.analytics.crm.persistence.logicalobject.treatmentcampaignset;

import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIMAPOSequenceCounter;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultPromotionItem;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Import listener for treatment campaign sets. importContent rebuilds each object from package
 * content, remaps references, owner, folder and ACL, then saves it. updateObjects settles target
 * UUIDs and advances sequence counters.
 */
public class CITreatmentCampaignSetImportListener extends CIImportListener
									              implements CILogicalObjectResources.ResourceConstInterface
{
	public CITreatmentCampaignSetImportListener( TransportableTypeInterface type )
    {
        super( type );
    }

    /* (non-Javadoc)
     * @see com.ralnoro.metadata.promotion.AbstractImportListener#createImportItem(java.lang.String, java.lang.String, com.ralnoro.metadata.logical.TransportableTypeInterface)
     */
    @Override
    public ImportItemInterface createImportItem(String _objectPath
    								               , String _id
    								               , TransportableTypeInterface _type )
    {
        return new CITreatmentCampaignSetImportItem( _objectPath
        										   , _id
        										   , _type );
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.metadata.promotion.AbstractImportListener#analyzeObjectsToImport
	 * (com.ralnoro.metadata.promotion.ImportOperationInterface, java.util.List)
	 */
	@Override
	public int analyzeObjectsToImport( ImportOperationInterface _operation
								     , List _importItems )
        		throws MetadataPromotionException
    {
		// The overwrite check runs before the superclass analysis.
		abortIfInvalidOverwrite(_operation);
        
		// Default return value (return code) is no problem.
        int retVal = 0;
        
        // Let the superclass analyze the items.
        retVal = super.analyzeObjectsToImport( _operation, _importItems );
        
        // Return the resulting return value (return code)
        return retVal;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.metadata.promotion.AbstractImportListener#importContent
     * (com.ralnoro.metadata.promotion.ImportOperationInterface, java.util.List)
     */
    @Override
    public int importContent( ImportOperationInterface _operation
                            , List _objects )
                         throws TransportException
                              , IOException
    {
    	// This framework entry point always passes _fromCampaign as false.
    	return importContent( _operation
    						, _objects
    						, false );
    }
    
    /**
     * Imports content for import/paste operations based on package contents
     * 
     * @param _operation the operation for which the importing should be done
     * @param _objects the list of import items whose content should be imported
     * @param _fromCampaign whether the call comes from a campaign import
     * @exception TransportException
     * @exception IOException
     */
    public int importContent( ImportOperationInterface _operation
                            , List _objects
                            , boolean _fromCampaign )
                         throws TransportException
                              , IOException
    {
        // When the same operation also imports CICampaign items, this entry does nothing and
        // returns 0. Content is then imported only through a call with _fromCampaign true.
        if (hasAnyImportingItems(_operation, "CICampaign") && !_fromCampaign)
    		return 0;

    	CIPromotionLog importLogger = CIPromotionLog.getLogger( _operation.getLogger() );
    	
    	int objsImported = 0;

        // The LogicalObject we will build from the Metadata import transaction.
        CITreatmentCampaignSetLogicalObject tcsLO = null;
    	
    	// Store some information for use locally.
    	int promotionType = _operation.getPromotionType();
    	
    	// Access the properties file of the package.
        _operation.getPropertiesFile();

        // Get the binary content handler.
        ContentHandlerInterface contentHandler = _operation.getContentHandler();

        // Default our return value to no error.
        int retVal = 0;
        
        // For each CI Object...
        Iterator it = _objects.iterator();
        while (it.hasNext())
        {
            // Treatment campaign set import item.
            CITreatmentCampaignSetImportItem tcsImpItem 
            								= (CITreatmentCampaignSetImportItem) it.next();
            
            // Should we import the items data and properties files?
            int importState = tcsImpItem.getImportState();
            // State 0 is the value this class sets for items that failed. Such items, and items
            // without content, are skipped.
            if ((importState != 0) 
            		&& tcsImpItem.getIncludeContent())
            {
                // The object we're importing.
                String objID = tcsImpItem.getID();
                
                // Get the logical object for this import item.
                try
                {
                	// A failure to build the logical object aborts the whole import, not just this
                	// item.
                	tcsLO = tcsImpItem.getLogicalObject();
                	tcsLO.getUUID();
                }
                catch (ApplicationException ex)
                {
                    throw new TransportException( ex
                                                , ex.getMessage() );
                }
                
                logCIObjectVersionFromContent(objID, _operation, tcsLO);
                
                // Load the MAPO.
                Map contentMap = contentHandler.getBinaryContent(objID);
                // Content may be stored under "DAVContent" or under the object ID. If neither key
                // exists, the item is skipped with a warning and the return code is raised to 4.
                if (!contentMap.containsKey("DAVContent") 
                		&& !contentMap.containsKey(objID))
                {
                	// Signal that a binary content item is required to process this package.
                	if (0 == retVal)
                		retVal = 4;
                	importLogger.warn(CILogicalObjectResources
                					  .getResource("CIGEN.NoBinaryContentInPkg.txt"));
                	continue;
                }
                
                // The binary content representing the actual object.
                byte[] davContent 
                	= inputStreamToByteArray( (InputStream) contentMap.get( "DAVContent" ) );
                // The DAVContent entry is preferred. The entry keyed by the object ID is the
                // fallback.
                if (null == davContent)
                {
                	// Fall back to the content stored under the object ID.
                	davContent = inputStreamToByteArray((InputStream) contentMap.get(objID));
                }
                
                try
                {
                    // Retrieve the BC object for this import...
                    LOHelper.BCData bcd =
                                getBCDataFromAbsolutePath(_operation,
                                            LOHelper.getAbsolutePathFor( tcsImpItem.getTargetPath() ) );
                    // A target path with no business context data throws here. The generic catch
                    // below then marks the item failed and passes the exception to logAndRethrow.
                    if ((null == bcd) || (null == bcd.loadableDO))
                        throw new IllegalStateException();

                    String owner;
                    String SMCuser;
                    
                    // Always work with a DO.
                    // Provide the import context.
                    ImportContext context = getImportContext( _operation
                                                            , tcsImpItem );
                    
                    // Provide a convenient way to access the repository.
                    MASmartObjectIOInterface mi = tcsLO.getMASmartObjectIO();
                    
                    // Always provide the Logical Objects DO with the temporary
                    // content.  We will need access to it.
                    tcsLO.storeTemporaryContent( davContent );
                    
                    // Access the DO for this Logical Object.
                    TreatmentCampaignSetDO tcsDO = tcsLO.loadDO();
                    
                    // Stamp the DO with a new UUID.
                    if(!tcsDO.getId().equals(tcsLO.getUUID()))
                    	tcsDO.setId(tcsLO.getUUID());

                	// Access the source TMCS references.
					List<String> srcCampaignsReferenced 
						= LOHelper.getItemListFromImportItem(tcsImpItem,"CampaignsReferenced");
					List<String> srcCampaignsReferencedBy 
						= LOHelper.getItemListFromImportItem(tcsImpItem,"CampaignsReferencedBy");
					List<String> srcCampaignsReferencedPriority 
						= LOHelper.getItemListFromImportItem(tcsImpItem,"CampaignsReferencedPriority");
					
					// References are rewritten only when the package carried at least one
					// non-empty list. Otherwise the DO keeps the lists from its content.
					if(  !srcCampaignsReferenced.isEmpty()
						 || !srcCampaignsReferencedBy.isEmpty()
						 || !srcCampaignsReferencedPriority.isEmpty())
                    {
                		// If the target bc is different, drop unmapped references.
                		boolean isDifferentBC = false;
                		// Source and target business context data are compared by reference.
                		// Unmapped IDs survive only when both paths give the same BCData object.
                		LOHelper.BCData bcdSrc =
                                    getBCDataFromAbsolutePath(_operation,
                                                LOHelper.getAbsolutePathFor( tcsImpItem.getSourcePath() ) );
                		if(bcd != bcdSrc) isDifferentBC = true;

                		// Get the target CampaignsReferenced references.
						List<String> tgtCampaignsReferenced = new ArrayList<String>();
						if(!srcCampaignsReferenced.isEmpty()) {
							// Each ID is replaced by its mapped target UUID. An unmapped ID is
							// kept within the same business context and dropped across contexts.
							// Example: source [A, B] with only A mapped to A2 gives [A2, B], or
							// [A2] across contexts.
							for(String srcMemberID : srcCampaignsReferenced) {
								String tgtMemberID = getMappedUUID( _operation, srcMemberID );
								if(null == tgtMemberID)
								{
									if(!isDifferentBC) {
										tgtCampaignsReferenced.add( srcMemberID );
									}
								}
								else
								{
									tgtCampaignsReferenced.add( tgtMemberID );
								}
							}
						}
						
						// Get the target CampaignsReferencedPriority references.
						List<String> tgtCampaignsReferencedPriority = new ArrayList<String>();	
						if(!srcCampaignsReferencedPriority.isEmpty()) {
							// Same mapping rule as for CampaignsReferenced.
							for(String srcPriorityID : srcCampaignsReferencedPriority) {
								String tgtPriorityID = getMappedUUID( _operation, srcPriorityID );
								if(null == tgtPriorityID)
								{
									if(!isDifferentBC) {
										tgtCampaignsReferencedPriority.add( srcPriorityID );
									}
								}
								else
								{
									tgtCampaignsReferencedPriority.add( tgtPriorityID );
								}
							}
						}
            				
						// Get the target CampaignsReferencedBy references.
						List<String> tgtCampaignsReferencedBy = new ArrayList<String>();	
						if(!srcCampaignsReferencedBy.isEmpty()) {
							// Unlike the other two lists, unmapped parent IDs are always dropped,
							// even within the same business context.
							for(String srcParentID : srcCampaignsReferencedBy) {
								String tgtParentID = getMappedUUID( _operation, srcParentID );
								if(null != tgtParentID)
										tgtCampaignsReferencedBy.add( tgtParentID );
							}
						}
						// All three lists are replaced together, so an empty source list also
						// clears that list on the target.
						tcsDO.setCampaignsReferenced(tgtCampaignsReferenced);
						tcsDO.setCampaignsReferencedBy(tgtCampaignsReferencedBy);
						tcsDO.setCampaignsReferencedPriority(tgtCampaignsReferencedPriority);
                    }

                    // Get the original user information.
                    owner = tcsDO.getOwner();
                    // owner is read before any ownership change below, so ACL consolidation
                    // receives the owner recorded in the package content.
                    SMCuser = _operation.getUserContext().getName();
                    
                    // If the object is new, set the name and owner attributes.
                    if ((importState == 1) 
                            && tcsImpItem.getIncludeContent())
                    {
                    	// Set the objects new name.
                        String newName = tcsImpItem.getName();
                        tcsDO.setName( newName );
                        
                        // Get the importer's user context.
                        UserContextInterface uc = UtilPlatformServices.getUserContext();
                        // Without a user context, the owner is left unchanged and only a warning
                        // is logged.
                        if( null == uc )
                        {
                            // A null userContext implies the user (op owner) was not found.
                            context.getOperation().getLogger()
                                   .warn( CILogicalObjectResources.getResource( "CIGEN.NoUserContext.txt"
                                                                              , new String[]{ SMCuser } ) );
                        }
                        else
                        {
                            // Ownership changes only for operations that are neither import nor
                            // promotion. It also requires that the user is in the Usage group or
                            // role; otherwise the packaged owner stays.
                            if (!isImportOrPromotion( context.getOperation().getPromotionType() ))
                            {
                                // Users with "Customer Intelligence: Usage" role can import(paste) metadata in administration tools
                                if (uc.isInGroup("Customer Intelligence: Usage") ||
                                        uc.isInRole("Customer Intelligence: Usage"))
                                {
                                    // Make the importing user the owner.
                                    context.getOperation().getLogger()
                                           .info( CILogicalObjectResources.getResource( "CIGEN.ChangeImportOwner.fmt.txt"
                                                                                      , new String[]{ tcsDO.getOwner()
                                                                                                          , SMCuser } ) );
                                    tcsDO.setOwner( SMCuser );
                                }
                                else
                                {
                                    // The user may not take ownership of the imported object.
                                    context.getOperation().getLogger()
                                           .warn( CILogicalObjectResources.getResource( "CIGEN.InvalidImportUser.fmt.txt"
                                                                                      , new String[]{ SMCuser } ) );
                                }
                            }
                        }
                    }
                    
                    // *************************************************
                    // UPDATE FOLDER
                    // *************************************************

                    // Set the folder attribute.
                    FolderDO tcsFolder = LOHelper.folderDOFromPath( tcsImpItem.getTargetPath() );
                    if( null == tcsFolder )
                    {
                    	importLogger.error( CILogicalObjectResources.getResource( "CIGEN.NoTargetPath.fmt.txt"
                    			                                                , new String[]{ tcsImpItem.getName() } ) );
                    	tcsImpItem.setImportState( 0 );
                    	continue;
                    }
                    else
                    {
                    	tcsDO.setFolder( tcsFolder );
                    }
                    
                    // *************************************************
                    // UPDATE ACL (ACCESS CONTROL LIST)
                    // *************************************************
                    
                    // Fetch the ACL from the package for this Logical Object.
                    ListUserAndGroupDO acl = tcsLO.fetchAccessControls( _operation, contentMap );

                    // If there was no ACL, use the info from serialized Logical Object.
                    List requiredUserInfo = null != acl ? acl.getUsersAndGroups()
                    							        : tcsDO.getUserRoles();
            		// The package ACL takes precedence over the user roles in the serialized DO.
            		// If both are missing, an empty list is consolidated.
            		if ((null == requiredUserInfo))
            		{
            			// Continue with an empty user list.
            			requiredUserInfo = new ArrayList(0);
            		}
            		
            		// Get the CI Users and Groups.
            		List allCIUsersAndGroups = context.getCIUsersAndGroups( mi.getRepository() );
            		
            		// Import will add any users/groups that are missing.
            		List<UserAndGroupDO> newUsers = 
            				LOHelper.consolidateUserInfo( requiredUserInfo
            						                    , allCIUsersAndGroups
            						                    , owner
            						                    , SMCuser
            						                    , importLogger);
            		
	                // Set the consolidated user roles.
	                tcsDO.setUserRoles( newUsers );
	                
                    CIImportListener.isAnyPaste(context.getOperation()
                                                       .getPromotionType());
                    
                    // Assign a new surrogate key.
                    long newSurrogateKey =
                      getSequenceVisitor(_operation).getNextTreatmentCampaignSetCode();
                    // Each imported set draws a fresh surrogate key from the operation's sequence
                    // counter, replacing the key carried in the content.
                    tcsDO.setSurrogateKeyNbr( newSurrogateKey );
	                
	                // Update the Import Details.
	                ImportDetailsDO update = new ImportDetailsDO( new Date()
	                										    , 9 );
	                tcsDO.setImportDetails( update );
	                
	                // Apply the ACL change to the MAPO's PO.
	                MetadataPermissions mp = new MetadataPermissions( tcsLO.getMASmartObjectIO() );
		            	// Permissions are written to the repository before the DO is saved.
		            	mp.save( newUsers );
	                
	                // Set this object as not marked for deployment.
	                tcsDO.setMarkedForDeployment(false);
	                
	                // Make sure the LO/DO is unlocked.
	                tcsLO.forceUnlock();

	                // Save the DO to the persistent storage.
	                tcsLO.saveDO( tcsDO );
	                
	                // The item is marked fully imported only after a successful save. objsImported
	                // counts exactly these items.
	                tcsLO.markFullyImported();
	                
                    objsImported++;
                    
                }
                catch (ApplicationException cie)
                {
                	// Application and promotion errors fail only this item, and the loop
                	// continues with the next one.
                	importLogger.error(cie.getLocalizedMessage(), cie);
                    tcsImpItem.setImportState(0);
                }
                catch (MetadataPromotionException pe)
                {
                    // Log the error.
                	importLogger.error(pe.getLocalizedMessage(), pe);
                    tcsImpItem.setImportState(0);
                }
                catch (Exception exc)
                {
                    // Prevent this item from being subject to setObjectState:
                    tcsImpItem.setImportState(0);
                    
                    // Any other exception marks the item failed and is handed to logAndRethrow.
                    logAndRethrow( _operation,
                                   exc );
                }
            }
        }
            
        // When nothing was imported, the code is 8. For import, promotion and paste operations
        // this also becomes a TransportException carrying the logged message.
        if (objsImported == 0)
        {
        	retVal = 8;
        	String resource = (isImportOrPromotion( promotionType ) ? "CIGEN.NoImportItems.txt"
        			                                                : (isAnyPaste( promotionType ) ? "CIGEN.NoPasteItems.txt"
        			                                                                               : null));
        	if (null != resource)
        	{
        		String errorMsg = CILogicalObjectResources.getResource( resource );
        		importLogger.error( errorMsg );
        		throw new TransportException( errorMsg );
        	}
        }
        
        int rv = importLogger.getSeverity();
        // Returns the higher of this method's code and the worst severity the logger recorded.
        return retVal > rv ? retVal : rv;
    } 
    
    private boolean includeContentForItem( ImportItemInterface _importItem
    									 , ImportOperationInterface _importOp )
    {
    	boolean includeContent = true;
    	return( includeContent );
    }
    
    /**
     * @see com.ralnoro.metadata.promotion.AbstractImportListener#getOptionsPanel
     * (com.ralnoro.metadata.promotion.ExportItemInterface[], com.ralnoro.metadata.promotion.ExportOperationInterface)
     */
    public JPanel getOptionsPanel( ExportItemInterface[] items
                                 , ExportOperationInterface operation )
    {
    	return null;
    }

    /**
     * @see com.ralnoro.metadata.promotion.AbstractImportListener#getOptionsPanel
     * (com.ralnoro.metadata.promotion.ImportItemInterface[], com.ralnoro.metadata.promotion.ImportOperationInterface)
     */
    public JPanel getOptionsPanel( ImportItemInterface[] items
                                 , ImportOperationInterface operation )
    {
        return(null);
    }

    // Override this if you want to save settings.
    public void saveSettings()
    {
    }
    
    /*************************************************
     * UPDATE OBJECTS
     *************************************************/
    @Override
    public int updateObjects( ImportOperationInterface _operation
                            , List _objects ) throws MetadataPromotionException 
    {
    	// The LogicalObject we will build from the Metadata import transaction.
    	CITreatmentCampaignSetLogicalObject tcsLO = null;

        // get the import log
        Log importLogger = _operation.getLogger();
        // Without a log, the whole update is refused before any item is touched.
        if (importLogger == null)
        {
            throw new MetadataPromotionException(CILogicalObjectResources.getResource("CIGEN.NoLog.txt"));
        }
		        
        // For imports and promotions, log that codes are not being updated.
		if (isImportOrPromotion(_operation.getPromotionType()))
		{
			// The display type comes from the first item. With no items, a fixed type name is
			// logged instead.
			TypeInterface ti = (null == _objects || _objects.isEmpty())
								? null
			                    : ((DefaultPromotionItem) _objects.get(0)).getTypeInterface();
			String displayType = (null == ti) ? "CITreatmentCampaignSet" : ti.getDisplayType();
			Object[] parms = { displayType };
			String message = CILogicalObjectResources.getResource("CIIL.NotUpdatingCodes.fmt.txt", parms);
			_operation.getLogger().info(message);
		}
		
		CIMAPOSequenceCounter seqVisitor = getSequenceVisitor(_operation);
		
		boolean hadProblem = false;
		Iterator it = _objects.iterator();
        while (it.hasNext())
        {
            // Treatment campaign set import item.
        	CITreatmentCampaignSetImportItem ciImpItem 
            								= (CITreatmentCampaignSetImportItem) it.next();
            try
            {
	    		// Items in state 0 are skipped.
	    		if( ciImpItem.getImportState() ==
	    			0)
	            {
	            	continue;
	            }
	    		// Get the logical object.
	    		tcsLO = ciImpItem.getLogicalObject();
	    		// Items without write authorization are logged, set to state 0 and counted as a
	    		// problem. The following check then skips them.
	    		if( null == tcsLO || !tcsLO.isWriteAuthorized() )
	    		{
	    			// This item does not have write authorization for this operation.
	    			String message = CILogicalObjectResources.getResource( "CIGEN.OperationForbidden.txt"
	    					                                             , new String[] { ciImpItem.getName() } );
	    			importLogger.error( message );
	    			ciImpItem.setImportState( 0 );
	    			hadProblem = true;
	    		}
	    		if (ciImpItem.getImportState() == 0)
	    			continue;
                String sourceUUID = tcsLO.getUUID();
                String targetUUID = sourceUUID;
                // State 1 gets a freshly generated UUID. Every other state keeps its UUID and
                // records an identity mapping from source to target.
                if (ciImpItem.getImportState() == 1)
                {
                	// if the UUID should change, map it
	            	targetUUID = getNewUUID(_operation, sourceUUID);
                	tcsLO.setUUID(targetUUID);
                } else{
	                // put the source Object UUID to target Object UUID into  a HashMap
	                setMappedUUID(_operation, sourceUUID, targetUUID);
                }
                
                if (null != seqVisitor)
                {
                	// get BC DO
                    LOHelper.BCData bcd = getBCDataFromAbsolutePath(_operation,
                                                                        LOHelper.getAbsolutePathFor( ciImpItem.getTargetPath() ) );
                    if (null != bcd)
                    {
                    	// The counter is pointed at the target business context for each item.
                    	// Without BC data, it keeps the previous one.
                    	seqVisitor.setBCDO(bcd.loadableDO);
                    }
                	// convert content to MAPO
                	Map contentMap = _operation.getContentHandler().getBinaryContent(ciImpItem.getID());
                	byte[] davContent = inputStreamToByteArray( (InputStream) contentMap.get( "DAVContent" ) );

                	// Codes are replaced and counted only for content stored under DAVContent. The
                	// backup after each item marks the state that restore returns to.
                	if (null != davContent)
                	{
                		// check for and replace pending mnemonic codes
                		MAPO mapo = MAPO.newInstance("", davContent);
                		mapo = seqVisitor.visitMAPO(mapo);
                		// increment refCounter for user and BC
                		seqVisitor.addTreatmentCampaignSetCount();
                		// save the counter state
                		seqVisitor.backup();
                	}
                }
            }
			catch (Exception e)
			{
				// On failure the counter returns to the last backup, discarding this item's
				// partial changes. The loop continues, and the method returns 8.
				if ( null != seqVisitor)
					seqVisitor.restore();			
				hadProblem = true;
				importLogger.error(e.getLocalizedMessage(), e);
			}			
        }
        
        // signal to caller that fixing finished successfully / failed
		return hadProblem ? 8 : 0;
	}
}
