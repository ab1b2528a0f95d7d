package com.ralnoro.util;

/** Stand-in for the platform class UsageVersion: only the members the factory-mining code calls. */
public class UsageVersion {
}
