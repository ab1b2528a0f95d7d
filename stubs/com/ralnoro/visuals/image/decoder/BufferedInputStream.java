/*
 * Stand-in for the platform's com.ralnoro.visuals.image.decoder.BufferedInputStream (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.visuals.image.decoder;

public class BufferedInputStream
{
    public BufferedInputStream() {}
    public BufferedInputStream(java.io.FileInputStream in) {}
}
