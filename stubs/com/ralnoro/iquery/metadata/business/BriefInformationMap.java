package com.ralnoro.iquery.metadata.business;

/** Stand-in for the platform query engine's information map summary (outside code): the members the suite calls. */
public interface BriefInformationMap {

    /** The URL of the map's entity in the metadata server. */
    String getEntityURL();
}
