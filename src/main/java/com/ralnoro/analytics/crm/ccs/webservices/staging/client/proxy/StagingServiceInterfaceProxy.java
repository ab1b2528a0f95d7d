/*
 * Client proxy for the staging web service. Each of the three operations builds a request object
 * from ObjectFactory, sends it with its own action string through the shared ProxyHelperNew, and
 * unwraps the reply. Every call passes the "jaxbMarshaller" name and the same list of five client
 * packages. A fault carrying a StagingException becomes a checked StagingExceptionHolder, and any
 * other fault or runtime failure becomes a plain RuntimeException. The url and helper are set once
 * in the constructor and reused by every call, so a proxy holds no per-call state.
 */
package com.ralnoro.analytics.crm.ccs.webservices.staging.client.proxy;

import com.ralnoro.analytics.crm.ccs.webservices.staging.client.AddTreatments;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.ObjectFactory;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RemoveTreatments;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RemoveTreatmentsResponse;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RetrieveTreatments;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.RetrieveTreatmentsResponse;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingData;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingException;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingExceptionHolder;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.StagingServiceInterface;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.TreatmentLookupKey;
import com.ralnoro.analytics.crm.ccs.webservices.staging.client.Treatments;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperException;
import com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew;

import java.io.Serializable;
import java.util.List;

/**
 * A generated proxy class for StagingServiceInterface
 */
public class StagingServiceInterfaceProxy implements Serializable,
		StagingServiceInterface {
	/**
	 * A default static serial version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A URL associated with the web service
	 */
	private String url;
	/**
	 * A ProxyHelper object to wrap the call and results
	 */
	private ProxyHelperNew helper;

	/**
	 * Constructor - create a new instance using the URL for the web service
	 * 
	 * @param url
	 *            - a URL for the web service
	 */
	public StagingServiceInterfaceProxy(String url) {
		this.url = url;
		// One helper is made per proxy and shared by all three methods; it is created here rather
		// than passed in.
		helper = new ProxyHelperNew();
	}

	/**
	 * A proxy implementation for method retrieveTreatments
	 */
	public RetrieveTreatmentsResponse retrieveTreatments(
			TreatmentLookupKey treatmentLookupKey) throws StagingExceptionHolder {
		// The action string names the operation being called; each method uses its own value with
		// the operation name as the last path segment.
		String action = "staging.webservices.ccs.crm.analytics.ralnoro.com/StagingServiceInterface/retrieveTreatments";
		RetrieveTreatments arg = new ObjectFactory().createRetrieveTreatments();
		arg.setTreatmentLookupKey(treatmentLookupKey);
		RetrieveTreatments argDoc = arg;
		try {
			// The last argument is a colon-separated list of five client packages, in the form a
			// JAXB context path takes, so the reply and fault types of those packages can be
			// handled.
			Object retDoc = helper
					.call(url,
							action,
							argDoc,
							"jaxbMarshaller",
							"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
			// A reply of another type throws ClassCastException, which the RuntimeException catch
			// below rewraps; a null reply passes the cast and null is returned.
			RetrieveTreatmentsResponse retDocType = (RetrieveTreatmentsResponse) retDoc;
			RetrieveTreatmentsResponse retType = retDocType;
			return retType;
		} catch (ProxyHelperException phe) {
			// A null fault fails instanceof and takes the else branch, giving the message "Unknown
			// Exception thrown: null".
			if (phe.getFault() instanceof StagingException) {
				StagingException exDoc = (StagingException) phe.getFault();
				StagingException ex = exDoc;
				StagingExceptionHolder e = new StagingExceptionHolder();
				e.setStagingException(ex);
				throw e;
			} else {
				// Exceptions thrown from a catch block are not caught by the sibling catch below,
				// so this one reaches the caller unchanged.
				throw new RuntimeException("Unknown Exception thrown: "
						+ phe.getFault());
			}
		} catch (RuntimeException e) {
			// Only the message is kept, so the original exception type, cause and stack trace are
			// lost; a null message gives a RuntimeException with a null message.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * A proxy implementation for method addTreatments
	 */
	public void addTreatments(TreatmentLookupKey treatmentLookupKey,
			StagingData stagingData, Treatments treatments)
			throws StagingExceptionHolder {
		String action = "staging.webservices.ccs.crm.analytics.ralnoro.com/StagingServiceInterface/addTreatments";
		AddTreatments arg = new ObjectFactory().createAddTreatments();
		arg.setTreatmentLookupKey(treatmentLookupKey);
		arg.setStagingData(stagingData);
		arg.setTreatments(treatments);
		AddTreatments argDoc = arg;
		try {
			// The reply is discarded, so addTreatments reports failure only through the exceptions
			// below.
			helper.call(
					url,
					action,
					argDoc,
					"jaxbMarshaller",
					"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
		} catch (ProxyHelperException phe) {
			// The fault mapping matches retrieveTreatments: StagingException faults go to the
			// holder and any other fault goes to RuntimeException.
			if (phe.getFault() instanceof StagingException) {
				StagingException exDoc = (StagingException) phe.getFault();
				StagingException ex = exDoc;
				StagingExceptionHolder e = new StagingExceptionHolder();
				e.setStagingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: "
						+ phe.getFault());
			}
		} catch (RuntimeException e) {
			// A failure inside helper.call other than ProxyHelperException also ends here,
			// carrying only its message.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * A proxy implementation for method removeTreatments
	 */
	public Treatments removeTreatments(boolean retrieveTreatmentData,
			TreatmentLookupKey treatmentLookupKey,
			List<String> channelCode, List<String> guid,
			List<String> trackingCode) throws StagingExceptionHolder {
		String action = "staging.webservices.ccs.crm.analytics.ralnoro.com/StagingServiceInterface/removeTreatments";
		RemoveTreatments arg = new ObjectFactory().createRemoveTreatments();
		arg.setRetrieveTreatmentData(retrieveTreatmentData);
		arg.setTreatmentLookupKey(treatmentLookupKey);
		// The three lists are set on the request as given; null or empty lists are passed on
		// without checks.
		arg.setChannelCode(channelCode);
		arg.setGuid(guid);
		arg.setTrackingCode(trackingCode);
		RemoveTreatments argDoc = arg;
		try {
			Object retDoc = helper
					.call(url,
							action,
							argDoc,
							"jaxbMarshaller",
							"com.ralnoro.analytics.crm.ccs.webservices.status.client:com.ralnoro.analytics.crm.ccs.webservices.rh.client:com.ralnoro.analytics.crm.ccs.webservices.pt.client:com.ralnoro.analytics.crm.ccs.webservices.staging.client:com.ralnoro.analytics.crm.ccs.webservices.ch.client");
			RemoveTreatmentsResponse retDocType = (RemoveTreatmentsResponse) retDoc;
			RemoveTreatmentsResponse retType = retDocType;
			// Only the Treatments part of the reply is returned. A null reply throws
			// NullPointerException here, which the RuntimeException catch rewraps.
			Treatments retArg = retType.getTreatments();
			return retArg;
		} catch (ProxyHelperException phe) {
			if (phe.getFault() instanceof StagingException) {
				StagingException exDoc = (StagingException) phe.getFault();
				StagingException ex = exDoc;
				StagingExceptionHolder e = new StagingExceptionHolder();
				e.setStagingException(ex);
				throw e;
			} else {
				throw new RuntimeException("Unknown Exception thrown: "
						+ phe.getFault());
			}
		} catch (RuntimeException e) {
			// The rewrapping matches the other two methods, so a caller sees the same exception
			// types from every operation.
			throw new RuntimeException(e.getMessage());
		}
	}
}
