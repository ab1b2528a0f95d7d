/*
 * Adds a URI and a list of HTTPConnectionPropertyDO name and value pairs to the fields inherited
 * from ResourceDO. The list is stored and returned as the same reference, so changes made to the
 * list returned by the getter show up in this object.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.List;

/**
 * An HTTP connection that a decision process calls: its URI and connection properties.
 */
public class HTTPConnectionResourceDO extends ResourceDO {

    private static final long serialVersionUID = 1L;

    private String _uri;

    private List<HTTPConnectionPropertyDO> _httpConnectionProperties;

    public String getUri() {
        return _uri;
    }

    public void setUri(String uri) {
        _uri = uri;
    }

    public List<HTTPConnectionPropertyDO> getHttpConnectionProperties() {
        return _httpConnectionProperties;
    }

    public void setHttpConnectionProperties(List<HTTPConnectionPropertyDO> httpConnectionProperties) {
        _httpConnectionProperties = httpConnectionProperties;
    }
}
