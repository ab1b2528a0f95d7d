package com.ralnoro.analytics.bootstrap;

/**
 * Loader results are summed by the bootstrap. A total of zero or less marks it done; a positive
 * total leads to a retry.
 */
public interface AnalyticsResourceLoader {

    /**
     * Load bootstrap resources for a particular service.
     * @param bootstrapFolderUri the bootstrap folder
     * @return the number of remaining resources that could not be loaded
     */
    int load(String bootstrapFolderUri);

}
