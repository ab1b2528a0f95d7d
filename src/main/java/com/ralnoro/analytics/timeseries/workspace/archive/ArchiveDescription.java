package com.ralnoro.analytics.timeseries.workspace.archive;

import java.io.Serializable;

/**
 * What is known of one archive file: where it is and the manifest it carries.
 */
public class ArchiveDescription implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String path;
    public java.util.Properties manifest;
}
