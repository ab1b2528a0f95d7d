/*
 * Validates a web-service request that changes communication nodes in one campaign's flow, applies
 * the changes and saves the campaign. execute first builds ValidatedData, which builds one
 * CommunicationNodeUpdate per requested node. Both add their problems to one shared error list and
 * report them together, so every input fault is found before any login or flow access. execute
 * then logs in, resolves the folder and campaign interface, and calls doTheUpdates, which edits
 * nodes in two passes: existing names to temporary names, then temporary names to final names. A
 * finally block decrements artefact cache usage and closes the user session whether or not the
 * work succeeded.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailUpdate;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

public class UpdateCommunicationNodesOperation extends MarketingIntegrationBaseStory
{

	/**
	 * One requested node change, read from the request and checked. A null field means "leave
	 * unchanged"; doTheUpdates applies only non-null values. Validation problems go into the
	 * caller's list instead of being thrown, so one bad node does not hide errors in the others.
	 */
	private class CommunicationNodeUpdate
	{
		private String _existingCommunicationNodeName = null;
		private String _newName = null;
		/**
		 * Set only when a new name is supplied. The first pass of doTheUpdates gives the node this
		 * name, so no final name is ever written while another node may still hold it.
		 */
		private String _tempNodeName = null;
		private String _newDescription = null;
		private String _newCommunicationCode = null;
		private Boolean _newUpdateContactHistory = null;
		private Double _newMaxBudgetCent = null;
		private Long _newMaxNumOffers = null;
		private Double _newMinBudgetCent = null;
		private Long _newMinNumOffers = null;
		private Double _newUnitCostCent = null;
		private List<CustomDetailUpdate> _newCustomDetailUpdates = null;

		/**
		 * True only when both names are present, the new name is non-empty and it differs from the
		 * existing one. For example, existing "Email" with new "Email" gives false, so that node
		 * is skipped in both rename steps.
		 */
		public boolean isNewNodeName()
		{
			return ( (_existingCommunicationNodeName != null && _newName != null && _newName.length() > 0) && (!_existingCommunicationNodeName.equals(_newName)) );
			
		}
		
		public String getExistingCommunicationNodeName()
		{
			return _existingCommunicationNodeName;
		}

		public String getNewName()
		{
			return _newName;
		}

		public String getNewCommunicationCode()
		{
			return _newCommunicationCode;
		}

		public Boolean getNewUpdateContactHistory()
		{
			return _newUpdateContactHistory;
		}

		public Double getNewMaxBudgetCent()
		{
			return _newMaxBudgetCent;
		}

		public Long getNewMaxNumOffers()
		{
			return _newMaxNumOffers;
		}

		public Double getNewMinBudgetCent()
		{
			return _newMinBudgetCent;
		}

		public Long getNewMinNumOffers()
		{
			return _newMinNumOffers;
		}

		public Double getNewUnitCostCent()
		{
			return _newUnitCostCent;
		}

		public List<CustomDetailUpdate> getNewCustomDetailUpdates()
		{
			return _newCustomDetailUpdates;
		}

		public String getTempNodeName()
		{
			return _tempNodeName;
		}

		public String getNewDescription()
		{
			return _newDescription;
		}

		// no public default constructor
		@SuppressWarnings("unused")
		private CommunicationNodeUpdate()
		{
			
		}
		
		/**
		 * Copies each field from the request and appends every validation result to errorStrings.
		 * Nothing is thrown here; the enclosing ValidatedData decides whether the accumulated list
		 * is fatal.
		 */
		public CommunicationNodeUpdate(UpdateCommunicationNodeType update, List<String> errorStrings)
		{
			// check uniqueness of custom field names
			Map<String, String> customFieldNameMap = new HashMap<String, String>();
			
			_existingCommunicationNodeName = update.getExistingCommunicationNodeName();
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(_existingCommunicationNodeName, "ExistingCommunicationNodeName"));
			
			CommunicationNodeType communicationNode = update.getCommunicationNode();
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(communicationNode, "CommunicationNode"));
			// Without a node body there is nothing to apply; every new-value field stays null and
			// the mandatory-parameter error is already recorded.
			if( null == communicationNode )
			{
				return;
			}
			
			_newName = communicationNode.getName();			
			// The name is checked as a CI name and the temporary name is made only when a rename
			// is possible; a null name keeps the node's current name.
			if( null != _newName )
			{
				errorStrings.add( MarketingIntegrationValidationHelper.validateIsValidCIName(_newName, "CommunicationNode Name"));
				// Generate a unique name
				_tempNodeName = MarketingIntegrationHelper.getRandomName( _newName, 10, 30 );
			}

			_newDescription = communicationNode.getDescription();
			_newCommunicationCode = communicationNode.getCommunicationCode();
			// Unlike the other checks, validateCodeBasic adds its own messages to the list.
			MarketingIntegrationValidationHelper.validateCodeBasic(_newCommunicationCode, "CommunicationCode", errorStrings);

			JAXBElement<Boolean> JAXBUpdateContactHistory = communicationNode.getUpdateContactHistory();

			// If the element is absent, the field stays null and contact history is left as it is.
			// An explicit nil is treated as TRUE; otherwise the supplied value is used.
			if( null != JAXBUpdateContactHistory )
			{
				boolean nil = JAXBUpdateContactHistory.isNil();
				if( nil )
				{
					_newUpdateContactHistory = Boolean.TRUE;
				}
				else
				{
					_newUpdateContactHistory = JAXBUpdateContactHistory.getValue();
				}
			}

			// Every budget, offer and cost check below ignores values equal to the helper's EMPTY
			// sentinels. The min/max ordering is checked only when both sides are present and
			// neither is the sentinel.
			_newMinBudgetCent = MarketingIntegrationHelper.getDouble(communicationNode.getMinBudgetCent());
			_newMaxBudgetCent = MarketingIntegrationHelper.getDouble(communicationNode.getMaxBudgetCent());

			if( null != _newMinBudgetCent && null != _newMaxBudgetCent &&
							          !_newMinBudgetCent.equals( MarketingIntegrationHelper.EMPTYDOUBLE ) &&
							          !_newMaxBudgetCent.equals( MarketingIntegrationHelper.EMPTYDOUBLE ) )
			{
				if( !MarketingIntegrationHelper.validateALessThanB(_newMinBudgetCent, _newMaxBudgetCent) )
				{
					// MinBudgetCent specifies a minimum budget (in cents) that is LARGER THAN the maximum budget MaxBudgetCent.
					errorStrings.add(MarketingIntegrationResources.getResource("Validation.CommunicationBudgetInvalid.txt"));
				}
				
			}
			
			// Negative amounts are rejected. This check runs separately from the ordering check,
			// so min -5 with max 10 reports the negative minimum even though the order is valid.
			if( null != _newMinBudgetCent && _newMinBudgetCent < 0.0 && !_newMinBudgetCent.equals(MarketingIntegrationHelper.EMPTYDOUBLE) )
			{
				Object[] args = {"MinBudgetCent"};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.LessThanZero.fmt", args));
			}
			
			if( null != _newMaxBudgetCent && _newMaxBudgetCent < 0.0 && !_newMaxBudgetCent.equals(MarketingIntegrationHelper.EMPTYDOUBLE))
			{
				Object[] args = {"MaxBudgetCent"};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.LessThanZero.fmt", args));
			}
			
			_newMinNumOffers = MarketingIntegrationHelper.getLong(communicationNode.getMinNumOffers());
			_newMaxNumOffers = MarketingIntegrationHelper.getLong(communicationNode.getMaxNumOffers());
			
			// Offer counts arrive as Long but doTheUpdates stores them with intValue(). Rejecting
			// values above Integer.MAX_VALUE keeps that cast from wrapping; for example 3000000000
			// is reported here instead of becoming a negative int.
			if( null != _newMinNumOffers && _newMinNumOffers > Integer.MAX_VALUE && !_newMinNumOffers.equals(MarketingIntegrationHelper.EMPTYLONG) )
			{
				Object[] args = {"MinNumOffers", Integer.MAX_VALUE};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.BiggerThanInteger.fmt", args));
			}
			
			if( null != _newMaxNumOffers && _newMaxNumOffers > Integer.MAX_VALUE && !_newMaxNumOffers.equals(MarketingIntegrationHelper.EMPTYLONG) )
			{
				Object[] args = {"MaxNumOffers", Integer.MAX_VALUE};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.BiggerThanInteger.fmt", args));
			}
			
			if( null != _newMinNumOffers && _newMinNumOffers < 0 && !_newMinNumOffers.equals(MarketingIntegrationHelper.EMPTYLONG) )
			{
				Object[] args = {"MinNumOffers"};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.LessThanZero.fmt", args));

			}
			
			if( null != _newMaxNumOffers && _newMaxNumOffers < 0 && !_newMaxNumOffers.equals(MarketingIntegrationHelper.EMPTYLONG) )
			{
				Object[] args = {"MaxNumOffers"};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.LessThanZero.fmt", args));
			}

			// Ordering of offer counts, checked only when both sides are real values, as with the
			// budgets above.
			if( null != _newMinNumOffers && null != _newMaxNumOffers &&
            !_newMinNumOffers.equals( MarketingIntegrationHelper.EMPTYLONG ) &&
            !_newMaxNumOffers.equals( MarketingIntegrationHelper.EMPTYLONG ) )
			{
				if( !MarketingIntegrationHelper.validateALessThanB(_newMinNumOffers, _newMaxNumOffers) )
				{
					// MinNumOffers specifies a minimum number of offers that is larger than the maximum number of offers MaxNumOffers.
					errorStrings.add(MarketingIntegrationResources.getResource("Validation.CommunicationOffersInvalid.txt"));
				}
			}
			
			_newUnitCostCent = MarketingIntegrationHelper.getDouble(communicationNode.getUnitCostCent());
			if( null != _newUnitCostCent && _newUnitCostCent < 0.0 && !_newUnitCostCent.equals(MarketingIntegrationHelper.EMPTYDOUBLE) )
			{
				Object[] args = {"UnitCostCent"};
				errorStrings.add(MarketingIntegrationResources.getResource("Validation.LessThanZero.fmt", args));
			}

			// Each custom detail needs a name, unique within this node, and at least one value.
			// Each value needs a label or a value, or both.
			_newCustomDetailUpdates = communicationNode.getCustomDetailUpdate();
			if( null != _newCustomDetailUpdates )
			{
				for( CustomDetailUpdate customDetailUpdate : _newCustomDetailUpdates )
				{
					String customFieldName = customDetailUpdate.getCustomFieldName();
					errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(customFieldName, "CustomFieldName"));
					
					// Null or empty names are left out of the uniqueness map because the mandatory
					// check above already reported them. A name repeated three times gives two
					// NameNotUnique errors, one for each repeat.
					if( null != customFieldName && !customFieldName.equals("")) 
					{
						if (customFieldNameMap.get(customFieldName) != null)
						{
							Object[] args = {"CustomFieldName", customFieldName};
							errorStrings.add(MarketingIntegrationResources.getResource("UpdateCommunicationNodes.Validation.NameNotUnique.fmt", args));
						}
						customFieldNameMap.put(customFieldName, customFieldName);	
					}
					
					List<ValueLabelType> customFieldValues = customDetailUpdate.getCustomFieldValue();
					// A detail with no values would change nothing, so it is reported instead of
					// being silently skipped.
					if( null == customFieldValues || customFieldValues.size() == 0 )
					{
						Object[] args = {customFieldName};
						errorStrings.add(MarketingIntegrationResources.getResource("UpdateCommunicationNodes.Validation.CustomDetailNoUpdate.fmt", args));
					}
					else
					{
						for (ValueLabelType customFieldValue : customFieldValues)
						{
							errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(customFieldValue, "CustomFieldValue"));
							
							if( null != customFieldValue )
							{
								// Value AND Label cannot be both empty
								String label = customFieldValue.getLabel();
								String value = customFieldValue.getValue();
								
								// Both parts null or "" counts as empty; a label alone or a value
								// alone is accepted.
								if( (null == label || label.equals("")) && (null == value || value.equals("")) )
								{
									Object[] args = {customFieldName};
									errorStrings.add(MarketingIntegrationResources.getResource("UpdateCommunicationNodes.Validation.CustomDetailValueEmpty.fmt", args));
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The whole request after validation. Once the constructor returns, all field-level checks
	 * have passed, so execute can use the getters without checking again.
	 */
	private class ValidatedData
	{
		private String _businessContextName = null;
		private String _campaignName = null;
		private String _campaignFolder = null;
		List<CommunicationNodeUpdate> _nodeUpdates = null;

		private ValidatedData()
		{
			
		}
		
		/**
		 * Gathers every error from the campaign reference and all node entries into one list and
		 * passes it once to throwValidationExceptions.
		 */
		public ValidatedData( UpdateCommunicationNodes updateCommunicationNodes ) throws MarketingExceptionHolder
		{
			List<String> errorStrings = new ArrayList<String>();
			
			UpdateCommunicationNodesType input = null;
			if( updateCommunicationNodes != null )
			{
				input = updateCommunicationNodes.getUpdateCommunicationNodesInput();
			}
			// With no input there is no campaign or node list to inspect, so only this error is
			// reported and the rest of construction is skipped.
			if( null == input )
			{
				errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(input, "UpdateCommunicationNodesInput"));
				MarketingIntegrationValidationHelper.throwValidationExceptions(errorStrings);
				return;
			}

			// The campaign reference is validated first, but its fields are copied only when it
			// exists. A null reference leaves the three names null, and the errors already in the
			// list describe why.
			CampaignRLInputType campaignRL = input.getCampaignRL();
			// returns a list of error strings in validate
			errorStrings.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));
			if( campaignRL != null )
			{
				_businessContextName = campaignRL.getBusinessContextName();
				_campaignName = campaignRL.getCampaignName();
				_campaignFolder = campaignRL.getFolder();
			}

			_nodeUpdates = getNodeUpdates(input,errorStrings);
			
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorStrings);
		}

		public String getBusinessContextName()
		{
			return _businessContextName;
		}

		public String getCampaignName()
		{
			return _campaignName;
		}
		
		public String getCampaignFolder()
		{
			return _campaignFolder;
		}
		

		public List<CommunicationNodeUpdate> getNodeUpdates()
		{
			return _nodeUpdates;
		}

		/**
		 * Builds one CommunicationNodeUpdate per non-null entry, in request order. It checks
		 * uniqueness across entries separately for existing names and for new names. For example,
		 * two entries both targeting existing node "A" give one NameNotUnique error. Null entries
		 * are skipped without an error.
		 */
		private List<CommunicationNodeUpdate> getNodeUpdates(UpdateCommunicationNodesType updateCommunicationNodes,List<String> errorStrings) throws MarketingExceptionHolder
		{
			Map<String, String> existingCommunicationNodeNameMap = new HashMap<String, String>();
			Map<String, String> communicationNodeNameMap = new HashMap<String, String>();
			List<CommunicationNodeUpdate> updates = new ArrayList<CommunicationNodeUpdate>();
			List<UpdateCommunicationNodeType> communicationNodeUpdates = updateCommunicationNodes.getExistingCommunicationNode();
			
			errorStrings.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(communicationNodeUpdates, "ExistingCommunicationNode"));
			
			if( communicationNodeUpdates != null )
			{
				for (UpdateCommunicationNodeType communicationNodeUpdate : communicationNodeUpdates)
				{
					if( null != communicationNodeUpdate )
					{
						CommunicationNodeUpdate nodeUpdate = new CommunicationNodeUpdate(communicationNodeUpdate, errorStrings);
						
						String existingCommunicationNodeName = nodeUpdate.getExistingCommunicationNodeName();
						// Empty or null names stay out of the maps; their absence was already
						// reported inside the CommunicationNodeUpdate constructor.
						if (existingCommunicationNodeName != null && !existingCommunicationNodeName.equals("")) 
						{
							if (existingCommunicationNodeNameMap.get(existingCommunicationNodeName) != null)
							{
								Object[] args = {"ExistingCommunicationNodeName", existingCommunicationNodeName};
								errorStrings.add(MarketingIntegrationResources.getResource("UpdateCommunicationNodes.Validation.NameNotUnique.fmt", args));
							}
							existingCommunicationNodeNameMap.put(existingCommunicationNodeName, existingCommunicationNodeName);
						}
						
						String newName = nodeUpdate.getNewName();
						// Only new names are compared with each other, not with existing names.
						// That lets entries swap names (A to B and B to A), which the two-pass
						// rename in doTheUpdates supports.
						if (newName != null && !newName.equals("")) 
						{
							if (communicationNodeNameMap.get(newName) != null)
							{
								Object[] args = {"CommunicationNode Name", newName};
								errorStrings.add(MarketingIntegrationResources.getResource("UpdateCommunicationNodes.Validation.NameNotUnique.fmt", args));
							}
							communicationNodeNameMap.put(newName, newName);
						}

						updates.add(nodeUpdate);						
					}
				}
			}
			return updates;
		}		
	}

	/**
	 * Runs validation, login, campaign lookup, updates and save in that order. Any exception,
	 * including validation errors, is converted by getMarketingExceptionHolder and rethrown, and
	 * then the success status below is never built.
	 */
	public UpdateCommunicationNodesOutput execute( UpdateCommunicationNodes updateCommunicationNodes ) throws MarketingExceptionHolder
	{
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		MarketingIntegrationLog.logTrace(">> Into UpdateCommunicationNodes");

		MAUser mauser = null;
		CampaignInterface ci = null;

		String campaignId = null;
		CampaignDO campaignDO = null;
		String businessContextName = null;
		String folder = null;
		
		boolean useExistingOpenObjects = false;

		try
		{
			// Built before login, so a malformed request fails without opening a user session.
			ValidatedData validatedData = new ValidatedData(updateCommunicationNodes);

			businessContextName = validatedData.getBusinessContextName();
			// login to the ci and switch to the business context in the arguments
			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			String campaignName = validatedData.getCampaignName();
			folder = validatedData.getCampaignFolder() ;
			FolderDO folderDO = validateFolderParameter( mauser, folder, businessContextName);
			// Returns the campaign interface that doTheUpdates edits and doSave persists.
			ci = getCampaignInterface(mauser, campaignName, folderDO, "selectionCampaign",false, true);

			doTheUpdates(mauser, ci, validatedData.getNodeUpdates());
			
			// Saving happens only after every node update and rename has succeeded; a throw inside
			// doTheUpdates skips it.
			doSave(ci);
		}
		catch (Exception e)
		{
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		finally
		{
			// useExistingOpenObjects is never changed in this method, so the cleanup below always
			// runs.
			if( !useExistingOpenObjects )
			{
				try {
					List<String> artefactsInCache = new ArrayList<String>();
					
					// The user artefact key may be null, for example when login failed and mauser
					// is still null. In that case nothing is added and decrementUsageCount is not
					// called for an empty list.
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					if (key != null)
					{
						artefactsInCache.add(key);
					}
					if (null != campaignId)
					{
						String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
						String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
						key =  buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
						
						artefactsInCache.add(key);
					}
					
					try {
						if (artefactsInCache.size() > 0)
						{
							ArtefactCache.decrementUsageCount(artefactsInCache);
						}
					}catch (MarketingExceptionHolder meh) {
						throw meh;
					}
					
				} finally {
					// Kept in an inner finally so the session is closed even when decrementing the
					// cache usage count throws.
					closeUserSession(mauser, getCiJavaSessionHolderId());
				}
			}

			logMethodExit();
		}

		// Reached only when the try block finished without an exception.
		OperationStatus os = new OperationStatus();
		String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);

		UpdateCommunicationNodesOutput updateCommunicationNodesOutput = new UpdateCommunicationNodesOutput();
		updateCommunicationNodesOutput.setOperationStatus(os);

		return updateCommunicationNodesOutput;
	}
		
	/**
	 * First pass: for each update in request order, finds the node by its existing name with type
	 * 101, checks that it is a CommunicationDO with a definition, and applies each non-null field.
	 * A renamed node gets its temporary name, and the node is written back through updateNode. A
	 * throw part-way leaves earlier nodes changed in the flow, but execute then skips doSave.
	 */
	private void doTheUpdates(MAUser mauser, CampaignInterface ci, List<CommunicationNodeUpdate> nodeUpdates) throws MarketingExceptionHolder
	{
		NodeDataDO nodeDataDO = null;
		FlowInterface fi = getFlowInterface(ci);
		String nodeName = null;
		
		for( CommunicationNodeUpdate nodeUpdate : nodeUpdates )
		{
			nodeName = nodeUpdate.getExistingCommunicationNodeName();
			// 101 is the communication node type
			nodeDataDO = getNodeByNameAndType(fi, nodeName, 101);

			// A null lookup result also fails this instanceof test, so a missing node and a node
			// of the wrong class both produce NodeNotFound.
			if( !(nodeDataDO instanceof CommunicationDO) )
			{
				Object[] args = {nodeName};
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("UpdateCommunicationNode.NodeNotFound.fmt", args);
			}
			
			CommunicationDO communicationDO = (CommunicationDO) nodeDataDO;
			
			CommunicationDefinitionDO communicationDefinitionDO = communicationDO.getCommunicationDefinition();
			if( null == communicationDefinitionDO )
			{
				Object[] args = {nodeName};
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("UpdateCommunicationNode.CommunicationDefinitionNotFound.fmt", args);
			}
			
			// Only the temporary name is set here; the final name is applied in the second loop
			// after every node has left its old name.
			if( nodeUpdate.isNewNodeName() )
			{
				communicationDO.setNodeName( nodeUpdate.getTempNodeName() );
			}
			
			if( null != nodeUpdate.getNewDescription() )
			{
				communicationDO.setNodeDescription( nodeUpdate.getNewDescription() );
			}

			// A code change is refused with a UserException rather than skipped, which stops the
			// whole operation before saving.
			if( null != nodeUpdate.getNewCommunicationCode() )
			{
				// the code setting comes either from the business context permissions or from the communication definition
				boolean bCanCodesBeEdited = false;
				
				bCanCodesBeEdited  = canCodesBeEdited(communicationDefinitionDO, mauser.getBusinessContext());
				
				if (bCanCodesBeEdited) 	
				{				
					communicationDO.setCode(nodeUpdate.getNewCommunicationCode());
				}
				else
				{
					Object[] args = {nodeName};
					String errorTxt =  MarketingIntegrationResources.getResource("Validation.CommunicationCodeNotEditable.fmt", args);
					UserException ae = new UserException(errorTxt);
					MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
					throw meh;
				}
			}

			if( null != nodeUpdate.getNewUpdateContactHistory() )
			{
				communicationDO.setExecuteContactHistory(nodeUpdate.getNewUpdateContactHistory());
			}
			
			if( null != nodeUpdate.getNewMinBudgetCent() )
			{
				communicationDO.setMinBudget(nodeUpdate.getNewMinBudgetCent());
			}
			
			if( null != nodeUpdate.getNewMaxBudgetCent() )
			{
				communicationDO.setMaxBudget(nodeUpdate.getNewMaxBudgetCent());
			}
			
			// intValue() cannot overflow here because the constructor rejected counts above
			// Integer.MAX_VALUE. The EMPTYLONG sentinel, however, is passed through unchanged.
			if( null != nodeUpdate.getNewMinNumOffers() )
			{
				communicationDO.setMinNumOffers(nodeUpdate.getNewMinNumOffers().intValue());
			}
			
			if( null != nodeUpdate.getNewMaxNumOffers() )
			{
				communicationDO.setMaxNumOffers(nodeUpdate.getNewMaxNumOffers().intValue());
			}

			if( null != nodeUpdate.getNewUnitCostCent() )
			{
				communicationDO.setUnitCost(nodeUpdate.getNewUnitCostCent());
			}
			
			List<CustomDetailUpdate> customDetailUpdates = nodeUpdate.getNewCustomDetailUpdates();
			// An empty list is treated like null and leaves the custom details as they are.
			if( null != customDetailUpdates && customDetailUpdates.size()>0 )
			{
				updateCustomDetails(customDetailUpdates, communicationDO, mauser);
			}

			updateNode(communicationDO, fi);
		}
		
		// Second pass, after all nodes carry temporary names: each temporary name is replaced by
		// the requested name. For a swap of A and B, pass one gives tempA and tempB, and this pass
		// makes tempA into B and tempB into A, so no two nodes are ever named alike.
		for( CommunicationNodeUpdate nodeUpdate : nodeUpdates )
		{
				if( nodeUpdate.isNewNodeName() )
				{
					// rename the temporaries
					String tempNodeName = nodeUpdate.getTempNodeName();
					String newName = nodeUpdate.getNewName();
					// Finds the node again by its temporary name, because the first pass changed
					// the name it is known by.
					nodeDataDO = getNodeByNameAndType( fi, tempNodeName, 101 );
					if( nodeDataDO != null )
					{
						nodeDataDO.setNodeName( newName );
						updateNode( nodeDataDO, fi );
					}
					else
					{
						String errorTxt = "Temp cell " + tempNodeName + " not found while renaming "	+ nodeUpdate.getExistingCommunicationNodeName() + " to " + newName;
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errorTxt);						
					}
				}
		}			
	}
	
	/**
	 * The business-context setting decides when the definition takes its code setting from the
	 * business context. Otherwise the definition's own editable flag decides.
	 */
	private boolean canCodesBeEdited(CommunicationDefinitionDO communicationDefinitionDO, BusinessContextDO businessContext)
	{
		if (communicationDefinitionDO.isCodeSettingFromBC()) {
			return businessContext.isUserCanEditCommunicationCodes();
		}
		else {
			return communicationDefinitionDO.isCodeEditable();
		}
	}	
}
