/*
 * Copies all remaining data from a source to a destination in chunks of a given size, 512 by
 * default, for byte streams, character streams, files and random access files. The stream and
 * reader overloads wrap each end in a buffered class unless it already is one. They read until end
 * of input and flush the output, but close neither end, so the caller keeps ownership. The File
 * overload opens both files itself, copies through the random access overload, closes both and
 * then rethrows one recorded IOException.
 */
package com.ralnoro.analytics.cmp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;

public final class IOUtils {

    private IOUtils() {}

    public static void copyTo(InputStream in, OutputStream out) throws IOException {
        copyTo(in, out, 512);
    }

    public static void copyTo(InputStream in, OutputStream out, int size) throws IOException {
        // Size must be greater than zero, because the buffered wrappers reject a size of zero or
        // less. A stream that is already buffered keeps its own buffer size.
        BufferedInputStream bin = in instanceof BufferedInputStream ? (BufferedInputStream)in : new BufferedInputStream(in, size);
        BufferedOutputStream bout = out instanceof BufferedOutputStream ? (BufferedOutputStream)out : new BufferedOutputStream(out, size);
        byte b[] = new byte[size];
        for (int len; (len = bin.read(b)) > -1; ) { 
            bout.write(b, 0, len);
        }
        // Flushing pushes the last partial chunk out of the wrapper, which is never closed so that
        // the caller's stream stays open.
        bout.flush();
    }

    public static void copyTo(Reader in, Writer out) throws IOException {
        copyTo(in, out, 512);
    }

    public static void copyTo(Reader in, Writer out, int size) throws IOException {
        BufferedReader bin = in instanceof BufferedReader ? (BufferedReader)in : new BufferedReader(in, size);
        BufferedWriter bout = out instanceof BufferedWriter ? (BufferedWriter)out : new BufferedWriter(out, size);
        char c[] = new char[size];
        for (int len; (len = bin.read(c)) > -1; ) {
            bout.write(c, 0, len);
        }
        bout.flush();
    }

    public static void copyTo(File in, File out) throws IOException {
        copyTo(in, out, 512);
    }

    public static void copyTo(File in, File out, int size) throws IOException {

        RandomAccessFile rin = null;
        RandomAccessFile rout = null;
        IOException ioe = null;

        try { rin = new RandomAccessFile(in, "r"); } catch (IOException e) { ioe = e; }
        try { rout = new RandomAccessFile(out, "rw"); } catch (IOException e) { ioe = e; }

        // The copy runs only if both files opened. Close errors are kept only when nothing was
        // recorded earlier, so a copy failure is the one that reaches the caller.
        if (ioe == null) {
            try {
                copyTo(rin, rout, size);
            } catch (IOException e) {
                ioe = ioe == null ? e : ioe;
            }
        }

        if (rin != null) { try { rin.close(); } catch (IOException e) { ioe = ioe == null ? e : ioe; } }
        if (rout != null) { try { rout.close(); } catch (IOException e) { ioe = ioe == null ? e : ioe; } }

        if (ioe != null) { throw ioe; }
    }

    public static void copyTo(RandomAccessFile in, RandomAccessFile out) throws IOException {
        copyTo(in, out, 512);
    }

    public static void copyTo(RandomAccessFile in, RandomAccessFile out, int size) throws IOException {
        byte b[] = new byte[size];
        for (int len; (len = in.read(b)) > -1; ) { 
            out.write(b, 0, len);
        }
    }
}
