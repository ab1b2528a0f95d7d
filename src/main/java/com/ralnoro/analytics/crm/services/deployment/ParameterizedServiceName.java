/*
 * Service name whose text is given at construction instead of fixed by a subclass, and unlike the
 * singleton type classes each construction makes a new instance. Example: baseName Logging with
 * context Dev/ gives name Logging, binding name Dev/Logging and reference name $LoggingName.
 */
package com.ralnoro.analytics.crm.services.deployment;

public class ParameterizedServiceName extends ServiceName
{
    private String baseName;
    private String context;
    public      ParameterizedServiceName( org.w3c.dom.Document doc, String baseName, String context )
    {
        super( doc );
        this.baseName = baseName;
        this.context = context;
    }

    //                      -------------------
    //                      |   Virtual Overs |
    //                      -------------------

    protected String getName()
    {
        return baseName;
    }


    protected String getBindingName()
    {
        // Plain concatenation, so the context must already end with whatever separator the binding
        // needs.
        return context + baseName;
    }


    protected String getReferenceName()
    {
        return "$" + baseName + "Name";
    }


    protected String getCodebase()
    {
        return "";
    }

    protected XmlMetadataObject getNamingRegistry()
    {
        // Every such name is registered in the ServiceRegistry singleton.
        return ServiceRegistry.getInstance();
    }



}
