package com.ralnoro.svcs.config.client;

/** Stand-in for the platform class UrlGeneratorInterface: only the members the factory-mining code calls. */
public interface UrlGeneratorInterface {
}
