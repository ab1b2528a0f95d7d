package com.ralnoro.commons.rest.links;

/** Stand-in for the platform class Links: only the members the factory-mining code calls. */
public class Links {
}
