package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import java.util.List;

/**
 * Checks Data Selection rules against stored rows through the DAO. Most lookups call clear() on
 * the DAO after reading.
 */
public class DataSelectionDefinitionBusinessRulesChecker {

		private DataSelectionDefinition dataSelectionDefinition;
		private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;

		public DataSelectionDefinitionBusinessRulesChecker(DataSelectionDefinitionDAO dataSelectionDefinitionDAO, DataSelectionDefinition dataSelectionDefinition){
			this.dataSelectionDefinition = dataSelectionDefinition;
			this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		}
		
		/**
		 * With this constructor the definition field stays null. Only the methods that take names
		 * as arguments can be used.
		 */
		public DataSelectionDefinitionBusinessRulesChecker(DataSelectionDefinitionDAO dataSelectionDefinitionDAO){
			this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		}
		
		public void validateDataForSaveOperation() throws PAMException{
			if (!isNameValid()){
				throw new PAMException("Data Selection name is not valid");
			}
			if (isDuplicateNameExists()){
				throw new PAMException("There is another Data Selection with the same name. Please provide an unique name for Data Selection");
			}
		}
		
		public void validateDataForUpdateOperation() throws PAMException{
			 
		}
		
		public void validateDataForDeleteOperation() throws PAMException{
			 
		}
		
		/**
		 * @param oldDataSelectionDefinitionId
		 * @param newDataSelectionDefinitionName
		 * @return true if the new name differs, ignoring case, from the existing one
		 */
		public boolean isNameModifiedOnCopy(String oldDataSelectionDefinitionId, String newDataSelectionDefinitionName) throws PAMException{
			
			boolean modifiedFlag = false;
			
			DataSelectionDefinition dsdExisting = dataSelectionDefinitionDAO.findById(oldDataSelectionDefinitionId);
			
			// Case is ignored here, so "Line A" against a stored "line a" does not count as
			// modified.
			if (!((newDataSelectionDefinitionName == null || newDataSelectionDefinitionName.length() <= 0) || (dsdExisting.getDataSelectionName().equalsIgnoreCase(newDataSelectionDefinitionName))))
				modifiedFlag = true;
			

			
			return modifiedFlag;
			 
		}
		
		
		
		/**
		 * Checks to see if user has changed Name of a Data Selection.
		 * @return true if the name was changed
		 */
		public boolean isNameModified(){
			
			boolean modifiedFlag = false;
			
			DataSelectionDefinition dsdExisting = 
				dataSelectionDefinitionDAO.findById(dataSelectionDefinition.getDataSelectionId());
			
			// Unlike isNameModifiedOnCopy, this comparison is case-sensitive: "Line A" against a
			// stored "line a" counts as a change.
			if (!dsdExisting.getDataSelectionName().equals(this.dataSelectionDefinition.getDataSelectionName()))
				modifiedFlag = true;
			
			dataSelectionDefinitionDAO.clear();

			
			return modifiedFlag;
			 
		}
		
		/**
		 * Returns the old name if modified. If name was NOT changed, then returns null;
		 * @return oldNameIfModified
		 */
		public String getOldNameIfModified(){
			
			DataSelectionDefinition dsdExisting = 
				dataSelectionDefinitionDAO.findById(dataSelectionDefinition.getDataSelectionId());
			
			if (!dsdExisting.getDataSelectionName().equals(this.dataSelectionDefinition.getDataSelectionName()))
				return (dsdExisting.getDataSelectionName());
			
			dataSelectionDefinitionDAO.clear();

			
			return null;			 
		}
		
		
		

		/**
		 * @return true if name is not null and longer than one character
		 */
		public boolean isNameValid(){
			
			boolean retValue = false;
			String name = dataSelectionDefinition.getDataSelectionName();
			// "A" is rejected and "AB" accepted. The name is not trimmed, so two spaces pass.
			if (name != null && name.length() > 1)
				retValue = true;
			
			return retValue;
		}

		/**
		 * Checks if there is any other DSD (including the current) that has the same Name
		 * @return true if there is any DSD persisted already. 
		 */
		public boolean isDuplicateNameExists(){
			// Uses the definition's stored owner, so an empty owner name widens the check to all
			// owners.
			return isDuplicateNameExists(dataSelectionDefinition.getPersonOmrName(), dataSelectionDefinition.getDataSelectionName());
		}
		
		/**
		 * checks if there is any DSD with this name for the current user.
		 * @param dataSelectionName
		 * @return true if there is another DSD with the same name
		 */
		public boolean isDuplicateNameExists(String dataSelectionName){
			// The owner is the name of the logged-in user's authentication.
			return isDuplicateNameExists(PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext().getAuthentication().getName(), dataSelectionName);
		}
		
		
		/**
		 * checks to see if a DSD by the same name exists for a particular owner;
		 * an empty owner name checks across all owners
		 * @param ownerName
		 * @param dataSelectionName
		 * @return true if a DSD with the same name exists
		 */
		public boolean isDuplicateNameExists(String ownerName, String dataSelectionName){

			boolean retValue = false;
			List<DataSelectionDefinition> dsdList = null;
			// ownerName must not be null, because length() is called on it. An empty owner
			// searches every owner.
			if (ownerName.length() <= 0)
				dsdList =	dataSelectionDefinitionDAO.findAllDataSelectionsByName(dataSelectionName);
			else
				dsdList = dataSelectionDefinitionDAO.findAllDataSelectionsByNameAndOwner(dataSelectionName, ownerName);

			dataSelectionDefinitionDAO.clear();

			
			// Any match counts, including the definition itself if it is already stored under this
			// name.
			if (dsdList.size() > 0)
				retValue = true;
			
			return retValue;
		}
		
		/**
		 * checking to see if this object has been marked for deletion
		 * @return the marked deleted flag of the persisted object
		 */
		public boolean isMarkedDeleted(){
			
			boolean retValue = false;
			
			DataSelectionDefinition dsdExisting = 
				dataSelectionDefinitionDAO.findById(dataSelectionDefinition.getDataSelectionId());
			
			dataSelectionDefinitionDAO.clear();
			
			// The flag comes from the stored row, not from the in-memory definition.
			retValue = dsdExisting.getMarkedDeletedFlag();
			
			
			return retValue;
		}

}
