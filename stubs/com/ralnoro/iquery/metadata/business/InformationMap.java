package com.ralnoro.iquery.metadata.business;

import java.util.List;

/** Stand-in for the platform query engine's information map (outside code): the members the suite calls. */
public interface InformationMap {

    /** The map's objects of the given type (all levels where recursive is true). */
    List getObjects(boolean recursive, Class type);

    // ---- members used by the risk client (issue 27, 003)
    /** The map's label (none known to the stand-in). */
    default String getLabel() { return null; }

    /** The map's summary: its entity and URL (none known to the stand-in). */
    default BriefInformationMap getBriefMap() { return null; }
}
