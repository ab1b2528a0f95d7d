package com.ralnoro.analytics.crm.persistence.logicalobject.diagram;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIMAPOSequenceCounter;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.export.CIExportDefinitionPathLibSubstitutionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.reportexport.CIReportExportConnectionType;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Import listener for diagram items. Analysis, content import and object updates run as separate
 * passes. In this class 4 goes with a logged warning and 8 with a failure; an item's import state
 * of 0 means it is not to be imported.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class CIDiagramImportListener extends CIImportListener {

	/** Reference to the promotion options panel. */
	private CIDiagramPromotionOptionsPanel _optionsPanel;

	/** Connection types supported by the import listener. */
	protected static final Class[] CONNECTION_TYPES = new Class[] {
			CIReportExportConnectionType.class,
			CIDiagramConnectionType.class,
			CISubDiagramConnectionType.class
			};
	
	protected static final Class[] CONNECTION_TYPES_BATCH = new Class[] {
			CIReportExportConnectionType.class
			};

	/** Substitution types supported by the import listener. */
	protected static final Class[] SUBSTITUTION_TYPES = new Class[] {
		CIExportDefinitionPathLibSubstitutionType.class
		};  

	/**
	 * Construct an instance of this class.
	 * 
	 * @param type The TypeInterface for this class.
	 */
	public CIDiagramImportListener(TransportableTypeInterface type) {
		super(type);
		setRestrictToValidBCPath(true);
	}

	/**
	 * Return an instance of {@link CIDiagramImportItem}.
	 * 
	 * @param name The name of the object to create.
	 * @param pathUrl The identifier of the object to create.
	 * @param typeInterface The {@link TypeInterface} object for the type of object to create.
	 * 
	 * @return An instance of {@link CIDiagramImportItem}.
	 */
	public ImportItemInterface createImportItem(String name, String pathUrl, TransportableTypeInterface typeInterface) {
		return new CIDiagramImportItem(name, pathUrl, typeInterface);
	}

	/**
	 * Return an array of supported {@link ConnectionTypeInterface} classes.
	 *
	 * @return The array of supported {@link ConnectionTypeInterface} classes.
	 */
	public Class[] getConnectionTypes() {
		return CONNECTION_TYPES;
	}

	/**
	 * Return an array of supported {@link SubstitutionTypeInterface} classes.
	 *
	 * @return The array of supported {@link SubstitutionTypeInterface} classes.
	 */
	public Class[] getSubstitutionTypes() {
		return SUBSTITUTION_TYPES;
	}
	
	@Override
	public int analyzeObjectsToImport(ImportOperationInterface operation, List importItems)
		throws MetadataPromotionException {
		
		// When any CICampaign item is part of this import, this method returns 0 at once. No
		// overwrite check, connection reset or diagram analysis happens here in that case.
		if (hasAnyImportingItems(operation, "CICampaign"))
			return 0;
		
		// Checked before the connection points are reset.
		abortIfInvalidOverwrite(operation);
		
		// Clear the connection points
		resetConnectionPoints(operation, importItems);
		
		// A result of 8 from the diagram analysis returns early, so connections are not analyzed.
		int retVal = analyzeDiagramsToImport(operation, importItems);
		if (8 == retVal)
			return retVal;
		
		// A nonzero connection result replaces the diagram result outright; it is not the larger
		// of the two.
		int icVal = analyzeImportConnections(operation, importItems);
		if (0 != icVal) {
			retVal = icVal;
		}
		return retVal;
	}
	
	// Delegates to the superclass analysis and passes its result through unchanged, 8 included.
	public int analyzeDiagramsToImport(ImportOperationInterface operation,
			List importItems) throws MetadataPromotionException {

		int retVal = 0;
				
		retVal = super.analyzeObjectsToImport(operation, importItems);
		if (8 == retVal)
			return retVal;
		
		return retVal;
	}
	
	/**
	 * Analyze the connections of each diagram import item that is to be
	 * imported.
	 * 
	 * @param operation The ImportOperationInterface object for this import
	 * 					operation.
	 * @param importItems The list of ImportItems that will be imported.
	 * 
	 * @return Always 0; failures are thrown as exceptions.
	 */
	public int analyzeImportConnections(ImportOperationInterface operation,
			List importItems) throws MetadataPromotionException {
	
		// Only diagram items whose import state is not 0 are analyzed; other items in the list are
		// ignored. An ApplicationException from any item ends the loop as a
		// MetadataPromotionException.
		for (ImportItemInterface importItem : (List<ImportItemInterface>)importItems) {
			if (importItem instanceof CIDiagramImportItem &&
					importItem.getImportState() != 0) {
				CIDiagramImportItem item = (CIDiagramImportItem)importItem;
	
				try {
					analyzeImportConnections(operation, item);
				} catch (ApplicationException e) {
					throw new MetadataPromotionException(e);
				}
			}		
		}

		return 0;
	}
	
	// Imports the packaged content of each diagram item. Items with state 0 or without content are
	// skipped. An item that fails is set to state 0 and the loop continues, except for unexpected
	// exceptions, which are rethrown. Returns the larger of the logger severity and the local
	// result. Throws when nothing was imported under promotion types 1 to 4.
	public int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException {
		String newBCId = null;
		CIPromotionLog importLogger = CIPromotionLog.getLogger(operation.getLogger());
		int objsImported = 0;
		CICampaignLogicalObject diagLO = null;

		// Get type of promotion
		int promotionType = operation.getPromotionType();

		operation.getPropertiesFile();

		// Retrieve the contentHandler
		ContentHandlerInterface contentHandler = operation.getContentHandler();
		int retVal = 0;
		
		Iterator it = objects.iterator();
		while (it.hasNext()) {
			CIDiagramImportItem ciDiagImpItem = (CIDiagramImportItem) it.next();
			
			// Skip objects flagged not to import
			int importState = ciDiagImpItem.getImportState();
			if (importState == 0) 
				continue;

			// Check that it is well-flagged to import content...
			if (!ciDiagImpItem.getIncludeContent())
				continue;	
			
			String objID = ciDiagImpItem.getID(); // Reference identifier, not the identity of the object (yet)
			
			try {
				// Failing to resolve the logical object aborts the whole import, not just this
				// item.
				diagLO = ciDiagImpItem.getLogicalObject();
				diagLO.getUUID();
			} catch (ApplicationException e) {
				throw new TransportException(e, e.getMessage());
			}
			logCIObjectVersionFromContent(objID, operation, diagLO);				

			Map<String, InputStream> contentMap = contentHandler.getBinaryContent(objID);
			// A package without DAVContent only skips this item, with a warning. The result is
			// raised to 4, and the item's import state is left as is.
			if (!contentMap.containsKey("DAVContent")) {
				if (retVal == 0)
					retVal = 4;
				importLogger.warn(CILogicalObjectResources.getResource("CIGEN.NoBinaryContentInPkg.txt"));
				continue;
			}
			
			
			byte[] davContent = inputStreamToByteArray(contentMap.get("DAVContent"));
			
			// The business context is looked up for each item separately
			newBCId = null;
			try {
				// A failed lookup is logged and treated like a missing business context, so the
				// item ends up with state 0 below.
				LOHelper.BCData bcd = getBCDataFromAbsolutePath(operation, LOHelper.getAbsolutePathFor(ciDiagImpItem.getTargetPath()));
				if (null != bcd && null != bcd.loadableDO)
					newBCId = bcd.loadableDO.getId();
			} catch (ApplicationException e) {
				operation.getLogger().error(e.getLocalErrorString(), e);
				newBCId = null;
			}
			
			// if we got the business context, then import the object
			try {

				ListUserAndGroupDO acl = diagLO.fetchAccessControls(operation, contentMap);
	
				// Import the object
				if (newBCId != null) {
					
					// Store the content temporarily
					diagLO.storeTemporaryContent(davContent);
					
					// ----------- De-duplicate calculated items -----------
					try {
						// Failures while de-duplicating calculated items are logged only; the
						// diagram is still imported.
						List<CalculatedItemDO> calcItemList = diagLO.unpackCalculatedItems(objID, operation);
						Map<String, String> createdCalcItemRefs = diagLO.deduplicateAndCreateCalculatedItemRefs(calcItemList, getImportContext(operation, ciDiagImpItem));
						
						// The stored MAPO is rewritten only when at least one reference was
						// created.
						if (null != createdCalcItemRefs && !createdCalcItemRefs.isEmpty()) {
							MAPO mapo = diagLO.loadMAPO();
							LOHelper.replaceInMAPO(mapo, createdCalcItemRefs, importLogger);
							
							diagLO.saveTemporaryMAPO(mapo);
						}
						
					} catch ( ApplicationException e) {
						importLogger.error(e.getLocalizedMessage(), e);
					}
					// ----------- END De-duplicate calculated items -----------					
					
					diagLO.fixupCampaignOrDiagram(getImportContext(operation, ciDiagImpItem), newBCId, operation
							.getUserContext().getName(), importLogger, acl); 
		
					diagLO.markFullyImported();
		
					// Counted only after fixup and markFullyImported both return normally.
					objsImported++;
				} else {
					importLogger.error(CILogicalObjectResources.getResource("CIGEN.NoBCMembershipSet.txt"));
					ciDiagImpItem.setImportState(0);
				}
			} catch (ApplicationException e) {
				// Problem importing the object
				importLogger.error(e.getLocalizedMessage(), e);
				ciDiagImpItem.setImportState(0);
			} catch (ServiceException e) {
				importLogger.error(e.getLocalizedMessage(), e);
				ciDiagImpItem.setImportState(0);
			} catch (Exception e) {
				// Some other generic exception
				ciDiagImpItem.setImportState(0);
				// Unlike the two cases above, this ends the whole import after marking the item.
				logAndRethrow(operation, e);
			}
		}
		
		// Items skipped for missing content also count as not imported, so a package with no
		// DAVContent at all ends here. Other promotion types return 8 without throwing.
		if (objsImported == 0) {
			retVal = 8;
			
			String itemDesc = "";
			// The display type of the first item labels the message; an empty list gives an empty
			// label.
			if (null != objects && objects.size() > 0) {
				itemDesc = ((CIImportItem)objects.get(0)).getTypeInterface().getDisplayType();
			}
			
			if (promotionType == 1 || promotionType == 4) {
				String errorMsg = itemDesc + ": " + CILogicalObjectResources.getResource("CIGEN.NoImportItems.txt");
				importLogger.error(errorMsg);
				throw new TransportException(errorMsg);
			} else if (promotionType == 2 || promotionType == 3) {
				String errorMsg =  itemDesc + ": " + CILogicalObjectResources.getResource("CIGEN.NoPasteItems.txt");
				importLogger.error(errorMsg);
				throw new TransportException(errorMsg);
			}
		}
		
		// Return logger severity - it is highest of the 2 severities present
		int rv = importLogger.getSeverity(); 
		
		// For example, a logger severity of 4 and a local result of 0 returns 4.
		return (rv>retVal?rv:retVal);
	}

	private boolean includeContentForItem(ImportItemInterface importItem, ImportOperationInterface operation) {
		boolean includeContent = true;
		return includeContent;
	}
	
	/**
	 * No import options are offered for diagrams.
	 *
	 * @param importItems The array of ImportItemInterface objects that have
	 *            been selected to be imported.
	 * @param importOperation An ImportOperationInterface object.
	 *
	 * @return Always null.
	 */
	public JPanel getOptionsPanel(ImportItemInterface[] importItems, ImportOperationInterface importOperation) {
		return null;
	}
	
	/**
	 * No export options are offered for diagrams.
	 * 
	 * @param exportItems The array of ExportItemInterface objects that are to
	 *            be exported.
	 * @param exportOperation The ExportOperationInterface object for this
	 *            export operation.
	 * 
	 * @return Always null.
	 */
	public JPanel getOptionsPanel(ExportItemInterface[] exportItems,
			ExportOperationInterface exportOperation) {
		
		return null;
	}
	
	public void saveSettings()  {
		if ( _optionsPanel != null )
			_optionsPanel.saveSettings();
	}
	
	// Gives each remaining item a new UUID and updates the sequence counter from its packaged
	// content. A failing item is logged and the loop goes on with the rest. Returns 8 if any item
	// had a problem, otherwise 0.
	public int updateObjects(ImportOperationInterface importOperation, List importItems) throws MetadataPromotionException {
		CICampaignLogicalObject diagLO = null;
		Log importLogger = importOperation.getLogger();
        if (null == importLogger)
            throw new MetadataPromotionException(CILogicalObjectResources.getResource("CIGEN.NoLog.txt"));
 
        // The first item's type names the message; "CIDiagram" is used when the list is null or
        // empty.
        if (isImportOrPromotion(importOperation.getPromotionType())) {
                // use the type of the first item to determine text of information message
                TypeInterface ti = (null == importItems || importItems.isEmpty()) ? null : ((DefaultPromotionItem)importItems.get(0)).getTypeInterface();
                String displayType = (null == ti) ? "CIDiagram" : ti.getDisplayType();
                
                Object[] parms = new Object[] {displayType}; 
                String message = CILogicalObjectResources.getResource("CIIL.NotUpdatingCodes.fmt.txt", parms);
                importOperation.getLogger().info(message);                
        }
 
        CIMAPOSequenceCounter seqVisitor = getSequenceVisitor(importOperation);
        boolean hadProblem = false;
		Iterator it = importItems.iterator();
		while (it.hasNext()) {
			CIDiagramImportItem ciImpItem = (CIDiagramImportItem) it.next();
			try {
				if (ciImpItem.getImportState() == 0)
					continue;
				diagLO = ciImpItem.getLogicalObject();
                // An unresolved or not write-authorized object is set to state 0, so the check
                // below skips it.
                if (null == diagLO || !diagLO.isWriteAuthorized()) {
                    String message = CILogicalObjectResources.getResource("CIGEN.OperationForbidden.txt", new String[]{ciImpItem.getName()});
                    importLogger.error(message);
        			ciImpItem.setImportState(0);
                    hadProblem = true;
                }
                if (ciImpItem.getImportState() == 0)
                    continue;
				
				// The source UUID is kept because the sub-diagram linkage needs both the old and
				// the new value.
				String sourceUUID = diagLO.getUUID();
				String targetUUID = getNewUUID(importOperation, sourceUUID);
				diagLO.setUUID(targetUUID);
				
		        /* Add an event for this object to the importOperation */
                if (diagLO.getType() != 3) {
				    addEventAndProcessTargetSystemInfoToOperation(importOperation, diagLO);
				    setSubDiagramLinkage(importOperation, sourceUUID, targetUUID);
                }
                
                if (null != seqVisitor) {
                    // When no business context is found, the visitor keeps whatever business
                    // context it was given before.
                    LOHelper.BCData bcd = getBCDataFromAbsolutePath(importOperation, LOHelper.getAbsolutePathFor(ciImpItem.getTargetPath()));
                    if (null != bcd) {
                        seqVisitor.setBCDO(bcd.loadableDO);
                    }
                    
                    // Retrieve the content MAPO and update the sequence counter
                    Map contentMap = importOperation.getContentHandler().getBinaryContent(ciImpItem.getID());
                    byte[] davContent = inputStreamToByteArray((InputStream)contentMap.get("DAVContent"));
                    if (null != davContent) {
                        MAPO mapo = MAPO.newInstance("", davContent);
                        LOHelper.visitStoredMAPOs(seqVisitor, mapo);
                        
                        // The counter state is saved only after a fully visited MAPO, so the
                        // restore below drops the partial counts of a failing item.
                        seqVisitor.backup();
                    }
                }

			} catch (Exception e) {
		        if (null != seqVisitor)
		            seqVisitor.restore();
                hadProblem = true;
				importLogger.error(e.getLocalizedMessage(), e);
			}
		}
		return (hadProblem ? 8 : 0);
	}
	
}
