package com.ralnoro.ci.services.common.remoting;

import org.apache.commons.httpclient.HttpClient;

/** The HTTP client of the remote service proxies; its state keeps the session cookies between calls. */
public class CookieSnipingHttpClient extends HttpClient {
}
