/*
 * Builds a REST template aimed at the service registered as "RiskCommonScenarioRepository",
 * resolving its base context from a service registry at construction time. Error responses are
 * read as a JSON error object and rethrown as RepositoryException, carrying the server's message
 * and code.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.commons.rest.cas.TicketingRestTemplate;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.client.ServiceType;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;

public class RepoTemplate extends TicketingRestTemplate 
{

	/**
	 * Uses only the path part of the registered URL; falls back to the bare service name when
	 * there is no registry or no registered service, and to the whole URL when it cannot be
	 * parsed.
	 */
	private static String getContextForService(String serviceName, ServiceRegistryInterface registry){
		String result = serviceName;
		if(registry != null){
			ServiceParameters parameters = new ServiceParameters(serviceName, ServiceType.REST);
			RegisteredService service = registry.getService(parameters);
			if(service != null)
			{
				try
				{
					URI uri = new URI(service.getUrl());
					result = uri.getPath();
				} 
				catch (URISyntaxException e)
				{
					Logger log = Logger.getLogger(RepoTemplate.class);
					log.warn("Can't build service endpoint for " + serviceName + "; will use following URL and hope for the best " + service.getUrl());
					log.error(e.getMessage(),  e);
					result = service.getUrl();
				}
			}
		}
		
		return result;
	}
	public RepoTemplate(ClientHttpRequestFactory requestFactory, ServiceRegistryInterface registry)
	{
		// The context is worked out by a static method because it must exist before the superclass
		// constructor runs.
		super(getContextForService("RiskCommonScenarioRepository", registry));
		setRequestFactory(requestFactory);
		setErrorHandler(new ResponseErrorHandler() 
		{
			// Deciding whether a response is an error is left to Spring's default handler, which
			// flags client and server error status codes.
			private ResponseErrorHandler errorHandler = new DefaultResponseErrorHandler();
			@Override
			public boolean hasError(ClientHttpResponse response) throws IOException 
			{
				return errorHandler.hasError(response);
			}
			
			@Override
			public void handleError(ClientHttpResponse response) throws IOException 
			{
				// If the body is not a JSON error object, readValue throws its own exception
				// instead of a RepositoryException.
				ObjectMapper objectMapper = new ObjectMapper();
				com.ralnoro.commons.rest.util.Error error = objectMapper.readValue(response.getBody(), com.ralnoro.commons.rest.util.Error.class);
				throw new RepositoryException(error.getMessage(), error.getErrorCode());
			}
		});

	}

}
