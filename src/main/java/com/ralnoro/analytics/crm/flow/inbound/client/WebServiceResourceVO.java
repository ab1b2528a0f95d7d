package com.ralnoro.analytics.crm.flow.inbound.client;

/**
 * A web service resource as the client reads and saves it: its WSDL address and proxy settings.
 */
public class WebServiceResourceVO extends ResourceVO {

    private static final long serialVersionUID = 1L;

    public String wsdlUri;

    public boolean useProxy;

    public String proxyHost;

    public int proxyPort;

    public boolean saved;

    public java.util.List<ActivityMethodVO> activityMethods;
}
