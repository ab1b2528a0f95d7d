package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform's BinaryStreamServiceInterface: a binary stream on a workspace file. */
public interface BinaryStreamServiceInterface {
    byte[] read(int maxBytes);
    void write(byte[] bytes);
    void destroy();

    /** Keeps the stream on the server from the offset on; the identifier of the stored stream. */
    default String store(java.math.BigInteger offset)
    {
      throw new UnsupportedOperationException("store");
    }

    // ---- members used by the model-management parts
    default <T> T readBytes(com.ralnoro.svcs.streaming.client.types.ReadBytes request) { return null; }
    default <T> T writeBytes(byte[] bytes) { return null; }
}
