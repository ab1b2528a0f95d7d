package com.ralnoro.svcs.streaming.client;

/** Stand-in for the platform's OutputStream: the output stream over a binary stream service. */
public class OutputStream extends java.io.OutputStream {
    private final BinaryStreamServiceInterface stream;

    public OutputStream(BinaryStreamServiceInterface stream) {
        this.stream = stream;
    }

    @Override
    public void write(int b) throws java.io.IOException {
        stream.write(new byte[] {(byte) b});
    }

    @Override
    public void write(byte[] b, int off, int len) throws java.io.IOException {
        stream.write(java.util.Arrays.copyOfRange(b, off, off + len));
    }

    @Override
    public void close() throws java.io.IOException {
        stream.destroy();
    }
}
