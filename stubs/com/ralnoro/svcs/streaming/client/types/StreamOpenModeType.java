package com.ralnoro.svcs.streaming.client.types;

/** Stand-in for the platform class StreamOpenModeType: only the members the factory-mining code calls. */
public enum StreamOpenModeType {
    READ, WRITE
}
