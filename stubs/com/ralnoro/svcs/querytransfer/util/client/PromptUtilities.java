/* Stand-in for the platform's query transfer web service client (outside code, not available): called members only. */
package com.ralnoro.svcs.querytransfer.util.client;

import com.ralnoro.prompts.definitions.InputFileDefinition;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Prompts and prompt values to and from the XML that the web service carries (Java bean XML). */
public final class PromptUtilities {
    private PromptUtilities() { }

    public static String getXMLForObject(Object object) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLEncoder encoder = new XMLEncoder(out);
        // a locale (of a prompt's labels) by its language, country and variant
        encoder.setPersistenceDelegate(java.util.Locale.class, new java.beans.DefaultPersistenceDelegate(new String[] { "language", "country", "variant" }));
        encoder.writeObject(object);
        encoder.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static Object getObjectForXML(String xml) {
        if (xml == null) return null;
        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        try {
            return decoder.readObject();
        } finally {
            decoder.close();
        }
    }

    /** Makes the prompt choose its file in the metadata repository. */
    public static void setOMRFileSelection(InputFileDefinition definition) {
        definition.setRepositorySelection(true);
    }

    /** Keeps the prompt's choice under that folder of the repository. */
    public static void setOMRFolderSelectionRoot(InputFileDefinition definition, String root) {
        definition.setSelectionRoot(root);
    }
}
