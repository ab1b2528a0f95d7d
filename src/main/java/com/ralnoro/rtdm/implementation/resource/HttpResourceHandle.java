/*
 * Wraps one HTTP client built from connection properties and runs single requests against a base
 * URI through pluggable callbacks. The constructor checks the URI, creates the client and a
 * request factory over it, and marks the handle valid; shutdown marks it invalid and closes the
 * client. In execute, the URI handler builds the target, the request handler fills the request,
 * the error handler inspects the response, and the response handler turns it into a result
 * payload. Slow calls are logged, and any response is closed before execute returns or throws.
 */
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.tap.client.http.HttpClientFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

public class HttpResourceHandle extends ResourceHandle {
    private static final Logger _logger = Logger.getLogger(HttpResourceHandle.class);

    private final String _name;
    private final String _uri;
    private final Properties _connectionProperties;
    /**
     * 1,000,000,000 nanoseconds, which is one second; execute logs a warning when a request
     * exceeds it.
     */
    private final long _threshold = 1000000000l;

    private final CloseableHttpClient _httpClient;
    private final ClientHttpRequestFactory _requestFactory;
    /**
     * Volatile so that a shutdown on one thread is seen by isValid on other threads.
     */
    private volatile boolean _isValid = false;

    public HttpResourceHandle(Resource resource, String name, String uri, Properties connectionProperties) {
        super(resource);
        _name = name;
        try {
            // Parsing only validates the string; the string, not the URI object, is kept and later
            // given to the URI handler. _name is set first so the error message can include it.
            new URI(uri);
            _uri = uri;
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Malformed URI supplied for Http resource " + _name, e);
        }
        _connectionProperties = connectionProperties;

        _httpClient = HttpClientFactory.createHttpClient(_connectionProperties);
        _requestFactory = new HttpComponentsClientHttpRequestFactory(_httpClient);

        _isValid = true;

        if (_logger.isDebugEnabled())
            _logger.debug("Created:" + this.toString());

    }

    @Override
    public boolean isValid() {
        return _isValid;
    }


    /**
     * Validity is cleared before closing, so isValid reports false even if close fails and only a
     * warning is logged.
     */
    protected void shutdown() {
        // Closing the client shuts down its pooled connections.
        _isValid = false;
        try {
            _httpClient.close();
        } catch (IOException e) {
            _logger.warn("Error closing the connections of Http resource " + _name, e);
        }
    }

    public ClientHttpRequestFactory getRequestFactory() {
        return _requestFactory;
    }

    /**
     * Protected hook that execute calls for every request, so a subclass can change how requests
     * are created.
     */
    protected ClientHttpRequest createRequest(URI url, HttpMethod method) throws IOException {
        ClientHttpRequest request = getRequestFactory().createRequest(url, method);
        return request;
    }

    public Payload execute(String httpMethod, Payload payload, URIHandler uriHandler,
            RequestHandler requestHandler, ResponseHandler responseHandler, ErrorHandler errorHandler) {

        // The method name must be one that HttpMethod.valueOf accepts, such as GET or POST.
        HttpMethod method = HttpMethod.valueOf(httpMethod);

        // The URI handler is the only required callback; the other three are skipped when null.
        URI uri = uriHandler.buildURI(_uri, payload);

        if (_logger.isDebugEnabled())
            _logger.debug("URI:" + uri.toString() + " method:" + httpMethod);

        ClientHttpResponse httpResponse = null;
        try {

            ClientHttpRequest httpRequest = createRequest(uri, method);

            if (requestHandler != null) {
                requestHandler.doWithRequest(httpRequest, payload);
            }

            // Only the send is timed, not request building or handler work. Example: a call taking
            // 1.2 seconds measures 1,200,000,000 ns and triggers the warning.
            long start = System.nanoTime();

            httpResponse = httpRequest.execute();

            long end = System.nanoTime();
            if ((end - start) > _threshold) {
                _logger.warn("Http request took longer than " + _threshold + " nanos");
            }

            if (_logger.isDebugEnabled()) {
                _logger.debug("Status code:" + httpResponse.getStatusCode());
                _logger.debug("Status text:" + httpResponse.getStatusText());
            }

            // The error handler sees the response before extraction. Unless handleError throws,
            // execution continues to the response handler.
            if (errorHandler != null) {
                if (errorHandler.hasError(httpResponse)) {
                    errorHandler.handleError(httpResponse);
                }
            }

            if (responseHandler != null) {
                return responseHandler.extract(httpResponse);
            }

            // With no response handler, the response is discarded and the caller gets null.
            return null;

        } catch (IOException e) {
            // RTDMException is unchecked here, since execute declares no throws clause.
            // IOExceptions from creating, filling or sending the request, or from extraction,
            // therefore surface as runtime errors.
            throw new RTDMException("Error executing Http call", e);
        } finally {
            // Closing runs after extract returns, so a response handler must read everything it
            // needs from the body first. The null check covers failures before any response
            // exists.
            if (httpResponse != null)
                httpResponse.close();
        }

    }

    /**
     * Called with the created request and the payload before sending, for example to set headers
     * or write a body.
     */
    public interface RequestHandler {
        public void doWithRequest(ClientHttpRequest request, Payload payload) throws IOException;
    }

    /**
     * hasError decides whether handleError is called for a given response.
     */
    public interface ErrorHandler {
        public boolean hasError(ClientHttpResponse response);

        public void handleError(ClientHttpResponse response);
    }

    /**
     * Builds the result payload from the response, which is closed as soon as this returns.
     */
    public interface ResponseHandler {
        public Payload extract(ClientHttpResponse response) throws IOException;
    }

    /**
     * Receives the handle's base URI string and the payload, and returns the full target URI.
     */
    public interface URIHandler {
        public URI buildURI(String url, Payload payload);
    }

    @Override
    public String toString() {
        return "HttpResourceHandle [_name=" + _name + ", _uri=" + _uri + ", _connectionProperties="
                + _connectionProperties + ", _threshold=" + _threshold + "]";
    }

}
