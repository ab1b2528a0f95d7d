// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.visuals.ConfigGeneralPanel,
// outside code that cannot be had here): the names of the fields of the general property panel.
package com.ralnoro.metadata.logical.visuals;

public class ConfigGeneralPanel
{
    public static final String NAME = "Name";
    public static final String DESCRIPTION = "Description";
    public static final String LASTUPDATED_UNAFFECTED_BY_CHANGELIST = "LastUpdatedUnaffectedByChangeList";
}
