package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform class BinaryStreamServiceInterface: only the members the factory-mining code calls. */
public interface BinaryStreamServiceInterface {
}
