package com.ralnoro.analytics.crm.persistence.logicalobject.definition.communication;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.export.CIExportDefinitionPathLibSubstitutionType;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.metadata.promotion.PropertiesManager;
import com.ralnoro.metadata.promotion.SubstitutionInterface;
import com.ralnoro.services.TransportException;
import com.ralnoro.storage.editableproperties.PropertyMap;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JPanel;

/**
 * Import listener for communication definitions.
 */
public class CICommunicationDefinitionImportListener extends CIDefinitionImportListener {

	//The list of substitution types for this folder
	protected static final Class[] SUBSTITUTION_TYPES = {
		CIExportDefinitionPathLibSubstitutionType.class        // The substitution type for communication definition and for its constituent export definition library reference
	};

	/**
	 * Sets the type.
	 * @param type the type
	 */
	public CICommunicationDefinitionImportListener(TransportableTypeInterface type) {		
		super(type);
		// The folder is fixed here, so every instance imports into the same configuration folder.
		setFolderLocation(IOPersistenceConstants.buildArrayConfigPath("Communication Definitions"));
	}
	
	/**
	 * Returns the substitution types the import operation can use
	 * for the various objects it imports.
	 * @return the substitution types
	 */
	public Class[] getSubstitutionTypes() {
		return SUBSTITUTION_TYPES;
	}

	public ImportItemInterface createImportItem(String uri, String destinationName, TransportableTypeInterface type) {
		return new CICommunicationDefinitionImportItem(uri, destinationName, type);
	}

	/**
	 * Runs the generic import first, then adjusts each imported communication definition. Returns
	 * the superclass count unchanged.
	 */
	public int importContent(ImportOperationInterface operation, List objectsToImport) 
		throws TransportException, IOException {
		int retVal = 0;
		retVal = super.importContent(operation, objectsToImport);
		Log importLogger = operation.getLogger();
		
		// now do our own thing
		CIDefinitionLogicalObject defLO;
		
		// load all dependent objects from the export operation
		operation.getExportedDependentObjects();
		
		List<ResponseListItemDO> allRespDefs = null;
		boolean  needRespDefs = true;
		boolean saveChanges = false;
		
		// loop through all objects to be imported
		Iterator it = objectsToImport.iterator();
		// Items with import state 0 are skipped.
		while( it.hasNext() ){
			CIDefinitionImportItem ciDefImpItem = (CIDefinitionImportItem)it.next();
			int importState = ciDefImpItem.getImportState();
			if (importState != 0) {
				defLO = null;
				try {
					defLO = ciDefImpItem.getLogicalObject();
					
					/*
					 * Retrieve all Response Definitions once, so the response items of each
					 * communication definition can be linked to them.
					 */
					if(needRespDefs){
						// Fetched once, from the first item that is processed, and reused for all
						// later items.
						allRespDefs = (List<ResponseListItemDO>)defLO.getAllResponseDefinitions();
						needRespDefs = false;
					}

					CommunicationDefinitionDO commDefDO = (CommunicationDefinitionDO)defLO.loadDefinitionDO(defLO.getUUID());
					
					// Keeps the stored definition's id equal to the logical object's UUID, so
					// later lookups by UUID find it.
					if(!commDefDO.getId().equals(defLO.getUUID())){
						commDefDO.setId(defLO.getUUID()); // maintain original ids
						saveChanges = true;
					}

					if ( importState == 1 && ciDefImpItem.getIncludeContent() ) {
				
						saveChanges = true;

						// set name and description
						String newName = ciDefImpItem.getName();
						commDefDO.setName(newName);
										
						String description = commDefDO.getDescription();
						// Only the text after the first colon is replaced. "Offer:Old:Name"
						// renamed to "New" becomes "Offer:New". A description with no colon gets
						// ":New" appended.
						if ( (description != null) && (description.length() > 0) ) {				
							String[] parts = description.split(":", 2);
							description = parts[0] + ":" + newName;
							commDefDO.setDescription(description);							
						}
												
					}
					
					// link the response definitions to the ones found in this library
					if (replaceWithNewResponseDefinitions(operation, commDefDO, allRespDefs)) {
						saveChanges = true;
					}
						
					//Fix the export definitions' substitutions
					List<ExportDO> expDefs = commDefDO.getExportData();
					if (null != expDefs){
						//Fix substitutions
						PropertiesManager propertiesManager = operation.getPropertiesManager();
						PropertyMap pMap = propertiesManager.getSubstitutionPropertyMap(ciDefImpItem);
						List<SubstitutionInterface> substList = LOHelper.getExportDefinitionPathLibSubstitutionList(operation);
						// Substitutions are applied only when both the property map and the
						// substitution list exist.
						if (null != substList && null != pMap){
							//Fix the substitution values
							LOHelper.fixupSubstitutions(pMap, substList);
							
							//Apply the substitutions to the respective communication definitions
							for(ExportDO eDO : expDefs){
								ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
								if (null != expDefDO){
									// The key has the form source.outputType.destination. For
									// example, source S1 with output type T and destination D
									// gives "S1.T.D".
									String sourceID = getSourceFromMappedUUID(operation, commDefDO.getId());
									LOHelper.applySubstitutions(expDefDO, pMap, 
									sourceID + "." + expDefDO.getOutputType() + "." + eDO.getDestinationName());
								}
							}
						}
					}
					
					// only save the definition if we've changed it
					if (saveChanges) {
						defLO.saveDefinitionDO(commDefDO);	
					}
					
					// dont forget to unlock afterward.
					defLO.forceUnlock();
					defLO = null;
				}catch(ApplicationException e){
					importLogger.error(e.getMessage());
					ciDefImpItem.setImportState(0);
					throw new TransportException(e, e.getMessage());
				}catch (Exception e){
					// Resets the state to 0 before rethrowing, so the failed item counts as not
					// imported.
					ciDefImpItem.setImportState(0);
					logAndRethrow(operation, e);
				}finally{
					if (null != defLO) {
						try {
							defLO.forceUnlock();
						} catch (Exception ue) {
							importLogger.error(ue.getMessage());
						}
					}
				}

			}
		}		
		
		return retVal;
	}
	
	/**
	 * For the supplied CommunicationDefinitionDO, replace each of its current Response Definitions
	 * with the one of the same name in allRespDefs, and drop those that have no match.
	 * 
	 * @param op the import operation
	 * @param commDefDO the communication definition
	 * @param allRespDefs the available response definitions
	 * @return true if the response list was changed
	 */
	private boolean replaceWithNewResponseDefinitions(ImportOperationInterface op, CommunicationDefinitionDO commDefDO, List<ResponseListItemDO> allRespDefs){
		
		boolean saveChanges = false;
		
		if(null != commDefDO && null != allRespDefs){
			List<ResponseListItemDO> currentRespDefs = commDefDO.getResponseList();
			
			//Replace the list of current Response Definitions with the list of response definitions
			//that we found in this library
			ListIterator<ResponseListItemDO> itCurRespDefs = null != currentRespDefs ? currentRespDefs.listIterator() : null;
			while(null != currentRespDefs && itCurRespDefs.hasNext()){
				boolean respDefFound = false;
				ResponseListItemDO respDef = itCurRespDefs.next();
				ListIterator<ResponseListItemDO> itAllRespDefs = allRespDefs.listIterator();
				while(itAllRespDefs.hasNext()){
					ResponseListItemDO curAllRespDef = itAllRespDefs.next(); 
					// Matches by name, and the first match in allRespDefs wins. Every available
					// definition must have a non-null name.
					if(curAllRespDef.getName().equals(respDef.getName())){
						//Put the response definition from this library in place of the current one
						itCurRespDefs.set(curAllRespDef);
						respDefFound = true;
						saveChanges = true;
						break;
					}
				}
				
				if(!respDefFound){
					//No match in this library, so drop it from the list
					itCurRespDefs.remove();
					saveChanges = true;
				}
			}
			
			if(saveChanges){
				// Writes the edited list back, because it may be a copy rather than the object's
				// own list.
				commDefDO.setResponseList(currentRespDefs);
			}
			return saveChanges;
		}
		return false;
	}
	
	/**
	 * @param importItem
	 * @param operation
	 * @return whether content is included for the item; always true
	 */
	
	private boolean includeContentForItem(ImportItemInterface importItem,
			ImportOperationInterface operation) {
		boolean includeContent = true;
		return includeContent;
	}

	/**
	 * Returns the promotion options panel, or null if none.
	 * @param selectedItems selected items, null if none
	 * @param operation the promotion operation
	 * @return The promotion options panel, or null
	 */
	

	public JPanel getOptionsPanel(ImportItemInterface[] selectedItems, ImportOperationInterface operation){
		return null;
	}

	/**
	 * Called from the import/export assistant event listener to save any settings previously collected
	 * from the options panel.
	 */
	public void saveSettings() {
		if(null != _optionsPanel) 
			_optionsPanel.saveSettings();
	}
	
	public int updateObjects(ImportOperationInterface operation, List objectsToUpdate)
			throws MetadataPromotionException {	
		// Kept only to delegate; the behaviour is the superclass's.
		return super.updateObjects(operation, objectsToUpdate);
	}


}
