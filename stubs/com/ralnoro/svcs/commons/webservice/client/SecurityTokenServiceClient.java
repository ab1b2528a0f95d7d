// Stand-in for the platform's security-token service client
// (com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient).
package com.ralnoro.svcs.commons.webservice.client;

public class SecurityTokenServiceClient implements java.io.Serializable {
}
