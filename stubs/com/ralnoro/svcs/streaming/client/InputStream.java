package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform class InputStream: only the members the factory-mining code calls. */
public class InputStream {
}
