/*
 * Builds a web service client from one connection's settings and hands out ready-to-send requests
 * for the operations its WSDL exposes. The constructor checks the name and WSDL URI, builds one
 * pooled HTTP client tuned from JVM system properties, and creates a WSDL service factory, which
 * goes through the proxy when a proxy host or user is set. It then reads the available operations
 * once into a map keyed by method name. createRequest later resolves a method's service, port,
 * binding and operation and wraps them in a provider set up with the stored timeout, auth and
 * proxy settings. shutdown closes the shared connection manager.
 */
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodSummaryType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.jaxb.WSProviderTypes;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.Provider;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Binding;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Operation;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Port;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Request;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.Service;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.ServiceFactory;
import com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl.WsdlUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.log4j.Logger;

/**
 * WSClient takes the settings of a web service connection and creates the {@link ServiceFactory} and {@link HttpClient} objects.
 *
 */
public class WSClient extends ResourceHandle {

	/**
	 * Names of the JVM system properties read by createHttpClient to tune the connection manager.
	 */
	private final static String MAX_HOST_CONNECTIONS_PROPERTY_NAME = "com.ralnoro.sasds.maxHostConnections";
	private final static String MAX_TOTAL_CONNECTIONS_PROPERTY_NAME = "com.ralnoro.sasds.maxTotalConnections";
	private final static String STALE_CHECKING_ENABLED_PROPERTY_NAME = "com.ralnoro.sasds.staleCheckingEnabled";
	private final static String TCP_NO_DELAY_PROPERTY_NAME = "com.ralnoro.sasds.tcpNoDelay";
	private final static String CONNECTION_TIMEOUT_PROPERTY_NAME = "com.ralnoro.sasds.connectionTimeout";
	
	private final static Logger _logger = Logger.getLogger(WSClient.class);
	
	private final String _name;
	private final String _wsdlURI;
	private final String _endpointAddress;
	private final WSProviderTypes _clientProvider;
	private final Integer _timeout;
	private final String _authUser;
	private final String _authPassword;
	private final String _authDomain;
	private final Boolean _isAuthPreemptive;
	private final String _proxyHost;
	private final Integer _proxyPort;
	private final String _proxyUser;
	private final String _proxyPassword;
	
	/**
	 * Set to true only as the constructor's last step, so any instance that finishes construction
	 * reports valid; no shown code resets it.
	 */
	private boolean _isValid = false;
	
	private final ServiceFactory _serviceFactory;
	/**
	 * Filled once in the constructor and keyed by method name; createRequest, getMethodSummaries
	 * and getMethodDetails all read from it.
	 */
	private final Map<String,ActivityMethodDefinitionType> _methods;
	/**
	 * One client, and so one connection pool, is shared by the providers of every request this
	 * object creates.
	 */
	private final HttpClient _httpClient;

	

	public WSClient(Resource res,
					String name, 
					String wsdlURI,
					String endpointAddress,
				    WSProviderTypes clientProvider,
				    Integer timeout,
				    String authUser,
				    String authPassword,
				    String authDomain,
				    Boolean isAuthPreemptive,
				    String proxyHost,
				    Integer proxyPort,
				    String proxyUser,
				    String proxyPassword) throws RTDMException {
		
		super(res);
		
		if (name == null) {
			throw new RDMAssertionException("Cannot create WSClient: name cannot be null");
		}
		if (wsdlURI == null) {
			throw new RDMAssertionException("Cannot create WSClient: wsdlURI cannot be null");
		}
		
		
		// The parsed URI is thrown away; this only checks syntax and reports a bad URI under the
		// resource name.
		try {
			new URI(wsdlURI);
		} 
		catch (URISyntaxException e) {
			throw new RTDMException("Malformed URI supplied for web service resource " + name,e);
		}
		
		
		this._name = name;
		this._wsdlURI = wsdlURI;
		this._endpointAddress = endpointAddress;
		this._clientProvider = clientProvider;
		this._timeout = timeout;
		this._authUser = authUser;
		this._authPassword = authPassword;
		this._authDomain = authDomain;
		this._isAuthPreemptive = isAuthPreemptive;
		this._proxyHost = proxyHost;
		this._proxyPort = proxyPort;
		this._proxyUser = proxyUser;
		this._proxyPassword = proxyPassword;
		
		// Must come before the operations are read, because getAvailableOperations2 is given this
		// HTTP client.
		this._httpClient = createHttpClient();
		
		// Either setting alone picks the proxy factory. For example, an empty host with user "u"
		// still goes this way and passes the empty host on.
		if ( (this._proxyHost != null && this._proxyHost.length()!= 0) || 
			 (this._proxyUser!=null && this._proxyUser.length()!=0)) {
			
			this._serviceFactory = ServiceFactory.newInstance(this._wsdlURI,this._proxyHost, this._proxyPort.intValue()
														, this._proxyUser,this._proxyPassword);
		}
		else {
			
			this._serviceFactory = ServiceFactory.newInstance(this._wsdlURI);
		}
		
		// the available operations are read right away
		this._methods = WsdlUtils.getAvailableOperations2(this._serviceFactory, this._clientProvider, this._httpClient);
		
		
		this._isValid = true;
		
	}
	
	
	private HttpClient createHttpClient() {

		/* com.ralnoro.sasds.maxHostConnections is the Maximum total outbound connections to a single host. Default 1000.
		 * 
		 *  com.ralnoro.sasds.maxTotalConnections is Maximum total outbound connections. Default 10000.
		 *  
		 *  com.ralnoro.sasds.staleCheckingEnabled is the check of the client against the socket before executing the request
		 *  
		 *  com.ralnoro.sasds.tcpNoDelay is the TCP_NODELAY socket option.
		 *  
		 *  com.ralnoro.sasds.connectionTimeout is a time out of connection used in milliseconds.  Default 1000.
		 *  
		 */

		HttpConnectionManager cm = new MultiThreadedHttpConnectionManager();
		// Integer.getInteger falls back to the default when the property is absent or is not a
		// valid integer.
		cm.getParams().setDefaultMaxConnectionsPerHost(Integer.getInteger(MAX_HOST_CONNECTIONS_PROPERTY_NAME,1000));
		
		_logger.debug(MAX_HOST_CONNECTIONS_PROPERTY_NAME + " = " + cm.getParams().getDefaultMaxConnectionsPerHost());

		cm.getParams().setMaxTotalConnections(Integer.getInteger(MAX_TOTAL_CONNECTIONS_PROPERTY_NAME,10000));
		
		_logger.debug(MAX_TOTAL_CONNECTIONS_PROPERTY_NAME + " = " + cm.getParams().getMaxTotalConnections());

		// The default of true applies only when the property is absent. Boolean.getBoolean is true
		// only for the text "true" in any case, so a value such as "yes" gives false.
		String prop = System.getProperty(STALE_CHECKING_ENABLED_PROPERTY_NAME);
		if (prop != null) {
			cm.getParams().setStaleCheckingEnabled(Boolean.getBoolean(STALE_CHECKING_ENABLED_PROPERTY_NAME));
		}
		else {
			cm.getParams().setStaleCheckingEnabled(true);
		}
	
		_logger.debug(STALE_CHECKING_ENABLED_PROPERTY_NAME + " = " + cm.getParams().isStaleCheckingEnabled());

		// Same rule as stale checking: absent means true, and any value other than "true" means
		// false.
		prop = System.getProperty(TCP_NO_DELAY_PROPERTY_NAME);
		if (prop != null) {
			cm.getParams().setTcpNoDelay(Boolean.getBoolean(TCP_NO_DELAY_PROPERTY_NAME));
		}
		else {
			cm.getParams().setTcpNoDelay(true);
		}
		
		
		_logger.debug(TCP_NO_DELAY_PROPERTY_NAME + " = " + cm.getParams().getTcpNoDelay());

		cm.getParams().setConnectionTimeout(Integer.getInteger(CONNECTION_TIMEOUT_PROPERTY_NAME,1000));
		
		_logger.debug(CONNECTION_TIMEOUT_PROPERTY_NAME + " = " + cm.getParams().getConnectionTimeout());
		HttpClient retVal = new HttpClient(cm);
		return retVal;
	}

	@Override
	public boolean isValid() {
		return _isValid;
	}

	
	/**
	 * An unknown name is an error here, while getMethodDetails returns null for it.
	 */
	public Request createRequest(String methodName) throws RTDMException {
		
		ActivityMethodSummaryType methodSummary = _methods.get(methodName);
		if (methodSummary == null) {
			throw new RTDMException("Method " + methodName + " not found in wsdl " + this._wsdlURI + " referenced by resource " + this._name);
		}
		return createRequest(methodSummary);
	
	}
	
		/**
		 * Reads the four routing properties from the method summary; unrelated properties are
		 * ignored and a later duplicate overwrites an earlier one. Each missing property or
		 * missing WSDL element along service, port, binding and operation raises an assertion
		 * error naming the missing piece.
		 */
		private Request createRequest(ActivityMethodSummaryType methodSummary) throws RTDMException {
			
			String portName = null;
			String opName = null;
			String serviceQNamespaceURI = null;
			String serviceQLocalPart = null;
	
			for (PropertyType p: methodSummary.getProperties()) {
				if ("port".equals(p.getName())) {
					portName = p.getValue();
				}
				else if ("operation".equals(p.getName())) {
					opName = p.getValue();
				}
				else if ("serviceNamespaceURI".equals(p.getName())) {
					serviceQNamespaceURI = p.getValue();
				}
				else if ("serviceLocalPart".equals(p.getName())) {
					serviceQLocalPart = p.getValue();
				}
			}
			
			if (portName == null) {
				throw new RDMAssertionException("Method " + methodSummary.getName() + " missing property " + "port");
			}
			if (opName == null) {
				throw new RDMAssertionException("Method " + methodSummary.getName() + " missing property " + "operation");
			}		
			if (serviceQNamespaceURI == null) {
				throw new RDMAssertionException("Method " + methodSummary.getName() + " missing property " + "serviceNamespaceURI");
			}
			if (serviceQLocalPart == null) {
				throw new RDMAssertionException("Method " + methodSummary.getName() + " missing property " + "serviceLocalPart");
			}
				
			Service service = _serviceFactory.getService(serviceQNamespaceURI,serviceQLocalPart);
			if (service == null) {
				throw new RDMAssertionException("Service does not exist " + serviceQNamespaceURI + " " + serviceQLocalPart);
			}
					
			final Port port = service.getPort(portName);
			if (port == null) {
				throw new RDMAssertionException("Port does not exist " + portName);
			}
			
			final Binding binding = port.getBinding();
			if (binding == null) {
				throw new RDMAssertionException("Binding does not exist " + portName);
			}
			
			
			Operation op = binding.getOperation(opName);
			if (op == null) {
				throw new RDMAssertionException("Operation does not exist " + opName);
			}
	
			// The provider wraps the resolved operation and uses the shared HTTP client, so
			// requests draw from the same connection pool.
			Provider provider = new com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.impl.HttpClient(op, _httpClient);
			// The endpoint is only overridden when non-empty; otherwise the provider keeps
			// whatever address it already has.
			if (_endpointAddress != null && _endpointAddress.length()>0) {
				provider.setEndpointAddress(_endpointAddress);
			}
			
			// Cast back to the concrete type to reach the timeout, auth and proxy setters that
			// Provider does not expose.
			com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.impl.HttpClient httpClient = (com.ralnoro.analytics.ph.rt.act.webservice.client.soa.provider.impl.HttpClient) provider;

			// Null or 0 leaves the provider's own timeout in place.
			if (_timeout!=null && _timeout.intValue()!=0) {
				httpClient.setTimeout(_timeout);	
			}
	
			if (_authUser!=null && _authUser.length()>0) {
				httpClient.setAuthUserId(_authUser);
			}
	
			if (_authPassword!=null && _authPassword.length()>0) {
				httpClient.setAuthPassword(_authPassword);
			}
			
			if (_authDomain!=null && _authDomain.length()>0) {
				httpClient.setAuthDomain(_authDomain);
			}
			
			// A missing preemptive flag is treated as false rather than left unset.
			if (_isAuthPreemptive != null) {
				httpClient.setAuthPreemptive(_isAuthPreemptive);
			}
			else {
				httpClient.setAuthPreemptive(false);  
			}
	
			if (_proxyHost!=null && _proxyHost.length()>0) {
				httpClient.setProxyHost(_proxyHost);
			}
			
			// Port 0 counts as not set, like null.
			if (_proxyPort!=null && _proxyPort.intValue()!=0) {
				httpClient.setProxyPort(_proxyPort);
			}
			
			if (_proxyUser!=null && _proxyUser.length()>0) {
				httpClient.setProxyUserId(_proxyUser);
			}
			
			if (_proxyPassword!=null && _proxyPassword.length()>0) {
				httpClient.setProxyPassword(_proxyPassword);
			}
			
			return op.createRequest(provider);
		}

		/**
		 * Returns a new list, so callers cannot change the map, though the elements themselves are
		 * shared.
		 */
		public List<ActivityMethodSummaryType> getMethodSummaries() {
			List<ActivityMethodSummaryType> retVal = new ArrayList<ActivityMethodSummaryType>();
			retVal.addAll(_methods.values());
			return retVal;
		}
		
		/**
		 * Returns null when the name is not in the WSDL's operations.
		 */
		public ActivityMethodDefinitionType getMethodDetails(String methodName) {
			return _methods.get(methodName);
		}

		

		
		
		/**
		 * The cast holds because createHttpClient always builds the client on a
		 * MultiThreadedHttpConnectionManager.
		 */
		protected void shutdown() {
			
			MultiThreadedHttpConnectionManager cm = (MultiThreadedHttpConnectionManager) _httpClient.getHttpConnectionManager();
			cm.shutdown();
			
		}
}
