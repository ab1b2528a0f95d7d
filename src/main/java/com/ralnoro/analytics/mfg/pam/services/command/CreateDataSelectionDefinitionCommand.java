/*
 * Saves a data selection definition and registers it as a public type object in metadata. A new
 * definition gets the caller as owner, is rejected on a duplicate name, is stamped with dates and
 * is persisted. A re-create acts only on a definition the checker reports as marked deleted: it
 * may reassign the owner, renames the definition on a name clash, clears the deleted flag and
 * updates it. Both paths then create the public type. A re-create whose final owner is not the
 * caller also transfers ownership, and removes the public type again if that transfer fails.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectCreateExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import java.util.Date;

public class CreateDataSelectionDefinitionCommand extends CommandBase
{
	private DataSelectionDefinition dataSelectionDefinition;
	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;
    private boolean reCreateDataSelectionDefinition;

    /**
     * A first-time save, with re-create set to false.
     */
    public CreateDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO, DataSelectionDefinition dataSelectionDefinition)
    {
       this(dataSelectionDefinitionDAO, dataSelectionDefinition, false);
    }

	public CreateDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO, DataSelectionDefinition dataSelectionDefinition, final boolean reCreateDataSelectionDefinition)
	{
		this.dataSelectionDefinition = dataSelectionDefinition;
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
        this.reCreateDataSelectionDefinition = reCreateDataSelectionDefinition;
	}
	
	public DataSelectionDefinition getDataSelectionDefinition()
	{
		return dataSelectionDefinition;
	}

	public void setDataSelectionDefinition(
			DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

	public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		return dataSelectionDefinitionDAO;
	}

	public void setDataSelectionDefinitionDAO(
			DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}

    public boolean isReCreateDataSelectionDefinition() {
		return reCreateDataSelectionDefinition;
	}

	public void setReCreateDataSelectionDefinition(boolean reCreateDataSelectionDefinition) {
		this.reCreateDataSelectionDefinition = reCreateDataSelectionDefinition;
	}

	/**
	 * Registers the definition under its ID and name as a
	 * PredictiveAssetMaintenanceDataSelectionDefinition object, with this command as the
	 * executor's container.
	 */
	private void createPublicType() throws Exception{
		PublicTypeObjectCreateExecutor createExec = createInformationServiceExecutor(PublicTypeObjectCreateExecutor.class);
		createExec.setContainerInterface(this);
		createExec.setDatabaseKey(dataSelectionDefinition.getDataSelectionId());
		createExec.setObjectName(dataSelectionDefinition.getDataSelectionName());
		createExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
		createExec.execute();
	}
	
	/**
	 * Removes the object that createPublicType registers, matched by the same ID, name and type;
	 * runCommand calls it only to undo a failed ownership change.
	 */
	private void deletePublicType() throws Exception {
	      PublicTypeObjectDeleteExecutor ptoDeleteExec = createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class);
	      ptoDeleteExec.setDatabaseKey(dataSelectionDefinition.getDataSelectionId());
	      ptoDeleteExec.setObjectName(dataSelectionDefinition.getDataSelectionName());
	      ptoDeleteExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
	      ptoDeleteExec.execute();
	}


	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
			// Read before either path can overwrite the owner, so the re-create check compares
			// against the stored owner.
			String existingOwnerName = dataSelectionDefinition.getPersonOmrName();
			
            //Delegate to business rules for validation.
            DataSelectionDefinitionBusinessRulesChecker busRuleChecker =
                        new DataSelectionDefinitionBusinessRulesChecker(dataSelectionDefinitionDAO, dataSelectionDefinition);
            
            if(isReCreateDataSelectionDefinition()){
            	// A re-create of a definition that is not marked deleted changes nothing in the
            	// database, but it still reaches createPublicType below.
            	if(busRuleChecker.isMarkedDeleted()){
            		// override owner if the same user is not trying to recreate
            		if(!existingOwnerName.equalsIgnoreCase(this.getUserUniqueName()) && !PAMMetadataUtils.isMemberOfAnyPamGroup(existingOwnerName)){
            			dataSelectionDefinition.setPersonOmrName(this.getUserUniqueName());
            		}            
					// On a re-create, a clashing name is replaced by a generated unique name,
					// checked against the owner's definitions, instead of failing as a new save
					// does.
					if (busRuleChecker.isDuplicateNameExists()) 
					{
						DataSelectionDefinitionUniqueNameGeneratorCommand uniqueNameGeneratorCmd =
						      new DataSelectionDefinitionUniqueNameGeneratorCommand();
						uniqueNameGeneratorCmd.setCurrentDataSelectionName(dataSelectionDefinition.getDataSelectionName());
						uniqueNameGeneratorCmd.setDataSelectionOwnerToCheckAgainst(dataSelectionDefinition.getPersonOmrName());
						uniqueNameGeneratorCmd.setUniqueNameRequiredFor(2);
                        uniqueNameGeneratorCmd.execute();
						dataSelectionDefinition.setDataSelectionName(uniqueNameGeneratorCmd.getUniqueDataSelectionName());					    
					    // Update modified date
					    dataSelectionDefinition.setDataSelectionModifiedDate(new Date());
					} 
            		// The definition is un-deleted and reset to DEFINED, and the instance returned
            		// by update replaces the field so that later steps use it.
            		dataSelectionDefinition.setIsMarkedDeletedFlag("N");
            		dataSelectionDefinition.setDataSelectionStatusCode("DEFINED");
            		dataSelectionDefinition = dataSelectionDefinitionDAO.update(dataSelectionDefinition);
            	} 
            } else {
            	// A first-time save always belongs to the caller, and a clashing name is an error
            	// rather than a reason to rename.
            	dataSelectionDefinition.setPersonOmrName(this.getUserUniqueName());
				if (busRuleChecker.isDuplicateNameExists()) {
					throw new PAMException(PAMExceptionCode.PAMEXCEPTION_DS_DUP_NAME_TXT);
				}
            	// One Date instance gives identical created and modified timestamps.
            	Date markupDate = new Date();
            	dataSelectionDefinition.setDataSelectionCreatedDate(markupDate);
            	dataSelectionDefinition.setDataSelectionModifiedDate(markupDate);
                dataSelectionDefinition.setDataSelectionStatusCode("DEFINED");
                try {
                	// Any Throwable from persist, errors included, becomes a PAMException, and the
                	// persisted instance replaces the field.
                	dataSelectionDefinition = dataSelectionDefinitionDAO.persist(dataSelectionDefinition);
                } catch (Throwable t) {
                    throw new PAMException("Failed to persist table data for data selection definition", t);
                }
            }
			
            // Runs after the database write, so the public type gets the final ID and any
            // generated name.
            createPublicType();
            String ownerUserId=dataSelectionDefinition.getPersonOmrName();
            // Ownership is transferred only on a re-create where the owner differs from the
            // caller. If the transfer fails, the public type just created is deleted and the error
            // is rethrown.
            if (isReCreateDataSelectionDefinition() && !ownerUserId.equalsIgnoreCase(getUserUniqueName())){
            	  // Change in ownership 
		      try {
				    DataSelectionDefinitionChangeOwnerCommand changeOwnerCmd = new DataSelectionDefinitionChangeOwnerCommand();
			        changeOwnerCmd.setDataSelectionDefinition(dataSelectionDefinition);
			        // Passes the caller and the recorded owner, in that order, to the ownership
			        // change.
			        changeOwnerCmd.changeSmartObjectOwnership(this.getUserUniqueName(), dataSelectionDefinition.getPersonOmrName());
		      } catch(Exception ex){
					// Only the public type is removed; the database write above is not reverted
					// here.
					deletePublicType();
					throw ex;
			  }
            }
		}
		catch (Exception e)
		{
			// Every failure, including the duplicate-name PAMException and the rethrown ownership
			// error, is wrapped into one save failure.
			throw new PAMException("Failed to save DataSelection Definitions", e);
		}
		
	}
}
