/*
 * Supplies the fixed name, description, interface class name and reference name of the remote
 * service type. A single instance is created on the first getInstance call and bound to that
 * call's Document. Later calls return it and ignore their argument, so every user of this type
 * shares that first instance.
 */
package com.ralnoro.analytics.crm.services.deployment;

public class RemoteServiceType extends ServiceType
{	
    public static RemoteServiceType getInstance( org.w3c.dom.Document doc )
    {
        if ( null == singleton )
            singleton = new RemoteServiceType( doc );
        return singleton;
    }
	
	protected RemoteServiceType( org.w3c.dom.Document doc )
	{
		super( doc );
	}
	
    //                      ------------------
	//                      |   Data Fields  |
    //                      ------------------
	
    static RemoteServiceType singleton = null;
    
    //                      -------------------
	//                      |   Virtual Overs |
    //                      -------------------

	protected String getName()
	{
		return "Remote Service";
	}

	protected String getDescription()
	{
		return "BIP Remote Service Type, implemented by all services";
	}

	protected String getInterfaceName()
	{
		return "com.ralnoro.services.RemoteServiceInterface";
	}

	protected String getReferenceName()
	{
		return "$RemoteServiceType";
	}
}
