package com.ralnoro.commons.rest.util;

/** Stand-in for the platform class Timestamp: only the members the factory-mining code calls. */
public class Timestamp {
}
