/*
 * Orders node definitions for display. A definition of a custom node sorts after a plain
 * NodeDefinitionDO, and custom definitions compare by label. Channel definitions defer to their
 * own compareTo. Any other pair is ordered by label or by sort order, following the mode fixed at
 * construction. A null sorts before any object.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;

import java.util.Comparator;

public class NodeDefinitionComparator implements Comparator {

	public final static int SORT_BY_DEFAULT_SORT_ORDER = 0;
	public final static int SORT_BY_LABEL = 1;

	private int _sortBy;

	/**
	 * Without an argument the comparator sorts by sort order, not by label.
	 */
	public NodeDefinitionComparator() {
		_sortBy = SORT_BY_DEFAULT_SORT_ORDER;
	}

	public NodeDefinitionComparator(int sortBy) {
		_sortBy = sortBy;
	}

	/**
	 * Compares two definition objects by type, then by label or sort order.
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object obj1, Object obj2) {
		int comparison = 0;

		if (obj1 != null && obj2 != null) {
			if (obj1 instanceof CustomNodeDefinitionDO && obj2 instanceof NodeDefinitionDO) {
				comparison = 1;
			} else if (obj1 instanceof NodeDefinitionDO && obj2 instanceof CustomNodeDefinitionDO) {
				comparison = -1;
			} else if (obj1 instanceof CustomNodeDefinitionDO && obj2 instanceof CustomNodeDefinitionDO) {
				CustomNodeDefinitionDO nd1 = (CustomNodeDefinitionDO) obj1;
				CustomNodeDefinitionDO nd2 = (CustomNodeDefinitionDO) obj2;
				comparison = BaseDO.compareStrings(nd1.getLabel(),nd2.getLabel());
            } else if (obj1 instanceof ChannelDefinitionDO && obj2 instanceof ChannelDefinitionDO) {
                ChannelDefinitionDO nd1 = (ChannelDefinitionDO) obj1;
                ChannelDefinitionDO nd2 = (ChannelDefinitionDO) obj2;
                comparison = nd1.compareTo(nd2);
			} else {
				// Any pair not matched above must both be NodeDefinitionDO, or this cast throws.
				NodeDefinitionDO nd1 = (NodeDefinitionDO) obj1;
				NodeDefinitionDO nd2 = (NodeDefinitionDO) obj2;
				if(_sortBy == SORT_BY_LABEL) {
					comparison = BaseDO.compareStrings(nd1.getLabel(), nd2.getLabel());
				} else {
					// Sort orders 3 and 7 give -4, so the definition with the smaller sort order
					// comes first.
					comparison = nd1.getSortOrder() - nd2.getSortOrder();
				}
			}
		} else {
			// Two nulls fall through and keep comparison at 0.
			if (obj1 == null && obj2 != null) {
				comparison = -1;
			} else if (obj1 != null && obj2 == null) {
				comparison = 1;
			}
		}
		return comparison;
	}

    @Override
    public boolean equals(Object obj) {
    	if(this == obj) {
    		return true;
    	}
    	if(obj == null || !obj.getClass().equals(getClass())) {
    		return false;
    	}
    	// Two comparators are equal when they use the same sort mode.
    	return ((NodeDefinitionComparator)obj)._sortBy == _sortBy;
    }
}
