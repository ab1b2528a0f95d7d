package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.SamplingSettings;

/**
 * The default SamplingSettings of data mining, kept in a settings file of the data mining folder.
 */
public interface DefaultSamplingSettingsService {

    SamplingSettings get();

    SamplingSettings update(SamplingSettings inputSamplingSettings);

    void delete();
}
