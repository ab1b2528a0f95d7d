// Stand-in for the platform's web-service data type com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType.
package com.ralnoro.svcs.resultsetviewing.types;

public class DatabaseMetadataType implements java.io.Serializable {
}
