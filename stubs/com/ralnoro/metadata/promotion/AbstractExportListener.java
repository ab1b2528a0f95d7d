package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): AbstractExportListener.
 * Only the members that the suite calls; no server is reached here.
 */
public class AbstractExportListener implements com.ralnoro.metadata.promotion.ExportListener {
}
