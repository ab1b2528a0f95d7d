/*
 * Exposes a web service connection as a pooled resource whose pool is a single WSClient built from
 * the connection metadata. initializePool checks the WSDL URI, decrypts the stored auth and proxy
 * passwords, and constructs the client. acquire(pool) hands the same client to every caller,
 * release does nothing, and releasePool shuts the client down. acquire() without a pool is
 * rejected.
 */
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.WSConnectionResource;
import com.ralnoro.analytics.ph.common.util.RDMCipher;
import com.ralnoro.util.SasPasswordEncodingException;

import org.apache.log4j.Logger;

/**
 * WebserviceConnectionResource creates a pooled {@link WSClient} from the Resource Metadata.
 * acquire() without a pool is not supported.
 *
 */
public class WebserviceConnectionResource extends Resource {

	private final static long serialVersionUID = -7356251117645709293L;
	
	private final static Logger _logger = Logger.getLogger(WebserviceConnectionResource.class);

	public WebserviceConnectionResource(WSConnectionResource metadata) {
		super(metadata);
	}

	@Override
	public boolean isPooled() {
		return true;
	}
	
	@Override
	public Object initializePool() throws RTDMException{

		
		WSConnectionResource metadata = (WSConnectionResource) getMetadata();
		
		String wsdlURI = metadata.getWSConnection().getWsdlURI();
		// Rejects an empty URI as well as null; WSClient's own checks would let an empty string
		// through.
		if (wsdlURI == null || wsdlURI.length()==0) {
			throw new RTDMException("URI for WSDL for Webservice resource " + metadata.getName() + " may not be null or empty");
		}
		
		String authPassword = metadata.getWSConnection().getAuthPassword();
		String proxyPassword = metadata.getWSConnection().getProxyPassword();
		
		try {
						
			// Only passwords that are present are decrypted; a null one reaches WSClient as null.
			if(null != authPassword)
			{
				authPassword = RDMCipher.decrypt(authPassword);
			}
			if(null != proxyPassword)
			{
				proxyPassword = RDMCipher.decrypt(proxyPassword);
			}
		} catch (SasPasswordEncodingException e) {
			throw new RTDMException(e);
		}
		return new WSClient(this, metadata.getName(), metadata.getWSConnection().getWsdlURI(),
				metadata.getWSConnection().getEndpointAddress(),
				metadata.getWSConnection().getClientProvider(),
				metadata.getWSConnection().getTimeout(),
				metadata.getWSConnection().getAuthUser(),
				authPassword,
				metadata.getWSConnection().getAuthDomain(), metadata.getWSConnection()
						.isAuthPreemptive(), metadata.getWSConnection()
						.getProxyHost(), metadata.getWSConnection()
						.getProxyPort(), metadata.getWSConnection().getProxyUser(),
				proxyPassword);
	}

	@Override
	public void releasePool(Object poolObj) {
		WSClient wsClient = (WSClient) poolObj;
		wsClient.shutdown();
	}

	/**
	 * Every caller gets the same WSClient instance, which holds no per-caller state.
	 */
	@Override
	public ResourceHandle acquire(Object pool) {
		WSClient wsClient = (WSClient) pool;
		return wsClient;
	}
	
	@Override
	public ResourceHandle acquire() throws RTDMException {
		throw new UnsupportedOperationException("WebserviceConnectionResource does not implement acquire()");
	}

	/**
	 * Left empty because acquire hands out the shared client without taking anything to give back;
	 * the client is only closed by releasePool.
	 */
	@Override
	public void release(ResourceHandle rh) throws RTDMException {
		
	}
}
