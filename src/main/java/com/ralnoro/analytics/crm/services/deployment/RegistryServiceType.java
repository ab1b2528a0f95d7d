/*
 * Supplies the fixed name, description, interface and reference name of the registry service type.
 * The interface is the standard RMI Registry. A single instance is created on the first
 * getInstance call and bound to that call's Document; later calls return it and ignore their
 * argument.
 */
package com.ralnoro.analytics.crm.services.deployment;

public class RegistryServiceType extends ServiceType
{	
    public static RegistryServiceType getInstance( org.w3c.dom.Document doc )
    {
        if ( null == singleton )
            singleton = new RegistryServiceType( doc );
        return singleton;
    }
	
	protected RegistryServiceType( org.w3c.dom.Document doc )
	{
		super( doc );
	}
	
    //                      ------------------
	//                      |   Data Fields  |
    //                      ------------------
	
    static RegistryServiceType singleton = null;
    
    //                      -------------------
	//                      |   Virtual Overs |
    //                      -------------------

	protected String getName()
	{
		return "Foundation Services Registry";
	}

	protected String getDescription()
	{
		return "BIP Registry Service Type";
	}

	protected String getInterfaceName()
	{
		// The standard java.rmi registry interface, named by text.
		return "java.rmi.registry.Registry";
	}

	protected String getReferenceName()
	{
		return "$RegistryServiceType";
	}
}
