package com.ralnoro.svcs.streaming.client.types;

/** Stand-in for the platform class ReadLines: only the members the factory-mining code calls. */
public class ReadLines {
}
