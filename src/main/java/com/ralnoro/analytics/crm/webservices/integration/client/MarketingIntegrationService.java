/*
 * Exposes a SOAP marketing integration endpoint where each web method hands its request to an
 * operation object created for that call and returns the operation's result. Most methods follow
 * one sequence. They log the request as XML through MarketingIntegrationHelper, ask the helper
 * whether the request is flagged for JUnit capture and save it if so, run the operation, then log
 * the response. Where the operation takes a different input type, or returns a bare
 * OperationStatus or String, the method copies request fields across or wraps the result in the
 * method's own output type. Only setCampaignSchedule catches a failure, and it does so to prefix
 * the error message with the operation's progress location.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddCampaignToGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddLinkNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddToCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalState;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalStateInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeApprovalStateOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeCampaignPermissionsInput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeCampaignPermissionsInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ChangeCampaignPermissionsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramOutput;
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
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignAndDiagramInput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignAndDiagramOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteDiagramInput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteDiagramOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DeleteTreatmentOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DiagnosticsInput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.DiagnosticsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ExceptionWithMessage;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignBriefOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignCodeInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignCodeOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCampaignInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCommunicationCount;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCommunicationCountInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCommunicationCountOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetCommunicationCountOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.GetTreatmentInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContexts;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContextsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignCommunicationsInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignCommunicationsOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroupsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinking;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCellsAvailableForLinkingOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValues;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValuesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatments;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatmentsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.PublishValues;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.RunCampaignNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SendDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SetCampaignScheduleInput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SetCampaignScheduleInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SetCampaignScheduleOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignStatusInputType;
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
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.AddCampaignToGroupOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.AddExportDefinitionsToCommunicationNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.AddOrUpdateLinkNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.AddToCampaignOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ChangeApprovalStateOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CloseCampaignAndDiagram;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CopyCampaignOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateCampaignGroupOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateCampaignOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.CreateTreatmentOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.DeleteCampaignOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.DeleteTreatmentOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.DiagnosticsOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.GetCampaignInfoOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.GetTreatmentInfoOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListBusinessContextsOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListCampaignGroupsOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListCellsAvailableForLinkingOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListCommunicationCountInfoOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListCustomDetailValuesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListMktCellCountInfoOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.ListTreatmentsOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.PublishOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.RunCampaignNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.SendCampaignOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.SetCampaignSchedule;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCampaignBrief;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCampaignGroupOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCampaignOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCampaignStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCellNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCommunicationNodesDefinitionOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateCommunicationNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateControlGroupsOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdatePrioritizeNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateProcessNodesOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateTreatmentOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.UpdateUseMostCurrentLinkNodeDataOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund.ChangeCampaignPermissions;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund.GetCampaignBrief;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund.GetCampaignCode;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund.GetCommunicationCountOperation;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund.ListCampaignCommunications;
import com.ralnoro.analytics.crm.webservices.integration.client.operations.moribund.SendDiagram;
import com.ralnoro.analytics.crm.webservices.integration.client.services.ProgressLocationHolder;

/**
 * Declares no mutable fields of its own and keeps every object it builds in local variables, so
 * concurrent calls on one instance share nothing through what is declared in this class.
 */
public class MarketingIntegrationService extends MarketingIntegrationBaseStory implements CIMarketingIntegrationServiceSoap {

	/**
	 * Read only by Java serialization; changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The request goes to the operation unchanged and no JUnit capture is attempted. The request
	 * is logged before execute, so a failing call still shows up in the log. The response is
	 * logged only when execute returns, because a MarketingExceptionHolder thrown by execute skips
	 * the second log call.
	 */
	@Override
	public ListCustomDetailValuesOutput listCustomDetailValues(ListCustomDetailValues listCustomDetailValuesInput) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(ListCustomDetailValues.class, listCustomDetailValuesInput);
		ListCustomDetailValuesOperation operation = new ListCustomDetailValuesOperation();
		ListCustomDetailValuesOutput ret = operation.execute(listCustomDetailValuesInput);
		MarketingIntegrationHelper.logObjectAsXML(ListCustomDetailValuesOutput.class, ret);
		return ret;
	}
	
	/**
	 * The request is logged but never given to the operation, whose execute takes no arguments, so
	 * nothing in the request changes the list of business contexts that comes back.
	 */
	@Override
	public ListBusinessContextsOutput listBusinessContexts(ListBusinessContexts listBusinessContexts) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(ListBusinessContexts.class, listBusinessContexts);
		ListBusinessContextsOperation operation = new ListBusinessContextsOperation();
		ListBusinessContextsOutput ret = operation.execute();
		MarketingIntegrationHelper.logObjectAsXML(ListBusinessContextsOutput.class, ret);
		return ret;
	}
	
	/**
	 * No logging or capture here. The argument is already the operation's own input type, so it is
	 * passed straight to GetCampaignBrief, from the operations.moribund package, and that
	 * operation's result is returned as is.
	 */
	public GetCampaignBriefOutputType getCampaignBrief(GetCampaignBriefInputType getCampaignBriefInput) throws MarketingExceptionHolder {
		GetCampaignBrief operation = new GetCampaignBrief();
		GetCampaignBriefOutputType ret = operation.execute(getCampaignBriefInput);
		return ret;
	}

	/**
	 * Same direct pass-through as getCampaignBrief, this time to ListCampaignCommunications from
	 * the same moribund package; nothing is logged or saved.
	 */
	public ListCampaignCommunicationsOutputType listCampaignCommunications(ListCampaignCommunicationsInputType listCampaignCommunicationsInput) throws MarketingExceptionHolder {
		ListCampaignCommunications operation = new ListCampaignCommunications();
		ListCampaignCommunicationsOutputType ret = operation.execute(listCampaignCommunicationsInput);
		return ret;
	}
	
	/**
	 * Saves the request for JUnit use when it is flagged, but never logs it as XML; the
	 * operation's OperationStatus is returned without a wrapper.
	 */
	public OperationStatus updateCampaignBrief(UpdateCampaignBriefInputType updateCampaignBriefInput) throws MarketingExceptionHolder {
		// The capture check runs before execute, so a flagged request is saved even if the
		// operation then throws, and the saved copy shows exactly what triggered the failure.
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updateCampaignBriefInput);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updateCampaignBriefInput);
		}
		UpdateCampaignBrief operation = new UpdateCampaignBrief();
		OperationStatus ret = operation.execute(updateCampaignBriefInput);
		return ret;
	}
	
	/**
	 * Adapts the request wrapper to the operation's own types in both directions. Only the
	 * business context name and the target node go in, and only the communication count comes back
	 * out.
	 */
	public GetCommunicationCountOutput getCommunicationCount(GetCommunicationCount getCommunicationCountInput) throws MarketingExceptionHolder {
		GetCommunicationCountOperation operation = new GetCommunicationCountOperation();
		// A new input object is filled field by field because the operation's execute accepts
		// GetCommunicationCountInputType, not the GetCommunicationCount request itself.
		GetCommunicationCountInputType input = new GetCommunicationCountInputType();
		input.setBusinessContextName(getCommunicationCountInput.getBusinessContextName());
		input.setTargetNode(getCommunicationCountInput.getTargetNode());
		GetCommunicationCountOutputType ret = operation.execute(input);
		// The operation returns GetCommunicationCountOutputType while this method must return
		// GetCommunicationCountOutput, so the count is copied into a fresh output object.
		GetCommunicationCountOutput result = new GetCommunicationCountOutput(); 
		result.setCommunicationCount(ret.getCommunicationCount());
		return result;
	}

	public DeleteCampaignAndDiagramOutput deleteCampaignAndDiagram(DeleteCampaignAndDiagramInput deleteCampaignAndDiagramInput) throws MarketingExceptionHolder {
		return null;
	}
	
	/**
	 * Logs the raw request and saves it when flagged. It then narrows the request to the three
	 * fields the delete operation takes and wraps the returned status so callers receive a
	 * DeleteCampaignOutput.
	 */
	@Override
	public DeleteCampaignOutput deleteCampaign(DeleteCampaign deleteCampaignInput) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(DeleteCampaign.class, deleteCampaignInput);
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(deleteCampaignInput);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(deleteCampaignInput);
		}
		DeleteCampaignOperation operation = new DeleteCampaignOperation();
		// Only business context, campaign name and folder reach DeleteCampaignOperation. Anything
		// else on the request is seen only by the logging and capture calls above.
		DeleteCampaignInputType input = new DeleteCampaignInputType();
		input.setBusinessContextName(deleteCampaignInput.getBusinessContextName());
		input.setCampaignName(deleteCampaignInput.getCampaignName());
		input.setFolder(deleteCampaignInput.getFolder());
		OperationStatus os = operation.execute(input);
		DeleteCampaignOutput ret = new DeleteCampaignOutput();
		ret.setOperationStatus(os);
		// The logged object is the wrapper built just above, so the log shows the operation status
		// in the form the caller receives it.
		MarketingIntegrationHelper.logObjectAsXML(DeleteCampaignOutput.class, ret);
		return ret;
	}
	
	public DeleteDiagramOutput deleteDiagram(DeleteDiagramInput deleteDiagramInput) throws MarketingExceptionHolder {
		return null;
	}
	
	/**
	 * The result variable stays null only until the operation succeeds. Every failing path ends in
	 * a throw, either the rethrow below or an uncaught exception, so this method never returns
	 * null.
	 */
	public SetCampaignScheduleOutput setCampaignSchedule(SetCampaignScheduleInput setCampaignScheduleInput) throws MarketingExceptionHolder {
		SetCampaignScheduleOutput ret = null;
		
		// Created before the try block so the catch block can still read it after a failure. It is
		// handed to execute along with the input, and whatever progress location it holds when the
		// failure happens is what gets prefixed.
		ProgressLocationHolder locationHolder = new ProgressLocationHolder();
		// The capture runs outside the try block, so a flagged request is saved even when the
		// schedule operation later fails.
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(setCampaignScheduleInput);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(setCampaignScheduleInput);
		}
		try {
			SetCampaignSchedule operation = new SetCampaignSchedule();
			// Business context, campaign name and folder are the only request fields copied into
			// the operation's input type.
			SetCampaignScheduleInputType input = new SetCampaignScheduleInputType();
			input.setBusinessContextName(setCampaignScheduleInput.getBusinessContextName());
			input.setCampaignName(setCampaignScheduleInput.getCampaignName());
			input.setFolder(setCampaignScheduleInput.getFolder());
			// Unlike the other operations in this class, this execute also takes the progress
			// holder as its first argument.
			OperationStatus os = operation.execute(locationHolder, input);
			ret = new SetCampaignScheduleOutput();
			ret.setOperationStatus(os);
		}
		catch (MarketingExceptionHolder meh) {
			// Prefix the error message with where the operation had got to
			String progressLocation = locationHolder.getProgressLocation();
			// With no recorded location, the exception is rethrown with its message untouched.
			if (progressLocation != null) {
				ExceptionWithMessage ewm = meh.getExceptionWithMessage();
				// An exception that carries no ExceptionWithMessage has nowhere to hold the
				// prefix, so it is rethrown unchanged.
				if (ewm != null) {
					String msg = ewm.getExceptionMessage();
					// A null message is treated as empty, so the result is just the location text
					// and never the location followed by the word null.
					if (msg == null) {
						msg = "";
					}
					// No separator is added. A location of "Scheduling: " and a message of
					// "timeout" give "Scheduling: timeout", so any spacing must already be part of
					// the location string.
					msg = progressLocation + msg;
					// Writes the prefixed text back through the ExceptionWithMessage obtained from
					// the caught exception, before that exception is rethrown.
					ewm.setExceptionMessage(msg);
				}
			}
			// The same exception instance is rethrown, so its original stack trace is kept.
			// Exceptions of other types are not caught here and pass through without a prefix.
			throw meh;
		}
		
		return ret;
	}
	
	/**
	 * The parameter is ignored because the diagnostics operation's execute takes no arguments; its
	 * status is wrapped in a new DiagnosticsOutput.
	 */
	public DiagnosticsOutput diagnostics(DiagnosticsInput dummyParameter) throws MarketingExceptionHolder {
		DiagnosticsOperation operation = new DiagnosticsOperation();
		OperationStatus os = operation.execute();
		DiagnosticsOutput doRet = new DiagnosticsOutput();
		doRet.setOperationStatus(os);
		return doRet;
	}
	
	/**
	 * PublishValues goes to the publish operation unchanged, and the OperationStatus is returned
	 * directly, with no wrapper, logging or capture.
	 */
	public OperationStatus publishCampaign(PublishValues publishValues) throws MarketingExceptionHolder {
		PublishOperation publisher = new PublishOperation();
		OperationStatus ret = publisher.execute(publishValues);
		return ret;
	}
	
	/**
	 * Direct pass-through for campaign status updates, since the input type already matches what
	 * the operation expects.
	 */
	public OperationStatus updateCampaignStatus(UpdateCampaignStatusInputType updateCampaignStatusInput) throws MarketingExceptionHolder {
		UpdateCampaignStatus operation = new UpdateCampaignStatus();
		OperationStatus ret = operation.execute(updateCampaignStatusInput);
		return ret;
	}

	
	/**
	 * Copies business context, campaign and diagram pair name, and folder into the operation's
	 * input type, then wraps the returned status in a CloseCampaignAndDiagramOutput; nothing is
	 * logged.
	 */
	public CloseCampaignAndDiagramOutput closeCampaignAndDiagram(CloseCampaignAndDiagramInput closeCampaignAndDiagramInput) throws MarketingExceptionHolder {
		CloseCampaignAndDiagram operation = new CloseCampaignAndDiagram();
		CloseCampaignAndDiagramInputType input = new CloseCampaignAndDiagramInputType();
		input.setBusinessContextName(closeCampaignAndDiagramInput.getBusinessContextName());
		input.setCampaignDiagramPairName(closeCampaignAndDiagramInput.getCampaignDiagramPairName());
		input.setFolder(closeCampaignAndDiagramInput.getFolder());
		OperationStatus ret = operation.execute(input);
		CloseCampaignAndDiagramOutput result = new CloseCampaignAndDiagramOutput(); 
		result.setOperationStatus(ret);
		return result;
	}

	/**
	 * Calls no operation and ignores its argument. The reply is the fixed prefix plus the resource
	 * text for the success key, for example "testStringInput: OK" when that resource is "OK". If
	 * getResource returned null, concatenation would give "testStringInput: null". No checked
	 * exception is declared.
	 */
	public String testStringInput(String testStringInput) {
		String successTxt = MarketingIntegrationResources.getResource("Diagnostics.Successful.txt");
		String result = "testStringInput: " + successTxt;
		return result;
	}
	
	/**
	 * The operation returns a bare String campaign code, which is wrapped in
	 * GetCampaignCodeOutputType; a null code would be passed on as null inside the wrapper.
	 */
	public GetCampaignCodeOutputType getCampaignCode(GetCampaignCodeInputType getCampaignCodeInput) throws MarketingExceptionHolder {
		GetCampaignCode operation = new GetCampaignCode();
		String campaignCode = operation.execute(getCampaignCodeInput);
		GetCampaignCodeOutputType csRet = new GetCampaignCodeOutputType();
		csRet.setCampaignCode(campaignCode);
		return csRet;
	}
	
	/**
	 * The only method here that also saves the operation's output for JUnit use. Both saves test
	 * the same persistData flag, so a flagged call records a matching input and output pair and an
	 * unflagged call records neither.
	 */
	@Override
	public GetCampaignInfoOutput getCampaignInfo(GetCampaignInfo getCampaignInfo) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(GetCampaignInfo.class, getCampaignInfo);
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(getCampaignInfo);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(getCampaignInfo);
		}
		GetCampaignInfoOperation operation = new GetCampaignInfoOperation();
		GetCampaignInfoOutput ret = operation.execute(getCampaignInfo);
		// Reached only when execute returns normally, so a failed call leaves a saved input with
		// no saved output; the output is saved before it is logged.
		if (persistData) {
			MarketingIntegrationHelper.saveOutputData(ret);
		}
		MarketingIntegrationHelper.logObjectAsXML(GetCampaignInfoOutput.class, ret);
		return ret;
	}
	
	/**
	 * Logs the request and saves it when flagged, then reshapes it into the operation's input,
	 * wraps the returned status in a ChangeApprovalStateOutput and logs that wrapper.
	 */
	@Override
	public ChangeApprovalStateOutput changeApprovalState(ChangeApprovalState changeApprovalState) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(ChangeApprovalState.class, changeApprovalState);
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(changeApprovalState);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(changeApprovalState);
		}
		ChangeApprovalStateOperation operation = new ChangeApprovalStateOperation();
		ChangeApprovalStateInputType input = new ChangeApprovalStateInputType();
		// The campaign is identified through this nested CampaignRLInputType, built from name,
		// business context and folder, rather than through flat fields on the input.
		CampaignRLInputType campaignRL = new CampaignRLInputType();
		campaignRL.setCampaignName(changeApprovalState.getCampaignName());
		campaignRL.setBusinessContextName(changeApprovalState.getBusinessContextName());
		campaignRL.setFolder(changeApprovalState.getFolder());
		input.setCampaignRL(campaignRL);
		// The approval action and description sit on the outer input, next to the nested campaign
		// reference.
		input.setApprovalAction(changeApprovalState.getApprovalAction());
		input.setApprovalDescription(changeApprovalState.getApprovalDescription());
		OperationStatus os = operation.execute(input);
		ChangeApprovalStateOutput ret = new ChangeApprovalStateOutput();
		ret.setOperationStatus(os);
		MarketingIntegrationHelper.logObjectAsXML(ChangeApprovalStateOutput.class, ret);
		return ret;
	}
	
	/**
	 * Builds the operation's input from the request's identifying fields and both permission group
	 * lists; nothing is logged or captured, and the operation comes from the moribund package.
	 */
	public ChangeCampaignPermissionsOutput changeCampaignPermissions(ChangeCampaignPermissionsInput changeCampaignPermissionsInput) throws MarketingExceptionHolder {
		ChangeCampaignPermissions operation = new ChangeCampaignPermissions();
		ChangeCampaignPermissionsInputType input = new ChangeCampaignPermissionsInputType();
		input.setBusinessContextName(changeCampaignPermissionsInput.getBusinessContextName());
		input.setCampaignName(changeCampaignPermissionsInput.getCampaignName());
		input.setFolder(changeCampaignPermissionsInput.getFolder());
		// Groups are copied by appending the request's lists to the lists returned by the new
		// input object's getters, since no list is assigned directly.
		input.getEditGroup().addAll(changeCampaignPermissionsInput.getEditGroup());
		input.getViewGroup().addAll(changeCampaignPermissionsInput.getViewGroup());
		OperationStatus os = operation.execute(input);
		ChangeCampaignPermissionsOutput ret = new ChangeCampaignPermissionsOutput();
		ret.setOperationStatus(os);
		return ret;
	}
	
	/**
	 * The request goes to SendCampaignOperation unchanged and without JUnit capture; the returned
	 * status is wrapped in a SendCampaignOutput and logged.
	 */
	@Override
	public SendCampaignOutput sendCampaign(SendCampaign sendCampaignInput) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(SendCampaign.class, sendCampaignInput);
		SendCampaignOperation operation = new SendCampaignOperation();
		
		OperationStatus os = operation.execute(sendCampaignInput);
		SendCampaignOutput ret = new SendCampaignOutput();
		ret.setOperationStatus(os);
		MarketingIntegrationHelper.logObjectAsXML(SendCampaignOutput.class, ret);
		return ret;
	}
	
	/**
	 * Direct pass-through to SendDiagram from the moribund package; nothing is logged or saved.
	 */
	public OperationStatus sendDiagram(SendDiagramInputType sendDiagramInput) throws MarketingExceptionHolder {
		SendDiagram operation = new SendDiagram();
		OperationStatus ret = operation.execute(sendDiagramInput);
		return ret;
	}
	
	/**
	 * Served by CreateCampaignOperation, the same class that createCampaign and
	 * createCampaignMultipleCommunications use, through the single-argument overload that takes
	 * the InitiateCampaign request directly.
	 */
	@Override
	public InitiateCampaignOutput initiateCampaign(InitiateCampaign initiateCampaign) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(InitiateCampaign.class, initiateCampaign);
		CreateCampaignOperation operation = new CreateCampaignOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(initiateCampaign);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(initiateCampaign);
		}
		// The result is a bare OperationStatus, wrapped in an InitiateCampaignOutput before it is
		// logged.
		OperationStatus os = operation.execute(initiateCampaign);
		InitiateCampaignOutput ret = new InitiateCampaignOutput();
		ret.setOperationStatus(os);
		MarketingIntegrationHelper.logObjectAsXML(InitiateCampaignOutput.class, ret);
		return ret;
	}
	
	@SuppressWarnings("unused")
	private void logInput(InitiateCampaignInputType initiateCampaignInput) {
		boolean doSave = true;
		if (doSave) {
			MarketingIntegrationHelper.saveInputData(initiateCampaignInput);
		}
		return;
	}
	
	/**
	 * No logging or capture for this request; the operation's output type already matches the
	 * method's, so it is returned directly.
	 */
	public ListMktCellCountInfoOutput listMktCellCountInfo(ListMktCellCountInfo listMktCellCountInfo) throws MarketingExceptionHolder {
		ListMktCellCountInfoOperation operation = new ListMktCellCountInfoOperation();
		ListMktCellCountInfoOutput ret = operation.execute(listMktCellCountInfo);
		return ret;
	}
	
	/**
	 * Same direct pattern for communication count information: no logging, no capture, output
	 * returned as the operation builds it.
	 */
	public ListCommunicationCountInfoOutput listCommunicationCountInfo(ListCommunicationCountInfo listCommunicationCountInfo) throws MarketingExceptionHolder {
		ListCommunicationCountInfoOperation operation = new ListCommunicationCountInfoOperation();
		ListCommunicationCountInfoOutput ret = operation.execute(listCommunicationCountInfo);
		return ret;
	}
	
	/**
	 * Uses the four-argument execute of CreateCampaignOperation with the CREATECAMPAIGN operation
	 * type and null for the last two arguments; the resulting status is wrapped in a
	 * CreateCampaignOutput.
	 */
	@Override
	public CreateCampaignOutput createCampaign(CreateCampaign createCampaign) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(CreateCampaign.class, createCampaign);
		CreateCampaignOperation operation = new CreateCampaignOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(createCampaign);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(createCampaign);
		}
		OperationStatus os = operation.execute(createCampaign, CreateCampaignOperation.OperationType.CREATECAMPAIGN, null, null);
		CreateCampaignOutput ret = new CreateCampaignOutput();
		ret.setOperationStatus(os);
		MarketingIntegrationHelper.logObjectAsXML(CreateCampaignOutput.class, ret);
		return ret;
	}
	
	/**
	 * Uses the same CreateCampaignOperation, but this overload returns a complete
	 * CreateCampaignMultipleCommunicationsOutput, so nothing is wrapped. The variable named os
	 * holds that whole output, not an OperationStatus, and the response is never logged.
	 */
	@Override
	public CreateCampaignMultipleCommunicationsOutput createCampaignMultipleCommunications(CreateCampaignMultipleCommunications createCampaignMultipleCommunications) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(CreateCampaignMultipleCommunications.class, createCampaignMultipleCommunications);
		CreateCampaignOperation operation = new CreateCampaignOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(createCampaignMultipleCommunications);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(createCampaignMultipleCommunications);
		}
		CreateCampaignMultipleCommunicationsOutput os = operation.execute(createCampaignMultipleCommunications);
		return os;
	}
	
	/**
	 * The request reaches ListTreatmentsOperation unchanged, after the usual logging and capture
	 * check, and the operation's output is returned as is.
	 */
	@Override
	public ListTreatmentsOutput listTreatments(ListTreatments listTreatments) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(ListTreatments.class, listTreatments);
		ListTreatmentsOperation operation = new ListTreatmentsOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(listTreatments);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(listTreatments);
		}
		ListTreatmentsOutput ret = operation.execute(listTreatments);
		boolean doit = true;
		if (doit) {
			MarketingIntegrationHelper.logObjectAsXML(ListTreatmentsOutput.class, ret);
		}
		return ret;
	}
	
	/**
	 * The request is logged and saved when flagged before the linking lookup runs, so a failed
	 * lookup can still be replayed from the saved input.
	 */
	@Override
	public ListCellsAvailableForLinkingOutput listCellsAvailableForLinking(ListCellsAvailableForLinking listCellsAvailableForLinking) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(ListCellsAvailableForLinking.class, listCellsAvailableForLinking);
		ListCellsAvailableForLinkingOperation operation = new ListCellsAvailableForLinkingOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(listCellsAvailableForLinking);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(listCellsAvailableForLinking);
		}
		ListCellsAvailableForLinkingOutput ret = operation.execute(listCellsAvailableForLinking);
		boolean doit = true;
		if (doit) {
			MarketingIntegrationHelper.logObjectAsXML(ListCellsAvailableForLinkingOutput.class, ret);
		}
		return ret;
	}
	
	/**
	 * Node runs follow the log, capture, execute and log order. Only the request is saved for
	 * JUnit use, never the RunCampaignNodesOutput.
	 */
	@Override
	public RunCampaignNodesOutput runCampaignNodes(RunCampaignNodes runCampaignNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(RunCampaignNodes.class, runCampaignNodes);
		RunCampaignNodesOperation operation = new RunCampaignNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(runCampaignNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(runCampaignNodes);
		}
		RunCampaignNodesOutput ret = operation.execute(runCampaignNodes);
		MarketingIntegrationHelper.logObjectAsXML(RunCampaignNodesOutput.class, ret);
		return ret;
	}
	
	/**
	 * Passes the request to AddToCampaignOperation unchanged, after the capture check, and returns
	 * the operation's output after logging it.
	 */
	@Override
	public AddToCampaignOutput addToCampaign(AddToCampaign addToCampaign) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(AddToCampaign.class, addToCampaign);
		AddToCampaignOperation operation = new AddToCampaignOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(addToCampaign);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(addToCampaign);
		}
		AddToCampaignOutput ret = operation.execute(addToCampaign);
		MarketingIntegrationHelper.logObjectAsXML(AddToCampaignOutput.class, ret);
		return ret;
	}
	
	/**
	 * Same sequence for campaign updates; the operation's output type matches the method's, so no
	 * field copying is needed.
	 */
	@Override
	public UpdateCampaignOutput updateCampaign(UpdateCampaign updateCampaign) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateCampaign.class, updateCampaign);
		UpdateCampaignOperation operation = new UpdateCampaignOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updateCampaign);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updateCampaign);
		}
		UpdateCampaignOutput ret = operation.execute(updateCampaign);
		MarketingIntegrationHelper.logObjectAsXML(UpdateCampaignOutput.class, ret);
		return ret;
	}
	
	/**
	 * Copy requests are logged and captured before the operation runs, so a copy that fails leaves
	 * the saved request behind for diagnosis.
	 */
	@Override
	public CopyCampaignOutput copyCampaign(CopyCampaign copyCampaign) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(CopyCampaign.class, copyCampaign);
		CopyCampaignOperation operation = new CopyCampaignOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(copyCampaign);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(copyCampaign);
		}
		CopyCampaignOutput ret = operation.execute(copyCampaign);
		MarketingIntegrationHelper.logObjectAsXML(CopyCampaignOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Shares AddOrUpdateLinkNodesOperation with updateLinkNodes. The add request goes in the first
	 * argument, with null in the second to select the add path.
	 */
	@Override
	public AddLinkNodesOutput addLinkNodes(AddLinkNodes addLinkNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(AddLinkNodes.class, addLinkNodes);
		AddOrUpdateLinkNodesOperation operation = new AddOrUpdateLinkNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(addLinkNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(addLinkNodes);
		}
		// The operation's result is cast to AddLinkNodesOutput. If the operation returned the
		// update output type here, the cast would throw ClassCastException.
		AddLinkNodesOutput ret = (AddLinkNodesOutput)operation.execute(addLinkNodes, null);
		MarketingIntegrationHelper.logObjectAsXML(AddLinkNodesOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Mirror of addLinkNodes on the same operation class, with the update request in the second
	 * argument and null in the first.
	 */
	@Override
	public UpdateLinkNodesOutput updateLinkNodes(UpdateLinkNodes updateLinkNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateLinkNodes.class, updateLinkNodes);
		AddOrUpdateLinkNodesOperation operation = new AddOrUpdateLinkNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updateLinkNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updateLinkNodes);
		}
		// The cast to UpdateLinkNodesOutput succeeds only if the operation returns that type when
		// it is given an update request.
		UpdateLinkNodesOutput ret = (UpdateLinkNodesOutput)operation.execute(null, updateLinkNodes);
		MarketingIntegrationHelper.logObjectAsXML(UpdateLinkNodesOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Unlike the neighbouring link-node methods, this request is never saved for JUnit use; it is
	 * only logged before and after the operation runs.
	 */
	@Override
	public UpdateUseMostCurrentLinkNodeDataOutput updateUseMostCurrentLinkNodeData(UpdateUseMostCurrentLinkNodeData updateUseMostCurrentLinkNodeData) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateUseMostCurrentLinkNodeData.class, updateUseMostCurrentLinkNodeData);
		UpdateUseMostCurrentLinkNodeDataOperation operation = new UpdateUseMostCurrentLinkNodeDataOperation();
		UpdateUseMostCurrentLinkNodeDataOutput ret = operation.execute(updateUseMostCurrentLinkNodeData);
		MarketingIntegrationHelper.logObjectAsXML(UpdateUseMostCurrentLinkNodeDataOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * The control-group request is passed as the operation's second argument, with null as the
	 * first, and is not captured for JUnit use.
	 */
	@Override
	public UpdateControlGroupsOutput updateControlGroups(UpdateControlGroups updateControlGroups) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateControlGroups.class, updateControlGroups);
		UpdateControlGroupsOperation operation = new UpdateControlGroupsOperation();
		UpdateControlGroupsOutput ret = operation.execute(null, updateControlGroups);
		MarketingIntegrationHelper.logObjectAsXML(UpdateControlGroupsOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Process-node updates use the full sequence; the input is saved before execute, so it is
	 * captured even when the update then fails.
	 */
	@Override
	public UpdateProcessNodesOutput updateProcessNodes(UpdateProcessNodes updateProcessNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateProcessNodes.class, updateProcessNodes);
		UpdateProcessNodesOperation operation = new UpdateProcessNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updateProcessNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updateProcessNodes);
		}
		UpdateProcessNodesOutput ret = operation.execute(updateProcessNodes);
		MarketingIntegrationHelper.logObjectAsXML(UpdateProcessNodesOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * The export definitions request goes to its operation unchanged, after the capture check, and
	 * the operation's output is logged and returned.
	 */
	@Override
	public AddExportDefinitionsToCommunicationNodesOutput addExportDefinitionsToCommunicationNodes(AddExportDefinitionsToCommunicationNodes addExportDefinitionsToCommunicationNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(AddExportDefinitionsToCommunicationNodes.class, addExportDefinitionsToCommunicationNodes);
		AddExportDefinitionsToCommunicationNodesOperation operation = new AddExportDefinitionsToCommunicationNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(addExportDefinitionsToCommunicationNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(addExportDefinitionsToCommunicationNodes);
		}
		AddExportDefinitionsToCommunicationNodesOutput ret = operation.execute(addExportDefinitionsToCommunicationNodes);
		MarketingIntegrationHelper.logObjectAsXML(AddExportDefinitionsToCommunicationNodesOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Prioritize-node updates follow the same log, capture, execute and log order as the other
	 * node update methods.
	 */
	@Override
	public UpdatePrioritizeNodesOutput updatePrioritizeNodes(UpdatePrioritizeNodes updatePrioritizeNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdatePrioritizeNodes.class, updatePrioritizeNodes);
		UpdatePrioritizeNodesOperation operation = new UpdatePrioritizeNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updatePrioritizeNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updatePrioritizeNodes);
		}
		UpdatePrioritizeNodesOutput ret = operation.execute(updatePrioritizeNodes);
		MarketingIntegrationHelper.logObjectAsXML(UpdatePrioritizeNodesOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Campaign group updates are logged and captured before the operation runs, and the
	 * operation's own output object is returned.
	 */
	@Override
	public UpdateCampaignGroupOutput updateCampaignGroup(UpdateCampaignGroup updateCampaignGroup) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateCampaignGroup.class, updateCampaignGroup);
		UpdateCampaignGroupOperation operation = new UpdateCampaignGroupOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updateCampaignGroup);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updateCampaignGroup);
		}
		UpdateCampaignGroupOutput ret = operation.execute(updateCampaignGroup);
		MarketingIntegrationHelper.logObjectAsXML(UpdateCampaignGroupOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Listing groups also checks for JUnit capture, so even read-only requests can be saved when
	 * they are flagged.
	 */
	@Override
	public ListCampaignGroupsOutput listCampaignGroups(ListCampaignGroups listCampaignGroups) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(ListCampaignGroups.class, listCampaignGroups);
		ListCampaignGroupsOperation operation = new ListCampaignGroupsOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(listCampaignGroups);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(listCampaignGroups);
		}
		ListCampaignGroupsOutput ret = operation.execute(listCampaignGroups);
		MarketingIntegrationHelper.logObjectAsXML(ListCampaignGroupsOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Group creation follows the full sequence, and the operation's output reaches the caller
	 * unchanged apart from being logged.
	 */
	@Override
	public CreateCampaignGroupOutput createCampaignGroup(CreateCampaignGroup createCampaignGroup) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(CreateCampaignGroup.class, createCampaignGroup);
		CreateCampaignGroupOperation operation = new CreateCampaignGroupOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(createCampaignGroup);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(createCampaignGroup);
		}
		CreateCampaignGroupOutput ret = operation.execute(createCampaignGroup);
		MarketingIntegrationHelper.logObjectAsXML(CreateCampaignGroupOutput.class, ret);
		return ret;
	}
	
	
	/**
	 * Communication node updates are logged, captured when flagged, executed and logged again, and
	 * the output is returned directly.
	 */
	@Override
	public UpdateCommunicationNodesOutput updateCommunicationNodes(UpdateCommunicationNodes updateCommunicationNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateCommunicationNodes.class, updateCommunicationNodes);
		UpdateCommunicationNodesOperation operation = new UpdateCommunicationNodesOperation();
		boolean persistData = MarketingIntegrationHelper.dataIntendedForJUnitSave(updateCommunicationNodes);
		if (persistData) {
			MarketingIntegrationHelper.saveInputData(updateCommunicationNodes);
		}
		UpdateCommunicationNodesOutput ret = operation.execute(updateCommunicationNodes);
		MarketingIntegrationHelper.logObjectAsXML(UpdateCommunicationNodesOutput.class, ret);
		return ret;
	}

	/**
	 * Cell-node updates are logged on the way in and out but never saved for JUnit use.
	 */
	@Override
	public UpdateCellNodesOutput updateCellNodes(UpdateCellNodes updateCellNodes) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateCellNodes.class, updateCellNodes);
		UpdateCellNodesOperation operation = new UpdateCellNodesOperation();
		UpdateCellNodesOutput ret = operation.execute(updateCellNodes);
		MarketingIntegrationHelper.logObjectAsXML(UpdateCellNodesOutput.class, ret);
		return ret;
	}
	
	/**
	 * Communication node definition updates are likewise logged but never captured, unlike the
	 * communication node updates above.
	 */
	@Override
	public UpdateCommunicationNodesDefinitionOutput updateCommunicationNodesDefinition(UpdateCommunicationNodesDefinition updateCommunicationNodesDefinition) throws MarketingExceptionHolder {
		MarketingIntegrationHelper.logObjectAsXML(UpdateCommunicationNodesDefinition.class, updateCommunicationNodesDefinition);
		UpdateCommunicationNodesDefinitionOperation operation = new UpdateCommunicationNodesDefinitionOperation();
		UpdateCommunicationNodesDefinitionOutput ret = operation.execute(updateCommunicationNodesDefinition);
		MarketingIntegrationHelper.logObjectAsXML(UpdateCommunicationNodesDefinitionOutput.class, ret);
		return ret;
	}
	
	/**
	 * Plain delegation with no XML logging and no JUnit capture; the operation's output is
	 * returned unchanged.
	 */
	@Override
	public AddCampaignToGroupOutput addCampaignToGroup(AddCampaignToGroup addCampaignToGroup) throws MarketingExceptionHolder {
		AddCampaignToGroupOperation operation = new AddCampaignToGroupOperation();
		AddCampaignToGroupOutput ret = operation.execute(addCampaignToGroup);
		return ret;
	}
	
	/**
	 * Treatment creation is a bare delegation like addCampaignToGroup, so a failure leaves no
	 * request in the log.
	 */
	@Override
	public CreateTreatmentOutput createTreatment(CreateTreatment createTreatment) throws MarketingExceptionHolder {
		CreateTreatmentOperation operation = new CreateTreatmentOperation();
		CreateTreatmentOutput ret = operation.execute(createTreatment);
		return ret;
	}
	
	/**
	 * Direct delegation to UpdateTreatmentOperation; no logging or capture.
	 */
	@Override
	public UpdateTreatmentOutput updateTreatment(UpdateTreatment updateTreatment) throws MarketingExceptionHolder {
		UpdateTreatmentOperation operation = new UpdateTreatmentOperation();
		UpdateTreatmentOutput ret = operation.execute(updateTreatment);
		return ret;
	}
	
	/**
	 * Direct delegation for treatment lookups; the operation's output is returned as built.
	 */
	@Override
	public GetTreatmentInfoOutput getTreatmentInfo(GetTreatmentInfo getTreatmentInfo) throws MarketingExceptionHolder {
		GetTreatmentInfoOperation operation = new GetTreatmentInfoOperation();
		GetTreatmentInfoOutput ret = operation.execute(getTreatmentInfo);
		return ret;
	}
	
	/**
	 * Direct delegation for treatment deletion; any MarketingExceptionHolder from the operation
	 * propagates to the caller untouched.
	 */
	@Override
	public DeleteTreatmentOutput deleteTreatment(DeleteTreatment deleteTreatment) throws MarketingExceptionHolder {
		DeleteTreatmentOperation operation = new DeleteTreatmentOperation();
		DeleteTreatmentOutput output = operation.execute(deleteTreatment);
		return output;
	}
}
