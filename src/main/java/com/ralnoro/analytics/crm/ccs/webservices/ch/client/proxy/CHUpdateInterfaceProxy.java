/*
 * Client-side SOAP proxy that implements CHUpdateInterface by turning each call into a JAXB
 * request object and sending it through a ProxyHelperNew to the URL given at construction. Every
 * method takes the same path: build the request with ObjectFactory, copy the arguments into it,
 * call the helper with an action string, then map failures. A ProxyHelperException whose fault is
 * a CHUpdateException is rethrown as the checked CHUpdateExceptionHolder, the same holder type the
 * server endpoint throws. Any other fault, and any runtime error in the call, surfaces as an
 * unchecked RuntimeException.
 */
package com.ralnoro.analytics.crm.ccs.webservices.ch.client.proxy;

import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateException;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.DoBulkUpdate;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.DoBulkUpdateResponse;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.DoCHTricklingInsertForOfferArbitration;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.GetCHTreatmentHashValuesForOfferArbitration;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.ch.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The Class CHUpdateInterfaceProxy.
 */
public class CHUpdateInterfaceProxy implements Serializable, CHUpdateInterface {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The url. */
	private String url;

	/** The helper. */
	private ProxyHelperNew helper;

	/**
	 * Instantiates a new cH update interface proxy.
	 *
	 * @param url
	 *            the url
	 */
	public CHUpdateInterfaceProxy(String url) {
		// The URL is kept for the life of the proxy and every method sends to it; nothing here
		// checks it before the first call.
		this.url = url;
		// One helper is created per proxy and shared by all four methods, so threads calling the
		// same proxy also share this helper.
		helper = new ProxyHelperNew();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface#doCHTricklingInsertForOfferArbitration(java.lang.String, java.util.List, java.lang.String, java.lang.String, java.util.Date, java.util.List, java.util.List, java.util.List, java.util.List, java.util.List, java.util.List, java.util.List, java.lang.String, boolean, java.lang.String, java.lang.String)
	 */
	@Override
	public void doCHTricklingInsertForOfferArbitration(String packageSK, List<String> subjectIds, String responseTrackingCode,
			String statusCode,
			Date contactDateTime, List<String> treatmentSK, List<String> treatmentTrackingCode, List<String> contributingCellPackageSK, List<String> sequenceNumber,
			List<String> charUDFNameValue, List<String> numUDFNameValue, List<String> dateUDFNameValue, String udfSeparator, boolean recordHistory,
			String externalContactInfoId1, String externalContactInfoId2) throws CHUpdateExceptionHolder {
		// This string must equal the @Action value on the matching endpoint method; its prefix is
		// the same namespace the endpoint uses in @PayloadRoot.
		String action = "ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/doCHTricklingInsertForOfferArbitration";
		ObjectFactory wsObjectFactory = new ObjectFactory();
		DoCHTricklingInsertForOfferArbitration request;

		 request = wsObjectFactory.createDoCHTricklingInsertForOfferArbitration();

		// Arguments are set as given, with no null checks and no check that the list arguments
		// have matching sizes.
		request.setPackageSK(packageSK);
		request.setSubjectIds(subjectIds);
		request.setResponseTrackingCode(responseTrackingCode);
		request.setStatusCode(statusCode);
		request.setContactDateTime(contactDateTime);
		request.setTreatmentSK(treatmentSK);
		request.setTreatmentTrackingCode(treatmentTrackingCode);
		request.setContributingCellPackageSK(contributingCellPackageSK);
		request.setSequenceNumber(sequenceNumber);
		request.setCharUDFNameValue(charUDFNameValue);
		request.setNumUDFNameValue(numUDFNameValue);
		request.setDateUDFNameValue(dateUDFNameValue);
		request.setUdfSeparator(udfSeparator);
		request.setRecordHistory(recordHistory);
		request.setExternalContactInfoId1(externalContactInfoId1);
		request.setExternalContactInfoId2(externalContactInfoId2);

		DoCHTricklingInsertForOfferArbitration request_ = request;
		// This overload takes the request as a one-element argument array, plus a parallel array
		// naming the binding for each argument, so index 0 of each must stay paired.
		Object[] args = new Object[1];
		String[] bindingNames = new String[1];
		args[0] = request_;
		bindingNames[0] = "jaxbMarshaller";
		try {

			// The reply is not used because this operation returns nothing. The last argument is a
			// colon-separated list of five client packages, the form a JAXB context path takes,
			// and it includes this service's own client package.
			helper.call(url, action, null, args, bindingNames, null, null, "jaxbMarshaller",
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
		} catch (ProxyHelperException phe) {

			// Only a fault object that is a CHUpdateException becomes the declared checked
			// exception; the holder carries it so callers can read the service's error data.
			CHUpdateException faultDetail;

			if (phe.getFault() instanceof CHUpdateException) {
				faultDetail = (CHUpdateException) phe.getFault();

				CHUpdateException exception = faultDetail;
				CHUpdateExceptionHolder holder = new CHUpdateExceptionHolder();
				holder.setCHUpdateException(exception);

				throw holder;

			} else {
				// A fault of any other type, including a null fault, becomes an unchecked
				// exception that keeps only its string form. This throw is not caught by the
				// RuntimeException clause below, because a catch clause does not handle exceptions
				// thrown from a sibling catch.
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}

		}

		catch (RuntimeException e) {
			// Catches runtime errors from the try body itself, such as one thrown by helper.call,
			// and rethrows a plain RuntimeException that keeps only the message, so the original
			// exception type and stack trace are not passed on.
			throw new RuntimeException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface#getCHTreatmentHashValuesForOfferArbitration(java.lang.String, java.lang.String, java.util.List, java.util.List, java.util.List, java.util.List, java.util.List, java.util.List, java.util.List, java.lang.String, boolean)
	 */
	@Override
	public void getCHTreatmentHashValuesForOfferArbitration(String packageSK, String responseTrackingCode,
			List<String> treatmentSK, List<String> treatmentTrackingCode, List<String> contributingCellPackageSK, List<String> sequenceNumber, List<String> charUDFNameValue,
			List<String> numUDFNameValue, List<String> dateUDFNameValue, String udfSeparator, boolean recordHistory) throws CHUpdateExceptionHolder {
		// Follows the same build, send and fault-mapping path as the trickling insert, but without
		// subjectIds, statusCode, contactDateTime or the two external contact ids.
		String action = "ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/getCHTreatmentHashValuesForOfferArbitration";
		ObjectFactory wsObjectFactory = new ObjectFactory();
		GetCHTreatmentHashValuesForOfferArbitration request;

		 request = wsObjectFactory.createGetCHTreatmentHashValuesForOfferArbitration();

		request.setPackageSK(packageSK);
		request.setResponseTrackingCode(responseTrackingCode);
		request.setTreatmentSK(treatmentSK);
		request.setTreatmentTrackingCode(treatmentTrackingCode);
		request.setContributingCellPackageSK(contributingCellPackageSK);
		request.setSequenceNumber(sequenceNumber);
		request.setCharUDFNameValue(charUDFNameValue);
		request.setNumUDFNameValue(numUDFNameValue);
		request.setDateUDFNameValue(dateUDFNameValue);
		request.setUdfSeparator(udfSeparator);
		request.setRecordHistory(recordHistory);

		GetCHTreatmentHashValuesForOfferArbitration request_ = request;
		Object[] args = new Object[1];
		String[] bindingNames = new String[1];
		args[0] = request_;
		bindingNames[0] = "jaxbMarshaller";
		try {

			// As above, any reply is discarded and only a failure reaches the caller.
			helper.call(url, action, null, args, bindingNames, null, null, "jaxbMarshaller",
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
		} catch (ProxyHelperException phe) {

			CHUpdateException faultDetail;

			if (phe.getFault() instanceof CHUpdateException) {
				faultDetail = (CHUpdateException) phe.getFault();

				CHUpdateException exception = faultDetail;
				CHUpdateExceptionHolder holder = new CHUpdateExceptionHolder();
				holder.setCHUpdateException(exception);

				throw holder;

			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}

		}

		catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface#doBulkUpdate(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public String doBulkUpdate(String tstid, String ts, String xmlDataURI, String xmlMAPURI) throws CHUpdateExceptionHolder {
		String action = "ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/doBulkUpdate";
		ObjectFactory wsObjectFactory = new ObjectFactory();
		DoBulkUpdate request;

		 request = wsObjectFactory.createDoBulkUpdate();

		request.setTstid(tstid);
		request.setTs(ts);
		request.setXmlDataURI(xmlDataURI);
		request.setXmlMAPURI(xmlMAPURI);

		DoBulkUpdate request_ = request;
		try {

			// The shorter overload takes the request directly and returns the reply object; this
			// operation needs that reply because it returns a value.
			Object response__ = helper.call(url, action, request_, "jaxbMarshaller",
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");

			DoBulkUpdateResponse responseBody;
			DoBulkUpdateResponse response___;
			// If the reply is not a DoBulkUpdateResponse, the cast throws ClassCastException, and
			// a null reply makes the getter below throw NullPointerException. Both are runtime
			// errors, so both end in the RuntimeException clause below.
			response___ = (DoBulkUpdateResponse) response__;
			responseBody = response___;

			// The string is the value the endpoint set on the response from its delegate's
			// doBulkUpdate result.
			String returnValue = responseBody.getDoBulkUpdateReturn();

			return returnValue;

		} catch (ProxyHelperException phe) {

			CHUpdateException faultDetail;

			if (phe.getFault() instanceof CHUpdateException) {
				faultDetail = (CHUpdateException) phe.getFault();

				CHUpdateException exception = faultDetail;
				CHUpdateExceptionHolder holder = new CHUpdateExceptionHolder();
				holder.setCHUpdateException(exception);

				throw holder;

			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}

		}

		catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.ccs.webservices.ch.client.CHUpdateInterface#testService()
	 */
	@Override
	public boolean testService() throws CHUpdateExceptionHolder {
		String action = "ch.webservices.ccs.crm.analytics.ralnoro.com/CHUpdateInterface/testService";
		ObjectFactory wsObjectFactory = new ObjectFactory();
		TestService request;

		 // TestService is sent with no fields set; the call only reaches the server and reads back
		 // a flag.
		 request = wsObjectFactory.createTestService();

		TestService request_ = request;
		try {

			Object response__ = helper.call(url, action, request_, "jaxbMarshaller",
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");

			TestServiceResponse responseBody;
			TestServiceResponse response___;
			response___ = (TestServiceResponse) response__;
			responseBody = response___;

			// Reaching this line means the call itself succeeded, so the flag is whatever the
			// server-side testService returned.
			boolean returnValue = responseBody.isTestServiceReturn();

			return returnValue;

		} catch (ProxyHelperException phe) {

			CHUpdateException faultDetail;

			if (phe.getFault() instanceof CHUpdateException) {
				faultDetail = (CHUpdateException) phe.getFault();

				CHUpdateException exception = faultDetail;
				CHUpdateExceptionHolder holder = new CHUpdateExceptionHolder();
				holder.setCHUpdateException(exception);

				throw holder;

			} else {
				throw new RuntimeException("Unknown Exception thrown: " + phe.getFault());
			}

		}

		catch (RuntimeException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

}
