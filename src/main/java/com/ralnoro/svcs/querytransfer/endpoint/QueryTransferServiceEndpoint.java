/*
 * Exposes QueryTransferService as SOAP operations. Spring-WS routes each request to a method by
 * its payload root element in the querytransfer namespace and by its WS-Addressing action. The
 * method passes the unmarshalled input straight to the service and hands the returned object back
 * as the response payload. The injected service is the only state, and every operation shares it.
 * A ReportExceptionHolder from the service is not caught here; ReportExceptionResolver turns that
 * type into a SOAP fault.
 */
package com.ralnoro.svcs.querytransfer.endpoint;

import com.ralnoro.svcs.commons.webservice.impl.annotation.EndpointNotSecure;
import com.ralnoro.svcs.querytransfer.client.QueryTransferService;
import com.ralnoro.svcs.querytransfer.client.ReportExceptionHolder;
import com.ralnoro.svcs.querytransfer.client.domain.ConsumePromptResponseInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringInput;
import com.ralnoro.svcs.querytransfer.client.domain.EchoStringOutput;
import com.ralnoro.svcs.querytransfer.client.domain.FetchPromptInput;
import com.ralnoro.svcs.querytransfer.client.domain.InteractionCompleteInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolInput;
import com.ralnoro.svcs.querytransfer.client.domain.NegotiateProtocolOutputType;
import com.ralnoro.svcs.querytransfer.client.domain.ObjectFactory;
import com.ralnoro.svcs.querytransfer.client.domain.ReturnVars;
import com.ralnoro.svcs.querytransfer.client.domain.ValidatePromptResponseInput;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@EndpointNotSecure
public class QueryTransferServiceEndpoint {
	
	/**
	 * Set only through the setter and null until then, so any operation invoked before injection
	 * fails with a NullPointerException.
	 */
	private QueryTransferService queryTransferService;
	
	/**
	 * Must run before the first request; passing null leaves every operation failing the same way
	 * as no injection.
	 */
	public void setQueryTransferService(QueryTransferService control) {
		this.queryTransferService = control;
	}
	
	/**
	 * The two annotations pair this method with the FetchPromptInput element and the fetchPrompt
	 * action; each other operation follows the same pattern with its own names.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer/QueryTransferService/fetchPrompt")
	@PayloadRoot(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", localPart = "FetchPromptInput")
	public JAXBElement<ReturnVars> fetchPrompt(FetchPromptInput request) throws ReportExceptionHolder{
		ReturnVars result = queryTransferService.fetchPrompt(request);
		// The ObjectFactory wraps ReturnVars in a JAXBElement carrying its XML element name, which
		// is written as the root of the response.
		JAXBElement<ReturnVars> response = new ObjectFactory().createReturnVars(result);
		return response;
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer/QueryTransferService/validatePromptResponse")
	@PayloadRoot(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", localPart = "ValidatePromptResponseInput")
	public JAXBElement<ReturnVars> validatePromptResponse(ValidatePromptResponseInput request) throws ReportExceptionHolder{
		// Same flow as fetchPrompt: delegate, then wrap the ReturnVars result as a ReturnVars
		// element.
		ReturnVars result = queryTransferService.validatePromptResponse(request);
		JAXBElement<ReturnVars> response = new ObjectFactory().createReturnVars(result);
		return response;
	}
	
	@Action("http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer/QueryTransferService/consumePromptResponse")
	@PayloadRoot(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", localPart = "ConsumePromptResponseInput")
	public JAXBElement<ReturnVars> consumePromptResponse(ConsumePromptResponseInput request) throws ReportExceptionHolder{
		// Same delegate-and-wrap flow; the service result is returned unchanged apart from the
		// wrapper.
		ReturnVars result = queryTransferService.consumePromptResponse(request);
		JAXBElement<ReturnVars> response = new ObjectFactory().createReturnVars(result);
		return response;
	}
	
	@Action("http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer/QueryTransferService/echo")
	@PayloadRoot(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", localPart = "EchoStringInput")
	public EchoStringOutput echo(EchoStringInput request) throws ReportExceptionHolder{
		// Returned without a JAXBElement wrapper, unlike the other operations, so EchoStringOutput
		// is marshalled as the object itself.
		EchoStringOutput  response = queryTransferService.echo(request);
		return  response;
	}
	
	@Action("http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer/QueryTransferService/negotiateProtocol")
	@PayloadRoot(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", localPart = "NegotiateProtocolInput")
	public JAXBElement<NegotiateProtocolOutputType> negotiateProtocol(NegotiateProtocolInput request) throws ReportExceptionHolder{
		NegotiateProtocolOutputType response = queryTransferService.negotiateProtocol(request);
		// Uses createNegotiateProtocolOutput rather than createReturnVars, so this response root
		// is the NegotiateProtocolOutput element.
		return new ObjectFactory().createNegotiateProtocolOutput(response);
	}
	
	@Action("http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer/QueryTransferService/interactionComplete")
	@PayloadRoot(namespace = "http://www.ralnoro.com/xml/schema/sas-svcs/querytransfer", localPart = "InteractionCompleteInput")
	public JAXBElement<ReturnVars> interactionComplete(InteractionCompleteInput  request) throws ReportExceptionHolder{
		// Ends the interaction with the same ReturnVars wrapping as fetchPrompt.
		ReturnVars result =  queryTransferService.interactionComplete(request);
		JAXBElement<ReturnVars> response = new ObjectFactory().createReturnVars(result);
		return response;
	}
	
}
