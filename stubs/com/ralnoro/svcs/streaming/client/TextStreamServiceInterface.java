package com.ralnoro.svcs.streaming.client;

import com.ralnoro.svcs.streaming.client.types.WriteLines;

import java.math.BigInteger;

import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;

/** Stand-in for the platform's TextStreamServiceInterface: a text stream on a workspace file. */
public interface TextStreamServiceInterface {
    ReadLinesResponse readLines(ReadLines request);
    void destroy();

    default String store(BigInteger keepMillis)
    {
      throw new UnsupportedOperationException("store");
    }

    default void writeLines(WriteLines lines)
    {
      throw new UnsupportedOperationException("writeLines");
    }

    // ---- members used by the model-management parts
    default <T> T readCharacters(com.ralnoro.svcs.streaming.client.types.ReadCharacters request) { return null; }
}
