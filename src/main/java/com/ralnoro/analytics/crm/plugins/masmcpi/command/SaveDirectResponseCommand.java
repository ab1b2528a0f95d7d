/*
 * Saves a response definition and then rewrites which communication and reply definitions
 * reference it. It stamps the modifier and date, trims and verifies the channel codes, and saves
 * the response. It then fetches concise info for all communications and replies and strips the
 * response's id from any that list it. Next it appends the id to the ones the caller selected,
 * collecting each changed definition once in a map keyed by id. Each collected definition is
 * loaded in full, its response list is rebuilt by loading every listed id, and it is saved unless
 * read only.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelHelper;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponseCommunicationReplyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SaveDirectResponseCommand extends ProgressCommand {
	/**
	 * Outcome of the last run, read through getSavedOk; reset to true at the start of each run and
	 * set to false when saving the response raises a UserException.
	 */
	private boolean _savedOk = true;

	@Override
	protected void executeProgress(Object args) throws Exception {
		// The argument bundles the response being saved with the id lists of the communications
		// and replies the user selected for it.
		ResponseCommunicationReplyList rcl = (ResponseCommunicationReplyList) args;

		// set modification details regardless of whether this is a new one or not
		rcl.getResponse().setWhoModified(MASession.getUserName());
		rcl.getResponse().setDateModified(new Date());
		// Reset so that a command object reused after a failed run starts from a success state.
		_savedOk = true;
        MAConfigInterface manager = MASession.getConfigManager();
		try {
		    // Trimming and verification run before the save, so the channel codes that get written
		    // carry no surrounding whitespace.
		    trimAndverifyResponseChannelCodes(manager, rcl.getResponse());
			manager.saveResponse(MASession.getSID(), rcl.getResponse());
		} catch (UserException ex) {
			// Only a UserException sets the flag to false here; it is rethrown so the caller still
			// gets the message, and none of the linking below runs.
			_savedOk = false;
			throw ex; // we already have a userException, so throw it
		}
		
		// if we've got this far, we've saved ok - now we need to update the communications and replies with the response
		if (_savedOk) {
			// Id of the saved response, matched against the id lists held in the concise info
			// below.
			String responseId = rcl.getResponse().getID();
			
			// first off, remove the response from all communications and replies that contain it
			List allCommunications = manager.getAllCommunicationDefinitionsConciseInfo(MASession.getSID());
			List allReplies = manager.getReplyDefinitionConciseInfo(MASession.getSID());
		
			// Changed concise entries keyed by definition id, so a definition touched by both the
			// removal pass and the add pass is loaded and saved just once.
			Map updateCommDefs = new HashMap();
			Map updateRepDefs = new HashMap();

			// start with the communications
			// loop through all communications and check for the existence of the response
			for (int c = 0; c < allCommunications.size(); c++) {
				CommunicationDefinitionConciseInfoDO concise =(CommunicationDefinitionConciseInfoDO)allCommunications.get(c);
				List responses = concise.getResponseIds();
				if (responses != null) {
					for (int r = 0; r < responses.size(); r++) {
						String id = (String)responses.get(r);
						if (id.equals(responseId)) {
							// get ready to remove
							responses.remove(id);
							concise.setResponseIds(responses);
							updateCommDefs.put(concise.getId(), concise);
							break;
						}
					}
				}
			}
		
			// now add the response to the selected communications
			List selectedCommunicationIds = rcl.getCommunications();
			// For example, if communication A lists the response and only B is selected, the first
			// pass put A in the map without the id, and here B is found in the master list and
			// gets the id appended, so both A and B are saved.
			for (int k = 0; k < selectedCommunicationIds.size(); k++) {
				String communicationId = (String)selectedCommunicationIds.get(k);
				// An entry already in the map is reused, so the add is applied on top of the
				// removal made above rather than to a separate copy.
				CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)updateCommDefs.get(communicationId);
				if (concise == null) {
					// we haven't found a match - lets search the master list
					for (int c = 0; c < allCommunications.size(); c++) {
						CommunicationDefinitionConciseInfoDO commDef = (CommunicationDefinitionConciseInfoDO)allCommunications.get(c);
						if (commDef.getId().equals(communicationId)) {
							concise = commDef;
							break;
						}
					}
				}
				if (concise != null) {
					// get responses
					List responses = concise.getResponseIds();
					// A definition with no responses yet gets a fresh list to hold the id.
					if (responses == null) {
						responses = new ArrayList();
					}
					responses.add(rcl.getResponse().getId());
					concise.setResponseIds(responses);
					updateCommDefs.put(concise.getId(), concise);
				}
			}
		
			// we have a collection of communication definitions that need updating
			Iterator iter = updateCommDefs.values().iterator();
			while (iter.hasNext()) {
				CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)iter.next();
				CommunicationDefinitionDO definition = manager.loadCommunicationDefinition(MASession.getSID(), concise.getId(), false);
				// Read-only definitions are skipped with a warning, which leaves their stored
				// links as they were while the other definitions are still saved.
				if (definition.isReadOnly()) {
					ConsoleLog.logWarn("Communication definiiton " + definition.getName() + " is read only and cannot be updated with response.");
					continue; // don't even try and save if read only
				}
				
				List responses = new ArrayList();
				List responseIds = concise.getResponseIds();
				Iterator it = responseIds.iterator();
				while (it.hasNext()) {
					String id = (String)it.next();
					ResponseListItemDO response = null;
					// A response that fails to load is logged and left out of the rebuilt list,
					// rather than aborting the save of this definition.
					try {
						response = manager.loadResponse(MASession.getSID(), id, true);
					} catch (Exception ex) {
						ConsoleLog.logWarn("Response with id " + id + " could not be loaded and so has not been added to communication definition " + definition.getName());
					}
					if (response != null) {
						ConsoleLog.logDebug("Adding response " + response.getName() + " to communication definition " + definition.getName());
						responses.add(response);
					}
				}
				// The rebuilt list replaces the definition's entire response list, so any id
				// missing from the concise list is dropped from the stored definition.
				definition.setResponseList(responses);
				manager.saveCommunicationDefinition(MASession.getSID(), definition);
			}

			// do the same for replies that embed the response
			for (int r = 0; r < allReplies.size(); r++) {
				ReplyDefinitionConciseInfoDO concise =(ReplyDefinitionConciseInfoDO)allReplies.get(r);
				List responses = concise.getResponseIds();
				if (responses != null) {
					for (int i = 0; i < responses.size(); i++) {
						String id = (String)responses.get(i);
						if (id.equals(responseId)) {
							// get ready to remove
							responses.remove(id);
							concise.setResponseIds(responses);
							updateRepDefs.put(concise.getId(), concise);
							break;
						}
					}
				}
			}

			// now add the response to the selected replies
			List selectedReplyIds = rcl.getReplies();
			for (int k = 0; k < selectedReplyIds.size(); k++) {
				String replyId = (String)selectedReplyIds.get(k);
				ReplyDefinitionConciseInfoDO concise = (ReplyDefinitionConciseInfoDO)updateRepDefs.get(replyId);
				if (concise == null) {
					// we haven't found a match - lets search the master list
					for (int r = 0; r < allReplies.size(); r++) {
						ReplyDefinitionConciseInfoDO repDef = (ReplyDefinitionConciseInfoDO)allReplies.get(r);
						if (repDef.getId().equals(replyId)) {
							concise = repDef;
							break;
						}
					}
				}
				if (concise != null) {
					// get responses
					List responses = concise.getResponseIds();
					if (responses == null) {
						responses = new ArrayList();
					}
					responses.add(rcl.getResponse().getId());
					concise.setResponseIds(responses);
					updateRepDefs.put(concise.getId(), concise);
				}
			}

			// we have a collection of reply definitions that need updating
			iter = updateRepDefs.values().iterator();
			while (iter.hasNext()) {
				ReplyDefinitionConciseInfoDO concise = (ReplyDefinitionConciseInfoDO)iter.next();
				// Loaded in full for the same reason as communications: the saved list holds
				// response objects built from the ids.
				ReplyDefinitionDO definition = manager.loadReplyDefinition(MASession.getSID(), concise.getId(), false);
				if (definition.isReadOnly()) {
					ConsoleLog.logWarn("Reply definiiton " + definition.getName() + " is read only and cannot be updated with response.");
					continue; // don't even try and save if read only
				}

				List responses = new ArrayList();
				List responseIds = concise.getResponseIds();
				Iterator it = responseIds.iterator();
				while (it.hasNext()) {
					String id = (String)it.next();
					ResponseListItemDO response = null;
					try {
						response = manager.loadResponse(MASession.getSID(), id, true);
					} catch (Exception ex) {
						ConsoleLog.logWarn("Response with id " + id + " could not be loaded and so has not been added to reply definition" + definition.getName());
					}
					if (response != null) {
						ConsoleLog.logDebug("Adding response " + response.getName() + " to reply definition " + definition.getName());
						responses.add(response);
					}
				}
				// As with communications, the whole response list is replaced and the reply
				// definition is saved.
				definition.setResponseList(responses);
				manager.saveReplyDefinition(MASession.getSID(), definition);
			}
		}
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressSaving.txt");
	}
	
	/**
	 * Meaningful only after executeProgress has run; before that it holds the initial true.
	 */
	public boolean getSavedOk() { 
		return _savedOk; 
	}

	/**
	 * Trims in place every ResponseChannelCode in the response's channel code list, skipping null
	 * codes and elements of other types, then passes the response to the helper for verification;
	 * the helper call is made even when the response or its list is null.
	 */
	private void trimAndverifyResponseChannelCodes (MAConfigInterface  manager, ResponseListItemDO response) throws ApplicationException
	{
	//  remove leading or trailing whitspace.
		if (response != null)
		{
			List channelCodeList = response.getChannelCodeList();
			if (channelCodeList != null)
			{
				Iterator iter = channelCodeList.iterator();
				while (iter.hasNext())
				{
					Object obj = iter.next();
					if (obj instanceof ResponseChannelCode)
					{
						ResponseChannelCode rcc = (ResponseChannelCode)obj;
						if (rcc.getCode() != null)
						{
							// For example, a code of " SMS " is stored back as "SMS".
							rcc.setCode(rcc.getCode().trim());
						}
					}
				}
			}
		
		}

		ResponseChannelHelper.verifyResponseChannelCodes(MASession.getSID(), manager, response, false);


	}

}
