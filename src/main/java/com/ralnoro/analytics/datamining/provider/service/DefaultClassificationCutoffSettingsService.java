package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.ClassificationCutoffSettings;

/**
 * The default ClassificationCutoffSettings of data mining, kept in a settings file of the data mining folder.
 */
public interface DefaultClassificationCutoffSettingsService {

    ClassificationCutoffSettings get();

    ClassificationCutoffSettings update(ClassificationCutoffSettings inputClassificationCutoffSettings);

    void delete();
}
