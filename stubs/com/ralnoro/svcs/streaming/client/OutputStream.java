package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform class OutputStream: only the members the factory-mining code calls. */
public class OutputStream {
}
