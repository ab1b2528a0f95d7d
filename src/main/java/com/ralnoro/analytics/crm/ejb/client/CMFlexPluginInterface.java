package com.ralnoro.analytics.crm.ejb.client;

import com.ralnoro.ci.services.common.plugins.CIPlugin;

/**
 * The campaign management plug-in of the CI services, as its clients see it.
 */
public interface CMFlexPluginInterface extends CIPlugin {
}
