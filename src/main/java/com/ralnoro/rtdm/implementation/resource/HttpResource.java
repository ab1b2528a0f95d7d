/*
 * Adapts an HTTP connection description from metadata into a pooled resource whose pool is a
 * single HttpResourceHandle. initializePool builds that handle from the configured URI and
 * connection properties, and acquire(pool) hands the same handle to every caller. release does
 * nothing, and releasePool shuts the handle down, closing its HTTP client. The no-argument acquire
 * throws, so callers must use the pool path that isPooled signals.
 */
package com.ralnoro.rtdm.implementation.resource;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

import java.util.Properties;

import org.apache.log4j.Logger;

public class HttpResource extends Resource {
    private static final long serialVersionUID = -7356251117645709293L;

    private static final Logger _logger = Logger.getLogger(HttpResource.class);

    public HttpResource(HTTPConnectionResource metadata) {
        super(metadata);
    }

    @Override
    public ResourceHandle acquire() throws RTDMException {
        throw new UnsupportedOperationException("HttpResource does not implement acquire()");
    }

    @Override
    public void release(ResourceHandle rh) throws RTDMException {}

    @Override
    public boolean isPooled() {
        return true;
    }

    @Override
    public Object initializePool() throws RTDMException {
        HTTPConnectionResource metadata = (HTTPConnectionResource) getMetadata();
        Properties connectionProperties = new Properties();
        // Properties is a Hashtable, so a property with a null name or value makes put throw
        // NullPointerException.
        for (PropertyType property : metadata.getHTTPConnection().getConnectionProperties()) {
            connectionProperties.put(property.getName(), property.getValue());
        }

        return new HttpResourceHandle(this,
                getName(),
                metadata.getHTTPConnection().getURI(),
                connectionProperties);
    }

    @Override
    public void releasePool(Object poolObj) {
        HttpResourceHandle handle = (HttpResourceHandle) poolObj;
        handle.shutdown();
    }

    @Override
    public ResourceHandle acquire(Object pool) {
        HttpResourceHandle handle = (HttpResourceHandle) pool;
        return handle;
    }
}
