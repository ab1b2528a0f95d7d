/*
 * Represents a group node whose children are ProjectSequence objects.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.ProjectSequence;

public class ProjectSequenceGroupItem extends RiskItem {

	public ProjectSequenceGroupItem(Object source) {
		super(source,null,null);
		setObjectClasses(new Class[] { ProjectSequence.class });
	}

}
