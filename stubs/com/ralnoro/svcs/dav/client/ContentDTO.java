// Stand-in for the platform's content (WebDAV) service client (com.ralnoro.svcs.dav.client.ContentDTO, outside code that
// cannot be had here): the content of a file, its name, path and types.
package com.ralnoro.svcs.dav.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class ContentDTO implements Serializable
{
    private byte[] contents;
    private String fileName;
    private String path;
    private String type;
    private String docType;

    public byte[] getContents() { return contents; }
    public void setContents(byte[] contents) { this.contents = contents; }

    /** Takes the text as the content (UTF-8). */
    public void setContentsAsString(String text)
    {
        contents = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /** Takes all the bytes of the stream as the content. */
    public void setContentsAsInputStream(InputStream in)
    {
        if (in == null) { contents = null; return; }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            contents = out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Takes the serialized form of the object as the content. */
    public void setContentsAsSerializable(Serializable object)
    {
        if (object == null) { contents = null; return; }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(object);
            oos.close();
            contents = out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDocType() { return docType; }
    public void setDocType(String docType) { this.docType = docType; }
}
