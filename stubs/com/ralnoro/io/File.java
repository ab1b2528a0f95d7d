/*
 * Stand-in for the platform's com.ralnoro.io.File (outside code that cannot be had here): the platform's file, a
 * java.io.File.
 */
package com.ralnoro.io;

public class File extends java.io.File
{
    private static final long serialVersionUID = 1L;

    public File(String pathname)
    {
        super(pathname);
    }
}
