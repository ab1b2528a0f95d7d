package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.metadata.remote.CMetadata;

/**
 * A physical resource that wraps an object of the metadata server.
 */
public interface OMAWrapper {

    /** The metadata server's object. */
    CMetadata getOMAObject();
}
