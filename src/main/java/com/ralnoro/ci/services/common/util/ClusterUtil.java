package com.ralnoro.ci.services.common.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.net.InetAddress;

/**
 * Utility class for the creating of a unique node Id to represent the unique
 * CLUSTER node to which a data cube or other artifact belongs to.
 * 
 * 
 */
public class ClusterUtil
{
    private static final String SYSPROP_DEVELOPMENT_MODE = "sas.development.mode";

    /**
     * volatile so other threads see the cached value. The check is not synchronized, so concurrent
     * first calls may each compute an ID, and the last write wins.
     */
    private static volatile String clusterID = null;
    
    /**
     * This method returns a ClusterID for use in staging environments that do
     * not currently have one assigned.
     * 
     * @return The clusterID assigned for use by the process or application.
     */
    @NonNull
    public static String getClusterID()
    {
        if (null == clusterID)
        {
            String sasNodeID = null;
            if (null != System.getProperty(SYSPROP_DEVELOPMENT_MODE))
            {
                // When the property is unset, the port is random in 100000..199999. For example,
                // Math.random() = 0.25 gives 125000. The ID is cached, so the draw happens once
                // per process.
                int port = Integer.getInteger("sas.auto.publish.port", 100000
                                + (int) Math.floor(100000 * Math.random()));

                try
                {
                    sasNodeID = "SASServer000_"
                                    + InetAddress.getLocalHost()
                                                 .getCanonicalHostName() + "_"
                                    + port;
                }
                catch (Throwable t)
                {
                    // Any failure resolving the host name still yields an ID.
                    sasNodeID = "SASServer000_EXCEPTION_" + port;
                }
            }

            if (null == sasNodeID)
            {
                // Outside development mode, the ID comes from this property, or "UNKNOWN" if it is
                // unset.
                sasNodeID = System.getProperty(
                                "sas.appserver.instance.id",
                                "UNKNOWN"); 
                
            }
            clusterID = sasNodeID;
        }

        return clusterID;
    }

}
