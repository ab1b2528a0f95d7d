package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders locked object concise infos by user id, in ascending alphabetical order.
 */
public class LockedObjectUserIdComparator implements Comparator<LockedObjectConciseInfoDO>, Serializable {

	private static final long serialVersionUID = 1L;

	public int compare(LockedObjectConciseInfoDO o1, LockedObjectConciseInfoDO o2) {
		return BaseDO.compareStrings(o1.getUserId(), o2.getUserId());
	}
}
