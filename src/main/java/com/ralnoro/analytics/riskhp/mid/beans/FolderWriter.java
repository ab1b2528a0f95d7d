/*
 * Writes a Folder as one JSON object through Jackson: its version, name, label and media type,
 * then a "resources" array and a "folders" array, each handed element by element to the
 * generator's writeObject.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.Folder;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class FolderWriter extends JsonSerializer<Folder> {

    @Override
    public void serialize(Folder folder,
                          JsonGenerator jgen,
                          SerializerProvider sp) throws IOException {
        jgen.writeStartObject();
            jgen.writeNumberField("version", folder.getVersion());
            jgen.writeStringField("name", folder.getName());
            jgen.writeStringField("label", folder.getLabel());
            jgen.writeStringField("resourceMediaType", folder.getResourceMediaType());

            List<Object> resources = folder.getResources();
            // A null or empty list leaves the "resources" key out entirely rather than writing an
            // empty array.
            if (resources != null && resources.size() > 0) {
                jgen.writeArrayFieldStart("resources");
                Iterator iterator = resources.iterator();
                while (iterator.hasNext()) {
                    // Each resource must be a CubeDetails; any other element makes this cast throw
                    // ClassCastException.
                    CubeDetails cubeDetails = (CubeDetails)iterator.next();
                    jgen.writeObject(cubeDetails);
                }
                jgen.writeEndArray();
            }

            List<Folder> folders = folder.getFolders();
            // The same rule as for resources: with no child folders there is no "folders" key.
            if (folders != null && folders.size() > 0) {
                jgen.writeArrayFieldStart("folders");
                Iterator iterator = folders.iterator();
                while (iterator.hasNext()) {
                    Folder childFolder = (Folder)iterator.next();
                    // Child folders go back through writeObject, so the JSON nests as deep as the
                    // folder tree.
                    jgen.writeObject(childFolder);
                }
                jgen.writeEndArray();
            }
        jgen.writeEndObject();
    }

}
