package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.DomainObjectHandler;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reads the descriptors of data filters.
 */
public class DataFilterDescriptorReader extends DomainObjectHandler {

	public DataFilterDescriptorReader(SQLUtil sqlUtil, Connection dbx) {
		super(sqlUtil, dbx);
	}

	/**
	 * The IDs of a list that are IDs of data filters of one type (the type that an ID names), in
	 * the list's order; the list is left as it is.
	 */
	public Collection filterListByDataFilterType(Collection dataFilterIds, DataFilterType type) {
		Collection ids = new ArrayList();
		for (Iterator itr = dataFilterIds.iterator(); itr.hasNext();) {
			ID id = (ID) itr.next();
			if (type.equals(IDHelper.getDataFilterTypeFromFilterId(id))) {
				ids.add(id);
			}
		}
		return ids;
	}
}
