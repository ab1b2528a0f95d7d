// Stand-in for the platform's authentication client: no stored identity for a domain (com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException).
package com.ralnoro.svcs.authentication.client;

public class MissingIdentityForDomainException
{
}
