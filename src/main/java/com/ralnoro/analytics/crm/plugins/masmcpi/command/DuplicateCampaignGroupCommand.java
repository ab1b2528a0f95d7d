/*
 * Copies one campaign group definition, given by its id string, into a new repository entry. It
 * loads the full source and runs an UnlockDefinitionCommand on it, then creates a blank group
 * definition whose id, modifier and modification date are moved onto the loaded object. Import
 * details are cleared, a name not already in use is chosen, and the result is saved. The concise
 * group list used for naming is cached in a field on first use, so later runs on the same instance
 * reuse it.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Duplicate command for a Campaign Group definition
 */
public class DuplicateCampaignGroupCommand extends ProgressCommand {

	/**
	 * Set once by constructNameList and reused on later executions.
	 */
	private List definitions = null;	// the current definitions
	
	protected void executeProgress(Object command) throws Exception {
		// Get the definition and unlock it if locked
		CampaignGroupDefinitionDO definitionToCopy =
			MASession.getCampaignGroupManager().loadCampaignGroupDefinition(MASession.getSID(), (String) command, true);
		UnlockDefinitionCommand unlock = new UnlockDefinitionCommand();
		// The unlock runs synchronously inside this task, on the source definition, before its id
		// is replaced.
		unlock.execute(definitionToCopy);	// in case locked
		
		String definitionName = definitionToCopy.getName();
		// Create a new definition to receive copy values.
		CampaignGroupDefinitionDO newDefinition = 
					MASession.getCampaignGroupManager().createCampaignGroupDefinition(MASession.getSID());
		
		// Set almost all attributes from the original to the copy
		definitionToCopy.setId(newDefinition.getId());
		// Modifier and date are copied from the new blank definition rather than set from the
		// session; the owner is left as the source's owner.
		definitionToCopy.setWhoModified(newDefinition.getWhoModified());
		definitionToCopy.setDateModified(newDefinition.getDateModified());
		definitionToCopy.setImportDetails(null);
		
		// Now change name
		List<String> nameList = constructNameList(definitionToCopy);
		// The name saved in definitionName is the base, and the collected names are those the
		// duplicate must avoid.
		definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false));
		definitionToCopy.setBusinessContexts(SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));
		// Finally save in repository
		MASession.getCampaignGroupManager().saveCampaignGroupDefinition(MASession.getSID(), definitionToCopy);		
	}

	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}

	/**
	 * Returns the names of existing group definitions to avoid. The definition passed in already
	 * has the new id, so an entry is left out only when both its name and id match. For example,
	 * the source ("Q1", id 4) against the copy ("Q1", id 12) differs in id, so "Q1" is kept in the
	 * list.
	 */
	private List<String> constructNameList(
			CampaignGroupDefinitionDO definition)
			throws RemoteException, ApplicationException {
		List<String> names = new ArrayList<String>();
		if (definitions == null) {
			// On a null result, no names are collected.
			definitions = MASession.getCampaignGroupManager().getAllCampaignGroupDefinitionConcise(MASession.getSID());
		}
		if (definitions != null) {
			Iterator it = definitions.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				// Entries that are not CampaignGroupDefinitionConciseInfoDO are ignored.
				if (obj instanceof CampaignGroupDefinitionConciseInfoDO) {
					CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)obj;
					String name = concise.getName();
					if (!name.equals(definition.getName()) || !concise.getId().equals(definition.getId())) {
						names.add(name);
					}
				}
			}
		}
		return names;
	} 
}
