package com.ralnoro.services.information.metadata;

/** Stand-in for the platform class OMRPerson: only the members the factory-mining code calls. */
public class OMRPerson {
}
