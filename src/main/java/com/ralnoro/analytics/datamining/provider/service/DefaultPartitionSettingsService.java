package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.PartitionSettings;

/**
 * The default PartitionSettings of data mining, kept in a settings file of the data mining folder.
 */
public interface DefaultPartitionSettingsService {

    PartitionSettings get();

    PartitionSettings update(PartitionSettings inputPartitionSettings);

    void delete();
}
