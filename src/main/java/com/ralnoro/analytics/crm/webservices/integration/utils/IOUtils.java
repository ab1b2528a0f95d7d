package com.ralnoro.analytics.crm.webservices.integration.utils;

import edu.umd.cs.findbugs.annotations.NonNull;
import edu.umd.cs.findbugs.annotations.Nullable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Bundle of low-level methods for IO.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * %n gives the platform line separator, e.g. "\r\n" on Windows and "\n" on Unix.
     */
    public static final String NEWLINE = String.format("%n");
    private static final int BUFSIZE = 2048;
    /**
     * Encoding for the US-ASCII character set.
     */
    public static final String US_ASCII = "US-ASCII";

    /**
     * Zip the contents of a directory and return an array.
     * 
     * @param dir
     *            to zip
     * @param file
     *            temporary file the zip is written to; deleted afterwards
     * @return the zipped bytes
     * @throws IOException
     */
    public static byte[] zip(File dir, File file)
            throws IOException {
        // The archive goes to the temporary file first and is then read back into memory. The
        // inner zip closes its ZipOutputStream, which also closes out and fos, so the file is
        // complete before it is reopened at the next step.
        FileOutputStream fos = new FileOutputStream(file);
        OutputStream out = new BufferedOutputStream(fos);
        boolean zipped = false;
        try {
            zip(dir, out, true);
            zipped = true;
        } finally {
            if (!zipped) {
                fos.close();
                file.delete();
            }
        }
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            byte buf[] = new byte[BUFSIZE];
            copyStream(fis, byteStream, buf);
        } finally {
            byteStream.close();
            fis.close();
            // Runs even when copying fails, so the temporary file is removed either way.
            file.delete();
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes stay readable here.
        return byteStream.toByteArray();
    }

    /**
     * Entries are named by relative path. Directories get no entry of their own, so an empty
     * directory does not appear in the archive.
     */
    private static void zip(File dir, OutputStream out, boolean dirDelete)
            throws IOException {

        ZipOutputStream zipStream = new ZipOutputStream(out);

        List<String> files = relativeFileNames(dir);
        // One buffer is reused for every entry.
        byte buf[] = new byte[BUFSIZE];

        try {
            for (String fileName : files) {
                File file = new File(dir, fileName);
                if (!file.isDirectory()) {
                    FileInputStream in = new FileInputStream(file);
                    try {
                        ZipEntry ze = new ZipEntry(fileName);
                        // With DEFLATED, size and CRC are computed by the stream; STORED would need them
                        // set before putNextEntry.
                        ze.setMethod(ZipEntry.DEFLATED);
                        zipStream.putNextEntry(ze);
                        copyStream(in, zipStream, buf);
                    } finally {
                        in.close();
                    }
                    zipStream.closeEntry();
                }
            }
        } finally {
            // Closing writes the zip central directory and closes out; without it the bytes are not a
            // readable archive.
            zipStream.close();
        }
        
    }

    /**
     * Builds the archive entirely in memory; no temporary file is used.
     */
    public static byte[] zip(File dir, boolean dirDelete)
            throws IOException {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        zip(dir, byteStream, dirDelete);
        return byteStream.toByteArray();
    }

    /**
     * Zip a directory and return the zipped bytes.
     * 
     * @param dir
     *            to zip
     * @return the zipped bytes
     * @throws IOException
     */
    public static byte[] zip(File dir) throws IOException {
        return zip(dir, true);
    }

    /**
     * Copy an input stream to an output stream using a 2k buffer.
     * 
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte buf[] = new byte[BUFSIZE];
        copyStream(in, out, buf);
    }

    /**
     * Copy an input stream to an output stream using a provided buffer.
     * 
     * @param in
     * @param out
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out, byte[] buf)
            throws IOException {
        int len = 0;
        // Loops until read returns -1; a read of 0 bytes just writes nothing. Neither stream is
        // closed here, the caller owns both.
        while ((len = in.read(buf, 0, buf.length)) != -1) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Helper method to retrieve a list of relative file names of the provided
     * directory.
     * 
     * @param directory
     *            to use
     * @return the list of files, from the length of the provided directory
     *         length with respect to File.separator
     */
    public static List<String> relativeFileNames(File directory) {
        List<String> files = new ArrayList<String>();
        visit(directory, files, "");
        return files;
    }

    /**
     * Pre-order walk: a directory is added before its contents. The prefix carries the parent
     * path, e.g. "a" then "a" + File.separator + "b.txt". Name order follows File.list, which
     * guarantees none.
     */
    private static List<String> visit(File directory, List<String> files,
            String prefix) {
        String[] dir = directory.list();
        if (dir == null) {
            return files;
        }
        for (String name : dir) {
            File file = new File(directory, name);
            String fileName = prefix + name;
            files.add(fileName);
            if (file.isDirectory()) {
                visit(file, files, fileName + File.separator);
            }
        }
        return files;
    }

    /**
     * Write text to a file.
     * 
     * @param file
     *            to write to
     * @param encoding
     *            to use
     * @param lines
     *            to write
     * @throws IOException
     *             if a problem occurs
     */
    public static void writeTextFile(@NonNull File file,
            @Nullable String encoding, String... lines) throws IOException {
        // TODO
    }

    /**
     * Write text to a stream.
     * 
     * @param out
     * @param encoding
     * @param lines
     * @throws IOException
     */
    public static void writeTextStream(@NonNull OutputStream out,
            @Nullable String encoding, String... lines) throws IOException {
        // TODO
    }

    /**
     * @param base
     *            Class to resolve the resource name to an input stream
     * @param resource
     *            to read, relative to the base class
     * @param encoding
     *            of the resource
     * @return the string array read from the resource
     * @throws IOException
     */
    public static String[] readTextResource(@NonNull Class<?> base,
            @NonNull String resource, @Nullable String encoding)
            throws IOException {
        // A name without a leading '/' resolves against base's package. A missing resource gives
        // null, turned into IOException here.
        InputStream in = base.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("no such resource " + resource);
        }
        try {
            return readTextStream(in, encoding);
        } finally {
            in.close();
        }
    }

    /**
     * Load lines from a text file.
     * 
     * @param file
     *            to read from
     * @param encoding
     *            to use
     * @return the string array of lines
     * @throws IOException
     */
    public static String[] readTextFile(@NonNull File file,
            @Nullable String encoding) throws IOException {
        return null;
    }

    /**
     * @param in
     * @param encoding
     * @return the string lines
     * @throws IOException
     */
    public static String[] readTextStream(final InputStream in,
            final String encoding) throws IOException {
        return null;
    }

    /**
     * Null or empty input falls back to the lowercased simple class name, e.g. com.x.FooBar gives
     * "Please add a description for this foobar". A class with no package keeps its whole name,
     * since lastIndexOf returns -1.
     */
    public static String description(String description, Class<?> objClass) {
        if (description == null || description.length() == 0) {
            String cName = objClass.getName();
            description = "Please add a description for this "
                    + cName.substring(cName.lastIndexOf('.') + 1).toLowerCase();
        }
        return description;
    }

}
