// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a column of a table defined in metadata.
package com.ralnoro.services.information.metadata;

public interface ColumnInterface extends MetadataInterface
{
}
