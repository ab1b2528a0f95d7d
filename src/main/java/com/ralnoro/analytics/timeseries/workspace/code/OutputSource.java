package com.ralnoro.analytics.timeseries.workspace.code;

/**
 * Where output of submitted code is read from: the log or the listing.
 */
public enum OutputSource
{
    LOG, LIST
}
