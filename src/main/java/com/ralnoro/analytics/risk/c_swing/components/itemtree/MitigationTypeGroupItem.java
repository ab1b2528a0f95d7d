/*
 * Represents a group node with the fixed name "MitigationTypeGroup", whose children are
 * MitigationType objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.MitigationType;

public class MitigationTypeGroupItem extends RiskItem {

	public MitigationTypeGroupItem(Object source) {
		super(source,null,null);
	    setName("MitigationTypeGroup");
	    setObjectClasses(new Class[] { MitigationType.class });
	}

}
