/*
 * Serializable record of the middle tier: constant product and release strings, a build
 * description created with each instance, and two public server fields that callers fill in.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;

import java.io.Serializable;

/**
 * Basic description of the Forecast Server middle tier
 */
public class MidtierDescription
    implements Serializable
{
    // $ANALYSIS-LOGGING_IGNORE$
    private static final long serialVersionUID = 1L;

    public static final String PRODUCT_NAME = "SAS Forecast Server";
    public static final String PRODUCT_RELEASE = "4.1";
    public static final String SOFTWARE_COMPONENT_NAME = "Forecast Server 4.1";

    public BuildDescription build = new BuildDescription();

    /** middle tier server description */
    public ServerDescription midtierServer;

    /**
     * Null until a caller assigns it; nothing here sets it.
     */
    public ServerDescription metadataServer;
}
