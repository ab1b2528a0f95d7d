package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseVO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCodeVO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelHelper;
import com.ralnoro.analytics.crm.cm.client.ResponseDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.ResponseDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Supports CRUD for Response List Items using VOs
 */
public class ResponseDefinitionProxyImpl extends BaseProxyImpl implements ResponseDefinitionProxy {
	/**
	 * Appended to the CM root folder identifier to form the root id the UI uses.
	 */
	private static final String TREE = "/Tree";

	/**
	 * Get the hierarchy of response definitions
	 */
	public List getResponseDefinitionHierarchy() throws CIException {
		// The capability check runs before the list is read; any failure goes to handleException.
		try {
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseResponseDefinitionsPlugin", getLog(getSID()), getSID());
		} catch (Throwable t) {
			handleException(t);
		}

		// build up a trie of hierarchys
		List<ResponseListItemVO> responses = getResponseList();
		// Items with no folder are added under a null path, so they are still part of the folder
		// model.
		PathTrie root = new PathTrie(null);
		for (ResponseListItemVO rvo : responses) {
			String path = rvo.folder == null ? null : rvo.folder.pathName;
			root.add(path, rvo);
		}
		return root.getFolderModel(LocaleHolder.getLocale());
	}

	/**
	 * Builds the same folder model as getResponseDefinitionHierarchy, but from the editable
	 * response list only.
	 */
	public List getEditableResponseDefinitionHierarchy() throws CIException {
		ArrayList<ResponseListItemVO> responses = new ArrayList<ResponseListItemVO>();
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List<ResponseListItemDO> responseDOs = config.getEditableResponseList(getSID());
			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
			for (ResponseListItemDO rdo : responseDOs) {
				// The channel definitions are fetched once and shared by every conversion in the
				// loop.
				ResponseListItemVO rvo = rdo.toDataVO(allChannels, "Products\\SAS Customer Intelligence");
				responses.add(rvo);
			}
		} catch (Throwable t) {
			handleException(t);
		}

		// build up a trie of hierarchys
		PathTrie root = new PathTrie(null);
		for (ResponseListItemVO rvo : responses) {
			String path = rvo.folder == null ? null : rvo.folder.pathName;
			root.add(path, rvo);
		}
		return root.getFolderModel(LocaleHolder.getLocale());
	}

	/**
	 * Queries the response list items and converts them to VOs.
	 */
	public List<ResponseListItemVO> getResponseList() throws CIException {
		// Returns an empty list when there are no response list items.
		ArrayList<ResponseListItemVO> rv = new ArrayList<ResponseListItemVO>();
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List<ResponseListItemDO> responseDOs = config.getResponseList(getSID());
			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
			for (ResponseListItemDO rdo : responseDOs) {
				ResponseListItemVO rvo = rdo.toDataVO(allChannels, "Products\\SAS Customer Intelligence");
				rv.add(rvo);
			}
		} catch (Throwable t) {
			handleException(t);
		}
		return rv;
	}

	/**
	 * Builds a response that has not been saved yet. It has no referencing definitions, so the
	 * hidden usage count is zero.
	 */
	public ResponseDefinitionVO createResponse() throws CIException {
		ResponseDefinitionVO rv = new ResponseDefinitionVO();
		try {
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseResponseDefinitionsPlugin", getLog(getSID()), getSID());
			MAConfigBean config = WebAppContext.getMAConfigBean();
			ResponseListItemDO rdo = config.createResponse(getSID());
			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
			ResponseListItemVO rvo = rdo.toDataVO(allChannels, "Products\\SAS Customer Intelligence");
			rv.response = rvo;
			rv.definitions = new ArrayList<LockableVO>();
			// Null means no selected codes are passed to the channel filter.
			rv.allChannels = getValidClientChannels(null, allChannels);
			rv.saved = false;
			rv.rootDataFolderPath = getRootFolderPath();
			rv.hiddenUsageCount = 0;
			rv.attachments = rdo.containsAttachments();
			rv.rootDataFolderIdForUI = getDefaultRootFolderIdForUI();
		} catch (Throwable t) {
			handleException(t);
		}
		return rv;
	}

	/**
	 * Load an existing response definition into a front end response object.
	 */
	public ResponseDefinitionVO loadResponse(String responseId, boolean readOnly) throws CIException {
		ResponseDefinitionVO rv = new ResponseDefinitionVO();
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			ResponseListItemDO rdo = config.loadResponse(getSID(), responseId, readOnly);
			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
			rv.response = rdo.toDataVO(allChannels, "Products\\SAS Customer Intelligence");

			loadCommAndReplyForResponse(rv, rdo, allChannels);

			rv.allChannels = getValidClientChannels(null, allChannels);
			rv.attachments = rdo.containsAttachments();
			rv.rootDataFolderIdForUI = getDefaultRootFolderIdForUI();
		} catch (Throwable t) {
			handleException(t);
		}
		// A response without a folder has never been stored, so it is reported as unsaved.
		if (rv.response.folder == null) {
			rv.saved = false;
		} else {
			rv.saved = true;
		}

		rv.rootDataFolderPath = getRootFolderPath();
		return rv;
	}

	/**
	 * Adds the communication and reply definitions of the current business context that reference
	 * the response to the vo, and counts the hidden ones.
	 */
	protected void loadCommAndReplyForResponse(ResponseDefinitionVO rv, ResponseListItemDO rdo, List<ChannelDefinitionDO> allChannels) throws CIException, ApplicationException, RemoteException, ServiceException {
		// The definition list is replaced, not appended to, so calling this again after a reload
		// does not duplicate entries.
		rv.definitions = new ArrayList<LockableVO>();

		// check for referencing objects and add these to the vo
		List<BaseDO> allConciseDefs = rdo.getReferencingDefinitions();
		if (allConciseDefs != null && !allConciseDefs.isEmpty()) {

			// need to show only defs usages for the current business context only
			WebAppContext.getMAConfigBean();
			// Only definitions whose business context id equals this one are shown. A null id on a
			// definition never matches.
			String currentBcID = getMAUser().getBusinessContext().getId();
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();

			for (BaseDO concise : allConciseDefs) {
				if (concise instanceof ReplyDefinitionConciseInfoDO) {
					ReplyDefinitionConciseInfoDO conciseReplyDO = (ReplyDefinitionConciseInfoDO) concise;
					String doBcID = conciseReplyDO.getBusinessContextId();
					if (currentBcID.equals(doBcID)) {
						ReplyDefinitionConciseVO rdvo = conciseReplyDO.toReplyDefinitionConciseVO(allChannels, rootDataFolder);
						rv.definitions.add(rdvo);
					}
				} else if (concise instanceof CommunicationDefinitionConciseInfoDO) {
					CommunicationDefinitionConciseInfoDO conciseCommDO = (CommunicationDefinitionConciseInfoDO) concise;
					String doBcID = conciseCommDO.getBusinessContextId();
					if (currentBcID.equals(doBcID)) {
						CommunicationDefinitionConciseVO rdvo = conciseCommDO.toVO(allChannels, rootDataFolder);
						rv.definitions.add(rdvo);
					}
				}
			}
			// Every referencing item that is not shown counts as hidden, including items of other
			// types. For example, 5 referencing and 3 shown gives a hidden count of 2.
			rv.hiddenUsageCount = allConciseDefs.size() - rv.definitions.size();
		} else {
			rv.hiddenUsageCount = 0;
		}
	}

	/**
	 * Get the valid channel definitions for use with the response channel codes, sorted by name
	 * 
	 * @param includeSelectedCodes channel codes passed on to the channel filter
	 */
	private List<ChannelDefinitionVO> getValidClientChannels(List<String> includeSelectedCodes, List<ChannelDefinitionDO> allChannels) {
		// The filter receives includeSelectedCodes unchanged.
		List<ChannelDefinitionDO> validChannels = ChannelCodesHelper.filterValidChannelDefinitions(allChannels, includeSelectedCodes);
		List<ChannelDefinitionVO> validChannelsVOs = ChannelDefinitionDO.getVOs(validChannels);
		// sort by channel name
		Collections.sort(validChannelsVOs, new ChannelDefinitionComparator(2, LocaleHolder.get()));
		return validChannelsVOs;
	}

	/**
	 * Save an existing response definition
	 */
	public ResponseDefinitionVO saveResponse(ResponseDefinitionVO responseDefVO) throws CIException {
		try {
			// Validation runs first, so a missing channel or response code throws before anything
			// is written.
			validateResponseDefinition(responseDefVO);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			// Loads the stored item and copies the client's simple fields onto it; the client's
			// object is not saved directly.
			ResponseListItemDO rlido = config.loadResponse(getSID(), responseDefVO.response.id, true);

			// update simple data
			rlido.updateResponseListItemDO(responseDefVO.response);

			// update the comm and reply definitions referencing the response
			updateCommAndReplyForResponse(responseDefVO, rlido, config);

			// Channel codes are verified after the references are updated and before the response
			// itself is saved.
			ResponseChannelHelper.verifyResponseChannelCodes(getMAUser().getSessionId(), config, rlido, false);

			config.saveResponse(getSID(), rlido);

			// load back in again
			rlido = config.loadResponse(getSID(), rlido.getId(), true);
			rlido.setReadOnly(false);
			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());
			// finally update the vo/client and set as saved
			responseDefVO.response = rlido.toDataVO(allChannels, "Products\\SAS Customer Intelligence");
			// Recomputes the visible definitions and the hidden usage count from the reloaded
			// item.
			loadCommAndReplyForResponse(responseDefVO, rlido, allChannels);

			responseDefVO.saved = true;
		} catch (Throwable t) {
			handleException(t);
		}
		return responseDefVO;
	}

	/**
	 * Save (Create New) a response definition to a new name and location
	 */
	public ResponseDefinitionVO saveAsResponse(ResponseDefinitionVO responseDefVO, String newName, String folder) throws CIException {
		try {
			// clear the channel codes if already saved
			if (responseDefVO.saved) {
				responseDefVO.response.channelCodeList = new ArrayList<ResponseChannelCodeVO>();
			}

			validateResponseDefinition(responseDefVO);
			MAConfigBean config = WebAppContext.getMAConfigBean();
			ResponseListItemDO rlido = new ResponseListItemDO();
			// update simple data
			rlido.updateResponseListItemDO(responseDefVO.response);
			rlido.setName(newName);

			// only the channel codes of a response that was not saved yet are verified
			if (!responseDefVO.saved) {
				ResponseChannelHelper.verifyResponseChannelCodes(getMAUser().getSessionId(), config, rlido, false);
			}
			// Both flags are true only on the first save of a new response.
			ResponseListItemDO newRlido = config.saveResponseAs(getSID(), rlido, folder, !responseDefVO.saved, !responseDefVO.saved);
			getMAUser().getBusinessContext().getRootDataFolderPath();

			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

			ResponseListItemVO newRlivo = newRlido.toDataVO(allChannels, "Products\\SAS Customer Intelligence");
			responseDefVO.response = newRlivo;
			// A copy of a saved response starts with no referencing definitions.
			if (responseDefVO.saved) {
				responseDefVO.definitions = new ArrayList<LockableVO>();
				responseDefVO.hiddenUsageCount = 0;
			} else {
				responseDefVO.saved = true;

				// Uses responseDefVO.response.id, which now belongs to the new item, so the
				// response must be replaced before this call.
				updateCommAndReplyForResponse(responseDefVO, newRlido, config);

				// load back in again
				newRlido = config.loadResponse(getSID(), newRlido.getId(), true);
				newRlido.setReadOnly(false);
				// finally update the vo/client and set as saved
				responseDefVO.response = newRlido.toDataVO(allChannels, "Products\\SAS Customer Intelligence");
				loadCommAndReplyForResponse(responseDefVO, newRlido, allChannels);
			}

			responseDefVO.rootDataFolderIdForUI = getDefaultRootFolderIdForUI();
		} catch (Throwable t) {
			handleException(t);
		}
		return responseDefVO;
	}

	/**
	 * Release a response definition
	 */
	public void releaseResponse(String responseId) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.releaseResponse(getSID(), responseId);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Return the folder hierarchy of the editable communication and reply definitions that are
	 * available for assignment to a response definition
	 */
	public List getHierarchyOfAvailableDefinitionsForAssignment() throws CIException {
		List result = new ArrayList();
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			PathTrie root = new PathTrie(null);
			// The root data folder is passed to every conversion so folder paths are resolved
			// against this business context.
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			Locale locale = LocaleHolder.getLocale();

			List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

			// get all the communication definitions
			List<CommunicationDefinitionConciseInfoDO> commDOs = config.getEditableCommunicationDefinitionsConciseInfo(getSID());
			for (CommunicationDefinitionConciseInfoDO commDO : commDOs) {
				CommunicationDefinitionConciseVO commVO = commDO.toVO(allChannels, rootDataFolder);

				String pathName = commVO.folder == null ? null : commVO.folder.pathName;
				root.add(pathName, commVO);
			}
			result.addAll(root.getFolderModel(locale));

			// get all the reply definitions
			List<ReplyDefinitionConciseInfoDO> replyDOs = config.getEditableReplyDefinitionsConciseInfo(getSID());
			for (ReplyDefinitionConciseInfoDO replyDO : replyDOs) {
				ReplyDefinitionConciseVO replyVO = replyDO.toReplyDefinitionConciseVO(allChannels, rootDataFolder);

				String pathName = replyVO.folder == null ? null : replyVO.folder.pathName;
				root.add(pathName, replyVO);
			}
			// The trie now holds both the communication and the reply definitions, and its model
			// replaces the earlier result.
			result = root.getFolderModel(locale);

		} catch (Throwable t) {
			handleException(t);
		}
		return result;
	}

	/**
	 * A null channel code list passes. Each entry needs a channel with a non-blank code and a
	 * non-blank response code, and whitespace-only counts as missing. The first bad entry throws a
	 * single localized validation error.
	 */
	private void validateResponseDefinition(ResponseDefinitionVO responseDefVO) throws CIException {
		if (responseDefVO.response.channelCodeList != null) {
			for (ResponseChannelCodeVO cc : responseDefVO.response.channelCodeList) {
				// every channel code needs both a channel code and a response code
				if (cc.channel == null || cc.channel.code == null || cc.channel.code.trim().length() == 0 || cc.code == null || cc.code.trim().length() == 0) {
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
					List validationErrors = new ArrayList();
					validationErrors.add(resource.getResource("ResponseDefinition.channelResponseCodeMissing.txt"));
					throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
				}
			}
		}
	}

	/**
	 * Work out which of the communications and replies to keep on the response definition. This
	 * is required as the user can only see and manipulate communications and replies that were
	 * created in their own business context, so the ones from other business contexts are kept
	 * and the ones from the client are added.
	 */
	protected void updateCommAndReplyForResponse(ResponseDefinitionVO responseDefToSave, ResponseListItemDO rlido, MAConfigBean config) throws ApplicationException, CIException, RemoteException, ServiceException {
		try {
			List<BaseDO> allExistingDefs = rlido.getReferencingDefinitions();
			if (allExistingDefs == null) {
				allExistingDefs = new ArrayList<BaseDO>(0);
			}

			// collect the ids of the existing comm and reply defs not in the current bc
			List<String> existingDefsNotInCurBC = new ArrayList<String>();
			// Only definitions from other business contexts are collected, because the client list
			// replaces the ones in the current context.
			String currentBcID = getMAUser().getBusinessContext().getId();
			for (BaseDO concise : allExistingDefs) {
				if (concise instanceof ReplyDefinitionConciseInfoDO) {
					ReplyDefinitionConciseInfoDO conciseReplyDO = (ReplyDefinitionConciseInfoDO) concise;
					String doBcID = conciseReplyDO.getBusinessContextId();
					if (!currentBcID.equals(doBcID)) {
						existingDefsNotInCurBC.add(((ReplyDefinitionConciseInfoDO) concise).getId());
					}
				} else if (concise instanceof CommunicationDefinitionConciseInfoDO) {
					CommunicationDefinitionConciseInfoDO conciseCommDO = (CommunicationDefinitionConciseInfoDO) concise;
					String doBcID = conciseCommDO.getBusinessContextId();
					if (!currentBcID.equals(doBcID)) {
						existingDefsNotInCurBC.add(((CommunicationDefinitionConciseInfoDO) concise).getId());
					}
				}
			}

			// add the id list received from the client
			List<LockableVO> existingBCDefsToSaveFromClient = responseDefToSave.definitions;
			// Ids from other contexts come first, followed by the client's ids, with no
			// de-duplication. For example, existing A (another context) and B (current), with
			// client B and C, sends [A, B, C].
			List<String> defsToSend = new ArrayList<String>(existingDefsNotInCurBC);

			// responseDefToSave.definitions must not be null.
			for (LockableVO cvo : existingBCDefsToSaveFromClient) {
				defsToSend.add(cvo.id);
			}

			// The hidden count equals the number of kept definitions from other business contexts.
			responseDefToSave.hiddenUsageCount = existingDefsNotInCurBC.size();
			config.updateCommAndReplyForResponse(getSID(), responseDefToSave.response.id, defsToSend);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Delete a response definition using the response definition id
	 */
	public void deleteResponse(String responseId) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			config.deleteResponse(getSID(), responseId);
		} catch (Throwable t) {
			handleException(t);
		}
	}

	/**
	 * Returns true if the passed in responses are referenced by other objects.
	 */
	public boolean haveReferencingObjects(List<String> defIds) throws CIException {
		try {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			for (String responseID : defIds) {
				// Responses are loaded read-only, and ids that load as null are skipped.
				ResponseListItemDO rlido = config.loadResponse(getSID(), responseID, true);
				if (rlido != null) {
					List<BaseDO> allConciseDefs = rlido.getReferencingDefinitions();
					if (allConciseDefs != null && !allConciseDefs.isEmpty()) {
						// Stops at the first response with references. An empty id list returns
						// false.
						return true;
					}
				}
			}
		} catch (Throwable t) {
			handleException(t);
		}

		return false;
	}

	/**
	 * Return the root data folder path.
	 */
	protected String getRootFolderPath() throws CIException {
		// Converts the folder to an absolute slash path: "Products\SAS Customer Intelligence"
		// becomes "/Products/SAS Customer Intelligence".
		String rootFolderString = "Products\\SAS Customer Intelligence".replace('\\', '/');
		rootFolderString = "/" + rootFolderString;
		return rootFolderString;
	}

	/**
	 * Gets the identifier of the CM root folder with the "/Tree" suffix, or null if the folder is
	 * not found.
	 */
	private String getDefaultRootFolderIdForUI() throws CIException, ApplicationException, ServiceException, RemoteException {
		String folderId = null;

		// The folder is looked up through the server interface of the current session's
		// persistence session.
		ServerInterface si = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO().getServerInterface();
		FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(si, "Products\\SAS Customer Intelligence");
		if (fi != null) {
			// For example, an identifier "X" yields "X/Tree".
			folderId = fi.getIdentifier() + TREE;
		}

		return folderId;
	}
}
