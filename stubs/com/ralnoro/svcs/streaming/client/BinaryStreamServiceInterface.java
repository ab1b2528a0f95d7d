package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform's BinaryStreamServiceInterface: a binary stream on a workspace file. */
public interface BinaryStreamServiceInterface {
    byte[] read(int maxBytes);
    void write(byte[] bytes);
    void destroy();

    // ---- members used by the forecasting parts
    default <T> T store(java.math.BigInteger a0) { return null; }
}
