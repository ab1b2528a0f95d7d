/*
 * Server-side SOAP endpoint for PT updates. Each handler is matched by payload root element and
 * WS-Addressing action, unpacks the JAXB request into plain arguments and delegates to the
 * injected PTUpdateInterface implementation. A PTUpdateExceptionHolder thrown by the
 * implementation passes through unchanged, so PTUpdateExceptionResolver can write its
 * PTUpdateException into the SOAP fault detail. The delegate must be injected through its setter
 * before any request is dispatched.
 */
package com.ralnoro.analytics.crm.ccs.webservices.pt.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.pt.client.DoPTTricklingInsert;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.impl.annotation.EndpointNotSecure;

import java.util.Date;
import java.util.List;

import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * Need to register this endpoint as being accessible without security. 
 */
@EndpointNotSecure
public class PTUpdateInterfaceEndpoint {

	/**
	 * The field shares its name with its type. Inside the method bodies the simple name resolves
	 * to this field, so calls on PTUpdateInterface are instance calls on the injected delegate,
	 * not static calls.
	 */
	private PTUpdateInterface PTUpdateInterface;

	public void setPTUpdateInterface(PTUpdateInterface PTUpdateInterface) {
		this.PTUpdateInterface = PTUpdateInterface;
	}

	/**
	 * Handles SOAP messages in the "pt.webservices.ccs.crm.analytics.ralnoro.com" namespace
	 * with an element named "doPTTricklingInsert" and passes the request data on to the
	 * PT update interface.
	 */
	@Action("pt.webservices.ccs.crm.analytics.ralnoro.com/PTUpdateInterface/doPTTricklingInsert")
	@PayloadRoot(namespace="pt.webservices.ccs.crm.analytics.ralnoro.com", localPart="doPTTricklingInsert")
	public void doPTTricklingInsert(
			DoPTTricklingInsert request) throws PTUpdateExceptionHolder {

		DoPTTricklingInsert doc = request;

		// Each request field maps to the parameter of the same name. Order matters because the
		// interface takes them by position, with several adjacent String parameters that the
		// compiler would not catch if swapped.
		List<String> subjectids = doc.getSubjectids();
		String responseTrackingCode = doc.getResponseTrackingCode();
		String subjectIdCode = doc.getSubjectIdCode();
		Date presentedDateTime = doc.getPresentedDateTime();
		List<String> treatments = doc.getTreatments();
		boolean recordHistory = doc.isRecordHistory();
		String externalPresentedInfoId1 = doc.getExternalPresentedInfoId1();
		String externalPresentedInfoId2 = doc.getExternalPresentedInfoId2();

		PTUpdateInterface.doPTTricklingInsert(subjectids,
				responseTrackingCode,
				subjectIdCode,
				presentedDateTime,
				treatments,
				recordHistory,
				externalPresentedInfoId1,
				externalPresentedInfoId2);

		return;
	}

	/**
	 * Handles SOAP messages in the "pt.webservices.ccs.crm.analytics.ralnoro.com" namespace
	 * with an element named "testService" and returns the result of the PT update
	 * interface's service test.
	 */
	@Action("pt.webservices.ccs.crm.analytics.ralnoro.com/PTUpdateInterface/testService")
	@PayloadRoot(namespace="pt.webservices.ccs.crm.analytics.ralnoro.com", localPart="testService")
	public TestServiceResponse testService(
			TestService request) throws PTUpdateExceptionHolder {

		// The request carries no data; the boolean from the delegate is wrapped in a freshly
		// created response element.
		boolean result = PTUpdateInterface.testService();

		TestServiceResponse responseBody = null;
		TestServiceResponse response = null;

		responseBody = new ObjectFactory().createTestServiceResponse();

		boolean return0 = result;
		responseBody.setTestServiceReturn(return0);

		response = responseBody;

		return response;
	}

}
