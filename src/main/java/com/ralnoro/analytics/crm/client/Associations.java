package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.cm.client.AssociationDO;

import java.util.List;

/**
 * An object that holds a list of associations to other objects.
 */
public interface Associations {

	List<AssociationDO> getAssociationList();

	void setAssociationList(List<AssociationDO> associationList);
}
