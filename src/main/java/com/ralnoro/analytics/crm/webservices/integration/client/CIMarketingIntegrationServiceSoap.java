package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalState;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalStateOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunications;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunicationsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContexts;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContextsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroupsOutput;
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
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCellNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCellNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesDefinition;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesDefinitionOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateControlGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateControlGroupsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdatePrioritizeNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdatePrioritizeNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateProcessNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateProcessNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateUseMostCurrentLinkNodeData;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateUseMostCurrentLinkNodeDataOutput;

public interface CIMarketingIntegrationServiceSoap {


    /**
     * Automates the way to start a campaign, that is, pushes all drivers to a
     * selected campaign flowchart.
     *  The flow is:
     *  login, open campaign, run flow nodes in parent to child order, save
     * campaign, close campaign, logoff
     * 
     * @param InitiateCampaignRequest
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public InitiateCampaignOutput initiateCampaign(
        InitiateCampaign InitiateCampaignRequest)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to change the approval state of a campaign as the
     * Marketing Automation plugin does. The flow is: login, open campaign, change status,
     * save campaign, close campaign, logoff
     * 
     * @param ChangeApprovalStateRequest
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalStateOutput
     * @throws MarketingExceptionHolder
     */
    public ChangeApprovalStateOutput changeApprovalState(
        ChangeApprovalState ChangeApprovalStateRequest)
        throws MarketingExceptionHolder
    ;

    /**
     * Sends a campaign directly in a batch mode that is, pushes all drivers to a
     * selected campaign flowchart, runs sequentially the graph in parent child order
     * executing its vapp nodes and then the marketing automation Send campaign operation.
     *  The flow is: login, open campaign, run specific nodes, call Send Campaign
     *  operation, save campaign, close campaign, logoff
     * 
     * @param SendCampaignParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public SendCampaignOutput sendCampaign(
        SendCampaign SendCampaignParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Obtains the metadata of a campaign.
     *  The flow is: login, call Get Campaign Info operation, logoff
     * 
     * @param GetCampaignInfoParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoOutput
     * @throws MarketingExceptionHolder
     */
    public GetCampaignInfoOutput getCampaignInfo(
        GetCampaignInfo GetCampaignInfoParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Creates an empty Flowchart for the campaign specified and stores it in the Marketing Automation repository.
     *  The flow is: login, open campaign, call Create Campaign operation, save
     * campaign, close campaign, logoff
     * 
     * @param CreateCampaignParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public CreateCampaignOutput createCampaign(
        CreateCampaign CreateCampaignParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Creates an empty Flowchart with n communication nodes for the campaign specified and stores it in the Marketing Automation repository.
     * The flow is:  CreateCampaignMultipleCommunications -> UpdateCommunicationNodes->Repeat n times->AddLinkNodes->Repeat Nm times->UpdateLinkNodes-Repeat Nm times-> AddExportDefinitionsToCommunicationNodes -> Repeat n times -> UpdateCommunicationNodes
     * 
     * @param createCampaignACMultipleCommunicationsRequest
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunicationsOutput
     * @throws MarketingExceptionHolder
     */
    public CreateCampaignMultipleCommunicationsOutput createCampaignMultipleCommunications(
        CreateCampaignMultipleCommunications createCampaignACMultipleCommunicationsRequest)
        throws MarketingExceptionHolder
    ;

    /**
     * List offers or treatments defined in a Marketing Automation campaign.
     * 
     * @param ListTreatmentsRequestInput
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatmentsOutput
     * @throws MarketingExceptionHolder
     */
    public ListTreatmentsOutput listTreatments(
        ListTreatments ListTreatmentsRequestInput)
        throws MarketingExceptionHolder
    ;

    /**
     * Copy an existing Flowchart defining the source and the target in addition to other basic settings.
     * 
     * @param CopyCampaignRequest
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.CopyCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public CopyCampaignOutput copyCampaign(
        CopyCampaign CopyCampaignRequest)
        throws MarketingExceptionHolder
    ;

    /**
     * List the nodes with cells defined by Marketing Automation in a Flowchart.
     * 
     * @param ListCellsAvailableForLinkingParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinkingOutput
     * @throws MarketingExceptionHolder
     */
    public ListCellsAvailableForLinkingOutput listCellsAvailableForLinking(
        ListCellsAvailableForLinking ListCellsAvailableForLinkingParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Runs the specified nodes in the campaign flowchart.
     *  The flow is: login, open campaign, call RunCampaignNodes operation, save
     * campaign, close campaign, logoff
     * 
     * @param RunCampaignNodesRequest
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodesOutput
     * @throws MarketingExceptionHolder
     */
    public RunCampaignNodesOutput runCampaignNodes(
        RunCampaignNodes RunCampaignNodesRequest)
        throws MarketingExceptionHolder
    ;

    /**
     * Delete the campaign information defined in the Flowchart.
     * 
     * @param DeleteCampaignParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public DeleteCampaignOutput deleteCampaign(
        DeleteCampaign DeleteCampaignParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Update the campaign information previously defined in the Flowchart.
     * 
     * @param UpdateCampaignParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateCampaignOutput updateCampaign(
        UpdateCampaign UpdateCampaignParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Registers offers or treatments defined in a Marketing Automation campaign.
     * 
     * @param AddToCampaignParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaignOutput
     * @throws MarketingExceptionHolder
     */
    public AddToCampaignOutput addToCampaign(
        AddToCampaign AddToCampaignParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * List all the business contexts in the Marketing Automation server.
     * 
     * @param ListBusinessContextsParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContextsOutput
     * @throws MarketingExceptionHolder
     */
    public ListBusinessContextsOutput listBusinessContexts(
        ListBusinessContexts ListBusinessContextsParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * This API List the custom detail values that match the criteria input and returns all if no criteria specified.
     * 
     * @param ListCustomDetailValuesParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValuesOutput
     * @throws MarketingExceptionHolder
     */
    public ListCustomDetailValuesOutput listCustomDetailValues(
        ListCustomDetailValues ListCustomDetailValuesParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to update a linked cell in a flowchart. The flow is:
     *  login, open campaign, call Add Link Nodes op, save campaign, close campaign,
     * logoff
     * 
     * @param AddLinkNodesParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodesOutput
     * @throws MarketingExceptionHolder
     */
    public AddLinkNodesOutput addLinkNodes(
        AddLinkNodes AddLinkNodesParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to update a linked cell in a flowchart. The flow is:
     *  login, open campaign, call Update Link Nodes operation, save campaign, close
     * campaign, logoff
     * 
     * @param UpdateLinkNodesParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateLinkNodesOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateLinkNodesOutput updateLinkNodes(
        UpdateLinkNodes UpdateLinkNodesParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Updates the Update most current data option for a set of linked cell icons on a flowchart.
     * 
     * @param UpdateUseMostCurrentLinkNodeDataParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateUseMostCurrentLinkNodeDataOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateUseMostCurrentLinkNodeDataOutput updateUseMostCurrentLinkNodeData(
        UpdateUseMostCurrentLinkNodeData UpdateUseMostCurrentLinkNodeDataParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to update a control group definition. The flow is:
     *  login, open campaign, call Update Control Groups operation, save campaign,
     * close campaign, logoff
     * 
     * @param UpdateControlGroupsParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateControlGroupsOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateControlGroupsOutput updateControlGroups(
        UpdateControlGroups UpdateControlGroupsParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to tell ProcessNode details. The flow is: login, open campaign, call Update Process nodes operation, save campaign, close campaign, logoff
     * 
     * @param UpdateProcessNodesInputParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateProcessNodesOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateProcessNodesOutput updateProcessNodes(
        UpdateProcessNodes UpdateProcessNodesInputParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Adds output definitions to the communication nodes of a flowchart. The flow is:
     *  login, open campaign, call UpdateCommunicationNodes operation, save campaign,
     * close campaign, logoff
     * 
     * @param AddExportDefinitionsToCommunicationNodesParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodesOutput
     * @throws MarketingExceptionHolder
     */
    public AddExportDefinitionsToCommunicationNodesOutput addExportDefinitionsToCommunicationNodes(
        AddExportDefinitionsToCommunicationNodes AddExportDefinitionsToCommunicationNodesParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Updates a prioritize node definition in a flowchart. The flow is: login, open campaign, call UpdatePrioritizeNodes operation, save campaign, close campaign, logoff
     * 
     * @param UpdatePrioritizeNodesParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdatePrioritizeNodesOutput
     * @throws MarketingExceptionHolder
     */
    public UpdatePrioritizeNodesOutput updatePrioritizeNodes(
        UpdatePrioritizeNodes UpdatePrioritizeNodesParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * This API updates cell node parameters in a flowchart. Only specified properties are updated. The flow is: login, open campaign, call UpdateCellNodes operation save campaign, close campaign, logoff.
     * 
     * @param UpdateCellNodesParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCellNodesOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateCellNodesOutput updateCellNodes(
        UpdateCellNodes UpdateCellNodesParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Updates basic information of a campaign group in the Marketing Automation server.
     * 
     * @param UpdateCampaignGroupParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroupOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateCampaignGroupOutput updateCampaignGroup(
        UpdateCampaignGroup UpdateCampaignGroupParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Lists the campaign groups and its data for a specified business context.
     * 
     * @param ListCampaignGroupsParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroupsOutput
     * @throws MarketingExceptionHolder
     */
    public ListCampaignGroupsOutput listCampaignGroups(
        ListCampaignGroups ListCampaignGroupsParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Creates a campaign group in the Marketing Automation server.
     * 
     * @param CreateCampaignGroupParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignGroupOutput
     * @throws MarketingExceptionHolder
     */
    public CreateCampaignGroupOutput createCampaignGroup(
        CreateCampaignGroup CreateCampaignGroupParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to update the name and description of a communication node in a flowchart. The flow is: login, open campaign, call UpdateCommunicationNode operation, save campaign, close campaign, logoff
     * 
     * @param UpdateCommunicationNodesParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateCommunicationNodesOutput updateCommunicationNodes(
        UpdateCommunicationNodes UpdateCommunicationNodesParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way to update the definition of a communication node in a flowchart. The flow is: login, open campaign, call UpdateCommunicationNodeDefinition operation, save campaign, close campaign, logoff
     * 
     * @param UpdateCommunicationNodesDefinitionParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCommunicationNodesDefinitionOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateCommunicationNodesDefinitionOutput updateCommunicationNodesDefinition(
        UpdateCommunicationNodesDefinition UpdateCommunicationNodesDefinitionParams)
        throws MarketingExceptionHolder
    ;

    /**
     * This API associates a campaign to a campaign group. A list of campaigns can be associated at the same time.
     * 
     * @param AddCampaignToGroupParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroupOutput
     * @throws MarketingExceptionHolder
     */
    public AddCampaignToGroupOutput addCampaignToGroup(
        AddCampaignToGroup AddCampaignToGroupParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Create an offer or treatment defined in a Marketing Automation campaign.
     * 
     * @param CreateTreatmentRequest
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateTreatmentOutput
     * @throws MarketingExceptionHolder
     */
    public CreateTreatmentOutput createTreatment(
        CreateTreatment CreateTreatmentRequest)
        throws MarketingExceptionHolder
    ;

    /**
     * Automates the way of updating the properties of an offer or treatment defined in a campaign. The flow is:
     *  login, Call Update Treatment ow, save campaign, logoff
     * 
     * @param UpdateTreatmentParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateTreatmentOutput
     * @throws MarketingExceptionHolder
     */
    public UpdateTreatmentOutput updateTreatment(
        UpdateTreatment UpdateTreatmentParameters)
        throws MarketingExceptionHolder
    ;

    /**
     * Retrieves the offer or treatment defined by a name in a campaign.The flow is:
     *  login, Call Get Treatment Info operation, logoff
     * 
     * @param GetTreatmentInfoParams
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfoOutput
     * @throws MarketingExceptionHolder
     */
    public GetTreatmentInfoOutput getTreatmentInfo(
        GetTreatmentInfo GetTreatmentInfoParams)
        throws MarketingExceptionHolder
    ;

    /**
     * Remove the treatment or offer defined in the Flowchart.
     * 
     * @param DeleteTreatmentParameters
     * @return returns
     *     com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatmentOutput
     * @throws MarketingExceptionHolder
     */
    public DeleteTreatmentOutput deleteTreatment(
        DeleteTreatment DeleteTreatmentParameters)
        throws MarketingExceptionHolder
    ;

}
