package com.ralnoro.analytics.ets.tsx.midtier.transport;

import java.io.Serializable;

public class MidtierDescription implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The base product name that the public product and configuration names are built from.
     */
    private static final String BASE_PRODUCT_NAME = "Time Series Studio Mid Tier";
    /**
     * Evaluates to "SAS Time Series Studio Mid Tier".
     */
    public static final String PRODUCT_NAME = "SAS " + BASE_PRODUCT_NAME;
    /**
     * Computed once, when the class is initialized.
     */
    public static final String CONFIG_NAME = BASE_PRODUCT_NAME + " " + Version.getReleaseVersion();
    
    /**
     * Description of the mid tier server.
     */
    public ServerDescription midtierServer;
    /**
     * Description of the metadata server.
     */
    public ServerDescription metadataServer;

    public BuildDescription build = new BuildDescription();
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(MidtierDescription.class.getSimpleName());
        sb.append("\n  Build Name: " + build.product);
        sb.append("\n  Build Version: " + build.version);
        sb.append("\n  Build Date: " + build.date);
        // Server descriptions may be null; string concatenation then prints "null" instead of
        // throwing.
        sb.append("\n  Metadata Server: " + metadataServer);
        sb.append("\n  Midtier Server: " + midtierServer);
        sb.append("\n");
        return sb.toString();
    }
}
