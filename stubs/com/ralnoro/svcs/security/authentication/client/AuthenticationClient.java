package com.ralnoro.svcs.security.authentication.client;

/** Stand-in for the platform class AuthenticationClient: only the members the factory-mining code calls. */
public class AuthenticationClient {
}
