package com.ralnoro.svcs.validation.client;

/** Stand-in for the platform class SASSite: only the members the factory-mining code calls. */
public class SASSite {
}
