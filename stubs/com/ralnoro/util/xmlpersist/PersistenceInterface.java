/*
 * Stand-in for the platform's com.ralnoro.util.xmlpersist.PersistenceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util.xmlpersist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;

/** An object that writes itself as an XML element (here: the element holds the object serialized). */
public interface PersistenceInterface extends java.io.Serializable
{
    String ELEMENT = "persisted";

    default org.w3c.dom.Element write(org.w3c.dom.Document doc, WritingContext context) throws java.util.prefs.BackingStoreException
    {
        org.w3c.dom.Element e = doc.createElement(ELEMENT);
        e.setAttribute("class", getClass().getName());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(this); }
        catch (IOException ex) { throw new java.util.prefs.BackingStoreException(ex); }
        e.setTextContent(Base64.getEncoder().encodeToString(bytes.toByteArray()));
        return e;
    }

    /** What a write is given (the object written). */
    class WritingContext
    {
        public final Object root;
        public WritingContext(Object root) { this.root = root; }
    }

    /** What a read is given (the logger factory). */
    class ReadingContext
    {
        public final Object loggerFactory;
        public ReadingContext(Object loggerFactory) { this.loggerFactory = loggerFactory; }
    }
}
