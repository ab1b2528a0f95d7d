package com.ralnoro.svcs.streaming.client.types;

/** Stand-in for the platform class ReadLinesResponse: only the members the factory-mining code calls. */
public class ReadLinesResponse {
}
