/*
 * Client-side proxy that sends PT update calls to a SOAP service at a fixed URL. Each method
 * builds a JAXB request object from its arguments through ObjectFactory. It then hands that object
 * to ProxyHelperNew along with a SOAP action string and a colon-separated list of JAXB context
 * packages, and maps failures back to the interface's exception types. A fault carrying
 * PTUpdateException is rethrown as PTUpdateExceptionHolder; other faults and runtime errors become
 * plain RuntimeExceptions.
 */
package com.ralnoro.analytics.crm.ccs.webservices.pt.client.proxy;

import com.ralnoro.analytics.crm.ccs.webservices.pt.client.DoPTTricklingInsert;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateException;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.PTUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.pt.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;

public class PTUpdateInterfaceProxy implements java.io.Serializable,
		PTUpdateInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * The endpoint address is given once at construction, and every call posts to it.
	 */
	private String url;

	private ProxyHelperNew helper;

	public PTUpdateInterfaceProxy(String url) {
		this.url = url;
		this.helper = new ProxyHelperNew();
	}

	public void doPTTricklingInsert(java.util.List<java.lang.String> subjectids,
			java.lang.String responseTrackingCode, java.lang.String subjectIdCode,
			java.util.Date presentedDateTime,
			java.util.List<java.lang.String> treatments, boolean recordHistory,
			java.lang.String externalPresentedInfoId1,
			java.lang.String externalPresentedInfoId2) throws PTUpdateExceptionHolder {

		// This action string matches the @Action value that PTUpdateInterfaceEndpoint declares for
		// the same operation, which is how the server routes the message.
		String action = "pt.webservices.ccs.crm.analytics.ralnoro.com/PTUpdateInterface/doPTTricklingInsert";

		ObjectFactory factory = new ObjectFactory();

		DoPTTricklingInsert request = factory.createDoPTTricklingInsert();
		request.setSubjectids(subjectids);
		request.setResponseTrackingCode(responseTrackingCode);
		request.setSubjectIdCode(subjectIdCode);
		request.setPresentedDateTime(presentedDateTime);
		request.setTreatments(treatments);
		request.setRecordHistory(recordHistory);
		request.setExternalPresentedInfoId1(externalPresentedInfoId1);
		request.setExternalPresentedInfoId2(externalPresentedInfoId2);

		DoPTTricklingInsert requestDoc = request;

		// The helper takes parallel arrays: inParams[i] is marshalled with the binding named in
		// inParamBindings[i]. Here a single request document uses the JAXB marshaller.
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];

		inParams[0] = requestDoc;
		inParamBindings[0] = "jaxbMarshaller";

		// The call's return value is ignored because the operation returns nothing. The context
		// path lists five client packages so JAXB can handle types from any of them, including
		// fault types.
		try {
			
			// Marshall the request and send it
			helper.call(url, action, null, inParams, inParamBindings, null, null, "jaxbMarshaller", 
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");

		} catch (ProxyHelperException proxyException) {

			// Only a fault that unmarshals to PTUpdateException keeps its detail, wrapped in a new
			// holder. Any other fault loses its type and is reported through its string form
			// inside a RuntimeException.
			if (proxyException.getFault() instanceof PTUpdateException) {
				PTUpdateException faultDoc = (PTUpdateException)proxyException.getFault();
				PTUpdateException fault = faultDoc;
		
				PTUpdateExceptionHolder e = new PTUpdateExceptionHolder();
				e.setPTUpdateException(fault);
				throw e;
		
			} else {
				// unknown exception...
				throw new java.lang.RuntimeException("Unknown Exception thrown: "+proxyException.getFault());
			}

		} catch (java.lang.RuntimeException e){
			// Just a simple runtime exception from a client request (Through the ProxyHelper)
			throw new java.lang.RuntimeException(e.getMessage());
		}

		return;
	}


	public boolean testService() throws PTUpdateExceptionHolder {

		String action = "pt.webservices.ccs.crm.analytics.ralnoro.com/PTUpdateInterface/testService";

		ObjectFactory factory = new ObjectFactory();

		TestService request = factory.createTestService();

		TestService requestDoc = request;

		try {
			// This overload takes one request document and returns the unmarshalled response,
			// which is cast to TestServiceResponse. A ClassCastException from that cast is a
			// RuntimeException, so the last catch rethrows it with only its message.
			Object responseDoc = helper.call(url, action, requestDoc, "jaxbMarshaller",
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");

			TestServiceResponse typedResponse = (TestServiceResponse) responseDoc;
			
			TestServiceResponse response = typedResponse;

			boolean result = response.isTestServiceReturn();

			return result;

		} catch (ProxyHelperException proxyException) {

			if (proxyException.getFault() instanceof PTUpdateException) {
				PTUpdateException faultDoc = (PTUpdateException)proxyException.getFault();
				PTUpdateException fault = faultDoc;

				PTUpdateExceptionHolder e = new PTUpdateExceptionHolder();
				e.setPTUpdateException(fault);
				throw e;

			} else {
				// unknown exception...
				throw new java.lang.RuntimeException("Unknown Exception thrown: "+proxyException.getFault());
			}

		} catch (java.lang.RuntimeException e){
			// Just a simple runtime exception from a client request (Through the ProxyHelper)
			throw new java.lang.RuntimeException(e.getMessage());
		}
	}

}
