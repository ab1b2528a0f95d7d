package com.ralnoro.analytics.crm.integration.client;

import java.net.URI;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * One REST request to the cloud integration's gateway: a JSON body (or none), signed on with the
 * user and password. The response comes back whatever its status, for the caller to check with
 * isSuccessCode; the "with retry" form sends the request again when it could not reach the
 * server.
 */
public class RestCall {

	/** How often the "with retry" form sends a request that could not reach the server. */
	private static final int ATTEMPTS = 3;

	private final RestTemplate restTemplate = new RestTemplate();

	public RestCall() {
		restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
			@Override
			public boolean hasError(ClientHttpResponse response) {
				return false;
			}
		});
	}

	/** Sends the request, again when the server could not be reached (up to three times in all). */
	public ResponseEntity<String> callEndpointWithRetry(URI uri, HttpMethod method, String body, HttpHeaders headers, String user, String pw) {
		ResourceAccessException failure = null;
		for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
			try {
				return callEndpointNoRetry(uri, method, body, headers, user, pw);
			} catch (ResourceAccessException e) {
				failure = e;
			}
		}
		throw failure;
	}

	/** Sends the request once. */
	public ResponseEntity<String> callEndpointNoRetry(URI uri, HttpMethod method, String body, HttpHeaders headers, String user, String pw) {
		HttpHeaders requestHeaders = new HttpHeaders();
		if (headers != null) {
			requestHeaders.putAll(headers);
		}
		if (user != null) {
			requestHeaders.setBasicAuth(user, pw == null ? "" : pw);
		}
		if (body != null) {
			requestHeaders.setContentType(MediaType.APPLICATION_JSON);
		}
		return restTemplate.exchange(uri, method, new HttpEntity<String>(body, requestHeaders), String.class);
	}

	/** Whether the status reports success (2xx). */
	public boolean isSuccessCode(HttpStatus status) {
		return status != null && status.is2xxSuccessful();
	}
}
