package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform's BinaryStreamServiceInterface: a binary stream on a workspace file. */
public interface BinaryStreamServiceInterface {
    byte[] read(int maxBytes);
    void write(byte[] bytes);
    void destroy();
}
