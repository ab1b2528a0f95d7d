/*
 * Returns a new RDMDesignTime on each call, chosen by the system property RDMDesignTimeFactory.
 * The value "test", in any letter case, gives RDMDesignTimeTest; anything else, including an unset
 * property, gives RDMDesignTimeWS.
 */
package com.ralnoro.analytics.crm.rdm;

public class RDMDesignTimeFactory
{
    public static RDMDesignTime getInstance()
    {
        RDMDesignTime result = null;

        String prop = System.getProperty("RDMDesignTimeFactory", "ws");

        if (prop.equalsIgnoreCase("test"))
        {
            result = new RDMDesignTimeTest();
        }
        else
        {
            result = new RDMDesignTimeWS();
        }

        return result;
    }

    public static RDMDesignTime getInstance(String rdmSLOC)
    {
        RDMDesignTime result = null;

        String prop = System.getProperty("RDMDesignTimeFactory", "ws");

        if (prop.equalsIgnoreCase("test"))
        {
            result = new RDMDesignTimeTest();
        }
        else
        {
            // Only the web-service implementation receives rdmSLOC; the test branch ignores it.
            result = new RDMDesignTimeWS(rdmSLOC);
        }

        return result;
    }
}
