package com.ralnoro.text;

/** Stand-in for the platform class SASFormat: only the members the factory-mining code calls. */
public class SASFormat {
}
