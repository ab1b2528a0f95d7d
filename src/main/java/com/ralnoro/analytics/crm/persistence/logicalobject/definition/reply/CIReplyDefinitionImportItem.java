/*
 * Import item for reply definitions that is marked ready for import use from construction and
 * carries a list of response UUIDs, null until set and kept by reference.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.reply;

import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.metadata.logical.TransportableTypeInterface;

import java.util.List;

public class CIReplyDefinitionImportItem extends CIDefinitionImportItem
{
	public CIReplyDefinitionImportItem(String name, String id, TransportableTypeInterface type)
	{
		super(name, id, type);

		readyForImportUse = true;
	}

	public List getResponseUUIDs()
	{
		return responseUUIDs;
	}

	public void setResponseUUIDs(List responseUUIDs)
	{
		this.responseUUIDs = responseUUIDs;
	}

	private List responseUUIDs;
}
