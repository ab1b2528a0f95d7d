package com.ralnoro.svcs.registry.client;

/** Stand-in for the platform class RegisteredService: only the members the factory-mining code calls. */
public class RegisteredService {
}
