/*
 * Client-side implementation of DesignServerWebservice that turns each interface call into one
 * request/response exchange with a remote design server. Every operation follows the same path. It
 * builds a fresh request object from the arguments and passes it to the shared ProxyHelperNew
 * along with the endpoint url, an operation-specific action string and the package name of the
 * request and response classes. It then casts the returned object to the expected response class
 * and hands back one field of it. A fault comes back as a ProxyHelperException: a fault element
 * named FaultMessages in the service namespace becomes a checked FaultMessagesHolder carrying its
 * FaultMessagesType, and any other fault becomes a RuntimeException. The only state is the url and
 * helper set in the constructor, so the proxy itself needs no call order, though
 * getSimulationStatus takes an id that submitSimulation returns.
 */
package com.ralnoro.rtdm.designserver.ws.proxy;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivitySummaryType;
import com.ralnoro.analytics.ph.common.jaxb.CheckForDecisionLogicObject;
import com.ralnoro.analytics.ph.common.jaxb.CheckForDecisionLogicObjectResponse;
import com.ralnoro.analytics.ph.common.jaxb.DS2GenerationResultType;
import com.ralnoro.analytics.ph.common.jaxb.DataStepPackage;
import com.ralnoro.analytics.ph.common.jaxb.DecisionLogicTargets;
import com.ralnoro.analytics.ph.common.jaxb.DropActivity;
import com.ralnoro.analytics.ph.common.jaxb.DropActivityResponse;
import com.ralnoro.analytics.ph.common.jaxb.Echo;
import com.ralnoro.analytics.ph.common.jaxb.EchoResponse;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FaultMessagesType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.GenerateActivityFromDS2;
import com.ralnoro.analytics.ph.common.jaxb.GenerateActivityFromDS2Response;
import com.ralnoro.analytics.ph.common.jaxb.GenerateActivityFromDataStep;
import com.ralnoro.analytics.ph.common.jaxb.GenerateActivityFromDataStepResponse;
import com.ralnoro.analytics.ph.common.jaxb.GenerateDS2PackagesFromFlows;
import com.ralnoro.analytics.ph.common.jaxb.GenerateDS2PackagesFromFlowsResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetActivity;
import com.ralnoro.analytics.ph.common.jaxb.GetActivityMethod;
import com.ralnoro.analytics.ph.common.jaxb.GetActivityMethodResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetActivityMethodSummaries;
import com.ralnoro.analytics.ph.common.jaxb.GetActivityMethodSummariesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetActivityResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetActivitySummaries;
import com.ralnoro.analytics.ph.common.jaxb.GetActivitySummariesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetEvent;
import com.ralnoro.analytics.ph.common.jaxb.GetEventResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetEvents;
import com.ralnoro.analytics.ph.common.jaxb.GetEventsResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetFlow;
import com.ralnoro.analytics.ph.common.jaxb.GetFlowResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetFlowSummaries;
import com.ralnoro.analytics.ph.common.jaxb.GetFlowSummariesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetGlobalVariable;
import com.ralnoro.analytics.ph.common.jaxb.GetGlobalVariableResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetGlobalVariables;
import com.ralnoro.analytics.ph.common.jaxb.GetGlobalVariablesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetHTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.GetHTTPConnectionResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetHTTPConnectionResources;
import com.ralnoro.analytics.ph.common.jaxb.GetHTTPConnectionResourcesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCConnectionResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCConnectionResources;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCConnectionResourcesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCLibraryResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCLibraryResources;
import com.ralnoro.analytics.ph.common.jaxb.GetJDBCLibraryResourcesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetRepositoryNames;
import com.ralnoro.analytics.ph.common.jaxb.GetRepositoryNamesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetSimulationStatus;
import com.ralnoro.analytics.ph.common.jaxb.GetSimulationStatusResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetWSConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.GetWSConnectionResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.GetWSConnectionResources;
import com.ralnoro.analytics.ph.common.jaxb.GetWSConnectionResourcesResponse;
import com.ralnoro.analytics.ph.common.jaxb.GlobalValue;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.JDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParserErrorType;
import com.ralnoro.analytics.ph.common.jaxb.PublishActivity;
import com.ralnoro.analytics.ph.common.jaxb.PublishActivityResponse;
import com.ralnoro.analytics.ph.common.jaxb.PublishDecisionLogicObject;
import com.ralnoro.analytics.ph.common.jaxb.PublishDecisionLogicObjectResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutActivity;
import com.ralnoro.analytics.ph.common.jaxb.PutActivityMethod;
import com.ralnoro.analytics.ph.common.jaxb.PutActivityMethodResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutActivityResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutEvent;
import com.ralnoro.analytics.ph.common.jaxb.PutEventResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutFlow;
import com.ralnoro.analytics.ph.common.jaxb.PutFlowResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutGlobalVariable;
import com.ralnoro.analytics.ph.common.jaxb.PutGlobalVariableResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutHTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.PutHTTPConnectionResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutJDBCConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.PutJDBCConnectionResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutJDBCLibraryResource;
import com.ralnoro.analytics.ph.common.jaxb.PutJDBCLibraryResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.PutWSConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.PutWSConnectionResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.RemoveActivity;
import com.ralnoro.analytics.ph.common.jaxb.RemoveActivityMethod;
import com.ralnoro.analytics.ph.common.jaxb.RemoveActivityMethodResponse;
import com.ralnoro.analytics.ph.common.jaxb.RemoveActivityResponse;
import com.ralnoro.analytics.ph.common.jaxb.RemoveEvent;
import com.ralnoro.analytics.ph.common.jaxb.RemoveEventResponse;
import com.ralnoro.analytics.ph.common.jaxb.RemoveFlow;
import com.ralnoro.analytics.ph.common.jaxb.RemoveFlowResponse;
import com.ralnoro.analytics.ph.common.jaxb.RemoveGlobalVariable;
import com.ralnoro.analytics.ph.common.jaxb.RemoveGlobalVariableResponse;
import com.ralnoro.analytics.ph.common.jaxb.RemoveSystemResource;
import com.ralnoro.analytics.ph.common.jaxb.RemoveSystemResourceResponse;
import com.ralnoro.analytics.ph.common.jaxb.SASOperationResultType;
import com.ralnoro.analytics.ph.common.jaxb.SimulationDescriptionType;
import com.ralnoro.analytics.ph.common.jaxb.SimulationStatusType;
import com.ralnoro.analytics.ph.common.jaxb.SubmitSimulation;
import com.ralnoro.analytics.ph.common.jaxb.SubmitSimulationResponse;
import com.ralnoro.analytics.ph.common.jaxb.Test;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.TestResponse;
import com.ralnoro.analytics.ph.common.jaxb.Validate;
import com.ralnoro.analytics.ph.common.jaxb.ValidateAssignmentStatement;
import com.ralnoro.analytics.ph.common.jaxb.ValidateExpressionResponseType;
import com.ralnoro.analytics.ph.common.jaxb.ValidateExpressionType;
import com.ralnoro.analytics.ph.common.jaxb.ValidateResponse;
import com.ralnoro.analytics.ph.common.jaxb.ValidationResultType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.rtdm.designserver.ws.DesignServerWebservice;
import com.ralnoro.rtdm.designserver.ws.FaultMessagesHolder;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Each public method maps to exactly one remote operation and makes exactly one helper.call. The
 * class adds no caching, retrying or batching, so two identical calls produce two exchanges.
 * Besides the serial version constant, its only fields are url and helper.
 */
public class DesignServerWebserviceProxy implements Serializable, DesignServerWebservice {
	private static final long serialVersionUID = 1L;

	
	/**
	 * Endpoint address passed unchanged to every helper.call. It is assigned once in the
	 * constructor and never reassigned. It is not checked for null or format here, so a bad value
	 * is only noticed, if at all, inside helper.call when the first operation runs.
	 */
	private String url;
	
	/**
	 * One helper per proxy, created eagerly and reused by every operation below. Whatever state
	 * the helper keeps is therefore shared by all calls made through this instance, including
	 * calls from different threads if the proxy is shared.
	 */
	private ProxyHelperNew helper;
	
	/**
	 * Stores the endpoint and builds the helper. No request is sent here, so a wrong or
	 * unreachable url does not show up until an operation is called.
	 */
	public DesignServerWebserviceProxy ( String url ) {
		this.url = url;
		
		helper = new ProxyHelperNew ();
	}
	
	/**
	 * Simplest operation: the expression goes into an Echo request, and the expression field of
	 * EchoResponse is returned. Building, sending, casting and fault mapping follow the same steps
	 * in every method below, so they are explained in detail here and only differences are noted
	 * later.
	 */
	public String echo ( String expression  ) throws FaultMessagesHolder {
		// Action string naming this operation. Each method passes its own, ending in the operation
		// name, and it is the only per-operation value besides the request and response classes.
		// Copying a method without changing this string would send the new request under the old
		// operation.
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/echo";
		// A new request is built on every call, so no request state
		// carries over between calls. Only url and helper are reused.
		Echo request = new Echo();
	
		// The only field of the request. A null expression is set as is, with no check on this
		// side.
		request.setExpression(expression);
		
		// Held as a plain Object because helper.call takes any request document. In most methods
		// this is the request itself. In two validation methods it is a JAXBElement wrapper around
		// the request.
		Object requestDoc = request;
		
		// Everything from the call through the unwrapping is inside this try, so a failed cast or
		// a null response is handled by the RuntimeException clause below. Exceptions from
		// building the request above are outside the try and reach the caller unchanged.
		try {
			// Arguments are the endpoint, the action, the request document, the marshaller name
			// string and the package of the request and response classes. The returned Object is
			// what gets cast next, and a fault arrives as a ProxyHelperException whose getFault
			// holds the fault document.
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			// Assumes the reply is a bare EchoResponse rather than a JAXBElement. Any other type
			// raises ClassCastException, which the last catch clause converts into a plain
			// RuntimeException.
			EchoResponse response = (EchoResponse) rawResponse;
			
			// Re-typed as Object and cast back on the next line; the value is unchanged. If the
			// helper returned null, both casts succeed and the getter call fails with
			// NullPointerException, which the last catch clause converts.
			Object body = (Object) response;
			
			// Whatever the getter gives is returned directly, with no null or empty check.
			String result = ((EchoResponse)body).getExpression();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			// Three outcomes. A JAXBElement named FaultMessages in the service namespace becomes
			// FaultMessagesHolder. A JAXBElement with any other name becomes RuntimeException. A
			// fault that is not a JAXBElement skips this block and is thrown as RuntimeException
			// just after it. A null fault fails instanceof and takes that last path, with the
			// message "Unknown Exception thrown: null". QName equality compares namespace URI and
			// local part only, so the prefix used in the reply does not affect the match.
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					// The raw fault is re-read and cast to a wildcard element so its value can be
					// taken on the next line.
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					// The element value is cast to FaultMessagesType without a check, so a
					// matching name with a different value type raises ClassCastException from
					// inside this catch clause. That exception is not caught by the sibling clause
					// below.
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					// The fault details reach the caller only through this holder. The
					// ProxyHelperException is not set as its cause by these calls.
					FaultMessagesHolder e = new FaultMessagesHolder ();
					// Must be set before the throw. A holder thrown without it would give the
					// caller no fault details.
					e.setFaultMessagesType(faultType);
					// Thrown from inside a catch clause, so the RuntimeException clause of the
					// same try never sees it; it reaches the caller as the declared checked
					// exception.
					throw e;
					
				}
				else {
					// The fault's toString is the only trace of it in the message. The element is
					// not attached to the new exception.
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			// Reached for faults that are not JAXBElement, including null. Like the throw above,
			// it leaves a catch clause and is not caught again by the clause below.
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			// Catches runtime exceptions from the try body only: ClassCastException from the
			// casts, NullPointerException from a null response, or any unchecked exception thrown
			// by helper.call. The replacement carries only the original message. The original type
			// and cause are not attached, so callers catching a specific runtime type never see it
			// here.
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Takes no arguments, so the request goes out with no fields set. The result is the
	 * repositoryName list of the response.
	 */
	public List<String> getRepositoryNames(  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getRepositoryNames";
		// Built and sent empty. No setter is called before the call.
		GetRepositoryNames request = new GetRepositoryNames();
	
		
		Object requestDoc = request;
		
		try {
			// Sent exactly like echo. Only the action and the request class differ.
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			// Bare response class, as in echo. A JAXBElement reply here would be converted to
			// RuntimeException by the last clause.
			GetRepositoryNamesResponse response = (GetRepositoryNamesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The list is returned as the response getter gives it. This method does not copy or
			// wrap it, so a change made by the caller is a change to the response's list.
			List<String> result = ((GetRepositoryNamesResponse)body).getRepositoryName();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			// Same fault mapping as echo. The only outcome that reaches the caller as the declared
			// checked exception is a FaultMessages element.
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			// Same conversion as echo. A failed cast here means the helper returned something
			// other than GetRepositoryNamesResponse.
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the activity summaries of one repository, with repositoryName as the only request
	 * field.
	 */
	public List<ActivitySummaryType> getActivitySummaries ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getActivitySummaries";
		GetActivitySummaries request = new GetActivitySummaries();
	
		// Set without a null check. What a null or unknown repository produces is decided by the
		// server: either a FaultMessagesHolder through the mapping below or whatever list the
		// response carries.
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetActivitySummariesResponse response = (GetActivitySummariesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Returned as obtained from the response getter, with no copy made here.
			List<ActivitySummaryType> result = ((GetActivitySummariesResponse)body).getActivitySummaries();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one activity definition, identified by repository and name together.
	 */
	public ActivityDefinition getActivity ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getActivity";
		GetActivity request = new GetActivity();
	
		// Both keys are set on the request before the call. Neither is checked, so a null name is
		// sent as is.
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetActivityResponse response = (GetActivityResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The activity definition is returned from the response directly. A missing activity
			// shows up as whatever the server puts in this field, or as a fault.
			ActivityDefinition result = ((GetActivityResponse)body).getActivityDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores an activity definition in a repository and returns the server's boolean. A false
	 * result is returned, not thrown, so callers must check it. Only a fault raises
	 * FaultMessagesHolder.
	 */
	public boolean putActivity ( String repositoryName , ActivityDefinition activityDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putActivity";
		PutActivity request = new PutActivity();
	
		// Repository and definition are the only request fields. The definition object is placed
		// on the request as given.
		request.setRepositoryName(repositoryName);
		request.setActivityDefinition(activityDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutActivityResponse response = (PutActivityResponse) rawResponse;
			
			Object body = (Object) response;
			
			// A put that the server answers with a fault never returns false; it throws through
			// the mapping below instead.
			boolean result = ((PutActivityResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Removes an activity by repository and name. As with the put methods, a false answer comes
	 * back as a return value and a fault comes back as FaultMessagesHolder.
	 */
	public boolean removeActivity ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/removeActivity";
		RemoveActivity request = new RemoveActivity();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			RemoveActivityResponse response = (RemoveActivityResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Boolean read from the response and returned unchanged. There is no retry or second
			// check on this side.
			boolean result = ((RemoveActivityResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the methods of one activity. The element type is the full method definition type, the
	 * same type that getActivityMethod returns.
	 */
	public List<ActivityMethodDefinitionType> getActivityMethodSummaries ( String repositoryName , String activityName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getActivityMethodSummaries";
		GetActivityMethodSummaries request = new GetActivityMethodSummaries();
	
		// Repository and activity together select the set of methods. No method name is sent for
		// this listing.
		request.setRepositoryName(repositoryName);
		request.setActivityName(activityName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetActivityMethodSummariesResponse response = (GetActivityMethodSummariesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// List returned as the response getter gives it.
			List<ActivityMethodDefinitionType> result = ((GetActivityMethodSummariesResponse)body).getActivityMethodSummaries();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one method definition. All three keys, repository, activity and method name, go into
	 * the request.
	 */
	public ActivityMethodDefinitionType getActivityMethod ( String repositoryName , String activityName , String methodName ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getActivityMethod";
		GetActivityMethod request = new GetActivityMethod();
	
		// The three setters are independent, and the order of the setter calls does not matter. A
		// null key is sent rather than rejected here.
		request.setRepositoryName(repositoryName);
		request.setActivityName(activityName);
		request.setMethodName(methodName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetActivityMethodResponse response = (GetActivityMethodResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Single method definition taken from the response and returned.
			ActivityMethodDefinitionType result = ((GetActivityMethodResponse)body).getActivityMethodDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores a method definition under a named activity. The activity is given by name, while the
	 * method is described by the definition object.
	 */
	public boolean putActivityMethod ( String repositoryName , String activityName , ActivityMethodDefinitionType activityMethodDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putActivityMethod";
		PutActivityMethod request = new PutActivityMethod();
	
		// The repository and activity name locate the owning activity. The definition carries the
		// method itself.
		request.setRepositoryName(repositoryName);
		request.setActivityName(activityName);
		request.setActivityMethodDefinition(activityMethodDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutActivityMethodResponse response = (PutActivityMethodResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Server's boolean passed through, with false returned rather than thrown.
			boolean result = ((PutActivityMethodResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Removes one method from an activity using the same three keys as getActivityMethod.
	 */
	public boolean removeActivityMethod ( String repositoryName , String activityName , String methodName ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/removeActivityMethod";
		RemoveActivityMethod request = new RemoveActivityMethod();
	
		request.setRepositoryName(repositoryName);
		request.setActivityName(activityName);
		request.setMethodName(methodName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			RemoveActivityMethodResponse response = (RemoveActivityMethodResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Result is the server's boolean. A fault instead throws through the shared mapping.
			boolean result = ((RemoveActivityMethodResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the full event definitions of a repository, not summaries. This matches the list type
	 * returned here.
	 */
	public List<EventDefinition> getEvents ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getEvents";
		GetEvents request = new GetEvents();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetEventsResponse response = (GetEventsResponse) rawResponse;
			
			Object body = (Object) response;
			
			// List returned directly from the response getter.
			List<EventDefinition> result = ((GetEventsResponse)body).getEvents();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one event by repository and name.
	 */
	public EventDefinition getEvent ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getEvent";
		GetEvent request = new GetEvent();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetEventResponse response = (GetEventResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The event definition is returned from the response without further checks.
			EventDefinition result = ((GetEventResponse)body).getEventDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores an event definition. The request carries only the repository and the definition
	 * object.
	 */
	public boolean putEvent ( String repositoryName , EventDefinition eventDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putEvent";
		PutEvent request = new PutEvent();
	
		request.setRepositoryName(repositoryName);
		request.setEventDefinition(eventDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutEventResponse response = (PutEventResponse) rawResponse;
			
			Object body = (Object) response;
			
			// False is returned to the caller as is. Only a fault raises FaultMessagesHolder.
			boolean result = ((PutEventResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Removes an event by repository and name.
	 */
	public boolean removeEvent ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/removeEvent";
		RemoveEvent request = new RemoveEvent();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			RemoveEventResponse response = (RemoveEventResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Server's boolean passed through unchanged.
			boolean result = ((RemoveEventResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists flow summaries for a repository. The full flow comes from getFlow.
	 */
	public List<FlowSummaryType> getFlowSummaries ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getFlowSummaries";
		GetFlowSummaries request = new GetFlowSummaries();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetFlowSummariesResponse response = (GetFlowSummariesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Summary list returned as the response getter gives it.
			List<FlowSummaryType> result = ((GetFlowSummariesResponse)body).getFlowSummaries();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one full flow definition by repository and name.
	 */
	public FlowDefinition getFlow ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getFlow";
		GetFlow request = new GetFlow();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetFlowResponse response = (GetFlowResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The flow definition object is returned from the response directly.
			FlowDefinition result = ((GetFlowResponse)body).getFlowDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores a flow definition and returns the server's boolean.
	 */
	public boolean putFlow ( String repositoryName , FlowDefinition flowDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putFlow";
		PutFlow request = new PutFlow();
	
		request.setRepositoryName(repositoryName);
		request.setFlowDefinition(flowDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutFlowResponse response = (PutFlowResponse) rawResponse;
			
			Object body = (Object) response;
			
			// False is returned, not thrown; a fault throws instead.
			boolean result = ((PutFlowResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Removes a flow by repository and name.
	 */
	public boolean removeFlow ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/removeFlow";
		RemoveFlow request = new RemoveFlow();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			RemoveFlowResponse response = (RemoveFlowResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Boolean result read from the response and returned.
			boolean result = ((RemoveFlowResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the global variable definitions of a repository.
	 */
	public List<GlobalVariableDefinition> getGlobalVariables ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getGlobalVariables";
		GetGlobalVariables request = new GetGlobalVariables();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetGlobalVariablesResponse response = (GetGlobalVariablesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// List returned directly, with no copy made here.
			List<GlobalVariableDefinition> result = ((GetGlobalVariablesResponse)body).getGlobalVariables();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one global variable by repository and name.
	 */
	public GlobalVariableDefinition getGlobalVariable ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getGlobalVariable";
		GetGlobalVariable request = new GetGlobalVariable();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetGlobalVariableResponse response = (GetGlobalVariableResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The definition is returned as the response holds it.
			GlobalVariableDefinition result = ((GetGlobalVariableResponse)body).getGlobalVariableDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores a global variable definition and returns the server's boolean.
	 */
	public boolean putGlobalVariable ( String repositoryName , GlobalVariableDefinition globalVariableDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putGlobalVariable";
		PutGlobalVariable request = new PutGlobalVariable();
	
		request.setRepositoryName(repositoryName);
		request.setGlobalVariableDefinition(globalVariableDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutGlobalVariableResponse response = (PutGlobalVariableResponse) rawResponse;
			
			Object body = (Object) response;
			
			// False comes back as a return value, while a fault comes back as FaultMessagesHolder.
			boolean result = ((PutGlobalVariableResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Removes a global variable by repository and name.
	 */
	public boolean removeGlobalVariable ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/removeGlobalVariable";
		RemoveGlobalVariable request = new RemoveGlobalVariable();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			RemoveGlobalVariableResponse response = (RemoveGlobalVariableResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Server's boolean passed through unchanged.
			boolean result = ((RemoveGlobalVariableResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * The first of four list operations for resource kinds: HTTP connections, JDBC connections,
	 * JDBC libraries and WS connections. Each follows the same path and differs only in its
	 * request, response and action.
	 */
	public List<HTTPConnectionResource> getHTTPConnectionResources ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getHTTPConnectionResources";
		GetHTTPConnectionResources request = new GetHTTPConnectionResources();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetHTTPConnectionResourcesResponse response = (GetHTTPConnectionResourcesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The list getter is spelled getHttpConnectionResources, while the single-item getter
			// further down uses getHTTPConnectionResource. Each call must match the casing of its
			// response class.
			List<HTTPConnectionResource> result = ((GetHTTPConnectionResourcesResponse)body).getHttpConnectionResources();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the JDBC connection resources of a repository.
	 */
	public List<JDBCConnectionResource> getJDBCConnectionResources ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getJDBCConnectionResources";
		GetJDBCConnectionResources request = new GetJDBCConnectionResources();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetJDBCConnectionResourcesResponse response = (GetJDBCConnectionResourcesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The list getter here uses lowercase getJdbcConnectionResources, unlike the
			// single-item getJDBCConnectionResource below.
			List<JDBCConnectionResource> result = ((GetJDBCConnectionResourcesResponse)body).getJdbcConnectionResources();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the JDBC library resources of a repository.
	 */
	public List<JDBCLibraryResource> getJDBCLibraryResources ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getJDBCLibraryResources";
		GetJDBCLibraryResources request = new GetJDBCLibraryResources();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetJDBCLibraryResourcesResponse response = (GetJDBCLibraryResourcesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// List returned as the response getter gives it.
			List<JDBCLibraryResource> result = ((GetJDBCLibraryResourcesResponse)body).getJdbcLibraryResources();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Lists the WS connection resources of a repository.
	 */
	public List<WSConnectionResource> getWSConnectionResources ( String repositoryName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getWSConnectionResources";
		GetWSConnectionResources request = new GetWSConnectionResources();
	
		request.setRepositoryName(repositoryName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetWSConnectionResourcesResponse response = (GetWSConnectionResourcesResponse) rawResponse;
			
			Object body = (Object) response;
			
			// List returned directly, using the getter spelled getWsConnectionResources.
			List<WSConnectionResource> result = ((GetWSConnectionResourcesResponse)body).getWsConnectionResources();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one HTTP connection resource by repository and name.
	 */
	public HTTPConnectionResource getHTTPConnectionResource ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getHTTPConnectionResource";
		GetHTTPConnectionResource request = new GetHTTPConnectionResource();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetHTTPConnectionResourceResponse response = (GetHTTPConnectionResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Single resource returned from the response, using the uppercase getter.
			HTTPConnectionResource result = ((GetHTTPConnectionResourceResponse)body).getHTTPConnectionResource();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one JDBC connection resource by repository and name.
	 */
	public JDBCConnectionResource getJDBCConnectionResource ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getJDBCConnectionResource";
		GetJDBCConnectionResource request = new GetJDBCConnectionResource();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetJDBCConnectionResourceResponse response = (GetJDBCConnectionResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Resource returned as the response holds it.
			JDBCConnectionResource result = ((GetJDBCConnectionResourceResponse)body).getJDBCConnectionResource();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one JDBC library resource by repository and name.
	 */
	public JDBCLibraryResource getJDBCLibraryResource ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getJDBCLibraryResource";
		GetJDBCLibraryResource request = new GetJDBCLibraryResource();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetJDBCLibraryResourceResponse response = (GetJDBCLibraryResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Resource returned without further checks.
			JDBCLibraryResource result = ((GetJDBCLibraryResourceResponse)body).getJDBCLibraryResource();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Fetches one WS connection resource by repository and name.
	 */
	public WSConnectionResource getWSConnectionResource ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getWSConnectionResource";
		GetWSConnectionResource request = new GetWSConnectionResource();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetWSConnectionResourceResponse response = (GetWSConnectionResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Resource returned as the response holds it.
			WSConnectionResource result = ((GetWSConnectionResourceResponse)body).getWSConnectionResource();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores an HTTP connection resource. Like the other three resource puts, it returns the
	 * server's boolean.
	 */
	public boolean putHTTPConnectionResource ( String repositoryName , HTTPConnectionResource httpConnectionResource ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putHTTPConnectionResource";
		PutHTTPConnectionResource request = new PutHTTPConnectionResource();
	
		request.setRepositoryName(repositoryName);
		// The setter name uses uppercase HTTP while the parameter uses lowercase http; only the
		// request class's spelling matters for compiling.
		request.setHTTPConnectionResource(httpConnectionResource);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutHTTPConnectionResourceResponse response = (PutHTTPConnectionResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			// False is returned, not thrown; only a fault raises FaultMessagesHolder.
			boolean result = ((PutHTTPConnectionResourceResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores a JDBC connection resource and returns the server's boolean.
	 */
	public boolean putJDBCConnectionResource ( String repositoryName , JDBCConnectionResource jdbcConnectionResource ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putJDBCConnectionResource";
		PutJDBCConnectionResource request = new PutJDBCConnectionResource();
	
		request.setRepositoryName(repositoryName);
		// The resource object is placed on the request as given.
		request.setJDBCConnectionResource(jdbcConnectionResource);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutJDBCConnectionResourceResponse response = (PutJDBCConnectionResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			boolean result = ((PutJDBCConnectionResourceResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores a JDBC library resource and returns the server's boolean.
	 */
	public boolean putJDBCLibraryResource ( String repositoryName , JDBCLibraryResource jdbcLibraryResource ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putJDBCLibraryResource";
		PutJDBCLibraryResource request = new PutJDBCLibraryResource();
	
		request.setRepositoryName(repositoryName);
		// Placed on the request as given, with no check for null.
		request.setJDBCLibraryResource(jdbcLibraryResource);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutJDBCLibraryResourceResponse response = (PutJDBCLibraryResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			boolean result = ((PutJDBCLibraryResourceResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Stores a WS connection resource and returns the server's boolean.
	 */
	public boolean putWSConnectionResource ( String repositoryName , WSConnectionResource wsConnectionResource ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/putWSConnectionResource";
		PutWSConnectionResource request = new PutWSConnectionResource();
	
		request.setRepositoryName(repositoryName);
		// The setter uses uppercase WS, unlike the lowercase parameter name.
		request.setWSConnectionResource(wsConnectionResource);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PutWSConnectionResourceResponse response = (PutWSConnectionResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			boolean result = ((PutWSConnectionResourceResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Single remove operation for system resources. There is no per-kind remove in this class.
	 */
	public boolean removeSystemResource ( String repositoryName , String name ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/removeSystemResource";
		RemoveSystemResource request = new RemoveSystemResource();
	
		// The request carries no resource kind, only repository and name, so the name alone is
		// what the server receives to pick the resource.
		request.setRepositoryName(repositoryName);
		request.setName(name);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			RemoveSystemResourceResponse response = (RemoveSystemResourceResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Server's boolean returned unchanged.
			boolean result = ((RemoveSystemResourceResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Validates a list of flow definitions and returns one list of validation results. The pairing
	 * between results and flows is whatever the server returns; this method does not match them
	 * up.
	 */
	public List<ValidationResultType> validate ( String repositoryName , List<FlowDefinition> flowDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/validate";
		Validate request = new Validate();
	
		request.setRepositoryName(repositoryName);
		// addAll copies the caller's element references into the request list when the request is
		// built, so later changes to the caller's list do not reach this request. A null list
		// throws NullPointerException here, before the try, so it reaches the caller unconverted.
		// An empty list still sends a request with no flows.
		request.getFlowDefinitions().addAll(flowDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			ValidateResponse response = (ValidateResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Results returned directly from the response getter.
			List<ValidationResultType> result = ((ValidateResponse)body).getValidationResults();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Checks a transition expression against the given process variables and returns the parser
	 * errors.
	 */
	public List<ParserErrorType> validateTransitionExpression ( String repositoryName , String expression , List<VariableDefinitionType> processVariable ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/validateTransitionExpression";
		ValidateExpressionType request = new ValidateExpressionType();
	
		request.setRepositoryName(repositoryName);
		request.setExpression(expression);
		// Variables are copied into the request list with addAll. A null list throws
		// NullPointerException before the try, so it is not converted below.
		request.getProcessVariables().addAll(processVariable);
		
		// Transition and code-node validation share the request class ValidateExpressionType, so
		// the bare request cannot say which operation it belongs to. Wrapping it through
		// the validateTransitionExpression element gives it the name of this operation. The
		// operation is chosen by that name together with the action string, not by the type.
		Object requestDoc = new JAXBElement<ValidateExpressionType>(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3", "validateTransitionExpression"), ValidateExpressionType.class, request);
		
		try {
			// The JAXBElement wrapper built above, not the bare request, is what the helper
			// receives.
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			// Unlike most methods, the reply is expected as a JAXBElement. A bare response object
			// here would raise ClassCastException and be converted by the last clause.
			JAXBElement<?> response = (JAXBElement<?>) rawResponse;
			
			// The element's value is the actual response body. A null reply fails here with
			// NullPointerException, which is also converted by the last clause.
			Object body = (Object) response.getValue();
			
			// The value must be a ValidateExpressionResponseType. The same response type is read
			// by the other two expression-validation methods.
			List<ParserErrorType> result = ((ValidateExpressionResponseType)body).getParserErrors();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			// Same fault mapping as echo. A FaultMessages element is the only fault that reaches
			// the caller as FaultMessagesHolder.
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Checks an assignment statement that targets a named process variable. It uses its own
	 * request class but the same response handling as the other two validation methods.
	 */
	public List<ParserErrorType> validateAssignmentStatement ( String repositoryName , String expression , List<VariableDefinitionType> processVariable , String processVariableName ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/validateAssignmentStatement";
		ValidateAssignmentStatement request = new ValidateAssignmentStatement();
	
		request.setRepositoryName(repositoryName);
		request.setExpression(expression);
		request.getProcessVariables().addAll(processVariable);
		// This extra field is what separates the request from the shared expression request class.
		// It is why this request is sent without a named wrapper.
		request.setProcessVariableName(processVariableName);
		
		// Sent bare, since ValidateAssignmentStatement is a class of its own and needs no element
		// name to tell it apart.
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			// Even though the request is sent bare, the reply is read as a JAXBElement, just as in
			// the two wrapped variants.
			JAXBElement<?> response = (JAXBElement<?>) rawResponse;
			
			// The body comes from the element value. A null reply would fail here and be converted
			// by the last clause.
			Object body = (Object) response.getValue();
			
			// Parser errors returned as the response getter gives them.
			List<ParserErrorType> result = ((ValidateExpressionResponseType)body).getParserErrors();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Checks a code-node statement against the given process variables and returns the parser
	 * errors.
	 */
	public List<ParserErrorType> validateCodeNodeStatement ( String repositoryName , String expression , List<VariableDefinitionType> processVariable ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/validateCodeNodeStatement";
		ValidateExpressionType request = new ValidateExpressionType();
	
		request.setRepositoryName(repositoryName);
		request.setExpression(expression);
		// Copied with addAll like the other validation methods. A null list fails before the try.
		request.getProcessVariables().addAll(processVariable);
		
		// Same request class as validateTransitionExpression. The validateCodeNodeStatement element
		// wrapper is the only thing that gives this request a different element name, so the two
		// must not be swapped.
		Object requestDoc = new JAXBElement<ValidateExpressionType>(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3", "validateCodeNodeStatement"), ValidateExpressionType.class, request);
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			// Reply read as a JAXBElement and unwrapped on the next line, matching
			// validateTransitionExpression.
			JAXBElement<?> response = (JAXBElement<?>) rawResponse;
			
			Object body = (Object) response.getValue();
			
			// Same response type and getter as the other expression validations.
			List<ParserErrorType> result = ((ValidateExpressionResponseType)body).getParserErrors();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Runs the given flows against the given test inputs on the server and returns the test
	 * outputs. Both lists travel in one request.
	 */
	public List<TestOutput> test ( String repositoryName , List<FlowDefinition> flowDefinition , List<TestInput> testInput  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/test";
		Test request = new Test();
	
		request.setRepositoryName(repositoryName);
		// Flow definitions go into the request's flows list. A null list throws
		// NullPointerException before the try.
		request.getFlows().addAll(flowDefinition);
		// Test inputs are added after the flows. Each list is independent, so either may be empty
		// and the request is still sent.
		request.getTestInput().addAll(testInput);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			// Bare response class, read like most methods.
			TestResponse response = (TestResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Outputs returned as the response getter gives them. Matching them to inputs is left
			// to the caller.
			List<TestOutput> result = ((TestResponse)body).getTestOutput();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Publishes an activity definition. It returns a result object rather than a boolean, so
	 * success or failure details come inside that object and are not checked here.
	 */
	public SASOperationResultType publishActivity ( String repositoryName , ActivityDefinition activityDefinition ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/publishActivity";
		PublishActivity request = new PublishActivity();
	
		request.setRepositoryName(repositoryName);
		request.setActivityDefinition(activityDefinition);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PublishActivityResponse response = (PublishActivityResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The result object is returned without inspecting it. An unsuccessful result that is
			// not a fault does not throw.
			SASOperationResultType result = ((PublishActivityResponse)body).getSASOperationResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Drops an activity by repository and activity name. Like publishActivity, it returns the
	 * operation result object.
	 */
	public SASOperationResultType dropActivity ( String repositoryName , String activityName ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/dropActivity";
		DropActivity request = new DropActivity();
	
		request.setRepositoryName(repositoryName);
		// The field is named activityName here, while removeActivity uses name.
		request.setActivityName(activityName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			DropActivityResponse response = (DropActivityResponse) rawResponse;
			
			Object body = (Object) response;
			
			// Result object returned as is; no check for success happens on this side.
			SASOperationResultType result = ((DropActivityResponse)body).getSASOperationResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Sends DS2 code as a string and returns the activity definition the server builds from it.
	 * Nothing is stored by this method itself.
	 */
	public ActivityDefinition generateActivityFromDS2 ( String repositoryName , String dS2Code ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/generateActivityFromDS2";
		GenerateActivityFromDS2 request = new GenerateActivityFromDS2();
	
		request.setRepositoryName(repositoryName);
		// The code string is set unchanged. Its size and content are not checked here.
		request.setDS2Code(dS2Code);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GenerateActivityFromDS2Response response = (GenerateActivityFromDS2Response) rawResponse;
			
			Object body = (Object) response;
			
			// The returned definition is whatever the server built. Storing it requires a separate
			// putActivity call.
			ActivityDefinition result = ((GenerateActivityFromDS2Response)body).getActivityDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Builds an activity definition on the server from a DataStepPackage object.
	 */
	public ActivityDefinition generateActivityFromDataStep ( String repositoryName , DataStepPackage dataStepPackage ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/generateActivityFromDataStep";
		GenerateActivityFromDataStep request = new GenerateActivityFromDataStep();
	
		request.setRepositoryName(repositoryName);
		// The package object is placed on the request as given.
		request.setDataStepPackage(dataStepPackage);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GenerateActivityFromDataStepResponse response = (GenerateActivityFromDataStepResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The returned activity definition is not stored by this method.
			ActivityDefinition result = ((GenerateActivityFromDataStepResponse)body).getActivityDefinition();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Asks the server to generate DS2 packages for the named flows. Flows are given by name, not
	 * as definitions.
	 */
	public DS2GenerationResultType generateDS2PackagesFromFlows ( String repositoryName , List<String> flowName  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/generateDS2PackagesFromFlows";
		GenerateDS2PackagesFromFlows request = new GenerateDS2PackagesFromFlows();
	
		request.setRepositoryName(repositoryName);
		// Flow names are copied into the request with addAll. A null list fails before the try,
		// while an empty list sends a request naming no flows.
		request.getFlowName().addAll(flowName);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GenerateDS2PackagesFromFlowsResponse response = (GenerateDS2PackagesFromFlowsResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The generation result is returned as the response holds it.
			DS2GenerationResultType result = ((GenerateDS2PackagesFromFlowsResponse)body).getDS2GenerationResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Widest request in the class: a name, a top flow, a folder, sub-flow names, target list and
	 * an overwrite flag, all in one request. The result object comes back unchecked.
	 */
	public SASOperationResultType publishDecisionLogicObject ( String repositoryName , String name , String topFlowName , String sMRFolder , List<String> subFlowName , List<DecisionLogicTargets> decisionLogicTarget , boolean overwrite ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/publishDecisionLogicObject";
		PublishDecisionLogicObject request = new PublishDecisionLogicObject();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		request.setTopFlowName(topFlowName);
		request.setSMRFolder(sMRFolder);
		// Sub-flow names and targets are both copied with addAll, so a null for either list throws
		// NullPointerException before anything is sent.
		request.getSubFlowName().addAll(subFlowName);
		// Targets are added after the sub-flow names. The order of these two addAll calls does not
		// change the request.
		request.getDecisionLogicTarget().addAll(decisionLogicTarget);
		// Passed through as given. Whether an existing object is replaced is decided by the server
		// from this flag.
		request.setOverwrite(overwrite);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			PublishDecisionLogicObjectResponse response = (PublishDecisionLogicObjectResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The result object is returned without inspection.
			SASOperationResultType result = ((PublishDecisionLogicObjectResponse)body).getSASOperationResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Asks whether a decision logic object exists, identified by repository, name and folder. The
	 * answer is the response's boolean.
	 */
	public boolean checkForDecisionLogicObject ( String repositoryName , String name , String sMRFolder ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/checkForDecisionLogicObject";
		CheckForDecisionLogicObject request = new CheckForDecisionLogicObject();
	
		request.setRepositoryName(repositoryName);
		request.setName(name);
		// The folder is the third key. A call with the same name but another folder is a different
		// lookup.
		request.setSMRFolder(sMRFolder);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			CheckForDecisionLogicObjectResponse response = (CheckForDecisionLogicObjectResponse) rawResponse;
			
			Object body = (Object) response;
			
			// True or false is passed through. A fault throws instead of returning false.
			boolean result = ((CheckForDecisionLogicObjectResponse)body).isResult();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Submits flows and global values for a simulation and returns the id the server assigns. That
	 * id is the one to pass to getSimulationStatus; for example, if this returns 42,
	 * getSimulationStatus(repositoryName, 42) asks about that run.
	 */
	public long submitSimulation ( String repositoryName , List<FlowDefinition> flowDefinition , List<GlobalValue> globalValue , SimulationDescriptionType simulationDescription ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/submitSimulation";
		SubmitSimulation request = new SubmitSimulation();
	
		request.setRepositoryName(repositoryName);
		// Flows and global values go into separate lists. A null for either throws
		// NullPointerException before the try.
		request.getFlows().addAll(flowDefinition);
		// Global values are added after the flows. The description is set on its own line below.
		request.getGlobals().addAll(globalValue);
		request.setSimulationDescription(simulationDescription);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			SubmitSimulationResponse response = (SubmitSimulationResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The id is read as a long from the response. This method does not wait for the
			// simulation.
			long result = ((SubmitSimulationResponse)body).getSimulationId();;
			
			// Returning the id ends this call. Progress is read with getSimulationStatus.
			return result;
		}
		catch ( ProxyHelperException phe) {
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	/**
	 * Reads the status of a simulation by repository and the id returned from submitSimulation.
	 * Each call is a fresh request, so polling means calling this repeatedly.
	 */
	public SimulationStatusType getSimulationStatus ( String repositoryName , long simulationId  ) throws FaultMessagesHolder {
		String action = "http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3/wsdl/DesignServerWebservice/getSimulationStatus";
		GetSimulationStatus request = new GetSimulationStatus();
	
		request.setRepositoryName(repositoryName);
		// The id is a primitive long, so no null can be sent. Any value is passed through without
		// a range check.
		request.setSimulationId(simulationId);
		
		Object requestDoc = request;
		
		try {
			Object rawResponse = helper.call(url,action,requestDoc,"jaxbMarshaller","com.ralnoro.analytics.ph.common.jaxb");
			
			GetSimulationStatusResponse response = (GetSimulationStatusResponse) rawResponse;
			
			Object body = (Object) response;
			
			// The status object is returned as the response holds it. Deciding whether the run has
			// finished is left to the caller.
			SimulationStatusType result = ((GetSimulationStatusResponse)body).getSimulationStatus();;
			
			return result;
		}
		catch ( ProxyHelperException phe) {
			// Same fault mapping as echo. An unknown id surfaces however the server reports it, as
			// a fault or inside the status object.
			if ( phe.getFault() instanceof JAXBElement ) {
					// if it's a JAXBElement, it may be a faultmessage
				if (((JAXBElement)phe.getFault()).getName().equals(new QName("http://www.ralnoro.com/xml/schema/sas-svcs/rtdmdesign-5.3","FaultMessages"))) {
					JAXBElement<?> faultDoc = (JAXBElement<?>)phe.getFault();
					FaultMessagesType faultType = (FaultMessagesType)faultDoc.getValue();
					FaultMessagesHolder e = new FaultMessagesHolder ();
					e.setFaultMessagesType(faultType);
					throw e;
					
				}
				else {
					throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
				}
			}
			throw new RuntimeException ("Unknown Exception thrown: " + phe.getFault());
		}
		catch ( RuntimeException e ) {
			throw new RuntimeException ( e.getMessage());
		}			
			
	
	}
	
	
}
