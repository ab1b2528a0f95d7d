// Stand-in for the platform's SOAP caller of stateful services
// (com.ralnoro.svcs.commons.webservice.client.ProxyHelperNewStateful): fails like ProxyHelperNew.
package com.ralnoro.svcs.commons.webservice.client;

public class ProxyHelperNewStateful extends ProxyHelperNew {
}
