/*
 * Sets the Accept header of an outgoing request to the media types that the method's XML converter
 * can read, so the server can answer in a form the response side can parse.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp;

import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.resource.HttpResourceHandle;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.http.client.ClientHttpRequest;

/**
 * AcceptHeaderRequestHandler sets the accept HTTP header so that the server
 * knows which payload types the client can read.
 * 
 */
public class AcceptHeaderRequestHandler implements HttpResourceHandle.RequestHandler, Serializable {
	private static final Logger _logger = Logger.getLogger(AcceptHeaderRequestHandler.class);

	private final String _methodName;
	private final XMLPayloadHttpMessageConverterFactory _converterFactory;

	public AcceptHeaderRequestHandler(String methodName, XMLPayloadHttpMessageConverterFactory converterFactory) {
		_methodName = methodName;
		_converterFactory = converterFactory;
	}

	@Override
	public void doWithRequest(ClientHttpRequest httpRequest, Payload payload) {
		httpRequest.getHeaders().setAccept(_converterFactory.createXMLPayloadHttpMessageConverter(_methodName).getSupportedMediaTypes());
	}
}
