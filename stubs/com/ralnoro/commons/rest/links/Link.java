package com.ralnoro.commons.rest.links;

/** Stand-in for the platform class Link: only the members the factory-mining code calls. */
public class Link {
}
