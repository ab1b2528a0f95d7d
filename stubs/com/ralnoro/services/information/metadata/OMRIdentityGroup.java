package com.ralnoro.services.information.metadata;

/** Stand-in for the platform class OMRIdentityGroup: only the members the factory-mining code calls. */
public class OMRIdentityGroup {
}
