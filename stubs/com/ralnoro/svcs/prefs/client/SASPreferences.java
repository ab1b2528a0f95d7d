package com.ralnoro.svcs.prefs.client;

/** Stand-in for the platform class SASPreferences: only the members the factory-mining code calls. */
public class SASPreferences {
}
