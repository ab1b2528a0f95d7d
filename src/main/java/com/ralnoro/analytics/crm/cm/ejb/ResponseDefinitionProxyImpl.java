package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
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
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.PathTrie;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementation class for ResponseDefinitionProxy.
 */
public class ResponseDefinitionProxyImpl
	extends BaseProxyImpl
	implements ResponseDefinitionProxy
	{

	/** Gets the Response Definition Hierarchy. */
	public List getResponseDefinitionHierarchy()
	throws CIException
		{
		// The capability is asserted before anything is listed. getResponseList, called next, does
		// no capability check of its own.
		try
			{
			// ensure the user has the response definitions capability
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseResponseDefinitionsPlugin", getLog(getSID()), getSID());
			}
		catch (Throwable e)
			{
			handleException(e);
			}

		// Items without a folder are added with a null path. The folder model is built for the
		// caller's locale.
		List<ResponseListItemVO> responses = getResponseList();
		PathTrie root = new PathTrie(null);
		for (ResponseListItemVO rvo : responses)
			{			
			String path=(rvo.folder==null)?null:rvo.folder.pathName;
			root.add(path, rvo);
			}
		return root.getFolderModel(LocaleHolder.getLocale());
		}

	/** Get the list of editable Response Definition's. 
	 * @return a list of hierarchical folders containing editable Response Definition's */
	public List getEditableResponseDefinitionHierarchy()
	throws CIException
		{
		// Editable items are converted with the same root folder string as getResponseList, then
		// arranged into folders the same way as getResponseDefinitionHierarchy.
		ArrayList<ResponseListItemVO> responses = new ArrayList<ResponseListItemVO>();

		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			List<ResponseListItemDO> responseDOs = config.getEditableResponseList(getSID());
			for (ResponseListItemDO rdo : responseDOs)
				{
				ResponseListItemVO rvo = rdo.toDataVO("Products\\SAS Customer Intelligence");
				responses.add(rvo);
				}
			}
		catch (Throwable e)
			{
			handleException(e);
			}

		PathTrie root = new PathTrie(null);
		for (ResponseListItemVO rvo : responses)
			{			
			String path=(rvo.folder==null)?null:rvo.folder.pathName;
			root.add(path, rvo);
			}
		return root.getFolderModel(LocaleHolder.getLocale());
		}

	/** Get the list of accessible Response Definition's. */
	public List<ResponseListItemVO> getResponseList()
	throws CIException
		{
		// Each domain object is converted against the root folder string that getRootFolderPath
		// turns into a slash path.
		ArrayList<ResponseListItemVO> rv = new ArrayList<ResponseListItemVO>();

		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			List<ResponseListItemDO> responseDOs = config.getResponseList(getSID());
			for (ResponseListItemDO rdo : responseDOs)
				{
				ResponseListItemVO rvo = rdo.toDataVO("Products\\SAS Customer Intelligence");
				rv.add(rvo);
				}
			}
		catch (Throwable e)
			{
			handleException(e);
			}

		return rv;
		}

	/** 
	 * Returns a new, unsaved <code>ResponseDefinitionVO</code>.
	 * 
	 * @return new ResponseDefinitionVO
	 */
	public ResponseDefinitionVO createResponse()
	throws CIException
		{
		// A new response starts unsaved, with no usages and a hidden usage count of zero. The
		// capability is asserted before the server creates anything.
		ResponseDefinitionVO rv = new ResponseDefinitionVO();

		try
			{
			// verify that the user has the response definitions capability
			CapabilityHelper.assertMAorRDMCapability(null, "MAUseResponseDefinitionsPlugin", getLog(getSID()), getSID());
			
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			ResponseListItemDO rdo = config.createResponse(getSID());
			ResponseListItemVO rvo = rdo.toDataVO("Products\\SAS Customer Intelligence");
			rv.response = rvo;
			rv.definitions = new ArrayList<LockableVO>();
			// Passing null forces no extra channels into the list, so only channels the server
			// reports as valid are offered.
			rv.allChannels = getValidClientChannelNames(config, null);
			rv.saved = false;
			rv.rootDataFolderPath = getRootFolderPath();
			rv.hiddenUsageCount = 0;
			}
		catch (Throwable e)
			{
			handleException(e);
			}
		return rv;
		}

	/**
	 * Returns a <code>ResponseDefinitionVO</code> for the specified id.
	 *  
	 * @param responseId the supplied Response Id
	 * @param readOnly indicates if the <code>ResponseDefinitionVO</code> should be
	 * loaded readonly
	 * 
	 * @return <code>ResponseDefinitionVO</code> with the Id specified
	 */
	public ResponseDefinitionVO loadResponse(String responseId, boolean readOnly)
	throws CIException
		{
		ResponseDefinitionVO rv = new ResponseDefinitionVO();

		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			ResponseListItemDO rdo = config.loadResponse(getSID(), responseId, readOnly);
			rv.response = rdo.toDataVO("Products\\SAS Customer Intelligence");

			// Usages are filled from the loaded domain object, which also sets hiddenUsageCount.
			loadCommAndReplyForResponse(rv, rdo);

			rv.allChannels = getValidClientChannelNames(config, null);
			}
		catch (Throwable e)
			{
			handleException(e); // throw the exception
			}

		// The saved flag follows the loaded folder: a response with no folder is treated as never
		// saved.
		if (rv.response.folder == null)
			{
			rv.saved = false; // the definition has never been saved
			}
		else
			{
			rv.saved = true; // the definition has been saved
			}
		rv.rootDataFolderPath = getRootFolderPath();
		return rv;
		}

	/** <p>Helper method to load the Reply and <code>CommunicationDefinition</code> fulfilling a Response Definition
	 * from the domain object to the vo.
	 * 
	 *  @param rv the <code>ResponseDefinitionVO</code> to fill
	 *  @param rdo the domain object which is already loaded
	 */
	protected void loadCommAndReplyForResponse(ResponseDefinitionVO rv, ResponseListItemDO rdo)
	throws CIException, ApplicationException, RemoteException, ServiceException
		{
		// Only definitions in the current business context reach the client, and the rest are
		// counted in hiddenUsageCount. A null or empty list gives no usages and a count of zero.
		rv.definitions = new ArrayList<LockableVO>();
		List<BaseDO> allConciseDefs = rdo.getReferencingDefinitions(); // returns concise definitions of both types
		if (allConciseDefs == null || allConciseDefs.isEmpty())
			{
			rv.hiddenUsageCount = 0;
			return;
			}

		String currentBcID = getMAUser().getBusinessContext().getId();
		String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath(); 
		for (BaseDO concise : allConciseDefs)
			{
			if (concise instanceof ReplyDefinitionConciseInfoDO)
				{
				ReplyDefinitionConciseInfoDO conciseReplyDO = (ReplyDefinitionConciseInfoDO)concise;					
				String doBcID = conciseReplyDO.getBusinessContextId();
				// A definition with a null business context id never equals the current id, so it
				// is hidden.
				if (currentBcID.equals(doBcID))
					{
					ReplyDefinitionConciseVO rdvo = conciseReplyDO.toReplyDefinitionConciseVO(rootDataFolder);
					rv.definitions.add(rdvo);
					}			
				}
			else if (concise instanceof CommunicationDefinitionConciseInfoDO)
				{
				CommunicationDefinitionConciseInfoDO conciseCommDO = (CommunicationDefinitionConciseInfoDO)concise;					
				String doBcID = conciseCommDO.getBusinessContextId();
				if (currentBcID.equals(doBcID))
					{
					CommunicationDefinitionConciseVO rdvo = conciseCommDO.toVO(rootDataFolder);
					rv.definitions.add(rdvo);
					}			
				}
			}

		// Everything not shown counts as hidden, including references of any other type. For
		// example, 5 references with 3 in this context gives 2.
		rv.hiddenUsageCount = allConciseDefs.size() - rv.definitions.size();
		}

	/** <p>Helper method to return the sorted, localized client <code>Channel</code> names that 
	 * can be selected for a <code>ResponseDefinition</code>.
	 *  
	 *  @param config the MAConfigBean
	 *  @param includeSelectedAsClientNames list of client Channel names which will always be included.
	 *  This may be null.
	 *  */
	private List<String> getValidClientChannelNames(MAConfigBean config, List<String> includeSelectedAsClientNames)
	throws CIException, ApplicationException
		{
		// select channels from the server using the server names of the included channels
		List<String> includeSelectedAsServerNames = DefaultNodeDefinitions.getServerChannelNames(includeSelectedAsClientNames);
		// Channels are queried by server name, then returned as sorted, localized client names.
		List<ChannelDefinitionDO> validChannels = config.getValidChannelDefinitions(getSID(), includeSelectedAsServerNames);

		// return the client channel names sorted
		return ChannelDefinitionDO.getSortedClientLocalizedChannelNames(validChannels);
		}


	/** Save the <code>ResponseDefinition</code>.
	 * 
	 * @param responseDefVO
	 * @return saved response definition vo with updated savedFolder
	 * */
	public ResponseDefinitionVO saveResponse(ResponseDefinitionVO responseDefVO)
	throws CIException
		{
		try
			{
			// Validation runs first, before the stored response is loaded or changed.
			validateResponseDefinition(responseDefVO);

			MAConfigBean config=WebAppContext.getMAConfigBean();
			// The client's values are applied to a freshly loaded copy of the stored response
			// rather than to a new object.
			ResponseListItemDO rlido = config.loadResponse(getSID(), responseDefVO.response.id, true);
			rlido.updateResponseListItemDO(responseDefVO.response);

			// update usages
			updateCommAndReplyForResponse(responseDefVO, rlido, config);

			// check the channel response code allocations
			ResponseChannelHelper.verifyResponseChannelCodes(getMAUser().getSessionId(), config, rlido, false);

			// Usages are updated and channel codes verified before the response itself is saved.
			config.saveResponse(getSID(), rlido);

			// reload & refresh the client's usages
			rlido = config.loadResponse(getSID(), rlido.getId(), true);
			// After saving, the response is reloaded and marked writable, so the client gets the
			// server's state, including its current usages.
			rlido.setReadOnly(false);
			responseDefVO.response = rlido.toDataVO("Products\\SAS Customer Intelligence");

			loadCommAndReplyForResponse(responseDefVO, rlido);
			responseDefVO.saved = true; // the definition has been saved
			}
		catch (Throwable e)
			{
			handleException(e); // throw the exception
			}
		return responseDefVO;
		}

	/** <p>Save As for the response definition.
	 * <p>If a response is currently unsaved then the usages are saved, otherwise the copy
	 * newName is created without any usages and without channel codes.
	 * @param responseDefVO the saved or unsaved one
	 * @param newName the name for the copy
	 * @param folder the folder where it is to be saved
	 * @return <code>ResponseDefinitionVO</code> of the newly saved copy
	 */
	public ResponseDefinitionVO saveAsResponse(ResponseDefinitionVO responseDefVO, String newName, String folder)
	throws CIException
		{
		// If the source is saved, the copy drops its channel codes before validation. So only an
		// unsaved source has its codes validated and verified.
		try
			{
			// a copy of a saved definition starts without channel codes
			if (responseDefVO.saved)
				{
				responseDefVO.response.channelCodeList = new ArrayList<ResponseChannelCodeVO>();
				}
			validateResponseDefinition(responseDefVO);

			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			ResponseListItemDO rlido = new ResponseListItemDO();
			rlido.updateResponseListItemDO(responseDefVO.response);
			// set the new name on the domain object
			rlido.setName(newName);

			if (!responseDefVO.saved)
				{
				// check the channel response code allocations
				ResponseChannelHelper.verifyResponseChannelCodes(getMAUser().getSessionId(), config, rlido, false);
				}

			// Both flags are true only when the source was unsaved.
			ResponseListItemDO newRlido = config.saveResponseAs(getSID(), rlido, folder, !responseDefVO.saved, !responseDefVO.saved);
			getMAUser().getBusinessContext().getRootDataFolderPath();
			ResponseListItemVO newRlivo = newRlido.toDataVO("Products\\SAS Customer Intelligence");
			// The VO now holds the copy, so the usage update below uses the copy's id, not the
			// source's.
			responseDefVO.response = newRlivo;

			if (responseDefVO.saved)
				{
				// the copy of a saved definition has no usages
				responseDefVO.definitions = new ArrayList<LockableVO>();
				// A copy of a saved source gets no usages, so nothing is hidden.
				responseDefVO.hiddenUsageCount = 0;
				}
			else
				{
				responseDefVO.saved = true;
				//update usages
				updateCommAndReplyForResponse(responseDefVO, newRlido, config);

				//now reload and refresh the user's usages
				newRlido = config.loadResponse(getSID(), newRlido.getId(), true);
				// As in saveResponse, the copy is reloaded and marked writable, so the client sees
				// its stored usages.
				newRlido.setReadOnly(false);
				responseDefVO.response = newRlido.toDataVO("Products\\SAS Customer Intelligence");
				loadCommAndReplyForResponse(responseDefVO, newRlido);				
				}
			}
		catch (Throwable e)
			{
			handleException(e);
			}
		return responseDefVO;
		}

	public void releaseResponse(String responseId)
	throws CIException
		{
		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			config.releaseResponse(getSID(), responseId);
			}
		catch (Throwable e)
			{
			handleException(e); // throw the exception
			}
		}

	/**
	 * Returns a hierarchical data structure that contains the editable communication
	 * and reply definitions available for assignment.
	 * 
	 * @return hierarchical structure of folders
	 */
	public List getHierarchyOfAvailableDefinitionsForAssignment()
	throws CIException
		{
		List result = new ArrayList();
		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean();
			PathTrie root = new PathTrie(null);

			// create the folder paths for the comm and replies
			String rootDataFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
			Locale locale = LocaleHolder.getLocale();

			List<CommunicationDefinitionConciseInfoDO> commDOs = config.getEditableCommunicationDefinitionsConciseInfo(getSID());
			for (CommunicationDefinitionConciseInfoDO commDO : commDOs)
				{
				CommunicationDefinitionConciseVO commVO = commDO.toVO(rootDataFolder);
				String pathName=(commVO.folder==null)?null:commVO.folder.pathName;
				root.add(pathName, commVO);
				}
			result.addAll(root.getFolderModel(locale));

			// Replies go into the same trie as the communications, so the folder model built at
			// the end holds both kinds.
			List<ReplyDefinitionConciseInfoDO> replyDOs = config.getEditableReplyDefinitionsConciseInfo(getSID());
			for (ReplyDefinitionConciseInfoDO replyDO : replyDOs)
				{
				ReplyDefinitionConciseVO replyVO = replyDO.toReplyDefinitionConciseVO(rootDataFolder);
				String pathName=(replyVO.folder==null)?null:replyVO.folder.pathName;
				root.add(pathName, replyVO);
				}
			result = root.getFolderModel(locale);
			}
		catch (Throwable e)
			{
			handleException(e);
			}
		return result;
		}


	/**
	 * An entry with a null, empty or whitespace-only channel or code fails the whole definition,
	 * at the first such entry. A null or empty list passes.
	 */
	private void validateResponseDefinition(ResponseDefinitionVO responseDefVO)
	throws CIException
		{
		// the channel codes come from the client, so check that each has a channel and a code
		if (responseDefVO.response.channelCodeList != null)
			{
			for (ResponseChannelCodeVO cc : responseDefVO.response.channelCodeList)
				{
				if (cc.channel==null || cc.channel.trim().length()==0 || cc.code==null || cc.code.trim().length()==0)
					{			
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
					List validationErrors = new ArrayList();
					validationErrors.add(resource.getResource("ResponseDefinition.channelResponseCodeMissing.txt"));
					throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
					}
				}
			}
		}

	/** <p>Helper method called by the save response & save as response, and involves the update
	 * of the responses allocated to communication or reply definitions.
	 *
	 * <p>Definitions from other business contexts are kept alongside the definitions
	 * sent by the client for this business context.
	 * 
	 * @param responseDefToSave the <code>rlido</code> matches the values of this <code>ResponseDefinitionVO</code>
	 * @param rlido a reloaded ResponseListItemDO
	 * @param config MAConfigBean
	 */
	protected void updateCommAndReplyForResponse(ResponseDefinitionVO responseDefToSave, ResponseListItemDO rlido,
			MAConfigBean config)
	throws ApplicationException, CIException, RemoteException, ServiceException
		{
		// The server receives the full list of definition ids for the response. Ids from other
		// business contexts are kept, since the client never sees them. For example, with A stored
		// in another context and B in this one, and the client sending B and C, then A, B and C
		// are sent and hiddenUsageCount becomes 1.
		try
			{
			// get a list of all the Comm and Replies owning the response (to be updated) 
			List<BaseDO> allExistingDefs = rlido.getReferencingDefinitions(); //returns concise objects
			if (allExistingDefs == null)
				{
				allExistingDefs = new ArrayList<BaseDO>(0); // satisfy below logic for readability
				}

			// collect the definitions owned by other contexts
			List<String> existingDefsNotInCurBC = new ArrayList<String>();
			String currentBcID = getMAUser().getBusinessContext().getId();
			for (BaseDO concise : allExistingDefs)
				{
				if (concise instanceof ReplyDefinitionConciseInfoDO)
					{
					ReplyDefinitionConciseInfoDO conciseReplyDO = (ReplyDefinitionConciseInfoDO)concise;					
					String doBcID = conciseReplyDO.getBusinessContextId();
					// Null business context ids count as other contexts here, matching how
					// loadCommAndReplyForResponse hides them.
					if (!currentBcID.equals(doBcID))
						{
						existingDefsNotInCurBC.add(conciseReplyDO.getId());
						}
					}
				else if (concise instanceof CommunicationDefinitionConciseInfoDO)
					{
					CommunicationDefinitionConciseInfoDO conciseCommDO = (CommunicationDefinitionConciseInfoDO)concise;					
					String doBcID = conciseCommDO.getBusinessContextId();
					if (!currentBcID.equals(doBcID))
						{
						existingDefsNotInCurBC.add(conciseCommDO.getId());
						}
					}
				}

			// create the combined list to save; the definitions belonging to other
			// contexts are hidden from the client, so they are kept as they are
			List<LockableVO> existingBCDefsToSaveFromClient = responseDefToSave.definitions;
			// Other-context ids come first, followed by the client's ids in the client's order.
			List<String> defsToSend = new ArrayList<String>(existingDefsNotInCurBC);
			for(LockableVO cvo : existingBCDefsToSaveFromClient)
				{
				defsToSend.add(cvo.id);
				}

			// update the hidden counter while you're at it
			responseDefToSave.hiddenUsageCount = existingDefsNotInCurBC.size();

			// finally update the response & all for this context
			config.updateCommAndReplyForResponse(getSID(), responseDefToSave.response.id, defsToSend);
			}
		catch (Throwable e)
			{
			handleException(e);
			}
		}

	public void deleteResponse(String responseId)
	throws CIException 
		{
		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			config.deleteResponse(getSID(), responseId);
			}
		catch (Throwable e)
			{
			handleException(e); // throw the exception
			}
		}

	/**
	 * Returns true at the first response with any referencing definition. Ids that load as null
	 * are skipped, and an empty id list gives false.
	 */
	public boolean haveReferencingObjects(List<String> defIds)
	throws CIException
		{
		try
			{
			MAConfigBean config=WebAppContext.getMAConfigBean(); 
			for (String responseID : defIds)
				{
				ResponseListItemDO rlido = config.loadResponse(getSID(), responseID, true);
				if (rlido!=null)
					{
					List<BaseDO> allConciseDefs = rlido.getReferencingDefinitions(); // returns concise definitions of both types
					if (allConciseDefs != null && !allConciseDefs.isEmpty())
						{
						return true; // just one in this loop
						}	
					}
				}
			}
		catch (Throwable e)
			{
			handleException(e);
			}
		return false;			
		}

	protected String getRootFolderPath()
	throws CIException
		{
		// This is the root string given to toDataVO, turned into a slash path with a leading
		// slash. For example, Products\A becomes /Products/A.
		String rootFolderString = "Products\\SAS Customer Intelligence";
		// convert backslashes to forward slashes
		rootFolderString = rootFolderString.replace('\\', '/');
		rootFolderString = "/"+rootFolderString;
		return rootFolderString;
		}

	}
