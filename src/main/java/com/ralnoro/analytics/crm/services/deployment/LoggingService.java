/*
 * Describes the logging service as a deployment Service. It supplies a fixed name, description,
 * factory class, reference name and management plugin class, and adds its own service type and
 * service name to the sets built by the Service base class. A single instance is held per class:
 * the three-argument getInstance creates it on the first call, and the no-argument form only
 * returns it.
 */
package com.ralnoro.analytics.crm.services.deployment;

public class LoggingService extends Service 
{
    public static LoggingService getInstance( org.w3c.dom.Document doc,
                                           boolean isRemotelyAccessible,
                                           ServiceConfigurationData config )
    {
        // Later calls return the first instance and ignore their arguments, so it stays tied to
        // the first Document and configuration.
        if ( null == singleton )
            singleton = new LoggingService( doc, isRemotelyAccessible, config );
        return singleton;
    }
    
    public static LoggingService getInstance()
    {
        // Needs a prior call to the three-argument form.
        if ( null == singleton )
            throw new IllegalStateException ( "no instance created yet" );
        return singleton;
    }

    protected LoggingService( org.w3c.dom.Document doc,
                           boolean isRemotelyAccessible,
                           ServiceConfigurationData config )
    {
        super( doc, isRemotelyAccessible, config );
    }
    
    //                      ------------------
    //                      |   Data Fields  |
    //                      ------------------
    
    static LoggingService singleton = null;
    
    //                      -------------------
    //                      |   Virtual Overs |
    //                      -------------------

    protected String getName()
    {
        return "Logging Service";
    }

    protected String getDescription()
    {
        return "BIP Logging Service";
    }

    protected String getFactoryClassName()
    {
        return "com.ralnoro.services.logging.LoggingServiceFactory";
    }

    protected String getReferenceName()
    {
        return "$LoggingService";
    }
    
    /**
     * Adds no dependencies beyond those collected by Service.
     */
    public java.util.Set getServicesNeeded ()
    {
        java.util.Set result = super.getServicesNeeded ();
        return result;
    }
    
    public java.util.Set getServiceTypes()
    {
        java.util.Set result = super.getServiceTypes ();
        // Extends the base set with the single LoggingServiceType instance; the document only
        // matters if that type has not been created yet.
        result.add (LoggingServiceType.getInstance(getDocument()));
        return result;
    }

    public java.util.Set getServiceNames()
    {
        java.util.Set result = super.getServiceNames ();
        // Adds a fresh ServiceName for the document on every call, on top of the base names.
        result.add (ServiceName.getInstance(getDocument(),"LoggingService"));
        return result;
    }

    protected String getManagementPluginClassName ()
    {
        return "com.ralnoro.console.plugins.services.logging.ServiceInitializationDataView";
    }
}
