// Stand-in for the platform's SOAP web-service caller (com.ralnoro.svcs.commons.webservice.client.ProxyHelperNew).
// No SOAP services of the platform exist here: every call fails with a ProxyHelperException.
package com.ralnoro.svcs.commons.webservice.client;

public class ProxyHelperNew implements java.io.Serializable {
    private String securityPolicy;
    private SecurityTokenServiceClient stsClient;

    public void setSecurityPolicy(String policy) { securityPolicy = policy; }

    public void setSecurityTokenServiceClient(SecurityTokenServiceClient client) { stsClient = client; }

    protected static ProxyHelperException unavailable(String url, String action) {
        String fault = "no web service at " + url + " for " + action;
        return new ProxyHelperException(fault, fault);
    }

    public Object call(String url, String action, String requestElement, Object[] params, String[] bindings,
            String responseElement, String resultBinding, String faultBinding, String contextPath)
            throws ProxyHelperException {
        throw unavailable(url, action);
    }

    public Object call(String url, String action, String requestElement, Object[] params, String[] bindings,
            String responseElement, String resultBinding, String idElement, String faultBinding, String contextPath)
            throws ProxyHelperException {
        throw unavailable(url, action);
    }

    public Object call(String url, String action, Object request, String binding, String contextPath)
            throws ProxyHelperException {
        throw unavailable(url, action);
    }
}
