package com.ralnoro.ci.services.common.remoting;

public class CookieSnipingHttpClient {
}
