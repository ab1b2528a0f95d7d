/*
 * Runs one configured method of an activity by calling a web service over HTTP: input parameters
 * are copied into a request Payload, the HTTP resource handle sends it, and the response Payload
 * fills the output parameters. The constructor parses the activity metadata once into an
 * XMLMarshallerConfig and builds, per method name, a URI builder, an Accept-header request handler
 * and a response handler. The last two hold this activity as their converter factory, so request
 * and response handling call back into createXMLPayloadHttpMessageConverter, which makes a new
 * converter from the method's config and the shared TCache.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.NamedItemInterface;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.TCache;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.XMLMarshallerConfig;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.XMLMethodConfig;
import com.ralnoro.rtdm.implementation.resource.HttpResourceHandle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;

/**
 * An activity which communicates over HTTP by sending an XML message to a Web
 * Service URL and parsing the response.
 * 
 * 
 */
public class XMLHttpActivity extends ExecutableActivity implements XMLPayloadHttpMessageConverterFactory{
	private static final long serialVersionUID = 1502133064680131286L;
	/**
	 * Requirement name looked up in the activity's resource mappings to find the HTTP connection.
	 */
	private static String RESOURCE_REQUIREMENT_NAME  = "httpConnectionResource";
	private static final Logger _logger = Logger.getLogger(XMLHttpActivity.class);

	/**
	 * One instance shared by every converter this activity creates.
	 */
	private final TCache _tCache = new TCache();
	private final XMLMarshallerConfig _config;
	// URI handlers per method used to support multiple methods
	private final Map<String, HttpResourceHandle.URIHandler> _uriHandlers;
	// Request handlers per method used to support multiple methods
	private final Map<String, HttpResourceHandle.RequestHandler> _requestHandlers;
	// Response handlers per method
	private final Map<String, HttpResourceHandle.ResponseHandler> _responseHandlers;

	public XMLHttpActivity(ActivityDefinition metadata) {
		super(metadata);
		DatatypeFactory dataTypeFactory;
		try {
			// If the JAXP datatype factory cannot be obtained, construction stops, since the
			// config cannot be built without it.
			dataTypeFactory = DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new RTDMException("Cannot configure data type factory", e);
		}
		_config = new XMLMarshallerConfig(dataTypeFactory, TransformerFactory.newInstance(), XPathFactory.newInstance(),
				metadata);
		// Each map is sized to the config's size and keyed by method name.
		_uriHandlers = new HashMap<String, HttpResourceHandle.URIHandler>(_config.size());
		_requestHandlers = new HashMap<String, HttpResourceHandle.RequestHandler>(_config.size());
		_responseHandlers = new HashMap<String, HttpResourceHandle.ResponseHandler>(_config.size());
	
		// Create helper objects and cache them per method
		for (ActivityMethodDefinitionType method : metadata.getMethods()) {
			String name = method.getName();
			XMLMethodConfig methodConfig = _config.getXMLMethodConfig(name);
			_uriHandlers.put(name, new URICallback(methodConfig.getRequestUri(), methodConfig
					.getRequestParameters()));
			// Passing this lets the handlers reach createXMLPayloadHttpMessageConverter later;
			// here they only store the reference.
			_requestHandlers.put(name, new AcceptHeaderRequestHandler(name, this));
			_responseHandlers.put(name, new HttpConverterResponseHandler(name, this));
		}
	}

	@Override
	public void execute(ActivityExecutionContext context) throws RTDMException {
		// Create the payload we pass to the URL
		String methodName = context.getActivityMethodName();
		Payload request = new Payload();
		Payload response;

		//  Populate the request with the copies of the input parameters
		for (NamedItemInterface named : context.getInputParameters().get()) {
			// The payload key is the parameter name, the same name that request ParameterInfo
			// entries look up with getName.
			request.setObject(named.getName(), context.getInputParameters().getConstReference(named.getName())
					.getValue());
		}
		// Get an http connection resource (with which we manage the socket connections)
		HttpResourceHandle rh = getResourceHandle(context);
		// Do the actual execution
		response = execute(rh,  this.getName(), methodName, request);
		// Populate the output parameters
		for (NamedItemInterface named : context.getOutputParameters().get()) {
			 // Each output parameter is set from the response payload entry of the same name.
			 context.getOutputParameters().getReference(named.getName()).setValue(response.getObject(named.getName()));
		}
	}
	
	/**
	 * Looks up the method's config and its three cached handlers, then has the resource handle
	 * perform the HTTP call with them and an error handler made for this call. If no config is
	 * found for the method name, an RTDMException naming the method and activity is thrown before
	 * any call.
	 */
	public Payload execute(HttpResourceHandle rh, String activityName, String methodName, Payload request) {
		XMLMethodConfig methodConfig = _config.getXMLMethodConfig(methodName);
		HttpResourceHandle.URIHandler uriHandler = _uriHandlers.get(methodName);
		HttpResourceHandle.RequestHandler requestHandler = _requestHandlers.get(methodName);
		HttpResourceHandle.ResponseHandler responseHandler = _responseHandlers.get(methodName);
		if (methodConfig == null) {
			throw new RTDMException(methodName + " not defined in activity " + activityName);
		}
		Payload response = rh.execute(methodConfig.getHttpMethod(), request, uriHandler, requestHandler,
				responseHandler, new HttpResourceHandle.ErrorHandler()	{
					@Override
					public boolean hasError(ClientHttpResponse httpResponse) {
						try {
							// Only status 200 counts as success; any other code, including other
							// 2xx codes such as 201 or 204, marks the response as an error.
							if (httpResponse.getStatusCode() != HttpStatus.OK){
								return true;
							} else{
								return false;
							}
						} catch (IOException e) {
							// If the status cannot be read, the response is treated as failed.
							return true;
						}						
					}

					@Override
					public void handleError(ClientHttpResponse httpResponse) {
						try {
							// The exception carries the server's status text rather than the
							// numeric code.
							throw new RTDMException(httpResponse.getStatusText());
						} catch (IOException e) {
							throw new RTDMException("Could not retrieve HTTP status text");
						}
					}			
		});
		return response;
	}

	/**
	 * A null context, a missing mapping or a resource of another type each raise
	 * RDMAssertionException before any HTTP work starts.
	 */
	private HttpResourceHandle getResourceHandle(ActivityExecutionContext context) {
		if (context == null) {
			throw new RDMAssertionException("Null context passed to activity " + getName());
		}
		ResourceHandle rh = context.getRTDMObjectFactory().resourceAcquireViaMapping(RESOURCE_REQUIREMENT_NAME,
				getMetadata().getActivityResourceRequirementToSystemResourceMappings());
		if (rh == null) {
			throw new RDMAssertionException("Resource mapped to " + RESOURCE_REQUIREMENT_NAME
					+ " not found in activity " + getName());
		}
		if (!(rh instanceof HttpResourceHandle)) {
			throw new RDMAssertionException("Resource requirement " + RESOURCE_REQUIREMENT_NAME
					+ " is not mapped to HttpConnectionResource in activity " + getName());
		}
		return (HttpResourceHandle) rh;
	}

	@Override
	public XMLPayloadHttpMessageConverter createXMLPayloadHttpMessageConverter(String methodName) {
		XMLMethodConfig methodConfig = _config.getXMLMethodConfig(methodName);		
		// The converter gets the method's request prototype and its request and response parameter
		// lists, plus the shared TCache and namespace context.
		XMLPayloadHttpMessageConverter retVal = new XMLPayloadHttpMessageConverter(_tCache, _config.getNsContext(),
				methodConfig.getRequestPrototype(), methodConfig.getRequestParameters(), methodConfig
				.getResponseParameters());		
		return retVal;
	}

}
