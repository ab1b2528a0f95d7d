package com.ralnoro.iquery.metadata.physical;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * A relational schema of a database (not a SAS library): its name in the database.
 */
public interface DatabaseSchema extends RelationalSchema {

    String getDbmsName() throws MetadataException;
}
