package com.ralnoro.iquery.metadata.business;

import java.util.List;

/** Stand-in for the platform query engine's information map (outside code): the members the suite calls. */
public interface InformationMap extends BusinessModel, ExtendedAttributes {

    /** The map's objects of the given type (all levels where recursive is true). */
    List getObjects(boolean recursive, Class type);

    /** The map's id. */
    String getID();

    // ---- members used by the risk client
    /** The map's label (none known to the stand-in). */
    default String getLabel() { return null; }

    /** The map's summary: its entity and URL (none known to the stand-in). */
    default BriefInformationMap getBriefMap() throws com.ralnoro.iquery.metadata.MetadataException { return null; }
    /** The map's objects of the given type, down to the given depth of folders (1 its own level). */
    default List getObjects(int depth, Class type) { return getObjects(depth != 1, type); }
    /** The map's description (none known to the stand-in). */
    default String getDescription() { return null; }
    /** The ids of the business model's items (none known to the stand-in). */
    default List getBaseModelIDs() { return new java.util.ArrayList(); }
    /** The business item of that id. */
    default BusinessItem getBusinessItemByID(String id) throws com.ralnoro.iquery.metadata.MetadataException {
        throw new com.ralnoro.iquery.metadata.MetadataException("No business item " + id + " is known here.");
    }
    /** The map's change history, oldest first (ChangeHistoryItem entries; none known to the stand-in). */
    default List getChangeHistory() throws com.ralnoro.iquery.metadata.MetadataException { return new java.util.ArrayList(); }

    // ---- members used by the cycle's callers
    /** The map's extended attributes by name. */
    java.util.Map getAttributes() throws com.ralnoro.iquery.metadata.MetadataException;

    void setAttributes(java.util.Map attributes) throws com.ralnoro.iquery.metadata.MetadataException;

    /** Saves the map in the metadata server's folder, with the change's comment. */
    void save(com.ralnoro.services.information.metadata.FolderInterface folder, String comment) throws com.ralnoro.iquery.metadata.MetadataException;

    // ---- members used by the cycle's callers
    /** Saves the map where it was read from, with the change's description; the map's summary after the save. */
    BriefInformationMap save(String description) throws com.ralnoro.iquery.metadata.MetadataException;
}
