package com.ralnoro.analytics.crm.persistence.logicalobject.definition.communication;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

import java.util.List;

/**
 * Holds onto the communication definition's information when it is
 * imported.
 */
public class CICommunicationDefinitionImportItem extends CIDefinitionImportItem {

	private List responseUUIDs;

	/**
	 * Creates an import item that is ready for import use.
	 */
	public CICommunicationDefinitionImportItem(String uri, String destinationName, TransportableTypeInterface type)
	{
		super(uri, destinationName, type);
		// New items start out ready, so they can be imported without any further setup.
		readyForImportUse = true;
	}

    public List getResponseUUIDs() {
		// Null until setResponseUUIDs is called.
		return responseUUIDs;
	}

	public void setResponseUUIDs(List responseUUIDs) {
		this.responseUUIDs = responseUUIDs;
	}
}
