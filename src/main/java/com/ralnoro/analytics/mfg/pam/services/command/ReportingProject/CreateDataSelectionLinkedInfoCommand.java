/*
 * Records a link between a data selection and another item. The two setters supply the ids, and
 * running the command builds a composite key from them, attaches the loaded data selection
 * definition and persists the new link row through the linked-info DAO.
 */
package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionLinkedInfoDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionLinkedInfoId;

public class CreateDataSelectionLinkedInfoCommand extends CommandBase {

	/**
	 * Both ids are package-visible and set through the setters below. They must be set before
	 * runCommand, because they form the key and drive the lookup.
	 */
	String dataSelectionId;
	String linkItemId;
	
	@Override
	protected void runCommand() throws PAMException {
		DataSelectionLinkedInfoId dataSelectionLinkedInfoId = new DataSelectionLinkedInfoId();
		dataSelectionLinkedInfoId.setDataSelectionId(dataSelectionId);
		dataSelectionLinkedInfoId.setLinkedItemId(linkItemId);
		
		DataSelectionLinkedInfo dataSelectionLinkedInfo = new DataSelectionLinkedInfo();		
		dataSelectionLinkedInfo.setId(dataSelectionLinkedInfoId);		
		dataSelectionLinkedInfo.setLinkedItemType((short) 1);		
		// The definition is looked up by the same id that was placed in the key, so the link's key
		// and its attached definition stay consistent.
		DataSelectionDefinition dataSelectionDefinition = PAMSpringBeanLocator.getDataSelectionDefinitionDAO().findById(dataSelectionId);	
		dataSelectionLinkedInfo.setDataSelection(dataSelectionDefinition);
			
		DataSelectionLinkedInfoDAO dataSelectionLinkedInfoDAOImpl=PAMSpringBeanLocator.getDataSelectionDefinitionDAO().getDataSelectionLinkedInfoDAO();
				
		dataSelectionLinkedInfoDAOImpl.persist(dataSelectionLinkedInfo);		
	}
	
	public void setDataSelectionId (String dataSelectionId){
		this.dataSelectionId=dataSelectionId;
	}
	
	public void setLinkItemId (String linkItemId){
		this.linkItemId=linkItemId;
		
	}

}
