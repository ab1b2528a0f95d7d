package com.ralnoro.services.util;

/** Stand-in for the platform class Names: only the members the factory-mining code calls. */
public class Names {
}
