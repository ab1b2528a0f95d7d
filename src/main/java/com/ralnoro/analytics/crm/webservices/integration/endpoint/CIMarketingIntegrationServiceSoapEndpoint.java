/*
 * Exposes a SOAP service in which each handler method is reached by the root element of the
 * request payload or by its WS-Addressing Action header, all within one shared namespace. The
 * framework unmarshals the request into the handler's parameter type. The handler passes that
 * object unchanged to the injected CIMarketingIntegrationServiceSoap instance and returns that
 * instance's result, which the framework marshals as the response. The only shared state is that
 * one injected reference, and it must be set through the setter before any request arrives. No
 * handler validates input, catches exceptions or changes results, so behavior on null, empty or
 * failing input is decided entirely by the delegate.
 */
package com.ralnoro.analytics.crm.webservices.integration.endpoint;

import com.ralnoro.analytics.crm.webservices.integration.client.CIMarketingIntegrationServiceSoap;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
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

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * The annotation lets Spring-WS detect this class and scan its methods for the Action and
 * PayloadRoot mappings below. The class has no constructor that takes its delegate, so whatever
 * creates the bean must also call the setter. A new operation follows the same pattern: both
 * annotations, one parameter type, and one call to a delegate method.
 */
@Endpoint
public class CIMarketingIntegrationServiceSoapEndpoint {

	/**
	 * Single delegate shared by every handler. Its name matches its type, and Java resolves such a
	 * simple name to the field rather than to the type, so calls such as
	 * CIMarketingIntegrationServiceSoap.initiateCampaign(obj) below are instance calls on this
	 * reference, not static calls. Renaming the field therefore means updating every call site.
	 */
	private CIMarketingIntegrationServiceSoap CIMarketingIntegrationServiceSoap;

	/**
	 * Setter injection point, and the only code that assigns the field. Until it runs, every
	 * handler would dereference null and fail with a NullPointerException. Call it during wiring,
	 * before any request is served.
	 */
	public void setCIMarketingIntegrationServiceSoap(CIMarketingIntegrationServiceSoap CIMarketingIntegrationServiceSoap) {
		// The parameter shadows both the field and the type, so the explicit this is what selects
		// the field as the target.
		this.CIMarketingIntegrationServiceSoap = CIMarketingIntegrationServiceSoap;
	}

	//Operations
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/initiateCampaign")
	@PayloadRoot(localPart = "initiateCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public InitiateCampaignOutput initiateCampaign(InitiateCampaign objElem) throws MarketingExceptionHolder {
		// Reached when the payload root is initiateCampaign in the shared namespace, or when the
		// Action header equals this operation's action URI. Each annotation registers its own
		// mapping, so which one matches depends on the endpoint mappings configured for the
		// application. retElem starts as null and is replaced by whatever the delegate returns.
		InitiateCampaignOutput retElem = null;
		InitiateCampaign obj = objElem;
		// A MarketingExceptionHolder thrown by the delegate propagates out unchanged, and turning
		// it into a SOAP fault is left to the framework's exception resolution.
		InitiateCampaignOutput ret = CIMarketingIntegrationServiceSoap.initiateCampaign(obj);			
		retElem = ret;
		return retElem;
	}					

	//Operations
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/changeApprovalState")
	@PayloadRoot(localPart = "changeApprovalState", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public ChangeApprovalStateOutput changeApprovalState(ChangeApprovalState objElem) throws MarketingExceptionHolder {
		// Same delegation as initiateCampaign: the unmarshalled ChangeApprovalState reaches the
		// delegate as is, and its ChangeApprovalStateOutput comes back untouched. The obj and
		// retElem locals only rename references, so the delegate receives the framework's own
		// request object rather than a copy.
		ChangeApprovalStateOutput retElem = null;
		ChangeApprovalState obj = objElem;
		ChangeApprovalStateOutput ret = CIMarketingIntegrationServiceSoap.changeApprovalState(obj);			
		retElem = ret;

		return retElem;
	}					

	//sendCampaign
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/sendCampaign")
	@PayloadRoot(localPart = "sendCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public SendCampaignOutput sendCampaign(SendCampaign objElem) throws MarketingExceptionHolder {
		// Routed by the sendCampaign element. The SendCampaignOutput from the delegate becomes the
		// response object, and nothing here checks it for null or inspects its contents.
		SendCampaignOutput retElem = null;
		SendCampaign obj = objElem;
		SendCampaignOutput ret = CIMarketingIntegrationServiceSoap.sendCampaign(obj);			
		retElem = ret;

		return retElem;
	}					

	//getCampaignInfo
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/getCampaignInfo")
	@PayloadRoot(localPart = "getCampaignInfo", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public GetCampaignInfoOutput getCampaignInfo(GetCampaignInfo objElem) throws MarketingExceptionHolder {
		// Routed by getCampaignInfo. The method adds no work of its own, so its latency and its
		// failures are exactly those of the single delegate call.
		GetCampaignInfoOutput retElem = null;
		GetCampaignInfo obj = objElem;
		GetCampaignInfoOutput ret = CIMarketingIntegrationServiceSoap.getCampaignInfo(obj);			
		retElem = ret;

		return retElem;
	}				

	//createCampaign
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/createCampaign")
	@PayloadRoot(localPart = "createCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public CreateCampaignOutput createCampaign(CreateCampaign objElem) throws MarketingExceptionHolder {
		// Routed by createCampaign. PayloadRoot matches the exact local name, so this handler and
		// createCampaignMultipleCommunications below never compete for the same request despite
		// the shared prefix.
		CreateCampaignOutput retElem = null;
		CreateCampaign obj = objElem;
		CreateCampaignOutput ret = CIMarketingIntegrationServiceSoap.createCampaign(obj);	
		retElem = ret;

		return retElem;
	}					

	//createCampaignMultipleCommunications
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/createCampaignMultipleCommunications")
	@PayloadRoot(localPart = "createCampaignMultipleCommunications", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public CreateCampaignMultipleCommunicationsOutput createCampaignMultipleCommunications(CreateCampaignMultipleCommunications objElem) throws MarketingExceptionHolder {
		// Matches only the local name createCampaignMultipleCommunications. That name must agree
		// with the request element in the service contract, or this method is never selected for
		// such payloads.
		CreateCampaignMultipleCommunicationsOutput retElem = null;
		CreateCampaignMultipleCommunications obj = objElem;
		CreateCampaignMultipleCommunicationsOutput ret = CIMarketingIntegrationServiceSoap.createCampaignMultipleCommunications(obj);	
		retElem = ret;
		return retElem;
	}

	/**
	 * Forwards listTreatments to the delegate. The Action URI and the payload local part both
	 * carry the operation name, so renaming one without the other leaves the method reachable
	 * through only one mapping.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/listTreatments") 
	@PayloadRoot(localPart = "listTreatments", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public ListTreatmentsOutput listTreatments(ListTreatments objElem) throws MarketingExceptionHolder {
		ListTreatmentsOutput retElem = null;
		ListTreatments obj = objElem;
		ListTreatmentsOutput ret = CIMarketingIntegrationServiceSoap.listTreatments(obj);	
		retElem = ret;
		return retElem;
	}

	/**
	 * Passes the CopyCampaign payload straight through. The CopyCampaignOutput the delegate builds
	 * becomes the SOAP response body through the configured marshaller.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/copyCampaign")
	@PayloadRoot(localPart = "copyCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public CopyCampaignOutput copyCampaign(CopyCampaign objElem) throws MarketingExceptionHolder {
		CopyCampaignOutput retElem = null;
		CopyCampaign obj = objElem;
		CopyCampaignOutput ret = CIMarketingIntegrationServiceSoap.copyCampaign(obj);			
		retElem = ret;

		return retElem;
	}	

	/**
	 * Forwards listCellsAvailableForLinking. As in every handler here, an empty or partly filled
	 * request reaches the delegate unchecked, so any defaulting or rejection of missing fields
	 * happens there.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/listCellsAvailableForLinking") 
	@PayloadRoot(localPart = "listCellsAvailableForLinking", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public ListCellsAvailableForLinkingOutput listCellsAvailableForLinking(ListCellsAvailableForLinking objElem) throws MarketingExceptionHolder {
		ListCellsAvailableForLinkingOutput retElem = null;
		ListCellsAvailableForLinking obj = objElem;
		ListCellsAvailableForLinkingOutput ret = CIMarketingIntegrationServiceSoap.listCellsAvailableForLinking(obj);	
		retElem = ret;
		return retElem;
	}

	/**
	 * Forwards runCampaignNodes synchronously. The handler returns only after the delegate call
	 * completes, so a slow delegate keeps the request thread and the SOAP response waiting for
	 * that whole time.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/runCampaignNodes")
	@PayloadRoot(localPart = "runCampaignNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public RunCampaignNodesOutput runCampaignNodes(RunCampaignNodes objElem) throws MarketingExceptionHolder {

		RunCampaignNodesOutput retElem = null;
		RunCampaignNodes obj = objElem;
		RunCampaignNodesOutput ret = CIMarketingIntegrationServiceSoap.runCampaignNodes(obj);			
		retElem = ret;

		return retElem;
	}		

	/**
	 * Forwards deleteCampaign. A repeated identical request is forwarded again just like the
	 * first, because nothing here records earlier calls; the delegate alone decides how a repeat
	 * is handled.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/deleteCampaign")
	@PayloadRoot(localPart = "deleteCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public DeleteCampaignOutput deleteCampaign(DeleteCampaign objElem) throws MarketingExceptionHolder {
		DeleteCampaignOutput retElem = null;
		DeleteCampaign obj = objElem;
		DeleteCampaignOutput ret = CIMarketingIntegrationServiceSoap.deleteCampaign(obj);	
		retElem = ret;

		return retElem;
	}	

	/**
	 * Forwards updateCampaign. UpdateCampaignGroup, handled further down, is a separate element
	 * and type even though the names share a prefix, because matching is by exact local name.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateCampaign")
	@PayloadRoot(localPart = "updateCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateCampaignOutput updateCampaign(UpdateCampaign objElem) throws MarketingExceptionHolder {
		UpdateCampaignOutput retElem = null;
		UpdateCampaign obj = objElem;
		UpdateCampaignOutput ret = CIMarketingIntegrationServiceSoap.updateCampaign(obj);			
		retElem = ret;

		return retElem;
	}

	/**
	 * Forwards addToCampaign, which is a different element from addCampaignToGroup near the end;
	 * each has its own request and output types and its own delegate method.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/addToCampaign")
	@PayloadRoot(localPart = "addToCampaign", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public AddToCampaignOutput addToCampaign(AddToCampaign objElem) throws MarketingExceptionHolder {
		AddToCampaignOutput retElem = null;
		AddToCampaign obj = objElem;
		AddToCampaignOutput ret = CIMarketingIntegrationServiceSoap.addToCampaign(obj);			
		retElem = ret;

		return retElem;
	}	

	/**
	 * Forwards listBusinessContexts. The framework chooses this method by the element name and
	 * then converts the payload into the declared ListBusinessContexts type, so that type must
	 * match what the marshaller produces for the element.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/listBusinessContexts")
	@PayloadRoot(localPart = "listBusinessContexts", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public ListBusinessContextsOutput listBusinessContexts(ListBusinessContexts objElem) throws MarketingExceptionHolder {
		ListBusinessContextsOutput retElem = null;
		ListBusinessContexts obj = objElem;
		ListBusinessContextsOutput ret = CIMarketingIntegrationServiceSoap.listBusinessContexts(obj);			
		retElem = ret;

		return retElem;
	}		

	/**
	 * Forwards listCustomDetailValues. The delegate's output is returned by reference, so its
	 * contents are marshalled as they are, empty or not.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/listCustomDetailValues")
	@PayloadRoot(localPart = "listCustomDetailValues", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public ListCustomDetailValuesOutput listCustomDetailValues(ListCustomDetailValues objElem) throws MarketingExceptionHolder {
		ListCustomDetailValuesOutput retElem = null;
		ListCustomDetailValues obj = objElem;
		ListCustomDetailValuesOutput ret = CIMarketingIntegrationServiceSoap.listCustomDetailValues(obj);			
		retElem = ret;

		return retElem;
	}
	
	/**
	 * First of the link-node handlers. addLinkNodes, updateLinkNodes and
	 * updateUseMostCurrentLinkNodeData are each bound to their own element, and this one forwards
	 * AddLinkNodes unchanged.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/addLinkNodes")
	@PayloadRoot(localPart = "addLinkNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public AddLinkNodesOutput addLinkNodes(AddLinkNodes objElem) throws MarketingExceptionHolder {
		AddLinkNodesOutput retElem = null;
		AddLinkNodes obj = objElem;
		AddLinkNodesOutput ret = CIMarketingIntegrationServiceSoap.addLinkNodes(obj);			
		retElem = ret;

		return retElem;
	}		
	
	/**
	 * Forwards updateLinkNodes. It stays separate from addLinkNodes above, since the two are bound
	 * to different root elements and different delegate methods.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateLinkNodes")
	@PayloadRoot(localPart = "updateLinkNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateLinkNodesOutput updateLinkNodes(UpdateLinkNodes objElem) throws MarketingExceptionHolder {
		UpdateLinkNodesOutput retElem = null;
		UpdateLinkNodes obj = objElem;
		UpdateLinkNodesOutput ret = CIMarketingIntegrationServiceSoap.updateLinkNodes(obj);			
		retElem = ret;

		return retElem;
	}		
	
	/**
	 * Forwards updateUseMostCurrentLinkNodeData. Both the Action URI and the local part must spell
	 * this long name exactly as the contract does, or neither mapping matches.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateUseMostCurrentLinkNodeData")
	@PayloadRoot(localPart = "updateUseMostCurrentLinkNodeData", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateUseMostCurrentLinkNodeDataOutput updateUseMostCurrentLinkNodeData(UpdateUseMostCurrentLinkNodeData objElem) throws MarketingExceptionHolder {
		UpdateUseMostCurrentLinkNodeDataOutput retElem = null;
		UpdateUseMostCurrentLinkNodeData obj = objElem;
		UpdateUseMostCurrentLinkNodeDataOutput ret = CIMarketingIntegrationServiceSoap.updateUseMostCurrentLinkNodeData(obj);			
		retElem = ret;

		return retElem;
	}		
	
	/**
	 * Forwards updateControlGroups to the delegate method of the same name. Every handler in this
	 * class pairs with exactly one delegate method, and no handler calls another.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateControlGroups")
	@PayloadRoot(localPart = "updateControlGroups", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateControlGroupsOutput updateControlGroups(UpdateControlGroups objElem) throws MarketingExceptionHolder {
		UpdateControlGroupsOutput retElem = null;
		UpdateControlGroups obj = objElem;
		UpdateControlGroupsOutput ret = CIMarketingIntegrationServiceSoap.updateControlGroups(obj);			
		retElem = ret;

		return retElem;
	}			
	
	/**
	 * Forwards updateProcessNodes. The UpdateProcessNodesOutput is returned without any
	 * post-processing, so fields the delegate leaves unset stay unset in the response.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateProcessNodes")
	@PayloadRoot(localPart = "updateProcessNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateProcessNodesOutput updateProcessNodes(UpdateProcessNodes objElem) throws MarketingExceptionHolder {
		UpdateProcessNodesOutput retElem = null;
		UpdateProcessNodes obj = objElem;
		UpdateProcessNodesOutput ret = CIMarketingIntegrationServiceSoap.updateProcessNodes(obj);			
		retElem = ret;

		return retElem;
	}			
	
	/**
	 * Forwards addExportDefinitionsToCommunicationNodes. It is mapped apart from
	 * updateCommunicationNodes and updateCommunicationNodesDefinition below, and each of the three
	 * has its own request and output types.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/addExportDefinitionsToCommunicationNodes")
	@PayloadRoot(localPart = "addExportDefinitionsToCommunicationNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public AddExportDefinitionsToCommunicationNodesOutput addExportDefinitionsToCommunicationNodes(AddExportDefinitionsToCommunicationNodes objElem) throws MarketingExceptionHolder {
		AddExportDefinitionsToCommunicationNodesOutput retElem = null;
		AddExportDefinitionsToCommunicationNodes obj = objElem;
		AddExportDefinitionsToCommunicationNodesOutput ret = CIMarketingIntegrationServiceSoap.addExportDefinitionsToCommunicationNodes(obj);			
		retElem = ret;

		return retElem;
	}	
	
	/**
	 * Forwards updatePrioritizeNodes. Any failure inside the delegate reaches the caller only
	 * through the declared MarketingExceptionHolder or an unchecked exception, because nothing
	 * here catches.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updatePrioritizeNodes")
	@PayloadRoot(localPart = "updatePrioritizeNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdatePrioritizeNodesOutput updatePrioritizeNodes(UpdatePrioritizeNodes objElem) throws MarketingExceptionHolder {
		UpdatePrioritizeNodesOutput retElem = null;
		UpdatePrioritizeNodes obj = objElem;
		UpdatePrioritizeNodesOutput ret = CIMarketingIntegrationServiceSoap.updatePrioritizeNodes(obj);			
		retElem = ret;

		return retElem;
	}	
	
	/**
	 * Forwards updateCellNodes. Like every other handler, it keeps nothing between requests, so
	 * concurrent calls share only the injected delegate reference.
	 */
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateCellNodes")
	@PayloadRoot(localPart = "updateCellNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateCellNodesOutput updateCellNodes(UpdateCellNodes objElem) throws MarketingExceptionHolder {
		UpdateCellNodesOutput retElem = null;
		UpdateCellNodes obj = objElem;
		UpdateCellNodesOutput ret = CIMarketingIntegrationServiceSoap.updateCellNodes(obj);			
		retElem = ret;

		return retElem;
	}		

	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateCampaignGroup")
	@PayloadRoot(localPart = "updateCampaignGroup", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateCampaignGroupOutput updateCampaignGroup(UpdateCampaignGroup objElem) throws MarketingExceptionHolder {
		// Forwards updateCampaignGroup, one of the campaign-group handlers along with
		// listCampaignGroups, createCampaignGroup and addCampaignToGroup, each mapped by its own
		// element.
		UpdateCampaignGroupOutput retElem = null;
		UpdateCampaignGroup obj = objElem;
		UpdateCampaignGroupOutput ret = CIMarketingIntegrationServiceSoap.updateCampaignGroup(obj);			
		retElem = ret;

		return retElem;
	}	
	
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/listCampaignGroups")
	@PayloadRoot(localPart = "listCampaignGroups", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public ListCampaignGroupsOutput listCampaignGroups(ListCampaignGroups objElem) throws MarketingExceptionHolder {
		// Forwards listCampaignGroups. Whatever ListCampaignGroupsOutput the delegate returns,
		// including one with no entries, is handed back as is.
		ListCampaignGroupsOutput retElem = null;
		ListCampaignGroups obj = objElem;
		ListCampaignGroupsOutput ret = CIMarketingIntegrationServiceSoap.listCampaignGroups(obj);			
		retElem = ret;
		return retElem;
	}			
	
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/createCampaignGroup")
	@PayloadRoot(localPart = "createCampaignGroup", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public CreateCampaignGroupOutput createCampaignGroup(CreateCampaignGroup objElem) throws MarketingExceptionHolder {
		// Forwards createCampaignGroup. Identifiers or other results produced by the delegate
		// reach the caller only through the returned CreateCampaignGroupOutput, since this method
		// keeps nothing.
		CreateCampaignGroupOutput retElem = null;
		CreateCampaignGroup obj = objElem;
		CreateCampaignGroupOutput ret = CIMarketingIntegrationServiceSoap.createCampaignGroup(obj);			
		retElem = ret;
		return retElem;
	}

	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateCommunicationNodes")
	@PayloadRoot(localPart = "updateCommunicationNodes", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateCommunicationNodesOutput updateCommunicationNodes(UpdateCommunicationNodes objElem) throws MarketingExceptionHolder {
		// Forwards updateCommunicationNodes. This element differs from
		// updateCommunicationNodesDefinition, which follows, so each request reaches exactly one
		// of the two handlers.
		UpdateCommunicationNodesOutput retElem = null;
		UpdateCommunicationNodes obj = objElem;
		UpdateCommunicationNodesOutput ret = CIMarketingIntegrationServiceSoap.updateCommunicationNodes(obj);			
		retElem = ret;
		return retElem;
	}						

	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateCommunicationNodesDefinition")
	@PayloadRoot(localPart = "updateCommunicationNodesDefinition", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration")
	public UpdateCommunicationNodesDefinitionOutput updateCommunicationNodesDefinition(UpdateCommunicationNodesDefinition objElem) throws MarketingExceptionHolder {
		// Forwards updateCommunicationNodesDefinition with its own request and output types; the
		// delegate method carries the same name as this handler.
		UpdateCommunicationNodesDefinitionOutput retElem = null;
		UpdateCommunicationNodesDefinition obj = objElem;
		UpdateCommunicationNodesDefinitionOutput ret = CIMarketingIntegrationServiceSoap.updateCommunicationNodesDefinition(obj);			
		retElem = ret;
		return retElem;
	}

	//Operations
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/addCampaignToGroup")
	@PayloadRoot(localPart = "addCampaignToGroup", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public AddCampaignToGroupOutput addCampaignToGroup(AddCampaignToGroup objElem) throws MarketingExceptionHolder {
		// Forwards addCampaignToGroup. Not to be confused with addToCampaign earlier, which is
		// bound to a different element and delegate method.
		AddCampaignToGroupOutput retElem = null;
		AddCampaignToGroup obj = objElem;
		AddCampaignToGroupOutput ret = CIMarketingIntegrationServiceSoap.addCampaignToGroup(obj);			
		retElem = ret;
		return retElem;
	}	

	//Operations
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/createTreatment")
	@PayloadRoot(localPart = "createTreatment", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public CreateTreatmentOutput createTreatment(CreateTreatment objElem) throws MarketingExceptionHolder {
		// Forwards createTreatment. Together with listTreatments earlier and updateTreatment,
		// getTreatmentInfo and deleteTreatment below, it makes up the treatment operations, each a
		// direct pass-through.
		CreateTreatmentOutput retElem = null;
		CreateTreatment obj = objElem;
		CreateTreatmentOutput ret = CIMarketingIntegrationServiceSoap.createTreatment(obj);			
		retElem = ret;
		return retElem;
	}	
	
	//Operations
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/updateTreatment")
	@PayloadRoot(localPart = "updateTreatment", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public UpdateTreatmentOutput updateTreatment(UpdateTreatment objElem) throws MarketingExceptionHolder {
		// Forwards updateTreatment. The UpdateTreatment argument arrives already unmarshalled, and
		// the delegate's UpdateTreatmentOutput is returned untouched.
		UpdateTreatmentOutput retElem = null;
		UpdateTreatment obj = objElem;
		UpdateTreatmentOutput ret = CIMarketingIntegrationServiceSoap.updateTreatment(obj);			
		retElem = ret;
		return retElem;
	}	
	
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/getTreatmentInfo")
	@PayloadRoot(localPart = "getTreatmentInfo", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public GetTreatmentInfoOutput getTreatmentInfo(GetTreatmentInfo objElem) throws MarketingExceptionHolder {
		// Forwards getTreatmentInfo. Because the method only delegates, a null or incomplete
		// result from the delegate is passed on unchanged to the framework for marshalling.
		GetTreatmentInfoOutput retElem = null;
		GetTreatmentInfo obj = objElem;
		GetTreatmentInfoOutput ret = CIMarketingIntegrationServiceSoap.getTreatmentInfo(obj);			
		retElem = ret;
		return retElem;
	}	
	
	@Action("http://www.ralnoro.com/xml/schema/mamomintegration/CIMarketingIntegrationServiceSoap/deleteTreatment")
	@PayloadRoot(localPart = "deleteTreatment", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration") 
	public DeleteTreatmentOutput deleteTreatment(DeleteTreatment objElem) throws MarketingExceptionHolder {
		// Forwards deleteTreatment, the last handler. As in every other method here, repeat or
		// failing requests are handled by the delegate, and its exceptions propagate unchanged.
		DeleteTreatmentOutput retElem = null;
		DeleteTreatment obj = objElem;
		DeleteTreatmentOutput ret = CIMarketingIntegrationServiceSoap.deleteTreatment(obj);			
		retElem = ret;
		return retElem;
	}	
	
}
