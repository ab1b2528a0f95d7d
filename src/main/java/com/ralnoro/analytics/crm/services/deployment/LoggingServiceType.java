/*
 * Supplies the fixed name, description, interface class name and reference name of the logging
 * service type. A single instance is created on the first getInstance call and bound to that
 * call's Document. Later calls return it and ignore their argument.
 */
package com.ralnoro.analytics.crm.services.deployment;

public class LoggingServiceType extends ServiceType
{
    public static LoggingServiceType getInstance( org.w3c.dom.Document doc )
    {
        if ( null == singleton )
            singleton = new LoggingServiceType( doc );
        return singleton;
    }
    
    protected LoggingServiceType( org.w3c.dom.Document doc )
    {
        super( doc );
    }
    
    //                      ------------------
    //                      |   Data Fields  |
    //                      ------------------
    
    static LoggingServiceType singleton = null;
    
    //                      -------------------
    //                      |   Virtual Overs |
    //                      -------------------

    protected String getName()
    {
        return "Logging Service";
    }

    protected String getDescription()
    {
        return "BIP Logging Service Type";
    }

    protected String getInterfaceName()
    {
        // Fully qualified interface name written as text; no class is loaded here.
        return "com.ralnoro.services.logging.LoggingServiceInterface";
    }

    protected String getReferenceName()
    {
        return "$LoggingServiceType";
    }

}
