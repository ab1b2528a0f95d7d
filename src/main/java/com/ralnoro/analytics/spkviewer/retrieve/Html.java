/*
 * Holds an entry's html output as byte arrays. Each set...InputStream setter drains the given
 * stream fully into memory through read. Each get...InputStream getter wraps the stored bytes in a
 * fresh ByteArrayInputStream, so the content can be read any number of times and the source stream
 * may be closed once set. The body and companion parts are arrays, and their file name, url and
 * encoding arrays are stored separately, with nothing tying their lengths to the byte arrays. A
 * null stream passes through as null.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The html output of an entry: its frame, body, contents, page and companion files, each with its file name, url and
 * encoding. The streams are read when they are set, so the package may close them.
 */
public class Html {

    private byte[] frameBytes;
    private String frameFileName;
    private String frameURL;
    private String frameEncoding;
    private byte[][] bodyBytes;
    private String[] bodyFileName;
    private String[] bodyURL;
    private String[] bodyEncoding;
    private byte[] contentsBytes;
    private String contentsFileName;
    private String contentsURL;
    private String contentsEncoding;
    private byte[] pageBytes;
    private String pageFileName;
    private String pageURL;
    private String pageEncoding;
    private byte[][] companionBytes;
    private String[] companionFileName;
    private String[] companionURL;
    private String[] companionEncoding;

    /**
     * Reads the stream to its end right away; the stream is not closed here.
     */
    public void setFrameInputStream(InputStream stream) {
        frameBytes = read(stream);
    }

    public InputStream getFrameInputStream() {
        // Each call returns a new stream positioned at the start, so callers never share a read
        // position; null if never set or set with null.
        return frameBytes == null ? null : new ByteArrayInputStream(frameBytes);
    }

    public void setFrameFileName(String s) { frameFileName = s; }
    public String getFrameFileName() { return frameFileName; }
    public void setFrameURL(String s) { frameURL = s; }
    public String getFrameURL() { return frameURL; }
    public void setFrameEncoding(String s) { frameEncoding = s; }
    public String getFrameEncoding() { return frameEncoding; }

    /**
     * A null array throws NullPointerException; a null element stays a null slot at its own index.
     */
    public void setBodyInputStream(InputStream[] streams) {
        bodyBytes = new byte[streams.length][];
        for (int i = 0; i < streams.length; i++)
            bodyBytes[i] = read(streams[i]);
    }

    /**
     * Null only if never set; slot i matches element i of the array given to the setter, including
     * null slots.
     */
    public InputStream[] getBodyInputStream() {
        if (bodyBytes == null)
            return null;
        InputStream[] streams = new InputStream[bodyBytes.length];
        for (int i = 0; i < streams.length; i++)
            streams[i] = bodyBytes[i] == null ? null : new ByteArrayInputStream(bodyBytes[i]);
        return streams;
    }

    /**
     * Keeps the same array reference; its length is not checked against the body streams.
     */
    public void setBodyFileName(String[] s) { bodyFileName = s; }
    public String[] getBodyFileName() { return bodyFileName; }
    public void setBodyURL(String[] s) { bodyURL = s; }
    public String[] getBodyURL() { return bodyURL; }
    public void setBodyEncoding(String[] s) { bodyEncoding = s; }
    public String[] getBodyEncoding() { return bodyEncoding; }

    public void setContentsInputStream(InputStream stream) {
        contentsBytes = read(stream);
    }

    public InputStream getContentsInputStream() {
        return contentsBytes == null ? null : new ByteArrayInputStream(contentsBytes);
    }

    public void setContentsFileName(String s) { contentsFileName = s; }
    public String getContentsFileName() { return contentsFileName; }
    public void setContentsURL(String s) { contentsURL = s; }
    public String getContentsURL() { return contentsURL; }
    public void setContentsEncoding(String s) { contentsEncoding = s; }
    public String getContentsEncoding() { return contentsEncoding; }

    public void setPageInputStream(InputStream stream) {
        pageBytes = read(stream);
    }

    public InputStream getPageInputStream() {
        return pageBytes == null ? null : new ByteArrayInputStream(pageBytes);
    }

    public void setPageFileName(String s) { pageFileName = s; }
    public String getPageFileName() { return pageFileName; }
    public void setPageURL(String s) { pageURL = s; }
    public String getPageURL() { return pageURL; }
    public void setPageEncoding(String s) { pageEncoding = s; }
    public String getPageEncoding() { return pageEncoding; }

    /**
     * Same rules as setBodyInputStream: a null array throws, and null elements keep their slot.
     */
    public void setCompanionInputStream(InputStream[] streams) {
        companionBytes = new byte[streams.length][];
        for (int i = 0; i < streams.length; i++)
            companionBytes[i] = read(streams[i]);
    }

    public InputStream[] getCompanionInputStream() {
        if (companionBytes == null)
            return null;
        InputStream[] streams = new InputStream[companionBytes.length];
        for (int i = 0; i < streams.length; i++)
            streams[i] = companionBytes[i] == null ? null : new ByteArrayInputStream(companionBytes[i]);
        return streams;
    }

    public void setCompanionFileName(String[] s) { companionFileName = s; }
    public String[] getCompanionFileName() { return companionFileName; }
    public void setCompanionURL(String[] s) { companionURL = s; }
    public String[] getCompanionURL() { return companionURL; }
    public void setCompanionEncoding(String[] s) { companionEncoding = s; }
    public String[] getCompanionEncoding() { return companionEncoding; }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1; a null stream gives null, an
     * empty stream gives an empty array.
     */
    private static byte[] read(InputStream in) {
        if (in == null)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        try {
            for (int n; (n = in.read(b)) != -1;)
                out.write(b, 0, n);
        } catch (IOException e) {
            // Turns an IOException into an unchecked IllegalStateException, so the setters declare
            // no checked exception; bytes read so far are dropped.
            throw new IllegalStateException("Could not read stream", e);
        }
        return out.toByteArray();
    }
}
