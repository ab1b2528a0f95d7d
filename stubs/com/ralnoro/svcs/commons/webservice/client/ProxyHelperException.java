// Stand-in for the platform's web-service call failure (com.ralnoro.svcs.commons.webservice.client.ProxyHelperException):
// carries the fault the service answered with.
package com.ralnoro.svcs.commons.webservice.client;

public class ProxyHelperException extends Exception {
    private final Object fault;

    public ProxyHelperException(String message, Object fault) {
        super(message);
        this.fault = fault;
    }

    public Object getFault() { return fault; }
}
