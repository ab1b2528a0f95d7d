package com.ralnoro.svcs.authentication.client;

/** Stand-in for the platform class CloneService: only the members the factory-mining code calls. */
public class CloneService {
}
