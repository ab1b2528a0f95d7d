// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.Factory,
// outside code that cannot be had here): the registry of the logical types by name, with the frame and the metadata
// server of the tool that shows them.
package com.ralnoro.metadata.logical;

import com.ralnoro.services.information.MetadataServerInterface;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

public class Factory
{
    private static final Factory INSTANCE = new Factory();
    private final Map<String, TypeInterface> types = new HashMap<String, TypeInterface>();
    private Frame frame;
    private MetadataServerInterface metadataServer;

    public static Factory getInstance() { return INSTANCE; }

    /** The type registered under that name, or null. */
    public TypeInterface getTypeInterface(String typeName) { return types.get(typeName); }
    public void addTypeInterface(String typeName, TypeInterface type) { types.put(typeName, type); }
    /** The frame of the tool, the parent of its dialogs. */
    public Frame getFrame() { return frame; }
    public void setFrame(Frame frame) { this.frame = frame; }
    /** The metadata server that the tool is connected to (none until one is set). */
    public MetadataServerInterface getMetadataServerInterface() { return metadataServer; }
    public void setMetadataServerInterface(MetadataServerInterface server) { this.metadataServer = server; }
}
