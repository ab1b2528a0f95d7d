package com.ralnoro.analytics.riskhp.mid.data;

/**
 * The minimum data information we need for an export.
 * If an export needs more information, extend this class to include what is necessary.
 */
public class ExportData {
}
