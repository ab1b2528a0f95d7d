/*
 * Client-side stub that turns each RHUpdateInterface call into a SOAP request. Each method builds
 * a request object through ObjectFactory, hands it to the shared ProxyHelperNew with the url, an
 * action URI and a marshaller name, then unpacks the typed reply. The action strings equal the
 * @Action values on RHUpdateInterfaceEndpoint, so the two sides must change together. All three
 * methods translate failures the same way: an RHUpdateException fault becomes a checked
 * RHUpdateExceptionHolder, and anything else becomes an unchecked RuntimeException.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh.client.proxy;

import com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoBulkInsert;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoBulkInsertResponse;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoRHTricklingInsert;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateException;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateInterface;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.TestService;
import com.ralnoro.analytics.crm.ccs.webservices.rh.client.TestServiceResponse;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable, and neither field is transient, so serializing a proxy also serializes its
 * ProxyHelperNew.
 */
public class RHUpdateInterfaceProxy implements Serializable,
		RHUpdateInterface {

	private static final long serialVersionUID = 1L;
	/**
	 * Address used by every call; stored as passed, with no check for null or format.
	 */
	private String url = null;
	/**
	 * One helper per proxy, created in the constructor and reused by all three methods.
	 */
	private ProxyHelperNew helper = null;

	public RHUpdateInterfaceProxy(String url) {
		this.url = url;
		this.helper = new ProxyHelperNew();
	}

	@Override
	public void doRHTricklingInsert(List<java.lang.String> subjectids,
			String responseTrackingCode, String subjectIdCode,
			List<java.lang.String> responseCodes, Date responseDateTime,
			List<java.lang.String> treatments, String inferredResponseFlag,
			String responseChannelCode, boolean recordHistory,
			String externalResponseInfoID1, String externalResponseInfoID2)
			throws RHUpdateExceptionHolder {
		final String action = "rh.webservices.ccs.crm.analytics.ralnoro.com/RHUpdateInterface/doRHTricklingInsert";
		ObjectFactory objectfactory = new ObjectFactory();
		DoRHTricklingInsert arg = objectfactory.createDoRHTricklingInsert();
		arg.setSubjectids(subjectids);
		arg.setResponseTrackingCode(responseTrackingCode);
		arg.setSubjectIdCode(subjectIdCode);
		arg.setResponseCodes(responseCodes);
		arg.setResponseDateTime(responseDateTime);
		arg.setTreatments(treatments);
		arg.setInferredResponseFlag(inferredResponseFlag);
		arg.setResponseChannelCode(responseChannelCode);
		arg.setRecordHistory(recordHistory);
		arg.setExternalResponseInfoID1(externalResponseInfoID1);
		arg.setExternalResponseInfoID2(externalResponseInfoID2);
		Object argDoc = arg;
		// This method uses the array form of helper.call: one in-parameter, the request object,
		// with its binding name at the same index.
		Object[] inParams = new Object[1];
		String[] inParamBindings = new String[1];
		inParams[0] = argDoc;
		inParamBindings[0] = "jaxbMarshaller";
		// Only the url, action, request array, binding names, marshaller name and package list are
		// supplied; the other positions get null. The result of call is not read, since the
		// operation returns void.
		try {
			helper
					.call(this.url,
							action,
							null,
							inParams,
							inParamBindings,
							null,
							null,
							"jaxbMarshaller",
							"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
			return;
		} catch (ProxyHelperException phe) {
			// The fault object decides the outcome: an RHUpdateException reaches the caller
			// wrapped in an RHUpdateExceptionHolder. Any other fault, null included since
			// instanceof is false for null, becomes a RuntimeException naming it.
			if (phe.getFault() instanceof RHUpdateException) {
				RHUpdateException exDoc = (RHUpdateException) phe.getFault();
				com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateException ex = exDoc;
				com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder e = new com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder();
				e.setRHUpdateException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: "
						+ phe.getFault());
			}
		} catch (RuntimeException e) {
			// Catches runtime failures from the try body only, not the RuntimeException thrown in
			// the handler above. Only the message carries over, so the original type and stack
			// trace do not reach the caller.
			throw new RuntimeException((e.getMessage()));
		}
	}

	@Override
	public java.lang.String doBulkInsert(java.lang.String tstid,
			java.lang.String ts, java.lang.String xmlDataURI,
			java.lang.String xmlMAPURI)
			throws com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder {
		final String action = "rh.webservices.ccs.crm.analytics.ralnoro.com/RHUpdateInterface/doBulkInsert";
		ObjectFactory objectfactory = new ObjectFactory();
		DoBulkInsert arg = objectfactory.createDoBulkInsert();
		arg.setTstid(tstid);
		arg.setTs(ts);
		arg.setXmlDataURI(xmlDataURI);
		arg.setXmlMAPURI(xmlMAPURI);
		Object argDoc = arg;
		// Here the single-object form of call is used, and its return value is the unmarshalled
		// reply.
		try {
			Object retDoc = helper
					.call(this.url,
							action,
							argDoc,
							"jaxbMarshaller",
							"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
			// The cast and getter sit inside the try. A reply of another type (ClassCastException)
			// or a null reply (NullPointerException) is therefore rethrown by the handler below as
			// a plain RuntimeException.
			DoBulkInsertResponse retDocType = (DoBulkInsertResponse) retDoc;
			com.ralnoro.analytics.crm.ccs.webservices.rh.client.DoBulkInsertResponse retType = retDocType;
			String retArg = retType.getDoBulkInsertReturn();
			return retArg;
		} catch (ProxyHelperException phe) {
			// Same fault translation as in doRHTricklingInsert.
			if (phe.getFault() instanceof RHUpdateException) {
				RHUpdateException exDoc = (RHUpdateException) phe.getFault();
				com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateException ex = exDoc;
				com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder e = new com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder();
				e.setRHUpdateException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: "
						+ phe.getFault());
			}
		} catch (RuntimeException e) {
			throw new RuntimeException((e.getMessage()));
		}
	}

	@Override
	public boolean testService()
			throws com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder {
		final String action = "rh.webservices.ccs.crm.analytics.ralnoro.com/RHUpdateInterface/testService";
		ObjectFactory objectfactory = new ObjectFactory();
		// The request element is sent with no fields set; the result is the boolean read from the
		// TestServiceResponse.
		TestService arg = objectfactory.createTestService();
		Object argDoc = arg;
		try {
			Object retDoc = helper
					.call(this.url,
							action,
							argDoc,
							"jaxbMarshaller",
							"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
			// A null or differently typed reply fails here and is rethrown as a plain
			// RuntimeException by the last handler.
			TestServiceResponse retDocType = (TestServiceResponse) retDoc;
			com.ralnoro.analytics.crm.ccs.webservices.rh.client.TestServiceResponse retType = retDocType;
			boolean retArg = retType.isTestServiceReturn();
			return retArg;
		} catch (ProxyHelperException phe) {
			if (phe.getFault() instanceof RHUpdateException) {
				RHUpdateException exDoc = (RHUpdateException) phe.getFault();
				com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateException ex = exDoc;
				com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder e = new com.ralnoro.analytics.crm.ccs.webservices.rh.client.RHUpdateExceptionHolder();
				e.setRHUpdateException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: "
						+ phe.getFault());
			}
		} catch (RuntimeException e) {
			throw new RuntimeException((e.getMessage()));
		}
	}

}
