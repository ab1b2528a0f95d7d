package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform's InputStream: the input stream over a binary stream service. */
public class InputStream extends java.io.InputStream {
    private final BinaryStreamServiceInterface stream;
    private byte[] buffer = new byte[0];
    private int position;

    public InputStream(BinaryStreamServiceInterface stream) {
        this.stream = stream;
    }

    @Override
    public int read() throws java.io.IOException {
        if (position >= buffer.length) {
            buffer = stream.read(8192);
            position = 0;
            if (buffer == null || buffer.length == 0) {
                buffer = new byte[0];
                return -1;
            }
        }
        return buffer[position++] & 0xff;
    }

    @Override
    public void close() throws java.io.IOException {
        stream.destroy();
    }
}
