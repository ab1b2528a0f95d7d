package com.ralnoro.svcs.authentication.helper;

/** Stand-in for the platform class UserSessionFactory: only the members the factory-mining code calls. */
public class UserSessionFactory {
}
