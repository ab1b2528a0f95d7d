package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalState;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalStateOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContexts;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContextsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinking;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinkingOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValues;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValuesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatments;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatmentsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignOutput;

/**
 * Remote campaign operations exposed as a SOAP service. Every operation takes one request object
 * holding the login credentials and that call's parameters, and returns the matching Output type.
 * Every operation signals failure by throwing MarketingExceptionHolder rather than by returning an
 * error value. Implementations must keep each method name paired with its request and response
 * types.
 */
public interface CIMarketingIntegrationServiceSoap {

	/**
	 * Execute the campaign.
	 * 
	 * @param input
	 *            credentials and data for parameters to initiateCampaign
	 * @return results from the campaign initiation
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public InitiateCampaignOutput initiateCampaign(InitiateCampaign input)
			throws MarketingExceptionHolder;

	/**
	 * Change approval state of campaign.
	 * 
	 * @param input
	 *            credentials and data for parameters to changeApprovalState
	 * @return results of the change state of campaign
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public ChangeApprovalStateOutput changeApprovalState(ChangeApprovalState input)
			throws MarketingExceptionHolder;

	/**
	 * Send campaign.
	 * 
	 * @param input
	 *            credentials and data for parameters to sendCampaign
	 * @return results from the send campaign
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public SendCampaignOutput sendCampaign(SendCampaign input) throws MarketingExceptionHolder;

	/**
	 * Campaign information.
	 * 
	 * @param input
	 *            credentials and campaign name for parameters to getCampaignInfo
	 * @return campaign information
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public GetCampaignInfoOutput getCampaignInfo(GetCampaignInfo input)
			throws MarketingExceptionHolder;

	/**
	 * Create campaign.
	 * 
	 * @param input
	 *            credentials, name of campaign and data for parameters to createCampaign
	 * @return results of campaign creation
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public CreateCampaignOutput createCampaign(CreateCampaign input) throws MarketingExceptionHolder;

	/**
	 * Get treatments.
	 * 
	 * @param input
	 *            credentials, name of campaign and data for parameter for list treatments
	 * @return list of treatments in the campaign
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public ListTreatmentsOutput listTreatments(ListTreatments input)
			throws MarketingExceptionHolder;

	/**
	 * Copy an existing campaign.
	 * 
	 * @param input
	 *            credentials, campaign name and data for parameters to copyCampaign
	 * @return results of the copy operation
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public CopyCampaignOutput copyCampaign(CopyCampaign input) throws MarketingExceptionHolder;

	/**
	 * List cells available to link into a campaign.
	 * 
	 * @param input
	 *            credentials and data for parameters to listCellsAvailableForLinking
	 * @return list of cells available
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public ListCellsAvailableForLinkingOutput listCellsAvailableForLinking(
			ListCellsAvailableForLinking input) throws MarketingExceptionHolder;

	/**
	 * Run campaign nodes.
	 * 
	 * @param input
	 *            credentials and data for parameters to runCampaignNodes
	 * @return results of the node run
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public RunCampaignNodesOutput runCampaignNodes(RunCampaignNodes input)
			throws MarketingExceptionHolder;

	/**
	 * Delete campaign.
	 * 
	 * @param input
	 *            credentials, name of campaign and data for parameters to deleteCampaign
	 * @return confirms that the campaign was deleted
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public DeleteCampaignOutput deleteCampaign(DeleteCampaign input)
			throws MarketingExceptionHolder;

	/**
	 * Update campaign.
	 * 
	 * @param input
	 *            credentials, flags and data for parameter for update campaign
	 * @return results of campaign update
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public UpdateCampaignOutput updateCampaign(UpdateCampaign input)
			throws MarketingExceptionHolder;

	/**
	 * add the record id's to campaign
	 * 
	 * @param input
	 *            credentials, campaign name and data for parameters to addToCampaign
	 * @return results of the add to campaign
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public AddToCampaignOutput addToCampaign(AddToCampaign input) throws MarketingExceptionHolder;

	/**
	 * listBusinessContexts
	 * 
	 * @param input
	 *            credentials to login
	 * @return List of the business contexts
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public ListBusinessContextsOutput listBusinessContexts(ListBusinessContexts input)
			throws MarketingExceptionHolder;

	/**
	 * listCustomDetailValues
	 * 
	 * @param input
	 *            credentials and data for parameters to listCustomDetailValues
	 * @return List of the custom detail values
	 * @throws MarketingExceptionHolder
	 *             deployment exception details
	 */
	public ListCustomDetailValuesOutput listCustomDetailValues(ListCustomDetailValues input)
			throws MarketingExceptionHolder;
}
