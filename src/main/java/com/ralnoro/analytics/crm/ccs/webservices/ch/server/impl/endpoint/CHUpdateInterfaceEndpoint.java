/*
 * Spring Web Services endpoint for the same operations the client proxy sends. Each handler is
 * routed by its @PayloadRoot element name and namespace and by its WS-Addressing @Action, reads
 * the JAXB request into plain arguments, and passes them to an injected CHUpdateInterface. The two
 * insert-style operations return nothing, while doBulkUpdate and testService wrap the delegate's
 * return value in a response built by ObjectFactory. A CHUpdateExceptionHolder thrown by the
 * delegate passes straight through, and CHUpdateExceptionResolver can marshal the
 * CHUpdateException it carries into a SOAP fault detail that the proxy rebuilds.
 */
package com.ralnoro.analytics.crm.ccs.webservices.ch.server.impl.endpoint;

import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.DoBulkUpdate;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.DoBulkUpdateResponse;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.DoCHTricklingInsertForOfferArbitration;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.GetCHTreatmentHashValuesForOfferArbitration;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.impl.annotation.EndpointNotSecure;

import java.util.Date;
import java.util.List;

import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * This class is the Endpoint (implementation of the service) for CHUpdateInterfaceService
 * 
 */
@EndpointNotSecure
public class CHUpdateInterfaceEndpoint {

	/** The CH update interface. */
	private CHUpdateInterface CHUpdateInterface;

	/**
	 * Sets the CHUpdateInterface
	 * 
	 * @param CHUpdateInterface
	 *            the new CHUpdateInterface
	 */
	public void setCHUpdateInterface(CHUpdateInterface CHUpdateInterface) {
		// The delegate must be set before any request arrives; every handler calls it without a
		// null check, so an unset delegate fails with NullPointerException. The field shares its
		// name with the interface type, and in the handlers an expression such as
		// CHUpdateInterface.doBulkUpdate(...) resolves to this field, not to the type.
		this.CHUpdateInterface = CHUpdateInterface;
	}

	/**
	 * Do cH trickling insert for offer arbitration.
	 *
	 * @param request
	 *            the request
	 * @throws CHUpdateExceptionHolder
	 *             the cH update exception holder
	 */
	@Action("ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/doCHTricklingInsertForOfferArbitration")
	@PayloadRoot(localPart = "doCHTricklingInsertForOfferArbitration", namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com")
	public void doCHTricklingInsertForOfferArbitration(
			DoCHTricklingInsertForOfferArbitration request) throws CHUpdateExceptionHolder {

		DoCHTricklingInsertForOfferArbitration requestBody;

		requestBody = request;

		 // Fields are read without validation, so null strings or lists in the payload reach the
		 // delegate unchanged and any checking is left to it.
		 String packageSK = requestBody.getPackageSK();
		 List<String> subjectIds = requestBody.getSubjectIds();
		 String responseTrackingCode = requestBody.getResponseTrackingCode();
		 String statusCode = requestBody.getStatusCode();
		 Date contactDateTime = requestBody.getContactDateTime();
		 List<String> treatmentSK = requestBody.getTreatmentSK();
		 List<String> treatmentTrackingCode = requestBody.getTreatmentTrackingCode();
		 List<String> contributingCellPackageSK = requestBody.getContributingCellPackageSK();
		 List<String> sequenceNumber = requestBody.getSequenceNumber();
		 List<String> charUDFNameValue = requestBody.getCharUDFNameValue();
		 List<String> numUDFNameValue = requestBody.getNumUDFNameValue();
		 List<String> dateUDFNameValue = requestBody.getDateUDFNameValue();
		 String udfSeparator = requestBody.getUdfSeparator();
		 boolean recordHistory = requestBody.isRecordHistory();
		 String externalContactInfoId1 = requestBody.getExternalContactInfoId1();
		 String externalContactInfoId2 = requestBody.getExternalContactInfoId2();
		 // Many adjacent parameters share the type String or List<String>, so putting them in the
		 // wrong order here still compiles but silently swaps values. The order must match the
		 // interface signature that the proxy also follows.
		 CHUpdateInterface.doCHTricklingInsertForOfferArbitration(packageSK,subjectIds,responseTrackingCode,statusCode,contactDateTime,treatmentSK,treatmentTrackingCode,contributingCellPackageSK,sequenceNumber,charUDFNameValue,numUDFNameValue,dateUDFNameValue,udfSeparator,recordHistory,externalContactInfoId1,externalContactInfoId2);

	}

	/**
	 * Gets the cH treatment hash values for offer arbitration.
	 *
	 * @param request
	 *            the request
	 * @throws CHUpdateExceptionHolder
	 *             the cH update exception holder
	 */
	@Action("ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/getCHTreatmentHashValuesForOfferArbitration")
	@PayloadRoot(localPart = "getCHTreatmentHashValuesForOfferArbitration", namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com")
	public void getCHTreatmentHashValuesForOfferArbitration(
			GetCHTreatmentHashValuesForOfferArbitration request) throws CHUpdateExceptionHolder {

		GetCHTreatmentHashValuesForOfferArbitration requestBody;

		requestBody = request;

		 String packageSK = requestBody.getPackageSK();
		 String responseTrackingCode = requestBody.getResponseTrackingCode();
		 List<String> treatmentSK = requestBody.getTreatmentSK();
		 List<String> treatmentTrackingCode = requestBody.getTreatmentTrackingCode();
		 List<String> contributingCellPackageSK = requestBody.getContributingCellPackageSK();
		 List<String> sequenceNumber = requestBody.getSequenceNumber();
		 List<String> charUDFNameValue = requestBody.getCharUDFNameValue();
		 List<String> numUDFNameValue = requestBody.getNumUDFNameValue();
		 List<String> dateUDFNameValue = requestBody.getDateUDFNameValue();
		 String udfSeparator = requestBody.getUdfSeparator();
		 boolean recordHistory = requestBody.isRecordHistory();
		 // The handler returns nothing, so the client gets no response payload; only a thrown
		 // holder carries information back.
		 CHUpdateInterface.getCHTreatmentHashValuesForOfferArbitration(packageSK,responseTrackingCode,treatmentSK,treatmentTrackingCode,contributingCellPackageSK,sequenceNumber,charUDFNameValue,numUDFNameValue,dateUDFNameValue,udfSeparator,recordHistory);

	}

	/**
	 * Do bulk update.
	 *
	 * @param request
	 *            the request
	 * @return the do bulk update response
	 * @throws CHUpdateExceptionHolder
	 *             the cH update exception holder
	 */
	@Action("ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/doBulkUpdate")
	@PayloadRoot(localPart = "doBulkUpdate", namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com")
	public DoBulkUpdateResponse doBulkUpdate(DoBulkUpdate request) throws CHUpdateExceptionHolder {

		DoBulkUpdateResponse response;
		String returnValue;

		DoBulkUpdate requestBody;

		requestBody = request;

		 String tstid = requestBody.getTstid();
		 String ts = requestBody.getTs();
		 String xmlDataURI = requestBody.getXmlDataURI();
		 String xmlMAPURI = requestBody.getXmlMAPURI();
		// The delegate's string is wrapped unchanged, and the proxy hands it back to its caller as
		// the doBulkUpdate result.
		returnValue = CHUpdateInterface.doBulkUpdate(tstid,ts,xmlDataURI,xmlMAPURI);
		response = (new ObjectFactory()).createDoBulkUpdateResponse();
		response.setDoBulkUpdateReturn(returnValue);

		DoBulkUpdateResponse responseElem = response;

		// Returning the element lets Spring-WS marshal it as the reply payload, which the proxy's
		// doBulkUpdate then casts to DoBulkUpdateResponse.
		return responseElem;
	}

	/**
	 * Test service.
	 *
	 * @param request
	 *            the request
	 * @return the test service response
	 * @throws CHUpdateExceptionHolder
	 *             the cH update exception holder
	 */
	@Action("ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/testService")
	@PayloadRoot(localPart = "testService", namespace = "ch.webservices.ccs.crm.analytics.ralnoro.com")
	public TestServiceResponse testService(TestService request) throws CHUpdateExceptionHolder {

		TestServiceResponse response;
		boolean returnValue;

		// The request carries no data and is not read; the handler only reports the delegate's
		// flag.
		returnValue = CHUpdateInterface.testService();
		response = (new ObjectFactory()).createTestServiceResponse();
		response.setTestServiceReturn(returnValue);

		TestServiceResponse responseElem = response;

		return responseElem;
	}

}
