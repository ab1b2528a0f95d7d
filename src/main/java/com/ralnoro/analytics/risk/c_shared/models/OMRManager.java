package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;

import java.util.Properties;

/**
 * Defines operations for managing an instance of MetadataRepository
 *
 *
 */
public interface OMRManager {
    /**
     * Defines a property value indicating whether the repository
     * is enabled (true) or disabled (false).
     */
    public static final String OMR_ENABLED = "omr_enabled";

    /**
     * Whether the OMR is enabled
     * @return true if the OMR is enabled
     */
    public boolean isOmrEnabled();

    /**
     * Sets whether the OMR is enabled.
     * @param enabled true to enable the OMR, false to disable the OMR
     */
    public void setOmrEnabled(boolean enabled);

    /**
     * @param properties - Properties used by the OMR implementation.
     */
    public void setOmrProperties(Properties properties);

    /**
     * @return Returns the Properties used by the OMR implementation.
     */
    public Properties getOmrProperties();

    /**
     * @return The MetadataRepository instance used by the OMR implementation.
     */
    public MetadataRepository getOmr();

    /**
     * Set the omr.
     * @param omr
     */
    public void setOmr(MetadataRepository omr);

    /**
     * Returns true if the repository is deployed, false if the repository is not
     * accessible.
     *
     * @return true if the repository is deployed, false if the repository is not
     * accessible.
     */
    public boolean isOmrDeployed();

    /**
     * Returns true if the repository is connected, false if the repository is
     * not currently connected.
     *
     * @return true if the repository is connected, false if the repository is
     * not currently connected.
     */
    public boolean isOmrConnected();

    /**
     * Reconcile the values provided within the properties.
     * @param rpdProps
     * @return Properties of the connected rpd.
     */
    public Properties reconcile(Properties rpdProps);
}
