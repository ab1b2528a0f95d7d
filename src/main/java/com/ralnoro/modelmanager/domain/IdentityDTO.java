/*
 * Metadata transfer object for an identity that also keeps the identity's identifier string.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityInterface;

import java.rmi.RemoteException;

public class IdentityDTO extends MetadataDTO {

	public String identifier;

	public IdentityDTO() {
		super();
	}
	
	public IdentityDTO(IdentityInterface identity) throws ServiceException, RemoteException {
		super(identity);
		// Read after the MetadataDTO fields, through a call that can throw ServiceException or
		// RemoteException.
		this.identifier = identity.getIdentifier();
	}
}
