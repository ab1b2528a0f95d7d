package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.services.InitializationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceNotAvailableException;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * This class knows how to create new instances of smart objects in metadata.
 */
public class EntryFactory
{
	/**
	 * Resolved once per instance from the default discovery service. Field initializers run before
	 * the constructor body, so this is already set when the constructor searches it.
	 */
	private final DiscoveryServiceInterface m_discoveryService = DiscoveryService.defaultInstance();
	private final InformationServiceInterface m_informationService;
	
	public EntryFactory()
		throws ServiceNotAvailableException, InitializationException,
			RemoteException, ServiceException
	{
        // Asks for any service offering the information-service capability, with no name filter.
        // Construction fails with an exception rather than leaving the field null.
        Class[] desiredUserCapabilities = {InformationServiceInterface.class };
        m_informationService = (InformationServiceInterface)m_discoveryService.findService(
                                  new ServiceTemplate(desiredUserCapabilities, null /*name*/) );
	}
	
	/**
	 * Create a new smart object of the given type.
	 * 
	 * @param name Name to give to the new smart object.
	 * @param type RDM smart object type to assign to the object.
	 * @param omrServices Services giving access to the target repository.
	 * @return The new smart object.
	 */
	public MetadataInterface newRDMSmartObject(
			String name, RDMSmartType type, OMRServices omrServices)
	{
		MetadataInterface smartObject = null;
        try
        {
        	RepositoryInterface ri = omrServices.getOMIRepository();
            // The object type is stored as the RDMSmartType's toString() text.
            smartObject = m_informationService.newMetadata(
            		null,
                    name,
                    ri,
                    type.toString());
        }
        catch (RemoteException ex) {
        // Both failure kinds become the same unchecked RDMSmartObjectException, carrying the name
        // and type for the message.
        throw new RDMSmartObjectException(
                RDMSmartObjectException.ResourceKey.unableToCreateSmartObject,
                new Object[] { name, type }, ex);
    	}
    	catch (ServiceException ex) {
    		throw new RDMSmartObjectException(
    				RDMSmartObjectException.ResourceKey.unableToCreateSmartObject,
    				new Object[] { name, type }, ex);
    	}
        
		return smartObject;
	}
}
