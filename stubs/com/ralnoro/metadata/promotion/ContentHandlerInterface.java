package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ContentHandlerInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface ContentHandlerInterface {

    public void addBinaryContent(java.lang.String p0, java.lang.String p1, java.io.ByteArrayInputStream p2);

    public void addTextContent(java.lang.String p0, java.lang.String p1, java.io.Reader p2) throws java.io.IOException;

    public void addTextContent(java.lang.String p0, java.lang.String p1, java.io.StringReader p2);

    public java.util.Map getBinaryContent(java.lang.String p0);

    public java.util.Map<java.lang.String, java.io.Reader> getTextContent(java.lang.String p0);
}
