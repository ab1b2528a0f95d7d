package com.ralnoro.svcs.authentication.helper;

/** Stand-in for the platform class SpringSecurityContextFactory: only the members the factory-mining code calls. */
public class SpringSecurityContextFactory {
}
