/*
 * Server-side SOAP endpoint for RHUpdateInterface. Spring WS routes each request by its root
 * element and WS-Addressing action to one method. That method unpacks the JAXB request object,
 * calls the injected RHUpdateInterface implementation and wraps any result in the matching
 * response object. It mirrors RHUpdateInterfaceProxy, which sends the same elements and action
 * strings. An RHUpdateExceptionHolder from the delegate propagates unchanged, and
 * RHUpdateExceptionResolver turns that type into a SOAP fault.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoBulkInsert;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoBulkInsertResponse;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoRHTricklingInsert;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.impl.annotation.EndpointNotSecure;

import java.util.Date;
import java.util.List;

import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@EndpointNotSecure
public class RHUpdateInterfaceEndpoint {

	/**
	 * The field shares its name with its type, so RHUpdateInterface.doX(...) below resolves to
	 * this field, because a variable name takes precedence over a type name. It must be set
	 * through the setter before any request arrives, or those calls throw NullPointerException.
	 */
	private RHUpdateInterface RHUpdateInterface;

	public void setRHUpdateInterface(
			RHUpdateInterface RHUpdateInterface) {
		this.RHUpdateInterface = RHUpdateInterface;
	}

	@Action("rh.webservices.ccs.crm.analytics.ralnoro.com/RHUpdateInterface/doRHTricklingInsert")
	@PayloadRoot(localPart = "doRHTricklingInsert", namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com")
	public void doRHTricklingInsert(DoRHTricklingInsert objElem)
			throws RHUpdateExceptionHolder {
		DoRHTricklingInsert obj;
		obj = objElem;
		List<java.lang.String> subjectids = obj
				.getSubjectids();
		String responseTrackingCode = obj
				.getResponseTrackingCode();
		String subjectIdCode = obj.getSubjectIdCode();
		List<java.lang.String> responseCodes = obj
				.getResponseCodes();
		Date responseDateTime = obj
				.getResponseDateTime();
		List<java.lang.String> treatments = obj
				.getTreatments();
		String inferredResponseFlag = obj
				.getInferredResponseFlag();
		String responseChannelCode = obj
				.getResponseChannelCode();
		boolean recordHistory = obj.isRecordHistory();
		String externalResponseInfoID1 = obj
				.getExternalResponseInfoID1();
		String externalResponseInfoID2 = obj
				.getExternalResponseInfoID2();
		// The eleven fields are passed in the order of the RHUpdateInterface signature, the same
		// order the proxy uses when building the request.
		RHUpdateInterface.doRHTricklingInsert(subjectids, responseTrackingCode,
				subjectIdCode, responseCodes, responseDateTime, treatments,
				inferredResponseFlag, responseChannelCode, recordHistory,
				externalResponseInfoID1, externalResponseInfoID2);
	}

	@Action("rh.webservices.ccs.crm.analytics.ralnoro.com/RHUpdateInterface/doBulkInsert")
	@PayloadRoot(localPart = "doBulkInsert", namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com")
	public DoBulkInsertResponse doBulkInsert(
			DoBulkInsert objElem)
			throws RHUpdateExceptionHolder {
		DoBulkInsert obj;
		obj = objElem;
		String tstid = obj.getTstid();
		String ts = obj.getTs();
		String xmlDataURI = obj.getXmlDataURI();
		String xmlMAPURI = obj.getXmlMAPURI();
		java.lang.String ret = RHUpdateInterface.doBulkInsert(tstid, ts,
				xmlDataURI, xmlMAPURI);
		// The delegate's string, null included, is copied into a new response element.
		ObjectFactory of = new ObjectFactory();
		DoBulkInsertResponse retArg = of.createDoBulkInsertResponse();
		retArg.setDoBulkInsertReturn(ret);
		DoBulkInsertResponse retArgElem = retArg;
		return retArgElem;
	}

	@Action("rh.webservices.ccs.crm.analytics.ralnoro.com/RHUpdateInterface/testService")
	@PayloadRoot(localPart = "testService", namespace = "rh.webservices.ccs.crm.analytics.ralnoro.com")
	public TestServiceResponse testService(
			TestService objElem)
			throws RHUpdateExceptionHolder {
		// The request element carries no data and is not read.
		boolean ret = RHUpdateInterface.testService();
		ObjectFactory of = new ObjectFactory();
		TestServiceResponse retArg = of.createTestServiceResponse();
		retArg.setTestServiceReturn(ret);
		TestServiceResponse retArgElem = retArg;
		return retArgElem;
	}
}
