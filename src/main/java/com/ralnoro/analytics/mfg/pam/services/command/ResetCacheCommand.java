package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

/**
 *  Clear the cache associated with the Spring Bean Locator class
 *
 */
public class ResetCacheCommand extends CommandBase {
    
    @Override
    protected void runCommand() throws PAMException {
        try {
            // The cache is cleared first so that the metadata reads and the type-ahead rebuild
            // below load fresh data rather than cached values.
            PAMSpringBeanLocator.getCacheHolder().resetCache();
            //re-read the fact items and check for a warehouse refresh
            PAMSpringBeanLocator.getTableMetadataManager().getFactItems();
            PAMSpringBeanLocator.getTableMetadataManager().doWarehouseRefreshCheck();
            //rebuild the type ahead structures as well
            CreateTypeAheadDataStructuresCacheCommand tagCacheCmd = new CreateTypeAheadDataStructuresCacheCommand();
            // The rebuild runs inline; if it fails, the whole reset is reported as failed through
            // the PAMException below.
            tagCacheCmd.execute();
        } catch (Exception e) {
            throw new PAMException("Failed to reset cache " + getClass().getName(), e);
        }   
    }

}
