package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectDeleteExecutor;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

/**
 * This command will delete a Data Selection Definition artifact
 * <p><i>
 * <b>Parameters</b>:
 * <ul>
 *   <li>dataSelectionDefinitionDAO </li>
 *   <li>dataSelectionDefinition </li>
 *   <li>deleteDataSelectionDefinitionPermanently </li>
 * </ul>
 * </i></p>
 * 
 * <p><i> 
 * <b>Results</b>: The specified DataSelectionDefinition 
 * will be marked as deleted in the database, or removed from it when
 * deleting permanently and it is already marked as deleted
 * </i>
 * </p>
 * 
 */
public class DeleteDataSelectionDefinitionCommand extends CommandBase {

	private DataSelectionDefinition dataSelectionDefinition = null;	
	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO = null;	
	private boolean deleteDataSelectionDefinitionPermanently = false;
	
	/**
	 * Delegates with deleteDataSelectionDefinitionPermanently false, so this constructor always
	 * yields the mark-as-deleted path.
	 */
	public DeleteDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO,
			DataSelectionDefinition dataSelectionDefinition){
		this(dataSelectionDefinitionDAO, dataSelectionDefinition, false);
	}
	
	public DeleteDataSelectionDefinitionCommand(DataSelectionDefinitionDAO dataSelectionDefinitionDAO,
			DataSelectionDefinition dataSelectionDefinition, boolean deleteDataSelectionDefinitionPermanently){
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		this.dataSelectionDefinition = dataSelectionDefinition;
		this.deleteDataSelectionDefinitionPermanently = deleteDataSelectionDefinitionPermanently;
	}
	
	/**
	 * @return the dataSelectionDefinition
	 */
	public DataSelectionDefinition getDataSelectionDefinition() {
		return dataSelectionDefinition;
	}

	/**
	 * @param dataSelectionDefinition the DataSelectionDefinition to delete
	 */
	public void setDataSelectionDefinition(
			DataSelectionDefinition dataSelectionDefinition) {
		this.dataSelectionDefinition = dataSelectionDefinition;
	}
	
	/**
	 * @return the dataSelectionDefinitionDAO
	 */
	public DataSelectionDefinitionDAO getDataSelectionDefinitionDAO() {
		return dataSelectionDefinitionDAO;
	}

	/**
	 * @param dataSelectionDefinitionDAO the dataSelectionDefinitionDAO to set
	 */
	public void setDataSelectionDefinitionDAO(
			DataSelectionDefinitionDAO dataSelectionDefinitionDAO) {
		this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
	}

	
	/**
	 * @return the deleteDataSelectionDefinitionPermanently
	 */
	public boolean isDeleteDataSelectionDefinitionPermanently() {
		return deleteDataSelectionDefinitionPermanently;
	}

	/**
	 * @param deleteDataSelectionDefinitionPermanently the deleteDataSelectionDefinitionPermanently to set
	 */
	public void setDeleteDataSelectionDefinitionPermanently(
			boolean deleteDataSelectionDefinitionPermanently) {
		this.deleteDataSelectionDefinitionPermanently = deleteDataSelectionDefinitionPermanently;
	}

	/**
	 * Delete the PAMS definition from metadata.
	 * 
	 * @throws Exception
	 */
	private void deletePublicType() throws Exception
	{
		PublicTypeObjectDeleteExecutor ptoDeleteExec 
		 	= (createInformationServiceExecutor(PublicTypeObjectDeleteExecutor.class));

		// The metadata object is located by the data selection ID, its name and the fixed type
		// string below.
		ptoDeleteExec.setDatabaseKey( dataSelectionDefinition.getDataSelectionId() );
		ptoDeleteExec.setObjectName( dataSelectionDefinition.getDataSelectionName() );
		ptoDeleteExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
		ptoDeleteExec.execute();		
	}
	
	/**
	 * Remove any linked information.
	 * 
	 * @throws PAMException
	 */
	private void deleteDataSelectionLinkedInfo() throws PAMException
	{
		DeleteDataSelectionLinkedInfoCommand deleteDataSelectionLinkedInfoCommand = new DeleteDataSelectionLinkedInfoCommand();
		deleteDataSelectionLinkedInfoCommand.setDataSelectionDefinition(this.dataSelectionDefinition);
		deleteDataSelectionLinkedInfoCommand.execute();
	}
	
	@Override
	protected void runCommand() throws PAMException {
		try{
			if(this.isDeleteDataSelectionDefinitionPermanently()){
				// Only remove it from the database if it is already marked as deleted
				DataSelectionDefinitionBusinessRulesChecker busRuleChecker =
					new DataSelectionDefinitionBusinessRulesChecker(this.dataSelectionDefinitionDAO, this.dataSelectionDefinition);
				// A definition not already marked deleted is left untouched and no error is
				// raised, so a permanent delete takes effect only after an earlier soft delete.
				if (busRuleChecker.isMarkedDeleted()) {
					this.deleteDataSelectionLinkedInfo();
					this.dataSelectionDefinitionDAO.delete(this.dataSelectionDefinition);
				}
			}else {			
				// We will just mark 'DataSelection' as deleted;
				this.dataSelectionDefinition.setIsMarkedDeletedFlag("Y");
				this.dataSelectionDefinitionDAO.update(this.dataSelectionDefinition);
				
				// Delete dataset corresponding to this DataSelection
				DeleteFilterSubsetCommand filterset = new DeleteFilterSubsetCommand(dataSelectionDefinition.getDataSelectionId());
				filterset.execute();
				
				// Clear last successful run date/time.
				this.dataSelectionDefinitionDAO.resetFilterDatasetJobMetadata(this.dataSelectionDefinition.getDataSelectionId());
				
				// Delete PAMS definition from metadata.
				this.deletePublicType();
			}
			
		}catch(Exception e){
			// Every failure is wrapped here, including PAMExceptions raised by the nested commands
			// and the metadata executor.
			throw new PAMException("Failed to delete DataSelection Definition", e);
		}
	}
	
}
