package com.ralnoro.analytics.simulation.persistence;

/**
 * Element and attribute names shared by readers and writers of the simulation document. Changing a
 * value stops documents saved under the old name from being read.
 */
public interface PersistenceConstants {
    // Simulation Document
    public static final String SIM_DOC         = "sim_doc";     // Simulation document root element tag
    public static final String SIM_CONTAINER   = "container";   // Simulation container element tag
    public static final String SIM_BLOCKS      = "sim_blocks";  // Simulation block container element tag
    public static final String SIM_LINKS       = "sim_links";   // Simulation link container element tag
    // Simulation Node Types
    public static final String BLOCK           = "block";       // Simulation block element tag
    public static final String PORT            = "port";        // Simulation port element tag
    public static final String LINK            = "link";        // Simulation link element tag
    // Linking between model nodes
    public static final String SOURCE          = "source";      // Id of source node
    public static final String TARGET          = "target";      // Id of target node
    // Node attributes
    public static final String KEY             = "key";         // Unique key for the node
    public static final String ID              = "id";          // Human readable node Id, can be displayed
    public static final String VISUAL          = "visual";      // Element to hold visual attributes such as location
    public static final String BOUNDS          = "bounds";      // Element to hold bounds of node in the viewer
    public static final String X               = "x";           // Element to indicate x-coordinate of node
    public static final String Y               = "y";           // Element to indicate y-coordinate of node
    public static final String WIDTH           = "width";       // Element to indicate node width
    public static final String HEIGHT          = "height";      // Element to indicate node height
    // Node key initial
    public static final String CONTAINER_ID_PREFIX = "C";       // Container Id prefix
    public static final String BLOCK_ID_PREFIX     = "B";       // Block Id prefix
    public static final String LINK_ID_PREFIX      = "L";       // Link Id prefix

    public static final String DELIMITER       = ":";           // Attribute delimiter
}
