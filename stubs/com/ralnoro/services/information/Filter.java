package com.ralnoro.services.information;

/** Stand-in for the platform class Filter: only the members the factory-mining code calls. */
public class Filter {
}
