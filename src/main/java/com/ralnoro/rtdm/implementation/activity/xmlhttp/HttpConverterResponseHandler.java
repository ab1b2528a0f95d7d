/*
 * Turns an HTTP response into a Payload: it builds the method's XML converter from the factory,
 * checks that the response Content-Type is one the converter reads, and lets the converter parse
 * the body. A response of any other type ends in an RTDMException without a parse attempt.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.resource.HttpResourceHandle;

import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;

/**
 * HttpConverterResponseHandler uses the http message converter machinery so we can
 * access the raw input stream from the HTTP connection
 * 
 * 
 */
public class HttpConverterResponseHandler implements HttpResourceHandle.ResponseHandler, Serializable {
	private static final Logger _logger = Logger.getLogger(HttpConverterResponseHandler.class);

	private final String _methodName;
	private final XMLPayloadHttpMessageConverterFactory _converterFactory;
	/**
	 * Fixed target type passed to both canRead and read.
	 */
	private final Class<Payload> _responseType = Payload.class;

	public HttpConverterResponseHandler(String methodName, XMLPayloadHttpMessageConverterFactory converterFactory) {
		_methodName = methodName;
		_converterFactory = converterFactory;
	}

	@Override
	public Payload extract(ClientHttpResponse httpResponse) throws IOException {
		MediaType contentType = httpResponse.getHeaders().getContentType();
		XMLPayloadHttpMessageConverter converter = _converterFactory.createXMLPayloadHttpMessageConverter(_methodName);
		// With Spring's AbstractHttpMessageConverter, a response that has no Content-Type header
		// passes this check.
		if (converter.canRead(_responseType, contentType)) {
			return converter.read(_responseType, httpResponse);
		}
		throw new RTDMException("Content type " + contentType + " cannot be read by converter");
	}
}
