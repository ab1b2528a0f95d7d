/*
 * Clears the metadata cache for one information map. The map is first validated by folder name and
 * map name, and the URL that the validation returns is then passed to the clear call.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.metadata.MetadataItem;

/**
 * Clear the metadata cache for the given item. This command *must* be
 * executed in Progress mode.
 */
public class ClearMetadataCacheCommand extends ProgressCommand {
    protected void executeProgress(Object args) throws Exception {
        ConsoleLog.logInfo("Clearing metadata cache");

        // The argument must be a MetadataItem, or the cast throws ClassCastException.
        MetadataItem item = (MetadataItem) args;
        String mapURL = MASession.getDataPattternManager()
                                 .validateInformationMap(
                                                         MASession.getSID(),
                                                         item.getFolderName(),
                                                         item.getInfoMapName());
        // Clearing uses the validated mapURL, not the raw names, so a failed validation throws
        // before any cache is cleared.
        MASession.getDataPattternManager().clearCache(MASession.getSID(),
                mapURL);
    }

    public String getProgressMessage() {
        return SMCResources.getString("GenerateMeta.clearingCache.txt");
    }
}
