package com.ralnoro.analytics.crm.client;

import java.util.List;

/**
 * An object that holds a list of associations to other objects.
 */
public interface Associations {

	List<AssociationDO> getAssociationList();

	void setAssociationList(List<AssociationDO> associationList);
}
