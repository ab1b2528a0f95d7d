/*
 * Stand-in for the platform data cache's column metadata (com.ralnoro.bidatacache.MetadataColumnInfo), which 020's
 * bidata.model column infos implement: a serializable column description (name, label, SAS type, length, format).
 */
package com.ralnoro.bidatacache;

public interface MetadataColumnInfo extends ColumnInfo
{
    String getName();
    String getLabel();
    String getSasColumnType();
    int getSasColumnLength();
    String getSasFormat();
}
