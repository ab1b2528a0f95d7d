package com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.impl;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.Provider;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.soap.SoapUtils;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Binding;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Operation;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Response;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.BindingImpl;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.OperationImpl;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.PortImpl;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.ResponseImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.NTCredentials;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Client provider that uses HTTP to connect to and ultimately invoke a web service.
 */
public class HttpClient implements Provider
{
    /**
     * Used for trace logging.
     */
    private static final Logger _logger = Logger.getLogger(HttpClient.class.getName());

    /**
     * Character encoding for request message payload.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * The operation that is being invoked..
     */
    private OperationImpl _op;

    /**
     * The http client being used to invoke the web service.
     */
    org.apache.commons.httpclient.HttpClient _httpClient;

    // Web Service options allowing to override data defined in the WSDL
    /**
     * The endpoint address to be used when invoking the Web Service. If this field is not set, the endpoint address
     * specified in the WSDL of Web Service is used.
     */
    private String _endpointAddress;

    // Authentication options
    /**
     * If true, the HTTP client will use pre-emptive http authentication.
     */
    private boolean _authPreemptive = false;

    /**
     * The user id to be used for http authentication.
     */
    private String _authUserId;

    /**
     * The password to be used for http authentication.
     */
    private String _authPassword;

    /**
     * The domain to be used for NT authentication.
     */
    private String _authDomain;

    /**
     * Socket timeout value in milliseconds.
     */
    private int _timeout;

    // Proxy options

    /**
     * Http proxy to be used.
     */
    private String _proxyHost;

    /**
     * Http proxy port to be used.
     */
    private int _proxyPort;

    /**
     * The user id to be used when authenticating to the http proxy.
     */
    private String _proxyUserId;

    /**
     * The password to be used when authenticating to the http proxy.
     */
    private String _proxyPassword;

    /**
     * A list of the transport binding declaretions that define the HTTP protocol.
     */
    public static String[] Supported_Transport_Bindings =
        {
            "http://schemas.xmlsoap.org/soap/http" };                        // SOAP 1.1 transport binding

    /**
     * Creates an HTTP client for the specified operation.
     * 
     * @param op The operation.
     */
    public HttpClient(Operation op, org.apache.commons.httpclient.HttpClient httpClient)
    {
        // The cast means only OperationImpl instances are accepted. Any other Operation
        // implementation fails here with a ClassCastException rather than later, when the request
        // is sent.
        _op = (OperationImpl) op;
        _httpClient = httpClient;
    }

    /**
     * Is the SOAP transport binding (declared in the WSDL in the <soap:binding transport="XXX"/>) supported?
     */
    @Override
    public boolean supportsBindingTransport()
    {
        boolean supportsBinding = false;

        Binding binding = _op.getBinding();
        String soapBindingTransportURI = ((BindingImpl) binding).getSoapBindingTransportURI();

        if (soapBindingTransportURI != null)
        {
            for (int i = 0; i < Supported_Transport_Bindings.length; i++)
            {
                // This is a prefix match, so any transport URI that begins with a listed binding
                // is also accepted. A binding with no transport URI is always reported as
                // unsupported.
                if (soapBindingTransportURI.startsWith(Supported_Transport_Bindings[i]))
                {
                    supportsBinding = true;
                    break;
                }
            }
        }

        return supportsBinding;
    }

    /**
     * Sets the web service endpoint address to be used when the Web Service is invoked. If the endpoint is not set, the
     * endpoint specified in the WSDL of the Web Service under test is used.
     * 
     * @param endpointAddress the endpoint address.
     */
    @Override
    public void setEndpointAddress(String endpointAddress)
    {
        _endpointAddress = endpointAddress;
    }

    /**
     * Returns the web service endpoint address to be used when the Web Service is invoked.
     * 
     * @return the endpoint address or null if it's not set.
     */
    @Override
    public String getEndpointAddress()
    {
        return _endpointAddress;
    }

    /**
     * Sets if pre-emptive authentication should be used.
     * 
     * @param preemptive true to use pre-emptive authentication, false otherwise.
     */
    public void setAuthPreemptive(boolean preemptive)
    {
        _authPreemptive = preemptive;
    }

    /**
     * Returns true if pre-emptive authentication is to be used, false otherwise.
     * 
     * @return true if pre-emptive authentication is to be used, false otherwise.
     */
    public boolean getAuthPreemptive()
    {
        return _authPreemptive;
    }

    /**
     * Sets the user-id to be used for server authentication.
     * 
     * @param userId the user-id.
     */
    public void setAuthUserId(String userId)
    {
        _authUserId = userId;
    }

    /**
     * Returns the user-id to be used for server authentication.
     * 
     * @return the user-id or null if it's not set.
     */
    public String getAuthUserId()
    {
        return _authUserId;
    }

    /**
     * Sets the password to be used for server authentication.
     * 
     * @param password the password.
     */
    public void setAuthPassword(String password)
    {
        _authPassword = password;
    }

    /**
     * Returns the password to be used for server authentication.
     * 
     * @return the password or null if it's not set.
     */
    public String getAuthPassword()
    {
        return _authPassword;
    }

    /**
     * Sets the domain to be used for NT authentication.
     * 
     * @param domain the domain.
     */
    public void setAuthDomain(String domain)
    {
        _authDomain = domain;
    }

    /**
     * Returns the domain to be used for NT authentication.
     * 
     * @return the domain or null if it's not set.
     */
    public String getAuthDomain()
    {
        return _authDomain;
    }

    /**
     * Sets the timeout in milliseconds for the http socket.
     * 
     * @param timeout the timeout value (in milliseconds).
     */
    public void setTimeout(int timeout)
    {
        _timeout = timeout;
    }

    /**
     * Returns the timeout in milliseconds for the http socket.
     * 
     * @return the timeout value in milliseconds.
     */
    public int getTimeout()
    {
        return _timeout;
    }

    /**
     * Sets the hostname of the proxy to be used.
     * 
     * @param host the hostname.
     */
    public void setProxyHost(String host)
    {
        _proxyHost = host;
    }

    /**
     * Returns the hostname of the proxy to be used.
     * 
     * @return the hostname or null if it's not set.
     */
    public String getProxyHost()
    {
        return _proxyHost;
    }

    /**
     * Sets the port to be used when connecting to the proxy.
     * 
     * @param port the port.
     */
    public void setProxyPort(int port)
    {
        _proxyPort = port;
    }

    /**
     * Returns the port to be used when connecting to the proxy.
     * 
     * @return the port.
     */
    public int getProxyPort()
    {
        return _proxyPort;
    }

    /**
     * Sets the proxy user-id to be used when authenticating to the proxy. If it's set to null no authentication is
     * performed.
     * 
     * @param userId the user-id.
     */
    public void setProxyUserId(String userId)
    {
        _proxyUserId = userId;
    }

    /**
     * Returns the proxy user-id to be used when authenticating to the proxy.
     * 
     * @return the proxy user-id or null if it's not set.
     */
    public String getProxyUserId()
    {
        return _proxyUserId;
    }

    /**
     * Sets the proxy password to be used when authenticating to the proxy.
     * 
     * @param password the proxy password.
     */
    public void setProxyPassword(String password)
    {
        _proxyPassword = password;
    }

    /**
     * Returns the proxy password to be used when authenticating to the proxy.
     * 
     * @return the proxy password or null if it's not se.
     */
    public String getProxyPassword()
    {
        return _proxyPassword;
    }

    /**
     * Creates an {@link HostConfiguration} object based on the configuration options (web service endpoint address,
     * proxy host, etc.). These are options defined by the web service that is being tested. Programatically these
     * options can be overridden using the setter methods (e.g. {@link #setEndpointAddress(String)},
     * {@link #setProxyHost(String)}, {@link #setProxyPort(int)}, etc.).
     */
    private HostConfiguration createHostConfiguration(String endpointAddress) throws URIException
    {
        HostConfiguration retVal = new HostConfiguration();

        _logger.trace("Using endpoint address [" + endpointAddress + "]");
        // The second argument tells the URI that the address is not escaped yet. Characters that
        // need escaping are encoded, not rejected.
        org.apache.commons.httpclient.URI uri = new org.apache.commons.httpclient.URI(endpointAddress, false);

        retVal.setHost(uri);

        // The proxy is applied only when the host is non-empty and the port is non-zero. A proxy
        // host left with port 0 is ignored without any warning.
        if ((_proxyHost != null) && (_proxyHost.length() > 0) && (_proxyPort != 0))
            retVal.setProxy(_proxyHost, _proxyPort);

        _logger.trace("Using host configuration " + retVal.toString());

        return retVal;
    }

    /**
     * Creates an {@link HttpState} object based on the configuration options (web service endpoint address, proxy host,
     * etc.). These are options defined by the web service that is being tested. Programatically these options can be
     * overridden using the setter methods (e.g. {@link #setEndpointAddress(String)}, {@link #setProxyHost(String)},
     * {@link #setProxyPort(int)}, etc.).
     */
    private HttpState createHttpState(HostConfiguration hostConfig, HttpMethod method)
    {
        HttpState retVal = new HttpState();
        Credentials creds;

        if ((_authUserId != null) && (_authUserId.length() > 0))
        {
            if ((_authDomain != null) && (_authDomain.length() > 0))
            {
                creds = new NTCredentials(_authUserId, _authPassword, hostConfig.getHost(), _authDomain);

                _logger.trace("Using NT credentials for server authentication: [User:" + _authUserId + ", Host:" +
                        hostConfig.getHost() + ", Domain:" + _authDomain + "]");
            }
            else
            {
                creds = new UsernamePasswordCredentials(_authUserId, _authPassword);

                _logger.trace("Using username/password credentials for server authentication: [User:" + _authUserId +
                        "]");
            }

            // The server credentials are scoped to the endpoint's host and port, for any realm.
            // They are not offered to other hosts, such as redirect targets.
            retVal.setCredentials(
                new AuthScope(hostConfig.getHost(), hostConfig.getPort(), AuthScope.ANY_REALM),
                creds);

            // Without this flag the method does not answer 401 or 407 challenges itself, so the
            // credentials stored in the state would go unused.
            method.setDoAuthentication(true);
        }

        if ((_proxyUserId != null) && (_proxyUserId.length() > 0))
        {
            // Proxy NT credentials reuse the server authentication domain, because there is no
            // separate proxy domain option. Setting a domain therefore switches both server and
            // proxy to NT credentials.
            if ((_authDomain != null) && (_authDomain.length() > 0))
            {
                creds = new NTCredentials(_proxyUserId, _proxyPassword, hostConfig.getProxyHost(), _authDomain);
                _logger.trace("Using NT credentials for proxy authentication: [User:" + _proxyUserId + ", Host:" +
                        hostConfig.getProxyHost() + ", Domain:" + _authDomain + "]");
            }
            else
            {
                creds = new UsernamePasswordCredentials(_proxyUserId, _proxyPassword);
                _logger.trace("Using username/password credentials for proxy authentication: [User:" + _proxyUserId +
                        "]");
            }

            retVal.setProxyCredentials(
                new AuthScope(hostConfig.getProxyHost(), hostConfig.getProxyPort(), AuthScope.ANY_REALM),
                creds);

            method.setDoAuthentication(true);
        }

        // configure the http client to use pre-emptive authentication
        if (_authPreemptive)
        {
            // Pre-emptive authentication is set on the HttpClient passed to the constructor, not
            // on this request. Nothing here ever turns it back off, so it stays in effect for
            // later calls made through that client.
            _httpClient.getParams().setAuthenticationPreemptive(true);
            _logger.trace("Using pre emptive authorization");
        }

        return retVal;
    }

    /**
     * Prepares the web service invocation request payload (SOAP envelope + body).
     * 
     * @param soapBody the xml with the payload for the soap body element.
     * @param encoding character encoding for the output xml.
     */
    private byte[] prepareRequestPayload(XmlObject soapBody, String encoding) throws IOException
    {
        XmlObject envelope = XmlObject.Factory.newInstance();
        XmlCursor envCursor = envelope.newCursor();
        // This moves the cursor off the start of the empty document so that the envelope is
        // inserted as the root element.
        envCursor.toNextToken();

        // Create the SOAP envelope
        envCursor.beginElement(SoapUtils.SOAP_ENVELOPE_QNAME);
        envCursor.insertNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envCursor.insertNamespace("xsd", "http://www.w3.org/2001/XMLSchema");

        // Create the SOAP body
        envCursor.toFirstChild();
        // beginElement leaves the cursor inside the element it creates, so Body is nested inside
        // Envelope.
        envCursor.beginElement(SoapUtils.SOAP_BODY_QNAME);

        // Copy the soapBody to the SOAP body
        envCursor.toFirstChild();
        XmlCursor bodyCursor = soapBody.newCursor();
        // This step moves from the start of the soapBody document to its root element, so copyXml
        // copies that element and its content into Body rather than a document node. The soapBody
        // passed in is left unchanged.
        bodyCursor.toNextToken();
        bodyCursor.copyXml(envCursor);
        bodyCursor.dispose();
        envCursor.dispose();

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        XmlOptions options = new XmlOptions();

        options.setCharacterEncoding(encoding);

        // Pretty printing is enabled only under trace logging, so the bytes on the wire depend on
        // the log level. The Content-Length is still correct because it is taken from the saved
        // bytes.
        if (_logger.isTraceEnabled())
        {
            options.setSavePrettyPrint();
            options.setSavePrettyPrintIndent(4);
        }

        // This reduces the number of namespace declarations the saver writes, so fewer
        // declarations are repeated on nested elements.
        options.setSaveAggressiveNamespaces();

        envelope.save(buffer, options);

        return buffer.toByteArray();
    }

    /**
     * Sets the content type and content length HTTP request headers and sets the request content.
     */
    private void setRequestHeadersAndData(PostMethod postMethod, String encoding, String soapAction, byte[] content)
    {
        // The charset named here must match the encoding used by prepareRequestPayload. Both
        // callers pass ENCODING, so they stay in step.
        postMethod.setRequestHeader("Content-Type", "text/xml; charset=" + encoding);

        // Quote the SOAPAction header value; an absent action is sent as an empty quoted string.
        if (soapAction == null)
            soapAction = "\"\"";
        else
            soapAction = "\"" + soapAction + "\"";

        postMethod.setRequestHeader("SOAPAction", soapAction);
        postMethod.setRequestHeader("User-Agent", "com.ralnoro.analytics.ph.rt.act.webservice.client");
        // The length counts bytes, not characters. For example, "é" saved as UTF-8 is 2 bytes, so
        // a 10-character body containing one "é" has a Content-Length of 11.
        postMethod.setRequestHeader("Content-Length", String.valueOf(content.length));
        postMethod.setRequestEntity(new ByteArrayRequestEntity(content));
    }

    /**
     * Invokes a web service using http transport.
     * 
     * @param soapBody the xml with the payload for the soap body element.
     * 
     * @return the web service response.
     * 
     * @throws RTDMException if communication to the web service fails.
     */
    @Override
    public Response submit(XmlObject soapBody)
    {
        String endpointAddress = _endpointAddress;

        if (endpointAddress == null)
        {
            // When no override is set, the address declared on the WSDL port is used. The casts
            // require the Impl classes for both the binding and the port.
            endpointAddress = ((PortImpl) ((BindingImpl) _op.getBinding()).getPort()).getEndpointAddress();
        }

        try
        {
            /*
             * Create host configuration based on the configuration options (web service endpoint address, proxy host,
             * etc.). These are options defined by the web service that is being tested. Programatically these options
             * can be overridden using the setter methods (e.g. #setEndpointAddress(String), #setProxyHost(String),
             * #setProxyPort(int), etc.).
             */
            HostConfiguration hostConfiguration = createHostConfiguration(endpointAddress);
            // The full address is given to the method for its path and query. The host
            // configuration built above, from the same address, decides where the connection is
            // made.
            PostMethod postMethod = new PostMethod(endpointAddress);

            _logger.trace("Using Path [" + postMethod.getPath() + "]");

            // Only a positive timeout is applied. Zero or a negative value leaves the client's own
            // socket timeout in place.
            if (_timeout > 0)
            {
                postMethod.getParams().setSoTimeout(_timeout);
                _logger.trace("Using timeout [" + _timeout + "]");
            }

            // Build the request payload.
            String soapAction = _op.getSoapOperationAction();
            byte[] content = prepareRequestPayload(soapBody, ENCODING);

            // Set the HTTP request headers and the request content.
            setRequestHeadersAndData(postMethod, ENCODING, soapAction, content);

            if (_logger.isTraceEnabled())
                _logger.trace("Sending message:\n" + new String(content, ENCODING));

            // Create http state based on the configuration options (authentication parameters).
            // These are options defined by the web service that is being tested. Programatically
            // these options can be overriden using the setter methods (e.g. setAuthUserId(String),
            // setProxyPort(int), etc.).
            HttpState httpState = createHttpState(hostConfiguration, postMethod);

            try
            {
                long startTime = System.currentTimeMillis();
                int status = _httpClient.executeMethod(hostConfiguration, postMethod, httpState);
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                {
                    long elapsed = endTime - startTime;
                    // At debug level only calls that take over 10000 ms (10 s) are logged. At
                    // trace level every call's duration is logged.
                    if (elapsed > 10000)
                    {
                        _logger.debug("Webservice call [" + endpointAddress + "] took: " + elapsed + " ms");
                    }
                    if (_logger.isTraceEnabled())
                    {
                        _logger.trace("Webservice call [" + endpointAddress + "] took: " + elapsed + " ms");
                    }
                }

                // A 202 means the request was accepted with no response to parse. Callers must
                // handle a null Response.
                if (status == 202)
                {
                    _logger.trace("The request was accepted by webservice at " + endpointAddress);
                    return null;
                }
                else if (status == 500)
                {
                    postMethod.getResponseBodyAsStream();
                    // For a 500 the whole response body, usually a SOAP fault, becomes the
                    // exception message. An empty body falls back to the status line.
                    byte[] responseBody = postMethod.getResponseBody();
                    String body = (responseBody == null) ? "" : new String(responseBody, postMethod.getResponseCharSet());

                    if (body.length() > 0)
                        throw new RTDMException(body);
                    else
                    {
                        StatusLine sl = postMethod.getStatusLine();
                        throw new RTDMException(sl.toString());
                    }
                }
                else if (status != 200)
                {
                    StatusLine sl = postMethod.getStatusLine();
                    throw new RTDMException("Webservice at " + endpointAddress + " returned " + sl.toString());
                }

                if (_logger.isTraceEnabled())
                {
                    _logger.trace("Response length: " + postMethod.getResponseContentLength());
                    _logger.trace("Response char-set: " + postMethod.getResponseCharSet());

                    Header[] headers = postMethod.getResponseHeaders();

                    for (int i = 0; i < headers.length; i++)
                    {
                        Header header = headers[i];
                        _logger.trace("Response header: " + header.getName() + " : " + header.getValue());
                    }

                    // Reading the whole body here makes the method keep a copy of it. The stream
                    // obtained below then returns that buffered content, so the parse still sees
                    // the full response.
                    _logger.trace("Received message:\n" +
                            new String(postMethod.getResponseBody(), postMethod.getResponseCharSet()));
                }

                // The web service post invocation returns a response with content
                // parse the response xml
                InputStream responseStream = postMethod.getResponseBodyAsStream();
                // A response that is not well-formed XML raises XmlException, which is rethrown as
                // an RTDMException naming the endpoint.
                XmlObject soapResponseEnvelope = XmlObject.Factory.parse(responseStream);

                // Get the soap body element from the response
                XmlCursor cursor = soapResponseEnvelope.newCursor();

                try
                {
                    // Move to soap body from envelope.
                    cursor.toNextToken();

                    // Body is found only as a direct child of the root. A SOAP Header is skipped,
                    // and a Body that is missing or nested deeper ends the call with an exception.
                    if (!cursor.toChild(SoapUtils.SOAP_BODY_QNAME))
                        throw new RTDMException("Missing soap payload in webservice response.");

                    // The soap body element might contain other artifacts.
                    XmlObject soapResponseBody = cursor.getObject();

                    return new ResponseImpl(soapResponseBody);
                }
                finally
                {
                    // The cursor is disposed in this inner finally. It therefore runs before the
                    // connection is released.
                    cursor.dispose();
                }
            }
            finally
            {
                // The connection is always released, including after errors. This runs only after
                // the response has been parsed, because the parse reads the body from this method.
                postMethod.releaseConnection();
            }
        }
        catch (XmlException e)
        {
            throw new RTDMException("Error parsing webservice response from " + endpointAddress, e);
        }
        catch (URIException e)
        {
            // This is reached when the endpoint address, from the override or the WSDL, cannot be
            // parsed as a URI.
            throw new RTDMException("Could not create host configuration using endpoint address [" +
                    endpointAddress + "]");
        }
        catch (IOException e)
        {
            throw new RTDMException("Error calling webservice at " + endpointAddress, e);
        }
    }
}
