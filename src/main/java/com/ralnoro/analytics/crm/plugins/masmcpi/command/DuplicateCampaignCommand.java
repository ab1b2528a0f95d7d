/*
 * Copies one campaign definition, given by its id string, into a new repository entry. It loads
 * the full source, creates a blank definition only to borrow its id, and stamps that id onto the
 * loaded object. It then sets the owner, modifier and date, clears the import details, picks a
 * name not already in use and saves. constructNameList caches the concise definition list in a
 * field, so repeated runs on one instance reuse the first fetch and do not see definitions created
 * since then.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/*
 * Duplicate command for a single Campaign definition.
 */
public class DuplicateCampaignCommand extends ProgressCommand {

	/**
	 * Filled on first use by constructNameList and never reloaded afterwards.
	 */
	private List definitions = null;	// the current definitions
	
	protected void executeProgress(Object command) throws Exception {

		// Get the campaign definition id, load full definition
		CampaignDefinitionDO definitionToCopy = 
			MASession.getConfigManager().loadCampaignDefinition(MASession.getSID(), (String)command, true);
		
		// The original name is captured before the object is changed, because it is the base for
		// the duplicate name.
		String definitionName = definitionToCopy.getName();
		// Create a new definition to receive copy values.
		CampaignDefinitionDO newDefinition = MASession.getConfigManager().createCampaignDefinition(MASession.getSID());
		
		// Set almost all attributes from the original to the copy
		definitionToCopy.setId(newDefinition.getId());
		// Owner and modifier become the session user, while DuplicateCampaignGroupCommand takes
		// the modifier and date from the new blank definition.
		definitionToCopy.setOwner(MASession.getUserName());
		definitionToCopy.setWhoModified(MASession.getUserName());
		definitionToCopy.setDateModified(new Date());
		// Import details are cleared so they do not carry over to the copy.
		definitionToCopy.setImportDetails(null);
		
		// Now change name
		List<String> nameList = constructNameList(definitionToCopy);
		// getDupName derives the new name from the original name and the names already taken.
		definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false));
		// The business contexts are passed through getEditContexts before the save.
		definitionToCopy.setBusinessContexts(SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));
		// Finally save in repository
		MASession.getConfigManager().saveCampaignDefinition(MASession.getSID(), definitionToCopy);		
	}

	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}

	/**
	 * By this point the definition already carries the new id, so the filter skips only an entry
	 * matching both that name and that id. For example, an existing ("Spring", id 1) with the copy
	 * at ("Spring", id 9) has an equal name but a different id, so "Spring" is added and
	 * getDupName avoids it.
	 */
	private List<String> constructNameList(CampaignDefinitionDO definition) throws RemoteException, ApplicationException {
		List<String> names = new ArrayList<String>();
		// This is fetched once per command instance; a null result from the server leaves the name
		// list empty.
		if (definitions == null) {
			definitions = MASession.getConfigManager().getCampaignDefinitionsConciseInfo(MASession.getSID());
		}
		if (definitions != null) {
			Iterator it = definitions.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				// Entries of any other type are skipped silently.
				if (obj instanceof CampaignDefinitionConciseInfoDO) {
					CampaignDefinitionConciseInfoDO concise = (CampaignDefinitionConciseInfoDO)obj;
					if (!concise.getName().equals(definition.getName()) || !concise.getId().equals(definition.getId())) {
						names.add(concise.getName());
					}
				}
			}
		}
		return names;
	} 	 
}
