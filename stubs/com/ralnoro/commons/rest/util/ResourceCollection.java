package com.ralnoro.commons.rest.util;

/** Stand-in for the platform class ResourceCollection: only the members the factory-mining code calls. */
public class ResourceCollection {
}
