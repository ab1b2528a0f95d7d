package com.ralnoro.ci.services.common.authentication;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

import org.springframework.http.client.ClientHttpRequestFactory;

/**
 * The CI services' client of the sign-on service at a URL; its calls go through the given HTTP
 * request factory when there is one.
 */
public class CIAuthenticationClient extends AuthenticationClient
{
    private final ClientHttpRequestFactory requestFactory;

    public CIAuthenticationClient(String serviceUrl)
    {
        this(serviceUrl, null);
    }

    public CIAuthenticationClient(String serviceUrl, ClientHttpRequestFactory requestFactory)
    {
        super(serviceUrl);
        this.requestFactory = requestFactory;
    }
}
